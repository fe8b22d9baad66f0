/*
 * Holds one contact note's data: an ordered list of fields, the hashes of the card images and of
 * the profile image, and the profile image URLs. Callers build it with the constructor, add or
 * replace fields, and read the lists back through read-only views. It is Parcelable, and
 * writeToParcel and the Parcel constructor must handle their items in the same order. Each field
 * is written with its runtime class, so subclasses such as ContactNoteDataCardScanField come back
 * as themselves.
 */
package com.evernote.cardscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ContactNoteData implements Parcelable {
    private ArrayList<ContactNoteDataField> mFields;
    private ArrayList<String> mCardImageResourceHashes;
    private String mProfileImageResourceHash;
    private ArrayList<String> mProfileImageUrls;

    /**
     * Each collection is copied into a new ArrayList, so later changes to the caller's collections
     * don't reach this object. A null collection becomes an empty list, while a null profile hash
     * stays null.
     */
    public ContactNoteData(Collection<ContactNoteDataField> fields, Collection<String> cardImageResourceHashes,
                           String profileImageResourceHash, List<String> profileImageUrls) {
        if (fields == null) {
            mFields = new ArrayList<>();
        } else {
            mFields = new ArrayList<>(fields);
        }
        if (cardImageResourceHashes == null) {
            mCardImageResourceHashes = new ArrayList<>();
        } else {
            mCardImageResourceHashes = new ArrayList<>(cardImageResourceHashes);
        }
        mProfileImageResourceHash = profileImageResourceHash;

        if (profileImageUrls == null) {
            mProfileImageUrls = new ArrayList<>();
        } else {
            mProfileImageUrls = new ArrayList<>(profileImageUrls);
        }
    }

    public void addCardImageResourceHash(String cardImageResourceHash) {
        mCardImageResourceHashes.add(cardImageResourceHash);
    }

    public void addField(ContactNoteDataField field) {
        mFields.add(field);
    }

    /**
     * Returns a read-only view, not a copy: later addCardImageResourceHash calls show through it,
     * but calling add on the view throws UnsupportedOperationException.
     */
    public List<String> getCardImageResourceHashes() {
        return Collections.unmodifiableList(mCardImageResourceHashes);
    }

    /**
     * Builds a new list on each call, holding the EMAIL fields in their stored order; changing the
     * returned list doesn't touch mFields.
     */
    public Collection<ContactNoteDataField> getEmailFields() {
        ContactNoteDataField.ContactNoteDataFieldType type = ContactNoteDataField.ContactNoteDataFieldType.EMAIL;
        ArrayList<ContactNoteDataField> result = new ArrayList<>();
        for (ContactNoteDataField field : mFields) {
            if (field.getType() == type) {
                result.add(field);
            }
        }

        return result;
    }

    public List<ContactNoteDataField> getFields() {
        return Collections.unmodifiableList(mFields);
    }

    public String getProfileImageResourceHash() {
        return mProfileImageResourceHash;
    }

    public List<String> getProfileImageUrls() {
        return Collections.unmodifiableList(mProfileImageUrls);
    }

    /**
     * removeAll matches by equals, so every stored field equal to a given one is removed,
     * duplicates included, even when it is a different instance.
     */
    public void removeFields(Collection<? extends ContactNoteDataField> fields) {
        mFields.removeAll(fields);
    }

    /**
     * Unlike the constructor, a null collection here throws NullPointerException from the
     * ArrayList copy.
     */
    public void setFields(Collection<ContactNoteDataField> fields) {
        mFields = new ArrayList<>(fields);
    }

    public void setProfileImageResourceHash(String resHash) {
        mProfileImageResourceHash = resHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContactNoteData{")
          .append(" fields:[ ");
        String prefix = "";
        for (ContactNoteDataField field : mFields) {
            sb.append(prefix);
            sb.append(String.valueOf(field));
            prefix = ", ";
        }
        // The URL list is printed through List.toString wrapped in quote marks, giving output such
        // as "[u1, u2]".
        sb.append(" ], profileImageUrl:");
        String profilePictureString;
        if (mProfileImageUrls != null) {
            profilePictureString = "\"" + mProfileImageUrls + "\"";
        } else {
            profilePictureString = "null";
        }
        sb.append(profilePictureString)
          .append(", ")
          .append("profileImageResourceHash:");
        String profileImageResHash;
        if (mProfileImageResourceHash != null) {
            profileImageResHash = "\"" + mProfileImageResourceHash + "\"";
        } else {
            profileImageResHash = "null";
        }
        sb.append(profileImageResHash)
          .append(", ")
          .append("cardImageResourceHashed:[ ");
        prefix = "";
        for (String resHash : mCardImageResourceHashes) {
            sb.append(prefix);
            String resHashString;
            if (resHash != null) {
                resHashString = "\"" + resHash + "\"";
            } else {
                resHashString = "null";
            }
            sb.append(resHashString);
            prefix = ", ";
        }
        sb.append(" ] }");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: the field count, then for each field a marker byte (1 present, 0 null) followed
        // by the field when present; then the card hashes, a marker plus the profile hash, then
        // the URL list. The Parcel constructor reads in exactly this order, so a change here must
        // be made there too.
        int fieldsSize = mFields.size();
        dest.writeInt(fieldsSize);
        for (int i = 0; i < fieldsSize; i++) {
            ContactNoteDataField field = mFields.get(i);
            if (field != null) {
                dest.writeByte((byte) 1);
                // writeParcelable records the class name, which lets readParcelable rebuild a
                // ContactNoteDataCardScanField through its own CREATOR.
                dest.writeParcelable(field, flags);
            } else {
                dest.writeByte((byte) 0);
            }
        }

        dest.writeStringList(mCardImageResourceHashes);

        if (mProfileImageResourceHash == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(mProfileImageResourceHash);
        }

        dest.writeStringList(mProfileImageUrls);
    }

    protected ContactNoteData(Parcel in) {
        int fieldsSize = in.readInt();
        // Null fields are re-added as null so each field keeps its index; for example, a count of
        // 3 with markers 1, 0, 1 yields [field, null, field].
        this.mFields = new ArrayList<>(fieldsSize);
        for (int i = 0; i < fieldsSize; i++) {
            byte isNull = in.readByte();
            if (isNull == 1) {
                this.mFields.add(in.readParcelable(ContactNoteDataField.class.getClassLoader()));
            } else {
                this.mFields.add(null);
            }
        }
        this.mCardImageResourceHashes = in.createStringArrayList();
        // When the marker is 0, the hash keeps its default null, matching the null that
        // writeToParcel skipped.
        if (in.readByte() == 1) {
            mProfileImageResourceHash = in.readString();
        }
        this.mProfileImageUrls = in.createStringArrayList();
    }

    /**
     * The Parcel framework looks this up to rebuild instances; it must be public, static and named
     * CREATOR.
     */
    public static final Creator<ContactNoteData> CREATOR = new Creator<ContactNoteData>() {
        @Override
        public ContactNoteData createFromParcel(Parcel source) {
            return new ContactNoteData(source);
        }

        @Override
        public ContactNoteData[] newArray(int size) {
            return new ContactNoteData[size];
        }
    };

}
