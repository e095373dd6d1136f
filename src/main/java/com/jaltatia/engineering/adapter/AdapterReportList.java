package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.ReportEntity;

import java.util.List;

public class AdapterReportList extends BaseArrayAdapter<ReportEntity, AdapterReportList.ReportEntityViewHolder> {

    public AdapterReportList(Context context, int layoutId, List<ReportEntity> data) {
        super(context, layoutId, data);
    }

    @Override
    protected ReportEntityViewHolder initViewHolder(View rootView) {
        return new ReportEntityViewHolder(rootView);
    }

    class ReportEntityViewHolder extends BaseViewHolder<ReportEntity> implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_size)
        TextView tvSize;

        ReportEntityViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick(v, clickPosition);
        }

        @Override
        public boolean onLongClick(View v) {
            // Whatever the listener returns decides whether the long press is consumed; false lets
            // a click follow on release.
            return mItemLongClickListener.onItemLongClick(v, clickPosition);
        }

        @Override
        public void setData(ReportEntity item) {
            // Only the exact lowercase string "pdf" picks the pdf icon; any other type, such as
            // "PDF" or "doc", shows the txt icon.
            ivIcon.setImageResource(item.getReportType().equals("pdf") ? R.drawable.pdf : R.drawable.txt);
            tvName.setText(item.getReportName());
            tvTime.setText(TransformUtil.msToDate(item.getCreateTime()));
            tvSize.setText(TransformUtil.getPrintSize(item.getReportSize()));
        }
    }
}
