package com.jaltatia.componentService.entity;

import java.io.Serializable;

/**
 * Serializable result of one interference check, holding a signal count, a maxAp limit, an average
 * RSSI and a channel, with a single pass/fail rule derived from the first two.
 */
public class InterferTestResult implements Serializable {

    private Integer signalCount ;
    private Integer maxAp ;
    private Integer avgRssi;
    private Integer channel;

    public InterferTestResult(Integer signalCount, Integer maxAp, Integer avgRssi, Integer channel) {
        this.signalCount = signalCount;
        this.maxAp = maxAp;
        this.avgRssi = avgRssi;
        this.channel = channel;
    }

    public InterferTestResult() {
    }

    public Integer getSignalCount() {
        return signalCount;
    }

    public void setSignalCount(Integer signalCount) {
        this.signalCount = signalCount;
    }

    public Integer getMaxAp() {
        return maxAp;
    }

    public void setMaxAp(Integer maxAp) {
        this.maxAp = maxAp;
    }

    public Integer getAvgRssi() {
        return avgRssi;
    }

    public void setAvgRssi(Integer avgRssi) {
        this.avgRssi = avgRssi;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    /**
     * Passes when signalCount does not exceed maxAp; for example, 3 signals with maxAp 3 pass and
     * 4 fail. Both are boxed, so a null in either, as the no-arg constructor leaves them, throws
     * NullPointerException on unboxing.
     */
    public boolean getPassStatus() {
        return (signalCount <= maxAp);
    }
}
