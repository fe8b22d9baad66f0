/*
 * Holds the reply to an async request: an id plus a Resp that carries a status and an untyped
 * content value. It can travel as JSON through its Moshi adapters or between Android components as
 * a Parcelable. The outer object writes its id and then hands off to Resp, which writes status and
 * then content. Each CREATOR reads the fields back in that same order, so the write side and the
 * read side must always change together.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class SetNoteMetaAsyncRsp(
    override val id: String,
    override val result: Resp
): BaseAsyncDataLayerResponseParameter(id, result) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Resp(
        val status: DataLayerResponseStatus,
        val content: Any?
    ): Parcelable {
        //region Parcelable Impl
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            status.writeToParcel(out, flags)
            // Content goes through writeValue, so it must be a type Parcel can write, such as the
            // maps, lists, strings, numbers and booleans that JSON decoding produces.
            writeValue(content)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Resp> = object : Parcelable.Creator<Resp> {
                // Reads status before content, the same order writeToParcel used.
                override fun createFromParcel(source: Parcel): Resp =
                    Resp(
                        DataLayerResponseStatus.CREATOR.createFromParcel(source),
                        source.readValue(Resp::class.java.classLoader)
                    )

                override fun newArray(size: Int): Array<Resp?> = arrayOfNulls(size)
            }
        }
        //endregion
    }
    //region Parcelable Impl
    override fun writeToParcel(out: Parcel, flags: Int):Unit = with(out) {
        // The id comes first because createFromParcel reads a string before anything else.
        writeString(id)
        result.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetNoteMetaAsyncRsp> = object : Parcelable.Creator<SetNoteMetaAsyncRsp> {
            override fun createFromParcel(source: Parcel): SetNoteMetaAsyncRsp = SetNoteMetaAsyncRsp(
                source.readString()!!,
                Resp.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<SetNoteMetaAsyncRsp?> = arrayOfNulls(size)
        }
    }
    //endregion
}
