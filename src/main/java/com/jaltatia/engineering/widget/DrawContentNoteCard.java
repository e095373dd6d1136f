/*
 * A collapsible note card whose icon toggles between a 40dp box and the size the note text needs.
 * The constructor binds the views and limits the note width to the screen width minus 68dp.
 * showNote and closeNote animate the container's layout height and width together over 200 ms,
 * swap the icon and set isShowNote. changeShowNoteStatus reads isShowNote to choose the direction.
 */
package com.jaltatia.engineering.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltatia.engineering.R;

/**
 * 绘图内容的备注卡片
 */
public class DrawContentNoteCard extends CardView {

    @BindView(R.id.tv_note)
    TextView tvNote;

    @BindView(R.id.rl_note_card)
    RelativeLayout rlNoteCard;

    @BindView(R.id.img_note)
    ImageView imgNote;

    private Context mContext;

    private boolean isShowNote = false;

    public DrawContentNoteCard(Context context) {
        this(context, null);
    }

    public DrawContentNoteCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawContentNoteCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.engineering_entity_draw_content_note_card, this);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView(){

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Example: a 1080px screen at density 3 leaves 1080-204 = 876px for the note.
        tvNote.setMaxWidth(width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                68, getResources().getDisplayMetrics()));
    }


    public void setDrawNote(String content) {
        tvNote.setText(content);
    }

    @OnClick(R.id.img_note)
    public void changeShowNoteStatus() {
        if (isShowNote) {
            closeNote();
        } else {
            showNote();
        }
    }

    public void showNote() {
        isShowNote = true;
        tvNote.setVisibility(VISIBLE);

        // Unspecified measure specs give the natural size. This must follow setVisibility(VISIBLE)
        // so the note text is counted.
        rlNoteCard.measure(0, 0);
        final int targetHeight = rlNoteCard.getMeasuredHeight();
        final int targetWidth = rlNoteCard.getMeasuredWidth();

        // Animates from the current layout params height to the measured height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(rlNoteCard.getLayoutParams().height, targetHeight);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Frames at or below 40dp are skipped, so the box never drops under its collapsed size
            // while expanding.
            if (value > (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())) {
                rlNoteCard.getLayoutParams().height = value;
                rlNoteCard.requestLayout();
            }
        });

        ValueAnimator valueAnimatorWidth = ValueAnimator.ofInt(rlNoteCard.getLayoutParams().width, targetWidth);
        valueAnimatorWidth.setDuration(200);
        valueAnimatorWidth.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value > (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())) {
                rlNoteCard.getLayoutParams().width = value;
                rlNoteCard.requestLayout();
            }
        });

        valueAnimator.start();
        valueAnimatorWidth.start();
        // The icon changes at once, not when the animation ends.
        imgNote.setImageResource(R.drawable.close);

    }

    public void closeNote() {
        isShowNote = false;
        // Hidden before shrinking so the text takes no space. Unlike expansion, every frame is
        // applied, down to 40dp.
        tvNote.setVisibility(GONE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(rlNoteCard.getLayoutParams().height,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        40, getResources().getDisplayMetrics()));
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            rlNoteCard.getLayoutParams().height = (int) animation.getAnimatedValue();
            rlNoteCard.requestLayout();
        });

        ValueAnimator valueAnimatorWidth = ValueAnimator.ofInt(rlNoteCard.getLayoutParams().width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        40, getResources().getDisplayMetrics()));
        valueAnimatorWidth.setDuration(200);
        valueAnimatorWidth.addUpdateListener(animation -> {
            rlNoteCard.getLayoutParams().width = (int) animation.getAnimatedValue();
            rlNoteCard.requestLayout();
        });

        valueAnimator.start();
        valueAnimatorWidth.start();
        imgNote.setImageResource(R.drawable.remark_dark);

    }

    /**
     * Reflects the last requested state, which is set as soon as an animation starts.
     */
    public boolean isShowNote() {
        return isShowNote;
    }


}
