/*
 * Looks up the help card's two text views by id under `source` and stores them in the card's
 * fields; unbind nulls them again. Unbind works only once and throws if called again.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringHelpCard_ViewBinding implements Unbinder {
  private EngineeringHelpCard target;

  @UiThread
  public EngineeringHelpCard_ViewBinding(EngineeringHelpCard target) {
    // Searches the card's own hierarchy for the ids.
    this(target, target);
  }

  @UiThread
  public EngineeringHelpCard_ViewBinding(EngineeringHelpCard target, View source) {
    this.target = target;

    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvCardContent = Utils.findRequiredViewAsType(source, R.id.tv_card_content, "field 'tvCardContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringHelpCard target = this.target;
    // Refuses a second unbind with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardName = null;
    target.tvCardContent = null;
  }
}
