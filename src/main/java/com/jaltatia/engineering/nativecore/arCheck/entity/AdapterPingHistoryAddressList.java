/*
 * Adapter that shows earlier ping addresses as plain text rows. Each row's root view passes clicks
 * and long clicks to the inherited item listeners, together with the inherited clickPosition.
 */
package com.jaltatia.engineering.nativecore.arCheck.entity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.engineering.R;

import java.util.List;

public class AdapterPingHistoryAddressList extends BaseArrayAdapter<String, AdapterPingHistoryAddressList.PingHistoryAddressListViewHolder> {
    public AdapterPingHistoryAddressList(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    protected PingHistoryAddressListViewHolder initViewHolder(View view) {
        return new PingHistoryAddressListViewHolder(view);
    }

    class PingHistoryAddressListViewHolder extends BaseViewHolder<String> implements View.OnClickListener, View.OnLongClickListener {
        TextView tv_pingAddress;
        PingHistoryAddressListViewHolder(@NonNull View view) {
            super(view);

            tv_pingAddress  = view.findViewById(R.id.ping_history_address);
            // Listeners go on the whole row, so a tap anywhere on the row counts, not only a tap
            // on the text.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if( mItemClickListener != null){
                mItemClickListener.onItemClick(v, clickPosition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener != null){
                mItemLongClickListener.onItemLongClick(v,clickPosition);
            }
            // The long press is not reported as handled, so after the listener runs the framework
            // may still deliver an ordinary click when the finger lifts.
            return false;
        }

        @Override
        public void setData(String data) {
            tv_pingAddress.setText(data);
        }
    }

}
