/*
 * Maps the app's share-platform ordinals onto Umeng's SHARE_MEDIA values and shares screenshots of
 * views. drawViews stacks views onto one white bitmap, writeShot saves it as a PNG, and shareShot
 * hands that file to a Umeng ShareAction. The same drawn bitmap can go into the system gallery
 * instead. Views are drawn at their current laid-out size, so a view that has not been laid out
 * adds nothing to the image.
 */
package com.jaltatia.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import com.jaltatia.base.constant.AppConstants;
import com.jaltatia.base.entity.share.ShareParam;
import com.jaltatia.base.entity.share.TP_SHARE_MEDIA;
import com.jaltatia.base.home.TPLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 分享：平台对照、截图和分享截图
 */
public class ShareUtil {
    private static final String TAG = ShareUtil.class.getSimpleName();

    /**
     * @param platform TP_SHARE_MEDIA 的序号，超出范围时返回 null
     */
    public static SHARE_MEDIA getShareMedia(int platform) {
        // The check uses the enum's current size, so adding a constant widens the accepted range;
        // for example, -1 or values().length gives null.
        if (platform < 0 || platform >= TP_SHARE_MEDIA.values().length) {
            return null;
        }
        switch (TP_SHARE_MEDIA.values()[platform]) {
            case SINA:
                return SHARE_MEDIA.SINA;
            case QQ:
            case QQFILEPROVIDER:
                return SHARE_MEDIA.QQ;
            case QQZONE:
                return SHARE_MEDIA.QZONE;
            case WEIXIN:
            case WXFILEPROVIDER:
                return SHARE_MEDIA.WEIXIN;
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            // Every constant not named above maps to DingTalk.
            default:
                return SHARE_MEDIA.DINGTALK;
        }
    }

    /**
     * 分享平台的应用是否已安装
     */
    public static boolean isPlatformExist(Context context, ShareParam shareParam) {
        // The ShareParam holds a TP_SHARE_MEDIA ordinal, which is mapped through getShareMedia
        // before Umeng's install check.
        return UMShareAPI.get(context).isInstall(context, getShareMedia(shareParam.getPlatform()));
    }

    /**
     * 把 view 画成 PNG 文件
     *
     * @param isKeep true 存到应用目录下长期保存，false 存到临时目录
     * @return 文件，失败时为 null
     */
    public static File getShotView(Activity activity, View view, boolean isKeep) {
        // Only this one view is drawn. The file name carries the current time in milliseconds.
        return writeShot(activity, drawViews(view), isKeep);
    }

    public static void shareFileToWeiBo(Activity activity, View content, View title) {
        shareShot(activity, content, title, SHARE_MEDIA.SINA);
    }

    public static void shareFileToWeiXin(Activity activity, View content, View title) {
        shareShot(activity, content, title, SHARE_MEDIA.WEIXIN);
    }

    public static void shareFileToPengYouQuan(Activity activity, View content, View title) {
        shareShot(activity, content, title, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void shareFileToQQ(Activity activity, View content, View title) {
        shareShot(activity, content, title, SHARE_MEDIA.QQ);
    }

    /**
     * 标题栏和内容的截图存入系统相册
     */
    public static void downloadToGallery(Activity activity, View content, View title) {
        // The title is drawn above the content. The image is inserted with a time-based title and
        // no description.
        Bitmap bitmap = drawViews(title, content);
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "shot_" + System.currentTimeMillis(), null);
    }

    private static void shareShot(Activity activity, View content, View title, SHARE_MEDIA platform) {
        // Shares always write to the temporary folder. If writing fails, nothing is shared and the
        // caller is not told.
        File file = writeShot(activity, drawViews(title, content), false);
        if (file == null) {
            return;
        }
        new ShareAction(activity).withMedia(new UMImage(activity, file)).setPlatform(platform).share();
    }

    /**
     * 各 view 自上而下画在一张白底图上
     */
    private static Bitmap drawViews(View... views) {
        // Width starts at 1 and height is raised to at least 1 below, because createBitmap rejects
        // zero sizes. For example, views of 720×100 and 700×900 give a 720×1000 bitmap.
        int width = 1;
        int height = 0;
        for (View view : views) {
            width = Math.max(width, view.getWidth());
            height += view.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View view : views) {
            // Each view draws at the canvas origin, so the canvas moves down by that view's height
            // before the next one. Narrower views stay left-aligned over white.
            view.draw(canvas);
            canvas.translate(0, view.getHeight());
        }
        return bitmap;
    }

    private static File writeShot(Context context, Bitmap bitmap, boolean isKeep) {
        // Kept shots go under the app's private files directory; the rest go to the temp folder
        // named in AppConstants.
        File dir = isKeep ? new File(context.getFilesDir(), "shot") : new File(AppConstants.IMAGE_TEMP_FOLDER);
        // isDirectory is checked first so an existing folder is reused. mkdirs also creates
        // missing parent folders.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            TPLog.e(TAG, "Can't create " + dir);
            return null;
        }
        File file = new File(dir, "shot_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            // The quality value has no effect on lossless PNG. The file is returned only after the
            // stream closes, and any IOException, including one thrown on close, yields null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            return file;
        } catch (IOException e) {
            TPLog.e(TAG, "writeShot: " + e.getMessage());
            return null;
        }
    }
}
