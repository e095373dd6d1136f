/*
 * A chained builder: each setter writes one field of the shared SelectionSpec and returns this.
 * The constructor resets that singleton first, so a new creator wipes out the settings of any
 * earlier one. Two creators alive at once would write to the same spec. Setters that check their
 * argument throw IllegalArgumentException before writing, which leaves the spec unchanged. The
 * settings take effect in whichever picker next reads the spec.
 */
package com.jaltatia.matisse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.jaltatia.matisse.engine.ImageEngine;
import com.jaltatia.matisse.filter.Filter;
import com.jaltatia.matisse.internal.entity.CaptureStrategy;
import com.jaltatia.matisse.internal.entity.SelectionSpec;
import com.jaltatia.matisse.listener.OnCheckedListener;
import com.jaltatia.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.Set;

/**
 * Builder of the picker's settings, kept in the {@link SelectionSpec} singleton that the picker
 * screen reads; {@link #forResult(int)} starts the picker.
 */
public abstract class SelectionCreator {

    protected final Matisse mMatisse;
    protected final SelectionSpec mSelectionSpec;

    protected SelectionCreator(Matisse matisse, @NonNull Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        // getCleanInstance resets the one shared instance and returns it, rather than creating a
        // new one.
        mSelectionSpec = SelectionSpec.getCleanInstance();
        // The caller's set is stored as the same reference, not a copy.
        mSelectionSpec.mimeTypeSet = mimeTypes;
        mSelectionSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSelectionSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator theme(@StyleRes int themeId) {
        mSelectionSpec.themeId = themeId;
        return this;
    }

    /**
     * When true, the picker shows each item's position in the selection rather than a plain check.
     */
    public SelectionCreator countable(boolean countable) {
        mSelectionSpec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Zero and negative values throw. A value of 1 allows a single pick.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        if (maxImageSelectable < 1 || maxVideoSelectable < 1) {
            throw new IllegalArgumentException("max selectable must be greater than or equal to one");
        }
        // -1 stands in for the single limit; LocalMatisseActivity then falls back to
        // maxImageSelectable.
        mSelectionSpec.maxSelectable = -1;
        mSelectionSpec.maxImageSelectable = maxImageSelectable;
        mSelectionSpec.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    public SelectionCreator addFilter(@NonNull Filter filter) {
        // @NonNull is not enforced at run time, so null is rejected here.
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        // After a reset, filters is null, so the list is created on the first add.
        if (mSelectionSpec.filters == null) {
            mSelectionSpec.filters = new ArrayList<>();
        }
        mSelectionSpec.filters.add(filter);
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mSelectionSpec.originalable = enable;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        mSelectionSpec.autoHideToobar = enable;
        return this;
    }

    /**
     * There is no range check here; reset starts this at Integer.MAX_VALUE.
     */
    public SelectionCreator maxOriginalSize(int size) {
        mSelectionSpec.originalMaxSize = size;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * LocalMatisseActivity passes this to setRequestedOrientation, so it takes ActivityInfo
     * orientation constants.
     */
    public SelectionCreator restrictOrientation(int orientation) {
        mSelectionSpec.orientation = orientation;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        // LocalMatisseActivity divides the screen width by spanCount, so rejecting values below
        // one keeps that division from dividing by zero.
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        mSelectionSpec.spanCount = spanCount;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        mSelectionSpec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        // The range excludes 0 and includes 1. For example, 0.5 with 360-pixel cells loads
        // 180-pixel thumbnails.
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        mSelectionSpec.thumbnailScale = scale;
        return this;
    }

    /**
     * Null is not checked. The base reset leaves the engine null until this is called.
     */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    @NonNull
    public SelectionCreator setOnSelectedListener(@Nullable OnSelectedListener listener) {
        // Null turns the callback off. LocalMatisseActivity checks for null, then passes the whole
        // current selection as uris.
        mSelectionSpec.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator setOnCheckedListener(@Nullable OnCheckedListener listener) {
        mSelectionSpec.onCheckedListener = listener;
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        mSelectionSpec.showPreview = showPreview;
        return this;
    }

    /**
     * Starts the picker; its result comes back to the requester's onActivityResult under requestCode.
     */
    public abstract void forResult(int requestCode);
}
