/*
 * Attaches a RequirementToolbar's close icon and step text to its fields and routes close-icon
 * clicks, debounced, to close(). unbind reverses this and throws if it is called a second time.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class RequirementToolbar_ViewBinding implements Unbinder {
  private RequirementToolbar target;

  private View view2131427645;

  @UiThread
  public RequirementToolbar_ViewBinding(RequirementToolbar target) {
    this(target, target);
  }

  @UiThread
  public RequirementToolbar_ViewBinding(final RequirementToolbar target, View source) {
    this.target = target;

    View view;
    // The close view is also kept in its own field, so unbind can detach its listener after the
    // toolbar's field has been nulled.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'close'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", AppCompatImageView.class);
    view2131427645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequirementToolbar target = this.target;
    // RequirementToolbar sets its unbinder to null right after calling this, which keeps it from
    // reaching this throw on a later detach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvStep = null;

    view2131427645.setOnClickListener(null);
    view2131427645 = null;
  }
}
