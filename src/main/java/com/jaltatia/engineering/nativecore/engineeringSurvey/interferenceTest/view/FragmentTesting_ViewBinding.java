/*
 * Connects FragmentTesting to its inflated layout. The constructor looks up each view by id,
 * type-checks it into the matching fragment field, and attaches debounced click listeners that
 * call toShowChartPopupWindow, selectAll and cancelSelected. unbind reverses all of this by
 * nulling every field and removing the three listeners, and it may run only once per instance. The
 * fragment creates an instance through ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.jaltatia.engineering.R;

public class FragmentTesting_ViewBinding implements Unbinder {
  private FragmentTesting target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View rlPopupWindowView;

  private View btnSelectAllView;

  private View btnCancelSelectedView;

  /**
   * Each required lookup throws, naming the field in its message, if the layout lacks that id or
   * the view has another type, so the layout and the field list must stay in step.
   */
  @UiThread
  public FragmentTesting_ViewBinding(FragmentTesting target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_popup_window, "field 'rlPopupWindow' and method 'toShowChartPopupWindow'");
    target.rlPopupWindow = Utils.castView(view, R.id.rl_popup_window, "field 'rlPopupWindow'", RelativeLayout.class);
    rlPopupWindowView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not toggle the grid twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowChartPopupWindow();
      }
    });
    target.tvPopupWindow = Utils.findRequiredViewAsType(source, R.id.tv_popup_window, "field 'tvPopupWindow'", TextView.class);
    target.ivPopupWindow = Utils.findRequiredViewAsType(source, R.id.iv_popup_window, "field 'ivPopupWindow'", ImageView.class);
    target.rlGridView = Utils.findRequiredViewAsType(source, R.id.rl_grid_view, "field 'rlGridView'", RelativeLayout.class);
    target.gvWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_grid_view, "field 'gvWifiName'", GridView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll' and method 'selectAll'");
    target.btnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'btnSelectAll'", TextView.class);
    btnSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_selected, "field 'btnCancelSelected' and method 'cancelSelected'");
    target.btnCancelSelected = Utils.castView(view, R.id.btn_cancel_selected, "field 'btnCancelSelected'", TextView.class);
    btnCancelSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSelected();
      }
    });
    target.ivNoSignal = Utils.findRequiredViewAsType(source, R.id.iv_no_signal, "field 'ivNoSignal'", ImageView.class);
    target.tvNoSignal = Utils.findRequiredViewAsType(source, R.id.tv_no_signal, "field 'tvNoSignal'", TextView.class);
    target.llBottButton = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'llBottButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTesting target = this.target;
    // A second call throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that still reads these fields gets null; this is why
    // onDestroyView cancels the animator first.
    target.lineChart = null;
    target.rlPopupWindow = null;
    target.tvPopupWindow = null;
    target.ivPopupWindow = null;
    target.rlGridView = null;
    target.gvWifiName = null;
    target.line = null;
    target.btnSelectAll = null;
    target.btnCancelSelected = null;
    target.ivNoSignal = null;
    target.tvNoSignal = null;
    target.llBottButton = null;

    // Listeners are removed through the saved views, because the fragment fields are already null
    // at this point.
    rlPopupWindowView.setOnClickListener(null);
    rlPopupWindowView = null;
    btnSelectAllView.setOnClickListener(null);
    btnSelectAllView = null;
    btnCancelSelectedView.setOnClickListener(null);
    btnCancelSelectedView = null;
  }
}
