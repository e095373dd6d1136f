package com.jaltatia.engineering.nativecore.engineeringSurvey;

import static com.jaltatia.engineering.nativecore.engineeringSurvey.ApDistributionActivityTest.nameDialog;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.RequirementWizardTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view.EngineeringSurveyAttenuationActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.wireless.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Attenuation, opened from the browser's drawing card, on Robolectric's Wi-Fi ("Office"): an AP
 * point and a test point linked to it, each measured; the attenuation is the AP's RSSI minus the
 * point's; a reading on another access point meets the SSID-change warning and is stored only when
 * tested anyway; five AP points at most.
 */
@RunWith(RobolectricTestRunner.class)
public class AttenuationTest {

    static PointEntity named(List<PointEntity> points, String prefix) {
        return points.stream().filter(p -> p.getName().startsWith(prefix)).findFirst().get();
    }

    @Test
    public void measuresApAndTestPointAndShowsTheAttenuation() {
        Device.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = DrawManagerActivityTest.open(projectId);
        DrawManagerActivityTest.importTwoDrawings(browser);
        Intent opened = ApDistributionActivityTest.openModule(browser, R.id.rl_attren);
        long drawId = opened.getLongExtra("extraDrawingId", 0);
        EngineeringSurveyAttenuationActivity screen = Robolectric.buildActivity(EngineeringSurveyAttenuationActivity.class, opened).setup().get();

        tap(screen, R.id.tv_add_point);
        nameDialog("");
        tap(screen, R.id.btn_bottom_right);
        PointEntity ap = named(StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationAp"), "AP1");
        assertTrue(ap.getAttenuationTestResultJson(), ap.getAttenuationTestResultJson().contains("-48"));

        // The AP's reading, and from its dialog a test point joined to the AP.
        AlertDialog apResult = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("-48", ((TextView) apResult.findViewById(R.id.tv_rssi)).getText().toString());
        apResult.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        nameDialog("");
        PointEntity test = named(StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationTest"), "测试点1-1");
        assertEquals(String.valueOf(ap.getId()), test.getAttenuationApPoint());
        Device.roamTo(Device.OFFICE_5G, 5180, -75);
        tap(screen, R.id.btn_bottom_right);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("27", ((TextView) result.findViewById(R.id.tv_attenuation)).getText().toString());
        assertTrue(named(StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationTest"), "测试点1-1")
                .getAttenuationTestResultJson().contains("-75"));

        // On the other access point the reading meets the warning, and nothing is stored yet.
        Device.roamTo(Device.OFFICE_2G, 2437, -60);
        tap(screen, R.id.btn_bottom_right);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(screen.getString(R.string.engineering_SSIDChangeInfoText),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertTrue(named(StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationTest"), "测试点1-1")
                .getAttenuationTestResultJson().contains("-75"));
        // "Test anyway" keeps the point and stores the new reading on it.
        ((AlertDialog) warning).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(named(StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationTest"), "测试点1-1")
                .getAttenuationTestResultJson().contains("-60"));

        // Five AP points at most.
        for (int i = 0; i < 4; i++) {
            tap(screen, R.id.tv_add_point);
            nameDialog("");
        }
        assertEquals(5, StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationAp").size());
        tap(screen, R.id.tv_add_point);
        assertEquals(screen.getString(R.string.engineering_maxAttentionPointWarning), ShadowToast.getTextOfLatestToast());
        assertEquals(5, StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationAp").size());
    }
}
