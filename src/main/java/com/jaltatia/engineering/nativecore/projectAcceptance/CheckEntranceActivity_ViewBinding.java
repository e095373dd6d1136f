/*
 * Binds CheckEntranceActivity's views for ButterKnife. It looks up the toolbar and both entrance
 * cards into the activity's fields, then attaches click listeners that send the back button, the
 * help text and the config text to back, toHelp and toAcceptanceConfig. The clicked views are kept
 * in fields so that unbind can detach their listeners; unbind nulls every field it set and can run
 * only once.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringAcceptanceEntranceCard;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

public class CheckEntranceActivity_ViewBinding implements Unbinder {
  private CheckEntranceActivity target;

  private View view7f0b0088;

  private View view7f0b03e0;

  private View view7f0b03c8;

  @UiThread
  public CheckEntranceActivity_ViewBinding(CheckEntranceActivity target) {
    // Uses the activity's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckEntranceActivity_ViewBinding(final CheckEntranceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // that lacks one of these ids fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringCustomTitleView.class);
    target.hasDrawCard = Utils.findRequiredViewAsType(source, R.id.card_has_draw, "field 'hasDrawCard'", EngineeringAcceptanceEntranceCard.class);
    target.noDrawCard = Utils.findRequiredViewAsType(source, R.id.card_no_draw, "field 'noDrawCard'", EngineeringAcceptanceEntranceCard.class);
    view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'back'");
    view7f0b0088 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, in addition to the activity's own isDoubleClick checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titleView_right, "method 'toHelp'");
    view7f0b03e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_config, "method 'toAcceptanceConfig'");
    view7f0b03c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAcceptanceConfig();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckEntranceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.hasDrawCard = null;
    target.noDrawCard = null;

    // Removing the listeners stops these views from holding references to the activity.
    view7f0b0088.setOnClickListener(null);
    view7f0b0088 = null;
    view7f0b03e0.setOnClickListener(null);
    view7f0b03e0 = null;
    view7f0b03c8.setOnClickListener(null);
    view7f0b03c8 = null;
  }
}
