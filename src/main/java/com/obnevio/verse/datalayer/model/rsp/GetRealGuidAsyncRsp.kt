/*
 * Carries an asynchronous response whose result always holds a status and a content object with
 * one note guid string, and flattens it to and from an Android Parcel. Unlike the notes response,
 * result cannot be null, so no presence flag is written. The parcel holds id, status, then
 * noteGuid, and the nested creators read them back in that same order. JSON conversion is done by
 * the matching adapter in this package.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class GetRealGuidAsyncRsp(
    override val id: String,
    override val result: Resp,
): BaseAsyncDataLayerResponseParameter(id, result) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetRealGuidAsyncRsp> = GetRealGuidAsyncRspCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // No 0/1 marker precedes result because it cannot be null; adding one here would also
        // require the creator to read it.
        result.writeToParcel(parcel, flags)
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Resp(
        val status: DataLayerResponseStatus,
        val content: RealGuid
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Resp> = RespCreator()
        }

        /**
         * Written as status then content to match the order in which RespCreator reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            status.writeToParcel(dest, flags)
            content.writeToParcel(dest, flags)
        }

        override fun describeContents() = 0

        class RespCreator : Parcelable.Creator<Resp> {
            override fun createFromParcel(parcel: Parcel) = Resp(
                DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                RealGuid.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Resp?>(size)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class RealGuid(
        val noteGuid: String
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RealGuid> = RealGuidCreator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // noteGuid is non-null, so the !! in RealGuidCreator holds for data written by this
            // method.
            parcel.writeString(noteGuid)
        }

        override fun describeContents() = 0

        class RealGuidCreator : Parcelable.Creator<RealGuid> {
            override fun createFromParcel(parcel: Parcel) = RealGuid(
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<RealGuid?>(size)
        }
    }

    class GetRealGuidAsyncRspCreator : Parcelable.Creator<GetRealGuidAsyncRsp> {
        /**
         * The id is read first, then Resp consumes the remaining status and guid fields.
         */
        override fun createFromParcel(parcel: Parcel) = GetRealGuidAsyncRsp(
            parcel.readString()!!,
            Resp.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<GetRealGuidAsyncRsp?>(size)
    }
}
