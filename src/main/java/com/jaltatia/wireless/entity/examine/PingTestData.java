/*
 * Serializable result of a ping test: the measured ping, the gateway address and the delay to that
 * gateway.
 */
package com.jaltatia.wireless.entity.examine;

import java.io.Serializable;

public class PingTestData implements Serializable {
    public float ping;
    public String gateway;
    public float gatewayDelay;

    public PingTestData() {
    }

    public PingTestData(float ping, String gateway, float gatewayDelay) {
        this.ping = ping;
        this.gateway = gateway;
        this.gatewayDelay = gatewayDelay;
    }
}
