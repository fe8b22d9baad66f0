/*
 * Holds the metadata of one resource tied to a note by mNoteGuid: ids, file paths, MIME type,
 * size, dimensions, hash, sync flags, an optional ink signature and string app data. A Resource
 * can be built from a database cursor row, a JSON object, another Resource or an Android Parcel.
 * Every constructor first sets the same defaults: length -1, numbers 0, flags false, and hash,
 * file name and app data null. writeToParcel and the Parcel constructor share one field order,
 * with a presence flag before each nullable value, so the two must change together. CONVERTER
 * turns cursor rows into instances and picks the linked case from the row's columns.
 */
package com.evernote.database.type;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.eninkcontrol.model.InkSignature;
import com.evernote.shared.data.Converter;
import com.evernote.shared.encoding.HashCodec;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource implements Parcelable
{
    /**
     * Keys of the JSON form; the JSON constructor uses the same literals, while the cursor
     * constructor reads the hash and file name from columns named "hash" and "filename".
     */
    public static final String META_ATTR_GUID = "guid";
    public static final String META_ATTR_NOTE_GUID = "note_guid";
    public static final String META_ATTR_RESOURCE_FILE = "resource_file";
    public static final String META_ATTR_RECO_DATA_FILE = "reco_data_file";
    public static final String META_ATTR_MIME = "mime";
    public static final String META_ATTR_FILE_NAME = "file_name";
    public static final String META_ATTR_WIDTH = "width";
    public static final String META_ATTR_HEIGHT = "height";
    public static final String META_ATTR_USN = "usn";
    public static final String META_ATTR_RESOURCE_HASH = "resource_hash";
    public static final String META_ATTR_LENGTH = "length";
    public static final String META_ATTR_CACHED = "cached";
    public static final String META_ATTR_DIRTY = "dirty";
    public static final String META_ATTR_IS_LINKED = "is_linked";
    public static final String META_ATTR_INK_SIGNATURE = "ink_signature";
    public static final String META_ATTR_APP_DATA = "app_data";
    /**
     * Set only from JSON, a parcel or a copy; the cursor constructor leaves it null.
     */
    public String mRecoDataFile;
    public int mWidth;
    public int mHeight;
    public int mUSN;
    /**
     * Raw hash bytes: a cursor supplies them as a blob, the JSON form as hex text.
     */
    public byte[] mResourceHash;
    /**
     * -1 in every constructor until a source supplies a length.
     */
    public long mLength;
    public boolean mbCached;
    public boolean mbDirty;
    public String mFileName;
    public boolean mIsLinked;
    public boolean mIsAttachment;
    public String mCameraMake;
    public String mCameraModel;
    /**
     * Holds only string entries when built from JSON; it travels through a parcel as a Bundle.
     */
    public Bundle mAppData;
    public String mResourceFile;
    public String mNoteGuid;
    public String mMime;
    public String mGuid;
    /**
     * Parceled as JSON text; left null when absent or when its JSON cannot be parsed.
     */
    public InkSignature mInkSignature;

    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel parcel) {
            return new Resource(parcel);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
    /**
     * getColumnIndex returns -1 for an absent column, so any row whose query includes
     * linked_notebook_guid is built as linked, whatever that column holds.
     */
    public static final Converter<Resource> CONVERTER = new Converter<Resource>() {
        @Override
        @Nullable
        public Resource convert(@NonNull Cursor cursor) {
            boolean isLinked = cursor.getColumnIndex("linked_notebook_guid") != -1;
            return new Resource(cursor, isLinked);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Text form of the raw hash bytes, produced by HashCodec.encode.
     */
    public String getResourceHashString() {
        return HashCodec.encode(this.mResourceHash);
    }

    /**
     * Layout: guid, note guid, resource file, reco data file, mime and file name each as int 1
     * then the string, or just 0 when null. The ink signature follows in the same way as JSON
     * text. Next come width, height, USN and length, then a flag and the hash bytes. Cached, dirty
     * and linked follow as 1 or 0, and the bundle comes last. A resource with only a guid starts
     * 1, guid, 0, 0, 0, 0, 0, 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.mGuid != null) {
            parcel.writeInt(1);
            parcel.writeString(this.mGuid);
        } else {
            parcel.writeInt(0);
        }

        if (this.mNoteGuid != null) {
            parcel.writeInt(1);
            parcel.writeString(this.mNoteGuid);
        } else {
            parcel.writeInt(0);
        }

        if (this.mResourceFile != null) {
            parcel.writeInt(1);
            parcel.writeString(this.mResourceFile);
        } else {
            parcel.writeInt(0);
        }

        if (this.mRecoDataFile != null) {
            parcel.writeInt(1);
            parcel.writeString(this.mRecoDataFile);
        } else {
            parcel.writeInt(0);
        }

        if (this.mMime != null) {
            parcel.writeInt(1);
            parcel.writeString(this.mMime);
        } else {
            parcel.writeInt(0);
        }

        if (this.mFileName != null) {
            parcel.writeInt(1);
            parcel.writeString(this.mFileName);
        } else {
            parcel.writeInt(0);
        }

        // If JSON conversion throws, a 0 flag is written and the signature is not parceled.
        if (mInkSignature != null) {
            try {
                String signatureJson = mInkSignature.toJson().toString();
                parcel.writeInt(1);
                parcel.writeString(signatureJson);
            } catch (JSONException e) {
                e.printStackTrace();
                parcel.writeInt(0);
            }
        } else {
            parcel.writeInt(0);
        }

        // Primitive fields are always present, so they carry no flag.
        parcel.writeInt(this.mWidth);
        parcel.writeInt(this.mHeight);
        parcel.writeInt(this.mUSN);
        parcel.writeLong(this.mLength);
        if (this.mResourceHash != null) {
            parcel.writeInt(1);
            parcel.writeByteArray(this.mResourceHash);
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(this.mbCached ? 1 : 0);
        parcel.writeInt(this.mbDirty ? 1 : 0);
        parcel.writeInt(this.mIsLinked ? 1 : 0);
        // writeBundle accepts null and readBundle returns null for it, so no flag is needed.
        parcel.writeBundle(this.mAppData);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field whose flag is not 1 keeps its
     * default.
     */
    protected Resource(Parcel parcel) {
        this.mWidth = 0;
        this.mHeight = 0;
        this.mUSN = 0;
        this.mResourceHash = null;
        this.mLength = -1L;
        this.mbCached = false;
        this.mbDirty = false;
        this.mFileName = null;
        this.mAppData = null;
        if (parcel.readInt() == 1) {
            this.mGuid = parcel.readString();
        }

        if (parcel.readInt() == 1) {
            this.mNoteGuid = parcel.readString();
        }

        if (parcel.readInt() == 1) {
            this.mResourceFile = parcel.readString();
        }

        if (parcel.readInt() == 1) {
            this.mRecoDataFile = parcel.readString();
        }

        if (parcel.readInt() == 1) {
            this.mMime = parcel.readString();
        }

        if (parcel.readInt() == 1) {
            this.mFileName = parcel.readString();
        }

        // readString runs before the JSON parse, so a parse failure still consumes the string and
        // the reads after it stay aligned; the signature stays null.
        if (parcel.readInt() == 1) {
            try {
                this.mInkSignature = new InkSignature(new JSONObject(parcel.readString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.mWidth = parcel.readInt();
        this.mHeight = parcel.readInt();
        this.mUSN = parcel.readInt();
        this.mLength = parcel.readLong();
        if (parcel.readInt() == 1) {
            // The hash is read at whatever length was written.
            this.mResourceHash = parcel.createByteArray();
        }

        // Any positive int reads as true, matching the 1 or 0 written.
        this.mbCached = parcel.readInt() > 0;
        this.mbDirty = parcel.readInt() > 0;
        this.mIsLinked = parcel.readInt() > 0;
        this.mAppData = parcel.readBundle();
    }

    public Resource() {
        this.mWidth = 0;
        this.mHeight = 0;
        this.mUSN = 0;
        this.mResourceHash = null;
        this.mLength = -1L;
        this.mbCached = false;
        this.mbDirty = false;
        this.mFileName = null;
        this.mAppData = null;
    }

    public Resource(byte[] resourceHash, String mime) {
        this.mWidth = 0;
        this.mHeight = 0;
        this.mUSN = 0;
        this.mResourceHash = null;
        this.mLength = -1L;
        this.mbCached = false;
        this.mbDirty = false;
        this.mFileName = null;
        this.mAppData = null;
        this.mResourceHash = resourceHash;
        this.mMime = mime;
    }

    /**
     * Both branches read the same columns, and only the linked one sets mIsLinked; mRecoDataFile
     * and mAppData are not read and stay null.
     */
    public Resource(Cursor cursor, boolean isLinked) {
        this.mWidth = 0;
        this.mHeight = 0;
        this.mUSN = 0;
        this.mResourceHash = null;
        this.mLength = -1L;
        this.mbCached = false;
        this.mbDirty = false;
        this.mFileName = null;
        this.mAppData = null;
        if (isLinked) {
            this.mIsLinked = true;
            this.mGuid = cursor.getString(cursor.getColumnIndex("guid"));
            this.mNoteGuid = cursor.getString(cursor.getColumnIndex("note_guid"));
            this.mResourceFile = cursor.getString(cursor.getColumnIndex("resource_file"));
            this.mMime = cursor.getString(cursor.getColumnIndex("mime"));
            this.mWidth = cursor.getInt(cursor.getColumnIndex("width"));
            this.mHeight = cursor.getInt(cursor.getColumnIndex("height"));
            this.mUSN = cursor.getInt(cursor.getColumnIndex("usn"));
            this.mResourceHash = cursor.getBlob(cursor.getColumnIndex("hash"));
            this.mLength = cursor.getLong(cursor.getColumnIndex("length"));
            this.mbCached = cursor.getInt(cursor.getColumnIndex("cached")) > 0;
            this.mbDirty = cursor.getInt(cursor.getColumnIndex("dirty")) > 0;
            this.mFileName = cursor.getString(cursor.getColumnIndex("filename"));
            try {
                // TextUtils.isEmpty is true for null and "", so a missing or blank signature
                // leaves mInkSignature null; malformed JSON is printed and also leaves it null
                // without failing the row.
                String signatureJson = cursor.getString(cursor.getColumnIndex("ink_signature"));
                if (!TextUtils.isEmpty(signatureJson)) {
                    this.mInkSignature = new InkSignature(new JSONObject(signatureJson));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.mGuid = cursor.getString(cursor.getColumnIndex("guid"));
            this.mNoteGuid = cursor.getString(cursor.getColumnIndex("note_guid"));
            this.mResourceFile = cursor.getString(cursor.getColumnIndex("resource_file"));
            this.mMime = cursor.getString(cursor.getColumnIndex("mime"));
            this.mWidth = cursor.getInt(cursor.getColumnIndex("width"));
            this.mHeight = cursor.getInt(cursor.getColumnIndex("height"));
            this.mUSN = cursor.getInt(cursor.getColumnIndex("usn"));
            this.mResourceHash = cursor.getBlob(cursor.getColumnIndex("hash"));
            this.mLength = cursor.getLong(cursor.getColumnIndex("length"));
            this.mbCached = cursor.getInt(cursor.getColumnIndex("cached")) > 0;
            this.mbDirty = cursor.getInt(cursor.getColumnIndex("dirty")) > 0;
            this.mFileName = cursor.getString(cursor.getColumnIndex("filename"));
            try {
                String signatureJson = cursor.getString(cursor.getColumnIndex("ink_signature"));
                if (!TextUtils.isEmpty(signatureJson)) {
                    this.mInkSignature = new InkSignature(new JSONObject(signatureJson));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies references field by field: the hash array, the InkSignature and the Bundle are shared
     * with other, so changing their contents affects both objects.
     */
    public Resource(Resource other) {
        this.mWidth = 0;
        this.mHeight = 0;
        this.mUSN = 0;
        this.mResourceHash = null;
        this.mLength = -1L;
        this.mbCached = false;
        this.mbDirty = false;
        this.mFileName = null;
        this.mAppData = null;
        this.mGuid = other.mGuid;
        this.mNoteGuid = other.mNoteGuid;
        this.mResourceFile = other.mResourceFile;
        this.mRecoDataFile = other.mRecoDataFile;
        this.mMime = other.mMime;
        this.mWidth = other.mWidth;
        this.mHeight = other.mHeight;
        this.mUSN = other.mUSN;
        this.mResourceHash = other.mResourceHash;
        this.mLength = other.mLength;
        this.mbCached = other.mbCached;
        this.mbDirty = other.mbDirty;
        this.mFileName = other.mFileName;
        this.mIsLinked = other.mIsLinked;
        this.mInkSignature = other.mInkSignature;
        this.mAppData = other.mAppData;
    }

    /**
     * Every key is optional, and a missing key keeps the default. A present value that the getter
     * cannot convert throws JSONException out of the constructor. Unlike the cursor form, this
     * reads reco_data_file and app_data.
     */
    public Resource(JSONObject json) throws JSONException {
        this.mWidth = 0;
        this.mHeight = 0;
        this.mUSN = 0;
        this.mResourceHash = null;
        this.mLength = -1L;
        this.mbCached = false;
        this.mbDirty = false;
        this.mFileName = null;
        this.mAppData = null;
        if (json.has("guid")) {
            this.mGuid = json.getString("guid");
        }

        if (json.has("note_guid")) {
            this.mNoteGuid = json.getString("note_guid");
        }

        if (json.has("resource_file")) {
            this.mResourceFile = json.getString("resource_file");
        }

        if (json.has("reco_data_file")) {
            this.mRecoDataFile = json.getString("reco_data_file");
        }

        if (json.has("mime")) {
            this.mMime = json.getString("mime");
        }

        if (json.has("width")) {
            this.mWidth = json.getInt("width");
        }

        if (json.has("height")) {
            this.mHeight = json.getInt("height");
        }

        if (json.has("usn")) {
            this.mUSN = json.getInt("usn");
        }

        if (json.has("resource_hash")) {
            // The hash is stored as hex text and decoded to the raw bytes a cursor's blob holds.
            this.mResourceHash = HashCodec.decodeHex(json.getString("resource_hash"));
        }

        if (json.has("length")) {
            // Read as an int, then widened to long.
            this.mLength = (long)json.getInt("length");
        }

        if (json.has("cached")) {
            this.mbCached = json.getBoolean("cached");
        }

        if (json.has("dirty")) {
            this.mbDirty = json.getBoolean("dirty");
        }

        if (json.has("file_name")) {
            this.mFileName = json.getString("file_name");
        }

        if (json.has("is_linked")) {
            this.mIsLinked = json.getBoolean("is_linked");
        }

        if (json.has("ink_signature")) {
            this.mInkSignature = new InkSignature(json.getJSONObject("ink_signature"));
        }

        if (json.has("app_data")) {
            JSONObject appData = json.getJSONObject("app_data");
            Iterator<String> keys = appData.keys();
            // The bundle is only created when there is at least one entry
            if (keys.hasNext()) {
                this.mAppData = new Bundle();

                while(keys.hasNext()) {
                    String key = keys.next();
                    // Each value is read with getString, so every bundle entry is a string.
                    this.mAppData.putString(key, appData.getString(key));
                }
            }
        }

    }
}
