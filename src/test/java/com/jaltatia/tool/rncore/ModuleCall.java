package com.jaltatia.tool.rncore;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host example: does what React Native does for one call. Over the running Application it
 * builds a ReactApplicationContext whose JavaScript side prints each event, takes the modules from
 * TPReactPackage, calls -Dmodule's -Dmethod with the JSON array -Dargs and prints how the Promise
 * settled (README: "Calling a native module").
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleCall {

    @Test
    public void call() throws Exception {
        String module = System.getProperty("module", "SystemModule");
        String method = System.getProperty("method", "getSystemData");
        String args = System.getProperty("args", "[]");
        ReactApplicationContext context = JsSide.context();
        for (NativeModule nativeModule : new TPReactPackage().createNativeModules(context)) {
            if (nativeModule.getName().equals(module)) {
                JsSide.Result result = JsSide.call(nativeModule, method, args).await();
                System.out.println(module + "." + method + " " + args + " -> " + result);
                return;
            }
        }
        throw new IllegalArgumentException("No module " + module);
    }
}
