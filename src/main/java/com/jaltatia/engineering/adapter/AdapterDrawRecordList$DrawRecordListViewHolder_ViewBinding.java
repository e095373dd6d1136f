/*
 * Attaches a DrawRecordListViewHolder to the five views of one record row: the clickable parent
 * layout, the name, time and count labels, and the thumbnail grid. The constructor finds each view
 * under the row's root by resource id and casts it to the field's type. unbind() nulls the same
 * fields and the holder reference, so it works once, and calling it again throws.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AdapterDrawRecordList$DrawRecordListViewHolder_ViewBinding implements Unbinder {
  private AdapterDrawRecordList.DrawRecordListViewHolder target;

  @UiThread
  public AdapterDrawRecordList$DrawRecordListViewHolder_ViewBinding(
      AdapterDrawRecordList.DrawRecordListViewHolder target, View source) {
    this.target = target;

    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.gvDraws = Utils.findRequiredViewAsType(source, R.id.gv_draws, "field 'gvDraws'", GridView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDrawRecordList.DrawRecordListViewHolder target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlParent = null;
    target.tvName = null;
    target.gvDraws = null;
    target.tvTime = null;
    target.tvCount = null;
  }
}
