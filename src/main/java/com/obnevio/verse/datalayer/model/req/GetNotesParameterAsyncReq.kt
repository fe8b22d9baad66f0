/*
 * Describes an asynchronous request for notes in a space. It can travel as JSON through Moshi or
 * across an Android Parcel. Over a Parcel the outer request writes its nested NotesReq first, then
 * the command name and id, and CREATOR reads them back in that same order, so both sides must
 * change together. The command name defaults to NOTES and the id to a fresh random UUID.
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
class GetNotesParameterAsyncReq(
    override val param: NotesReq,
    override val name: DataLayerCommandType = DataLayerCommandType.NOTES,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class NotesReq(
        val spaceGuid: String,
        val guids: List<String>,
        val shareFromGuid: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(spaceGuid)
                writeStringList(guids)
                writeString(shareFromGuid)
            }
        }

        companion object CREATOR : Parcelable.Creator<NotesReq> {
            /**
             * Reads fields in the order writeToParcel wrote them; the !! makes a parcel holding a
             * null spaceGuid or guid list throw instead of building a request.
             */
            override fun createFromParcel(parcel: Parcel) =
                NotesReq(
                    spaceGuid = parcel.readString()!!,
                    guids = parcel.createStringArrayList()!!,
                    shareFromGuid = parcel.readString()
                )

            override fun newArray(size: Int): Array<NotesReq?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            param.writeToParcel(dest, flags)
            // The enum is stored by its constant name, so CREATOR restores it with valueOf, which
            // throws if the name matches no constant.
            writeString(name.name)
            writeString(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetNotesParameterAsyncReq> {
        /**
         * NotesReq.CREATOR runs first because the nested fields lead the parcel, leaving the
         * reader at name and then id.
         */
        override fun createFromParcel(parcel: Parcel) =
            GetNotesParameterAsyncReq(
                param = NotesReq.CREATOR.createFromParcel(parcel),
                name = DataLayerCommandType.valueOf(parcel.readString()!!),
                id = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<GetNotesParameterAsyncReq?> = arrayOfNulls(size)
    }
}
