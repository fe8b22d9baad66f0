/*
 * Holds the favorite-list response: an id plus an optional Result that carries a status and a
 * Content list of Note objects. Each type is marked for Moshi adapters, and @Keep protects it from
 * code shrinking. Every level also implements Parcelable by hand, writing its fields in a fixed
 * order that the matching CREATOR must read back in the same order. The outer object writes its id
 * and then a 0/1 flag telling whether a Result follows; Result writes status then content, and
 * Content writes a count followed by each note.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.Note

@JsonClass(generateAdapter = true)
@Keep
class GetFavoriteListParameterAsyncRsp(
        override val id: String,
        override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Result(
            val status: DataLayerResponseStatus,
            val content: Content
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Order matters here: createFromParcel reads status before content, so swapping these two
         * writes would misread the parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                status.writeToParcel(this, flags)
                content.writeToParcel(this, flags)
            }
        }

        /**
         * The companion object is named CREATOR so that the Android parcel machinery finds it as
         * the creator for Result.
         */
        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return parcel.run {
                    Result(
                            DataLayerResponseStatus.CREATOR.createFromParcel(this),
                            Content.CREATOR.createFromParcel(this)
                    )
                }
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }

        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Content(
            val notes: List<Note>
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                // The count is written first so that createFromParcel knows how many notes to
                // read. For example, two notes produce the int 2 followed by two Note records.
                this.writeInt(notes.size)
                notes.forEach {
                    it.writeToParcel(out, flags)
                }

            }
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return parcel.run {
                    // The list capacity is set from the stored count. The range 1..size runs size
                    // times and is empty when size is 0, which gives an empty list.
                    val size = readInt()
                    val content = ArrayList<Note>(size)
                    for (i in 1..size) {
                        content.add(Note.CREATOR.createFromParcel(this))
                    }
                    Content(content)
                }

            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            this.writeString(id)
            // The int flag records presence: 0 means no Result follows, and 1 means a Result
            // follows.
            if (result == null) {
                this.writeInt(0)
            }else {
                this.writeInt(1)
                result.writeToParcel(this, flags)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<GetFavoriteListParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): GetFavoriteListParameterAsyncRsp {
            return parcel.run {
                GetFavoriteListParameterAsyncRsp(
                        this.readString()!!,
                        if (this.readInt() == 0) null else Result.CREATOR.createFromParcel(this)
                )
            }
        }

        override fun newArray(size: Int): Array<GetFavoriteListParameterAsyncRsp?> {
            return arrayOfNulls<GetFavoriteListParameterAsyncRsp>(size)
        }

    }
}
