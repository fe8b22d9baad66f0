/*
 * Models a note response as an id plus a result, where the result holds a status and content made
 * of a space GUID and a Note, and lets each level be written to an Android Parcel and, through the
 * generated-adapter annotation, to JSON. Parcel data flows from the outer object inward: id, then
 * status, then spaceGuid, then the note. Each CREATOR reads fields in exactly the order the
 * matching writeToParcel wrote them, so the two sides must change together.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.Note

@Keep
@JsonClass(generateAdapter = true)
class GetNoteParameterAsyncRsp(
    override val id: String,
    override val result: NoteRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class NoteRsp(
        val status: DataLayerResponseStatus,
        val content: EnabledChildren
    ) : Parcelable {
        // default impl
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Status goes first and content second, matching the read order in createFromParcel.
         * Swapping only one side would make each nested reader consume the other's bytes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            status.writeToParcel(parcel, flags)
            content.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<NoteRsp> {
            override fun createFromParcel(parcel: Parcel): NoteRsp {
                return NoteRsp(
                    status = DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    content = EnabledChildren.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<NoteRsp?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class EnabledChildren(
        val spaceGuid: String,
        val note: Note
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * spaceGuid is a non-null String, so a string value is always written. The reader's
         * readString()!! throws if a misaligned parcel yields null at this position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
            note.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<EnabledChildren> {
            override fun createFromParcel(parcel: Parcel): EnabledChildren {
                return EnabledChildren(
                    spaceGuid = parcel.readString()!!,
                    note = Note.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<EnabledChildren?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Delegating to result makes the full parcel layout id, status, spaceGuid, note.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        result.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<GetNoteParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): GetNoteParameterAsyncRsp {
            // The id must be read before the result because writeToParcel put it first.
            return GetNoteParameterAsyncRsp(
                id = parcel.readString()!!,
                result = NoteRsp.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetNoteParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
