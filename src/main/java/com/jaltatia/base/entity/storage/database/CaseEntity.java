/*
 * Plain data object for a case row: a row key, case id, field code, title, summary, update-date
 * text and picture text, all nullable. CaseEntityDao creates it through the seven-argument
 * constructor when reading rows and fills it through the setters when refreshing one.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:案例数据库实体类
 */

public class CaseEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 案例id
     */
    private Integer caseId;
    /*
     * 领域
     */
    private Integer field;
    /*
     * 标题
     */
    private String title;
    /*
     * 摘要
     */
    private String summary;
    /*
     * 更新日期
     */
    private String updateDate;
    /*
     * 图片
     */
    private String picture;

    /**
     * Arguments follow the column order of CASE_ENTITY, and CaseEntityDao.readEntity relies on
     * that when it passes cursor values by position. Reordering the parameters would put values
     * into the wrong fields.
     */
    public CaseEntity(Long id, Integer caseId, Integer field, String title, String summary, String updateDate, String picture) {
        this.id = id;
        this.caseId = caseId;
        this.field = field;
        this.title = title;
        this.summary = summary;
        this.updateDate = updateDate;
        this.picture = picture;
    }

    /**
     * Empty instance with every field null, to be filled through the setters.
     */
    public CaseEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCaseId() {
        return caseId;
    }

    public void setCaseId(Integer caseId) {
        this.caseId = caseId;
    }

    public Integer getField() {
        return field;
    }

    public void setField(Integer field) {
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
