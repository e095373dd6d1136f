package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's cloud: one HTTP server for the whole app, on 127.0.0.1 only, port
 * {@link #PORT} (JVM setting cloud.port, 8090 if unset). The app finds it through its string
 * resources (res/values/base_strings.xml: BASE_URL_BASE, BASE_URL_TUMS, BASE_URL_RECOMMEND,
 * BASE_APP_UPDATE_URL), which point here; the paths under them are the other BASE_URL_* strings
 * (engineering_strings.xml).
 * <p>
 * Route table: each group of endpoints is one class whose {@code routes(Map)} puts its path
 * prefixes and their handlers into the table; {@link #GROUPS} lists the groups. A request goes to
 * the handler of the longest prefix that its path starts with.
 * <ul>
 * <li>{@link AppUpdate}: POST /app/update (the app-update method), GET /app/package/&lt;file&gt; (the
 * package, with Range);</li>
 * <li>{@link ReportDownload}: GET /tums/engineeringSurvey/report/downloadForPhoneWithType,
 * /tums/acceptanceCheck/report/..., /recommender/report/... (flag=false: the build's status,
 * flag=true: the file).</li>
 * <li>{@link RecommendAp}: POST /recommender/getApListByType (the recommended APs of some types).</li>
 * <li>{@link Sync}: POST /tums/project/..., /tums/engineeringSurvey/... and /tums/acceptanceCheck/...
 * (the sync and point endpoints: projects, groups, areas and points by list, all project content,
 * deleting points, points of an area, uploading and downloading drawings and note images).</li>
 * </ul>
 * A group added later is one more class in {@link #GROUPS}.
 * {@code java -cp target/classes standin.cloud.Cloud} runs it alone.
 */
public final class Cloud {

    public static final int PORT = Integer.getInteger("cloud.port", 8090);

    private static final List<Consumer<Map<String, HttpHandler>>> GROUPS = Arrays.asList(
            AppUpdate::routes,
            ReportDownload::routes,
            RecommendAp::routes,
            Sync::routes);

    private static boolean started;

    private Cloud() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("cloud: http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /**
     * Starts the server once. A port that another process already serves is left to it.
     */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        Map<String, HttpHandler> table = new LinkedHashMap<>();
        for (Consumer<Map<String, HttpHandler>> group : GROUPS) {
            group.accept(table);
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            server.createContext("/", exchange -> route(table, exchange));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cloud");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (BindException e) {
            System.err.println("cloud: port " + PORT + " is already served");
        }
        started = true;
    }

    /**
     * The address that the app's string resources give, for answers that name a URL of the cloud.
     */
    static String base() {
        return "http://127.0.0.1:" + PORT;
    }

    private static void route(Map<String, HttpHandler> table, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String best = null;
        for (String prefix : table.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        try {
            if (best == null) {
                send(exchange, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
            } else {
                table.get(best).handle(exchange);
            }
        } catch (IOException e) {
            // The client went away (a paused download closes its connection).
        } finally {
            exchange.close();
        }
    }

    /**
     * The cloud's JSON answer: error_code, msg and result (a JSON value, or null).
     */
    static void answer(HttpExchange exchange, String errorCode, String msg, String resultJson) throws IOException {
        String body = "{\"error_code\":\"" + errorCode + "\",\"msg\":" + (msg == null ? "null" : quote(msg))
                + ",\"result\":" + (resultJson == null ? "null" : resultJson) + "}";
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
