/*
 * Carries the fields sent to update one existing area as a mutable bean. Unlike AreaCreator, it
 * names the area by areaId and carries no group, image or local id.
 */
package com.jaltatia.engineering.compatibility.batchEntity;

import java.io.Serializable;

/**
 * Serializable holder for one area (drawing) to update on the cloud.
 */
public class AreaUpdater implements Serializable {
    private String projectId;
    private String areaId;
    private String areaName;
    private String note;
    /**
     * Integer, so it can be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer updateTime;

    /**
     * Arguments follow field order with four Strings in a row, so the compiler cannot catch a
     * swapped project id and area id.
     */
    public AreaUpdater(String projectId, String areaId, String areaName, String note, Integer updateTime) {
        this.projectId = projectId;
        this.areaId = areaId;
        this.areaName = areaName;
        this.note = note;
        this.updateTime = updateTime;
    }

    public AreaUpdater() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }
}
