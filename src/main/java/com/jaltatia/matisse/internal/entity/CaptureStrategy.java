package com.jaltatia.matisse.internal.entity;

/**
 * Where a photo taken from the picker is kept: public storage or not, and the FileProvider
 * authority that shares it.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
