/*
 * Request for the ENABLED_CHILDREN command, carrying an EnabledChildrenReq payload. It can be
 * written as JSON through its Moshi adapter and as an Android Parcel. Writing and reading the
 * parcel must follow the same order: spaceGuid, guid, shareFromGuid, the command name, then id.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
class GetEnabledChildrenParameterAsyncReq(
    override val param: EnabledChildrenReq,
    override val name: DataLayerCommandType = DataLayerCommandType.ENABLED_CHILDREN,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The payload's three strings are written first. That lets CREATOR pass the parcel
        // straight to EnabledChildrenReq.createFromParcel before it reads name and id.
        param.writeToParcel(out, flags)
        // The enum is stored by its constant name. Reading it back uses valueOf, which throws
        // IllegalArgumentException for a name that is not a constant.
        out.writeString(name.name)
        out.writeString(id)
    }

    @JsonClass(generateAdapter = true)
    @Keep
    @StabilityInferred(parameters = 0)
    data class EnabledChildrenReq(
        val spaceGuid: String,
        val guid: String? = null,
        val shareFromGuid: String? = null
    ) :Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel){
                writeString(spaceGuid)
                writeString(guid)
                writeString(shareFromGuid)
            }
        }

        companion object CREATOR : Parcelable.Creator<EnabledChildrenReq> {
            override fun createFromParcel(parcel: Parcel): EnabledChildrenReq {
                // The !! on the first string throws if the parcel holds a null where spaceGuid
                // should be.
                return EnabledChildrenReq(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<EnabledChildrenReq?> {
                return arrayOfNulls(size)
            }
        }
    }



    companion object CREATOR : Parcelable.Creator<GetEnabledChildrenParameterAsyncReq> {
        override fun createFromParcel(parcel: Parcel): GetEnabledChildrenParameterAsyncReq {
            // Reads in exactly the order that writeToParcel writes. The stored id replaces the
            // random default, so the id survives a round trip.
            return GetEnabledChildrenParameterAsyncReq(
                EnabledChildrenReq.createFromParcel(parcel),
                DataLayerCommandType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetEnabledChildrenParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
