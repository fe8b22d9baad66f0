/*
 * Describes the request for a favorite YDoc. It has the same shape as the favorite-list request: a
 * Param with a space GUID and a user id, a command type defaulting to GET_FAVORITE_YDOC, and an id
 * defaulting to a random UUID. As a data class, two requests are equal when param, name and id all
 * match, and copy can replace one field. For a Parcel, it writes Param, then the enum name, then
 * the id, and CREATOR reads them back in that order.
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
data class GetFavoriteYDocAsyncReq(
                             override val param: Param,
                             override val name: DataLayerCommandType = DataLayerCommandType.GET_FAVORITE_YDOC,
                             override val id: String = UUID.randomUUID().toString()) :
    BaseAsyncDataLayerRequestParameter(id,name){
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFavoriteYDocAsyncReq> =
            object : Parcelable.Creator<GetFavoriteYDocAsyncReq> {
                // The two !! make a parcel with null strings fail at once, and valueOf throws for
                // a name that no DataLayerCommandType constant has.
                override fun createFromParcel(parcel: Parcel) = GetFavoriteYDocAsyncReq(
                    Param.CREATOR.createFromParcel(parcel),
                    DataLayerCommandType.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<GetFavoriteYDocAsyncReq>(size)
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
         * This order is what Param.CREATOR reads, and the outer CREATOR expects it at the start of
         * the parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeInt(userId)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        // The command is stored by its name, so the reading side depends on matching constant
        // names and not on their positions.
        out.writeString(name.name)
        out.writeString(id)
    }
}
