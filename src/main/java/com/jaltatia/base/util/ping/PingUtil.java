/*
 * Runs the system ping binary as a child process and parses its text output into result objects.
 * startPing keeps one Timer per listener in a static map. On each tick the timer builds a command
 * from the setting and reads output until the rtt summary or a deadline. It then parses host,
 * success, responder and average rtt, and reports to the listener. Once the count is reached, or
 * stopPing removes the entry, the timer is cancelled and later ticks return without reporting. Map
 * access is guarded by the class lock, while the ping itself runs outside it.
 */
package com.jaltatia.base.util.ping;

import android.content.Context;

import com.jaltatia.base.R;
import com.jaltatia.base.entity.arCheck.ARPingTestResult;
import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.ping.PingSetting;
import com.jaltatia.base.home.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtil {

    /**
     * Keyed by listener, so one listener has at most one running series; an entry lives from
     * startPing until the count is reached or stopPing is called.
     */
    private static HashMap<PingResultListener, PingExecutor> pingExecutorHashMap = new HashMap<>();

    /**
     * Per-series state: the setting reused on every tick, the timer driving it, and the results
     * gathered so far, whose size is compared with the requested count.
     */
    private static class PingExecutor {
        public PingSetting pingSetting;
        public Timer timer;
        public List<PingResult> pingResults;

        public PingExecutor(PingSetting pingSetting, Timer timer, List<PingResult> pingResults) {
            this.pingSetting = pingSetting;
            this.timer = timer;
            this.pingResults = pingResults;
        }
    }

    private static String getDomain(String url) {
        String domain = null;

        try {
            domain = URI.create(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return domain;
    }

    /**
     * Null gives an empty string. Text starting with "http" in any case is reduced to its host,
     * which may be null. Anything else is returned as given, untrimmed.
     */
    public static String getPingURL(String rawUrl) {

        if (rawUrl == null) {
            return "";
        }

        String url = rawUrl.trim();

        if (url.toLowerCase().startsWith("http")) {
            return getDomain(url);
        } else {
            return rawUrl;
        }

    }

    /**
     * Matching starts at the first "rtt". The pattern is anchored at both ends without multiline
     * mode, so it only matches when the summary is the last line, which is how ping() stops
     * reading. E.g. "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" with key "avg" gives 3.4. An
     * unknown key, no match or no "rtt" gives -1.
     */
    public static Float getRtt(String ping_result, String key) {
        Float value = -1.0f;
        Matcher matcher;

        if (!ping_result.contains("rtt")) {
            return value;
        }

        String rtt = ping_result.substring(ping_result.indexOf("rtt"));

        if ((matcher = Pattern.compile("^rtt\\smin/avg/max/mdev\\s=\\s(\\d+(?:\\.\\d+)?)/(\\d+(?:\\.\\d+)?)/(\\d+(?:\\.\\d+)?)/(\\d+(?:\\.\\d+)?)\\sms$").matcher(rtt)).find()) {
            switch (key) {
                case "min":
                    value = Float.parseFloat(matcher.group(1).trim());
                    break;
                case "avg":
                    value = Float.parseFloat(matcher.group(2).trim());
                    break;
                case "max":
                    value = Float.parseFloat(matcher.group(3).trim());
                    break;
                case "mdev":
                    value = Float.parseFloat(matcher.group(4).trim());
                    break;
            }
        }

        return value;
    }

    /**
     * Looks only at the text from the first "---" up to the first "loss". E.g. "1 packets
     * transmitted, 1 received, 0% packet " gives true because the received count is above zero. A
     * missing marker or no match gives false.
     */
    private static Boolean isPingSuccess(String ping_result) {
        Boolean value = false;

        if (!ping_result.contains("---") || !ping_result.contains("loss")) {
            return value;
        }

        Matcher matcher;

        String ping_statistics = ping_result.substring(ping_result.indexOf("---"), ping_result.indexOf("loss"));

        if ((matcher = Pattern.compile("([0-9]*)\\spackets\\stransmitted,\\s([0-9]*)\\sreceived,\\s([0-9]*)%\\spacket\\s").matcher(ping_statistics)).find()) {
            if (Integer.valueOf(matcher.group(2)) > 0) {
                value = true;
            }
        }

        return value;
    }

    public static void setTargetHost(PingResult pingResult, String ping_result) {
        Matcher matcher;

        if (!(ping_result.contains("PING") && ping_result.contains("data."))) {
            pingResult.setTargetHostName("");
            pingResult.setTargetHost("");
            return;
        }

        String ping_statistics = ping_result.substring(ping_result.indexOf("PING"), ping_result.indexOf("data."));

        if ((matcher = Pattern.compile("PING\\s(.*)\\s\\(([0-9]*)\\.([0-9]*)\\.([0-9]*)\\.([0-9]*)\\)").matcher(ping_statistics)).find()) {
            pingResult.setTargetHostName(matcher.group(1));
            pingResult.setTargetHost(matcher.group(2) + "." + matcher.group(3) + "." + matcher.group(4) + "." + matcher.group(5));
        } else {
            pingResult.setTargetHostName("");
            pingResult.setTargetHost("");
        }

    }

    public static String getRespondHost(String ping_result) {
        Matcher matcher;

        if (!(ping_result.contains("data.") && ping_result.contains("icmp_seq="))) {
            return "";
        }

        String ping_statistics = ping_result.substring(ping_result.indexOf("data."), ping_result.indexOf("icmp_seq="));


        if ((matcher = Pattern.compile("rom\\s(.*):").matcher(ping_statistics)).find()) {
            return matcher.group(1);
        }

        return "";
    }

    /**
     * Fills the result in place. Each parser has its own fallback (empty strings, false, -1), so
     * partial output still sets every field.
     */
    public static void setPingResult(PingResult result, String ping_result) {

        // parse targetHostName & targetHost
        setTargetHost(result, ping_result);

        // parse success
        Boolean success = isPingSuccess(ping_result);
        result.setSuccess(success);

        // parse respondHost
        String respondHost = getRespondHost(ping_result);
        result.setRespondHost(respondHost);

        // parse rtt
        Float rtt = getRtt(ping_result, "avg");
        result.setRtt(rtt);

    }

    /**
     * Runs one ping on the calling thread and blocks up to the timeout. The timeout is in seconds
     * and defaults to 1000 ms, so 1.5 gives 1500 ms. Only a null host, from a URL without one,
     * returns early, and it does so before any process starts.
     */
    public static PingResult getPingResult(Context context, PingSetting setting) {
        String url = getPingURL(setting.getUrl());
        if (url == null) {
            return new PingResult(url, "", "", "", false, -1f, "");
        }
        long timeout = 1000;
        if (setting.getTimeout() != null) {
            timeout = Math.round(setting.getTimeout() * 1000);
        }
        String[] command = createPingArgs(context, url, setting);
        // The deadline is fixed before the process starts, so process startup counts against the
        // timeout.
        String pingString = ping(command, System.currentTimeMillis() + timeout);
        PingResult result = new PingResult(url, "", "", "", false, -1f, "");
        if (pingString == null || pingString.isEmpty()) {
            result.setSuccess(false);
            return result;
        }

        // Only non-empty output reaches the parsers; output cut off at the deadline is still
        // parsed as far as it goes.
        result.setUrl(url);
        setPingResult(result, pingString);

        return result;
    }

    /**
     * Returns all zeros when no host can be extracted or the output has no "rtt" summary. The
     * timeout is converted to milliseconds here, so 1.5 gives 1500 ms.
     */
    public static ARPingTestResult getARPingResult(PingSetting setting) {
        long timeout = 1000;
        if (setting.getTimeout() != null) {
            timeout = Math.round(setting.getTimeout() * 1000);
        }
        // The command gets only the host when the url starts with "http", but the result records
        // the setting's url as given.
        String url = setting.getUrl();
        String ipAddressOrDN = url;
        if (url.toLowerCase().startsWith("http")) {
            ipAddressOrDN = getDomain(url);
        }
        if (ipAddressOrDN == null) {
            return new ARPingTestResult(url, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
        }
        String[] command = createPingArgs(BaseApplication.getAppContext(), ipAddressOrDN, setting);
        String pingRes = ping(command, System.currentTimeMillis() + timeout);
        if (pingRes == null || pingRes.isEmpty() || !pingRes.contains("rtt")) {
            return new ARPingTestResult(url, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
        }
        // Each rtt field is rounded to whole ms, e.g. 3.4 gives 3 and 5.6 gives 6.
        return new ARPingTestResult(url, Integer.valueOf(getReceiveNumber(pingRes)),
                Integer.valueOf(Math.round(getRtt(pingRes, "min").floatValue())),
                Integer.valueOf(Math.round(getRtt(pingRes, "avg").floatValue())),
                Integer.valueOf(Math.round(getRtt(pingRes, "max").floatValue())),
                Integer.valueOf(Math.round(getRtt(pingRes, "mdev").floatValue())));
    }

    /**
     * Matches from "packets" up to "loss", e.g. "packets transmitted, 1 received, 0% packet "
     * gives 1. Only a single-digit received count and a loss of at most one digit match; anything
     * else returns 0.
     */
    private static int getReceiveNumber(String rawMsg) {
        Matcher matcher;
        String packetStatistics = rawMsg.substring(rawMsg.indexOf("packets"), rawMsg.indexOf("loss"));
        if ((matcher = Pattern.compile("^packets\\stransmitted,\\s([0-9])\\sreceived,\\s[0-9]?%\\spacket\\s$").matcher(packetStatistics)).find()) {
            return Integer.parseInt(matcher.group(1));
        }
        return 0;
    }

    /**
     * Polls stdout with ready(), so while no data is waiting the loop keeps checking the deadline
     * instead of waiting in readLine. Standard error is not read. An IOException returns null.
     */
    private static String ping(String[] command, long endTimeMillis) {
        String pingString;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream responseSteam = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseSteam));
            String inputLine;
            StringBuilder sb = new StringBuilder();
            // read until the summary line arrives or the deadline passes
            while (System.currentTimeMillis() <= endTimeMillis) {
                if (reader.ready()) {
                    inputLine = reader.readLine();
                    sb.append(inputLine).append("\n");
                    // Stopping here, after the summary line's newline was appended, keeps the
                    // summary last, as getRtt's anchored pattern needs.
                    if (inputLine != null && inputLine.contains("rtt") && inputLine.contains("min/avg/max/mdev")) {
                        break;
                    }
                }
            }
            reader.close();
            responseSteam.close();
            pingString = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (process != null) {
                // Ends a ping still running after the deadline or after the summary was read.
                process.destroy();
            }
        }
        return pingString;

    }

    /**
     * Same command as one string. An address matching the Reg_ipv6 resource pattern gets "%wlan0"
     * appended as its interface scope.
     */
    public static String createPingCommand(Context context, String destination, PingSetting setting) {
        return createPingOptions(context, destination, setting) + " " + destination
                + (destination.matches(context.getString(R.string.Reg_ipv6)) ? "%wlan0" : "");
    }

    private static String[] createPingArgs(Context context, String destination, PingSetting setting) {
        List<String> args = new ArrayList<>(Arrays.asList(createPingOptions(context, destination, setting).split(" ")));
        String target = destination.trim();
        if (!target.isEmpty()) {
            args.add(destination.matches(context.getString(R.string.Reg_ipv6)) ? target + "%wlan0" : target);
        }
        return args.toArray(new String[0]);
    }

    /**
     * -c 1 sends one echo per call; repeats come from startPing's timer. The timeout, in seconds,
     * feeds both -i and -w (whole seconds, rounded up: ping takes no fraction there). Payload is capped at 1464 bytes, so 2000 becomes 1464.
     */
    private static String createPingOptions(Context context, String destination, PingSetting setting) {
        StringBuilder sb = new StringBuilder();
        // The Reg_ipv6 string resource decides the binary; a match selects ping6.
        boolean isIPv6 = destination.matches(context.getString(R.string.Reg_ipv6));
        if (!isIPv6) {
            sb.append("/system/bin/ping -c 1");
        } else {
            sb.append("/system/bin/ping6 -c 1");
        }
        if (setting.getTimeout() != null) {
            sb.append(" -i ");
            // -i gets the value's decimal text unrounded, e.g. 0.5 gives "-i 0.5" while -w gets 1.
            sb.append(setting.getTimeout());
            sb.append(" -w ");
            sb.append((int) Math.ceil(setting.getTimeout()));
        } else {
            sb.append(" -i 1 -w 1");
        }

        // A null or non-positive payload omits -s, leaving ping's default size.
        if (setting.getPayloadSize() != null && setting.getPayloadSize() > 0) {
            int payload_size = setting.getPayloadSize() > 1464 ? 1464 : setting.getPayloadSize();
            sb.append(" -s ");
            sb.append(payload_size);
        }

        // The TTL is passed as given whenever set.
        if (setting.getTtl() != null) {
            sb.append(" -t ");
            sb.append(setting.getTtl());
        }

        return sb.toString();
    }

    /**
     * Does nothing when the setting, listener or count is null, or when the listener already has a
     * series. The first tick runs at once, then every period seconds: the default is 1 s, and 0.5
     * gives 500 ms. Ticks run on the timer's thread, so callbacks arrive off the caller's thread
     * and while the class lock is held.
     */
    public static synchronized void startPing(PingSetting pingSetting, PingResultListener pingListener) {

        final Context context = BaseApplication.getAppContext();

        if (pingSetting != null && pingListener != null && pingSetting.getCount() != null) {
            if (pingExecutorHashMap.containsKey(pingListener)) {
                return;
            }

            long period = 1000;
            if (pingSetting.getPeriod() != null) {
                period = Math.round(pingSetting.getPeriod() * 1000);
            }

            PingExecutor pingExecutor = new PingExecutor(pingSetting, new Timer(), new ArrayList<PingResult>());
            // Stored before scheduling so the first tick finds it; that tick also waits for this
            // method to release the lock.
            pingExecutorHashMap.put(pingListener, pingExecutor);
            pingExecutor.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PingExecutor pingExecutor;
                    synchronized (PingUtil.class) {
                        pingExecutor = pingExecutorHashMap.get(pingListener);
                    }
                    if (pingExecutor == null) {
                        return;
                    }
                    // The blocking ping runs without the lock, so stopPing and other series are
                    // not held up for its duration.
                    PingResult pingResult = PingUtil.getPingResult(context, pingExecutor.pingSetting);
                    synchronized (PingUtil.class) {
                        PingExecutor currentExecutor = pingExecutorHashMap.get(pingListener);
                        // currentExecutor == null 表示 stopPing 被调用
                        if (currentExecutor == null) {
                            return;
                        }
                        pingResult.setId(pingSetting.getId());
                        pingListener.onResult(pingResult);
                        currentExecutor.pingResults.add(pingResult);
                        // With count 3, the third stored result finishes the series, and a count
                        // of 0 or less finishes after the first. The entry is removed before
                        // onFinished, so a listener may start a new series from inside it, because
                        // the lock is reentrant.
                        if (currentExecutor.pingResults.size() >= pingSetting.getCount()) {
                            pingExecutorHashMap.remove(pingListener);
                            currentExecutor.timer.cancel();
                            pingListener.onFinished(currentExecutor.pingResults.toArray(new PingResult[0]));
                        }
                    }
                }
            }, 0, period);

        }
    }

    /**
     * An unknown listener is ignored. A ping already running completes, since cancel does not
     * interrupt a task, but its result is dropped and onFinished is never sent.
     */
    public static synchronized void stopPing(PingResultListener pingListener) {
        if (pingExecutorHashMap.containsKey(pingListener)) {
            pingExecutorHashMap.get(pingListener).timer.cancel();
            pingExecutorHashMap.remove(pingListener);
        }
    }

}
