/*
 * Carries the fields sent to create one area as a mutable bean with a getter and setter for each.
 * Every identifier is a String and updateTime is an Integer, so any of them can be null, and
 * nothing here checks them.
 */
package com.jaltatia.engineering.compatibility.batchEntity;

import java.io.Serializable;

/**
 * Serializable holder for one area (drawing) to create on the cloud; localId is its local id.
 */
public class AreaCreator implements Serializable {
    private String projectId;
    private String areaName;
    private String groupId;
    private String imageId;
    private String localId;
    private String note;
    /**
     * Integer rather than int, so a missing time stays null; unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer updateTime;

    /**
     * Takes seven arguments in field order, six of them Strings, so swapped ids compile without
     * warning. The no-arg constructor leaves every field null.
     */
    public AreaCreator(String projectId, String areaName, String groupId, String imageId, String localId, String note, Integer updateTime) {
        this.projectId = projectId;
        this.areaName = areaName;
        this.groupId = groupId;
        this.imageId = imageId;
        this.localId = localId;
        this.note = note;
        this.updateTime = updateTime;
    }

    public AreaCreator() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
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
