package com.jaltatia.engineering.nativecore.arCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingFailureReason;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.ArSceneView;
import com.jaltatia.base.entity.storage.StorageRecordMessage;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.rncore.RouterModule;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.entity.ArCheckMapData;
import com.jaltatia.engineering.nativecore.arCheck.view.ArCheckFragment;
import com.jaltatia.tool.rncore.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The AR walk test as the program opens it (RouterModule.routeToUrl("/engineering/arCheck")), with
 * the ARCore stand-in's camera walked along a line and Robolectric's Wi-Fi as the network.
 */
@RunWith(RobolectricTestRunner.class)
public class ARCheckActivityTest {
    private Application app;
    private ARCheckActivity activity;
    private Session session;

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        EventEmitter.setReactContext(JsSide.context());
        JsSide.events.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        wifi("aa:bb:cc:00:00:01", -50, 2437);
        ScanResult scan = ShadowScanResult.newInstance("Office", "aa:bb:cc:00:00:02", "[ESS]", -85, 5180);
        scan.channelWidth = ScanResult.CHANNEL_WIDTH_80MHZ;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(scan));
    }

    private void wifi(String bssid, int rssi, int frequency) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(144);
        shadowOf(info).setFrequency(frequency);
        shadowOf(info).setMacAddress("02:00:00:00:00:09");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private void open() throws Exception {
        JsSide.Result result = JsSide.call(new RouterModule(JsSide.context()), "routeToUrl",
                "[\"{\\\"url\\\":\\\"/engineering/arCheck\\\"}\"]").await();
        assertEquals("{}", result.value);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ARCheckActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(ARCheckActivity.class, intent).setup().get();
        ArSceneView view = ((ArCheckFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.ar_fragment)).getArSceneView();
        session = view.getSession();
        assertNotNull(session);
    }

    /** Lets the scene run for the given time (a frame each 16 ms or so). */
    private void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void cameraAt(float x, float z) {
        session.setCameraPose(new Pose(new float[]{x, 1.4f, z}, new float[]{0, 0, 0, 1}));
        run(50);
    }

    /** Tracking with a floor plane found: calibration ends and, 1.5 s later, the test starts. */
    private void calibrate() {
        session.setTrackingState(TrackingState.TRACKING, TrackingFailureReason.NONE);
        session.setCameraPose(new Pose(new float[]{0, 1.4f, 0}, new float[]{0, 0, 0, 1}));
        run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_message_calibrating).getVisibility());
        session.setPlaneTrackingState(TrackingState.TRACKING);
        run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_message_calibrated).getVisibility());
        run(1600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_result_view).getVisibility());
    }

    private StorageRecordMessage record() {
        List<StorageRecordMessage> records = StorageUtil.getRecordByType("engineering", "arTest", "TestRecord");
        assertEquals(1, records.size());
        return records.get(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void finishThroughDialog() {
        activity.findViewById(R.id.stop_test_view).performClick();
        run(10);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("finishTest").getView();
        dialog.findViewById(R.id.right_button).performClick();
        run(10);
    }

    @Test
    public void walkRecordsPointsMarkersAndHintsAndFinishSavesTheRecord() throws Exception {
        open();
        calibrate();
        long testId = record().id;
        // The first tracked frame records a point where the camera stands, with a marker.
        assertEquals(1, ArCheckMapData.getInstance().getLocation().size());
        assertEquals("Office", text(R.id.wifi_name));
        assertEquals("-50", text(R.id.rssi_text_view));

        cameraAt(0.2f, 0);   // less than 0.3 m: no new point
        assertEquals(1, ArCheckMapData.getInstance().getLocation().size());
        cameraAt(0.4f, 0);
        cameraAt(0.8f, 0);
        assertEquals(3, ArCheckMapData.getInstance().getLocation().size());

        // Roaming to another access point, then a weak signal on 5 GHz.
        wifi("aa:bb:cc:00:00:02", -60, 2437);
        cameraAt(1.2f, 0);
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getBssIdMap().get(3));
        assertTrue(text(R.id.further_test_hint_message).contains(activity.getString(R.string.engineering_arcore_dialog_message_roam_occur)));
        wifi("aa:bb:cc:00:00:02", -85, 5180);
        cameraAt(1.6f, 0);
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getSignalBandMap().get(4));
        String hint = text(R.id.further_test_hint_message);
        assertTrue(hint, hint.contains(activity.getString(R.string.engineering_arcore_dialog_message_weak_signal)));
        assertTrue(hint, hint.contains(activity.getString(R.string.engineering_arcore_dialog_message_signal_brand_change)));

        cameraAt(2.0f, 0);
        cameraAt(2.4f, 0);
        assertEquals(7, ArCheckMapData.getInstance().getLocation().size());
        assertEquals(Integer.valueOf(-85), ArCheckMapData.getInstance().getRssiMap().get(6));
        // Markers: at the start and at 2.4 m (2 m on from the first).
        assertEquals(2, session.getAllAnchors().size());

        finishThroughDialog();
        assertTrue(activity.isFinishing());
        List<ARPointEntity> points = StorageUtil.getARPointsByProjectId(testId);
        assertEquals(7, points.size());
        assertEquals(Float.valueOf(2.4f), points.get(6).getPosX());
        assertEquals("5G", points.get(6).getSignalBand());
        assertEquals("aa:bb:cc:00:00:02", points.get(6).getBssId());
        assertEquals(Integer.valueOf(80), points.get(6).getBandWidth());
        String summary = StorageUtil.getTargetRecord(testId);
        assertTrue(summary, summary.contains("\"avgRssi\":\"-66\""));
        assertTrue(summary, summary.contains("\"wifiName\":\"Office\""));
        assertEquals("[ARCheckFinishStatusEvent \"{\\\"displayPage\\\":\\\"ResultPage\\\",\\\"id\\\":" + testId + "}\"]",
                JsSide.events.toString());
    }
}
