/*
 * Looks up the help page's toolbar by id, stores it in the activity's field and clears it on
 * unbind. The lookup throws if the view is missing or is not a HelpPageToolbar. A second unbind
 * throws because the target is already null.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.titleView.HelpPageToolbar;
import com.jaltatia.engineering.R;

public class EngineeringSurveyAttenuationHelpActivity_ViewBinding implements Unbinder {

    private EngineeringSurveyAttenuationHelpActivity target;

    @UiThread
    public EngineeringSurveyAttenuationHelpActivity_ViewBinding(EngineeringSurveyAttenuationHelpActivity target) {
        // Searches the whole window, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngineeringSurveyAttenuationHelpActivity_ViewBinding(EngineeringSurveyAttenuationHelpActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", HelpPageToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngineeringSurveyAttenuationHelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
