/*
 * Wraps a Bitmap and a compression format so that an OkHttp RequestBody can be built from them
 * when needed. create() checks the bitmap and returns an anonymous body. Its content type is
 * chosen from the format, and its writeTo compresses the bitmap straight into the request sink, so
 * no encoded byte array is kept. contentLength is not overridden, so OkHttp's default of -1
 * (unknown length) applies.
 */
package com.jaltatia.base.entity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class BitmapRequestBody {

    private Bitmap bitmap;

    private Bitmap.CompressFormat compressFormat;

    public BitmapRequestBody(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        this.bitmap = bitmap;
        this.compressFormat = compressFormat;
    }

    /**
     * 创建新的Bitmap RequestBody
     */
    public RequestBody create() {

        // The null check runs when create() is called, not in the constructor. compressFormat is
        // not checked, and a null format fails later in the switch inside contentType.
        if (bitmap == null) {
            throw new NullPointerException("content == null");
        }

        return new RequestBody() {

            @Nullable
            @Override
            public MediaType contentType() {
                switch (compressFormat) {
                    case JPEG:
                        return MediaType.parse("image/jpeg");
                    case PNG:
                        return MediaType.parse("image/png");
                    case WEBP:
                        return MediaType.parse("image/webp");
                    // Any other WebP format is sent as image/webp, and any other format as image/jpeg.
                    default:
                        if (compressFormat.name().startsWith("WEBP")) {
                            return MediaType.parse("image/webp");
                        }
                        return MediaType.parse("image/jpeg");
                }
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Each call to writeTo encodes the bitmap again, at quality 100.
                bitmap.compress(compressFormat, 100, sink.outputStream());
            }

        };
    }

}
