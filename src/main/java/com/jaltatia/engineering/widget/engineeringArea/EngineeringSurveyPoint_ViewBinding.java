/*
 * Connects the four marker child views to the target's fields by id, and unbind clears them again.
 * The one-argument constructor searches the target itself; unbind can run only once.
 */
package com.jaltatia.engineering.widget.engineeringArea;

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

public class EngineeringSurveyPoint_ViewBinding implements Unbinder {
  private EngineeringSurveyPoint target;

  @UiThread
  public EngineeringSurveyPoint_ViewBinding(EngineeringSurveyPoint target) {
    this(target, target);
  }

  @UiThread
  public EngineeringSurveyPoint_ViewBinding(EngineeringSurveyPoint target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so
    // binding fails at once rather than leaving a null field.
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", AppCompatImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", StrokeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringSurveyPoint target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.imgIcon = null;
    target.tvIndex = null;
    target.tvName = null;
  }
}
