/*
 * Describes a request that defaults to the UNFAVORITE_NOTE command type and carries a space GUID,
 * a user id and a note GUID, and makes it Parcelable and Moshi-serializable. To parcel the
 * request, writeToParcel writes the nested Param fields first, then the command's enum constant
 * name, then the id. The creator reads them back in exactly that order, so both sides must change
 * together.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * Each instance made without an explicit id gets a fresh random UUID string. The creator passes
 * the parcelled id back in, so a copy keeps the same id. Both name and id are also handed to the
 * base class constructor.
 */
@Keep
@JsonClass(generateAdapter = true)
class UnfavoriteNoteParameterAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.UNFAVORITE_NOTE,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val userId: Int,
        val noteGuid: String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Param> {
                override fun createFromParcel(parcel: Parcel): Param {
                    // Reads spaceGuid, userId and noteGuid in the order writeToParcel writes them.
                    // A null string in the parcel fails here with a NullPointerException from !!.
                    return Param(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Param?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(spaceGuid)
            dest.writeInt(userId)
            dest.writeString(noteGuid)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        // The enum is stored by constant name, so renaming a DataLayerCommandType constant makes
        // valueOf in the creator throw for parcels written with the old name.
        dest.writeString(name.name)
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR = UnfavoriteNoteParameterAsyncReqCreator()
    }

    class UnfavoriteNoteParameterAsyncReqCreator : Parcelable.Creator<UnfavoriteNoteParameterAsyncReq> {
        override fun createFromParcel(parcel: Parcel): UnfavoriteNoteParameterAsyncReq {
            // Param.CREATOR consumes exactly the three Param values, which leaves the parcel
            // positioned at the command name.
            return UnfavoriteNoteParameterAsyncReq(
                Param.CREATOR.createFromParcel(parcel),
                DataLayerCommandType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UnfavoriteNoteParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
