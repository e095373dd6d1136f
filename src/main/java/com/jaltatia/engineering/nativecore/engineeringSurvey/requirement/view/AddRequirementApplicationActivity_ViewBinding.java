/*
 * Connects AddRequirementApplicationActivity's annotated fields to the views in its layout and
 * routes the last and next buttons to toLast and toNext. The constructor looks up each view by id
 * through Utils, which fails when a required view is missing or has the wrong type. It keeps the
 * two clicked views so that unbind can detach their listeners. unbind is a one-time teardown: it
 * nulls the activity's fields and listeners, and a second call throws.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.widget.checkbox.RequirementCheckBox;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.RequirementToolbar;

public class AddRequirementApplicationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check makes a repeated unbind throw instead of doing nothing.
   */
  private AddRequirementApplicationActivity target;

  /**
   * Holds the last button view only so that unbind can remove its click listener.
   */
  private View view2131427774;

  private View view2131427864;

  @UiThread
  public AddRequirementApplicationActivity_ViewBinding(AddRequirementApplicationActivity target) {
    // Uses the window's decor view as the root for every id lookup, so the layout must already be
    // set; onCreate calls setContentView before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRequirementApplicationActivity_ViewBinding(final AddRequirementApplicationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RequirementToolbar.class);
    view = Utils.findRequiredView(source, R.id.last, "field 'btnLast' and method 'toLast'");
    target.btnLast = Utils.castView(view, R.id.last, "field 'btnLast'", Button.class);
    view2131427774 = view;
    // A debounced listener, so a rapid double tap does not run toLast twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'btnNext' and method 'toNext'");
    target.btnNext = Utils.castView(view, R.id.next, "field 'btnNext'", Button.class);
    view2131427864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    target.cbTelecoms = Utils.findRequiredViewAsType(source, R.id.cb_telecoms, "field 'cbTelecoms'", RequirementCheckBox.class);
    target.cbOffice = Utils.findRequiredViewAsType(source, R.id.cb_office, "field 'cbOffice'", RequirementCheckBox.class);
    target.cbGame = Utils.findRequiredViewAsType(source, R.id.cb_game, "field 'cbGame'", RequirementCheckBox.class);
    target.cbVideo = Utils.findRequiredViewAsType(source, R.id.cb_video, "field 'cbVideo'", RequirementCheckBox.class);
    target.cbOther = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'cbOther'", RequirementCheckBox.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", MaterialEditText.class);
    target.tvErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error_text, "field 'tvErrorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRequirementApplicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnLast = null;
    target.btnNext = null;
    target.cbTelecoms = null;
    target.cbOffice = null;
    target.cbGame = null;
    target.cbVideo = null;
    target.cbOther = null;
    target.etOther = null;
    target.tvErrorText = null;

    // Removes the click listeners so the buttons no longer reach the activity through them.
    view2131427774.setOnClickListener(null);
    view2131427774 = null;
    view2131427864.setOnClickListener(null);
    view2131427864 = null;
  }
}
