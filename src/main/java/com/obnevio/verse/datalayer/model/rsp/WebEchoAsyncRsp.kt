/*
 * Holds an asynchronous response as an id plus an untyped result and makes it Parcelable by hand,
 * with equality and hashing defined over both fields.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class WebEchoAsyncRsp(override val id: String, override val result: Any?): BaseAsyncDataLayerResponseParameter(id, result) {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<WebEchoAsyncRsp> {
            // The reads here must follow the write order in writeToParcel, id string first and
            // then the result value.
            override fun createFromParcel(source: Parcel): WebEchoAsyncRsp {
                return WebEchoAsyncRsp(
                    source.readString()!!,
                    source.readValue(WebEchoAsyncRsp::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<WebEchoAsyncRsp?> = arrayOfNulls(size)

        }
    }

    override fun toString(): String {
        return "WebEchoAsyncRsp(id=$id, result=$result)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebEchoAsyncRsp) return false

        if (id != other.id) return false
        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash combines the two fields with a multiplier of 31, so an id of "a" (hash 97) and
        // a null result give 31 * 97 + 0 = 3007.
        var result1 = id.hashCode()
        result1 = 31 * result1 + (result?.hashCode() ?: 0)
        return result1
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeValue(result)
    }
}
