/*
 * Shared base for the individual check results: it holds how many runs passed out of how many were
 * run, plus a pass flag. Subclasses pass both counts up through the two-argument constructor.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import java.io.Serializable;

public class BaseCheckResult implements Serializable {
    private Integer passedCount;
    private Integer testCount;
    private boolean isPassed;//是否通过

    /**
     * Nulls are replaced rather than stored, so (null, null) yields 0 passed of 1 test. The pass
     * flag is not set here and keeps its default of false.
     */
    public BaseCheckResult(Integer passedCount, Integer testCount) {
        if (passedCount != null) {
            this.passedCount = passedCount;
        } else {
            this.passedCount = 0;
        }
        if (testCount != null) {
            this.testCount = testCount;
        } else {
            this.testCount = 1;
        }
    }

    public BaseCheckResult() {
    }

    public Integer getPassedCount() {
        return passedCount;
    }

    public void setPassedCount(Integer passedCount) {
        this.passedCount = passedCount;
    }

    public Integer getTestCount() {
        return testCount;
    }

    public void setTestCount(Integer testCount) {
        this.testCount = testCount;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }
}
