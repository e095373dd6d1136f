/*
 * Serializable holder for one Wi-Fi network and its test settings. It holds identity (ssid, bssid,
 * channel, bandwidth), then three groups of RSSI, CCI and ACI settings, each led by a String
 * switch. It has no logic: values go in through the constructor and come out through getters and
 * setters.
 */
package com.jaltatia.engineering.entity;

import java.io.Serializable;

/*
 *      Description: Wifi基本实体类，包含RSSI测试属性
 *
 */
public class ConnectedWifi implements Serializable {

    /**
     * The class declares no serialVersionUID, so Java computes one from the class shape. Adding or
     * removing a field then stops objects written earlier from being read back.
     */
    private String ssid;
    private String bssid;
    /**
     * Every number field is a boxed Integer and may be null. Unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer channel;
    private Integer bandwidth;

    /**
     * The switch fields are Strings, not booleans. Their on and off values are whatever callers
     * store, so they must be compared with equals.
     */
    private String rssiTestSwitch;
    private Integer rssiTestNum;
    /**
     * maxRssi, minRssi and avgRssi are stored as given; nothing here keeps min <= avg <= max.
     */
    private Integer maxRssi;
    private Integer minRssi;
    private Integer avgRssi;

    private String cciTestSwitch;
    private Integer cciMinVal;
    private Integer cciMaxAp;

    private String aciTestSwitch;
    private Integer aciMinVal;
    private Integer aciMaxAp;

    /**
     * The fifteen positional arguments follow field order. Runs of same-typed arguments, such as
     * the four Integers from rssiTestNum to avgRssi, mean a swapped pair like maxRssi and minRssi
     * still compiles.
     */
    public ConnectedWifi(String ssid, String bssid, Integer channel, Integer bandwidth, String rssiTestSwitch, Integer rssiTestNum, Integer maxRssi, Integer minRssi, Integer avgRssi, String cciTestSwitch, Integer cciMinVal, Integer cciMaxAp, String aciTestSwitch, Integer aciMinVal, Integer aciMaxAp) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.channel = channel;
        this.bandwidth = bandwidth;
        this.rssiTestSwitch = rssiTestSwitch;
        this.rssiTestNum = rssiTestNum;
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
