package com.jaltatia.matisse.custom.internal.entity;

import java.io.Serializable;

/**
 * A photo taken from the picker, as the callers read it from the "extra_result_takephoto" bundle
 * under "photo". LocalMatisseActivity takes no photos (every caller sets capture(false)).
 */
public class Photo implements Serializable {

    private final String uriStr;
    private final String name;

    public Photo(String uriStr, String name) {
        this.uriStr = uriStr;
        this.name = name;
    }

    public String getUriStr() {
        return uriStr;
    }

    public String getName() {
        return name;
    }
}
