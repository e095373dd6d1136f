/*
 * Fills a grid of Wi-Fi cells from ChartWifiInfo entries: each cell's background takes the entry's
 * color, and its label shows the network's SSID in white text. Rows are built through
 * initViewHolder and filled through setData. A long press forwards the view and the holder's
 * clickPosition to the long-click listener when one is set.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.ChartWifiInfo;

import java.util.List;

/**
 * adapter interference result list
 *
 */
public class AdapterInterferenceResultGridView extends BaseArrayAdapter<ChartWifiInfo, AdapterInterferenceResultGridView.InterferenceResultViewHolder> {

    public AdapterInterferenceResultGridView(Context context, int resource, List<ChartWifiInfo> list) {
        super(context, resource, list);
    }

    @Override
    protected InterferenceResultViewHolder initViewHolder(View view) {
        return new InterferenceResultViewHolder(view);
    }

    class InterferenceResultViewHolder extends BaseViewHolder<ChartWifiInfo> implements View.OnLongClickListener {
        @BindView(R2.id.tv_wifi_ssid)
        TextView tv_wifiSSID;
        @BindView(R2.id.rl_parent_cell)
        RelativeLayout rl_wifiSSID;

        InterferenceResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, clickPosition);
            }
            // Returning false leaves the long press unconsumed, so the view may still handle the
            // release as a normal click.
            return false;
        }

        @Override
        public void setData(ChartWifiInfo info) {
            // The background must be a GradientDrawable. mutate() keeps the new color on this cell
            // instead of on every view that shares the drawable.
            GradientDrawable gd = (GradientDrawable) rl_wifiSSID.getBackground().mutate();
            gd.setColor(info.getColor());

            // A scan result wins over a test result; with neither, the label keeps whatever text
            // the reused view last showed.
            if (info.getScanResult() != null) {
                tv_wifiSSID.setText(info.getScanResult().SSID);
            } else if (info.getTestResult() != null) {
                tv_wifiSSID.setText(info.getTestResult().getSsid());
            }
            tv_wifiSSID.setTextColor(getContext().getResources().getColor(R.color.base_FFFFFFFF));
        }
    }
}
