/*
 * Opens an app-store page for a package name and picks the store from the device brand.
 * startMarket reads Build.BRAND, upper-cases it and maps it through getBrandName to a store
 * package listed in PACKAGE_NAME. A mapped store gets a VIEW intent pinned to that store's
 * package; otherwise a generic market intent goes to whichever app handles it. Each stage catches
 * its own failures: a failed pinned intent falls back to the generic one, and a failed generic one
 * ends in a log line and a toast. getTools hands out a single shared instance.
 */
package com.jaltatia.engineering.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.ToastUtil;

public class MarketUtil {


    private static final String TAG = MarketUtil.class.getSimpleName();
    private static MarketUtil tools;
    private static final String schemaUrl = "market://details?id=";
    /**
     * The store named by SAMSUNG_PACKAGE_NAME takes this URI form, with the package name appended
     * after ProductDetail/.
     */
    private static final String samsungSchemaUrl = "samsungapps://ProductDetail/";


    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static MarketUtil getTools() {
        if (tools == null) {
            tools = new MarketUtil();
        }
        return tools;
    }


    /**
     * 打开当前应用的应用市场
     */
    public void startMarket(Context context) {
        startMarket(context, context.getPackageName());
    }

    /**
     * 打开一个指定应用的应用市场
     *
     * @param packageName 包名
     */
    public boolean startMarket(Context context, String packageName) {
        // state becomes true as soon as a non-empty brand leads to an openMarket call. Both
        // openMarket overloads catch their own exceptions, so the result stays true even if no
        // store then opens. It stays false only when the brand is empty or an exception is thrown
        // before openMarket runs.
        boolean state = false;
        try {
            // Upper-casing matches the all-caps BRAND constants, so a brand reported as "OnePlus"
            // becomes ONEPLUS and maps to OPPO_PACKAGE_NAME.
            String brand = getDeviceBrand().toUpperCase();
            if (TextUtils.isEmpty(brand)) {

                TPLog.e(TAG, "没有读取到手机厂商");
            } else {

                String marketNmae = getBrandName(brand);
                // getBrandName returns an empty string for brands it does not list, and that case
                // takes the generic intent below.
                if (marketNmae != null && !"".equals(marketNmae)) {
                    state = true;
                    openMarket(context, packageName, marketNmae);
                } else {
                    openMarket(context, packageName);
                    state = true;
                }
            }
        } catch (ActivityNotFoundException e) {

            TPLog.e(TAG, "要跳转的应用市场不存在!");

        } catch (Exception e) {

            TPLog.e(TAG, "其他错误：" + e.getMessage());
        }
        return state;
    }

    /**
     * SAMSUNG_PACKAGE_NAME gets the samsungapps URI and every other store the market URI.
     * setPackage lets only that store resolve the intent, so when the store is missing,
     * startActivity throws ActivityNotFoundException and the catch retries with the unpinned
     * overload. FLAG_ACTIVITY_NEW_TASK lets the call succeed from a Context that is not an
     * Activity.
     */
    private void openMarket(Context context, String packageName, String marketPackageName) {


        try {
            Intent intent = null;
            Uri uri = null;

            if (MarketUtil.PACKAGE_NAME.SAMSUNG_PACKAGE_NAME
                    .equals(marketPackageName)) {
                uri = Uri.parse(samsungSchemaUrl + packageName);

            } else {
                uri = Uri.parse(schemaUrl + packageName);

            }
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPackageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            TPLog.e(TAG, "要跳转的应用市场不存在!");
            openMarket(context, packageName);

        } catch (Exception e) {

            TPLog.e(TAG, "其他错误：" + e.getMessage());
        }
    }


