/*
 * Collects the outcome of one acceptance check at a single point: the point id, an overall pass
 * flag, the SSID and BSSID it was linked to, a timestamp, and one result object per test. State is
 * set either all at once through the full constructor or piece by piece through the setters. Every
 * field is a reference type, so any field that is never set stays null and readers must check
 * before use.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import com.jaltatia.componentService.entity.InterferTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.ApConnTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.InternetSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.LanSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.PingTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.RssiTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.WebConnTestResult;

import java.io.Serializable;

public class ServerCheckResult implements Serializable {
    private String pointId;
    /**
     * Boxed Boolean whose accessors are named getPassed and setPassed rather than after the field.
     */
    private Boolean isPassed;
    private String linkedSSID;  //连接的wifi
    private String linkedBSSID;
    /**
     * Held as an Integer, so it stays null when the empty constructor is used and must be checked
     * before unboxing.
     */
    private Integer ts;  // 时间戳
    private PingTestResult pingTestResult;
    private RssiTestResult rssiTestResult;
    /**
     * cciTestResult and aciTestResult share the InterferTestResult type, so only the field, not
     * the type, tells which check a value belongs to.
     */
    private InterferTestResult cciTestResult;
    private InterferTestResult aciTestResult;
    private WebConnTestResult webConnTestResult; //web连通性测试结果
    private ApConnTestResult apConnTestResult; //ap连通性测试结果
    private InternetSpeedTestResult internetSpeedTestResult;  //internet接口速率测试结果
    private LanSpeedTestResult lanSpeedTestResult; // lan接口速率测试结果

    /**
     * Arguments are taken in field declaration order and stored as given. Several adjacent
     * parameters share a type, such as the two String link fields and the two InterferTestResult
     * values, so swapping them compiles but stores results under the wrong field.
     */
    public ServerCheckResult(String pointId, Boolean isPassed, String linkedSSID, String linkedBSSID,
                             Integer ts, PingTestResult pingTestResult, RssiTestResult rssiTestResult,
                             InterferTestResult cciTestResult, InterferTestResult aciTestResult,
                             WebConnTestResult webConnTestResult, ApConnTestResult apConnTestResult,
                             InternetSpeedTestResult internetSpeedTestResult, LanSpeedTestResult lanSpeedTestResult) {
        this.pointId = pointId;
        this.isPassed = isPassed;
        this.linkedSSID = linkedSSID;
        this.linkedBSSID = linkedBSSID;
        this.ts = ts;
        this.pingTestResult = pingTestResult;
        this.rssiTestResult = rssiTestResult;
        this.cciTestResult = cciTestResult;
        this.aciTestResult = aciTestResult;
        this.webConnTestResult = webConnTestResult;
        this.apConnTestResult = apConnTestResult;
        this.internetSpeedTestResult = internetSpeedTestResult;
        this.lanSpeedTestResult = lanSpeedTestResult;
    }

    /**
     * Leaves every field null, including the pass flag and the timestamp, for callers that fill
     * the object through setters.
     */
    public ServerCheckResult() {

    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    /**
     * Returns the boxed flag directly, so a result built empty and never marked gives null instead
     * of false.
     */
    public Boolean getPassed() {
        return isPassed;
    }

    public void setPassed(Boolean passed) {
        isPassed = passed;
    }

    public String getLinkedSSID() {
        return linkedSSID;
    }

    public void setLinkedSSID(String linkedSSID) {
        this.linkedSSID = linkedSSID;
    }

    public String getLinkedBSSID() {
        return linkedBSSID;
    }

    public void setLinkedBSSID(String linkedBSSID) {
        this.linkedBSSID = linkedBSSID;
    }

    public Integer getTs() {
        return ts;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    /**
     * Each test getter returns the stored result object itself, so callers share it with this
     * record rather than getting a copy.
     */
    public PingTestResult getPingTestResult() {
        return pingTestResult;
    }

    public void setPingTestResult(PingTestResult pingTestResult) {
        this.pingTestResult = pingTestResult;
    }

    public RssiTestResult getRssiTestResult() {
        return rssiTestResult;
    }

    public void setRssiTestResult(RssiTestResult rssiTestResult) {
        this.rssiTestResult = rssiTestResult;
    }

    public InterferTestResult getCciTestResult() {
        return cciTestResult;
    }

    public void setCciTestResult(InterferTestResult cciTestResult) {
        this.cciTestResult = cciTestResult;
    }

    public InterferTestResult getAciTestResult() {
        return aciTestResult;
    }

    public void setAciTestResult(InterferTestResult aciTestResult) {
        this.aciTestResult = aciTestResult;
    }

    public WebConnTestResult getWebConnTestResult() {
        return webConnTestResult;
    }

    public void setWebConnTestResult(WebConnTestResult webConnTestResult) {
        this.webConnTestResult = webConnTestResult;
    }

    public ApConnTestResult getApConnTestResult() {
        return apConnTestResult;
    }

    public void setApConnTestResult(ApConnTestResult apConnTestResult) {
        this.apConnTestResult = apConnTestResult;
    }

    public InternetSpeedTestResult getInternetSpeedTestResult() {
        return internetSpeedTestResult;
    }

    public void setInternetSpeedTestResult(InternetSpeedTestResult internetSpeedTestResult) {
        this.internetSpeedTestResult = internetSpeedTestResult;
    }

    public LanSpeedTestResult getLanSpeedTestResult() {
        return lanSpeedTestResult;
    }

    public void setLanSpeedTestResult(LanSpeedTestResult lanSpeedTestResult) {
        this.lanSpeedTestResult = lanSpeedTestResult;
    }
}
