/*
 * Serializable speed test result that holds an integer bandwidth plus float upload and download
 * speeds.
 */
package com.jaltatia.wireless.entity.examine;

import java.io.Serializable;

public class SpeedData implements Serializable {
    public int bandwidth;
    public float upSpeed;
    public float downSpeed;

    public SpeedData() {
    }

    public SpeedData(int bandwidth, float upSpeed, float downSpeed) {
        this.bandwidth = bandwidth;
        this.upSpeed = upSpeed;
        this.downSpeed = downSpeed;
    }
}
