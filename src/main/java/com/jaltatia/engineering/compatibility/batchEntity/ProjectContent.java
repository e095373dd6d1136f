/*
 * Serializable snapshot of one project's whole content: its id, name, create and update times and
 * one list per kind of entity (groups, areas, AP points, attenuation AP and test points,
 * interference, requirement and server check points). It holds data only. Its area, AP point and
 * attenuation point lists share element types with the server and local inputs the comparators
 * take. The class keeps no invariant between its fields, so each list may be null, empty or
 * unrelated to projectId.
 */
package com.jaltatia.engineering.compatibility.batchEntity;

import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.entity.AreaInfo;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.entity.projectAcceptance.ServerCheckPointInfo;

import java.io.Serializable;
import java.util.List;

public class ProjectContent implements Serializable {
    private String projectId;
    private String projectName;
    /**
     * Times are Integer objects and may be null, for example after the no-argument constructor, so
     * code that unboxes them for arithmetic or comparison must check first.
     */
    private Integer createTime;
    private Integer updateTime;
    /**
     * Every list is stored and returned by reference, never copied. Changes a caller makes to a
     * list passed in or handed out therefore show up in this object too.
     */
    private List<GroupInfo> groupList;
    private List<AreaInfo> areaList;
    private List<ApPointInfo> apPointList;
    /**
     * The attenuation AP and test lists share the AttenuationPointInfo element type and are
     * distinguished only by which field holds them.
     */
    private List<AttenuationPointInfo> attenuationApPointList;
    private List<AttenuationPointInfo> attenuationTestPointList;
    private List<InterferencePointInfo> interferencePointList;
    private List<RequirementPointInfo> requirementPointList;
    /**
     * Holds ServerCheckPointInfo from the project acceptance entities, not the CheckPointInfo type
     * that CheckPointComparator compares.
     */
    private List<ServerCheckPointInfo> checkPointList;

    /**
     * Parameters are positional and several share a type, such as the two attenuation lists, so
     * the argument order must match the field each list is meant for.
     */
    public ProjectContent(String projectId, String projectName, Integer createTime, Integer updateTime, List<GroupInfo> groupList, List<AreaInfo> areaList, List<ApPointInfo> apPointList, List<AttenuationPointInfo> attenuationApPointList, List<AttenuationPointInfo> attenuationTestPointList, List<InterferencePointInfo> interferencePointList, List<RequirementPointInfo> requirementPointList, List<ServerCheckPointInfo> checkPointList) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.groupList = groupList;
        this.areaList = areaList;
        this.apPointList = apPointList;
        this.attenuationApPointList = attenuationApPointList;
        this.attenuationTestPointList = attenuationTestPointList;
        this.interferencePointList = interferencePointList;
        this.requirementPointList = requirementPointList;
        this.checkPointList = checkPointList;
    }

    /**
     * Leaves every field null, lists included, so getters return null rather than empty lists
     * until the setters are called.
     */
    public ProjectContent() {}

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

    public Integer getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public List<GroupInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupInfo> groupList) {
        this.groupList = groupList;
    }

    public List<AreaInfo> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaInfo> areaList) {
        this.areaList = areaList;
    }

    public List<ApPointInfo> getApPointList() {
        return apPointList;
    }

    public void setApPointList(List<ApPointInfo> apPointList) {
        this.apPointList = apPointList;
    }

    public List<AttenuationPointInfo> getAttenuationApPointList() {
        return attenuationApPointList;
    }

    public void setAttenuationApPointList(List<AttenuationPointInfo> attenuationApPointList) {
        this.attenuationApPointList = attenuationApPointList;
    }

    public List<AttenuationPointInfo> getAttenuationTestPointList() {
        return attenuationTestPointList;
    }

    public void setAttenuationTestPointList(List<AttenuationPointInfo> attenuationTestPointList) {
        this.attenuationTestPointList = attenuationTestPointList;
    }

    public List<InterferencePointInfo> getInterferencePointList() {
        return interferencePointList;
    }

    public void setInterferencePointList(List<InterferencePointInfo> interferencePointList) {
        this.interferencePointList = interferencePointList;
    }

    public List<RequirementPointInfo> getRequirementPointList() {
        return requirementPointList;
    }

    public void setRequirementPointList(List<RequirementPointInfo> requirementPointList) {
        this.requirementPointList = requirementPointList;
    }

    public List<ServerCheckPointInfo> getCheckPointList() {
        return checkPointList;
    }

    public void setCheckPointList(List<ServerCheckPointInfo> checkPointList) {
        this.checkPointList = checkPointList;
    }
}
