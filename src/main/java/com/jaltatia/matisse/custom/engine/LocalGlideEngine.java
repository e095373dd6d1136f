package com.jaltatia.matisse.custom.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltatia.matisse.engine.ImageEngine;

/**
 * Loads the picker's thumbnails, and other images by path, with Glide.
 */
public class LocalGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Loads the image at path, a file path or a uri string.
     */
    public void loadImageWithPath(Context context, ImageView imageView, String path) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
