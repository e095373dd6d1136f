package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the internet peers of the wireless tests, on this machine's loopback only:
 * <ul>
 * <li>HTTPS on 127.0.0.1:443 for www.speedtest.net and c.speedtest.net (the client's location in
 * speedtest-config.php, the server list as XML in speedtest-servers-static.php and as JSON in
 * api/js/servers) and for www.baidu.com (a page at "/", also over HTTP on 127.0.0.1:80);</li>
 * <li>a speed-test server on 127.0.0.1:{@value #SPEED_TEST_PORT} for the hosts of that list: HTTP
 * download (download?size=N) and upload (POST upload), "/" for the reachability probe, and the
 * line protocol (HI, PING) that times a server.</li>
 * </ul>
 * {@link #launch()} runs them in a JVM of their own, as peers on other machines are (and out of the
 * way of the TLS provider that a test host installs); {@link #main} is that JVM's start.
 * The names reach 127.0.0.1 through the hosts file that scripts/standin.sh writes (the JVM setting
 * jdk.net.hosts.file); the HTTPS certificate is the one that script makes, and the JVM trusts it
 * through javax.net.ssl.trustStore. Transfers are paced, about 8 MB/s a connection.
 */
public final class InternetPeers {

    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    private static final String PAGE = "<html><head><title>stand-in</title></head><body>stand-in</body></html>";
    public static final int SPEED_TEST_PORT = 8088;
    private static final String PASSWORD = "standin";
    private static final int CHUNK = 32 * 1024;
    private static final long CHUNK_PAUSE_MS = 4;

    /**
     * id, city, country, cc, sponsor, lat, lon, host name. Listed both as XML and as JSON; the JSON
     * list repeats two of them.
     */
    private static final String[][] SERVERS = {
            {"1001", "Shanghai", "China", "CN", "China Telecom", "31.2304", "121.4737", "telecom.speedtest.example.net"},
            {"1002", "Beijing", "China", "CN", "China Unicom", "39.9042", "116.4074", "unicom.speedtest.example.net"},
            {"1003", "Guangzhou", "China", "CN", "China Mobile", "23.1291", "113.2644", "mobile.speedtest.example.net"},
            {"1004", "Hong Kong", "Hong Kong", "HK", "HK Broadband", "22.3193", "114.1694", "hk.speedtest.example.net"},
            {"2001", "Tokyo", "Japan", "JP", "JP Net", "35.6762", "139.6503", "jp.speedtest.example.net"},
    };
    /**
     * Where the client is, as speedtest-config.php tells it (Shanghai).
     */
    public static final double CLIENT_LAT = 31.2304;
    public static final double CLIENT_LON = 121.4737;

    private static boolean started;

    private InternetPeers() {
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /**
     * Starts the peers in a JVM of their own unless ports 443 and 80 are already served; returns that
     * process (null when another one serves), ready to accept connections.
     */
    public static Process launch() throws Exception {
        if (accepts(HTTPS_PORT) && accepts(HTTP_PORT)) {
            return null;
        }
        String self = InternetPeers.class.getResource("InternetPeers.class").getPath();
        String classes = self.substring(0, self.length() - "/standin/InternetPeers.class".length());
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dstandin.keystore=" + System.getProperty("standin.keystore", "target/standin/server.p12"),
                "-cp", classes, InternetPeers.class.getName()).inheritIO().start();
        for (int i = 0; i < 200 && !(accepts(HTTPS_PORT) && accepts(HTTP_PORT) && accepts(SPEED_TEST_PORT)); i++) {
            Thread.sleep(50);
        }
        return process;
    }

    private static boolean accepts(int port) {
        try (Socket ignored = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts both servers once, in this JVM. A port that another process already serves is left to it.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/speedtest-config.php", exchange -> reply(exchange, "text/xml", configXml()));
            https.createContext("/speedtest-servers-static.php", exchange -> reply(exchange, "text/xml", serversXml()));
            https.createContext("/api/js/servers", exchange -> reply(exchange, "application/json", serversJson()));
            https.createContext("/", exchange -> reply(exchange, "text/html", PAGE));
            https.start();
        } catch (BindException e) {
            System.err.println("standin: port " + HTTPS_PORT + " is already served");
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
            http.createContext("/", exchange -> reply(exchange, "text/html", PAGE));
            http.start();
        } catch (BindException e) {
            System.err.println("standin: port " + HTTP_PORT + " is already served");
        }
        try {
            ServerSocket serverSocket = new ServerSocket(SPEED_TEST_PORT, 50, loopback);
            Thread acceptor = new Thread(() -> accept(serverSocket), "standin-speedtest");
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (BindException e) {
            System.err.println("standin: port " + SPEED_TEST_PORT + " is already served");
        }
        started = true;
    }

    /**
     * The upload URL of a listed server, as the lists give it.
     */
    public static String uploadUrl(String host) {
        return "http://" + host + ":" + SPEED_TEST_PORT + "/speedtest/upload.php";
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore", "target/standin/server.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        // The JDK's own TLS, whichever provider the test host put first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String configXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n<client ip=\"127.0.0.1\" lat=\"" + CLIENT_LAT
                + "\" lon=\"" + CLIENT_LON + "\" isp=\"China Telecom\" country=\"CN\"/>\n</settings>\n";
    }

    private static String serversXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n<servers>\n");
        for (String[] s : SERVERS) {
            sb.append(String.format(Locale.ROOT, "<server url=\"%s\" lat=\"%s\" lon=\"%s\" name=\"%s\" country=\"%s\""
                    + " cc=\"%s\" sponsor=\"%s\" id=\"%s\" host=\"%s:%d\"/>\n",
                    uploadUrl(s[7]), s[5], s[6], s[1], s[2], s[3], s[4], s[0], s[7], SPEED_TEST_PORT));
        }
        return sb.append("</servers>\n</settings>\n").toString();
    }

    private static String serversJson() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < 3; i += 2) {
            String[] s = SERVERS[i];
            if (i > 0) {
                sb.append(',');
            }
            sb.append(String.format(Locale.ROOT, "{\"url\":\"%s\",\"lat\":\"%s\",\"lon\":\"%s\",\"distance\":0,\"name\":\"%s\","
                    + "\"country\":\"%s\",\"cc\":\"%s\",\"sponsor\":\"%s\",\"id\":\"%s\",\"host\":\"%s:%d\"}",
                    uploadUrl(s[7]), s[5], s[6], s[1], s[2], s[3], s[4], s[0], s[7], SPEED_TEST_PORT));
        }
        return sb.append(']').toString();
    }

    private static void accept(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "standin-speedtest-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            if (line.startsWith("GET ") || line.startsWith("POST ") || line.startsWith("HEAD ")) {
                serveHttp(line, in, out);
                return;
            }
            // The speed-test line protocol: HI, PING <time>, QUIT.
            while (line != null) {
                String command = line.trim().toUpperCase(Locale.ROOT);
                if (command.startsWith("HI")) {
                    out.write("HELLO 2.9 (standin) 2026-01-01.1\n".getBytes(StandardCharsets.US_ASCII));
                } else if (command.startsWith("PING")) {
                    out.write(("PONG " + System.currentTimeMillis() + "\n").getBytes(StandardCharsets.US_ASCII));
                } else if (command.startsWith("QUIT")) {
                    return;
                } else {
                    out.write("ERROR\n".getBytes(StandardCharsets.US_ASCII));
                }
                out.flush();
                line = readLine(in);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static void serveHttp(String requestLine, InputStream in, OutputStream out) throws IOException, InterruptedException {
        long contentLength = 0;
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                contentLength = Long.parseLong(header.substring(colon + 1).trim());
            }
        }
        String target = requestLine.split(" ")[1];
        if (requestLine.startsWith("GET ") && target.contains("/download")) {
            long size = 10L * 1024 * 1024;
            int q = target.indexOf("size=");
            if (q >= 0) {
                size = Long.parseLong(target.substring(q + 5).replaceAll("[^0-9].*$", ""));
            }
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + size
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            byte[] chunk = new byte[CHUNK];
            for (long sent = 0; sent < size; sent += chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
                Thread.sleep(CHUNK_PAUSE_MS);
            }
            out.flush();
            return;
        }
        byte[] buffer = new byte[CHUNK];
        long left = contentLength;
        while (left > 0) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (read < 0) {
                return;
            }
            left -= read;
            Thread.sleep(CHUNK_PAUSE_MS);
        }
        byte[] body = ("size=" + contentLength).getBytes(StandardCharsets.US_ASCII);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                return sb.toString();
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
