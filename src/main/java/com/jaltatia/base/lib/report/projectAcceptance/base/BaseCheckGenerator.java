/*
 * Builds the HTML fragments of the acceptance report from per-point test results. The protected
 * string constants are templates with %s slots or opening and closing tags, meant for subclasses
 * to fill with String.format and join in order. generateDetailHtml renders one test point as an
 * eight-row table, filling each cell from the matching result in TestResultDo or leaving a
 * placeholder. getPingDelayBuilder supplies the ping delay lines for that table, and
 * getItemPassedRate, getBandFromChannel and getInterferenceLevel turn results into short labels.
 * All members are static, and the class keeps no mutable state.
 */
package com.jaltatia.base.lib.report.projectAcceptance.base;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.AciTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.ApConnTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CciTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.InternetSpeedTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.LanSpeedTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.PingTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.RssiTestResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.Speed;
import com.jaltatia.base.lib.report.projectAcceptance.bean.TestResultDo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.WebConnTestResult;
import com.jaltatia.base.lib.report.util.CheckMergeDataUtil;

import java.util.List;
import java.util.Map;

public class BaseCheckGenerator {

    /**
     * Shown in place of a speed that is null or negative.
     */
    private static final String NOT_SUPPORT = "--";

    /**
     * One %s slot takes the image source.
     */
    protected static final String templateImg = "<div style='text-align: center'>\n" +
            "        <img src='%s' alt='验收测试结果' style='width:400px'/>\n" +
            "        </div>\n" +
            "        <div class='blank'></div>\n";
    /**
     * Opens the div, table and tbody without closing them, so summary rows can be appended after
     * it.
     */
    protected static final String pointSummaryHead = "<div>\n" +
            "    <h4>(1)基本验收结果</h4>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr>\n" +
            "            <td width='360px'>验收点</td>\n" +
            "            <td width='360px'>验收结果</td>\n" +
            "        </tr>\n" +
            "        </thead>\n" +
            "        <tbody>";


    /**
     * The four %s slots take, in order, the area name, the number of points tested, the number
     * passed and the number failed.
     */
    protected static final String drawingSummaryHead = "<div>\n" +
            "    <h4>(1)验收结果汇总</h4>\n" +
            "    <p>%s区域内共完成%s个点位验收，其中%s个点位验收合格，%s个点位验收测试不合格。</p>\n" +
            "    <table>\n" +
            "        <thead>\n" +
            "        <tr>\n" +
            "            <td width='360px'>验收点</td>\n" +
            "            <td width='360px'>验收结果</td>\n" +
            "        </tr>\n" +
            "        </thead>\n" +
            "        <tbody>";

    /**
     * The four slots take the point number, the point name, its result and a pass rate such as the
     * "2/3" from getItemPassedRate.
     */
    protected static final String summaryTable = "        <tr>\n" +
            "            <td>测试点%s: %s</td>\n" +
            "            <td>%s，测试项合格率%s</td>\n" +
            "        </tr>";

    /**
     * Opens a div that detailFoot closes; the per-point blocks from generateDetailHtml go between
     * the two.
     */
    protected static final String detailHead = "<div>\n" +
            "    <h4>(2)验收结果详情</h4>\n" +
            "    <div class='blank'></div>";
    protected static final String detailFoot = "</div>";

