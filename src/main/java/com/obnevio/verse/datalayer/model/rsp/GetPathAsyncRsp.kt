/*
 * Holds the reply to a path request as nested immutable values: an id, an optional result with a
 * status, and a content block naming a space and an ordered list of path entries. It flattens them
 * into an Android Parcel and back. Each type writes its fields in a fixed order and its CREATOR
 * reads them back in that same order. The outer type passes to Result, Result to the status and to
 * Content, and Content to each Path. The same classes are also read from JSON by the adapters in
 * this package.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 0)
@Keep
@JsonClass(generateAdapter = true)
data class GetPathAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @StabilityInferred(parameters = 0)
    @Keep
    @JsonClass(generateAdapter = true)
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Status goes first, then content, with no presence marker because both are non-null; the
         * CREATOR below must read them in exactly this order or every later field shifts.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            status.writeToParcel(dest, flags)
            content.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Result> {
                override fun createFromParcel(parcel: Parcel) = Result(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    Content.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<Result?> = arrayOfNulls(size)
            }
        }
    }

    @StabilityInferred(parameters = 0)
    @Keep
    @JsonClass(generateAdapter = true)
    data class Content(
        val spaceGuid: String,
        val path: List<Path>
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(spaceGuid)
            // The count comes before the entries so the reader knows how many Path records follow;
            // for two paths the parcel holds a string, the int 2, then two groups of three
            // strings.
            dest.writeInt(path.size)
            path.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Content> {
                override fun createFromParcel(parcel: Parcel) = Content(
                    parcel.readString()!!,
                    List(parcel.readInt()) {
                        Path.CREATOR.createFromParcel(parcel)
                    }
                )

                override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
            }
        }
    }

    @StabilityInferred(parameters = 0)
    @Keep
    @JsonClass(generateAdapter = true)
    data class Path(
        val guid: String,
        val title: String?,
        val icon: String?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(guid)
            // title and icon may be null; Parcel.writeString records a null and readString returns
            // null for it, so both survive the round trip.
            dest.writeString(title)
            dest.writeString(icon)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Path> {
                override fun createFromParcel(parcel: Parcel) = Path(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )

                override fun newArray(size: Int): Array<Path?> = arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // 0 marks an absent result, 1 a result that follows
        if (this.result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.result.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetPathAsyncRsp> {
            // Reads the id, then the marker int: 0 gives a null result and reads nothing more,
            // while any other value reads a full Result.
            override fun createFromParcel(parcel: Parcel) = GetPathAsyncRsp(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Result.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<GetPathAsyncRsp?> = arrayOfNulls(size)
        }
    }
}
