package com.jaltatia.engineering.nativecore.projectAcceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.nativecore.ReportStorage;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.AcceptanceAreaActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.CheckingActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.DrawListActivity;
import com.jaltatia.wireless.Device;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The acceptance check with drawings: a project with a drawing (stored as the entrance stores the
 * picked images), the drawing opened, a point added on it and checked on the shadowed Wi-Fi, the
 * result stored; the point checked again; its result shared and saved as a screenshot; the
 * acceptance report exported from the drawing list and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawAcceptanceCheckTest {

    @Rule
    public final ReportStorage storage = new ReportStorage();

    @Test
    public void pointOnADrawingCheckedRecheckedSharedAndExported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AcceptanceConfig config = new AcceptanceConfig();
        config.rssiCount = "2";
        config.pingCount = "1";
        config.pingAddress = "127.0.0.1";
        config.webConnectivityStatue = false;
        config.internetSpeedStatue = false;
        StorageUtil.setSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG, GsonUtil.bean2Json(config));
        long projectId = StorageUtil.addEngineeringProject("Office", "", "");
        StorageUtil.setSPLong("engineeringProjectId", projectId);
        Long groupId = StorageUtil.addGroup(projectId, 0L, app.getString(R.string.engineering_acceptance_check), 0, false);
        StorageUtil.addDraw(System.currentTimeMillis(), "floor1.png", plan(app), app.getString(R.string.engineering_no_test_record), projectId, groupId, false, false);

        DrawListActivity drawList = Robolectric.buildActivity(DrawListActivity.class).setup().get();
        ListView draws = drawList.findViewById(R.id.lv_draw_list);
        assertEquals(1, draws.getAdapter().getCount());
        row(draws, 0).performClick();
        Intent drawing = shadowOf(drawList).getNextStartedActivity();
        assertEquals(AcceptanceAreaActivity.class.getName(), drawing.getComponent().getClassName());

        AcceptanceAreaActivity area = Robolectric.buildActivity(AcceptanceAreaActivity.class, drawing).setup().get();
        area.findViewById(R.id.btn_add_point).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edit_name)).setText("Door");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<PointEntity> points = StorageUtil.getPointsByDrawIdAndType(StorageUtil.getDrawsByProjectId(projectId).get(0).getId(), "check");
        assertEquals(1, points.size());
        assertEquals("Point 1:Door", points.get(0).getName());

        area.findViewById(R.id.btn_start_test).performClick();
        Intent check = shadowOf(area).getNextStartedActivityForResult().intent;
        assertEquals(CheckingActivity.class.getName(), check.getComponent().getClassName());
        CheckingActivity checking = Robolectric.buildActivity(CheckingActivity.class, check).setup().get();
        long pointId = points.get(0).getId();
        AcceptanceCheckResult first = result(pointId);
        assertTrue(first.isCheckPass());

        // Re-check: the tests run again and store a new result (idle() returns once the checking
        // spinner stops). Tapped once the executor's thread has ended its 500 ms pause after the
        // last task (inside it, that thread would take from the new run's queue too).
        Thread.sleep(600);
        checking.findViewById(R.id.btn_titleView_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AcceptanceCheckResult again = result(pointId);
        assertTrue(again.getTs() > first.getTs());
        assertEquals(first.getPingResArray().size(), again.getPingResArray().size());
        checking.onBackPressed();
        shadowOf(area).receiveResult(check, shadowOf(checking).getResultCode(), shadowOf(checking).getResultIntent());

        // The point's result opened from the drawing's point list, shared to WeChat and saved.
        ((ListView) area.findViewById(R.id.lv_point)).performItemClick(null, 0, 0);
        Intent open = shadowOf(area).getNextStartedActivityForResult().intent;
        CheckingActivity shown = Robolectric.buildActivity(CheckingActivity.class, open).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SHARE_MEDIA.WEIXIN.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(weChat);
        share(shown, R.id.rl_weixin);
        Intent sent = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(weChat.packageName, sent.getPackage());
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        share(shown, R.id.rl_download);
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());

        // The acceptance report exported from the drawing list and opened.
        idle();
        drawList.findViewById(R.id.tv_titleView_right).performClick();
        assertTrue(exported(drawList).delete());
    }

    /**
     * The export dialog, once the report is written: its "show report" button opens the PDF through
     * the FileProvider. Returns the PDF.
     */
    static File exported(Activity screen) throws Exception {
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 600 && !export.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled(); i++) {
            Thread.sleep(50);
            idle();
        }
        export.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File report = new File(StorageConstants.REPORT_STORAGE_PATH, viewer.getData().getLastPathSegment());
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(report.getPath()), 1).length() > 0);
        return report;
    }

    /** The share dialog of a shown result (the title bar's right icon), one of its choices clicked. */
    private static void share(CheckingActivity shown, int choice) {
        idle();
        shown.findViewById(R.id.toolbar_checked).findViewById(R.id.btn_titleView_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** The point's stored result, once the checking screen has stored it. */
    private static AcceptanceCheckResult result(long pointId) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (StorageUtil.getPointById(pointId).getTestRecord() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        AcceptanceCheckResult result = GsonUtil.json2Bean(StorageUtil.getPointById(pointId).getTestRecord(), AcceptanceCheckResult.class);
        assertNotNull(result);
        return result;
    }

    /** A floor plan picked into the app's folder, as the entrance copies it. */
    private static String plan(Application app) throws Exception {
        File file = new File(FileUtil.createFileIfNotExist(FileUtil.getRootPath(app), "plan.png"));
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    public static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
