/*
 * Immutable holder of a notebook guid, an original guid and three flags (linked, business, allow
 * notebook change) that crosses component boundaries as a Parcelable. putInBundle stores it inside
 * a nested Bundle, which is placed in the outer bundle under the same NOTEBOOK_META_DATA key.
 * fromBundle reverses this and yields null when the nested bundle is absent. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order, because the Parcel carries
 * no field names.
 */
package com.evernote.android.multishotcamera.magic.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotebookMetaData implements Parcelable
{
    private final String mNotebookGuid;
    private final String mOriginalGuid;
    private final boolean mLinked;
    private final boolean mBusiness;
    private final boolean mAllowNotebookChange;

    /**
     * Returns null when the outer bundle has no nested bundle under the key, or when the nested
     * bundle has no parcelable under it.
     */
    public static NotebookMetaData fromBundle(@NonNull Bundle bundle)
    {
        Bundle metaDataBundle = bundle.getBundle("NOTEBOOK_META_DATA");
        return metaDataBundle != null ?
                metaDataBundle.<NotebookMetaData>getParcelable("NOTEBOOK_META_DATA") :
                null;
    }

    public static void putInBundle(@NonNull Bundle bundle, @Nullable NotebookMetaData
            notebookMetaData)
    {
        // A null argument clears any earlier entry rather than leaving stale metadata in the
        // bundle.
        if (notebookMetaData != null)
        {
            Bundle metaDataBundle = new Bundle();
            metaDataBundle.putParcelable("NOTEBOOK_META_DATA", notebookMetaData);
            bundle.putBundle("NOTEBOOK_META_DATA", metaDataBundle);
        }
        else
        {
            bundle.remove("NOTEBOOK_META_DATA");
        }
    }

    public String getNotebookGuid()
    {
        return mNotebookGuid;
    }

    public String getOriginalGuid()
    {
        return mOriginalGuid;
    }

    public boolean isAllowNotebookChange()
    {
        return mAllowNotebookChange;
    }

    public boolean isBusiness()
    {
        return mBusiness;
    }

    public boolean isLinked()
    {
        return mLinked;
    }

    @Override
    public String toString()
    {
        return "NotebookMetaData{" +
                "mNotebookGuid='" + mNotebookGuid + '\'' +
                ", mOriginalGuid='" + mOriginalGuid + '\'' +
                ", mLinked=" + mLinked +
                ", mBusiness=" + mBusiness +
                ", mAllowNotebookChange=" + mAllowNotebookChange +
                '}';
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is two strings, then three bytes. Each flag is written as 1 or 0 and
        // read back as true for any non-zero byte.
        dest.writeString(this.mNotebookGuid);
        dest.writeString(this.mOriginalGuid);
        dest.writeByte((byte) (this.mLinked ? 1 : 0));
        dest.writeByte((byte) (this.mBusiness ? 1 : 0));
        dest.writeByte((byte) (this.mAllowNotebookChange ? 1 : 0));
    }

    public NotebookMetaData(String notebookGuid, String originalGuid, boolean linked, boolean
            business, boolean allowNotebookChange)
    {
        this.mNotebookGuid = notebookGuid;
        this.mOriginalGuid = originalGuid;
        this.mLinked = linked;
        this.mBusiness = business;
        this.mAllowNotebookChange = allowNotebookChange;
    }

    /**
     * Reached only through CREATOR and reads the fields in exactly the order writeToParcel wrote
     * them.
     */
    private NotebookMetaData(Parcel in)
    {
        this.mNotebookGuid = in.readString();
        this.mOriginalGuid = in.readString();
        this.mLinked = in.readByte() != 0;
        this.mBusiness = in.readByte() != 0;
        this.mAllowNotebookChange = in.readByte() != 0;
    }

    /**
     * The Parcelable machinery uses this factory to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<NotebookMetaData> CREATOR = new Creator<NotebookMetaData>()
    {
        @Override
        public NotebookMetaData createFromParcel(Parcel source)
        {
            return new NotebookMetaData(source);
        }

        @Override
        public NotebookMetaData[] newArray(int size)
        {
            return new NotebookMetaData[size];
        }
    };
}
