/*
 * Holds a request to save a note, with its guid, space guid, optional share source, title and
 * content, and lets it be written to and read from a Parcel as well as JSON through the adapters
 * below. The outer request writes its Param first, then the command name, then the id. Its CREATOR
 * reads them back from the same parcel in exactly that order, so both sides must change together.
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
data class SaveAsNoteAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.AI_NOTE_EXPORT,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(
    id = id,
    name = name,
) {
    @JsonClass(generateAdapter = true)
    @Keep
    @StabilityInferred(parameters = 0)
    data class Param(
        val guid: String,
        val spaceGuid: String,
        var shareFromGuid: String? = null,
        val title: String,
        val content: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This field order is the layout that createFromParcel below reads. shareFromGuid may be
         * written as null, but the other four are read back with !! and throw if null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(guid)
            dest.writeString(spaceGuid)
            dest.writeString(shareFromGuid)
            dest.writeString(title)
            dest.writeString(content)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = object : Parcelable.Creator<Param> {
                override fun createFromParcel(p: Parcel): Param {
                    return Param(
                        guid = p.readString()!!,
                        spaceGuid = p.readString()!!,
                        shareFromGuid = p.readString(),
                        title = p.readString()!!,
                        content = p.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Param?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.param.writeToParcel(dest, flags)
        // The enum is stored by its constant name and restored with valueOf, so an unknown or
        // renamed name throws IllegalArgumentException on reading.
        dest.writeString(name.name)
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveAsNoteAsyncReq> = object : Parcelable.Creator<SaveAsNoteAsyncReq> {
            override fun createFromParcel(p: Parcel): SaveAsNoteAsyncReq {
                return SaveAsNoteAsyncReq(
                    param = Param.CREATOR.createFromParcel(p),
                    name = DataLayerCommandType.valueOf(p.readString()!!),
                    id = p.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SaveAsNoteAsyncReq?> {
                return arrayOfNulls(size)
            }
        }
    }
}
