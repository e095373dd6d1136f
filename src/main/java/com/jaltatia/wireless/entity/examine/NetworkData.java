/*
 * Serializable holder for one network's address, encryption, speed, gateway, DNS and operator
 * details. The fields are public and can be set directly or through the seven-argument
 * constructor, which assigns them in declaration order.
 */
package com.jaltatia.wireless.entity.examine;

import java.io.Serializable;

public class NetworkData implements Serializable {
    public String ip;
    public String mac;
    public String encryption;
    public int speed;
    public String gateway;
    public String dns;
    public String operator;

    public NetworkData() {
    }

    public NetworkData(String ip, String mac, String encryption, int speed, String gateway, String dns, String operator) {
        this.ip = ip;
        this.mac = mac;
        this.encryption = encryption;
        this.speed = speed;
        this.gateway = gateway;
        this.dns = dns;
        this.operator = operator;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, and concatenating null yields the text null, so an
        // unset ip prints as ip='null'.
        return "NetworkData{" +
                "ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", encryption='" + encryption + '\'' +
                ", speed=" + speed +
                ", gateway='" + gateway + '\'' +
                ", dns='" + dns + '\'' +
                ", operator='" + operator + '\'' +
                '}';
    }
}
