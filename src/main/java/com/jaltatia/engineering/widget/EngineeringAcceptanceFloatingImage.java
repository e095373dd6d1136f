/*
 * Image view that can be flicked sideways to dock at the right or left of the screen.
 * dispatchTouchEvent records the x where a touch starts. On release, it compares that x with the
 * end x. A move beyond the threshold toward the other side starts a short animation of the view's
 * right margin and flips the stored side. The event is still passed on to normal dispatch
 * afterwards, so clicks keep working. The view has to sit in a RelativeLayout, because the
 * animation casts its layout params to that type.
 */
package com.jaltatia.engineering.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.base.util.DensityUtil;

public class EngineeringAcceptanceFloatingImage extends AppCompatImageView {

    /**
     * Current docking side. It starts on the right and changes only when a slide is started.
     */
    private boolean isAlignToRight = true;
    /**
     * Minimum horizontal travel, in event pixels, for a release to count as a flick.
     */
    private static final int FLING_MIN_DISTANCE = 40;
    private float mMoveStartPosX = 0;
    private Context mContext;

    public EngineeringAcceptanceFloatingImage(Context context) {
        this(context, null);
    }

    public EngineeringAcceptanceFloatingImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringAcceptanceFloatingImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoveStartPosX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Example: a touch down at x=100 and up at x=50 moves 50 to the left, which is
                // over 40, so a right-docked view slides left. An up at x=130 moves only 30 and
                // does nothing.
                if (Math.abs(event.getX() - mMoveStartPosX) > FLING_MIN_DISTANCE) {
                    if (mMoveStartPosX > event.getX()) {
                        if (isAlignToRight) {
                            slideToSide(false);
                            isAlignToRight = false;
                        }
                    } else if (mMoveStartPosX < event.getX()) {
                        if (!isAlignToRight) {
                            slideToSide(true);
                            isAlignToRight = true;
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 滑动到指定的位置
     *
     * @param toRight true 滑到右侧，false 滑到左侧
     */
    private void slideToSide(boolean toRight) {
        int screenWidth = DensityUtil.getScreenWidth();
        int viewMarginEnd = 0;
        if (toRight) {
            // The target offset is the screen width minus 64 dp, negated when moving right. For
            // example, a 1080 px screen at density 3 gives 1080 - 192 = 888, so left is +888 and
            // right is -888.
            viewMarginEnd = -1 * (screenWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, mContext.getResources().getDisplayMetrics()));
        } else {
            viewMarginEnd = screenWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, mContext.getResources().getDisplayMetrics());
        }
        slide(this, 0, viewMarginEnd);
    }

    private void slide(View view, int start, int end) {
        // startPos is the screen width minus the view's right coordinate in its parent. Each frame
        // sets the right margin to startPos plus the animated value, which runs from start to end
        // over 200 ms at constant speed.
        int startPos = DensityUtil.getScreenWidth() - view.getRight();
        ValueAnimator mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            int rightMargin = (Integer) mAnimator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = startPos + rightMargin;
            view.setLayoutParams(layoutParams);
        });
        mAnimator.start();
    }
}
