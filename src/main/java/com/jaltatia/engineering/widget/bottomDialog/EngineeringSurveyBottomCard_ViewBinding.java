/*
 * Binds the views of the survey card layout to fields on an EngineeringSurveyBottomCard and sends
 * taps on six views to its handler methods, using ButterKnife. The constructor does all lookups
 * and listener wiring at once. unbind() reverses it: it clears the target's view fields and
 * detaches every click listener. It may run only once per binding.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringSurveyBottomCard_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(). A null value marks the binding as already
   * cleared.
   */
  private EngineeringSurveyBottomCard target;

  /**
   * Each clickable view is kept in a field like this one so unbind() can remove its listener. This
   * includes views that have no matching field on the target.
   */
  private View ivSetParamsView;

  private View rlLinkedSsidApView;

  private View btnLeftView;

  private View btnRightView;

  private View ivPointEditView;

  private View ivPointDeleteView;

  @UiThread
  public EngineeringSurveyBottomCard_ViewBinding(EngineeringSurveyBottomCard target) {
    // The card is itself the view tree being searched, so it acts as both target and source.
    this(target, target);
  }

  @UiThread
  public EngineeringSurveyBottomCard_ViewBinding(EngineeringSurveyBottomCard target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted text names the field in that error message.
    target.imgPointStatus = Utils.findRequiredViewAsType(source, R.id.iv_point_status, "field 'imgPointStatus'", ImageView.class);
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    View view;
    // For views that are both stored and clickable, the view is looked up once, cast for the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_set_params, "field 'ivSetParams' and method 'jump2ParamsSetting'");
    target.ivSetParams = Utils.castView(view, R.id.iv_set_params, "field 'ivSetParams'", ImageView.class);
    ivSetParamsView = view;
    // The ButterKnife debouncing listener collapses rapid repeated clicks into one call to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2ParamsSetting();
      }
    });
    // The whole linked-SSID row is the click target, not only its text.
    view = Utils.findRequiredView(source, R.id.rl_linked_ssid_ap, "field 'rlLinkedSsidAp' and method 'jump2WifiTool'");
    target.rlLinkedSsidAp = Utils.castView(view, R.id.rl_linked_ssid_ap, "field 'rlLinkedSsidAp'", RelativeLayout.class);
    rlLinkedSsidApView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2WifiTool();
      }
    });
    target.tvLinkedSsid = Utils.findRequiredViewAsType(source, R.id.tv_linked_ssid_ap, "field 'tvLinkedSsid'", TextView.class);
    target.rlTestRes = Utils.findRequiredViewAsType(source, R.id.rl_test_level, "field 'rlTestRes'", RelativeLayout.class);
    target.tvTestFrequency = Utils.findRequiredViewAsType(source, R.id.tv_test_level, "field 'tvTestFrequency'", TextView.class);
    target.pgTestRes = Utils.findRequiredViewAsType(source, R.id.pg_test_level, "field 'pgTestRes'", ProgressBar.class);
    target.tvTestRes = Utils.findRequiredViewAsType(source, R.id.tv_test_result, "field 'tvTestRes'", TextView.class);
    target.rlAttenuationLevel = Utils.findRequiredViewAsType(source, R.id.rl_attenuation_level, "field 'rlAttenuationLevel'", RelativeLayout.class);
    target.pgAttenuationRes = Utils.findRequiredViewAsType(source, R.id.pg_attenuation_result, "field 'pgAttenuationRes'", ProgressBar.class);
    target.tvAttenuationRes = Utils.findRequiredViewAsType(source, R.id.tv_attenuation_result, "field 'tvAttenuationRes'", TextView.class);
    // The left and right bottom buttons each forward to their own handler on the card.
    view = Utils.findRequiredView(source, R.id.btn_bottom_left, "field 'btnLeft' and method 'onLeftBtnClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_bottom_left, "field 'btnLeft'", Button.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_right, "field 'btnRight' and method 'onRightBtnClick'");
    target.btnRight = Utils.castView(view, R.id.btn_bottom_right, "field 'btnRight'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    // Only the listener is bound here, since the target has no field for this view.
    // ivPointEditView is the sole reference kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_point_edit, "method 'renamePoint'");
    ivPointEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renamePoint();
      }
    });
    // Like the edit icon, the delete icon is bound only to deletePoint.
    view = Utils.findRequiredView(source, R.id.iv_point_delete, "method 'deletePoint'");
    ivPointDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePoint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringSurveyBottomCard target = this.target;
    // Calling unbind a second time fails here rather than dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above also rejects any later calls.
    this.target = null;

    target.imgPointStatus = null;
    target.tvPointName = null;
    target.ivSetParams = null;
    target.rlLinkedSsidAp = null;
    target.tvLinkedSsid = null;
    target.rlTestRes = null;
    target.tvTestFrequency = null;
    target.pgTestRes = null;
    target.tvTestRes = null;
    target.rlAttenuationLevel = null;
    target.pgAttenuationRes = null;
    target.tvAttenuationRes = null;
    target.btnLeft = null;
    target.btnRight = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // card.
    ivSetParamsView.setOnClickListener(null);
    ivSetParamsView = null;
    rlLinkedSsidApView.setOnClickListener(null);
    rlLinkedSsidApView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    ivPointEditView.setOnClickListener(null);
    ivPointEditView = null;
    ivPointDeleteView.setOnClickListener(null);
    ivPointDeleteView = null;
  }
}
