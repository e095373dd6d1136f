/*
 * Carries the fields sent to update one group as a mutable bean, naming the group by groupId
 * alongside its parentId, name and level.
 */
package com.jaltatia.engineering.compatibility.batchEntity;

import java.io.Serializable;

/**
 * Serializable holder for one group to update on the cloud.
 */
public class GroupUpdater implements Serializable {
    private String projectId;
    private String parentId;
    private String groupName;
    private String groupId;
    /**
     * level and updateTime are Integer, so either can be null, and unboxing a null throws
     * NullPointerException.
     */
    private Integer level;
    private Integer updateTime;

    /**
     * parentId comes before groupName and groupId, and all four leading arguments are Strings, so
     * swapping the two ids compiles without warning.
     */
    public GroupUpdater(String projectId, String parentId, String groupName, String groupId, Integer level, Integer updateTime) {
        this.projectId = projectId;
        this.parentId = parentId;
        this.groupName = groupName;
        this.groupId = groupId;
        this.level = level;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public GroupUpdater() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }
}
