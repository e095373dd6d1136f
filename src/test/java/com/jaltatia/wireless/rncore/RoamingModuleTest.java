package com.jaltatia.wireless.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.DeviceWifiManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * RoamingModule called as React Native calls it: it pings the gateway (this machine's loopback,
 * with the system ping) and follows the phone from one access point of "Office" to the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWifiManager.class)
public class RoamingModuleTest {

    private RoamingModule module;

    @AfterClass
    public static void forgetTheBridge() throws Exception {
        Device.forgetNativeBridge();
    }

    @Before
    public void setUp() {
        Device.setUp();
        SoLoader.setInTestMode();
        EventEmitter.setReactContext(JsSide.context());
        JsSide.events.clear();
        module = new RoamingModule(JsSide.context());
    }

    /**
     * Polls for at most 250 rounds. Each round advances the main looper's clock by 20 ms and
     * sleeps 20 ms of real time for the ping threads. It returns the payload of the first event
     * named name, or null if none arrives.
     */
    private String waitFor(String name) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (String event : JsSide.events) {
                if (event.startsWith(name + " ")) {
                    // An entry "PingEvent {...}" yields "{...}" by dropping the name and the space
                    // after it.
                    return event.substring(name.length() + 1);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void reportsPingsAndTheRoamingFromOneAccessPointToTheOther() throws Exception {
        JsSide.Result start = JsSide.call(module, "startRoamingTest",
                "[{\"address\":\"127.0.0.1\",\"interval\":1,\"packageSize\":\"32\"}]");
        assertEquals("\"START SUCCESS!\"", start.value);

        JsonNode ping = new ObjectMapper().readTree(waitFor("PingEvent"));
        assertTrue("a ping of the gateway answered", ping.get("rttArray").get(0).asInt() >= 0);
        // -48 is the signal Device gives the connected access point, the Office 5 GHz one.
        assertEquals(-48, ping.get("rssiArray").get(0).asInt());
        JsonNode update = new ObjectMapper().readTree(waitFor("RoamingUpdateEvent"));
        assertEquals(Device.OFFICE_5G, update.get("bssid").asText());
        assertEquals("G5", update.get("frequencyType").asText());

        // 2437 MHz is 2.4 GHz channel 6, which is why the new access point must be reported as
        // G2_4.
        Device.roamTo(Device.OFFICE_2G, 2437, -60);
        JsonNode roaming = new ObjectMapper().readTree(waitFor("RoamingAddEvent"));
        // Two entries are expected: the first shows no lost packets, and the second is the access
        // point roamed to.
        assertEquals(2, roaming.size());
        assertEquals(0, roaming.get(0).get("lostPackageNum").asInt());
        assertEquals(Device.OFFICE_2G, roaming.get(1).get("bssid").asText());
        assertEquals("G2_4", roaming.get(1).get("frequencyType").asText());

        // every ping counts, answered or not
        assertTrue(Integer.parseInt((String) JsSide.call(module, "getRealTimeTotalPingNum", "[]").value) >= 1);
        JsSide.Result stop = JsSide.call(module, "stopRoamingTest", "[]");
        assertNotNull(stop.value);
    }

    @Test
    public void rejectsATestWithoutAnAddressOrInterval() throws Exception {
        // An empty address and an interval of 0 are each refused with ERROR_CODE instead of
        // starting a test.
        assertEquals("ERROR_CODE", JsSide.call(module, "startRoamingTest",
                "[{\"address\":\"\",\"interval\":1,\"packageSize\":\"32\"}]").code);
        assertEquals("ERROR_CODE", JsSide.call(module, "startRoamingTest",
                "[{\"address\":\"127.0.0.1\",\"interval\":0,\"packageSize\":\"32\"}]").code);
    }
}
