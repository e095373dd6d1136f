/*
 * Binds InterferHelpActivity's text view and close button, found by id under a source view that
 * defaults to the window's decor view, and routes close clicks to close(); unbind() undoes both
 * once.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class InterferHelpActivity_ViewBinding implements Unbinder {
  private InterferHelpActivity target;

  private View view2131427516;

  @UiThread
  public InterferHelpActivity_ViewBinding(InterferHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterferHelpActivity_ViewBinding(final InterferHelpActivity target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.interfer_help_text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    // The close view is kept so that unbind can remove its listener and drop the reference.
    view2131427516 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick calls the activity's
    // close().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterferHelpActivity target = this.target;
    // target is cleared first, so a second unbind() throws here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    view2131427516.setOnClickListener(null);
    view2131427516 = null;
  }
}
