package com.jaltatia.engineering.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ArAvailabilityUtil {
    private static final String TAG = ArAvailabilityUtil.class.getSimpleName();

    /**
     * @return 1: AR core version 1.19 or newer
     * 2: AR core version older than 1.19
     * -1: the AR core app is not installed
     */
    public static int checkSupportedDeviceStatus(Context context) {

        // null covers both a missing package and one that cannot be read.
        String versionName = getVersionName(context);

        if (versionName == null) {
            return -1;
        }

        // Only the major and minor parts are compared. For example, "1.19.2" gives 1, "1.18.0"
        // gives 2 and "2.0" gives 1.
        String[] versionParts = versionName.split("\\.");
        if (Integer.parseInt(versionParts[0]) > 1) {
            return 1;
        } else if (Integer.parseInt(versionParts[0]) == 1) {
            if (Integer.parseInt(versionParts[1]) >= 19) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 2;
        }
    }

    /**
     * @return AR core versionName, or null if it cannot be read
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            // Any exception, including the package not being installed, ends in null.
            return pm.getPackageInfo("com.google.ar.core", 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
