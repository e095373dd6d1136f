/*
 * Serializable holder for the values used to create a group: owning project, name, parent id,
 * local id, level, update time and a local flag. It only stores what the constructor or setters
 * give it and checks nothing, so any field may be null.
 */
package com.jaltatia.engineering.compatibility.batchEntity;

import java.io.Serializable;

public class GroupCreator implements Serializable {
    private String projectId;
    private String groupName;
    private String parentId;
    private String localId;
    private Integer level;
    private Integer updateTime;
    private Boolean isLocal;

    public GroupCreator(String projectId, String groupName, String parentId, String localId, Integer level, Integer updateTime, Boolean isLocal) {
        this.projectId = projectId;
        this.groupName = groupName;
        this.parentId = parentId;
        this.localId = localId;
        this.level = level;
        this.updateTime = updateTime;
        this.isLocal = isLocal;
    }

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public GroupCreator() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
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

    /**
     * The isLocal field is exposed as getLocal and setLocal, so bean-style tools that derive
     * property names from accessors see it as local, not isLocal.
     */
    public Boolean getLocal() {
        return isLocal;
    }

    public void setLocal(Boolean local) {
        isLocal = local;
    }
}
