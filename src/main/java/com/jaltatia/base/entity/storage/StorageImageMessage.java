/*
 * Serializable instruction for image storage: one id to keep, an array of ids to remove, a server
 * URL and a local path.
 */
package com.jaltatia.base.entity.storage;

import java.io.Serializable;

public class StorageImageMessage implements Serializable {
    /*
     * 要保存的key
     */
    public Long id;
    /*
     * 需要删除的key
     */
    public Long[] overdueIds;
    /*
     * 图片服务器url
     */
    public String url;

    /*
     * 本地路径
     */
    public String path;

    public StorageImageMessage() {
    }

    /**
     * The array is stored by reference, not copied.
     */
    public StorageImageMessage(Long id, Long[] overdueIds, String url, String path) {
        this.id = id;
        this.overdueIds = overdueIds;
        this.url = url;
        this.path = path;
    }
}
