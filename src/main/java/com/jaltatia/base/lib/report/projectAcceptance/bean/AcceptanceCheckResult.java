/*
 * Collects the raw measurements of one acceptance run and turns them into pass or fail verdicts;
 * the run is identified by ssid, bssid and channel, and the measurements are ping results, RSSI
 * samples, interference counts, web and AP connection times, and speed lists. Each isXxxCheckPass
 * method reads its own data, plus a limit parsed from the attached AcceptanceConfig where one
 * applies. isCheckPass combines the items that the config switches on into one overall verdict.
 * The config must be set through the full constructor or setConfig before isCheckPass or any
 * limit-reading check runs, because those methods dereference it without a null check. Lists are
 * held by reference, so callers can fill them through the getters after construction.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.lib.report.util.InnerUtil;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceCheckResult {

    private String ssid;
    private String bssid;
    private int channel;
    private Long ts;

    private String pingAddress;
    /**
     * Starts as an empty list so the verdict methods can call isEmpty on an object built with the
     * empty constructor; the full constructor and the setters replace it with the caller's list.
     */
    private List<PingResult> pingResArray = new ArrayList<>();

    private List<Integer> rssiArray = new ArrayList<>();

    /**
     * Compared, limit included, against sameInterferenceLimit and neighborInterferenceLimit parsed
     * from the config.
     */
    private int sameFrequencyInterferenceNum;
    private int neighborFrequencyInterferenceNum;
    //信道干扰平均rssi
    private String avgSameFrequencyInterferenceRssi;
    private String avgNeighborFrequencyInterferenceRssi;

    private String webAddress;
    /**
     * isWebConnCheckPass counts entries at or below zero as failures and compares the rest against
     * webConnectivityDelayLimit in the same unit.
     */
    private List<Long> webLoadingTimeArray = new ArrayList<>();
    private String apMac;
    /**
     * Checked the same way as webLoadingTimeArray, against apConnectivityDelayLimit.
     */
    private List<Long> connectApTimeArray = new ArrayList<>();

    private List<Float> internetUploadSpeeds = new ArrayList<>();
    private List<Float> internetdownloadSpeeds = new ArrayList<>();
    private String serverAddress;
    private List<Float> lanUploadSpeeds = new ArrayList<>();
    private List<Float> lanDownloadSpeeds = new ArrayList<>();

    /**
     * Stays null until setPingTestResult is called; neither constructor nor any verdict method
     * here fills it.
     */
    private PingTestResult pingTestResult = null;
    private AcceptanceConfig config;

    public AcceptanceCheckResult() {
    }

    /**
     * The interference parameters come in a different order from the fields: the same-frequency
     * count and average come first, then the neighbor count and average. Every list is stored by
     * reference, not copied, and pingTestResult is left null.
     */
    public AcceptanceCheckResult(String ssid, String bssid, int channel, Long ts,
                                 String pingAddress, List<PingResult> pingResArray, List<Integer> rssiArray,
                                 int sameFrequencyInterferenceNum, String avgSameFrequencyInterferenceRssi,
                                 int neighborFrequencyInterferenceNum, String avgNeighborFrequencyInterferenceRssi,
                                 String webAddress, List<Long> webLoadingTimeArray,
                                 String apMac, List<Long> connectApTimeArray,
                                 List<Float> internetUploadSpeeds, List<Float> internetdownloadSpeeds,
                                 String serverAddress, List<Float> lanUploadSpeeds, List<Float> lanDownloadSpeeds,
                                 AcceptanceConfig config) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.channel = channel;
        this.ts = ts;

        this.pingAddress = pingAddress;
        this.pingResArray = pingResArray;
        this.rssiArray = rssiArray;

        this.sameFrequencyInterferenceNum = sameFrequencyInterferenceNum;
        this.avgSameFrequencyInterferenceRssi = avgSameFrequencyInterferenceRssi;
        this.neighborFrequencyInterferenceNum = neighborFrequencyInterferenceNum;
        this.avgNeighborFrequencyInterferenceRssi = avgNeighborFrequencyInterferenceRssi;

        this.webAddress = webAddress;
        this.webLoadingTimeArray = webLoadingTimeArray;
        this.apMac = apMac;
        this.connectApTimeArray = connectApTimeArray;

        this.internetUploadSpeeds = internetUploadSpeeds;
        this.internetdownloadSpeeds = internetdownloadSpeeds;
        this.serverAddress = serverAddress;
        this.lanUploadSpeeds = lanUploadSpeeds;
        this.lanDownloadSpeeds = lanDownloadSpeeds;

        this.config = config;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public String getPingAddress() {
        return pingAddress;
    }

    public void setPingAddress(String pingAddress) {
        this.pingAddress = pingAddress;
    }

    public List<PingResult> getPingResArray() {
        return pingResArray;
    }

    public void setPingResArray(List<PingResult> pingResArray) {
        this.pingResArray = pingResArray;
    }

    public List<Integer> getRssiArray() {
        return rssiArray;
    }

    public void setRssiArray(List<Integer> rssiArray) {
        this.rssiArray = rssiArray;
    }

    public int getSameFrequencyInterferenceNum() {
        return sameFrequencyInterferenceNum;
    }

    public void setSameFrequencyInterferenceNum(int sameFrequencyInterferenceNum) {
        this.sameFrequencyInterferenceNum = sameFrequencyInterferenceNum;
    }

    public int getNeighborFrequencyInterferenceNum() {
        return neighborFrequencyInterferenceNum;
    }

    public void setNeighborFrequencyInterferenceNum(int neighborFrequencyInterferenceNum) {
        this.neighborFrequencyInterferenceNum = neighborFrequencyInterferenceNum;
    }

    public String getAvgSameFrequencyInterferenceRssi() {
        return avgSameFrequencyInterferenceRssi;
    }

    public void setAvgSameFrequencyInterferenceRssi(String avgSameFrequencyInterferenceRssi) {
        this.avgSameFrequencyInterferenceRssi = avgSameFrequencyInterferenceRssi;
    }

    public String getAvgNeighborFrequencyInterferenceRssi() {
        return avgNeighborFrequencyInterferenceRssi;
    }

    public void setAvgNeighborFrequencyInterferenceRssi(String avgNeighborFrequencyInterferenceRssi) {
        this.avgNeighborFrequencyInterferenceRssi = avgNeighborFrequencyInterferenceRssi;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    public List<Long> getWebLoadingTimeArray() {
        return webLoadingTimeArray;
    }

    public void setWebLoadingTimeArray(List<Long> webLoadingTimeArray) {
        this.webLoadingTimeArray = webLoadingTimeArray;
    }

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public List<Long> getConnectApTimeArray() {
        return connectApTimeArray;
    }

    public void setConnectApTimeArray(List<Long> connectApTimeArray) {
        this.connectApTimeArray = connectApTimeArray;
    }

    public List<Float> getInternetUploadSpeeds() {
        return internetUploadSpeeds;
    }

    public void setInternetUploadSpeeds(List<Float> internetUploadSpeeds) {
        this.internetUploadSpeeds = internetUploadSpeeds;
    }

    public List<Float> getInternetdownloadSpeeds() {
        return internetdownloadSpeeds;
    }

    public void setInternetdownloadSpeeds(List<Float> internetdownloadSpeeds) {
        this.internetdownloadSpeeds = internetdownloadSpeeds;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public List<Float> getLanUploadSpeeds() {
        return lanUploadSpeeds;
    }

    public void setLanUploadSpeeds(List<Float> lanUploadSpeeds) {
        this.lanUploadSpeeds = lanUploadSpeeds;
    }

    public List<Float> getLanDownloadSpeeds() {
        return lanDownloadSpeeds;
    }

    public void setLanDownloadSpeeds(List<Float> lanDownloadSpeeds) {
        this.lanDownloadSpeeds = lanDownloadSpeeds;
    }

    public AcceptanceConfig getConfig() {
        return config;
    }

    public void setConfig(AcceptanceConfig config) {
        this.config = config;
    }

    public PingTestResult getPingTestResult() {
        return pingTestResult;
    }

    public void setPingTestResult(PingTestResult pingTestResult) {
        this.pingTestResult = pingTestResult;
    }

    /**
     * The -80 limit is fixed here and not read from the config. With 4 samples and 3 good, the
     * ratio is exactly 0.75 and fails; with 5 samples and 4 good, it is 0.8 and passes. An empty
     * list fails.
     */
    public boolean isRssiCheckPass() {
        // 默认阈值：rssi 不小于 -80，符合率大于 75%
        if (rssiArray.isEmpty()) {
            return false;
        }
        // Held as a float so the division below is floating-point rather than integer.
        float successNum = 0;
        for (Integer rssi : rssiArray) {
            if (rssi >= -80) {
                successNum++;
            }
        }
        return successNum / rssiArray.size() > 0.75;
    }

    /**
     * Splits the results into consecutive groups of four and ignores any remainder, so 10 results
     * give 2 groups and the last 2 results are never read. Each group starts as passed and is
     * struck off at its first unsuccessful ping, or when the third ping with an rtt above 80 is
     * reached. With fewer than four results there are no groups, 0/0 yields NaN, and the
     * comparison returns false.
     */
    public boolean isPingCheckPass() {
        // 每 4 次 ping 为一组，组通过率大于 75%
        if (pingResArray == null || pingResArray.isEmpty()) {
            return false;
        }

        int segNum = pingResArray.size() / 4;
        // Starts at the full group count and is decremented once for each failed group.
        float passedSegNum = segNum;
        for (int i = 0; i < segNum; i++) {
            int segFailNum = 0;
            for (int j = 0; j < 4; j++) {
                if (i * 4 + j > pingResArray.size()) {
                    break;
                }
                // Because of short-circuiting, a failed ping ends the group without touching
                // segFailNum, and the counter only grows for successful pings whose rtt exceeds
                // 80. Rtts 100, 100, 100, 10 fail the group at the third ping; 100, 100, 10, 10
                // pass it.
                if (!pingResArray.get(i * 4 + j).getSuccess() ||
                        (pingResArray.get(i * 4 + j).getRtt() > 80 && ++segFailNum >= 3)) {
                    passedSegNum--;
                    break;
                }
            }
        }
        // With 3 groups and one failure the rate is 2/3 and the check fails; with 5 groups and one
        // failure it is 0.8 and the check passes.
        float passRate = (passedSegNum) / segNum;

        return passRate > 0.75;
    }

    /**
     * Parses the limit from the config on every call. If stringSafe2Int yields null, the item
     * fails instead of throwing.
     */
    public boolean isSameFrequencyInterferenceCheckPass() {
        Integer sameInterferenceLimit =
                InnerUtil.stringSafe2Int(config.sameInterferenceLimit);
        if (sameInterferenceLimit == null) {
            return false;
        }
        return sameFrequencyInterferenceNum <= sameInterferenceLimit;
    }

    /**
     * Same rule as the same-frequency check, applied to neighborFrequencyInterferenceNum and
     * neighborInterferenceLimit.
     */
    public boolean isNeighborFrequencyInterferenceCheckPass() {
        Integer neighborInterferenceLimit =
                InnerUtil.stringSafe2Int(config.neighborInterferenceLimit);
        if (neighborInterferenceLimit == null) {
            return false;
        }
        return neighborFrequencyInterferenceNum <= neighborInterferenceLimit;
    }

    /**
     * Passes only with a non-empty list, a limit that stringSafe2Long does not return as null, and
     * strictly more than three quarters of the entries between 1 and the limit inclusive. With
     * limit 6000, a load of 6000 counts as good and a load of 0 counts as bad.
     */
    public boolean isWebConnCheckPass() {
        // 默认阈值：响应时间不超过 6000ms，报告符合率大于 75%
        if (webLoadingTimeArray.isEmpty()) {
            return false;
        }
        Long webLoadingTimeLimite =
                InnerUtil.stringSafe2Long(config.webConnectivityDelayLimit);
        if (webLoadingTimeLimite == null) {
            return false;
        }
        float successNum = 0;
        for (Long loadingTime : webLoadingTimeArray) {
            if (loadingTime > 0 && loadingTime <= webLoadingTimeLimite) {
                successNum++;
            }
        }
        return successNum / webLoadingTimeArray.size() > 0.75;
    }

    /**
     * Same rule as isWebConnCheckPass, applied to connectApTimeArray and apConnectivityDelayLimit.
     */
    public boolean isApConnCheckPass() {
        // 默认阈值：响应时间不超过 5000ms，报告符合率大于 75%
        if (connectApTimeArray.isEmpty()) {
            return false;
        }
        Long apLoadingTimeLimite =
                InnerUtil.stringSafe2Long(config.apConnectivityDelayLimit);
        if (apLoadingTimeLimite == null) {
            return false;
        }
        float successNum = 0;
        for (Long connectTime : connectApTimeArray) {
            if (connectTime > 0 && connectTime <= apLoadingTimeLimite) {
                successNum++;
            }
        }
        return successNum / connectApTimeArray.size() > 0.75;
    }

    /**
     * Counts each item the config switches on and passes when strictly more than three quarters of
     * them pass, so with up to four enabled items every one must pass. The default config enables
     * ping, RSSI and web, and 2 of 3 gives 0.67 and fails. The speed checks are never counted.
     */
    public boolean isCheckPass() {
        float totalCheckItemNum = 0;
        float successItemNum = 0;
        // Ping is the only item that is left out when it has no data. Enabled RSSI, web and AP
        // items with empty lists still count, and they count as failures.
        if (config.pingStatue && (pingResArray != null && !pingResArray.isEmpty())) {
            totalCheckItemNum++;
            if (isPingCheckPass()) {
                successItemNum++;
            }
        }
        if (config.rssiStatue) {
            totalCheckItemNum++;
            if (isRssiCheckPass()) {
                successItemNum++;
            }
        }
        if (config.sameInterferenceStatue) {
            totalCheckItemNum++;
            if (isSameFrequencyInterferenceCheckPass()) {
                successItemNum++;
            }
        }
        if (config.neighborInterferenceStatue) {
            totalCheckItemNum++;
            if (isNeighborFrequencyInterferenceCheckPass()) {
                successItemNum++;
            }
        }
        if (config.webConnectivityStatue) {
            totalCheckItemNum++;
            if (isWebConnCheckPass()) {
                successItemNum++;
            }
        }
        if (config.apConnectivityStatue) {
            totalCheckItemNum++;
            if (isApConnCheckPass()) {
                successItemNum++;
            }
        }
        // 无检测项时直接通过，否则检测通过率需大于 75%
        return totalCheckItemNum == 0 || successItemNum / totalCheckItemNum > 0.75;
    }

    public boolean isInternetSpeedCheckPass() {
        return true;
    }

    public boolean isLanSpeedCheckPass() {
        return true;
    }

}
