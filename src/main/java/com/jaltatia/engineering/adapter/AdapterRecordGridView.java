package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.matisse.custom.engine.LocalGlideEngine;

import java.util.List;

public class AdapterRecordGridView extends BaseArrayAdapter<String, AdapterRecordGridView.RecordGridViewHolder> {

    public AdapterRecordGridView(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
    }

    @Override
    protected RecordGridViewHolder initViewHolder(View rootView) {
        return new RecordGridViewHolder(rootView);
    }

    class RecordGridViewHolder extends BaseViewHolder<String> implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Filled by ButterKnife.bind in the constructor, so the layout passed as layoutId must
         * contain R.id.iv_main or binding fails.
         */
        @BindView(R2.id.iv_main)
        ImageView ivMain;

        public RecordGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void setData(String item) {
            new LocalGlideEngine().loadImageWithPath(mContext, ivMain, item);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, clickPosition);
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null)
                mItemLongClickListener.onItemLongClick(v, clickPosition);
            // Returning false even after notifying the listener leaves the long press unconsumed,
            // so the cell can still deliver a click when it is released.
            return false;
        }
    }
}
