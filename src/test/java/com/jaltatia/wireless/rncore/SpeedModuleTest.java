/*
 * Calls SpeedModule as JsSide does, against the peers InternetPeers launches and an iperf3 server
 * on 127.0.0.1. startIperf runs once before all tests and reuses a server already listening on the
 * iperf3 port. stopIperf kills only a process it started itself, then removes the copied binary
 * and its folders. Results arrive either as a call's settled value, waited for by settle, or as
 * emitted events matched by waitFor.
 */
package com.jaltatia.wireless.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.wireless.Device;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import standin.InternetPeers;

/**
 * SpeedModule called as React Native calls it, against the stand-ins: the speed-test site and its
 * servers (stubs/standin) and Debian's iperf3 as the LAN server.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedModuleTest {

    private static Process iperfServer;
    /** Where the app keeps its copy of the iperf3 binary, relative as on the device. */
    private static final File APP_DATA = new File("data/data/com.jaltatia.tool");

    private SpeedModule module;

    @BeforeClass
    public static void startPeers() throws Exception {
        InternetPeers.launch();
        startIperf();
    }

    /** An iperf3 server on 127.0.0.1 unless one runs, and the folder of the app's iperf3 binary. */
    public static void startIperf() throws Exception {
        // 5201 is iperf3's default port. A successful connect means a server is already listening,
        // so none is started and iperfServer stays null.
        try (Socket ignored = new Socket("127.0.0.1", 5201)) {
            // .ci/run started it
        } catch (IOException notRunning) {
            iperfServer = new ProcessBuilder("iperf3", "-s", "-B", "127.0.0.1").redirectErrorStream(true).start();
            // Gives the new server half a second to bind before any test connects to it.
            Thread.sleep(500);
        }
        APP_DATA.mkdirs();
    }

    @AfterClass
    public static void stopPeers() throws Exception {
        Device.forgetNativeBridge();
        stopIperf();
    }

    public static void stopIperf() {
        if (iperfServer != null) {
            iperfServer.destroy();
            iperfServer = null;
        }
        // Deletes the binary, then data/data/com.jaltatia.tool, data/data and data in turn.
        // File.delete removes only empty folders, so anything else left there keeps its parents in
        // place.
        new File(APP_DATA, "iperf3").delete();
        APP_DATA.delete();
        APP_DATA.getParentFile().delete();
        APP_DATA.getParentFile().getParentFile().delete();
    }

    @Before
    public void setUp() {
        Device.setUp();
        SoLoader.setInTestMode();
        EventEmitter.setReactContext(JsSide.context());
        JsSide.events.clear();
        module = new SpeedModule(JsSide.context());
    }

    /** One argument, a string that JavaScript sends as JSON text (JSON.stringify of a string). */
    private static String jsonStringArg(String text) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Double encoding: "China Unicom" becomes "\"China Unicom\"" and is then wrapped as the
        // argument array ["\"China Unicom\""].
        return mapper.writeValueAsString(java.util.Collections.singletonList(mapper.writeValueAsString(text)));
    }

    /** Waits up to 20 s; the location arrives on the main looper, which this thread runs. */
    private static void settle(JsSide.Result result) throws InterruptedException {
        for (int i = 0; i < 400 && !result.settled; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private String waitFor(String name, String contains, int seconds) throws InterruptedException {
        // Runs seconds * 20 rounds of 50 ms, e.g. 20 s gives 400 rounds; the looper is idled each
        // round so that posted events get out.
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper();
            // Iterates over a copy of the list, so events that worker threads add in the meantime
            // don't disturb the loop.
            for (String event : JsSide.events.toArray(new String[0])) {
                if (event.startsWith(name + " ") && event.contains(contains)) {
                    return event.substring(name.length() + 1);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void listsTheServersNearestFirstWithoutRepeats() throws Exception {
        JsSide.Result result = JsSide.call(module, "getSpeedTestServers", "[{\"reParseServers\":true}]");
        settle(result);
        JsonNode servers = new ObjectMapper().readTree((String) result.value);
        // the XML and JSON lists hold 1001 and 1003 both; Tokyo is not in China
        assertEquals(4, servers.size());
        assertEquals("1001", servers.get(0).get("id").asText());
        // The nearest server must come first, with a distance below 1.
        assertTrue(servers.get(0).get("distance").asDouble() < 1);
        assertEquals("1002", servers.get(1).get("id").asText());
    }

    @Test
    public void picksTheBestServerAndTimesIt() throws Exception {
        JsSide.Result best = JsSide.call(module, "getBestServer", jsonStringArg("China Unicom"));
        settle(best);
        // Unicom's server is over 50 km away, so the nearest one wins; Hong Kong is left out
        JsonNode server = new ObjectMapper().readTree((String) best.value);
        assertEquals("China Telecom", server.get("sponsor").asText());
        assertNotNull(server.get("accessDelay"));

        JsSide.Result delay = JsSide.call(module, "getSpeedTestServerDelay", jsonStringArg(server.get("url").asText()));
        // A reachable server URL resolves to a non-negative delay, while text that is not a URL is
        // rejected with a message.
        assertTrue(Long.parseLong((String) delay.value) >= 0);
        assertEquals("ServerUrl is invalid", JsSide.call(module, "getSpeedTestServerDelay", jsonStringArg("not a url")).message);
    }

    @Test
    public void measuresTheInternetSpeedUntilStopped() throws Exception {
        JsSide.Result start = JsSide.call(module, "startInternetSpeedTest",
                jsonStringArg(InternetPeers.uploadUrl("telecom.speedtest.example.net")));
        assertEquals("\"START SUCCESS!\"", start.value);
        String download = waitFor("InternetSpeedEvent", "DOWNLOAD", 20);
        assertNotNull("download progress", download);
        assertTrue(new ObjectMapper().readTree(download).get("speedValue").asDouble() > 0);
        JsSide.call(module, "stopSpeedTest", "[]");
    }

    @Test
    public void measuresTheLanSpeedWithIperf() throws Exception {
        JsSide.Result start = JsSide.call(module, "startLanSpeedTest",
                "[{\"serverAddress\":\"127.0.0.1\",\"duration\":2,\"protocol\":\"TCP\",\"threadNum\":2}]");
        assertEquals("\"START SUCCESS!\"", start.value);
        // Waits up to 20 s for COMPLETION. By then the DOWNLOAD and UPLOAD events should already
        // be recorded, so a 1 s wait is enough for each.
        String completion = waitFor("LanSpeedEvent", "COMPLETION", 20);
        assertNotNull("the test completes: " + JsSide.events, completion);
        assertNotNull(waitFor("LanSpeedEvent", "DOWNLOAD", 1));
        assertNotNull(waitFor("LanSpeedEvent", "UPLOAD", 1));
        JsSide.call(module, "stopLanSpeedTest", "[]");

        // A duration of 0 is refused up front with PARAMS ERROR.
        assertEquals("PARAMS ERROR", JsSide.call(module, "startLanSpeedTest",
                "[{\"serverAddress\":\"127.0.0.1\",\"duration\":0,\"protocol\":\"TCP\",\"threadNum\":2}]").message);
    }

    @Test
    public void aLanServerThatRefusesTheConnectionIsReportedSo() throws Exception {
        // iperf3 says so on its error stream; nothing listens on 127.0.0.2
        JsSide.call(module, "startLanSpeedTest",
                "[{\"serverAddress\":\"127.0.0.2\",\"duration\":2,\"protocol\":\"TCP\",\"threadNum\":1}]");
        String error = waitFor("LanSpeedEvent", "ERROR", 20);
        // String.valueOf makes the failure message read "null" when no ERROR event came.
        assertTrue(String.valueOf(error), error != null && error.contains("连接服务器失败"));
    }
}
