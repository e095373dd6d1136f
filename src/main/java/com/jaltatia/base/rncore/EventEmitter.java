/*
 * Keeps one shared React context so that native code can push named events to JavaScript through
 * the device event emitter, with each body serialized to JSON first.
 */
package com.jaltatia.base.rncore;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.JacksonUtil;

public class EventEmitter {
    /**
     * Static, so the context set most recently is used by every caller; until setReactContext
     * runs, sendEvent returns without doing anything and the event is dropped.
     */
    private static ReactContext mReactContext;

    public static void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public static void sendEvent(String eventName, Object body) {
        if (mReactContext == null) {
            return;
        }
        try {
            mReactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, JacksonUtil.bean2Json(body));
        } catch (RuntimeException e) {
            // Runtime failures from the bridge or from serialization are logged and not rethrown,
            // so the caller never learns whether the event was delivered.
            TPLog.e("EventEmitter", e.getMessage());
        }
    }
}
