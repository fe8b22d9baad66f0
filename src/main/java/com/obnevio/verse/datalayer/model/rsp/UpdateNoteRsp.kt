/*
 * Defines the response to a note update: an id plus a Resp holding a status and an untyped
 * content. It is read from JSON through a generated Moshi adapter and sent across Android Parcels.
 * Parcelling is layered: the outer writeToParcel writes the id and hands the parcel to Resp, which
 * writes status and then content. Each CREATOR reads back in exactly that order, so a change to
 * one side must be mirrored on the other.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class UpdateNoteRsp(
    override val id: String,
    override val result: UpdateNoteRsp.Resp
) : BaseAsyncDataLayerResponseParameter(
    id, result
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Resp(
        val status: DataLayerResponseStatus,
        val content: Any?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Resp> = object : Parcelable.Creator<Resp> {
                // Reads status before content, matching writeToParcel. The class loader lets
                // readValue resolve Parcelable or Serializable values.
                override fun createFromParcel(source: Parcel): Resp {
                    return Resp(
                        DataLayerResponseStatus.CREATOR.createFromParcel(source),
                        source.readValue(Resp::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<Resp?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            this.status.writeToParcel(out, flags)
            // writeValue accepts only types Parcel knows, such as strings, numbers, booleans, maps
            // and lists. Any other object makes it throw at runtime.
            out.writeValue(this.content)
        }

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        this.result.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateNoteRsp> = object : Parcelable.Creator<UpdateNoteRsp> {
            override fun createFromParcel(source: Parcel): UpdateNoteRsp {
                return UpdateNoteRsp(
                    source.readString()!!,
                    Resp.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<UpdateNoteRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
