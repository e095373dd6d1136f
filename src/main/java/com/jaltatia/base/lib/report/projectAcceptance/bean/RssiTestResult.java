/*
 * Signal-strength test summary for one SSID and BSSID, with run and passed counts, measured values
 * and a pass flag.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import java.util.List;

import lombok.Data;

@Data
public class RssiTestResult {
    private String ssid;
    private String bssid;
    private Integer testCount;
    private Integer passedCount;
    private List<Integer> vals;
    private Boolean isRssiPass;

    /**
     * Lombok would name this wrapper field's getter getIsRssiPass, so this pair adds rssiPass
     * accessors.
     */
    public Boolean getRssiPass() {
        return isRssiPass;
    }

    public void setRssiPass(Boolean isRssiPass) {
        this.isRssiPass = isRssiPass;
    }
}
