/*
 * A project's group record; parentId links groups into a tree, via Lombok accessors.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean.dto;

import lombok.Data;

/**
 * 数据库实体【分组】参数对象
 */
@Data
public class GroupInfoDo {
    private Long id;
    private Long projectId;
    // 根分组的parentId为0
    private Long parentId;
    private String name;
    private Integer level;
}
