/*
 * Butter Knife binding for EngineeringSurveyImportImageView. The constructor finds each of the
 * four required views in source, casts it to ImageView, stores it on the target, and attaches a
 * debouncing listener that calls the matching target method. It also keeps its own reference to
 * each view, so unbind can detach the listeners after the target's fields are nulled.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

/**
 * Assigns the two photo slots and their delete icons by id and sends their taps to the view's
 * @OnClick methods. unbind clears them and throws if called a second time.
 */
public class EngineeringSurveyImportImageView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private EngineeringSurveyImportImageView target;

  /**
   * Held here apart from the target's fields, so unbind can still reach the views to remove their
   * listeners.
   */
  private View view_iv_note_1;
  private View view_iv_note_2;
  private View view_delete_img_1;
  private View view_delete_img_2;

  @UiThread
  public EngineeringSurveyImportImageView_ViewBinding(EngineeringSurveyImportImageView target) {
    // The target view itself is searched for the ids, so all four views must lie inside it.
    this(target, target);
  }

  @UiThread
  public EngineeringSurveyImportImageView_ViewBinding(final EngineeringSurveyImportImageView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found in source; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_note_1, "field 'ivNote1' and method 'firstClicked'");
    target.ivNote1 = Utils.castView(view, R.id.iv_note_1, "field 'ivNote1'", ImageView.class);
    view_iv_note_1 = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap calls firstClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_note_2, "field 'ivNote2' and method 'secondClicked'");
    target.ivNote2 = Utils.castView(view, R.id.iv_note_2, "field 'ivNote2'", ImageView.class);
    view_iv_note_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_img_1, "field 'deleteImg1' and method 'delete1'");
    target.deleteImg1 = Utils.castView(view, R.id.delete_img_1, "field 'deleteImg1'", ImageView.class);
    view_delete_img_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete1();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_img_2, "field 'deleteImg2' and method 'delete2'");
    target.deleteImg2 = Utils.castView(view, R.id.delete_img_2, "field 'deleteImg2'", ImageView.class);
    view_delete_img_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringSurveyImportImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the check above.
    this.target = null;

    target.ivNote1 = null;
    target.ivNote2 = null;
    target.deleteImg1 = null;
    target.deleteImg2 = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep it reachable.
    view_iv_note_1.setOnClickListener(null);
    view_iv_note_1 = null;
    view_iv_note_2.setOnClickListener(null);
    view_iv_note_2 = null;
    view_delete_img_1.setOnClickListener(null);
    view_delete_img_1 = null;
    view_delete_img_2.setOnClickListener(null);
    view_delete_img_2 = null;
  }
}
