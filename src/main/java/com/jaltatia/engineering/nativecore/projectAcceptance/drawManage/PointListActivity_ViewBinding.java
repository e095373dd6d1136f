/*
 * Connects PointListActivity to its layout. The constructor finds each view by id and stores it
 * into the activity's fields, then attaches click listeners that call back() and exportReport();
 * unbind() reverses all of this. The one-argument constructor searches from the window's decor
 * view. unbind may run only once, because a second call finds target already null and throws.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.view.View;
import android.widget.ImageView;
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

public class PointListActivity_ViewBinding implements Unbinder {
  private PointListActivity target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBtnTitleViewLeft;

  private View viewTvTitleViewRight;

  @UiThread
  public PointListActivity_ViewBinding(PointListActivity target) {
    // Delegates to the two-argument constructor, using the decor view as the root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointListActivity_ViewBinding(final PointListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringCustomTitleView.class);
    target.webSearchBar = Utils.findRequiredViewAsType(source, R.id.wsb_searchbar, "field 'webSearchBar'", EngineeringSearchBar.class);
    target.lvRecordList = Utils.findRequiredViewAsType(source, R.id.lv_recordlist, "field 'lvRecordList'", ListView.class);
    target.ivAddPoint = Utils.findRequiredViewAsType(source, R.id.iv_add_point, "field 'ivAddPoint'", ImageView.class);
    target.tvEmptyResult = Utils.findRequiredViewAsType(source, R.id.tv_empty_result, "field 'tvEmptyResult'", TextView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'back'");
    viewBtnTitleViewLeft = view;
    // DebouncingOnClickListener drops a click that follows right after another one; the activity's
    // isDoubleClick check adds a second guard.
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
    PointListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated call hits the exception above.
    this.target = null;

    target.llParent = null;
    target.toolbar = null;
    target.webSearchBar = null;
    target.lvRecordList = null;
    target.ivAddPoint = null;
    target.tvEmptyResult = null;
    target.tvNoRecord = null;

    viewBtnTitleViewLeft.setOnClickListener(null);
    viewBtnTitleViewLeft = null;
    viewTvTitleViewRight.setOnClickListener(null);
    viewTvTitleViewRight = null;
  }
}
