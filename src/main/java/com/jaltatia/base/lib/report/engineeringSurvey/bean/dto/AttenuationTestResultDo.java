/*
 * Holds one attenuation test record as a plain bean: the ids of its project, area and point, a
 * further point reference in belongPoint, and the result as text. Values are set through the full
 * constructor or the setters.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean.dto;

public class AttenuationTestResultDo {
    private Long id;
    private Long projectId;
    private Long areaId;
    private Long pointId;
    private Long belongPoint;
    private String result;

    /**
     * Arguments are taken in field order, so positional callers must keep projectId, areaId,
     * pointId and belongPoint in this sequence, since all four are Long.
     */
    public AttenuationTestResultDo(Long id, Long projectId, Long areaId, Long pointId, Long belongPoint, String result) {
        this.id = id;
        this.projectId = projectId;
        this.areaId = areaId;
        this.pointId = pointId;
        this.belongPoint = belongPoint;
        this.result = result;
    }

    /**
     * Leaves every field null until the setters fill it in.
     */
    public AttenuationTestResultDo() {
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

    public Long getBelongPoint() {
        return this.belongPoint;
    }

    public void setBelongPoint(Long belongPoint) {
        this.belongPoint = belongPoint;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
