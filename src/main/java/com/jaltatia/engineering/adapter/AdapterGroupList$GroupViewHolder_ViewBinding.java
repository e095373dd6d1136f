/*
 * Finds the five views of a group row inside the source view and stores them in the holder's
 * fields, then clears those fields again on unbind. Unbind works only once: it nulls its own
 * target first, so a second call throws.
 */
package com.jaltatia.engineering.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class AdapterGroupList$GroupViewHolder_ViewBinding implements Unbinder {
  private AdapterGroupList.GroupViewHolder target;

  @UiThread
  public AdapterGroupList$GroupViewHolder_ViewBinding(AdapterGroupList.GroupViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row layout or the view is
    // of another type, so a layout mismatch fails as soon as the holder is built.
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.rlSetOpen = Utils.findRequiredViewAsType(source, R.id.rl_set_open, "field 'rlSetOpen'", RelativeLayout.class);
    target.ivIsOpen = Utils.findRequiredViewAsType(source, R.id.iv_isopen, "field 'ivIsOpen'", ImageView.class);
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterGroupList.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGroup = null;
    target.rlSetOpen = null;
    target.ivIsOpen = null;
    target.ivGroup = null;
    target.tvGroupName = null;
  }
}
