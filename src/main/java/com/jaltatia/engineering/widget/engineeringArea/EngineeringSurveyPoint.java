/*
 * Draggable survey-point marker drawn over an image: it inflates a layout holding an icon, a name
 * line and an index label, and moves itself when the user drags it while its tag info is selected.
 * A touch goes through onTouch, then dragView, then moveView, which clamps the new bounds to the
 * image area found in a sibling PhotoView, lays the view out and reports the icon-bottom point to
 * OnMoveListener. Lifting the finger after real motion fires onStopped. init must run first
 * because it sets the base sizes that reDraw and updatePointParams scale from, and setName(String)
 * and dragging expect getTag() to hold an EngineeringSurveyPointInfo.
 */
package com.jaltatia.engineering.widget.engineeringArea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.widget.textview.StrokeTextView;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;

/**
 * <p>
 * 测试点view
 * </p>
 */
public class EngineeringSurveyPoint extends RelativeLayout implements View.OnTouchListener {

    private float iconWidth; // 图标宽度
    private float iconHeight; // 图标高度
    private int iconTextSpacing; // 图标下方间距
    private float tvNameHeight; // 图标下方文字高度
    /**
     * Parent size, defaulting to the screen size until updateBgContentSize reads the parent's real
     * size on a move.
     */
    private float bgWidth = getResources().getDisplayMetrics().widthPixels;
    private float bgHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * Size of the shown image, defaulting to the screen size until a sibling PhotoView's display
     * rect replaces it.
     */
    private float contentWidth = getResources().getDisplayMetrics().widthPixels; // content宽度
    private float contentHeight = getResources().getDisplayMetrics().heightPixels; // content高度

    /**
     * Upper limit for the width from getCalculateWidth, so a long name widens the point only up to
     * 100dp.
     */
    private final int maxPointWidth = DensityUtil.dp2px(100);

    // 放大比例
    private final float scaleValue = 1.5f;

    /**
     * Unscaled sizes saved by init, so each rescale starts from them and zoom factors do not
     * compound.
     */
    private float originIconWidth;
    private float originIconHeight;
    private int originIconTextSpacing;

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /**
     * onMoving receives the center x and the icon-bottom y in parent coordinates.
     */
    interface OnMoveListener {
        void onMoving(EngineeringSurveyPoint view, float x, float y);

        void onStopped(EngineeringSurveyPoint view);
    }

    private OnMoveListener onMoveListener;

