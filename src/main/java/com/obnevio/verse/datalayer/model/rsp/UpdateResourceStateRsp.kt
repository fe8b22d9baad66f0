/*
 * Defines the response to a resource state update: an id and a Resp whose Content carries a single
 * success flag. It is built from JSON through generated Moshi adapters and passed between Android
 * components as Parcels. Each level writes its own fields and then delegates to the next level, in
 * the order id, status, success flag. Each CREATOR reads in that same order, so the two sides must
 * change together. Unlike in UpdateNoteRsp, the content here is typed and always present.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class UpdateResourceStateRsp(
    override val id: String,
    override val result: UpdateResourceStateRsp.Resp
) : BaseAsyncDataLayerResponseParameter(
    id, result
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Resp(
        val status: DataLayerResponseStatus,
        val content: UpdateResourceStateRsp.Content
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Resp> = object : Parcelable.Creator<Resp> {
                // Content is read right after status, so it depends on the status CREATOR
                // consuming exactly the bytes that status wrote.
                override fun createFromParcel(source: Parcel): Resp {
                    return Resp(
                        DataLayerResponseStatus.CREATOR.createFromParcel(source),
                        Content.CREATOR.createFromParcel(source)
                    )
                }

                override fun newArray(size: Int): Array<Resp?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            // A value of 0 means the parcel carries no file descriptors.
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            this.status.writeToParcel(out, flags)
            this.content.writeToParcel(out, flags)
        }

    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Content(
        val success: Boolean
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
                override fun createFromParcel(source: Parcel): Content {
                    // The flag is stored as an int: true writes 1, which reads back as 1 != 0, so
                    // true. False round-trips as 0.
                    return Content(
                        source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Content?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // An int is written rather than a boolean so the read side above can decode it with
            // readInt.
            out.writeInt((if (this.success) 1 else 0))
        }

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        this.result.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateResourceStateRsp> = object : Parcelable.Creator<UpdateResourceStateRsp> {
            // Reads the id first because the outer writeToParcel writes it before the result.
            override fun createFromParcel(source: Parcel): UpdateResourceStateRsp {
                return UpdateResourceStateRsp(
                    source.readString()!!,
                    Resp.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<UpdateResourceStateRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
