/*
 * Stand-in for UMeng's UMShareAPI (not served): whether a platform's app is installed.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        // A new object on each call, where UMeng keeps a single instance.
        return new UMShareAPI(context);
    }

    public boolean isInstall(Context activity, SHARE_MEDIA media) {
        if (media == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(media.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
