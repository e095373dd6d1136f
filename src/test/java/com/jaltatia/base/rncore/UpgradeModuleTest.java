/*
 * Drives UpgradeModule's checkUpdate and shouldUpdateApp through JsSide, with a local Cloud server
 * answering the version requests. checkUpdate resolves with "{}" and leaves what it found in
 * shared preferences as an AppVersionInfo. shouldUpdateApp answers from what the last check left
 * behind, so each test checks before it asks. AppUpdate's published versions decide what a check
 * finds, and each test starts from AppUpdate.reset().
 */
package com.jaltatia.base.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.soloader.SoLoader;
import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.upgrade.AppVersionInfo;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.tool.rncore.JsSide;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.AppUpdate;
import standin.cloud.Cloud;

/**
 * UpgradeModule's checks called as React Native calls them, answered by the cloud stand-in from
 * the versions it holds (the app is version 1, "1.0.0").
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeModuleTest {

    private Application app;
    private UpgradeModule module;

    @BeforeClass
    public static void startCloud() throws Exception {
        // The server is started once for the whole class. Its PORT appears in the download URL
        // that the first test expects.
        Cloud.start();
    }

    @Before
    public void setUp() {
        // Test mode keeps SoLoader from loading React Native's native libraries, which the
        // Robolectric JVM does not have.
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        // Returns the published versions to their starting set, so a clear() or publish() in one
        // test does not change what the next test's check finds.
        AppUpdate.reset();
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        module = new UpgradeModule(JsSide.context());
    }

    @Test
    public void newerVersionOnTheCloud() throws Exception {
        assertEquals("{}", JsSide.call(module, "checkUpdate", "[]").await().value);
        // The module keeps the found version in shared preferences under appVersionInfo, read back
        // here as an object.
        AppVersionInfo info = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
        // Version 2 is newer than the app's version 1, so it counts as an update.
        assertEquals(2, info.getVersionCode());
        assertEquals("http://127.0.0.1:" + Cloud.PORT + "/app/package/com.jaltatia.tool-1.1.0.apk", info.getAppUrl());

        JsSide.Result should = JsSide.call(module, "shouldUpdateApp", "[]").await();
        // A null code means the promise was resolved rather than rejected.
        assertNull(should.code);
        assertEquals("{}", should.value);
    }

    @Test
    public void sameVersionOnTheCloud() throws Exception {
        AppUpdate.clear();
        // Publishes only the app's own version 1, so nothing newer is on offer.
        AppUpdate.publish(AppUpdate.PACKAGE_NAME, 1, "1.0.0", "first", 1000, true);
        // Finding no newer version still resolves checkUpdate with "{}".
        assertEquals("{}", JsSide.call(module, "checkUpdate", "[]").await().value);

        JsSide.Result should = JsSide.call(module, "shouldUpdateApp", "[]").await();
        // shouldUpdateApp rejects with the common failure code and the should-not-update message.
        assertEquals(app.getString(R.string.base_promiseFailedErrorCode), should.code);
        assertEquals(app.getString(R.string.base_shouldNotUpdate), should.message);
    }

    @Test
    public void aFailedCheckForgetsTheVersionFoundBefore() throws Exception {
        JsSide.call(module, "checkUpdate", "[]").await();
        // With nothing published, the next check finds no version at all.
        AppUpdate.clear();

        JsSide.Result check = JsSide.call(module, "checkUpdate", "[]").await();
        assertEquals(app.getString(R.string.base_promiseFailedErrorCode), check.code);
        assertEquals(app.getString(R.string.base_noAppVersionInfo), check.message);
        // The version 2 stored by the first check is gone, so shouldUpdateApp refuses as though no
        // check had succeeded.
        assertEquals(app.getString(R.string.base_shouldNotUpdate), JsSide.call(module, "shouldUpdateApp", "[]").await().message);
    }
}
