package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterRecordPointList.RecordPointListViewHolder;

public class AdapterRecordPointList$RecordPointListViewHolder_ViewBinding implements Unbinder {
  private RecordPointListViewHolder target;

  @UiThread
  public AdapterRecordPointList$RecordPointListViewHolder_ViewBinding(
      RecordPointListViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a layout lacking one of these ids, or holding a view of another
    // type there, makes construction fail with that field named in the message.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.tvConnSSID = Utils.findRequiredViewAsType(source, R.id.tv_conn_ssid, "field 'tvConnSSID'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPointListViewHolder target = this.target;
    // target doubles as the bound flag, so only the first unbind call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlParent = null;
    target.tvCount = null;
    target.tvState = null;
    target.tvPointName = null;
    target.tvConnSSID = null;
    target.tvTime = null;
  }
}
