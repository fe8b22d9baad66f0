/*
 * Models the reply to an asynchronous add-note request: a request id and an optional Result whose
 * Content carries two guids and a hasChildren flag, readable from JSON through Moshi and passed
 * between Android components as a Parcelable. The outer reply writes the id and a 1/0 presence
 * flag, Result writes status then content, and Content writes its fields in declaration order.
 * Each CREATOR reads them back in exactly that order.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class AddNoteParameterAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result), Parcelable {

    /**
     * A null result leaves only the id and the int 0 in the parcel; otherwise 1 is followed by the
     * Result's own fields.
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
        val guid: String,
        val noteGuid: String,
        val hasChildren: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(guid)
            parcel.writeString(noteGuid)
            // Parcel stores the boolean as an int, with true as 1 and false as 0.
            parcel.writeInt(if (hasChildren) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                // Any nonzero int reads back as true, so the 1 written above gives hasChildren =
                // true.
                return Content(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<AddNoteParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): AddNoteParameterAsyncRsp {
            // A flag of 0 gives a null result; any other value makes the Result reader consume the
            // data that follows.
            return AddNoteParameterAsyncRsp(
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else Result.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<AddNoteParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
