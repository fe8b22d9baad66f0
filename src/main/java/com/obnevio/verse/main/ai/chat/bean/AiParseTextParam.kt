/*
 * Single-field request parameter naming a scenario, parceled as one string.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AiParseTextParam(val scenarioName: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scenarioName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AiParseTextParam> {
        override fun createFromParcel(parcel: Parcel): AiParseTextParam {
            return AiParseTextParam(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AiParseTextParam?> {
            return arrayOfNulls(size)
        }
    }
}
