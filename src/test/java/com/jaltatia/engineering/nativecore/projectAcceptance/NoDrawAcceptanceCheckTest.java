/*
 * Checks the no-drawing acceptance flow, with the project stored directly in setUp() as the
 * entrance would store it. checkNewPoint() takes a point from the point list through the add
 * screen into the checking screen. It polls storage until the point's JSON test record appears,
 * then compares the shown verdict with it. The first test checks one passing and one failing
 * point, then runs the history, export, not-passed filter and both context-menu deletes in that
 * order, each step relying on the state the last one left. The second test turns on the LAN speed
 * test against a local iperf3 server and removes its points afterwards.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance;

import static com.jaltatia.engineering.nativecore.projectAcceptance.DrawAcceptanceCheckTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.nativecore.ReportStorage;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.CheckingActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.AddPointActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.PointListActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.RecordListNoDrawActivity;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.rncore.SpeedModuleTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The acceptance check without drawings: a named project (as the entrance stores it), points added
 * and checked on the phone's Wi-Fi (Robolectric's shadows) with the signal and ping tests, the
 * results stored and shown; the acceptance report exported from the project's point list and
 * opened; the history filtered to the points not passed; a point and the project deleted. A point
 * checked with the LAN speed test too, against iperf3 on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NoDrawAcceptanceCheckTest {

    /**
     * JUnit rule applied around each test, shared with the other acceptance tests that export
     * reports.
     */
    @Rule
    public final ReportStorage storage = new ReportStorage();

    private long projectId;
    /**
     * A field so the LAN test can change it and store it again after setUp() has stored the base
     * values.
     */
    private final AcceptanceConfig config = new AcceptanceConfig();

    @Before
    public void setUp() {
        Device.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        config.rssiCount = "2";
        // Small counts keep each check short.
        config.pingCount = "1";
        // Pinging the loopback address keeps the ping test off the network.
        config.pingAddress = "127.0.0.1";
        // With the web connectivity and Internet speed tests off, a check runs only the tests left
        // enabled.
        config.webConnectivityStatue = false;
        config.internetSpeedStatue = false;
        // Stored as JSON under the settings key; the LAN test's stored speeds show these stored
        // values take effect.
        StorageUtil.setSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG, GsonUtil.bean2Json(config));
        // What the entrance's "new project" dialog stores before it opens the point list.
        projectId = StorageUtil.addEngineeringProject("Hall", "", "");
        // Same preference key the entrance's naming dialog writes.
        StorageUtil.setSPLong("engineeringProjectId", projectId);
    }

    @Test
    public void pointsCheckedFilteredAndDeleted() throws Exception {
        PointListActivity pointList = Robolectric.buildActivity(PointListActivity.class).setup().get();
        // With no points stored yet, the empty notice shows.
        assertEquals(View.VISIBLE, pointList.findViewById(R.id.tv_no_record).getVisibility());

        PointEntity strong = checkNewPoint(pointList);
        // The first point is checked on the starting network and must pass.
        assertTrue(result(strong).isCheckPass());
        // After roaming, the next point's check must fail, giving one passed and one failed point
        // for the filter below.
        Device.roamTo(Device.OFFICE_2G, 2437, -88);
        PointEntity weak = checkNewPoint(pointList);
        assertFalse(result(weak).isCheckPass());
        assertEquals(2, StorageUtil.getNoDrawCheckPointsByProjectId(projectId).size());

        // The history of checks without drawings, then the project's points, only those not passed.
        RecordListNoDrawActivity history = Robolectric.buildActivity(RecordListNoDrawActivity.class).setup().get();
        ListView projects = history.findViewById(R.id.lv_recordlist);
        // One project is listed, since only this project has points; the LAN test's cleanup keeps
        // it that way.
        assertEquals(1, projects.getAdapter().getCount());
        // row() lays the list out first, so its row views exist to be clicked.
        row(projects, 0).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(PointListActivity.class.getName(), opened.getComponent().getClassName());
        PointListActivity points = Robolectric.buildActivity(PointListActivity.class, opened).setup().get();
        ListView list = points.findViewById(R.id.lv_recordlist);
        assertEquals(2, list.getAdapter().getCount());
        points.findViewById(R.id.tv_titleView_right).performClick();
        // exported() waits for the export dialog, opens the PDF and returns it; deleting it
        // removes the written report.
        assertTrue(DrawAcceptanceCheckTest.exported(points).delete());
        points.findViewById(R.id.iv_only_not_pass).performClick();
        // Filtering leaves only the failed point.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(weak.getId(), ((PointEntity) list.getAdapter().getItem(0)).getId());

        // Position 0 of the filtered list is the failed point, so that is the one deleted.
        points.onContextItemSelected(deleteItem(list, 0));
        assertEquals(1, StorageUtil.getNoDrawCheckPointsByProjectId(projectId).size());
        // The list is read again in full after a delete.
        assertEquals(strong.getId(), ((PointEntity) list.getAdapter().getItem(0)).getId());

        // Deleting a project from the history asks for confirmation first.
        history.onContextItemSelected(deleteItem(projects, 0));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the project's points from storage and its row from the history.
        assertTrue(StorageUtil.getNoDrawCheckPointsByProjectId(projectId).isEmpty());
        assertEquals(0, projects.getAdapter().getCount());
    }

    @Test
    public void lanSpeedWithTheAcceptanceSettingsIsStoredForThePoint() throws Exception {
        // The LAN test is turned on with the local server on top of the base settings, then stored
        // again so the checking screen sees it.
        config.lanSpeedStatue = true;
        config.lanSpeedServerAddress = "127.0.0.1";
        StorageUtil.setSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG, GsonUtil.bean2Json(config));
        // The local speed server must run before the check starts; the finally block stops it even
        // when an assertion fails.
        SpeedModuleTest.startIperf();
        try {
            // One run of 10 streams for 10 s each way, as LanSpeedRunnable starts it.
            AcceptanceCheckResult result = result(checkNewPoint(Robolectric.buildActivity(PointListActivity.class).setup().get()));
            // The first entry of each list holds this run's speeds.
            Float download = result.getLanDownloadSpeeds().get(0);
            Float upload = result.getLanUploadSpeeds().get(0);
            // The message shows both values when the assertion fails.
            assertTrue(download + " / " + upload, download != null && download > 0 && upload != null && upload > 0);
        } finally {
            SpeedModuleTest.stopIperf();
            // The database outlives the test, and the history test counts the projects with points.
            for (PointEntity point : StorageUtil.getNoDrawCheckPointsByProjectId(projectId)) {
                StorageUtil.deleteSelectedPoint(point.getId());
            }
        }
    }

    /** "+" on the point list, then start: the checking screen runs the tests and stores the result. */
    private PointEntity checkNewPoint(PointListActivity pointList) throws InterruptedException {
        // The plus button opens the add-point screen.
        pointList.findViewById(R.id.iv_add_point).performClick();
        Intent add = shadowOf(pointList).getNextStartedActivity();
        assertEquals(AddPointActivity.class.getName(), add.getComponent().getClassName());
        AddPointActivity addPoint = Robolectric.buildActivity(AddPointActivity.class, add).setup().get();
        addPoint.findViewById(R.id.btn_start).performClick();
        // Checking is started for a result; the point id arrives as a string extra, so the point
        // is already stored by then.
        Intent check = shadowOf(addPoint).getNextStartedActivityForResult().intent;
        assertEquals(CheckingActivity.class.getName(), check.getComponent().getClassName());
        long pointId = Long.parseLong(check.getStringExtra("selectPointId"));
        CheckingActivity checking = Robolectric.buildActivity(CheckingActivity.class, check).setup().get();
        // For up to 60 seconds, the main looper runs posted work and the thread sleeps so
        // background tests can finish, until the record appears.
        long end = System.currentTimeMillis() + 60_000;
        while (StorageUtil.getPointById(pointId).getTestRecord() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        // One more pass lets the screen show the verdict after it stores the record.
        idle();
        PointEntity point = StorageUtil.getPointById(pointId);
        // Fails here if the deadline passed with no record.
        assertNotNull(point.getTestRecord());
        String shown = ((TextView) checking.findViewById(R.id.tv_check_result)).getText().toString();
        assertEquals(checking.getString(result(point).isCheckPass() ? R.string.engineering_check_pass : R.string.engineering_check_not_pass), shown);
        return point;
    }

    private static AcceptanceCheckResult result(PointEntity point) {
        // Read back from storage rather than from the given entity, which may predate the record.
        return GsonUtil.json2Bean(StorageUtil.getPointById(point.getId()).getTestRecord(), AcceptanceCheckResult.class);
    }

    /** The long-press menu's delete item, with the menu info the list gives it. */
    private static RoboMenuItem deleteItem(ListView list, int position) {
        // The id argument is the position too; the row comes from row(), so the info carries a
        // laid-out view.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row(list, position), position, position);
        // Item id 2 is the id these screens handle as delete; getMenuInfo is overridden to return
        // what a long-press on that row would give.
        return new RoboMenuItem(2) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI updates happen before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
