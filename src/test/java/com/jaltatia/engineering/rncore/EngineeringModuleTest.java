/*
 * Drives EngineeringModule the way JavaScript would, through JsSide.call with a method name and a
 * JSON argument array ("[]" means no arguments), and checks each reply's value as JSON text.
 * Installs are faked on the Robolectric application's shadowed package manager, and store launches
 * are read back from the shadowed application as started intents.
 */
package com.jaltatia.engineering.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.tool.rncore.JsSide.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

/**
 * What JavaScript asks EngineeringModule about ARCore before the AR walk test: whether it is
 * installed and new enough (1: 1.19 or newer, 2: older, -1: not installed), its version, and the
 * store page to get it from.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineeringModuleTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own module on
     * JsSide's context.
     */
    private final EngineeringModule module = new EngineeringModule(JsSide.context());

    /**
     * Registers a package that has only a package name and a version name; the first test relies
     * on each later call replacing the earlier version of the same package.
     */
    private static void installArCore(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.ar.core";
        info.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void tellsWhetherArCoreIsInstalledAndNewEnough() throws Exception {
        // Before any install the status is -1; 1.18.3 gives 2, and both 1.19.0 and 2.0, which has
        // fewer version parts, give 1.
        assertEquals("-1", JsSide.call(module, "checkArCoreStatus", "[]").value);
        installArCore("1.18.3");
        assertEquals("2", JsSide.call(module, "checkArCoreStatus", "[]").value);
        installArCore("1.19.0");
        assertEquals("1", JsSide.call(module, "checkArCoreStatus", "[]").value);
        installArCore("2.0");
        assertEquals("1", JsSide.call(module, "checkArCoreStatus", "[]").value);
    }

    @Test
    public void givesArCoresVersionAsJson() throws Exception {
        installArCore("1.31.2");
        // The version name comes back as a JSON string, so the expected value carries its own
        // quotes.
        assertEquals("\"1.31.2\"", JsSide.call(module, "getArCoreVersionCode", "[]").value);
    }

    @Test
    public void opensArCoresPageInTheStoreOfTheDevicesBrand() throws Exception {
        // The brand is given with a capital letter, yet the intent is aimed at the store's
        // lower-case package.
        ShadowBuild.setBrand("Xiaomi");
        JsSide.call(module, "goToMarketForArCore", "[]");
        // getNextStartedActivity takes the intent out of the started queue, so the second check
        // sees only the second launch.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Uri.parse("market://details?id=com.google.ar.core"), intent.getData());
        assertEquals("com.xiaomi.market", intent.getPackage());

        ShadowBuild.setBrand("samsung");
        JsSide.call(module, "goToMarketForArCore", "[]");
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("samsungapps://ProductDetail/com.google.ar.core"), intent.getData());
    }
}
