/*
 * Describes one node of a group tree for the survey report: an id and name, child groups that nest
 * recursively, and child survey areas.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable {

    private Long groupId;
    private String groupName;
    private List<GroupInfo> childGroups;
    private List<SurveyAreaInfo> childAreas;

    /**
     * The lists are stored as passed, so later changes to them show through this object; either
     * may be null, which the no-argument constructor also leaves them as.
     */
    public GroupInfo(Long groupId, String groupName, List<GroupInfo> childGroups, List<SurveyAreaInfo> childAreas) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.childGroups = childGroups;
        this.childAreas = childAreas;
    }

    public GroupInfo() {
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupInfo> getChildGroups() {
        return childGroups;
    }

    public void setChildGroups(List<GroupInfo> childGroups) {
        this.childGroups = childGroups;
    }

    public List<SurveyAreaInfo> getChildAreas() {
        return childAreas;
    }

    public void setChildAreas(List<SurveyAreaInfo> childAreas) {
        this.childAreas = childAreas;
    }
}
