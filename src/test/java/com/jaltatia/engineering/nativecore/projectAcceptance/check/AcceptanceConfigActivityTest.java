/*
 * Walks the acceptance settings screen through its rules in one sequence, each step starting from
 * the switch states the last one left. The test clears the stored settings and turns every test
 * off. It turns the LAN speed test on through its confirmation dialog. It saves once with a
 * refused value and once with accepted values, then reopens the screen to see the saved values
 * shown.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.widget.EngineeringConfigLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The acceptance settings: each test's values changed and kept, at least one test kept on, the two
 * speed tests exclusive, wrong values refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceConfigActivityTest {

    @Test
    public void changesAreKeptAndRulesHold() {
        // Nothing stored yet (the preferences outlive a test in this JVM).
        StorageUtil.setSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG, null);
        // With nothing stored, the screen shows its defaults: ping on, with its default address.
        AcceptanceConfigActivity screen = Robolectric.buildActivity(AcceptanceConfigActivity.class).setup().get();
        assertTrue(screen.clPing.switchConfig.isChecked());
        assertEquals("www.baidu.com", screen.clPing.etSecond.getText().toString());

        // Turning every test off: the last one comes back on, with a word why.
        for (EngineeringConfigLayout on : new EngineeringConfigLayout[]{screen.clPing, screen.clRssi, screen.clWebConnectivity, screen.clInternetSpeed}) {
            // Ping, signal and web connectivity turn off; the tap on the Internet speed test is
            // refused, since it would leave no test on.
            on.switchConfig.performClick();
        }
        assertTrue(screen.clInternetSpeed.switchConfig.isChecked());
        assertEquals(screen.getString(com.jaltatia.engineering.R.string.engineering_open_one_test_at_least), message());
        // Dismissed and idled, so the next dialog read is the LAN one.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // The LAN speed test on only by turning the Internet speed test off.
        screen.clLanSpeed.switchConfig.performClick();
        // The tap alone does not switch LAN on; it asks in a dialog to turn the Internet speed
        // test off.
        assertFalse(screen.clLanSpeed.switchConfig.isChecked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.clLanSpeed.switchConfig.isChecked());
        assertFalse(screen.clInternetSpeed.switchConfig.isChecked());

        // Ping was turned off in the loop above; this tap turns it on again.
        screen.clPing.switchConfig.performClick();
        // A ping count of 31 is refused, while 12 is accepted below.
        screen.clPing.etFirst.setText("31");
        screen.clLanSpeed.etSecond.setText("127.0.0.1");
        screen.saveAcceptanceConfig();
        idle();
        assertEquals("Please check the values you entered", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Nothing was saved, since the stored value was cleared at the start.
        assertNull(StorageUtil.getSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG));

        screen.clPing.etFirst.setText("12");
        screen.clPing.etSecond.setText("127.0.0.1");
        screen.saveAcceptanceConfig();
        // A valid save stores the settings and closes the screen.
        assertTrue(screen.isFinishing());
        AcceptanceConfig kept = GsonUtil.json2Bean(StorageUtil.getSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG), AcceptanceConfig.class);
        assertTrue(kept.pingStatue);
        assertEquals("12", kept.pingCount);
        assertEquals("127.0.0.1", kept.pingAddress);
        // The signal test stays off, as it was switched in the loop.
        assertFalse(kept.rssiStatue);
        assertFalse(kept.internetSpeedStatue);
        assertTrue(kept.lanSpeedStatue);
        assertEquals("127.0.0.1", kept.lanSpeedServerAddress);

        // Shown again as kept.
        AcceptanceConfigActivity again = Robolectric.buildActivity(AcceptanceConfigActivity.class).setup().get();
        assertEquals("12", again.clPing.etFirst.getText().toString());
        assertFalse(again.clRssi.switchConfig.isChecked());
        assertTrue(again.clLanSpeed.switchConfig.isChecked());
    }

    /**
     * Reads the text of the latest dialog's standard message view.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Runs the main looper's queued tasks, so dismissals and toasts take effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
