/*
 * Records one ping check: the pass and test counts from BaseCheckResult, the target address,
 * transmitted and received counts, a list of integer delays, the raw ping text and, separately, a
 * list of parsed PingResult entries.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import com.jaltatia.base.entity.ping.PingResult;

import java.util.ArrayList;
import java.util.List;

public class PingTestResult  extends BaseCheckResult {
    private String addr;
    private Integer txCount;
    private Integer rxCount;
    private List<Integer> delays;
    private List<PingResult> pingResults;//解析后的Ping结果
    private String pingRawData;

    /**
     * Does not take the parsed results, so pingResults stays null until setPingResults is called.
     */
    public PingTestResult(Integer passedCount, Integer testCount, String addr, Integer txCount, Integer rxCount, List<Integer> delays, String pingRawData) {
        super(passedCount, testCount);
        this.addr = addr;
        this.txCount = txCount;
        this.rxCount = rxCount;
        this.delays = delays;
        this.pingRawData = pingRawData;
    }

    public PingTestResult() {
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public Integer getTxCount() {
        return txCount;
    }

    public void setTxCount(Integer txCount) {
        this.txCount = txCount;
    }

    public Integer getRxCount() {
        return rxCount;
    }

    public void setRxCount(Integer rxCount) {
        this.rxCount = rxCount;
    }

    public List<Integer> getDelays() {
        return delays;
    }

    public void setDelays(List<Integer> delays) {
        this.delays = delays;
    }

    /**
     * A null field yields a new empty list on each call, so anything added to the returned list is
     * lost; store parsed results through setPingResults instead.
     */
    public List<PingResult> getPingResults() {
        return pingResults == null ? new ArrayList<>() : pingResults;
    }

    public void setPingResults(List<PingResult> pingResults) {
        this.pingResults = pingResults;
    }


    public String getPingRawData() {
        return pingRawData;
    }

    public void setPingRawData(String pingRawData) {
        this.pingRawData = pingRawData;
    }
}
