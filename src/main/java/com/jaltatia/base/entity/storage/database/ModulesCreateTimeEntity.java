/*
 * Holds one row of per-project module creation times: a Long key, a String project id from the
 * server and two Long times, all nullable. ModulesCreateTimeEntityDao builds it through the
 * four-argument constructor on reads and refills it through the setters when refreshing an
 * existing object.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:项目在各模块的创建时间数据库实体类
 */

public class ModulesCreateTimeEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 服务器项目id
     */
    private String serverId;
    /*
     * 勘测模块创建时间
     */
    private Long surveyTime;
    /*
     * 验收模块创建时间
     */
    private Long checkTime;

    /**
     * The argument order id, serverId, surveyTime, checkTime matches the table's column order, and
     * readEntity relies on that order.
     */
    public ModulesCreateTimeEntity(Long id, String serverId, Long surveyTime, Long checkTime) {
        this.id = id;
        this.serverId = serverId;
        this.surveyTime = surveyTime;
        this.checkTime = checkTime;
    }

    public ModulesCreateTimeEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Long getSurveyTime() {
        return surveyTime;
    }

    public void setSurveyTime(Long surveyTime) {
        this.surveyTime = surveyTime;
    }

    public Long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Long checkTime) {
        this.checkTime = checkTime;
    }
}
