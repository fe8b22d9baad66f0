/*
 * Models a delete-note command whose Param names the space and note. It can cross process
 * boundaries as a Parcel and be read or written as JSON through a generated Moshi adapter.
 * writeToParcel and the creators must agree on field order: Param fields first, then the command
 * name, then id.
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
class DeleteNoteParameterAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.DELETE_NOTE,
    override val id: String = "${UUID.randomUUID()}",
) : BaseAsyncDataLayerRequestParameter(id = id, name = name) {

    /**
     * The write order here must mirror DeleteNoteParameterAsyncReqCreator, and the enum is stored
     * by its constant name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        out.writeString(name.name)
        out.writeString(id)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteNoteParameterAsyncReq> = DeleteNoteParameterAsyncReqCreator()
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val guid: String,
        val shareFromGuid: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A null shareFromGuid is written as a null string and read back as null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeString(guid)
            out.writeString(shareFromGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = DeleteNoteParamCreator()
        }

        class DeleteNoteParamCreator : Parcelable.Creator<Param> {
            /**
             * Reads follow the write order; a null spaceGuid or guid fails with a
             * NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): Param = Param(
                parcel.readString()!!, parcel.readString()!!, parcel.readString(),
            )

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }

    class DeleteNoteParameterAsyncReqCreator : Parcelable.Creator<DeleteNoteParameterAsyncReq> {
        /**
         * Passing the stored id keeps the original request id instead of drawing a new UUID, and a
         * command name with no matching constant makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): DeleteNoteParameterAsyncReq =
            DeleteNoteParameterAsyncReq(param = Param.CREATOR.createFromParcel(parcel),
                name = DataLayerCommandType.valueOf(parcel.readString()!!),
                id = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<DeleteNoteParameterAsyncReq?> = arrayOfNulls(size)
    }
}
