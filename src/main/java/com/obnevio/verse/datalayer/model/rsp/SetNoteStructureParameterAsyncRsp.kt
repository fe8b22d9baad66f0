/*
 * Describes the reply for a note structure parameter request. It holds an id and an optional
 * Result, and the Result nests a status, a Content with a space guid, and a Note with two guids
 * and a child flag. Each type can be sent as JSON via Moshi or passed through a Parcel. Each
 * writeToParcel writes its fields in a fixed order, and the matching CREATOR reads them back in
 * exactly that order, nesting into the inner CREATORs. The outer object writes a flag before
 * Result so that a null result can round-trip.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class SetNoteStructureParameterAsyncRsp(
    override val id: String,
    override val result: Result?
): BaseAsyncDataLayerResponseParameter(id, result) {
    /**
     * Unlike the Resp in the note-meta reply, its content here is typed, so a null content cannot
     * be stored.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content
    ): Parcelable {
        //region Parcelable Impl
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            // Status is written before content, and Result.CREATOR reads them back in that order.
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
                override fun createFromParcel(source: Parcel): Result =
                    Result(
                        DataLayerResponseStatus.CREATOR.createFromParcel(source),
                        Content.CREATOR.createFromParcel(source)
                    )

                override fun newArray(size: Int): Array<Result?> = arrayOfNulls(size)
            }
        }
        //endregion
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Content(
        val spaceGuid: String,
        val note: Note
    ): Parcelable {
        //region Parcelable Impl
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            // The space guid is written first, then the Note's fields follow inline in the same
            // parcel.
            writeString(spaceGuid)
            note.writeToParcel(out, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
                override fun createFromParcel(source: Parcel): Content =
                    Content(
                        source.readString()!!,
                        Note.CREATOR.createFromParcel(source)
                    )

                override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
            }
        }
        //endregion
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Note(
        val guid: String,
        val noteGuid: String,
        val hasChildren: Boolean
    ): Parcelable {
        //region Parcelable Impl
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(guid)
            writeString(noteGuid)
            // Parcel stores the Boolean as an int: 1 for true, 0 for false.
            writeInt((if (hasChildren) 1 else 0))
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Note> = object : Parcelable.Creator<Note> {
                override fun createFromParcel(source: Parcel): Note =
                    Note(
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt() != 0
                    )

                override fun newArray(size: Int): Array<Note?> = arrayOfNulls(size)
            }
        }
        //endregion
    }
    //region Parcelable Impl
    override fun writeToParcel(out: Parcel, flags: Int):Unit = with(out) {
        writeString(id)
        // The marker int tells the reader whether a Result follows. 0 means none, and 1 means its
        // fields come next.
        if (result == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Nested Result data is written inline right after the marker, so nothing else may be
            // written between them.
            result.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetNoteStructureParameterAsyncRsp> = object : Parcelable.Creator<SetNoteStructureParameterAsyncRsp> {
            override fun createFromParcel(source: Parcel): SetNoteStructureParameterAsyncRsp = SetNoteStructureParameterAsyncRsp(
                source.readString()!!,
                if (0 == source.readInt()) {
                    null
                } else {
                    Result.CREATOR.createFromParcel(source)
                }
            )

            override fun newArray(size: Int): Array<SetNoteStructureParameterAsyncRsp?> = arrayOfNulls(size)
        }
    }
    //endregion
}
