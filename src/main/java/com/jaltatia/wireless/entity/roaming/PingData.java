/*
 * Serializable pair of RTT and RSSI integer lists; the constructor keeps the caller's list objects
 * rather than copying them.
 */
package com.jaltatia.wireless.entity.roaming;

import java.io.Serializable;
import java.util.List;

public class PingData implements Serializable {

    public List<Integer> rttArray;
    public List<Integer> rssiArray;

    public PingData(List<Integer> rttArray, List<Integer> rssiArray) {
        this.rttArray = rttArray;
        this.rssiArray = rssiArray;
    }
}
