/*
 * Supplies JavaScript with device and app details plus several hashing and signing helpers.
 * getConstants exposes the navigation bar height rate as a constant, and getSystemData collects
 * device fields into a SystemData JSON string. getSHA1, getSignature, getTrackingSignature and
 * getEncryptPassword each parse their input, compute through SignUtil with fixed keys, and then
 * resolve a JSON string or reject with an error code.
 */
package com.jaltatia.base.rncore;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.entity.system.AuthorizationData;
import com.jaltatia.base.entity.system.CloudRequest;
import com.jaltatia.base.entity.system.SystemData;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.SignUtil;
import com.jaltatia.base.util.SystemUtil;
import com.jaltatia.base.util.VirtualNavigationBarUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SystemModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext mContext;

    public SystemModule(@NonNull ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Sent as a module constant, so JavaScript sees the value read when the constants were
        // collected, not a live value.
        constants.put("bottomNavigationBarHeightRate", VirtualNavigationBarUtil.getBottomNavigationBarHeightRate());
        return constants;
    }

    @ReactMethod
    public void getSystemData(Promise promise) {
        // The UUID comes from the same SystemUtil.getUUID call that getSignature uses for its
        // nonce.
        SystemData data = new SystemData(SystemUtil.getAppType(), SystemUtil.getUUID(), SystemUtil.getSystemVersion(), SystemUtil.getAppVer(mContext), SystemUtil.getSystemLanguage(), SystemUtil.getSystemModel());
        promise.resolve(JacksonUtil.bean2Json(data));
    }

    @ReactMethod
    public void getSHA1(String str, Promise promise) {
        // The argument is parsed as a JSON string value, so JavaScript must pass it quoted; for
        // example the text "abc" with its quotes yields abc.
        String text = JacksonUtil.json2Bean(str, String.class);
        if (TextUtils.isEmpty(text)) {
            promise.reject("", "params invalid");
            return;
        }
        final String salt = "SHA1_SALT_PLACEHOLDER";
        // The fixed salt is appended after the text before hashing, and the digest is returned
        // wrapped as a JSON string.
        promise.resolve(JacksonUtil.bean2Json(SignUtil.getSHA1(text + salt)));
    }

    @ReactMethod
    public void getSignature(String request, Promise promise) {
        CloudRequest cloudRequest = JacksonUtil.json2Bean(request, CloudRequest.class);
        // Both method and params must be non-empty; params is the request body string whose MD5
        // gets signed, not a parsed object.
        if (cloudRequest == null || TextUtils.isEmpty(cloudRequest.getMethod()) || TextUtils.isEmpty(cloudRequest.getParams())) {
            promise.reject("ERROR_CODE", "PARAMS ERROR");
            return;
        }

        final String APP_KEY = "APP_KEY_PLACEHOLDER";
        final String APP_SECRET = "APP_SECRET_PLACEHOLDER";
        // Seconds rather than milliseconds: 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        // A new UUID on each call serves as the nonce, and it is returned with the signature so
        // the caller can send the same value that was signed.
        String nonce = SystemUtil.getUUID();
        // The method name becomes the last path segment, so getList gives /api/v2/smb/getList, and
        // this path is part of the signed input.
        String path = "/api/v2/smb/" + cloudRequest.getMethod();

        try {
            String contentMd5Base64 = SignUtil.getMd5Base64Bytes(cloudRequest.getParams());
            // The signature covers the Base64 MD5 of the body, the timestamp, the nonce and the
            // path, so changing any of them changes the result.
            String signature = SignUtil.getHmacSha1SignatureInHex(APP_SECRET, contentMd5Base64, timestamp, nonce, path);
            promise.resolve(JacksonUtil.bean2Json(new AuthorizationData(timestamp, nonce, APP_KEY, contentMd5Base64, signature)));
        } catch (NoSuchAlgorithmException e) {
            promise.reject("ERROR_CODE", e.getMessage());
        } catch (InvalidKeyException e) {
            promise.reject("ERROR_CODE", e.getMessage());
        }
    }

    @ReactMethod
    public void getTrackingSignature(String data, Promise promise) {
        // Only null is rejected here; an empty string goes on to be hashed and signed.
        if (data == null) {
            promise.reject("ERROR_CODE", "PARAMS ERROR");
            return;
        }

        final String APP_KEY = "TRACKING_APP_KEY_PLACEHOLDER";
        final String APP_SECRET = "TRACKING_APP_SECRET_PLACEHOLDER";
        long timestamp = System.currentTimeMillis() / 1000;
        String path = "/api/data/appStatistics/uploadBasicData";

        try {
            String contentMd5Base64 = SignUtil.getMd5Base64Bytes(data);
            // Unlike getSignature, this uses no nonce: null is passed to the signer and returned
            // in the result, and the path is fixed.
            String signature = SignUtil.getHmacSha1SignatureInHex(APP_SECRET, contentMd5Base64, timestamp, null, path);
            promise.resolve(JacksonUtil.bean2Json(new AuthorizationData(timestamp, null, APP_KEY, contentMd5Base64, signature)));
        } catch (NoSuchAlgorithmException e) {
            promise.reject("ERROR_CODE", e.getMessage());
        } catch (InvalidKeyException e) {
            promise.reject("ERROR_CODE", e.getMessage());
        }
    }

    @ReactMethod
    public void getEncryptPassword(String data, Promise promise) {
        Map<String, Object> map = JacksonUtil.json2Map(data);
        if (null == map) {
            promise.reject("", "params invalid");
            return;
        }
        // encryptType is passed on unchecked and may be null; a value in either field that is not
        // a String throws ClassCastException at the cast, and this method does not catch it.
        String encryptType = (String) map.get("encryptType");
        String password = (String) map.get("password");
        if (TextUtils.isEmpty(password)) {
            promise.reject("", "params invalid");
            return;
        }

        String encryptData = SignUtil.encryptPassword(encryptType, password,
                "PASSWORD_KEY_PLACEHOLDER",
                "PASSWORD_DICTIONARY_PLACEHOLDER");
        // The encrypted text is returned wrapped as a JSON string.
        promise.resolve(JacksonUtil.bean2Json(encryptData));
    }

    @Override
    @NonNull
    public String getName() {
        return "SystemModule";
    }
}
