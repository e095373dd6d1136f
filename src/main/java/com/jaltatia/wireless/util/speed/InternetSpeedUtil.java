/*
 * Finds speed-test servers, picks one and runs a multi-threaded throughput test against it: a
 * download phase first, then an upload phase. Server lists come from a JSON endpoint and an XML
 * endpoint, and the XML source can fall back to a bundled asset; only China, Hong Kong and Taiwan
 * entries are kept. Best-server selection probes every server in parallel to record an access
 * delay, then uses a location from the device or from the config endpoint to compute distances,
 * preferring a same-operator server within 50 km, then the nearest server, then the lowest delay.
 * The test phases share static counters, static rate maps and one static pool, so startSpeedTest
 * resets all of them for each run. Progress reports from all threads are combined into a single
 * aggregate rate.
 */
package com.jaltatia.wireless.util.speed;

import android.location.Location;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;

import com.luoxudong.app.threadpool.ThreadTaskObject;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.LocationUtil;
import com.jaltatia.base.util.network.NetUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;
import com.jaltatia.wireless.R;
import com.jaltatia.wireless.entity.speed.SpeedTestServer;
import com.jaltatia.wireless.home.WirelessApplication;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.SpeedTestMode;
import fr.bmartel.speedtest.model.UploadStorageType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.v1.XmlPullParser;

public class InternetSpeedUtil {
    private static final String TAG = "InternetSpeedUtil";

    /**
     * The config response carries a client element whose lat and lon attributes parseConfigXml
     * reads as the location fallback.
     */
    private static final String URL_GET_LOCATION = "https://www.speedtest.net/speedtest-config.php";
    /**
     * XML server list; parseServerXml(true) switches to the bundled servers.xml asset when this
     * request fails or does not return 200.
     */
    private static final String URL_GET_SERVERS_XML = "https://c.speedtest.net/speedtest-servers-static.php";

    /**
     * JSON server list; unlike the XML list it has no local fallback.
     */
    private static final String URL_GET_SERVERS_JSON = "https://www.speedtest.net/api/js/servers?engine=js&search=China";

    /**
     * Upper bound in milliseconds on waiting for the parallel accessibility probes in
     * getAccessibleSpeedTestServers.
     */
    private static final long LIMIT_BEST_SERVER_LOADING_TIME = 10000L;
    /**
     * Distance given to a server when LocationUtil returns no distance, so the server stays in the
     * list but sorts behind closer ones.
     */
    private static final float LIMIT_DISTANCE_KM = 1000;
    /**
     * Radius within which a server from the user's operator wins over the plain nearest server.
     */
    private static final float OPERATOR_DISTANCE_KM = 50;

    /**
     * Prefix put before a server's host when isAccessible probes it.
     */
    private static final String HTTP = "http://";
    /**
     * If an exception message contains this text, isAccessible retries the probe instead of
     * failing it.
     */
    private static final String ERROR_UNEXPECTED_END_OF_STREAM = "unexpected end of stream on com.android.okhttp.Address";

    /**
     * Used as both connect and read timeout, in milliseconds, by getInputStreamFrom.
     */
    private static final int LIMIT_XML_LOADING_TIME = 5000;
    private static final String SERVERS_XML = "servers.xml";

    /**
     * Socket timeout applied to every SpeedTestSocket built by initSpeedSocket.
     */
    private static final int SOCKET_TIME_OUT = 30000;
    /**
     * Interval in milliseconds between repeat-task reports, each of which feeds onProgressHandle.
     */
    private static final int REPORT_INTERVAL = 500;
    /**
     * Size passed to startUploadRepeat for each upload in the upload phase.
     */
    private static final int UPLOAD_PACKAGE_SIZE = 25000000;
    /**
     * Multiplies the summed download rate to give the upload chunk size, e.g. a sum of 40.5 Mbit/s
     * gives Math.round(40.5 * 130) = 5265.
     */
    private static final int UPLOAD_CHUNK_SIZE_FACTOR = 130;

    /**
     * Pool of the running test, replaced on each startSpeedTest call. Its shutdown state is how
     * the report and completion handlers detect that the test was stopped.
     */
    private static ExecutorService cachedThreadPool;
    /**
     * Set only by stopSelectServerAndSpeedTest and cleared at the start of each run. It keeps a
     * best-server callback that arrives late from starting a test.
     */
    private static boolean isSpeedTestStop = false;

    /**
     * Rate history per thread, keyed by the id of the thread that delivered the report. Only the
     * last value of each list is summed by getLeastSum.
     */
    private static Map<Long, List<Float>> uploadMap = new ConcurrentHashMap<>();
    private static Map<Long, List<Float>> downloadMap = new ConcurrentHashMap<>();

    /**
     * Number of tasks launched in the current phase: 20 for download, then 2 for upload.
     */
    private static AtomicInteger testThreadNum = new AtomicInteger(0);
    /**
     * Test tasks still counted as running. It rises when a task starts, falls when its socket
     * errors and returns to 0 when the download phase ends. Progress and completion thresholds
     * compare against it.
     */
    private static AtomicInteger aliveThreadNum = new AtomicInteger(0);
    private static AtomicInteger completeUploadNum = new AtomicInteger(0);
    private static AtomicInteger completeDownloadNum = new AtomicInteger(0);
    /**
     * Reports received since the last aggregate callback. An aggregate is emitted and this resets
     * once it reaches aliveThreadNum.
     */
    private static AtomicInteger upgradeNum = new AtomicInteger(0);

