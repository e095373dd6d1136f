package com.jaltatia.engineering.nativecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.rncore.RouterModule;
import com.jaltatia.tool.rncore.JsSide;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens a native screen as React Native does: RouterModule.routeToUrl with the JSON argument and a
 * Promise (JsSide.Result). Returns the intent that the navigation started, for the test to build the screen from.
 */
public final class Routes {

    public static Intent routeToUrl(String url) {
        SoLoader.setInTestMode();
        JsSide.Result settled = new JsSide.Result();
        new RouterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .routeToUrl("{\"url\":\"" + url + "\",\"params\":{}}", settled);
        assertEquals(url + " " + settled, "{}", settled.value);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private Routes() {
    }
}
