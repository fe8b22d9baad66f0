/*
 * Models the reply to a save-as-note request: an id plus an optional Result holding a
 * DataLayerResponseStatus and a Content with the note's guid, space guid and optional share-from
 * guid. The generated Moshi adapters build these classes from JSON, and they also travel between
 * Android components as Parcelables. Each level writes its fields into a Parcel in a fixed order,
 * and its CREATOR reads them back in that same order, so the write and read sides must always
 * change together.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class SaveAsNoteAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {
    @Keep
    @StabilityInferred(parameters = 0)
    @JsonClass(generateAdapter = true)
    data class Content(
        val guid: String,
        val spaceGuid: String,
        var shareFromGuid: String? = null
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order here is the parcel format: ContentParcelCreator reads guid, spaceGuid
         * and shareFromGuid back in exactly this sequence.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(guid)
            out.writeString(spaceGuid)
            out.writeString(shareFromGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = ContentParcelCreator()
        }

        class ContentParcelCreator : Parcelable.Creator<Content>{
            override fun createFromParcel(parcel: Parcel): Content {
                // guid and spaceGuid are asserted non-null, so a parcel carrying a null string in
                // either slot throws NullPointerException; shareFromGuid may come back null.
                return Content(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    @StabilityInferred(parameters = 0)
    @JsonClass(generateAdapter = true)
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Status is written before content, and ResultParcelCreator reads them in that order; no
         * presence flag is written, since both fields are non-null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ResultParcelCreator()
        }

        class ResultParcelCreator : Parcelable.Creator<Result>{
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    Content.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A 0/1 int flag comes before the optional result so the reader knows whether any Result data
     * follows; for example, a null result produces only the id string followed by 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveAsNoteAsyncRsp> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SaveAsNoteAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): SaveAsNoteAsyncRsp {
            // Reads id, then the flag: 0 gives a null result, and any other value reads a Result
            // from the data that follows.
            return SaveAsNoteAsyncRsp(
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.let(Result.CREATOR::createFromParcel)
                }
            )
        }

        override fun newArray(size: Int): Array<SaveAsNoteAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
