/*
 * Parse result bean with a nullable client id and summary plus an optional status, parceled in
 * field order and rebuilt by CREATOR in that same order.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AiParseResult(
    val clientId: String? = "",
    val summary: String? = "",
    val status: CommonResponseStatus? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so null ids and summaries survive
        // the round trip without a separate flag.
        parcel.writeString(clientId)
        parcel.writeString(summary)
        // The nested status uses a 0/1 presence flag ahead of its own fields.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AiParseResult> {
        override fun createFromParcel(parcel: Parcel): AiParseResult {
            return AiParseResult(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    CommonResponseStatus.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<AiParseResult?> {
            return arrayOfNulls(size)
        }
    }
}
