/*
 * Describes a request to fetch a hard link inside a note. Unless given other values, it uses
 * command type GET_HARD_LINK_IN_NOTE and a fresh random UUID string as its id. It is sent as JSON
 * through the adapters enabled by @JsonClass, and between Android components as a Parcel. In the
 * Parcel, the nested Param's four strings come first, then the command name, then the id. The
 * creators read them back in exactly that order, so any new field must be written and read at the
 * same position on both sides.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class GetHardLinkInNoteAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_HARD_LINK_IN_NOTE,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {


    /**
     * Identifies the note by its space, parent note and note guids. shareFromGuid is the only
     * optional field and defaults to null.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    data class Param(val spaceGuid: String, val parentNoteGuid: String, val noteGuid: String, val shareFromGuid: String? = null) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = ParamCreator()

            class ParamCreator : Parcelable.Creator<Param> {
                override fun createFromParcel(source: Parcel): Param {
                    // Reads in the same order that writeToParcel writes. The first three strings
                    // must be non-null or !! throws, while shareFromGuid may come back null.
                    return Param(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()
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
            dest.writeString(parentNoteGuid)
            dest.writeString(noteGuid)
            dest.writeString(shareFromGuid)
        }
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<GetHardLinkInNoteAsyncReq> = GetHardLinkInNoteAsyncReqCreator()
    }

    /**
     * The nested param is written inline with no marker of its own, so
     * GetHardLinkInNoteAsyncReqCreator must read it first through Param.CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        dest.writeString(name.name)
        dest.writeString(id)
    }

    class GetHardLinkInNoteAsyncReqCreator : Parcelable.Creator<GetHardLinkInNoteAsyncReq> {
        override fun createFromParcel(source: Parcel): GetHardLinkInNoteAsyncReq {
            val param = Param.CREATOR.createFromParcel(source)
            // The enum is stored by its constant name. valueOf throws IllegalArgumentException if
            // the string does not name a DataLayerCommandType constant.
            val name = DataLayerCommandType.valueOf(source.readString()!!)
            val id = source.readString()!!
            return GetHardLinkInNoteAsyncReq(param, name, id)
        }

        override fun newArray(size: Int): Array<GetHardLinkInNoteAsyncReq?> {
            return arrayOfNulls(size)
        }
    }

}
