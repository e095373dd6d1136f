/*
 * Connects InterferDistributionActivity's annotated view fields to the views in its layout and
 * clears them again on unbind. The constructor looks each view up by id and casts it to the
 * field's type, and unbind nulls the same fields. unbind works only once, because target is reset
 * on the first call.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.ChangePointCardView;
import com.jaltatia.engineering.widget.EngineeringSurveyToolbar;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomCard;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomList;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyAreaLayout;

public class InterferDistributionActivity_ViewBinding implements Unbinder {
    private InterferDistributionActivity target;

    @UiThread
    public InterferDistributionActivity_ViewBinding(InterferDistributionActivity target) {
        // Without an explicit root, the activity window's decor view is searched, which covers the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterferDistributionActivity_ViewBinding(InterferDistributionActivity target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes ButterKnife throw, and the quoted
        // field name is used in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", EngineeringSurveyToolbar.class);
        target.mainBackground = Utils.findRequiredViewAsType(source, R.id.main_background, "field 'mainBackground'", EngineeringSurveyAreaLayout.class);
        target.cardInterferPoint = Utils.findRequiredViewAsType(source, R.id.card_interfer_point, "field 'cardInterferPoint'", EngineeringSurveyBottomCard.class);
        target.cvChangePoint = Utils.findRequiredViewAsType(source, R.id.cv_exchange_point, "field 'cvChangePoint'", ChangePointCardView.class);
        target.bottomPointList = Utils.findRequiredViewAsType(source, R.id.bottom_point_list, "field 'bottomPointList'", EngineeringSurveyBottomList.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InterferDistributionActivity target = this.target;
        if (target == null) {
            // Calling unbind twice fails fast instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that the check above detects any later call.
        this.target = null;

        target.toolbar = null;
        target.mainBackground = null;
        target.cardInterferPoint = null;
        target.cvChangePoint = null;
        target.bottomPointList = null;
    }
}
