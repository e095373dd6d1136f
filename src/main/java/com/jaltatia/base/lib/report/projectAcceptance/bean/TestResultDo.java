/*
 * Aggregates one run's results: an Integer overall pass field plus one result object per test
 * kind, from ping and RSSI through to internet and LAN speed, each left null until set.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

@Data
public class TestResultDo {
    private Integer isPassed;
    private PingTestResult pingTestResult;
    private RssiTestResult rssiTestResult;
    private CciTestResult cciTestResult;
    private AciTestResult aciTestResult;
    private WebConnTestResult webConnTestResult;
    private ApConnTestResult apConnTestResult;
    private InternetSpeedTestResult internetSpeedTestResult;
    private LanSpeedTestResult lanSpeedTestResult;
}
