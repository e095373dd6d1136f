/*
 * Holds one acceptance test point. BasePointInfo keeps identity, position, sort and color, and
 * this class adds the linked network, a pass flag, a ts value, one result object per test type and
 * the TestingConfig used. It has no logic: the constructor sets each field, and its setter can
 * replace it.
 */
package com.jaltatia.engineering.entity;

import com.jaltatia.componentService.entity.InterferTestResult;
import com.jaltatia.componentService.entity.TestingConfig;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.ApConnTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.InternetSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.LanSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.PingTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.RssiTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.WebConnTestResult;

/*
 *      Description: 验收点类
 *
 */
public class CheckPointInfo extends BasePointInfo {
    /**
     * linkedSSID and linkedBSSID are adjacent Strings in the constructor, so swapping them
     * compiles without error.
     */
    private String linkedSSID;
    private String linkedBSSID;
    /**
     * isPassed is a Boolean, so it can be null as well as true or false. Unboxing a null into a
     * boolean throws NullPointerException.
     */
    private Boolean isPassed;
    /**
     * ts is a boxed Integer and may be null.
     */
    private Integer ts;

    private PingTestResult pingTestResult;
    private RssiTestResult rssiTestResult;
    /**
     * The CCI and ACI results share the type InterferTestResult and sit side by side in the
     * constructor, so a swap compiles silently. Only the getter names tell them apart.
     */
    private InterferTestResult cciTestResult;
    private InterferTestResult aciTestResult;
    private WebConnTestResult webConnTestResult;
    private ApConnTestResult apConnTestResult;
    private InternetSpeedTestResult internetSpeedTestResult;
    private LanSpeedTestResult lanSpeedTestResult;
    /**
     * This field is read and written through getConfig and setConfig, whose names differ from the
     * field name.
     */
    private TestingConfig testingConfig;

    /**
     * Argument order is identity and position (uuid to y), then this class's fields in declaration
     * order, then sort and color last; sort and color are handed to super right after y. No
     * argument is checked for null.
     */
    public CheckPointInfo(String uuid, String name, String groupID, String areaID, Float x, Float y, String linkedSSID, String linkedBSSID, Boolean isPassed, Integer ts, PingTestResult pingTestResult, RssiTestResult rssiTestResult, InterferTestResult cciTestResult, InterferTestResult aciTestResult, WebConnTestResult webConnTestResult, ApConnTestResult apConnTestResult, InternetSpeedTestResult internetSpeedTestResult, LanSpeedTestResult lanSpeedTestResult, TestingConfig testingConfig, Integer sort, Integer color) {
        super(uuid, name, groupID, areaID, x, y, sort, color);
        this.linkedSSID = linkedSSID;
        this.linkedBSSID = linkedBSSID;
        this.isPassed = isPassed;
        this.ts = ts;
        this.pingTestResult = pingTestResult;
        this.rssiTestResult = rssiTestResult;
        this.cciTestResult = cciTestResult;
        this.aciTestResult = aciTestResult;
        this.webConnTestResult = webConnTestResult;
        this.apConnTestResult = apConnTestResult;
        this.internetSpeedTestResult = internetSpeedTestResult;
        this.lanSpeedTestResult = lanSpeedTestResult;
        this.testingConfig = testingConfig;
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

    /**
     * Returns the boxed value, so a caller using it in an if test must handle null first.
     */
    public Boolean getPassed() {
        return isPassed;
    }

    public void setPassed(Boolean passed) {
        isPassed = passed;
    }

    public Integer getTs() {
        return ts;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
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

    public TestingConfig getConfig() {
        return testingConfig;
    }

    public void setConfig(TestingConfig config) {
        this.testingConfig = config;
    }

}
