/*
 * Text-parse payload with a nullable client id and summary; it parcels the two strings in order,
 * and CREATOR reads them back in that same order, keeping nulls as null.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AiParseTextData(val clientId: String? = "", val summary: String? = "") : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Swapping these two writes without changing the reader would exchange the id and the
        // summary.
        parcel.writeString(clientId)
        parcel.writeString(summary)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AiParseTextData> {
        override fun createFromParcel(parcel: Parcel): AiParseTextData {
            return AiParseTextData(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AiParseTextData?> {
            return arrayOfNulls(size)
        }
    }
}
