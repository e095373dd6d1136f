/*
 * A Parcelable pair of a content uri and a display name, so that a picked image can travel in an
 * intent extra or in saved state. writeToParcel and the Parcel constructor must keep the same
 * order, uri then name.
 */
package com.jaltatia.matisse.custom.internal.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image picked in LocalMatisseActivity: its content uri and display name.
 */
public class Drawing implements Parcelable {

    /**
     * Drawing does not override equals, so list lookups such as indexOf and remove compare by
     * identity, not by uri.
     */
    public final Uri uri;
    private final String name;

    public Drawing(Uri uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    protected Drawing(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field, and the platform finds it under this exact name.
     */
    public static final Creator<Drawing> CREATOR = new Creator<Drawing>() {
        @Override
        public Drawing createFromParcel(Parcel in) {
            return new Drawing(in);
        }

        @Override
        public Drawing[] newArray(int size) {
            return new Drawing[size];
        }
    };
}
