/*
 * Request body for syncing the AI switch state to the server. Gson sends the fields under "app"
 * and "switchOn", and the object can also travel in a Parcel as an int followed by a string.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

// 同步AI开关状态的请求
@Keep
@StabilityInferred(parameters = 0)
data class AiSwitchSyncRequest(
    @SerializedName("app") val app: Int = 7,
    @SerializedName("switchOn") val switchOn: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The int is written first and the string second. createFromParcel must read them in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(app)
        parcel.writeString(switchOn)
    }
    class AiSwitchSyncRequestCreator : Parcelable.Creator<AiSwitchSyncRequest> {
        override fun createFromParcel(parcel: Parcel): AiSwitchSyncRequest {
            // switchOn has no default, so Kotlin callers that leave app at its default of 7 must
            // pass switchOn by name.
            return AiSwitchSyncRequest(
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AiSwitchSyncRequest?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiSwitchSyncRequest> =
            AiSwitchSyncRequestCreator()
    }
}
