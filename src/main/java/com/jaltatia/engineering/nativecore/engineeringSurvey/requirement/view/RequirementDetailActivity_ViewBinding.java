/*
 * Connects RequirementDetailActivity's annotated fields and click handlers to views found under a
 * root view, and later takes those connections apart. The constructor looks up each required view
 * by id, assigns it to the matching activity field, and attaches debouncing click listeners. These
 * listeners call editRequirements and closeView, and the two clicked views are kept. unbind nulls
 * the fields and detaches those listeners, and it works only once. The one-argument constructor
 * searches the whole window through its decor view, so the content view must already be set.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.InfoItemView;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.SlideDownToolbar;

public class RequirementDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled in unbind, and that null value is how a repeated unbind is detected.
     */
    private RequirementDetailActivity target;

    /**
     * Holds the close button so unbind can remove its listener.
     */
    private View view2131427446;
    /**
     * Holds the edit button so unbind can remove its listener.
     */
    private View view2131428219;

    @UiThread
    public RequirementDetailActivity_ViewBinding(RequirementDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RequirementDetailActivity_ViewBinding(final RequirementDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is not found under the source view, naming the
        // field in the message; the AsType variant also casts to the given class.
        target.slideDownToolbar = Utils.findRequiredViewAsType(source, R.id.slide_down_toolbar, "field 'slideDownToolbar'", SlideDownToolbar.class);
        target.mHeadView = Utils.findRequiredView(source, R.id.head_view, "field 'mHeadView'");
        target.ivAreaType = Utils.findRequiredViewAsType(source, R.id.iv_area_type, "field 'ivAreaType'", InfoItemView.class);
        target.ivInstallType = Utils.findRequiredViewAsType(source, R.id.iv_install_type, "field 'ivInstallType'", InfoItemView.class);
        target.ivApplication = Utils.findRequiredViewAsType(source, R.id.iv_application, "field 'ivApplication'", InfoItemView.class);
        target.ivMaxUsers = Utils.findRequiredViewAsType(source, R.id.iv_max_users, "field 'ivMaxUsers'", InfoItemView.class);
        target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", InfoItemView.class);
        target.tvCustomRequirement = Utils.findRequiredViewAsType(source, R.id.tv_custom_requirement, "field 'tvCustomRequirement'", TextView.class);
        target.imgRequirement1 = Utils.findRequiredViewAsType(source, R.id.img_requirement1, "field 'imgRequirement1'", AppCompatImageView.class);
        target.imgRequirement2 = Utils.findRequiredViewAsType(source, R.id.img_requirement2, "field 'imgRequirement2'", AppCompatImageView.class);
        target.llCustomRequirement = Utils.findRequiredViewAsType(source, R.id.ll_custom_requirement, "field 'llCustomRequirement'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_edit, "method 'editRequirements'");
        view2131428219 = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // does not start the edit screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editRequirements();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeView'");
        view2131427446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RequirementDetailActivity target = this.target;
        // A second call finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slideDownToolbar = null;
        target.mHeadView = null;
        target.ivAreaType = null;
        target.ivInstallType = null;
        target.ivApplication = null;
        target.ivMaxUsers = null;
        target.ivPower = null;
        target.tvCustomRequirement = null;
        target.imgRequirement1 = null;
        target.imgRequirement2 = null;
        target.llCustomRequirement = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous listener classes.
        view2131428219.setOnClickListener(null);
        view2131428219 = null;
        view2131427446.setOnClickListener(null);
        view2131427446 = null;
    }
}
