/*
 * Text-parse response bean holding an optional AiParseTextData and an optional status; both are
 * parceled behind 0/1 presence flags, and the creator mirrors that order.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AiParseTextResponse(val data: AiParseTextData? = null, val status: CommonResponseStatus? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 0 means null, and nothing more is written for that child, so when data is null the
        // next int read is the status flag.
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

    companion object CREATOR : Parcelable.Creator<AiParseTextResponse> {
        override fun createFromParcel(parcel: Parcel): AiParseTextResponse {
            return AiParseTextResponse(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    AiParseTextData.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    CommonResponseStatus.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<AiParseTextResponse?> {
            return arrayOfNulls(size)
        }
    }
}
