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
import android.widget.TextView;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.InterferConnActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.InterferDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.ShowConnResultActivity;
import com.jaltatia.wireless.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Interference, opened from the browser's drawing card, on Robolectric's Wi-Fi (connected to
 * "Office" at 5 GHz; "Office" at 2.4 GHz and "Guest" in the scan): a point added, scanned, the
 * connected analysis saved on the point and re-opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class InterferenceTest {

    /**
     * The screen that the activity starts, possibly from a worker thread, within a few seconds.
     */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void scansAnalysesTheConnectedNetworkAndReopensTheResult() throws InterruptedException {
        Device.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = DrawManagerActivityTest.open(projectId);
        DrawManagerActivityTest.importTwoDrawings(browser);
        Intent opened = ApDistributionActivityTest.openModule(browser, R.id.rl_interference);
        long drawId = opened.getLongExtra("extraDrawingId", 0);
        ActivityController<InterferDistributionActivity> controller =
                Robolectric.buildActivity(InterferDistributionActivity.class, opened).setup();
        InterferDistributionActivity screen = controller.get();

        tap(screen, R.id.tv_add_point);
        nameDialog("Lobby");
        PointEntity point = StorageUtil.getPointsByDrawIdAndType(drawId, "interference").get(0);
        assertEquals("测试点1:Lobby", point.getName());

        tap(screen, R.id.btn_bottom_right);
        Activity loading = build(shadowOf(screen).getNextStartedActivity());
        // The scan's answer (WifiUtil's manager may belong to an earlier test's Application, whose
        // broadcasts this one does not hear).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Intent analysis = awaitStarted(loading);
        assertEquals(InterferConnActivity.class.getName(), analysis.getComponent().getClassName());
        Activity conn = build(analysis);
        assertEquals("Office", ((TextView) conn.findViewById(R.id.tv_result_text_ssid)).getText().toString());
        assertEquals("-48", ((TextView) conn.findViewById(R.id.tv_level_result_number)).getText().toString());

        tap(conn, R.id.btn_save_test_result);
        Intent back = awaitStarted(conn);
        point = StorageUtil.getPointsByDrawIdAndType(drawId, "interference").get(0);
        assertTrue(point.getInterferenceConnectedWifiJson(), point.getInterferenceConnectedWifiJson().contains("Office"));
        // The readings on the connected band (5 GHz, channel 36) only.
        String readings = point.getInterferenceTestResultListJson();
        assertTrue(readings, readings.contains("{\"ssid\":\"Office\",\"rssi\":-49,\"channel\":36,\"bandWidth\":20}"));
        assertFalse(readings, readings.contains("Guest") || readings.contains("-67"));

        // Back on the drawing, the stored result opens again from the point's card.
        controller.newIntent(back);
        idle();
        tap(screen, R.id.btn_bottom_left);
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertNotNull(shown);
        Activity result = build(shown);
        assertTrue(result instanceof ShowConnResultActivity);
        assertEquals("Office", ((TextView) result.findViewById(R.id.tv_result_ssid)).getText().toString());
    }
}
