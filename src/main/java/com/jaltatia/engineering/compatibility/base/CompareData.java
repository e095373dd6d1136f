/*
 * Holds the nine entity lists, projects, groups, areas and several kinds of point, that make up
 * one data set to compare. It is a plain container: the full constructor and the setters store the
 * given list references, the getters return them as stored, and the no-argument constructor starts
 * every list empty.
 */
package com.jaltatia.engineering.compatibility.base;

import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.entity.AreaInfo;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.engineering.entity.CheckPointInfo;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.entity.ProjectInfo;
import com.jaltatia.engineering.entity.RequirementPointInfo;

import java.util.ArrayList;
import java.util.List;

public class CompareData {
    private List<ProjectInfo> projectInfos;
    private List<GroupInfo> groupInfos;
    private List<AreaInfo> areaInfos;
    private List<ApPointInfo> apPointInfos;
    /**
     * Shares the element type AttenuationPointInfo with attenuationTestPointInfos; only the field
     * a list is stored in separates the two groups.
     */
    private List<AttenuationPointInfo> attenuationApPointInfos;
    private List<AttenuationPointInfo> attenuationTestPointInfos;
    private List<CheckPointInfo> checkPointInfos;
    private List<InterferencePointInfo> interferencePointInfos;
    private List<RequirementPointInfo> requirementPointInfos;

    /**
     * Lists are kept as passed, without copying, so later changes by the caller show through the
     * getters; a null argument is stored and later returned as null.
     */
    public CompareData(List<ProjectInfo> projectInfos, List<GroupInfo> groupInfos, List<AreaInfo> areaInfos,
                       List<ApPointInfo> apPointInfos, List<AttenuationPointInfo> attenuationApPointInfos, List<AttenuationPointInfo> attenuationTestPointInfos, List<CheckPointInfo> checkPointInfos,
                       List<InterferencePointInfo> interferencePointInfos, List<RequirementPointInfo> requirementPointInfos) {
        this.projectInfos = projectInfos;
        this.groupInfos = groupInfos;
        this.areaInfos = areaInfos;
        this.apPointInfos = apPointInfos;
        this.attenuationApPointInfos = attenuationApPointInfos;
        this.attenuationTestPointInfos = attenuationTestPointInfos;
        this.checkPointInfos = checkPointInfos;
        this.interferencePointInfos = interferencePointInfos;
        this.requirementPointInfos = requirementPointInfos;
    }

    /**
     * Starts every list as a new empty ArrayList, so the getters return non-null lists until a
     * setter replaces one.
     */
    public CompareData() {
        this.projectInfos = new ArrayList<>();
        this.groupInfos = new ArrayList<>();
        this.areaInfos = new ArrayList<>();
        this.apPointInfos = new ArrayList<>();
        this.attenuationApPointInfos = new ArrayList<>();
        this.attenuationTestPointInfos = new ArrayList<>();
        this.checkPointInfos = new ArrayList<>();
        this.interferencePointInfos = new ArrayList<>();
        this.requirementPointInfos = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so adding to it changes this holder's contents.
     */
    public List<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    /**
     * Like every setter here, replaces the reference rather than the contents; passing null makes
     * the matching getter return null.
     */
    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    public List<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public List<AreaInfo> getAreaInfos() {
        return areaInfos;
    }

    public void setAreaInfos(List<AreaInfo> areaInfos) {
        this.areaInfos = areaInfos;
    }

    public List<ApPointInfo> getApPointInfos() {
        return apPointInfos;
    }

    public void setApPointInfos(List<ApPointInfo> apPointInfos) {
        this.apPointInfos = apPointInfos;
    }

    public List<AttenuationPointInfo> getAttenuationApPointInfos() {
        return attenuationApPointInfos;
    }

    /**
     * Passing the same list here and to setAttenuationTestPointInfos makes both fields one shared
     * list, since references are stored as given.
     */
    public void setAttenuationApPointInfos(List<AttenuationPointInfo> attenuationApPointInfos) {
        this.attenuationApPointInfos = attenuationApPointInfos;
    }

    public List<AttenuationPointInfo> getAttenuationTestPointInfos() {
        return attenuationTestPointInfos;
    }

    public void setAttenuationTestPointInfos(List<AttenuationPointInfo> attenuationTestPointInfos) {
        this.attenuationTestPointInfos = attenuationTestPointInfos;
    }

    public List<CheckPointInfo> getCheckPointInfos() {
        return checkPointInfos;
    }

    public void setCheckPointInfos(List<CheckPointInfo> checkPointInfos) {
        this.checkPointInfos = checkPointInfos;
    }

    public List<InterferencePointInfo> getInterferencePointInfos() {
        return interferencePointInfos;
    }

    public void setInterferencePointInfos(List<InterferencePointInfo> interferencePointInfos) {
        this.interferencePointInfos = interferencePointInfos;
    }

    /**
     * As with the other getters, the caller and this holder share the returned list.
     */
    public List<RequirementPointInfo> getRequirementPointInfos() {
        return requirementPointInfos;
    }

    public void setRequirementPointInfos(List<RequirementPointInfo> requirementPointInfos) {
        this.requirementPointInfos = requirementPointInfos;
    }
}
