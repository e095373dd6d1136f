/*
 * Connects AddRequirementPowerActivity's view fields and click handlers to its layout, and removes
 * that wiring on unbind. The constructor looks up each required view by id, assigns the fields on
 * the target, and attaches debouncing click listeners for toLast, toNext and checkItem. It keeps
 * every view that got a listener so that unbind can detach those listeners and drop the reference
 * to the activity.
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

public class AddRequirementPowerActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private AddRequirementPowerActivity target;

    /**
     * Views that received click listeners, kept only so unbind can clear them.
     */
    private View view7f0b01be;
    private View view7f0b0218;
    private View view7f0b0277;
    private View view7f0b0269;
    private View view7f0b0275;

    @UiThread
    public AddRequirementPowerActivity_ViewBinding(AddRequirementPowerActivity target) {
        // Looks up views under the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddRequirementPowerActivity_ViewBinding(final AddRequirementPowerActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type fails here, with a message naming the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RequirementToolbar.class);
        view = Utils.findRequiredView(source, R.id.last, "field 'btnLast' and method 'toLast'");
        target.btnLast = Utils.castView(view, R.id.last, "field 'btnLast'", Button.class);
        view7f0b01be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toLast();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'btnNext' and method 'toNext'");
        target.btnNext = Utils.castView(view, R.id.next, "field 'btnNext'", Button.class);
        view7f0b0218 = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a double tap does not open the custom page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNext();
            }
        });
        target.rgPower = Utils.findRequiredViewAsType(source, R.id.rg_power, "field 'rgPower'", RadioGroup.class);
        target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", MaterialEditText.class);
        target.tvErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error_text, "field 'tvErrorText'", TextView.class);
        // The three radio buttons only get checkItem, which receives the clicked view; no fields
        // are kept for them.
        view = Utils.findRequiredView(source, R.id.rb_poe, "method 'checkItem'");
        view7f0b0277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_ac_adapter, "method 'checkItem'");
        view7f0b0269 = view;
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
        // Taking target and nulling the field first makes any second unbind throw.
        AddRequirementPowerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.btnLast = null;
        target.btnNext = null;
        target.rgPower = null;
        target.etOther = null;
        target.tvErrorText = null;

        // Removing the listeners stops the views from referring back to the destroyed activity.
        view7f0b01be.setOnClickListener(null);
        view7f0b01be = null;
        view7f0b0218.setOnClickListener(null);
        view7f0b0218 = null;
        view7f0b0277.setOnClickListener(null);
        view7f0b0277 = null;
        view7f0b0269.setOnClickListener(null);
        view7f0b0269 = null;
        view7f0b0275.setOnClickListener(null);
        view7f0b0275 = null;
    }
}
