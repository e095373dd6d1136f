/*
 * Carries report counts of checked points and passed points, plus the passed share as a
 * percentage; all three primitives default to zero.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

@Data
public class CheckRelatedStats {

    /**
     * 检测点位的数目
     */
    private int checkedPointNum;

    /**
     * 检测通过的点位数目
     */
    private int passedPointNum;

    /**
     * 检测通过的点位占全部点位的百分比
     */
    private double passedPercent;

}
