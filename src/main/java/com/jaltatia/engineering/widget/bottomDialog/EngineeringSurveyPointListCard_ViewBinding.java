/*
 * Binds the point list dialog's three views to fields on EngineeringSurveyPointListCard with
 * ButterKnife. It sends debounced taps on the expand button to expandPointListToPage. unbind()
 * clears the fields and that listener and may run only once.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;

public class EngineeringSurveyPointListCard_ViewBinding implements Unbinder {
  private EngineeringSurveyPointListCard target;

  private View btnExpandView;

  @UiThread
  public EngineeringSurveyPointListCard_ViewBinding(EngineeringSurveyPointListCard target) {
    // A dialog is not a View, so lookups search its window's decor view. This requires the content
    // to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EngineeringSurveyPointListCard_ViewBinding(EngineeringSurveyPointListCard target, View source) {
    this.target = target;

    target.llContentView = Utils.findRequiredViewAsType(source, R.id.ll_content_view, "field 'llContentView'", LinearLayout.class);
    target.llPointListHead = Utils.findRequiredViewAsType(source, R.id.ll_point_list_head, "field 'llPointListHead'", LinearLayout.class);
    target.lvPoint = Utils.findRequiredViewAsType(source, R.id.lv_point, "field 'lvPoint'", ListView.class);
    View view;
    // Only the listener is bound, since no field holds this button.
    view = Utils.findRequiredView(source, R.id.btn_expand, "method 'expandPointListToPage'");
    btnExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandPointListToPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringSurveyPointListCard target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContentView = null;
    target.llPointListHead = null;
    target.lvPoint = null;

    btnExpandView.setOnClickListener(null);
    btnExpandView = null;
  }
}
