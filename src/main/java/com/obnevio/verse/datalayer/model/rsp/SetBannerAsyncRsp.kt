/*
 * Defines the response to an asynchronous banner request: a request id plus a required Resp that
 * holds a status and content of any type. Both classes are Parcelable and write their fields in a
 * fixed order that their Creators read back in the same order. Because result cannot be null, it
 * is always written and no presence flag precedes it.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class SetBannerAsyncRsp(override val id: String, override val result: Resp) :
    BaseAsyncDataLayerResponseParameter(id, result) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        result.writeToParcel(out, flags)
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Resp(val status: DataLayerResponseStatus, val content: Any?) :
        Parcelable {
        override fun toString(): String =
            "Resp(status=$status, content=$content)"

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            status.writeToParcel(out, flags)
            // writeValue records a type tag before the value so that readValue can rebuild it;
            // content must be null or a type Parcel.writeValue supports, or writing fails.
            out.writeValue(content)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Resp> = RespCreator()
        }

        class RespCreator : Parcelable.Creator<Resp> {
            override fun createFromParcel(parcel: Parcel): Resp {
                // Reads status and then content in write order, with the class loader of Resp used
                // to resolve any class stored inside content.
                return Resp(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    parcel.readValue(Resp::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Resp?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetBannerAsyncRsp> = SetBannerAsyncRspCreator()
    }

    class SetBannerAsyncRspCreator() : Parcelable.Creator<SetBannerAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): SetBannerAsyncRsp {
            // The order matches writeToParcel: the id string first, then the Resp fields.
            return SetBannerAsyncRsp(parcel.readString()!!, Resp.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SetBannerAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
