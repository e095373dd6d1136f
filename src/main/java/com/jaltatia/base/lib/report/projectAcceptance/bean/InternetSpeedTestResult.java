/*
 * Wraps the list of Speed entries that hold the upload and download results.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

import java.util.List;

@Data
public class InternetSpeedTestResult {

    /**
     * 上下行的速度结果信息
     */
    private List<Speed> speeds;

}
