/*
 * Serializable holder for the list of speed pairs from one internet speed check.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import java.io.Serializable;
import java.util.List;

/**
 * Internet speed check: the up/down speed pairs measured.
 */
public class InternetSpeedTestResult implements Serializable {
    private List<Speed> speeds;

    public InternetSpeedTestResult(List<Speed> speeds) {
        this.speeds = speeds;
    }

    /**
     * The no-argument constructor leaves speeds null, so readers must handle a null list as well
     * as an empty one.
     */
    public InternetSpeedTestResult() {
    }

    public List<Speed> getSpeeds() {
        return speeds;
    }

    public void setSpeeds(List<Speed> speeds) {
        this.speeds = speeds;
    }
}
