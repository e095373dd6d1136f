/*
 * Builds the HTML fragment for the interference-test section of a survey PDF report for one area.
 * generateHtml collects the area's tested points and loads their stored results. It renders the
 * area drawing with those points, then writes one table per point with the connected SSID and
 * band, two signal counts and any signal images. The count helpers turn scanned results into those
 * two numbers. The image helpers turn stored image data into temp files through
 * SurveyImageGenerator and wrap them in img markup, and every piece is filled into the static
 * format templates. Each path ends with templateTail, which closes the div opened by templateHead.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.pdf;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ConnectedWifi;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyAreaInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.InterferenceTestResultDo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.GenImageInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.SurveyImageGenerator;
import com.jaltatia.base.lib.report.engineeringSurvey.html.util.UtilMethod;
import com.jaltatia.base.lib.report.util.CollectionUtils;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.ignite.jeelib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfInterferenceGenerator {
    /**
     * 干扰测试的点位图 <br/>
     * 干扰测试点位描述 <br/>
     * 无线扫描（同频、邻频） <br/>
     * 无线环境扫描 <br/>
     */
    private static String templateHead = "<div class='point-info'>\n" +
            "        <h4>（2）干扰测试</h4>\n" +
            "        <div class='blank'></div>";

    /**
     * Seven placeholders, filled in this order: point name, the two column titles, the connected
     * SSID text, the first count, the second count, then the already-built image markup for that
     * point.
     */
    private static String templatePointInfo = "<div class='p-padding'>\n" +
            "    <h5>■ %s</h5>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr class='first-tr'>\n" +
            "            <td>已连接SSID名称及频段</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>\n" +
            "        </thead>\n" +
            "        <tbody>\n" +
            "        <tr>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "            <td>%s</td>\n" +
            "        </tr>\n" +
            "        </tbody>\n" +
            "    </table>\n" +
            "    <div class='blank'></div>\n" +
            "   %s\n" +
            "</div>\n";

    /**
     * 测试描述
     */
    private static String templateDescription = "<p>在%s的干扰测试中，共完成 %s 个点位测试，详情如下：</p>\n" +
            "        <div class='blank'></div>\n";
    /**
     * 未开始测试区域描述
     */
    private static String templateBlankArea = "<p>  %s添加了点位，但尚未进行干扰测试</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * 点位图
     */
    private static String templateImg = "<div style='text-align: center'>\n" +
            "        <img src='%s' alt='干扰测试点位图' style='width:%spx'/>\n" +
            "        </div>\n" +
            "        <div class='blank'></div>\n";

    /**
     * 同频，邻频
     */
    private static String templateAciCci = "<p>%s信号分布情况：</p>\n" +
            "    <div style='text-align: center'>\n" +
            "        <img src='%s' alt='%s信号分布情况' style='width:300px'/>\n" +
            "    </div>\n" +
            "    <div class='blank'></div>\n";

    /**
     * 无信道扫描
     */
    private static String templateSignalDistributing = "<p>%s 信号强度及信道分布情况：</p>\n" +
            "    <div style='text-align: center'>\n" +
            "        <img src='%s' alt='%s 信号强度及信道分布情况' style='width:300px'/>\n" +
            "    </div>\n" +
            "    <div class='blank'></div>\n";

    /**
     * 未进行干扰测试描述
     */
    private static String templateEmpty = "<p>暂无</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Closes the point-info div opened by templateHead, so it must be appended exactly once after
     * whatever body was written.
     */
    private static final String templateTail = "</div>\n" +
            "        <div class='blank'></div>\n";

    /**
     * A switch value equal to "off" disables that count; any other value, null included, leaves it
     * enabled because OFF.equals(null) is false.
     */
    private static final String OFF = "off";

    /**
     * Shown in a cell when a value is not computed: no connected WiFi for the SSID column, or a
     * disabled CCI/ACI switch for the counts.
     */
    private static final String NOT_SUPPORT = "--";

    /**
     * 生成代码
     *
     * @param context        上下文
     * @param areaInfo       区域
     * @param reportContext  上下文
     * @return 代码
     */
    public static String generateHtml(Context context, SurveyAreaInfo areaInfo, SurveyReportContext reportContext) {
        // The head is appended before any branching, so the empty cases still produce a titled
        // section.
        StringBuilder templateBuilder = new StringBuilder();
        templateBuilder.append(templateHead);

        // 获取干扰测试点云
        List<SurveyPointInfo> pointInfoList = SurveyMergeDataUtil.getTestedInterferPointList(areaInfo.getPointInfos());
        // With no tested points, the section body is only the "暂无" placeholder and no drawing is
        // generated.
        if (CollectionUtils.isEmpty(pointInfoList)) {
            templateBuilder.append(templateEmpty);
        } else {
            // Point ids are collected in list order so stored interference results can be looked
            // up by id.
            List<Long> pointIds = new ArrayList<>();
            for (SurveyPointInfo pointInfo : pointInfoList) {
                pointIds.add(pointInfo.getId());
            }

            // 获取点云数据
            List<InterferenceTestResultDo> resultDoList = SurveyMergeDataUtil.getInterferPointInfoList(pointIds);

            // 过滤出可用点云
            if (CollectionUtils.isEmpty(resultDoList)) {
                // Tested points may still have no stored result rows; this falls back to the same
                // placeholder.
                templateBuilder.append(templateEmpty);
            } else {
                // 生成区域点云图
                DrawEntity entity = StorageUtil.getDrawById(areaInfo.getId());
                // The drawing shows every point in pointInfoList, including any whose result rows
                // are skipped below.
                String img = generateDrawingWithPoints(context, areaInfo.getId(), entity.getImgSrc(), pointInfoList, reportContext);
                templateBuilder.append(img);

                // Starts at the number of result rows and is decremented for each skipped row. For
                // example, 5 rows with 2 empty ones give "共完成 2 个点位测试"... rather 3, since 5 minus
                // 2 is 3.
                int count = resultDoList.size();

                StringBuilder pointInfoHtml = new StringBuilder();
                // 生成每个点位干扰测试内容
                for (InterferenceTestResultDo resultDo : resultDoList) {

                    // Only a null or empty raw results string is skipped. A string such as "[]"
                    // passes here and parses to an empty list, which the branches below treat as
                    // zero signals instead.
                    if (resultDo.getResults() == null || resultDo.getResults().isEmpty()) {
                        // 为空的干扰点跳过
                        count--;
                        continue;
                    }

                    // The presence of connected-WiFi JSON picks the layout: without it the two
                    // columns count 2.4G and 5G SSIDs; with it they count same-channel and
                    // adjacent-channel signals.
                    String connectedWifi = resultDo.getConnectedWifi();
                    Map<String, Object> connectResMap = JsonUtils.json2Map(resultDo.getResultImages());
                    List<InterferenceTestResult> testResultList = JsonUtils.json2list(resultDo.getResults(), InterferenceTestResult.class);

                    // 信号分布图片
                    String resultImg = "";
                    // 已连接无线列（左）
                    String connectWifiText = NOT_SUPPORT;
                    // 同频信号数量
                    String cci = NOT_SUPPORT;
                    // 邻频信号数量
                    String aci = NOT_SUPPORT;
                    String cciTitle = "相同信道信号数量";
                    String aciTitle = "相邻信道信号数量";
                    if (TextUtils.isEmpty(connectedWifi)) {
                        // Not connected and nothing scanned: both band counts are 0 and no
                        // distribution image is added.
                        if (CollectionUtils.isEmpty(testResultList)) {
                            // 未连接WiFi，无干扰
                            cci = String.valueOf(0);
                            aci = String.valueOf(0);
                            cciTitle = "2.4G SSID数量";
                            aciTitle = "5G SSID数量";
                        } else {
                            // 未连接WiFi扫描信号列表
                            int[] counts = countSsidByChannel(testResultList);
                            // counts[0] holds the 2.4G total and counts[1] the 5G total, as split
                            // by countSsidByChannel.
                            cci = String.valueOf(counts[0]);
                            aci = String.valueOf(counts[1]);
                            // 无线扫描信号图（右）
                            resultImg = generateSignalDistributionImage(context, areaInfo.getId(), connectResMap, reportContext);
                            cciTitle = "2.4G SSID数量";
                            aciTitle = "5G SSID数量";
                        }
                    } else {
                        ConnectedWifi wifi = JsonUtils.json2bean(connectedWifi, ConnectedWifi.class);
                        // Each switch gates only whether its count is shown; the counting and the
                        // image generation below still run whichever switch is off.
                        boolean isAciEnable = !OFF.equals(wifi.getAciTestSwitch());
                        boolean isCciEnable = !OFF.equals(wifi.getCciTestSwitch());
                        // String.valueOf turns a null SSID into the text "null", and htmlEncode
                        // escapes it so characters in the SSID cannot break the table markup.
                        int channel = wifi.getChannel();
                        // 已连接到WiFi
                        connectWifiText = TextUtils.htmlEncode(String.valueOf(wifi.getSsid())) + getBandByChannel(channel);
                        // Connected but nothing scanned: enabled counts show 0, disabled ones keep
                        // "--", and no ACI/CCI image is added.
                        if (CollectionUtils.isEmpty(testResultList)) {
                            if (isCciEnable) {
                                cci = String.valueOf(0);
                            }
                            if (isAciEnable) {
                                aci = String.valueOf(0);
                            }
                        } else {
                            // ACI，CCI测试结果
                            int[] counts = countCciAndAciByChannel(channel, testResultList);
                            if (isCciEnable) {
                                cci = String.valueOf(counts[0]);
                            }
                            if (isAciEnable) {
                                aci = String.valueOf(counts[1]);
                            }
                            // 同频隔频
                            resultImg = generateAciAndCci(context, areaInfo.getId(), connectResMap, reportContext);
                        }
                    }

                    // 生成点位图及干扰参数
                    pointInfoHtml.append(String.format(templatePointInfo,
                            UtilMethod.getPointName(resultDo.getPointId(), pointInfoList),
                            cciTitle,
                            aciTitle,
                            connectWifiText,
                            cci,
                            aci,
                            resultImg));
                }
                // The description is built after the loop, because it needs the final count, but
                // is appended before the per-point tables, so it sits between the drawing and the
                // details.
                templateBuilder.append(String.format(templateDescription, areaInfo.getName(), count));
                templateBuilder.append(pointInfoHtml);
            }
        }
        templateBuilder.append(templateTail);
        return templateBuilder.toString();
    }

    /**
     * 生成带点位图的图片
     *
     * @param context       上下文
     * @param drawId        图像id
     * @param src           图像路径
     * @param pointInfoList 点云
     * @param reportContext 上下文
     * @return 图片
     */
    private static String generateDrawingWithPoints(Context context, Long drawId, String src, List<SurveyPointInfo> pointInfoList, SurveyReportContext reportContext) {
        // A null result means no drawing could be produced; the section then simply has no point
        // image.
        GenImageInfo imageInfo = SurveyImageGenerator.generate(context, drawId, src, pointInfoList, reportContext);
        if (imageInfo == null) {
            return "";
        } else {
            // The temp image path fills the img src and the generated width becomes the inline
            // pixel width.
            return String.format(templateImg, imageInfo.getTmpImagePath(), imageInfo.getWidth());
        }
    }

    /**
     * 统计2.4G、5G信号数量
     *
     * @param testResultList 信号
     * @return [2.4G, 5G]
     */
    private static int[] countSsidByChannel(List<InterferenceTestResult> testResultList) {
        // Index 0 counts 2.4G results and index 1 counts 5G results.
        int[] counts = new int[]{0, 0};
        for (InterferenceTestResult testResult : testResultList) {
            // Any channel of 13 or less counts as 2.4G, including 0 or negative values; everything
            // above counts as 5G. For example, channels 1, 6 and 36 give [2, 1].
            if (testResult.getChannel() <= 13) {
                counts[0]++;
            } else {
                counts[1]++;
            }
        }
        return counts;
    }

    /**
     * 统计同信道信号和相邻信道信号
     *
     * @param channel        当前连接信道
     * @param testResultList 结果集
     * @return [同信道, 相邻信道]
     */
    private static int[] countCciAndAciByChannel(int channel, List<InterferenceTestResult> testResultList) {
        // The same-channel counter starts at -1, so one entry on the connected channel yields 0,
        // and three such entries yield 2.
        int[] counts = new int[]{-1, 0};

        for (InterferenceTestResult testResult : testResultList) {
            // Any channel that differs counts as adjacent, whatever its band. With channel 6 and
            // results on 6, 6, 11 and 36, the counts are [1, 2].
            if (testResult.getChannel() == channel) {
                counts[0]++;
            } else {
                counts[1]++;
            }
        }
        return counts;
    }

    /**
     * 生产用于信号分布的图片
     *
     * @param context           上下文
     * @param drawId            草稿id
     * @param resImagesMap      干扰扫码图
     * @param surveyReportContext 上下文
     * @return 图片
     */
    private static String generateSignalDistributionImage(
            Context context,
            Long drawId,
            Map<String, Object> resImagesMap,
            SurveyReportContext surveyReportContext
    ) {
        // A null map from the parsed resultImages JSON yields no image markup.
        if (resImagesMap == null) {
            return "";
        }
        StringBuilder res = new StringBuilder();
        // The keys are checked in a fixed order, so the 2.4G image always precedes the two 5G
        // images in the output.
        if (resImagesMap.containsKey("2g")) {
            // 2.4g信号分布
            res.append(generateSignalDistributionImage(context, drawId, "2g", resImagesMap, surveyReportContext));
        }
        if (resImagesMap.containsKey("5gb1b2")) {
            // 5g信号分布
            res.append(generateSignalDistributionImage(context, drawId, "5gb1b2", resImagesMap, surveyReportContext));
        }
        if (resImagesMap.containsKey("5gb4")) {
            // 5g-b4信号分布
            res.append(generateSignalDistributionImage(context, drawId, "5gb4", resImagesMap, surveyReportContext));
        }
        return res.toString();
    }

    /**
     * 获取分布图图片
     *
     * @param context           上下文
     * @param drawId            草稿id
     * @param key               key
     * @param resImagesMap      数据图
     * @param surveyReportContext 上下文
     * @return 图片
     */
    private static String generateSignalDistributionImage(
            Context context,
            Long drawId,
            String key,
            Map<String, Object> resImagesMap,
            SurveyReportContext surveyReportContext
    ) {
        // This check repeats the caller's check, so the overload returns an empty string when
        // called directly with an absent key.
        if (resImagesMap.containsKey(key)) {
            Object imgUrl = resImagesMap.get(key);
            // Non-string values are turned into text with String.valueOf before being passed on as
            // image data.
            String data = imgUrl instanceof String ? (String) imgUrl : String.valueOf(imgUrl);
            String tmpFile = SurveyImageGenerator.generateTmpFileWithPath(context, drawId, data, surveyReportContext, true);
            // Only a key containing "2g" is titled 2.4G, so "5gb1b2" and "5gb4" both get the same
            // "5G" caption.
            String title = key.contains("2g") ? "2.4G" : "5G";
            return String.format(templateSignalDistributing, title, tmpFile, title);
        }
        return "";
    }

    /**
     * 生成图片信号分布图片
     *
     * @param context           上下文
     * @param drawId            草稿id
     * @param resImagesMap      图片
     * @param surveyReportContext 上下文
     * @return 信号分布图片
     */
    private static String generateAciAndCci(Context context, Long drawId, Map<String, Object> resImagesMap, SurveyReportContext surveyReportContext) {
        // Without parsed image data, no ACI/CCI markup is added even though the counts were filled
        // in.
        if (resImagesMap == null) {
            return "";
        }
        StringBuilder res = new StringBuilder();
        // The same-channel image is written before the adjacent-channel image; each appears only
        // if its key exists in the map.
        if (resImagesMap.containsKey("cci")) {
            String tmpFile = SurveyImageGenerator.generateTmpFileWithPath(context, drawId, (String) resImagesMap.get("cci"), surveyReportContext, true);
            res.append(String.format(templateAciCci, "同频", tmpFile, "同频"));
        }
        if (resImagesMap.containsKey("aci")) {
            String tmpFile = SurveyImageGenerator.generateTmpFileWithPath(context, drawId, (String) resImagesMap.get("aci"), surveyReportContext, true);
            res.append(String.format(templateAciCci, "邻频", tmpFile, "邻频"));
        }
        return res.toString();
    }

    /**
     * 根据信道获取频段
     *
     * @param channel 信道
     * @return 频段
     */
    private static String getBandByChannel(int channel) {
        // Only channels 1 to 13 map to 2.4G; 0, negatives and anything above 13 map to 5G. The
        // leading comma and space let the result be appended directly after the SSID, giving for
        // example "Office, 2.4G" for channel 6.
        if (channel > 0 && channel <= 13) {
            return ", 2.4G";
        }
        return ", 5G";
    }
}
