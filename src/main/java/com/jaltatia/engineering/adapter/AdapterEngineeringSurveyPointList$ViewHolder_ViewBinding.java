/*
 * Attaches the survey point list's ViewHolder to the four views of one point row: the clickable
 * content layout, the status icon, the name label and the check mark. The constructor finds each
 * view under the row's root by resource id and casts it. unbind() nulls those fields and the
 * holder reference, so a second call throws.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AdapterEngineeringSurveyPointList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterEngineeringSurveyPointList.ViewHolder target;

  @UiThread
  public AdapterEngineeringSurveyPointList$ViewHolder_ViewBinding(
      AdapterEngineeringSurveyPointList.ViewHolder target, View source) {
    this.target = target;

    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.imgPointStatus = Utils.findRequiredViewAsType(source, R.id.img_point_status, "field 'imgPointStatus'", AppCompatImageView.class);
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterEngineeringSurveyPointList.ViewHolder target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.imgPointStatus = null;
    target.tvPointName = null;
    target.imgCheck = null;
  }
}
