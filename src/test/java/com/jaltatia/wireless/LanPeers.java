package com.jaltatia.wireless;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * The LAN that the device scan finds, played on this machine's loopback (127.0.0.2-6; .ci/run routes
 * the SSDP and mDNS groups to lo, from 127.0.0.1): a camera (RTSP port 554, a web page, and an answer to libToolLibs'
 * discovery query), a PC with a NetBIOS name, a printer announced over mDNS, a router answering SSDP
 * searches with a LOCATION description, and a NAS whose web page has a title.
 */
public final class LanPeers implements Closeable {

    public static final String CAMERA = "127.0.0.2";
    public static final String PC = "127.0.0.3";
    public static final String PRINTER = "127.0.0.4";
    public static final String ROUTER = "127.0.0.5";
    public static final String NAS = "127.0.0.6";

    /**
     * Everything here other than the HTTP servers is released by close(), in the order it was
     * added.
     */
    private final List<Closeable> closing = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * Read by every answer() thread; set to false first in close() so that a loop woken by a
     * closed socket stops.
     */
    private volatile boolean open = true;

    public LanPeers() throws IOException {
        web(CAMERA, "/", "text/html", "<html><head><title>IPC Web</title></head></html>");
        web(NAS, "/", "text/html", "<html><head><title>NAS Admin</title></head></html>");
        web(ROUTER, "/desc.xml", "text/xml", "<?xml version=\"1.0\"?><root><device>"
                + "<deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>"
                + "<friendlyName>Living Room Router</friendlyName><modelName>AX55</modelName></device></root>");
        // The socket is bound but never accepts, so a TCP connect to port 554 completes through
        // the listen backlog and nothing is read or written.
        ServerSocket rtsp = new ServerSocket();
        rtsp.bind(new InetSocketAddress(CAMERA, 554));
        closing.add(rtsp);
        // Replies with the same text to any datagram on port 20002, whatever the query holds.
        answer(new DatagramSocket(new InetSocketAddress(CAMERA, 20002)),
                q -> "mac=a0:11:22:33:44:55\nmodel=C200\nalias=Door Camera\ntype=5\nmanufacturer=1\n".getBytes(StandardCharsets.US_ASCII));
        answer(new DatagramSocket(new InetSocketAddress(PC, 137)), LanPeers::nodeStatus);
        ssdp();
        JmDNS mdns = JmDNS.create(InetAddress.getByName(PRINTER), "printer");
        mdns.registerService(ServiceInfo.create("_http._tcp.local.", "Printer", 631, "ready"));
        closing.add(mdns);
    }

    private void web(String host, String path, String type, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, 80), 0);
        // HttpServer matches contexts by path prefix, so requests below the path also reach this
        // handler; they get 404, yet still with the same body.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(path.equals(exchange.getRequestURI().getPath()) ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        servers.add(server);
    }

    private interface Answer {
        byte[] to(DatagramPacket query);
    }

    /**
     * Each datagram is answered back to the address and port it came from; a null answer sends
     * nothing.
     */
    private void answer(DatagramSocket socket, Answer answer) {
        closing.add(socket);
        Thread thread = new Thread(() -> {
            // One buffer is reused for every receive, which holds because each answer reads the
            // query before the next receive.
            byte[] buf = new byte[1024];
            while (open) {
                try {
                    DatagramPacket query = new DatagramPacket(buf, buf.length);
                    socket.receive(query);
                    byte[] reply = answer.to(query);
                    if (reply != null) {
                        socket.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
                    }
                } catch (IOException e) {
                    // A closed socket makes receive throw, which ends the thread; any other I/O
                    // error also ends it silently.
                    return;
                }
            }
        });
        // Daemon, so a thread left blocked in receive can't keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** NetBIOS node status answer (RFC 1002 4.2.18): one unique name, OFFICE-PC<00>. */
    private static byte[] nodeStatus(DatagramPacket query) {
        byte[] q = query.getData();
        byte[] a = new byte[12 + 34 + 10 + 65];
        // The reply repeats the query's first two bytes, so the asker can match it to its query.
        a[0] = q[0];
        a[1] = q[1];
        a[2] = (byte) 0x84;
        a[7] = 1;
        // Copies the 34 bytes after the query's 12-byte header into the same place in the reply.
        System.arraycopy(q, 12, a, 12, 34);
        int i = 46;
        a[i + 1] = 0x21;
        a[i + 3] = 1;
        a[i + 9] = 65;
        i += 10;
        a[i++] = 1;
        // The name is padded with spaces to 15 bytes before copying.
        byte[] name = String.format("%-15s", "OFFICE-PC").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, a, i, 15);
        a[i + 17] = 0x04;
        i += 18;
        System.arraycopy(new byte[]{0x0c, 0x11, 0x22, 0x33, 0x44, 0x55}, 0, a, i, 6);
        return a;
    }

    /** The router's SSDP responder: it answers each M-SEARCH from its own address with its LOCATION. */
    private void ssdp() throws IOException {
        InetAddress group = InetAddress.getByName("239.255.255.250");
        MulticastSocket searches = new MulticastSocket(new InetSocketAddress(group, 1900));
        // Joins the SSDP group on the lo interface only; the socket is then closed through
        // answer().
        searches.joinGroup(new InetSocketAddress(group, 1900), NetworkInterface.getByName("lo"));
        DatagramSocket replies = new DatagramSocket(new InetSocketAddress(ROUTER, 0));
        closing.add(replies);
        answer(searches, q -> {
            String text = new String(q.getData(), 0, q.getLength(), StandardCharsets.US_ASCII);
            if (!text.startsWith("M-SEARCH")) {
                return null;
            }
            byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: http://" + ROUTER + ":80/desc.xml\r\n"
                    + "ST: urn:schemas-upnp-org:device:InternetGatewayDevice:1\r\n"
                    + "USN: uuid:router::urn:schemas-upnp-org:device:InternetGatewayDevice:1\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
            try {
                replies.send(new DatagramPacket(reply, reply.length, q.getSocketAddress()));
            } catch (IOException ignored) {
            }
            // Returns null because the reply has already gone out from the router's socket.
            return null;
        });
    }

    @Override
    public void close() throws IOException {
        // Cleared before anything is closed, so the answer threads that wake on a closed socket
        // end.
        open = false;
        for (HttpServer server : servers) {
            server.stop(0);
        }
        for (Closeable c : closing) {
            c.close();
        }
    }
}
