/*
 * Models one node of a group tree with its own id, parent id, name, level and update time, a list
 * of child nodes and a link back to the parent node. It also carries view state: whether the node
 * is expanded, whether it may be expanded and whether it may be moved. The child list and parent
 * link are ordinary fields of a Serializable type, so serializing one node also writes the nodes
 * it reaches through them.
 */
package com.jaltatia.engineering.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Serializable {

    private String groupId;
    private String parentId;
    private String groupName;
    private Integer updateTime;
    private Integer level;
    private String projectId;
    /**
     * Starts as an empty list so children can be added at once; getGroupInfos also replaces a null
     * passed to setGroupInfos.
     */
    private List<GroupInfo> groupInfos = new ArrayList<>();
    private int contains;
    private GroupInfo parentGroup;
    private boolean isOpen = false;
    private boolean moveable = true;
    private boolean canOpen = false;

    public GroupInfo(String id, String parentId, String groupName, Integer updateTime, Integer level) {
        this.groupId = id;
        this.parentId = parentId;
        this.groupName = groupName;
        this.updateTime = updateTime;
        this.level = level;
    }


    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getId() {
        return groupId;
    }

    public void setId(String id) {
        this.groupId = id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getUpdateTime() {
        // A missing update time reads as 0, so callers can compare or sort on it without a null
        // check.
        return updateTime == null ? 0 : updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public List<GroupInfo> getGroupInfos() {
        if (groupInfos == null) {
            groupInfos = new ArrayList<>();
        }
        return groupInfos;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public int getContains() {
        return contains;
    }

    public void setContains(int contains) {
        this.contains = contains;
    }

    public GroupInfo getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(GroupInfo parentGroup) {
        this.parentGroup = parentGroup;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpenStatus(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Flips the expanded state instead of setting it, so two calls restore it; setOpenStatus sets
     * a fixed value.
     */
    public void setOpen() {
        isOpen = !isOpen;
    }

    public boolean isMoveable() {
        return moveable;
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }
}
