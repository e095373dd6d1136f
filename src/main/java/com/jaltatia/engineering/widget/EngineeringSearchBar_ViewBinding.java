/*
 * Looks up the search bar's seven child views by id under `source` and assigns them to its fields.
 * A missing id or a wrong view type fails in the constructor with the field's name. unbind clears
 * the fields and may be called only once.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;

public class EngineeringSearchBar_ViewBinding implements Unbinder {
  private EngineeringSearchBar target;

  @UiThread
  public EngineeringSearchBar_ViewBinding(EngineeringSearchBar target) {
    // Uses the bar itself as the search root.
    this(target, target);
  }

  @UiThread
  public EngineeringSearchBar_ViewBinding(EngineeringSearchBar target, View source) {
    this.target = target;

    // Each lookup both finds and casts the view, so a mismatched layout type fails here rather
    // than later in the bar's code.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_text_history, "field 'tvHistory'", TextView.class);
    target.ivOnlyNotPass = Utils.findRequiredViewAsType(source, R.id.iv_only_not_pass, "field 'ivOnlyNotPass'", ImageView.class);
    target.tvOnlyNotPass = Utils.findRequiredViewAsType(source, R.id.tv_only_not_pass, "field 'tvOnlyNotPass'", TextView.class);
    target.llSearchView = Utils.findRequiredViewAsType(source, R.id.ll_searchview, "field 'llSearchView'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditTextWithClearBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringSearchBar target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are attached here, so nulling the fields is all that unbind has to undo.
    target.rlParent = null;
    target.tvHistory = null;
    target.ivOnlyNotPass = null;
    target.tvOnlyNotPass = null;
    target.llSearchView = null;
    target.tvCancel = null;
    target.etSearch = null;
  }
}
