/*
 * Parcelable value with no fields: writing it puts nothing into the Parcel, and reading it back
 * just builds a new empty instance.
 */
package com.mivorio.dev672710.app691068;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps details about an audio item.
 */
public final class AudioItem implements Parcelable
{
    @SuppressWarnings("UnusedDeclaration")
    public int describeContents()
    {
        // Returns 0, meaning the flattened form holds no file descriptors.
        return 0;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void writeToParcel(Parcel parcel, int flags)
    {
    }

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator()
    {
        public AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so code outside the class can obtain instances only through CREATOR.
     */
    private AudioItem()
    {
    }
}
