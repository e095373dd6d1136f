/*
 * Binds the views of a RecordListNoDrawActivity layout into its fields and clears them again
 * through the Unbinder contract. The constructor looks up each required view by id and fails if a
 * view is missing or has the wrong type. Later, unbind nulls the same four fields, and it may run
 * only once.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

public class RecordListNoDrawActivity_ViewBinding implements Unbinder {
    private RecordListNoDrawActivity target;

    @UiThread
    public RecordListNoDrawActivity_ViewBinding(RecordListNoDrawActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordListNoDrawActivity_ViewBinding(RecordListNoDrawActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.record_toolbar, "field 'toolbar'", EngineeringCustomTitleView.class);
        target.lvRecordList = Utils.findRequiredViewAsType(source, R.id.lv_recordlist, "field 'lvRecordList'", ListView.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
        target.btnTitleViewRight = Utils.findRequiredViewAsType(source, R.id.tv_titleView_right, "field 'btnTitleViewRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordListNoDrawActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.lvRecordList = null;
        target.tvNoRecord = null;
        target.btnTitleViewRight = null;
    }
}
