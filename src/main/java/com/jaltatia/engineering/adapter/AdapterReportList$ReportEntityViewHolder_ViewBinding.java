package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterReportList.ReportEntityViewHolder;

public class AdapterReportList$ReportEntityViewHolder_ViewBinding implements Unbinder {
  private ReportEntityViewHolder target;

  @UiThread
  public AdapterReportList$ReportEntityViewHolder_ViewBinding(ReportEntityViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field that is reported when that view is missing or has
    // another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportEntityViewHolder target = this.target;
    // Calling unbind again after the first call throws, because target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvSize = null;
  }
}
