/*
 * A response with a string id and an untyped result that Moshi can read and that can be sent
 * through an Android Parcel. writeToParcel and the creator must handle the fields in the same
 * order: id first, then result.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class UnObserveSpaceAsyncRsp(
    override val id: String,
    override val result: Any?,
) : BaseAsyncDataLayerResponseParameter(id, result) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // writeValue tags the value with its type so that readValue can rebuild it, and only types
        // that Parcel supports can be written.
        out.writeValue(result)
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<UnObserveSpaceAsyncRsp> =
            UnObserveSpaceAsyncRspCreator()
    }

    class UnObserveSpaceAsyncRspCreator :
        Parcelable.Creator<UnObserveSpaceAsyncRsp> {
        override fun createFromParcel(parcel: Parcel) = UnObserveSpaceAsyncRsp(
            id = parcel.readString()!!,
            result = parcel.readValue(UnObserveSpaceAsyncRsp::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<UnObserveSpaceAsyncRsp?>(size)
    }
}
