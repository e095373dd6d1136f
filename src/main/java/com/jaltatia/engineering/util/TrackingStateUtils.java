/*
 * Keeps the screen awake only while AR tracking is active. updateKeepScreenOnFlag remembers the
 * last state and ignores repeats. On a change it posts a window flag update to the UI thread:
 * TRACKING adds the keep-screen-on flag, and PAUSED or STOPPED clears it.
 */
package com.jaltatia.engineering.util;

import android.app.Activity;
import android.view.WindowManager;

import com.google.ar.core.TrackingState;

/**
 * AR 跟踪状态工具类
 *
 */

public final class TrackingStateUtils {
    private final Activity activity;
    private TrackingState previousTrackingState;

    /**
     * Constructor for {@link TrackingStateUtils};
     */
    public TrackingStateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call whenever the state of the Session changes.
     */
    public void updateKeepScreenOnFlag(TrackingState trackingState) {
        // Repeated states are skipped, so the UI thread gets one post per transition.
        if (trackingState == previousTrackingState) {
            return;
        }
        previousTrackingState = trackingState;
        switch (trackingState) {
            case PAUSED:
            case STOPPED:
                // Posted to the UI thread because this method may be called from a thread that
                // must not change the window itself.
                activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
                break;
            case TRACKING:
                activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
                break;
            default:
                break;
        }
    }
}
