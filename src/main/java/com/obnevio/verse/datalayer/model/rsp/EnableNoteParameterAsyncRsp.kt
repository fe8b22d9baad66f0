/*
 * Holds an id and an optional Result (a status plus a Content with one spaceGuid string) in two
 * forms: JSON and Android Parcel. JSON goes through EnableNoteParameterAsyncRspJsonAdapter and the
 * Result and Content adapters. The Parcel form is written by hand in this class. The outer object
 * writes id, then a 0/1 flag, then the Result. Result writes status and then Content, and Content
 * writes one string. Each createFromParcel must read in exactly the order its writeToParcel wrote,
 * because a Parcel keeps no field names.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class EnableNoteParameterAsyncRsp(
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
            // Status is written before content because createFromParcel reads status first;
            // swapping these lines would make both fields misread.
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
        val spaceGuid: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                // The !! below turns a null string read from the Parcel into a
                // NullPointerException, so a Content never holds a null spaceGuid.
                return Content(
                    spaceGuid = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<EnableNoteParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): EnableNoteParameterAsyncRsp {
            // Example: a Parcel holding "a1" then 0 gives id "a1" and a null result, while "a1",
            // 1, status and spaceGuid give a full Result.
            return EnableNoteParameterAsyncRsp(
                id = parcel.readString()!!,
                result = if (parcel.readInt() == 0) null else {
                    Result.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<EnableNoteParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id must come first, since createFromParcel reads the string before the flag.
        parcel.writeString(id)
        // A leading 0 marks a missing result, 1 a present one
        result?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }
}
