/*
 * A card button that opens the point list on a click and slides sideways on a horizontal swipe.
 * dispatchTouchEvent records x at the press. On release after more than 40px of travel, it calls
 * InnerUtil.cardViewAnimate, and byLeft records which side the card is on. Every event is passed
 * on afterwards, so the click listener still fires.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.util.InnerUtil;

/**
 * 项目验收的区域平面图中点列表按钮按键
 */
public class ChangePointCardView extends CardView implements View.OnClickListener {

    /**
     * Swipe threshold in raw pixels, not dp.
     */
    private static final int FLING_MIN_DISTANCE = 40;

    private float mPosX = 0;
    private Context mContext;
    /**
     * True while the card is on its starting side; only then does a rightward swipe move it right.
     */
    private boolean byLeft = true;
    private OnCardClickListener onCardClickListener;

    public interface OnCardClickListener {
        void onShowPointList();
    }

    public ChangePointCardView(Context context) {
        this(context, null);
    }

    public ChangePointCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangePointCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.engineering_entity_change_point_card_view, this);
        // inflate with a root returns that root, so the listener is set on this card itself.
        view.setOnClickListener(this);
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.onCardClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (onCardClickListener != null) onCardClickListener.onShowPointList();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // On the starting side, only a rightward swipe counts. Once moved, a swipe in
                // either direction past the threshold sends the card back.
                if (Math.abs(event.getX() - mPosX) > FLING_MIN_DISTANCE) {
                    if (event.getX() > mPosX && byLeft) {
                        onSlideToRight();
                        byLeft = false;
                    } else if (!byLeft) {
                        onSlideToLeft();
                        byLeft = true;
                    }
                }
                break;
            default:
                break;

        }
        // Always forwarded, so children and the click listener get the event whether or not a
        // swipe was handled.
        return super.dispatchTouchEvent(event);
    }

    private void onSlideToRight() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The second value is the screen width minus 56dp. Example: 1080px at density 3 gives
        // 1080-168 = 912.
        InnerUtil.cardViewAnimate(this, 0,
                dm.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        56, mContext.getResources().getDisplayMetrics()));
    }

    private void onSlideToLeft() {

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The same amount negated, for the return trip.
        InnerUtil.cardViewAnimate(this, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        56, mContext.getResources().getDisplayMetrics()) - dm.widthPixels);
    }

}
