/*
 * Binds the main image, history icon and start button of an EngineeringAcceptanceEntranceCard
 * layout into the card's fields, and clears them again on unbind. Each lookup throws an exception
 * if the id is missing or the view has another type.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringAcceptanceEntranceCard_ViewBinding implements Unbinder {
  private EngineeringAcceptanceEntranceCard target;

  @UiThread
  public EngineeringAcceptanceEntranceCard_ViewBinding(
      EngineeringAcceptanceEntranceCard target) {
    // The card serves as its own search root.
    this(target, target);
  }

  @UiThread
  public EngineeringAcceptanceEntranceCard_ViewBinding(EngineeringAcceptanceEntranceCard target,
      View source) {
    this.target = target;

    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
    target.ivHistory = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'ivHistory'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringAcceptanceEntranceCard target = this.target;
    // unbind may run only once; a repeated call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.ivHistory = null;
    target.btnStart = null;
  }
}
