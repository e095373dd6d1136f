/*
 * Runs an SSDP discovery search on a background task and reports each responding device to a
 * listener. start() takes a Wi-Fi multicast lock if asked to and launches SsdpAsyncTask, which
 * sends an "ssdp:all" search, resends it every three seconds from a helper thread, and reads
 * replies until stopped. Each reply goes to a shared executor to report the urn line found in the
 * raw text, and, if it carries a LOCATION header, again to fetch and parse the description XML for
 * name and type. A location is remembered once its XML has produced a device, so later replies
 * with the same location are not fetched again. stop() sets the stop flag, cancels the task,
 * closes its socket and releases the lock.
 */
package com.jaltatia.wireless.util.ssdp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.wireless.util.scanDevice.ScanDeviceListUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SSDPUtil {
    private final static String TAG = "SSDPUtil";
    private static final int SCAN_DEVICE_CORE_POOL_SIZE = 16;
    private static final int SCAN_DEVICE_THREAD_MAX_SIZE = SCAN_DEVICE_CORE_POOL_SIZE;
    private WifiManager mWifiManager;
    private WifiManager.MulticastLock mLock = null;
    private SsdpListener mListener = null;
    private SsdpAsyncTask mTask = null;
    /**
     * Volatile because the receive loop and the resend thread read the stop flag while stop() and
     * start() write it from another thread.
     */
    private volatile boolean mSSDPTaskStop, mNeedLock;
    /**
     * Holds description URLs that have already produced a device; it is written from executor
     * threads after a successful parseXML.
     */
    private Set<String> mSSDPDeviceList = new HashSet<>();
    long startTime;

    public SSDPUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
    public void setListener(SsdpListener listener) {
        mListener = listener;
    }
    /**
     * Must be set before start(), because the lock is only taken there.
     */
    public void setNeedMulticastLock(boolean needed) {
        mNeedLock = needed;
    }
    //开始搜索
    public void start() {
        // A second start() while a task exists does nothing; the flag is cleared before the task
        // is created so that its loops run.
        if (mTask == null) {
            mSSDPTaskStop = false;
            mTask = new SsdpAsyncTask();
            // Taken before the task runs, so the lock is already held when the first reply can
            // arrive.
            acquireMulticastLock();
            mTask.executeOnExecutor(ScanDeviceListUtil.mAsyncTaskExecutor,new String[0]);
        }
    }
    //停止搜索
    public void stop() {
        // Stopping also ends the resend thread, which polls the same flag and the task's
        // cancellation (a start() right after may clear the flag again). Closing the socket
        // ends a receive that is still waiting for a packet.
        if (mTask != null) {
            mSSDPTaskStop = true;
            mTask.cancel(true);
            if (mTask.mSocket != null) {
                mTask.mSocket.close();
            }
            mTask = null;
        }
        // With the listener cleared, results still being parsed are dropped, since both parse
        // methods read mListener into a local and skip when it is null.
        mListener = null;
        releaseMulticastLock();
    }

    private void acquireMulticastLock() {
        if (mLock == null && mNeedLock) {
            mLock = mWifiManager.createMulticastLock("multicast.test");
            // Not reference counted, so the single release() in releaseMulticastLock fully frees
            // it.
            mLock.setReferenceCounted(false);
            mLock.acquire();
        }
    }

    private void releaseMulticastLock() {
        if (mLock != null) {
            mLock.release();
            mLock = null;
        }
    }
    //解析回复消息
    private String parseLocation(String msg) {
        Matcher matcher = Pattern.compile("LOCATION:", Pattern.CASE_INSENSITIVE).matcher(msg);
        int location = matcher.find() ? matcher.start() : -1;
        if (location != -1) {
            String fromLocation = msg.substring(location);
            int endBr = fromLocation.indexOf("\r\n");
            if (endBr != -1) {
                //跳过"LOCATION:"及其后的空格
                return fromLocation.substring(9, endBr).trim();
            }
        }
        // Null when the header is absent or has no CRLF after it; because the caller trims the
        // reply, a LOCATION on the last line has lost its CRLF and also gives null.
        return null;
    }
    //解析描述xml的消息
    private boolean parseXML(String address, String url) {
        // True only when a listener was set and the XML held non-empty friendlyName and
        // deviceType; the caller uses this to mark the URL as done.
        boolean result = false;

        String xml = "";
        if (!TextUtils.isEmpty(url)) {
            StringBuffer buffer = new StringBuffer();
            HttpURLConnection con = null;
            BufferedReader in = null;
            try {
                URL descriptionUrl = new URL(url);
                con = (HttpURLConnection) descriptionUrl.openConnection();
                // The 3-second limits bound how long one executor job can hang on an unresponsive
                // device.
                con.setConnectTimeout(3000);
                con.setReadTimeout(3000);
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                // readLine drops line endings, so the lines are joined with no separator.
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (Exception e) {
                // On failure the buffer keeps whatever was read before it; if that is empty,
                // parsing is skipped.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }
            xml = buffer.toString();
        }

        if (!TextUtils.isEmpty(xml)) {
            XmlPullParserFactory factory;
            try {
                String deviceType = "";
                String friendlyName = "";
                String modelName = "";

                factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                int eventType = parser.getEventType();

                // Every tag in the document is visited, so if a name repeats, as with nested
                // device entries, the last value read wins.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("deviceType".equals(nodeName)) {
                                deviceType = parser.nextText();
                            }
                            if ("friendlyName".equals(nodeName)) {
                                friendlyName = parser.nextText();
                            }
                            if ("modelName".equals(nodeName)) {
                                modelName = parser.nextText();
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
                // Read once into a local because stop() may set the field to null from another
                // thread.
                SsdpListener listener = mListener;
                if (listener != null
                        && !TextUtils.isEmpty(friendlyName)
                        && !TextUtils.isEmpty(deviceType)) {
                    listener.onDeviceDiscover(address, friendlyName, deviceType, modelName);
                    result = true;
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    //解析响应消息，这里是解析urn
    private void parseResponse(String address, String response) {
        SsdpListener listener = mListener;
        if (listener != null) {
            // Reports the first matching line, trailing newline included, as the device type, or
            // empty strings when nothing matches, so every reply yields one callback even without
            // description XML.
            Pattern pattern = Pattern.compile("urn:schemas-upnp-org.*\\n");
            Matcher matcher = pattern.matcher(response);
            if (matcher.find()) {
                String deviceStr = matcher.group();
                listener.onDeviceDiscover(address, "", deviceStr, "");
            } else {
                listener.onDeviceDiscover(address, "", "", "");
            }
        }
    }
    //是否解析过该xml
    private boolean isNewXML(String url) {
        //如果Hashset中已经存在url，返回false
        return !mSSDPDeviceList.contains(url);
    }

    /**
     * Owns the socket of one search; stop() closes that socket directly to end a receive that is
     * still waiting.
     */
    private class SsdpAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private SSDPSocket mSocket = null;
        private SSDPSearchMsg mSearchMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The search target asks devices of every type to answer.
            mSearchMsg = new SSDPSearchMsg("ST: ssdp:all");
            try {
                // If the socket cannot be opened, stop() cancels this task and releases the lock.
                mSocket = new SSDPSocket();
            } catch (IOException e) {
                e.printStackTrace();
                stop();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                mSocket.send(mSearchMsg.toString());
                TPLog.i(TAG,"要发送的消息为：" + mSearchMsg.toString());
                //开启1个线程，定时发送消息
                new Thread(new Runnable() {
                    long time = System.currentTimeMillis();

                    @Override
                    public void run() {
                        while (!mSSDPTaskStop && !isCancelled()) {
                            if ((System.currentTimeMillis() - time) >= 3 * 1000) {
                                try {
                                    mSocket.send(mSearchMsg.toString());
                                    time = System.currentTimeMillis();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();

                startTime = System.currentTimeMillis();
                // The flag is only checked between packets; a stop during a waiting receive closes
                // the socket, the receive throws, and control lands in the catch.
                while (!mSSDPTaskStop) {
                    DatagramPacket datagramPacketReceived = mSocket.receive();
                    // The whole 1024-byte buffer is decoded, and trim() removes the trailing zero
                    // characters along with surrounding whitespace.
                    final String msg = new String(datagramPacketReceived.getData()).trim();
                    // InetAddress.toString() gives "hostname/ip", with an empty hostname when none
                    // is known, so "/a.b.c.d" becomes "a.b.c.d".
                    String address = datagramPacketReceived.getAddress().toString().trim();
                    if (address.startsWith("/")) {
                        address = address.substring(1);
                    }
                    final String location = parseLocation(msg);
                    // With no executor the reply is not reported at all.
                    if (ScanDeviceListUtil.mUtilExecutor != null) {
                        final String addr = address;
                        ScanDeviceListUtil.mUtilExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                parseResponse(addr, msg);
                            }
                        });
                    }

                    // The isCancelled() check keeps a reply read just before stop() from
                    // scheduling a fetch.
                    if (!TextUtils.isEmpty(location) && !isCancelled()) {
                        if (ScanDeviceListUtil.mUtilExecutor != null) {
                            final String addr = address;
                            ScanDeviceListUtil.mUtilExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The location is added only after a successful parse, so a
                                    // fetch that failed is tried again on the next reply that
                                    // names it.
                                    if (isNewXML(location)) {
                                        if (parseXML(addr, location)) {
                                            mSSDPDeviceList.add(location);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The socket is closed here whether the loop ends by stop or by an exception, and
                // stop() then releases the multicast lock unless a newer search has taken over.
                if (mSocket != null) {
                    mSocket.close();
                }
                if (mTask == SsdpAsyncTask.this) {
                    stop();
                }
            }
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Called on executor threads: the per-reply callback passes empty name and modelName with
     * dtype as the urn line or empty, while the XML callback fills name and type.
     */
    public interface SsdpListener {
        void onDeviceDiscover(String address, String name, String dtype, String modelName);
    }


}
