/*
 * Shows a flat list of GroupInfo entries in a RecyclerView, where each entry's level is its view
 * type and selects one of six row layouts. onCreateViewHolder inflates the layout for that level.
 * onBindViewHolder stores the row's position in the holder and draws the expand icon, name, folder
 * icon and enabled state. Clicks on the whole row and on the open toggle both go to the single
 * listener, with that stored position. The adapter keeps the caller's list object itself, so later
 * changes the caller makes to it are what the adapter reads.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter group list
 *
 */
public class AdapterGroupList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, which must not be null,
     * since size() is called on it for every count and view type.
     */
    private List<GroupInfo> listCellGroups = new ArrayList<>();

    private Context mContext;
    /**
     * Must be set before any row can be clicked, because both click handlers in GroupViewHolder
     * call it without a null check.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * View type values: level N uses layout level_(N+1), so LEVEL_0 maps to level_1 and LEVEL_5 to
     * level_6.
     */
    private static final int LEVEL_0 = 0;
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    private static final int LEVEL_4 = 4;
    private static final int LEVEL_5 = 5;

    public AdapterGroupList(Context context, List<GroupInfo> cellGroupList) {
        this.mContext = context;
        this.listCellGroups = cellGroupList;
    }

    /**
     * on item click listener
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        int defalt = LEVEL_0;
        // With an empty list the type is LEVEL_0; otherwise it is the entry's level, for example
        // level 2 gives view type 2 and the level_3 layout.
        if (listCellGroups.size() > 0) {
            GroupInfo cellGroup = listCellGroups.get(position);
            defalt = cellGroup.getLevel();
        }
        return defalt;
    }

    /**
     * create view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int Level) {
        View view = null;
        switch (Level) {
            case LEVEL_0:
                view = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_group_level_1, parent, false);
                break;
            case LEVEL_1:
                view = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_group_level_2, parent, false);
                break;
            case LEVEL_2:
                view = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_group_level_3, parent, false);
                break;
            case LEVEL_3:
                view = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_group_level_4, parent, false);
                break;
            case LEVEL_4:
                view = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_group_level_5, parent, false);
                break;
            case LEVEL_5:
                view = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_group_level_6, parent, false);
                break;
            // A level outside 0 to 5, such as 7 or -1, falls back to the same layout as LEVEL_0.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_group_level_1, parent, false);
                break;
        }
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder mHolder = (GroupViewHolder) holder;
        GroupInfo cellGroup = listCellGroups.get(position);
        // The click handlers report this stored value rather than asking for the position at click
        // time, so it is refreshed on every bind.
        mHolder.clickPosition = holder.getAdapterPosition();
        mHolder.setData(cellGroup);
    }

    @Override
    public int getItemCount() {
        return listCellGroups.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.rl_group)
        RelativeLayout rlGroup;
        @BindView(R2.id.rl_set_open)
        RelativeLayout rlSetOpen;
        @BindView(R2.id.iv_isopen)
        ImageView ivIsOpen;
        @BindView(R2.id.iv_group)
        ImageView ivGroup;
        @BindView(R2.id.tv_group_name)
        TextView tvGroupName;
        private Unbinder unbinder;
        private int clickPosition;

        GroupViewHolder(View view) {
            super(view);
            // Binding has to come first, since rlGroup and rlSetOpen stay null until ButterKnife
            // fills them.
            unbinder = ButterKnife.bind(this, view);
            rlGroup.setOnClickListener(v -> mItemClickListener.onItemClick(v, clickPosition));
            rlSetOpen.setOnClickListener(v -> mItemClickListener.onItemClick(v, clickPosition));
        }

        /**
         * set data
         */
        public void setData(GroupInfo cellGroup) {
            // An openable group shows the retract icon when open and the unfold icon when closed;
            // a group that cannot open hides the icon, and INVISIBLE keeps its space.
            if (cellGroup.isOpen() && cellGroup.isCanOpen()) {
                ivIsOpen.setVisibility(View.VISIBLE);
                ivIsOpen.setImageResource(R.drawable.base_retract);
            } else if (!cellGroup.isOpen() && cellGroup.isCanOpen()) {
                ivIsOpen.setVisibility(View.VISIBLE);
                ivIsOpen.setImageResource(R.drawable.unfold);
            } else {
                ivIsOpen.setVisibility(View.INVISIBLE);
            }
            tvGroupName.setText(TextUtils.isEmpty(cellGroup.getGroupName()) ? ("组") : cellGroup.getGroupName());
            // A parentId of "0" hides the open icon whatever was decided above; the folder icon is
            // the same on both branches. getParentId() must not return null here.
            if (cellGroup.getParentId().equals("0")) {
                ivGroup.setImageResource(R.drawable.file24);
                ivIsOpen.setVisibility(View.INVISIBLE);
            } else {
                ivGroup.setImageResource(R.drawable.file24);
            }
            // Both states are set explicitly because holders are reused, so a disabled row would
            // otherwise stay disabled when rebound to a moveable group.
            if (!cellGroup.isMoveable()) {
                rlGroup.setEnabled(false);
                tvGroupName.setEnabled(false);
            } else {
                rlGroup.setEnabled(true);
                tvGroupName.setEnabled(true);
            }
        }
    }

}
