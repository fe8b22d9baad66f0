package com.evernote.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information about a note shown in the gallery, passed along as a parcelable.
 */

public class GalleryNoteInformation implements Parcelable {
    public final String mNoteGuid; // GUID of the note
    public final boolean mIsLinked; // Is the note linked
    public String mLinkedNotebookGuid; // GUID of the linked notebook, if any

    /**
     * Fields are read in the same order writeToParcel writes them: note GUID, linked flag as an
     * int, linked notebook GUID.
     */
    protected GalleryNoteInformation(Parcel in) {
        mNoteGuid = in.readString();
        // Any positive int means linked, which matches writeToParcel storing 1 for true and 0 for
        // false.
        mIsLinked = in.readInt() > 0;
        mLinkedNotebookGuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNoteGuid);
        dest.writeInt(mIsLinked ? 1 : 0);
        dest.writeString(mLinkedNotebookGuid);
    }

    public static final Creator<GalleryNoteInformation> CREATOR = new Creator<GalleryNoteInformation>() {
        @Override
        public GalleryNoteInformation createFromParcel(Parcel in) {
            return new GalleryNoteInformation(in);
        }

        @Override
        public GalleryNoteInformation[] newArray(int size) {
            return new GalleryNoteInformation[size];
        }
    };
}
