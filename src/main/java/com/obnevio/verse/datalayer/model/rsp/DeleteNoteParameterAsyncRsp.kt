/*
 * A delete-note response whose result holds a status and a Content carrying a spaceGuid string. It
 * replaces the base class's Parcelable layout with id, then an int flag of 0 for a null result or
 * 1 otherwise, then the Result. The Result writes the status name followed by spaceGuid. Each
 * Creator reads fields in exactly the order they are written, so the writeToParcel methods and the
 * Creators must change together.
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
class DeleteNoteParameterAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {

    companion object {
        /**
         * This class needs its own CREATOR because the inherited one would rebuild a plain
         * BaseAsyncDataLayerResponseParameter and would read result with readValue instead of the
         * flag-based layout.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteNoteParameterAsyncRsp> = DeleteNoteParameterAsyncRspCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        val result = this.result
        // The 0/1 flag marks a missing result without a type tag. createFromParcel reads the flag
        // before deciding whether any Result fields follow.
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    @StabilityInferred(parameters = 0)
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ResultCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }

        class ResultCreator : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                // status must be read first because Result.writeToParcel writes it before content.
                return Result(
                    status = DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    content = Content.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    @StabilityInferred(parameters = 0)
    data class Content(
        val spaceGuid: String
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = ContentCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
        }

        class ContentCreator : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                // The !! throws if the parcel holds a null string at this position.
                return Content(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    class DeleteNoteParameterAsyncRspCreator : Parcelable.Creator<DeleteNoteParameterAsyncRsp> {

        override fun createFromParcel(parcel: Parcel): DeleteNoteParameterAsyncRsp {
            return DeleteNoteParameterAsyncRsp(
                id = parcel.readString()!!,
                result = if (parcel.readInt() == 0) {
                    null
                } else {
                    Result.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<DeleteNoteParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }

    }

}
