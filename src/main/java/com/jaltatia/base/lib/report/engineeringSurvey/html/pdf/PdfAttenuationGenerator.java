/*
 * Builds the HTML fragment for the attenuation test section of one survey area in the PDF report.
 * generateHtml draws all tested attenuation points on the floor plan. For each AP near point that
 * has a result, it writes a bold row with the measured signal, then uses findTestPoints to add one
 * row per test point linked to it. Each test row's attenuation is the near point's RSSI minus the
 * test point's RSSI. The loop collects minimum, maximum, sum and counts, so the summary paragraph
 * can only be chosen after the table is built, and it is then placed ahead of the table.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.pdf;

import android.content.Context;
import android.text.TextUtils;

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

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * pdf html 生成衰减测试表格.
 */
public class PdfAttenuationGenerator {

    private static final String templateHeader =
            "<div class='point-info'>\n" +
            "        <h4>（3）衰减测试</h4>\n" +
            "        <div class='blank'></div>";

    private static final String templateBlankArea =
            "<p>  %s添加了点位，但尚未进行衰减测试</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Six values in this order: area name, total point count, number of near points with results,
     * minimum, maximum and integer average attenuation.
     */
    private static final String templateDescription =
            "<p>  在%s的衰减测试中，共在%s个点位完成%s组衰减测试，衰减值分布范围%sdB-%sdB，" +
            "平均衰减值为%sdB，详情如下：</p>";

    // 只有衰减近点的区域
    private static final String templateOnlyAp =
            "<p>  在%s的衰减测试中，共添加了%s个AP近点，详情如下：</p>";

    private static final String templateImg =
            "<div style='text-align: center'>\n" +
            "        <img src='%s' alt='衰减测试点位分布图' style='width:%spx'/>\n" +
            "        </div>\n" +
            "        <div class='blank'></div>\n";

    private static final String tableHead = "<div class='p-padding'>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr class='first-tr'>\n" +
            "            <td width='210'>点位</td>\n" +
            "            <td width='210'>已连接SSID</td>\n" +
            "            <td width='90'>信号频段</td>\n" +
            "            <td width='90'>信号强度</td>\n" +
            "            <td width='90'>与近点衰减</td>" +
            "        </tr>\n" +
            "        </thead>\n" +
            "        <tbody>";

    /**
     * The last cell is left empty because a near point has no attenuation against itself.
     */
    private static final String apPointTemplate = "        <tr>\n" +
            "            <td><b>%s</b></td>\n" +
            "            <td><b>%s</b></td>\n" +
            "            <td>&nbsp;<b>%s</b></td>\n" +
            "            <td><b>%sdB</b></td>\n" +
            "            <td><b>%s</b></td>\n" +
            "        </tr>";

    /**
     * Test rows are given the near point's band rather than one read from their own result.
     */
    private static final String testPointTemplate = "        <tr>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>&nbsp;%s</td>\n" +
            "            <td>%sdB</td>\n" +
            "            <td>%sdB</td>\n" +
            "        </tr>";

    private static final String tableFoot = "        </tbody>\n" +
            "    </table>\n" +
            "</div>";

    private static final String templateTail = "</div>\n" +
            "        <div class='blank'></div>\n";

    private static final String templateEmpty = "<p>暂无</p>\n        <div class='blank'></div>\n";

