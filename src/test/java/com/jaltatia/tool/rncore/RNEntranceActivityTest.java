/*
 * Starts RNEntranceActivity under Robolectric and checks what it left behind. Its content view's
 * first child must be a ReactRootView running the main component on the shared React Native host's
 * instance manager. That manager must have begun creating its initial context with
 * MainReactPackage and TPReactPackage among its packages. Clients from OkHttpClientProvider must
 * carry a TPCookieJarContainer.
 */
package com.jaltatia.tool.rncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.TPCookieJarContainer;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.rncore.base.TPReactRootViewLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNEntranceActivityTest {

    @Test
    public void theEntranceStartsTheMainComponentWithTheAppsPackagesAndClient() {
        // React Native's native libraries can't load on the JVM, so SoLoader runs in test mode
        // before the activity is built.
        SoLoader.setInTestMode();
        RNEntranceActivity activity = Robolectric.buildActivity(RNEntranceActivity.class).setup().get();

        // The root view is read as the first child of android.R.id.content, so the activity must
        // set it directly as its content view.
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(RNComponents.MAIN_COMPONENT, root.getJSModuleName());
        ReactInstanceManager manager = root.getReactInstanceManager();
        assertSame(TPReactRootViewLoader.getReactNativeHost().getReactInstanceManager(), manager);
        assertTrue(manager.hasStartedCreatingInitialContext());
        int found = 0;
        for (ReactPackage reactPackage : manager.getPackages()) {
            // Packages of either type each add one; a third such package, or a missing one, makes
            // the count differ from 2.
            found += reactPackage instanceof MainReactPackage || reactPackage instanceof TPReactPackage ? 1 : 0;
        }
        assertEquals(2, found);
        // This builds a new client after setup, so it sees whatever the activity's startup did to
        // the provider.
        assertTrue(OkHttpClientProvider.createClient().cookieJar() instanceof TPCookieJarContainer);
    }
}
