/*
 * Defines the GET_NOTES_META_EXISTED request and its Param payload, each readable and writable
 * both by Moshi and through an Android Parcel. The outer writeToParcel writes the Param fields
 * first, then the enum constant's name, then id. createFromParcel reads them back in exactly that
 * order, handing the first part to Param.CREATOR.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * Id defaults to a fresh random UUID string per construction, so two requests built with the same
 * param differ unless id is passed; the Parcel round trip keeps the original id.
 */
@Keep
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class GetNotesMetaExistedAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_NOTES_META_EXISTED,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    @Keep
    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    data class Param(
        val spaceGuid: String,
        val noteGuids: List<String>,
        val shareFromGuid: String? = null,
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
            parcel.writeStringList(noteGuids)
            parcel.writeString(shareFromGuid)
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel): Param {
                // readString()!! throws NullPointerException if spaceGuid was written as null;
                // shareFromGuid may come back null.
                return Param(spaceGuid = parcel.readString()!!,
                    noteGuids = parcel.createStringArrayList()!!,
                    shareFromGuid = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        param.writeToParcel(parcel, flags)
        parcel.writeString(name.name)
        parcel.writeString(id)
    }



    companion object CREATOR : Parcelable.Creator<GetNotesMetaExistedAsyncReq> {
        override fun createFromParcel(parcel: Parcel): GetNotesMetaExistedAsyncReq {
            return GetNotesMetaExistedAsyncReq(
                param = Param.CREATOR.createFromParcel(parcel),
                name = DataLayerCommandType.valueOf(parcel.readString()!!),
                id = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<GetNotesMetaExistedAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
