/*
 * Data object for one measured point in a project: its position, signal and connection readings, a
 * photo flag, and three result strings for speed, latency and interference tests. All sixteen
 * fields are boxed types or String, so any of them can be null, and the class does no checking or
 * conversion. The full constructor takes the values in field declaration order. The empty
 * constructor leaves every field null so the setters can fill them.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:AR模块数据库实体类
 */

public class ARPointEntity {
    /*
     * 点位主键
     */
    private Long id;
    /*
     * 项目id
     */
    private Long projectId;
    /*
     * 点位名称
     */
    private String name;
    /*
     * 点位x坐标
     */
    private Float posX;
    /*
     * 点位y坐标
     */
    private Float posY;
    /*
     * 信号强度
     */
    private Integer rssi;
    /*
     * 连接速率
     */
    private Integer linkSpeed;
    /*
     * 信号频段
     */
    private String signalBand;
    /*
     * 频段信道
     */
    private Integer channel;
    /*
     * 本连接mac地址
     */
    private String macAddress;
    /*
     * 信号频宽
     */
    private Integer bandWidth;
    /*
     * 基站地址
     */
    private String bssId;
    /*
     * 是否拍照
     */
    private Boolean isTakePhoto;
    /*
     * 网络测速需要保存的结果集
     */
    private String netSpeedTestJson;
    /*
     * 网络延时测试需要保存的结果集
     */
    private String pingTestJson;
    /*
     * 干扰测试需要保存的结果集
     */
    private String interferenceTestJson;

    /**
     * In this list, netSpeedTestJson comes before pingTestJson and interferenceTestJson, while its
     * accessors come after theirs. Positional callers must follow this parameter order, not the
     * order of the accessors.
     */
    public ARPointEntity(Long id, Long projectId, String name, Float posX, Float posY, Integer rssi, Integer linkSpeed,
                         String signalBand, Integer channel, String macAddress, Integer bandWidth, String bssId,
                         Boolean isTakePhoto,String netSpeedTestJson,String pingTestJson, String interferenceTestJson) {
        this.id = id;
        this.projectId = projectId;
        this.name = name;
        this.posX = posX;
        this.posY = posY;
        this.rssi = rssi;
        this.linkSpeed = linkSpeed;
        this.signalBand = signalBand;
        this.channel = channel;
        this.macAddress = macAddress;
        this.bandWidth = bandWidth;
        this.bssId = bssId;
        this.isTakePhoto = isTakePhoto;
        this.netSpeedTestJson = netSpeedTestJson;
        this.pingTestJson = pingTestJson;
        this.interferenceTestJson = interferenceTestJson;
    }

    /**
     * Lets the object be filled field by field; every field starts null.
     */
    public ARPointEntity() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when no position was set, so check before unboxing the value for arithmetic.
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

    /**
     * May be null, so unboxing into an int needs a null check first.
     */
    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public Integer getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getSignalBand() {
        return signalBand;
    }

    public void setSignalBand(String signalBand) {
        this.signalBand = signalBand;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Integer getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(Integer bandWidth) {
        this.bandWidth = bandWidth;
    }

    public String getBssId() {
        return bssId;
    }

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    /**
     * A Boolean with three states: true, false and null. Using it directly as a condition throws
     * NullPointerException when it is null.
     */
    public Boolean getIsTakePhoto() {
        return isTakePhoto;
    }

    public void setIsTakePhoto(Boolean isTakePhoto) {
        this.isTakePhoto = isTakePhoto;
    }

    /**
     * Returns the stored text unchanged; parsing is left to the caller, and a null value and an
     * empty one are not told apart here.
     */
    public String getPingTestJson() {
        return pingTestJson;
    }

    public void setPingTestJson(String pingTestJson) {
        this.pingTestJson = pingTestJson;
    }

    public String getInterferenceTestJson() {
        return interferenceTestJson;
    }

    public void setInterferenceTestJson(String interferenceTestJson) {
        this.interferenceTestJson = interferenceTestJson;
    }

    /**
     * These accessors come last, though netSpeedTestJson is the first of the three result strings
     * among the fields and the constructor parameters.
     */
    public String getNetSpeedTestJson() {
        return netSpeedTestJson;
    }

    public void setNetSpeedTestJson(String netSpeedTestJson) {
        this.netSpeedTestJson = netSpeedTestJson;
    }
}
