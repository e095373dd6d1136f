/*
 * Holds one row of the NOTE_IMAGE_ENTITY table: a Long key and one String path, both nullable.
 * NoteImageEntityDao builds it with the two-argument constructor on reads and fills it through the
 * setters on refresh.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:备注图片数据库实体类
 */

public class NoteImageEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 图片路径
     */
    private String imagePath;

    public NoteImageEntity(Long id, String imagePath) {
        this.id = id;
        this.imagePath = imagePath;
    }

    public NoteImageEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
