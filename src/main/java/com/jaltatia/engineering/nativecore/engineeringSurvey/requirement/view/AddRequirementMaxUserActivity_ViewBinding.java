/*
 * Connects AddRequirementMaxUserActivity's view fields and click handlers to its layout, and
 * removes that wiring on unbind. The constructor looks up each required view by id under the
 * source view and assigns the matching fields on the target. Each lookup carries a message naming
 * the field or method it serves, used if the view is missing or has the wrong type. Debouncing
 * click listeners are attached that call toLast, toNext or checkItem. Every view that got a
 * listener is kept, so unbind can detach exactly those listeners and drop the reference to the
 * activity.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.RequirementToolbar;

public class AddRequirementMaxUserActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as already cleared.
     */
    private AddRequirementMaxUserActivity target;

    /**
     * Each view that received a click listener, kept so that unbind can remove the listener again.
     */
    private View view7f0b01be;
    private View view7f0b0218;
    private View view7f0b0273;
    private View view7f0b0270;
    private View view7f0b0271;
    private View view7f0b0272;
    private View view7f0b0275;

    @UiThread
    public AddRequirementMaxUserActivity_ViewBinding(AddRequirementMaxUserActivity target) {
        // Uses the activity window's decor view as the root for every lookup, so setContentView
        // must already have run, as it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddRequirementMaxUserActivity_ViewBinding(final AddRequirementMaxUserActivity target, View source) {
        this.target = target;

        View view;
        // The toolbar gets no listener here; the activity registers its cancel callback itself in
        // initEvent.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RequirementToolbar.class);
        view = Utils.findRequiredView(source, R.id.last, "field 'btnLast' and method 'toLast'");
        target.btnLast = Utils.castView(view, R.id.last, "field 'btnLast'", Button.class);
        view7f0b01be = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap does not start the previous page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toLast();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'btnNext' and method 'toNext'");
        target.btnNext = Utils.castView(view, R.id.next, "field 'btnNext'", Button.class);
        view7f0b0218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNext();
            }
        });
        target.rgMaxUser = Utils.findRequiredViewAsType(source, R.id.rg_max_user, "field 'rgMaxUser'", RadioGroup.class);
        target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", MaterialEditText.class);
        target.tvErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error_text, "field 'tvErrorText'", TextView.class);
        // The radio buttons are not stored in activity fields; only checkItem is attached, and it
        // receives the clicked view.
        view = Utils.findRequiredView(source, R.id.rb_less50, "method 'checkItem'");
        view7f0b0273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_less100, "method 'checkItem'");
        view7f0b0270 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_less150, "method 'checkItem'");
        view7f0b0271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_less200, "method 'checkItem'");
        view7f0b0272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_other, "method 'checkItem'");
        view7f0b0275 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkItem(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and then nulling target first makes a second unbind throw instead of touching
        // views that were already released.
        AddRequirementMaxUserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.btnLast = null;
        target.btnNext = null;
        target.rgMaxUser = null;
        target.etOther = null;
        target.tvErrorText = null;

        // Removing the listeners stops the views from holding references back to the activity
        // after it is destroyed.
        view7f0b01be.setOnClickListener(null);
        view7f0b01be = null;
        view7f0b0218.setOnClickListener(null);
        view7f0b0218 = null;
        view7f0b0273.setOnClickListener(null);
        view7f0b0273 = null;
        view7f0b0270.setOnClickListener(null);
        view7f0b0270 = null;
        view7f0b0271.setOnClickListener(null);
        view7f0b0271 = null;
        view7f0b0272.setOnClickListener(null);
        view7f0b0272 = null;
        view7f0b0275.setOnClickListener(null);
        view7f0b0275 = null;
    }
}
