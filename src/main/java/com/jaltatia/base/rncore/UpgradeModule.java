/*
 * Connects app-update checks to JavaScript by delegating to Upgrader and turning its boolean
 * answers into promise results, with resolve values, error codes and messages all read from string
 * resources. checkUpdate settles from Upgrader's callback, shouldUpdateApp answers at once, and
 * upgradeApp starts the update without reporting back.
 */
package com.jaltatia.base.rncore;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.R;
import com.jaltatia.base.upgrade.Upgrader;

public class UpgradeModule extends ReactContextBaseJavaModule {

    public UpgradeModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod
    public void checkUpdate(final Promise promise) {
        Upgrader.checkUpdate(success -> {
            if (success) {
                // Resolves with the base_emptyReturnData resource text and not with any version
                // details.
                promise.resolve(getResString(R.string.base_emptyReturnData));
            } else {
                promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.base_noAppVersionInfo));
            }
        });
    }

    @ReactMethod
    public void shouldUpdateApp(Promise promise) {
        boolean shouldUpdate = Upgrader.shouldUpdateApp();
        if (shouldUpdate) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            // A "no update needed" answer arrives as a rejection, so JavaScript has to treat this
            // rejection as a normal outcome.
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.base_shouldNotUpdate));
        }
    }

    @ReactMethod
    public void upgradeApp() {
        // Returns nothing and takes no promise, so JavaScript gets no signal of success or
        // failure.
        Upgrader.upgradeApp();
    }

    private String getResString(int resId) {
        // Resolves the text through the React application context's resources, so it follows that
        // context's configuration.
        return getReactApplicationContext().getResources().getString(resId);
    }

    @Override
    @NonNull
    public String getName() {
        return "UpgradeModule";
    }
}
