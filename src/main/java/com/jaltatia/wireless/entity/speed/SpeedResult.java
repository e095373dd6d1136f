/*
 * Carries one speed-test outcome: a SpeedTestStatue status, a speed value and an error message,
 * held in public mutable fields that the single constructor fills.
 */
package com.jaltatia.wireless.entity.speed;

import java.io.Serializable;

/**
 * @ClassName SpeedResult
 * @Description 测速结果对象实体类。
 */
public class SpeedResult implements Serializable {

    public SpeedTestStatue speedTestStatue;
    /**
     * Boxed Float, so it can be null.
     */
    public Float speedValue;
    public String errorMessage;

    public SpeedResult(SpeedTestStatue speedTestStatue, Float speedValue, String errorMessage) {
        this.speedTestStatue = speedTestStatue;
        this.speedValue = speedValue;
        this.errorMessage = errorMessage;
    }
}
