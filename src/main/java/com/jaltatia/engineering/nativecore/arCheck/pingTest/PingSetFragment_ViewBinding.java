/*
 * Connects PingSetFragment's annotated fields and click handlers to the views of its layout. The
 * constructor, run by ButterKnife.bind, looks up each required view by id, casts it to its
 * declared type and assigns it to the fragment. It also gives the cancel and complete views
 * debouncing click listeners that call cancel and complete. unbind reverses all of this once and
 * drops the fragment reference.
 */
package com.jaltatia.engineering.nativecore.arCheck.pingTest;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;

public class PingSetFragment_ViewBinding implements Unbinder {
    private PingSetFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View view7f0b024c;
    private View view7f0b024d;

    @UiThread
    public PingSetFragment_ViewBinding(final PingSetFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field and method in the exception ButterKnife throws when the
        // view is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.ping_set_cancel, "field 'tvSetCancel' and method 'cancel'");
        target.tvSetCancel = Utils.castView(view, R.id.ping_set_cancel, "field 'tvSetCancel'", TextView.class);
        view7f0b024c = view;
        // The debouncing listener ignores further taps that arrive while one click is being
        // handled, so a quick double tap runs cancel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.ping_set_title, "field 'tvSetTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ping_set_complete, "field 'tvSetComplete' and method 'complete'");
        target.tvSetComplete = Utils.castView(view, R.id.ping_set_complete, "field 'tvSetComplete'", TextView.class);
        view7f0b024d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
        target.etInterval = Utils.findRequiredViewAsType(source, R.id.ping_interval_set, "field 'etInterval'", EditTextWithClearBtn.class);
        target.etSize = Utils.findRequiredViewAsType(source, R.id.ping_size_set, "field 'etSize'", EditTextWithClearBtn.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind throw
        // IllegalStateException instead of repeating the cleanup.
        PingSetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSetCancel = null;
        target.tvSetTitle = null;
        target.tvSetComplete = null;
        target.etInterval = null;
        target.etSize = null;

        // Clearing the listeners removes their references to the fragment, so the views no longer
        // call into it after unbinding.
        view7f0b024c.setOnClickListener(null);
        view7f0b024c = null;
        view7f0b024d.setOnClickListener(null);
        view7f0b024d = null;
    }
}
