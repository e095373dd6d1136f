/*
 * Builds the HTML fragment for the AP placement section of one survey area in the PDF report.
 * generateHtml takes the area's AP points and draws them on the floor plan through
 * generateDrawingWithPoints. It then writes one table row per point that has an AP record, adding
 * picture rows from generateNoteImgHtml when the point's detail lists note images. The panel,
 * ceiling and outdoor counts are only complete after the row loop, so the summary paragraph is
 * formatted after the table is built but placed ahead of it. User-entered text goes through
 * escapeHtml before it enters the markup.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.pdf;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ApInfoDetail;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyAreaInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.ApPointInfoDo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.GenImageInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.SurveyImageGenerator;
import com.jaltatia.base.lib.report.util.CollectionUtils;
import com.jaltatia.base.lib.report.util.InnerUtil;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.ignite.jeelib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * pdf html 生成AP布点表格.
 */
public class PdfApGenerator {

    private static final String templateHeader = "<div class='point-info'>\n" +
            "        <h4>（4）AP布点</h4>\n" +
            "        <div class='blank'></div>";

    private static final String templateDescription =
            "<p>  在%s的区域中，共完成%s个点位的AP布点，涉及面板AP %s个、吸顶AP %s个、室外AP %s个，详情如下：</p>";

    /**
     * Takes the temporary image path first and the display width in pixels second, both filled in
     * from GenImageInfo.
     */
    private static String templateImg =
            "<div style='text-align: center'>\n" +
            "        <img src='%s' alt='AP布点图' style='width:%spx'/>\n" +
            "        </div>\n" +
            "        <div class='blank'></div>\n";

    private static final String tableHead = "<div class='p-padding'>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr class='first-tr'>\n" +
            "            <td width='20%'>AP点位</td>\n" +
            "            <td width='20%'>AP类别</td>\n" +
            "            <td width='20%'>型号</td>\n" +
            "            <td width='20%'>点位备注</td>\n" +
            "        </tr>\n" +
            "        </thead>\n" +
            "        <tbody>";

    /**
     * Four cells in this order: point name, AP type label, model and remark; generateHtml escapes
     * the name, model and remark before formatting.
     */
    private static final String tablePoint = "        <tr>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>";

    /**
     * One row holding two pictures, each spanning two of the four columns; an empty second source
     * is passed when a picture has no partner.
     */
    private static final String tableImg = "        <tr>\n" +
            "            <td colspan='2'><img src='%s'></td>\n" +
            "            <td colspan='2'><img src='%s'></td>\n" +
            "        </tr>";

    private static final String tableFoot = "        </tbody>\n" +
            "    </table>\n" +
            "</div>";

    private static final String templateTail = "</div>\n" +
            "        <div class='blank'></div>\n";

    private static final String templateEmpty = "<p>暂无</p>\n        <div class='blank'></div>\n";

