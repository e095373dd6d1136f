/*
 * Builds the HTML section of a survey report that covers AP placement for one area. generateHtml
 * keeps the area's points typed "ap" and emits a placeholder paragraph when there are none.
 * Otherwise it renders the area drawing with those points through SurveyImageGenerator, adds a
 * table row for each point that has stored AP info, and writes a summary sentence whose counts are
 * gathered while the table is built. The output is wrapped between the fixed header and tail
 * fragments in both cases. The helpers return HTML strings, or an empty string when there is
 * nothing to show.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.doc;

import android.content.Context;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ApInfoDetail;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyAreaInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.ApPointInfoDo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.GenImageInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.SurveyImageGenerator;
import com.jaltatia.base.lib.report.util.CollectionUtils;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.ignite.jeelib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DocApGenerator {

    /**
     * Opens the section div and its heading; templateTail closes that div.
     */
    private static final String templateHeader = "<div class='point-info'>\n" +
            "        <h4>（4）AP布点</h4>\n" +
            "        <div class='blank'></div>";
    /**
     * Placeholder written in place of the drawing, description and table when the area has no AP
     * points.
     */
    private static final String templateEmpty = "<p>暂无</p>\n";
    /**
     * Filled by generateDrawingWithPoints with the generated image path and its width in pixels.
     */
    private static String templateImg = "<div>\n" +
            "    <table class='introduction'>\n" +
            "       <tr>\n" +
            "           <td>\n" +
            "               <img src='%s' style='width:%spx'/>\n" +
            "           </td>\n" +
            "       </tr>\n" +
            "    </table>\n" +
            "</div>";

    private static final String templateTail = "</div>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Opens a four-column table (AP point, AP category, model, point note); tablePoint rows fill
     * it and tableFoot closes it.
     */
    private static final String tableHead = "<div class='p-padding'>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr class='first-tr'>\n" +
            "            <td width='120px'>AP点位</td>\n" +
            "            <td width='120px'>AP类别</td>\n" +
            "            <td width='120px'>型号</td>\n" +
            "            <td width='120px'>点位备注</td>\n" +
            "        </tr>\n" +
            "        </thead>\n" +
            "        <tbody>";
    private static final String tablePoint = "        <tr>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>";
    /**
     * Holds two images per row, with each cell spanning two of the four columns.
     */
    private static final String tableImg = "        <tr>\n" +
            "            <td colspan='2'>%s</td>\n" +
            "            <td colspan='2'>%s</td>\n" +
            "        </tr>";
    private static final String tableFoot = "        </tbody>\n" +
            "    </table>\n" +
            "</div>";

    /**
     * Arguments in order: area name, total AP points, then the panel, ceiling and outdoor counts.
     */
    private static final String templateDescription = "<p>  在%s的区域中，共完成%s个点位的AP布点，涉及面板AP %s个、吸顶AP %s个、室外AP %s" +
            "个，详情如下：</p>";

    public static String generateHtml(Context context, SurveyAreaInfo areaInfo, SurveyReportContext reportContext) {
        StringBuilder stringBuilder = new StringBuilder();
        String logoName = "logo.png";
        String head = String.format(templateHeader, logoName);
        stringBuilder.append(head);
        List<SurveyPointInfo> apPointList = new ArrayList<>();
        List<SurveyPointInfo> pointInfos = areaInfo.getPointInfos();
        // A null or empty point list leaves apPointList empty and leads to the placeholder branch;
        // the "ap" type match is case-sensitive.
        if (pointInfos!= null && !pointInfos.isEmpty()) {
            for (SurveyPointInfo surveyPointInfo : pointInfos) {
                if(surveyPointInfo.getType().equals("ap")) {
                    apPointList.add(surveyPointInfo);
                }
            }
        }

        if (CollectionUtils.isEmpty(apPointList)) {
            stringBuilder.append(templateEmpty);
        }else{
            //1. 先画一张点位图
            DrawEntity drawById = StorageUtil.getDrawById(areaInfo.getId());
            String imgSrc = drawById.getImgSrc();
            String imageHtml = generateDrawingWithPoints(context,areaInfo.getId(),imgSrc, apPointList,reportContext);
            stringBuilder.append(imageHtml);
            //2.列表
            StringBuilder table =new StringBuilder();
            table.append(tableHead);
            // Counts every "ap" point, while the three type counters grow only for points with
            // stored info of a known type, so their sum can be less than allPoints.
            int allPoints= apPointList.size();
            int wallNum=0;
            int ceilingNum=0;
            int outdoorNum=0;
            for (SurveyPointInfo surveyPointInfo : apPointList) {
                ApPointInfoDo apPointInfoDo = SurveyMergeDataUtil.getApPointInfoById(surveyPointInfo.getId());
                String apModel;
                String apType = null;
                String note = null;

                // Points with no stored AP info produce no table row.
                if(apPointInfoDo !=null){
                    String pointName = surveyPointInfo.getName();
                    // Maps the stored type code to its display label and bumps the matching
                    // counter; any other code gets the generic label and no counter.
                    switch (apPointInfoDo.getType()) {
                        case "OUTDOORAP":
                            apType = "室外";
                            outdoorNum+=1;
                            break;
                        case "CEILINGMOUNTAP":
                            apType = "吸顶";
                            ceilingNum+=1;
                            break;
                        case "WALLJACKAP":
                            apType = "面板";
                            wallNum+=1;
                            break;
                        default:
                            apType = "其它";
                    }
                    // The detail is a JSON string parsed into ApInfoDetail; a missing model name
                    // or note becomes an empty cell, because String.format would otherwise print
                    // the text null.
                    String apInfoDetail = apPointInfoDo.getApInfoDetail();

                    if (apInfoDetail != null) {
                        ApInfoDetail apInfoDetailObject = JsonUtils.json2bean(apInfoDetail, ApInfoDetail.class);

                        if(apInfoDetailObject.getProductInfo()!=null && apInfoDetailObject.getProductInfo().getName()!=null){
                            apModel = apInfoDetailObject.getProductInfo().getName();
                        }else{
                            apModel = "";
                        }

                        if(apInfoDetailObject.getNote()!=null){
                            note = apInfoDetailObject.getNote();
                        }else{
                            note = "";
                        }

                        table.append(String.format(tablePoint, pointName, apType, apModel, note));

                        //添加图片
                        ArrayList<String> imageIds = new ArrayList<>();
                        if(!CollectionUtils.isEmpty(imageIds)) {
                            String htmlImg = generateNoteImgHtml(context, areaInfo.getId(),imageIds, reportContext);
                            table.append(htmlImg);
                        }
                    } else {
                        // Without detail JSON the row still shows the point name and type, with
                        // blank model and note cells.
                        table.append(String.format(tablePoint, pointName, apType, "", ""));
                    }
                }
            }
            table.append(tableFoot);

            //3.描述
            stringBuilder.append(String.format(templateDescription, areaInfo.getName(), allPoints, wallNum, ceilingNum, outdoorNum));

            //whole
            stringBuilder.append(table);
        }

        stringBuilder.append(templateTail);
        return stringBuilder.toString();
    }

    /**
     * Returns the drawing's img block at the generated width, or an empty string when the
     * generator returns null, so the section continues without an image.
     */
    private static String generateDrawingWithPoints(Context context, Long areaId ,String imgSrc, List<SurveyPointInfo> apPointList, SurveyReportContext reportContext) {
        GenImageInfo imageInfo = SurveyImageGenerator.generate(context,areaId,imgSrc,apPointList,reportContext);
        if(imageInfo==null){
            return "";
        }
        return String.format(templateImg, imageInfo.getTmpImagePath(), imageInfo.getWidth());
    }

    /**
     * Copies each note image to a temp file and lays the images out two per row. A failed copy is
     * logged and leaves an empty path in the list, which keeps positions aligned with imgIds. Each
     * id must parse as a Long, or Long.valueOf throws.
     */
    private static String generateNoteImgHtml(Context context,Long areaId ,List<String> imgIds, SurveyReportContext reportContext) {
        List<String> tmpImgPaths = new ArrayList<>();
        for (String imgId : imgIds) {
            String noteImage = StorageUtil.getNoteImage(Long.valueOf(imgId));
            String tmpImagePath = "";
            try {
                tmpImagePath = SurveyImageGenerator.generateTmpFile(context,areaId,noteImage,reportContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tmpImgPaths.add(tmpImagePath);
        }

        // imgIds.size() equals tmpImgPaths.size(), since every id adds exactly one path.
        switch (imgIds.size()) {
            case 0:
                return "";
            case 1:
                return String.format(tableImg, imgTag(tmpImgPaths.get(0)), "");
            case 2:
                return String.format(tableImg, imgTag(tmpImgPaths.get(0)), imgTag(tmpImgPaths.get(1)));
            // Three or more images are paired in order, so five paths give the rows (0,1), (2,3)
            // and (4, empty), three rows in all.
            default:
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < tmpImgPaths.size(); i += 2) {
                    String second = i + 1 < tmpImgPaths.size() ? imgTag(tmpImgPaths.get(i + 1)) : "";
                    rows.append(String.format(tableImg, imgTag(tmpImgPaths.get(i)), second));
                }
                return rows.toString();
        }
    }

    /**
     * Wraps a path in a bare img tag with no width, unlike templateImg.
     */
    private static String imgTag(String path) {
        return String.format("<img src='%s'/>", path);
    }
}
