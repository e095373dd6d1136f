/*
 * Pairs a group id with its list of point entities; both are set by the constructor and can be
 * replaced through setters.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import com.jaltatia.base.entity.storage.database.PointEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 点位组实体
 */
public class GroupOfPoints implements Serializable {
    private Long groupId;
    private List<PointEntity> engiPointEntityList;

    public GroupOfPoints(Long groupId, List<PointEntity> engiPointEntityList) {
        this.groupId = groupId;
        this.engiPointEntityList = engiPointEntityList;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * Hands back the stored list itself, so adding or removing points through it changes this
     * group directly.
     */
    public List<PointEntity> getEngiPointEntityList() {
        return engiPointEntityList;
    }

    public void setEngiPointEntityList(List<PointEntity> engiPointEntityList) {
        this.engiPointEntityList = engiPointEntityList;
    }
}
