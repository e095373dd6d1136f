/*
 * Looks up the card's two text views, progress bar and button by id and sends button clicks to
 * target.startTest. The clicks go through DebouncingOnClickListener, which ignores a click that
 * comes too soon after another. unbind nulls the fields and removes the click listener; calling it
 * twice throws.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AttentionTestCard_ViewBinding implements Unbinder {
  private AttentionTestCard target;

  private View btnTestView;

  @UiThread
  public AttentionTestCard_ViewBinding(AttentionTestCard target) {
    this(target, target);
  }

  @UiThread
  public AttentionTestCard_ViewBinding(final AttentionTestCard target, View source) {
    this.target = target;

    target.tvTestPoint = Utils.findRequiredViewAsType(source, R.id.tv_test_point, "field 'tvTestPoint'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tvRssi = Utils.findRequiredViewAsType(source, R.id.tv_rssi, "field 'tvRssi'", TextView.class);
    // The failure message names both the field and the click method, since one view serves both.
    View view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'startTest'");
    target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", Button.class);
    // The button is kept separately so unbind can still remove its listener after target.btnTest
    // is nulled.
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startTest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionTestCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTestPoint = null;
    target.progressbar = null;
    target.tvRssi = null;
    target.btnTest = null;

    btnTestView.setOnClickListener(null);
    btnTestView = null;
  }
}
