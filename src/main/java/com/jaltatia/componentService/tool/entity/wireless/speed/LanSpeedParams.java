/*
 * Carries the settings of one LAN speed test to IWirelessService.startSpeedTest as a plain mutable
 * bean with a getter and setter for each field.
 */
package com.jaltatia.componentService.tool.entity.wireless.speed;

import com.jaltatia.componentService.tool.constant.Protocol;

import java.io.Serializable;

/**
 * A LAN (iperf3) speed test: the server, the duration in seconds, the protocol and, for TCP, the
 * number of parallel streams.
 */
public class LanSpeedParams implements Serializable {

    private String serverAddress;
    private int duration;
    private Protocol protocol;
    private int threadNum;

    /**
     * Leaves serverAddress and protocol null, and duration and threadNum 0, until the setters fill
     * them.
     */
    public LanSpeedParams() {
    }

    /**
     * Stores the values as given; nothing here checks for a null address or protocol, or for a
     * duration or stream count of 0 or below.
     */
    public LanSpeedParams(String serverAddress, int duration, Protocol protocol, int threadNum) {
        this.serverAddress = serverAddress;
        this.duration = duration;
        this.protocol = protocol;
        this.threadNum = threadNum;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
