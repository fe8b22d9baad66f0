/*
 * Holds an id and an optional Result (a status plus a Content with one noteGuid string) in two
 * forms. JSON goes through FavoriteNoteParameterAsyncRspJsonAdapter, and the Android Parcel form
 * is written by hand here. Parcel order is id, a 0/1 presence flag, then the Result's status
 * followed by its noteGuid. Every CREATOR reads back in exactly the order the matching
 * writeToParcel wrote, because a Parcel stores values by position, not by name.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class FavoriteNoteParameterAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {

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
            // This order must match Result.createFromParcel, which reads status and then content
            // from the same position onward.
            status.writeToParcel(parcel, flags)
            content.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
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

    @Keep
    @JsonClass(generateAdapter = true)
    data class Content(
        val noteGuid: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(noteGuid)
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            /**
             * The !! below throws a NullPointerException when the Parcel holds a null string, so a
             * Content never carries a null noteGuid.
             */
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(
                    noteGuid = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FavoriteNoteParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): FavoriteNoteParameterAsyncRsp {
            // Example: a Parcel holding "n7" then 0 gives id "n7" and a null result, while "n7",
            // 1, status and noteGuid give a full Result.
            return FavoriteNoteParameterAsyncRsp(
                id = parcel.readString()!!,
                result = if (parcel.readInt() == 0) null else {
                    Result.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<FavoriteNoteParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is written before the flag because createFromParcel reads the string first.
        parcel.writeString(id)
        // A leading 0 marks a missing result, 1 a present one
        result?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }
}
