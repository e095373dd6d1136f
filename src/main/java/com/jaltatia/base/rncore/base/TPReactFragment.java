/*
 * Embeds a React Native app in a fragment. A TPReactDelegate is built in onCreate from the
 * subclass's module name and launch options, loaded in onCreateView, and then receives the
 * fragment's lifecycle, activity results, back and key events. The host is the application's own
 * when the application is a ReactApplication, otherwise the shared one from TPReactRootViewLoader.
 * Permission requests from React Native go through the fragment, which keeps one pending listener
 * until that listener reports the result handled.
 */
package com.jaltatia.base.rncore.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

public abstract class TPReactFragment extends Fragment implements PermissionAwareActivity {

    private TPReactDelegate mReactDelegate;

    /**
     * Relies on onCreate having built the delegate. If that delegate already holds a root view, a
     * fresh delegate is built first, so loading starts from a new one.
     */
    protected void loadApp() {
        if (mReactDelegate.getReactRootView() != null) {
            mReactDelegate = new TPReactDelegate(
                getActivity(),
                getReactNativeHost(),
                getMainComponentName(),
                getLaunchOptions());
        }
        mReactDelegate.loadApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactDelegate =
            new TPReactDelegate(
                getActivity(),
                getReactNativeHost(),
                getMainComponentName(),
                getLaunchOptions());
    }

    /**
     * Falls back to the shared host when the fragment has no activity or the application is not a
     * ReactApplication.
     */
    protected ReactNativeHost getReactNativeHost() {
        Activity activity = getActivity();
        if (activity != null) {
            Application application = activity.getApplication();
            if (application instanceof ReactApplication) {
                ReactApplication reactApplication = (ReactApplication) application;
                return reactApplication.getReactNativeHost();
            }
        }
        return TPReactRootViewLoader.getReactNativeHost();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadApp();
        return mReactDelegate.getReactRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mReactDelegate.onHostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mReactDelegate.onHostPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReactDelegate.onHostDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactDelegate.onActivityResult(requestCode, resultCode, data, false);
    }

    /**
     * Fragment has no back or key-up callback of its own, so these two take effect only when the
     * host activity calls them. The return value tells whether React Native consumed the event.
     */
    public boolean onBackPressed() {
        return mReactDelegate.onBackPressed();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mReactDelegate.shouldShowDevMenuOrReload(keyCode, event);
    }

    @Nullable
    protected abstract String getMainComponentName();

    @Nullable
    protected abstract Bundle getLaunchOptions();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is cleared only when it returns true; one that returns false stays for
        // later results.
        if (mPermissionListener != null
            && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        Activity activity = getActivity();
        // A detached fragment reports every permission as denied.
        return activity == null ? PackageManager.PERMISSION_DENIED : activity.checkPermission(permission, pid, uid);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public int checkSelfPermission(String permission) {
        Activity activity = getActivity();
        return activity == null ? PackageManager.PERMISSION_DENIED : activity.checkSelfPermission(permission);
    }

    @Nullable
    private PermissionListener mPermissionListener;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only one listener is kept, so a new request replaces a pending one. The result comes
        // back through onRequestPermissionsResult.
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }
}
