package com.jaltatia.matisse.custom.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp to pixels on this device's screen.
     */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
