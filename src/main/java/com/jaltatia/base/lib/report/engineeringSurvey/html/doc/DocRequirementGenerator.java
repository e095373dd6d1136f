/*
 * Builds the HTML fragment for the requirement-collection section of one survey area in a report.
 * generateHtml keeps only the area's points typed "requirement", loads their requirement records,
 * and inserts a drawing of those points. For each record it parses a JSON list of options and
 * sends each option to a handler, which fills a fixed-row template with tick marks; the rows for
 * one record make up one table. The area, install, application and power handlers also add choices
 * into sets owned by generateHtml. Their sizes feed the summary sentence, which is built after all
 * tables but placed before them in the output.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.doc;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyAreaInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.RequirementDo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.GenImageInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.SurveyImageGenerator;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.UtilMethod;
import com.jaltatia.base.lib.report.util.CollectionUtils;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.ignite.jeelib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * description : 需求的内容生成类
 */
public class DocRequirementGenerator {


    private static String templateBlankArea = "<p>  %s添加了点位，但尚未进行需求收集</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Used when the area has no requirement points, or when those points return no requirement
     * records; it takes the place of both the drawing and the tables.
     */
    private static String templateEmpty = "<p>暂无</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Opens a div with class point-info that generateHtml always closes at its end, whichever
     * branch is taken, so the head and the closing markup must stay paired.
     */
    private static String templateHead = "<div class='point-info'>\n" +
            "        <h4>（1）需求收集</h4>\n" +
            "        <div class='blank'></div>\n";

    /**
     * The six %s slots are filled in order with the encoded area name, the number of requirement
     * records, then the distinct counts of area types, applications, install methods and power
     * methods.
     */
    private static String templateDescription = "<p>在%s的需求收集中，共完成 %s 个点位的需求收集，其中共 %s 个区域类型，涵盖 %s 类网络应用，需支持 %s 种安装方式及 %s 种供电方式详情如下：</p>\n" +
            "        <div class='blank'></div>\n";


    /**
     * The first %s takes the encoded point name and the second takes all rows built for that
     * point, so one table is produced per requirement record.
     */
    private static String templateTable = "<div class='p-padding'>\n" +
            "                    <h5>■ %s</h5>\n" +
            "                    <table>\n" +
            "                        <thead>\n" +
            "                        <tr class='first-tr'>\n" +
            "                            <td width='100px'>需求类型</td>\n" +
            "                            <td width='360px'>具体内容</td>\n" +
            "                            <td width='170px'>备注</td>\n" +
            "                        </tr>\n" +
            "                        </thead>\n" +
            "                        <tbody>\n" +
            "                            %s\n" +
            "                        </tbody>\n" +
            "                    </table>\n" +
            "                </div>";


    /**
     * The five mark slots follow the order office, dormitory, hall, corridor, other, and the sixth
     * slot takes the encoded note; handleAreaTypeOption passes exactly six cells in that order.
     */
    private static final String templateAreaType = "<tr>\n" +
            "            <td>区域类型</td>\n" +
            "            <td align='left'>\n" +
            "                <p>%s 办公室</p>\n" +
            "                <p>%s 宿舍</p>\n" +
            "                <p>%s 大厅</p>\n" +
            "                <p>%s 楼道</p>\n" +
            "                <p>%s 其他（自定义，限定小于20个字符）</p>\n" +
            "            </td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>";


    private static final String templateAppType = "<tr>\n" +
            "            <td>应用</td>\n" +
            "            <td align='left'>\n" +
            "                <p>%s 通讯</p>\n" +
            "                <p>%s 办公</p>\n" +
            "                <p>%s 游戏</p>\n" +
            "                <p>%s 视频</p>\n" +
            "                <p>%s 其他（自定义，限定小于20个字符）</p>\n" +
            "            </td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>\n";


    private static final String templateInstallType = "<tr>\n" +
            "            <td>安装方式</td>\n" +
            "            <td align='left'>\n" +
            "                <p>%s 吸顶安装</p>\n" +
            "                <p>%s 壁挂安装</p>\n" +
            "                <p>%s 面板86盒安装</p>\n" +
            "                <p>%s 抱杆安装</p>\n" +
            "                <p>%s 其他（自定义，限定小于20个字符）</p>\n" +
            "            </td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>";


