/*
 * Lets JavaScript request an Android permission. The JSON argument is parsed into
 * PermissionParams, and a listener built from it resolves the promise with JSON true or false once
 * the request is granted or denied. The request is made against the activity at the top of the
 * stack.
 */
package com.jaltatia.base.rncore.permission;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.entity.permission.PermissionParams;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.PermissionUtil;

public class PermissionModule extends ReactContextBaseJavaModule {

    public PermissionModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void requestPermission(String params, Promise promise) {
        PermissionParams ps = JacksonUtil.json2Bean(params, PermissionParams.class);
        // Name, request text and setting text must all be present; a parse failure or any empty
        // field rejects with PARAMS ERROR.
        if (ps == null || TextUtils.isEmpty(ps.getName()) || TextUtils.isEmpty(ps.getRequestDesc()) || TextUtils.isEmpty(ps.getSettingDesc())) {
            promise.reject("ERROR_CODE", "PARAMS ERROR");
        } else {
            PermissionAskListener listener = new PermissionAskListener() {
                @Override
                public void onGranted() {
                    promise.resolve(JacksonUtil.bean2Json(true));
                }

                @Override
                public void onDenied() {
                    promise.resolve(JacksonUtil.bean2Json(false));
                }

                @Override
                public String getPermissionRequestDesc() {
                    return ps.getRequestDesc();
                }

                @Override
                public String getPermissionSettingDesc() {
                    return ps.getSettingDesc();
                }
            };

            // Static fields let other code reach the pending permission and listener after this
            // method returns; a second call overwrites the first.
            BaseApplication.permission = ps.getName();
            BaseApplication.permissionAskListener = listener;
            PermissionUtil.requestPermission(ActivityStackManager.getInstance().getTopActivity(), listener, ps.getName());
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "PermissionModule";
    }
}
