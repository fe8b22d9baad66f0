/*
 * Holds one captured image result as an ImageResult with final fields. It is built either from a
 * MagicImage plus the mode to export, or from a bare id and path that fill in business card
 * defaults. Fields are parceled one by one in a fixed order. Equality and hashing use only the id,
 * so two results with the same id compare equal even when their paths or modes differ.
 */
package com.evernote.android.multishotcamera.magic.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.evernote.android.pagecam.PostItData;
import com.evernote.shared.base.core.logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MagicImageResult implements ImageResult {

    private final long mId;

    private final String mImagePath;
    private final boolean mMagicMode;
    private final boolean mAutoCapture;

    private final ImageMode mImageMode;
    private final ImageMode mDetectedMode;

    private final List<MagicTag> mMagicTags;
    private final PostItData mPostItData;

    /*package*/ MagicImageResult(MagicImage magicImage, ImageMode imageMode) {
        mId = magicImage.getId();
        mMagicMode = magicImage.isMagicMode();
        mAutoCapture = magicImage.isAutoCapture();
        mImageMode = imageMode;
        mDetectedMode = magicImage.getDetectedMode();
        mMagicTags = magicImage.getTagsAsList();
        mPostItData = magicImage.getPostItData();

        final MagicImageFileHelper fileHelper = magicImage.getFileHelper();
        // The file is looked up for the requested mode and that mode's rotation, which can differ
        // from the detected mode.
        final File imageFile = fileHelper.getFileIfExists(mImageMode, magicImage.getRotation(mImageMode));
        // When no file exists, the path is null instead of an exception being thrown, so callers
        // of getImagePath must handle null.
        if (imageFile == null) {
            Logger2.d("Final file is null");
            mImagePath = null;
        } else {
            mImagePath = imageFile.getAbsolutePath();
        }
    }

    /*package*/ MagicImageResult(long id, String path) {
        // Used by TestDataFactory: both modes are BUSINESS_CARD, both flags are true, and tags and
        // post-it data are null.
        mId = id;
        mImagePath = path;
        mMagicMode = true;
        mAutoCapture = true;
        mImageMode = ImageMode.BUSINESS_CARD;
        mDetectedMode = mImageMode;
        mMagicTags = null;
        mPostItData = null;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    private MagicImageResult(Parcel in) {
        mId = in.readLong();
        mImagePath = in.readString();
        mMagicMode = in.readByte() != 0;
        mAutoCapture = in.readByte() != 0;
        mImageMode = in.readParcelable(ImageMode.class.getClassLoader());
        mDetectedMode = in.readParcelable(ImageMode.class.getClassLoader());
        // The list is created here before being filled, so a result parceled with null tags comes
        // back with an empty list.
        mMagicTags = new ArrayList<>();
        in.readTypedList(mMagicTags, MagicTag.CREATOR);
        // PostItData goes through Java serialization, so it has to be Serializable; a null value
        // comes back as null.
        mPostItData = (PostItData) in.readSerializable();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class comparison is exact, so a subclass instance never equals a MagicImageResult.
        if (o == null || MagicImageResult.class != o.getClass()) {
            return false;
        }

        MagicImageResult that = (MagicImageResult) o;

        return mId == that.mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ImageMode getDetectedMode() {
        return mDetectedMode;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public ImageMode getImageMode() {
        return mImageMode;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public PostItData getPostItData() {
        return mPostItData;
    }

    @Override
    public List<MagicTag> getTags() {
        return mMagicTags;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, matching the id-only equals. For example, id 1
        // and id 2^32 both hash to 1.
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public boolean isAutoCapture() {
        return mAutoCapture;
    }

    @Override
    public boolean isMagicMode() {
        return mMagicMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mImagePath);
        dest.writeByte((byte) (mMagicMode ? 1 : 0));
        dest.writeByte((byte) (mAutoCapture ? 1 : 0));
        // Each mode is written as its own parcelable, and the constructor reads it back with
        // ImageMode's class loader.
        dest.writeParcelable(mImageMode, flags);
        dest.writeParcelable(mDetectedMode, flags);
        dest.writeTypedList(mMagicTags);
        dest.writeSerializable(mPostItData);
    }

    public static final Parcelable.Creator<MagicImageResult> CREATOR = new Parcelable.Creator<MagicImageResult>() {
        @Override
        public MagicImageResult createFromParcel(Parcel in) {
            return new MagicImageResult(in);
        }

        @Override
        public MagicImageResult[] newArray(int size) {
            return new MagicImageResult[size];
        }
    };
}
