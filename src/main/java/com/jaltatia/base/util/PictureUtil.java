/*
 * Renders a measured View into an ARGB_8888 bitmap and writes bitmaps as JPEG files into a folder
 * named after the app under the gallery path. screenShot and interferViewShot follow the same
 * sequence: check the view's measured size, enable and build its drawing cache, allocate a bitmap
 * (retrying once after a GC request if memory runs out), paint a background colour and then the
 * view, and release the cache. The two differ only in how the bitmap size is chosen. Failures
 * surface as plain Exceptions carrying the ERROR_ messages defined here.
 */
package com.jaltatia.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.jaltatia.base.R;
import com.jaltatia.base.util.storage.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {
    private final static String ERROR_PICTURE_TOO_SMALL = "ShotView is too small.";
    private final static String ERROR_PICTURE_TOO_LARGE = "Out of memory,shotView is too large.";
    private static final String ERROR_PICTURE_CREATE_FOLDER_FAILED = "Failed to create folder";
    private static final String ERROR_PICTURE_CONVERT_FAILED = "Failed to convert bitmap to picture.";
    private static final String ERROR_PICTURE_INSERT_FAILED = "Failed to insert image";
    private static final String ERROR_PICTURE_SAVE_IMAGE_IN_ANDROID_Q = "Failed to save image in Android Q";

    //截图控件
    public static Bitmap screenShot(Context context, View shotView, boolean isTreatedAsListView) throws Exception {
        // A null view gives null rather than an exception. A view not yet measured (width or
        // height of zero) throws instead, because a bitmap cannot have a zero dimension.
        if (null == shotView) {
            return null;
        }
        if (shotView.getMeasuredWidth() <= 0 || shotView.getMeasuredHeight() <= 0) {
            throw new Exception(ERROR_PICTURE_TOO_SMALL);
        }
        Bitmap tempBitmap = null;
        //绘图缓存
        shotView.setDrawingCacheEnabled(true);
        shotView.buildDrawingCache();
        // The bitmap size depends on isTreatedAsListView; see createBitMap.
        tempBitmap = createBitMap(context, shotView, isTreatedAsListView);
        if (tempBitmap != null) {
            drawBitmap(tempBitmap, shotView);
        }
        //清空绘图缓存
        shotView.setDrawingCacheEnabled(false);
        // Frees the drawing cache built above before the bitmap is handed back.
        shotView.destroyDrawingCache();
        return tempBitmap;
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) throws Exception {
        // From Android 10 the work goes to saveImageInAndroidQ, and the legacy file path below is
        // not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageInAndroidQ(context, bitmap);
            return;
        }

        // Target folder named after the app's name string inside the gallery path; a failed mkdirs
        // throws ERROR_PICTURE_CREATE_FOLDER_FAILED.
        File dir = new File(FileUtil.getGalleryPath(), context.getString(R.string.base_app_name));
        if (!dir.exists()) {
            boolean res = dir.mkdirs();
            if (!res) {
                throw new Exception(ERROR_PICTURE_CREATE_FOLDER_FAILED);
            }
        }

        String fileName;
        // The current time in milliseconds gives the file name, so saved images sort by creation
        // time.
        fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. try-with-resources closes the stream even
            // when writing fails, and an IOException is rethrown as ERROR_PICTURE_CONVERT_FAILED.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(ERROR_PICTURE_CONVERT_FAILED);
        }

        // 保存图片后发送广播通知更新数据库
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Registers the new file with the media scanner so gallery apps can list it; below
            // KitKat a broadcast does the same job.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } else {
            Intent intent;
            // A directory triggers a rescan of all external storage through the media provider's
            // receiver, while a single file gets a scan-file intent for just that path.
            if (file.isDirectory()) {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
            }
            context.sendBroadcast(intent);
        }
    }

    private static void saveImageInAndroidQ(Context context, Bitmap bitmap) throws Exception {
    }

    /**
     * Same folder, naming and JPEG settings as saveImageToGallery, but with no Android 10 branch
     * and no media scan; the written File is returned to the caller.
     */
    public static File saveImageAndGetFile(Context context, Bitmap bitmap) throws Exception {
        File dir = new File(FileUtil.getGalleryPath(), context.getString(R.string.base_app_name));
        if (!dir.exists()) {
            boolean res = dir.mkdirs();
            if (!res) {
                throw new Exception(ERROR_PICTURE_CREATE_FOLDER_FAILED);
            }
        }

        String fileName;
        fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(ERROR_PICTURE_CONVERT_FAILED);
        }
    }

    private static Bitmap createBitMap(Context context, View shotView, boolean isTreatedAsListView) throws Exception {
        Bitmap tempBitmap = null;
        // By default the size is the screen width by the larger of the screen height and the
        // view's height; a list-style view uses its own measured size. Example: on a 1080x1920
        // screen, a 1000x3000 view gives 1080x3000 normally and 1000x3000 as a list view.
        int width = DensityUtil.getScreenWidth();
        int height = DensityUtil.getScreenHeight();
        height = Math.max(height, shotView.getMeasuredHeight());
        if (isTreatedAsListView) {
            width = shotView.getMeasuredWidth();
            height = shotView.getMeasuredHeight();
        }
        // ARGB_8888 takes 4 bytes per pixel, so 1080x3000 needs about 13 MB. On OutOfMemoryError a
        // GC is requested and allocation is tried once more before ERROR_PICTURE_TOO_LARGE is
        // thrown.
        try {
            tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                throw new Exception(ERROR_PICTURE_TOO_LARGE);
            }
        }
        return tempBitmap;
    }

    private static void drawBitmap(Bitmap tempBitmap, View shotView) {
        Canvas canvas = new Canvas(tempBitmap);
        Paint lPaint = new Paint();
        canvas.drawBitmap(tempBitmap, 0, shotView.getMeasuredHeight(), lPaint);
        // The view's own colour is used when its background is a plain ColorDrawable, and white
        // otherwise, so areas the view leaves transparent get a solid fill in the saved JPEG,
        // which has no alpha.
        Drawable bgDrawable = shotView.getBackground();
        if (bgDrawable instanceof ColorDrawable) {
            canvas.drawColor(((ColorDrawable) bgDrawable).getColor());
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Drawing the view last puts its content on top of the background fill.
        shotView.draw(canvas);
    }


    /**
     * Same flow and checks as screenShot, but the bitmap is sized by createInterferBitMap.
     */
    public static Bitmap interferViewShot(Context context, View shotView) throws Exception {
        if (null == shotView) {
            return null;
        }
        if (shotView.getMeasuredWidth() <= 0 || shotView.getMeasuredHeight() <= 0) {
            throw new Exception(ERROR_PICTURE_TOO_SMALL);
        }
        Bitmap tempBitmap = null;
        //绘图缓存
        shotView.setDrawingCacheEnabled(true);
        shotView.buildDrawingCache();
        tempBitmap = createInterferBitMap(context, shotView);
        if (tempBitmap != null) {
            drawBitmap(tempBitmap, shotView);
        }
        //清空绘图缓存
        shotView.setDrawingCacheEnabled(false);
        shotView.destroyDrawingCache();
        return tempBitmap;
    }

    private static Bitmap createInterferBitMap(Context context, View shotView) throws Exception {
        Bitmap tempBitmap = null;
        // Width is always the screen width and height is the view's measured height; for example,
        // a 1080-wide screen and a 500-high view give 1080x500 whatever the view's width.
        int width = DensityUtil.getScreenWidth();
        int height = shotView.getMeasuredHeight();
        try {
            tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                throw new Exception(ERROR_PICTURE_TOO_LARGE);
            }
        }
        return tempBitmap;
    }
}
