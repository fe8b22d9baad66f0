/*
 * Models the reply to an asynchronous add-hard-link request: a request id plus an optional Result
 * holding a status and the space and parent note guids, readable from JSON through Moshi and
 * passed between Android components as a Parcelable. Each class writes its fields to a Parcel in a
 * fixed order, and its CREATOR reads them back in that same order, nesting Result and then Content
 * inside the outer reply. Changing either side without the other shifts every later read.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AddHardLinkInNoteAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result), Parcelable {

    /**
     * Writes the id, then a presence flag of 1 or 0 so a null result can be told apart when
     * reading back; with result null the parcel holds only the id string and the int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            result?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Status goes first and content second, and createFromParcel below depends on that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                status.writeToParcel(this, flags)
                content.writeToParcel(this, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    Content.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Content(
        val spaceGuid: String,
        val parentNoteGuid: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
            parcel.writeString(parentNoteGuid)
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            /**
             * Both strings are read in write order; a null string in the parcel makes the !!
             * throw.
             */
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<AddHardLinkInNoteAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): AddHardLinkInNoteAsyncRsp {
            // Any nonzero flag is taken as a present Result, which is read from the data right
            // after the flag.
            return AddHardLinkInNoteAsyncRsp(
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else Result.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<AddHardLinkInNoteAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
