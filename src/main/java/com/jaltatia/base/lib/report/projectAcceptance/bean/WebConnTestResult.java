/*
 * Web-connection test summary for one address, with run and passed counts, recorded load times and
 * a pass flag.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import java.util.List;

import lombok.Data;

@Data
public class WebConnTestResult {
    private String addr;
    private Integer testCount;
    private Integer passedCount;
    private List<Integer> loadTimes;
    private Boolean isWebConnPass;

    /**
     * As in the RSSI result, Lombok would name this getter getIsWebConnPass, so this pair adds
     * webConnPass accessors.
     */
    public Boolean getWebConnPass() {
        return isWebConnPass;
    }

    public void setWebConnPass(Boolean isWebConnPass) {
        this.isWebConnPass = isWebConnPass;
    }
}
