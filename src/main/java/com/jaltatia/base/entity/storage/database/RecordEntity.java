/*
 * Holds one row of the RECORD_ENTITY table as plain mutable fields. RecordEntityDao builds it
 * through the five-argument constructor and reads or refreshes it through the getters and setters.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:记录数据库实体类
 */

public class RecordEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 模块名称
     */
    private String moduleName;
    /*
     * 工具名称
     */
    private String toolName;
    /*
     * 记录类型
     */
    private String recordType;
    /*
     * 记录内容
     */
    private String record;

    /**
     * The arguments follow the table's column order, 0 to 4, as RecordEntityDao.readEntity passes
     * them positionally.
     */
    public RecordEntity(Long id, String moduleName, String toolName, String recordType, String record) {
        this.id = id;
        this.moduleName = moduleName;
        this.toolName = toolName;
        this.recordType = recordType;
        this.record = record;
    }

    /**
     * Leaves every field null; with a null id, an insert gets a key assigned by SQLite.
     */
    public RecordEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
