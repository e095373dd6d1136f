/*
 * Keeps cookies in a per-host map of token to Cookie and mirrors it into a private preferences
 * file that holds two kinds of keys. Each host key maps to its comma-joined tokens, and "cookie_"
 * plus a token maps to the hex of the serialized cookie. The constructor rebuilds the map from
 * those keys, add updates both the map and the file, and get filters the map by expiry and URL.
 * The single instance is created lazily from the application context.
 */
package com.jaltatia.base.util.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 cookie，按主机保存在内存和 SharedPreferences 中，应用重启后仍在。过期的 cookie 不再发送
 */
public class PersistentCookieStore {
    private static final String TAG = PersistentCookieStore.class.getSimpleName();
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    /**
     * volatile makes the double-checked locking in getInstance see a fully built store.
     */
    private static volatile PersistentCookieStore instance;

    /**
     * The outer key is the request host and the inner key is the token name@domain, so a cookie
     * set again with the same name and domain replaces the old one.
     */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies = new ConcurrentHashMap<>();
    private final SharedPreferences cookiePrefs;

    public static PersistentCookieStore getInstance() {
        if (instance == null) {
            synchronized (PersistentCookieStore.class) {
                if (instance == null) {
                    instance = new PersistentCookieStore(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    private PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // Keys with the cookie_ prefix hold cookie data and are reached through their host's token
        // list, so they are skipped here.
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(COOKIE_NAME_PREFIX)) {
                continue;
            }
            for (String token : TextUtils.split((String) entry.getValue(), ",")) {
                // A token whose data is missing or does not decode gives null and is left out of
                // the map.
                Cookie cookie = decodeCookie(cookiePrefs.getString(COOKIE_NAME_PREFIX + token, null));
                if (cookie != null) {
                    hostCookies(entry.getKey()).put(token, cookie);
                }
            }
        }
    }

    /**
     * Creates and stores an empty map the first time a host is used, so callers always get a map
     * to write into.
     */
    private ConcurrentHashMap<String, Cookie> hostCookies(String host) {
        ConcurrentHashMap<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String token = cookie.name() + "@" + cookie.domain();
        ConcurrentHashMap<String, Cookie> map = hostCookies(url.host());
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // Servers delete a cookie by sending it with a past expiry, so such a cookie removes the
        // stored token from both the map and the file instead of being saved.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            map.remove(token);
            editor.remove(COOKIE_NAME_PREFIX + token);
        } else {
            map.put(token, cookie);
            editor.putString(COOKIE_NAME_PREFIX + token, encodeCookie(new SerializableOkHttpCookies(cookie)));
        }
        // The host's token list is rewritten from the map after every change, possibly as an empty
        // string. apply writes the file asynchronously.
        editor.putString(url.host(), TextUtils.join(",", map.keySet()));
        editor.apply();
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        ConcurrentHashMap<String, Cookie> map = cookies.get(url.host());
        if (map != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : map.values()) {
                // Expired cookies stay in memory and in the file but are skipped here.
                // Cookie.matches also checks domain, path and the secure flag against the URL.
                if (cookie.expiresAt() >= now && cookie.matches(url)) {
                    list.add(cookie);
                }
            }
        }
        return list;
    }

    /**
     * Serializes the wrapper with Java serialization and writes each byte as two lowercase hex
     * digits. A serialization failure returns null.
     */
    private String encodeCookie(SerializableOkHttpCookies cookie) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(cookie);
            out.flush();
        } catch (Exception e) {
            TPLog.e(TAG, "encodeCookie: " + e.getMessage());
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : os.toByteArray()) {
            // Masking with 0xff gives an int from 0 to 255, so each byte becomes exactly two
            // digits; for example, -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private Cookie decodeCookie(String hex) {
        if (hex == null) {
            return null;
        }
        // Reverses encodeCookie two hex digits at a time; for example, "0aff" gives the bytes 10
        // and -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The stored object is the serializable wrapper, unwrapped through its getCookies.
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            TPLog.e(TAG, "decodeCookie: " + e.getMessage());
            return null;
        }
    }
}
