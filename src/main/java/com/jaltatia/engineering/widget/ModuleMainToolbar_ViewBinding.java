/*
 * Connects a ModuleMainToolbar to its child views and click handlers, and undoes that on unbind.
 * The constructor looks up each required id under source and stores it in the target's fields. It
 * also attaches a DebouncingOnClickListener that calls the matching target method. The three
 * clickable views are kept here as well, so unbind can remove their listeners. A second unbind
 * throws.
 */
package com.jaltatia.engineering.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.engineering.R;

public class ModuleMainToolbar_ViewBinding implements Unbinder {
  private ModuleMainToolbar target;

  private View view2131427733;

  private View view2131427736;

  private View view2131427466;

  @UiThread
  public ModuleMainToolbar_ViewBinding(ModuleMainToolbar target) {
    // With one argument, the toolbar is both the target and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public ModuleMainToolbar_ViewBinding(final ModuleMainToolbar target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is absent from source, so a layout missing any of these
    // four ids fails at bind time rather than at first use.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.ctv_toolbar, "field 'titleView'", CustomTitleView.class);
    view = Utils.findRequiredView(source, R.id.iv_devide_group, "field 'ivDevideGroup' and method 'devideGroup'");
    target.ivDevideGroup = Utils.castView(view, R.id.iv_devide_group, "field 'ivDevideGroup'", ImageView.class);
    view2131427733 = view;
    // The debouncing listener ignores a repeat click that arrives before the earlier one has been
    // released, so a quick double tap calls devideGroup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devideGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'edit'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view2131427736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_drawing, "field 'btnUploadDrawing' and method 'importDraw'");
    target.btnUploadDrawing = Utils.castView(view, R.id.btn_upload_drawing, "field 'btnUploadDrawing'", Button.class);
    view2131427466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importDraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleMainToolbar target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivDevideGroup = null;
    target.ivEdit = null;
    target.btnUploadDrawing = null;

    // Removing the listeners releases the anonymous classes, each of which captures target.
    view2131427733.setOnClickListener(null);
    view2131427733 = null;
    view2131427736.setOnClickListener(null);
    view2131427736 = null;
    view2131427466.setOnClickListener(null);
    view2131427466 = null;
  }
}
