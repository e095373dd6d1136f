/*
 * Runs WifiModule calls the way JsSide sends them, on the Wi-Fi that Device and the
 * DeviceWifiManager shadow set up. Each test gets a MainActivity, which is destroyed after it. A
 * scan completes only when the main looper's clock is advanced by DeviceWifiManager.SCAN_TIME_MS,
 * and its results reach JavaScript only while the receiver from registerWifi is registered.
 * lastEvent reads the newest emitted event of a given name. The tests cover scanning, switching
 * Wi-Fi on and off, reading the connection, connecting with a shortened timeout, password and
 * saved-network checks, and the settings and location prompts.
 */
package com.jaltatia.wireless.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.DeviceWifiManager;
import com.jaltatia.wireless.home.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * WifiModule called as React Native calls it, on the phone's Wi-Fi as Device sets it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWifiManager.class)
public class WifiModuleTest {

    private WifiModule module;
    private ActivityController<MainActivity> activity;

    @AfterClass
    public static void forgetTheBridge() throws Exception {
        Device.forgetNativeBridge();
    }

    @Before
    public void setUp() {
        Device.setUp();
        SoLoader.setInTestMode();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        EventEmitter.setReactContext(JsSide.context());
        JsSide.events.clear();
        module = new WifiModule(JsSide.context());
    }

    @After
    public void tearDown() throws Exception {
        // Unregisters after every test, so no receiver a test registered outlives it.
        JsSide.call(module, "unregisterWifi", "[]");
        activity.destroy();
    }

    private String lastEvent(String name) {
        // Walks from newest to oldest and returns the payload after the name and its space, or
        // null.
        for (int i = JsSide.events.size() - 1; i >= 0; i--) {
            if (JsSide.events.get(i).startsWith(name + " ")) {
                return JsSide.events.get(i).substring(name.length() + 1);
            }
        }
        return null;
    }

    private JsonNode scanThroughRegisteredReceiver() throws Exception {
        JsSide.call(module, "registerWifi", "[]");
        JsSide.call(module, "startScan", "[]");
        // Moves the looper's clock by the scan time so the scan's results are delivered to the
        // registered receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceWifiManager.SCAN_TIME_MS));
        String results = lastEvent("WifiScanResultsEvent");
        assertNotNull("scan results reach JavaScript", results);
        return new ObjectMapper().readTree(results);
    }

