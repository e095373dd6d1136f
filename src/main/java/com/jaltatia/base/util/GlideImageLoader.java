/*
 * Thin wrappers over Glide's with, load and into chain, which ties each request to the given
 * context's lifecycle.
 */
package com.jaltatia.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Glide 加载图片
 */
public class GlideImageLoader {

    /**
     * @param model 网址、本地路径、Uri 或图片资源 id
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadImageWithCustomListener(Context context, String url, RequestListener<Drawable> listener, ImageView imageView) {
        // The listener sees each failure and success before Glide sets the image; returning true
        // from it stops Glide from setting the image.
        Glide.with(context).load(url).listener(listener).into(imageView);
    }
}
