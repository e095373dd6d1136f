/*
 * Serializable holder for a single project id, with Lombok accessors.
 */
package com.jaltatia.base.entity.project;

import java.io.Serializable;

import lombok.Data;

/**
 * 当前置顶的项目
 */
@Data
public class Project implements Serializable {
    private Long projectId;
}
