/*
 * Checks that BaseRNActivity reuses its own instance when a new intent arrives. An intent naming
 * the shown component keeps its ReactRootView. An intent naming another component swaps in a new
 * root view for that component in the content area. React Native is given its packages first, and
 * ActivityController.newIntent hands each intent to the same running activity.
 */
package com.jaltatia.base.rncore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;
import com.jaltatia.tool.rncore.RNComponents;
import com.jaltatia.tool.rncore.RNEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseRNActivityTest {

    /**
     * The "RNModuleName" extra names the JS component the activity's delegate should show.
     */
    private static Intent module(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), BaseRNActivity.class).putExtra("RNModuleName", name);
    }

    @Test
    public void anIntentForAnotherModuleReloadsTheDelegateInPlace() {
        // Test mode keeps SoLoader from loading native libraries that Robolectric cannot provide.
        SoLoader.setInTestMode();
        // The app's start (the launcher) hands React Native its packages before any root view.
        RNEntranceActivity.initReactNative();
        ActivityController<BaseRNActivity> controller =
                Robolectric.buildActivity(BaseRNActivity.class, module(RNComponents.WIFI_ENTRENCE_COMPONENT)).setup();
        BaseRNActivity activity = controller.get();
        ReactRootView first = activity.mDelegate.getReactRootView();
        assertEquals(RNComponents.WIFI_ENTRENCE_COMPONENT, first.getJSModuleName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The delegate's root view is the first child of the window's content frame, so it was set
        // as the content view.
        assertSame(first, content.getChildAt(0));

        // The same module passes on to React Native and keeps the view.
        controller.newIntent(module(RNComponents.WIFI_ENTRENCE_COMPONENT));
        assertSame(first, activity.mDelegate.getReactRootView());

        controller.newIntent(module(RNComponents.SPEED_TEST_COMPONENT));
        ReactRootView second = activity.mDelegate.getReactRootView();
        // The delegate's component name and the root view's JS module name both move to the new
        // component.
        assertEquals(RNComponents.SPEED_TEST_COMPONENT, activity.mDelegate.getMainComponentName());
        assertEquals(RNComponents.SPEED_TEST_COMPONENT, second.getJSModuleName());
        // Only one child remains in the content frame, so the new view replaced the old one rather
        // than being stacked on it.
        assertEquals(1, content.getChildCount());
        assertSame(second, content.getChildAt(0));
        // The first root view has no parent, so it was taken out of the view tree.
        assertEquals(null, first.getParent());
    }
}
