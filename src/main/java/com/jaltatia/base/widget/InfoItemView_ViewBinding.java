/*
 * ButterKnife binding for InfoItemView. The constructor looks up the title and message texts and
 * the three separator views in the source view and assigns them to the target's fields. unbind
 * nulls those fields and may run only once. The row calls unbind when it is detached from the
 * window.
 */
package com.jaltatia.base.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.base.R;

public class InfoItemView_ViewBinding implements Unbinder {
  private InfoItemView target;

  @UiThread
  public InfoItemView_ViewBinding(InfoItemView target) {
    // Searches for child ids inside the target view itself.
    this(target, target);
  }

  @UiThread
  public InfoItemView_ViewBinding(InfoItemView target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or has the wrong type, so a layout without these
    // views fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMes = Utils.findRequiredViewAsType(source, R.id.tv_mes, "field 'tvMes'", TextView.class);
    target.mTopLine = Utils.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mFullBottomLine = Utils.findRequiredView(source, R.id.full_bottom_line, "field 'mFullBottomLine'");
    target.mNormalBottomLine = Utils.findRequiredView(source, R.id.normal_bottom_line, "field 'mNormalBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoItemView target = this.target;
    // A second unbind throws instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMes = null;
    target.mTopLine = null;
    target.mFullBottomLine = null;
    target.mNormalBottomLine = null;
  }
}
