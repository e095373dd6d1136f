/*
 * Exercises RouterModule's calls. routeToUrl maps a route path to its activity, passes the params
 * on as a JSON string extra named "params" and resolves with an empty object. An unknown path or a
 * missing url is rejected with an empty code and starts nothing. The Wi-Fi settings call starts
 * from the top activity, and closeNativeActivities starts the entrance activity.
 */
package com.jaltatia.base.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.jaltatia.engineering.nativecore.reportCenter.ReportCenterActivity;
import com.jaltatia.ipc.MainActivity;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.tool.rncore.JsSide.Result;
import com.jaltatia.tool.rncore.RNEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RouterModule module = new RouterModule(JsSide.context());

    @Test
    public void routeToUrlOpensTheScreenOfARoutePathWithItsParams() throws Exception {
        // params is an object in the call and arrives as its JSON text.
        Result result = JsSide.call(module, "routeToUrl", "[{\"url\":\"/engineering/reportCenter\",\"params\":{\"tab\":2}}]").await();
        assertEquals("{}", result.value);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"tab\":2}", started.getStringExtra("params"));
    }

    @Test
    public void routeToUrlRejectsAnUnknownPathAndAMissingUrl() throws Exception {
        Result unknown = JsSide.call(module, "routeToUrl", "[{\"url\":\"/app/nowhere\"}]").await();
        // Rejections from this call carry an empty code.
        assertEquals("", unknown.code);
        Result missing = JsSide.call(module, "routeToUrl", "[{\"params\":{}}]").await();
        assertEquals("", missing.code);
        // Neither rejected call started an activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void routeToSystemWifiSettingsOpensThemFromTheTopScreen() throws Exception {
        // The settings intent is started from this activity, so its shadow, not the application's,
        // records it.
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsSide.call(module, "routeToSystemWifiSettings", "[]");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(top).getNextStartedActivity().getAction());
    }

    @Test
    public void closeNativeActivitiesReturnsToTheEntrance() throws Exception {
        // Not awaited; the started intent is read from the application.
        JsSide.call(module, "closeNativeActivities", "[]");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RNEntranceActivity.class.getName(), started.getComponent().getClassName());
        // Started without a module name extra.
        assertFalse(started.hasExtra("RNModuleName"));
    }
}
