/*
 * Carries the settings of one roaming test to IWirelessService.startRoamingDetection as a mutable
 * bean.
 */
package com.jaltatia.componentService.tool.entity.wireless.speed;

import java.io.Serializable;

/**
 * A roaming test: the address pinged, the interval between pings in seconds and the ping payload
 * size.
 */
public class RoamingParameter implements Serializable {

    private String address;
    private int interval;
    /**
     * The payload size is held as text rather than a number, and no range is checked here.
     */
    private String packageSize;

    /**
     * Leaves the address and the size null and the interval 0 until they are set.
     */
    public RoamingParameter() {
    }

    public RoamingParameter(String address, int interval, String packageSize) {
        this.address = address;
        this.interval = interval;
        this.packageSize = packageSize;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }
}
