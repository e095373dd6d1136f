/*
 * Drives the interference module end to end on Robolectric. Each test builds the drawing screen
 * with one point through openWithPoint, taps the bottom-right button to open the loading screen,
 * and advances the main looper so the scan's broadcast is handled. It then follows the screens
 * that are started, using awaitStarted and build. The connected, unconnected and empty-scan runs
 * save their analysis on the point, return to the same drawing screen through newIntent, and
 * reopen the stored result from the bottom-left button. Stored points, readings and parameters are
 * read back through StorageUtil and SharePreferenceUtil.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey;

import static com.jaltatia.engineering.nativecore.engineeringSurvey.ApDistributionActivityTest.nameDialog;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.DrawManagerActivityTest.idle;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.RequirementWizardTest.build;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.RequirementWizardTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.toolbox.InterferenceParams;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.ConfigLayoutLayer;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.InterferConnActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.InterferDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.InterferUnConnActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.ShowConnResultActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.ShowUnconnResultActivity;
import com.jaltatia.engineering.widget.EngineeringConfigLayout;
import com.jaltatia.wireless.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Interference, opened from the browser's drawing card, on Robolectric's Wi-Fi (connected to
 * "Office" at 5 GHz; "Office" at 2.4 GHz and "Guest" in the scan): a point added, scanned, the
 * connected analysis saved on the point and re-opened from it; unconnected, the analysis per band;
 * the analysis parameters set.
 */
@RunWith(RobolectricTestRunner.class)
public class InterferenceTest {

    /**
     * The screen that the activity starts, possibly from a worker thread, within a few seconds.
     */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        // Polls for up to 100 rounds of about 100 ms of wall-clock sleep, roughly ten seconds in
        // all. Idling each round runs any main-looper work a worker thread has posted, which is
        // what lets its startActivity be recorded.
        for (int i = 0; i < 100; i++) {
            idle();
            // getNextStartedActivity removes the intent it returns, so a later call sees only
            // screens started after this one.
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        // Reached only when no intent appeared in any of the 100 rounds.
        throw new AssertionError("nothing started");
    }

    /**
     * Interference opened from the browser's first drawing, a point "Lobby" added on it.
     */
    static ActivityController<InterferDistributionActivity> openWithPoint() {
        Device.setUp();
        // Granted before any screen is built, so permission checks made during setup and the scan
        // already see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        DrawManagerActivity browser = DrawManagerActivityTest.open(StorageUtil.addEngineeringProject("Office", null, null));
        DrawManagerActivityTest.importTwoDrawings(browser);
        // openModule returns the intent the browser's card starts; the activity is built from it
        // so it carries the drawing id.
        Intent opened = ApDistributionActivityTest.openModule(browser, R.id.rl_interference);
        ActivityController<InterferDistributionActivity> controller =
                Robolectric.buildActivity(InterferDistributionActivity.class, opened).setup();
        // The add-point button opens a naming dialog, which nameDialog fills with "Lobby" and
        // confirms.
        tap(controller.get(), R.id.tv_add_point);
        nameDialog("Lobby");
        return controller;
    }

