/*
 * Carries one parsed result of a streamed reply (creation time, finish reason and message, request
 * id and text) and passes it between Android components as a Parcelable. The Parcel constructor
 * must read the fields in exactly the order that writeToParcel writes them.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SseResult(
    val created: Long? = 0,
    val finish_reason: String? = "",
    val finish_reason_msg: String? = "",
    val request_id: String? = "",
    val text: String? = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {}

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        created?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        writeString(finish_reason)
        writeString(finish_reason_msg)
        writeString(request_id)
        writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SseResult> {
        override fun createFromParcel(parcel: Parcel): SseResult {
            return SseResult(parcel)
        }

        override fun newArray(size: Int): Array<SseResult?> {
            return arrayOfNulls(size)
        }
    }
}
