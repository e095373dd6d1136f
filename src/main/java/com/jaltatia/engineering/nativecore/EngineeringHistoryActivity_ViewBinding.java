/*
 * Connects EngineeringHistoryActivity's annotated view fields to views found in its layout and
 * wires the back, clear and sync views to back, clearRecord and startSync through debouncing click
 * listeners. The two-argument constructor does all lookups and fails if any required view is
 * missing; unbind reverses every assignment and may run only once.
 */
package com.jaltatia.engineering.nativecore;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringHistoryActivity_ViewBinding implements Unbinder {
    private EngineeringHistoryActivity target;

    private View btnBackView;

    private View tvClearView;

    private View tvSyncView;

    @UiThread
    public EngineeringHistoryActivity_ViewBinding(EngineeringHistoryActivity target) {
        // Searches the activity window's decor view, which holds the content set by
        // setContentView, so binding must come after that call.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngineeringHistoryActivity_ViewBinding(final EngineeringHistoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", AppCompatImageButton.class);
        btnBackView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap runs
        // the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'clearRecord'");
        target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
        tvClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sync, "field 'tvSync' and method 'startSync'");
        target.tvSync = Utils.castView(view, R.id.tv_sync, "field 'tvSync'", TextView.class);
        tvSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSync();
            }
        });
        // Views with no click handler are looked up and cast in a single call.
        target.lvRecordList = Utils.findRequiredViewAsType(source, R.id.lv_recordlist, "field 'lvRecordList'", ListView.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngineeringHistoryActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvClear = null;
        target.tvSync = null;
        target.lvRecordList = null;
        target.tvNoRecord = null;

        // Removing the listeners stops these views from keeping the activity reachable through
        // them.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvClearView.setOnClickListener(null);
        tvClearView = null;
        tvSyncView.setOnClickListener(null);
        tvSyncView = null;
    }
}
