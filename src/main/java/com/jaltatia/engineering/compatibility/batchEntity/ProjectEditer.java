/*
 * Carries the four fields of one project edit as a mutable bean with a getter and setter for each.
 */
package com.jaltatia.engineering.compatibility.batchEntity;

import java.io.Serializable;

/**
 * Serializable holder for one project to create or update on the cloud (tool: "survey" or "check").
 */
public class ProjectEditer implements Serializable {
    private String projectId;
    /**
     * The tool is free text; nothing here limits it to the two values the class comment names.
     */
    private String tool;
    private String projectName;
    /**
     * Integer, so it can be null; a null here throws NullPointerException if it is read into an
     * int.
     */
    private Integer updateTime;

    public ProjectEditer(String projectId, String tool, String projectName, Integer updateTime) {
        this.projectId = projectId;
        this.tool = tool;
        this.projectName = projectName;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null.
     */
    public ProjectEditer() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTool() {
        return tool;
    }

    public void setTool(String tool) {
        this.tool = tool;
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
