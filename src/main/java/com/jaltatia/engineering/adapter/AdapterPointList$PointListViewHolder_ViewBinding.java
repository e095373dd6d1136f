/*
 * Finds the index, name, time and status text views of a point row inside the source view, stores
 * them in the holder and clears all four on unbind. The holder reads tvIndex and tvStatue right
 * after binding, so these lookups must succeed first. A second unbind throws because target is
 * already null.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AdapterPointList$PointListViewHolder_ViewBinding implements Unbinder {
  private AdapterPointList.PointListViewHolder target;

  @UiThread
  public AdapterPointList$PointListViewHolder_ViewBinding(AdapterPointList.PointListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or of another type.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatue = Utils.findRequiredViewAsType(source, R.id.tv_statue, "field 'tvStatue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPointList.PointListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIndex = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvStatue = null;
  }
}
