/*
 * Holds the AI request-limit reply, a limit and a status that may each be missing, as a
 * Parcelable. Each part is written after a 0 or 1 presence marker, and the creator reads the parts
 * back in the same order.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

// AI请求限制
@Keep
@StabilityInferred(parameters = 0)
data class AiRequestLimit(
        val data: RequestLimit? = null, val status: CommonResponseStatus? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        // The status block always comes after the data block. Reordering these writes without also
        // reordering the reads in createFromParcel would make the reads pick up the wrong bytes.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, flags)
        }
    }

    class AiRequestLimitCreator : Parcelable.Creator<AiRequestLimit> {
        override fun createFromParcel(parcel: Parcel): AiRequestLimit {
            // A 0 marker yields null without reading further, so an absent part takes up only its
            // marker int in the parcel.
            return AiRequestLimit(
                    if (parcel.readInt() == 0) null else RequestLimit.CREATOR.createFromParcel(
                            parcel
                    ),
                    if (parcel.readInt() == 0) null else CommonResponseStatus.CREATOR.createFromParcel(
                            parcel
                    )
            )
        }

        override fun newArray(size: Int): Array<AiRequestLimit?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiRequestLimit> =
                AiRequestLimitCreator()
    }
}
