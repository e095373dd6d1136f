/*
 * Plain serializable holder for one chart entry: ssid, bssid, a color string, band, rssi, a
 * channel range from startChannel to endChannel, and an index. All are public fields that callers
 * read and assign directly, and the no-argument constructor leaves them null.
 */
package com.jaltatia.base.entity.arCheck;

import java.io.Serializable;

public class InterfereChartData implements Serializable {

    public String ssid;
    public String bssid;
    public String color;
    public Integer band;
    public Integer rssi;
    public Integer startChannel;
    public Integer endChannel;
    public Integer index;

    public InterfereChartData(String ssid, String bssid, String color, Integer band, Integer rssi, Integer startChannel, Integer endChannel, Integer index) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.color = color;
        this.band = band;
        this.rssi = rssi;
        this.startChannel = startChannel;
        this.endChannel = endChannel;
        this.index = index;
    }

    public InterfereChartData() {
    }
}
