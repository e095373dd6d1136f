/*
 * Carries the pass and test counts from BaseCheckResult plus the AP MAC string and a list of
 * integer connection times for an AP connection check.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import java.util.List;

public class ApConnTestResult extends BaseCheckResult {
    private String apMac;
    private List<Integer> connTimes;

    public ApConnTestResult(Integer passedCount, Integer testCount, String apMac, List<Integer> connTimes) {
        super(passedCount, testCount);
        this.apMac = apMac;
        this.connTimes = connTimes;
    }

    /**
     * Leaves apMac and connTimes null, and skips the base count defaults, so both counts also
     * start as null rather than 0 and 1.
     */
    public ApConnTestResult() {
    }

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public List<Integer> getConnTimes() {
        return connTimes;
    }

    public void setConnTimes(List<Integer> connTimes) {
        this.connTimes = connTimes;
    }
}