    /**
     * The result is always wrapped in templateHeader and templateTail; when the area has no AP
     * points, only the "none" paragraph sits between them.
     */
    public static String generateHtml(Context context, SurveyAreaInfo area, SurveyReportContext srCtx) {

        StringBuilder html = new StringBuilder();
        // header
        html.append(String.format(templateHeader, "logo.png"));
        // ap 布点
        List<SurveyPointInfo> apPointList = SurveyMergeDataUtil.getApPointInfosWithInfo(area.getPointInfos());
        if (CollectionUtils.isEmpty(apPointList)) {
            html.append(templateEmpty);
        } else {
            // 生成ap 布点图 img
            DrawEntity draw = StorageUtil.getDrawById(area.getId());
            html.append(generateDrawingWithPoints(context, area.getId(), draw.getImgSrc(), apPointList, srCtx));

            // 生成表格
            StringBuilder tableBuilder = new StringBuilder();
            tableBuilder.append(tableHead);
            // 表格table 行
            int totalPointCount = apPointList.size();
            int cntPanel = 0;
            int cntCeiling = 0;
            int cntOutDoor = 0;
            for (SurveyPointInfo pointInfo : apPointList) {
                ApPointInfoDo apPointInfoDo = SurveyMergeDataUtil.getApPointInfoById(pointInfo.getId());
                if (apPointInfoDo == null) {
                    continue;
                }
                String apPointName = escapeHtml(pointInfo.getName());
                String apPointType = apPointInfoDo.getType();
                String apPointTypeName = "";
                // Only these three type codes add to the summary counts. The panel count (cntPanel)
                // comes from WALLJACKAP.
                switch (apPointType) {
                    case "CEILINGMOUNTAP":
                        apPointTypeName = "吸顶";
                        cntCeiling += 1;
                        break;
                    case "WALLJACKAP":
                        apPointTypeName = "面板";
                        cntPanel += 1;
                        break;
                    case "OUTDOORAP":
                        apPointTypeName = "室外";
                        cntOutDoor += 1;
                        break;
                    // Unrecognised type codes get the "other" label but are counted nowhere, so
                    // panel, ceiling and outdoor together can be less than the total.
                    default:
                        apPointTypeName = "其它";
                }
                String apInfoStr = apPointInfoDo.getApInfoDetail();
                String remark = "";
                // A point with no detail JSON gets a row with an empty model and remark and no
                // picture row.
                if (apInfoStr == null || apInfoStr.isEmpty()) {
                    tableBuilder.append(String.format(tablePoint, apPointName, apPointTypeName, "", ""));
                    continue;
                }

                // The model falls back to an empty string when the product info or its name is
                // null, and the remark falls back the same way when the note is null.
                ApInfoDetail apInfoDetail = JsonUtils.json2bean(apInfoStr, ApInfoDetail.class);
                String model = "";
                if (apInfoDetail.getProductInfo() != null) {
                    if (apInfoDetail.getProductInfo().getName() != null) {
                        model = apInfoDetail.getProductInfo().getName();
                    }
                }

                if (apInfoDetail.getNote() != null) {
                    remark = apInfoDetail.getNote();
                }

                tableBuilder.append(String.format(tablePoint, apPointName, apPointTypeName,
                        escapeHtml(model), escapeHtml(remark)));
                // 图片 行
                List<String> notePictureIds = apInfoDetail.getImagePaths();
                if (!CollectionUtils.isEmpty(notePictureIds)) {
                    tableBuilder.append(generateNoteImgHtml(context, area.getId(), notePictureIds, srCtx));
                }
            }
            tableBuilder.append(tableFoot);
            // Formatted only now because the counters are final after the loop, yet appended
            // before tableBuilder so the paragraph precedes the table; for example, 5 points with
            // 2 panel, 2 ceiling and 1 outdoor print 5, 2, 2, 1.
            html.append(String.format(templateDescription, escapeHtml(area.getName()),
                    totalPointCount, cntPanel, cntCeiling, cntOutDoor));
            html.append(tableBuilder);
        }

        // tail
        html.append(templateTail);

        return html.toString();
    }

    private static String generateDrawingWithPoints(Context context, Long areaId, String src, List<SurveyPointInfo> pointInfoList,
                                                        SurveyReportContext srCtx) {

        // A null result means image generation failed; returning an empty string lets the section
        // continue without a drawing.
        GenImageInfo genImageInfo = SurveyImageGenerator.generate(context, areaId, src, pointInfoList, srCtx);

        // 处理失败
        if (genImageInfo == null) {
            return "";
        }

        return String.format(templateImg, genImageInfo.getTmpImagePath(), genImageInfo.getWidth());
    }

    private static String generateNoteImgHtml(Context context, Long areaId, List<String> notePictureIds,
                                              SurveyReportContext srCtx) {

        // A picture whose temporary file fails still adds an empty path, so paths keeps the same
        // size and order as notePictureIds.
        List<String> paths = new ArrayList<>();
        // 处理路径以及异常
        for (String picId : notePictureIds) {
            // The id is first treated as a server id and mapped to a local image id; if there is
            // no mapping, the string itself is parsed as the local id.
            Long imageId = StorageUtil.getLocalIdByServerId(picId, "idTypeImage");
            if (imageId == null) {
                imageId = InnerUtil.stringSafe2Long(picId);
            }
            String src = StorageUtil.getNoteImage(imageId);
            String tmpImagePath = "";
            try {
                tmpImagePath = SurveyImageGenerator.generateTmpFile(context, areaId, src, srCtx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.add(tmpImagePath);
        }

        String result = "        <tr>\n" +
                "            <td colspan='2'><img src='%s'></td>\n" +
                "            <td colspan='2'><img src='%s'></td>\n" +
                "        </tr>";
        // Layout by picture count: one picture gives one row with an empty second cell, two give
        // one full row, and more are paired in order, so five pictures give rows (0,1), (2,3) and
        // (4, empty). generateHtml only calls this with a non-empty list, so case 0 is not reached
        // from there.
        switch (notePictureIds.size()) {
            case 0:
                break;
            case 1: {
                result = String.format(tableImg, paths.get(0), "");
                break;
            }
            case 2: {
                result = String.format(tableImg, paths.get(0), paths.get(1));
                break;
            }
            default: {
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < paths.size(); i += 2) {
                    rows.append(String.format(tableImg, paths.get(i), i + 1 < paths.size() ? paths.get(i + 1) : ""));
                }
                result = rows.toString();
                break;
            }
        }
        return result;
    }

    /**
     * A null input comes back as null; any other text is HTML-encoded by TextUtils.htmlEncode so
     * characters such as < and & cannot break the table markup.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
