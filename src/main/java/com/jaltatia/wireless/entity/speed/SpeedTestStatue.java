/*
 * Lists four speed-test states; each one stores a string identical to its constant name, which
 * getValue returns.
 */
package com.jaltatia.wireless.entity.speed;

import java.io.Serializable;

public enum SpeedTestStatue implements Serializable {
    UPLOAD("UPLOAD"),
    DOWNLOAD("DOWNLOAD"),
    COMPLETION("COMPLETION"),
    ERROR("ERROR");

    private final String value;

    SpeedTestStatue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
