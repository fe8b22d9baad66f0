/*
 * Wraps the AI switch reply, a switch result and a status that may each be missing, for passing as
 * a Parcelable. Each part is written after a 0 or 1 presence marker, and the creator reads markers
 * and parts back in that same order.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class AiSwitchStatus(
    val data: AiSwitchResult? = null, val status: CommonResponseStatus? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With both parts present, the parcel holds 1, the AiSwitchResult string, 1, then the
        // status fields. With both absent, it holds just 0 and 0.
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

    class AiSwitchStatusCreator : Parcelable.Creator<AiSwitchStatus> {
        override fun createFromParcel(parcel: Parcel): AiSwitchStatus {
            // The arguments are evaluated in order, so the first readInt decides data and the
            // second decides status.
            return AiSwitchStatus(
                if (parcel.readInt() == 0) null else AiSwitchResult.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else CommonResponseStatus.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<AiSwitchStatus?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiSwitchStatus> =
            AiSwitchStatusCreator()
    }
}
