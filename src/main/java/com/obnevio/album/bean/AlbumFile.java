/*
 * Carries one media item's uri, path, mime type, size and checked flag, and is Parcelable so it
 * can travel in Intents and Bundles. Equality and hashing look only at the uri, falling back to
 * the path when both sides lack one. Because the checked flag, size and mime type are ignored, a
 * checked copy and an unchecked copy match, so list lookups such as contains or remove find the
 * item either way.
 */
package com.obnevio.album.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picture or video of the album picker. Two files are equal when they name the same uri, so a
 * file that went through an Intent still matches its original.
 */
public class AlbumFile implements Parcelable {
    private String uri;
    private String path;
    private String mimeType;
    private long size;
    private boolean checked;

    public AlbumFile() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: uri, path, mimeType,
     * size, then the checked byte.
     */
    protected AlbumFile(Parcel in) {
        uri = in.readString();
        path = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        checked = in.readByte() != 0;
    }

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };

    public String getUri() {
        return uri;
    }

    public String getUriString() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlbumFile)) {
            return false;
        }
        AlbumFile other = (AlbumFile) obj;
        // Paths are compared only when neither file has a uri; if just one has a uri, the uri
        // comparison below returns false.
        if (uri == null && other.uri == null) {
            return TextUtils.equals(path, other.path);
        }
        return TextUtils.equals(uri, other.uri);
    }

    @Override
    public int hashCode() {
        // Matches equals: a file without a uri hashes by its path, and 0 is used when both are
        // null.
        if (uri == null) {
            return path == null ? 0 : path.hashCode();
        }
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return "AlbumFile{uri=" + uri + ", mimeType=" + mimeType + ", size=" + size + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        // The boolean travels as byte 1 or 0, and the constructor reads any nonzero value back as
        // true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
