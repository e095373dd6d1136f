package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.GlideImageLoader;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.SurveyRecommendAp;

import java.util.List;

public class AdapterSurveyRecommendApList extends BaseArrayAdapter<SurveyRecommendAp, AdapterSurveyRecommendApList.SurveyRecommendApViewHolder> {
    public AdapterSurveyRecommendApList(Context context, int layoutId, List<SurveyRecommendAp> data) {
        super(context, layoutId, data);
    }

    @Override
    protected SurveyRecommendApViewHolder initViewHolder(View rootView) {
        return new SurveyRecommendApViewHolder(rootView);
    }

    class SurveyRecommendApViewHolder extends BaseViewHolder<SurveyRecommendAp> implements View.OnClickListener {

        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.img_device_icon)
        ImageView ivDeviceIcon;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_model)
        TextView tvModel;

        private Unbinder unbinder;

        SurveyRecommendApViewHolder(View rootView) {
            super(rootView);

            unbinder = ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(this);
            // The checkbox gets the same listener, so a tap on it is reported like a row tap; the
            // box toggles itself, and setData sets it back from item.isChecked when the row is
            // bound again.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick(v, clickPosition);
        }

        @Override
        public void setData(SurveyRecommendAp item) {
            checkBox.setChecked(item.isChecked());
            if(!TextUtils.isEmpty(item.getImage())) {
                // The concatenation adds no separator, so any slash between base and path must
                // come from the resource or from the image value.
                String url = mContext.getString(R.string.BASE_URL_BASE) + item.getImage();
                GlideImageLoader.loadImage(mContext, url, ivDeviceIcon);
            } else {
                ivDeviceIcon.setImageResource(R.drawable.default_product_40);
            }
            tvDeviceName.setText(TextUtils.isEmpty(item.getDeviceName()) ? mContext.getString(R.string.base_empty) : item.getDeviceName());
            // An empty model or product URL falls back to the base_empty string, so the link text
            // and its target are never null.
            TransformUtil.toLinkText(TextUtils.isEmpty(item.getModel()) ? mContext.getString(R.string.base_empty) : item.getModel(),
                    TextUtils.isEmpty(item.getProductUrl()) ? mContext.getString(R.string.base_empty) : item.getProductUrl(), tvModel, ContextCompat.getColor(mContext, R.color.base_000000_80));
        }
    }
}
