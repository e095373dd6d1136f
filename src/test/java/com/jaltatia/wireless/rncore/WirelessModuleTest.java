package com.jaltatia.wireless.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.DeviceWebView;
import com.jaltatia.wireless.DeviceWifiManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import standin.InternetPeers;

/**
 * WirelessModule's ping, web, speed and AP checks, called as React Native calls them, against the
 * stand-ins (stubs/standin), the system ping of the gateway (loopback) and the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WirelessModuleTest.RejoiningWifiManager.class, DeviceWebView.class})
public class WirelessModuleTest {

    /** A phone that drops the connection when asked and joins again 20 ms after enableNetwork. */
    @Implements(WifiManager.class)
    public static class RejoiningWifiManager extends DeviceWifiManager {
        @Implementation
        @Override
        protected boolean disconnect() {
            announce(NetworkInfo.State.DISCONNECTED, 0);
            return true;
        }

        @Implementation
        @Override
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            announce(NetworkInfo.State.CONNECTED, 20);
            return true;
        }

        private static void announce(NetworkInfo.State state, long afterMs) {
            new Thread(() -> {
                try {
                    Thread.sleep(afterMs);
                } catch (InterruptedException ignored) {
                }
                NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, state);
                new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)));
            }).start();
        }
    }

    private static Process peers;
    private WirelessModule module;

    @BeforeClass
    public static void startPeers() throws Exception {
        peers = InternetPeers.launch();
    }

    @AfterClass
    public static void stopPeers() throws Exception {
        Device.forgetNativeBridge();
        if (peers != null) {
            peers.destroy();
            peers.waitFor();
        }
    }

    @Before
    public void setUp() {
        Device.setUp();
        module = new WirelessModule(JsSide.context());
    }

    private static JsonNode settled(JsSide.Result result, int seconds) throws Exception {
        for (int i = 0; i < seconds * 20 && !result.settled; i++) {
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
        // this machine's ping has no name for www.baidu.com (the stand-ins' names are the JVM's)
        assertEquals(-1, ping.get("ping").asDouble(), 0);
    }

    @Test
    public void opensThePageThreeTimes() throws Exception {
        JsonNode rows = settled(JsSide.call(module, "getWebTestData", "[]"), 15);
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
        try {
            WifiConfiguration office = new WifiConfiguration();
            office.SSID = "\"Office\"";
            office.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiManager.addNetwork(office);
            JsonNode ap = settled(JsSide.call(module, "getApTestData", "[]"), 15);
            assertTrue(ap.get("connectResult").asBoolean());
            assertTrue(ap.toString(), ap.get("connectTime").asInt() >= 20);
        } finally {
            held.set(null, kept);
        }
    }
}
