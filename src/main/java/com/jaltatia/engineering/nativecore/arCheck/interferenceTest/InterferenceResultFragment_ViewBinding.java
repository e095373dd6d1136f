/*
 * Wires an InterferenceResultFragment to its inflated layout. The constructor looks up each
 * required view in the source view, casts it to the expected type and stores it in the fragment's
 * fields. It also hooks the cancel and complete views to the fragment's cancel() and complete()
 * methods. unbind() reverses this by nulling those fields and detaching the two click listeners,
 * and it may run only once per binding.
 */
package com.jaltatia.engineering.nativecore.arCheck.interferenceTest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.interferenceTest.Layout.InterfereLevelLayout;

public class InterferenceResultFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind(), after which it marks that the bindings are already gone.
   */
  private InterferenceResultFragment target;

  /**
   * Kept only so unbind() can remove the click listener set on the cancel view; completeView below
   * serves the same purpose.
   */
  private View cancelView;

  private View completeView;

  @UiThread
  public InterferenceResultFragment_ViewBinding(final InterferenceResultFragment target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is absent from the layout, naming the field and
    // method in the message, so a layout missing this view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.interfere_result_cancel,
        "field 'mResultCancel' and method 'cancel'");
    target.mResultCancel = Utils.castView(view, R.id.interfere_result_cancel, "field "
        + "'mResultCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls cancel() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.mResultTitle = Utils.findRequiredViewAsType(source, R.id.interfere_result_title, "field"
            + " 'mResultTitle'", TextView.class);
    target.mResultLoading = Utils.findRequiredViewAsType(source, R.id.interfere_result_loading,
        "field 'mResultLoading'", LinearLayout.class);
    target.tvWaiting = Utils.findRequiredViewAsType(source, R.id.interfere_result_loading_tv,
        "field 'tvWaiting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.interfere_result_complete,
        "field 'tvComplete' and method 'complete'");
    target.tvComplete = Utils.castView(view, R.id.interfere_result_complete, "field "
        + "'tvComplete'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    target.mResult = Utils.findRequiredViewAsType(source, R.id.interfere_result_scrollView, "field"
            + " 'mResult'", ScrollView.class);
    target.tvResultSSID = Utils.findRequiredViewAsType(source, R.id.interfere_result_name, "field "
            + "'tvResultSSID'", TextView.class);
    target.llResultBG = Utils.findRequiredViewAsType(source, R.id.interfere_result_level, "field "
            + "'llResultBG'", InterfereLevelLayout.class);
    target.tvBetterAdvice = Utils.findRequiredViewAsType(source, R.id.interfere_result_advice,
        "field 'tvBetterAdvice'", TextView.class);
    target.LinerChartInterfereResult = Utils.findRequiredViewAsType(source, R.id.line_chart,
        "field 'LinerChartInterfereResult'", LineChart.class);
    target.channelDisplay = Utils.findRequiredViewAsType(source, R.id.chart_count_display, "field "
            + "'channelDisplay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterferenceResultFragment target = this.target;
    // A second unbind() call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultCancel = null;
    target.mResultTitle = null;
    target.mResultLoading = null;
    target.tvWaiting = null;
    target.tvComplete = null;
    target.mResult = null;
    target.tvResultSSID = null;
    target.llResultBG = null;
    target.tvBetterAdvice = null;
    target.LinerChartInterfereResult = null;
    target.channelDisplay = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which hold the
    // fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