    /**
     * Unlike the other choice rows, this one has only three mark slots plus the note, so
     * handlePowerTypeOption builds four cells instead of six.
     */
    private static final String templatePowerType = "<tr>\n" +
            "            <td>配电方式</td>\n" +
            "            <td align='left'>\n" +
            "                <p>%s POE网线供电</p>\n" +
            "                <p>%s 交流适配器供电</p>\n" +
            "                <p>%s 其他（自定义，限定小于20个字符）</p>\n" +
            "            </td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>\n";


    /**
     * No distinct count is kept for this row; its handler only sets marks and the summary sentence
     * does not mention it.
     */
    private static final String templateMaxUser = "<tr>\n" +
            "            <td>带机量</td>\n" +
            "            <td align='left'>\n" +
            "                <p>%s 小于50</p>\n" +
            "                <p>%s 小于100</p>\n" +
            "                <p>%s 小于150</p>\n" +
            "                <p>%s 小于200</p>\n" +
            "                <p>%s 其他（自定义，限定小于1024）</p>\n" +
            "            </td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>\n";


    /**
     * Takes the encoded note and then two image paths; a path slot stays an empty string when
     * fewer than two images exist.
     */
    private static final String templateOther = "<tr>\n" +
            "            <td>其他</td>\n" +
            "            <td colspan='2' align='left'>\n" +
            "                <p>%s</p><br>\n" +
            "                <img src='%s' alt='' style='width:240px'/>&nbsp;&nbsp;\n" +
            "                <img src='%s' alt='' style='width:240px'/>\n" +
            "            </td>\n" +
            "        </tr>\n";

    /**
     * Filled with the temporary image path and the pixel width from GenImageInfo.
     */
    private static String templateImg = "<div style='text-align: center'>\n" +
            "        <img src='%s' alt='需求收集点位图' style='width:%spx'/>\n" +
            "        </div>\n" +
            "        <div class='blank'></div>\n";

    /**
     * 生成需求内容 html
     */
    public static String generateHtml(Context context, SurveyAreaInfo areaInfo, SurveyReportContext surveyReportContext) {

        StringBuilder sb = new StringBuilder();
        sb.append(templateHead);

        //    获取所有的需求收集点位
        List<SurveyPointInfo> surveyPointInfoList = new ArrayList<>();
        // The list may be null or empty; either case leaves the filtered list empty and leads to
        // templateEmpty.
        List<SurveyPointInfo> pointInfos = areaInfo.getPointInfos();
        if (pointInfos != null && !pointInfos.isEmpty()) {
            for (SurveyPointInfo pointInfo : pointInfos) {
                // Only points whose type equals the exact literal "requirement" are kept; all
                // other point types are left out of the drawing, the name lookups and the record
                // query.
                if (pointInfo.getType().equals("requirement")) {
                    surveyPointInfoList.add(pointInfo);
                }
            }
        }
        if (CollectionUtils.isEmpty(surveyPointInfoList)) {
            sb.append(templateEmpty);
        } else {
            // Ids are collected in the same order as the filtered points and passed in one batch
            // to fetch every record for the area.
            List<Long> surveyPointIds = new ArrayList<>();
            for (SurveyPointInfo item : surveyPointInfoList) {
                surveyPointIds.add(item.getId());
            }
            // 获取所有点位的需求
            List<RequirementDo> requirementDoList = SurveyMergeDataUtil.getRequirementList(surveyPointIds);
            // With records present, the area's sketch is looked up by the area id and its image
            // source is used as the background for the point drawing, which is appended before the
            // description and the tables.
            if (!CollectionUtils.isEmpty(requirementDoList)) {
                // 查询的草图
                DrawEntity areaEntity = StorageUtil.getDrawById(areaInfo.getId());
                // 拼装点位图
                sb.append(generateDrawingWithPoints(context, areaInfo.getId(), areaEntity.getImgSrc(), surveyPointInfoList, surveyReportContext));

                StringBuilder builder = new StringBuilder();
                // Counts records rather than distinct points, and the summary reports this number
                // as the completed points; a point with two records would be counted twice.
                int pointCount = requirementDoList.size();
                //  存放区域类型不同的集合
                Set<String> typeSet = new HashSet<>();
                //  存放应用类型不同的集合
                Set<String> appTypeSet = new HashSet<>();
                //  存放安装类型不同的集合
                Set<String> installTypeSet = new HashSet<>();
                //  存放配电类型不同的集合
                Set<String> typePowerSet = new HashSet<>();
                // The four sets are declared outside this loop, so their sizes are distinct counts
                // across all records of the area, not per point.
                for (RequirementDo item : requirementDoList) {

                    // A fresh buffer per record collects only that record's rows before they are
                    // wrapped in one table.
                    StringBuilder stringBuilder = new StringBuilder();

                    String requirementsJson = item.getRequirements();

                    // Rows appear in the order the options occur in the JSON, one row per option,
                    // so a record repeating a type gets repeated rows.
                    List<RequirementOption> requirementOptionList = JsonUtils.json2list(requirementsJson, RequirementOption.class);
                    for (RequirementOption requirementOption : requirementOptionList) {
                        String type = requirementOption.getType();
                        // Option types not listed here add no row and do not affect any count.
                        switch (type) {
                            case "areaType":
                                //  点位区域类型处理
                                handleAreaTypeOption(requirementOption, typeSet, stringBuilder);
                                break;
                            case "installType":
                                //   安装方式处理
                                handleInstallTypeOption(requirementOption, installTypeSet, stringBuilder);
                                break;
                            case "application":
                                //  应用方式的处理
                                handleAppTypeOption(requirementOption, appTypeSet, stringBuilder);
                                break;
                            case "power":
                                //  配电方式的处理
                                handlePowerTypeOption(requirementOption, typePowerSet, stringBuilder);
                                break;
                            case "maxUser":
                                //  带机量
                                handleUserTypeOption(requirementOption, stringBuilder);
                                break;
                            case "other":
                                //   其他
                                handleOtherOption(context, areaInfo.getId(), requirementOption, stringBuilder, surveyReportContext);
                                break;
                        }
                    }
                    // The point name is found by matching the record's point id within the
                    // filtered list and is HTML-encoded before insertion.
                    builder.append(String.format(templateTable, htmlText(UtilMethod.getPointName(item.getPointId(), surveyPointInfoList)), stringBuilder.toString()));
                }
                //  拼装话术
                sb.append(String.format(templateDescription, htmlText(areaInfo.getName()), pointCount, typeSet.size(), appTypeSet.size(), installTypeSet.size(), typePowerSet.size()));
                // The tables are appended after the description, so they follow it in the output
                // even though they were built first.
                sb.append(builder);
            } else {
                sb.append(templateEmpty);
            }
        }

        // Closes the point-info div opened by templateHead.
        sb.append("</div>\n" +
                "        <div class='blank'></div>\n");
        return sb.toString();
    }


