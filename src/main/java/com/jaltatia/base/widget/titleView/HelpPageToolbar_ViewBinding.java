/*
 * Sets HelpPageToolbar's title and bottom-line fields from views found by id in the source and
 * wires taps on the close view to closePage. The close view has no field on the target and is kept
 * here only so unbind can remove its listener.
 */
package com.jaltatia.base.widget.titleView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.base.R;

public class HelpPageToolbar_ViewBinding implements Unbinder {
  private HelpPageToolbar target;

  private View closeView;

  @UiThread
  public HelpPageToolbar_ViewBinding(HelpPageToolbar target) {
    this(target, target);
  }

  @UiThread
  public HelpPageToolbar_ViewBinding(final HelpPageToolbar target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    View view;
    // The id must exist in the source even though no field receives the view; otherwise the lookup
    // fails with the quoted method description.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closePage'");
    closeView = view;
    // Debounced, so rapid repeat taps are filtered before closePage runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpPageToolbar target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.bottomLine = null;

    // Removing the listener stops taps after unbind from reaching closePage.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
