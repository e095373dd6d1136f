/*
 * Binds the drawing preview screen's toolbar, pager, note card and bottom module card into the
 * activity's fields, and releases them on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. A missing id or wrong view type
 * throws an exception naming the field. unbind can run once: it clears target first, so a repeated
 * call throws.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.DrawContentNoteCard;
import com.jaltatia.engineering.widget.FixedPreviewViewPager;
import com.jaltatia.engineering.widget.bottomDialog.BottomModuleChoose;

public class DrawContentActivity_ViewBinding implements Unbinder {

    private DrawContentActivity target;

    @UiThread
    public DrawContentActivity_ViewBinding(DrawContentActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public DrawContentActivity_ViewBinding(DrawContentActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomTitleView.class);
        // The view must be a FixedPreviewViewPager, not just any ViewPager, or the type check
        // fails.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", FixedPreviewViewPager.class);
        target.drawContentNote = Utils.findRequiredViewAsType(source, R.id.draw_content_note, "field 'drawContentNote'", DrawContentNoteCard.class);
        target.bottomModuleChoose = Utils.findRequiredViewAsType(source, R.id.bottom_module_choose, "field 'bottomModuleChoose'", BottomModuleChoose.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mPager = null;
        target.drawContentNote = null;
        target.bottomModuleChoose = null;
    }
}
