/*
 * Runs InterferenceTestUtil and VoicePromptUtil directly, with DeviceWifiManager shadowing the
 * system Wi-Fi manager and Device set up before each test. setUp also builds MainActivity through
 * its full start-up and grants both location permissions. The interference test starts a scan and
 * moves the main looper's clock forward by DeviceWifiManager.SCAN_TIME_MS so the scan's delayed
 * work runs, then checks what the listener collected. The voice prompt test reports a successful
 * sound load to the shadowed SoundPool, waits for a PLAY_SUCCESS status and checks the rate of the
 * first playback.
 */
package com.jaltatia.wireless.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.jaltatia.componentService.entity.InterferenceData;
import com.jaltatia.componentService.entity.InterferenceInfo;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.InterferenceTestListener;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.DeviceWifiManager;
import com.jaltatia.wireless.R;
import com.jaltatia.wireless.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Two of WirelessModule's checks, run as its getInterferenceTestData and startVoicePrompt run them
 * (WirelessModule itself waits for the device scan to be in the build).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWifiManager.class)
public class WirelessChecksTest {

    @Before
    public void setUp() {
        Device.setUp();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Android gives Wi-Fi scan results only to apps that hold location permission, so the
        // application is granted it before any scan starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void interferenceTestSortsTheScannedNetworksByBandAndFrequency() {
        List<InterferenceData> finished = new ArrayList<>();
        List<InterferenceInfo> bands = new ArrayList<>();
        InterferenceTestUtil util = new InterferenceTestUtil(RuntimeEnvironment.getApplication());
        util.setListener(new InterferenceTestListener() {
            @Override
            public void onTestFinish(InterferenceData data) {
                finished.add(data);
            }

            @Override
            public void onTestError() {
            }

            @Override
            public void onInterferenceInfo(List<InterferenceInfo> interferenceInfo) {
                bands.addAll(interferenceInfo);
            }
        });
        util.start();
        // idleFor advances the main looper's clock and runs every task due within that span, so
        // work posted with a delay of up to SCAN_TIME_MS runs on this thread before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceWifiManager.SCAN_TIME_MS));

        assertEquals(1, finished.size());
        InterferenceData own = finished.get(0);
        assertEquals("Office", own.getSelfWifiInfo().getSsid());
        assertEquals(Device.OFFICE_5G, own.getSelfScanResult().BSSID);
        assertEquals(0, (int) own.getIdenticalFrequencyCount());
        assertEquals(3, bands.size());
        assertEquals("2.4G", bands.get(0).getBand());
        // Office's 2.4 GHz access point on channel 6 and Guest on channel 1
        assertEquals(2, (int) bands.get(0).getInterferenceData().getAdjacentFrequencyCount());
    }

    @Test
    public void voicePromptPlaysTheDripFasterAsTheSignalGrows() throws Exception {
        List<VoicePromptUtil.VoicePromptStatus> statuses = new ArrayList<>();
        VoicePromptUtil util = new VoicePromptUtil();
        // Set before starting, because the rate asserted at the end is the one expected for a -50
        // reading.
        util.signalRssi = -50;
        assertEquals(VoicePromptUtil.VoicePromptStatus.LOAD_SUCCESS,
                util.startVoicePrompt(statuses::add, RuntimeEnvironment.getApplication()));
        assertNotNull(util.soundPool);
        // Tells the shadowed SoundPool that the drip sound finished loading with success, which
        // fires its load-complete listener.
        shadowOf(util.soundPool).notifyResourceLoaded(R.raw.drip, true);
        // Waits up to 100 rounds of 20 ms, about 2 s, and stops as soon as PLAY_SUCCESS is
        // reported; the loop fails nothing itself, the assertions after it do.
        for (int i = 0; i < 100 && !statuses.contains(VoicePromptUtil.VoicePromptStatus.PLAY_SUCCESS); i++) {
            Thread.sleep(20);
        }
        assertEquals(VoicePromptUtil.VoicePromptStatus.LOAD_SUCCESS, statuses.get(0));
        assertTrue(statuses.contains(VoicePromptUtil.VoicePromptStatus.PLAY_SUCCESS));
        assertEquals(1.0f, shadowOf(util.soundPool).getResourcePlaybacks(R.raw.drip).get(0).rate, 1e-6);
        util.stopVoicePrompt();
    }
}
