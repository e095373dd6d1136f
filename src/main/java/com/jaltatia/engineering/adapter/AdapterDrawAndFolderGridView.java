/*
 * Binds DrawAndFolder items to grid cards through the BaseArrayAdapter and BaseViewHolder pair:
 * the adapter asks initViewHolder for a holder for each card view, and setData fills it for each
 * item. The card, its option icon and its check box share one click handler, so the listener tells
 * them apart by the view it receives.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.GlideImageLoader;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;

import java.util.List;

/**
 * The drawings and folders of a group as grid cards: a drawing shows its image, a folder the folder
 * icon; while editing each card has a check box. Taps on the card, its option icon and its check
 * box go to the item click listener with the card's position.
 */
public class AdapterDrawAndFolderGridView extends BaseArrayAdapter<DrawAndFolder, AdapterDrawAndFolderGridView.DrawAndFolderViewHolder> {

    public AdapterDrawAndFolderGridView(Context context, int layoutId, List<DrawAndFolder> data) {
        super(context, layoutId, data);
    }

    @Override
    protected DrawAndFolderViewHolder initViewHolder(View rootView) {
        return new DrawAndFolderViewHolder(rootView);
    }

    class DrawAndFolderViewHolder extends BaseViewHolder<DrawAndFolder> implements View.OnClickListener {
        private final ImageView ivMain;
        private final ImageView ivNote;
        private final TextView tvName;
        private final CheckBox cbChecked;

        DrawAndFolderViewHolder(View rootView) {
            super(rootView);
            ivMain = rootView.findViewById(R.id.iv_main);
            ivNote = rootView.findViewById(R.id.iv_note);
            tvName = rootView.findViewById(R.id.tv_name);
            cbChecked = rootView.findViewById(R.id.cb_checked);
            rootView.findViewById(R.id.ll_draw_and_folder).setOnClickListener(this);
            rootView.findViewById(R.id.iv_card_option).setOnClickListener(this);
            cbChecked.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The click only forwards the event and does not flip the item's checked flag;
                // that change comes, if at all, from the listener followed by a rebind.
                mItemClickListener.onItemClick(v, clickPosition);
            }
        }

        @Override
        public void setData(DrawAndFolder item) {
            tvName.setText(item.getName());
            if (item.isDrawing()) {
                GlideImageLoader.loadImage(mContext, item.getImgMain(), ivMain);
            } else {
                ivMain.setImageResource(R.drawable.file24);
            }
            // The note marker shows only for drawings that have a note, so folders never show it.
            ivNote.setVisibility(item.isDrawing() && item.isHasNote() ? View.VISIBLE : View.GONE);
            cbChecked.setVisibility(item.isEditing() ? View.VISIBLE : View.GONE);
            // The checked state is set on every bind, even while the box is hidden, so a recycled
            // card never keeps another item's tick.
            cbChecked.setChecked(item.isChecked());
        }
    }
}
