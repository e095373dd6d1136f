/*
 * Drives the acceptance entrance screen end to end under Robolectric, then follows whichever
 * screen the entrance starts next. open() starts the screen from its route before each test, and
 * name() names a project through the card's dialog. With drawings, the test answers the image
 * picker itself with one readable file and one missing file, then checks what is stored and
 * listed. Without drawings, it checks that the point list opens empty. name() also tests the OK
 * button's rules and reads the new project's id from the preference the entrance writes, which the
 * tests use to query storage.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.Routes;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.DrawListActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.PointListActivity;
import com.jaltatia.matisse.custom.internal.entity.Drawing;
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The acceptance entrance opened through RouterModule.routeToUrl: a project named and drawings
 * picked (the picker's result as it returns it), the drawings copied and listed; a project named
 * without drawings, its point list opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckEntranceActivityTest {

    /**
     * Built fresh before each test; the tests read the activities it starts from its shadow.
     */
    private CheckEntranceActivity entrance;

    @Before
    public void open() {
        // Granted on the application before the activity is built, so any storage permission check
        // the screen makes sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The route must resolve to the entrance itself, so the routing table is covered as well
        // as the screen.
        Intent intent = Routes.routeToUrl("/engineering/checkEntrance");
        assertEquals(CheckEntranceActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its cards can be
        // clicked.
        entrance = Robolectric.buildActivity(CheckEntranceActivity.class, intent).setup().get();
    }

    @Test
    public void projectWithDrawings() throws Exception {
        long projectId = name(R.id.card_has_draw, "Hall");
        // The picker is started for a result, so the test feeds that result back by hand in place
        // of a user choosing images.
        Intent picker = shadowOf(entrance).getNextStartedActivityForResult().intent;
        assertEquals(LocalMatisseActivity.class.getName(), picker.getComponent().getClassName());
        File plan = new File(entrance.getCacheDir(), "plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            // A small 40×20 PNG gives a real, readable file whose bytes the stored copy is
            // compared with below.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Drawing> picked = new ArrayList<>();
        picked.add(new Drawing(Uri.fromFile(plan), "floor1.png"));
        // gone.png is never written, so reading it fails; the stored count below shows this pick
        // is dropped while the readable one is still kept.
        picked.add(new Drawing(Uri.fromFile(new File(plan.getParent(), "gone.png")), "floor2.png"));
        // The selection travels as a parcelable list under the extra key the picker returns it
        // under.
        shadowOf(entrance).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", picked));

        // The drawing that could be read is copied into the app's folder; the other is left out.
        List<DrawEntity> draws = StorageUtil.getDrawsByProjectId(projectId);
        assertEquals(1, draws.size());
        assertEquals("floor1.png", draws.get(0).getDrawName());
        // Equal bytes show the stored image is a copy of the picked file, not a re-encoded bitmap.
        assertArrayEquals(Files.readAllBytes(plan.toPath()), Files.readAllBytes(new File(draws.get(0).getImgSrc()).toPath()));
        // After copying, the entrance moves on to the drawing list.
        Intent list = shadowOf(entrance).getNextStartedActivity();
        assertEquals(DrawListActivity.class.getName(), list.getComponent().getClassName());
        DrawListActivity drawList = Robolectric.buildActivity(DrawListActivity.class, list).setup().get();
        assertEquals(1, ((ListView) drawList.findViewById(R.id.lv_draw_list)).getAdapter().getCount());
    }

    @Test
    public void projectWithoutDrawings() {
        long projectId = name(R.id.card_no_draw, "Yard");
        // No picker in this path: the entrance opens the point list directly.
        Intent list = shadowOf(entrance).getNextStartedActivity();
        assertEquals(PointListActivity.class.getName(), list.getComponent().getClassName());
        PointListActivity points = Robolectric.buildActivity(PointListActivity.class, list).setup().get();
        assertEquals(View.VISIBLE, points.findViewById(R.id.tv_no_record).getVisibility());
        // The new project starts with no check points, matching the empty notice above.
        assertTrue(StorageUtil.getNoDrawCheckPointsByProjectId(projectId).isEmpty());
    }

    /**
     * The card's start button and the naming dialog: no name, or one over 32 (a Chinese character
     * counting two), is refused. Returns the stored project's id.
     */
    private long name(int card, String name) {
        entrance.findViewById(card).findViewById(R.id.btn_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edit_name);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // An empty field keeps OK disabled.
        assertFalse(ok.isEnabled());
        // Seventeen Chinese characters count as 34, over the 32 limit, so OK stays disabled.
        field.setText("一二三四五六七八九十一二三四五六七");
        assertFalse(ok.isEnabled());
        field.setText(name);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The entrance records the new project's id under this key; the no-drawing test sets the
        // same key by hand.
        long id = StorageUtil.getSPLong("engineeringProjectId");
        assertEquals(name, StorageUtil.getProjectById(id).getProjectName());
        return id;
    }
}
