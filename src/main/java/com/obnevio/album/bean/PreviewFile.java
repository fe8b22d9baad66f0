/*
 * Bundles the state handed to the preview screen, and is Parcelable so it can be put in an Intent.
 * The lists are kept by reference, so the getters expose the live lists and the setters replace
 * them. Parcelling writes both lists and then the two ints in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.obnevio.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the preview screen pages through (all files) and returns (the checked ones), with the page
 * it shows and the most files that may be checked.
 */
public class PreviewFile implements Parcelable {
    private ArrayList<AlbumFile> allFiles = new ArrayList<>();
    private ArrayList<AlbumFile> checkedFiles = new ArrayList<>();
    private int currentPosition;
    private int maxCount;

    public PreviewFile() {
    }

    protected PreviewFile(Parcel in) {
        // The read order must mirror writeToParcel: all files, checked files, current position,
        // max count.
        allFiles = in.createTypedArrayList(AlbumFile.CREATOR);
        checkedFiles = in.createTypedArrayList(AlbumFile.CREATOR);
        currentPosition = in.readInt();
        maxCount = in.readInt();
    }

    public static final Creator<PreviewFile> CREATOR = new Creator<PreviewFile>() {
        @Override
        public PreviewFile createFromParcel(Parcel in) {
            return new PreviewFile(in);
        }

        @Override
        public PreviewFile[] newArray(int size) {
            return new PreviewFile[size];
        }
    };

    /**
     * Returns the allFiles list, the one that setAllFiles replaces.
     */
    public ArrayList<AlbumFile> getAlbumFiles() {
        return allFiles;
    }

    public void setAllFiles(ArrayList<AlbumFile> allFiles) {
        this.allFiles = allFiles;
    }

    public ArrayList<AlbumFile> getCheckedFiles() {
        return checkedFiles;
    }

    public void setCheckedFiles(ArrayList<AlbumFile> checkedFiles) {
        this.checkedFiles = checkedFiles;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must also be made in the Parcel constructor, or the fields will
        // be read back into the wrong slots.
        dest.writeTypedList(allFiles);
        dest.writeTypedList(checkedFiles);
        dest.writeInt(currentPosition);
        dest.writeInt(maxCount);
    }
}
