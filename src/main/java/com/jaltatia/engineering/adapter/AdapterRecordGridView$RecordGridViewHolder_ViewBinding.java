/*
 * Binds and releases the one image view of RecordGridViewHolder: the constructor looks up
 * R.id.iv_main in the given root view and stores it in ivMain, and unbind clears that field again.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterRecordGridView.RecordGridViewHolder;

public class AdapterRecordGridView$RecordGridViewHolder_ViewBinding implements Unbinder {
  private RecordGridViewHolder target;

  @UiThread
  public AdapterRecordGridView$RecordGridViewHolder_ViewBinding(RecordGridViewHolder target,
      View source) {
    this.target = target;

    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordGridViewHolder target = this.target;
    // target doubles as the bound flag, so a second unbind call fails here because the first one
    // nulled it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
  }
}
