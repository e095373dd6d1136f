/*
 * Holds one area from either this device or the server so the sync can compare them, and the local
 * flag, fixed at construction, says which side it came from. Most fields have setters, so a record
 * can be changed in place.
 */
package com.jaltatia.engineering.entity;

import java.io.Serializable;

/**
 * An area (a drawing) as the sync compares it: its id, group, name, note, image id and source,
 * whether it was checked, and its last update.
 */
public class AreaInfo implements Serializable {
    private String areaId;
    private String groupId;
    private String areaName;
    private String note;
    private String imageId;
    /**
     * A boxed Boolean, so it can be null; getChecked returns it unchanged, and unboxing a null
     * throws NullPointerException.
     */
    private Boolean isChecked;
    /** true for areas read from this device, false (as parsed) for the server's. */
    private boolean local;
    /**
     * Integer, so a missing update time stays null.
     */
    private Integer updateTime;
    /**
     * imageSrc and projectId are not constructor arguments, so they stay null until their setters
     * run.
     */
    private String imageSrc;
    private String projectId;

    /**
     * Five Strings come first in a row, so a swapped argument still compiles. local has no setter
     * and keeps the value given here.
     */
    public AreaInfo(String areaId, String groupId, String areaName, String note, String imageId,
                    Boolean isChecked, boolean local, Integer updateTime) {
        this.areaId = areaId;
        this.groupId = groupId;
        this.areaName = areaName;
        this.note = note;
        this.imageId = imageId;
        this.isChecked = isChecked;
        this.local = local;
        this.updateTime = updateTime;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public boolean isLocal() {
        return local;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
