/*
 * Binds the four views of the attenuation survey screen into the activity's fields and clears them
 * again. The one-argument constructor looks them up from the window's decor view, so it must run
 * after setContentView. Each lookup throws an exception naming the field if the id is absent or
 * the view has another type. unbind nulls the fields so the views can be released, and it may run
 * only once.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view;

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

public class EngineeringSurveyAttenuationActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private EngineeringSurveyAttenuationActivity target;

    @UiThread
    public EngineeringSurveyAttenuationActivity_ViewBinding(EngineeringSurveyAttenuationActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public EngineeringSurveyAttenuationActivity_ViewBinding(EngineeringSurveyAttenuationActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringSurveyToolbar.class);
        target.flArea = Utils.findRequiredViewAsType(source, R.id.fl_area, "field 'flArea'", EngineeringSurveyAreaLayout.class);
        target.pointInfoBottomCard = Utils.findRequiredViewAsType(source, R.id.card_point_info, "field 'pointInfoBottomCard'", EngineeringSurveyBottomCard.class);
        target.btnShowPointList = Utils.findRequiredViewAsType(source, R.id.btn_show_point_list, "field 'btnShowPointList'", ChangePointCardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngineeringSurveyAttenuationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind call hits the check above and throws.
        this.target = null;

        target.toolbar = null;
        target.flArea = null;
        target.pointInfoBottomCard = null;
        target.btnShowPointList = null;
    }
}
