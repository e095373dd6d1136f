/*
 * Wires ReportCenterActivity's three view fields and the back button's click handler from a view
 * hierarchy, and undoes both in unbind. The left title button is kept here so its listener can be
 * removed later.
 */
package com.jaltatia.engineering.nativecore.reportCenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

public class ReportCenterActivity_ViewBinding implements Unbinder {
    private ReportCenterActivity target;

    /**
     * Held only so unbind can detach the click listener set in the constructor.
     */
    private View btnTitleViewLeftView;

    @UiThread
    public ReportCenterActivity_ViewBinding(ReportCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportCenterActivity_ViewBinding(final ReportCenterActivity target, View source) {
        this.target = target;

        View view;
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", EngineeringCustomTitleView.class);
        target.reportList = Utils.findRequiredViewAsType(source, R.id.lv_report_list, "field 'reportList'", ListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'back'");
        btnTitleViewLeftView = view;
        // The debouncing listener ignores rapid repeat taps, so back runs once per burst of
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportCenterActivity target = this.target;
        // Throws on a second call, since target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.reportList = null;
        target.tvEmpty = null;

        // Detaching the listener removes the view's reference to this binding and, through it, to
        // the target activity.
        btnTitleViewLeftView.setOnClickListener(null);
        btnTitleViewLeftView = null;
    }
}
