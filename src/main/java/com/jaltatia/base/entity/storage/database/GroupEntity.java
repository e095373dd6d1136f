/*
 * Holds one project group row: its own id, a parent group id that lets groups nest in a tree, the
 * owning project, name, note, level, survey flag and last update time. GroupEntityDao reads and
 * writes these fields, and every field is boxed so that null can stand for a NULL column.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:工程分组数据库实体类
 */

public class GroupEntity {
    /*
     * 分组id, 主键
     */
    private Long groupId;
    /*
     * 上级分组id
     */
    private Long parentId;
    /*
     * 所属项目id
     */
    private Long projectId;
    /*
     * 分组名称
     */
    private String groupName;
    /*
     * 备注
     */
    private String note;
    /*
     * 分组等级
     */
    private Integer level;
    /*
     * 是否属于勘测模块
     */
    private Boolean isSurvey;
    /*
     * 最后更新时间(秒)
     */
    private Integer lastUpdate;

    /**
     * Arguments follow the GROUP_ENTITY column order, which GroupEntityDao.readEntity relies on
     * when it builds an instance directly from a cursor row.
     */
    public GroupEntity(Long groupId, Long parentId, Long projectId, String groupName, String note, Integer level, Boolean isSurvey, Integer lastUpdate) {
        this.groupId = groupId;
        this.parentId = parentId;
        this.projectId = projectId;
        this.groupName = groupName;
        this.note = note;
        this.level = level;
        this.isSurvey = isSurvey;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Leaves every field null, including groupId, so the DAO's hasKey stays false until an id is
     * set.
     */
    public GroupEntity() {
    }

    public Long getGroupId() {
        return groupId;
    }

    /**
     * GroupEntityDao calls this after an insert to store the row id SQLite assigned.
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Boolean getIsSurvey() {
        return isSurvey;
    }

    public void setIsSurvey(Boolean isSurvey) {
        this.isSurvey = isSurvey;
    }

    public Integer getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Integer lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