    /**
     * Raw screen coordinates are kept because the view itself moves during a drag, which would
     * shift view-local coordinates.
     */
    private float lastX;
    private float lastY;
    /**
     * Set once any drag step has a nonzero delta; ACTION_UP reports onStopped only when it is
     * true.
     */
    private boolean hasMoved;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.img_icon)
    public AppCompatImageView imgIcon;
    @BindView(R.id.tv_name)
    public StrokeTextView tvName;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    public EngineeringSurveyPoint(Context context) {
        this(context, null);
    }

    public EngineeringSurveyPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringSurveyPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.engineering_survey_point, this);
        ButterKnife.bind(this, rootView);
        tvName.setSingleLine();
        setOnTouchListener(this);
    }

    /**
     * Text height comes from tvName's current paint, so a later text-size change is not reflected
     * until this or updatePointParams runs again.
     */
    public void init(int widthDp, int heightDp, int iconTextSpacingDp) {
        tvNameHeight = getTvNameHeight();
        iconWidth = DensityUtil.dp2px(widthDp);
        iconHeight = DensityUtil.dp2px(heightDp);
        iconTextSpacing = DensityUtil.dp2px(iconTextSpacingDp);
        originIconWidth = iconWidth;
        originIconHeight = iconHeight;
        originIconTextSpacing = iconTextSpacing;
    }

    /**
     * Text width clamped between the icon width and maxPointWidth; with a 40px icon, 30px text
     * gives 40 and 60px text gives 60.
     */
    public float getCalculateWidth(String str) {
        float len = tvName.getPaint().measureText(str);
        if (len > iconWidth) {
            if (len > maxPointWidth) {
                return maxPointWidth;
            }
            return len;
        }
        return iconWidth;
    }

    public float getCalculateHeight() {
        return iconHeight + tvNameHeight + iconTextSpacing;
    }

    public PointF getConnectPoint() {
        //用来指定view的连接点（图标底部、文字上方），x为左右两边的中点
        float x = (getRight() + getLeft()) / 2.0f;
        // Subtracting the name line and spacing from the bottom gives the icon's bottom edge.
        float y = getBottom() - tvNameHeight - iconTextSpacing;
        return new PointF(x, y);
    }

    public void setIndex(String index) {
        tvIndex.setText(index);

        // Sizes 8, 7 and 6 are tried in turn while the index is wider than the icon; once it fits
        // the loop stops, and at 5 it stops regardless.
        int textSize = 8;
        while (textSize > 5 && tvIndex.getPaint().measureText(index) > iconWidth) {
            tvIndex.setTextSize(textSize--);
        }
    }

    public String getIndex() {
        return tvIndex.getText().toString();
    }

    public void setName(String name, boolean isDTS2WNeedShowName) {
        tvName.setText(name);
        tvName.setVisibility(isDTS2WNeedShowName ? VISIBLE : INVISIBLE);
    }

    /**
     * Writes the new name and width into the tag, so drag clamping uses the updated width; a null
     * tag fails here.
     */
    public void setName(String name) {
        tvName.setText(name);
        EngineeringSurveyPointInfo tag = (EngineeringSurveyPointInfo) getTag();
        tag.setName(name);
        float calculateWidth = getCalculateWidth(name);
        //更新宽度
        tag.setWidth(calculateWidth);
    }

    public void setImgIconRes(@DrawableRes int drawableId) {
        imgIcon.setImageResource(drawableId);
    }


    /**
     * GONE is mapped to INVISIBLE so the name keeps its line height, which the layout math
     * subtracts.
     */
    public void setNameVisibility(int visible) {
        tvName.setVisibility(visible == GONE ? INVISIBLE : visible);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returning true keeps MOVE and UP events coming to this listener.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                lastX = event.getRawX();
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a selected point drags, and it uses the tag width times 1.5 because
                // selected points are shown enlarged.
                EngineeringSurveyPoint point = (EngineeringSurveyPoint) v;
                EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) point.getTag();
                if (pointInfo != null && pointInfo.isSelected()) {
                    dragView(v, event, pointInfo.getWidth() * scaleValue);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hasMoved) {
                    if (onMoveListener != null) {
                        onMoveListener.onStopped(this);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private void dragView(View v, MotionEvent event, float w) {
        float dx = event.getRawX() - lastX;
        float dy = event.getRawY() - lastY;
        // Tiny deltas below the threshold do not count as movement.
        if (Math.abs(dx - 0) > 0.00001 || Math.abs(dy - 0) > 0.00001) {
            hasMoved = true;
        }
        moveView(v, dx, dy, w);
        // Updating the last position after each move makes the next delta incremental.
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    private void moveView(View mView, float dx, float dy, float w) {
        // A nonpositive width falls back to the view's current width.
        float mainWidth = w > 0 ? w : getWidth();

        updateBgContentSize();

        float left = mView.getLeft() + dx;
        float top = mView.getTop() + dy;
        float right = mView.getRight() + dx;
        float bottom = mView.getBottom() + dy;

        //左右移动边界
        float leftBoundary = Math.max((bgWidth - contentWidth) / 2, 0);
        if ((left + right - iconWidth) / 2 < leftBoundary) {
            left = leftBoundary + (iconWidth - mainWidth) / 2;
            right = left + mainWidth;
        }

        // With the same numbers the icon's right edge stops at (800 + 1000) / 2 = 900.
        float rightBoundary = Math.min((contentWidth + bgWidth) / 2, bgWidth);
        if ((left + right + iconWidth) / 2 > rightBoundary) {
            right = rightBoundary + (mainWidth - iconWidth) / 2;
            left = right - mainWidth;
        }

        //上下移动边界
        float bottomBoundary = Math.max((bgHeight - contentHeight) / 2, 0);
        if (top < bottomBoundary) {
            top = bottomBoundary;
            bottom = bottomBoundary + mView.getHeight();
        }

        float topBoundary = Math.min((contentHeight + bgHeight) / 2, bgHeight);

        // Clamps the icon bottom, not the view bottom, so the name text may hang below the image.
        if ((bottom - tvNameHeight - iconTextSpacing) > topBoundary) {
            bottom = topBoundary + tvNameHeight + iconTextSpacing;
            top = bottom - mView.getHeight();
        }
        mView.layout((int) left, (int) top, (int) right, (int) bottom);
        if (onMoveListener != null) {
            // Reports the horizontal center and the icon bottom.
            onMoveListener.onMoving(this, (left + right) / 2, top + iconHeight);
        }
    }

    /**
     * Height of one line of name text.
     */
    private float getTvNameHeight() {
        Paint.FontMetrics fm = tvName.getPaint().getFontMetrics();
        //文字高度=FontMetrics底部-顶部
        return fm.bottom - fm.top;
    }

    /**
     * Without a parent the previous sizes stay; only the first PhotoView child is used, and with
     * none the content size stays as before.
     */
    private void updateBgContentSize() {
        ViewGroup controller = (ViewGroup) getParent();
        if (controller == null) {
            return;
        }
        bgWidth = controller.getWidth();
        bgHeight = controller.getHeight();
        //先判断父控件的孩子里有没有PhotoView，如果有记录
        for (int i = 0; i < controller.getChildCount(); i++) {
            View childAt = controller.getChildAt(i);
            if (childAt instanceof PhotoView) {
                PhotoView pv = (PhotoView) childAt;
                // 获取PhotoView的显示区域的宽度和高度
                contentWidth = pv.getDisplayRect().width();
                contentHeight = pv.getDisplayRect().height();
                return;
            }
        }
    }

    /**
     * description: 更新点的参数
     */
    private void updatePointParams(float scalingFactor) {
        // Spacing and text height are truncated to whole pixels after scaling.
        iconWidth = originIconWidth * scalingFactor;
        iconHeight = originIconHeight * scalingFactor;
        iconTextSpacing = (int) (originIconTextSpacing * scalingFactor);
        tvNameHeight = (int) (getTvNameHeight() * scalingFactor);
    }

    /**
     * description: 根据显示区域和缩放比例重新布局点
     */
    public void reDraw(EngineeringSurveyPointInfo engineeringPoint, RectF displayRect, float zoomFactor) {
        if (engineeringPoint == null || displayRect == null) {
            return;
        }
        // Zoom 2 on a selected point gives 2 × 1.5 = 3.
        float scalingFactor = zoomFactor * (engineeringPoint.isSelected() ? scaleValue : 1f);
        updatePointParams(scalingFactor);
        //显示区域的宽高
        float scaleX = displayRect.right - displayRect.left;
        float scaleY = displayRect.bottom - displayRect.top;
        //确定被放、缩小的View的内部横纵轴的中心点
        float pivotX = 0;
        float pivotY = 0;

        //转换因子为图片对应的itemView的X Y坐标位移的比例
        float transFactorNumX = engineeringPoint.getPostX();
        float transFactorNumY = engineeringPoint.getPostY();

        float w = engineeringPoint.getWidth() * scalingFactor;
        float h = engineeringPoint.getHeight() * scalingFactor;

        int left = (int) (displayRect.left + transFactorNumX * scaleX - w / 2);

        // Places the icon bottom, not the view top, on the anchor point.
        int top = (int) (displayRect.top + transFactorNumY * scaleY - iconHeight);
        layout(left, top, (int) (left + w), (int) (top + h));
        // Pivot 0,0 makes the scaled content grow from the top-left, matching the layout origin.
        rlContent.setPivotY(pivotY);
        rlContent.setPivotX(pivotX);
        rlContent.setScaleX(scalingFactor);
        rlContent.setScaleY(scalingFactor);
    }
}
