/*
 * Plain data holder for one drawing or area of a project. It holds a name, a local image path and
 * a server image id, a screenshot, text fields, timestamps, the ids of the group and project it
 * belongs to, and two flags. Every field is a nullable wrapper, so a missing column value can stay
 * null instead of taking a default.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:工程图纸(区域)数据库实体类
 */

public class DrawEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 图纸名称
     */
    private String drawName;
    /*
     * 图片本地路径
     */
    private String imgSrc;
    /*
     * 图片服务器id
     */
    private String imgId;
    /*
     * 截图
     */
    private String shotView;
    /*
     * 描述
     */
    private String description;
    /*
     * 备注
     */
    private String note;
    /*
     * 最近测试时间
     */
    private Long lastTestTime;
    /*
     * 所属分组id
     */
    private Long groupId;
    /*
     * 所属项目id
     */
    private Long projectId;
    /*
     * 最后更新时间(秒)
     */
    private Integer lastUpdate;
    /*
     * 是否已验收
     */
    private Boolean checked;
    /*
     * 是否属于勘测模块
     */
    private Boolean isSurvey;

    /**
     * Takes thirteen arguments in field order. Several share a type, so swapping, say, groupId and
     * projectId still compiles and stores each value in the other's field.
     */
    public DrawEntity(Long id, String drawName, String imgSrc, String imgId, String shotView, String description, String note, Long lastTestTime, Long groupId, Long projectId, Integer lastUpdate, Boolean checked, Boolean isSurvey) {
        this.id = id;
        this.drawName = drawName;
        this.imgSrc = imgSrc;
        this.imgId = imgId;
        this.shotView = shotView;
        this.description = description;
        this.note = note;
        this.lastTestTime = lastTestTime;
        this.groupId = groupId;
        this.projectId = projectId;
        this.lastUpdate = lastUpdate;
        this.checked = checked;
        this.isSurvey = isSurvey;
    }

    /**
     * Leaves every field null, including checked and isSurvey, so code that reads those flags must
     * treat null apart from false.
     */
    public DrawEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDrawName() {
        return drawName;
    }

    public void setDrawName(String drawName) {
        this.drawName = drawName;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getShotView() {
        return shotView;
    }

    public void setShotView(String shotView) {
        this.shotView = shotView;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getLastTestTime() {
        return lastTestTime;
    }

    public void setLastTestTime(Long lastTestTime) {
        this.lastTestTime = lastTestTime;
    }

    /**
     * groupId and projectId hold only ids and no object reference, so finding the group or project
     * needs a separate lookup.
     */
    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Integer getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Integer lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Returns the wrapper as stored; unboxing it directly, as in if (getChecked()), throws a
     * NullPointerException when the value is null.
     */
    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getIsSurvey() {
        return isSurvey;
    }

    public void setIsSurvey(Boolean isSurvey) {
        this.isSurvey = isSurvey;
    }
}
