/*
 * Binds the five view fields of ApDistributionActivity by resource id and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup requires the
 * view to exist with the given type, and the quoted field name is used in the error when it does
 * not.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.ChangePointCardView;
import com.jaltatia.engineering.widget.EngineeringSurveyToolbar;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomCard;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomList;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyAreaLayout;

public class ApDistributionActivity_ViewBinding implements Unbinder {
  private ApDistributionActivity target;

  @UiThread
  public ApDistributionActivity_ViewBinding(ApDistributionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApDistributionActivity_ViewBinding(ApDistributionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringSurveyToolbar.class);
    target.mainBackground = Utils.findRequiredViewAsType(source, R.id.main_background, "field 'mainBackground'", EngineeringSurveyAreaLayout.class);
    target.cardApPoint = Utils.findRequiredViewAsType(source, R.id.card_ap_point, "field 'cardApPoint'", EngineeringSurveyBottomCard.class);
    target.bottomPointList = Utils.findRequiredViewAsType(source, R.id.bottom_point_list, "field 'bottomPointList'", EngineeringSurveyBottomList.class);
    target.cvChangePoint = Utils.findRequiredViewAsType(source, R.id.cv_exchange_point, "field 'cvChangePoint'", ChangePointCardView.class);
  }

  /**
   * Works only once: it drops the stored target first, so a second call finds null and throws
   * IllegalStateException. It then sets every bound field of the activity back to null, and after
   * that those views must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    ApDistributionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainBackground = null;
    target.cardApPoint = null;
    target.bottomPointList = null;
    target.cvChangePoint = null;
  }
}
