/*
 * Every view is looked up by id in the source view, and the lookup fails with an error naming the
 * field if the view is missing or has the wrong type. Each clickable view is kept in a field so
 * that unbind can detach its listener. The one-argument constructor uses the activity's decor view
 * as the source, so it has to run after the content view is set.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringSurveyImportImageView;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Binds AddNoteActivity's drawer, note field, device list, images and product row, and its speed,
 * device, drawer cancel/ok, back and save clicks. unbind reverses all of it.
 */
public class AddNoteActivity_ViewBinding implements Unbinder {
  private AddNoteActivity target;

  /**
   * This field holds the tv_speed view, and view7f1000f8 holds tv_device. The next four hold
   * cancel, ok, img_back and tv_note_save, in that order.
   */
  private View view7f1000f9;

  private View view7f1000f8;

  private View view7f1000fa;

  private View view7f1000fb;

  private View view7f1000fc;

  private View view7f1000fd;

  @UiThread
  public AddNoteActivity_ViewBinding(AddNoteActivity target) {
    // The decor view is used as the root, so every id below must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNoteActivity_ViewBinding(final AddNoteActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException that names the field if the id is absent or the
    // view has another type.
    target.dlAddNote = Utils.findRequiredViewAsType(source, R.id.dl_add_note, "field 'dlAddNote'", DrawerLayout.class);
    target.etAddNote = Utils.findRequiredViewAsType(source, R.id.et_add_note, "field 'etAddNote'", MaterialEditText.class);
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.llDrawerDevice = Utils.findRequiredViewAsType(source, R.id.ll_drawer_device, "field 'llDrawerDevice'", LinearLayout.class);
    target.importImageView = Utils.findRequiredViewAsType(source, R.id.import_image, "field 'importImageView'", EngineeringSurveyImportImageView.class);
    target.rlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rlProduct'", RelativeLayout.class);
    // tvDevice is both a field and a click target, so it is found once, then cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_device, "field 'tvDevice' and method 'chooseWirelessDevice'");
    target.tvDevice = Utils.castView(view, R.id.tv_device, "field 'tvDevice'", TextView.class);
    view7f1000f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWirelessDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed' and method 'chooseWirelessSpeed'");
    target.tvSpeed = Utils.castView(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view7f1000f9 = view;
    // A DebouncingOnClickListener drops a tap that comes before clicks are re-enabled on the main
    // thread, so a fast double tap calls chooseWirelessSpeed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWirelessSpeed();
      }
    });
    // Cancel, ok, back and save have no field in the activity; only their click handlers are
    // bound.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view7f1000fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // The ok view is routed to deviceDone, not to a method named after the view.
    view = Utils.findRequiredView(source, R.id.ok, "method 'deviceDone'");
    view7f1000fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    view7f1000fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Save is wired last; its handler is saveNote on the activity.
    view = Utils.findRequiredView(source, R.id.tv_note_save, "method 'saveNote'");
    view7f1000fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNoteActivity target = this.target;
    // target is cleared first, so a second unbind throws here rather than clearing a half-unbound
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlAddNote = null;
    target.etAddNote = null;
    target.lvDevices = null;
    target.llDrawerDevice = null;
    target.importImageView = null;
    target.rlProduct = null;
    target.tvDevice = null;
    target.tvSpeed = null;

    // The anonymous listeners capture the activity, so they are removed to release the views'
    // references to it before the fields are nulled.
    view7f1000f9.setOnClickListener(null);
    view7f1000f9 = null;
    view7f1000f8.setOnClickListener(null);
    view7f1000f8 = null;
    view7f1000fa.setOnClickListener(null);
    view7f1000fa = null;
    view7f1000fb.setOnClickListener(null);
    view7f1000fb = null;
    view7f1000fc.setOnClickListener(null);
    view7f1000fc = null;
    view7f1000fd.setOnClickListener(null);
    view7f1000fd = null;
  }
}
