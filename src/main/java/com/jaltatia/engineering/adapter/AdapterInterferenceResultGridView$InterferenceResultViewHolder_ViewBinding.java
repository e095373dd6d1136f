/*
 * Finds the SSID label and its parent cell inside a grid cell view, stores them in the holder's
 * fields and clears both on unbind. A second unbind throws because target is already null.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AdapterInterferenceResultGridView$InterferenceResultViewHolder_ViewBinding implements Unbinder {
  private AdapterInterferenceResultGridView.InterferenceResultViewHolder target;

  @UiThread
  public AdapterInterferenceResultGridView$InterferenceResultViewHolder_ViewBinding(
      AdapterInterferenceResultGridView.InterferenceResultViewHolder target, View source) {
    this.target = target;

    target.tv_wifiSSID = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tv_wifiSSID'", TextView.class);
    // The field named rl_wifiSSID is bound to the rl_parent_cell view, which is the cell whose
    // background the holder recolors.
    target.rl_wifiSSID = Utils.findRequiredViewAsType(source, R.id.rl_parent_cell, "field 'rl_wifiSSID'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterInterferenceResultGridView.InterferenceResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_wifiSSID = null;
    target.rl_wifiSSID = null;
  }
}