    /**
     * Every section starts as the placeholder "暂无" and is replaced only when the matching result
     * is non-null, so all eight rows appear even for a point with no results; resultDo itself must
     * be non-null.
     */
    protected static String generateDetailHtml(int index, String name, TestResultDo resultDo) {
        String pingDescHtml = "暂无";
        String rssiDescHtml = "暂无";
        String cciDescHtml = "暂无";
        String aciDescHtml = "暂无";
        String webConnDescHtml = "暂无";
        String apConnDescHtml = "暂无";
        String internetDescHtml = "暂无";
        String lanDescHtml = "暂无";

        if (resultDo.getPingTestResult() != null) {
            PingTestResult pingTestResult = resultDo.getPingTestResult();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("目标地址：").append(pingTestResult.getAddr()).append("<br>");
            // The pings-per-round figure is the literal 4, not a value read from the result.
            stringBuilder.append("测试轮次：").append(pingTestResult.getTestCount()).append("; 每轮Ping次数：").append(4).append("<br>");
            // The loss rate is the share of sent packets not received, e.g. tx 8 and rx 6 give
            // 2*100.0/8 = 25.0, which is appended as a raw double, giving "25.0%".
            double packetLossRate = (pingTestResult.getTxCount() - pingTestResult.getRxCount()) * 100.0 / pingTestResult.getTxCount();
            stringBuilder.append("丢包率：").append(packetLossRate).append("%<br>");
            // Delay lines are appended to the same builder after the loss rate.
            stringBuilder = getPingDelayBuilder(stringBuilder, pingTestResult);
            pingDescHtml = stringBuilder.toString();
        }

        if (resultDo.getRssiTestResult() != null) {
            RssiTestResult rssiTestResult = resultDo.getRssiTestResult();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("测试次数：").append(rssiTestResult.getTestCount()).append("<br>");
            List<Integer> values = rssiTestResult.getVals();
            // Each RSSI sample gets a 1-based line; the list count can differ from getTestCount,
            // which is printed separately.
            for (int i = 0; i < values.size(); i++) {
                stringBuilder.append("第").append(i + 1).append("次测试：").append(values.get(i))
                        .append("dBm<br>");
            }
            rssiDescHtml = stringBuilder.toString();
        }

        if (resultDo.getCciTestResult() != null) {
            CciTestResult cciTestResult = resultDo.getCciTestResult();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("当前无线信号所在的频段为").append(getBandFromChannel(cciTestResult.getChannel())).append("，信道为")
                    .append(cciTestResult.getChannel())
                    .append("<br>");
            stringBuilder.append("共检测到相同信道无线信号").append(cciTestResult.getSignalCount()).append("个<br>")
                    .append("平均信号强度：").append(cciTestResult.getAvgRssi()).append("dBm<br>")
                    .append("干扰").append(getInterferenceLevel(cciTestResult.getMaxAp() != null ? cciTestResult.getMaxAp(): 5, cciTestResult.getSignalCount()));
            cciDescHtml = stringBuilder.toString();
        }

        if (resultDo.getAciTestResult() != null) {
            AciTestResult aciTestResult = resultDo.getAciTestResult();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("当前无线信号所在的频段为").append(getBandFromChannel(aciTestResult.getChannel())).append("，信道为")
                    .append(aciTestResult.getChannel())
                    .append("<br>");
            stringBuilder.append("共检测到相邻信道无线信号").append(aciTestResult.getSignalCount())
                    .append("个<br>").append("平均信号强度：").append(aciTestResult.getAvgRssi()).append("dBm<br>")
                    .append("干扰").append(getInterferenceLevel(aciTestResult.getMaxAp() != null ? aciTestResult.getMaxAp(): 5, aciTestResult.getSignalCount()));
            aciDescHtml = stringBuilder.toString();

        }

        if (resultDo.getWebConnTestResult() != null) {
            WebConnTestResult webConnTestResult = resultDo.getWebConnTestResult();
            StringBuilder webSb = new StringBuilder();
            webSb.append("测试次数：").append(webConnTestResult.getTestCount()).append("<br>");
            webSb.append("目标网址：").append(webConnTestResult.getAddr()).append("<br>");
            List<Integer> vals = webConnTestResult.getLoadTimes();
            // A load time of -1 is shown as "--"; continue skips the millisecond line for that
            // run.
            for (int i = 0; i < vals.size(); i++) {
                webSb.append("第").append(i + 1).append("次测试：");
                if (vals.get(i) == -1) {
                    webSb.append("连通耗时").append(" --").append("<br>");
                    continue;
                }
                webSb.append("连通耗时").append(vals.get(i)).append("ms<br>");
            }
            webConnDescHtml = webSb.toString();
        }


        if (resultDo.getApConnTestResult() != null) {
            ApConnTestResult apConnTestResult = resultDo.getApConnTestResult();
            StringBuilder apSb = new StringBuilder();
            apSb.append("测试次数：").append(apConnTestResult.getTestCount()).append("<br>");
            List<Integer> connTimes = apConnTestResult.getConnTimes();
            for (int i = 0; i < connTimes.size(); i++) {
                apSb.append("第").append(i + 1).append("次测试：");
                // The -1 marker is handled the same way as for web load times.
                if (connTimes.get(i) == -1) {
                    apSb.append("AP关联耗时").append(" --").append("<br>");
                    continue;
                }
                apSb.append("AP关联耗时").append(connTimes.get(i)).append("ms<br>");
            }
            apConnDescHtml = apSb.toString();

        }

        if (resultDo.getInternetSpeedTestResult() != null) {
            InternetSpeedTestResult internetSpeedTestResult = resultDo.getInternetSpeedTestResult();
            StringBuilder sb = new StringBuilder();
            List<Speed> speedList = internetSpeedTestResult.getSpeeds();
            // The count here is the size of the speed list, not a stored test count.
            sb.append("测试次数：").append(speedList.size()).append("<br>");
            for (int i = 0; i < speedList.size(); i++) {
                sb.append("第").append(i + 1).append("次测试：<br>");
                Float upSpeed = speedList.get(i).getUpSpeed();
                Float downSpeed = speedList.get(i).getDownSpeed();
                // Internet speeds are appended as raw Float text (e.g. 12.5), while the LAN
                // section below rounds to two decimals.
                sb.append("上行").append(upSpeed == null || upSpeed < 0 ? NOT_SUPPORT : upSpeed).append("Mbps<br>");
                sb.append("下行").append(downSpeed == null || downSpeed < 0 ? NOT_SUPPORT : downSpeed).append("Mbps<br>");
            }

            internetDescHtml = sb.toString();
        }

        if (resultDo.getLanSpeedTestResult() != null) {
            LanSpeedTestResult lanSpeedTestResult = resultDo.getLanSpeedTestResult();
            StringBuilder sb = new StringBuilder();
            sb.append("目标地址：").append(lanSpeedTestResult.getAddr()).append("<br>");
            List<Speed> speedList = lanSpeedTestResult.getSpeeds();
            sb.append("测试次数：").append(speedList.size()).append("<br>");
            for (int i = 0; i < speedList.size(); i++) {
                sb.append("第").append(i + 1).append("次测试：<br>");
                Float upSpeed = speedList.get(i).getUpSpeed();
                Float downSpeed = speedList.get(i).getDownSpeed();
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                sb.append("上行").append(upSpeed == null || upSpeed < 0 ? NOT_SUPPORT : String.format("%.2f", upSpeed)).append("Mbps<br>");
                sb.append("下行").append(downSpeed == null || downSpeed < 0 ? NOT_SUPPORT : String.format("%.2f", downSpeed)).append("Mbps<br>");
            }

            lanDescHtml = sb.toString();
        }


        // The row order is fixed; index and name are inserted into the heading as given.
        return "    <div class='p-padding'>\n" +
                "        <h5>■ 测试点" + index + ": " + name + "</h5>\n" +
                "        <table>\n" +
                "            <thead>\n" +
                "            <tr>\n" +
                "                <td width='180px'>测试项</td>\n" +
                "                <td width='540px'>测试详情</td>\n" +
                "            </tr>\n" +
                "            </thead>\n" +
                "            <tbody>\n" +
                "            <tr>\n" +
                "                <td>ping测试</td>\n" +
                "                <td>\n" +
                pingDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>信号强度测试</td>\n" +
                "                <td>\n" +
                rssiDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>同频干扰测试</td>\n" +
                "                <td>\n" +
                cciDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>邻频干扰测试</td>\n" +
                "                <td>\n" +
                aciDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>网页连通性测试</td>\n" +
                "                <td>\n" +
                webConnDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>AP关联性测试</td>\n" +
                "                <td>\n" +
                apConnDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>互联网测试</td>\n" +
                "                <td>\n" +
                internetDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>局域网测试</td>\n" +
                "                <td>\n" +
                lanDescHtml +
                "                </td>\n" +
                "            </tr>\n" +
                "            </tbody>\n" +
                "        </table>\n" +
                "    </div><div class='blank'></div>";


    }


