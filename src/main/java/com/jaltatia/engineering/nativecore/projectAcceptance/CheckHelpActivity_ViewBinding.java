/*
 * Binds CheckHelpActivity's toolbar field and wires the view with id btn_titleView_right to the
 * activity's back method through a debouncing click listener. unbind reverses both steps by
 * clearing the field and detaching the listener, and it throws if called a second time.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

public class CheckHelpActivity_ViewBinding implements Unbinder {
  private CheckHelpActivity target;

  private View view7f0b0089;

  @UiThread
  public CheckHelpActivity_ViewBinding(CheckHelpActivity target) {
    // Views are looked up from the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckHelpActivity_ViewBinding(final CheckHelpActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringCustomTitleView.class);
    // The required lookup throws at bind time if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_titleView_right, "method 'back'");
    view7f0b0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckHelpActivity target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    view7f0b0089.setOnClickListener(null);
    view7f0b0089 = null;
  }
}
