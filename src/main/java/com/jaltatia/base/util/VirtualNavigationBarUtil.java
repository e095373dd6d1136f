/*
 * Estimates the share of the real screen height taken by the bottom virtual navigation bar,
 * returning 0 as soon as any check finds no bar in use. The checks are a permanent menu key, a
 * brand-specific gesture setting, the system config flag with its qemu.hw.mainkeys override, the
 * top activity's navigation bar background view, and whether the real and usable display sizes
 * differ. On Samsung the height is the size difference minus the status bar; other brands read the
 * system navigation_bar_height dimension. It depends on BaseApplication for the context and
 * ActivityStackManager for the top activity.
 */
package com.jaltatia.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.statusBar.StatusBarUtil;

import java.lang.reflect.Method;

public class VirtualNavigationBarUtil {

    private static final String SAMSUNG = "SAMSUNG";
    private static final String XIAOMI = "XIAOMI";

    public static double getBottomNavigationBarHeightRate() {
        Context context = BaseApplication.getAppContext();
        Resources res = context.getResources();
        if (res == null) {
            return 0d;
        }

        if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
            return 0d;
        }

        String deviceBrand = Build.BRAND;
        if (deviceBrand == null) {
            return 0d;
        }

        // On Xiaomi an enabled gesture setting does not end the check here; the result rests on
        // the later checks.
        if (checkNavigationGestureEnabled(context) && !deviceBrand.equalsIgnoreCase(XIAOMI)) {
            return 0d;
        }

        if (!checkShowNavigationBar(res, deviceBrand) || !checkNavigationBarShown()) {
            return 0d;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0d;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return 0d;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);

        DisplayMetrics outSizeMetrics = new DisplayMetrics();
        display.getMetrics(outSizeMetrics);

        if (checkDisplayContentEquation(outMetrics, outSizeMetrics)) {
            return 0d;
        }

        int realHeight = outMetrics.heightPixels;

        int navigationBarHeight = 0;
        if (deviceBrand.equalsIgnoreCase(SAMSUNG)) {
            // Example: 2400 real minus 2200 usable minus an 80 status bar gives 120 pixels.
            navigationBarHeight = realHeight - outSizeMetrics.heightPixels - StatusBarUtil.getStatusBarHeight(context);
        } else {
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = res.getDimensionPixelSize(resourceId);
        }

        // Example: 120 over 2400 gives 0.05.
        return navigationBarHeight / (double) realHeight;
    }

    /*
     * 查看全面屏手势开关模式是否启动（如果虚拟按钮已经隐藏，就不需要做计算了）
     */
    private static boolean checkNavigationGestureEnabled(Context context) {
        // Reads a global setting under the brand's key; a missing setting defaults to 0 and counts
        // as gestures off.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    /*
     * 获取当前品牌全面屏手势开关对应的系统设置项名称
     */
    private static String getDeviceInfo() {
        // Huawei, empty and unlisted brands share one key, and Vivo and Oppo share another.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }

        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase(XIAOMI)) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    /*
     * 查看底部虚拟按钮是否存在
     */
    private static boolean checkShowNavigationBar(Resources res, String deviceBrand) {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing config resource is treated as having no navigation bar.
        if (id <= 0) {
            return false;
        } else {
            boolean hasNavigationBarOld = res.getBoolean(id);

            boolean hasNavBar = false;
            // check override flag
            String sNavBarOverride = null;
            try {
                // SystemProperties is reached by reflection; any failure leaves the override null,
                // so the config value or the Vivo rule decides.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Exception e) {
            }

            // An override of "1" wins over both the Vivo rule and the config flag and means no
            // bar.
            if ("1".equals(sNavBarOverride)) {
                hasNavBar = false;
            } else if (deviceBrand.equalsIgnoreCase("VIVO") && Build.VERSION.SDK_INT < Build
                    .VERSION_CODES.P) {
                hasNavBar = true;//vivo android 9.0版本以下视为有虚拟导航栏
            } else {
                hasNavBar = hasNavigationBarOld;
            }
            return hasNavBar;
        }
    }

    /*
     * 查看底部虚拟按钮是否被隐藏
     */
    private static boolean checkNavigationBarShown() {

        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null) {//无法获取到activity，默认显示
            return true;
        }

        // A window without the navigation bar background view counts as the bar being hidden.
        View rootView = activity.findViewById(android.R.id.navigationBarBackground);
        if (rootView == null) {
            return false;
        }

        int visibility = rootView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    /*
     * 查看底部虚拟按钮是否被设置为自动 隐藏或出现
     * <li>本函数主要用来区分 当前虚拟按钮是否在工作中</li>
     */
    private static boolean checkDisplayContentEquation(DisplayMetrics realDisplayMetrics, DisplayMetrics realSizeDisplayMetrics) {
        int widthH = realDisplayMetrics.widthPixels - realSizeDisplayMetrics.widthPixels;
        int heightH = realDisplayMetrics.heightPixels - realSizeDisplayMetrics.heightPixels;

        // True when the real size exceeds the usable size in neither dimension, so no space is
        // reserved for the bar.
        if (widthH <= 0 && heightH <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
