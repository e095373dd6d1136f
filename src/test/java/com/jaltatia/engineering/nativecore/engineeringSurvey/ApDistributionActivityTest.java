/*
 * Exercises AP placement under Robolectric and provides helpers that other survey tests import:
 * openModule, inWindows, nameDialog and byType. The test imports two drawings, adds one point of
 * each of the four AP types through the popup and the name dialog, drags the last point, then
 * renames and deletes it from its card. Every step is checked against the stored PointEntity rows,
 * not only the views. Finally it copies the report templates and waits for the browser's PDF
 * export.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey;

import static com.jaltatia.engineering.nativecore.engineeringSurvey.DrawManagerActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view.ApDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.engineering.widget.AreaLayoutTest;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyAreaLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

/**
 * AP placement, opened from the browser's drawing card: each AP type added through the type popup
 * and the name dialog, then moved on the drawing, renamed and deleted from the point's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ApDistributionActivityTest {

    /**
     * Opens the module of the browser's first drawing that the chooser's row names.
     */
    static Intent openModule(DrawManagerActivity browser, int row) {
        // In the callers here the project holds only the two imported drawings, so item 0 is the
        // first drawing.
        GridView grid = browser.findViewById(R.id.gv_draw_and_folder);
        // The card's option button opens the module chooser, which must be visible before a row is
        // clicked.
        DrawManagerActivityTest.item(grid, 0).findViewById(R.id.iv_card_option).performClick();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.bottom_module_choose).getVisibility());
        browser.findViewById(row).performClick();
        // The module is not launched; the recorded intent is returned for the caller to build.
        return shadowOf(browser).getNextStartedActivity();
    }

    /**
     * The view with the id in the newest window that holds one (popups are windows of their own).
     */
    @SuppressWarnings("unchecked")
    static View inWindows(int id) throws Exception {
        // WindowManagerGlobal is a hidden class reached by reflection; its mViews list holds the
        // root view of each attached window, dialogs and popups included.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(instance);
        // Searches from the newest window to the oldest, so a popup over the activity wins when
        // both hold the id.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no window holds the view");
    }

    static void nameDialog(String name) {
        // The most recently shown dialog is taken to be the name dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditTextWithClearBtn) dialog.findViewById(R.id.edit_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the confirm before the caller asserts.
        idle();
    }

    static PointEntity byType(List<PointEntity> points, String apType) {
        // Fails the test through NoSuchElementException when no point has the type.
        return points.stream().filter(p -> apType.equals(p.getApType())).findFirst().get();
    }

    @Test
    public void addsEachApTypeThenRenamesAndDeletes() throws Exception {
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = DrawManagerActivityTest.open(projectId);
        DrawManagerActivityTest.importTwoDrawings(browser);
        Intent started = openModule(browser, R.id.rl_ap_distribution);
        assertEquals(ApDistributionActivity.class.getName(), started.getComponent().getClassName());
        long drawId = started.getLongExtra("extraDrawingId", 0);
        ApDistributionActivity screen = Robolectric.buildActivity(ApDistributionActivity.class, started).setup().get();

        int[] types = {R.id.ceilingmount_ap, R.id.walljack_ap, R.id.outdoor_ap, R.id.other_ap};
        for (int i = 0; i < types.length; i++) {
            screen.findViewById(R.id.tv_add_point).performClick();
            // Lets the type popup show before its window is searched.
            idle();
            inWindows(types[i]).performClick();
            // Only the first point is named. As the asserts show, an empty name gives "AP<n>" and
            // a name gives "AP<n>:name".
            nameDialog(i == 0 ? "Hall" : "");
        }
        List<PointEntity> points = StorageUtil.getPointsByDrawIdAndType(drawId, "ap");
        assertEquals(4, points.size());
        assertEquals("AP1:Hall", byType(points, "CEILINGMOUNTAP").getName());
        assertEquals("AP2", byType(points, "WALLJACKAP").getName());
        assertEquals("AP3", byType(points, "OUTDOORAP").getName());
        assertEquals("AP4", byType(points, "OTHERAP").getName());

        // The last one added is selected: dragged on the drawing, it is stored at its new place.
        EngineeringSurveyAreaLayout area = screen.findViewById(R.id.main_background);
        // The drawing is shown first so the point views have places to be dragged from.
        AreaLayoutTest.showDrawing(area);
        PointEntity other = byType(points, "OTHERAP");
        // The old position is kept: a drag by (100, 50) must raise both stored coordinates.
        float x = other.getPosX(), y = other.getPosY();
        // Point views are keyed by the point id as a string.
        AreaLayoutTest.drag(area.getPointMap().get(String.valueOf(other.getId())), 100, 50);
        PointEntity moved = byType(StorageUtil.getPointsByDrawIdAndType(drawId, "ap"), "OTHERAP");
        assertTrue(moved.getPosX() > x && moved.getPosY() > y);

        // Its card renames and deletes it.
        screen.findViewById(R.id.iv_point_edit).performClick();
        nameDialog("Yard");
        assertEquals("AP4:Yard", byType(StorageUtil.getPointsByDrawIdAndType(drawId, "ap"), "OTHERAP").getName());
        screen.findViewById(R.id.iv_point_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmed delete run before storage is read.
        idle();
        points = StorageUtil.getPointsByDrawIdAndType(drawId, "ap");
        assertEquals(3, points.size());
        assertTrue(points.stream().noneMatch(p -> p.getName().startsWith("AP4")));

        // With surveyed points the browser exports the survey report (PDF). The report templates
        // are in place as the first export leaves them (Robolectric's AssetManager.list also names
        // the files of subfolders, so the builder's own copy can't run here).
        Path assets = Paths.get("target/assets/template");
        // The destination is the template folder under the app's root path.
        Path template = Paths.get(FileUtil.getRootPath(browser), "template");
        // Files.walk yields each directory before its contents, so a folder is created before
        // files are copied into it; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(assets)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = template.resolve(assets.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // REPLACE_EXISTING lets a repeat run overwrite files already copied.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The export dialog's positive button stays disabled until the export ends.
        RequirementWizardTest.tap(browser, R.id.tv_titleView_right);
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waits up to 600 × 100 ms, about 60 s.
        for (int i = 0; i < 600 && !export.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(export.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The title tells a successful export from a failed one.
        assertEquals(browser.getString(R.string.engineering_export_survey_report_success),
                ((TextView) export.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The report path is read from the private reportPath field by reflection.
        Field reportPath = DrawManagerActivity.class.getDeclaredField("reportPath");
        reportPath.setAccessible(true);
        File pdf = new File((String) reportPath.get(browser));
        // The path is the failure message; the file must be a non-empty PDF.
        assertTrue(pdf.getPath(), pdf.getName().endsWith(".pdf") && pdf.length() > 0);
        // The report folder is one for the whole JVM (StorageConstants); later tests list it.
        pdf.delete();
    }
}