    /**
     * Appends ping delay lines to the given builder and returns it. It prefers the detailed
     * pingResults, grouped into rounds by id, and falls back to the flat delays list only when
     * pingResults is null or empty.
     */
    protected static StringBuilder getPingDelayBuilder(StringBuilder stringBuilder, PingTestResult pingTestResult) {
        if (pingTestResult == null) {
            return stringBuilder;
        }

        if (pingTestResult.getPingResults() != null && !pingTestResult.getPingResults().isEmpty()) {
            // Round numbering follows the iteration order of the map returned by the merge.
            Map<String, List<PingResult>> resultMap = CheckMergeDataUtil.mergePingResultById(pingTestResult.getPingResults());
            int index = 1;
            for(String id : resultMap.keySet()) {
                List<PingResult> results = resultMap.get(id);
                // index grows only for non-empty groups, so round numbers stay consecutive even
                // when a group is skipped.
                if(results != null && !results.isEmpty()) {
                    stringBuilder.append("第").append(index).append("轮测试：<br>");
                    int childIndex = 0;
                    PingResult result;
                    while (childIndex < results.size()) {
                        result = results.get(childIndex);
                        Float delay = result.getRtt();
                        // An rtt of -1 prints "--"; otherwise it is rounded to two decimals, e.g.
                        // 12.345 gives "12.35ms". The pre-increment makes labels 1-based, such as
                        // "2-1" for the first ping of round two.
                        String delayText = delay == -1 ? "--" : String.format("%.2f", delay) + "ms";
                        stringBuilder.append(index).append("-").append(++childIndex).append("：").append(delayText).append("<br>");
                    }

                    index++;
                }
            }
        } else {
            // Each delay becomes one round line, e.g. 20 gives "第1轮测试：20ms".
            List<Integer> delays = pingTestResult.getDelays();
            if (delays != null && !delays.isEmpty()) {
                int index = 1;
                for (Integer delay : delays) {
                    stringBuilder.append("第").append(index).append("轮测试：").append(delay).append("ms").append("<br>");
                    index++;
                }
            }
        }

        return stringBuilder;
    }


