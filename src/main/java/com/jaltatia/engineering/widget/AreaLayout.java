/*
 * Shows a zoomable background image with markers placed over it at fractional positions of the
 * displayed image. Markers are AreaPoint views whose tag holds an AreaPointInfo; they are kept in
 * pointMap by info id and added as children above the background PhotoView. Whenever the
 * PhotoView's displayed rectangle changes, every marker is redrawn against that rectangle, and
 * dragging turns screen positions back into fractions of it. Clicks, long clicks, finished drags
 * and background clicks go to an OnAreaActionListener, and a separate innerView gets clicks
 * through a circular hit test in dispatchTouchEvent.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.engineering.entity.projectAcceptance.AreaPointInfo;
import com.jaltatia.engineering.util.ImageLoaderUtil;

import java.util.List;

public class AreaLayout extends FrameLayout implements View.OnClickListener, AreaPoint.OnMoveListener, View.OnLongClickListener {
    private Context mContext;
    /**
     * Keyed by AreaPointInfo id, which lets renamePoint, deletePoint and updatePointTestStatue
     * find the marker view.
     */
    private ArrayMap<String, AreaPoint> pointMap = new ArrayMap<>();
    /**
     * Kept so markers added later get the same name visibility as those already shown.
     */
    private boolean isNameVisible = false;
    private OnAreaActionListener OnAreaActionListener;
    private ImageView innerView;
    private PhotoView bgPhotoView;
    /**
     * Last zoom and pan of the background, reused so they can be reapplied after a relayout.
     */
    private Matrix photoViewMatrix;
    /**
     * Rectangle of the displayed image; null until the PhotoView first reports a matrix change,
     * and drags do nothing until then.
     */
    private RectF tempRectF;
    private boolean isEventDownInInnerView = false;

    public void setOnAreaActionListener(OnAreaActionListener onAreaActionListener) {
        OnAreaActionListener = onAreaActionListener;
    }

    public void setInnerView(ImageView imageView) {
        innerView = imageView;
    }


    public AreaLayout(@NonNull Context context) {
        this(context, null);
    }

    public AreaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
        initEvent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Reapplies the saved zoom and pan after layout so the background and markers keep their
        // place.
        if (photoViewMatrix != null) {
            bgPhotoView.setDisplayMatrix(photoViewMatrix);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records whether the press began inside innerView's circle, using a 10 dp inset.
                isEventDownInInnerView = isTouchPointInCircularView(innerView, ev, DensityUtil.dp2px(10));
                break;
            case MotionEvent.ACTION_UP:
                // A click on innerView needs both press and release inside its circle; the release
                // is then consumed here and not passed to the children.
                if (isEventDownInInnerView && innerView != null && isTouchPointInCircularView(innerView, ev, DensityUtil.dp2px(10))) {
                    return innerView.performClick();
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the raw screen point with a circle inscribed in the view after an inset of padding;
     * the circle's size and both centre offsets come from the view's width. Example: a 100 px wide
     * view at screen (200, 300) with padding 20 gives radius (100 - 40) / 2 = 30 and centre (250,
     * 350); a touch at (270, 350) is 20 px away and counts as inside.
     */
    private boolean isTouchPointInCircularView(View view, MotionEvent ev, int padding) {
        if (view == null) {
            return false;
        }
        final int x = (int) ev.getRawX();
        final int y = (int) ev.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int centerX = location[0] + (view.getRight() - view.getLeft() - 2 * padding) / 2 + padding;
        int centerY = location[1] + (view.getRight() - view.getLeft() - 2 * padding) / 2 + padding;

        int subX = Math.abs(centerX - x);
        int subY = Math.abs(centerY - y);

        int distance = (int) Math.sqrt(Math.pow(subX, 2) + Math.pow(subY, 2));
        int radius = (view.getRight() - view.getLeft() - 2 * padding) / 2;

        return distance <= radius;
    }


    @Override
    public void onClick(View v) {
        if (OnAreaActionListener != null) {
            // The marker's tag is expected to be its AreaPointInfo.
            AreaPointInfo areaPointInfo = (AreaPointInfo) v.getTag();
            OnAreaActionListener.onPointClick(areaPointInfo);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (OnAreaActionListener != null) {
            AreaPointInfo areaPointInfo = (AreaPointInfo) v.getTag();
            OnAreaActionListener.onPointLongClick(areaPointInfo);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }


    @Override
    public void onMoving(AreaPoint target, float x, float y) {
        AreaPointInfo areaPointInfo = (AreaPointInfo) target.getTag();
        if (tempRectF != null) {
            // Turns the drag position into a fraction of the image rectangle: with left 100 and
            // right 500, x = 300 gives 0.5.
            areaPointInfo.setPostX((x - tempRectF.left) / (tempRectF.right - tempRectF.left));
            areaPointInfo.setPostY((y - tempRectF.top) / (tempRectF.bottom - tempRectF.top));
            target.reDraw(areaPointInfo, tempRectF, 1.0f);
        }
    }

    @Override
    public void onStopped(AreaPoint target) {
        if (OnAreaActionListener != null) {
            AreaPointInfo areaPointInfo = (AreaPointInfo) target.getTag();
            if (areaPointInfo != null) {
                // The listener gets only the final fractions once the drag ends, not every move.
                OnAreaActionListener.onPointMoved(areaPointInfo.getId(), areaPointInfo.getPostX(), areaPointInfo.getPostY());
            }
        }
    }

    /**
     * 初始化中添加区域背景图。
     */
    public void initAreaBg(String bgUrl) {
        //加载背景图
        ImageLoaderUtil.loadImage(mContext, bgUrl, bgPhotoView);
    }

    /**
     * 初始化最基础的点位，重新全部初始化所有点位。
     */
    public void init(List<AreaPoint> targetPoints) {
        // A null list leaves the current markers in place. removeAllViews also drops the
        // background, so it is added back first to stay beneath the markers.
        if (targetPoints == null) {
            return;
        }
        //全部重新清除之后添加
        removeAllViews();
        addAreaBg();
        pointMap.clear();
        for (AreaPoint areaPoint : targetPoints) {
            addPoint(areaPoint);
        }

    }

    /**
     * Unlike init(List), this appends markers without clearing those already shown.
     */
    public void init(String bgUrl, List<AreaPoint> targetPoints) {
        //加载背景图
        ImageLoaderUtil.loadImage(mContext, bgUrl, bgPhotoView);
        if (targetPoints == null) {
            return;
        }
        //不用清除之后添加
        for (AreaPoint areaPoint : targetPoints) {
            addPoint(areaPoint);
        }
    }

    public PointF getPointInitPos() {
        // The centre of the image as fractions of its width and height.
        return new PointF(0.5f, 0.5f);
    }

    public void setNamesStatus(int visibility) {
        // Applies to existing markers now and is stored for markers added later.
        isNameVisible = visibility == View.VISIBLE;
        for (AreaPoint areaPoint : pointMap.values()) {
            areaPoint.setPointNameVisibility(visibility);
        }
    }

    public ArrayMap<String, AreaPoint> getPointMap() {
        return pointMap;
    }

    public int getNextPointIndex() {
        // Returns one more than the largest marker index, or 1 when there are no markers; indices
        // 2 and 7 give 8.
        int index = 0;
        for (AreaPoint areaPoint : pointMap.values()) {
            index = Math.max(index, Integer.valueOf(areaPoint.getIndex()));
        }
        return ++index;
    }

    public int getPointNum() {
        return pointMap.size();
    }

    public void scaleSelectedPoint(String pointId) {
        for (AreaPoint areaPoint : pointMap.values()) {
            AreaPointInfo areaPointInfo = (AreaPointInfo) areaPoint.getTag();
            if (areaPointInfo != null) {
                boolean isScale = areaPointInfo.isSelected();
                // Only the marker with the given id ends up selected, and only markers whose
                // selection changed are redrawn.
                areaPointInfo.setSelected(areaPointInfo.getId().equals(pointId));
                if (isScale != areaPointInfo.isSelected()) {
                    areaPoint.reDraw(areaPointInfo, tempRectF, 1);
                }
            }
        }
    }

    public void updatePointTestStatue(String pointId, boolean isSuccess, int drawableId) {
        // Stores the test result and icon on both the info and the view; an unknown id is ignored.
        AreaPoint areaPoint = pointMap.get(pointId);
        if (areaPoint != null) {
            AreaPointInfo areaPointInfo = (AreaPointInfo) areaPoint.getTag();
            if (areaPointInfo != null) {
                areaPointInfo.setQualified(isSuccess);
                areaPointInfo.setDrawableRes(drawableId);
                areaPoint.setImgIconRes(drawableId);
            }
        }
    }

    /**
     * 在AreaLayout的中间位置添加点位。
     *
     * @param areaPoint 虚点
     * @param areaPointInfo 虚点对应的info
     */
    public void addPointInMiddle(AreaPoint areaPoint, AreaPointInfo areaPointInfo) {
        // The new marker starts at the image centre (0.5, 0.5) and takes its info as its tag
        // before addPoint reads it.
        PointF targetPoint = getPointInitPos();
        areaPointInfo.setPostX(targetPoint.x);
        areaPointInfo.setPostY(targetPoint.y);
        areaPoint.setTag(areaPointInfo);
        addPoint(areaPoint);
    }


    public void renamePoint(String id, String newName) {
        if (!TextUtils.isEmpty(id) && pointMap.get(id) != null) {
            AreaPoint areaPoint = pointMap.get(id);
            if (areaPoint != null) {
                areaPoint.setName(newName);
            }

        }
    }

    public void deletePoint(String pointId) {
        // An unknown id does nothing; otherwise both the view and the map entry are removed.
        if (pointMap.get(pointId) == null) {
            return;
        }
        removeView(pointMap.get(pointId));
        pointMap.remove(pointId);
    }

    private void updatePhotoViewMatrix() {
        if (photoViewMatrix == null) {
            photoViewMatrix = new Matrix();
        }
        // Copies the current zoom and pan into the reused matrix.
        bgPhotoView.getSuppMatrix(photoViewMatrix);
    }

    private void initView(Context context) {
        bgPhotoView = new PhotoView(context);
        bgPhotoView.setAdjustViewBounds(true);
        // FIT_CENTER with adjusted bounds shows the whole image, scaled to fit inside the layout.
        bgPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addAreaBg();
    }

    private void initEvent() {
        bgPhotoView.setOnClickListener(view -> {
            if (OnAreaActionListener != null) {
                OnAreaActionListener.onBackgroundClick();
            }
        });

        bgPhotoView.setOnMatrixChangeListener(rectF -> {
            // The new rectangle is stored for drags and every marker is redrawn so it stays at its
            // fractions of the image.
            tempRectF = rectF;
            updatePhotoViewMatrix();
            for (AreaPoint areaPoint : pointMap.values()) {
                if (areaPoint != null) {
                    areaPoint.reDraw((AreaPointInfo) areaPoint.getTag(), rectF, 1.0f);
                }
            }
        });
    }

    private void addAreaBg() {
        // The background fills the layout and is added before any markers, so they are drawn over
        // it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bgPhotoView, params);
    }

    private void addPoint(AreaPoint areaPoint) {
        // The tag must already hold an AreaPointInfo, since its icon, name, index and id are read
        // here.
        AreaPointInfo areaPointInfo = (AreaPointInfo) areaPoint.getTag();
        // 设置点位图标
        areaPoint.setImgIconRes(areaPointInfo.getDrawableRes());
        // 设置点位名称
        areaPoint.setName(areaPointInfo.getName(), isNameVisible);
        // 设置点位编号
        areaPoint.setIndex(areaPointInfo.getIndex());
        areaPoint.setOnLongClickListener(this);
        areaPoint.setOnClickListener(this);
        areaPoint.setOnMoveListener(this);

        // 把点位添加进入缓存
        pointMap.put(areaPointInfo.getId(), areaPoint);

        // 把点位添加到ViewGroup
        addView(areaPoint);
    }

    public void resizeLayout() {
        // Resets the background's zoom and pan to the fitted view.
        bgPhotoView.setDisplayMatrix(new Matrix());
    }

    /**
     * Events from the background and markers; positions in onPointMoved are fractions of the
     * displayed image.
     */
    public interface OnAreaActionListener {
        void onBackgroundClick();

        void onPointClick(AreaPointInfo areaPoint);

        void onPointLongClick(AreaPointInfo areaPoint);

        void onPointMoved(String pointId, float x, float y);
    }


}
