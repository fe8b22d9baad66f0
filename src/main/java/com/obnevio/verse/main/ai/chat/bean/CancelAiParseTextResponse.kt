/*
 * Reply to cancelling AI text parsing. It carries only an optional status and passes between
 * components as a Parcelable, written as a presence marker followed by the status fields when
 * present.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

// 取消ai解析的回复类
@Keep
@StabilityInferred(parameters = 0)
data class CancelAiParseTextResponse(
    val status: CommonResponseStatus? = null,
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null status writes only a single 0. Otherwise a 1 comes first and the status then
        // writes its own fields, passing the same flags through.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, flags)
        }
    }

    class CancelAiParseTextResponseCreator : Parcelable.Creator<CancelAiParseTextResponse> {
        override fun createFromParcel(parcel: Parcel): CancelAiParseTextResponse {
            // The marker read here decides whether CommonResponseStatus's creator is called at
            // all, which keeps the read side in step with writeToParcel.
            return CancelAiParseTextResponse(
                if (parcel.readInt() == 0) null else CommonResponseStatus.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<CancelAiParseTextResponse?> {
            return arrayOfNulls(size)
        }

    }
    /**
     * CREATOR must be a static field with this name for Android to rebuild the object from a
     * parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CancelAiParseTextResponse> =
            CancelAiParseTextResponseCreator()
    }
}
