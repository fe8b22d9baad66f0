/*
 * Defines a request made of a Param payload, a command name that defaults to
 * DataLayerCommandType.ENABLE_NOTE, and an id. The request can be written as JSON by a generated
 * Moshi adapter or as an Android Parcel. The request's writeToParcel writes the Param fields first
 * and then name and id. CREATOR reads them back in that exact order, so the two must change
 * together.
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
class EnableNoteParameterAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.ENABLE_NOTE,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Param(
        val spaceGuid: String,
        val guid: String,
        val shareFromGuid: String? = null,
        val syncStructureInnerNote: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
            parcel.writeString(guid)
            parcel.writeString(shareFromGuid)
            // The boolean is written as 1 or 0, and createFromParcel reads any non-zero int back
            // as true.
            parcel.writeInt(
                if (syncStructureInnerNote) 1 else 0
            )
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel): Param {
                // The reads must follow writeToParcel's order. spaceGuid and guid are never
                // written as null, so the !! holds. shareFromGuid may come back null.
                return Param(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        param.writeToParcel(parcel, flags)
        // The enum constant is stored by its name. createFromParcel looks it up with valueOf,
        // which throws if that name is no longer defined.
        parcel.writeString(name.name)
        parcel.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<EnableNoteParameterAsyncReq> {
        override fun createFromParcel(parcel: Parcel): EnableNoteParameterAsyncReq {
            return EnableNoteParameterAsyncReq(
                Param.createFromParcel(parcel),
                DataLayerCommandType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EnableNoteParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
