/*
 * Immutable, parcelable pair of an image id and an int position. writeToParcel writes the long and
 * then the int, and the protected Parcel constructor, called through CREATOR, reads them back in
 * that same order.
 */
package com.evernote.android.multishotcamera.magic.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PendingDeletedImage implements Parcelable
{
    private final long mImageId;
    private final int mPosition;

    public PendingDeletedImage(long id, int position)
    {
        this.mImageId = id;
        this.mPosition = position;
    }

    public long getImageId()
    {
        return this.mImageId;
    }

    public int getPosition()
    {
        return this.mPosition;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Changing this order requires the same change in the Parcel constructor, or the id and
        // position will be read back wrongly.
        dest.writeLong(this.mImageId);
        dest.writeInt(this.mPosition);
    }

    protected PendingDeletedImage(Parcel in)
    {
        this.mImageId = in.readLong();
        this.mPosition = in.readInt();
    }

    public static final Creator<PendingDeletedImage> CREATOR = new Creator<PendingDeletedImage>()
    {
        @Override
        public PendingDeletedImage createFromParcel(Parcel source)
        {
            return new PendingDeletedImage(source);
        }

        @Override
        public PendingDeletedImage[] newArray(int size)
        {
            return new PendingDeletedImage[size];
        }
    };
}
