package com.jaltatia.base.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * An ArrayAdapter whose rows are inflated from one layout and filled by a {@link BaseViewHolder};
 * the holders report taps through the item (long) click listeners with their clickPosition.
 */
public abstract class BaseArrayAdapter<T, VH extends BaseViewHolder<T>> extends ArrayAdapter<T> {

    protected Context mContext;
    private final int resource;
    /**
     * The holder of the row that getView made or reused last.
     */
    protected VH viewHolder;
    protected OnItemClickListener mItemClickListener;
    protected OnItemLongClickListener mItemLongClickListener;

    public BaseArrayAdapter(Context context, int resource, List<T> list) {
        super(context, resource, list);
        this.mContext = context;
        this.resource = resource;
    }

    protected abstract VH initViewHolder(View view);

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resource, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VH) convertView.getTag();
        }
        viewHolder.clickPosition = position;
        viewHolder.setData(getItem(position));
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
