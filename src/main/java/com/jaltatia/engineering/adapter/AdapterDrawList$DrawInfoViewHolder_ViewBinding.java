/*
 * Attaches a DrawInfoViewHolder to the views of one drawing row, and detaches it again. The
 * constructor finds each of the four views under the row's root by resource id and casts it to the
 * field's type. unbind() drops the holder and nulls those fields, so it can run only once per
 * binding; a second call throws.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AdapterDrawList$DrawInfoViewHolder_ViewBinding implements Unbinder {
  private AdapterDrawList.DrawInfoViewHolder target;

  @UiThread
  public AdapterDrawList$DrawInfoViewHolder_ViewBinding(AdapterDrawList.DrawInfoViewHolder target,
      View source) {
    this.target = target;

    target.ivDraw = Utils.findRequiredViewAsType(source, R.id.iv_draw, "field 'ivDraw'", ImageView.class);
    target.ivOption = Utils.findRequiredViewAsType(source, R.id.iv_option, "field 'ivOption'", ImageView.class);
    target.tvDrawName = Utils.findRequiredViewAsType(source, R.id.tv_draw_name, "field 'tvDrawName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDrawList.DrawInfoViewHolder target = this.target;
    // A null target means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDraw = null;
    target.ivOption = null;
    target.tvDrawName = null;
    target.tvDescription = null;
  }
}
