/*
 * Wraps a ReactNativeHost and one module's root view for a host activity: the constructor only
 * stores the host, module name and launch options, loadApp takes the root view from
 * TPReactRootViewLoader, and reloadApp swaps it for another module. The lifecycle and input
 * methods reach the host's ReactInstanceManager only when the host already has an instance, and
 * otherwise do nothing or return false. mReactRootView is the shared state: loadApp requires it to
 * be null, and reloadApp and onHostDestroy clear it.
 */
package com.jaltatia.base.rncore.base;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Drives one React Native module for an activity or fragment. The root view comes from
 * TPReactRootViewLoader's cache, so it is detached, not unmounted, when the host goes away.
 */
public class TPReactDelegate {

    private final Activity mActivity;
    private final ReactNativeHost mReactNativeHost;
    @Nullable
    private final Bundle mLaunchOptions;
    @Nullable
    private String mMainComponentName;
    @Nullable
    private ReactRootView mReactRootView;
    /**
     * Keeps the state of a first R tap between key events, so it lives for the whole delegate
     * rather than being made per key.
     */
    private final DoubleTapReloadRecognizer mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

    public TPReactDelegate(Activity activity, ReactNativeHost reactNativeHost, @Nullable String appKey, @Nullable Bundle launchOptions) {
        mActivity = activity;
        mReactNativeHost = reactNativeHost;
        mMainComponentName = appKey;
        mLaunchOptions = launchOptions;
    }

    @Nullable
    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    @Nullable
    public String getMainComponentName() {
        return mMainComponentName;
    }

    public void loadApp() {
        loadApp(mMainComponentName);
    }

    public void loadApp(String appKey) {
        // Blocks a second load on the same delegate; reloadApp clears the field first so that it
        // can call this.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mMainComponentName = appKey;
        // A cached view may still sit in another host's layout; it can have only one parent.
        TPReactRootViewLoader.removeReactRootViewFormParent(appKey);
        // The launch options given at construction go with every module this delegate loads,
        // including one loaded through reloadApp.
        mReactRootView = TPReactRootViewLoader.getReactRootView(mActivity, appKey, mLaunchOptions);
    }

    /**
     * Replaces the shown module by another one, in the place the current root view had.
     */
    public void reloadApp(String appKey) {
        // The parent is captured before the old view is detached, so the new module's view can
        // take the old one's place.
        ViewParent parent = mReactRootView == null ? null : mReactRootView.getParent();
        if (mReactRootView != null) {
            TPReactRootViewLoader.removeReactRootViewFormParent(mMainComponentName);
            mReactRootView = null;
        }
        // mReactRootView is null on both paths here, so loadApp's guard passes.
        loadApp(appKey);
        // With no ViewGroup parent, such as when nothing was loaded yet, the new view becomes the
        // activity's whole content.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(mReactRootView);
        } else {
            mActivity.setContentView(mReactRootView);
        }
    }

    public void onHostResume() {
        if (mReactNativeHost.hasInstance()) {
            // React Native needs the host to handle default back; TPReactActivity implements it,
            // and any other host fails here once an instance exists.
            if (!(mActivity instanceof DefaultHardwareBackBtnHandler)) {
                throw new ClassCastException("Host Activity does not implement DefaultHardwareBackBtnHandler");
            }
            mReactNativeHost.getReactInstanceManager().onHostResume(mActivity, (DefaultHardwareBackBtnHandler) mActivity);
        }
    }

    public void onHostPause() {
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onHostDestroy() {
        // Only a view still bound to this activity is detached; another host may have taken it.
        if (mReactRootView != null && mReactRootView.getContext() instanceof MutableContextWrapper
                && ((MutableContextWrapper) mReactRootView.getContext()).getBaseContext() == mActivity) {
            TPReactRootViewLoader.removeReactRootViewFormParent(mMainComponentName);
        }
        // Cleared in every case, so a later loadApp on this delegate is allowed.
        mReactRootView = null;
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    /**
     * The flag lets a caller keep a result away from React Native; TPReactActivity always passes
     * true.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean shouldForwardToReactInstance) {
        if (mReactNativeHost.hasInstance() && shouldForwardToReactInstance) {
            mReactNativeHost.getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * Returns true whenever an instance exists: back goes to JavaScript, which calls
     * invokeDefaultOnBackPressed on the host if it does not handle it.
     */
    public boolean onBackPressed() {
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * The menu key opens the developer menu and a double tap on R reloads the JavaScript, both only
     * with developer support on.
     */
    public boolean shouldShowDevMenuOrReload(int keyCode, KeyEvent event) {
        if (mReactNativeHost.hasInstance() && mReactNativeHost.getUseDeveloperSupport()) {
            ReactInstanceManager manager = mReactNativeHost.getReactInstanceManager();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                manager.showDevOptionsDialog();
                return true;
            }
            // The focused view is passed so that typing R into a text field does not count as a
            // tap.
            if (mDoubleTapReloadRecognizer.didDoubleTapR(keyCode, mActivity.getCurrentFocus())) {
                manager.getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }
}
