/*
 * Records a web connection check: the pass and test counts from BaseCheckResult, the address
 * loaded, and a list of integer load times.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import java.util.List;

public class WebConnTestResult  extends BaseCheckResult {
    private String addr;
    private List<Integer> loadTimes;

    public WebConnTestResult(Integer passedCount, Integer testCount, String addr, List<Integer> loadTimes) {
        super(passedCount, testCount);
        this.addr = addr;
        this.loadTimes = loadTimes;
    }

    /**
     * Leaves every field null, including the base counts, since the base no-argument constructor
     * applies no defaults.
     */
    public WebConnTestResult() {
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public List<Integer> getLoadTimes() {
        return loadTimes;
    }

    public void setLoadTimes(List<Integer> loadTimes) {
        this.loadTimes = loadTimes;
    }
}
