/*
 * Fluent builder for a media picker that writes each overridden option twice: into its own
 * LocalSelectionSpec and into the inherited mSelectionSpec, so both hold the same values.
 * isDrawing and authority are the exceptions and write only the local spec. Setters check their
 * arguments and return this for chaining. forResult ends the chain by starting
 * LocalMatisseActivity with the caller's request code, from the fragment if the LocalMatisse has
 * one and otherwise from its activity.
 */
package com.jaltatia.matisse.custom;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.R;
import com.jaltatia.matisse.SelectionCreator;
import com.jaltatia.matisse.custom.internal.entity.LocalSelectionSpec;
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity;
import com.jaltatia.matisse.engine.ImageEngine;
import com.jaltatia.matisse.filter.Filter;
import com.jaltatia.matisse.internal.entity.CaptureStrategy;
import com.jaltatia.matisse.listener.OnCheckedListener;
import com.jaltatia.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.Set;

public final class LocalSelectionCreator extends SelectionCreator {

    /**
     * Filled by the setters below alongside mSelectionSpec; it also holds the local-only isDrawing
     * and providerAuthority values.
     */
    protected final LocalSelectionSpec mLocalSelectionSpec;

    /**
     * Kept as a LocalMatisse so forResult can call getActivity and getFragment, which are
     * package-private there.
     */
    protected LocalMatisse localMatisse;

    /**
     * Constructs a new specification builder on the context.
     *
     * @param matisse a requester.
     * @param mimeTypes MIME type set to select.
     */
    LocalSelectionCreator(LocalMatisse matisse, @NonNull Set<MimeType> mimeTypes,
                          boolean mediaTypeExclusive) {
        super(matisse, mimeTypes, mediaTypeExclusive);
        localMatisse = matisse;
        mLocalSelectionSpec = LocalSelectionSpec.getCleanInstance();
    }

    /**
     * Local-only option: unlike the overridden setters, it is not copied into mSelectionSpec.
     */
    public LocalSelectionCreator isDrawing(boolean isDrawing) {
        mLocalSelectionSpec.isDrawing = isDrawing;
        return this;
    }

    /**
     * Stored only in the local spec as providerAuthority; null is not rejected.
     */
    public LocalSelectionCreator authority(String authority) {
        mLocalSelectionSpec.providerAuthority = authority;
        return this;
    }

    @Override
    public LocalSelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mLocalSelectionSpec.showSingleMediaType = showSingleMediaType;
        mSelectionSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    @Override
    public LocalSelectionCreator theme(@StyleRes int themeId) {
        // The themeId argument is not used; both specs always receive R.style.Matisse_Zhihu.
        mLocalSelectionSpec.themeId = R.style.Matisse_Zhihu;
        mSelectionSpec.themeId = R.style.Matisse_Zhihu;
        return this;
    }

    @Override
    public LocalSelectionCreator countable(boolean countable) {
        mLocalSelectionSpec.countable = countable;
        mSelectionSpec.countable = countable;
        return this;
    }

