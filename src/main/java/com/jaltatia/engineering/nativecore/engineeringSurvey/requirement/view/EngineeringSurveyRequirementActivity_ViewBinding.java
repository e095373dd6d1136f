/*
 * Finds the activity's four view fields by id and clears them again. The one-argument constructor
 * searches the activity window's decor view, and each findRequiredViewAsType lookup throws if the
 * view is missing or of another type. unbind sets the target to null before clearing the fields,
 * so a second call throws IllegalStateException.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.ChangePointCardView;
import com.jaltatia.engineering.widget.EngineeringSurveyToolbar;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomCard;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyAreaLayout;

public class EngineeringSurveyRequirementActivity_ViewBinding implements Unbinder {
    private EngineeringSurveyRequirementActivity target;

    @UiThread
    public EngineeringSurveyRequirementActivity_ViewBinding(EngineeringSurveyRequirementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngineeringSurveyRequirementActivity_ViewBinding(EngineeringSurveyRequirementActivity target, View source) {
        this.target = target;

        // Each description string names the field, and it appears in the exception thrown when
        // that lookup fails.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringSurveyToolbar.class);
        target.flArea = Utils.findRequiredViewAsType(source, R.id.fl_area, "field 'flArea'", EngineeringSurveyAreaLayout.class);
        target.pointInfoBottomCard = Utils.findRequiredViewAsType(source, R.id.card_point_info, "field 'pointInfoBottomCard'", EngineeringSurveyBottomCard.class);
        target.btnShowPointList = Utils.findRequiredViewAsType(source, R.id.btn_show_point_list, "field 'btnShowPointList'", ChangePointCardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngineeringSurveyRequirementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated unbind hits the check above instead of
        // clearing the fields twice.
        this.target = null;

        target.toolbar = null;
        target.flArea = null;
        target.pointInfoBottomCard = null;
        target.btnShowPointList = null;
    }
}
