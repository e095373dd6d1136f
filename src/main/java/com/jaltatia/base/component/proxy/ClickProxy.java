/*
 * Throttles clicks by wrapping an existing click listener. A click is only forwarded when at least
 * the interval (1000 ms unless given) has passed since the last forwarded one; otherwise the
 * optional repeat-click callback runs. setFilter puts such a wrapper in place of a view's current
 * listener by reading and writing the view's internal listener fields through reflection.
 */
package com.jaltatia.base.component.proxy;

import android.view.View;

import java.lang.reflect.Field;

/**
 * @des 防多次点击代理
 */

public class ClickProxy implements View.OnClickListener {

    private View.OnClickListener originClickListener; //原始点击事件
    private long lastClickTimeMs = 0; //上次点击时间
    private long intervalTimeMs = 1000; //点击间隔
    private IAgainClick mIAgainClick; //重复点击

    public ClickProxy(View.OnClickListener onClickListener) {
        originClickListener = onClickListener;
    }

    public ClickProxy(View.OnClickListener onClickListener, long intervalTimeMs, IAgainClick againClick) {
        originClickListener = onClickListener;
        mIAgainClick = againClick;
        this.intervalTimeMs = intervalTimeMs;
    }

    @Override
    public void onClick(View v) {
        // lastClickTimeMs starts at 0, so the first click passes. With 1000 ms, clicks at 5000 and
        // 5600 give a forward and then a repeat, since 600 < 1000.
        if (System.currentTimeMillis() - lastClickTimeMs >= intervalTimeMs) { //高于间隔时间
            originClickListener.onClick(v);
            // The time is taken after the listener returns, so the interval runs from the end of
            // the handled click.
            lastClickTimeMs = System.currentTimeMillis(); //更新时间
        } else {
            if (mIAgainClick != null) {
                mIAgainClick.onAgainClick();  //重复点击
            }
        }
    }

    /**
     * 利用Java的反射机制,将该View已设置的点击事件替换为代理类
     *
     * @param view 需要点击事件过滤层的View
     */
    public static void setFilter(View view) {
        try {
            Field field = View.class.getDeclaredField("mListenerInfo");
            field.setAccessible(true);
            Class<?> listenerInfoClazz = field.getType();
            //获取mListenerInfo对象
            Object targetListenerInfo = field.get(view);
            //获取mListenerInfo的mOnClickListener字段
            Field onClickField = listenerInfoClazz.getField("mOnClickListener");
            //获取原始的OnClickListener对象,下面需要做成员变量传参
            View.OnClickListener originClickListener = (View.OnClickListener) onClickField.get(targetListenerInfo);
            //用事件过滤层包一下原始点击事件
            ClickProxy proxyClickListener = new ClickProxy(originClickListener);
            //如果点击事件发生,先走到代理点击事件,再走到原始的事件
            onClickField.set(targetListenerInfo, proxyClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重复点击回调接口
    public interface IAgainClick {
        void onAgainClick();
    }

}
