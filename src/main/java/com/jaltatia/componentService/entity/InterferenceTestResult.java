/*
 * A plain serializable holder, filled either through the four-value constructor or through the
 * empty one plus setters. It has no logic of its own.
 */
package com.jaltatia.componentService.entity;

import java.io.Serializable;

/**
 * One network seen during an interference test. The channel is null when the frequency has none.
 */
public class InterferenceTestResult implements Serializable {

    private String ssid;
    private int rssi;
    /**
     * Boxed so that null can mark a frequency with no channel, unlike the primitive fields, which
     * default to 0.
     */
    private Integer channel;
    private int bandWidth;

    public InterferenceTestResult() {
    }

    public InterferenceTestResult(String ssid, int rssi, Integer channel, int bandWidth) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.channel = channel;
        this.bandWidth = bandWidth;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }
}