    @Override
    public LocalSelectionCreator maxSelectable(int maxSelectable) {
        // Zero and negatives are rejected; maxSelectable(0) throws, maxSelectable(1) is accepted.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        // The overall limit and the per-type limits exclude each other. Once
        // maxSelectablePerMediaType has stored positive limits, this throws instead of overwriting
        // them. Only the local spec is checked.
        if (mLocalSelectionSpec.maxImageSelectable > 0 || mLocalSelectionSpec.maxVideoSelectable > 0) {
            throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
        }
        mLocalSelectionSpec.maxSelectable = maxSelectable;
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    @Override
    public LocalSelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        if (maxImageSelectable < 1 || maxVideoSelectable < 1) {
            throw new IllegalArgumentException("max selectable must be greater than or equal to one");
        }
        // -1 clears the overall limit so the per-type limits stand alone. Calling this after
        // maxSelectable simply replaces that limit, while the reverse order throws.
        mLocalSelectionSpec.maxSelectable = -1;
        mLocalSelectionSpec.maxImageSelectable = maxImageSelectable;
        mLocalSelectionSpec.maxVideoSelectable = maxVideoSelectable;
        mSelectionSpec.maxSelectable = -1;
        mSelectionSpec.maxImageSelectable = maxImageSelectable;
        mSelectionSpec.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    @Override
    public LocalSelectionCreator addFilter(@NonNull Filter filter) {
        // Each spec gets its own lazily created list, but the same filter object is added to both.
        if (mLocalSelectionSpec.filters == null) {
            mLocalSelectionSpec.filters = new ArrayList<Filter>();
        }
        if (mSelectionSpec.filters == null) {
            mSelectionSpec.filters = new ArrayList<Filter>();
        }
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        mLocalSelectionSpec.filters.add(filter);
        mSelectionSpec.filters.add(filter);
        return this;
    }

    @Override
    public LocalSelectionCreator capture(boolean canCapture) {
        mLocalSelectionSpec.capture = canCapture;
        mSelectionSpec.capture = canCapture;
        return this;
    }

    @Override
    public LocalSelectionCreator originalEnable(boolean originalEnable) {
        mLocalSelectionSpec.originalable = originalEnable;
        mSelectionSpec.originalable = originalEnable;
        return this;
    }

    @Override
    public LocalSelectionCreator autoHideToolbarOnSingleTap(boolean autoHide) {
        mLocalSelectionSpec.autoHideToobar = autoHide;
        mSelectionSpec.autoHideToobar = autoHide;
        return this;
    }

    @Override
    public LocalSelectionCreator maxOriginalSize(int maxOriginalSize) {
        // No range check: zero or a negative size is stored unchanged.
        mLocalSelectionSpec.originalMaxSize = maxOriginalSize;
        mSelectionSpec.originalMaxSize = maxOriginalSize;
        return this;
    }

    @Override
    public LocalSelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mLocalSelectionSpec.captureStrategy = captureStrategy;
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    @Override
    public LocalSelectionCreator restrictOrientation(int orientation) {
        mLocalSelectionSpec.orientation = orientation;
        mSelectionSpec.orientation = orientation;
        return this;
    }

    @Override
    public LocalSelectionCreator spanCount(int spanCount) {
        // Zero and negatives throw; spanCount(1) is the smallest allowed value.
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        mLocalSelectionSpec.spanCount = spanCount;
        mSelectionSpec.spanCount = spanCount;
        return this;
    }

    @Override
    public LocalSelectionCreator gridExpectedSize(int size) {
        // Stored without validation in both specs.
        mLocalSelectionSpec.gridExpectedSize = size;
        mSelectionSpec.gridExpectedSize = size;
        return this;
    }

    @Override
    public LocalSelectionCreator thumbnailScale(float scale) {
        // The valid range is (0, 1]: 1.0 and 0.5 pass, while 0 and 1.5 throw.
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        mLocalSelectionSpec.thumbnailScale = scale;
        mSelectionSpec.thumbnailScale = scale;
        return this;
    }

    @Override
    public LocalSelectionCreator imageEngine(ImageEngine imageEngine) {
        mLocalSelectionSpec.imageEngine = imageEngine;
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    @Override
    @NonNull
    public LocalSelectionCreator setOnSelectedListener(@Nullable OnSelectedListener listener) {
        // Passing null clears any earlier listener in both specs.
        mLocalSelectionSpec.onSelectedListener = listener;
        mSelectionSpec.onSelectedListener = listener;
        return this;
    }

    @Override
    public LocalSelectionCreator setOnCheckedListener(@Nullable OnCheckedListener listener) {
        mLocalSelectionSpec.onCheckedListener = listener;
        mSelectionSpec.onCheckedListener = listener;
        return this;
    }

    @Override
    public void forResult(int requestCode) {
        // Null here, for example when the fragment was detached at construction, means nothing is
        // launched and no result arrives.
        Activity activity = localMatisse.getActivity();
        if (activity == null) {
            return;
        }
        // The intent carries no extras, so none of the options set above travel with it.
        Intent intent = new Intent(activity, LocalMatisseActivity.class);
        Fragment fragment = localMatisse.getFragment();
        // Starting from the fragment routes the result to the fragment's onActivityResult instead
        // of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public LocalSelectionCreator showPreview(boolean showPreview) {
        mLocalSelectionSpec.showPreview = showPreview;
        mSelectionSpec.showPreview = showPreview;
        return this;
    }

}
