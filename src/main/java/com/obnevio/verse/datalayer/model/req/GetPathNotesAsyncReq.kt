/*
 * Defines the GET_PATH_NOTES request: a Moshi-serialisable data class with a nested Param, both
 * writable to an Android Parcel. The outer parcel holds Param's three strings inline, followed by
 * the command name and the id, and createFromParcel reads them back in that same order.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * name defaults to GET_PATH_NOTES, and id defaults to a fresh random UUID string for each instance
 * built without one.
 */
@Keep
@JsonClass(generateAdapter = true)
data class GetPathNotesAsyncReq (

    override val param: Param,

    override val name: DataLayerCommandType = DataLayerCommandType.GET_PATH_NOTES,

    override val id: String = UUID.randomUUID().toString()
) :BaseAsyncDataLayerRequestParameter(id = id , name =  name){

    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val guid: String,
        val shareFromGuid: String? = null
    ) : Parcelable {

        /**
         * Reads in the same order writeToParcel writes. A null spaceGuid or guid in the parcel
         * throws at the !! check, while shareFromGuid may be null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
            parcel.writeString(guid)
            parcel.writeString(shareFromGuid)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel): Param {
                return Param(parcel)
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Param is written inline rather than as a nested Parcelable, so createFromParcel must read it
     * first through Param.CREATOR before reading name and id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        param.writeToParcel(parcel, flags)
        parcel.writeString(name.name)
        parcel.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<GetPathNotesAsyncReq> {
        override fun createFromParcel(parcel: Parcel): GetPathNotesAsyncReq {
            val param = Param.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val id = parcel.readString()
            // An unknown command name makes valueOf throw IllegalArgumentException, and a null
            // name or id throws at the !! check.
            return GetPathNotesAsyncReq(
                param = param,
                name = DataLayerCommandType.valueOf(name!!),
                id = id!!
            )
        }

        override fun newArray(size: Int): Array<GetPathNotesAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
