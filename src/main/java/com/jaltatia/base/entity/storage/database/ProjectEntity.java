/*
 * Holds one row of the PROJECT_ENTITY table as plain mutable fields. ProjectEntityDao creates it
 * through the five-argument constructor when reading a cursor, and reads or sets its fields
 * through the getters and setters when binding or refreshing.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:工程项目数据库实体类
 */

public class ProjectEntity {
    /*
     * 项目id, 主键
     */
    private Long projectId;
    /*
     * 项目名称
     */
    private String projectName;
    /*
     * 图纸列表
     */
    private String drawList;
    /*
     * 分组列表
     */
    private String groupList;
    /*
     * 最后更新时间(秒)
     */
    private Integer lastUpdate;

    /**
     * The arguments follow the table's column order, 0 to 4, which ProjectEntityDao.readEntity
     * relies on when it passes cursor columns positionally.
     */
    public ProjectEntity(Long projectId, String projectName, String drawList, String groupList, Integer lastUpdate) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.drawList = drawList;
        this.groupList = groupList;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Leaves every field null; with a null projectId, an insert lets SQLite assign the key.
     */
    public ProjectEntity() {
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDrawList() {
        return drawList;
    }

    public void setDrawList(String drawList) {
        this.drawList = drawList;
    }

    public String getGroupList() {
        return groupList;
    }

    public void setGroupList(String groupList) {
        this.groupList = groupList;
    }

    public Integer getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Integer lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
