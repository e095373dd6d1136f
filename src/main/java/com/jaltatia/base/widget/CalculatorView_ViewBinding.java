/*
 * ButterKnife binding for CalculatorView. The constructor looks up the minus button, the number
 * field and the plus button in the source view and assigns them to the target's fields. It
 * attaches debouncing click listeners that call sub() and add(). unbind clears those fields and
 * detaches the listeners, and it may run only once.
 */
package com.jaltatia.base.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.base.R;

public class CalculatorView_ViewBinding implements Unbinder {
  private CalculatorView target;

  /**
   * Kept so unbind can remove the click listener from the minus button.
   */
  private View view2131427697;

  /**
   * Kept so unbind can remove the click listener from the plus button.
   */
  private View view2131427408;

  @UiThread
  public CalculatorView_ViewBinding(CalculatorView target) {
    // The view itself is the root searched for child ids.
    this(target, target);
  }

  @UiThread
  public CalculatorView_ViewBinding(final CalculatorView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sub, "field 'btnSub' and method 'sub'");
    target.btnSub = Utils.castView(view, R.id.sub, "field 'btnSub'", ImageButton.class);
    view2131427697 = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a fast double tap
    // steps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sub();
      }
    });
    target.etNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'btnAdd' and method 'add'");
    target.btnAdd = Utils.castView(view, R.id.add, "field 'btnAdd'", ImageButton.class);
    view2131427408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorView target = this.target;
    // A second unbind fails fast instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSub = null;
    target.etNum = null;
    target.btnAdd = null;

    view2131427697.setOnClickListener(null);
    view2131427697 = null;
    view2131427408.setOnClickListener(null);
    view2131427408 = null;
  }
}
