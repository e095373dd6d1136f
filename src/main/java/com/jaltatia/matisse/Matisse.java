package com.jaltatia.matisse;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Entry to the image picker: holds the requesting activity (and fragment, if any) and starts a
 * {@link SelectionCreator} for the chosen MIME types.
 */
public abstract class Matisse {

    protected final WeakReference<Activity> mContext;
    protected final WeakReference<Fragment> mFragment;

    protected Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = fragment == null ? null : new WeakReference<>(fragment);
    }

    public abstract SelectionCreator choose(Set<MimeType> mimeTypes);

    public abstract SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive);
}
