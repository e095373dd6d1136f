/*
 * Shows a list of drawings, one row per DrawInfo, on top of the shared base array adapter.
 * initViewHolder wraps each row view in a DrawInfoViewHolder, and its setData fills the picture,
 * name and description. Clicks on the whole row and on its option icon go through one handler to
 * the base's item click listener, along with the row's clickPosition.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.GlideImageLoader;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.report.entity.DrawInfo;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.List;

public class AdapterDrawList extends BaseArrayAdapter<DrawInfo, AdapterDrawList.DrawInfoViewHolder> {

    public AdapterDrawList(Context context, int resId, List<DrawInfo> list) {
        super(context, resId, list);
    }

    @Override
    protected DrawInfoViewHolder initViewHolder(View itemView) {
        return new DrawInfoViewHolder(itemView);
    }

    class DrawInfoViewHolder extends BaseViewHolder<DrawInfo> implements View.OnClickListener {
        @BindView(2131427734)
        ImageView ivDraw;
        @BindView(2131427756)
        ImageView ivOption;
        @BindView(2131428218)
        TextView tvDrawName;
        @BindView(2131428210)
        TextView tvDescription;

        DrawInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // The row and the option icon share this handler, so the listener tells them apart by
            // the view it receives.
            ivOption.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick(v, clickPosition);
        }

        @Override
        public void setData(DrawInfo drawInfo) {
            loadDrawMainImage(drawInfo);
            tvDrawName.setText(drawInfo.getDrawingName());
            tvDescription.setText(drawInfo.getDescription());

        }

        private void loadDrawMainImage(DrawInfo drawInfo) {
            // isEmpty covers both a null and an empty source, and either one shows the bundled
            // default picture instead of starting a load.
            if (TextUtils.isEmpty(drawInfo.getImageSrc())){
                    ivDraw.setImageResource(R.drawable.default_product_64);
            } else {
                GlideImageLoader.loadImageWithCustomListener(mContext, drawInfo.getImageSrc(), new RequestListener<Drawable>(){
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        /* 使用服务器图片，若加载图片失败，则清空本地imgSrc。*/
                        Long localId = CompareDataUtil.getLocalIdByServerId(String.valueOf(drawInfo.getDrawId()), "idTypeImage");

                        StorageUtil.updateDrawImgSrc(localId, "");
                        // Returning false leaves the failure to Glide's normal handling for
                        // ivDraw.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded drawable into ivDraw itself.
                        return false;
                    }
                },ivDraw);
            }
        }
    }

}
