/*
 * Fills AreaPoint's four child view fields by id from a source view and clears them again. The
 * one-argument constructor uses the AreaPoint itself as the source. A missing id or wrong view
 * type fails at bind time.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.textview.StrokeTextView;
import com.jaltatia.engineering.R;

public class AreaPoint_ViewBinding implements Unbinder {
  private AreaPoint target;

  @UiThread
  public AreaPoint_ViewBinding(AreaPoint target) {
    this(target, target);
  }

  @UiThread
  public AreaPoint_ViewBinding(AreaPoint target, View source) {
    this.target = target;

    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", AppCompatImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", StrokeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaPoint target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.imgIcon = null;
    target.tvIndex = null;
    target.tvName = null;
  }
}
