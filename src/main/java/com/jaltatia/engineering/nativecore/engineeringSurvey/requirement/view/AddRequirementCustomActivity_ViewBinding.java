/*
 * Connects AddRequirementCustomActivity's fields to the views in its layout and routes clicks on
 * the Previous and Done buttons to toLast and addRequirementsDone. The constructor looks each view
 * up by id under the given root, by default the window's decor view, and keeps both clicked
 * buttons so unbind can detach their listeners. unbind clears every field and listener and may run
 * only once.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringSurveyImportImageView;
import com.jaltatia.engineering.widget.RequirementToolbar;

public class AddRequirementCustomActivity_ViewBinding implements Unbinder {
  private AddRequirementCustomActivity target;

  /**
   * The Previous button, kept only so unbind can remove its listener.
   */
  private View view7f0b01be;

  /**
   * The Done button, kept for the same reason.
   */
  private View view7f0b0218;

  @UiThread
  public AddRequirementCustomActivity_ViewBinding(AddRequirementCustomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRequirementCustomActivity_ViewBinding(final AddRequirementCustomActivity target,
                                                View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RequirementToolbar.class);
    // A required lookup fails during binding if the layout lacks the id; the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.last, "field 'btnLast' and method 'toLast'");
    target.btnLast = Utils.castView(view, R.id.last, "field 'btnLast'", Button.class);
    view7f0b01be = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts at most one
    // navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'btnDone' and method 'addRequirementsDone'");
    target.btnDone = Utils.castView(view, R.id.next, "field 'btnDone'", Button.class);
    view7f0b0218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRequirementsDone();
      }
    });
    target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", MaterialEditText.class);
    target.importImageView = Utils.findRequiredViewAsType(source, R.id.import_image_view, "field 'importImageView'", EngineeringSurveyImportImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRequirementCustomActivity target = this.target;
    // A null target means bindings were already cleared, so a second call throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnLast = null;
    target.btnDone = null;
    target.etOther = null;
    target.importImageView = null;

    view7f0b01be.setOnClickListener(null);
    view7f0b01be = null;
    view7f0b0218.setOnClickListener(null);
    view7f0b0218 = null;
  }
}
