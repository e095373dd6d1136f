/*
 * Connects the activity's annotated fields and click handlers to its views: the one-argument
 * constructor binds from the window's decor view, looks up each required view by id, and wires the
 * name toggle and title back button through debouncing click listeners. unbind must run once; it
 * nulls the target's view fields and detaches both listeners, and a second call throws.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.check;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.AreaLayout;
import com.jaltatia.engineering.widget.EngineeringAcceptanceFloatingImage;
import com.jaltatia.engineering.widget.EngineeringAcceptancePointInfoCard;
import com.jaltatia.engineering.widget.EngineeringAcceptancePointListCard;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

public class AcceptanceAreaActivity_ViewBinding implements Unbinder {
  private AcceptanceAreaActivity target;

  /**
   * Kept so unbind can detach the name toggle's click listener.
   */
  private View view7f0b0136;

  /**
   * Kept so unbind can detach the title back button's listener.
   */
  private View view7f0b0088;

  @UiThread
  public AcceptanceAreaActivity_ViewBinding(AcceptanceAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcceptanceAreaActivity_ViewBinding(final AcceptanceAreaActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", EngineeringCustomTitleView.class);
    target.areaLayout = Utils.findRequiredViewAsType(source, R.id.area_layout, "field 'areaLayout'", AreaLayout.class);
    target.imgAddPoint = Utils.findRequiredViewAsType(source, R.id.img_add_point, "field 'imgAddPoint'", ImageView.class);
    target.pointListCard = Utils.findRequiredViewAsType(source, R.id.card_add_point, "field 'pointListCard'", EngineeringAcceptancePointListCard.class);
    target.pointInfoCard = Utils.findRequiredViewAsType(source, R.id.card_point_info, "field 'pointInfoCard'", EngineeringAcceptancePointInfoCard.class);
    // One lookup serves both the field and the click handler for this view.
    view = Utils.findRequiredView(source, R.id.image_toggle_point_name_visibility, "field 'imgTogglePointNameVisibility' and method 'setPointNameVisibility'");
    target.imgTogglePointNameVisibility = Utils.castView(view, R.id.image_toggle_point_name_visibility, "field 'imgTogglePointNameVisibility'", EngineeringAcceptanceFloatingImage.class);
    view7f0b0136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPointNameVisibility();
      }
    });
    // The back button has a handler but no field, so only its view is kept.
    view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'backToDrawers'");
    view7f0b0088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToDrawers();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptanceAreaActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.areaLayout = null;
    target.imgAddPoint = null;
    target.pointListCard = null;
    target.pointInfoCard = null;
    target.imgTogglePointNameVisibility = null;

    view7f0b0136.setOnClickListener(null);
    view7f0b0136 = null;
    view7f0b0088.setOnClickListener(null);
    view7f0b0088 = null;
  }
}
