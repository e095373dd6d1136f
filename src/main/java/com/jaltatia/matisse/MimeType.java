package com.jaltatia.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The image types the picker can list, each with the MIME type names MediaStore records for it.
 */
public enum MimeType {

    JPEG("image/jpeg"),
    PNG("image/png"),
    // Older Android versions record BMP files as image/x-ms-bmp.
    BMP("image/bmp", "image/x-ms-bmp"),
    WEBP("image/webp");

    private final String[] mMimeTypeNames;

    MimeType(String... mimeTypeNames) {
        mMimeTypeNames = mimeTypeNames;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    public String[] getMimeTypeNames() {
        return mMimeTypeNames.clone();
    }

    @Override
    public String toString() {
        return mMimeTypeNames[0];
    }
}
