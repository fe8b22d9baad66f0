/*
 * Carries the AI switch value returned by the server as a nullable string, parcelled as one
 * string.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

// AI开关结果
@Keep
@StabilityInferred(parameters = 0)
data class AiSwitchResult(
    val switchOn: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null, and readString then returns null, so a missing switchOn
        // survives the round trip without a separate marker.
        parcel.writeString(switchOn)
    }
    class AiSwitchResultCreator : Parcelable.Creator<AiSwitchResult> {
        override fun createFromParcel(parcel: Parcel): AiSwitchResult {
            return AiSwitchResult(
                parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<AiSwitchResult?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiSwitchResult> =
            AiSwitchResultCreator()
    }
}
