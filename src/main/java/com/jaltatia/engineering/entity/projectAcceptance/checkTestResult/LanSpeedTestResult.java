/*
 * Extends the internet speed result with an addr string; the list of Speed samples goes to the
 * superclass constructor.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import java.util.List;

public class LanSpeedTestResult extends InternetSpeedTestResult {
    private String addr;

    public LanSpeedTestResult(List<Speed> speeds, String addr) {
        super(speeds);
        this.addr = addr;
    }

    public LanSpeedTestResult() {
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
