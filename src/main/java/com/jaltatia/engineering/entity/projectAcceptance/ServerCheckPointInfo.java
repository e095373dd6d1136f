/*
 * Extends BasePointInfo with the point's check result and test settings, both of which stay
 * replaceable through setters.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import com.jaltatia.componentService.entity.TestingConfig;
import com.jaltatia.engineering.entity.BasePointInfo;

/**
 * An acceptance check point as the server keeps it: the point, its check result and the test
 * settings it was checked with.
 */
public class ServerCheckPointInfo extends BasePointInfo {
    private ServerCheckResult testResult;
    private TestingConfig testingConfig;

    public ServerCheckPointInfo(String id, String projectId, String areaId, String name, Float posX, Float posY,
                                ServerCheckResult testResult, TestingConfig testingConfig, Integer updateTime, Integer index) {
        // The arguments reach BasePointInfo in a different order than they arrive here: projectId
        // comes before id, and name comes before areaId. Anyone changing either signature must
        // keep the two orders matched, or the ids and names will land in the wrong fields.
        super(projectId, id, name, areaId, posX, posY, updateTime, index);
        this.testResult = testResult;
        this.testingConfig = testingConfig;
    }

    public ServerCheckResult getTestResult() {
        return testResult;
    }

    public void setTestResult(ServerCheckResult testResult) {
        this.testResult = testResult;
    }

    public TestingConfig getTestingConfig() {
        return testingConfig;
    }

    public void setTestingConfig(TestingConfig testingConfig) {
        this.testingConfig = testingConfig;
    }
}
