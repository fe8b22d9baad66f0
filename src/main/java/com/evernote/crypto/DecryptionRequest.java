/*
 * Carries one decryption job between components as a Parcelable: the encrypted content, the cipher
 * and a hint, each a possibly null string.
 */
package com.evernote.crypto;

import android.os.Parcel;
import android.os.Parcelable;

public class DecryptionRequest implements Parcelable {

    public static final Parcelable.Creator<DecryptionRequest> CREATOR
            = new Parcelable.Creator<DecryptionRequest>() {
        @Override
        public DecryptionRequest createFromParcel(final Parcel in) {
            return new DecryptionRequest(in.readString(),
                    in.readString(),
                    in.readString());
        }

        @Override
        public DecryptionRequest[] newArray(final int size) {
            return new DecryptionRequest[size];
        }
    };
    public final String mCipher;
    public final String mCryptedContent;
    public final String mHint;

    public DecryptionRequest(final String crypted_content, final String cipher, final String hint) {
        mCryptedContent = crypted_content;
        mCipher = cipher;
        mHint = hint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Written as content, cipher, hint. createFromParcel reads them back in that order, and
        // the constructor takes them in that order too, so any change must be made in all three
        // places.
        out.writeString(mCryptedContent);
        out.writeString(mCipher);
        out.writeString(mHint);
    }
}
