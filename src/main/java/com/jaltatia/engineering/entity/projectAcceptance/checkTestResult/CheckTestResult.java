/*
 * Gathers every result recorded at one test point into one serializable record: the point id, an
 * integer ts, an overall pass flag, the linked SSID and BSSID, and one object per check type. The
 * ping, RSSI, web connection, AP connection, internet speed and LAN speed results are types from
 * this package. The CCI and ACI slots share the InterferTestResult type from another package. Only
 * the all-arguments constructor exists, so every field is supplied at once and any check not run
 * is passed as null.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import com.jaltatia.componentService.entity.InterferTestResult;

import java.io.Serializable;

public class CheckTestResult implements Serializable {

    private String pointId;
    private Integer ts;
    /**
     * Boxed Boolean, so besides true and false it may be null when no overall verdict was given;
     * unlike the primitive flag in BaseCheckResult, it has no false default.
     */
    private Boolean isPassed;//测点是否通过
    private String linkedSSID;
    private String linkedBSSID;
    private PingTestResult pingTestResult;
    private RssiTestResult rssiTestResult;
    /**
     * CCI and ACI results share one type, so swapping the two constructor arguments compiles
     * silently; keep their order as declared.
     */
    private InterferTestResult cciTestResult;
    private InterferTestResult aciTestResult;
    private WebConnTestResult webConnTestResult;
    private ApConnTestResult apConnTestResult;
    /**
     * Holds an InternetSpeedTestResult, while lanSpeedTestResult holds its LanSpeedTestResult
     * subclass, which adds an address.
     */
    private InternetSpeedTestResult internetSpeedTestResult;
    private LanSpeedTestResult lanSpeedTestResult;

    /**
     * Stores every argument as given, with no null checks or defaults, so each getter returns
     * exactly what the caller passed, null included.
     */
    public CheckTestResult(String pointId, Integer ts, Boolean isPassed, String linkedSSID, String linkedBSSID, PingTestResult pingTestResult, RssiTestResult rssiTestResult, InterferTestResult cciTestResult, InterferTestResult aciTestResult, WebConnTestResult webConnTestResult, ApConnTestResult apConnTestResult, InternetSpeedTestResult internetSpeedTestResult, LanSpeedTestResult lanSpeedTestResult) {
        this.pointId = pointId;
        this.ts = ts;
        this.isPassed = isPassed;
        this.linkedSSID = linkedSSID;
        this.linkedBSSID = linkedBSSID;
        this.pingTestResult = pingTestResult;
        this.rssiTestResult = rssiTestResult;
        this.cciTestResult = cciTestResult;
        this.aciTestResult = aciTestResult;
        this.webConnTestResult = webConnTestResult;
        this.apConnTestResult = apConnTestResult;
        this.internetSpeedTestResult = internetSpeedTestResult;
        this.lanSpeedTestResult = lanSpeedTestResult;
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

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public Integer getTs() {
        return ts;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    /**
     * Returns the wrapper, so a caller that unboxes it into a boolean gets a NullPointerException
     * when the field is null.
     */
    public Boolean getPassed() {
        return isPassed;
    }

    public void setPassed(Boolean passed) {
        isPassed = passed;
    }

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
