package com.jaltatia.componentService.entity;

import java.io.Serializable;

/**
 * Holds the settings for a set of network tests as one serializable object. Each test has a String
 * switch and an Integer count. Some tests add a target address, a maximum response time, or a
 * minimum value paired with a maximum AP count. The single constructor sets every field, and plain
 * getters and setters expose them. There are no defaults, validation or derived values, so what
 * the caller passes, including null, is what readers get back.
 */
public class TestingConfig implements Serializable {

    /**
     * Ping group: switch, count and target address. Switches are Strings, not booleans, and
     * nothing here defines which string means enabled; that is decided by the code that reads
     * them.
     */
    private String pingTestSwitch;
    private Integer pingTestNum;
    private String pingTestAddr;
    /**
     * RSSI group: only a switch and a count.
     */
    private String rssiTestSwitch;
    private Integer rssiTestNum;
    /**
     * Cci group: instead of a count it holds a minimum value and a maximum AP count beside its
     * switch. The aci group below has the same shape.
     */
    private String cciTestSwitch;
    private Integer cciMinVal;
    private Integer cciMaxAp;
    private String aciTestSwitch;
    private Integer aciMinVal;
    private Integer aciMaxAp;
    /**
     * Web connection group: switch, count, address and a maximum response time.
     */
    private String webConnTestSwitch;
    private Integer webConnTestNum;
    private String webConnTestAddr;
    private Integer webMaxResponseTime;
    /**
     * AP connection group mirrors the web one but has no address field.
     */
    private String apConnTestSwitch;
    private Integer apConnTestNum;
    private Integer apMaxResponseTime;
    /**
     * The internet speed group has only a switch and a count, while the LAN speed group after it
     * also carries an address.
     */
    private String internetSpeedTestSwitch;
    private Integer internetSpeedTestNum;
    private String lanSpeedTestSwitch;
    private Integer lanSpeedTestNum;
    private String lanSpeedTestAddr;

    /**
     * Parameters follow field order exactly. Many neighbors share a type, such as cciMinVal and
     * cciMaxAp or apConnTestNum and apMaxResponseTime, so swapped arguments still compile and go
     * unnoticed. Values are stored as given, and a reader unboxing a null Integer would throw
     * NullPointerException.
     */
    public TestingConfig(String pingTestSwitch, Integer pingTestNum, String pingTestAddr, String rssiTestSwitch, Integer rssiTestNum, String cciTestSwitch,
                         Integer cciMinVal, Integer cciMaxAp, String aciTestSwitch, Integer aciMinVal, Integer aciMaxAp, String webConnTestSwitch,
                         Integer webConnTestNum, String webConnTestAddr, Integer webMaxResponseTime, String apConnTestSwitch, Integer apConnTestNum,
                         Integer apMaxResponseTime, String internetSpeedTestSwitch, Integer internetSpeedTestNum, String lanSpeedTestSwitch, Integer lanSpeedTestNum, String lanSpeedTestAddr) {
        this.pingTestSwitch = pingTestSwitch;
        this.pingTestNum = pingTestNum;
        this.pingTestAddr = pingTestAddr;
        this.rssiTestSwitch = rssiTestSwitch;
        this.rssiTestNum = rssiTestNum;
        this.cciTestSwitch = cciTestSwitch;
        this.cciMinVal = cciMinVal;
        this.cciMaxAp = cciMaxAp;
        this.aciTestSwitch = aciTestSwitch;
        this.aciMinVal = aciMinVal;
        this.aciMaxAp = aciMaxAp;
        this.webConnTestSwitch = webConnTestSwitch;
        this.webConnTestNum = webConnTestNum;
        this.webConnTestAddr = webConnTestAddr;
        this.webMaxResponseTime = webMaxResponseTime;
        this.apConnTestSwitch = apConnTestSwitch;
        this.apConnTestNum = apConnTestNum;
        this.apMaxResponseTime = apMaxResponseTime;
        this.internetSpeedTestSwitch = internetSpeedTestSwitch;
        this.internetSpeedTestNum = internetSpeedTestNum;
        this.lanSpeedTestSwitch = lanSpeedTestSwitch;
        this.lanSpeedTestNum = lanSpeedTestNum;
        this.lanSpeedTestAddr = lanSpeedTestAddr;
    }

    /**
     * Each accessor reads or writes exactly one field with no checks. A config can therefore be
     * changed piece by piece after construction, and anyone sharing the same instance sees each
     * change at once.
     */
    public String getPingTestSwitch() {
        return pingTestSwitch;
    }

    public void setPingTestSwitch(String pingTestSwitch) {
        this.pingTestSwitch = pingTestSwitch;
    }

    public Integer getPingTestNum() {
        return pingTestNum;
    }

    public void setPingTestNum(Integer pingTestNum) {
        this.pingTestNum = pingTestNum;
    }

