/*
 * Shows a mixed list of PointEntity and Wi-Fi items in one RecyclerView. The layout is picked for
 * each item by its runtime type, and views are bound through id lookups on every bind. All clicks
 * pass through one helper, which reports the row's current adapter position to a single optional
 * listener.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.CustomWifiInfo;

import java.util.List;

/**
 * The rows of a new acceptance point: the point (index, name, its option icon) and the Wi-Fi the
 * phone is on (its SSID, or a connect button when there is none). Taps on the option icon, the
 * Wi-Fi row and the connect button go to the item click listener with the row's position.
 */
public class AdapterAddPointList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_POINT = 0;
    private static final int TYPE_WIFI = 1;

    private final Context mContext;
    /**
     * The adapter keeps the caller's list itself, not a copy, so changes to it appear only after
     * the caller notifies the adapter.
     */
    private final List<Object> data;
    private OnItemClickListener onItemClickListener;

    public AdapterAddPointList(Context context, List<Object> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per position with instanceof, so the list may mix points and Wi-Fi
        // entries in any order.
        return data.get(position) instanceof PointEntity ? TYPE_POINT : TYPE_WIFI;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_POINT ? R.layout.engineering_entity_add_point_point : R.layout.engineering_entity_add_point_wifi;
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view. No
        // child views are cached, and onBindViewHolder looks them up on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object item = data.get(position);
        if (item instanceof PointEntity) {
            PointEntity point = (PointEntity) item;
            ((TextView) view.findViewById(R.id.tv_point_index)).setText(String.valueOf(point.getIndex()));
            ((TextView) view.findViewById(R.id.tv_point_name)).setText(point.getName());
            listen(view.findViewById(R.id.iv_option), holder);
        } else if (item instanceof CustomWifiInfo) {
            CustomWifiInfo wifi = (CustomWifiInfo) item;
            // A null connected flag counts as not connected.
            boolean connected = Boolean.TRUE.equals(wifi.getConnected());
            View ssidRow = view.findViewById(R.id.rl_ssid_parent);
            ssidRow.setVisibility(connected ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.ll_no_connected).setVisibility(connected ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_ssid)).setText(connected ? wifi.getSSID() : "");
            listen(ssidRow, holder);
            listen(view.findViewById(R.id.btn_connect), holder);
        }
    }

    private void listen(View view, RecyclerView.ViewHolder holder) {
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. getAdapterPosition gives the row's position at that moment, which is
        // RecyclerView.NO_POSITION if the item has been removed.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
