/*
 * Holds weak references so tracked activities can still be garbage-collected. onActivityCreated
 * appends, onActivityDestroyed prunes, and getTopActivity scans from the end, all synchronized on
 * the instance. Activities created before the callbacks are registered are never tracked.
 */
package com.jaltatia.base.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created, from the Application's activity
 * lifecycle callbacks (BaseApplication registers it).
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ActivityStackManager instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The activity created last that is still open, or null when none is.
     */
    public synchronized Activity getTopActivity() {
        // Skips references the collector has cleared; for example, after A then B are created and
        // B is destroyed, A is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void remove(Activity activity) {
        // Walks backwards so removing index i does not shift entries not yet checked, and it drops
        // every cleared reference along the way.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity stored = activities.get(i).get();
            if (stored == null || stored == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