    public static String generateHtml(Context context, SurveyAreaInfo area, SurveyReportContext srCtx) {

        StringBuilder html = new StringBuilder();
        // header
        html.append(templateHeader);

        // 衰减测试点位
        List<SurveyPointInfo> testAttenuationPointList = SurveyMergeDataUtil.getTestedAttenuationPointList(area.getPointInfos());
        // The drawing uses all tested attenuation points, but only this near-point list decides
        // whether the section is empty and which rows the table gets.
        List<SurveyPointInfo> testAttenuationApPointList = SurveyMergeDataUtil.getTestedAttenuationApPointList(area.getPointInfos());
        if (CollectionUtils.isEmpty(testAttenuationApPointList)) {
            html.append(templateEmpty);
        } else {
            // 生成衰减测试点位分布图 img
            DrawEntity draw = StorageUtil.getDrawById(area.getId());
            html.append(generateDrawingWithPoints(context, area.getId(), draw.getImgSrc(),
                    testAttenuationPointList, srCtx));

            // 生成表格
            StringBuilder tableBuilder = new StringBuilder();
            tableBuilder.append(tableHead);
            // 表格table 行
            int cntAttenuationApPoint = 0;
            // Counts every near point and every linked test point, including those skipped for
            // missing results, so the printed total can exceed the number of table rows.
            int totalApPoint = 0;
            // 衰减测试组数
            int cntAttenuationPoint = 0;
            // 衰减值统计
            int totalAttenuation = 0;
            // 最小衰减值
            int minAttenuation = 9999;
            // 最大衰减值
            int maxAttenuation = Integer.MIN_VALUE;

            for (SurveyPointInfo pointInfo : testAttenuationApPointList) {
                totalApPoint += 1;
                // ap 近点信息
                AttenuationTestResultDo attenuationPointInfoDo = SurveyMergeDataUtil.getAttenuationPointInfoById(pointInfo.getId());
                if (attenuationPointInfoDo == null) {
                    continue;
                }
                String apPointDetail = attenuationPointInfoDo.getResult();
                // A near point without result JSON is skipped before cntAttenuationApPoint grows,
                // so it adds only to totalApPoint and none of its test points are listed.
                if (apPointDetail == null || apPointDetail.isEmpty()) {
                    continue;
                }

                cntAttenuationApPoint += 1;

                // ap 近点信息
                AttenuationTestResult apInfo = JsonUtils.json2bean(apPointDetail, AttenuationTestResult.class);

                String apPointName = escapeHtml(pointInfo.getName());
                String ssid = escapeHtml(apInfo.getSsid());
                Integer rssi = apInfo.getRssi();
                String band = apInfo.getBand();
                // The stored band "2g" is shown as "2.4g"; any other value is printed unchanged.
                if ("2g".equals(band)) {
                    band = "2.4g";
                }

                tableBuilder.append(String.format(apPointTemplate, apPointName, ssid, escapeHtml(band), rssi, ""));

                // 找到近点对应的检测点
                List<SurveyPointInfo> points = findTestPoints(area.getPointInfos(), pointInfo.getId());

                for (SurveyPointInfo testPoint : points) {
                    // 检测点
                    totalApPoint += 1;
                    AttenuationTestResultDo apInfoOfTestPointDo = SurveyMergeDataUtil.getAttenuationPointInfoById(testPoint.getId());
                    if (apInfoOfTestPointDo == null) {
                        continue;
                    }
                    String testApPointDetail = apInfoOfTestPointDo.getResult();
                    if (testApPointDetail == null) {
                        continue;
                    }

                    AttenuationTestResult testApInfo = JsonUtils.json2bean(testApPointDetail, AttenuationTestResult.class);

                    String testSsid = escapeHtml(testApInfo.getSsid());
                    Integer testRssi = testApInfo.getRssi();
                    String testPointName = escapeHtml(testPoint.getName());
                    // Both Integers are unboxed here; for example, a near point at -40 and a test
                    // point at -65 give -40 - (-65) = 25 dB.
                    int curAttenuation = rssi - testRssi;
                    if (minAttenuation >= curAttenuation) {
                        minAttenuation = curAttenuation;
                    }
                    if (maxAttenuation <= curAttenuation) {
                        maxAttenuation = curAttenuation;
                    }

                    cntAttenuationPoint += 1;
                    totalAttenuation += curAttenuation;
                    tableBuilder.append(String.format(testPointTemplate, testPointName, testSsid,
                            escapeHtml(band), testRssi, curAttenuation));
                }
            }
            tableBuilder.append(tableFoot);
            // 有效的衰减测试
            if (cntAttenuationApPoint > 0) {
                if (cntAttenuationPoint > 0) {
                    // 衰减值有效.衰减点位中含有点位信息
                    int avgAttenuation = totalAttenuation / cntAttenuationPoint;

                    html.append(String.format(templateDescription, escapeHtml(area.getName()), totalApPoint,
                            cntAttenuationApPoint, minAttenuation, maxAttenuation, avgAttenuation));
                } else {
                    // 衰减点位中不含有点位信息
                    html.append(String.format(templateOnlyAp, escapeHtml(area.getName()), cntAttenuationApPoint));
                }

                html.append(tableBuilder);
            } else {
                html.append(String.format(templateBlankArea, escapeHtml(area.getName())));
            }
        }

        // tail
        html.append(templateTail);

        return html.toString();
    }

    // 找到近点对应的检测点
    private static List<SurveyPointInfo> findTestPoints(List<SurveyPointInfo> pointInfoList, Long apPointId) {
        // A LinkedList that stays empty when either argument is null or no point links to the
        // given id.
        List<SurveyPointInfo> result = new LinkedList<>();
        if (apPointId == null || pointInfoList == null) {
            return result;
        }

        // 找检测点
        for (SurveyPointInfo pointInfo : pointInfoList) {
            // Each point's connectingId is mapped from a server id to a local point id, with the
            // raw value used when there is no mapping, so links match whichever id form was
            // stored.
            Long connectId = StorageUtil.getLocalIdByServerId(String.valueOf(pointInfo.getConnectingId()), "idTypePoint");
            if (connectId == null) {
                connectId = pointInfo.getConnectingId();
            }
            if (Objects.equals(apPointId, connectId)) {
                result.add(pointInfo);
            }
        }

        return result;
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

    /**
     * A null input comes back as null; any other text is HTML-encoded by TextUtils.htmlEncode so
     * SSIDs and names cannot break the table markup.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
