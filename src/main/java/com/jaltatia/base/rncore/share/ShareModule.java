/*
 * Exposes sharing and saving to JavaScript as "UMShareModule". Each call parses a JSON ShareParam
 * and resolves the promise with a JSON ShareData whose code is 0 for success, -1 for error, -2 for
 * cancel or -3 for a missing file, so failures arrive as resolved values, not rejections. Image
 * and URL shares go through the Umeng ShareAction, whose callbacks set the code; text shares and
 * saves build system intents directly. The share and save calls use the static activity set by
 * initSocialSDK, so it must be set first.
 */
package com.jaltatia.base.rncore.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.jaltatia.base.R;
import com.jaltatia.base.constant.AppConstants;
import com.jaltatia.base.entity.share.ShareData;
import com.jaltatia.base.entity.share.ShareParam;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.ShareUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @Description: umeng share module for react native
 */
public class ShareModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;
    /**
     * Shared by all instances and set only through initSocialSDK.
     */
    private static Activity mActivity;
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    private final int CANCEL = -2;
    private final int ERROR = -1;
    private final int SUCCESS = 0;
    private final int NOT_EXIST = -3;

    @Override
    public String getName() {
        return "UMShareModule";
    }

    /**
     * mContext is used only for the platform check.
     */
    public ShareModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    public static void initSocialSDK(Activity activity) {
        mActivity = activity;
    }

    /**
     * A zero delay still queues the task behind the current main-thread message, even when called
     * from the main thread, so it runs later rather than inline.
     */
    private static void runOnMainThread(Runnable runnable) {
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void shareImageFile(String params, Promise promise) {
        TPUmengShare.getInstance().checkIfInitComplete();
        ShareParam shareParams = JacksonUtil.json2Bean(params, ShareParam.class);
        // The copy into the temporary folder happens on the calling thread before anything is
        // posted. A null result becomes code -3 on the main thread.
        File file = saveFile(shareParams.getImg(), AppConstants.IMAGE_TEMP_FOLDER);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (file == null) {
                    ShareData shareData = new ShareData(NOT_EXIST, "file not exist");
                    promise.resolve(JacksonUtil.bean2Json(shareData));
                    return;
                }
                // The shared image is the copy, not the original path.
                UMImage image = new UMImage(mActivity, file);
                new ShareAction(mActivity)
                        .withMedia(image)
                        .setPlatform(ShareUtil.getShareMedia(shareParams.getPlatform()))
                        .setCallback(getUMShareListener(promise))
                        .share();
            }
        });
    }

    @ReactMethod
    public void shareURL(String params, Promise promise) {
        TPUmengShare.getInstance().checkIfInitComplete();
        ShareParam shareParams = JacksonUtil.json2Bean(params, ShareParam.class);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The thumbnail is always the app's launcher icon; link, title and description
                // come from the parameters.
                UMImage image = new UMImage(mActivity, R.mipmap.ic_launcher);
                UMWeb web = new UMWeb(shareParams.getWeburl());
                web.setTitle(shareParams.getTitle());
                web.setThumb(image);
                web.setDescription(shareParams.getText());
                new ShareAction(mActivity)
                        .withMedia(web)
                        .setPlatform(ShareUtil.getShareMedia(shareParams.getPlatform()))
                        .setCallback(getUMShareListener(promise))
                        .share();
            }
        });
    }

    @ReactMethod
    public void shareTxt(String params, Promise promise) {
        TPUmengShare.getInstance().checkIfInitComplete();
        ShareParam shareParams = JacksonUtil.json2Bean(params, ShareParam.class);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SHARE_MEDIA shareMedia = ShareUtil.getShareMedia(shareParams.getPlatform());
                Uri uri = null;
                // Every platform except Sina gets the text as a file, written to the temporary
                // folder as the title plus .txt: title "notes" gives notes.txt. It is exposed by a
                // file URI below Android N or a FileProvider content URI from N on.
                if (shareMedia != SHARE_MEDIA.SINA) {
                    File file = FileUtil.writeTxtToFile(shareParams.getTxt(), AppConstants.IMAGE_TEMP_FOLDER, shareParams.getTitle() + ".txt");
                    if (file == null) {
                        ShareData shareData = new ShareData(NOT_EXIST, "file not exist");
                        promise.resolve(JacksonUtil.bean2Json(shareData));
                        return;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = FileProvider.getUriForFile(mActivity, "com.jaltatia.tool.fileprovider", file);
                    }
                }
                // Only QQ, Sina, WeChat and WeChat Moments map to a target activity. Any other
                // platform resolves -1 after its text file has already been written.
                ComponentName cn = null;
                if (shareMedia == SHARE_MEDIA.QQ) {
                    cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    cn = new ComponentName("com.sina.weibo", "com.sina.weibo.weiyou.share.WeiyouShareDispatcher");
                } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                }
                if (cn == null) {
                    ShareData shareData = new ShareData(ERROR, "not support platform");
                    promise.resolve(JacksonUtil.bean2Json(shareData));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sina receives plain text in EXTRA_TEXT; the others receive the file as
                // EXTRA_STREAM with a wildcard type.
                if (shareMedia == SHARE_MEDIA.SINA) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareParams.getTxt());
                } else if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("*/*");
                }
                intent.setComponent(cn);
                mActivity.startActivity(Intent.createChooser(intent, "分享"));
                // Success means only that the chooser was launched; nothing reports whether the
                // user finished sharing.
                ShareData shareData = new ShareData(SUCCESS, "success");
                promise.resolve(JacksonUtil.bean2Json(shareData));
            }
        });
    }

    @ReactMethod
    public void downloadImage(String params, Promise promise) {
        ShareParam shareParams = JacksonUtil.json2Bean(params, ShareParam.class);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String path = shareParams.getImg();
                if (path.contains("file://")) {
                    path = path.replace("file://", "");
                }
                File file = new File(path);
                if (file.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = FileProvider.getUriForFile(mActivity, "com.jaltatia.tool.fileprovider", file);
                    }
                    // The gallery title is the last path segment, "a.png" in that example. A
                    // failed insert is only printed, and the call still resolves success.
                    String[] array = shareParams.getImg().split("/");
                    try {
                        MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), file.getAbsolutePath(), array[array.length - 1], null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The scanner broadcast then asks the system to index the file at its own
                    // path.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    mActivity.sendBroadcast(intent);

                    ShareData shareData = new ShareData(SUCCESS, "success");
                    promise.resolve(JacksonUtil.bean2Json(shareData));
                } else {
                    ShareData shareData = new ShareData(NOT_EXIST, "file not exist");
                    promise.resolve(JacksonUtil.bean2Json(shareData));
                }
            }
        });
    }

    @ReactMethod
    public void downloadTxt(String params, Promise promise) {
        // Unlike the image save, this one is not posted to the main thread; it writes and
        // broadcasts on the calling thread.
        ShareParam shareParams = JacksonUtil.json2Bean(params, ShareParam.class);
        File file = FileUtil.writeTxtToFile(shareParams.getTxt(), AppConstants.DOWNLOAD_FOLDER, shareParams.getTitle() + ".txt");
        if (file != null && file.exists()) {
            // The media scanner only reads file: URIs.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            mActivity.sendBroadcast(intent);

            // On success the message is a display path built from the title, not the file's real
            // path.
            ShareData shareData = new ShareData(SUCCESS, "/根目录/Download/WifiTool/" + shareParams.getTitle() + ".txt");
            promise.resolve(JacksonUtil.bean2Json(shareData));
        } else {
            ShareData shareData = new ShareData(NOT_EXIST, "file not exist");
            promise.resolve(JacksonUtil.bean2Json(shareData));
        }
    }

    @ReactMethod
    public void isPlatformExist(String params, Promise promise) {
        ShareParam shareParams = JacksonUtil.json2Bean(params, ShareParam.class);
        boolean isExist = ShareUtil.isPlatformExist(mContext, shareParams);
        // Resolves a plain boolean, not a JSON ShareData like the other calls.
        promise.resolve(isExist);
    }

    private UMShareListener getUMShareListener(Promise promise) {
        // Each terminal callback resolves the promise once with its code, and onStart does
        // nothing. An error passes the throwable's message through as the text.
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                ShareData shareData = new ShareData(SUCCESS, "success");
                promise.resolve(JacksonUtil.bean2Json(shareData));
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                ShareData shareData = new ShareData(ERROR, throwable.getMessage());
                promise.resolve(JacksonUtil.bean2Json(shareData));
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                ShareData shareData = new ShareData(CANCEL, "cancel");
                promise.resolve(JacksonUtil.bean2Json(shareData));
            }
        };
    }

    private SHARE_MEDIA[] getShareMedias(ReadableArray readableArray) {
        SHARE_MEDIA[] array = new SHARE_MEDIA[readableArray.size()];
        for (int i = 0; i < readableArray.size(); i++) {
            array[i] = ShareUtil.getShareMedia(readableArray.getInt(i));
        }
        return array;
    }

    private File saveFile(String path, String folder) {
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        File oldFile = new File(path);
        if (!oldFile.exists()) {
            return null;
        }
        if (!FileUtil.createDir(folder)) {
            return null;
        }
        String[] array = path.split("/");
        File newFile = new File(folder + File.separator + array[array.length - 1]);
        if (!FileUtil.copyImageFile(oldFile, newFile)) {
            return null;
        }
        return newFile;
    }

}
