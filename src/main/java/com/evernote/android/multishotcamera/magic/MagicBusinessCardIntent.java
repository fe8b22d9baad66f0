/*
 * Carries the inputs of a business-card capture in a Bundle: target notebook metadata, tags, note
 * guid, cooperation space guid and the processed image result. fromMagicIntent copies the
 * destination fields from a MagicIntent, and setImageResult adds the image. The package-private
 * setters return this for chaining, while wrap and the public getters let the receiving side read
 * the values from an Intent's extras. The object is parcelled as its bundle, so every stored value
 * must be bundle-compatible.
 */
package com.evernote.android.multishotcamera.magic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.magic.data.NotebookMetaData;
import com.evernote.android.multishotcamera.magic.image.MagicImageResult;

import java.util.ArrayList;
import java.util.List;

public final class MagicBusinessCardIntent implements Parcelable {

    static MagicBusinessCardIntent createEmpty() {
        // Starts from an empty bundle, so every getter returns null until its setter runs.
        return new MagicBusinessCardIntent(new Bundle());
    }

    static MagicBusinessCardIntent fromMagicIntent(MagicIntent magicIntent) {
        // The image result is not copied from the MagicIntent and must be added with
        // setImageResult.
        return createEmpty()
                .setNotebookMetaData(magicIntent.getNotebookMetaData())
                .setTags(magicIntent.getTags())
                .setNoteGuid(magicIntent.getNoteGuid())
                .setCooperationSpaceGuid(magicIntent.getCooperationSpaceGuid());
    }

    public static MagicBusinessCardIntent wrap(Intent intent) {
        // Unlike the other wrap methods, intent must be non-null here; if it has no extras, the
        // constructor substitutes an empty bundle.
        return new MagicBusinessCardIntent(intent.getExtras());
    }

    public final static String MAGIC_IMAGE_RESULT = "MAGIC_IMAGE_RESULT";
    public final static String COOPERATION_SPACE_GUID = "COOPERATION_SPACE_GUID";
    public final static String NOTE_GUID = "NOTE_GUID";
    public final static String TAG_LIST = "TAG_LIST";

    public static final Creator<MagicBusinessCardIntent> CREATOR = new Creator<MagicBusinessCardIntent>() {
        @Override
        public MagicBusinessCardIntent createFromParcel(Parcel in) {
            return new MagicBusinessCardIntent(in.readBundle(getClass().getClassLoader()));
        }

        @Override
        public MagicBusinessCardIntent[] newArray(int size) {
            return new MagicBusinessCardIntent[size];
        }
    };

    private final Bundle mBundle;

    private MagicBusinessCardIntent(@Nullable Bundle bundle) {
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    Bundle getBundle() {
        // Returns the live bundle rather than a copy, so changes made through it are seen by this
        // object.
        return mBundle;
    }

    public String getCooperationSpaceGuid() {
        return mBundle.getString(COOPERATION_SPACE_GUID);
    }

    public MagicImageResult getImageResult() {
        return (MagicImageResult) mBundle.getParcelable(MAGIC_IMAGE_RESULT);
    }

    public String getNoteGuid() {
        return mBundle.getString(NOTE_GUID);
    }

    public NotebookMetaData getNotebookMetaData() {
        // NotebookMetaData reads and writes its own keys directly in this bundle, alongside the
        // keys declared here.
        return NotebookMetaData.fromBundle(mBundle);
    }

    public ArrayList<String> getTags() {
        return mBundle.getStringArrayList(TAG_LIST);
    }

    MagicBusinessCardIntent setCooperationSpaceGuid(@Nullable String stringExtra) {
        mBundle.putString(COOPERATION_SPACE_GUID, stringExtra);
        return this;
    }

    MagicBusinessCardIntent setImageResult(MagicImageResult magicImageResult) {
        mBundle.putParcelable(MAGIC_IMAGE_RESULT, magicImageResult);
        return this;
    }

    MagicBusinessCardIntent setNoteGuid(@Nullable String noteGuid) {
        mBundle.putString(NOTE_GUID, noteGuid);
        return this;
    }

    MagicBusinessCardIntent setNotebookMetaData(@Nullable NotebookMetaData metaData) {
        NotebookMetaData.putInBundle(mBundle, metaData);
        return this;
    }

    MagicBusinessCardIntent setTags(@Nullable List<String> tags) {
        // A null list removes the key, so getTags then returns null rather than an empty list.
        if (tags == null) {
            mBundle.remove(TAG_LIST);
        } else {
            // Bundle stores only ArrayList for string lists, so other List types are copied; an
            // ArrayList is stored without copying here.
            ArrayList<String> l = (tags instanceof ArrayList) ? (ArrayList<String>)tags : new ArrayList<String>(tags);
            mBundle.putStringArrayList(TAG_LIST, l);
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeBundle(mBundle);
    }
}
