/*
 * Holds a sort order and a reverse flag for attachment groups, and writes them to an Android
 * Parcel and reads them back. writeToParcel and createFromParcel must keep the same field order:
 * first the enum name as a string, then the flag as an int, where 1 means reversed.
 */
package com.evernote.messaging.notesoverview

import android.os.Parcel
import android.os.Parcelable

data class MessageAttachmentGroupOrder(
    val orderType: AttachmentGroup.MessageOrderType,
    val reverse: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderType.name)
        dest.writeInt(if (reverse) 1 else 0)
    }

    companion object {
        @JvmStatic
        val default: MessageAttachmentGroupOrder =
            MessageAttachmentGroupOrder(AttachmentGroup.MessageOrderType.DATE, false)

        @JvmField
        val CREATOR: Parcelable.Creator<MessageAttachmentGroupOrder> =
            object : Parcelable.Creator<MessageAttachmentGroupOrder> {
                override fun createFromParcel(source: Parcel): MessageAttachmentGroupOrder {
                    // A name unknown to MessageOrderType makes valueOf throw
                    // IllegalArgumentException, and a null string fails the non-null assertion.
                    return MessageAttachmentGroupOrder(
                        AttachmentGroup.MessageOrderType.valueOf(source.readString()!!),
                        source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<MessageAttachmentGroupOrder?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
