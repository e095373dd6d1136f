/*
 * Collects the measurements of one acceptance test run on a Wi-Fi connection: ping samples, signal
 * strengths, interference counts, web and AP connection times and speed samples. It holds them
 * with the AcceptanceConfig that supplies the thresholds and says which checks are enabled. Each
 * check method judges one kind of measurement, most of them by requiring more than 75% of the
 * samples to meet a limit. isCheckPass combines the enabled checks in the same way and is the only
 * method that replaces a null config with a default. The two speed checks are not part of
 * isCheckPass.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.PingTestResult;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceCheckResult {
    /**
     * Supplies limits as strings and an enable flag for each check; it may be null until
     * isCheckPass assigns a default.
     */
    private AcceptanceConfig config;
    // 连接SSID
    private String ssid;
    // 连接AP的bssid
    private String bssid;
    // 信道
    private Integer channel;
    // 开始测试时间戳（后面都是这次检测的相关数据）
    private Long ts;
/******** Ping数据*****************************************************************************/
    // ping地址：域名like google.com 或IP like 192.168.0.1
    private String pingAddress;
    // Ping数据列表
    private List<PingResult> pingResArray = new ArrayList<>();
    // Ping测试结果
    private PingTestResult pingTestResult = null;
/******** 信号强度 ****************************************************************************/
    // 信号强度数组
    private List<Integer> rssiArray = new ArrayList<>();
/******** 同频干扰 ****************************************************************************/
    // 同频干扰个数
    private Integer sameFrequencyInterferenceNum;
    // 同频信号强度均值
    private String avgSameFrequencyInterferenceRssi;
/******** 邻频干扰 ****************************************************************************/
    // 邻频干扰个数
    private Integer neighborFrequencyInterferenceNum;
    // 邻频信号强度均值
    private String avgNeighborFrequencyInterferenceRssi;
/******** Web连接能力 ****************************************************************************/
    // web测试地址：域名like google.com
    private String webAddress;
    // Web测试数据数组（单位毫秒）
    private List<Integer> webLoadingTimeArray = new ArrayList<>();
/******** AP连接能力 ****************************************************************************/
    // AP测试mac地址
    private String apMac;
    /**
     * Samples compared with apConnectivityDelayLimit in isApConnCheckPass; entries of 0 or below
     * count as failures.
     */
    private List<Integer> connectApTimeArray = new ArrayList<>();
/******** 外网能力 ****************************************************************************/
    // 上传速率数组（单位Mbps）
    private List<Float> internetUploadSpeeds = new ArrayList<>();
    // 下载速率数组（单位Mbps）
    private List<Float> internetdownloadSpeeds = new ArrayList<>();
