/*
 * Reports app and device identifiers. The app's version name and code come from PackageManager. A
 * random UUID is stored in shared preferences on first request and reused afterwards. The default
 * locale is returned with hyphens in place of underscores, alongside the Android release, the
 * device model and a fixed app type string.
 */
package com.jaltatia.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.storage.StorageUtil;

import java.util.Locale;
import java.util.UUID;

public class SystemUtil {
    public static String getAppVer(Context context) {
        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, the version stays empty here; getAppVerCode returns 0 in
        // the same case.
        String ver = "";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            ver = pi.versionName;
        } catch (Exception e) {
            TPLog.e(context.getClass().getSimpleName(), "获取app版本信息失败");
            e.getStackTrace();
        }
        return ver;
    }

    public static int getAppVerCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versioncode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (Exception e) {
            TPLog.e(context.getClass().getSimpleName(), "获取app版本信息失败");
            e.getStackTrace();
        }
        return versioncode;
    }

    public static String getUUID() {
        String strUUID = StorageUtil.getSPString(SharePreferenceKeys.UUID);
        // Generated only when nothing is stored yet, so every call returns the same value until
        // that preference is cleared.
        if (TextUtils.isEmpty(strUUID)) {
            strUUID = UUID.randomUUID().toString();
            StorageUtil.setSPString(SharePreferenceKeys.UUID, strUUID);
        }
        return strUUID;
    }

    public static String getSystemLanguage() {
        // For example, the locale en_US becomes "en-US".
        return Locale.getDefault().toString().replace("_", "-");
    }

    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAppType() {
        return "TPToolsApp";
    }
}
