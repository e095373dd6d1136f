/*
 * Finds the cell background, SSID label and connected marker of a network-name grid cell inside
 * the source view, stores them in the holder's fields and clears them on unbind. Unbind works
 * once; after that target is null and a second call throws.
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

public class AdapterPopupWindowWifiNameGridView$PopupWindowGridViewHolder_ViewBinding implements Unbinder {
  private AdapterPopupWindowWifiNameGridView.PopupWindowGridViewHolder target;

  @UiThread
  public AdapterPopupWindowWifiNameGridView$PopupWindowGridViewHolder_ViewBinding(
      AdapterPopupWindowWifiNameGridView.PopupWindowGridViewHolder target, View source) {
    this.target = target;

    // rl_parent is the rl_parent_cell view whose background setData recolors, and rlConnected is
    // the marker that setData shows or hides.
    target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent_cell, "field 'rl_parent'", RelativeLayout.class);
    target.tv_wifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tv_wifiName'", TextView.class);
    target.rlConnected = Utils.findRequiredViewAsType(source, R.id.rl_connected, "field 'rlConnected'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPopupWindowWifiNameGridView.PopupWindowGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_parent = null;
    target.tv_wifiName = null;
    target.rlConnected = null;
  }
}
