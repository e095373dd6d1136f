/*
 * Builds the HTML fragment for the requirement-collection section of one survey area's report.
 * generateHtml picks the area's points that carry requirement info, loads their requirement
 * records and draws the area image with those points. It then parses each record's JSON options
 * into table rows through one handler per option type. The handlers fill shared sets of distinct
 * area, application, install and power types. After every record is processed, the sizes of those
 * sets fill a summary sentence that is placed ahead of the per-point tables.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.pdf;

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
import com.jaltatia.base.lib.report.util.InnerUtil;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.ignite.jeelib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PdfRequirementGenerator {

    /**
     * Marks written into the option templates' placeholders: SELECT for a ticked choice and
     * UNSELECT for one left empty.
     */
    private static final String SELECT = "√";
    private static final String UNSELECT = "□";


    /**
     * Opens a div that only templateTail closes, so generateHtml appends both on every path,
     * including the empty ones.
     */
    private static String templateHead = "<div class='point-info'>\n" +
            "        <h4>（1）需求收集</h4>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Used both when the area has no points with requirement info and when those points yield no
     * requirement records.
     */
    private static String templateEmpty = "<p>暂无</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Six placeholders: area name, number of fetched records, then the sizes of the area,
     * application, install and power type sets, in that order.
     */
    private static String templateDescription = "<p>在%s的需求收集中，共完成 %s 个点位的需求收集，其中共 %s 个区域类型，涵盖 %s 类网络应用，需支持 %s 种安装方式及 %s 种供电方式详情如下：</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Filled with the temporary image path and pixel width returned by SurveyImageGenerator.
     */
    private static String templateImg = "<div style='text-align: center'>\n" +
            "        <img src='%s' alt='需求收集点位图' style='width:%spx'/>\n" +
            "        </div>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Takes the point name and the concatenated rows from the option handlers; a record with no
     * recognised options still gets a table with an empty body.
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


    private static String templateBlankArea = "<p>  %s添加了点位，但尚未进行需求收集</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * This template and the install, application and max-user templates each take five marks and
     * then a note, so their handlers must pass arrays of exactly six strings.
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


    /**
     * Only three choices here, so handlePowerTypeOption passes four strings: three marks plus the
     * note.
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
     * Takes the free-text note and two image sources; a slot with no image gets an empty src.
     */
    private static final String templateOther = "<tr>\n" +
            "            <td>其他</td>\n" +
            "            <td colspan='2' align='left'>\n" +
            "                <p>%s</p><br>\n" +
            "                <img src='%s' alt='' style='width:240px'/>&nbsp;&nbsp;\n" +
            "                <img src='%s' alt='' style='width:240px'/>\n" +
            "            </td>\n" +
            "        </tr>\n";


    private static final String templateTail = "</div>\n" +
            "        <div class='blank'></div>\n";


    /**
     * Returns the section as one string: the heading, then either the empty notice or the image,
     * summary and tables, then the closing tail. Points are filtered first. Requirements are
     * looked up only for those filtered point ids.
     */
    public static String generateHtml(Context context, SurveyAreaInfo surveyAreaInfo, SurveyReportContext surveyReportContext) {
        StringBuilder result = new StringBuilder();
        result.append(templateHead);

        List<SurveyPointInfo> pointsWithInfo = SurveyMergeDataUtil.getRequirementPointsWithInfo(surveyAreaInfo.getPointInfos());

        if (CollectionUtils.isEmpty(pointsWithInfo)) {
            result.append(templateEmpty);
        } else {
            // Ids are gathered in the order of pointsWithInfo and passed in one batch to the
            // requirement lookup.
            List<Long> pointIds = new ArrayList<>();
            for (SurveyPointInfo pointInfo : pointsWithInfo) {
                pointIds.add(pointInfo.getId());
            }
            List<RequirementDo> requirementList = SurveyMergeDataUtil.getRequirementList(pointIds);
            if (CollectionUtils.isEmpty(requirementList)) {
                result.append(templateEmpty);
            } else {
                // The drawing is found by the area's own id, and its image source is the base onto
                // which the points are drawn.
                DrawEntity drawEntity = StorageUtil.getDrawById(surveyAreaInfo.getId());
                String imgTag = generateDrawingWithPoints(context, surveyAreaInfo.getId(), drawEntity.getImgSrc(), pointsWithInfo, surveyReportContext);
                result.append(imgTag);
                StringBuilder divResult = new StringBuilder();
                // num is the size of the fetched list, taken before any record is skipped in the
                // loop below.
                int num = requirementList.size();
                // These sets collect distinct keys across all points of the area, so two points
                // both ticking office add only one area type.
                Set<String> areaTypes = new HashSet<>();
                Set<String> appTypes = new HashSet<>();
                Set<String> installTypes = new HashSet<>();
                Set<String> powerTypes = new HashSet<>();

                for (RequirementDo requirementDo : requirementList) {
                    // Records with a null or empty JSON string add no table at all.
                    if (requirementDo.getRequirements() == null || requirementDo.getRequirements().isEmpty()) {
                        continue;
                    }
                    StringBuilder tableTr = new StringBuilder();
                    // Rows follow the order of options in the JSON. An option with a type not
                    // listed below adds no row.
                    List<RequirementOption> requirementOptions = JsonUtils.json2list(requirementDo.getRequirements(), RequirementOption.class);
                    for (RequirementOption requirementOption : requirementOptions) {
                        switch (requirementOption.getType()) {
                            case "areaType":
                                handleAreaTypeOption(requirementOption, areaTypes, tableTr);
                                break;
                            case "installType":
                                handleInstallTypeOption(requirementOption, installTypes, tableTr);
                                break;
                            case "power":
                                handlePowerTypeOption(requirementOption, powerTypes, tableTr);
                                break;
                            case "maxUser":
                                handleUserTypeOption(requirementOption, tableTr);
                                break;
                            case "application":
                                handleAppTypeOption(requirementOption, appTypes, tableTr);
                                break;
                            case "other":
                                handleOtherOption(context, surveyAreaInfo.getId(), requirementOption, tableTr,surveyReportContext);
                                break;
                            default:
                                break;
                        }
                    }
                    // Tables are buffered in divResult rather than appended directly, because the
                    // summary sentence must come before them and its counts are known only after
                    // the loop ends.
                    divResult.append(String.format(templateTable, UtilMethod.getPointName(requirementDo.getPointId(), pointsWithInfo), tableTr.toString()));
                }
                // The description goes after the image but ahead of the tables, since the set
                // sizes are complete only at this point.
                result.append(String.format(templateDescription, surveyAreaInfo.getName(), num, areaTypes.size(), appTypes.size(), installTypes.size(), powerTypes.size()));
                result.append(divResult);
            }
        }
        result.append(templateTail);

        return result.toString();
    }

    /**
     * Returns an empty string when the generator yields no image, so the section then shows the
     * summary and tables without a picture.
     */
    private static String generateDrawingWithPoints(Context context, Long areaId, String originImage, List<SurveyPointInfo> pointInfos, SurveyReportContext reportContext) {


        GenImageInfo genImageInfo = SurveyImageGenerator.generate(context, areaId, originImage, pointInfos,reportContext);
        if (genImageInfo == null) {
            return "";
        }
        return String.format(templateImg, genImageInfo.getTmpImagePath(), genImageInfo.getWidth());
    }

    /**
     * Example: ticks "office,other" with note "Lab" gives marks [√,□,□,□,√] plus note "Lab" for
     * the remark cell, and adds "office" and "Lab" to areaTypes.
     */
    private static void handleAreaTypeOption(RequirementOption requirementOption, Set<String> areaTypes, StringBuilder resultTr) {

        String ticks = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null ? "" : requirementOption.getOptionNote();
        // Five unselected marks are created, then the array is grown by one so the note becomes
        // the sixth format argument.
        String[] selects = generateDefaultSelections(5);
        selects = Arrays.copyOf(selects, selects.length + 1);
        selects[selects.length - 1] = optionNote;
        if (!TextUtils.isEmpty(ticks)) {
            // Ticks are split on commas without trimming, so only exact keys match. A repeated
            // tick just sets the same mark again, and the set ignores the duplicate.
            String[] ticksList = ticks.split(",");
            for (String tick : ticksList) {
                switch (tick) {
                    case "office":
                        selects[0] = SELECT;
                        areaTypes.add(tick);
                        break;
                    case "dormitory":
                        selects[1] = SELECT;
                        areaTypes.add(tick);
                        break;
                    case "hall":
                        selects[2] = SELECT;
                        areaTypes.add(tick);
                        break;
                    case "corridor":
                        selects[3] = SELECT;
                        areaTypes.add(tick);
                        break;
                    case "other":
                        selects[4] = SELECT;
                        // For other, the note text is what gets counted, not the word other.
                        // Distinct custom notes therefore count as separate types, and a missing
                        // note is counted as one empty-string type.
                        areaTypes.add(optionNote);
                        break;
                    default:
                        break;
                }
            }
        }

        resultTr.append(String.format(templateAreaType, selects));

    }

    /**
     * Works the same way as handleAreaTypeOption but with install keys. The ceiling, hanging,
     * panel and boom keys map to the first four marks in template order.
     */
    private static void handleInstallTypeOption(RequirementOption requirementOption, Set<String> installTypes, StringBuilder resultTr) {

        String ticks = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null ? "" : requirementOption.getOptionNote();
        String[] selects = generateDefaultSelections(5);
        selects = Arrays.copyOf(selects, selects.length + 1);
        selects[selects.length - 1] = optionNote;
        if (!TextUtils.isEmpty(ticks)) {
            String[] ticksList = ticks.split(",");
            for (String tick : ticksList) {
                switch (tick) {
                    case "ceiling":
                        selects[0] = SELECT;
                        installTypes.add(tick);
                        break;
                    case "hanging":
                        selects[1] = SELECT;
                        installTypes.add(tick);
                        break;
                    case "panel":
                        selects[2] = SELECT;
                        installTypes.add(tick);
                        break;
                    case "boom":
                        selects[3] = SELECT;
                        installTypes.add(tick);
                        break;
                    case "other":
                        selects[4] = SELECT;
                        installTypes.add(optionNote);
                        break;
                    default:
                        break;
                }
            }
        }

        resultTr.append(String.format(templateInstallType, selects));
    }

    /**
     * Uses its own set, so the office key here counts as an application and never adds to the area
     * type count.
     */
    private static void handleAppTypeOption(RequirementOption requirementOption, Set<String> appTypes, StringBuilder resultTr) {
        String ticks = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null ? "" : requirementOption.getOptionNote();
        String[] selects = generateDefaultSelections(5);
        selects = Arrays.copyOf(selects, selects.length + 1);
        selects[selects.length - 1] = optionNote;
        if (!TextUtils.isEmpty(ticks)) {
            String[] ticksList = ticks.split(",");
            for (String tick : ticksList) {
                switch (tick) {
                    case "telecoms":
                        selects[0] = SELECT;
                        appTypes.add(tick);
                        break;
                    case "office":
                        selects[1] = SELECT;
                        appTypes.add(tick);
                        break;
                    case "game":
                        selects[2] = SELECT;
                        appTypes.add(tick);
                        break;
                    case "video":
                        selects[3] = SELECT;
                        appTypes.add(tick);
                        break;
                    case "other":
                        selects[4] = SELECT;
                        appTypes.add(optionNote);
                        break;
                    default:
                        break;
                }
            }
        }

        resultTr.append(String.format(templateAppType, selects));

    }

    /**
     * Fills the max-user row the same way as the other handlers but takes no set, so the
     * user-count choices never enter the summary counts. The note is still printed in the remark
     * cell.
     */
    private static void handleUserTypeOption(RequirementOption requirementOption, StringBuilder resultTr) {
        String ticks = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null ? "" : requirementOption.getOptionNote();
        String[] selects = generateDefaultSelections(5);
        selects = Arrays.copyOf(selects, selects.length + 1);
        selects[selects.length - 1] = optionNote;
        if (!TextUtils.isEmpty(ticks)) {
            String[] ticksList = ticks.split(",");
            for (String tick : ticksList) {
                switch (tick) {
                    case "50":
                        selects[0] = SELECT;
                        break;
                    case "100":
                        selects[1] = SELECT;

                        break;
                    case "150":
                        selects[2] = SELECT;

                        break;
                    case "200":
                        selects[3] = SELECT;
                        break;
                    case "other":
                        selects[4] = SELECT;
                        break;
                    default:
                        break;
                }
            }
        }

        resultTr.append(String.format(templateMaxUser, selects));
    }


    /**
     * Example: ticks "POE,other" with note "Solar" gives [√,□,√,"Solar"], and adds "POE" and
     * "Solar" to powerTypes.
     */
    private static void handlePowerTypeOption(RequirementOption requirementOption, Set<String> powerTypes, StringBuilder resultTr) {
        String ticks = requirementOption.getTickOptions();
        String optionNote = requirementOption.getOptionNote() == null ? "" : requirementOption.getOptionNote();
        String[] selects = generateDefaultSelections(3);
        selects = Arrays.copyOf(selects, selects.length + 1);
        selects[selects.length - 1] = optionNote;
        if (!TextUtils.isEmpty(ticks)) {
            String[] ticksList = ticks.split(",");
            for (String tick : ticksList) {
                switch (tick) {
                    case "POE":
                        selects[0] = SELECT;
                        powerTypes.add(tick);
                        break;
                    case "ACAdapter":
                        selects[1] = SELECT;

                        powerTypes.add(tick);
                        break;
                    case "other":
                        selects[2] = SELECT;
                        powerTypes.add(optionNote);
                        break;
                    default:
                        break;
                }
            }
        }

        resultTr.append(String.format(templatePowerType, selects));
    }

    /**
     * Reads getNote rather than getOptionNote. It renders the text and at most two attached images
     * into a row that spans the content and remark columns.
     */
    private static void handleOtherOption(Context context, Long areaId, RequirementOption requirementOption, StringBuilder resultTr, SurveyReportContext reportContext) {
        String optionNote = requirementOption.getNote() == null ? "" : requirementOption.getNote();
        String[] imgArr = {"", ""};

        List<String> images = requirementOption.getImageIds();
        if (!CollectionUtils.isEmpty(images)) {
            // Only the first two image ids are used, because the template has exactly two image
            // slots; any later ids are ignored.
            int num = images.size() > 2 ? 2 : images.size();
            for (int i = 0; i < num; i++) {
                // Each id is first treated as a server id and mapped to a local id. If no mapping
                // exists, the id string itself is converted to a Long.
                Long imageLocalId = StorageUtil.getLocalIdByServerId(images.get(i), "idTypeImage");
                if (imageLocalId == null) {
                    imageLocalId = InnerUtil.stringSafe2Long(images.get(i));
                }
                String imagePath = StorageUtil.getNoteImage(imageLocalId);
                // The note image is copied through the generator for this area, and the returned
                // value becomes the img src.
                imgArr[i] = SurveyImageGenerator.generateTmpFile(context, areaId, imagePath, reportContext);
            }
        }

        resultTr.append(String.format(templateOther, optionNote, imgArr[0], imgArr[1]));
    }


    /**
     * Returns an array of num UNSELECT marks. Callers overwrite chosen indexes with SELECT and
     * append the note as one extra element.
     */
    private static String[] generateDefaultSelections(int num) {
        String[] selects = new String[num];
        for (int i = 0; i < num; i++) {
            selects[i] = UNSELECT;
        }

        return selects;
    }
}
