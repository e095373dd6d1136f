/*
 * Matisse entry point whose choose methods return a LocalSelectionCreator instead of the parent's
 * creator. It is built from an Activity or a Fragment through the static from factories.
 * LocalSelectionCreator later calls getActivity and getFragment to decide where forResult launches
 * from.
 */
package com.jaltatia.matisse.custom;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.matisse.Matisse;
import com.jaltatia.matisse.MimeType;

import java.util.Set;

public final class LocalMatisse extends Matisse {

    protected LocalMatisse(Activity activity) {
        this(activity, null);
    }

    protected LocalMatisse(Fragment fragment) {
        // The fragment's host activity is the context; Fragment.getActivity returns null if the
        // fragment is not attached yet.
        this(fragment.getActivity(), fragment);
    }

    protected LocalMatisse (Activity activity, Fragment fragment) {
        super(activity, fragment);
    }

    public static LocalMatisse from(Activity activity) {
        return new LocalMatisse(activity);
    }

    public static LocalMatisse from(Fragment fragment) {
        return new LocalMatisse(fragment);
    }

    @Override
    public LocalSelectionCreator choose(Set<MimeType> mimeTypes) {
        // The one-argument form fixes mediaTypeExclusive to true.
        return choose(mimeTypes, true);
    }

    @Override
    public LocalSelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new LocalSelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    @Nullable
    Activity getActivity() {
        return mContext.get();
    }

    @Nullable
    Fragment getFragment() {
        // An instance built from an Activity alone has no fragment holder, so this returns null
        // and forResult starts from the activity.
        return mFragment != null ? mFragment.get() : null;
    }

}
