/*
 * Binds an AddPointActivity to its layout. The parent layout, title view and point list are stored
 * in fields. The start button is both stored and given a debounced listener that calls startTest,
 * while the left title button only gets a listener that calls backToList. unbind clears those
 * fields, detaches both listeners and throws if it runs a second time.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

public class AddPointActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses the null value to reject a second call.
     */
    private AddPointActivity target;

    private View view2131427461;
    private View view2131427464;

    @UiThread
    public AddPointActivity_ViewBinding(AddPointActivity target) {
        // The decor view root makes every id resolve against the activity's full window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPointActivity_ViewBinding(final AddPointActivity target, View source) {
        this.target = target;

        View view;
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringCustomTitleView.class);
        target.rvAddPoint = Utils.findRequiredViewAsType(source, R.id.rv_add_point, "field 'rvAddPoint'", RecyclerView.class);
        // Fetched untyped once, so the same view serves the btnStart field and the startTest
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'startTest'");
        // Throws if the view is not a TextView, naming btnStart in the message.
        target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", TextView.class);
        view2131427461 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTest();
            }
        });
        // backToList runs its own isDoubleClick check as well, so clicks here pass two debounce
        // layers.
        view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'backToList'");
        view2131427464 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPointActivity target = this.target;
        // Stops a repeated unbind before it reaches the cleared listener views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llParent = null;
        target.toolbar = null;
        target.rvAddPoint = null;
        target.btnStart = null;

        // Detaching both listeners drops the anonymous classes that reference the activity.
        view2131427461.setOnClickListener(null);
        view2131427461 = null;
        view2131427464.setOnClickListener(null);
        view2131427464 = null;
    }
}
