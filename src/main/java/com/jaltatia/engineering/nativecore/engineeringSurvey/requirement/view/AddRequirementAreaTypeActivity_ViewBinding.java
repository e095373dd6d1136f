/*
 * Attaches AddRequirementAreaTypeActivity's fields to views found by id under the given root. It
 * routes the next button to toNext, and each of the five radio buttons to checkItem with the
 * tapped view. Every clickable view is kept in a field so that unbind can remove its listener; the
 * last button is only looked up and gets no handler. unbind nulls the activity's fields and the
 * listeners and may be called only once; the activity calls it from onDestroy.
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

public class AddRequirementAreaTypeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind turns a second call into an IllegalStateException.
   */
  private AddRequirementAreaTypeActivity target;

  /**
   * One field per clickable view, each held only so that unbind can detach its listener.
   */
  private View view2131427864;

  private View view2131427956;

  private View view2131427949;

  private View view2131427950;

  private View view2131427948;

  private View view2131427957;

  @UiThread
  public AddRequirementAreaTypeActivity_ViewBinding(AddRequirementAreaTypeActivity target) {
    // The decor view is the lookup root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRequirementAreaTypeActivity_ViewBinding(final AddRequirementAreaTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RequirementToolbar.class);
    // btnLast gets no click listener here, which matches the activity hiding it in initView.
    target.btnLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'btnLast'", Button.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'btnNext' and method 'toNext'");
    target.btnNext = Utils.castView(view, R.id.next, "field 'btnNext'", Button.class);
    view2131427864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    target.rgAreaType = Utils.findRequiredViewAsType(source, R.id.rg_area_type, "field 'rgAreaType'", RadioGroup.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", MaterialEditText.class);
    target.tvErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error_text, "field 'tvErrorText'", TextView.class);
    // Radio taps reach checkItem through these click listeners, not through the group's
    // checked-change listener. By the time checkItem runs the button has already toggled, and its
    // test relies on that.
    view = Utils.findRequiredView(source, R.id.rb_office, "method 'checkItem'");
    view2131427956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view so that checkItem can read its checked state and id.
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_dormitory, "method 'checkItem'");
    view2131427949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hall, "method 'checkItem'");
    view2131427950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_corridor, "method 'checkItem'");
    view2131427948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "method 'checkItem'");
    view2131427957 = view;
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
    AddRequirementAreaTypeActivity target = this.target;
    // Guards against a repeated teardown, for example if onDestroy ran twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnLast = null;
    target.btnNext = null;
    target.rgAreaType = null;
    target.etOther = null;
    target.tvErrorText = null;

    // Removes each click listener in turn, so neither the next button nor any of the five radio
    // buttons still calls into the destroyed activity.
    view2131427864.setOnClickListener(null);
    view2131427864 = null;
    view2131427956.setOnClickListener(null);
    view2131427956 = null;
    view2131427949.setOnClickListener(null);
    view2131427949 = null;
    view2131427950.setOnClickListener(null);
    view2131427950 = null;
    view2131427948.setOnClickListener(null);
    view2131427948 = null;
    view2131427957.setOnClickListener(null);
    view2131427957 = null;
  }
}