    /**
     * Sets no target package, so any installed app that handles market URIs can take the intent.
     * When none does, the user sees a long toast; any other exception is only logged.
     */
    private void openMarket(Context context, String packageName) {

        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            TPLog.e(TAG, "无法打开应用市场！");
            ToastUtil.showLongToast("无法打开应用市场，请到应用商店下载“Google Play Services for AR”");

        } catch (Exception e) {

            TPLog.e(TAG, "其他错误：" + e.getMessage());
        }

    }


    /**
     * Several brands share a store: HONOR uses HUAWEI_PACKAGE_NAME, ONEPLUS uses
     * OPPO_PACKAGE_NAME, SONY and GOOGLE both use GOOGLE_PACKAGE_NAME, and XIAOLAJIAO uses
     * ZHUOYI_PACKAGE_NAME. The comparison is exact, so Brand must already be upper case. An
     * unlisted brand yields an empty string, not null.
     */
    private String getBrandName(String Brand) {

        if (BRAND.HUAWEI_BRAND.equals(Brand)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        }
        if (BRAND.HONOR_BRAND.equals(Brand)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        }
        if (BRAND.OPPO_BRAND.equals(Brand)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        }
        if (BRAND.ONE_PLUS_BRAND.equals(Brand)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        }
        if (BRAND.VIVO_BRAND.equals(Brand)) {
            return PACKAGE_NAME.VIVO_PACKAGE_NAME;
        }
        if (BRAND.XIAOMI_BRAND.equals(Brand)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        }
        if (BRAND.SAMSUNG_BRAND.equals(Brand)) {
            return PACKAGE_NAME.SAMSUNG_PACKAGE_NAME;
        }
        if (BRAND.LENOVO_BRAND.equals(Brand)) {
            return PACKAGE_NAME.LIANXIANG_PACKAGE_NAME;
        }
        if (BRAND.QH360_BRAND.equals(Brand)) {
            return PACKAGE_NAME.QH360_PACKAGE_NAME;
        }
        if (BRAND.MEIZU_BRAND.equals(Brand)) {
            return PACKAGE_NAME.MEIZU_PACKAGE_NAME;
        }
        if (BRAND.XIAOLAJIAO_BRAND.equals(Brand)) {
            return PACKAGE_NAME.ZHUOYI_PACKAGE_NAME;
        }
        if (BRAND.ZTE_BRAND.equals(Brand)) {
            return PACKAGE_NAME.ZTE_PACKAGE_NAME;
        }
        if (BRAND.NIUBIA_BRAND.equals(Brand)) {
            return PACKAGE_NAME.NIUBIA_PACKAGE_NAME;
        }
        if (BRAND.MEITU_BRAND.equals(Brand)) {
            return PACKAGE_NAME.MEITU_PACKAGE_NAME;
        }
        if (BRAND.SONY_BRAND.equals(Brand)) {
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        }
        if (BRAND.GOOGLE_BRAND.equals(Brand)) {
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;

        }

        return "";
    }

    /**
     * 获取手机厂商
     */
    private String getDeviceBrand() {
        return Build.BRAND;
    }


    /**
     * Store app package names; openMarket passes them to Intent.setPackage and compares them to
     * choose the URI form.
     */
    public static class PACKAGE_NAME {
        public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
        public static final String OPPO_PACKAGE_NAME = "com.heytap.market";
        public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";

        public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";

        public static final String QH360_PACKAGE_NAME = "com.qihoo.appstore";

        public static final String LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore";

        public static final String ZTE_PACKAGE_NAME = "zte.com.market";

        public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore";

        public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore";

        public static final String MEITU_PACKAGE_NAME = "com.android.mobile.appstore";

        public static final String SAMSUNG_PACKAGE_NAME = "com.sec.android.app.samsungapps";

        public static final String GOOGLE_PACKAGE_NAME = "com.android.vending";

        public static final String ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market";

    }

    /**
     * These values must stay upper case, because startMarket upper-cases Build.BRAND before
     * getBrandName compares it with them.
     */
    public static class BRAND {


        public static final String HUAWEI_BRAND = "HUAWEI";
        public static final String HONOR_BRAND = "HONOR";
        public static final String OPPO_BRAND = "OPPO";
        public static final String VIVO_BRAND = "VIVO";
        public static final String XIAOMI_BRAND = "XIAOMI";
        public static final String SAMSUNG_BRAND = "SAMSUNG";
        public static final String ONE_PLUS_BRAND = "ONEPLUS";
        public static final String QH360_BRAND = "360";
        public static final String LENOVO_BRAND = "LENOVO";
        public static final String ZTE_BRAND = "ZTE";
        public static final String MEIZU_BRAND = "MEIZU";
        public static final String NIUBIA_BRAND = "NUBIA";
        public static final String MEITU_BRAND = "MEITU";
        public static final String GOOGLE_BRAND = "GOOGLE";
        public static final String SONY_BRAND = "SONY";
        public static final String XIAOLAJIAO_BRAND = "XIAOLAJIAO";

    }


}
