/*
 * Calls WirelessModule's exported methods through JsSide.call with a method name and an empty JSON
 * argument list, then polls the returned result until it settles and reads its value as a JSON
 * string. Before every test, InternetPeers and Device are set up again and a new module is built;
 * once the whole class is done, Device's native bridge is forgotten. Each test asserts on the
 * fields of the JSON that its check returns, and the web check also asserts on DeviceWebView's
 * page counter. The access-point test swaps WifiUtil's static WifiManager and sets
 * DeviceWifiManager.rejoinMs, restoring both in a finally block.
 */
package com.jaltatia.wireless.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.DeviceWebView;
import com.jaltatia.wireless.DeviceWifiManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import standin.InternetPeers;

/**
 * WirelessModule's ping, web, speed and AP checks, called as React Native calls them, against the
 * stand-ins (stubs/standin), the system ping of the gateway (loopback) and the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceWifiManager.class, DeviceWebView.class})
public class WirelessModuleTest {

    private WirelessModule module;

    @AfterClass
    public static void forgetTheBridge() throws Exception {
        Device.forgetNativeBridge();
    }

    @Before
    public void setUp() throws Exception {
        InternetPeers.launch();
        Device.setUp();
        module = new WirelessModule(JsSide.context());
    }

    // Polls for seconds * 20 rounds of 50 ms, so 15 gives 300 rounds, about 15 s plus looper time,
    // and it stops early once the result is settled. It never checks settled itself: afterwards it
    // only asserts that code is null and parses value, which must be a String.
    private static JsonNode settled(JsSide.Result result, int seconds) throws Exception {
        for (int i = 0; i < seconds * 20 && !result.settled; i++) {
            // Runs the tasks queued on Robolectric's main looper, so an answer posted there can
            // settle the result.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(result.toString(), result.code);
        return new ObjectMapper().readTree((String) result.value);
    }

    @Test
    public void pingsTheGatewayAndTheWeb() throws Exception {
        JsonNode ping = settled(JsSide.call(module, "getPingTestData", "[]"), 15);
        assertEquals("127.0.0.1", ping.get("gateway").asText());
        assertTrue(ping.toString(), ping.get("gatewayDelay").asDouble() >= 0);
        assertTrue(ping.toString(), ping.get("ping").asDouble() >= 0);
    }

    @Test
    public void opensThePageThreeTimes() throws Exception {
        // The counter is static and lives on across tests, so it is zeroed before this check's
        // loads are counted.
        DeviceWebView.pagesLoaded = 0;
        JsonNode rows = settled(JsSide.call(module, "getWebTestData", "[]"), 15);
        assertEquals(3, DeviceWebView.pagesLoaded);
        assertEquals(3, rows.size());
        for (JsonNode row : rows) {
            assertTrue(rows.toString(), row.get("accessTime").asLong() >= 0);
        }
    }

    @Test
    public void measuresTheInternetSpeedOnTheNearestServer() throws Exception {
        JsonNode speed = settled(JsSide.call(module, "getSpeedTestData", "[]"), 45);
        assertTrue(speed.toString(), speed.get("downSpeed").asDouble() > 0);
        assertTrue(speed.toString(), speed.get("upSpeed").asDouble() > 0);
    }

    @Test
    public void timesThreeRejoinsOfTheAccessPoint() throws Exception {
        // WifiUtil keeps the WifiManager of the test that loaded it; here the phone is this test's.
        Field held = WifiUtil.class.getDeclaredField("wifiManager");
        held.setAccessible(true);
        Object kept = held.get(null);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        held.set(null, wifiManager);
        // connectTime is asserted below to be at least this 20.
        DeviceWifiManager.rejoinMs = 20L;
        try {
            WifiConfiguration office = new WifiConfiguration();
            // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
            office.SSID = "\"Office\"";
            office.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiManager.addNetwork(office);
            JsonNode ap = settled(JsSide.call(module, "getApTestData", "[]"), 15);
            assertTrue(ap.get("connectResult").asBoolean());
            assertTrue(ap.toString(), ap.get("connectTime").asInt() >= 20);
        } finally {
            // Reset so that later tests see no rejoin delay and WifiUtil gets back the manager it
            // held before.
            DeviceWifiManager.rejoinMs = null;
            held.set(null, kept);
        }
    }
}
