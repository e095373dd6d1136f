package com.jaltatia.base.home;

import android.view.View;

/**
 * A row's views in a {@link BaseArrayAdapter}: kept as the row view's tag and given the row's item.
 */
public abstract class BaseViewHolder<T> {

    protected View itemView;
    /**
     * The position of the row that this holder shows now (set by the adapter on each getView).
     */
    protected int clickPosition;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void setData(T item);
}
