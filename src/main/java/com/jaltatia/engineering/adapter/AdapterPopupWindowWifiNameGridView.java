/*
 * Fills a popup grid of Wi-Fi names from ChartWifiInfo entries, coloring each cell by whether it
 * is checked and showing a marker on the currently connected network. Clicks and long presses both
 * go to their listeners, when set, with the holder's clickPosition.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.ChartWifiInfo;

import java.util.List;

/**
 * adapter popup window grid view
 *
 */
public class AdapterPopupWindowWifiNameGridView extends BaseArrayAdapter<ChartWifiInfo, AdapterPopupWindowWifiNameGridView.PopupWindowGridViewHolder> {

    public AdapterPopupWindowWifiNameGridView(Context context, int resource, List<ChartWifiInfo> list) {
        super(context, resource, list);
    }

    @Override
    protected PopupWindowGridViewHolder initViewHolder(View view) {
        return new PopupWindowGridViewHolder(view);
    }

    class PopupWindowGridViewHolder extends BaseViewHolder<ChartWifiInfo> implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R2.id.tv_wifi_ssid)
        TextView tv_wifiName;
        @BindView(R2.id.rl_parent_cell)
        RelativeLayout rl_parent;
        @BindView(R2.id.rl_connected)
        RelativeLayout rlConnected;

        PopupWindowGridViewHolder(View itemView) {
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
            // Not consuming the long press lets the release still reach onClick.
            return false;
        }

        @Override
        public void setData(ChartWifiInfo info) {
            // The background must be a GradientDrawable. Checked and unchecked cells differ in
            // both fill and text color. mutate() gives each cell its own drawable state, since all
            // cells share wifi_name_grid_view_cell_background.
            GradientDrawable gd = (GradientDrawable) rl_parent.getBackground().mutate();
            // When checked, getColor() is applied directly as a color value with white text. When
            // unchecked, the same getter is resolved as a color resource id with the
            // base_000000_54 text color, so its value must suit whichever branch runs.
            if (info.getChecked()) {
                gd.setColor(info.getColor());
                tv_wifiName.setTextColor(ContextCompat.getColor(mContext, R.color.base_FFFFFFFF));//白色
            } else {
                gd.setColor(getContext().getResources().getColor(info.getColor()));
                tv_wifiName.setTextColor(getContext().getResources().getColor(R.color.base_000000_54));//灰色
            }
            // GONE removes both the marker and its space, so a reused cell that was connected does
            // not keep the marker.
            if (info.getIsCurrent()) {
                rlConnected.setVisibility(View.VISIBLE);
            } else {
                rlConnected.setVisibility(View.GONE);
            }
            // Unlike the interference grid, there is no fallback to a test result here, so
            // getScanResult() must not be null.
            tv_wifiName.setText(info.getScanResult().SSID);
        }
    }
}
