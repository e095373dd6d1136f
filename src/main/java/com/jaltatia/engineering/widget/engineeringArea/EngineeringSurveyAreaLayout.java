/*
 * Hosts a zoomable background image with survey point views and connection lines laid over it, and
 * keeps those overlays aligned as the image is zoomed or panned. Points are stored by id in
 * pointMap, and a test point's line is stored under that test point's id in connectionMap; both
 * maps must stay in step with the child views. Each point's position lives in its info object as a
 * fraction of the displayed image rectangle, and tempRectF turns it into pixels when the matrix
 * changes or a point is dragged. Clicks, long clicks and drag ends are passed on to
 * OnAreaActionListener.
 */
package com.jaltatia.engineering.widget.engineeringArea;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltatia.base.util.GlideImageLoader;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;

import java.util.List;

public class EngineeringSurveyAreaLayout extends FrameLayout implements View.OnClickListener,
        EngineeringSurveyPoint.OnMoveListener, View.OnLongClickListener {

    /**
     * Receives background clicks, point clicks and long clicks, and the final fractional position
     * after a drag; each call is skipped while this is null.
     */
    private OnAreaActionListener OnAreaActionListener;

    /**
     * Latest on-screen rectangle of the image as reported by PhotoView; it stays null until the
     * first matrix change, and drags before then do not update stored positions.
     */
    private RectF tempRectF;
    /**
     * Copy of PhotoView's zoom and pan matrix, reapplied on every layout pass.
     */
    private Matrix photoViewMatrix;

    /**
     * Applied to points added later, so their names follow the current setting.
     */
    private boolean isNameShowing = false;
    private PhotoView bgPhotoView;
    private Context mContext;

    /**
     * Keyed by point id; each value's tag holds its EngineeringSurveyPointInfo, which the rest of
     * the class casts back.
     */
    private ArrayMap<String, EngineeringSurveyPoint> pointMap = new ArrayMap<>();
    /**
     * Keyed by the id of the attenuation test point that owns the line.
     */
    private ArrayMap<String, Connection> connectionMap = new ArrayMap<>();

    public EngineeringSurveyAreaLayout(@NonNull Context context) {
        this(context, null);
    }

    public void setOnAreaActionListener(OnAreaActionListener listener) {
        this.OnAreaActionListener = listener;
    }

    public EngineeringSurveyAreaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringSurveyAreaLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
        initEvent();
    }

    private void initView(Context context) {
        bgPhotoView = new PhotoView(context);
        bgPhotoView.setAdjustViewBounds(true);
        bgPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The background is the first child, so points and lines added later draw above it.
        addAreaBg();
    }

    private void initEvent() {

        bgPhotoView.setOnClickListener(v -> {
            if (OnAreaActionListener != null) {
                OnAreaActionListener.onBackgroundClick();
            }
        });

        // Runs on each zoom or pan with the image's new on-screen rectangle.
        bgPhotoView.setOnMatrixChangeListener(rect -> {
            tempRectF = rect;
            updatePhotoViewMatrix();

            // All points are moved first because the connection pass below reads their new connect
            // points.
            for (EngineeringSurveyPoint pointView : pointMap.values()) {
                if (pointView == null) {
                    continue;
                }
                pointView.reDraw( (EngineeringSurveyPointInfo)pointView.getTag(), rect, 1);
            }

            for (EngineeringSurveyPoint pointView : pointMap.values()) {
                if (pointView == null) {
                    continue;
                }
                EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo)pointView.getTag();
                Connection connectionView = connectionMap.get(pointData.getId());

                // Only test points own lines; for each linked id the line is redrawn from the
                // target to this point, and a target missing from pointMap makes reDraw return
                // unchanged.
                if (connectionView != null && "attenuationTest".equals(pointData.getType())) {
                    List<String> connectingIds = pointData.getConnectingIds();
                    for (String targetId : connectingIds) {
                        connectionView.reDraw(pointMap.get(targetId), pointView);
                    }
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Adding or removing children triggers layout; this reapplies the matrix saved by
        // updatePhotoViewMatrix so the captured zoom and pan are restored.
        if (photoViewMatrix != null) {
            bgPhotoView.setDisplayMatrix(photoViewMatrix);
        }
    }

    @Override
    public void onClick(View v) {
        if (OnAreaActionListener != null) {
            EngineeringSurveyPointInfo data = (EngineeringSurveyPointInfo) v.getTag();
            OnAreaActionListener.onPointClick(data);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (OnAreaActionListener != null) {
            EngineeringSurveyPointInfo data = (EngineeringSurveyPointInfo) v.getTag();
            OnAreaActionListener.onPointLongClick(data);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onMoving(EngineeringSurveyPoint view, float newPostX, float newPostY) {
        EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) view.getTag();
        // Converts the drag position into a fraction of the displayed image; for example left 100,
        // right 500 and newPostX 300 give (300 - 100) / 400 = 0.5.
        if (tempRectF != null) {
            pointData.setPostX((newPostX - tempRectF.left) / (tempRectF.right - tempRectF.left));
            pointData.setPostY((newPostY - tempRectF.top) / (tempRectF.bottom - tempRectF.top));
            view.reDraw(pointData, tempRectF, 1);
        }

        // A moved test point redraws its own line. A moved AP redraws the line of each linked test
        // point, because lines are keyed by the test point id.
        if ("attenuationTest".equals(pointData.getType())) {
            Connection connectionView = connectionMap.get(pointData.getId());
            if (connectionView != null) {
                List<String> targetIds = pointData.getConnectingIds();
                for (String targetId : targetIds) {
                    connectionView.reDraw(pointMap.get(targetId), view);
                }
            }
        } else if ("attenuationAp".equals(pointData.getType())) {
            List<String> targetIds = pointData.getConnectingIds();
            for (String targetId : targetIds) {
                Connection connectionView = connectionMap.get(targetId);
                if (connectionView != null) {
                    connectionView.reDraw(view, pointMap.get(targetId));
                }
            }
        }
    }

    @Override
    public void onStopped(EngineeringSurveyPoint view) {
        if (OnAreaActionListener != null) {
            EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) view.getTag();
            // Reports the fractions stored during onMoving, not pixels.
            if (pointData != null) {
                OnAreaActionListener.onPointMoved(pointData.getId(), pointData.getPostX(), pointData.getPostY());
            }
        }
    }

    private void addAreaBg() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(bgPhotoView, layoutParams);
    }

    public void initAreaBg(String bgUrl) {
        GlideImageLoader.loadImage(mContext, bgUrl,bgPhotoView);
    }

    public void init(List<EngineeringSurveyPoint> pointViews) {
        if (null == pointViews) {
            return;
        }

        // removeAllViews also drops the background, so it is added back first to stay beneath the
        // points.
        removeAllViews();
        addAreaBg();
        connectionMap.clear();
        pointMap.clear();

        for (EngineeringSurveyPoint point : pointViews) {
            addPoint(point);
        }
    }

    /**
    * @description 初始化用户地图
    * @params [bgUrl, pointViews]
    * @return void
    */
    public void init(String bgUrl, List<EngineeringSurveyPoint> pointViews) {
        // Unlike the one-argument init, this keeps existing views and maps and adds the new points
        // on top of them.
        GlideImageLoader.loadImage(mContext, bgUrl,bgPhotoView);

        if (null == pointViews) {
            return;
        }

        for (EngineeringSurveyPoint point : pointViews) {
            addPoint(point);
        }
    }

    public PointF getPointInitPos() {
        // Centre of the image, in the same fractional units as postX and postY.
        return new PointF(0.5F, 0.5F);
    }

    public void setNamesStatus(int visibility) {
        // Remembered so that points added later through addPoint get the same name visibility.
        isNameShowing = visibility == View.VISIBLE;

        for (EngineeringSurveyPoint point : pointMap.values()) {
            point.setNameVisibility(visibility);
        }
    }

    public void setApPointsStatus(int visibility) {
        for (EngineeringSurveyPoint point : pointMap.values()) {
            EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) point.getTag();
            // Matches the type "ap" only; attenuation AP points are not affected.
            if (pointData.getType().equals("ap")) {
                point.setVisibility(visibility);
            }
        }
    }

    public ArrayMap<String, EngineeringSurveyPoint> getPointMap() {
        return pointMap;
    }

    public String getNextPointIndex(String pointType, String extInfo) {
        int maxIndex = 0;
        // Test point indexes are a header plus a number. With extInfo "B" and existing "B-2" and
        // "B-5", the header is "B-", the maximum is 5 and "B-6" is returned. Test points with
        // other prefixes are ignored.
        if ("attenuationTest".equals(pointType)) {
            String header = extInfo + "-";
            for (EngineeringSurveyPoint pointView : pointMap.values()) {
                EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) pointView.getTag();
                String index = pointView.getIndex();
                if (pointData == null) {
                    continue;
                }
                if (pointType.equals(pointData.getType()) && index.startsWith(header)) {
                    // A suffix that is not a plain integer makes parseInt throw
                    // NumberFormatException.
                    int indexInt = Integer.parseInt(index.replace(header, ""));
                    maxIndex = Math.max(maxIndex, indexInt);
                }
            }
            maxIndex++;
            return String.valueOf(header + maxIndex);
        } else if ("attenuationAp".equals(pointType)) {
            for (EngineeringSurveyPoint pointView : pointMap.values()) {
                EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) pointView.getTag();
                if (pointData == null) {
                    continue;
                }
                if (pointType.equals(pointData.getType())) {
                    maxIndex = Math.max(maxIndex, Integer.parseInt(pointView.getIndex()));
                }
            }
        } else if ("check".equals(pointType)) {
            for (EngineeringSurveyPoint pointView : pointMap.values()) {
                EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) pointView.getTag();
                if (pointData == null) {
                    continue;
                }
                if (pointType.equals(pointData.getType())) {
                    maxIndex = Math.max(maxIndex, Integer.parseInt(pointView.getIndex()));
                }
            }
        } else {
            // Any other type scans every point, so every index must parse as an integer.
            for (EngineeringSurveyPoint pointView : pointMap.values()) {
                maxIndex = Math.max(maxIndex, Integer.parseInt(pointView.getIndex()));
            }
        }
        // With no matching points this yields "1".
        maxIndex++;
        return String.valueOf(maxIndex);
    }

    public int getPointNum(String pointType) {
        if (TextUtils.isEmpty(pointType)) {
            return 0;
        }
        // Only the two attenuation types are counted by type; any other non-empty type returns the
        // total number of points.
        if (pointType.equals("attenuationAp")
                || pointType.equals("attenuationTest")) {
            int num = 0;
            for (EngineeringSurveyPoint pointView : pointMap.values()) {
                EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) pointView.getTag();
                if (pointType.equals(pointData.getType())) {
                    num++;
                }
            }
            return num;
        }

        return pointMap.size();
    }

    public void scaleSelectedPoint(String selectedPointID) {
        for (EngineeringSurveyPoint pointView : pointMap.values()) {
            EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) pointView.getTag();
            if (pointData != null) {
                boolean oldSelectedStatus = pointData.isSelected();
                pointData.setSelected(pointData.getId().equals(selectedPointID));
                boolean newSelectedStatus = pointData.isSelected();
                // Only points whose selected flag changed are redrawn; tempRectF is passed as it
                // is and may still be null.
                if (oldSelectedStatus != newSelectedStatus) {
                    pointView.reDraw(pointData, tempRectF, 1);
                }
            }
        }
    }

    public void updatePointStatus(String pointID, boolean pass, int drawableRes) {
        EngineeringSurveyPoint pointView = pointMap.get(pointID);
        if (null != pointView) {
            EngineeringSurveyPointInfo data = (EngineeringSurveyPointInfo) pointView.getTag();
            if (null != data) {
                data.setTested(pass);
                data.setDrawableRes(drawableRes);
                // Updates the stored flag and the icon; existing line colours are left as they
                // were.
                pointView.setImgIconRes(drawableRes);
            }
        }
    }

    public void addPointInMiddle(EngineeringSurveyPoint pointView, EngineeringSurveyPointInfo pointData, String startPointID) {
        // 衰减测试点连接到起始点
        if ("attenuationTest".equals(pointData.getType()) && pointMap.containsKey(startPointID)) {
            // The link is recorded only if the start point is already on the map. When the start
            // is an AP, the AP also lists the new test point, so dragging the AP moves the line.
            pointData.getConnectingIds().add(startPointID);

            // ap 点添加连线
            EngineeringSurveyPoint startPointView = pointMap.get(startPointID);
            EngineeringSurveyPointInfo startPointData = (EngineeringSurveyPointInfo) startPointView.getTag();
            if (startPointData != null
                    && "attenuationAp".equals(startPointData.getType())) {
                startPointData.getConnectingIds().add(pointData.getId());
            }
        }

        PointF pos = getPointInitPos();
        pointData.setPostX(pos.x);
        pointData.setPostY(pos.y);

        // The tag must be set before addPoint, which reads the info from it.
        pointView.setTag(pointData);
        addPoint(pointView);
    }

    private void addPoint(EngineeringSurveyPoint pointView) {
        EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) pointView.getTag();
        pointView.setImgIconRes(pointData.getDrawableRes());
        pointView.setName(pointData.getName(), isNameShowing);
        pointView.setIndex(pointData.getIndex());
        pointView.setOnLongClickListener(this);
        pointView.setOnClickListener(this);
        pointView.setOnMoveListener(this);

        // The point is registered before lines are built. A target not yet in pointMap gets no
        // line, so points must be added after the points they link to.
        pointMap.put(pointData.getId(), pointView);

        addView(pointView);

        if ("attenuationTest".equals(pointData.getType())) {
            List<String> targetIds = pointData.getConnectingIds();
            for (String targetId : targetIds) {
                // The line uses the pass colour only when both this point and its target are
                // tested.
                Connection connectionView = new Connection(mContext);
                EngineeringSurveyPoint targetPointView = pointMap.get(targetId);
                if (targetPointView != null) {
                    EngineeringSurveyPointInfo targetPointData = (EngineeringSurveyPointInfo) targetPointView.getTag();
                    connectionView.init(pointView.getConnectPoint(),
                            targetPointView.getConnectPoint(),
                            pointData.isTested()
                                    && targetPointData != null
                                    && targetPointData.isTested());
                    connectionMap.put(pointData.getId(), connectionView);
                    // Added without layout params, so FrameLayout makes the line view fill the
                    // layout and it draws in the same coordinates as the points.
                    addView(connectionView);
                }
            }
        }
    }

    public void renamePoint(String pointID, String newName) {
        // An empty id or an unknown point is ignored.
        if (TextUtils.isEmpty(pointID) || pointMap.get(pointID) == null) {
            return;
        }
        pointMap.get(pointID).setName(newName);
    }

    public void deletePoint(String pointID) {
        if (pointMap.get(pointID) == null) {
            return;
        }
        EngineeringSurveyPoint pointView = pointMap.get(pointID);
        EngineeringSurveyPointInfo pointData = (EngineeringSurveyPointInfo) pointView.getTag();
        List<String> idList = pointData.getConnectingIds();

        // Deleting a test point removes its id from each target's link list and removes its line.
        if ("attenuationTest".equals(pointData.getType())) {
            for (String targetId : idList) {
                EngineeringSurveyPoint targetPointView = pointMap.get(targetId);
                if (targetPointView != null) {
                    EngineeringSurveyPointInfo targetPointData = (EngineeringSurveyPointInfo) targetPointView.getTag();
                    if (targetPointData != null) {
                        targetPointData.getConnectingIds().remove(pointData.getId());
                    }
                }
            }
            removeView(connectionMap.get(pointID));
            connectionMap.remove(pointData.getId());
        } else if ("attenuationAp".equals(pointData.getType())) {
            // Deleting an AP also removes each linked test point and that point's line, both
            // looked up by the test point id.
            for (String targetId : idList) {
                removeView(pointMap.get(targetId));
                pointMap.remove(targetId);
                removeView(connectionMap.get(targetId));
                connectionMap.remove(targetId);
            }
        }

        removeView(pointView);
        pointMap.remove(pointID);
    }

    private void updatePhotoViewMatrix() {
        if (photoViewMatrix == null) {
            photoViewMatrix = new Matrix();
        }
        // getSuppMatrix copies PhotoView's current zoom and pan into the reused matrix.
        bgPhotoView.getSuppMatrix(photoViewMatrix);
    }

    public interface OnAreaActionListener {

        void onBackgroundClick();

        void onPointClick(EngineeringSurveyPointInfo pointData);

        /**
         * Called once a drag ends, with the position as fractions of the image width and height.
         */
        void onPointMoved(String pointID, float postX, float postY);

        void onPointLongClick(EngineeringSurveyPointInfo pointData);

    }
}
