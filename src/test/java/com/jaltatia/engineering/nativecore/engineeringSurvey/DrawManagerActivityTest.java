package com.jaltatia.engineering.nativecore.engineeringSurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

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
 * drawings imported through the image picker; groups created, renamed, moved and deleted, five
 * levels deep at most; drawings selected, moved and deleted.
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
        pickTwoImages(browser);
    }

    /**
     * The picker that the screen started: its first two images picked and handed back.
     */
    static void pickTwoImages(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The same start, out of the list of all starts too.
        shadowOf(from).getNextStartedActivity();
        LocalMatisseActivity picker = Robolectric.buildActivity(LocalMatisseActivity.class, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.jaltatia.matisse.R.id.recyclerview);
        for (int i = 0; i < 2; i++) {
            idle();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(com.jaltatia.matisse.R.id.button_apply).performClick();
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * A group made in the shown group, named in the dialog. Group ids are the creation
     * millisecond, as no person makes two within one.
     */
    static void createGroup(DrawManagerActivity browser, String name) throws InterruptedException {
        Thread.sleep(2);
        browser.findViewById(R.id.rl_create_group).performClick();
        ApDistributionActivityTest.nameDialog(name);
    }

    static GroupEntity group(long projectId, String name) {
        return StorageUtil.getGroupsByProject(projectId, true).stream().filter(g -> name.equals(g.getGroupName())).findFirst().get();
    }

    /**
     * Taps the view of the browser's card with the name (a group, or the n-th drawing for null).
     */
    static void tapCard(DrawManagerActivity browser, String name, int view) {
        GridView grid = browser.findViewById(R.id.gv_draw_and_folder);
        for (int i = 0, drawings = 0; i < grid.getAdapter().getCount(); i++) {
            DrawAndFolder card = (DrawAndFolder) grid.getAdapter().getItem(i);
            if (name == null ? card.isDrawing() && drawings++ == 0 : name.equals(card.getName())) {
                item(grid, i).findViewById(view).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * The move-to list's row of the group with the name, laid out as the bottom sheet shows it.
     */
    static View groupRow(DrawManagerActivity browser, String name) {
        RecyclerView rows = browser.findViewById(R.id.rv_group);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_group_name)).getText().toString())) {
                return row.findViewById(R.id.rl_group);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void importsDrawingsCreatesRenamesAndDeletesAGroup() throws InterruptedException {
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
        createGroup(browser, "Floor 1");
        List<GroupEntity> groups = StorageUtil.getGroupsByProject(projectId, true);
        assertEquals(2, groups.size());
        assertTrue(groups.stream().anyMatch(g -> "Floor 1".equals(g.getGroupName()) && g.getLevel() == 1));
        assertEquals(3, grid.getAdapter().getCount());

        // Renamed, then deleted, from the group card's menu.
        tapCard(browser, "Floor 1", R.id.iv_card_option);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_name).performClick();
        ApDistributionActivityTest.nameDialog("Floor A");
        assertEquals(Integer.valueOf(1), group(projectId, "Floor A").getLevel());
        tapCard(browser, "Floor A", R.id.iv_card_option);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, StorageUtil.getGroupsByProject(projectId, true).size());
        assertEquals(2, grid.getAdapter().getCount());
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

    @Test
    public void movesADrawingAndAGroupIntoAnotherGroup() throws InterruptedException {
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = open(projectId);
        importTwoDrawings(browser);
        createGroup(browser, "Floor 1");
        createGroup(browser, "Floor 2");
        tapCard(browser, "Floor 2", R.id.ll_draw_and_folder);
        createGroup(browser, "Room");
        browser.onBackPressed();

        // Move mode: a drawing and "Floor 2" (holding "Room") checked, moved into "Floor 1".
        RequirementWizardTest.tap(browser, R.id.iv_devide_group);
        tapCard(browser, null, R.id.cb_checked);
        tapCard(browser, "Floor 2", R.id.cb_checked);
        RequirementWizardTest.tap(browser, R.id.tv_move_to);
        groupRow(browser, "Floor 1").performClick();
        idle();
        GroupEntity floor1 = group(projectId, "Floor 1");
        GroupEntity floor2 = group(projectId, "Floor 2");
        assertEquals(floor1.getGroupId(), floor2.getParentId());
        assertEquals(Integer.valueOf(2), floor2.getLevel());
        // The group inside the moved one keeps its place, a level below it.
        assertEquals(floor2.getGroupId(), group(projectId, "Room").getParentId());
        assertEquals(Integer.valueOf(3), group(projectId, "Room").getLevel());
        assertEquals(1, StorageUtil.getSurveyDrawsByProjectId(projectId).stream().filter(d -> floor1.getGroupId().equals(d.getGroupId())).count());
        GridView grid = browser.findViewById(R.id.gv_draw_and_folder);
        assertEquals(2, grid.getAdapter().getCount());

        // "Floor 1" opened shows what was moved into it.
        RequirementWizardTest.tap(browser, R.id.tv_done);
        tapCard(browser, "Floor 1", R.id.ll_draw_and_folder);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void closingAtTheRootKeepsAProjectWhoseDrawingsAreAllInGroups() throws InterruptedException {
        // Guards quitProject: drawings only in a subgroup (none at the root) still keep the project.
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = open(projectId);
        createGroup(browser, "Floor 1");
        tapCard(browser, "Floor 1", R.id.ll_draw_and_folder);
        importTwoDrawings(browser);
        browser.onBackPressed();
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        assertNotNull(StorageUtil.getProjectById(projectId));
        assertEquals(2, StorageUtil.getSurveyDrawsByProjectId(projectId).size());
        assertEquals(2, StorageUtil.getGroupsByProject(projectId, true).size());
    }

    @Test
    public void groupsGoFiveLevelsDeepAndNoDeeper() throws InterruptedException {
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = open(projectId);
        createGroup(browser, "Side");
        for (int level = 1; level <= 5; level++) {
            assertTrue(browser.findViewById(R.id.rl_create_group).isEnabled());
            createGroup(browser, "L" + level);
            tapCard(browser, "L" + level, R.id.ll_draw_and_folder);
        }
        // In a level-5 group no group can be made.
        assertFalse(browser.findViewById(R.id.rl_create_group).isEnabled());
        assertFalse(browser.findViewById(R.id.iv_create_group).isEnabled());

        // Back at the root, the five-level tree may not move into "Side" (it would reach level 6).
        for (int level = 5; level >= 1; level--) {
            browser.onBackPressed();
        }
        RequirementWizardTest.tap(browser, R.id.iv_devide_group);
        tapCard(browser, "L1", R.id.cb_checked);
        RequirementWizardTest.tap(browser, R.id.tv_move_to);
        assertFalse(groupRow(browser, "Side").isEnabled());
        assertTrue(groupRow(browser, browser.getString(R.string.engineering_engineeringSurvey)).isEnabled());
    }
}
