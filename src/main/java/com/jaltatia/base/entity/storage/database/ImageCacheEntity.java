/*
 * Pairs an image URL with the local path of its cached copy, plus a row id. ImageCacheEntityDao
 * stores these objects in IMAGE_CACHE_ENTITY.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:图片缓存数据库实体类
 */

public class ImageCacheEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 图片URL
     */
    private String url;
    /*
     * 本地缓存路径
     */
    private String path;

    /**
     * Argument order matches the column order used by ImageCacheEntityDao.readEntity.
     */
    public ImageCacheEntity(Long id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public ImageCacheEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
