/*
 * A point record tied to a project and area, positioned by posX and posY; Lombok generates its
 * accessors and equals.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean.dto;

import lombok.Data;

/**
 * 数据库实体【点位】参数对象
 */
@Data
public class PointDo {
    private Long id;
    private Long projectId;
    private Long areaId;
    private String name;
    private String indexName;
    private String type;
    private Float posX;
    private Float posY;
    // 衰减测试点所属的AP近点
    private Long connectingId;
}
