/*
 * Plain data object for a saved AR note image: a row key, the project and point it belongs to, and
 * the image file path. All fields are nullable and are read or written through getters and
 * setters.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:AR备注图片数据库实体类
 */

public class ARNoteImageEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 项目id
     */
    private Long projectId;
    /*
     * 点位id
     */
    private Long pointId;
    /*
     * 图片路径
     */
    private String filePath;

    /**
     * Takes every field at once, in the order id, projectId, pointId, filePath. An empty object
     * comes from the no-argument constructor instead.
     */
    public ARNoteImageEntity(Long id, Long projectId, Long pointId, String filePath) {
        this.id = id;
        this.projectId = projectId;
        this.pointId = pointId;
        this.filePath = filePath;
    }

    public ARNoteImageEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getPointId() {
        return pointId;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
