/*
 * Shows a bottom sheet dialog listing survey points through an adapter that shares this class's
 * point list. Tapping a point dismisses the dialog and reports it. An upward swipe on the header,
 * or the expand button, asks the listener to expand the list. updatePointList refills the shared
 * list and refreshes the selected-point highlight.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterEngineeringSurveyPointList;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;

import java.util.ArrayList;
import java.util.List;

public class EngineeringSurveyPointListCard extends BottomSheetDialog implements View.OnTouchListener {

  private static final int FLING_MIN_DISTANCE = 20;
  @BindView(R2.id.ll_content_view)
  public LinearLayout llContentView;
  @BindView(R2.id.ll_point_list_head)
  LinearLayout llPointListHead;
  @BindView(R2.id.lv_point)
  ListView lvPoint;

  /**
   * This same list instance is passed to the adapter. It must be changed in place, never replaced,
   * or the adapter would stop seeing updates.
   */
  private List<EngineeringSurveyPointInfo> pointInfoArray = new ArrayList<>();
  private float mPosY = 0;
  private AdapterEngineeringSurveyPointList adapter;
  public OnOperatePointListListener onOperatePointListListener;

  public EngineeringSurveyPointListCard(@NonNull Context context) {
    super(context);
    setContentView(R.layout.engineering_dialog_point_list);
    // Binding follows setContentView so the views exist.
    ButterKnife.bind(this);
    setCancelable(true);
    adapter = new AdapterEngineeringSurveyPointList(context, R.layout.engineering_entity_survey_point, pointInfoArray);
    lvPoint.setAdapter(adapter);
    llPointListHead.setOnTouchListener(this);
    lvPoint.setOnTouchListener((v, event) -> {
      // 控制其和滚动父View的事件冲突
      lvPoint.requestDisallowInterceptTouchEvent(lvPoint.canScrollVertically(-1));
      return false;
    });
    adapter.setOnPointClickListener(pointInfo -> {
      if (pointInfo != null) {
        // The dialog closes before the point is reported.
        dismiss();
        if (onOperatePointListListener != null) {
          onOperatePointListListener.selectPoint(pointInfo);
        }
      }
    });
  }

  public void setOnOperatePointListListener(OnOperatePointListListener onOperatePointListListener) {
    this.onOperatePointListListener = onOperatePointListListener;
  }

  public void updatePointList(String pointName, List<EngineeringSurveyPointInfo> pointList) {
    // The list is cleared and refilled in place, and the adapter is notified after the selection
    // update.
    pointInfoArray.clear();
    pointInfoArray.addAll(pointList);
    adapter.updateSelectedPoint(pointName);
    adapter.notifyDataSetChanged();
  }

  public void updateSelectedPoint(String pointName) {
    adapter.updateSelectedPoint(pointName);
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mPosY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        // Example: down at 300 and up at 270 gives -30, which is upward and larger than 20, so the
        // list expands. Downward or short moves do nothing.
        if (event.getY() - mPosY < 0 && Math.abs(event.getY() - mPosY) > FLING_MIN_DISTANCE) {
          if (onOperatePointListListener != null) {
            onOperatePointListListener.expandPointList();
          }
        }
        break;
      default:
        break;
    }
    // Returning true consumes every header touch, so ACTION_UP is delivered after ACTION_DOWN.
    return true;
  }

  @OnClick(R2.id.btn_expand)
  public void expandPointListToPage() {
    if (onOperatePointListListener != null) {
      onOperatePointListListener.expandPointList();
    }
  }

  public interface OnOperatePointListListener {
    void selectPoint(@NonNull EngineeringSurveyPointInfo pointInfo);

    void expandPointList();
  }
}
