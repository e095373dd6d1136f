/*
 * Wires each view field of a TestingParams to the child view with the matching id under a source
 * view, and clears those fields on unbind. Construction must happen on the UI thread before any
 * bound field is used. After unbind the fields are null, and a second unbind is rejected.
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

public class TestingParams_ViewBinding implements Unbinder {
  private TestingParams target;

  @UiThread
  public TestingParams_ViewBinding(TestingParams target) {
    // Uses the view itself as the root in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public TestingParams_ViewBinding(TestingParams target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout without one of these ids cannot be bound.
    target.paramsName = Utils.findRequiredViewAsType(source, R.id.tv_params_name, "field 'paramsName'", TextView.class);
    target.setParamsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_set_params, "field 'setParamsSwitch'", Switch.class);
    target.firstLine = Utils.findRequiredViewAsType(source, R.id.rl_first_line, "field 'firstLine'", RelativeLayout.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first_line, "field 'tvFirst'", TextView.class);
    target.etFirst = Utils.findRequiredViewAsType(source, R.id.et_first_line, "field 'etFirst'", EditTextWithClearBtn.class);
    target.secondLine = Utils.findRequiredViewAsType(source, R.id.rl_second_line, "field 'secondLine'", RelativeLayout.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'tvSecond'", TextView.class);
    target.etSecond = Utils.findRequiredViewAsType(source, R.id.et_second_line, "field 'etSecond'", EditTextWithClearBtn.class);
    target.thirdLine = Utils.findRequiredViewAsType(source, R.id.rl_third_line, "field 'thirdLine'", RelativeLayout.class);
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third_line, "field 'tvThird'", TextView.class);
    target.etThird = Utils.findRequiredViewAsType(source, R.id.et_third_line, "field 'etThird'", EditTextWithClearBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestingParams target = this.target;
    // Guards against a second unbind; the target reference is cleared before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops references to the child views, so the line methods of
    // TestingParams, which read these fields, must not be used afterwards.
    target.paramsName = null;
    target.setParamsSwitch = null;
    target.firstLine = null;
    target.tvFirst = null;
    target.etFirst = null;
    target.secondLine = null;
    target.tvSecond = null;
    target.etSecond = null;
    target.thirdLine = null;
    target.tvThird = null;
    target.etThird = null;
  }
}
