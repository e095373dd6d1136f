/*
 * Serializable snapshot of a scan entry kept in public fields with no checks. The constructor
 * takes BSSID before SSID, the reverse of the field order, so positional calls must follow the
 * parameter list.
 */
package com.jaltatia.componentService.entity;

import java.io.Serializable;

public class MyScanResult implements Serializable {
    public String SSID;
    public String BSSID;
    public String capabilities;
    public int channelWidth;
    public int frequency;
    public int level;

    public MyScanResult(String BSSID, String SSID, String capabilities, int channelWidth, int frequency, int level) {
        this.BSSID = BSSID;
        this.SSID = SSID;
        this.capabilities = capabilities;
        this.channelWidth = channelWidth;
        this.frequency = frequency;
        this.level = level;
    }
}
