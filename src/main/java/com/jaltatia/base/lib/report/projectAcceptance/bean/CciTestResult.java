/*
 * Holds the outcome of a CCI test: how many signals were seen, the worst interfering AP, its
 * channel, its average RSSI as text, and a pass flag.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

@Data
public class CciTestResult {

    /**
     * 检测到的信号数目
     */
    private Integer signalCount;

    /**
     * 干扰最严重的ap
     */
    private Integer maxAp;

    /**
     * 干扰最严重ap所在的信道
     */
    private Integer channel;

    /**
     * 干扰最严重ap的平均信号强度
     */
    private String avgRssi;

    /**
     * 是否通过CCI测试
     */
    private Boolean isCciPass;

    public Boolean getCciPass() {
        return isCciPass;
    }

    public void setCciPass(Boolean isCciPass) {
        this.isCciPass = isCciPass;
    }
}
