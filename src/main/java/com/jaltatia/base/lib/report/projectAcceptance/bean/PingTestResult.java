/*
 * Records a ping test against one address: test and success counts, sent and received packet
 * counts, per-run delays, raw PingResult entries, and a pass flag.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import com.jaltatia.base.entity.ping.PingResult;

import lombok.Data;

import java.util.List;

@Data
public class PingTestResult {

    /**
     * ping的目标地址
     */
    private String addr;

    /**
     * 测试次数
     */
    private Integer testCount;

    /**
     * ping通的次数
     */
    private Integer passedCount;

    /**
     * 发送的包数
     */
    private Integer txCount;

    /**
     * 接收的包数
     */
    private Integer rxCount;

    /**
     * ping测试的多次延时结果
     */
    private List<Integer> delays;

    /**
     * ping测试结果
     */
    private List<PingResult> pingResults;

    /**
     * 测试是否通过
     */
    private Boolean isPingPass = false;

    /**
     * isPingPass starts as false, not null, so this getter returns false before any setter runs.
     */
    public Boolean getPingPass() {
        return isPingPass;
    }

    public void setPingPass(Boolean isPingPass) {
        this.isPingPass = isPingPass;
    }

}
