/*
 * Binds InterferLoadingActivity's back button and waiting text view by id under a source view, by
 * default the window's decor view; unbind() clears both fields and the target.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class InterferLoadingActivity_ViewBinding implements Unbinder {
  private InterferLoadingActivity target;

  @UiThread
  public InterferLoadingActivity_ViewBinding(InterferLoadingActivity target) {
    // The decor view is the root of the whole window, so the lookups cover the activity's full
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterferLoadingActivity_ViewBinding(InterferLoadingActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_titleView_left, "field 'btnBack'", ImageView.class);
    target.tvWaiting = Utils.findRequiredViewAsType(source, R.id.tv_waiting, "field 'tvWaiting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterferLoadingActivity target = this.target;
    // A second unbind() fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvWaiting = null;
  }
}
