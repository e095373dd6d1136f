/*
 * React Native asks this package for two lists. The first holds two view managers. For the second,
 * the application context is first given to EventEmitter, and then one instance of each native
 * module is built with that same context.
 */
package com.jaltatia.tool.rncore;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.view.image.TPImageManager;
import com.facebook.react.view.mapView.TPShowMapManager;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.rncore.LocationModule;
import com.jaltatia.base.rncore.RouterModule;
import com.jaltatia.base.rncore.SystemModule;
import com.jaltatia.base.rncore.UpgradeModule;
import com.jaltatia.base.rncore.permission.PermissionModule;
import com.jaltatia.base.rncore.share.ShareModule;
import com.jaltatia.base.rncore.storage.StorageModule;
import com.jaltatia.engineering.rncore.EngineeringModule;
import com.jaltatia.operation.rncore.PingModule;
import com.jaltatia.operation.rncore.PortScanModule;
import com.jaltatia.operation.rncore.SSHModule;
import com.jaltatia.operation.rncore.TelnetModule;
import com.jaltatia.operation.rncore.TracertModule;
import com.jaltatia.wireless.rncore.RoamingModule;
import com.jaltatia.wireless.rncore.SpeedModule;
import com.jaltatia.wireless.rncore.WifiModule;
import com.jaltatia.wireless.rncore.WirelessModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the app's native modules and its custom view managers (TPImageView, AndroidShowMapView) to
 * React Native.
 */
public class TPReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactApplicationContext) {
        // A new list and new manager instances are made on every call, so no view manager is
        // shared between calls.
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new TPImageManager());
        viewManagers.add(new TPShowMapManager());
        return viewManagers;
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactApplicationContext) {
        // The context reaches EventEmitter before any module constructor below runs, so it is
        // already set when those constructors execute.
        EventEmitter.setReactContext(reactApplicationContext);

        // Every module gets the same context object. The list holds seventeen modules, in the
        // order they are added below.
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new RouterModule(reactApplicationContext));
        nativeModules.add(new ShareModule(reactApplicationContext));
        nativeModules.add(new UpgradeModule(reactApplicationContext));
        nativeModules.add(new PermissionModule(reactApplicationContext));
        nativeModules.add(new StorageModule(reactApplicationContext));
        nativeModules.add(new LocationModule(reactApplicationContext));
        nativeModules.add(new RoamingModule(reactApplicationContext));
        nativeModules.add(new WirelessModule(reactApplicationContext));
        nativeModules.add(new WifiModule(reactApplicationContext));
        nativeModules.add(new PingModule(reactApplicationContext));
        nativeModules.add(new SystemModule(reactApplicationContext));
        nativeModules.add(new TelnetModule(reactApplicationContext));
        nativeModules.add(new TracertModule(reactApplicationContext));
        nativeModules.add(new PortScanModule(reactApplicationContext));
        nativeModules.add(new SpeedModule(reactApplicationContext));
        nativeModules.add(new SSHModule(reactApplicationContext));
        nativeModules.add(new EngineeringModule(reactApplicationContext));
        return nativeModules;
    }
}
