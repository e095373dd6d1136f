/*
 * Holds one row of the PLAN_ENTITY table: a Long key and four nullable Strings for the name, two
 * images and a device list. The strings are kept exactly as given, without parsing. PlanEntityDao
 * creates it through the five-argument constructor on reads and updates it through the setters
 * when refreshing.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:方案数据库实体类
 */

public class PlanEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 方案名称
     */
    private String planName;
    /*
     * 拓扑图
     */
    private String topoImg;
    /*
     * AP分布图
     */
    private String apDistributionImg;
    /*
     * 设备列表
     */
    private String deviceList;

    /**
     * The four adjacent String parameters follow the column order planName, topoImg,
     * apDistributionImg, deviceList. Swapping two of them still compiles, so callers must keep
     * this order.
     */
    public PlanEntity(Long id, String planName, String topoImg, String apDistributionImg, String deviceList) {
        this.id = id;
        this.planName = planName;
        this.topoImg = topoImg;
        this.apDistributionImg = apDistributionImg;
        this.deviceList = deviceList;
    }

    public PlanEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getTopoImg() {
        return topoImg;
    }

    public void setTopoImg(String topoImg) {
        this.topoImg = topoImg;
    }

    public String getApDistributionImg() {
        return apDistributionImg;
    }

    public void setApDistributionImg(String apDistributionImg) {
        this.apDistributionImg = apDistributionImg;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }
}
