/*
 * onCreate reads the shared LocalSelectionSpec for theme, orientation, grid size and limits. It
 * queries MediaStore once into mItems, then restores any saved selection by matching uris against
 * that list. mSelected is the single record of what is chosen: toggle changes it, the adapter
 * redraws every cell from it, the apply button follows its size, and saved state stores it.
 * Selected entries are the same objects as in mItems, which matters because Drawing compares by
 * identity.
 */
package com.jaltatia.matisse.custom.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.R;
import com.jaltatia.matisse.custom.internal.entity.Drawing;
import com.jaltatia.matisse.custom.internal.entity.LocalSelectionSpec;
import com.jaltatia.matisse.custom.internal.ui.widget.LocalCheckView;
import com.jaltatia.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The image picker that LocalSelectionCreator.forResult starts. It lists the device's images of the
 * chosen MIME types, newest first, lets the user check up to the maximum, and on apply returns the
 * checked ones, in the order checked, as an ArrayList of {@link Drawing} under
 * {@link #EXTRA_RESULT_SELECTION}.
 */
public class LocalMatisseActivity extends AppCompatActivity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final String STATE_SELECTION = "state_selection";

    /**
     * Filled only by loadImages during onCreate, so adapter positions stay valid for the life of
     * the activity.
     */
    private final List<Drawing> mItems = new ArrayList<>();
    /**
     * Holds objects taken from mItems, in the order picked. That order gives the numbers shown
     * when countable.
     */
    private final ArrayList<Drawing> mSelected = new ArrayList<>();
    private LocalSelectionSpec mSpec;
    private TextView mButtonApply;
    private RecyclerView.Adapter<ItemHolder> mAdapter;
    /**
     * Cell edge in pixels. For example, a screen 1080 pixels wide with spanCount 3 gives 360.
     */
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate to apply to the views created there.
        mSpec = LocalSelectionSpec.getInstance();
        setTheme(mSpec.themeId);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(mSpec.orientation);
        setContentView(R.layout.matisse_activity_local);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadImages();
        if (savedInstanceState != null) {
            ArrayList<Drawing> saved = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
            if (saved != null) {
                // Saved entries come back from the parcel as new objects, so each one is swapped
                // for the mItems entry with the same uri. Without this swap, indexOf and remove
                // would never match them. Saved images no longer on the device are dropped.
                for (Drawing drawing : saved) {
                    for (Drawing item : mItems) {
                        if (item.uri.equals(drawing.uri)) {
                            mSelected.add(item);
                            break;
                        }
                    }
                }
            }
        }
        findViewById(R.id.empty_view).setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        mItemSize = getResources().getDisplayMetrics().widthPixels / mSpec.spanCount;
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, mSpec.spanCount));
        mAdapter = new ItemAdapter();
        recyclerView.setAdapter(mAdapter);
        mButtonApply = findViewById(R.id.button_apply);
        mButtonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // mSelected is declared as an ArrayList because putParcelableArrayListExtra takes
                // that type.
                result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, mSelected);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        updateApplyButton();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SELECTION, mSelected);
    }

    private void loadImages() {
        // LocalSelectionCreator hands the MIME types to the base spec only.
        List<String> mimeTypes = new ArrayList<>();
        // One MimeType can carry several names, as BMP does, so the query covers every recorded
        // name.
        for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
            Collections.addAll(mimeTypes, type.getMimeTypeNames());
        }
        // This builds one placeholder per name. For example, JPEG and PNG give MIME_TYPE IN (?,?),
        // with the names passed as arguments.
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(mimeTypes.size(), "?")) + ")";
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // try-with-resources closes the cursor. A null cursor is allowed and simply adds no items.
        try (Cursor cursor = getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME},
                selection, mimeTypes.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection, _ID then DISPLAY_NAME. Appending the id
                // to the collection uri gives each image's content uri.
                mItems.add(new Drawing(ContentUris.withAppendedId(images, cursor.getLong(0)), cursor.getString(1)));
            }
        }
    }

    /**
     * For example, maxSelectable 5 gives a limit of 5, while after maxSelectablePerMediaType(4, 2)
     * the field is -1 and the limit is 4.
     */
    private int maxSelectable() {
        // maxSelectablePerMediaType sets maxSelectable to -1; this picker lists images only.
        return mSpec.maxSelectable > 0 ? mSpec.maxSelectable : mSpec.maxImageSelectable;
    }

    private void toggle(Drawing item) {
        // remove returns true if the item was checked, so this one call both unchecks it and picks
        // the branch. Only a new check faces the limit.
        if (!mSelected.remove(item)) {
            if (mSelected.size() >= maxSelectable()) {
                Toast.makeText(this, getString(R.string.matisse_error_over_count, maxSelectable()), Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(item);
        }
        // Every cell is rebound, because one change can renumber others and enable or disable
        // every unchecked cell at the limit.
        mAdapter.notifyDataSetChanged();
        updateApplyButton();
        if (mSpec.onSelectedListener != null) {
            List<Uri> uris = new ArrayList<>();
            for (Drawing drawing : mSelected) {
                uris.add(drawing.uri);
            }
            mSpec.onSelectedListener.onSelected(uris);
        }
    }

    private void updateApplyButton() {
        // With nothing selected, the button is disabled and shows the default label.
        mButtonApply.setEnabled(!mSelected.isEmpty());
        mButtonApply.setText(mSelected.isEmpty() ? getString(R.string.matisse_button_apply_default)
                : getString(R.string.matisse_button_apply, mSelected.size()));
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matisse_item_media, parent, false);
            // The height is set to the cell width so that cells are square.
            view.getLayoutParams().height = mItemSize;
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final Drawing item = mItems.get(position);
            // The cast truncates. For example, 360 × 0.5 gives 180 pixels.
            mSpec.imageEngine.loadThumbnail(LocalMatisseActivity.this, (int) (mItemSize * mSpec.thumbnailScale), holder.thumbnail, item.uri);
            int index = mSelected.indexOf(item);
            holder.checkView.setCountable(mSpec.countable);
            if (mSpec.countable) {
                // indexOf is zero-based, so the first pick shows 1.
                holder.checkView.setCheckedNum(index < 0 ? LocalCheckView.UNCHECKED : index + 1);
            } else {
                holder.checkView.setChecked(index >= 0);
            }
            // Only the look changes here. The click is on itemView, so toggle still enforces the
            // limit.
            holder.checkView.setEnabled(index >= 0 || mSelected.size() < maxSelectable());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final LocalCheckView checkView;

        ItemHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_thumbnail);
            checkView = itemView.findViewById(R.id.check_view);
        }
    }
}
