/*
 * Looks up the toolbar's title and divider views by id in a source view and stores them in the
 * toolbar's package-private fields, then clears them again on unbind.
 */
package com.jaltatia.base.widget.titleView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.base.R;

public class CloseButtonToolbar_ViewBinding implements Unbinder {
  private CloseButtonToolbar target;

  @UiThread
  public CloseButtonToolbar_ViewBinding(CloseButtonToolbar target) {
    // The toolbar serves as its own view source.
    this(target, target);
  }

  @UiThread
  public CloseButtonToolbar_ViewBinding(CloseButtonToolbar target, View source) {
    this.target = target;

    // If the id is absent from source, the lookup fails with an exception that names the quoted
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CloseButtonToolbar target = this.target;
    // target doubles as the bound flag, so a second unbind after it is set to null throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mBottomLine = null;
  }
}
