package com.jaltatia.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the picker's images.
 */
public interface ImageEngine {

    /**
     * Loads a square thumbnail of about resize pixels a side into imageView.
     */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
