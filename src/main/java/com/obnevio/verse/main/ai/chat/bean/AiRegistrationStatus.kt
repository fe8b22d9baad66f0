/*
 * Holds the AI service registration reply, a result and a status that may each be missing, and
 * lets it pass between Android components as a Parcelable. writeToParcel puts a presence marker
 * before each part, and the creator behind CREATOR reads those markers back in the same order to
 * rebuild the object.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

// AI服务注册
@Keep
@StabilityInferred(parameters = 0)
data class AiRegistrationStatus(
        val data: RegistrationResult? = null, val status: CommonResponseStatus? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable part gets a marker, 0 for absent or 1 for present, before its own fields.
        // With data null and status set, the parcel holds 0, then 1, then the status fields.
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

    class AiRegistrationStatusCreator : Parcelable.Creator<AiRegistrationStatus> {
        override fun createFromParcel(parcel: Parcel): AiRegistrationStatus {
            // Kotlin evaluates arguments left to right, so the data marker and data fields are
            // read before the status marker, which matches the write order.
            return AiRegistrationStatus(
                    if (parcel.readInt() == 0) null else RegistrationResult.CREATOR.createFromParcel(
                            parcel
                    ),
                    if (parcel.readInt() == 0) null else CommonResponseStatus.CREATOR.createFromParcel(
                            parcel
                    )
            )
        }

        override fun newArray(size: Int): Array<AiRegistrationStatus?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiRegistrationStatus> =
                AiRegistrationStatusCreator()
    }
}
