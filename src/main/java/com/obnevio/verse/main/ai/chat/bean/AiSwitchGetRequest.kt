/*
 * Request body for fetching the AI switch state. Gson sends the app field under the key "app", and
 * the object can also travel in a Parcel.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

// 获取AI开关状态的请求
@Keep
@StabilityInferred(parameters = 0)
data class AiSwitchGetRequest(
        @SerializedName("app") val app: Int = 7
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The single int is the whole parcel. createFromParcel passes the read value explicitly,
        // so the default of 7 applies only when the object is built in code without an argument.
        parcel.writeInt(app)
    }
    class AiSwitchGetRequestCreator : Parcelable.Creator<AiSwitchGetRequest> {
        override fun createFromParcel(parcel: Parcel): AiSwitchGetRequest {
            return AiSwitchGetRequest(parcel.readInt())
        }

        override fun newArray(size: Int): Array<AiSwitchGetRequest?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiSwitchGetRequest> =
            AiSwitchGetRequestCreator()
    }
}
