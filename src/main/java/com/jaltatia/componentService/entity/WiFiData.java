/*
 * A serializable holder of one Wi-Fi connection's readings. It is built with nine or eleven
 * values, or empty and then set field by field. The eleven-value constructor runs the nine-value
 * one first, then adds the supplicant state and the numeric address.
 */
package com.jaltatia.componentService.entity;

import java.io.Serializable;

/**
 * The connected Wi-Fi as the modules hand it to JavaScript. frequency is text: the MHz value or a
 * band label ("2.4G", "5G").
 */
public class WiFiData implements Serializable {

    private String ssid;
    private String bssid;
    private int rssi;
    /**
     * The address as text, kept alongside the numeric ipAddress below; nothing in this class keeps
     * the two in step.
     */
    private String ip;
    private int channel;
    private int linkSpeed;
    private String gateway;
    private String dns;
    private String frequency;
    private String supplicantState;
    /**
     * The address as an int. It stays 0 unless set through the eleven-value constructor or the
     * setter.
     */
    private int ipAddress;

    public WiFiData() {
    }

    /**
     * Fills the nine fields both constructors share. supplicantState stays null and ipAddress
     * stays 0 when only this constructor is used.
     */
    public WiFiData(String ssid, String bssid, int rssi, String ip, int channel, int linkSpeed,
                    String gateway, String dns, String frequency) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.ip = ip;
        this.channel = channel;
        this.linkSpeed = linkSpeed;
        this.gateway = gateway;
        this.dns = dns;
        this.frequency = frequency;
    }

    public WiFiData(String ssid, String bssid, int rssi, String ip, int channel, int linkSpeed,
                    String gateway, String dns, String frequency, String supplicantState, int ipAddress) {
        // Chaining keeps the nine shared assignments in one place, so a new shared field needs
        // adding only to the shorter constructor.
        this(ssid, bssid, rssi, ip, channel, linkSpeed, gateway, dns, frequency);
        this.supplicantState = supplicantState;
        this.ipAddress = ipAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getSupplicantState() {
        return supplicantState;
    }

    public void setSupplicantState(String supplicantState) {
        this.supplicantState = supplicantState;
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }
}
