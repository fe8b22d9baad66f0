/*
 * Holds one result item with its creation time, finish reason, finish reason message, request id
 * and text, and carries it between Android components as a Parcel. The parcel layout is a presence
 * flag for created, then the optional long, then the four strings, and writeToParcel and CREATOR
 * must keep it identical.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SseResult(
    val created: Long? = 0,
    val finish_reason: String? = "",
    val finish_reason_msg: String? = "",
    val request_id: String? = "",
    val text: String? = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // a leading 0/1 marks whether "created" is present
        if (created == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(created)
        }
        out.writeString(finish_reason)
        out.writeString(finish_reason_msg)
        out.writeString(request_id)
        out.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SseResult> = object : Parcelable.Creator<SseResult> {
            override fun createFromParcel(parcel: Parcel): SseResult {
                // Arguments are read in exactly the order writeToParcel wrote them. The flag int
                // is read first, and the long is read only when the flag is not 0, so a null
                // created comes back as null. Misordering any read would shift every later string
                // into the wrong field.
                return SseResult(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SseResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