    @Test
    public void scanResultsReachJavaScriptOncePerAccessPoint() throws Exception {
        JsonNode results = scanThroughRegisteredReceiver();
        // four entries in the scan, the connected access point twice
        assertEquals(3, results.size());

        JsSide.events.clear();
        JsSide.call(module, "startScanWithoutCheck", "[]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceWifiManager.SCAN_TIME_MS));
        // startScanWithoutCheck must deliver the same three de-duplicated entries.
        assertEquals(3, new ObjectMapper().readTree(lastEvent("WifiScanResultsEvent")).size());

        JsSide.call(module, "unregisterWifi", "[]");
        JsSide.events.clear();
        JsSide.call(module, "startScan", "[]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceWifiManager.SCAN_TIME_MS));
        assertNull("no events once unregistered", lastEvent("WifiScanResultsEvent"));
    }

    @Test
    public void switchesWifiAndReportsItsState() throws Exception {
        JsSide.call(module, "registerWifi", "[]");
        // A null code means the call resolved: with Wi-Fi on, isWifiEnabled resolves.
        assertEquals(null, JsSide.call(module, "isWifiEnabled", "[]").code);

        assertEquals(null, JsSide.call(module, "setWifiDisabled", "[]").code);
        JsSide.Result disabled = JsSide.call(module, "isWifiEnabled", "[]");
        // With Wi-Fi off, the same call rejects with a message instead.
        assertEquals("Wi-Fi is disabled", disabled.message);
        // The state broadcast is sent by hand; the registered receiver turns it into a
        // WifiStateChangedEvent once the looper runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"isWifiEnabled\":false}", lastEvent("WifiStateChangedEvent"));

        assertEquals(null, JsSide.call(module, "setWifiEnabled", "[]").code);
        assertEquals(null, JsSide.call(module, "disconnectWifi", "[]").code);
    }

    @Test
    public void readsTheConnection() throws Exception {
        JsonNode dhcp = new ObjectMapper().readTree((String) JsSide.call(module, "getDhcpInfo", "[]").value);
        // The gateway comes back in the same int form as Device.LOOPBACK.
        assertEquals(Device.LOOPBACK, dhcp.get("gateway").asInt());

        JsonNode wifi = new ObjectMapper().readTree((String) JsSide.call(module, "getConnectionInfo", "[]").value);
        assertEquals("Office", wifi.get("ssid").asText());
        assertEquals(Device.OFFICE_5G, wifi.get("bssid").asText());
        // Channel 36 is the 5 GHz channel centred at 5180 MHz; the frequency is reported as text.
        assertEquals(36, wifi.get("channel").asInt());
        assertEquals("5180", wifi.get("frequency").asText());
        assertEquals("127.0.0.1", wifi.get("ip").asText());

        JsSide.call(module, "registerWifi", "[]");
        JsSide.call(module, "getWifiInfo", "[]");
        // -48 is the same RSSI RoamingModuleTest reads for this access point.
        assertTrue(lastEvent("WifiConnectionInfoEvent").contains("\"rssi\":-48"));
    }

    @Test
    public void connectsToAScannedNetworkAndGivesUpAfterTheTimeOut() throws Exception {
        JsSide.Result unknown = JsSide.call(module, "connectWifi", "[{\"bssid\":\"c0:00:00:00:00:09\",\"password\":\"x\"}]");
        // Before any scan, every BSSID is unknown to connectWifi.
        assertEquals("The Wi-Fi was not found in the last scan", unknown.message);

        scanThroughRegisteredReceiver();
        Field timeout = WifiModule.class.getDeclaredField("SUPPLICATING_WIFI_TIMEOUT");
        timeout.setAccessible(true);
        // The field is set on this module instance to 300, so that the timeout event can arrive
        // within the 2 s poll below (100 x 20 ms).
        timeout.setInt(module, 300);
        JsSide.Result connect = JsSide.call(module, "connectWifi",
                "[{\"bssid\":\"" + Device.OFFICE_2G + "\",\"password\":\"secret123\"}]");
        // No code means the connection attempt started; any message is shown if it did not.
        assertNull(connect.message, connect.code);
        for (int i = 0; i < 100 && lastEvent("WifiSupplicantStateTimeoutEvent") == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull("the attempt times out", lastEvent("WifiSupplicantStateTimeoutEvent"));
    }

    @Test
    public void checksPasswordsAndSavedNetworks() throws Exception {
        scanThroughRegisteredReceiver();
        // Office is protected and not saved: a password is needed; Guest is open
        assertNull(JsSide.call(module, "checkForInputPassword", "[{\"bssid\":\"" + Device.OFFICE_2G + "\"}]").code);
        assertEquals("No password is needed",
                JsSide.call(module, "checkForInputPassword", "[{\"bssid\":\"" + Device.GUEST + "\"}]").message);
        assertNull(JsSide.call(module, "checkConfigurationRemovable", "[{\"bssid\":\"" + Device.GUEST + "\"}]").code);
        assertEquals("The Wi-Fi was not found in the last scan",
                JsSide.call(module, "disconnectTargetWifi", "[{\"bssid\":\"c0:00:00:00:00:09\"}]").message);
        // A payload that is not a JSON object is rejected with an error code.
        assertNotNull(JsSide.call(module, "disconnectTargetWifi", "[\"not json\"]").code);
    }

    @Test
    public void asksForTheSettingsAndTheLocationService() throws Exception {
        JsSide.call(module, "showJumpToWifiSettingDialog", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog appears only after the main looper has run what the call posted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With the providers as Device leaves them, the check resolves.
        assertNull(JsSide.call(module, "checkGpsService", "[]").code);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off on every LocationManager that Device.managers returns, so
        // the manager the module reads is covered too.
        for (LocationManager manager : Device.managers(LocationManager.class, "locationManager", Context.LOCATION_SERVICE)) {
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        }
        assertFalse(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        assertNotNull(JsSide.call(module, "checkGpsService", "[]").code);
    }
}
