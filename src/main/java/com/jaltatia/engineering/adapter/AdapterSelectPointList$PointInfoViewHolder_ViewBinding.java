package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterSelectPointList.PointInfoViewHolder;

public class AdapterSelectPointList$PointInfoViewHolder_ViewBinding implements Unbinder {
  private PointInfoViewHolder target;

  @UiThread
  public AdapterSelectPointList$PointInfoViewHolder_ViewBinding(PointInfoViewHolder target,
      View source) {
    this.target = target;

    // Field names differ from the ids here: pointIcon comes from img_point_icon and selected comes
    // from img_selected.
    target.pointIcon = Utils.findRequiredViewAsType(source, R.id.img_point_icon, "field 'pointIcon'", ImageView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.img_selected, "field 'selected'", ImageView.class);
    target.pointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'pointName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointInfoViewHolder target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointIcon = null;
    target.selected = null;
    target.pointName = null;
  }
}
