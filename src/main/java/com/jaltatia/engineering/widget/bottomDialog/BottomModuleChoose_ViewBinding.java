/*
 * Connects BottomModuleChoose's view fields and click handlers to the views of its inflated
 * layout, and later disconnects them. The constructor looks up each id under source, stores the
 * typed view in the matching field of target, and gives six entries a debouncing click listener
 * that calls the matching method. Those six views are also kept here so unbind can detach their
 * listeners. unbind clears every field and listener and works once per binding; a second call
 * throws.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class BottomModuleChoose_ViewBinding implements Unbinder {
  private BottomModuleChoose target;

  /**
   * Kept apart from the target's fields because unbind nulls those fields first and still needs
   * these views to remove their listeners.
   */
  private View requirementView;
  private View attenuationView;
  private View interferenceView;
  private View apDistributionView;
  private View drawInfoView;
  private View deleteDrawView;

  @UiThread
  public BottomModuleChoose_ViewBinding(BottomModuleChoose target) {
    // Uses the target as the lookup root, which fits BottomModuleChoose binding itself after
    // inflating its layout into itself.
    this(target, target);
  }

  @UiThread
  public BottomModuleChoose_ViewBinding(final BottomModuleChoose target, View source) {
    this.target = target;

    View view;
    // In ButterKnife, a missing id makes this throw, and the quoted text names the field in the
    // message, so a layout lacking any of these ids fails at construction.
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    target.llModuleChoose = Utils.findRequiredViewAsType(source, R.id.ll_module_choose, "field 'llModuleChoose'", LinearLayout.class);
    target.rlDrawName = Utils.findRequiredViewAsType(source, R.id.rl_draw_name, "field 'rlDrawName'", RelativeLayout.class);
    target.tvDFName = Utils.findRequiredViewAsType(source, R.id.tv_dfname, "field 'tvDFName'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_requirement, "field 'rlRequirement' and method 'jump2Requirement'");
    target.rlRequirement = Utils.castView(view, R.id.rl_requirement, "field 'rlRequirement'", RelativeLayout.class);
    requirementView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Requirement();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attren, "field 'rlAttren' and method 'jump2Attenuation'");
    target.rlAttren = Utils.castView(view, R.id.rl_attren, "field 'rlAttren'", RelativeLayout.class);
    attenuationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Attenuation();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_interference, "field 'rlInterference' and method 'jump2Interference'");
    target.rlInterference = Utils.castView(view, R.id.rl_interference, "field 'rlInterference'", RelativeLayout.class);
    interferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Interference();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ap_distribution, "field 'rlApDistribution' and method 'jump2ApDistribution'");
    target.rlApDistribution = Utils.castView(view, R.id.rl_ap_distribution, "field 'rlApDistribution'", RelativeLayout.class);
    apDistributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2ApDistribution();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_draw_info, "field 'rlDrawInfo' and method 'jump2DrawInfo'");
    target.rlDrawInfo = Utils.castView(view, R.id.rl_draw_info, "field 'rlDrawInfo'", RelativeLayout.class);
    drawInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2DrawInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete_draw, "field 'rlDeleteDraw' and method 'deleteDrawing'");
    target.rlDeleteDraw = Utils.castView(view, R.id.rl_delete_draw, "field 'rlDeleteDraw'", RelativeLayout.class);
    deleteDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDrawing();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a repeated unbind throw instead of nulling fields a second
    // time.
    BottomModuleChoose target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mask = null;
    target.llModuleChoose = null;
    target.rlDrawName = null;
    target.tvDFName = null;
    target.scrollView = null;
    target.rlRequirement = null;
    target.rlAttren = null;
    target.rlInterference = null;
    target.rlApDistribution = null;
    target.rlDrawInfo = null;
    target.rlDeleteDraw = null;

    // Removing the listeners drops the anonymous classes that still hold the target, so these
    // views no longer call into it.
    requirementView.setOnClickListener(null);
    requirementView = null;
    attenuationView.setOnClickListener(null);
    attenuationView = null;
    interferenceView.setOnClickListener(null);
    interferenceView = null;
    apDistributionView.setOnClickListener(null);
    apDistributionView = null;
    drawInfoView.setOnClickListener(null);
    drawInfoView = null;
    deleteDrawView.setOnClickListener(null);
    deleteDrawView = null;
  }
}
