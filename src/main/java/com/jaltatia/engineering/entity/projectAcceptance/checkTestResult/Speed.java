/*
 * Pairs one upload speed with one download speed as nullable Float values; LanSpeedTestResult and
 * its superclass take lists of these in their constructors.
 */
package com.jaltatia.engineering.entity.projectAcceptance.checkTestResult;

import java.io.Serializable;

public class Speed implements Serializable {
    private Float upSpeed;
    private Float downSpeed;

    public Speed(Float upSpeed, Float downSpeed) {
        this.upSpeed = upSpeed;
        this.downSpeed = downSpeed;
    }

    public Speed() {
    }

    public Float getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(Float upSpeed) {
        this.upSpeed = upSpeed;
    }

    public Float getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(Float downSpeed) {
        this.downSpeed = downSpeed;
    }
}
