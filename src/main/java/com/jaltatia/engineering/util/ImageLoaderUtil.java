/*
 * Wrappers around Glide that load an image from a string, a byte array or an int resource into an
 * ImageView, tying each request to the given context. Every variant attaches the same shared
 * listener, which logs both outcomes. The variants differ in caching: the plain string load keeps
 * Glide's defaults, loadImageWithoutCache skips both memory and disk, the byte-array load skips
 * only the disk cache, and the int load skips the disk cache and scales with centerInside.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaltatia.base.home.TPLog;

public class ImageLoaderUtil {
    private static final String TAG = "ImageLoaderUtil";

    /**
     * Both callbacks return false, so Glide still applies the loaded resource or its failure
     * handling to the target. A failure with a null exception is not logged.
     */
    private static final RequestListener<Drawable> mRequestListener = new RequestListener<Drawable>() {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e,
                                    Object model, Target<Drawable> target, boolean isFirstResource) {
            if (e != null) {
                TPLog.e(TAG, "onException: " + e.getCauses() +
                        "  model:" + model + " isFirstResource: " + isFirstResource);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // Successful loads are logged at error level as well.
            TPLog.e(TAG, "model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }
    };

    public static void loadImage(Context context, String uri, ImageView imageView) {
        Glide.with(context).load(uri).listener(mRequestListener).into(imageView);
    }

    /**
     * Skipping both caches forces a fresh fetch on every call.
     */
    public static void loadImageWithoutCache(Context context, String uri, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(uri).listener(mRequestListener).apply(options).into(imageView);
    }

    /**
     * Byte data is not written to the disk cache, but the memory cache stays in use.
     */
    public static void loadImage(Context context, byte[] uri, ImageView imageView) {
        Glide.with(context).load(uri).listener(mRequestListener).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imageView);
    }

    /**
     * The int is passed to Glide as a resource id. centerInside scales the image down to fit the
     * view, keeping its aspect ratio, and never scales it up.
     */
    public static void loadImage(Context context, int uri, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(uri).listener(mRequestListener).apply(options).into(imageView);
    }
}
