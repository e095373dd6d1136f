/*
 * Binds AddRequirementInstallTypeActivity's toolbar, buttons, radio group, note field and error
 * text to their views, and routes clicks: Previous to toLast, Next to toNext, and each of the five
 * install-type radio buttons to checkItem with the clicked view. Each clickable view is kept in
 * its own field so unbind can detach its listener. The radio buttons get click listeners only,
 * with no fields on the activity; selection changes reach the activity through the group listener
 * it sets itself.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.RequirementToolbar;

public class AddRequirementInstallTypeActivity_ViewBinding implements Unbinder {
  private AddRequirementInstallTypeActivity target;

  private View view7f0b01be;

  private View view7f0b0218;

  /**
   * This and the next four fields hold the ceiling, hanging, panel, boom and other radio buttons,
   * in that order, only for unbind.
   */
  private View view7f0b026b;

  private View view7f0b026f;

  private View view7f0b0276;

  private View view7f0b026a;

  private View view7f0b0275;

  @UiThread
  public AddRequirementInstallTypeActivity_ViewBinding(AddRequirementInstallTypeActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRequirementInstallTypeActivity_ViewBinding(final AddRequirementInstallTypeActivity target,
                                                       View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RequirementToolbar.class);
    view = Utils.findRequiredView(source, R.id.last, "field 'btnLast' and method 'toLast'");
    target.btnLast = Utils.castView(view, R.id.last, "field 'btnLast'", Button.class);
    view7f0b01be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'btnNext' and method 'toNext'");
    target.btnNext = Utils.castView(view, R.id.next, "field 'btnNext'", Button.class);
    view7f0b0218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    target.rgInstallType = Utils.findRequiredViewAsType(source, R.id.rg_install_type, "field 'rgInstallType'", RadioGroup.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", MaterialEditText.class);
    target.tvErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error_text, "field 'tvErrorText'", TextView.class);
    // These lookups name only the method, since the activity keeps no field for the radio buttons.
    view = Utils.findRequiredView(source, R.id.rb_ceiling, "method 'checkItem'");
    view7f0b026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so checkItem can read its checked state and id.
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hanging, "method 'checkItem'");
    view7f0b026f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_panel, "method 'checkItem'");
    view7f0b0276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_boom, "method 'checkItem'");
    view7f0b026a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "method 'checkItem'");
    view7f0b0275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRequirementInstallTypeActivity target = this.target;
    // Throws on a second call; the activity unbinds once, from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnLast = null;
    target.btnNext = null;
    target.rgInstallType = null;
    target.etOther = null;
    target.tvErrorText = null;

    // Each listener holds the activity, so detaching them stops the views from referring to it.
    view7f0b01be.setOnClickListener(null);
    view7f0b01be = null;
    view7f0b0218.setOnClickListener(null);
    view7f0b0218 = null;
    view7f0b026b.setOnClickListener(null);
    view7f0b026b = null;
    view7f0b026f.setOnClickListener(null);
    view7f0b026f = null;
    view7f0b0276.setOnClickListener(null);
    view7f0b0276 = null;
    view7f0b026a.setOnClickListener(null);
    view7f0b026a = null;
    view7f0b0275.setOnClickListener(null);
    view7f0b0275 = null;
  }
}
