/*
 * Hosts a React Native screen whose module comes from the "RNModuleName" intent extra. A new
 * intent naming a different module reloads the delegate with that module instead of being
 * delivered; one with the same name or no name is delivered normally.
 */
package com.jaltatia.base.rncore.base;

import android.content.Intent;

import androidx.annotation.Nullable;

public class BaseRNActivity extends TPReactActivity {

    @Override
    public void onNewIntent(Intent intent) {
        // Intents that arrive before the delegate exists are dropped.
        if (mDelegate == null) {
            return;
        }
        if (checkAppKey(intent)) {
            super.onNewIntent(intent);
        }
    }

    /**
     * Reloads the app when the intent names a different module; returns false in that case.
     */
    protected boolean checkAppKey(Intent intent) {
        final String appKey = intent.getStringExtra("RNModuleName");
        if (appKey != null && !appKey.equals(mDelegate.getMainComponentName())) {
            mDelegate.reloadApp(appKey);
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return getIntent().getStringExtra("RNModuleName");
    }
}
