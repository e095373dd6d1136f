/*
 * Describes one point in a check area: its ID, name, float x/y position and sequence index, an
 * Integer type that tells check points from function projection points, and its TestResultDo.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

@Data
public class CheckPointInfo {
    /**
     * 点位的ID
     */
    private Long id;

    /**
     * 点位名称
     */
    private String name;

    /**
     * x坐标
     */
    private Float posX;

    /**
     * y坐标
     */
    private Float posY;

    /**
     * 点位序号
     */
    private Integer index;

    /**
     * 检测点或功能投影点
     */
    private Integer type;

    /**
     * 测试结果
     */
    private TestResultDo testResultDo;

}
