/*
 * Holds a single message string that starts empty and is marked non-null.
 */
package com.jaltatia.engineering.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class RNEngineeringModulePromiseData implements Serializable {

    @NonNull
    private String message = "";

    @NonNull
    public String getMessage() {
        return message;
    }

    public void setMessage(@NonNull String message) {
        this.message = message;
    }

}
