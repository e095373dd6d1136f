/*
 * Fills a SlideDownToolbar's three view fields from source and nulls them on unbind. No click
 * listeners are attached, so, unlike the other bindings, it keeps no view references of its own.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class SlideDownToolbar_ViewBinding implements Unbinder {
  private SlideDownToolbar target;

  @UiThread
  public SlideDownToolbar_ViewBinding(SlideDownToolbar target) {
    this(target, target);
  }

  @UiThread
  public SlideDownToolbar_ViewBinding(SlideDownToolbar target, View source) {
    // Stored so unbind knows which toolbar to clear; a null here afterwards marks the bindings as
    // cleared.
    this.target = target;

    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideDownToolbar target = this.target;
    // SlideDownToolbar sets its unbinder to null right after calling this, so each binding is
    // unbound at most once through it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointName = null;
    target.tvEdit = null;
    target.btnClose = null;
  }
}
