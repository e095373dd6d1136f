/*
 * Holds a Wi-Fi network's SSID, BSSID and connection flag in a serializable bean.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import java.io.Serializable;

public class CustomWifiInfo implements Serializable {
    /**
     * A boxed Boolean, so it may be null; its accessors are named getConnected and setConnected.
     */
    private Boolean isConnected;
    private String SSID;
    private String BSSID;


    /**
     * With no no-arg constructor, every instance starts from these three values, each stored as
     * given.
     */
    public CustomWifiInfo(Boolean isConnected, String SSID, String BSSID) {
        this.isConnected = isConnected;
        this.SSID = SSID;
        this.BSSID = BSSID;
    }

    public Boolean getConnected() {
        return isConnected;
    }

    public void setConnected(Boolean connected) {
        isConnected = connected;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }
}