    private static String generateDrawingWithPoints(Context context, Long areaId, String imgUrl, List<SurveyPointInfo> surveyPointInfos, SurveyReportContext surveyReportContext) {
        // Draws the given points over the sketch for this area and returns the image details, or
        // null when no image was produced.
        GenImageInfo genImageInfo = SurveyImageGenerator.generate(context, areaId, imgUrl, surveyPointInfos, surveyReportContext);
        if (genImageInfo == null) {
            // A null result leaves the section without a drawing, while the text and tables are
            // still generated.
            return "";
        }
        return String.format(templateImg, genImageInfo.getTmpImagePath(), genImageInfo.getWidth());
    }


    /**
     * The mark written into a cell for a ticked choice; every other choice cell starts as
     * UNSELECT.
     */
    private static final String SELECT = "√";

    private static final String UNSELECT = "□";


    /**
     * 区域类型处理
     *
     * @param requirementOption 需求单个项
     * @param typeSet           区域类型的set
     * @param sb                需求的全部内容
     */
    private static void handleAreaTypeOption(RequirementOption requirementOption, Set<String> typeSet, StringBuilder sb) {
        // tickOptions holds comma-separated choice keys; a null or empty value leaves all five
        // choices unticked, and only the note is shown.
        String tickOptions = requirementOption.getTickOptions();
        // A null note becomes "" so that encoding, formatting and the "other" set entry never
        // receive null.
        String optionNote = requirementOption.getOptionNote() == null
                ? "" : requirementOption.getOptionNote();
        // The array is used only for its length of six: five choices plus the note slot.
        String[] list = new String[]{"office", "dormitory", "hall", "corridor", "other", optionNote};
        // copyOf extends the five UNSELECT marks to six entries, with the added last entry null
        // until it is set on the next line.
        String[] cells = Arrays.copyOf(generateDefaultSelections(list.length - 1), list.length);
        cells[cells.length - 1] = TextUtils.htmlEncode(optionNote);

        if (!TextUtils.isEmpty(tickOptions)) {
            // Keys are split on commas with no trimming, so " hall" would not match any case;
            // unknown keys are ignored, and a repeated key sets the same cell again and is
            // absorbed by the set.
            String[] options = tickOptions.split(",");
            for (String option : options) {
                switch (option) {
                    case "office":
                        cells[0] = SELECT;
                        typeSet.add(option);
                        break;
                    case "dormitory":
                        cells[1] = SELECT;
                        typeSet.add(option);
                        break;
                    case "hall":
                        cells[2] = SELECT;
                        typeSet.add(option);
                        break;
                    case "corridor":
                        cells[3] = SELECT;
                        typeSet.add(option);
                        break;
                    case "other":
                        cells[4] = SELECT;
                        // For "other" the note text is added instead of the key, so different
                        // custom notes count as separate area types; two points ticking other with
                        // the same note count once.
                        typeSet.add(optionNote);
                        break;
                }
            }
        }
        // The String[] is passed as the varargs array, so its six entries fill the template's six
        // %s slots in order.
        sb.append(String.format(templateAreaType, cells));
    }

