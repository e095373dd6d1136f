/*
 * Connects the views of a connection-result layout to fields of ShowConnResultActivity, wires taps
 * on seven of those views to activity methods, and later undoes both. The constructor looks each
 * view up by resource id under a root view, casts it to the widget type the field expects, and
 * stores it on the activity. Each clickable view is also kept in a field here so that unbind can
 * detach its listener. The binder stays live from construction until a single unbind call, which
 * clears the activity's fields and these listeners.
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
import com.jaltatia.engineering.widget.SlideDownToolbar;

/**
 * Holds the bound activity only between construction and unbind. A null target marks the bindings
 * as already cleared.
 */
public class ShowConnResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind reads it once, then nulls it so that a second
   * call is refused.
   */
  private ShowConnResultActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view. The other view fields
   * below serve the same purpose.
   */
  private View levelClickView;

  private View sameClickView;

  private View sameMoreView;

  private View notSameClickView;

  private View notSameMoreView;

  /**
   * The close and edit views have no matching field on the activity, so these two fields are the
   * only references to them here.
   */
  private View closeView;

  private View editView;

  @UiThread
  public ShowConnResultActivity_ViewBinding(ShowConnResultActivity target) {
    // Uses the window's decor view as the search root. The activity's content must therefore
    // already be set; otherwise every required lookup fails and the constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowConnResultActivity_ViewBinding(final ShowConnResultActivity target, View source) {
    this.target = target;

    // Reused as a scratch slot for each view that needs both a field and a listener, or only a
    // listener.
    View view;
    // Throws if the id is absent under source or the view is not the given class. The quoted text
    // only names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SlideDownToolbar.class);
    target.rlResultBG = Utils.findRequiredViewAsType(source, R.id.rl_result_bg, "field 'rlResultBG'", RelativeLayout.class);
    target.ivTestReultIcon = Utils.findRequiredViewAsType(source, R.id.iv_test_result_icon, "field 'ivTestReultIcon'", ImageView.class);
    target.tvResultSSID = Utils.findRequiredViewAsType(source, R.id.tv_result_ssid, "field 'tvResultSSID'", TextView.class);
    target.tvResultMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_result_mac_address, "field 'tvResultMacAddress'", TextView.class);
    target.tvResultTestTime = Utils.findRequiredViewAsType(source, R.id.tv_result_test_time, "field 'tvResultTestTime'", TextView.class);
    target.tvBetterAdvice = Utils.findRequiredViewAsType(source, R.id.tv_better_advice, "field 'tvBetterAdvice'", TextView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
    // The lookup and the cast are split because the same view object is needed untyped for the
    // listener and typed for the field. The quoted text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_level, "field 'rlLevel' and method 'openLevelContent'");
    target.rlLevel = Utils.castView(view, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
    // The reference is stored before the listener is attached, so unbind can later reach this
    // exact view to clear it.
    levelClickView = view;
    // The debouncing listener filters rapid repeated taps and forwards each accepted tap to
    // openLevelContent on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous listener captures the final target, so the view keeps the activity
        // reachable until unbind detaches this listener.
        target.openLevelContent();
      }
    });
    target.tvLevelResultText = Utils.findRequiredViewAsType(source, R.id.tv_level_result_text, "field 'tvLevelResultText'", TextView.class);
    target.tvLevelResultNumber = Utils.findRequiredViewAsType(source, R.id.tv_level_result_number, "field 'tvLevelResultNumber'", TextView.class);
    target.ivLevelResultEnd = Utils.findRequiredViewAsType(source, R.id.iv_level_result_end, "field 'ivLevelResultEnd'", ImageView.class);
    target.rlLevelContent = Utils.findRequiredViewAsType(source, R.id.rl_level_content, "field 'rlLevelContent'", RelativeLayout.class);
    target.tvLevelScoreNumber = Utils.findRequiredViewAsType(source, R.id.tv_level_score_number, "field 'tvLevelScoreNumber'", TextView.class);
    target.tvLevelScoreBetterAdvice = Utils.findRequiredViewAsType(source, R.id.tv_level_better_advice, "field 'tvLevelScoreBetterAdvice'", TextView.class);
    target.tvLevelTimesResult = Utils.findRequiredViewAsType(source, R.id.tv_level_times_result, "field 'tvLevelTimesResult'", TextView.class);
    target.tvLevelMax = Utils.findRequiredViewAsType(source, R.id.tv_level_max, "field 'tvLevelMax'", TextView.class);
    target.tvLevelMin = Utils.findRequiredViewAsType(source, R.id.tv_level_min, "field 'tvLevelMin'", TextView.class);
    target.llSame = Utils.findRequiredViewAsType(source, R.id.ll_same, "field 'llSame'", LinearLayout.class);
    // Same split pattern as the level row: the field rlSame and the openSameContent tap handler
    // share one view.
    view = Utils.findRequiredView(source, R.id.rl_same, "field 'rlSame' and method 'openSameContent'");
    target.rlSame = Utils.castView(view, R.id.rl_same, "field 'rlSame'", RelativeLayout.class);
    sameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openSameContent();
      }
    });
    target.tvSameResultText = Utils.findRequiredViewAsType(source, R.id.tv_same_result_text, "field 'tvSameResultText'", TextView.class);
    target.tvSameResultNumber = Utils.findRequiredViewAsType(source, R.id.tv_same_result_number, "field 'tvSameResultNumber'", TextView.class);
    target.ivSameResultEnd = Utils.findRequiredViewAsType(source, R.id.iv_same_result_end, "field 'ivSameResultEnd'", ImageView.class);
    target.llSameContent = Utils.findRequiredViewAsType(source, R.id.ll_same_content, "field 'llSameContent'", LinearLayout.class);
    target.tvSameScoreNumber = Utils.findRequiredViewAsType(source, R.id.tv_same_score_number, "field 'tvSameScoreNumber'", TextView.class);
    target.tvSameBetterAdvice = Utils.findRequiredViewAsType(source, R.id.same_better_advice, "field 'tvSameBetterAdvice'", TextView.class);
    target.lcSameScore = Utils.findRequiredViewAsType(source, R.id.line_chart_same_score, "field 'lcSameScore'", LineChart.class);
    target.tvSameSignalConnectedSSID = Utils.findRequiredViewAsType(source, R.id.tv_same_signal_connected_ssid, "field 'tvSameSignalConnectedSSID'", TextView.class);
    target.tvSameSignalInterferenceText = Utils.findRequiredViewAsType(source, R.id.tv_same_signal_interference_text, "field 'tvSameSignalInterferenceText'", TextView.class);
    target.gvSameSignalInterferenceSSID = Utils.findRequiredViewAsType(source, R.id.gv_same_signal_interference_ssid, "field 'gvSameSignalInterferenceSSID'", GridView.class);
    // The view id is a TextView's id although the field is named as a button. The cast is to
    // TextView, so the layout element must be a TextView or a subclass.
    view = Utils.findRequiredView(source, R.id.tv_same_open_for_more, "field 'btnSameOpenForMore' and method 'sameOpenForMore'");
    target.btnSameOpenForMore = Utils.castView(view, R.id.tv_same_open_for_more, "field 'btnSameOpenForMore'", TextView.class);
    sameMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sameOpenForMore();
      }
    });
    target.llNotSame = Utils.findRequiredViewAsType(source, R.id.ll_not_same, "field 'llNotSame'", LinearLayout.class);
    // Mirrors the same-signal block for the not-same section: the row opens its content, and the
    // more-text below calls notSameOpenForMore.
    view = Utils.findRequiredView(source, R.id.rl_not_same, "field 'rlNotSame' and method 'openNotSameContent'");
    target.rlNotSame = Utils.castView(view, R.id.rl_not_same, "field 'rlNotSame'", RelativeLayout.class);
    notSameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openNotSameContent();
      }
    });
    target.tvNotSameResultText = Utils.findRequiredViewAsType(source, R.id.tv_not_same_result_text, "field 'tvNotSameResultText'", TextView.class);
    target.tvNotSameResultNumber = Utils.findRequiredViewAsType(source, R.id.tv_not_same_result_number, "field 'tvNotSameResultNumber'", TextView.class);
    target.ivNotSameResultEnd = Utils.findRequiredViewAsType(source, R.id.iv_not_same_result_end, "field 'ivNotSameResultEnd'", ImageView.class);
    target.llNotSameContent = Utils.findRequiredViewAsType(source, R.id.ll_not_same_content, "field 'llNotSameContent'", LinearLayout.class);
    target.tvNotSameScoreNumber = Utils.findRequiredViewAsType(source, R.id.tv_not_same_score_number, "field 'tvNotSameScoreNumber'", TextView.class);
    target.tvNotSameBetterAdvice = Utils.findRequiredViewAsType(source, R.id.not_same_better_advice, "field 'tvNotSameBetterAdvice'", TextView.class);
    target.lcNotSameScore = Utils.findRequiredViewAsType(source, R.id.line_chart_not_same_score, "field 'lcNotSameScore'", LineChart.class);
    target.tvNotSameSignalConnectedSSID = Utils.findRequiredViewAsType(source, R.id.tv_not_same_signal_connected_ssid, "field 'tvNotSameSignalConnectedSSID'", TextView.class);
    target.tvNotSameSignalInterferenceText = Utils.findRequiredViewAsType(source, R.id.tv_not_same_signal_interference_text, "field 'tvNotSameSignalInterferenceText'", TextView.class);
    target.gvNotSameSignalInterferenceSSID = Utils.findRequiredViewAsType(source, R.id.gv_not_same_signal_interference_ssid, "field 'gvNotSameSignalInterferenceSSID'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_not_same_open_for_more, "field 'btnNotSameOpenForMore' and method 'notSameOpenForMore'");
    target.btnNotSameOpenForMore = Utils.castView(view, R.id.tv_not_same_open_for_more, "field 'btnNotSameOpenForMore'", TextView.class);
    notSameMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.notSameOpenForMore();
      }
    });
    // The description names only a method, because the close view is bound solely for its tap
    // handler, back, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'back'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    // As with close, the edit view only forwards taps, here to retest, and has no activity field.
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'retest'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowConnResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binder's reference first makes the guard above fail on any repeat call, even if
    // later steps throw.
    this.target = null;

    // Nulling every activity field drops the activity's hold on the view tree. After this, any
    // activity code reading these fields sees null.
    target.toolbar = null;
    target.rlResultBG = null;
    target.ivTestReultIcon = null;
    target.tvResultSSID = null;
    target.tvResultMacAddress = null;
    target.tvResultTestTime = null;
    target.tvBetterAdvice = null;
    target.llLevel = null;
    target.rlLevel = null;
    target.tvLevelResultText = null;
    target.tvLevelResultNumber = null;
    target.ivLevelResultEnd = null;
    target.rlLevelContent = null;
    target.tvLevelScoreNumber = null;
    target.tvLevelScoreBetterAdvice = null;
    target.tvLevelTimesResult = null;
    target.tvLevelMax = null;
    target.tvLevelMin = null;
    target.llSame = null;
    target.rlSame = null;
    target.tvSameResultText = null;
    target.tvSameResultNumber = null;
    target.ivSameResultEnd = null;
    target.llSameContent = null;
    target.tvSameScoreNumber = null;
    target.tvSameBetterAdvice = null;
    target.lcSameScore = null;
    target.tvSameSignalConnectedSSID = null;
    target.tvSameSignalInterferenceText = null;
    target.gvSameSignalInterferenceSSID = null;
    target.btnSameOpenForMore = null;
    target.llNotSame = null;
    target.rlNotSame = null;
    target.tvNotSameResultText = null;
    target.tvNotSameResultNumber = null;
    target.ivNotSameResultEnd = null;
    target.llNotSameContent = null;
    target.tvNotSameScoreNumber = null;
    target.tvNotSameBetterAdvice = null;
    target.lcNotSameScore = null;
    target.tvNotSameSignalConnectedSSID = null;
    target.tvNotSameSignalInterferenceText = null;
    target.gvNotSameSignalInterferenceSSID = null;
    target.btnNotSameOpenForMore = null;

    // Each listener is removed before its reference is dropped; removing it breaks the path from
    // the view back to the activity through the captured target.
    levelClickView.setOnClickListener(null);
    levelClickView = null;
    sameClickView.setOnClickListener(null);
    sameClickView = null;
    sameMoreView.setOnClickListener(null);
    sameMoreView = null;
    notSameClickView.setOnClickListener(null);
    notSameClickView = null;
    notSameMoreView.setOnClickListener(null);
    notSameMoreView = null;
    // The close and edit views are cleared last, in the same way. All seven listener fields end
    // null, matching the seven set in the constructor.
    closeView.setOnClickListener(null);
    closeView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
