/*
 * Chat entry bean that Android can parcel; writeToParcel and CREATOR must handle the same four
 * fields in the same order, or every later field is read from the wrong position.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import api.result.ChatItemType

@Keep
class AiChatItem(
    var clientId: String = "",
    var summary: String = "",
    var type: ChatItemType = ChatItemType.QUESTION,
    var canExport: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientId)
        parcel.writeString(summary)
        // The enum is stored by name, so renaming a ChatItemType constant makes valueOf throw when
        // reading a parcel written before the rename.
        parcel.writeString(type.name)
        // The boolean goes out as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (canExport) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AiChatItem> {
        override fun createFromParcel(parcel: Parcel): AiChatItem {
            return AiChatItem(
                parcel.readString()!!,
                parcel.readString()!!,
                ChatItemType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AiChatItem?> {
            return arrayOfNulls(size)
        }
    }
}
