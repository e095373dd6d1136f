/*
 * Binds InterferUnConnActivity's title view, tab layout and view pager by id, looking them up
 * under a source view that defaults to the window's decor view; unbind() nulls the three fields.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.engineering.R;

public class InterferUnConnActivity_ViewBinding implements Unbinder {
  private InterferUnConnActivity target;

  @UiThread
  public InterferUnConnActivity_ViewBinding(InterferUnConnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterferUnConnActivity_ViewBinding(InterferUnConnActivity target, View source) {
    this.target = target;

    // Each lookup casts the found view to the given type; the description string names the field
    // in ButterKnife's error if the view is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomTitleView.class);
    target.tabShowChart = Utils.findRequiredViewAsType(source, R.id.show_chart_tab, "field 'tabShowChart'", TabLayout.class);
    target.vpShowChart = Utils.findRequiredViewAsType(source, R.id.show_chart_viewpager, "field 'vpShowChart'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterferUnConnActivity target = this.target;
    // target is cleared first, so a repeated unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabShowChart = null;
    target.vpShowChart = null;
  }
}
