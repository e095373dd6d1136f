/*
 * Lists stored points, each with a label, name, test time and a pass or fail status parsed from
 * the point's JSON test record. The holder is static, so the adapter hands its Context to each
 * holder it creates in initViewHolder. setData first returns the row to a blank state built from
 * colors captured at construction, then fills in only as much as the point's data allows. This way
 * a reused row never shows a previous point's values.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.util.InnerUtil;

import java.util.List;

/**
 * adapter point list
 *
 */
public class AdapterPointList extends BaseArrayAdapter<PointEntity, AdapterPointList.PointListViewHolder> {

    /**
     * Kept so the static holder, which has no access to the adapter instance, can load strings.
     */
    private Context mContext;

    public AdapterPointList(Context context, int resource, List<PointEntity> list) {
        super(context, resource, list);
        mContext = context;
    }

    @Override
    protected PointListViewHolder initViewHolder(View view) {
        return new PointListViewHolder(mContext, view);
    }

    static class PointListViewHolder extends BaseViewHolder<PointEntity> {
        @BindView(R2.id.tv_index)
        TextView tvIndex;

        @BindView(R2.id.tv_name)
        TextView tvName;

        @BindView(R2.id.tv_time)
        TextView tvTime;

        @BindView(R2.id.tv_statue)
        TextView tvStatue;

        private Context context;

        /**
         * Captured from the layout before any coloring, so resetRow can undo the pass or fail
         * color a reused row was given.
         */
        private ColorStateList defaultIndexColors;

        private ColorStateList defaultStatueColors;

        PointListViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            defaultIndexColors = tvIndex.getTextColors();
            defaultStatueColors = tvStatue.getTextColors();
        }

        private void resetRow() {
            tvIndex.setText("");
            tvName.setText("");
            tvTime.setText("");
            tvStatue.setText("");
            tvIndex.setTextColor(defaultIndexColors);
            tvStatue.setTextColor(defaultStatueColors);
        }

        @Override
        public void setData(PointEntity pointEntity) {
            resetRow();
            // Without a test record nothing is written, so the row stays cleared.
            if (pointEntity == null || pointEntity.getTestRecord() == null) {
                return;
            }
            String pointName = "";
            // The type picks a label prefix for getPointIndex: "ap" and "attenuationAp" share one,
            // "requirement" and "check" each have their own, and any other type, including null,
            // uses a default. A check point with a stored index shows that number instead.
            if ("ap".equals(pointEntity.getType()) || "attenuationAp".equals(pointEntity.getType())) {
                pointName = InnerUtil.getPointIndex("AP", pointEntity.getName());
            } else if ("requirement".equals(pointEntity.getType())) {
                pointName = InnerUtil.getPointIndex("区域点", pointEntity.getName());
            } else if ("check".equals(pointEntity.getType())) {
                pointName = pointEntity.getIndex() != null ? String.valueOf(pointEntity.getIndex()) : InnerUtil.getPointIndex("验收点", pointEntity.getName());
            } else {
                pointName = InnerUtil.getPointIndex("测试点", pointEntity.getName());
            }
            tvIndex.setText(pointName);
            tvName.setText(pointEntity.getName());
            // If json2Bean returns null, the index and name stay set, but time and status stay
            // cleared.
            AcceptanceCheckResult checkResult = GsonUtil.json2Bean(pointEntity.getTestRecord(), AcceptanceCheckResult.class);
            if (checkResult == null) {
                return;
            }
            // ts is taken as seconds and scaled to milliseconds, so ts 90 becomes 90000; a missing
            // ts passes 0 to msToDate.
            Long time = 0L;
            if (checkResult.getTs() != null) {
                time = checkResult.getTs().longValue() * 1000L;
            }
            tvTime.setText(TransformUtil.msToDate(time));
            boolean checkPass = checkResult.isCheckPass();
            tvStatue.setText(context.getString(checkPass ? R.string.engineering_check_pass : R.string.engineering_check_not_pass));
            // Index and status share one color for a pass and another for a failure, replacing the
            // defaults that resetRow restored.
            tvIndex.setTextColor(Color.parseColor(checkPass ? "#FF24B353" : "#FFFF4133"));
            tvStatue.setTextColor(Color.parseColor(checkPass ? "#FF24B353" : "#FFFF4133"));
        }
    }
}
