/*
 * Drives the AP note screen end to end under Robolectric. newApPoint builds a project with two
 * imported drawings, opens AP placement and adds a ceiling-mount point "Hall". Each test then taps
 * the point's bottom-right button and builds the note screen from the recorded start intent. The
 * first test saves text, speed, a recommended AP and two images, then reads them back from storage
 * and from the show-note screen. The second test checks that a deleted image only goes once the
 * note is saved.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey;

import static com.jaltatia.engineering.nativecore.engineeringSurvey.ApDistributionActivityTest.inWindows;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.ApDistributionActivityTest.nameDialog;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.DrawManagerActivityTest.idle;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.RequirementWizardTest.build;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.RequirementWizardTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.eventbus.Event;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view.AddNoteActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view.ApDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view.ShowNoteActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.cloud.Cloud;

/**
 * A note on a ceiling-mount AP point: its speed, a recommended AP of that type and speed from the
 * cloud's recommender (the stand-in in stubs/standin/cloud) and two images, saved on the point and
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNoteTest {

    /**
     * Until the recommender's answer has reached the screen (it arrives on a worker thread).
     */
    static void awaitDevices(Activity note) throws InterruptedException {
        // The product row turning visible is the sign that the recommender's answer has been
        // rendered.
        View product = note.findViewById(R.id.rl_product);
        // Polls at most 100 times, 50 ms apart (about 5 s). Each pass sleeps so the worker thread
        // can post its result, then idles the main looper so the posted UI update actually runs on
        // the test thread.
        for (int i = 0; i < 100 && product.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails here with a clear assertion rather than letting later taps meet a hidden row.
        assertEquals(View.VISIBLE, product.getVisibility());
    }

    @Test
    public void savesSpeedRecommendedApAndTextAndReadsThemBack() throws Exception {
        ActivityController<ApDistributionActivity> controller = newApPoint();
        ApDistributionActivity screen = controller.get();
        // Defaults to 0 if the extra is absent; the id keys every point lookup below.
        long drawId = screen.getIntent().getLongExtra("extraDrawingId", 0);

        // The start is only recorded by Robolectric, so the note screen is created from
        // getNextStartedActivity by build.
        tap(screen, R.id.btn_bottom_right);
        // Clears sticky events left over from earlier, so the loop below waits for the note
        // screen's own Event instead of finding a stale one at once.
        EventBus.getDefault().removeAllStickyEvents();
        Activity note = build(shadowOf(screen).getNextStartedActivity());
        assertTrue(note instanceof AddNoteActivity);
        // The screen's own first answer is in before a person picks a speed.
        for (int i = 0; i < 100 && EventBus.getDefault().getStickyEvent(Event.class) == null; i++) {
            // Same 100 × 50 ms poll as awaitDevices, keyed on the sticky Event.
            Thread.sleep(50);
            idle();
        }
        ((EditText) note.findViewById(R.id.et_add_note)).setText("Above the reception desk");
        // Tapping the first image slot starts the picker, and pickTwoImages consumes that start
        // and hands two images back.
        tap(note, R.id.iv_note_1);
        DrawManagerActivityTest.pickTwoImages(note);

        // 1200M: the recommender's ceiling-mount APs of that speed are offered.
        tap(note, R.id.tv_speed);
        // The speed choices sit in a popup window outside the activity's view tree, so inWindows
        // searches the window roots.
        inWindows(R.id.tv_1200).performClick();
        awaitDevices(note);
        tap(note, R.id.tv_device);
        ListView devices = note.findViewById(R.id.lv_devices);
        // For ceiling-mount at 1200M exactly one device is offered; it is read through the adapter
        // because the list need not be laid out.
        assertEquals(1, devices.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, whose own click handler then
        // runs.
        View row = devices.getAdapter().getView(0, null, devices);
        row.performClick();
        tap(note, R.id.ok);
        assertEquals("CEILING-1200", ((TextView) note.findViewById(R.id.tv_device)).getText().toString());

        tap(note, R.id.tv_note_save);
        // Only one AP point exists on this drawing, so index 0 is "Hall".
        PointEntity point = StorageUtil.getPointsByDrawIdAndType(drawId, "ap").get(0);
        assertEquals("Above the reception desk", point.getApNote());
        // The spec is stored as the localized string, while the show-note screen displays "1200M"
        // (checked below).
        assertEquals(note.getString(R.string.engineering_M1200), point.getApSpec());
        // Only the presence of "102" in the stored product JSON is checked; the full JSON is the
        // failure message.
        assertTrue(point.getApProductInfoJson(), point.getApProductInfoJson().contains("102"));
        List<String> images = GsonUtil.json2List(point.getApImageIdListJson(), String[].class);
        assertEquals(2, images.size());
        // The two stored ids must point at different image data, so both picks were kept
        // separately.
        assertNotEquals(StorageUtil.getNoteImage(Long.valueOf(images.get(0))), StorageUtil.getNoteImage(Long.valueOf(images.get(1))));

        // Read back from the point's card.
        controller.newIntent(shadowOf(note).getNextStartedActivity());
        idle();
        // Bottom-left on the point's card starts the show-note screen.
        tap(screen, R.id.btn_bottom_left);
        Activity shown = build(shadowOf(screen).getNextStartedActivity());
        assertTrue(shown instanceof ShowNoteActivity);
        assertEquals("Above the reception desk", ((TextView) shown.findViewById(R.id.tv_note_content)).getText().toString());
        assertEquals("1200M", ((TextView) shown.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals("CEILING-1200", ((TextView) shown.findViewById(R.id.tv_product)).getText().toString());
        // The second image slot being visible shows that both images were read back.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_show_note_2).getVisibility());
    }

    @Test
    public void keepsADeletedImageUntilTheNoteIsSaved() throws Exception {
        ActivityController<ApDistributionActivity> controller = newApPoint();
        ApDistributionActivity screen = controller.get();
        long drawId = screen.getIntent().getLongExtra("extraDrawingId", 0);
        tap(screen, R.id.btn_bottom_right);
        Activity note = build(shadowOf(screen).getNextStartedActivity());
        tap(note, R.id.iv_note_1);
        DrawManagerActivityTest.pickTwoImages(note);
        // The first save stores two images; their ids are read back for the checks below.
        tap(note, R.id.tv_note_save);
        List<String> images = GsonUtil.json2List(StorageUtil.getPointsByDrawIdAndType(drawId, "ap").get(0).getApImageIdListJson(), String[].class);
        Long first = Long.valueOf(images.get(0));

        // The first image deleted, then the screen left without saving: the point keeps it.
        controller.newIntent(shadowOf(note).getNextStartedActivity());
        idle();
        tap(screen, R.id.btn_bottom_right);
        note = build(shadowOf(screen).getNextStartedActivity());
        tap(note, R.id.delete_img_1);
        // With an unsaved deletion, back shows a confirm dialog; its positive button leaves
        // without saving, as the assertions show.
        note.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the id list and the first image's data are unchanged.
        assertEquals(images, GsonUtil.json2List(StorageUtil.getPointsByDrawIdAndType(drawId, "ap").get(0).getApImageIdListJson(), String[].class));
        assertNotNull(StorageUtil.getNoteImage(first));

        // Deleted and saved, it goes.
        tap(screen, R.id.btn_bottom_right);
        // The screen is reopened from the card again, because leaving without saving finished the
        // previous note screen.
        note = build(shadowOf(screen).getNextStartedActivity());
        tap(note, R.id.delete_img_1);
        tap(note, R.id.tv_note_save);
        // Once the note is saved, the first image's data is removed while the second remains.
        assertNull(StorageUtil.getNoteImage(first));
        assertNotNull(StorageUtil.getNoteImage(Long.valueOf(images.get(1))));
    }

    /** AP distribution on the first of two imported drawings, with a new ceiling-mount AP point "Hall". */
    private static ActivityController<ApDistributionActivity> newApPoint() throws Exception {
        // The cloud side starts before any screen can ask the recommender.
        Cloud.start();
        DrawManagerActivity browser = DrawManagerActivityTest.open(StorageUtil.addEngineeringProject("Office", null, null));
        DrawManagerActivityTest.importTwoDrawings(browser);
        // The intent returned carries extraDrawingId of the first drawing.
        Intent opened = ApDistributionActivityTest.openModule(browser, R.id.rl_ap_distribution);
        // setup() runs the lifecycle to resume, so views exist before the taps.
        ActivityController<ApDistributionActivity> controller = Robolectric.buildActivity(ApDistributionActivity.class, opened).setup();
        tap(controller.get(), R.id.tv_add_point);
        // The type picked here decides which recommended devices the note screen is offered.
        inWindows(R.id.ceilingmount_ap).performClick();
        // As the last point added, "Hall" is the selected one whose card buttons the tests tap.
        nameDialog("Hall");
        return controller;
    }
}
