/*
 * Defines the response to an asynchronous session key request as nested Parcelable value types
 * that can also be read from JSON through their annotations. The outer object pairs a request id
 * with an optional SessionKeyRsp, which pairs a DataLayerResponseStatus with a SessionKey wrapping
 * one string. Each writeToParcel writes its fields in a fixed order, and the matching Creator
 * reads them back in that same order. The outer Creator delegates to the inner CREATOR fields, so
 * a change to either side must be mirrored on the other.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SessionKeyParameterAsyncRsp(
    override val id: String,
    override val result: SessionKeyRsp?,
) : BaseAsyncDataLayerResponseParameter(id, result) {

    override fun toString(): String =
        "SessionKeyParameterRsp(id=$id, result=$result)"

    @Keep
    @JsonClass(generateAdapter = true)
    data class SessionKeyRsp(val status: DataLayerResponseStatus, val content: SessionKey) :
        Parcelable {
        override fun toString(): String =
            "SessionKey(success=$status, content='$content')"

        /**
         * Returns 0 because none of these fields hold file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Status is written before content, and SessionKeyRspCreator reads them in that order, so
         * swapping these two lines would misread the parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }

        @Keep
        @JsonClass(generateAdapter = true)
        data class SessionKey(val sessionKey: String) :
            Parcelable {
            override fun toString(): String =
                "SessionKey(sessionKey=$sessionKey)"

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Only the string is written; SessionKeyCreator reads it back with readString()!!,
                // which throws if null was stored.
                out.writeString(this.sessionKey)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SessionKey> = SessionKeyCreator()
            }

            class SessionKeyCreator : Parcelable.Creator<SessionKey> {
                override fun createFromParcel(parcel: Parcel): SessionKey {
                    return SessionKey(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<SessionKey?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SessionKeyRsp> = SessionKeyRspCreator()
        }

        class SessionKeyRspCreator : Parcelable.Creator<SessionKeyRsp> {
            override fun createFromParcel(parcel: Parcel): SessionKeyRsp {
                return SessionKeyRsp(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    SessionKey.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SessionKeyRsp?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionKeyParameterAsyncRsp> = SessionKeyParameterAsyncRspCreator()
    }

    /**
     * The layout is id, then a presence flag (0 when result is null, 1 otherwise), then the result
     * fields only when present; for example, a null result gives just the id followed by 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }

    class SessionKeyParameterAsyncRspCreator : Parcelable.Creator<SessionKeyParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): SessionKeyParameterAsyncRsp {
            // The int read here is the presence flag from writeToParcel; 0 means nothing else was
            // written for result, so the inner creator must not be called.
            return SessionKeyParameterAsyncRsp(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else SessionKeyRsp.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SessionKeyParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
