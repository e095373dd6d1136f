/*
 * Filters Wi-Fi scan results against the connected network for interference charts and summaries.
 * Co-channel means the same frequency as the connection. Adjacent-channel means a different
 * frequency; the summary also requires the same band. Both kinds drop APs at or below a configured
 * level, except that the chart lists keep entries whose SSID matches the connection. The chart
 * lists wrap results in checked ChartWifiInfo entries with palette colors indexed modulo 30. The
 * summaries report the AP count, the configured maximum, the average level and a value looked up
 * by the connection's frequency.
 */
package com.jaltatia.engineering.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.componentService.entity.InterferTestResult;
import com.jaltatia.componentService.entity.MyScanResult;
import com.jaltatia.componentService.entity.TestingConfig;
import com.jaltatia.engineering.entity.ChartWifiInfo;

import java.util.ArrayList;
import java.util.List;

public class InterferTestUtil {

    /**
     * Keeps results whose band matches the connected band. The connected band is worked out again
     * on each iteration.
     */
    public static List<MyScanResult> getSameStateResult(List<MyScanResult> scanResults, WifiInfo connectInfo) {
        List<MyScanResult> results = new ArrayList<>();
        if (!scanResults.isEmpty()) {
            for (MyScanResult scanResult : scanResults) {
                if (WifiUtil.getWifiSignalBand(scanResult.frequency) == WifiUtil.getWifiSignalBand(connectInfo.getFrequency())) {
                    results.add(scanResult);
                }
            }
        }
        return results;
    }

    public static List<ChartWifiInfo> getSameChannelList(List<MyScanResult> scanResults, WifiInfo connectInfo, int cciMinVal) {
        // WifiInfo returns the SSID in double quotes, which are stripped here when present.
        String connectWifiName = WifiUtil.removeDoubleQuotes(connectInfo.getSSID());
        List<ChartWifiInfo> list = new ArrayList<>();
        if (!scanResults.isEmpty()) {
            int color = 0;
            // Null entries are skipped. A matching SSID keeps an entry even when its level is at
            // or below cciMinVal, so the connected network is always charted. The color index
            // advances only for added entries.
            for (MyScanResult scanResult : scanResults) {
                if (scanResult != null) {
                    if (scanResult.frequency == connectInfo.getFrequency()
                            && (scanResult.level > cciMinVal || scanResult.SSID.equals(connectWifiName))) {
                        ChartWifiInfo chartWifiInfo = new ChartWifiInfo(scanResult);
                        chartWifiInfo.setColor(Constants.CHART_COLORS[color % 30]);
                        chartWifiInfo.setChecked(true);
                        list.add(chartWifiInfo);
                        color++;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Starts at -100, so an empty list, or one where every level is at or below -100, returns
     * -100.
     */
    public static int getMaxVal(List<ChartWifiInfo> sameChannelList) {
        int maxLevel = -100;
        if (!sameChannelList.isEmpty()) {
            for (ChartWifiInfo info : sameChannelList) {
                if (info.getScanResult().level > maxLevel) {
                    maxLevel = info.getScanResult().level;
                }
            }
        }
        return maxLevel;
    }

    public static List<ChartWifiInfo> getNotSameChannelList(List<MyScanResult> scanResults, WifiInfo connectInfo,
                                                            int aciMinVal, int connectWifiColor) {
        String connectWifiName = WifiUtil.removeDoubleQuotes(connectInfo.getSSID());
        List<ChartWifiInfo> list = new ArrayList<>();
        if (!scanResults.isEmpty()) {
            int color = 0;
            // Entries with the connected SSID get connectWifiColor at any frequency. Other entries
            // need a different frequency and a level above aciMinVal, and there is no band check
            // here. The palette index also advances for connected entries, so palette colors skip
            // those positions.
            for (MyScanResult scanResult : scanResults) {
                if (scanResult.SSID.equals(connectWifiName)) {
                    ChartWifiInfo chartWifiInfo = new ChartWifiInfo(scanResult);
                    chartWifiInfo.setColor(connectWifiColor);
                    chartWifiInfo.setChecked(true);
                    list.add(chartWifiInfo);
                } else if (scanResult.frequency != connectInfo.getFrequency() && scanResult.level > aciMinVal) {
                    ChartWifiInfo chartWifiInfo = new ChartWifiInfo(scanResult);
                    chartWifiInfo.setColor(Constants.CHART_COLORS[color % 30]);
                    chartWifiInfo.setChecked(true);
                    list.add(chartWifiInfo);
                } else {
                    continue;
                }
                color++;
            }
        }
        return list;
    }

    /**
     * Counts APs on the connected frequency with a level above cciMinVal. The average uses integer
     * division, so -60 and -71 give -131/2 = -65; with no matches it is 0.
     */
    public static InterferTestResult getSameChannelResult(List<ScanResult> scanResults, WifiInfo connectInfo,
                                                          TestingConfig testingConfig) {
        int cciMinVal = testingConfig.getCciMinVal();
        int totalPower = 0;
        int totalAP = 0;
        int avePower;
        Integer maxAP = testingConfig.getCciMaxAp();
        if (!scanResults.isEmpty()) {
            for (ScanResult result : scanResults) {
                if (result.frequency == connectInfo.getFrequency() && result.level > cciMinVal) {
                    totalAP++;
                    totalPower = totalPower + result.level;
                }
            }
        }
        if (totalAP > 0) {
            avePower = totalPower / totalAP;
        } else {
            avePower = 0;
        }
        // The band decides which map is used to look up the connection's frequency.
        if (WifiUtil.is2g(connectInfo.getFrequency())) {
            return new InterferTestResult(totalAP, maxAP, avePower,
                    Constants.MAP_2G.get(connectInfo.getFrequency()));
        } else {
            return new InterferTestResult(totalAP, maxAP, avePower,
                    Constants.MAP_5G.get(connectInfo.getFrequency()));
        }

    }

    /**
     * Like getSameChannelResult, but counts APs in the same band on a different frequency with a
     * level above aciMinVal, and passes the configured ACI maximum through.
     */
    public static InterferTestResult getNotSameChannelResult(List<ScanResult> scanResults, WifiInfo connectInfo
            , TestingConfig testingConfig) {
        int aciMinVal = testingConfig.getAciMinVal();
        int totalPower = 0;
        int totalAP = 0;
        int avePower;
        Integer maxAP = testingConfig.getAciMaxAp();
        if (scanResults.size() > 0)
            for (ScanResult result : scanResults) {
                if (WifiUtil.getWifiSignalBand(result.frequency) == WifiUtil.getWifiSignalBand(connectInfo.getFrequency())) {
                    if (result.frequency != connectInfo.getFrequency() && result.level > aciMinVal) {
                        totalAP++;
                        totalPower = totalPower + result.level;
                    }
                }
            }
        if (totalAP > 0) {
            avePower = totalPower / totalAP;
        } else {
            avePower = 0;
        }
        if (WifiUtil.is2g(connectInfo.getFrequency())) {
            return new InterferTestResult(totalAP, maxAP, avePower,
                    Constants.MAP_2G.get(connectInfo.getFrequency()));
        } else {
            return new InterferTestResult(totalAP, maxAP, avePower,
                    Constants.MAP_5G.get(connectInfo.getFrequency()));
        }
    }

}
