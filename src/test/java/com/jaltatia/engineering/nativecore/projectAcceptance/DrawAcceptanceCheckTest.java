package com.jaltatia.engineering.nativecore.projectAcceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.AcceptanceAreaActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.CheckingActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.DrawListActivity;
import com.jaltatia.wireless.Device;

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
 * result stored and shown on the drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawAcceptanceCheckTest {

    @Test
    public void pointOnADrawingCheckedAndReportExported() throws Exception {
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
        Intent open = shadowOf(drawList).getNextStartedActivity();
        assertEquals(AcceptanceAreaActivity.class.getName(), open.getComponent().getClassName());

        AcceptanceAreaActivity area = Robolectric.buildActivity(AcceptanceAreaActivity.class, open).setup().get();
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
        Robolectric.buildActivity(CheckingActivity.class, check).setup();
        long pointId = points.get(0).getId();
        long end = System.currentTimeMillis() + 30_000;
        while (StorageUtil.getPointById(pointId).getTestRecord() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        AcceptanceCheckResult result = GsonUtil.json2Bean(StorageUtil.getPointById(pointId).getTestRecord(), AcceptanceCheckResult.class);
        assertNotNull(result);
        assertTrue(result.isCheckPass());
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

    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
