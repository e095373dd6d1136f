/*
 * Holds one user requirements record as a plain bean, tying a requirements text to the ids of the
 * project, area and point it was recorded for.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean.dto;

/**
 * 数据库实体【用户需求】参数对象
 *
 */
public class RequirementDo {
    private Long id;
    private Long projectId;
    private Long areaId;
    private Long pointId;
    private String requirements;

    /**
     * Sets all five fields in declaration order; every id is a boxed Long and may be passed as
     * null.
     */
    public RequirementDo(Long id, Long projectId, Long areaId, Long pointId, String requirements) {
        this.id = id;
        this.projectId = projectId;
        this.areaId = areaId;
        this.pointId = pointId;
        this.requirements = requirements;
    }

    /**
     * Leaves every field null so the setters can fill the record one value at a time.
     */
    public RequirementDo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getAreaId() {
        return this.areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getPointId() {
        return this.pointId;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
    }

    public String getRequirements() {
        return this.requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

}
