/*
 * Defines the request parameter for the ENABLED_NOTES data-layer command: an EnabledNotesReq
 * payload, plus a command name and id that default to ENABLED_NOTES and a fresh random UUID. The
 * outer class and the payload can both be written to a Parcel and rebuilt from one, and both are
 * marked for Moshi JSON conversion.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
data class GetEnabledNotesParameterAsyncReq(
    override val param: EnabledNotesReq,
    override val name: DataLayerCommandType = DataLayerCommandType.ENABLED_NOTES,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(
    id, name
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class EnabledNotesReq(val spaceGuid: String, val shareFromGuid: String? = null) :
        Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order here is the read order in createFromParcel, and the outer writeToParcel
         * relies on the payload being exactly two strings that come first.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(spaceGuid)
            dest.writeString(shareFromGuid)
        }

        companion object CREATOR : Parcelable.Creator<EnabledNotesReq> {
            override fun createFromParcel(parcel: Parcel): EnabledNotesReq {
                // A null spaceGuid in the parcel throws at the !! check, because spaceGuid is
                // non-nullable.
                return EnabledNotesReq(
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<EnabledNotesReq?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Writes the payload first, then the enum constant's name, then the id; CREATOR reads them
     * back in this same sequence, so the order of these three calls must not change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        dest.writeString(name.name)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<GetEnabledNotesParameterAsyncReq> {
        override fun createFromParcel(parcel: Parcel): GetEnabledNotesParameterAsyncReq {
            // valueOf throws if the stored name matches no DataLayerCommandType constant, and a
            // null id fails the !! check.
            return GetEnabledNotesParameterAsyncReq(
                EnabledNotesReq.createFromParcel(parcel),
                DataLayerCommandType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetEnabledNotesParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
