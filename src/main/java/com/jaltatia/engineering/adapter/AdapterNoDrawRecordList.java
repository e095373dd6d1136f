/*
 * Lists groups of recorded points, one row each, showing the group's time and how many points it
 * holds. Each row forwards clicks and long presses, with the holder's clickPosition, to the
 * listeners when they are set, and setData fills the two text views.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.projectAcceptance.GroupOfPoints;

import java.util.List;

/**
 * adapter no draw map history list
 *
 */
public class AdapterNoDrawRecordList extends BaseArrayAdapter<GroupOfPoints, AdapterNoDrawRecordList.RecordNoDrawViewHolder> {

    public AdapterNoDrawRecordList(Context context, int layoutID, List<GroupOfPoints> list) {
        super(context, layoutID, list);
    }

    @Override
    protected RecordNoDrawViewHolder initViewHolder(View convertView) {
        return new RecordNoDrawViewHolder(convertView);
    }

    class RecordNoDrawViewHolder extends BaseViewHolder<GroupOfPoints> implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R2.id.tv_time)
        TextView tvTime;
        @BindView(R2.id.tv_description)
        TextView tvDescription;

        public RecordNoDrawViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, clickPosition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, clickPosition);
            }
            // Returning false does not consume the long press, so a normal click can still follow
            // on release.
            return false;
        }

        @Override
        public void setData(GroupOfPoints groupPoints) {
            // The group id is passed to msToDate as a millisecond value, so here it serves as the
            // record's time.
            tvTime.setText(TransformUtil.msToDate(groupPoints.getGroupId()));
            // The point count fills the placeholder of the record-number string.
            // getEngiPointEntityList() must not be null, and an empty list shows 0.
            tvDescription.setText(mContext.getString(R.string.engineering_record_number,groupPoints.getEngiPointEntityList().size()));
        }
    }
}
