/*
 * Builds the HTML fragment for an area's attenuation-test section of a survey report. generateHtml
 * splits the area's points into AP near points and all attenuation points, and renders a
 * floor-plan image of them through generateDrawingWithPoints. For each AP with a stored result, it
 * then writes a bold AP row followed by rows for the test points that findTestPoints links to it.
 * Each test row's attenuation is the AP's RSSI minus the test point's RSSI, and these values feed
 * the min, max and average in the summary sentence, which is placed before the table. Stored
 * results are looked up per point id and parsed from JSON.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.doc;

import android.content.Context;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyAreaInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.AttenuationTestResultDo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.GenImageInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.SurveyImageGenerator;
import com.jaltatia.base.lib.report.util.CollectionUtils;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.ignite.jeelib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class DocAttenuationGenerator {
    /**
     * Opening wrapper and heading; templateTail closes the div opened here, and generateHtml
     * appends both on every path.
     */
    private final static String templateHeader = "<div class='point-info'>\n" +
            "        <h4>（3）衰减测试</h4>\n" +
            "        <div class='blank'></div>";

    // ap点
    private final static String apPointTemplate = "        <tr>\n" +
            "            <td><b>%s</b></td>\n" +
            "            <td><b>%s</b></td>\n" +
            "            <td>&nbsp;<b>%s</b></td>\n" +
            "            <td><b>%sdB</b></td>\n" +
            "            <td><b>%s</b></td>\n" +
            "        </tr>";

    // 测试点
    private final static String testPointTemplate = "        <tr>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>&nbsp;%s</td>\n" +
            "            <td>%sdB</td>\n" +
            "            <td>%sdB</td>\n" +
            "        </tr>";


    /**
     * Five columns: point, connected SSID, band, signal strength, attenuation from the near point;
     * the AP and test row templates fill them in that order.
     */
    private final static String tableHead = "<div class='p-padding'>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr class='first-tr'>\n" +
            "            <td width='160'>点位</td>\n" +
            "            <td width='160'>已连接SSID</td>\n" +
            "            <td width='50'>信号频段</td>\n" +
            "            <td width='50'>信号强度</td>\n" +
            "            <td width='60'>与近点衰减</td>" +
            "        </tr>\n" +
            "        </thead>\n" +
            "        <tbody>";
    private final static String tableFoot =
            "        </tbody>\n" +
                    "    </table>\n" +
                    "</div>";

    /**
     * %s is the area name; used when AP points exist but none of them has a stored result.
     */
    private final static String templateBlankArea = "<p>  %s添加了点位，但尚未进行衰减测试</p>\n" +
            "        <div class='blank'></div>\n";

    private final static String templateEmpty = "<p>暂无</p>\n";

    // 图片
    private final static String templateImg = "<div>\n" +
            "    <table class='introduction'>\n" +
            "       <tr>\n" +
            "           <td>\n" +
            "               <img src='%s' style='width:%spx'/>\n" +
            "           </td>\n" +
            "       </tr>\n" +
            "    </table>\n" +
            "</div>";

    // 描述
    private final static String templateDescription = "<p>  在%s的衰减测试中，共在%s个点位完成%s组衰减测试，衰减值分布范围%sdB-%sdB，平均衰减值为%sdB，详情如下：</p>";

    /**
     * Used when at least one AP has a result but none of its linked test points does; takes the
     * area name and the AP count.
     */
    private final static String templateOnlyAp = "<p>  在%s的衰减测试中，共添加了%s个AP近点，详情如下：</p>";

    private final static String templateTail = "</div>\n" +
            "        <div class='blank'></div>\n";


    public static String generateHtml(Context context, SurveyAreaInfo surveyAreaInfo, SurveyReportContext reportContext) {
        StringBuilder html = new StringBuilder();
        html.append(templateHeader);
        List<SurveyPointInfo> attenuationPoints = new ArrayList<>();
        List<SurveyPointInfo> apPoints = new ArrayList<>();
        List<SurveyPointInfo> pointInfos = surveyAreaInfo.getPointInfos();
        if (pointInfos != null && !pointInfos.isEmpty()) {
            for (SurveyPointInfo point : pointInfos) {
                // Attenuation points include both APs and test points, but only the AP list
                // decides whether the section is empty, so test points with no AP still yield the
                // '暂无' text.
                if (point.getType().equals("attenuationAp") || point.getType().equals("attenuationTest")) {
                    attenuationPoints.add(point);
                    if (point.getType().equals("attenuationAp")) {
                        apPoints.add(point);
                    }
                }
            }
        }

        if (CollectionUtils.isEmpty(apPoints)) {
            html.append(templateEmpty);
        } else {
            DrawEntity draw = StorageUtil.getDrawById(surveyAreaInfo.getId());
            // The image is drawn with APs and test points together, not only the APs.
            html.append(generateDrawingWithPoints(context, surveyAreaInfo.getId(), draw.getImgSrc(), attenuationPoints, reportContext));
            // 表格先单独拼接，放在描述之后
            StringBuilder table = new StringBuilder();
            table.append(tableHead);


            // apPointCount counts APs with a stored result and is reported as the number of test
            // groups; validatePointCount counts every AP plus the test points of APs that have
            // results, whether or not those test points have results. attenuationMin starts at
            // 9999 and attenuationMax at Integer.MIN_VALUE, so the first value replaces both.
            int apPointCount = 0;
            int validatePointCount = 0;
            int attenuationCount = 0;
            int attenuationSum = 0;
            int attenuationMin = 9999;
            int attenuationMax = Integer.MIN_VALUE;

            for (SurveyPointInfo apPoint : apPoints) {
                validatePointCount += 1;
                AttenuationTestResultDo apPointInfo = SurveyMergeDataUtil.getAttenuationPointInfoById(apPoint.getId());
                if (apPointInfo != null && apPointInfo.getResult() != null) {
                    apPointCount += 1;
                    AttenuationTestResult apResult = JsonUtils.json2bean(apPointInfo.getResult(), AttenuationTestResult.class);
                    String apPointName = apPoint.getName();
                    String apSsid = apResult.getSsid();
                    Integer apRssi = apResult.getRssi();
                    String apBand = apResult.getBand();
                    // Band labels other than '2g' are shown as stored.
                    if ("2g".equals(apBand)) {
                        apBand = "2.4g";
                    }
                    // AP rows leave the attenuation cell blank because they are the reference the
                    // test rows are measured against.
                    String attenuation = "";
                    table.append(String.format(apPointTemplate, apPointName, apSsid, apBand, apRssi, attenuation));
                    // Searches the whole point list of the area, not just the attenuation points.
                    List<SurveyPointInfo> testPoints = findTestPoints(surveyAreaInfo.getPointInfos(), apPoint.getId());
                    for (SurveyPointInfo testPoint : testPoints) {
                        validatePointCount += 1;
                        AttenuationTestResultDo apTestInfo = SurveyMergeDataUtil.getAttenuationPointInfoById(testPoint.getId());
                        // A test point without a stored result is already counted in
                        // validatePointCount but gets no row and does not affect the statistics.
                        if (apTestInfo == null || apTestInfo.getResult() == null) {
                            continue;
                        }
                        AttenuationTestResult apTestResult = JsonUtils.json2bean(apTestInfo.getResult(), AttenuationTestResult.class);

                        String testPointSsid = apTestResult.getSsid();
                        Integer testPointRssi = apTestResult.getRssi();
                        String testPointName = testPoint.getName();
                        // Example: an AP at -40 dBm and a test point at -65 dBm give an
                        // attenuation of 25.
                        int attenuationValue = apRssi - testPointRssi; // 和父节点算差值。
                        if (attenuationMin >= attenuationValue) {
                            attenuationMin = attenuationValue;
                        }
                        if (attenuationMax <= attenuationValue) {
                            attenuationMax = attenuationValue;
                        }
                        attenuationCount += 1;
                        attenuationSum += attenuationValue;
                        // 测试点沿用AP点的频段
                        table.append(String.format(testPointTemplate, testPointName, testPointSsid, apBand, testPointRssi, attenuationValue)
                        );
                    }
                }
            }


            table.append(tableFoot);
            if (apPointCount > 0) {
                if (attenuationCount > 0) {
                    // Integer division truncates: values 25 and 30 give sum 55, count 2 and an
                    // average of 27.
                    int attenuationAvg = attenuationSum / attenuationCount;
                    html.append(String.format(templateDescription,
                            surveyAreaInfo.getName(),
                            validatePointCount,
                            apPointCount,
                            attenuationMin,
                            attenuationMax,
                            attenuationAvg
                    ));
                } else {
                    html.append(String.format(templateOnlyAp,
                            surveyAreaInfo.getName(),
                            apPointCount
                    ));
                }
                // The table follows the summary sentence even though it was built first.
                html.append(table);
            } else {
                html.append(String.format(templateBlankArea, surveyAreaInfo.getName()));
            }
        }
        html.append(templateTail);
        return html.toString();
    }

    /**
     * Returns, in list order, every point of any type whose connecting id equals the given AP id;
     * Objects.equals compares null ids without throwing. The list is empty when nothing matches.
     */
    private static List<SurveyPointInfo> findTestPoints(List<SurveyPointInfo> pointInfos, Long connectingId) {
        List<SurveyPointInfo> testPoints = new LinkedList<>();
        for (SurveyPointInfo point : pointInfos) {
            if (Objects.equals(point.getConnectingId(), connectingId)) {
                testPoints.add(point);
            }
        }
        return testPoints;
    }

    private static String generateDrawingWithPoints(Context context, Long surveyId,
                                                    String imgSrc,
                                                    List<SurveyPointInfo> testSurveyPoints,
                                                    SurveyReportContext reportContext) {
        // When the generator yields no image, an empty string is returned and the section
        // continues without a picture.
        GenImageInfo genImageInfo = SurveyImageGenerator.generate(context, surveyId,
                imgSrc, testSurveyPoints, reportContext);
        if (genImageInfo == null) {
            return "";
        }
        return String.format(templateImg, genImageInfo.getTmpImagePath(), genImageInfo.getWidth());
    }
}
