/*
 * Opens the AR walk screen through the React Native router and drives ARCore's session by hand:
 * its tracking and plane states and the camera pose are set, and the main looper is advanced to
 * let frames run. Wi-Fi readings come from Device, which the tests change to roam or to drop the
 * connection. Each test first calls open() and most then call calibrate(), because the test record
 * and the first point only exist once calibration has ended and the 1.5 s delay has passed.
 * Results are checked on the screen, in ArCheckMapData's per-point maps, in StorageUtil's stored
 * points and records, and in the events collected in JsSide.events. Work on other threads, such as
 * saving photos and running pings, is awaited with until().
 */
package com.jaltatia.engineering.nativecore.arCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.soloader.SoLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingFailureReason;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.ArSceneView;
import com.jaltatia.base.entity.storage.StorageRecordMessage;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.rncore.RouterModule;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.entity.ArCheckMapData;
import com.jaltatia.engineering.nativecore.arCheck.interferenceTest.Layout.InterfereParamsLayout;
import com.jaltatia.engineering.nativecore.arCheck.pingTest.PingTestFragment;
import com.jaltatia.engineering.nativecore.arCheck.speedtest.RNSpeedTestFragment;
import com.jaltatia.engineering.nativecore.arCheck.view.ArCheckFragment;
import com.jaltatia.engineering.nativecore.arCheck.view.ShowPhotoFragment;
import com.jaltatia.engineering.nativecore.arCheck.view.TakePhotoFragment;
import com.jaltatia.engineering.rncore.EngineeringModule;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.wireless.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The AR walk test as the program opens it (RouterModule.routeToUrl("/engineering/arCheck")), with
 * the ARCore stand-in's camera walked along a line and the wireless tests' Device as the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class ARCheckActivityTest {
    /**
     * Each test creates its own activity and session in open(); calibrate(), cameraAt() and the
     * assertions all depend on it having run first.
     */
    private Application app;
    private ARCheckActivity activity;
    /**
     * Taken from the AR fragment's scene view; the tests set tracking, plane state and camera pose
     * through it instead of through a camera.
     */
    private Session session;

    @Before
    public void setUp() {
        // Lets React Native classes load without their native libraries.
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        Device.setUp();
        // Events the activity emits to JavaScript land in JsSide.events; clearing the list makes
        // each test's expected event string start from empty.
        EventEmitter.setReactContext(JsSide.context());
        JsSide.events.clear();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Undoes Device's setup so that no later test sees this test's Wi-Fi.
        Device.forgetNativeBridge();
    }

    private void open() throws Exception {
        // The argument is a JSON array holding one JSON string, hence the double escaping; await()
        // waits for the promise to settle, and the value "{}" means navigation resolved.
        JsSide.Result result = JsSide.call(new RouterModule(JsSide.context()), "routeToUrl",
                "[\"{\\\"url\\\":\\\"/engineering/arCheck\\\"}\"]").await();
        assertEquals("{}", result.value);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ARCheckActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the AR fragment and its
        // session exist before they are looked up.
        activity = Robolectric.buildActivity(ARCheckActivity.class, intent).setup().get();
        ArSceneView view = ((ArCheckFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.ar_fragment)).getArSceneView();
        session = view.getSession();
        assertNotNull(session);
    }

    /** Lets the scene run for the given time (a frame each 16 ms or so). */
    private void run(long millis) {
        // idleFor moves the looper's clock ahead and runs every task that falls due, so the
        // delayed steps and frame callbacks of that span all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void cameraAt(float x, float z) {
        // The height stays at 1.4 m with an identity rotation; only x and z change, so the
        // distances walked are measured on the floor.
        session.setCameraPose(new Pose(new float[]{x, 1.4f, z}, new float[]{0, 0, 0, 1}));
        run(50);
    }

    /** Tracking with a floor plane found: calibration ends and, 1.5 s later, the test starts. */
    private void calibrate() {
        session.setTrackingState(TrackingState.TRACKING, TrackingFailureReason.NONE);
        session.setCameraPose(new Pose(new float[]{0, 1.4f, 0}, new float[]{0, 0, 0, 1}));
        // Tracking without a plane keeps the screen in calibration.
        run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_message_calibrating).getVisibility());
        session.setPlaneTrackingState(TrackingState.TRACKING);
        run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_message_calibrated).getVisibility());
        // 1600 ms passes the 1.5 s delay, after which the result view appears and the record is
        // created.
        run(1600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_result_view).getVisibility());
    }

    private StorageRecordMessage record() {
        // Newest first: the record of this test.
        return StorageUtil.getRecordByType("engineering", "arTest", "TestRecord").get(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void finishThroughDialog() {
        // The stop button opens the dialog tagged finishTest once the looper has run; its right
        // button confirms the finish.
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
        // The id of this test's record keys its stored points and its summary.
        long testId = record().id;
        // The first tracked frame records a point where the camera stands, with a marker.
        assertEquals(1, ArCheckMapData.getInstance().getLocation().size());
        assertEquals("Office", text(R.id.wifi_name));
        assertEquals("-48", text(R.id.rssi_text_view));

        cameraAt(0.2f, 0);   // less than 0.3 m: no new point
        assertEquals(1, ArCheckMapData.getInstance().getLocation().size());
        // 0.4 m and then 0.8 m each lie 0.4 m from the last point, past the 0.3 m step, so they
        // add points 2 and 3.
        cameraAt(0.4f, 0);
        cameraAt(0.8f, 0);
        assertEquals(3, ArCheckMapData.getInstance().getLocation().size());

        // Roaming to the 2.4 GHz access point: a roam and a band change at the fourth point.
        Device.roamTo(Device.OFFICE_2G, 2437, -67);
        // The fourth point, index 3, is the first taken after the roam, so both the roam map and
        // the band map flag it.
        cameraAt(1.2f, 0);
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getBssIdMap().get(3));
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getSignalBandMap().get(3));
        String hint = text(R.id.further_test_hint_message);
        assertTrue(hint, hint.contains(activity.getString(R.string.engineering_arcore_dialog_message_roam_occur)));
        assertTrue(hint, hint.contains(activity.getString(R.string.engineering_arcore_dialog_message_signal_brand_change)));
        // Same access point with a weaker signal: only the weak-signal hint is expected.
        Device.roamTo(Device.OFFICE_2G, 2437, -85);
        cameraAt(1.6f, 0);
        hint = text(R.id.further_test_hint_message);
        assertTrue(hint, hint.contains(activity.getString(R.string.engineering_arcore_dialog_message_weak_signal)));

        cameraAt(2.0f, 0);
        cameraAt(2.4f, 0);
        // Points at 0, 0.4, 0.8, 1.2, 1.6, 2.0 and 2.4 m make seven, and the last holds the -85
        // dBm reading.
        assertEquals(7, ArCheckMapData.getInstance().getLocation().size());
        assertEquals(Integer.valueOf(-85), ArCheckMapData.getInstance().getRssiMap().get(6));
        // Markers: at the start and at 2.4 m (2 m on from the first).
        assertEquals(2, session.getAllAnchors().size());

        finishThroughDialog();
        // Confirming the finish closes the screen and stores the walk.
        assertTrue(activity.isFinishing());
        List<ARPointEntity> points = StorageUtil.getARPointsByProjectId(testId);
        assertEquals(7, points.size());
        assertEquals(Float.valueOf(2.4f), points.get(6).getPosX());
        assertEquals("2.4G", points.get(6).getSignalBand());
        assertEquals(Device.OFFICE_2G, points.get(6).getBssId());
        // The stored point also keeps the channel bandwidth, 20 MHz, read while on the 2.4 GHz
        // access point.
        assertEquals(Integer.valueOf(20), points.get(6).getBandWidth());
        String summary = StorageUtil.getTargetRecord(testId);
        // With -48 at the first three points, -67 at the fourth and -85 at the last three, the sum
        // is -466, and -466 / 7 is about -66.6; the summary holds it as -66.
        assertTrue(summary, summary.contains("\"avgRssi\":\"-66\""));
        assertTrue(summary, summary.contains("\"wifiName\":\"Office\""));
        // JavaScript is told to show the result page for this record.
        assertEquals("[ARCheckFinishStatusEvent \"{\\\"displayPage\\\":\\\"ResultPage\\\",\\\"id\\\":" + testId + "}\"]",
                JsSide.events.toString());
    }

    /** Runs the main looper until the condition holds (work done on other threads), for up to 15 s. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 10 ms of sleep gives 15 s; each round first runs whatever the
        // other threads posted to the main looper.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Fails the test if the time ran out with the condition still false.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void trackingLostBeforeAnyPointThenFinishingDeletesTheEmptyRecord() throws Exception {
        open();
        session.setTrackingState(TrackingState.TRACKING, TrackingFailureReason.NONE);
        session.setPlaneTrackingState(TrackingState.TRACKING);
        run(100);
        // Tracking is lost after the plane was found but before any point was recorded.
        session.setTrackingState(TrackingState.PAUSED, TrackingFailureReason.INSUFFICIENT_LIGHT);
        // 1600 ms lets the 1.5 s start delay pass anyway, so the test and its record begin without
        // a point.
        run(1600);
        // The test started (its record exists) while the camera had lost tracking: no point yet.
        long testId = record().id;
        assertEquals(activity.getString(R.string.engineering_arcore_insufficient_light_title), text(R.id.message_title_text_calibrating));
        assertEquals(0, ArCheckMapData.getInstance().getLocation().size());
        // 30 paused frames bring up the continue dialog; its left button finishes the test.
        run(600);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("continueTest").getView();
        dialog.findViewById(R.id.left_button).performClick();
        assertTrue(activity.isFinishing());
        // With no point recorded, finishing deletes the record, so no remaining arTest record has
        // its id.
        for (StorageRecordMessage message : StorageUtil.getRecordByType("engineering", "arTest", "TestRecord")) {
            assertTrue(message.id != testId);
        }
        assertEquals(0, StorageUtil.getARPointsByProjectId(testId).size());
        // With no record kept, JavaScript is sent back to the home page with id 0.
        assertEquals("[ARCheckFinishStatusEvent \"{\\\"displayPage\\\":\\\"HomePage\\\",\\\"id\\\":0}\"]",
                JsSide.events.toString());
    }

    @Test
    public void lostWifiEndsTheTestThirtySecondsLater() throws Exception {
        open();
        calibrate();
        long testId = record().id;
        // Every ConnectivityManager that Device knows of loses its active network, and the
        // broadcast below tells the screen's receiver to recheck.
        for (ConnectivityManager cm : Device.managers(ConnectivityManager.class, "connectivityManager", Context.CONNECTIVITY_SERVICE)) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_issue_hint_text_view).getVisibility());
        assertEquals(activity.getString(R.string.engineering_arcore_toast_not_connect_wifi), text(R.id.network_issue_hint_text_view));
        // Without Wi-Fi, the ping test cannot be started.
        assertFalse(activity.findViewById(R.id.ping_test_button).isClickable());
        // A point taken after Wi-Fi was lost.
        cameraAt(0.5f, 0);
        // Counted from the broadcast, 100 + 50 + 29000 ms is still short of 30 s, so the screen
        // stays open; 1000 ms more passes it and the test ends.
        run(29000);
        assertFalse(activity.isFinishing());
        run(1000);
        assertTrue(activity.isFinishing());
        List<ARPointEntity> points = StorageUtil.getARPointsByProjectId(testId);
        // A point where Wi-Fi was lost, and one after it; neither keeps a Wi-Fi reading.
        assertEquals(3, points.size());
        assertEquals(Device.OFFICE_5G, points.get(0).getBssId());
        assertEquals(null, points.get(1).getBssId());
        assertEquals(null, points.get(2).getBssId());
        // A test ended by the lost network still stores its record and goes to the result page.
        assertTrue(JsSide.events.toString().contains("ResultPage"));
    }

    @Test
    public void photoIsTakenSavedAndShownAtTheCurrentPoint() throws Exception {
        open();
        calibrate();
        // The screenshot button only shows the take-photo layout; the shutter view then adds the
        // TakePhotoFragment under the tag photo.
        activity.findViewById(R.id.screen_shot_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_photo_layout).getVisibility());
        activity.findViewById(R.id.take_photo_view).performClick();
        Fragment taken = activity.getSupportFragmentManager().findFragmentByTag("photo");
        assertTrue(taken instanceof TakePhotoFragment);
        taken.getView().findViewById(R.id.save_photo_image).performClick();
        // Saving runs off the main thread; the show-photo button becomes clickable only once the
        // image is stored.
        until(() -> activity.findViewById(R.id.show_photo_view).isClickable());

        ARPointEntity point = activity.getCurPoint();
        // The photo belongs to the current point, the first one (index 0 in the photo map).
        assertTrue(point.getIsTakePhoto());
        assertEquals("点位1", point.getName());
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getPhotoMap().get(0));
        List<String> paths = StorageUtil.getImagePathListByPointId(point.getId());
        assertEquals(1, paths.size());
        // The stored image file is checked to hold bytes, not just to exist in the list.
        assertTrue(new File(paths.get(0)).length() > 0);

        activity.findViewById(R.id.show_photo_view).performClick();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("photo");
        // The same photo tag now holds the viewer, with a page for each stored image.
        assertTrue(shown instanceof ShowPhotoFragment);
        ViewPager pager = shown.getView().findViewById(R.id.fragment_show_photo_view_pager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void pingTestAtThePointKeepsItsResultsWithTheSettings() throws Exception {
        open();
        calibrate();
        activity.findViewById(R.id.ping_test_button).performClick();
        Fragment ping = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.engineering_tag_ping_test));
        assertTrue(ping instanceof PingTestFragment);
        run(50);

        // Settings: a packet size out of range is refused, 64 is kept.
        ping.getView().findViewById(R.id.ping_test_settings).performClick();
        Fragment set = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.engineering_tag_ping_set));
        ((TextView) set.getView().findViewById(R.id.ping_size_set)).setText("2000");
        set.getView().findViewById(R.id.ping_set_complete).performClick();
        // A size of 2000 is refused, so the settings fragment stays open.
        assertTrue(set.isAdded());
        ((TextView) set.getView().findViewById(R.id.ping_size_set)).setText("64");
        // Clicks are debounced until the main looper runs, so the second completion click would
        // otherwise be ignored.
        run(10);
        set.getView().findViewById(R.id.ping_set_complete).performClick();
        assertFalse(set.isAdded());
        assertEquals(Integer.valueOf(64), SharePreferenceUtil.getPingParams(activity).getSize());

        ListView list = ping.getView().findViewById(R.id.ping_test_address_list);
        ((TextView) list.getChildAt(0).findViewById(R.id.ping_test_address_edt)).setText("127.0.0.1");
        ping.getView().findViewById(R.id.ping_test_start).performClick();
        // The ping runs on a worker thread, and its JSON appears on the current point only when it
        // is done.
        until(() -> activity.getCurPoint().getPingTestJson() != null);
        String json = activity.getCurPoint().getPingTestJson();
        // receiveNum 4 means four replies were counted for 127.0.0.1.
        assertTrue(json, json.contains("\"address\":\"127.0.0.1\",\"receiveNum\":4"));
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getPingMap().get(0));
        assertEquals("点位1", activity.getCurPoint().getName());
    }

    @Test
    public void interferenceTestAtThePointKeepsItsResultWithTheSettings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        calibrate();
        // On Office's 2.4 GHz access point: Guest (-71 dBm, channel 1) is the adjacent network.
        Device.roamTo(Device.OFFICE_2G, 2437, -67);
        // The interference test is opened on the network the phone is on, which is why the roam
        // comes first.
        activity.findViewById(R.id.Interference_test_button).performClick();
        Fragment test = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.engineering_tag_interfere_test));
        assertEquals("Office", ((TextView) test.getView().findViewById(R.id.interfere_test_wifi_name)).getText().toString());

        // Settings: adjacent networks count from -70 dBm up, which leaves Guest out.
        test.getView().findViewById(R.id.interfere_test_settings).performClick();
        Fragment set = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.engineering_tag_interfere_param));
        ((InterfereParamsLayout) set.getView().findViewById(R.id.adjacent)).getFirstEditText().setText("-70");
        set.getView().findViewById(R.id.set_complete).performClick();
        assertFalse(set.isAdded());
        assertEquals(Integer.valueOf(-70), SharePreferenceUtil.getInterferenceParams(activity, true).getNotSameMinLevel());

        ((TextView) test.getView().findViewById(R.id.interfere_test_place)).setText("Room 1");
        test.getView().findViewById(R.id.interfere_test_start).performClick();
        run(1100);   // the scan
        run(1100);   // the result, a second later
        // The signal level is sampled on a worker thread (levelTimes x 100 ms of real time).
        until(() -> activity.getCurPoint().getInterferenceTestJson() != null);
        String json = activity.getCurPoint().getInterferenceTestJson();
        assertNotNull(json);
        assertTrue(json, json.contains("\"ssid\":\"Office\",\"bssid\":\"" + Device.OFFICE_2G + "\""));
        assertTrue(json, json.contains("\"location\":\"Room 1\""));
        // Guest at -71 dBm is below the -70 dBm minimum, so no adjacent network is counted.
        assertTrue(json, json.contains("\"adjacentFrequenciesNum\":0"));
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getInterferenceMap().get(0));

        Fragment result = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.engineering_tag_interfere_result));
        // Completing the result closes the interference test and brings back the stop button.
        result.getView().findViewById(R.id.interfere_result_complete).performClick();
        // ButterKnife takes clicks again once its debouncer has run on the main looper (a static flag).
        run(10);
        assertFalse(test.isAdded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop_test_view).getVisibility());
    }

    @Test
    public void speedTestStartedAtAPointSavesItsResultToThatPoint() throws Exception {
        open();
        calibrate();
        long testId = record().id;
        activity.findViewById(R.id.speed_test_button).performClick();
        String tag = activity.getString(R.string.engineering_tag_net_speed_test);
        Fragment speed = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(speed instanceof RNSpeedTestFragment);

        // JavaScript marks the point where the test starts; the tester walks on while it runs.
        EngineeringModule module = new EngineeringModule(JsSide.context());
        // Called with no arguments; the point that is current at this moment becomes the point the
        // speed result is saved to.
        JsSide.call(module, "setSpeedTestStartPoint", "[]");
        ARPointEntity start = activity.getCurPoint();
        // Walking 0.4 m makes a new current point, which must not receive the result.
        cameraAt(0.4f, 0);
        String result = "{\"download\":93.5,\"upload\":41.2}";
        // The result JSON is passed as a string inside a map under netSpeedTestResult, serialised
        // by Jackson into the argument array.
        String point = new ObjectMapper().writeValueAsString(Collections.singletonMap("netSpeedTestResult", result));
        JsSide.Result saved = JsSide.call(module, "testWhileWalkSaveNetSpeedTestResult", "[" + point + "]");
        // The call settles with an empty value once the result is stored.
        assertEquals("", saved.value);
        // The start point is read back by id, so the result is shown to have been saved to that
        // point and not to the current one.
        ARPointEntity stored = StorageUtil.getARPointById(start.getId());
        assertEquals(result, stored.getNetSpeedTestJson());
        assertEquals("点位1", stored.getName());
        assertEquals(testId, (long) stored.getProjectId());
        assertEquals(Boolean.TRUE, ArCheckMapData.getInstance().getNetSpeedMap().get(0));

        // JavaScript closes the speed test, and the stop button shows again.
        JsSide.call(module, "removeSpeedTestFragment", "[]");
        run(10);
        assertFalse(speed.isAdded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop_test_view).getVisibility());
    }
}
