/*
 * Holds the acceptance settings as public mutable fields. Each group has a boolean *Statue switch
 * that isCheckPass reads to decide which items count, and limits are kept as strings that the
 * check methods parse on each call.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

public class AcceptanceConfig {

    // ping
    public boolean pingStatue = true;
    public String pingCount = "5";
    public String pingAddress = "www.baidu.com";

    // rssi统计
    public boolean rssiStatue = true;
    public String rssiCount = "5";

    // 同频干扰
    public boolean sameInterferenceStatue = false;
    public String minSameInterferenceRssi = "-50";
    public String sameInterferenceLimit = "1";

    // 邻频干扰
    public boolean neighborInterferenceStatue = false;
    public String minNeighborInterferenceRssi = "-50";
    public String neighborInterferenceLimit = "4";

    // web连通性
    public boolean webConnectivityStatue = true;
    public String webConnectivityCount = "5";
    public String webConnectivityAddress = "www.baidu.com";
    /**
     * Compared, limit included, with each recorded web loading time; if stringSafe2Long yields
     * null, the web item fails.
     */
    public String webConnectivityDelayLimit = "6000";

    // AP连通性
    public boolean apConnectivityStatue = false;
    public String apConnectivityCount = "5";
    public String apConnectivityDelayLimit = "5000";

    // 外网网速
    public boolean internetSpeedStatue = true;
    public String internetSpeedCount = "1";

    // 内网网速
    public boolean lanSpeedStatue = false;
    public String lanSpeedCount = "1";
    public String lanSpeedServerAddress = "";

}