    @Test
    public void scansAnalysesTheConnectedNetworkAndReopensTheResult() throws InterruptedException {
        ActivityController<InterferDistributionActivity> controller = openWithPoint();
        InterferDistributionActivity screen = controller.get();
        // The drawing id comes from the same intent the screen was built with. A missing extra
        // gives 0, which matches no points, so the get(0) below would throw.
        long drawId = controller.getIntent().getLongExtra("extraDrawingId", 0);
        PointEntity point = StorageUtil.getPointsByDrawIdAndType(drawId, "interference").get(0);
        // The stored name is not the typed name alone: it carries a prefix with the index 1, then
        // a colon, then "Lobby".
        assertEquals("测试点1:Lobby", point.getName());

        // The bottom-right button starts the loading screen, which waits for the scan before
        // choosing the analysis screen.
        tap(screen, R.id.btn_bottom_right);
        Activity loading = build(shadowOf(screen).getNextStartedActivity());
        // The scan's answer, which Robolectric's startScan broadcasts (a phone of the wireless tests
        // a second later).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The analysis screen may be started from a worker thread after the scan, so it is awaited
        // rather than read at once.
        Intent analysis = awaitStarted(loading);
        assertEquals(InterferConnActivity.class.getName(), analysis.getComponent().getClassName());
        Activity conn = build(analysis);
        // The level is sampled on a worker thread (levelTimes x 100 ms) before the results show.
        TextView ssid = conn.findViewById(R.id.tv_result_text_ssid);
        // Stops early once the SSID shows "Office". The loop gives up after 100 rounds of 50 ms,
        // and the assertions below then report what is shown.
        for (int i = 0; i < 100 && !"Office".contentEquals(ssid.getText()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Office", ((TextView) conn.findViewById(R.id.tv_result_text_ssid)).getText().toString());
        // The sampled level shown here is -48, while the stored reading for "Office" on channel 36
        // below is -49, so the two values are checked separately.
        assertEquals("-48", ((TextView) conn.findViewById(R.id.tv_level_result_number)).getText().toString());
        // Its score: -48 dBm gives -48 * 3 / 10 + 100.
        assertEquals("86", ((TextView) conn.findViewById(R.id.tv_level_score_number)).getText().toString());

        tap(conn, R.id.btn_save_test_result);
        // Saving leads back to the drawing screen; the intent is kept so it can be delivered to
        // the existing screen below.
        Intent back = awaitStarted(conn);
        // The point is read again, because the entity fetched before saving does not hold the
        // saved fields.
        point = StorageUtil.getPointsByDrawIdAndType(drawId, "interference").get(0);
        assertTrue(point.getInterferenceConnectedWifiJson(), point.getInterferenceConnectedWifiJson().contains("Office"));
        // The readings on the connected band (5 GHz, channel 36) only.
        String readings = point.getInterferenceTestResultListJson();
        assertTrue(readings, readings.contains("{\"ssid\":\"Office\",\"rssi\":-49,\"channel\":36,\"bandWidth\":20}"));
        // "Guest" and the -67 reading are not on the connected 5 GHz channel, so neither may
        // appear.
        assertFalse(readings, readings.contains("Guest") || readings.contains("-67"));

        // Back on the drawing, the stored result opens again from the point's card.
        controller.newIntent(back);
        idle();
        // The bottom-left button opens the stored result for the point; with a connected result,
        // that is ShowConnResultActivity.
        tap(screen, R.id.btn_bottom_left);
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertNotNull(shown);
        Activity result = build(shown);
        assertTrue(result instanceof ShowConnResultActivity);
        assertEquals("Office", ((TextView) result.findViewById(R.id.tv_result_ssid)).getText().toString());
        // The test time, stored in seconds, shows as stored.
        long ts = point.getInterferenceTs();
        // The stored timestamp is in seconds, so the current milliseconds are divided by 1000
        // before the comparison. It must lie within 600 seconds of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - ts) < 600);
        assertEquals(TransformUtil.secondToDate(ts), ((TextView) result.findViewById(R.id.tv_result_test_time)).getText().toString());
    }

    @Test
    public void analysesEachBandWhenNotConnected() throws InterruptedException {
        ActivityController<InterferDistributionActivity> controller = openWithPoint();
        InterferDistributionActivity screen = controller.get();
        long drawId = controller.getIntent().getLongExtra("extraDrawingId", 0);
        // Clearing the active network on every connectivity manager makes the run take the
        // unconnected path.
        for (ConnectivityManager connectivity : Device.managers(ConnectivityManager.class, "connectivityManager", Context.CONNECTIVITY_SERVICE)) {
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        // A third band: "Lab" on 5 GHz channel 149.
        for (WifiManager wifi : Device.managers(WifiManager.class, "wifiManager", Context.WIFI_SERVICE)) {
            // The current scan results are copied, "Lab" is added to the copy, and the copy is set
            // back on the shadow. 5745 MHz is channel 149, since 5000 + 5 × 149 = 5745.
            List<ScanResult> results = new ArrayList<>(wifi.getScanResults());
            results.add(ShadowScanResult.newInstance("Lab", "c0:00:00:00:00:01", "[ESS]", -60, 5745));
            shadowOf(wifi).setScanResults(results);
        }
        tap(screen, R.id.btn_bottom_right);
        Activity loading = build(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity unconn = build(awaitStarted(loading));
        // With no active network, the loading screen opens the unconnected analysis instead of
        // InterferConnActivity.
        assertTrue(unconn instanceof InterferUnConnActivity);

        // One chart per band: 2.4 GHz ("Office", "Guest"), 5 GHz bands 1/2 ("Office" twice), band 4.
        ViewPager pages = unconn.findViewById(R.id.show_chart_viewpager);
        // The counts follow the page order: two networks at 2.4 GHz, "Office" twice on 5 GHz bands
        // 1/2, and "Lab" alone on band 4.
        int[] counts = {2, 2, 1};
        for (int i = 0; i < 3; i++) {
            // instantiateItem makes the adapter create each page's fragment, so its view can be
            // inspected without swiping.
            Fragment band = (Fragment) pages.getAdapter().instantiateItem(pages, i);
            assertEquals(counts[i], ((GridView) band.getView().findViewById(R.id.wifi_grid_view)).getAdapter().getCount());
        }

        // The title's right button saves the analysis, and the intent back to the drawing is
        // delivered with newIntent.
        tap(unconn, R.id.tv_titleView_right);
        controller.newIntent(awaitStarted(unconn));
        String readings = StorageUtil.getPointsByDrawIdAndType(drawId, "interference").get(0).getInterferenceTestResultListJson();
        assertTrue(readings, readings.contains("{\"ssid\":\"Lab\",\"rssi\":-60,\"channel\":149,\"bandWidth\":20}"));
        // "Guest" is stored at 2.4 GHz channel 1 with -71, so the unconnected run keeps readings
        // from every band.
        assertTrue(readings, readings.contains("{\"ssid\":\"Guest\",\"rssi\":-71,\"channel\":1,\"bandWidth\":20}"));

        // The stored result opens again, band by band.
        idle();
        tap(screen, R.id.btn_bottom_left);
        Activity result = build(shadowOf(screen).getNextStartedActivity());
        assertTrue(result instanceof ShowUnconnResultActivity);
        // The stored result shows the same per-band split: two networks at 2.4 GHz and one on band
        // 4.
        assertEquals(2, ((GridView) result.findViewById(R.id.gv_2g)).getAdapter().getCount());
        assertEquals(1, ((GridView) result.findViewById(R.id.gv_5gb4)).getAdapter().getCount());
        // The test time, stored in seconds, shows as stored.
        long ts = StorageUtil.getPointsByDrawIdAndType(drawId, "interference").get(0).getInterferenceTs();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - ts) < 600);
        // The unconnected result shows the test-time label directly followed by the formatted
        // time.
        assertEquals(result.getString(R.string.engineering_test_time) + TransformUtil.secondToDate(ts),
                ((TextView) result.findViewById(R.id.tv_test_time)).getText().toString());
    }

    @Test
    public void showsAResultThatFoundNoNetworks() throws InterruptedException {
        ActivityController<InterferDistributionActivity> controller = openWithPoint();
        InterferDistributionActivity screen = controller.get();
        for (ConnectivityManager connectivity : Device.managers(ConnectivityManager.class, "connectivityManager", Context.CONNECTIVITY_SERVICE)) {
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        for (WifiManager wifi : Device.managers(WifiManager.class, "wifiManager", Context.WIFI_SERVICE)) {
            // An empty scan list means no readings on any band.
            shadowOf(wifi).setScanResults(new ArrayList<>());
        }
        tap(screen, R.id.btn_bottom_right);
        Activity loading = build(shadowOf(screen).getNextStartedActivity());
        // A phone answers a scan that found nothing too; Robolectric's startScan then sends nothing.
        loading.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity unconn = build(awaitStarted(loading));
        // An empty result is still saved on the point.
        tap(unconn, R.id.tv_titleView_right);
        controller.newIntent(awaitStarted(unconn));
        idle();

        // The stored empty result opens with its point, its time and every band free.
        tap(screen, R.id.btn_bottom_left);
        Activity result = build(shadowOf(screen).getNextStartedActivity());
        assertTrue(result instanceof ShowUnconnResultActivity);
        // The point's stored name, index prefix included, is shown with the result.
        assertEquals("测试点1:Lobby", ((TextView) result.findViewById(R.id.tv_point_name)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tv_test_time)).getText().toString()
                .startsWith(result.getString(R.string.engineering_test_time)));
        String free = result.getString(R.string.engineering_no_interfer_signal);
        // Each band's average-level view shows the no-interference text when it has no readings.
        for (int id : new int[]{R.id.tv_avg_rssi_2g, R.id.tv_avg_rssi_5gb1b2, R.id.tv_avg_rssi_5gb4}) {
            assertEquals(free, ((TextView) result.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void storesTheAnalysisParameters() {
        InterferDistributionActivity screen = openWithPoint().get();
        tap(screen, R.id.iv_set_params);
        Activity params = build(shadowOf(screen).getNextStartedActivity());
        EngineeringConfigLayout rssi = params.findViewById(R.id.config_rssi);
        EngineeringConfigLayout same = params.findViewById(R.id.config_same_frequency_interference);
        EngineeringConfigLayout neighbor = params.findViewById(R.id.config_neighbor_frequency_interference);
        // The same-frequency level starts at -90 when nothing has been stored yet.
        assertEquals("-90", same.getLayerInput(ConfigLayoutLayer.FirstLayer));

        // A level above 0 dBm is refused and nothing is stored.
        same.setText(ConfigLayoutLayer.FirstLayer, "10");
        // The right title button validates the inputs and saves only when they pass; on a failure
        // it shows a toast.
        tap(params, R.id.tv_titleView_right);
        assertEquals(params.getString(R.string.engineering_validateFailCheckTryAgain), ShadowToast.getTextOfLatestToast());
        // A refused save leaves the parameters screen open.
        assertFalse(params.isFinishing());

        same.setText(ConfigLayoutLayer.FirstLayer, "-80");
        // The second layer of the same-frequency config holds the count that is read back as
        // getSameMax.
        same.setText(ConfigLayoutLayer.SecondLayer, "3");
        // The last check switched on stays on.
        rssi.switchConfig.setChecked(false);
        neighbor.switchConfig.setChecked(false);
        same.switchConfig.setChecked(false);
        assertTrue(same.switchConfig.isChecked());
        tap(params, R.id.tv_titleView_right);
        // A valid save finishes the screen after storing the values in shared preferences.
        assertTrue(params.isFinishing());
        InterferenceParams stored = SharePreferenceUtil.getInterferenceParams(params, false);
        assertEquals(Integer.valueOf(-80), stored.getSameMinLevel());
        assertEquals(Integer.valueOf(3), stored.getSameMax());
        // The level switch stays off and the same-frequency switch stays on, as the switch order
        // above left them.
        assertFalse(stored.getLevelSwitch());
        assertTrue(stored.getSameSwitch());
    }
}
