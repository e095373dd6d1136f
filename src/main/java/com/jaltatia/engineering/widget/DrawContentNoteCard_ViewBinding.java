/*
 * Binds the views of a DrawContentNoteCard layout into the card's fields and sends taps on the
 * note image to the card's changeShowNoteStatus. The constructor looks up each required view in
 * the source hierarchy and throws if one is absent or has the wrong type. unbind later clears
 * those fields and detaches the listener, and it may run only once.
 */
package com.jaltatia.engineering.widget;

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

public class DrawContentNoteCard_ViewBinding implements Unbinder {
  private DrawContentNoteCard target;

  /**
   * Kept so that unbind can remove the click listener from the note image after the card's own
   * field has been set to null.
   */
  private View imgNoteView;

  @UiThread
  public DrawContentNoteCard_ViewBinding(DrawContentNoteCard target) {
    // The card itself is the view tree that is searched.
    this(target, target);
  }

  @UiThread
  public DrawContentNoteCard_ViewBinding(final DrawContentNoteCard target, View source) {
    this.target = target;

    target.rlNoteCard = Utils.findRequiredViewAsType(source, R.id.rl_note_card, "field 'rlNoteCard'", RelativeLayout.class);
    View view;
    // A single lookup serves both the field and the click handler, so the same view instance
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.img_note, "field 'imgNote' and method 'changeShowNoteStatus'");
    target.imgNote = Utils.castView(view, R.id.img_note, "field 'imgNote'", ImageView.class);
    imgNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeShowNoteStatus();
      }
    });
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawContentNoteCard target = this.target;
    // A second unbind call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoteCard = null;
    target.imgNote = null;
    target.tvNote = null;

    imgNoteView.setOnClickListener(null);
    imgNoteView = null;
  }
}
