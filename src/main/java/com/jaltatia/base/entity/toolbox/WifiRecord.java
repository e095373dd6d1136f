/*
 * Serializable chart entry with generated getters, setters and equality. Since the constructors
 * are written out, no no-arguments constructor exists.
 */
package com.jaltatia.base.entity.toolbox;

import java.io.Serializable;

import lombok.Data;

/**
 * 干扰图表中的一条 Wi-Fi：信号强度、起止信道和颜色
 */
@Data
public class WifiRecord implements Serializable {
    private String SSID;
    private Integer level;
    private Integer startPoint;
    private Integer endPoint;
    private Integer color;
    private String BSSID;
    private boolean checked;

    /**
     * Leaves BSSID null and checked false.
     */
    public WifiRecord(String SSID, Integer level, Integer startPoint, Integer endPoint, Integer color) {
        this.SSID = SSID;
        this.level = level;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.color = color;
    }

    /**
     * Delegates the first five fields, then sets BSSID.
     */
    public WifiRecord(String SSID, Integer level, Integer startPoint, Integer endPoint, Integer color, String BSSID) {
        this(SSID, level, startPoint, endPoint, color);
        this.BSSID = BSSID;
    }
}
