package com.jaltatia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.soloader.SoLoader;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.EngineeringHistoryActivity;
import com.jaltatia.engineering.nativecore.Routes;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.CheckEntranceActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.CheckHelpActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.AcceptanceConfigActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.PointListActivity;
import com.jaltatia.engineering.nativecore.reportCenter.ReportCenterActivity;
import com.jaltatia.tool.rncore.RNEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The native screens within three touches of the start, on a phone of 360 by 740 dp: from the
 * launcher, the screens that React Native opens by path, then each way on by a touch at the
 * middle of the control. Each screen's controls and texts must have a size, lie on the screen
 * (or in a list or scroll view) and be reached by the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screensNearTheStartAreReachableOnAPhone() {
        SoLoader.setInTestMode();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(RNEntranceActivity.class).setup();

        CheckEntranceActivity entrance = open(Routes.routeToUrl("/engineering/checkEntrance"), CheckEntranceActivity.class);
        open(touch(entrance, entrance.findViewById(R.id.tv_titleView_right)), CheckHelpActivity.class);
        open(touch(entrance, entrance.findViewById(R.id.tv_set_config)), AcceptanceConfigActivity.class);
        open(touch(entrance, entrance.findViewById(R.id.card_has_draw).findViewById(R.id.iv_history)), EngineeringHistoryActivity.class);
        assertNull(touch(entrance, entrance.findViewById(R.id.card_no_draw).findViewById(R.id.btn_start)));
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(naming.isShowing());
        check(naming.getWindow().getDecorView());
        ((EditText) naming.findViewById(R.id.edit_name)).setText("Yard");
        open(touch(entrance, naming.getButton(DialogInterface.BUTTON_POSITIVE)), PointListActivity.class);

        open(Routes.routeToUrl("/engineering/reportCenter"), ReportCenterActivity.class);
        ARCheckActivity ar = open(Routes.routeToUrl("/engineering/arCheck"), ARCheckActivity.class);
        touch(ar, ar.findViewById(R.id.back_image));
        assertTrue(ar.isFinishing());
    }

    /** Builds the screen that a touch or a path started, as the one expected, and checks it. */
    private <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        check(activity.getWindow().getDecorView());
        return activity;
    }

    /** Touches the middle of the control as a finger does; returns what that started. */
    private Intent touch(Activity activity, View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = control.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Each shown control (clickable) and text with an id of the app has a size and lies on the
     * screen, unless a list or scroll view holds it.
     */
    private void check(View root) {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        check(root, new Rect(0, 0, width, height), false);
    }

    private void check(View view, Rect screen, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean used = view.getId() > 0 && !"android".equals(app.getResources().getResourcePackageName(view.getId()))
                && (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0);
        if (used) {
            String name = view.getContext().getClass().getSimpleName() + " " + app.getResources().getResourceEntryName(view.getId());
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            assertTrue(name + " has no size: " + place, view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is off the screen: " + place, scrolled || screen.contains(place));
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof AbsListView || view instanceof RecyclerView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), screen, scrolls);
            }
        }
    }
}
