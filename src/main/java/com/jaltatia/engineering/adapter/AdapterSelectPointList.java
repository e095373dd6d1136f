package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;

import java.util.List;

public class AdapterSelectPointList extends BaseArrayAdapter<EngineeringSurveyPointInfo, AdapterSelectPointList.PointInfoViewHolder> {
    public AdapterSelectPointList(Context context, int layoutId, List<EngineeringSurveyPointInfo> data) {
        super(context, layoutId, data);
    }

    @Override
    protected PointInfoViewHolder initViewHolder(View rootView) {
        return new PointInfoViewHolder(rootView);
    }

    class PointInfoViewHolder extends BaseViewHolder<EngineeringSurveyPointInfo> implements View.OnClickListener {
        @BindView(R.id.img_point_icon)
        ImageView pointIcon; // 点位图标
        @BindView(R.id.tv_point_name)
        TextView pointName; // 点位名称
        @BindView(R.id.img_selected)
        ImageView selected; // 选中标志

        private Unbinder unbinder;

        PointInfoViewHolder(View rootView) {
            super(rootView);

            unbinder = ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick(v, clickPosition);
        }

        @Override
        public void setData(EngineeringSurveyPointInfo item) {
            // TextUtils.isEmpty treats a null name like an empty one, so both show the base_empty
            // placeholder.
            pointName.setText(TextUtils.isEmpty(item.getName()) ? mContext.getString(R.string.base_empty) : item.getName());
            // Visibility is set in both branches, so a recycled row never keeps the mark of the
            // point it showed before.
            if (item.isSelected())
                selected.setVisibility(View.VISIBLE);
            else
                selected.setVisibility(View.GONE);
            // Any type other than the three handled leaves pointIcon unchanged, so it keeps
            // whatever image the row last had.
            if (item.getType().equals("ap")) {
                setPointIcon(item.getApType());
            } else if (item.getType().equals("interference")
                    || item.getType().equals("check")) {
                if(item.isTested()) {
                    pointIcon.setImageResource(R.drawable.testpoint_on_s);
                } else {
                    pointIcon.setImageResource(R.drawable.testpoint_off_s);
                }
            }
        }

        /**
         * Maps the AP type by exact string match; "CEILINGMOUNTAP" and any unlisted value, such as
         * "ceilingmountap", both get appoint_top_s.
         */
        private void setPointIcon(String apType) {
            switch (apType) {
                case "CEILINGMOUNTAP":
                    pointIcon.setImageResource(R.drawable.appoint_top_s);
                    break;
                case "OUTDOORAP":
                    pointIcon.setImageResource(R.drawable.appoint_outdoor_s);
                    break;
                case "WALLJACKAP":
                    pointIcon.setImageResource(R.drawable.appoint_panel_s);
                    break;
                case "OTHERAP":
                    pointIcon.setImageResource(R.drawable.appoint_others_s);
                    break;
                default:
                    pointIcon.setImageResource(R.drawable.appoint_top_s);
            }
        }
    }
}
