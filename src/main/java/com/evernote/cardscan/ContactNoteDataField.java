/*
 * Models one typed contact field: its type, where it came from, a label and a text value, plus a
 * flag set when a user edited it. Values can be changed through setters. Equality and hashing use
 * type, source, label and value, but not the edited flag. Each field goes into a Parcel as marker
 * bytes followed by the values that are present, and the two nested enums are parcelled by ordinal
 * so they can travel inside that stream.
 */
package com.evernote.cardscan;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ContactNoteDataField implements Parcelable {
    private ContactNoteDataFieldType mType;
    private ContactNoteDataFieldSourceType mSource;
    private String mLabel;
    private String mValue;
    private boolean mUserModified;

    /**
     * type is marked NonNull, but the Parcel constructor can still leave it null when the marker
     * byte is 0, and the other methods test it for null.
     */
    public ContactNoteDataField(@NonNull ContactNoteDataField.ContactNoteDataFieldType type, ContactNoteDataField.ContactNoteDataFieldSourceType source, String label, String value) {
        mType = type;
        mSource = source;
        mLabel = label;
        mValue = value;
    }

    public String getLabel() {
        return mLabel;
    }

    public ContactNoteDataField.ContactNoteDataFieldSourceType getSource() {
        return mSource;
    }

    public ContactNoteDataField.ContactNoteDataFieldType getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Starts false; the flag is parcelled but ignored by equals and hashCode.
     */
    public boolean getUserModified() { return mUserModified; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactNoteDataField)) return false;

        ContactNoteDataField that = (ContactNoteDataField) o;

        if (mType != that.mType) return false;
        if (mSource != that.mSource) return false;
        // Labels and values compare null-safely: two nulls are equal, but null and "" are not.
        if (mLabel != null ? !mLabel.equals(that.mLabel) : that.mLabel != null) return false;
        return mValue != null ? mValue.equals(that.mValue) : that.mValue == null;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setUserModified(boolean modified) { mUserModified = modified; }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same four members that equals compares, so equal fields share
        // a hash; a null member counts as 0.
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (mSource != null ? mSource.hashCode() : 0);
        result = 31 * result + (mLabel != null ? mLabel.hashCode() : 0);
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContactNoteDataField{")
          .append(" type:")
          .append(mType != null ? mType.name() : null)
          .append(", ")
          .append("label:")
          .append(mLabel != null ? "\"" + mLabel + "\"" : "null")
          .append(", ")
          .append("value:\"")
          .append(mValue)
          .append("\", ")
          .append("source:\"")
          .append(mSource)
          .append("\", ")
          .append("userModified:\"")
          .append(mUserModified)
          .append("\" }");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable member is preceded by a byte, 1 if present and 0 if null, and the Parcel
        // constructor reads the bytes in the same order. The edited flag is always written as a
        // single byte.
        if (mType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeParcelable stores the enum's class name before its ordinal, so readParcelable
            // can find the matching CREATOR.
            dest.writeParcelable(mType, flags);
        }

        if (mSource == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(mSource, flags);
        }

        if (mLabel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.mLabel);
        }

        if (mValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.mValue);
        }

        dest.writeByte((byte) (mUserModified ? 1 : 0));
    }

    protected ContactNoteDataField(Parcel in) {
        // A marker other than 1 leaves the member at its default, null for the objects and false
        // for the flag.
        if (in.readByte() == 1) {
            mType = in.readParcelable(ContactNoteDataFieldType.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            mSource = in.readParcelable(ContactNoteDataFieldSourceType.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            this.mLabel = in.readString();
        }
        if (in.readByte() == 1) {
            this.mValue = in.readString();
        }
        this.mUserModified = in.readByte() == 1;
    }

    public static final Creator<ContactNoteDataField> CREATOR = new Creator<ContactNoteDataField>() {
        @Override
        public ContactNoteDataField createFromParcel(Parcel source) {
            return new ContactNoteDataField(source);
        }

        @Override
        public ContactNoteDataField[] newArray(int size) {
            return new ContactNoteDataField[size];
        }
    };

    public enum ContactNoteDataFieldSourceType implements Parcelable{
        UNKNOWN_SOURCE,
        BUSINESS_CARD,
        ADDRESS_BOOK,
        SNS_LINKEDIN,
        SNS_FACEBOOK;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, so reordering or inserting constants changes what
            // stored parcels decode to; for example, BUSINESS_CARD is written as 1 and read back
            // as values()[1].
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<ContactNoteDataFieldSourceType> CREATOR = new Parcelable.Creator<ContactNoteDataFieldSourceType>() {
            @Override
            public ContactNoteDataFieldSourceType createFromParcel(Parcel source) {
                // An ordinal outside the constants' range throws ArrayIndexOutOfBoundsException
                // here.
                return ContactNoteDataFieldSourceType.values()[source.readInt()];
            }

            @Override
            public ContactNoteDataFieldSourceType[] newArray(int size) {
                return new ContactNoteDataFieldSourceType[size];
            }
        };
    }

    public enum ContactNoteDataFieldType implements Parcelable {
        NAME, EMAIL, PHONE, FAX, MOBILE, TITLE, COMPANY, URL, WEB, ADDRESS, TWITTER, PICTURE_URL, WEIBO, LINKEDIN, FACEBOOK, NOTE;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses the same ordinal scheme as the source enum: EMAIL is ordinal 1, and values()[1]
            // restores it.
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<ContactNoteDataFieldType> CREATOR = new Parcelable.Creator<ContactNoteDataFieldType>() {
            @Override
            public ContactNoteDataFieldType createFromParcel(Parcel source) {
                return ContactNoteDataFieldType.values()[source.readInt()];
            }

            @Override
            public ContactNoteDataFieldType[] newArray(int size) {
                return new ContactNoteDataFieldType[size];
            }
        };
    }
}
