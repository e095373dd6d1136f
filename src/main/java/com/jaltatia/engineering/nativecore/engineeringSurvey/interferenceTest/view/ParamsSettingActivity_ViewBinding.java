/*
 * Performs ButterKnife's view binding for ParamsSettingActivity. The constructor looks up each
 * required view under the given root, stores it in the activity's fields, and attaches click
 * listeners that call save and back. unbind clears those fields and listeners and can run only
 * once.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringConfigLayout;

public class ParamsSettingActivity_ViewBinding implements Unbinder {
    private ParamsSettingActivity target;
    private View viewSave;
    private View viewBack;

    @UiThread
    public ParamsSettingActivity_ViewBinding(ParamsSettingActivity target) {
        // The window's decor view is the lookup root, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParamsSettingActivity_ViewBinding(final ParamsSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_titleView_right, "field 'tvRight' and method 'save'");
        target.tvRight = Utils.castView(view, R.id.tv_titleView_right, "field 'tvRight'", TextView.class);
        viewSave = view;
        // The debouncing listener drops a rapid repeat click, so a double tap does not run save
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        target.clRssi = Utils.findRequiredViewAsType(source, R.id.config_rssi, "field 'clRssi'", EngineeringConfigLayout.class);
        target.clSameFrequencyInterference = Utils.findRequiredViewAsType(source, R.id.config_same_frequency_interference, "field 'clSameFrequencyInterference'", EngineeringConfigLayout.class);
        target.clNeighborFrequencyInterference = Utils.findRequiredViewAsType(source, R.id.config_neighbor_frequency_interference, "field 'clNeighborFrequencyInterference'", EngineeringConfigLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_titleView_left, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParamsSettingActivity target = this.target;
        // target is nulled first, so a second unbind throws instead of clearing fields that are
        // already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRight = null;
        target.clRssi = null;
        target.clSameFrequencyInterference = null;
        target.clNeighborFrequencyInterference = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer reference the activity.
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
