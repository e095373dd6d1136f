package com.jaltatia.engineering.entity;

import java.io.Serializable;

/**
 * A project as the sync compares it: its id (the server id when one is mapped), name and last update.
 */
public class ProjectInfo implements Serializable {
    private String projectId;
    private String projectName;
    private Integer updateTime;

    public ProjectInfo(String projectId, String projectName, Integer updateTime) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.updateTime = updateTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }
}
