package com.jaltatia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.wireless.home.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.cloud.Cloud;

/**
 * Starts the program as its manifest declares it: the Application, then the launcher screen (the
 * React Native entrance, whose JavaScript can't run here: it shows the root view that React Native
 * would fill), then the wireless main screen, and prints what they show. The README's start command
 * runs this class; the cloud stand-in that the app talks to starts with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        Cloud.start();
    }

    @Test
    public void startsTheApplicationAndItsLauncher() throws Exception {
        // React Native's native libraries can't load on the JVM; its Java side runs in test mode.
        SoLoader.setInTestMode();
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getAppContext());
        assertEquals("com.jaltatia.tool", BaseApplication.getApplicationId());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        String launcher = launchers.get(0).activityInfo.name;
        Intent start = new Intent(main).setClassName(app, launcher);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), start).setup().get();

        View content = activity.findViewById(android.R.id.content);
        assertNotNull(content);
        System.out.println("Started " + app.getClass().getName() + ", launcher " + launcher + " shows:");
        print(content, "  ");

        Activity wireless = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(MainActivity.class.getName() + " shows:");
        print(wireless.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "")
                + (view instanceof ReactRootView ? " of " + ((ReactRootView) view).getJSModuleName() : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