    /**
     * Counts six test kinds and how many passed; the internet and LAN speed results are not
     * counted. Ping counts only when detailed pingResults exist. For example, rssi passing, aci
     * failing and cci passing give "2/3". With nothing counted, the result is an empty string
     * rather than "0/0".
     */
    protected static String getItemPassedRate(TestResultDo resultDo) {
        int testCount = 0;
        int passedCount = 0;
        PingTestResult pingTestResult = resultDo.getPingTestResult();
        if (pingTestResult != null && pingTestResult.getPingResults() != null && !pingTestResult.getPingResults().isEmpty()) {
            testCount++;
            if (pingTestResult.getPingPass()) {
                passedCount++;
            }
        }
        RssiTestResult rssiTestResult = resultDo.getRssiTestResult();
        if (rssiTestResult != null) {
            testCount++;
            if (rssiTestResult.getRssiPass()) {
                passedCount++;
            }
        }
        AciTestResult aciTestResult = resultDo.getAciTestResult();
        if (aciTestResult != null) {
            testCount++;
            if (aciTestResult.getAciPass()) {
                passedCount++;
            }
        }
        CciTestResult cciTestResult = resultDo.getCciTestResult();
        if (cciTestResult != null) {
            testCount++;
            if (cciTestResult.getCciPass()) {
                passedCount++;
            }
        }
        ApConnTestResult apConnTestResult = resultDo.getApConnTestResult();
        if (apConnTestResult != null) {
            testCount++;
            if (apConnTestResult.getApConnPass()) {
                passedCount++;
            }
        }
        WebConnTestResult webConnTestResult = resultDo.getWebConnTestResult();
        if (webConnTestResult != null) {
            testCount++;
            if (webConnTestResult.getWebConnPass()) {
                passedCount++;
            }
        }

        if (testCount == 0) {
            return "";
        }

        return passedCount + "/" + testCount;
    }

    /**
     * Channels up to 13 are labelled 2.4G and any higher channel 5G, e.g. 6 gives "2.4G" and 36
     * gives "5G".
     */
    protected static String getBandFromChannel(int channel) {
        return channel <= 13 ? "2.4G" : "5G";
    }

    /**
     * With maxAp 5: up to 5 signals give "轻微", 6 to 10 give "较大", and 11 or more give "严重".
     */
    protected static String getInterferenceLevel(int maxAp, int remoteAp) {
        return remoteAp <= maxAp ? "轻微" : (remoteAp <= maxAp * 2 ? "较大" : "严重");
    }
}
