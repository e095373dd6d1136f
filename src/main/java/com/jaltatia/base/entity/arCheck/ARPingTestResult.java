/*
 * Serializable result of one ping test: the target address, the number of replies received, the
 * minRtt, avgRtt, maxRtt and mdevRtt values as Integers, a Float loss rate and a String id. The
 * six-argument constructor leaves lossRate and id null, so they are filled through their setters.
 * The no-argument constructor leaves every field null.
 */
package com.jaltatia.base.entity.arCheck;

import java.io.Serializable;

public class ARPingTestResult implements Serializable {

    private String address;
    private Integer receiveNum;
    private Integer minRtt;
    private Integer avgRtt;
    private Integer maxRtt;
    private Integer mdevRtt;
    private Float lossRate;
    private String id;

    public ARPingTestResult(){}

    public ARPingTestResult(String address, Integer receiveNum, Integer minRtt, Integer avgRtt, Integer maxRtt, Integer mdevRtt) {
        this.address = address;
        this.receiveNum = receiveNum;
        this.minRtt = minRtt;
        this.avgRtt = avgRtt;
        this.maxRtt = maxRtt;
        this.mdevRtt = mdevRtt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * This is the only getter here that maps null to a default: an unset receiveNum reads as 0, so
     * callers can count without a null check. The other getters can return null.
     */
    public int getReceiveNum() {
        return receiveNum != null ? receiveNum : 0;
    }

    public void setReceiveNum(Integer receiveNum) {
        this.receiveNum = receiveNum;
    }

    public Integer getMinRtt() {
        return minRtt;
    }

    public void setMinRtt(Integer minRtt) {
        this.minRtt = minRtt;
    }

    public Integer getAvgRtt() {
        return avgRtt;
    }

    public void setAvgRtt(Integer avgRtt) {
        this.avgRtt = avgRtt;
    }

    public Integer getMaxRtt() {
        return maxRtt;
    }

    public void setMaxRtt(Integer maxRtt) {
        this.maxRtt = maxRtt;
    }

    public Integer getMdevRtt() {
        return mdevRtt;
    }

    public void setMdevRtt(Integer mdevRtt) {
        this.mdevRtt = mdevRtt;
    }

    public Float getLossRate() {
        return lossRate;
    }

    public void setLossRate(Float lossRate) {
        this.lossRate = lossRate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
