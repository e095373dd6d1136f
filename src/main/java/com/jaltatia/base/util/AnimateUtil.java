/*
 * Supplies view animations. Expand and collapse animations are loaded from resources and also
 * switch the target's visibility. A set of shared translate animations slides views in and out,
 * and further helpers build and start scale and rotate animations directly on a view. Each
 * translate getter returns the same static instance on every call, so the duration set by the
 * latest call applies wherever that instance is held. The scale and rotate helpers create a new
 * animation per call and ignore a null view.
 */
package com.jaltatia.base.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.jaltatia.base.R;

/**
 * There are all animateion commonly use in this module
 */
public class AnimateUtil {
    /**
     * These fields are not assigned. Each call loads a new instance into a local variable bound to
     * its own targetView, so no view is held here after the call.
     */
    private static Animation animExpand;
    private static Animation animCollapse;
    //向上移动显示
    private static TranslateAnimation mMoveUpShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0);
    //向下移动隐藏
    private static TranslateAnimation mMoveDownHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1);
    //向下移动显示
    private static TranslateAnimation mMoveDownShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
            Animation.RELATIVE_TO_SELF, 0);
    //向上移动隐藏
    private static TranslateAnimation mMoveUpHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -1);
    //左边消失动画
    private static TranslateAnimation mToLeftEdge = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
    //左边出现动画
    private static TranslateAnimation mFromLeftEdge = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

    /**
     * 展开动画
     */
    public static Animation getAnimExpand(Context context, final View targetView) {
        // A fresh animation per call whose listener makes targetView visible at the start, so it
        // can be seen while expanding; fillAfter keeps the final frame.
        Animation animExpand = AnimationUtils.loadAnimation(context, R.anim.expand);
        animExpand.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        animExpand.setFillAfter(true);
        return animExpand;
    }

    /**
     * 收起动画
     */
    public static Animation getAnimCollapse(Context context, final View targetView) {
        // Mirror of expand: visibility becomes GONE only at the end, so the collapse stays visible
        // while it runs.
        Animation animCollapse = AnimationUtils.loadAnimation(context, R.anim.collapse);
        animCollapse.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.GONE);
            }
        });
        animCollapse.setFillAfter(true);
        return animCollapse;
    }

    /**
     * 显示动画
     *
     * @param duration 动画时长
     * @return 向上移动显示动画
     */
    public static TranslateAnimation getMoveUpShowAnimation(int duration) {
        // Deltas are fractions of the view's own size: Y runs from 1 (one own height below) to 0,
        // sliding up into place; mMoveDownHide runs 0 to 1, the reverse.
        mMoveUpShow.setDuration(duration);
        return mMoveUpShow;
    }

    /**
     * 隐藏动画
     *
     * @param duration 动画时长
     * @return 向下移动隐藏动画
     */
    public static TranslateAnimation getMoveDownHideAnimation(int duration) {
        mMoveDownHide.setDuration(duration);
        return mMoveDownHide;
    }


    /**
     * Y runs from -1 (one own height above) to 0, sliding down into place; mMoveUpHide runs 0 to
     * -1 and leaves upward.
     */
    public static TranslateAnimation getMoveDownShowAnimation(int duration) {
        mMoveDownShow.setDuration(duration);
        return mMoveDownShow;
    }


    public static TranslateAnimation getMoveUpHideAnimation(int duration) {
        mMoveUpHide.setDuration(duration);
        return mMoveUpHide;
    }

    /**
     * 左边消失动画
     *
     * @return 左边消失动画
     */
    public static TranslateAnimation move_to_left_edge() {
        // Fixed at 1000 ms; X runs from 0 to -1 of the view's own width, ending fully off its left
        // edge, and move_from_left_edge runs the reverse path.
        mToLeftEdge.setDuration(1000);
        return mToLeftEdge;
    }

    /**
     * 左边显示动画
     *
     * @return 左边显示动画
     */
    public static TranslateAnimation move_from_left_edge() {
        mFromLeftEdge.setDuration(1000);
        return mFromLeftEdge;
    }


    /**
     * 浮现View（Y轴，由上至下缩放显示)
     *
     * @param view     目标View
     * @param duration 动画时长
     */
    public static void scaleShowView(View view, int duration) {
        if (view == null) {
            return;
        }

        // X scale stays 1 while Y grows from 0 to 1 about an absolute pivot at (0,0), so the view
        // unfolds downward from its top edge; visibility is set right after starting so it shows
        // during the animation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        scaleAnimation.setDuration(duration);
        view.startAnimation(scaleAnimation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 消失View（Y轴，由下至上缩放消失显示)
     *
     * @param targetView 目标View
     * @param duration   动画时长
     */
    public static void scaleHideView(final View targetView, int duration) {
        if (targetView == null) {
            return;
        }

        // Y shrinks from 1 to 0 toward the top edge, and the view becomes GONE only in
        // onAnimationEnd, so it stays visible while shrinking.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
        scaleAnimation.setDuration(duration);
        targetView.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 旋转动画
     *
     * @param startDegree 起始角度
     * @param endDegree   结束角度
     * @param duration    动画时长
     */
    public static void rotate(View target, float startDegree, float endDegree, int duration) {
        if (target == null) {
            return;
        }

        // The pivot is the centre (0.5 of the view's own size on each axis), so rotating 0 to 180
        // turns the view upside down in place.
        RotateAnimation rotate_animation = new RotateAnimation(
                startDegree, endDegree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate_animation.setDuration(duration);
        //如果设置为true，动画结束后，控件处于动画结束时的位置
        rotate_animation.setFillAfter(true);
        target.startAnimation(rotate_animation);
    }
}