    /**
     * 安装方式处理
     */
    private static void handleInstallTypeOption(RequirementOption requirementOption, Set<String> installTypeSet, StringBuilder sb) {

        // Follows the same steps as the area-type handler, with the keys ceiling, hanging, panel
        // and boom mapped to the template's rows in that order.
        String tickOptions = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null
                ? "" : requirementOption.getOptionNote();

        String[] list = new String[]{"ceiling", "hanging", "panel", "boom", "other", optionNote};
        // Five UNSELECT marks extended to six entries; the last is replaced by the encoded note.
        String[] cells = Arrays.copyOf(generateDefaultSelections(list.length - 1), list.length);
        cells[cells.length - 1] = TextUtils.htmlEncode(optionNote);

        if (!TextUtils.isEmpty(tickOptions)) {
            String[] options = tickOptions.split(",");
            for (String option : options) {
                switch (option) {
                    case "ceiling":
                        cells[0] = SELECT;
                        installTypeSet.add(option);
                        break;
                    case "hanging":
                        cells[1] = SELECT;
                        installTypeSet.add(option);
                        break;
                    case "panel":
                        cells[2] = SELECT;
                        installTypeSet.add(option);
                        break;
                    case "boom":
                        cells[3] = SELECT;
                        installTypeSet.add(option);
                        break;
                    case "other":
                        cells[4] = SELECT;
                        // As with area types, the note text rather than the key counts toward
                        // distinct install methods.
                        installTypeSet.add(optionNote);
                        break;
                }
            }
        }
        // Six cells fill the five marks and the note of templateInstallType.
        sb.append(String.format(templateInstallType, cells));
    }

    /**
     * 应用方式的处理方法
     */
    private static void handleAppTypeOption(RequirementOption requirementOption, Set<String> appTypeSet, StringBuilder sb) {
        // The keys telecoms, office, game and video map to the first four rows; the key office
        // also appears among area types, but the two sets are separate, so there is no
        // cross-counting.
        String tickOptions = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null
                ? "" : requirementOption.getOptionNote();

        String[] list = new String[]{"telecoms", "office", "game", "video", "other", optionNote};
        String[] cells = Arrays.copyOf(generateDefaultSelections(list.length - 1), list.length);
        cells[cells.length - 1] = TextUtils.htmlEncode(optionNote);

        if (!TextUtils.isEmpty(tickOptions)) {
            String[] options = tickOptions.split(",");
            for (String option : options) {
                switch (option) {
                    case "telecoms":
                        cells[0] = SELECT;
                        appTypeSet.add(option);
                        break;
                    case "office":
                        cells[1] = SELECT;
                        appTypeSet.add(option);
                        break;
                    case "game":
                        cells[2] = SELECT;
                        appTypeSet.add(option);
                        break;
                    case "video":
                        cells[3] = SELECT;
                        appTypeSet.add(option);
                        break;
                    case "other":
                        cells[4] = SELECT;
                        // Distinct custom notes each add one to the application count.
                        appTypeSet.add(optionNote);
                        break;
                }
            }
        }
        // Six cells fill templateAppType in row order.
        sb.append(String.format(templateAppType, cells));
    }


