/*
 * Defines the response that carries a space's notes, nested as GetNotesParameterAsyncRsp, NotesRsp
 * and EnabledChildren. Each level is marked for a Moshi adapter and is Parcelable. Each
 * writeToParcel writes its fields in a fixed order, and the matching CREATOR reads them back in
 * that same order. Nested parts are delegated to their own writeToParcel and CREATOR, so each
 * writer and reader pair must change together.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.Note

@Keep
@JsonClass(generateAdapter = true)
class GetNotesParameterAsyncRsp(
    override val id: String,
    override val result: GetNotesParameterAsyncRsp.NotesRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {

    /**
     * Parcel layout is the status's data followed directly by the content's, with no length or
     * marker between them, so reading relies on each part consuming exactly what it wrote.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class NotesRsp(val status: DataLayerResponseStatus, val content: EnabledChildren) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            status.writeToParcel(this, flags)
            content.writeToParcel(this, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotesRsp> = object : Parcelable.Creator<NotesRsp> {
                override fun createFromParcel(source: Parcel): NotesRsp = source.run {
                    NotesRsp(
                        DataLayerResponseStatus.CREATOR.createFromParcel(this),
                        EnabledChildren.CREATOR.createFromParcel(this)
                    )
                }

                override fun newArray(size: Int): Array<NotesRsp?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout is spaceGuid, then the note count as an int, then each note in list order; for
     * two notes that is string, 2, note 0, note 1.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class EnabledChildren(val spaceGuid: String, val notes: List<Note>) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(spaceGuid)
            writeInt(notes.size)
            notes.forEach { item ->
                item.writeToParcel(this, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EnabledChildren> = object : Parcelable.Creator<EnabledChildren> {
                override fun createFromParcel(source: Parcel): EnabledChildren = source.run {
                    // readString()!! throws if the string read back is null, and the count read
                    // next both sizes the ArrayList and bounds the loop, so it must equal the
                    // number of notes written.
                    EnabledChildren(readString()!!, readInt().let { size ->
                        ArrayList<Note>(size).apply {
                            repeat(size) {
                                add(Note.CREATOR.createFromParcel(source))
                            }
                        }
                    })
                }

                override fun newArray(size: Int): Array<EnabledChildren?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * id goes first so that createFromParcel can read it with readString before handing the rest
     * of the parcel to NotesRsp.CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        result.writeToParcel(this, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetNotesParameterAsyncRsp> = object : Parcelable.Creator<GetNotesParameterAsyncRsp> {
            override fun createFromParcel(source: Parcel): GetNotesParameterAsyncRsp = source.run {
                GetNotesParameterAsyncRsp(readString()!!, NotesRsp.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<GetNotesParameterAsyncRsp?> = arrayOfNulls(size)
        }
    }
}
