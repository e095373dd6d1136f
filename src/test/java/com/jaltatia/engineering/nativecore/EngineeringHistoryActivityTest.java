/*
 * Seeds projects through StorageUtil, then opens the history screen in one of two ways: from the
 * entrance's own navigation intent for the acceptance check, or from a hand-built intent with the
 * survey type. Each click on a row, menu item or button is checked through the activity or service
 * it starts, the list adapter's count and the stored rows. Confirmation dialogs are answered
 * through ShadowDialog's latest dialog. The main looper is idled afterwards so that the work the
 * click queued has run before the assertions.
 */
package com.jaltatia.engineering.nativecore;

import static com.jaltatia.engineering.nativecore.projectAcceptance.DrawAcceptanceCheckTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.compatibility.ComparatorService;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.CheckEntranceActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.DrawListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The history of the acceptance check (opened from the entrance) and of the survey: projects
 * listed newest first, opened, one deleted, all cleared; the sync button for a logged-in user
 * starts the comparison and waits for it in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineeringHistoryActivityTest {

    /**
     * One application serves to grant permissions, to read the next started service and to deliver
     * the compare-finished broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The database outlives a test: what earlier tests stored is cleared first. */
    @Before
    public void clear() {
        StorageUtil.deleteAllCheckDrawings();
        StorageUtil.deleteAllSurveyDrawings();
    }

    @Test
    public void acceptanceHistoryListedOpenedDeletedAndCleared() throws InterruptedException {
        // Two check projects and one survey project: the acceptance list must show only two, and
        // clearing it must leave the survey drawing (checked at the end).
        long older = project("Hall", false);
        long newer = project("Yard", false);
        project("Plant", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckEntranceActivity entrance = Robolectric.buildActivity(CheckEntranceActivity.class,
                Routes.routeToUrl("/engineering/checkEntrance")).setup().get();
        // The history icon in the has-draw card starts the history screen, which is then built
        // from that very intent so the extras the entrance sets reach it.
        entrance.findViewById(R.id.card_has_draw).findViewById(R.id.iv_history).performClick();
        EngineeringHistoryActivity history = Robolectric.buildActivity(EngineeringHistoryActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        // No login_status is set in this test, and the sync button stays hidden, unlike in the
        // survey test below.
        assertEquals(View.GONE, history.findViewById(R.id.tv_sync).getVisibility());

        ListView list = history.findViewById(R.id.lv_recordlist);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the newest project, Yard, as the extra checked below shows.
        row(list, 0).findViewById(R.id.rl_parent).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(DrawListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer, opened.getLongExtra("engineeringProjectId", 0));

        // The activity reads the pressed row from the item's menu info, so the anonymous
        // RoboMenuItem returns info for position 0; item id 2 leads to the delete confirmation.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row(list, 0), 0, 0);
        history.onContextItemSelected(new RoboMenuItem(2) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        confirm();
        assertNull(StorageUtil.getProjectById(newer));
        // The adapter count drops from 2 to 1 without the screen being rebuilt.
        assertEquals(1, list.getAdapter().getCount());

        history.findViewById(R.id.tv_clear).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertNull(StorageUtil.getProjectById(older));
        assertEquals(0, StorageUtil.getAllCheckDraws().size());
        // Clearing removed every check drawing but kept the one survey drawing.
        assertEquals(1, StorageUtil.getAllSurveyDraws().size());
    }

    @Test
    public void surveyHistoryOpenedAndSyncedWhenLoggedIn() throws InterruptedException {
        long survey = project("Plant", true);
        // A logged-in user is what makes the sync button usable in this test.
        StorageUtil.setSPBoolean("login_status", true);
        EngineeringHistoryActivity history = Robolectric.buildActivity(EngineeringHistoryActivity.class,
                new Intent(app, EngineeringHistoryActivity.class).putExtra("engineeringHistoryType", "engineeringSurvey")).setup().get();
        ListView list = history.findViewById(R.id.lv_recordlist);
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.rl_parent).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(DrawManagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(survey, opened.getLongExtra("engineeringProjectId", 0));

        // Work queued during setup runs before the sync click.
        idle();
        history.findViewById(R.id.tv_sync).performClick();
        // The survey history type is passed on to the service as syncType syncTypeSurvey.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(ComparatorService.class.getName(), sync.getComponent().getClassName());
        assertEquals("syncTypeSurvey", sync.getStringExtra("syncType"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the comparison runs, the dialog offers no positive button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // Sends the broadcast that ends the wait; the idle below delivers it to the screen's
        // receiver.
        app.sendBroadcast(new Intent("compareFinish"));
        idle();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * A project with one drawing, as the entrance (or the survey) stores it. Their ids are the time
     * in ms, so projects are made a few ms apart, as a user would.
     */
    private long project(String name, boolean survey) throws InterruptedException {
        Thread.sleep(3);
        long id = StorageUtil.addEngineeringProject(name, "", "");
        // The survey flag given to the group and to the drawing decides which history lists the
        // project and which delete-all call removes the drawing.
        Long group = StorageUtil.addGroup(id, 0L, name, 0, survey);
        StorageUtil.addDraw(null, name, "/img/" + name + ".png", "", id, group, false, survey);
        return id;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion and list refresh that the click queued, so the callers' assertions see
        // their results.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
