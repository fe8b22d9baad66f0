package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * Request for one note of a space.
 */
@JsonClass(generateAdapter = true)
@Keep
class GetNoteParameterAsyncReq(
    override val param: NoteReq,
    override val name: DataLayerCommandType = DataLayerCommandType.NOTE,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetNoteParameterAsyncReq> =
            object : Parcelable.Creator<GetNoteParameterAsyncReq> {
                override fun createFromParcel(source: Parcel): GetNoteParameterAsyncReq =
                    GetNoteParameterAsyncReq(
                        NoteReq.CREATOR.createFromParcel(source),
                        DataLayerCommandType.valueOf(source.readString()!!),
                        source.readString()!!
                    )

                override fun newArray(size: Int): Array<GetNoteParameterAsyncReq?> =
                    arrayOfNulls(size)
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        dest.writeString(name.name)
        dest.writeString(id)
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class NoteReq(
        val spaceGuid: String,
        val guid: String,
        val shareFromGuid: String? = null,
        val needChildren: Boolean = false
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NoteReq> = object : Parcelable.Creator<NoteReq> {
                override fun createFromParcel(source: Parcel): NoteReq =
                    NoteReq(source.readString()!!, source.readString()!!, source.readString(), source.readInt() != 0)

                override fun newArray(size: Int): Array<NoteReq?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(spaceGuid)
            writeString(guid)
            writeString(shareFromGuid)
            writeInt(if (needChildren) 1 else 0)
        }
    }
}
