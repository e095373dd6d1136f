package com.jaltatia.base.lib.report.engineeringSurvey.bean.dto;

import lombok.Data;

/**
 * 数据库实体【AP布点】参数对象
 */
@Data
public class ApPointInfoDo {
    private Long id;
    private Long projectId;
    private Long areaId;
    private Long pointId;
    // CEILINGMOUNTAP, WALLJACKAP, OUTDOORAP or OTHERAP
    private String type;
    // ApInfoDetail as JSON
    private String apInfoDetail;
}
