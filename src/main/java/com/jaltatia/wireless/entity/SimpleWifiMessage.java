package com.jaltatia.wireless.entity;

import java.io.Serializable;

/**
 * The network that JavaScript names for a connect, forget or password check: its BSSID and, for a
 * connect, the password.
 */
public class SimpleWifiMessage implements Serializable {

    private String bssid;
    private String password;

    public SimpleWifiMessage() {
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