    /**
     * 配电方式的处理方法
     */
    private static void handlePowerTypeOption(RequirementOption requirementOption, Set<String> typePowerSet, StringBuilder sb) {

        // Has only two named keys, POE and ACAdapter, plus other, matching the three mark slots of
        // templatePowerType.
        String tickOptions = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null
                ? "" : requirementOption.getOptionNote();

        String[] list = new String[]{"POE", "ACAdapter", "other", optionNote};
        // Three UNSELECT marks extended to four entries, the last being the note slot.
        String[] cells = Arrays.copyOf(generateDefaultSelections(list.length - 1), list.length);
        cells[cells.length - 1] = TextUtils.htmlEncode(optionNote);

        if (!TextUtils.isEmpty(tickOptions)) {
            String[] options = tickOptions.split(",");
            for (String option : options) {
                switch (option) {
                    case "POE":
                        cells[0] = SELECT;
                        typePowerSet.add(option);
                        break;
                    case "ACAdapter":
                        cells[1] = SELECT;
                        typePowerSet.add(option);
                        break;
                    case "other":
                        cells[2] = SELECT;
                        // The note text is the set entry here as well, so distinct custom notes
                        // raise the power-method count.
                        typePowerSet.add(optionNote);
                        break;
                }
            }
        }

        // Four cells fill the three marks and the note of templatePowerType.
        sb.append(String.format(templatePowerType, cells));

    }


    /**
     * 带机量
     */
    private static void handleUserTypeOption(RequirementOption requirementOption, StringBuilder sb) {
        // The keys are the threshold values 50, 100, 150 and 200, plus other, and tick the
        // matching rows in that order.
        String tickOptions = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null
                ? "" : requirementOption.getOptionNote();

        // No set is passed in, so ticks only change the marks and never the summary counts.
        String[] list = new String[]{"50", "100", "150", "200", "other", optionNote};
        String[] cells = Arrays.copyOf(generateDefaultSelections(list.length - 1), list.length);
        cells[cells.length - 1] = TextUtils.htmlEncode(optionNote);

        if (!TextUtils.isEmpty(tickOptions)) {
            String[] options = tickOptions.split(",");
            for (String option : options) {
                switch (option) {
                    case "50":
                        cells[0] = SELECT;
                        break;
                    case "100":
                        cells[1] = SELECT;
                        break;
                    case "150":
                        cells[2] = SELECT;
                        break;
                    case "200":
                        cells[3] = SELECT;
                        break;
                    case "other":
                        cells[4] = SELECT;
                        break;
                }
            }
        }
        // Six cells fill the five marks and the note of templateMaxUser.
        sb.append(String.format(templateMaxUser, cells));

    }


    /**
     * 其他
     */
    private static void handleOtherOption(Context context, Long areaId, RequirementOption requirementOption, StringBuilder sb, SurveyReportContext surveyReportContext) {
        //   备注
        String optionNote = requirementOption.getNote() == null
                ? "" : requirementOption.getNote();
        // This handler reads getNote rather than getOptionNote. Both picture slots default to an
        // empty string so the template always receives two paths.
        String[] picUrl = new String[]{"", ""};

        List<String> imageIds = requirementOption.getImageIds();
        if (!CollectionUtils.isEmpty(imageIds)) {
            // At most the first two image ids are used; for example, three ids give count 2, and
            // the third is ignored.
            int count = imageIds.size() > 2 ? 2 : imageIds.size();
            for (int i = 0; i < count; i++) {
                // Each id is parsed with Long.valueOf, which throws NumberFormatException on
                // non-numeric text. The stored note image is copied to a temporary file for this
                // area, and its path fills the slot.
                String tmpFile = SurveyImageGenerator.generateTmpFile(context, areaId,
                        StorageUtil.getNoteImage(Long.valueOf(imageIds.get(i))), surveyReportContext);
                picUrl[i] = tmpFile;

            }
        }

        // Only the note is HTML-encoded; the two paths are inserted as returned by the image
        // generator.
        sb.append(String.format(templateOther, TextUtils.htmlEncode(optionNote), picUrl[0], picUrl[1]));

    }

    /**
     * 生成一定数目的默认选项：未选中
     */
    private static String[] generateDefaultSelections(int count) {
        // Every entry is set to UNSELECT; a count of zero yields an empty array.
        String[] selections = new String[count];
        for (int i = 0; i < count; i++) {
            selections[i] = UNSELECT;
        }
        return selections;
    }

    private static String htmlText(String value) {
        // A null value passes through as null, which String.format then writes as the text "null";
        // non-null text has HTML special characters encoded.
        return value == null ? null : TextUtils.htmlEncode(value);
    }


}
