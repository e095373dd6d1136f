/*
 * Describes one device found on the local network, filled in and merged by DeviceListData.
 * deviceType holds one of the TYPE_ constants and dataFrom one of the DATA_FROM_ constants. The
 * six-argument constructor sets dataFrom to -1, manufacturer to 0, and model and ipv6 to null.
 * DeviceListData compares dataFrom values to decide whether a newer source may replace the name.
 */
package com.jaltatia.wireless.entity.scanDevice;

import java.io.Serializable;

public class DeviceData implements Serializable {
    public String ip;
    public String mac;
    public String name;
    public boolean isHost;
    public boolean isSuspiciousCamera;
    /**
     * TYPE_UNKNOWN (0) here means no type yet, and DeviceListData only fills in an SSDP type while
     * the value is still TYPE_UNKNOWN.
     */
    public int deviceType;
    public int dataFrom;
    public String model;
    public int manufacturer;
    public String ipv6;

    /**
     * Values for deviceType; these are the codes that DeviceListData's transformType and
     * transformTypeForSsdp return.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_ROUTER = 1;
    public static final int TYPE_SWITCHBOARD = 2;
    public static final int TYPE_AP = 3;
    public static final int TYPE_CPE = 4;
    public static final int TYPE_IPC = 5;
    public static final int TYPE_NVR = 6;
    public final static int TYPE_DECOMPILER = 7;
    public final static int TYPE_RCU = 8;
    public static final int TYPE_PHONE = 9;
    /**
     * The order matters: DeviceListData.add, addMdnsData and addSsdpData overwrite a name only
     * when the new source value is strictly greater, so PING (0) ranks lowest and DISC (5)
     * highest.
     */
    public final static int DATA_FROM_PING = 0;
    public final static int DATA_FROM_HTTP = 1;
    public final static int DATA_FROM_NBNS = 2;
    public final static int DATA_FROM_MDNS = 3;
    public final static int DATA_FROM_SSDP = 4;
    public final static int DATA_FROM_DISC = 5;

    public DeviceData() {
    }

    public DeviceData(String ip, String mac, String name, boolean isHost, int deviceType, boolean isSuspiciousCamera) {
        this.ip = ip;
        this.mac = mac;
        this.name = name;
        this.isHost = isHost;
        this.deviceType = deviceType;
        this.isSuspiciousCamera = isSuspiciousCamera;
        // -1 is below every DATA_FROM_ value, so any real source outranks a device that no source
        // has claimed yet.
        this.dataFrom = -1;
        this.manufacturer = 0;
        this.model = null;
        this.ipv6 = null;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    @Override
    public String toString() {
        return "DeviceData{" +
                "ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", isHost=" + isHost +
                ", isSuspiciousCamera=" + isSuspiciousCamera +
                ", deviceType=" + deviceType +
                ", dataFrom=" + dataFrom +
                ", model='" + model + '\'' +
                ", manufacturer=" + manufacturer +
                ", ipv6='" + ipv6 + '\'' +
                '}';
    }
}
