/*
 * Binds the views of ARCheckActivity's layout to the activity's fields and later releases them.
 * One constructor takes the view tree to search, and the other uses the window's decor view. The
 * two-argument constructor looks up each resource id in that tree and assigns the typed view
 * straight into the activity's package-visible fields. unbind() clears the same fields and drops
 * the activity reference, so it is meant to run once, after binding and before the activity's
 * views go away.
 */
package com.jaltatia.engineering.nativecore.arCheck;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.view.DrawMapView;

/**
 * Holds the bound activity only between construction and unbind(); a null value marks the bindings
 * as already cleared.
 */
public class ARCheckActivity_ViewBinding implements Unbinder {
  private ARCheckActivity target;

  @UiThread
  public ARCheckActivity_ViewBinding(ARCheckActivity target) {
    // The decor view covers the whole window, so this constructor only finds the views after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ARCheckActivity_ViewBinding(ARCheckActivity target, View source) {
    this.target = target;

    // Each lookup uses the ButterKnife helper, which fails at once if the id is missing from the
    // tree or the view is not of the requested class. The quoted field name appears in that
    // failure message. Renaming an id in the layout or changing a widget's class therefore breaks
    // binding here, not later at first use.
    target.stopTestView = Utils.findRequiredViewAsType(source, R.id.stop_test_view, "field 'stopTestView'", LinearLayout.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.startCalibrating = Utils.findRequiredViewAsType(source, R.id.hint_message_calibrating, "field 'startCalibrating'", LinearLayout.class);
    target.successCalibrated = Utils.findRequiredViewAsType(source, R.id.hint_message_calibrated, "field 'successCalibrated'", LinearLayout.class);
    target.startTestMessage = Utils.findRequiredViewAsType(source, R.id.hint_message_start_test, "field 'startTestMessage'", LinearLayout.class);
    target.stopShowMessage = Utils.findRequiredViewAsType(source, R.id.message_close_button, "field 'stopShowMessage'", Button.class);
    target.calibratingImage = Utils.findRequiredViewAsType(source, R.id.message_image_calibrating, "field 'calibratingImage'", ImageView.class);
    target.calibratingTitle = Utils.findRequiredViewAsType(source, R.id.message_title_text_calibrating, "field 'calibratingTitle'", TextView.class);
    target.calibratingMessage = Utils.findRequiredViewAsType(source, R.id.message_text_calibrating, "field 'calibratingMessage'", TextView.class);
    target.testResultView = Utils.findRequiredViewAsType(source, R.id.test_result_view, "field 'testResultView'", LinearLayout.class);
    target.testTools = Utils.findRequiredViewAsType(source, R.id.test_tools, "field 'testTools'", LinearLayout.class);
    target.showTools = Utils.findRequiredViewAsType(source, R.id.show_tools_image, "field 'showTools'", ImageView.class);
    target.drawMapView = Utils.findRequiredViewAsType(source, R.id.draw_map_view, "field 'drawMapView'", DrawMapView.class);
    target.wifiNameView = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiNameView'", TextView.class);
    target.linkSpeedView = Utils.findRequiredViewAsType(source, R.id.link_speed_text_veiw, "field 'linkSpeedView'", TextView.class);
    target.rssiView = Utils.findRequiredViewAsType(source, R.id.rssi_text_view, "field 'rssiView'", TextView.class);
    target.rssiStatusImage = Utils.findRequiredViewAsType(source, R.id.rssi_status_image, "field 'rssiStatusImage'", ImageView.class);
    target.wifiSignalStrengthImage = Utils.findRequiredViewAsType(source, R.id.wifi_signal_strength_image, "field 'wifiSignalStrengthImage'", ImageView.class);
    target.photoButton = Utils.findRequiredViewAsType(source, R.id.screen_shot_button, "field 'photoButton'", Button.class);
    target.pingButton = Utils.findRequiredViewAsType(source, R.id.ping_test_button, "field 'pingButton'", Button.class);
    target.interferenceButton = Utils.findRequiredViewAsType(source, R.id.Interference_test_button, "field 'interferenceButton'", Button.class);
    target.takePhotoLayout = Utils.findRequiredViewAsType(source, R.id.take_photo_layout, "field 'takePhotoLayout'", LinearLayout.class);
    target.photoBackImage = Utils.findRequiredViewAsType(source, R.id.photo_back_image, "field 'photoBackImage'", ImageView.class);
    // The only lookup without a class argument, so takePhotoView is assigned as a plain View and
    // any widget type in the layout will match.
    target.takePhotoView = Utils.findRequiredView(source, R.id.take_photo_view, "field 'takePhotoView'");
    target.showPhotoView = Utils.findRequiredViewAsType(source, R.id.show_photo_view, "field 'showPhotoView'", ImageView.class);
    target.testToolBarHintView = Utils.findRequiredViewAsType(source, R.id.test_tool_hint_text, "field 'testToolBarHintView'", TextView.class);
    target.furtherTestHintLayout = Utils.findRequiredViewAsType(source, R.id.further_test_hint, "field 'furtherTestHintLayout'", LinearLayout.class);
    target.furtherTestHintMessage = Utils.findRequiredViewAsType(source, R.id.further_test_hint_message, "field 'furtherTestHintMessage'", TextView.class);
    // These two are bound as TextView, so the layout may use a TextView or any subclass of it,
    // such as Button, for these ids.
    target.furtherTestNotShowButton = Utils.findRequiredViewAsType(source, R.id.do_not_show_again_button, "field 'furtherTestNotShowButton'", TextView.class);
    target.furtherTestCloseHintButton = Utils.findRequiredViewAsType(source, R.id.hint_close_button, "field 'furtherTestCloseHintButton'", TextView.class);
    target.networkIssueHintTextView = Utils.findRequiredViewAsType(source, R.id.network_issue_hint_text_view, "field 'networkIssueHintTextView'", TextView.class);
    target.layoutArCheck = Utils.findRequiredViewAsType(source, R.id.ar_check_activity, "field 'layoutArCheck'", RelativeLayout.class);
    target.mSpeedTestBtn = Utils.findRequiredViewAsType(source, R.id.speed_test_button, "field 'mSpeedTestBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ARCheckActivity target = this.target;
    // A second unbind() throws here instead of silently nulling fields again. This makes a
    // duplicate call in the activity's teardown visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means the binding no longer holds the
    // activity, even though the activity object itself is still reachable through the local
    // variable.
    this.target = null;

    // After this, every bound field on the activity is null, so any callback that still runs after
    // unbind() must check for null before touching a view.
    target.stopTestView = null;
    target.backImage = null;
    target.startCalibrating = null;
    target.successCalibrated = null;
    target.startTestMessage = null;
    target.stopShowMessage = null;
    target.calibratingImage = null;
    target.calibratingTitle = null;
    target.calibratingMessage = null;
    target.testResultView = null;
    target.testTools = null;
    target.showTools = null;
    target.drawMapView = null;
    target.wifiNameView = null;
    target.linkSpeedView = null;
    target.rssiView = null;
    target.rssiStatusImage = null;
    target.wifiSignalStrengthImage = null;
    target.photoButton = null;
    target.pingButton = null;
    target.interferenceButton = null;
    target.takePhotoLayout = null;
    target.photoBackImage = null;
    target.takePhotoView = null;
    target.showPhotoView = null;
    target.testToolBarHintView = null;
    target.furtherTestHintLayout = null;
    target.furtherTestHintMessage = null;
    target.furtherTestNotShowButton = null;
    target.furtherTestCloseHintButton = null;
    target.networkIssueHintTextView = null;
    target.layoutArCheck = null;
    target.mSpeedTestBtn = null;
  }
}
