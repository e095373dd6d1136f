package com.jaltatia.engineering.nativecore.engineeringSurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawContentActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.matisse.custom.LocalMatisseTest;
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The project browser, opened as the history screen opens it (extra "engineeringProjectId"):
 * drawings imported through the image picker, groups created, drawings selected and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawManagerActivityTest {

    /**
     * A survey project in the database, and its browser opened on it.
     */
    public static DrawManagerActivity open(long projectId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawManagerActivity.class);
        intent.putExtra("engineeringProjectId", projectId);
        return Robolectric.buildActivity(DrawManagerActivity.class, intent).setup().get();
    }

    /**
     * Imports the picker's first two images into the browser.
     */
    public static void importTwoDrawings(DrawManagerActivity browser) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(LocalMatisseTest.MediaProvider.class).create(MediaStore.AUTHORITY);
        browser.findViewById(R.id.rl_empty_view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        LocalMatisseActivity picker = Robolectric.buildActivity(LocalMatisseActivity.class, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.jaltatia.matisse.R.id.recyclerview);
        for (int i = 0; i < 2; i++) {
            idle();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(com.jaltatia.matisse.R.id.button_apply).performClick();
        shadowOf(browser).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void importsDrawingsCreatesAGroupAndDeletesTheSelected() {
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = open(projectId);
        GridView grid = browser.findViewById(R.id.gv_draw_and_folder);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.rl_empty_view).getVisibility());

        importTwoDrawings(browser);
        List<DrawEntity> draws = StorageUtil.getSurveyDrawsByProjectId(projectId);
        assertEquals(2, draws.size());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, browser.findViewById(R.id.rl_empty_view).getVisibility());

        // A group made in the root group, named in the dialog.
        browser.findViewById(R.id.rl_create_group).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditTextWithClearBtn) dialog.findViewById(R.id.edit_name)).setText("Floor 1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<GroupEntity> groups = StorageUtil.getGroupsByProject(projectId, true);
        assertEquals(2, groups.size());
        assertTrue(groups.stream().anyMatch(g -> "Floor 1".equals(g.getGroupName()) && g.getLevel() == 1));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void editsADrawingsInfoOpensThePreviewAndDeletesTheSelected() {
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = open(projectId);
        importTwoDrawings(browser);
        GridView grid = browser.findViewById(R.id.gv_draw_and_folder);

        // Name and note, from the drawing card's menu.
        Intent info = ApDistributionActivityTest.openModule(browser, R.id.rl_draw_info);
        Activity infoScreen = RequirementWizardTest.build(info);
        ((EditText) infoScreen.findViewById(R.id.et_draw_name)).setText("Ground floor");
        ((EditText) infoScreen.findViewById(R.id.et_notes)).setText("North wing");
        RequirementWizardTest.tap(infoScreen, R.id.tv_titleView_right);
        DrawEntity first = StorageUtil.getDrawById(((DrawAndFolder) grid.getAdapter().getItem(0)).getId());
        assertEquals("Ground floor", first.getDrawName());
        assertEquals("North wing", first.getNote());

        // A tap on a drawing opens the preview of the group's drawings.
        item(grid, 0).findViewById(R.id.ll_draw_and_folder).performClick();
        Activity preview = RequirementWizardTest.build(shadowOf(browser).getNextStartedActivity());
        assertTrue(preview instanceof DrawContentActivity);
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.pager)).getAdapter().getCount());

        // Select mode: one drawing checked and deleted.
        RequirementWizardTest.tap(browser, R.id.iv_edit);
        item(grid, 1).findViewById(R.id.cb_checked).performClick();
        RequirementWizardTest.tap(browser, R.id.tv_delete_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, StorageUtil.getSurveyDrawsByProjectId(projectId).size());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
