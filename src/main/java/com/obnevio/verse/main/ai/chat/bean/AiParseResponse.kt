/*
 * Parse-response bean wrapping an optional result and an optional status, parceled as two
 * flag-prefixed nested objects; the creator reads the flags and payloads in the order they were
 * written.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AiParseResponse(val data: AiParseResult? = null, val status: CommonResponseStatus? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable child is preceded by an int flag, 0 for null and 1 for present, so the
        // reader knows whether to decode it; for example, data null and status set writes 0, then
        // 1, then the status fields.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }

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

    companion object CREATOR : Parcelable.Creator<AiParseResponse> {
        override fun createFromParcel(parcel: Parcel): AiParseResponse {
            return AiParseResponse(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    AiParseResult.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    CommonResponseStatus.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<AiParseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
