/*
 * Carries a contact's name, optional photo, contact id, contact type and thread id between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order: a presence flag or a length before each nullable field, then the type int and
 * the thread long. CREATOR sends unparcelling to that constructor.
 */
package com.evernote.ui.landing;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInviteInfo implements Parcelable {
    /**
     * Only the five-argument constructor applies this cap. A 600000-byte photo is dropped there,
     * leaving mPhotoBytes null, while one of exactly 512000 bytes is kept.
     */
    public static final long MAX_PHOTO_BYTES = 512000;
    
    
    public static final String EXTRA = "MSG_INVITE_INFO_EXTRA";

    public String mName;
    public byte[] mPhotoBytes;
    public String mContactId;
    /**
     * Both contact type and thread id default to -1 when the no-argument constructor is used.
     */
    public int mContactType = -1;
    public long mThreadId = -1;
    
    public MessageInviteInfo() {
        
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    
        if (mName == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(mName);
        }
    
        if (mPhotoBytes == null) {
            dest.writeInt(0);
        } else {
            // The length goes ahead of the array so the reader can allocate a buffer of that size
            // before readByteArray fills it. An empty array writes 0 and so reads back as null.
            dest.writeInt(mPhotoBytes.length);
            dest.writeByteArray(mPhotoBytes);
        }
    
        if (mContactId == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(mContactId);
        }
    
        dest.writeInt(mContactType);
        dest.writeLong(mThreadId);
    }

    public MessageInviteInfo(String contactName, byte[] photoBytes, String contactId,
                      int contactType, long threadId) {
        mName = contactName;
        
        if (photoBytes != null && photoBytes.length <= MAX_PHOTO_BYTES) {
            mPhotoBytes = photoBytes;
        }
        
        mContactId = contactId;
        mContactType = contactType;
        mThreadId = threadId;
    }
    protected MessageInviteInfo(Parcel in) {
        if (in.readInt() == 1) {
            mName = in.readString();
        }
    
        int bytesLen = in.readInt();
        if (bytesLen > 0) {
            byte[] bytes = new byte[bytesLen];
            in.readByteArray(bytes);
            mPhotoBytes = bytes;
        }
    
        if (in.readInt() == 1) {
            mContactId = in.readString();
        }
    
        mContactType = in.readInt();
        mThreadId = in.readLong();
    }

    public static final Creator<MessageInviteInfo> CREATOR = new Creator<MessageInviteInfo>() {
        @Override
        public final MessageInviteInfo createFromParcel(Parcel source) {
            return new MessageInviteInfo(source);
        }

        @Override
        public final MessageInviteInfo[] newArray(int size) {
            return new MessageInviteInfo[size];
        }
    };
}
