/*
 * Models an asynchronous response made of an id and an optional result holding a status and a
 * single string. Generated Moshi adapters read it from JSON, and hand-written code moves it across
 * Parcels. Each writer and its matching CREATOR share one fixed order: id, then a presence flag,
 * then the status, then the string. A Parcel carries no field names, so changing the order on one
 * side without the other misreads every later field.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GenGuidAsyncRsp(
    override val id: String,
    override val result: Result?,
) : BaseAsyncDataLayerResponseParameter(id, result) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content,
    ) : Parcelable {
        /**
         * Zero tells Android this object puts no file descriptors into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the status before the content, which is the order createFromParcel below reads
         * them back in.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            status.writeToParcel(parcel, flags)
            content.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Result> {
                override fun createFromParcel(parcel: Parcel): Result {
                    return Result(
                        status = DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                        content = Content.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Result?> {
                    // Android calls this to size typed Parcelable arrays; the slots start null and
                    // are filled later.
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Content(
        val str: String,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(str)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Content> {
                override fun createFromParcel(parcel: Parcel): Content {
                    // str is non-null, so writeString never stores a null here; the !! fails only
                    // if the parcel does not hold a string at this position.
                    return Content(str = parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Content?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A leading 0/1 marks whether a result follows
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            result.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GenGuidAsyncRsp> {
            // Reads fields in the order writeToParcel wrote them: id, then the flag.
            override fun createFromParcel(parcel: Parcel): GenGuidAsyncRsp {
                return GenGuidAsyncRsp(
                    id = parcel.readString()!!,
                    result = if (parcel.readInt() == 0) null else Result.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<GenGuidAsyncRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
