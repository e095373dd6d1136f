/*
 * Extends the base point with the data from one interference test: a timestamp, the list of test
 * results and the Wi-Fi connection in use at the time.
 */
package com.jaltatia.engineering.entity;

import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;

import java.util.List;

public class InterferencePointInfo extends BasePointInfo {
    private Integer ts;
    private List<InterferenceTestResult> testResults;
    private ConnectedWifi connectedWifi;

    /**
     * Argument order differs from the base constructor: floor and updateTime come last, after the
     * interference fields, and are then passed up with the shared point data.
     */
    public InterferencePointInfo(String id, String projectId, String name, String type, Float x, Float y,
                                 Integer ts, List<InterferenceTestResult> testResults,ConnectedWifi connectedWifi,
                                 Integer floor, Integer updateTime) {
        super(id, projectId, name, type, x, y, floor, updateTime);
        this.ts = ts;
        this.testResults = testResults;
        this.connectedWifi = connectedWifi;
    }

    public Integer getTs() {
        return ts;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    public List<InterferenceTestResult> getTestResults() {
        return testResults;
    }

    public void setTestResults(List<InterferenceTestResult> testResults) {
        this.testResults = testResults;
    }

    public ConnectedWifi getConnectedWifi() {
        return connectedWifi;
    }

    public void setConnectedWifi(ConnectedWifi connectedWifi) {
        this.connectedWifi = connectedWifi;
    }
}
