/*
 * Binds the bottom list panel's views to fields on EngineeringSurveyBottomList with ButterKnife.
 * It routes the maximise icon to changeDialogState and the create-group icon to createGroup.
 * unbind() clears the fields and listeners and may run only once.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringSurveyBottomList_ViewBinding implements Unbinder {
  private EngineeringSurveyBottomList target;

  private View ivMaxumView;

  private View ivCreateGroupView;

  @UiThread
  public EngineeringSurveyBottomList_ViewBinding(EngineeringSurveyBottomList target) {
    // The panel is a view, so it is searched for its own children.
    this(target, target);
  }

  @UiThread
  public EngineeringSurveyBottomList_ViewBinding(EngineeringSurveyBottomList target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or has the wrong type, naming the field in
    // the message.
    target.llGroupList = Utils.findRequiredViewAsType(source, R.id.ll_group_list, "field 'llGroupList'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    View view;
    // The maximise icon is both a field and a click source. A debounced click toggles the list
    // height.
    view = Utils.findRequiredView(source, R.id.iv_maxum, "field 'ivMaxum' and method 'changeDialogState'");
    target.ivMaxum = Utils.castView(view, R.id.iv_maxum, "field 'ivMaxum'", ImageView.class);
    ivMaxumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDialogState();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_group, "field 'ivCreateGroup' and method 'createGroup'");
    target.ivCreateGroup = Utils.castView(view, R.id.iv_create_group, "field 'ivCreateGroup'", ImageView.class);
    ivCreateGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGroup();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.lvPointList = Utils.findRequiredViewAsType(source, R.id.lv_point_list, "field 'lvPointList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringSurveyBottomList target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGroupList = null;
    target.rlTitle = null;
    target.ivMaxum = null;
    target.ivCreateGroup = null;
    target.title = null;
    target.rvGroup = null;
    target.lvPointList = null;

    // Removing these listeners drops the anonymous classes that reference the panel.
    ivMaxumView.setOnClickListener(null);
    ivMaxumView = null;
    ivCreateGroupView.setOnClickListener(null);
    ivCreateGroupView = null;
  }
}
