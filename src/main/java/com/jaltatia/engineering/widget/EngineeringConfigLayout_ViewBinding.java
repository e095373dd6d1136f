/*
 * Wires the fields of EngineeringConfigLayout to child views found by resource id, and clears
 * those fields again. ButterKnife.bind creates this class with the inflated view as the source.
 * Each lookup requires the view to exist with the stated type and fails with the quoted field name
 * otherwise. unbind nulls every field and can run only once.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;

public class EngineeringConfigLayout_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private EngineeringConfigLayout target;

  @UiThread
  public EngineeringConfigLayout_ViewBinding(EngineeringConfigLayout target) {
    // With one argument, the target view itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public EngineeringConfigLayout_ViewBinding(EngineeringConfigLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the inflated layout
    // must contain all fourteen of these views.
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config_name, "field 'tvConfig'", TextView.class);
    target.switchConfig = Utils.findRequiredViewAsType(source, R.id.switch_config, "field 'switchConfig'", Switch.class);
    target.firstLine = Utils.findRequiredViewAsType(source, R.id.rl_first_line, "field 'firstLine'", RelativeLayout.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first_line, "field 'tvFirst'", TextView.class);
    target.etFirst = Utils.findRequiredViewAsType(source, R.id.et_first_line, "field 'etFirst'", EditTextWithClearBtn.class);
    target.tvFirstRecommand = Utils.findRequiredViewAsType(source, R.id.tv_first_recommand, "field 'tvFirstRecommand'", TextView.class);
    target.secondLine = Utils.findRequiredViewAsType(source, R.id.rl_second_line, "field 'secondLine'", RelativeLayout.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'tvSecond'", TextView.class);
    target.etSecond = Utils.findRequiredViewAsType(source, R.id.et_second_line, "field 'etSecond'", EditTextWithClearBtn.class);
    target.tvSecondRecommand = Utils.findRequiredViewAsType(source, R.id.tv_second_recommand, "field 'tvSecondRecommand'", TextView.class);
    target.thirdLine = Utils.findRequiredViewAsType(source, R.id.rl_third_line, "field 'thirdLine'", RelativeLayout.class);
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third_line, "field 'tvThird'", TextView.class);
    target.etThird = Utils.findRequiredViewAsType(source, R.id.et_third_line, "field 'etThird'", EditTextWithClearBtn.class);
    target.tvThirdRecommand = Utils.findRequiredViewAsType(source, R.id.tv_third_recommand, "field 'tvThirdRecommand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringConfigLayout target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the target that uses these fields, such as setText or
    // setLayerVisibility, meets null.
    target.tvConfig = null;
    target.switchConfig = null;
    target.firstLine = null;
    target.tvFirst = null;
    target.etFirst = null;
    target.tvFirstRecommand = null;
    target.secondLine = null;
    target.tvSecond = null;
    target.etSecond = null;
    target.tvSecondRecommand = null;
    target.thirdLine = null;
    target.tvThird = null;
    target.etThird = null;
    target.tvThirdRecommand = null;
  }
}
