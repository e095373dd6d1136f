package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterSurveyRecommendApList.SurveyRecommendApViewHolder;

public class AdapterSurveyRecommendApList$SurveyRecommendApViewHolder_ViewBinding implements Unbinder {
  private SurveyRecommendApViewHolder target;

  @UiThread
  public AdapterSurveyRecommendApList$SurveyRecommendApViewHolder_ViewBinding(
      SurveyRecommendApViewHolder target, View source) {
    this.target = target;

    // The checkbox is looked up as a CheckBox so the holder can set its checked state and attach
    // its own click listener.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.img_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyRecommendApViewHolder target = this.target;
    // A null target marks a binding that is already released, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.ivDeviceIcon = null;
    target.tvDeviceName = null;
    target.tvModel = null;
  }
}
