package com.facebook.react.modules.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.base.util.network.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The CookieJarContainer of the app's React Native client (TPCAManager): cookies are kept in
 * PersistentCookieStore, so they outlive the process and are shared with the app's own requests.
 * The jar React Native's networking sets is told of each cookie too.
 */
public class TPCookieJarContainer implements CookieJarContainer {

    private final PersistentCookieStore cookieStore = PersistentCookieStore.getInstance();

    @Nullable
    private CookieJar cookieJar;

    @Override
    public void setCookieJar(@NonNull CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public void removeCookieJar() {
        cookieJar = null;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            cookieStore.add(url, cookie);
        }
        if (cookieJar != null) {
            cookieJar.saveFromResponse(url, cookies);
        }
    }

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        return cookieStore.get(url);
    }
}
