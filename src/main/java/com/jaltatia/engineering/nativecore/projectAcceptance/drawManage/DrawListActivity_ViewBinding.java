/*
 * Connects DrawListActivity's annotated fields and click handlers. The constructor looks up each
 * required view in the given root, assigns it to the matching field, and attaches debounced
 * listeners that call back() and exportReport(). unbind reverses all of this and may run only
 * once.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;
import com.jaltatia.engineering.widget.EngineeringSearchBar;

public class DrawListActivity_ViewBinding implements Unbinder {
  private DrawListActivity target;

  private View viewBtnTitleViewLeft;

  private View viewTvTitleViewRight;

  @UiThread
  public DrawListActivity_ViewBinding(DrawListActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawListActivity_ViewBinding(final DrawListActivity target, View source) {
    this.target = target;

    View view;
    // Each id must be present in the layout; the quoted description names the field or method
    // being bound.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringCustomTitleView.class);
    target.wsbSearchBar = Utils.findRequiredViewAsType(source, R.id.wsb_searchbar, "field 'wsbSearchBar'", EngineeringSearchBar.class);
    target.lvDrawList = Utils.findRequiredViewAsType(source, R.id.lv_draw_list, "field 'lvDrawList'", ListView.class);
    target.tvEmptyResult = Utils.findRequiredViewAsType(source, R.id.tv_empty_result, "field 'tvEmptyResult'", TextView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'back'");
    viewBtnTitleViewLeft = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, on top of the
    // activity's own isDoubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titleView_right, "method 'exportReport'");
    viewTvTitleViewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.toolbar = null;
    target.wsbSearchBar = null;
    target.lvDrawList = null;
    target.tvEmptyResult = null;
    target.tvNoRecord = null;

    // Removing the listeners means the views no longer reference the activity through these
    // anonymous classes.
    viewBtnTitleViewLeft.setOnClickListener(null);
    viewBtnTitleViewLeft = null;
    viewTvTitleViewRight.setOnClickListener(null);
    viewTvTitleViewRight = null;
  }
}
