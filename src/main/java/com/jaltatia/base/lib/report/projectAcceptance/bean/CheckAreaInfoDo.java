/*
 * Stores a check area's name, Integer flags for whether it was checked and whether all its points
 * passed, and a Long resultImage value.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

@Data
public class CheckAreaInfoDo {

    /**
     * 检测区域名称
     */
    private String name;

    /**
     * 检测区域是否已被检测
     */
    private Integer isChecked;

    /**
     * 检测区域是否全部点位均通过
     */
    private Integer isPassed;

    /**
     * 检测区域图片
     */
    private Long resultImage;

}
