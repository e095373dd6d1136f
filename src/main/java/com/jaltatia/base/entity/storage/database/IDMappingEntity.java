/*
 * Records that a local numeric id corresponds to an id on the server, which is kept as a string.
 * idType is a free-form string that tells which kind of id the pair belongs to. IDMappingEntityDao
 * stores these objects in IDMAPPING_ENTITY.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:本地id与服务器id的映射数据库实体类
 */

public class IDMappingEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 本地id
     */
    private Long localId;
    /*
     * 服务器id
     */
    private String serverId;
    /*
     * id类型
     */
    private String idType;

    /**
     * Argument order matches the column order that IDMappingEntityDao.readEntity uses.
     */
    public IDMappingEntity(Long id, Long localId, String serverId, String idType) {
        this.id = id;
        this.localId = localId;
        this.serverId = serverId;
        this.idType = idType;
    }

    public IDMappingEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
