/*
 * Carries an asynchronous response made of an id and an optional result, whose content is a list
 * of notes, and flattens it to and from an Android Parcel. Writing is done by the writeToParcel
 * methods and reading by the nested Creator classes. Each creator must read fields in exactly the
 * order they were written: id, presence flag, status, note count, then each note. The same classes
 * are also converted to and from JSON by the adapters in this package.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.Note

/**
 * 根据path获取笔记
 */
@JsonClass(generateAdapter = true)
@Keep
data class GetPathNotesAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPathNotesAsyncRsp> = GetPathNotesAsyncRspCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // a leading 0/1 marks whether result is present
        val result = this.result
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Status and content follow the flag directly, so the creator reads them only after it
            // sees a 1.
            result.writeToParcel(parcel, flags)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ResultCreator()
        }

        /**
         * Status must be written before content because ResultCreator reads them back in that
         * order; changing only one side would misread every later field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            status.writeToParcel(dest, flags)
            content.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int = 0

        class ResultCreator : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel) = Result(
                DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                Content.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Result?>(size)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Content(
        val notes: List<Note>
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = ContentCreator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count goes first so ContentCreator knows how many notes to read. For three notes
            // the parcel holds 3 followed by three note records, and an empty list writes just 0.
            parcel.writeInt(notes.size)
            for (note in notes) {
                note.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents() = 0

        class ContentCreator : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                val size = parcel.readInt()
                val notes = ArrayList<Note>(size)
                // Reads exactly size notes, so an empty list comes back as an empty ArrayList.
                repeat(size) {
                    notes.add(Note.CREATOR.createFromParcel(parcel))
                }
                return Content(notes)
            }

            override fun newArray(size: Int) = arrayOfNulls<Content?>(size)
        }
    }

    class GetPathNotesAsyncRspCreator : Parcelable.Creator<GetPathNotesAsyncRsp> {
        /**
         * Reads the id, then the flag. A 0 yields a null result without reading anything more, and
         * any other value reads a Result.
         */
        override fun createFromParcel(parcel: Parcel) = GetPathNotesAsyncRsp(
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else Result.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<GetPathNotesAsyncRsp?>(size)
    }
}
