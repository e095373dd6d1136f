/*
 * Pairs the address for a LAN speed test with its list of upload and download Speed results.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

import java.util.List;

@Data
public class LanSpeedTestResult {

    /**
     * 要进行局域网速度测试的地址
     */
    private String addr;

    /**
     * 上下行的速度结果信息
     */
    private List<Speed> speeds;

}
