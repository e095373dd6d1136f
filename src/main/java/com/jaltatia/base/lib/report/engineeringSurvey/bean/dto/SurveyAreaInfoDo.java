/*
 * An area record owned by a project and a group; Lombok generates getters, setters and equals.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean.dto;

import lombok.Data;

/**
 * 数据库实体【区域（图纸）】参数对象
 */
@Data
public class SurveyAreaInfoDo {
    private Long id;
    private Long projectId;
    private Long groupId;
    private String name;
    // 图纸图片路径
    private String drawingId;
    private String note;
}
