/*
 * Finds the time and description text views of a record row inside the source view, stores them in
 * the holder and clears them on unbind. Unbind can run only once, since a second call finds target
 * null and throws.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AdapterNoDrawRecordList$RecordNoDrawViewHolder_ViewBinding implements Unbinder {
  private AdapterNoDrawRecordList.RecordNoDrawViewHolder target;

  @UiThread
  public AdapterNoDrawRecordList$RecordNoDrawViewHolder_ViewBinding(
      AdapterNoDrawRecordList.RecordNoDrawViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterNoDrawRecordList.RecordNoDrawViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDescription = null;
  }
}
