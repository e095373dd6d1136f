/*
 * Carries one interference analysis record: the ids of the project, area and point it belongs to,
 * text fields for the results, result images and connected Wi-Fi, and an integer ts. Values are
 * set through the full constructor or the setters.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean.dto;

/**
 * 数据库实体【干扰分析结果】参数对象
 */
public class InterferenceTestResultDo {
    private Long id;
    private Long projectId;
    private Long areaId;
    private Long pointId;
    private String results;
    private String resultImages;
    private String connectedWifi;
    /**
     * Kept as a boxed Integer, so it is null when unset, and any caller that unboxes it needs a
     * value present first.
     */
    private Integer ts;

    /**
     * Takes all eight values in declaration order; results, resultImages and connectedWifi are all
     * Strings, so swapped arguments would still compile.
     */
    public InterferenceTestResultDo(Long id, Long projectId, Long areaId, Long pointId, String results, String resultImages, String connectedWifi, Integer ts) {
        this.id = id;
        this.projectId = projectId;
        this.areaId = areaId;
        this.pointId = pointId;
        this.results = results;
        this.resultImages = resultImages;
        this.connectedWifi = connectedWifi;
        this.ts = ts;
    }

    /**
     * All fields, ts included, stay null until set.
     */
    public InterferenceTestResultDo() {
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

    public String getResults() {
        return this.results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public String getResultImages() {
        return this.resultImages;
    }

    public void setResultImages(String resultImages) {
        this.resultImages = resultImages;
    }

    public String getConnectedWifi() {
        return this.connectedWifi;
    }

    public void setConnectedWifi(String connectedWifi) {
        this.connectedWifi = connectedWifi;
    }

    public Integer getTs() {
        return this.ts;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

}
