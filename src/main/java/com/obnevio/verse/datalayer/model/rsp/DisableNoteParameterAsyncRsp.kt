/*
 * Holds an id and an optional Result, which pairs a status with a Content carrying a spaceGuid
 * string. The same types are read from JSON by Moshi and passed through Android Parcels. Parceling
 * is hand-written: each writeToParcel appends fields in a fixed order, and the matching Creator
 * reads them back in that same order. A 0/1 int marks whether the Result is present. The outer,
 * Result and Content types each expose a static CREATOR, which is where the Parcelable machinery
 * looks for a way to rebuild them.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@Keep
@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
class DisableNoteParameterAsyncRsp(

    override val id: String,

    override val result: Result?

) : BaseAsyncDataLayerResponseParameter(id, result) {

    /**
     * Layout example: with a result, the parcel holds id, 1, the status fields, then spaceGuid;
     * without one it holds only id and 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            result.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisableNoteParameterAsyncRsp> = DisableNoteParameterAsyncRspCreator()
    }

    @Keep
    @StabilityInferred(parameters = 0)
    @JsonClass(generateAdapter = true)
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Status must be written before content because the creator below reads them in that
         * order; swapping either side alone misreads the parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            status.writeToParcel(dest, flags)
            content.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = DisableNoteParameterAsyncRspResultCreator()
        }

        class DisableNoteParameterAsyncRspResultCreator : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                        Content.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    @StabilityInferred(parameters = 0)
    @JsonClass(generateAdapter = true)
    data class Content(
        val spaceGuid: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(spaceGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = DisableNoteParameterAsyncRspContentCreator()
        }

        class DisableNoteParameterAsyncRspContentCreator : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                // The !! turns a null string at this position into a NullPointerException.
                return Content(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    class DisableNoteParameterAsyncRspCreator : Parcelable.Creator<DisableNoteParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): DisableNoteParameterAsyncRsp {
            // Arguments are evaluated left to right, so the id is read before the presence flag.
            // Any flag value other than 0 is treated as a present Result.
            return DisableNoteParameterAsyncRsp(parcel.readString()!!, if (parcel.readInt() == 0) null else Result.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DisableNoteParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
