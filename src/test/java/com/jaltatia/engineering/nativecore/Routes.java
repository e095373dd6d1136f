package com.jaltatia.engineering.nativecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.rncore.RouterModule;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens a native screen as React Native does: RouterModule.routeToUrl with the JSON argument and a
 * Promise. Returns the intent that the navigation started, for the test to build the screen from.
 */
public final class Routes {

    public static Intent routeToUrl(String url) {
        SoLoader.setInTestMode();
        final Object[] settled = new Object[1];
        new RouterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .routeToUrl("{\"url\":\"" + url + "\",\"params\":{}}", new Promise() {
                    public void resolve(Object value) { settled[0] = value; }
                    public void reject(String code, String message) { settled[0] = new AssertionError("rejected " + url); }
                    public void reject(String code, Throwable throwable) { reject(code, ""); }
                    public void reject(String code, String message, Throwable throwable) { reject(code, message); }
                    public void reject(Throwable throwable) { reject("", ""); }
                    public void reject(Throwable throwable, WritableMap userInfo) { reject("", ""); }
                    public void reject(String code, WritableMap userInfo) { reject(code, ""); }
                    public void reject(String code, Throwable throwable, WritableMap userInfo) { reject(code, ""); }
                    public void reject(String code, String message, WritableMap userInfo) { reject(code, message); }
                    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { reject(code, message); }
                    public void reject(String message) { reject("", message); }
                });
        assertEquals("{}", settled[0]);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private Routes() {
    }
}
