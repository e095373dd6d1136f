/*
 * Plain data holder for one device row: an optional key, a name, a description, and price and
 * count as nullable integers. DeviceEntityDao reads and writes it through the constructor, getters
 * and setters.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:自定义设备数据库实体类
 */

public class DeviceEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 设备名称
     */
    private String deviceName;
    /*
     * 设备描述
     */
    private String description;
    /*
     * 价格
     */
    private Integer price;
    /*
     * 数量
     */
    private Integer count;

    /**
     * Argument order matches the column order in DeviceEntityDao, which calls this constructor
     * with values taken straight from the cursor.
     */
    public DeviceEntity(Long id, String deviceName, String description, Integer price, Integer count) {
        this.id = id;
        this.deviceName = deviceName;
        this.description = description;
        this.price = price;
        this.count = count;
    }

    /**
     * Leaves every field null; a row inserted from such an object gets its id from SQLite and NULL
     * in the other columns.
     */
    public DeviceEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
