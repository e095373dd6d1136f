/*
 * Serializable record of one access point connection attempt: how long it took and whether it
 * succeeded.
 */
package com.jaltatia.wireless.entity.examine;

import java.io.Serializable;

public class ApTestData implements Serializable {
    public int connectTime;
    public boolean connectResult;

    public ApTestData() {
    }

    public ApTestData(int connectTime, boolean connectResult) {
        this.connectTime = connectTime;
        this.connectResult = connectResult;
    }
}
