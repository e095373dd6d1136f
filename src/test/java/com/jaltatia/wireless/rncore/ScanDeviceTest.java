package com.jaltatia.wireless.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.toollibs.entity.DiscoverData;
import com.jaltatia.toollibs.entity.OriginalDiscoverData;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.LanPeers;
import com.jaltatia.wireless.entity.scanDevice.DeviceData;
import com.jaltatia.wireless.entity.scanDevice.DeviceListData;
import com.jaltatia.wireless.util.OriginalDiscoverUtil;
import com.jaltatia.wireless.util.scanDevice.DiscoverUtil;
import com.jaltatia.wireless.util.scanDevice.NbnsAndHttpHUtil;
import com.jaltatia.wireless.util.scanDevice.NbnsUtil;
import com.jaltatia.wireless.util.scanDevice.ScanDeviceListUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * WirelessModule's device scans as JavaScript runs them, on a phone whose Wi-Fi is 127.0.0.1/29:
 * ping, NetBIOS, HTTP titles, libToolLibs' discovery, SSDP and mDNS find the LanPeers on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanDeviceTest {

    private static LanPeers peers;
    private WirelessModule module;

    @BeforeClass
    public static void startPeers() throws Exception {
        // Set before LanPeers starts and before any scan: mDNS goes to loopback, and jcifs waits
        // 500 ms per NetBIOS retry.
        System.setProperty("mdns.address", "127.0.0.1");
        System.setProperty("jcifs.netbios.retryTimeout", "500");
        peers = new LanPeers();
    }

    @AfterClass
    public static void stopPeers() throws Exception {
        peers.close();
        Device.forgetNativeBridge();
    }

    @Before
    public void setUp() {
        Device.setUp();
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = Device.LOOPBACK;
        dhcpInfo.gateway = Device.LOOPBACK;
        dhcpInfo.netmask = 0xf8ffffff;
        // Every WifiManager that Device.managers returns gets the same DHCP info, so whichever one
        // the scan reads sees the loopback network.
        for (WifiManager wifiManager : Device.managers(WifiManager.class, "wifiManager", Context.WIFI_SERVICE)) {
            shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        }
        EventEmitter.setReactContext(JsSide.context());
        JsSide.events.clear();
        // Built only after the emitter has its context and the event list is empty, so every event
        // the scan sends is recorded.
        module = new WirelessModule(JsSide.context());
    }

    @Test
    public void scanDeviceListsWhatEachProtocolFound() throws Exception {
        assertEquals("resolved true", JsSide.call(module, "scanDevice", "[]").await().toString());
        JsonNode list = finalList("GetDeviceListEvent");
        assertEquals("{127.0.0.0=  0 false, 127.0.0.1=  9 false, "
                + "127.0.0.2=Door Camera a0:11:22:33:44:55 5 false, 127.0.0.3=OFFICE-PC  0 false, "
                + "127.0.0.4=printer  0 false, 127.0.0.5=Living Room Router  1 false, "
                + "127.0.0.6=NAS Admin  0 false, 127.0.0.7=  0 false}", devices(list));
        assertTrue(list.get("deviceList").get("127.0.0.1").get("isHost").asBoolean());
        assertEquals("C200", list.get("deviceList").get(LanPeers.CAMERA).get("model").asText());
        assertEquals("resolved true", JsSide.call(module, "stopScanDevice", "[]").await().toString());
    }

    @Test
    public void scanSuspiciousDeviceFlagsTheHostWithAnRtspPort() throws Exception {
        assertEquals("resolved true", JsSide.call(module, "scanSuspiciousDevice", "[]").await().toString());
        JsonNode list = finalList("GetSuspiciousDeviceListEvent");
        Iterator<Map.Entry<String, JsonNode>> it = list.get("deviceList").fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> device = it.next();
            // The first argument names the IP when an assertion fails; only LanPeers.CAMERA may
            // have isSuspiciousCamera set.
            assertEquals(device.getKey(), device.getKey().equals(LanPeers.CAMERA), device.getValue().get("isSuspiciousCamera").asBoolean());
        }
        assertEquals("resolved true", JsSide.call(module, "stopScanSuspiciousDevice", "[]").await().toString());
    }

    @Test
    public void aStoppedScanSendsNoFinalList() throws Exception {
        JsSide.call(module, "scanSuspiciousDevice", "[]");
        assertEquals("resolved true", JsSide.call(module, "stopScanSuspiciousDevice", "[]").await().toString());
        // Waits up to 30 s (300 x 100 ms) for the stopped scan's threads to end, so that a final
        // list sent late would still be caught.
        for (int i = 0; i < 300 && scanRunning(); i++) {
            Thread.sleep(100);
        }
        assertNull(last("GetSuspiciousDeviceListEvent", 100));
    }

    @Test
    public void discoveryRunsAgainAfterAStopAndAfterItFinished() throws Exception {
        // Only the constructor runs here; the instance is not kept.
        new ScanDeviceListUtil(JsSide.context());
        BlockingQueue<ArrayList<DiscoverData>> lists = new LinkedBlockingQueue<>();
        DiscoverUtil discover = new DiscoverUtil();
        discover.setListener(lists::add);
        discover.start();
        // The first run is stopped after 500 ms, part way through; the second start must still
        // deliver a list within 10 s.
        Thread.sleep(500);
        discover.stop();
        discover.setListener(lists::add);
        discover.start();
        assertNotNull(lists.poll(10, TimeUnit.SECONDS));
        // Once ended returns, the run has fully finished, so this start checks restarting a
        // finished run rather than a stopped one.
        ended(DiscoverUtil.class);
        discover.start();
        assertNotNull(lists.poll(10, TimeUnit.SECONDS));
        discover.stop();
    }

    @Test
    public void originalDiscoveryRunsAgainAfterItFinishedAndAfterAStop() throws Exception {
        BlockingQueue<List<OriginalDiscoverData>> lists = new LinkedBlockingQueue<>();
        OriginalDiscoverUtil discover = new OriginalDiscoverUtil();
        // The order here is the reverse of the test above: first a run to its end, then a restart,
        // then a stop and a start again.
        discover.start(lists::add);
        assertNotNull(lists.poll(10, TimeUnit.SECONDS));
        ended(OriginalDiscoverUtil.class);
        discover.start(lists::add);
        assertNotNull(lists.poll(10, TimeUnit.SECONDS));
        discover.stop();
        discover.start(lists::add);
        assertNotNull(lists.poll(10, TimeUnit.SECONDS));
        discover.stop();
    }

    @Test
    public void nbnsAndHttpFinishesLaterScans() throws Exception {
        new ScanDeviceListUtil(JsSide.context());
        NbnsAndHttpHUtil nbnsAndHttp = new NbnsAndHttpHUtil();
        nbnsAndHttp.setData(peer(LanPeers.PC));
        nbnsAndHttp.start();
        assertTrue(eventually(nbnsAndHttp::isFinish));
        nbnsAndHttp.stop();
        nbnsAndHttp.setData(peer(LanPeers.PC));
        nbnsAndHttp.start();
        assertTrue(eventually(nbnsAndHttp::isFinish));
        ended(NbnsAndHttpHUtil.class);
        nbnsAndHttp.start();
        assertTrue(eventually(nbnsAndHttp::isFinish));
    }

    @Test
    public void nbnsLooksUpAgainAfterItFinished() throws Exception {
        new ScanDeviceListUtil(JsSide.context());
        NbnsUtil nbns = new NbnsUtil();
        nbns.setData(peer(LanPeers.PC));
        nbns.start();
        assertTrue(eventually(nbns::isFinish));
        ended(NbnsUtil.class);
        nbns.start();
        assertTrue(eventually(nbns::isFinish));
    }

    private static DeviceListData peer(String ip) {
        DeviceListData data = new DeviceListData();
        // A single entry for ip, with empty name and MAC and unknown type, marked as found by
        // ping.
        data.add(ip, new DeviceData(ip, "", "", false, DeviceData.TYPE_UNKNOWN, false), DeviceData.DATA_FROM_PING);
        return data;
    }

    /** Whether done becomes true within 10 s. */
    private static boolean eventually(BooleanSupplier done) throws InterruptedException {
        // 100 checks, 100 ms apart; the check after the loop decides, so a condition met during
        // the last sleep still counts.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    /** Waits (up to 10 s) for the type's tasks to leave their threads, then lets the main looper mark them finished. */
    private static void ended(Class<?> type) throws InterruptedException {
        // The "$" suffix matches the type's nested and anonymous classes, which is where its tasks
        // run, and not the outer class's own frames.
        eventually(() -> !running(type.getName() + "$"));
        // The short pause gives a task that has just left its thread time to post to the main
        // looper before the looper is idled.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The list that the scan sends with progress 100 (within a minute), after lists below 100; then
     * waits for the scan's task to end (it releases the executors that all scans share).
     */
    private static JsonNode finalList(String event) throws Exception {
        // Up to 600 rounds of 100 ms; the looper is idled each round so that events posted to the
        // main thread reach JsSide.events.
        for (int i = 0; i < 600 && (last(event, 100) == null || scanRunning()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // The oldest recorded event must be a list of this kind at progress 5, the first stage the
        // scan reports.
        assertTrue(JsSide.events.get(0).startsWith(event + " ") && JsSide.events.get(0).endsWith("\"progress\":5}"));
        return last(event, 100);
    }

    private static boolean scanRunning() {
        return running(ScanDeviceListUtil.class.getName() + "$");
    }

    /** Whether a thread runs code of a class whose name starts with prefix. */
    private static boolean running(String prefix) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Every frame is checked, not only the top one, so a thread blocked in library
                // code beneath a task still counts as running.
                if (frame.getClassName().startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonNode last(String event, int progress) throws Exception {
        // Walks from newest to oldest, so when several lists share a progress value the latest is
        // returned; only payloads with a matching name are parsed.
        for (int i = JsSide.events.size() - 1; i >= 0; i--) {
            String e = JsSide.events.get(i);
            if (e.startsWith(event + " ")) {
                JsonNode list = new ObjectMapper().readTree(e.substring(event.length() + 1));
                if (list.get("progress").asInt() == progress) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Each device as "name mac type camera", by IP. */
    private static String devices(JsonNode list) {
        Map<String, String> devices = new TreeMap<>();
        Iterator<Map.Entry<String, JsonNode>> it = list.get("deviceList").fields();
        while (it.hasNext()) {
            JsonNode d = it.next().getValue();
            // The host's MAC is blanked and a JSON null MAC becomes "", so only the peers' MACs
            // appear in the expected string.
            String mac = d.get("mac").isNull() || d.get("ip").asText().equals("127.0.0.1") ? "" : d.get("mac").asText();
            devices.put(d.get("ip").asText(), d.get("name").asText("") + " " + mac + " " + d.get("deviceType").asInt()
                    + " " + d.get("isSuspiciousCamera").asBoolean());
        }
        return devices.toString();
    }
}
