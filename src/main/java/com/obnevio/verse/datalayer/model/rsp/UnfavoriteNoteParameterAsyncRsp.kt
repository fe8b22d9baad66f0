/*
 * A response holding a string id and an optional Result, which pairs a status with a Content that
 * wraps one noteGuid string. Moshi can parse each level, and each level can be flattened into an
 * Android Parcel. The parcel layout is: id, a presence int, the status fields, then noteGuid. Each
 * CREATOR reads in exactly the order its writeToParcel writes, so changing only one side misaligns
 * everything after that point.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
class UnfavoriteNoteParameterAsyncRsp(
    override val id: String,
    override val result: Result?,
) : BaseAsyncDataLayerResponseParameter(id, result) {
    @JsonClass(generateAdapter = true)
    @Keep
    @StabilityInferred(parameters = 0)
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content,
    ) : Parcelable {
        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Status is written before content, which matches the read order in ResultCreator.
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<Result> =
                ResultCreator()
        }

        class ResultCreator : Parcelable.Creator<Result> {
            /**
             * Each nested CREATOR reads from the parcel's current position, so the order of these
             * calls must match writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = Result(
                status = DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                content = Content.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Result?>(size)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    @StabilityInferred(parameters = 0)
    data class Content(
        val noteGuid: String,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(noteGuid)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<Content> =
                ContentCreator()
        }

        class ContentCreator : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel) = Content(
                noteGuid = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Content?>(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // This is a presence flag: 0 means no Result follows and 1 means one does. For example, id
        // "n1" with a null result writes "n1" and then 0.
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<UnfavoriteNoteParameterAsyncRsp> =
            UnfavoriteNoteParameterAsyncRspCreator()
    }

    class UnfavoriteNoteParameterAsyncRspCreator :
        Parcelable.Creator<UnfavoriteNoteParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel) = UnfavoriteNoteParameterAsyncRsp(
            id = parcel.readString()!!,
            result = if (parcel.readInt() == 0) {
                null
            } else {
                Result.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<UnfavoriteNoteParameterAsyncRsp?>(size)
    }
}
