package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;

import java.util.List;

public class AdapterRecordPointList extends BaseArrayAdapter<PointEntity, BaseViewHolder<PointEntity>> {

    public AdapterRecordPointList(Context context, int layoutId, List<PointEntity> data) {
        super(context, layoutId, data);
    }

    @Override
    protected BaseViewHolder<PointEntity> initViewHolder(View rootView) {
        return new RecordPointListViewHolder(rootView);
    }

    class RecordPointListViewHolder extends BaseViewHolder<PointEntity> implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_point_name)
        TextView tvPointName;
        @BindView(R.id.tv_conn_ssid)
        TextView tvConnSSID;
        @BindView(R.id.tv_time)
        TextView tvTime;
        /**
         * Captured in the constructor, before any setData call changes them, these hold the
         * layout's own colours for the reset branch.
         */
        private final ColorStateList defaultCountColors;
        private final ColorStateList defaultStateColors;

        RecordPointListViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            defaultCountColors = tvCount.getTextColors();
            defaultStateColors = tvState.getTextColors();
            rlParent.setOnClickListener(this);
            rlParent.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick(v, clickPosition);
        }

        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, clickPosition);
                // Returning true consumes the long press, so no click is sent on release.
                return true;
            }
            // With no long-click listener, returning false leaves the long press unhandled, so the
            // release also delivers onClick.
            return false;
        }

        @Override
        public void setData(PointEntity item) {
            tvCount.setText(String.valueOf(item.getIndex()));
            tvPointName.setText(item.getName());
            // The time shown is the point's id passed to msToDate, not a separate timestamp field.
            tvTime.setText(TransformUtil.msToDate(item.getId()));
            AcceptanceCheckResult acceptanceCheckResult = GsonUtil.json2Bean(item.getTestRecord(), AcceptanceCheckResult.class);
            // SSID, state text and both colours are set from the record when it parses to a non-null
            // result, and reset otherwise.
            if(acceptanceCheckResult != null) {
                tvConnSSID.setText(acceptanceCheckResult.getSsid());
                tvState.setText(mContext.getString((acceptanceCheckResult.isCheckPass()) ? R.string.engineering_check_pass : R.string.engineering_check_not_pass));
                // Count and state share one colour chosen by isCheckPass, so a failed point shows
                // both in the fail colour.
                tvCount.setTextColor(ContextCompat.getColor(mContext, (acceptanceCheckResult.isCheckPass()) ? R.color.base_24B353 : R.color.base_FF4133));
                tvState.setTextColor(ContextCompat.getColor(mContext, (acceptanceCheckResult.isCheckPass()) ? R.color.base_24B353 : R.color.base_FF4133));
            } else {
                tvConnSSID.setText("");
                tvState.setText("");
                // Restoring the saved ColorStateList undoes a colour left by a previously bound
                // point in a recycled row.
                tvCount.setTextColor(defaultCountColors);
                tvState.setTextColor(defaultStateColors);
            }
        }
    }
}
