/*
 * Holds the identity, position and ordering fields that the point kinds share, as a mutable
 * Serializable bean with a getter and setter for each field.
 */
package com.jaltatia.engineering.entity;

import java.io.Serializable;

/*
 *      Description: 点位基类（AP点、衰减点、干扰点、需求点、验收点）
 *
 */
public class BasePointInfo implements Serializable {
    private String projectId;
    private String id;
    private String name;
    private String areaId;
    /**
     * posX and posY are boxed Float, so a point may have no position, and unboxing a null one
     * throws NullPointerException.
     */
    private Float posX;
    private Float posY;
    private Integer updateTime;
    /**
     * index and updateTime are boxed Integer and can be null for the same reason.
     */
    private Integer index;

    /**
     * Every caller passes the project id, the point id, the name, the drawing (area) id, the position,
     * the last update time and the index, in this order.
     */
    public BasePointInfo(String projectId, String id, String name, String areaId, Float x, Float y, Integer updateTime, Integer index) {
        // Stores each argument as given; nothing is checked, so null ids or positions pass
        // straight through.
        this.projectId = projectId;
        this.id = id;
        this.name = name;
        this.areaId = areaId;
        this.posX = x;
        this.posY = y;
        this.updateTime = updateTime;
        this.index = index;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Returns the boxed value, so comparing two positions with == compares objects rather than
     * numbers.
     */
    public Float getPosX() {
        return posX;
    }

    public void setPosX(Float posX) {
        this.posX = posX;
    }

    public Float getPosY() {
        return posY;
    }

    public void setPosY(Float posY) {
        this.posY = posY;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
