/*
 * Draws a draggable marker on a zoomable plan image: an icon with an index label and a one-line
 * name below it. init() fixes the base icon size and name spacing in px. reDraw() places and
 * scales the marker from the AreaPointInfo kept in the view's tag (relative position, stored width
 * and height, selection) against the image's display rect. While that point is selected, touches
 * move the layout directly, clamped to the image area found from the parent's PhotoView, and the
 * OnMoveListener hears each move and the release. reDraw and dragging share the icon size fields,
 * which updatePointParams rescales from the unscaled values.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.widget.textview.StrokeTextView;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AreaPointInfo;

/**
 * 项目验收中，区域平面图上显示用的点
 */
public class AreaPoint extends RelativeLayout implements View.OnTouchListener {

    /**
     * Extra scale for a selected point, used on top of the zoom factor in reDraw and for the width
     * passed to the drag.
     */
    private static final float DEFAULT_SCALE = 1.5f;

    /**
     * Upper limit on a point's width when its name is wider than the icon, 100dp converted to px.
     */
    private static final int MAX_POINT_WIDTH = DensityUtil.dp2px(100);

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.img_icon)
    public AppCompatImageView imgIcon;

    @BindView(R.id.tv_index)
    TextView tvIndex;

    @BindView(R.id.tv_name)
    public StrokeTextView tvName;

    // 点的宽度，单位px
    private float iconWidth;
    // 点的高度，单位px
    private float iconHeight;

    /**
     * Unscaled sizes saved by init; updatePointParams multiplies these, so repeated reDraw calls
     * don't compound the scale.
     */
    private float originIconWidth;
    private float originIconHeight;

    // 名字和图标之间的间距，单位px
    private int iconTextSpacing;
    // 点的名字高度（仅计算名字的高度），单位px
    private float tvNameHeight;
    private int originIconTextSpacing;

    /**
     * Raw screen coordinates of the previous touch event. Deltas use raw values so moving the view
     * itself doesn't shift the reference.
     */
    private float lastX;
    private float lastY;
    /**
     * Set once any drag step has a nonzero delta; ACTION_UP reports onStopped only when it is
     * true.
     */
    private boolean hasMoved;

    // 背景的宽高（px）要移动进行的边界校验
    private float bgWidth = getResources().getDisplayMetrics().widthPixels;
    /**
     * Screen size is only a starting value; updateBgContentSize replaces these with the parent and
     * image sizes on each drag step.
     */
    private float bgHeight = getResources().getDisplayMetrics().heightPixels;

    // 显示内容的宽高（px）
    private float contentWidth = getResources().getDisplayMetrics().widthPixels;
    private float contentHeight = getResources().getDisplayMetrics().heightPixels;

    private OnMoveListener onMoveListener;

    public AreaPoint(Context context) {
        this(context, null);
    }

    public AreaPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.engineering_widget_area_point, this);
        // Binding has to happen before tvName is used on the next line.
        ButterKnife.bind(this, view);
        // 设置名字仅显示一行
        tvName.setSingleLine();
        // The view is its own touch listener, so onTouch receives every event that reaches it.
        setOnTouchListener(this);
    }

    /**
     * Both coordinates are in the parent's space: the horizontal centre of the point and the y of
     * the icon's bottom edge (top + iconHeight).
     */
    interface OnMoveListener {
        void onMoving(AreaPoint point, float centerX, float imgCenterY);

        void onStopped(AreaPoint point);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /**
     * Must run before reDraw or dragging, which read these values. All three arguments are in dp,
     * and the name height comes from tvName's current font metrics.
     */
    public void init(int pointWidthDp, int pointHeightDp, int iconTextSpacing) {
        tvNameHeight = getTvNameHeight();
        iconWidth = DensityUtil.dp2px(pointWidthDp);
        iconHeight = DensityUtil.dp2px(pointHeightDp);
        this.iconTextSpacing = DensityUtil.dp2px(iconTextSpacing);

        originIconWidth = iconWidth;
        originIconHeight = iconHeight;
        originIconTextSpacing = this.iconTextSpacing;
    }

    /**
     * Measures the name with tvName's paint. If it is wider than the icon, that width is used, up
     * to MAX_POINT_WIDTH; otherwise the icon width is used. Example: a 60px icon with a 150px name
     * gives 150, unless 150 exceeds the 100dp cap.
     */
    public float getCalculatePointWidth(String name) {
        float textWidth = tvName.getPaint().measureText(name);
        float width;
        if (textWidth > iconWidth) {
            width = (textWidth > MAX_POINT_WIDTH) ? MAX_POINT_WIDTH : textWidth;
        } else {
            width = iconWidth;
        }
        return width;
    }

    /**
     * Uses the current, possibly scaled, icon height, name height and spacing.
     */
    public float getCalculatePointHeight() {
        return iconHeight + tvNameHeight + iconTextSpacing;
    }

    public void setIndex(String idx) {
        this.tvIndex.setText(idx);
        int textSize = 11;
        // While the index is wider than the icon, the text size is set to 11, then 10, 9 and
        // finally 8 (sp) before the loop stops. A label still too wide at 8 stays at 8.
        while (textSize > 7 && tvIndex.getPaint().measureText(idx) > iconWidth) {
            tvIndex.setTextSize(textSize--);
        }
    }

    public String getIndex() {
        return tvIndex.getText().toString();
    }

    public void setImgIconRes(int imgIconRes) {
        imgIcon.setImageResource(imgIconRes);
    }

    /**
     * GONE becomes INVISIBLE so the name row keeps its space, which matches the height
     * getCalculatePointHeight counts.
     */
    public void setPointNameVisibility(int visibility) {
        if (View.GONE == visibility) {
            visibility = View.INVISIBLE;
        }
        tvName.setVisibility(visibility);
    }

    public void setName(String name, boolean isPointSelected) {
        tvName.setText(name);
        tvName.setVisibility(isPointSelected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Also writes the name and its recomputed width back into the AreaPointInfo tag, so a tag must
     * already be set.
     */
    public void setName(String name) {
        tvName.setText(name);
        AreaPointInfo pointInfo = (AreaPointInfo) getTag();
        pointInfo.setName(name);
        float calculatePointWidth = getCalculatePointWidth(name);
        pointInfo.setWidth(calculatePointWidth);
    }

    /**
     * Scale is postFactory, times 1.5 if selected. postX and postY are fractions of the display
     * rect. Example: rect left 0, top 100, 1000x800; postX 0.5, postY 0.25; width 80; scale 1;
     * icon height 40. This gives centre (500, 200), left 460, top 100+200-40=260, so the icon's
     * bottom edge sits on the target point.
     */
    public void reDraw(AreaPointInfo point, RectF displayRect, float postFactory) {
        if (point == null || displayRect == null)
            return;
        float scale = postFactory * (point.isSelected() ? DEFAULT_SCALE : 1.0f);
        // Must come first, so the top below subtracts the scaled icon height.
        updatePointParams(scale);
        float startX = displayRect.left;
        float startY = displayRect.top;
        float viewW = displayRect.right - startX;
        float viewH = displayRect.bottom - startY;
        float centerX = viewW * point.getPostX();
        float centerY = viewH * point.getPostY();
        float cw = point.getWidth() * scale;
        float ch = point.getHeight() * scale;
        // 当前重绘完成后点icon位置在显示内容区域中的中心的坐标
        int left = (int) (startX + centerX - cw / 2);
        int top = (int) (startY + centerY - iconHeight);
        int right = (int) (left + cw);
        int bottom = (int) (top + ch);
        this.layout(left, top, right, bottom);
        // A top-left pivot makes the content grow right and down from the laid-out corner, filling
        // the cw x ch bounds.
        rlContent.setPivotY(0);
        rlContent.setPivotX(0);
        rlContent.setScaleX(scale);
        rlContent.setScaleY(scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs the view's default touch handling first. Returning true keeps the rest of the
        // gesture coming here.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                lastY = event.getRawY();
                lastX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a point whose tag is selected can be dragged. The width passed includes the
                // selected scale.
                AreaPoint pointOnView = (AreaPoint) v;
                AreaPointInfo pointInfo = (AreaPointInfo) pointOnView.getTag();
                if (pointInfo != null && pointInfo.isSelected()) {
                    dragView(v, event, pointInfo.getWidth() * DEFAULT_SCALE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hasMoved && onMoveListener != null) {
                    onMoveListener.onStopped(AreaPoint.this);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 拖拽点数据计算
     */
    private void dragView(View v, MotionEvent event, float width) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        float dx = rawX - lastX;
        float dy = rawY - lastY;

        // Stays true for the rest of the gesture once any step moved by more than a tiny epsilon.
        hasMoved = hasMoved || Math.abs(dx - 0) > 1e-5 || Math.abs(dy - 0) > 1e-5;

        moveView(v, dx, dy, width);

        // Updated after moving, so the next delta is measured from this event.
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    /**
     * Shifts the current bounds by the delta, then clamps them to the image area, which is taken
     * as centred in the parent. Example: parent 1080 wide, image 800 wide gives an x range of 140
     * to 940. The icon's left edge (centre minus half the icon width) may not pass 140, and its
     * right edge may not pass 940.
     */
    private void moveView(View targetMoveView, float dx, float dy, float calculateW) {
        // Falls back to the laid-out width when the given width isn't positive.
        float pointW = (calculateW > 0) ? calculateW : getWidth();
        updateBgContentSize();

        float left = targetMoveView.getLeft() + dx;
        float top = targetMoveView.getTop() + dy;
        float right = targetMoveView.getRight() + dx;
        float bottom = targetMoveView.getBottom() + dy;

        // 拖拽移动边界原则：以背景主要显示内容为边界值，显示内容是指图片、Pdf文件等
        float minBgWidth = Math.max((bgWidth - contentWidth) / 2, 0);
        if ((left + right - iconWidth) / 2 < minBgWidth) {
            // Places the bounds so the centred icon's left edge lands exactly on the minimum: the
            // centre becomes min + iconWidth/2.
            left = minBgWidth + (iconWidth - pointW) / 2;
            right = left + pointW;
        }

        float maxBgWidth = Math.min((bgWidth + contentWidth) / 2, bgWidth);
        if ((left + right + iconWidth) / 2 > maxBgWidth) {
            right = maxBgWidth + (pointW - iconWidth) / 2;
            left = right - pointW;
        }

        float minBgHeight = Math.max((bgHeight - contentHeight) / 2, 0);
        // Top clamping keeps the view's current height.
        if (top < minBgHeight) {
            top = minBgHeight;
            bottom = minBgHeight + targetMoveView.getHeight();
        }

        float maxBgHeight = Math.min((bgHeight + contentHeight) / 2, bgHeight);
        // The icon's bottom edge (bottom minus name height and spacing) is kept at or above the
        // image's lower limit, so only the name may hang below it.
        if (bottom - tvNameHeight - iconTextSpacing > maxBgHeight) {
            bottom = maxBgHeight + tvNameHeight + iconTextSpacing;
            top = bottom - targetMoveView.getHeight();
        }

        targetMoveView.layout((int) left, (int) top, (int) right, (int) bottom);
        if (onMoveListener != null) {
            onMoveListener.onMoving(AreaPoint.this, (left + right) / 2f, top + iconHeight);
        }
    }

    /**
     * Full line height from font metrics (bottom - top), independent of the text itself.
     */
    private float getTvNameHeight() {
        Paint.FontMetrics fontMetrics = tvName.getPaint().getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Reads the parent size and the display rect of the first PhotoView child. Without a parent,
     * or with a null rect, the earlier values stay.
     */
    private void updateBgContentSize() {
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            bgWidth = parentView.getWidth();
            bgHeight = parentView.getHeight();
            for (int i = 0; i < parentView.getChildCount(); ++i) {
                View child = parentView.getChildAt(i);
                if (child instanceof PhotoView) {
                    RectF displayRect = ((PhotoView) child).getDisplayRect();
                    if (displayRect != null) {
                        contentWidth = displayRect.width();
                        contentHeight = displayRect.height();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 更新点的大小和名字距离icon的距离，以及名字高度
     *
     * @param scaleFactor 当前点的缩放比例
     */
    private void updatePointParams(float scaleFactor) {
        // Derived from the saved unscaled values. Spacing and name height are truncated to whole
        // pixels.
        iconWidth = originIconWidth * scaleFactor;
        iconHeight = originIconHeight * scaleFactor;
        iconTextSpacing = (int) (originIconTextSpacing * scaleFactor);
        tvNameHeight = (int) (getTvNameHeight() * scaleFactor);
    }
}
