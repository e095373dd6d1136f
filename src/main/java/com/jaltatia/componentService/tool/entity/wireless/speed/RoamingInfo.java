/*
 * Holds one roaming-test record whose shape depends on the constructor that built it. An update
 * has the access point fields alone, a roaming's cost has lost packets and roaming time alone, and
 * a roaming has the access point fields plus the sample lists and a start time. Fields that a
 * constructor does not set stay null or 0, so a reader must know which kind of record it holds.
 */
package com.jaltatia.componentService.tool.entity.wireless.speed;

import java.io.Serializable;
import java.util.List;

/**
 * One record of a roaming test: the access point now in use (an update), the packets lost and the
 * time a roaming took, or the access point roamed to with the samples taken since the last one.
 */
public class RoamingInfo implements Serializable {

    private FrequencyType frequencyType;
    private String ssid;
    private String bssid;
    private int rssi;
    private int accessRssi;
    /**
     * The three sample lists are null unless the nine-argument constructor or a setter supplies
     * them, so a reader of an update record has to check for null.
     */
    private List<Integer> rssiList;
    private List<Integer> pingRttList;
    private List<Integer> linkSpeedList;
    /**
     * roamingStartTime, lostPackageNum and roamingTime default to 0, and that default cannot be
     * told apart from a measured 0.
     */
    private long roamingStartTime;
    private long lostPackageNum;
    private long roamingTime;

    public RoamingInfo() {
    }

    public RoamingInfo(FrequencyType frequencyType, String ssid, String bssid, int rssi, int accessRssi) {
        this.frequencyType = frequencyType;
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.accessRssi = accessRssi;
    }

    /**
     * @param roamingTime how long the roaming took, in ms
     */
    public RoamingInfo(long lostPackageNum, long roamingTime) {
        // Builds only the record of a roaming's cost; the frequency type, SSID and BSSID stay null
        // and both RSSI values stay 0.
        this.lostPackageNum = lostPackageNum;
        this.roamingTime = roamingTime;
    }

    public RoamingInfo(FrequencyType frequencyType, String ssid, String bssid, int rssi, int accessRssi,
                       List<Integer> rssiList, List<Integer> pingRttList, List<Integer> linkSpeedList,
                       long roamingStartTime) {
        // Chains to the five-argument constructor so the access point fields are set the same way
        // in both record kinds. The lists are stored as passed, not copied, so later edits by the
        // caller show through.
        this(frequencyType, ssid, bssid, rssi, accessRssi);
        this.rssiList = rssiList;
        this.pingRttList = pingRttList;
        this.linkSpeedList = linkSpeedList;
        this.roamingStartTime = roamingStartTime;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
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

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getAccessRssi() {
        return accessRssi;
    }

    public void setAccessRssi(int accessRssi) {
        this.accessRssi = accessRssi;
    }

    public List<Integer> getRssiList() {
        return rssiList;
    }

    public void setRssiList(List<Integer> rssiList) {
        this.rssiList = rssiList;
    }

    public List<Integer> getPingRttList() {
        return pingRttList;
    }

    public void setPingRttList(List<Integer> pingRttList) {
        this.pingRttList = pingRttList;
    }

    public List<Integer> getLinkSpeedList() {
        return linkSpeedList;
    }

    public void setLinkSpeedList(List<Integer> linkSpeedList) {
        this.linkSpeedList = linkSpeedList;
    }

    public long getRoamingStartTime() {
        return roamingStartTime;
    }

    public void setRoamingStartTime(long roamingStartTime) {
        this.roamingStartTime = roamingStartTime;
    }

    public long getLostPackageNum() {
        return lostPackageNum;
    }

    public void setLostPackageNum(long lostPackageNum) {
        this.lostPackageNum = lostPackageNum;
    }

    public long getRoamingTime() {
        return roamingTime;
    }

    public void setRoamingTime(long roamingTime) {
        this.roamingTime = roamingTime;
    }
}
