/*
 * Binds the point info card's five field views and wires its handlers: a long press on the point
 * name, and taps on start test, the SSID row, the connect button and the actions icon. Each view
 * that carries a handler is also kept here, so unbind can detach its listener after clearing the
 * card's fields. Every lookup throws an exception if the id is missing, and field lookups also
 * throw if the view has another type.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringAcceptancePointInfoCard_ViewBinding implements Unbinder {
  private EngineeringAcceptancePointInfoCard target;

  private View tvPointNameView;

  private View btnStartTestView;

  private View rlSsidView;

  private View btnConnectView;

  private View imgActionsView;

  @UiThread
  public EngineeringAcceptancePointInfoCard_ViewBinding(
      EngineeringAcceptancePointInfoCard target) {
    // The card is its own search root.
    this(target, target);
  }

  @UiThread
  public EngineeringAcceptancePointInfoCard_ViewBinding(
      final EngineeringAcceptancePointInfoCard target, View source) {
    this.target = target;

    target.tvPointIndex = Utils.findRequiredViewAsType(source, R.id.tv_point_index, "field 'tvPointIndex'", TextView.class);
    View view;
    // The point name view is both a field and a long-press source, so it is found once and cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_point_name, "field 'tvPointName' and method 'showDetailPointName'");
    target.tvPointName = Utils.castView(view, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    tvPointNameView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.showDetailPointName();
        // Returning true consumes the long press, so no click is performed when the finger lifts.
        return true;
      }
    });
    target.rlConnected = Utils.findRequiredViewAsType(source, R.id.rl_connected, "field 'rlConnected'", RelativeLayout.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.llNoConnected = Utils.findRequiredViewAsType(source, R.id.ll_no_connected, "field 'llNoConnected'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start_test, "method 'startTest'");
    btnStartTestView = view;
    // The debouncing listener drops any tap that lands before it re-enables itself on the main
    // thread, which guards against a quick double tap running startTest twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTest();
      }
    });
    // The SSID row and the connect button each get their own listener, and both call toSelectWifi.
    view = Utils.findRequiredView(source, R.id.rl_ssid, "method 'toSelectWifi'");
    rlSsidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'toSelectWifi'");
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_actions, "method 'showActionPopWindow'");
    imgActionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showActionPopWindow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringAcceptancePointInfoCard target = this.target;
    // unbind may run only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointIndex = null;
    target.tvPointName = null;
    target.rlConnected = null;
    target.tvSsid = null;
    target.llNoConnected = null;

    // The listeners are removed so that these views no longer reach the card through their
    // handlers.
    tvPointNameView.setOnLongClickListener(null);
    tvPointNameView = null;
    btnStartTestView.setOnClickListener(null);
    btnStartTestView = null;
    rlSsidView.setOnClickListener(null);
    rlSsidView = null;
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    imgActionsView.setOnClickListener(null);
    imgActionsView = null;
  }
}
