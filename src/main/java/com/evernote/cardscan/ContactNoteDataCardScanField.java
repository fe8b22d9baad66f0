/*
 * Extends a contact field with the position, size, weight and orientation that a card scan
 * reported for its value. All six integers are final and come from the callback at construction or
 * from a Parcel. They take part in equality, hashing, toString and parcelling alongside the base
 * field's data.
 */
package com.evernote.cardscan;

import android.os.Parcel;

import androidx.annotation.NonNull;

public class ContactNoteDataCardScanField extends ContactNoteDataField {
    private final int mPosX;
    private final int mPosY;
    private final int mWidth;
    private final int mHeight;
    private final int mWeight;
    private final int mOrientation;

    /**
     * The field value comes from callback.value and the six geometry numbers from the callback's
     * matching members; the callback object itself isn't kept.
     */
    public ContactNoteDataCardScanField(@NonNull ContactNoteDataField.ContactNoteDataFieldType type, ContactNoteDataField.ContactNoteDataFieldSourceType source, String label, BalanceCallback callback) {
        super(type, source, label, callback.value);
        mPosX = callback.posX;
        mPosY = callback.posY;
        mWidth = callback.width;
        mHeight = callback.height;
        mWeight = callback.weight;
        mOrientation = callback.orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactNoteDataCardScanField)) return false;

        ContactNoteDataCardScanField that = (ContactNoteDataCardScanField) o;

        // Base equality covers type, source, label and value, and the checks below add geometry,
        // so two scanned fields with the same text at different positions are not equal.
        if (!super.equals(o)) return false;
        if (mPosX != that.mPosX) return false;
        if (mPosY != that.mPosY) return false;
        if (mWidth != that.mWidth) return false;
        if (mHeight != that.mHeight) return false;
        if (mOrientation != that.mOrientation) return false;
        return mWeight == that.mWeight;
    }

    @Override
    public int hashCode() {
        // Folds each geometry number into the base hash with the usual 31 multiplier, so fields
        // that are equal under equals get the same hash.
        int result = super.hashCode();
        result = 31 * result + mPosX;
        result = 31 * result + mPosY;
        result = 31 * result + mWidth;
        result = 31 * result + mHeight;
        result = 31 * result + mOrientation;
        result = 31 * result + mWeight;
        return result;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public int getPosX() {
        return mPosX;
    }

    public int getPosY() {
        return mPosY;
    }

    public int getWeight() {
        return mWeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContactNoteDataCardScanField[")
          .append("type: ")
          .append((getType()!= null)?getType().name():null)
          .append("; value: ")
          .append(getValue())
          .append("; xPos: ")
          .append(mPosX)
          .append("; yPos: ")
          .append(mPosY)
          .append("; width: ")
          .append(mWidth)
          .append("; height: ")
          .append(mHeight)
          .append("; orient: ")
          .append(mOrientation)
          .append("; weight: ")
          .append(mWeight)
          .append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its data first. Orientation is written before weight, unlike the
        // declaration order, and the Parcel constructor reads in this same order, so both must
        // change together.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mPosX);
        dest.writeInt(this.mPosY);
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
        dest.writeInt(this.mOrientation);
        dest.writeInt(this.mWeight);
    }

    /**
     * super(in) must consume the base data before the six ints are read, or every value would be
     * read from the wrong position.
     */
    protected ContactNoteDataCardScanField(Parcel in) {
        super(in);
        this.mPosX = in.readInt();
        this.mPosY = in.readInt();
        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
        this.mOrientation = in.readInt();
        this.mWeight = in.readInt();
    }

    public static final Creator<ContactNoteDataCardScanField> CREATOR = new Creator<ContactNoteDataCardScanField>() {
        @Override
        public ContactNoteDataCardScanField createFromParcel(Parcel source) {
            return new ContactNoteDataCardScanField(source);
        }

        @Override
        public ContactNoteDataCardScanField[] newArray(int size) {
            return new ContactNoteDataCardScanField[size];
        }
    };
}
