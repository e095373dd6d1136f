/*
 * Holds the full record of one device as it appears in the list that ToolLibsJni.discoverGetData
 * returns. Ten values are set at construction and the rest stay null until a setter fills them.
 * Every field has a public getter and setter, so instances stay mutable. The numeric fields are
 * boxed Integers that may hold null, and toString prints every field, including the contents of
 * the byte array.
 */
package com.jaltatia.toollibs.entity;

import java.io.Serializable;
import java.util.Arrays;

public class OriginalDiscoverData implements Serializable {
    /**
     * The three int arguments are autoboxed into Integer fields, so devType, sysFacDef and
     * deviceFeature start non-null. Every field without a matching argument starts null.
     * isSupportNms is a primitive that is always assigned here. Nothing is validated.
     */
    public OriginalDiscoverData(String strIP, String strMac, String strModel, String strAlias, String enctryType, int nDevType, int macFacDef, int deviceFeature, byte [] bssids, boolean isSupportNms) {
        this.ip = strIP;
        this.mac = strMac;
        this.model = strModel;
        this.alias = strAlias;
        this.encryptType = enctryType;
        this.devType = nDevType;
        // The macFacDef argument is stored in sysFacDef, and getSysFacDef is the way to read it
        // back.
        this.sysFacDef = macFacDef;
        this.deviceFeature = deviceFeature;
        // The array reference is kept, not copied. Later writes to the caller's array show up here
        // and through getBssids. A null argument stays null.
        this.bssids = bssids;
        this.isSupportNms = isSupportNms;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Returns the boxed value. Unboxing it to an int throws NullPointerException if
     * setDevType(null) was called. The same holds for every Integer getter in this class.
     */
    public Integer getDevType() {
        return devType;
    }

    /**
     * Accepts null, which replaces the value the constructor boxed from its int argument.
     */
    public void setDevType(Integer devType) {
        this.devType = devType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * domain, and every other field without a constructor argument, reads back as null until its
     * setter is called.
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSlpInterfaceVersion() {
        return slpInterfaceVersion;
    }

    public void setSlpInterfaceVersion(String slpInterfaceVersion) {
        this.slpInterfaceVersion = slpInterfaceVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public Integer getSysFacDef() {
        return sysFacDef;
    }

    public void setSysFacDef(Integer sysFacDef) {
        this.sysFacDef = sysFacDef;
    }

    public String getOnvifAddress() {
        return onvifAddress;
    }

    public void setOnvifAddress(String onvifAddress) {
        this.onvifAddress = onvifAddress;
    }

    public Integer getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(Integer httpPort) {
        this.httpPort = httpPort;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getDataLength() {
        return dataLength;
    }

    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
    }

    public Integer getSynchronizationStatus() {
        return synchronizationStatus;
    }

    public void setSynchronizationStatus(Integer synchronizationStatus) {
        this.synchronizationStatus = synchronizationStatus;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public Integer getUsernameFeature() {
        return usernameFeature;
    }

    public void setUsernameFeature(Integer usernameFeature) {
        this.usernameFeature = usernameFeature;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public Integer getSysMode() {
        return sysMode;
    }

    public void setSysMode(Integer sysMode) {
        this.sysMode = sysMode;
    }

    /**
     * The value is typed Object, so callers must cast it to whatever type was passed to
     * setNeighbors.
     */
    public Object getNeighbors() {
        return neighbors;
    }

    /**
     * Serializing this object throws NotSerializableException if the value given here is not
     * Serializable.
     */
    public void setNeighbors(Object  neighbors) {
        this.neighbors = neighbors;
    }

    public Integer getSysDefPwd() {
        return sysDefPwd;
    }

    public void setSysDefPwd(Integer sysDefPwd) {
        this.sysDefPwd = sysDefPwd;
    }

    public String getTumsId() {
        return tumsId;
    }

    public void setTumsId(String tumsId) {
        this.tumsId = tumsId;
    }

    public Integer getIpcStatus() {
        return ipcStatus;
    }

    public void setIpcStatus(Integer ipcStatus) {
        this.ipcStatus = ipcStatus;
    }

    public Integer getSensorNum() {
        return sensorNum;
    }

    public void setSensorNum(Integer sensorNum) {
        this.sensorNum = sensorNum;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public Integer getDeviceFeature() {
        return deviceFeature;
    }

    public void setDeviceFeature(Integer deviceFeature) {
        this.deviceFeature = deviceFeature;
    }

    public String getTumsClusterInfo() {
        return tumsClusterInfo;
    }

    public void setTumsClusterInfo(String tumsClusterInfo) {
        this.tumsClusterInfo = tumsClusterInfo;
    }

    public Integer getTumsFragmentId() {
        return tumsFragmentId;
    }

    public void setTumsFragmentId(Integer tumsFragmentId) {
        this.tumsFragmentId = tumsFragmentId;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object's
     * state too.
     */
    public byte[] getBssids() {
        return bssids;
    }

    public void setBssids(byte[] bssids) {
        this.bssids = bssids;
    }

    /**
     * The getter is isSupportNms and the setter is setSupportNms. This follows the bean naming
     * pattern for a boolean property called supportNms.
     */
    public boolean isSupportNms() { return isSupportNms; }

    public void setSupportNms(boolean supportNms) {
        this.isSupportNms = supportNms;
    }

    @Override
    public String toString() {
        // Quoted entries are String fields, and unquoted ones are Integers, null, or the toString
        // of neighbors. bssids prints its contents through Arrays.toString. For example, a
        // two-byte array {1, -2} shows as [1, -2], and a null array shows as null.
        return "OriginalDiscoverData{" +
                "mac='" + mac + '\'' +
                ", model='" + model + '\'' +
                ", devType=" + devType +
                ", ip='" + ip + '\'' +
                ", domain='" + domain + '\'' +
                ", alias='" + alias + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", slpInterfaceVersion='" + slpInterfaceVersion + '\'' +
                ", uuid='" + uuid + '\'' +
                ", devName='" + devName + '\'' +
                ", netmask='" + netmask + '\'' +
                ", gateway='" + gateway + '\'' +
                ", sysFacDef=" + sysFacDef +
                ", onvifAddress='" + onvifAddress + '\'' +
                ", httpPort=" + httpPort +
                ", publicKey='" + publicKey + '\'' +
                ", data='" + data + '\'' +
                ", dataLength=" + dataLength +
                ", synchronizationStatus=" + synchronizationStatus +
                ", qrCode='" + qrCode + '\'' +
                ", usernameFeature=" + usernameFeature +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", firmwareId='" + firmwareId + '\'' +
                ", hardwareId='" + hardwareId + '\'' +
                ", sysMode=" + sysMode +
                ", neighbors=" + neighbors +
                ", sysDefPwd=" + sysDefPwd +
                ", tumsId='" + tumsId + '\'' +
                ", ipcStatus=" + ipcStatus +
                ", sensorNum=" + sensorNum +
                ", encryptType='" + encryptType + '\'' +
                ", dns='" + dns + '\'' +
                ", deviceFeature=" + deviceFeature +
                ", tumsClusterInfo='" + tumsClusterInfo + '\'' +
                ", tumsFragmentId=" + tumsFragmentId +
                ", bssids=" + Arrays.toString(bssids) +
                ", isSupportNms=" + isSupportNms +
                '}';
    }

    /**
     * The boxed Integer types let each numeric field be absent as null, unlike the int fields of
     * DiscoverData.
     */
    private String mac;
    private String model;
    private Integer devType;
    private String ip;
    private String domain;
    private String alias;
    private String hardwareVersion;
    private String slpInterfaceVersion;
    private String uuid;
    private String devName;
    private String netmask;
    private String gateway;
    private Integer sysFacDef;
    private String onvifAddress;
    private Integer httpPort;
    private String publicKey;
    private String data;
    private Integer dataLength;
    private Integer synchronizationStatus;
    private String qrCode;
    private Integer usernameFeature;
    private String softwareVersion;
    private String firmwareId;
    private String hardwareId;
    private Integer sysMode;
    private Object neighbors;
    private Integer sysDefPwd;
    private String tumsId;
    private Integer ipcStatus;
    private Integer sensorNum;
    private String encryptType;
    private String dns;
    private Integer deviceFeature;
    private String tumsClusterInfo;
    private Integer tumsFragmentId;
    private byte[] bssids;
    private boolean isSupportNms;
}
