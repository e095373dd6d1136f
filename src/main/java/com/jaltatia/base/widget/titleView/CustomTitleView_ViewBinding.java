/*
 * Finds each required child of CustomTitleView by id in the source view and casts it into the
 * title view's fields. It attaches debounced click listeners that call the matching handler on the
 * target. The four clickable views are also kept in fields here so unbind can remove their
 * listeners. unbind clears both sets of fields and may run only once.
 */
package com.jaltatia.base.widget.titleView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.base.R;

public class CustomTitleView_ViewBinding implements Unbinder {
  private CustomTitleView target;

  /**
   * Held only so unbind can detach the click listeners; these are separate from the target's own
   * fields.
   */
  private View tvLeftView;
  private View btnLeftView;
  private View tvRightView;
  private View btnRightView;

  @UiThread
  public CustomTitleView_ViewBinding(CustomTitleView target) {
    this(target, target);
  }

  @UiThread
  public CustomTitleView_ViewBinding(final CustomTitleView target, View source) {
    this.target = target;

    // view is reused for each clickable child: found, cast into its field, saved here, then given
    // its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_titleView_left, "field 'tvLeft' and method 'leftTextClicked'");
    // castView fails with the quoted description if the view found is not a TextView.
    target.tvLeft = Utils.castView(view, R.id.tv_titleView_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_titleView_left, "field 'btnLeft' and method 'leftIconClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_titleView_left, "field 'btnLeft'", AppCompatImageButton.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftIconClicked();
      }
    });
    // The title has no click handler, so it is found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_titleView_right, "field 'tvRight' and method 'rightTextClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_titleView_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_titleView_right, "field 'btnRight' and method 'rightIconClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_titleView_right, "field 'btnRight'", AppCompatImageButton.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightIconClicked();
      }
    });
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTitleView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.btnLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.btnRight = null;
    target.mBottomLine = null;

    // Removing the listeners means a tap after unbind no longer reaches the title view's handlers.
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
