/*
 * Builds the HTML fragment for an area's interference-test section. generateHtml collects the
 * area's interference points, fetches their stored results in one call, draws the floor plan with
 * those points, then writes one table per result. When no connected Wi-Fi was recorded, the two
 * count columns hold the numbers of 2.4G and 5G SSIDs seen; otherwise they hold co-channel and
 * other-channel signal counts relative to the connected channel. Each table is followed by images
 * resolved through SurveyImageGenerator, per band in the first case and per CCI/ACI in the second.
 * The summary sentence, which counts results, is placed before the tables.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.doc;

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

public class DocInterferenceGenerator {
    private static final String NOT_SUPPORT = "--";

    /**
     * Keys looked up in the result-images map, one per band image.
     */
    private static final String BAND_2G = "2g";
    private static final String BAND_5GB1B2 = "5gb1b2";
    private static final String BAND_5GB4 = "5gb4";

    /**
     * Switch value that marks a test as disabled; any other value, including null, counts as
     * enabled.
     */
    private static final String OFF = "off";

    /**
     * Keys of the co-channel and adjacent-channel images in the result-images map.
     */
    private static final String ACI = "aci";
    private static final String CCI = "cci";

    private static String templateHead = "<div class='point-info'>\n" +
            "        <h4>（2）干扰测试</h4>\n" +
            "        <div class='blank'></div>";

    private static String templateEmpty = "<p>暂无</p>\n";

    private static String templateBlankArea = "<p>  %s添加了点位，但尚未进行干扰测试</p>\n" +
            "        <div class='blank'></div>\n";

    // 图片
    private static String templateImg = "<div>\n" +
            "    <table class='introduction'>\n" +
            "       <tr>\n" +
            "           <td>\n" +
            "               <img src='%s' style='width:%spx'/>\n" +
            "           </td>\n" +
            "       </tr>\n" +
            "    </table>\n" +
            "</div>";

    // 描述
    private static String templateDescription = "<p>在%s的干扰测试中，共完成 %s 个点位测试，详情如下：</p>\n" +
            "        <div class='blank'></div>\n";

    /**
     * Arguments: band caption, image path, then the caption again for the alt text.
     */
    private static String templateSignalDistributing = "<p>%s 信号强度及信道分布情况：</p>\n" +
            "<div>\n" +
            "    <table class='introduction'>\n" +
            "       <tr>\n" +
            "           <td>\n" +
            "               <img src='%s' alt='%s 信号强度及信道分布情况' style='width:300px'/>\n" +
            "           </td>\n" +
            "       </tr>\n" +
            "    </table>\n" +
            "</div>";

    private static String templateAciCci = "<p>%s信号分布情况：</p>\n" +
            "<div>\n" +
            "    <table class='introduction'>\n" +
            "       <tr>\n" +
            "           <td>\n" +
            "               <img src='%s' alt='%s信号分布情况' style='width:200px'/>\n" +
            "           </td>\n" +
            "       </tr>\n" +
            "    </table>\n" +
            "</div>";

    /**
     * Arguments in order: point name, the two column headers, connected SSID with band, the two
     * counts, and the image HTML.
     */
    private static String templatePointInfo = "<div class='p-padding'>\n" +
            "    <h5>■ %s</h5>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr class='first-tr'>\n" +
            "            <td width='110px'>已连接SSID名称及频段</td>\n" +
            "            <td width='95px'>%s</td>\n" +
            "            <td width='95px'>%s</td>\n" +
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


    private static final String templateTail = "</div>\n" +
            "        <div class='blank'></div>\n";

    public static String generateHtml(Context context, SurveyAreaInfo surveyAreaInfo, SurveyReportContext reportContext) {
        StringBuilder html = new StringBuilder();
        html.append(templateHead);
        List<SurveyPointInfo> interferPoints = new ArrayList<>();
        List<SurveyPointInfo> pointInfos = surveyAreaInfo.getPointInfos();
        if (pointInfos != null && !pointInfos.isEmpty()) {
            for (SurveyPointInfo point : pointInfos) {
                if (point.getType().equals("interference")) {
                    interferPoints.add(point);
                }
            }
        }
        if (CollectionUtils.isEmpty(interferPoints)) {
            html.append(templateEmpty);
        } else {
            List<Long> surveyIdList = new ArrayList<>();
            for (SurveyPointInfo point : interferPoints) {
                surveyIdList.add(point.getId());
            }
            // Results are fetched by id; their number, not the number of interference points, is
            // the count in the summary, and the loop follows the order of the results.
            List<InterferenceTestResultDo> results = SurveyMergeDataUtil.getInterferPointInfoList(surveyIdList);
            if (!CollectionUtils.isEmpty(results)) {
                // The drawing is requested only when at least one result exists; otherwise the
                // section shows '暂无', as an area with no points does.
                DrawEntity draw = StorageUtil.getDrawById(surveyAreaInfo.getId());
                html.append(generateDrawingWithPoints(context, surveyAreaInfo.getId(), draw.getImgSrc(), interferPoints, reportContext));
                int count = results.size();
                StringBuilder pointInfoStr = new StringBuilder();
                for (InterferenceTestResultDo result : results) {
                    String connectedWifiJson = result.getConnectedWifi();
                    Map<String, Object> resultImages = JsonUtils.json2Map(result.getResultImages());
                    List<InterferenceTestResult> interferResultList = JsonUtils.json2list(result.getResults(), InterferenceTestResult.class);
                    // Defaults: '--' marks a count that was not measured, and the headers default
                    // to the co-channel and adjacent-channel labels.
                    String connectedWifi = "--";
                    String img = "";
                    String cciCount = "--";
                    String aciCount = "--";
                    String firstFrequencyBand = "相同信道信号数";
                    String secFrequencyBand = "相邻信道信号数";
                    // No connected Wi-Fi: the columns switch to 2.4G and 5G SSID counts, and the
                    // connected-SSID cell stays '--'.
                    if (TextUtils.isEmpty(connectedWifiJson)) {
                        // With no scan results both counts are 0 and no image is added.
                        if (CollectionUtils.isEmpty(interferResultList)) {
                            cciCount = String.valueOf(0);
                            aciCount = String.valueOf(0);
                            firstFrequencyBand = "2.4G SSID数量";
                            secFrequencyBand = "5G SSID数量";
                        } else {
                            int[] countArray = countSsidByChannel(interferResultList);
                            cciCount = String.valueOf(countArray[0]);
                            aciCount = String.valueOf(countArray[1]);
                            img = generateSignalDistributionImage(context, surveyAreaInfo.getId(),
                                    resultImages,
                                    reportContext);
                            firstFrequencyBand = "2.4G SSID数量";
                            secFrequencyBand = "5G SSID数量";
                        }
                    } else {
                        ConnectedWifi wifi = JsonUtils.json2bean(connectedWifiJson, ConnectedWifi.class);
                        // A count is shown only when its switch is not 'off'; a disabled test
                        // keeps '--' even when results exist.
                        boolean aciTest = !OFF.equals(wifi.getAciTestSwitch());
                        boolean cciTest = !OFF.equals(wifi.getCciTestSwitch());

                        int channel = wifi.getChannel();
                        // Example: channel 36 gives ', 5G', so SSID 'lab' is shown as 'lab, 5G'.
                        String band = getBandByChannel(channel);
                        connectedWifi = wifi.getSsid() + band;
                        if (CollectionUtils.isEmpty(interferResultList)) {
                            if (cciTest) {
                                cciCount = String.valueOf(0);
                            }
                            if (aciTest) {
                                aciCount = String.valueOf(0);
                            }
                        } else {
                            int[] countArray = countCciAndAciByChannel(channel, interferResultList);
                            if (cciTest) {
                                cciCount = String.valueOf(countArray[0]);
                            }
                            if (aciTest) {
                                aciCount = String.valueOf(countArray[1]);
                            }
                            // Unlike the unconnected case, the images here are the CCI and ACI
                            // ones, not the per-band ones.
                            img = generateAciAndCci(context, surveyAreaInfo.getId(), resultImages, reportContext);
                        }
                    }
                    // The point name is resolved by matching the result's point id against the
                    // interference points.
                    pointInfoStr.append(String.format(templatePointInfo,
                            UtilMethod.getPointName(result.getPointId(), interferPoints),
                            firstFrequencyBand,
                            secFrequencyBand,
                            connectedWifi,
                            cciCount,
                            aciCount,
                            img
                    ));

                }

                // The description is written before the tables that the loop built.
                html.append(String.format(templateDescription, surveyAreaInfo.getName(), count));
                html.append(pointInfoStr);
            } else {
                html.append(templateEmpty);
            }
        }
        html.append(templateTail);
        return html.toString();
    }


    private static String generateDrawingWithPoints(Context context, Long surveyId,
                                                    String imgSrc,
                                                    List<SurveyPointInfo> pointInfoList,
                                                    SurveyReportContext reportContext) {
        GenImageInfo genImageInfo = SurveyImageGenerator.generate(context, surveyId,
                imgSrc,
                pointInfoList,
                reportContext);
        // No generated image leaves the drawing out and returns an empty string.
        if (genImageInfo == null) {
            return "";
        }
        return String.format(templateImg, genImageInfo.getTmpImagePath(), genImageInfo.getWidth());
    }

    /**
     * Splits scan results into channels up to 13 (index 0) and above (index 1); channels of 0 or
     * below also go to index 0. Example: channels 1, 6, 36, 149 give {2, 2}.
     */
    private static int[] countSsidByChannel(List<InterferenceTestResult> interferResultList) {
        int[] count = new int[]{0, 0};
        for (InterferenceTestResult item : interferResultList) {
            int channel = item.getChannel();
            if (channel <= 13) {
                count[0] = ++count[0];
            } else {
                count[1] = ++count[1];
            }
        }
        return count;
    }

    /**
     * Index 0 counts results on the connected channel, index 1 those on every other channel, so
     * 'adjacent' here means any different channel. Example: connected channel 6 with results on 6,
     * 6, 11 gives {1, 1}. An empty list would return {-1, 0}; the caller handles empty lists
     * before calling.
     */
    private static int[] countCciAndAciByChannel(int channel, List<InterferenceTestResult> interferResultList) {
        // 同信道计数从-1开始，排除已连接的信号本身
        int[] count = new int[]{-1, 0};
        for (InterferenceTestResult item : interferResultList) {
            int testChannel = item.getChannel();
            if (testChannel == channel) {
                count[0] = ++count[0];
            } else {
                count[1] = ++count[1];
            }
        }
        return count;
    }


    /**
     * 按信道所属频段生成信号分布图
     *
     * @param channel 信道
     */
    private static String generateSignalDistributionImage(Context context,
                                                          Long surveyId,
                                                          int channel,
                                                          Map<String, Object> resultImages,
                                                          SurveyReportContext reportContext) {
        if (resultImages == null) {
            return "";
        }
        // Looks up the image under the string getBandByChannel returns for the channel, for
        // example ', 2.4G' for channel 6.
        String band = getBandByChannel(channel);
        return generateSignalDistributionImage(context, surveyId, band, resultImages, reportContext);
    }

    private static String generateSignalDistributionImage(Context context,
                                                          Long surveyId,
                                                          Map<String, Object> resultImages,
                                                          SurveyReportContext reportContext) {
        // Adds one block per band image present, always in the order 2g, 5gb1b2, 5gb4, whatever
        // the order of the map.
        if (resultImages == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (resultImages.containsKey(BAND_2G)) {
            sb.append(generateSignalDistributionImage(context, surveyId, BAND_2G,
                    resultImages,
                    reportContext));
        }
        if (resultImages.containsKey(BAND_5GB1B2)) {
            sb.append(generateSignalDistributionImage(context, surveyId, BAND_5GB1B2,
                    resultImages,
                    reportContext));
        }
        if (resultImages.containsKey(BAND_5GB4)) {
            sb.append(generateSignalDistributionImage(context, surveyId, BAND_5GB4,
                    resultImages,
                    reportContext));
        }
        return sb.toString();
    }

    private static String generateSignalDistributionImage(Context context,
                                                          Long surveyId,
                                                          String band,
                                                          Map<String, Object> resultImages,
                                                          SurveyReportContext reportContext) {
        // Returns an empty string when the band key is absent.
        if (resultImages.containsKey(band)) {
            Object imgUrl = resultImages.get(band);
            String url = "";
            // Non-string values are converted with String.valueOf, so a null value becomes the
            // text 'null'.
            if (imgUrl instanceof String) {
                url = (String) imgUrl;
            } else {
                url = String.valueOf(imgUrl);
            }
            // Turns the stored URL into the path embedded in the img tag.
            String imgPath = SurveyImageGenerator.generateTmpFileWithPath(context, surveyId, url,
                    reportContext, true);
            String bandCaption;
            // Both 5G keys get the caption '5G', so a point can show two '5G' blocks.
            if (band.contains("2g")) {
                bandCaption = "2.4G";
            } else {
                bandCaption = "5G";
            }
            return String.format(templateSignalDistributing,
                    bandCaption,
                    imgPath,
                    bandCaption);
        }
        return "";
    }


    /**
     * aci和cci信号分布图
     */
    private static String generateAciAndCci(Context context,
                                            Long surveyId,
                                            Map<String, Object> resultImages,
                                            SurveyReportContext reportContext) {
        if (resultImages == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The co-channel image comes first, then the adjacent-channel one; here the map values are
        // cast to String directly.
        if (resultImages.containsKey(CCI)) {
            String imgPath = SurveyImageGenerator.generateTmpFileWithPath(context, surveyId, (String) resultImages.get(CCI),
                    reportContext, true);
            sb.append(String.format(templateAciCci,
                    "同频",
                    imgPath,
                    "同频"
            ));
        }
        if (resultImages.containsKey(ACI)) {
            String imgPath = SurveyImageGenerator.generateTmpFileWithPath(context, surveyId, (String) resultImages.get(ACI),
                    reportContext, true);
            sb.append(String.format(templateAciCci,
                    "邻频",
                    imgPath,
                    "邻频"
            ));
        }

        return sb.toString();
    }

    private static String getBandByChannel(int channel) {
        // Channels 1 to 13 are 2.4G and everything else, including 0 and negatives, is 5G; the
        // leading comma lets the result be appended straight after an SSID.
        String band = channel > 0 && channel <= 13 ? "2.4G" : "5G";
        band = ", " + band;
        return band;
    }

}
