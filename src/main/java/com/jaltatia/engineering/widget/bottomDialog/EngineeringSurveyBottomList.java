/*
 * Provides a bottom panel that shows either a group list (RecyclerView) or a point list
 * (ListView), chosen by two boolean XML attributes. The constructor inflates the layout, binds
 * views, reads the attributes, and then picks which list is active. dispatchTouchEvent inspects
 * every gesture before children see it. Taps outside the group area and drags from unrelated
 * places hide the panel. Vertical drags on the title expand or shrink the active list through
 * changeDialogState, which animates its height and flips isMax.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.util.InnerUtil;

import java.util.List;

public class EngineeringSurveyBottomList extends RelativeLayout {

  /**
   * Vertical movement in pixels, compared against the difference between the down and up Y
   * positions. Anything smaller counts as a tap.
   */
  private static final int FLING_MIN_DISTANCE = 20;

  @BindView(R2.id.ll_group_list)
  LinearLayout llGroupList;
  @BindView(R2.id.rl_title)
  RelativeLayout rlTitle;
  @BindView(R2.id.iv_maxum)
  ImageView ivMaxum;
  @BindView(R2.id.iv_create_group)
  ImageView ivCreateGroup;
  @BindView(R2.id.tv_title)
  TextView title;
  @BindView(R2.id.rv_group)
  RecyclerView rvGroup;
  @BindView(R2.id.lv_point_list)
  ListView lvPointList;

  private Context mContext;
  private boolean isGroupList = false;
  private boolean isPointList = false;
  /**
   * True while the active list is animated to full screen height. Only changeDialogState and an
   * upward title drag change it.
   */
  private boolean isMax = false;
  private boolean isHide = true;
  /**
   * Records whether the current gesture started on the title bar or on the active list. Set on
   * ACTION_DOWN and read on ACTION_UP.
   */
  boolean isTouchTitle = false;
  boolean isTouchList = false;
  /**
   * The active list, either rvGroup or lvPointList, chosen in initContentView. It is the view
   * resized by changeDialogState.
   */
  private View listView;
  /**
   * The Y position of ACTION_DOWN, relative to this view.
   */
  private float mPosY = 0;
  private List<GroupInfo> groupInfos;
  private CreateGroupListener createGroupListener;

  public EngineeringSurveyBottomList(Context context) {
    this(context, null);
  }

  public EngineeringSurveyBottomList(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EngineeringSurveyBottomList(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    // The layout is inflated straight into this RelativeLayout, so the returned root is this view.
    View contentView = LayoutInflater.from(context).inflate(R.layout.engineering_dialog_bottom_group_list, this);
    ButterKnife.bind(this, contentView);
    TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.EngineeringSurveyBottomList);
    try {
      getConfig(array);
    } finally {
      // The TypedArray is recycled even if reading fails.
      array.recycle();
    }
    // This must follow getConfig, because it depends on isGroupList and isPointList. If both are
    // false, nothing is hidden and listView is not set.
    initContentView();
  }

  public void setCreateGroupListener(CreateGroupListener createGroupListener) {
    this.createGroupListener = createGroupListener;
  }

  public void setCreateGroupButtonEnable(boolean enable){
    ivCreateGroup.setEnabled(enable);
  }

  public boolean isMax() {
    return isMax;
  }

  public void setGroupList(List<GroupInfo> groupInfos) {
    this.groupInfos = groupInfos;
  }

  /**
   * Calls setOpen on each group that currently reports isOpen. A null or empty list is skipped.
   */
  public void initGroupState() {
    if (groupInfos != null && groupInfos.size() > 0) {
      for (GroupInfo groupInfo : groupInfos) {
        if (groupInfo.isOpen()) {
          groupInfo.setOpen();
        }
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mPosY = ev.getY();
        isTouchTitle = InnerUtil.isTouchPointInView(rlTitle, (int) ev.getRawX(), (int) ev.getRawY());
        isTouchList = InnerUtil.isTouchPointInView(listView, (int) ev.getRawX(), (int) ev.getRawY());
        break;
      case MotionEvent.ACTION_UP:
        // Example: down at y=100 and up at y=112 gives a difference of 12, which is below 20, so
        // the gesture is a tap. A tap outside the visible group list area resets open groups and
        // hides the panel.
        if (Math.abs(ev.getY() - mPosY) < FLING_MIN_DISTANCE) {
          // 点击分组列表以外的区域时，收起分组并隐藏此控件
          if (llGroupList != null && llGroupList.getVisibility() == VISIBLE) {
            Rect frame = new Rect();
            llGroupList.getGlobalVisibleRect(frame);
            if (!frame.contains((int) ev.getRawX(), (int) ev.getRawY())) {
              initGroupState();
              setVisibility(View.GONE);
            }
          }
          break;
        } else if (isTouchList || isTouchTitle) {
          if (isTouchTitle) {
            // On an upward drag, isMax is forced to false so that changeDialogState always takes
            // its expand branch.
            if (ev.getY() - mPosY < 0) {
              isMax = false;
              changeDialogState();
            }else if (ev.getY() - mPosY > 0) {
              // On a downward drag, a maximised list shrinks back. Otherwise the whole panel
              // hides.
              if (isMax) {
                changeDialogState();
              } else {
                setVisibility(View.GONE);
              }
            }
          }
        } else {
          // A drag that started outside both the title and the list hides the panel.
          setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
    // The event is always passed on, so child views still receive it after this inspection.
    return super.dispatchTouchEvent(ev);
  }


  @OnClick(R2.id.iv_create_group)
  public void createGroup() {
    if (createGroupListener != null) {
      createGroupListener.createGroup();
    }
  }

  @OnClick(R2.id.iv_maxum)
  public void changeDialogState() {
    if (isMax) {
      isMax = false;
      // 240dp becomes pixels using the screen density. At density 3 it is 720px. The animation
      // starts from the list's current layout height.
      int listHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
      InnerUtil.viewAnimate(listView, listView.getLayoutParams().height, listHeight);
      ivMaxum.setImageResource(R.drawable.dropup);
    } else {
      isMax = true;
      // Expanding targets the full display height in pixels.
      int listHeight = getResources().getDisplayMetrics().heightPixels;
      InnerUtil.viewAnimate(listView, listView.getLayoutParams().height, listHeight);
      ivMaxum.setImageResource(R.drawable.base_dropdown);
    }
  }

  public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
    // A new LinearLayoutManager is attached on every call.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
    rvGroup.setLayoutManager(linearLayoutManager);
    rvGroup.setAdapter(adapter);
  }

  public void setListViewAdapter(BaseArrayAdapter adapter){
    lvPointList.setAdapter(adapter);
  }

  private void getConfig(TypedArray array) {
    isGroupList = array.getBoolean(R.styleable.EngineeringSurveyBottomList_is_group_list, false);
    isPointList = array.getBoolean(R.styleable.EngineeringSurveyBottomList_is_point_list, false);
  }

  /**
   * The group mode shows the RecyclerView and the "move to" title. The point mode shows the
   * ListView and hides the create-group icon without collapsing its space.
   */
  private void initContentView() {
    if (isGroupList) {
      listView = rvGroup;
      title.setText(mContext.getString(R.string.engineering_moveTo));
      lvPointList.setVisibility(GONE);
    } else if (isPointList) {
      listView = lvPointList;
      title.setText(mContext.getString(R.string.engineering_changePoint));
      rvGroup.setVisibility(GONE);
      ivCreateGroup.setVisibility(INVISIBLE);
    }
  }

  public interface CreateGroupListener {
    void createGroup();
  }

}
