/*
 * Binds the custom title view's child views into its fields, wires four of them to click handlers,
 * and undoes all of this on unbind. The constructor looks up each view by id under `source`. A
 * missing id or a view of the wrong type fails right there, with a message naming the field. The
 * four clickable views are also kept in private fields, so unbind can still reach them after the
 * target's fields are nulled. Binding and unbinding must pair one to one, because unbind works
 * only once.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringCustomTitleView_ViewBinding implements Unbinder {
  private EngineeringCustomTitleView target;

  private View viewTvLeft;

  private View viewBtnLeft;

  private View viewTvRight;

  private View viewBtnRight;

  @UiThread
  public EngineeringCustomTitleView_ViewBinding(EngineeringCustomTitleView target) {
    // Uses the title view itself as the search root, so every id below must lie inside the title
    // view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public EngineeringCustomTitleView_ViewBinding(final EngineeringCustomTitleView target,
      View source) {
    this.target = target;

    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // Looked up as a plain View first because the same instance is both cast into the field and
    // given a listener. The message names both the field and the method, so a missing id points at
    // both.
    view = Utils.findRequiredView(source, R.id.tv_titleView_left, "field 'tvLeft' and method 'leftTextClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_titleView_left, "field 'tvLeft'", TextView.class);
    // Kept here so unbind can remove the listener even though it clears target.tvLeft.
    viewTvLeft = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to the
    // target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leftTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_titleView_left, "field 'btnLeft' and method 'leftIconClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_titleView_left, "field 'btnLeft'", AppCompatImageButton.class);
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leftIconClicked();
      }
    });
    // The title text gets no listener, so no view is saved for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_titleView_right, "field 'tvRight' and method 'rightTextClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_titleView_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rightTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_titleView_right, "field 'btnRight' and method 'rightIconClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_titleView_right, "field 'btnRight'", AppCompatImageButton.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rightIconClicked();
      }
    });
    // The bottom line is only bound, with no click handling.
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringCustomTitleView target = this.target;
    // A second unbind throws instead of silently passing, which exposes mismatched bind and unbind
    // calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as spent from this point on.
    this.target = null;

    target.llTitle = null;
    target.tvLeft = null;
    target.btnLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.btnRight = null;
    target.mBottomLine = null;

    // Removing each listener drops the anonymous listener that holds the target. Without this, the
    // views would keep the title view reachable.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
