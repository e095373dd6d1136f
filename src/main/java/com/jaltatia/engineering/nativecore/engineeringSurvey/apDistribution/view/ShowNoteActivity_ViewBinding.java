/*
 * Connects ShowNoteActivity's annotated fields and click methods to views in a view tree. The
 * constructor looks up each id, checks its type, assigns the field, and puts debouncing listeners
 * on the close and edit views. unbind reverses all of this and can run only once: the target is
 * set to null, which marks the binding as used.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.SlideDownToolbar;

public class ShowNoteActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind checks this to reject a second call.
   */
  private ShowNoteActivity target;

  /**
   * The two click views are kept here only so that unbind can detach their listeners.
   */
  private View view7f0b0076;

  private View view7f0b037b;

  @UiThread
  public ShowNoteActivity_ViewBinding(ShowNoteActivity target) {
    // Uses the window's decor view as the root, so the whole activity content is searched. The
    // layout must therefore already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowNoteActivity_ViewBinding(final ShowNoteActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with a message naming the field, if the id is not in the tree or the
    // view is not of the expected class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SlideDownToolbar.class);
    target.rlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rlProduct'", RelativeLayout.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.tvNoteContent = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tvNoteContent'", TextView.class);
    target.ivNote1 = Utils.findRequiredViewAsType(source, R.id.iv_show_note_1, "field 'ivNote1'", ImageView.class);
    target.ivNote2 = Utils.findRequiredViewAsType(source, R.id.iv_show_note_2, "field 'ivNote2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeNote'");
    view7f0b0076 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // does not finish the screen or open the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'editNote'");
    view7f0b037b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlProduct = null;
    target.tvSpeed = null;
    target.tvProduct = null;
    target.tvNoteContent = null;
    target.ivNote1 = null;
    target.ivNote2 = null;

    // Clearing the listeners matters because they capture the activity; otherwise the views would
    // keep a reference to it after unbind.
    view7f0b0076.setOnClickListener(null);
    view7f0b0076 = null;
    view7f0b037b.setOnClickListener(null);
    view7f0b037b = null;
  }
}
