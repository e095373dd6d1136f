/*
 * Finds the start and end TextViews of a TwoHeadTextLayout by id and nulls them on unbind, which
 * may run only once.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class TwoHeadTextLayout_ViewBinding implements Unbinder {
  private TwoHeadTextLayout target;

  @UiThread
  public TwoHeadTextLayout_ViewBinding(TwoHeadTextLayout target) {
    this(target, target);
  }

  @UiThread
  public TwoHeadTextLayout_ViewBinding(TwoHeadTextLayout target, View source) {
    this.target = target;

    // Throws if either id is missing or is not a TextView.
    target.startText = Utils.findRequiredViewAsType(source, R.id.tv_start_text, "field 'startText'", TextView.class);
    target.endText = Utils.findRequiredViewAsType(source, R.id.tv_end_text, "field 'endText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoHeadTextLayout target = this.target;
    // A repeat unbind throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startText = null;
    target.endText = null;
  }
}
