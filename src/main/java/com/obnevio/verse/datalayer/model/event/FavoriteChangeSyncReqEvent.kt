/*
 * Sync request that carries favorite-flag changes for notes in one space, tagged with the
 * FAVORITE_CHANGE command through the base constructor. Param and Info each parcel their fields in
 * a fixed order, and their CREATORs read back in exactly that order. The outer event parcels only
 * its Param, so its CREATOR rebuilds the event from Param alone and the command type comes from
 * the base class again. Any change to a writeToParcel must be mirrored in the matching
 * createFromParcel.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseSyncDataLayerRequestParameter

@Keep
@JsonClass(generateAdapter = true)
data class FavoriteChangeSyncReqEvent(
    val param: Param,
) : BaseSyncDataLayerRequestParameter(DataLayerCommandType.FAVORITE_CHANGE) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val userId: Int,
        val info: List<Info>
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeInt(userId)
            // The count prefix tells the reader how many Info records follow; two entries write 2,
            // then (noteGuid, 1 or 0) twice.
            out.writeInt(info.size)
            for (item in info) {
                item.writeToParcel(out, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Param> {
                override fun createFromParcel(parcel: Parcel): Param {
                    val spaceGuid = parcel.readString()
                    val userId = parcel.readInt()
                    val cnt = parcel.readInt()
                    val info = ArrayList<Info>(cnt)
                    for (i in 0 until cnt) {
                        // Info records are read inline with no type marker, so this loop must stay
                        // in step with the item.writeToParcel calls above.
                        info.add(Info.CREATOR.createFromParcel(parcel))
                    }
                    return Param(
                        spaceGuid = spaceGuid!!,
                        userId = userId,
                        info = info
                    )
                }

                override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
            }
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Info(
        val noteGuid: String,
        val isFavorite: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(noteGuid)
            // The flag is stored as an int; the reader treats any nonzero value as true.
            out.writeInt(if (isFavorite) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Info> {
                override fun createFromParcel(parcel: Parcel): Info = Info(
                    noteGuid = parcel.readString()!!,
                    isFavorite = parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Only param goes into the parcel, because the command type is fixed by the class and needs no
     * storing.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteChangeSyncReqEvent> {
            override fun createFromParcel(parcel: Parcel): FavoriteChangeSyncReqEvent = FavoriteChangeSyncReqEvent(
                param = Param.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<FavoriteChangeSyncReqEvent?> = arrayOfNulls(size)
        }
    }
}
