/*
 * Carries the settings and measured values for one connected Wi-Fi network as a serializable bean
 * with no logic. Beside identity fields such as ssid, bssid, channel and bandwidth, its fields
 * form three test groups, rssi, cci and aci, each with a String switch plus Integer values. It is
 * filled either all at once through the sixteen-argument constructor or field by field through the
 * no-argument constructor and setters.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it and stops data written with the old shape from being
 * read back.
 */
public class ConnectedWifi implements Serializable {

    /**
     * Every field is a String or boxed Integer, so null marks a value never set, and neither the
     * constructor nor any setter checks ranges or consistency.
     */
    private String ssid;
    private String bssid;
    private Integer channel;
    private Integer bandwidth;
    /**
     * The rssi group holds its switch, a test count, a minimum value and the max, min and avg
     * readings; setters accept any values, such as minRssi above maxRssi.
     */
    private String rssiTestSwitch;
    private Integer rssiTestNum;
    private Integer rssiMinVal;
    private Integer maxRssi;
    private Integer minRssi;
    private Integer avgRssi;

    /**
     * The cci and aci groups share one shape: a switch, a minimum value and a MaxAp value.
     */
    private String cciTestSwitch;
    private Integer cciMinVal;
    private Integer cciMaxAp;

    private String aciTestSwitch;
    private Integer aciMinVal;
    private Integer aciMaxAp;

    /**
     * Arguments are positional in field declaration order, and many neighbours are Integers, so
     * swapping two such as maxRssi and minRssi still compiles and silently stores the wrong
     * values.
     */
    public ConnectedWifi(String ssid, String bssid, Integer channel, Integer bandwidth, String rssiTestSwitch,
                         Integer rssiTestNum, Integer rssiMinVal, Integer maxRssi, Integer minRssi, Integer avgRssi,
                         String cciTestSwitch, Integer cciMinVal, Integer cciMaxAp, String aciTestSwitch,
                         Integer aciMinVal, Integer aciMaxAp) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.channel = channel;
        this.bandwidth = bandwidth;
        this.rssiTestSwitch = rssiTestSwitch;
        this.rssiTestNum = rssiTestNum;
        this.rssiMinVal = rssiMinVal;
        this.maxRssi = maxRssi;
        this.minRssi = minRssi;
        this.avgRssi = avgRssi;
        this.cciTestSwitch = cciTestSwitch;
        this.cciMinVal = cciMinVal;
        this.cciMaxAp = cciMaxAp;
        this.aciTestSwitch = aciTestSwitch;
        this.aciMinVal = aciMinVal;
        this.aciMaxAp = aciMaxAp;
    }

    /**
     * Leaves all sixteen fields null until setters fill them.
     */
    public ConnectedWifi() {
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

    public Integer getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getRssiTestSwitch() {
        return rssiTestSwitch;
    }

    public void setRssiTestSwitch(String rssiTestSwitch) {
        this.rssiTestSwitch = rssiTestSwitch;
    }

    public Integer getRssiTestNum() {
        return rssiTestNum;
    }

    public void setRssiTestNum(Integer rssiTestNum) {
        this.rssiTestNum = rssiTestNum;
    }

    public Integer getRssiMinVal() {
        return rssiMinVal;
    }

    public void setRssiMinVal(Integer rssiMinVal) {
        this.rssiMinVal = rssiMinVal;
    }

    public Integer getMaxRssi() {
        return maxRssi;
    }

    public void setMaxRssi(Integer maxRssi) {
        this.maxRssi = maxRssi;
    }

    public Integer getMinRssi() {
        return minRssi;
    }

    public void setMinRssi(Integer minRssi) {
        this.minRssi = minRssi;
    }

    public Integer getAvgRssi() {
        return avgRssi;
    }

    public void setAvgRssi(Integer avgRssi) {
        this.avgRssi = avgRssi;
    }

    public String getCciTestSwitch() {
        return cciTestSwitch;
    }

    public void setCciTestSwitch(String cciTestSwitch) {
        this.cciTestSwitch = cciTestSwitch;
    }

    public Integer getCciMinVal() {
        return cciMinVal;
    }

    public void setCciMinVal(Integer cciMinVal) {
        this.cciMinVal = cciMinVal;
    }

    public Integer getCciMaxAp() {
        return cciMaxAp;
    }

    public void setCciMaxAp(Integer cciMaxAp) {
        this.cciMaxAp = cciMaxAp;
    }

    public String getAciTestSwitch() {
        return aciTestSwitch;
    }

    public void setAciTestSwitch(String aciTestSwitch) {
        this.aciTestSwitch = aciTestSwitch;
    }

    public Integer getAciMinVal() {
        return aciMinVal;
    }

    public void setAciMinVal(Integer aciMinVal) {
        this.aciMinVal = aciMinVal;
    }

    public Integer getAciMaxAp() {
        return aciMaxAp;
    }

    public void setAciMaxAp(Integer aciMaxAp) {
        this.aciMaxAp = aciMaxAp;
    }
}
