/*
 * Holds a project's id and name, with Lombok generating accessors.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import lombok.Data;

@Data
public class ProjectInfoRso {
    private Long projectId;
    private String projectName;
}
