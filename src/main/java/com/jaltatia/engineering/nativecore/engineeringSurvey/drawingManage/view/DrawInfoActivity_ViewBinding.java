/*
 * Looks up the draw-info screen's name and notes edit fields and its title-bar save view in a view
 * tree, stores them on the activity, and routes clicks on the title bar's right and left views to
 * save() and cancel(). The constructor does all binding at once; unbind() then clears the
 * activity's fields and both listeners, and may run only once per instance.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;

public class DrawInfoActivity_ViewBinding implements Unbinder {
  private DrawInfoActivity target;

  /**
   * Kept only so unbind() can detach the save view's listener.
   */
  private View view7f0b03e0;

  private View view7f0b03df;

  @UiThread
  public DrawInfoActivity_ViewBinding(DrawInfoActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawInfoActivity_ViewBinding(final DrawInfoActivity target, View source) {
    this.target = target;

    View view;
    target.etDrawName = Utils.findRequiredViewAsType(source, R.id.et_draw_name, "field 'etDrawName'", EditTextWithClearBtn.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_titleView_right, "field 'saveInfo' and method 'save'");
    target.saveInfo = Utils.castView(view, R.id.tv_titleView_right, "field 'saveInfo'", TextView.class);
    view7f0b03e0 = view;
    // The debouncing listener collapses quick repeated taps into one call, so save() is not run
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titleView_left, "method 'cancel'");
    view7f0b03df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawInfoActivity target = this.target;
    // A second unbind() fails here; the target is nulled first so this check keeps holding
    // afterward.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDrawName = null;
    target.etNotes = null;
    target.saveInfo = null;

    view7f0b03e0.setOnClickListener(null);
    view7f0b03e0 = null;
    view7f0b03df.setOnClickListener(null);
    view7f0b03df = null;
  }
}
