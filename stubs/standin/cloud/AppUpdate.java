package standin.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The cloud's app updates (a route group of {@link Cloud}):
 * <ul>
 * <li>POST /app/update, body {"method":"checkAppUpdate","params":{"appPackageName",
 * "currentVersionCode","platform","platformVersion"}}: the newest version held for that package
 * and platform as result {versionCode, versionName, versionLog, appUrl, size, upgradeLevel}
 * (error_code "0"), or error_code "-23001" when none is held or the newest is older than the app's;</li>
 * <li>GET /app/package/&lt;file&gt;: a held package, from the byte that a Range header
 * ("bytes=N-") names (206), paced at about 3 MB/s; 404 for a package not held.</li>
 * </ul>
 * It starts holding one version of com.jaltatia.tool for Android: 2, "1.1.0", a normal update
 * (level 1000) with a 2 MiB package. {@link #publish} adds versions, {@link #clear} drops them and
 * {@link #reset} goes back.
 */
public final class AppUpdate {

    public static final String PACKAGE_NAME = "com.jaltatia.tool";
    private static final String PLATFORM = "Android";
    private static final int CHUNK = 16 * 1024;
    private static final long CHUNK_PAUSE_MS = 5;

    private static final Map<String, List<Map<String, Object>>> VERSIONS = new HashMap<>();
    private static final Map<String, byte[]> PACKAGES = new HashMap<>();
    /**
     * The first byte of each package request served, as its Range header asked (0 without one).
     */
    public static final List<Long> rangeStarts = Collections.synchronizedList(new ArrayList<>());

    static {
        reset();
    }

    private AppUpdate() {
    }

    static void routes(Map<String, HttpHandler> table) {
        table.put("/app/update", AppUpdate::update);
        table.put("/app/package/", AppUpdate::download);
    }

    /**
     * Back to the one version held at start.
     */
    public static synchronized void reset() {
        clear();
        publish(PACKAGE_NAME, 2, "1.1.0", "1. Faster Wi-Fi tests\n2. Fixes", 1000, true);
    }

    /**
     * Holds no version.
     */
    public static synchronized void clear() {
        VERSIONS.clear();
        PACKAGES.clear();
        rangeStarts.clear();
    }

    /**
     * Holds one more version of packageName for Android. Its package file is
     * "&lt;packageName&gt;-&lt;versionName&gt;.apk" (2 MiB, made from the version code); without
     * withPackage the version points at a package that is not held.
     */
    public static synchronized void publish(String packageName, int versionCode, String versionName,
                                            String versionLog, int upgradeLevel, boolean withPackage) {
        String file = packageName + "-" + versionName + ".apk";
        byte[] bytes = new byte[2 * 1024 * 1024];
        new Random(versionCode).nextBytes(bytes);
        if (withPackage) {
            PACKAGES.put(file, bytes);
        }
        Map<String, Object> version = new HashMap<>();
        version.put("versionCode", versionCode);
        version.put("versionName", versionName);
        version.put("versionLog", versionLog);
        version.put("appUrl", Cloud.base() + "/app/package/" + file);
        version.put("size", bytes.length);
        version.put("upgradeLevel", upgradeLevel);
        VERSIONS.computeIfAbsent(packageName, k -> new ArrayList<>()).add(version);
    }

    /**
     * The package bytes held under that file name, or null.
     */
    public static synchronized byte[] packageBytes(String file) {
        return PACKAGES.get(file);
    }

    private static void update(HttpExchange exchange) throws IOException {
        JsonNode params = new ObjectMapper().readTree(Cloud.body(exchange)).path("params");
        int current = params.path("currentVersionCode").asInt();
        Map<String, Object> newest = null;
        synchronized (AppUpdate.class) {
            if (PLATFORM.equals(params.path("platform").asText())) {
                for (Map<String, Object> v : VERSIONS.getOrDefault(params.path("appPackageName").asText(), Collections.emptyList())) {
                    if (newest == null || (int) v.get("versionCode") > (int) newest.get("versionCode")) {
                        newest = v;
                    }
                }
            }
        }
        if (newest == null || (int) newest.get("versionCode") < current) {
            Cloud.answer(exchange, "-23001", "no version information", null);
        } else {
            Cloud.answer(exchange, "0", "success", new ObjectMapper().writeValueAsString(newest));
        }
    }

    private static void download(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/app/package/".length());
        byte[] bytes = packageBytes(file);
        if (bytes == null) {
            Cloud.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String from = range.substring("bytes=".length(), range.indexOf('-'));
            start = from.isEmpty() ? 0 : Math.min(Long.parseLong(from), bytes.length);
        }
        rangeStarts.add(start);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        int length = (int) (bytes.length - start);
        exchange.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int off = (int) start; off < bytes.length; off += CHUNK) {
                out.write(bytes, off, Math.min(CHUNK, bytes.length - off));
                out.flush();
                try {
                    Thread.sleep(CHUNK_PAUSE_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
