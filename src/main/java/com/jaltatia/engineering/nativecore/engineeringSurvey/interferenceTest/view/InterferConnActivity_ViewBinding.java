/*
 * Wires the activity's layout into the activity's fields and click handlers, in ButterKnife's
 * generated style. The two-argument constructor finds each view by id under source, casts it to
 * the field's type and assigns it to target. Views that also take clicks are kept in the private
 * view fields so that unbind can later detach their listeners. unbind must run once, after
 * binding, and it clears every field it set. All work assumes the UI thread, as the annotations
 * state.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.jaltatia.engineering.R;

/**
 * Binds the connected-analysis result views (level, same-channel and adjacent-channel sections,
 * charts, advice) and the section toggles, show-more, back and save clicks. unbind reverses all of
 * it.
 */
public class InterferConnActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that is how a second unbind is detected.
   */
  private InterferConnActivity target;

  /**
   * The rl_level view, held only so that unbind can remove the listener that calls
   * openLevelContent.
   */
  private View view7f10013f;

  /**
   * The rl_same view, held only so that unbind can remove the listener that calls openSameContent.
   */
  private View view7f100144;

  /**
   * The rl_not_same view, held only so that unbind can remove the listener that calls
   * openNotSameContent.
   */
  private View view7f100145;

  /**
   * The btn_not_same_open_for_more view, held only so that unbind can remove the listener that
   * calls notSameOpenForMore.
   */
  private View view7f100167;

  /**
   * The btn_same_open_for_more view, held only so that unbind can remove the listener that calls
   * sameOpenForMore.
   */
  private View view7f10015e;

  /**
   * The iv_back view, held only so that unbind can remove the listener that calls back.
   */
  private View view7f10016c;

  /**
   * The btn_save_test_result view, held only so that unbind can remove the listener that calls
   * saveTestResult.
   */
  private View view7f10016d;

  @UiThread
  public InterferConnActivity_ViewBinding(InterferConnActivity target) {
    // Uses the activity's decor view as the source, so the whole window is searched. The content
    // view must already be set when this runs, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterferConnActivity_ViewBinding(final InterferConnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when rl_level is absent and puts the
    // description string in the message. The view is both a field and a click source, so it is
    // looked up once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.rl_level, "field 'rlLevel' and method 'openLevelContent'");
    // castView throws when the found view is not a RelativeLayout, so the layout's view class must
    // match the field.
    target.rlLevel = Utils.castView(view, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
    view7f10013f = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag among all such listeners.
    // After a click, further clicks on any of these views are ignored until a posted re-enable
    // runs, so two quick taps call openLevelContent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLevelContent();
      }
    });
    // Plain fields go through findRequiredViewAsType, which does the lookup and the type check
    // together. A missing id or a wrong class throws during construction, and every field assigned
    // before that point stays set.
    target.ivLevelResultEnd = Utils.findRequiredViewAsType(source, R.id.iv_level_result_end, "field 'ivLevelResultEnd'", ImageView.class);
    target.rlLevelContent = Utils.findRequiredViewAsType(source, R.id.rl_level_content, "field 'rlLevelContent'", RelativeLayout.class);
    target.ivSameResultEnd = Utils.findRequiredViewAsType(source, R.id.iv_same_result_end, "field 'ivSameResultEnd'", ImageView.class);
    target.llSameContent = Utils.findRequiredViewAsType(source, R.id.ll_same_content, "field 'llSameContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_same, "field 'rlSame' and method 'openSameContent'");
    target.rlSame = Utils.castView(view, R.id.rl_same, "field 'rlSame'", RelativeLayout.class);
    view7f100144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSameContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_not_same, "field 'rlNotSame' and method 'openNotSameContent'");
    target.rlNotSame = Utils.castView(view, R.id.rl_not_same, "field 'rlNotSame'", RelativeLayout.class);
    view7f100145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNotSameContent();
      }
    });
    target.ivNotSameResultEnd = Utils.findRequiredViewAsType(source, R.id.iv_not_same_result_end, "field 'ivNotSameResultEnd'", ImageView.class);
    target.llNotSameContent = Utils.findRequiredViewAsType(source, R.id.ll_not_same_content, "field 'llNotSameContent'", LinearLayout.class);
    target.rlResultBG = Utils.findRequiredViewAsType(source, R.id.rl_result_bg, "field 'rlResultBG'", RelativeLayout.class);
    target.ivTestReultIcon = Utils.findRequiredViewAsType(source, R.id.iv_test_reult_icon, "field 'ivTestReultIcon'", ImageView.class);
    target.tvResultSSID = Utils.findRequiredViewAsType(source, R.id.tv_result_text_ssid, "field 'tvResultSSID'", TextView.class);
    target.tvResultMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_result_mac_address, "field 'tvResultMacAddress'", TextView.class);
    target.tvResultTestTime = Utils.findRequiredViewAsType(source, R.id.tv_result_test_time, "field 'tvResultTestTime'", TextView.class);
    target.tvLevelScoreNumber = Utils.findRequiredViewAsType(source, R.id.tv_level_score_number, "field 'tvLevelScoreNumber'", TextView.class);
    target.tvLevelResultText = Utils.findRequiredViewAsType(source, R.id.tv_level_result_text, "field 'tvLevelResultText'", TextView.class);
    target.tvLevelResultNumber = Utils.findRequiredViewAsType(source, R.id.tv_level_result_number, "field 'tvLevelResultNumber'", TextView.class);
    target.tvLevelTimesResult = Utils.findRequiredViewAsType(source, R.id.tv_level_times_result, "field 'tvLevelTimesResult'", TextView.class);
    target.tvLevelMax = Utils.findRequiredViewAsType(source, R.id.tv_level_max, "field 'tvLevelMax'", TextView.class);
    target.tvLevelMin = Utils.findRequiredViewAsType(source, R.id.tv_level_min, "field 'tvLevelMin'", TextView.class);
    target.tvLevelScoreBetterAdvice = Utils.findRequiredViewAsType(source, R.id.tv_level_score_better_advice, "field 'tvLevelScoreBetterAdvice'", TextView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
    target.llSame = Utils.findRequiredViewAsType(source, R.id.ll_same, "field 'llSame'", LinearLayout.class);
    target.llNotSame = Utils.findRequiredViewAsType(source, R.id.ll_not_same, "field 'llNotSame'", LinearLayout.class);
    target.tvSameScoreNumber = Utils.findRequiredViewAsType(source, R.id.tv_same_score_number, "field 'tvSameScoreNumber'", TextView.class);
    target.tvSameResultText = Utils.findRequiredViewAsType(source, R.id.tv_same_result_text, "field 'tvSameResultText'", TextView.class);
    target.tvSameResultNumber = Utils.findRequiredViewAsType(source, R.id.tv_same_result_number, "field 'tvSameResultNumber'", TextView.class);
    // The chart is an MPAndroidChart LineChart, so lc_same_score must be declared with that class
    // in the layout.
    target.lcSameScore = Utils.findRequiredViewAsType(source, R.id.lc_same_score, "field 'lcSameScore'", LineChart.class);
    target.tvSameSignalConnectedSSID = Utils.findRequiredViewAsType(source, R.id.tv_same_signal_connected_ssid, "field 'tvSameSignalConnectedSSID'", TextView.class);
    target.tvSameSignalInterferenceText = Utils.findRequiredViewAsType(source, R.id.tv_same_signal_interference_text, "field 'tvSameSignalInterferenceText'", TextView.class);
    target.gvSameSignalInterferenceSSID = Utils.findRequiredViewAsType(source, R.id.gv_same_signal_interference_SSID, "field 'gvSameSignalInterferenceSSID'", GridView.class);
    // The show-more button is bound both as a TextView field and as the source of sameOpenForMore
    // clicks.
    view = Utils.findRequiredView(source, R.id.btn_same_open_for_more, "field 'btnSameOpenForMore' and method 'sameOpenForMore'");
    target.btnSameOpenForMore = Utils.castView(view, R.id.btn_same_open_for_more, "field 'btnSameOpenForMore'", TextView.class);
    view7f10015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sameOpenForMore();
      }
    });
    target.tvSameBetterAdvice = Utils.findRequiredViewAsType(source, R.id.tv_same_better_advice, "field 'tvSameBetterAdvice'", TextView.class);
    target.tvNotSameScoreNumber = Utils.findRequiredViewAsType(source, R.id.tv_not_same_score_number, "field 'tvNotSameScoreNumber'", TextView.class);
    target.tvNotSameResultText = Utils.findRequiredViewAsType(source, R.id.tv_not_same_result_text, "field 'tvNotSameResultText'", TextView.class);
    target.tvNotSameResultNumber = Utils.findRequiredViewAsType(source, R.id.tv_not_same_result_number, "field 'tvNotSameResultNumber'", TextView.class);
    target.lcNotSameScore = Utils.findRequiredViewAsType(source, R.id.lc_not_same_score, "field 'lcNotSameScore'", LineChart.class);
    target.tvNotSameSignalConnectedSSID = Utils.findRequiredViewAsType(source, R.id.tv_not_same_signal_connected_ssid, "field 'tvNotSameSignalConnectedSSID'", TextView.class);
    target.tvNotSameSignalInterferenceText = Utils.findRequiredViewAsType(source, R.id.tv_not_same_signal_interference_text, "field 'tvNotSameSignalInterferenceText'", TextView.class);
    target.gvNotSameSignalInterferenceSSID = Utils.findRequiredViewAsType(source, R.id.gv_not_same_signal_interference_SSID, "field 'gvNotSameSignalInterferenceSSID'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_not_same_open_for_more, "field 'btnNotSameOpenForMore' and method 'notSameOpenForMore'");
    target.btnNotSameOpenForMore = Utils.castView(view, R.id.btn_not_same_open_for_more, "field 'btnNotSameOpenForMore'", TextView.class);
    view7f100167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notSameOpenForMore();
      }
    });
    target.tvNotSameBetterAdvice = Utils.findRequiredViewAsType(source, R.id.tv_not_same_better_advice, "field 'tvNotSameBetterAdvice'", TextView.class);
    target.tvBetterAdvice = Utils.findRequiredViewAsType(source, R.id.tv_better_advice, "field 'tvBetterAdvice'", TextView.class);
    // The id sc_view binds to the field scrollView. Because the field and id names differ, a
    // layout change must keep sc_view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sc_view, "field 'scrollView'", ScrollView.class);
    target.llCciChart = Utils.findRequiredViewAsType(source, R.id.ll_cci_chart, "field 'llCciChart'", LinearLayout.class);
    target.llAciChart = Utils.findRequiredViewAsType(source, R.id.ll_aci_chart, "field 'llAciChart'", LinearLayout.class);
    // Back and save have no field, only a listener, so their views are stored only in view7f10016c
    // and view7f10016d for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f10016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_test_result, "method 'saveTestResult'");
    view7f10016d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveTestResult();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterferConnActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so a later unbind reports the binding as already
    // released.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree. Code that reads these
    // fields after unbind gets null.
    target.rlLevel = null;
    target.ivLevelResultEnd = null;
    target.rlLevelContent = null;
    target.ivSameResultEnd = null;
    target.llSameContent = null;
    target.rlSame = null;
    target.rlNotSame = null;
    target.ivNotSameResultEnd = null;
    target.llNotSameContent = null;
    target.rlResultBG = null;
    target.ivTestReultIcon = null;
    target.tvResultSSID = null;
    target.tvResultMacAddress = null;
    target.tvResultTestTime = null;
    target.tvLevelScoreNumber = null;
    target.tvLevelResultText = null;
    target.tvLevelResultNumber = null;
    target.tvLevelTimesResult = null;
    target.tvLevelMax = null;
    target.tvLevelMin = null;
    target.tvLevelScoreBetterAdvice = null;
    target.llLevel = null;
    target.llSame = null;
    target.llNotSame = null;
    target.tvSameScoreNumber = null;
    target.tvSameResultText = null;
    target.tvSameResultNumber = null;
    target.lcSameScore = null;
    target.tvSameSignalConnectedSSID = null;
    target.tvSameSignalInterferenceText = null;
    target.gvSameSignalInterferenceSSID = null;
    target.btnSameOpenForMore = null;
    target.tvSameBetterAdvice = null;
    target.tvNotSameScoreNumber = null;
    target.tvNotSameResultText = null;
    target.tvNotSameResultNumber = null;
    target.lcNotSameScore = null;
    target.tvNotSameSignalConnectedSSID = null;
    target.tvNotSameSignalInterferenceText = null;
    target.gvNotSameSignalInterferenceSSID = null;
    target.btnNotSameOpenForMore = null;
    target.tvNotSameBetterAdvice = null;
    target.tvBetterAdvice = null;
    target.scrollView = null;
    target.llCciChart = null;
    target.llAciChart = null;

    // Removing each listener cuts the link from the view to the anonymous listener, which holds
    // the activity as the captured final target.
    view7f10013f.setOnClickListener(null);
    view7f10013f = null;
    view7f100144.setOnClickListener(null);
    view7f100144 = null;
    view7f100145.setOnClickListener(null);
    view7f100145 = null;
    view7f100167.setOnClickListener(null);
    view7f100167 = null;
    view7f10015e.setOnClickListener(null);
    view7f10015e = null;
    view7f10016c.setOnClickListener(null);
    view7f10016c = null;
    view7f10016d.setOnClickListener(null);
    view7f10016d = null;
  }
}
