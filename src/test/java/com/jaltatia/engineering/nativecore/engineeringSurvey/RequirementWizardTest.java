/*
 * Walks the requirement module through its wizard on Robolectric and provides the build and tap
 * helpers that InterferenceTest also uses. The test adds a point from the drawing screen and steps
 * through the wizard with next, which taps "next" and builds whatever screen follows. The last
 * step returns to the drawing screen through newIntent, and the stored option JSON is then
 * checked. It reopens the detail and the edit path to confirm the options are read back.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey;

import static com.jaltatia.engineering.nativecore.engineeringSurvey.ApDistributionActivityTest.nameDialog;
import static com.jaltatia.engineering.nativecore.engineeringSurvey.DrawManagerActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view.AddRequirementCustomActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view.EngineeringSurveyRequirementActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view.RequirementDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Requirements, opened from the browser's drawing card: a point added, its six-step wizard filled
 * (maximum users checked to lie in 1..1023), stored on the point, shown in the detail, edited.
 */
@RunWith(RobolectricTestRunner.class)
public class RequirementWizardTest {

    static Activity build(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume, so views and click
            // listeners are ready when it returns.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component naming a class that is not on the classpath fails the test instead of
            // being skipped.
            throw new AssertionError(e);
        }
    }

    /**
     * A tap as a user makes it: after the previous tap's guards (ButterKnife's debounce, the
     * screens' one-second click filter) have passed.
     */
    static void tap(Activity screen, int id) {
        // Advancing the main looper's clock by 1100 ms moves past a one-second guard measured on
        // that clock before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        screen.findViewById(id).performClick();
        // Idling afterwards runs work the click posted, such as starting the next screen.
        idle();
    }

    static Activity next(Activity step) {
        tap(step, R.id.next);
        Intent started = shadowOf(step).getNextStartedActivity();
        // Returns null when the tap started nothing, for example when the step's validation
        // refused the input.
        return started == null ? null : build(started);
    }

    @Test
    public void fillsTheSixStepsStoresThemAndShowsTheDetail() throws InterruptedException {
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        DrawManagerActivity browser = DrawManagerActivityTest.open(projectId);
        DrawManagerActivityTest.importTwoDrawings(browser);
        Intent opened = ApDistributionActivityTest.openModule(browser, R.id.rl_requirement);
        long drawId = opened.getLongExtra("extraDrawingId", 0);
        ActivityController<EngineeringSurveyRequirementActivity> controller =
                Robolectric.buildActivity(EngineeringSurveyRequirementActivity.class, opened).setup();
        EngineeringSurveyRequirementActivity screen = controller.get();

        tap(screen, R.id.tv_add_point);
        nameDialog("Desk");
        List<PointEntity> points = StorageUtil.getPointsByDrawIdAndType(drawId, "requirement");
        assertEquals(1, points.size());
        assertEquals("区域点1:Desk", points.get(0).getName());
        // The first point on a drawing gets index 1, the same number shown in its name.
        assertEquals(Integer.valueOf(1), points.get(0).getIndex());

        tap(screen, R.id.btn_bottom_right);
        Activity step = build(shadowOf(screen).getNextStartedActivity());
        tap(step, R.id.rb_office);
        step = next(step);
        tap(step, R.id.rb_ceiling);
        step = next(step);
        tap(step, R.id.cb_office);
        step = next(step);

        // Maximum users: "other" takes 1..1023 only.
        tap(step, R.id.rb_other);
        EditText users = step.findViewById(R.id.et_other);
        TextView error = step.findViewById(R.id.tv_error_text);
        // The error text updates as the text changes, without any tap, so 0 already shows the
        // lower-bound message.
        users.setText("0");
        assertEquals(step.getString(R.string.engineering_needToMoreThan0), error.getText().toString());
        users.setText("1024");
        // For 1024, next returns null because no step was started, and the upper-bound message is
        // shown.
        assertNull(next(step));
        assertEquals(step.getString(R.string.engineering_needToLessThan1024), error.getText().toString());
        // The screen's click filter keeps a second tap on "next" within a second (wall clock) out.
        Thread.sleep(1000);
        users.setText("1023");
        step = next(step);

        tap(step, R.id.rb_poe);
        step = next(step);
        // The fifth "next" leads to the custom-requirement step, which is the wizard's last.
        assertTrue(step instanceof AddRequirementCustomActivity);
        ((EditText) step.findViewById(R.id.et_other)).setText("Near the window");
        tap(step, R.id.next);
        Intent back = shadowOf(step).getNextStartedActivity();
        assertEquals(EngineeringSurveyRequirementActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered to the existing screen, so screen still refers to the drawing
        // shown afterwards.
        controller.newIntent(back);
        idle();

        String stored = StorageUtil.getPointsByDrawIdAndType(drawId, "requirement").get(0).getRequirementOptionListJson();
        // Both the bounded user count and the free text end up in the option JSON stored on the
        // point.
        assertTrue(stored, stored.contains("1023") && stored.contains("Near the window"));

        tap(screen, R.id.btn_bottom_left);
        Activity detail = build(shadowOf(screen).getNextStartedActivity());
        assertTrue(detail instanceof RequirementDetailActivity);
        assertEquals("Near the window", ((TextView) detail.findViewById(R.id.tv_custom_requirement)).getText().toString());

        // Edit opens the wizard again on the stored options.
        tap(detail, R.id.tv_edit);
        Activity again = build(shadowOf(detail).getNextStartedActivity());
        // The first step, reopened for editing, has the office option checked, so the wizard is
        // filled from the stored options.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_office)).isChecked());
    }
}
