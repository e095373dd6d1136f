/*
 * Registers a React Native module that JavaScript finds under the name getName returns, so
 * renaming that string breaks the lookup.
 */
package com.jaltatia.operation.rncore;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class PingModule extends ReactContextBaseJavaModule {

    public PingModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "PingModule";
    }
}
