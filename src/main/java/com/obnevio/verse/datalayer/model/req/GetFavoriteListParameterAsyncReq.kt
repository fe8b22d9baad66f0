/*
 * Describes a favorite-list request for the data layer: a Param with a space GUID and a user id, a
 * command type that defaults to FAVORITE_LIST, and an id that defaults to a fresh random UUID. The
 * same object moves two ways: as Moshi JSON through the adapter requested by JsonClass, and as an
 * Android Parcel through writeToParcel and the CREATOR fields. For a Parcel, the outer
 * writeToParcel lets Param write its two fields first and then writes the command name and the id.
 * CREATOR reads them back in that exact order, so the two sides must change together.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class GetFavoriteListParameterAsyncReq(override val param: Param,
                                       override val name: DataLayerCommandType = DataLayerCommandType.FAVORITE_LIST,
                                       override val id: String = UUID.randomUUID().toString()) :
    BaseAsyncDataLayerRequestParameter(id,name){
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFavoriteListParameterAsyncReq> =
            object : Parcelable.Creator<GetFavoriteListParameterAsyncReq> {
                // Reads Param first, then the enum by its name, then the id. A null string fails
                // on the !! and an unknown name makes valueOf throw, so both sides must share the
                // same DataLayerCommandType constants.
                override fun createFromParcel(parcel: Parcel) = GetFavoriteListParameterAsyncReq(
                    Param.CREATOR.createFromParcel(parcel),
                    DataLayerCommandType.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<GetFavoriteListParameterAsyncReq>(size)
            }
    }
    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(val spaceGuid: String, val userId: Int) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = object : Parcelable.Creator<Param> {
                override fun createFromParcel(parcel: Parcel) = Param(
                    parcel.readString()!!,
                    parcel.readInt(),
                    )

                override fun newArray(size: Int) = arrayOfNulls<Param>(size)
            }
        }

        override fun describeContents() = 0

        /**
         * This order, spaceGuid then userId, is what Param.CREATOR reads back, and it also forms
         * the start of the outer request's parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeInt(userId)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        // The enum is written by its name rather than its ordinal, so reordering the constants
        // does not change what is read back.
        out.writeString(name.name)
        out.writeString(id)
    }
}
