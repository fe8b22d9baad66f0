/*
 * Carries three strings (encrypted content, cipher and hint) across an Android Parcel. CREATOR
 * reads them back in exactly the order writeToParcel writes them, so the two must stay aligned
 * when a field is added or moved.
 */
package com.obnevio.verse.editor.ce.crypto;

import android.os.Parcel;
import android.os.Parcelable;

public class DecryptionRequest implements Parcelable {
    public static final Creator<DecryptionRequest> CREATOR = new Creator<DecryptionRequest>() {
        @Override
        public final DecryptionRequest createFromParcel(Parcel in) {
            // Reads run content, cipher, hint; swapping the order on either side silently swaps
            // values.
            return new DecryptionRequest(in.readString(), in.readString(), in.readString());
        }

        @Override
        public final DecryptionRequest[] newArray(int size) {
            return new DecryptionRequest[size];
        }
    };
    public final String mCryptedContent;
    public final String mCipher;
    public final String mHint;

    public DecryptionRequest(String cryptedContent, String cipher, String hint) {
        mCryptedContent = cryptedContent;
        mCipher = cipher;
        mHint = hint;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCryptedContent);
        dest.writeString(mCipher);
        dest.writeString(mHint);
    }
}
