/*
 * Keeps one started ReactRootView per app key, all running on a single lazily built
 * ReactNativeHost that loads the bundled asset with developer support off. Each view is created on
 * a MutableContextWrapper so the same instance can move between activities. getReactRootView
 * points it at the requesting activity, and removeReactRootViewFormParent detaches it and points
 * it back at the application context. preLoadRootViews creates views ahead of time on the
 * application context, and native packages come from the service set with setRNPreLoaderService,
 * or none if it is unset.
 */
package com.jaltatia.base.rncore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TPReactRootViewLoader {

    private static final String TAG = TPReactRootViewLoader.class.getSimpleName();

    private static final String BUNDLE_ASSET_NAME = "index.android.bundle";
    private static final String JS_MAIN_MODULE_PATH = "index";

    /**
     * Keys are held weakly, so an entry can disappear once nothing else strongly references its
     * key string.
     */
    private static final Map<String, ReactRootView> reactRootViewCache = new WeakHashMap<>();

    private static volatile ReactNativeHost mReactNativeHost;

    private static IRNPreLoaderService preLoaderService;

    public static void setRNPreLoaderService(@NonNull IRNPreLoaderService rnServiceProvider){
        preLoaderService = rnServiceProvider;
    }

    public interface IRNPreLoaderService {
        List<ReactPackage> getReactPackageList();
    }

    public static void preLoadRootViews(@NonNull String appKey, Bundle bundle) {
        // An already cached key is left as is, so the launch options passed here are ignored in
        // that case.
        if (reactRootViewCache.get(appKey) != null) {
            return;
        }

        createAndSaveReactRootView(appKey, BaseApplication.getAppContext(), bundle);
    }

    public static ReactRootView getReactRootView(Activity context, String appKey, Bundle bundle) {
        ReactRootView reactRootView = reactRootViewCache.get(appKey);
        if (reactRootView == null) {
            TPLog.i(TAG, "Create new reactRootView.");
            createAndSaveReactRootView(appKey, context, bundle);
            reactRootView = reactRootViewCache.get(appKey);
        } else {
            TPLog.i(TAG, "Cache reactRootView.");
            // A cached view keeps its running app; only its properties and base context are
            // replaced for this caller.
            reactRootView.setAppProperties(bundle);
            updateReactRootViewContext(reactRootView, context);
        }
        return reactRootView;
    }

    public static void createAndSaveReactRootView(@NonNull String appKey, Context context, Bundle bundle) {
        ReactRootView reactRootView = new ReactRootView(new MutableContextWrapper(context));
        // The app starts rendering before the view is attached anywhere, and any view already
        // cached under the same key is replaced.
        reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, bundle);
        reactRootViewCache.put(appKey, reactRootView);
    }

    public static void removeReactRootViewFormParent(String appKey) {
        ReactRootView reactRootView = reactRootViewCache.get(appKey);
        if (reactRootView == null) {
            return;
        }
        // Failures while detaching are logged rather than thrown.
        try {
            ViewParent viewParent = reactRootView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(reactRootView);
            }
            updateReactRootViewContext(reactRootView, BaseApplication.getAppContext());
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        }
    }

    public static ReactNativeHost getReactNativeHost() {
        if (mReactNativeHost != null) {
            return mReactNativeHost;
        }
        // Double-checked locking: the volatile field lets the fast path above skip the lock, and
        // the second check here stops two threads that both saw null from building two hosts.
        synchronized (TPReactRootViewLoader.class) {
            Application application = BaseApplication.getAppContext();
            if (mReactNativeHost != null) {
                return mReactNativeHost;
            }
            mReactNativeHost = new ReactNativeHost(application) {
                @Override
                protected List<ReactPackage> getPackages() {
                    // Read when the host asks for its packages, so the service must be set before
                    // then to contribute any.
                    if (preLoaderService == null){
                        return new ArrayList<>();
                    }
                    return preLoaderService.getReactPackageList();
                }

                @NonNull
                @Override
                protected String getBundleAssetName() {
                    return BUNDLE_ASSET_NAME;
                }

                @Override
                protected String getJSMainModuleName() {
                    return JS_MAIN_MODULE_PATH;
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }
            };
        }
        return mReactNativeHost;
    }

    private static void updateReactRootViewContext(ReactRootView reactRootView, Context context) {
        if (reactRootView != null) {
            Context viewContext = reactRootView.getContext();
            // Views built by createAndSaveReactRootView always have this wrapper; any other
            // context is left unchanged.
            if (viewContext instanceof MutableContextWrapper) {
                ((MutableContextWrapper) viewContext).setBaseContext(context);
            }
        }
    }

}
