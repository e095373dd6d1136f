/*
 * Binds the drawing manager screen: it finds the toolbar, grid, select and move toolbars, group
 * and select bottom panels, module chooser and group list in a view tree, assigns them to the
 * activity, and attaches debounced click listeners that call the activity's handlers. Eight views
 * get listeners, and two of them, the single and the select-all delete buttons, both call
 * deleteSelected(). The constructor binds everything in one pass; unbind() releases all fields and
 * listeners and throws if called again.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.ModuleMainToolbar;
import com.jaltatia.engineering.widget.bottomDialog.BottomModuleChoose;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomList;

public class DrawManagerActivity_ViewBinding implements Unbinder {
  private DrawManagerActivity target;

  /**
   * Each View field below holds one clickable view so unbind() can later clear its listener.
   */
  private View view7f0b0363;

  private View view7f0b0376;

  private View view7f0b0291;

  private View view7f0b036f;

  private View view7f0b0399;

  private View view7f0b0370;

  private View view7f0b0297;

  private View view7f0b03c5;

  @UiThread
  public DrawManagerActivity_ViewBinding(DrawManagerActivity target) {
    // Searches the whole window's decor view, so this works only after the activity's layout is in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawManagerActivity_ViewBinding(final DrawManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is absent or, for the typed form, if the view
    // is not of the given class, so layout ids and field types must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ModuleMainToolbar.class);
    target.gvDrawAndFolder = Utils.findRequiredViewAsType(source, R.id.gv_draw_and_folder, "field 'gvDrawAndFolder'", GridView.class);
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_select, "field 'rlSelect'", RelativeLayout.class);
    // For a view that is both a field and a click target, it is found once, cast into the field,
    // cached for unbind(), then given a listener; the description string names both uses so a
    // missing id is reported clearly.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'selectCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view7f0b0363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCancel();
      }
    });
    target.tvSelectedTitle = Utils.findRequiredViewAsType(source, R.id.tv_selected_title, "field 'tvSelectedTitle'", TextView.class);
    target.rlMove = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_move, "field 'rlMove'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'moveDone'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    view7f0b0376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveDone();
      }
    });
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.groupTitle, "field 'groupTitle'", CustomTitleView.class);
    target.bottomGroupDialog = Utils.findRequiredViewAsType(source, R.id.bottom_group_dialog, "field 'bottomGroupDialog'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_create_group, "field 'rlCreateGroup' and method 'createGroup'");
    target.rlCreateGroup = Utils.castView(view, R.id.rl_create_group, "field 'rlCreateGroup'", RelativeLayout.class);
    view7f0b0291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createGroup();
      }
    });
    target.ivCreateGroup = Utils.findRequiredViewAsType(source, R.id.iv_create_group, "field 'ivCreateGroup'", ImageView.class);
    target.tvCreateGroup = Utils.findRequiredViewAsType(source, R.id.tv_create_group, "field 'tvCreateGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'deleteSelected'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view7f0b036f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_to, "field 'tvMoveTo' and method 'moveTo'");
    target.tvMoveTo = Utils.castView(view, R.id.tv_move_to, "field 'tvMoveTo'", TextView.class);
    view7f0b0399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveTo();
      }
    });
    target.bottomSelectDialog = Utils.findRequiredViewAsType(source, R.id.bottom_select_dialog, "field 'bottomSelectDialog'", RelativeLayout.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    // Shares deleteSelected() with tv_delete, and the handler gets no argument telling the two
    // buttons apart.
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'deleteSelected'");
    target.tvDeleteAll = Utils.castView(view, R.id.tv_delete_all, "field 'tvDeleteAll'", TextView.class);
    view7f0b0370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelected();
      }
    });
    target.bottomModuleChoose = Utils.findRequiredViewAsType(source, R.id.bottom_module_choose, "field 'bottomModuleChoose'", BottomModuleChoose.class);
    target.bottomGroupList = Utils.findRequiredViewAsType(source, R.id.bottom_group_list, "field 'bottomGroupList'", EngineeringSurveyBottomList.class);
    // The empty-state layout is stored in a field named btnEmptyImport, which is a RelativeLayout
    // rather than a button, and a tap on it calls emptyImport().
    view = Utils.findRequiredView(source, R.id.rl_empty_view, "field 'btnEmptyImport' and method 'emptyImport'");
    target.btnEmptyImport = Utils.castView(view, R.id.rl_empty_view, "field 'btnEmptyImport'", RelativeLayout.class);
    view7f0b0297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyImport();
      }
    });
    // This view gets a listener but no activity field, so the cached view is the only handle on
    // it.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'selectAll'");
    view7f0b03c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawManagerActivity target = this.target;
    // Guards against a second unbind(); nulling the target before clearing keeps this check valid
    // afterward.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields set in the constructor are nulled so the activity no longer holds the
    // views after unbinding.
    target.toolbar = null;
    target.gvDrawAndFolder = null;
    target.rlSelect = null;
    target.tvCancel = null;
    target.tvSelectedTitle = null;
    target.rlMove = null;
    target.tvDone = null;
    target.groupTitle = null;
    target.bottomGroupDialog = null;
    target.rlCreateGroup = null;
    target.ivCreateGroup = null;
    target.tvCreateGroup = null;
    target.tvDelete = null;
    target.tvMoveTo = null;
    target.bottomSelectDialog = null;
    target.cbSelectAll = null;
    target.tvDeleteAll = null;
    target.bottomModuleChoose = null;
    target.bottomGroupList = null;
    target.btnEmptyImport = null;

    // Clearing each listener drops the anonymous listener's reference to the activity; this relies
    // on the constructor having cached all eight clickable views.
    view7f0b0363.setOnClickListener(null);
    view7f0b0363 = null;
    view7f0b0376.setOnClickListener(null);
    view7f0b0376 = null;
    view7f0b0291.setOnClickListener(null);
    view7f0b0291 = null;
    view7f0b036f.setOnClickListener(null);
    view7f0b036f = null;
    view7f0b0399.setOnClickListener(null);
    view7f0b0399 = null;
    view7f0b0370.setOnClickListener(null);
    view7f0b0370 = null;
    view7f0b0297.setOnClickListener(null);
    view7f0b0297 = null;
    view7f0b03c5.setOnClickListener(null);
    view7f0b03c5 = null;
  }
}