/******** 内网能力 ****************************************************************************/
    // Sunflower测试服务器地址
    private String serverAddress;
    // 上传速率数组（单位Mbps）
    private List<Float> lanUploadSpeeds = new ArrayList<>();
    // 下载速率数组（单位Mbps）
    private List<Float> lanDownloadSpeeds = new ArrayList<>();

    /**
     * Leaves every list empty and every other field null, config included.
     */
    public AcceptanceCheckResult(){}

    /**
     * Stores each argument as given, so a null list passed here replaces the empty default; the
     * checks that test for null then return false.
     */
    public AcceptanceCheckResult(String ssid, String bssid, Integer channel, Long ts, String pingAddress,List<PingResult> pingResArray, List<Integer> rssiArray, Integer sameFrequencyInterferenceNum, String avgSameFrequencyInterferenceRssi, Integer neighborFrequencyInterferenceNum, String avgNeighborFrequencyInterferenceRssi, String webAddress, List<Integer> webLoadingTimeArray, String apMac, List<Integer> connectApTimeArray, List<Float> internetUploadSpeeds, List<Float> internetdownloadSpeeds, String serverAddress, List<Float> lanUploadSpeeds, List<Float> lanDownloadSpeeds, AcceptanceConfig config) {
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

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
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

    public Integer getSameFrequencyInterferenceNum() {
        return sameFrequencyInterferenceNum;
    }

    public void setSameFrequencyInterferenceNum(Integer sameFrequencyInterferenceNum) {
        this.sameFrequencyInterferenceNum = sameFrequencyInterferenceNum;
    }

    public Integer getNeighborFrequencyInterferenceNum() {
        return neighborFrequencyInterferenceNum;
    }

    public void setNeighborFrequencyInterferenceNum(Integer neighborFrequencyInterferenceNum) {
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

    public List<Integer> getWebLoadingTimeArray() {
        return webLoadingTimeArray;
    }

    public void setWebLoadingTimeArray(List<Integer> webLoadingTimeArray) {
        this.webLoadingTimeArray = webLoadingTimeArray;
    }

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public List<Integer> getConnectApTimeArray() {
        return connectApTimeArray;
    }

    public void setConnectApTimeArray(List<Integer> connectApTimeArray) {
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

    /**
     * Stored beside the raw ping samples; none of the check methods in this class read it.
     */
    public PingTestResult getPingTestResult() {
        return pingTestResult;
    }

    public void setPingTestResult(PingTestResult pingTestResult) {
        this.pingTestResult = pingTestResult;
    }

    /**
     * Null or empty input fails, and null samples fail while still counting in the denominator.
     * Example: samples -60, -70, -75 and -90 give 3/4 = 0.75, which is not above 0.75, so the
     * check fails; all four would have to reach -80.
     */
    public boolean isRssiCheckPass() {
        if (this.rssiArray == null || this.rssiArray.isEmpty()) {
            return false;
        }
        // 统计满足信号强度阈值的条目占比
        float passNum = 0;
        for (Integer rssi : rssiArray) {
            // The threshold is inclusive, so a sample of exactly -80 passes.
            if (rssi != null && rssi >= -80) {
                passNum += 1f;
            }
        }
        return passNum / rssiArray.size() > 0.75;
    }

    /**
     * Requires a non-null pingResArray; isCheckPass tests for that before calling. Samples are
     * read in groups of 4, and samples after the last full group are ignored. With fewer than 4
     * samples totalNum is 0, 0/0 gives NaN, and the comparison returns false.
     */
    public boolean isPingCheckPass() {
        if (pingResArray.isEmpty()) {
            return false;
        }
        // 每4次ping为一组，组内任一次失败或至少3次超过80ms则该组不通过
        int totalNum = pingResArray.size() / 4;
        // Every group starts as passing, and one is subtracted for each group that fails. Example:
        // 20 samples make 5 groups, and one failed group gives 4/5 = 0.8, which passes; with 4
        // groups a single failure gives 0.75, which fails.
        float passNum = totalNum;
        for (int i = 0; i < totalNum; i++) {
            int missNum = 0;
            for (int j = 0; j < 4; j++) {
                int index = i * 4 + j;
                if (index > pingResArray.size()) {
                    break;
                }
                PingResult pingRes = pingResArray.get(index);
                // An unsuccessful ping fails the group at once and stops reading it, so a group is
                // never subtracted twice.
                if (!pingRes.getSuccess()) {
                    passNum -= 1f;
                    break;
                }
                // An RTT above 80 counts as a miss and the third miss fails the group, so a group
                // with two slow but successful pings still passes.
                if (pingRes.getRtt() > 80) {
                    missNum++;
                    if (missNum >= 3) {
                        passNum -= 1f;
                        break;
                    }
                }
            }
        }
        // Divides by the number of groups, not by the number of samples, so every group of four
        // weighs the same.
        return (passNum / (float)totalNum) > 0.75;
    }

    public boolean isInternetSpeedCheckPass() {
        // TODO: 检测外网速率
        return true;
    }

    public boolean isLanSpeedCheckPass() {
        // TODO: 检测内网速率
        return true;
    }

    public boolean isSameFrequencyInterferenceCheckPass() {
        // The limit is parsed from the config string, and an unparsable limit or a missing count
        // fails the check. Example: a count of 3 with limit "3" passes and a count of 4 fails.
        // Needs a non-null config.
        Integer sameInterferenceLimit = TransformUtil.stringSafe2Int(config.sameInterferenceLimit);
        return sameInterferenceLimit != null && sameFrequencyInterferenceNum != null && sameFrequencyInterferenceNum <= sameInterferenceLimit;
    }

    /**
     * Same rule as the same-frequency check, applied to the neighbor count and its limit.
     */
    public boolean isNeighborFrequencyInterferenceCheckPass() {
        Integer neighborInterferenceLimit = TransformUtil.stringSafe2Int(config.neighborInterferenceLimit);
        return neighborInterferenceLimit != null && neighborFrequencyInterferenceNum != null && neighborFrequencyInterferenceNum <= neighborInterferenceLimit;
    }

    public boolean isWebConnCheckPass() {
        if (webLoadingTimeArray == null || webLoadingTimeArray.isEmpty()) {
            return false;
        }
        // The limit comes from config as a string and the check fails if it does not parse; config
        // must be non-null here.
        Long webConnectivityDelayLimit = TransformUtil.stringSafe2Long(config.webConnectivityDelayLimit);
        if (webConnectivityDelayLimit == null) {
            return false;
        }
        // 统计满足Web连接阈值的条目占比
        float passNum = 0f;
        // Samples of 0 or below fail but still count in the denominator. Example: times 120, 300,
        // 0 and 90 with limit 200 give 2/4 = 0.5, so the check fails.
        for (Integer time : webLoadingTimeArray) {
            if (time > 0) {
                if (time <= webConnectivityDelayLimit) {
                    passNum += 1f;
                }
            }
        }
        return passNum / webLoadingTimeArray.size() > 0.75;
    }

    /**
     * Works like isWebConnCheckPass on the AP connection times: more than 75% of all samples must
     * be above 0 and within apConnectivityDelayLimit.
     */
    public boolean isApConnCheckPass() {
        if (connectApTimeArray == null || connectApTimeArray.isEmpty()) {
            return false;
        }
        Long apConnectivityDelayLimit = TransformUtil.stringSafe2Long(config.apConnectivityDelayLimit);
        if (apConnectivityDelayLimit == null) {
            return false;
        }
        // 统计满足AP连接阈值的条目占比
        float passNum = 0f;
        for (Integer time : connectApTimeArray) {
            if (time > 0) {
                if (time <= apConnectivityDelayLimit) {
                    passNum += 1f;
                }
            }
        }
        return passNum / connectApTimeArray.size() > 0.75;
    }

    /**
     * Counts each enabled check in sum and each passing one in target, then requires target/sum
     * above 0.75. Ping only counts when samples exist, so an enabled ping check with no data
     * neither passes nor fails the run.
     */
    public Boolean isCheckPass() {
        // Supplying a default here lets the interference, web and AP checks below read their
        // limits without a null config.
        if (config == null) {
            config = new AcceptanceConfig();
        }
        float sum = 0;
        float target = 0;
        if (config.pingStatue && pingResArray != null && !pingResArray.isEmpty()) {
            sum ++;
            if (isPingCheckPass()) {
                target++;
            }
        }
        if (config.rssiStatue) {
            sum ++;
            if (isRssiCheckPass()) {
                target++;
            }
        }
        if (config.sameInterferenceStatue) {
            sum ++;
            if (isSameFrequencyInterferenceCheckPass()) {
                target++;
            }
        }
        if (config.neighborInterferenceStatue) {
            sum ++;
            if (isNeighborFrequencyInterferenceCheckPass()) {
                target++;
            }
        }
        if (config.webConnectivityStatue) {
            sum ++;
            if (isWebConnCheckPass()) {
                target++;
            }
        }
        if (config.apConnectivityStatue) {
            sum ++;
            if (isApConnCheckPass()) {
                target++;
            }
        }
        // A run with no counted checks passes. Example: 4 counted checks with 3 passing give 0.75
        // and fail, while 5 with 4 passing give 0.8 and pass.
        return sum == 0 || target / sum > 0.75;
    }

}
