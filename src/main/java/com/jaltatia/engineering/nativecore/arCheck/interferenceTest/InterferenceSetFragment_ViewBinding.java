/*
 * Connects InterferenceSetFragment's view fields to the views found by id in the given source
 * view. It also routes taps on the cancel and complete views to the fragment's cancel and complete
 * methods. unbind undoes both steps and may run only once per binding.
 */
package com.jaltatia.engineering.nativecore.arCheck.interferenceTest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.interferenceTest.Layout.InterfereParamsLayout;

public class InterferenceSetFragment_ViewBinding implements Unbinder {
    private InterferenceSetFragment target;

    /**
     * These fields keep the two clickable views so that unbind can remove their listeners after
     * the fragment's own fields are cleared.
     */
    private View viewSetCancel;
    private View viewSetComplete;

    @UiThread
    public InterferenceSetFragment_ViewBinding(final InterferenceSetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException that names the field when the id
        // is missing from source or the view has another type.
        target.mSetLayout = Utils.findRequiredViewAsType(source, R.id.set_layout, "field 'mSetLayout'", RelativeLayout.class);
        // The view is first fetched untyped because it serves two purposes: it is cast for the
        // fragment field and it also receives the click listener.
        view = Utils.findRequiredView(source, R.id.set_cancel, "field 'mSetCancel' and method 'cancel'");
        target.mSetCancel = Utils.castView(view, R.id.set_cancel, "field 'mSetCancel'", TextView.class);
        viewSetCancel = view;
        // A DebouncingOnClickListener drops a tap that comes before the main thread has re-enabled
        // clicks, so a fast double tap calls cancel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        target.mSetTitle = Utils.findRequiredViewAsType(source, R.id.set_title, "field 'mSetTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.set_complete, "field 'mSetComplete' and method 'complete'");
        target.mSetComplete = Utils.castView(view, R.id.set_complete, "field 'mSetComplete'", TextView.class);
        viewSetComplete = view;
        // The complete view is wired the same way as cancel, but its tap calls the fragment's
        // complete method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.engineering_layout_content, "field 'layoutContent'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.engineering_empty_txt, "field 'tvEmpty'", TextView.class);
        target.mSignal = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSignal'", InterfereParamsLayout.class);
        target.mIdenticalFrequency = Utils.findRequiredViewAsType(source, R.id.identical, "field 'mIdenticalFrequency'", InterfereParamsLayout.class);
        target.mAdjacentFrequency = Utils.findRequiredViewAsType(source, R.id.adjacent, "field 'mAdjacentFrequency'", InterfereParamsLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterferenceSetFragment target = this.target;
        // Because target is cleared before the fields, a second call to unbind throws here instead
        // of failing partway through.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSetLayout = null;
        target.mSetCancel = null;
        target.mSetTitle = null;
        target.mSetComplete = null;
        target.layoutContent = null;
        target.tvEmpty = null;
        target.mSignal = null;
        target.mIdenticalFrequency = null;
        target.mAdjacentFrequency = null;

        // The anonymous listeners capture the fragment, so they are removed so that these views
        // stop holding a reference to it.
        viewSetCancel.setOnClickListener(null);
        viewSetCancel = null;
        viewSetComplete.setOnClickListener(null);
        viewSetComplete = null;
    }
}