    public String getPingTestAddr() {
        return pingTestAddr;
    }

    public void setPingTestAddr(String pingTestAddr) {
        this.pingTestAddr = pingTestAddr;
    }

    public String getRssiTestSwitch() {
        return rssiTestSwitch;
    }

    public void setRssiTestSwitch(String rssiTestSwitch) {
        this.rssiTestSwitch = rssiTestSwitch;
    }

    public Integer getRssiTestNum() {
        return rssiTestNum;
    }

    public void setRssiTestNum(Integer rssiTestNum) {
        this.rssiTestNum = rssiTestNum;
    }

    public String getCciTestSwitch() {
        return cciTestSwitch;
    }

    public void setCciTestSwitch(String cciTestSwitch) {
        this.cciTestSwitch = cciTestSwitch;
    }

    /**
     * The minimum value and maximum AP fields are independent: nothing requires that both are set,
     * or that they relate to each other in any way.
     */
    public Integer getCciMinVal() {
        return cciMinVal;
    }

    public void setCciMinVal(Integer cciMinVal) {
        this.cciMinVal = cciMinVal;
    }

    public Integer getCciMaxAp() {
        return cciMaxAp;
    }

    public void setCciMaxAp(Integer cciMaxAp) {
        this.cciMaxAp = cciMaxAp;
    }

    public String getAciTestSwitch() {
        return aciTestSwitch;
    }

    public void setAciTestSwitch(String aciTestSwitch) {
        this.aciTestSwitch = aciTestSwitch;
    }

    public Integer getAciMinVal() {
        return aciMinVal;
    }

    public void setAciMinVal(Integer aciMinVal) {
        this.aciMinVal = aciMinVal;
    }

    public Integer getAciMaxAp() {
        return aciMaxAp;
    }

    public void setAciMaxAp(Integer aciMaxAp) {
        this.aciMaxAp = aciMaxAp;
    }

    public String getWebConnTestSwitch() {
        return webConnTestSwitch;
    }

    public void setWebConnTestSwitch(String webConnTestSwitch) {
        this.webConnTestSwitch = webConnTestSwitch;
    }

    public Integer getWebConnTestNum() {
        return webConnTestNum;
    }

    public void setWebConnTestNum(Integer webConnTestNum) {
        this.webConnTestNum = webConnTestNum;
    }

    public String getWebConnTestAddr() {
        return webConnTestAddr;
    }

    public void setWebConnTestAddr(String webConnTestAddr) {
        this.webConnTestAddr = webConnTestAddr;
    }

    public Integer getWebMaxResponseTime() {
        return webMaxResponseTime;
    }

    public void setWebMaxResponseTime(Integer webMaxResponseTime) {
        this.webMaxResponseTime = webMaxResponseTime;
    }

    public String getApConnTestSwitch() {
        return apConnTestSwitch;
    }

    public void setApConnTestSwitch(String apConnTestSwitch) {
        this.apConnTestSwitch = apConnTestSwitch;
    }

    public Integer getApConnTestNum() {
        return apConnTestNum;
    }

    public void setApConnTestNum(Integer apConnTestNum) {
        this.apConnTestNum = apConnTestNum;
    }

    public Integer getApMaxResponseTime() {
        return apMaxResponseTime;
    }

    public void setApMaxResponseTime(Integer apMaxResponseTime) {
        this.apMaxResponseTime = apMaxResponseTime;
    }

    public String getInternetSpeedTestSwitch() {
        return internetSpeedTestSwitch;
    }

    public void setInternetSpeedTestSwitch(String internetSpeedTestSwitch) {
        this.internetSpeedTestSwitch = internetSpeedTestSwitch;
    }

    public Integer getInternetSpeedTestNum() {
        return internetSpeedTestNum;
    }

    public void setInternetSpeedTestNum(Integer internetSpeedTestNum) {
        this.internetSpeedTestNum = internetSpeedTestNum;
    }

    public String getLanSpeedTestSwitch() {
        return lanSpeedTestSwitch;
    }

    public void setLanSpeedTestSwitch(String lanSpeedTestSwitch) {
        this.lanSpeedTestSwitch = lanSpeedTestSwitch;
    }

    public Integer getLanSpeedTestNum() {
        return lanSpeedTestNum;
    }

    public void setLanSpeedTestNum(Integer lanSpeedTestNum) {
        this.lanSpeedTestNum = lanSpeedTestNum;
    }

    /**
     * The address comes back exactly as set, whether empty or null, so checking it for a usable
     * value is left to the caller.
     */
    public String getLanSpeedTestAddr() {
        return lanSpeedTestAddr;
    }

    public void setLanSpeedTestAddr(String lanSpeedTestAddr) {
        this.lanSpeedTestAddr = lanSpeedTestAddr;
    }
}
