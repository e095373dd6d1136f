/*
 * Holds the switches and parameters for each acceptance test as public fields that are read and
 * written directly: ping, signal strength, same- and neighbour-channel interference, web and AP
 * connectivity, and internet and LAN port speed. Each test pairs a boolean on/off flag with
 * string-typed counts, addresses and limits, so any numeric use must parse them first. The no-arg
 * constructor supplies the default profile, while the long constructor takes every value in field
 * declaration order.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import java.io.Serializable;

/**
 * 工程验收配置
 */
public class AcceptanceConfig implements Serializable {
    // ping配置
    public boolean pingStatue; //状态开关
    public String pingCount; //ping测试次数
    public String pingAddress; //ping测试地址

    // Rssi 配置
    public boolean rssiStatue; //状态开关
    public String rssiCount; //rssi测试次数

    // 同频干扰配置
    public boolean sameInterferenceStatue; //状态开关
    public String minSameInterferenceRssi; //最小同频干扰rssi
    public String sameInterferenceLimit; //同频干扰限制

    // 邻频干扰配置
    public boolean neighborInterferenceStatue; //状态开关
    public String minNeighborInterferenceRssi; //最小邻频干扰rssi
    public String neighborInterferenceLimit; //邻频干扰限制

    // web连通性测试配置
    public boolean webConnectivityStatue; //状态开关
    public String webConnectivityCount; //web连通性测试次数
    public String webConnectivityAddress; //web连通性测试地址
    public String webConnectivityDelayLimit; //web连通性时延限制

    // ap连通性测试配置
    public boolean apConnectivityStatue; //状态开关
    public String apConnectivityCount; //ap连通性测试次数
    public String apConnectivityDelayLimit; //ap连通性时延限制

    // internet接口速率配置
    public boolean internetSpeedStatue; //状态开关
    public String internetSpeedCount; //internet接口速率测试次数

    // lan接口速率配置
    public boolean lanSpeedStatue; //状态开关
    public String lanSpeedCount; //lan接口速率测试次数
    public String lanSpeedServerAddress; //服务器地址

    /**
     * Parameters follow the field declaration order exactly; because many adjacent arguments share
     * the type String, swapping two of them still compiles and silently mixes up settings.
     */
    public AcceptanceConfig(boolean pingStatue, String pingCount, String pingAddress, boolean rssiStatue, String rssiCount, boolean sameInterferenceStatue, String minSameInterferenceRssi, String sameInterferenceLimit, boolean neighborInterferenceStatue, String minNeighborInterferenceRssi, String neighborInterferenceLimit, boolean webConnectivityStatue, String webConnectivityCount, String webConnectivityAddress, String webConnectivityDelayLimit, boolean apConnectivityStatue, String apConnectivityCount, String apConnectivityDelayLimit, boolean internetSpeedStatue, String internetSpeedCount, boolean lanSpeedStatue, String lanSpeedCount, String lanSpeedServerAddress) {
        this.pingStatue = pingStatue;
        this.pingCount = pingCount;
        this.pingAddress = pingAddress;
        this.rssiStatue = rssiStatue;
        this.rssiCount = rssiCount;
        this.sameInterferenceStatue = sameInterferenceStatue;
        this.minSameInterferenceRssi = minSameInterferenceRssi;
        this.sameInterferenceLimit = sameInterferenceLimit;
        this.neighborInterferenceStatue = neighborInterferenceStatue;
        this.minNeighborInterferenceRssi = minNeighborInterferenceRssi;
        this.neighborInterferenceLimit = neighborInterferenceLimit;
        this.webConnectivityStatue = webConnectivityStatue;
        this.webConnectivityCount = webConnectivityCount;
        this.webConnectivityAddress = webConnectivityAddress;
        this.webConnectivityDelayLimit = webConnectivityDelayLimit;
        this.apConnectivityStatue = apConnectivityStatue;
        this.apConnectivityCount = apConnectivityCount;
        this.apConnectivityDelayLimit = apConnectivityDelayLimit;
        this.internetSpeedStatue = internetSpeedStatue;
        this.internetSpeedCount = internetSpeedCount;
        this.lanSpeedStatue = lanSpeedStatue;
        this.lanSpeedCount = lanSpeedCount;
        this.lanSpeedServerAddress = lanSpeedServerAddress;
    }

    /**
     * In the default profile, the ping, signal strength, web connectivity and internet speed tests
     * start enabled, while both interference checks, AP connectivity and LAN speed start disabled.
     */
    public AcceptanceConfig() {
        this.pingStatue = true;
        // Five ping attempts are made against the same host that web connectivity later uses as
        // its default target.
        this.pingCount = "5";
        this.pingAddress = "www.baidu.com";
        // 信号强度的变量默认值设定
        this.rssiStatue = true;
        this.rssiCount = "5";
        this.sameInterferenceStatue = false;
        // Both interference checks start from the same minimum signal level of "-90" but allow
        // different counts: a limit of "1" for same-channel and "4" for neighbour-channel
        // interference.
        this.minSameInterferenceRssi = "-90";
        this.sameInterferenceLimit = "1";
        this.neighborInterferenceStatue = false;
        this.minNeighborInterferenceRssi = "-90";
        this.neighborInterferenceLimit = "4";
        // Web连通性
        this.webConnectivityStatue = true;
        this.webConnectivityCount = "5";
        this.webConnectivityAddress = "www.baidu.com";
        // Web connectivity gets a larger delay limit ("6000") than AP connectivity ("5000"), each
        // over five attempts.
        this.webConnectivityDelayLimit = "6000";
        // AP 连通性
        this.apConnectivityStatue = false;
        this.apConnectivityCount = "5";
        this.apConnectivityDelayLimit = "5000";
        // internet接口速率
        this.internetSpeedStatue = true;
        // Both speed tests run a single time by default, unlike the five attempts used by the
        // other tests.
        this.internetSpeedCount = "1";
        // lan接口速率
        this.lanSpeedStatue = false;
        this.lanSpeedCount = "1";
        this.lanSpeedServerAddress = "";
    }
}
