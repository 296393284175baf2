/*
 * An empty Parcelable: it carries no fields, so writing it to a Parcel adds nothing and reading
 * one back just builds a fresh instance.
 */
package com.mivorio.dev637672.app741160;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    private AudioItem() {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
            @Override
            public final AudioItem createFromParcel(Parcel parcel) {
                // Nothing is read here, which matches writeToParcel writing nothing.
                return new AudioItem();
            }

            @Override
            public final AudioItem[] newArray(int size) {
                return new AudioItem[size];
            }
        };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
