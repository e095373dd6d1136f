/*
 * Adds the measured SSID, BSSID and signal values to the pass and test counts kept by
 * BaseCheckResult.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import java.util.List;

/**
 * RSSI check: the SSID and BSSID measured and the signal values, plus the pass counts inherited
 * from BaseCheckResult.
 */
public class RssiTestResult extends BaseCheckResult {
    private String ssid;
    private String bssid;
    private List<Integer> vals;

    public RssiTestResult(Integer passedCount, Integer testCount, String ssid, String bssid, List<Integer> vals) {
        // The two counts are handed to BaseCheckResult, and this class stores only the network
        // identifiers and readings.
        super(passedCount, testCount);
        this.ssid = ssid;
        this.bssid = bssid;
        this.vals = vals;
    }

    /**
     * This constructor leaves ssid, bssid and vals null until their setters are called.
     */
    public RssiTestResult() {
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

    public List<Integer> getVals() {
        return vals;
    }

    public void setVals(List<Integer> vals) {
        this.vals = vals;
    }
}
