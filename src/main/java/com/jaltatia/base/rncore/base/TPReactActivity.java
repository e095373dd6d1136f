/*
 * Creates a TPReactDelegate in onCreate and forwards each later lifecycle, key, back, new-intent
 * and activity-result event to it, so those forwarders assume mDelegate was set. The root view is
 * loaded and set as the content only when a subclass returns a module name. A runtime permission
 * request from React Native stores its listener in one slot, which is cleared once that listener
 * reports the result as handled.
 */
package com.jaltatia.base.rncore.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Activity host for a React Native module: shows the root view that TPReactRootViewLoader keeps
 * for getMainComponentName() and passes the activity's life to React Native.
 */
public class TPReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    protected TPReactDelegate mDelegate;

    @Nullable
    private PermissionListener mPermissionListener;

    /**
     * The module to show; with null the activity shows no React Native view.
     */
    @Nullable
    protected String getMainComponentName() {
        return null;
    }

    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    /**
     * Prefers the host of an application that implements ReactApplication; any other application
     * falls back to the host TPReactRootViewLoader supplies.
     */
    protected ReactNativeHost getReactNativeHost() {
        Application application = getApplication();
        if (application instanceof ReactApplication) {
            return ((ReactApplication) application).getReactNativeHost();
        }
        return TPReactRootViewLoader.getReactNativeHost();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mainComponentName = getMainComponentName();
        mDelegate = new TPReactDelegate(this, getReactNativeHost(), mainComponentName, getLaunchOptions());
        // Without a module name nothing is loaded or set as content, but the delegate still exists
        // so the forwarding callbacks can run.
        if (mainComponentName != null) {
            mDelegate.loadApp();
            setContentView(mDelegate.getReactRootView());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onHostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDelegate != null) {
            mDelegate.onHostDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data, true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate consumes the menu key and a double tap on R only under developer support;
        // any other key goes to the normal handling.
        return mDelegate.shouldShowDevMenuOrReload(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The delegate returns true whenever a React instance exists, handing back to JavaScript;
        // the activity's own back runs only when there is none.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Called when JavaScript does not handle back; it calls super directly, because calling
     * onBackPressed here would send the press to the delegate again and loop.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // With a React instance the intent goes only to React Native and the activity's own
        // onNewIntent is skipped.
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only one listener is kept, so a second request made before results arrive replaces the
        // first.
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener stays registered until it returns true, so a listener that returns false
        // also receives later results.
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }
}