    /**
     * Result of accessLocation; onSuccess always receives a non-null Location.
     */
    public interface OnRequestLocationListener {
        void onSuccess(@NonNull Location location);

        void onFail(Exception e);
    }

    /**
     * Receives servers already sorted by distance and then by id.
     */
    public interface OnRequestServerListener {
        void onSuccess(Set<SpeedTestServer> speedTestServers);

        void onFail(Exception e);
    }

    /**
     * May receive null when no server is available at all.
     */
    public interface OnGetBestServerListener {
        void onGetBestServer(SpeedTestServer speedTestServer);
    }

    /**
     * 计算ping测试服务器得到的时间（毫秒）
     *
     * @param host       服务器ip
     * @param port       端口号
     * @param timeout    超时时间
     * @param retryCount 重试次数
     * @return 时间
     */
    public static Long getSpeedTestServerDelay(String host, int port, int timeout, int retryCount) {
        // retryCount is the number of attempts left, so 3 allows up to three tries; null means
        // every attempt failed.
        if (retryCount < 1) {
            return null;
        }

        Socket socket = null;
        try {
            socket = new Socket(host, port);
            // Applies to the readLine below; a timeout there throws, lands in the catch and uses
            // up one attempt.
            socket.setSoTimeout(timeout);

            OutputStream outputStream = socket.getOutputStream();
            // Autoflush is on, so println sends the probe line at once.
            PrintWriter printWriter = new PrintWriter(outputStream, true);
            printWriter.println(BaseApplication.getAppContext().getString(R.string.wireless_ping_delay_send_message));

            // The clock starts after the probe is sent, so the result covers only waiting for and
            // reading the first reply line, not connecting.
            long startTime = System.currentTimeMillis();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String returnMessage = bufferedReader.readLine();
            TPLog.i(TAG, "Return Message -> " + returnMessage);

            // A null line means the server closed the stream without replying; this counts as a
            // failed attempt.
            if (returnMessage == null) {
                socket.close();
                return getSpeedTestServerDelay(host, port, timeout, retryCount - 1);
            }

            outputStream.close();
            printWriter.close();
            bufferedReader.close();
            socket.close();

            return System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioException) {
                    TPLog.e(TAG, ioException.getMessage());
                }
            }
            // Any failure, including a refused connection, retries with one attempt fewer until
            // retryCount reaches 0.
            return getSpeedTestServerDelay(host, port, timeout, retryCount - 1);
        }
    }

    public static Set<SpeedTestServer> getSpeedTestServers(boolean isRefresh) {
        // A refresh or an empty cache fetches both remote lists; otherwise the cached set from
        // WirelessApplication is returned as is.
        if (isRefresh || WirelessApplication.speedTestServers.isEmpty()) {
            Set<SpeedTestServer> speedTestServers = parseServerJson();
            // Passing true lets the XML source fall back to the bundled asset, so this merge can
            // be non-empty without network access.
            speedTestServers.addAll(parseServerXml(true));
            return speedTestServers;
        }
        return WirelessApplication.speedTestServers;
    }

    public static Set<SpeedTestServer> getAccessibleSpeedTestServers(int connectTimeout) {
        // A CopyOnWriteArraySet lets probe tasks remove servers while the loop below walks a
        // snapshot. Hong Kong and Taiwan entries are removed before any probing.
        CopyOnWriteArraySet<SpeedTestServer> servers = new CopyOnWriteArraySet<>(getSpeedTestServers(false));
        removeHkAndTwServers(servers);

        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        for (SpeedTestServer server : servers) {
            // Each probe also writes the server's access delay, which getBestSpeedTestServer later
            // sorts by.
            cachedThreadPool.execute(() -> {
                if (!isAccessible(server, connectTimeout)) {
                    servers.remove(server);
                }
            });
        }

        try {
            // Waits at most 10 s for the probes; shutdownNow then interrupts any still running. A
            // server whose probe has not finished by then is never removed, so it stays in the
            // result.
            cachedThreadPool.shutdown();
            cachedThreadPool.awaitTermination(LIMIT_BEST_SERVER_LOADING_TIME, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            TPLog.e(TAG, e.getMessage());
        }
        cachedThreadPool.shutdownNow();

        return servers;
    }

    /**
     * Fills in each server's distance, then reports the servers as a TreeSet ordered by distance
     * and then id. When the location must be requested, the listener runs inside the
     * accessLocation callback rather than on the caller's thread.
     */
    public static void getSpeedTestServersSortByDistance(@NonNull Set<SpeedTestServer> speedTestServers, @NonNull OnRequestServerListener listener) {
        // Two servers with equal distance and equal id compare as 0, so the TreeSet keeps only one
        // of them.
        Set<SpeedTestServer> resultServers = new TreeSet<>((o1, o2) -> {
            if (o1.getDistance().equals(o2.getDistance())) {
                return o1.getId().compareTo(o2.getId());
            } else {
                return o1.getDistance().compareTo(o2.getDistance());
            }
        });

        // The first successful location is cached in WirelessApplication.prepareLocation, and
        // later calls reuse it without asking again.
        if (WirelessApplication.prepareLocation == null) {
            accessLocation(new OnRequestLocationListener() {
                @Override
                public void onSuccess(@NonNull Location prepareLocation) {
                    WirelessApplication.prepareLocation = prepareLocation;
                    try {
                        // Distances must be set before addAll, because the TreeSet orders each
                        // server by its distance at the moment it is inserted.
                        setDistance(speedTestServers, prepareLocation);
                    } catch (Exception e) {
                        TPLog.e(TAG, e.getMessage());
                        listener.onFail(e);
                        return;
                    }
                    resultServers.addAll(speedTestServers);
                    listener.onSuccess(resultServers);
                }

                @Override
                public void onFail(Exception e) {
                    listener.onFail(e);
                }
            });
        } else {
            try {
                setDistance(speedTestServers, WirelessApplication.prepareLocation);
            } catch (Exception e) {
                TPLog.e(TAG, e.getMessage());
                listener.onFail(e);
                return;
            }
            resultServers.addAll(speedTestServers);
            listener.onSuccess(resultServers);
        }
    }

    /**
     * 获取最优测速服务器：人为就近、同运营商、最小时延
     *
     * @param operator   本次测速运营商
     * @param listener   监听器
     */
    public static void getBestSpeedTestServer(String operator, int connectTimeout, @NonNull OnGetBestServerListener listener) {
        long startTime = System.currentTimeMillis();
        TPLog.i(TAG, "operator -> " + operator);

        Set<SpeedTestServer> accessibleServers = new TreeSet<>((o1, o2) -> {
            // Servers with no access delay sort after the others. Servers that both lack a delay,
            // or have equal delays, are ordered by id. The TreeSet treats two entries that compare
            // as 0 as one element, so a second server with the same id is dropped.
            if (o1.getAccessDelay() == null && o2.getAccessDelay() != null) {
                return 1;
            } else if (o1.getAccessDelay() != null && o2.getAccessDelay() == null) {
                return -1;
            } else if (o1.getAccessDelay() == null || o1.getAccessDelay().equals(o2.getAccessDelay())) {
                return o1.getId().compareTo(o2.getId());
            } else {
                return o1.getAccessDelay().compareTo(o2.getAccessDelay());
            }
        });
        // This call blocks for up to LIMIT_BEST_SERVER_LOADING_TIME while probes run, so the whole
        // method blocks its caller at least that long.
        accessibleServers.addAll(getAccessibleSpeedTestServers(connectTimeout));

        TPLog.i(TAG, "get access servers cost time -> " + (System.currentTimeMillis() - startTime));

        /*
            若可访问的服务器列表为空，获取全部服务器，选择其中第一个
            否则，按距离排序后优先选择距离在阈值内的同运营商服务器，其次选择距离最近的服务器；
            定位失败时选择访问时延最小的服务器
         */

        if (accessibleServers.isEmpty()) {
            Set<SpeedTestServer> speedTestServers = getSpeedTestServers(false);
            TPLog.i(TAG, "get all servers cost time -> " + (System.currentTimeMillis() - startTime));

            Iterator<SpeedTestServer> speedTestServerIterator = speedTestServers.iterator();
            if (speedTestServerIterator.hasNext()) {
                // Only reachable when no server responded to a probe. The unprobed set is used, so
                // the pick is simply the first in its iteration order.
                listener.onGetBestServer(speedTestServerIterator.next());
            } else {
                listener.onGetBestServer(null);
            }
        } else {
            getSpeedTestServersSortByDistance(accessibleServers, new OnRequestServerListener() {
                @Override
                public void onSuccess(Set<SpeedTestServer> speedTestServers) {
                    Iterator<SpeedTestServer> speedTestServerIterator = speedTestServers.iterator();

                    // An empty operator, or the literal "{}", means no operator is known, so the
                    // nearest server is taken.
                    if (TextUtils.isEmpty(operator) || operator.equals("{}")) {
                        if (speedTestServerIterator.hasNext()) {
                            SpeedTestServer speedTestServer = speedTestServerIterator.next();

                            TPLog.i(TAG, "get nearest server cost time -> " + (System.currentTimeMillis() - startTime));
                            listener.onGetBestServer(speedTestServer);
                            return;
                        }
                    } else {
                        // Servers arrive in ascending distance, so the first one beyond 50 km or
                        // with no distance ends the search. For example, with distances 12, 30 and
                        // 70 km and an operator match only at 70, the loop stops at 70 and the
                        // nearest server (12 km) is used.
                        while (speedTestServerIterator.hasNext()) {
                            SpeedTestServer speedTestServer = speedTestServerIterator.next();
                            Double distance = speedTestServer.getDistance();

                            if (distance == null || distance > OPERATOR_DISTANCE_KM) {
                                break;
                            }

                            if (isSameOperator(speedTestServer, operator)) {
                                TPLog.i(TAG, "get same operator and nearest server cost time -> " + (System.currentTimeMillis() - startTime));
                                listener.onGetBestServer(speedTestServer);
                                return;
                            }
                        }
                    }

                    // No same-operator server was found nearby, so the search restarts from the
                    // nearest server.
                    speedTestServerIterator = speedTestServers.iterator();
                    if (speedTestServerIterator.hasNext()) {
                        SpeedTestServer speedTestServer = speedTestServerIterator.next();

                        TPLog.i(TAG, "get nearest server cost time -> " + (System.currentTimeMillis() - startTime));
                        listener.onGetBestServer(speedTestServer);
                    } else {
                        speedTestServerIterator = accessibleServers.iterator();
                        if (speedTestServerIterator.hasNext()) {
                            TPLog.i(TAG, "get access fastest server (locate success) cost time -> " + (System.currentTimeMillis() - startTime));
                            listener.onGetBestServer(speedTestServerIterator.next());
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Locating failed, so the first accessible server is used. The delay
                    // comparator puts the lowest recorded access delay first.
                    Iterator<SpeedTestServer> speedTestServerIterator = accessibleServers.iterator();

                    if (speedTestServerIterator.hasNext()) {
                        TPLog.i(TAG, "get access fastest server (locate fail) cost time -> " + (System.currentTimeMillis() - startTime));
                        listener.onGetBestServer(speedTestServerIterator.next());
                    }
                }
            });
        }
    }

    /**
     * 开启测速
     *
     * @param speedTestHost 测速服务器地址
     * @param testDuration  测速时长，单位：秒
     * @param listener      测速结果监听器
     */
    public static void startSpeedTest(String speedTestHost, int testDuration, @NonNull OnSpeedTestListener listener) {
        isSpeedTestStop = false;

        // A new pool is created for every run; stopSpeedTest shuts down only the latest one.
        cachedThreadPool = Executors.newCachedThreadPool();

        /*
        下载阶段二十个线程，其速率之和用于确定上传阶段的分块大小
         */
        testThreadNum.set(20);
        // Counters are reset before any task starts, because each task increments aliveThreadNum
        // as soon as it runs.
        aliveThreadNum.set(0);
        completeDownloadNum.set(0);
        completeUploadNum.set(0);
        upgradeNum.set(0);

        // Clearing the maps keeps rates from thread ids of an earlier run out of the sums.
        uploadMap.clear();
        downloadMap.clear();

        for (int i = 0; i < testThreadNum.get(); i++) {
            cachedThreadPool.execute(() -> {
                aliveThreadNum.incrementAndGet();

                // A chunk weight of -1 leaves the library's default upload chunk settings on the
                // download sockets.
                SpeedTestSocket speedTestSocket = initSpeedSocket(listener, -1);
                // For example, ".../speedtest/upload.php" becomes ".../speedtest/upload", and then
                // ".../speedtest/download?size=2147483647" for download.
                String uploadAddr = getUploadUrl(speedTestHost);
                String downLoadAddr = getDownloadUrl(uploadAddr);

                // Integer division gives the download phase half the duration in whole seconds,
                // e.g. testDuration 15 gives 7 s, so 7000 ms.
                speedTestSocket.startDownloadRepeat(downLoadAddr, testDuration / 2 * 1000, REPORT_INTERVAL, new IRepeatListener() {
                    @Override
                    public void onCompletion(SpeedTestReport report) {
                        TPLog.i(TAG, "thread -> " + Thread.currentThread().getId() + " download complete.");
                        onCompleteHandle(speedTestSocket, uploadAddr, report, testDuration, listener);
                    }

                    @Override
                    public void onReport(SpeedTestReport report) {
                        onProgressHandle(speedTestSocket, report, listener);
                    }
                });
            });
        }
    }

    /**
     * 中断测速
     */
    public static void stopSpeedTest() {
        // Tasks are not waited for; their next report or completion finds the pool shut down and
        // closes its own socket.
        if (cachedThreadPool != null) {
            cachedThreadPool.shutdownNow();
        }
    }

    public static void stopSelectServerAndSpeedTest() {
        // Setting the flag first stops a best-server callback that has not yet fired from starting
        // a new test after this stop.
        isSpeedTestStop = true;
        stopSpeedTest();
    }

    /**
     * 执行测速并获取结果
     *
     * @param selectedServerUrl 测速服务器地址
     * @param testDuration      测速时长
     * @param listener          测速结果监听器
     */
    public static void executeSpeedTestAndGetResult(String selectedServerUrl, int connectTimeout, int testDuration, OnSpeedTestListener listener) {
        isSpeedTestStop = false;

        // The operator is stored in shared preferences as JSON and decoded to a plain string.
        String operator = JacksonUtil.json2Bean(StorageUtil.getSPString(SharePreferenceKeys.SPEED_TEST_OPERATOR), String.class);
        TPLog.i(TAG, "operator -> " + operator);

        if (TextUtils.isEmpty(selectedServerUrl)) {
            // getBestSpeedTestServer blocks while it probes servers, so this branch can take
            // several seconds before the callback runs.
            getBestSpeedTestServer(operator, connectTimeout, (server) -> {
                TPLog.i(TAG, "selected Server -> " + JacksonUtil.bean2Json(server));

                if (!isSpeedTestStop) {
                    // With no server found, an empty host is passed on.
                    startSpeedTest(server == null ? "" : server.getUrl(), testDuration, listener);
                }
            });
        } else {
            startSpeedTest(selectedServerUrl, testDuration, listener);
        }
    }

    /**
     * 获取定位：
     * <1>通过腾讯定位获取地址
     * <2>若失败，则通过测速接口获取地址
     * <3>若均失败则回调失败
     *
     * @param listener 监听器
     */
    public static void accessLocation(@NonNull OnRequestLocationListener listener) {
        // Runs the lookup on its own thread; the listener is called from inside LocationUtil's
        // callback.
        new ThreadTaskObject() {
            @Override
            public void run() {
                LocationUtil.requestLocation((gpsLocation) -> {
                    if (gpsLocation != null) {
                        // Only the latitude and longitude of the device location are copied into a
                        // new Location with provider "gps".
                        Location location = new Location("gps");
                        location.setLatitude(gpsLocation.getLatitude());
                        location.setLongitude(gpsLocation.getLongitude());
                        listener.onSuccess(location);
                    } else {
                        // Fallback to the config endpoint. A failed fetch leaves both coordinates
                        // at 0, so if either coordinate is 0 the result is treated as a failure.
                        Location location = parseConfigXml();
                        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                            listener.onSuccess(location);
                        } else {
                            listener.onFail(new Exception("request Location info failed."));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 获取并处理 Json 服务器列表
     */
    public static Set<SpeedTestServer> parseServerJson() {
        Set<SpeedTestServer> servers = new HashSet<>();
        InputStream inputStream = null;

        try {
            // No asset fallback here. A null stream makes the reader constructor throw, which the
            // catch logs, and an empty set is returned.
            inputStream = getInputStreamFrom(URL_GET_SERVERS_JSON, false);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            // Only entries that pass the China, Hong Kong or Taiwan filter are kept.
            for (SpeedTestServer server : GsonUtil.json2List(stringBuilder.toString(), SpeedTestServer[].class)) {
                if (isChineseServer(server)) {
                    servers.add(server);
                }
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
        }

        return servers;
    }

    /**
     * 获取并处理 Xml 服务器列表
     */
    public static Set<SpeedTestServer> parseServerXml(boolean hasAssetsXml) {
        XmlPullParser parser = Xml.newPullParser();

        Set<SpeedTestServer> servers = new HashSet<>();
        SpeedTestServer server = null;

        InputStream inputStream = null;
        try {
            // With hasAssetsXml true, a failed or non-200 request reads the bundled servers.xml
            // instead.
            inputStream = getInputStreamFrom(URL_GET_SERVERS_XML, hasAssetsXml);
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each server start tag starts a new object. Unknown attributes are
                        // ignored. A malformed lat or lon throws, which ends the whole parse, but
                        // servers already added are still returned.
                        if (parser.getName().equals("server")) {
                            server = new SpeedTestServer();
                            for (int index = 0; index < parser.getAttributeCount(); index++) {
                                String key = parser.getAttributeName(index);
                                String val = parser.getAttributeValue(index);

                                switch (key) {
                                    case "name":
                                        server.setName(val);
                                        break;
                                    case "url":
                                        server.setUrl(val);
                                        break;
                                    case "url2":
                                        server.setUrl2(val);
                                        break;
                                    case "lat":
                                        server.setLat(Double.valueOf(val));
                                        break;
                                    case "lon":
                                        server.setLon(Double.valueOf(val));
                                        break;
                                    case "country":
                                        server.setCountry(val);
                                        break;
                                    case "cc":
                                        server.setCc(val);
                                        break;
                                    case "sponsor":
                                        server.setSponsor(val);
                                        break;
                                    case "id":
                                        server.setId(val);
                                        break;
                                    case "host":
                                        server.setHost(val);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("server")) {
                            // A server is added only at its end tag, and only if it passes the
                            // region filter.
                            if (isChineseServer(server)) {
                                servers.add(server);
                            }
                            server = null;
                        }
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
        }

        return servers;
    }

    /**
     * 获取并处理 Xml 配置信息
     */
    public static Location parseConfigXml() {
        XmlPullParser parser = Xml.newPullParser();
        // Both coordinates stay 0 unless a client tag supplies them, and accessLocation treats 0
        // as "not found".
        Location location = new Location("gps");
        InputStream inputStream = null;

        boolean isEndParse = false;

        try {
            inputStream = getInputStreamFrom(URL_GET_LOCATION, false);
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();

            // Parsing stops at the client end tag, so the rest of the document is never read.
            while (!isEndParse && eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("client")) {
                            for (int index = 0; index < parser.getAttributeCount(); index++) {
                                String key = parser.getAttributeName(index);
                                String val = parser.getAttributeValue(index);

                                switch (key) {
                                    case "lon":
                                        location.setLongitude(Double.parseDouble(val));
                                        break;
                                    case "lat":
                                        location.setLatitude(Double.parseDouble(val));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("client")) {
                            isEndParse = true;
                        }
                        break;
                    default:
                        break;
                }

                // next() is skipped once the end flag is set, so the loop exits on the event that
                // set it.
                if (!isEndParse) {
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
        }

        return location;
    }

    /**
     * 从网络获取输入流，可选：
     * 1、默认访问网络
     * 2、访问网络失败使用本地资源（Xml 使用）
     *
     * @param urlAddress          网络链接
     * @param isUseLocalResources 是否需要使用本地资源
     * @return 输入流
     */
    private static InputStream getInputStreamFrom(String urlAddress, boolean isUseLocalResources) throws Exception {
        // Returns null when the response is not 200 or the request throws and isUseLocalResources
        // is false. An exception from opening the asset is not caught and reaches the caller.
        InputStream inputStream = null;
        try {
            URL url = new URL(urlAddress);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Asks the server not to keep the connection alive after this response.
            httpURLConnection.setRequestProperty("Connection", "close");

            httpURLConnection.setConnectTimeout(LIMIT_XML_LOADING_TIME);
            httpURLConnection.setReadTimeout(LIMIT_XML_LOADING_TIME);

            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
            } else {
                if (isUseLocalResources) {
                    inputStream = BaseApplication.getAppContext().getAssets().open(SERVERS_XML);
                }
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
            if (isUseLocalResources) {
                inputStream = BaseApplication.getAppContext().getAssets().open(SERVERS_XML);
            }
        }
        return inputStream;
    }

    /**
     * A server matches if either its country name or its country code names China, Hong Kong or
     * Taiwan; null returns false.
     */
    private static boolean isChineseServer(SpeedTestServer server) {
        if (server == null) {
            return false;
        }
        return "China".equalsIgnoreCase(server.getCountry())
                || "Hong Kong".equalsIgnoreCase(server.getCountry())
                || "Taiwan".equalsIgnoreCase(server.getCountry())
                || "CN".equalsIgnoreCase(server.getCc())
                || "HK".equalsIgnoreCase(server.getCc())
                || "TW".equalsIgnoreCase(server.getCc());
    }

    /**
     * 设置距离
     *
     * @param speedTestServers 服务器列表
     * @param location         当前定位
     * @throws Exception 等待距离计算完成时被中断则抛出异常
     */
    private static void setDistance(@NonNull Set<SpeedTestServer> speedTestServers, Location location) throws Exception {
        // The latch counts one per server, so await returns only after every task has stored a
        // distance.
        CountDownLatch countDownLatch = new CountDownLatch(speedTestServers.size());
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        for (SpeedTestServer server : speedTestServers) {
            cachedThreadPool.execute(() -> {
                Double distance = LocationUtil.getDistance(location.getLatitude(), location.getLongitude(), server.getLat(), server.getLon());

                // 距离信息为 null 时，设置为 1000km，即不删除该服务器，但排序靠后
                if (distance == null) {
                    distance = (double) LIMIT_DISTANCE_KM;
                }
                server.setDistance(distance);

                countDownLatch.countDown();
            });
        }
        countDownLatch.await();
        cachedThreadPool.shutdownNow();
    }

    /**
     * 初始化 Socket，设置前端更新速率监听
     *
     * @param listener     需要设置的速率监听器
     * @param chunkWeight 计算 ChunkSize 所需的权重值
     */
    private static SpeedTestSocket initSpeedSocket(@NonNull OnSpeedTestListener listener, float chunkWeight) {
        SpeedTestSocket speedTestSocket = new SpeedTestSocket();
        speedTestSocket.setSocketTimeout(SOCKET_TIME_OUT);
        // Only the upload phase passes a positive weight; it sets the chunk size to
        // Math.round(weight * 130) and stores upload data in a file.
        if (chunkWeight > 0) {
            speedTestSocket.setUploadChunkSize(Math.round(chunkWeight * UPLOAD_CHUNK_SIZE_FACTOR));
            speedTestSocket.setUploadStorageType(UploadStorageType.FILE_STORAGE);
        }
        // Clearing first leaves this listener as the only one on the socket.
        speedTestSocket.clearListeners();
        speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {
            }

            @Override
            public void onProgress(float percent, SpeedTestReport report) {
            }

            @Override
            public void onError(SpeedTestError speedTestError, String errorMessage) {
                TPLog.i(TAG, errorMessage + speedTestError.name() + speedTestError.toString());
                TPLog.e(TAG, speedTestError.name());
                stopAndCloseSocket(speedTestSocket);

                aliveThreadNum.decrementAndGet();
                if (aliveThreadNum.get() == 0) {
                    listener.onError(errorMessage);
                }
            }
        });
        return speedTestSocket;
    }

    /**
     * 处理进度上报
     */
    private static void onProgressHandle(SpeedTestSocket speedTestSocket, SpeedTestReport report, @NonNull OnSpeedTestListener listener) {
        // A shut-down pool means the test was stopped, so a late report closes its socket and
        // records nothing.
        if (report != null && !cachedThreadPool.isShutdown()) {
            SpeedTestMode speedTestMode = report.getSpeedTestMode();

            // Bits per second divided by 1048576 and rounded half-up to two places, e.g. 52428800
            // bit/s gives 50.00.
            float rateMbit = report.getTransferRateBit().divide(BigDecimal.valueOf(1024 * 1024), 2, RoundingMode.HALF_UP).floatValue();
            if (speedTestMode.equals(SpeedTestMode.UPLOAD)) {
                TPLog.i(TAG, "thread -> " + Thread.currentThread().getId() + " upload " + rateMbit + "MBit/s");
                // A thread's first report only creates its list and does not count toward
                // upgradeNum.
                List<Float> list = uploadMap.get(Thread.currentThread().getId());
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(rateMbit);
                    uploadMap.put(Thread.currentThread().getId(), list);
                } else {
                    list.add(rateMbit);
                    // Each later report counts. With 20 running tasks, every 20th such report
                    // emits the sum of each thread's latest rate and resets the count.
                    if (upgradeNum.incrementAndGet() >= aliveThreadNum.get()) {
                        listener.onUploadProgress(getLeastSum(SpeedTestMode.UPLOAD));
                        upgradeNum.set(0);
                    }
                }
            } else if (speedTestMode.equals(SpeedTestMode.DOWNLOAD)) {
                TPLog.i(TAG, "thread -> " + Thread.currentThread().getId() + " download " + rateMbit + "MBit/s");
                List<Float> list = downloadMap.get(Thread.currentThread().getId());
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(rateMbit);
                    downloadMap.put(Thread.currentThread().getId(), list);
                } else {
                    list.add(rateMbit);
                    if (upgradeNum.incrementAndGet() >= aliveThreadNum.get()) {
                        listener.onDownloadProgress(getLeastSum(SpeedTestMode.DOWNLOAD));
                        upgradeNum.set(0);
                    }
                }
            }
        } else {
            stopAndCloseSocket(speedTestSocket);
        }
    }

    /**
     * 处理执行完毕
     */
    private static void onCompleteHandle(SpeedTestSocket speedTestSocket, @NonNull String uploadAddr, SpeedTestReport report, int testDuration, @NonNull OnSpeedTestListener listener) {
        // Completion after a stop only closes the socket.
        if (cachedThreadPool.isShutdown()) {
            stopAndCloseSocket(speedTestSocket);
            return;
        }

        SpeedTestMode speedTestMode = report.getSpeedTestMode();
        if (speedTestMode.equals(SpeedTestMode.DOWNLOAD)) {
            // The download phase ends once completions equal the running count. Errored tasks were
            // already subtracted, so they are not waited for.
            int completedNum = completeDownloadNum.incrementAndGet();
            if (completedNum == aliveThreadNum.get()) {
                TPLog.i(TAG, "All download complete");
                // Counters are reset because the upload tasks increment aliveThreadNum again from
                // 0.
                aliveThreadNum.set(0);
                upgradeNum.set(0);

                stopAndCloseSocket(speedTestSocket);

                // The summed latest download rates set the upload chunk weight, e.g. 80.25 gives a
                // chunk of Math.round(80.25 * 130) = 10433.
                float chunkValue = getLeastSum(SpeedTestMode.DOWNLOAD);
                testThreadNum.set(2);
                for (int i = 0; i < testThreadNum.get(); i++) {
                    cachedThreadPool.execute(() -> {
                        aliveThreadNum.incrementAndGet();
                        SpeedTestSocket uploadSocket = initSpeedSocket(listener, chunkValue);

                        // The upload phase runs (testDuration + 10) / 2 whole seconds, e.g. 12 s
                        // for a 15 s test.
                        uploadSocket.startUploadRepeat(uploadAddr, (testDuration + 10) / 2 * 1000, REPORT_INTERVAL, UPLOAD_PACKAGE_SIZE, new IRepeatListener() {
                            @Override
                            public void onCompletion(SpeedTestReport report) {
                                TPLog.i(TAG, "thread -> " + Thread.currentThread().getId() + " upload complete.");
                                onCompleteHandle(uploadSocket, uploadAddr, report, testDuration, listener);
                            }

                            @Override
                            public void onReport(SpeedTestReport report) {
                                onProgressHandle(uploadSocket, report, listener);
                            }
                        });
                    });
                }
            }
        } else if (speedTestMode.equals(SpeedTestMode.UPLOAD)) {
            // The comparison is >= because aliveThreadNum can fall when an upload socket errors.
            // With two tasks, onCompletion fires at the second completion.
            if (completeUploadNum.incrementAndGet() >= aliveThreadNum.get()) {
                TPLog.i(TAG, "All upload complete");
                listener.onCompletion();
                stopAndCloseSocket(speedTestSocket);
            }
        }
    }

    /**
     * 中断并关闭 Socket 连接
     *
     * @param speedTestSocket 需要关闭的 Socket
     */
    private static void stopAndCloseSocket(SpeedTestSocket speedTestSocket) {
        // A null socket is ignored. Listeners are removed before the task is stopped and the
        // socket is closed.
        if (speedTestSocket != null) {
            speedTestSocket.clearListeners();
            speedTestSocket.forceStopTask();
            speedTestSocket.closeSocket();
        }
    }

    private static String getUploadUrl(String url) {
        url = url.replace("upload.php", "upload");
        url = url.replace("upload.aspx", "upload");
        return url;
    }

    private static String getDownloadUrl(String uploadUrl) {
        // String.replace changes every occurrence of "upload" in the URL, not just the path
        // segment.
        return uploadUrl.replace("upload", "download?size=2147483647");
    }

    private static void removeHkAndTwServers(CopyOnWriteArraySet<SpeedTestServer> speedTestServers) {
        // Removing during the loop is allowed because the CopyOnWriteArraySet iterator walks a
        // snapshot. A server matches on its country code, country or name.
        for (SpeedTestServer speedTestServer : speedTestServers) {
            if ("HK".equalsIgnoreCase(speedTestServer.getCc())
                    || "Hong Kong".equalsIgnoreCase(speedTestServer.getCountry())
                    || "Hong Kong".equalsIgnoreCase(speedTestServer.getName())
                    || "TW".equalsIgnoreCase(speedTestServer.getCc())
                    || "Taiwan".equalsIgnoreCase(speedTestServer.getCountry())
                    || "Taiwan".equalsIgnoreCase(speedTestServer.getName())) {
                speedTestServers.remove(speedTestServer);
            }
        }
    }

    /**
     * 判断服务器是否是与用户同一运营商，若是则返回 true，否则返回 false
     *
     * @param speedTestServer 待判断服务器
     * @param operator    运营商信息
     */
    private static boolean isSameOperator(SpeedTestServer speedTestServer, String operator) {
        // The operator is matched against three keyword groups, each pairing a Chinese word with
        // an English one. The server matches if its lowercased sponsor or host contains that
        // English word, and an unrecognised operator always gives false.
        if (operator.contains("电信") || operator.toLowerCase().contains("telecom")) {
            return speedTestServer.getSponsor().toLowerCase().contains("telecom") ||
                    speedTestServer.getHost().toLowerCase().contains("telecom");
        } else if (operator.contains("移动") || operator.toLowerCase().contains("mobile")) {
            return speedTestServer.getSponsor().toLowerCase().contains("mobile") ||
                    speedTestServer.getHost().toLowerCase().contains("mobile");
        } else if (operator.contains("联通") || operator.toLowerCase().contains("unicom")) {
            return speedTestServer.getSponsor().toLowerCase().contains("unicom") ||
                    speedTestServer.getHost().toLowerCase().contains("unicom");
        } else {
            return false;
        }
    }

    private static Boolean isAccessible(SpeedTestServer server, int connectTimeout) {
        long startTime = System.currentTimeMillis();
        HttpURLConnection urlConnection = null;

        // Starts as true and is set to false on each failure path below.
        Boolean isResponseSuccess = true;

        try {
            urlConnection = (HttpURLConnection) (new URL(HTTP + server.getHost())).openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);

            urlConnection.setReadTimeout(connectTimeout);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setRequestProperty("Connection", "close");

            urlConnection.connect();

            // Only a 200 response records a delay and counts as accessible; the delay includes
            // connecting and receiving the status line.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                long currentTime = System.currentTimeMillis();
                server.setAccessDelay(currentTime - startTime);
            } else {
                isResponseSuccess = false;
            }
        } catch (SocketTimeoutException e) {
            // A timeout still records the elapsed time as the delay, but the server is reported as
            // not accessible and so removed by the caller.
            server.setAccessDelay(System.currentTimeMillis() - startTime);
            isResponseSuccess = false;
        } catch (Exception e) {
            TPLog.e(NetUtil.class.getSimpleName(), e.getMessage());
            if (e.getMessage().contains(ERROR_UNEXPECTED_END_OF_STREAM)) {
                // For this message the probe is repeated from scratch, and the retry's result
                // replaces this one.
                isResponseSuccess = isAccessible(server, connectTimeout);
            } else {
                // Any other failure clears the delay, so the server sorts after those with a
                // delay in the delay-ordered set.
                server.setAccessDelay(null);
                isResponseSuccess = false;
            }
        } finally {
            if (urlConnection != null) {
                try {
                    // Closing the input stream releases the connection. For error responses
                    // getInputStream throws an IOException, which is only logged.
                    urlConnection.getInputStream().close();
                } catch (IOException e) {
                    TPLog.e(TAG, e.getMessage());
                }
                urlConnection.disconnect();
            }
        }
        return isResponseSuccess;
    }

    /**
     * 获取当前的最小累计速度，用于再局域网动态分配上传分块大小
     *
     * @param speedTestMode 分辨是上传还是下载
     */
    private static float getLeastSum(SpeedTestMode speedTestMode) {
        // Sums the most recent rate of every thread in the chosen map and rounds it to two places,
        // half-up; an empty map gives 0. For example, latest rates 10.0, 12.5 and 7.25 give 29.75.
        if (speedTestMode.equals(SpeedTestMode.UPLOAD)) {
            float sum = 0F;
            for (List<Float> list : uploadMap.values()) {
                Float speed = list.get(list.size() - 1);
                if (speed != null) {
                    sum += speed;
                }
            }
            return new BigDecimal(sum).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            float sum = 0F;
            for (List<Float> list : downloadMap.values()) {
                Float speed = list.get(list.size() - 1);
                if (speed != null) {
                    sum += speed;
                }
            }
            return new BigDecimal(sum).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }
}
