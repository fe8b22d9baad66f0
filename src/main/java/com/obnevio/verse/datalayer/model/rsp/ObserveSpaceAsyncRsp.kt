/*
 * Carries a response id and an untyped result, and flattens both into a Parcel. The result goes
 * through writeValue/readValue, so the Parcel's own type tags decide how it is stored and
 * restored.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ObserveSpaceAsyncRsp(
    override val id: String,
    override val result: Any?
) : BaseAsyncDataLayerResponseParameter(id, result) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // writeValue tags the value with its type; a value of a type Parcel cannot write throws.
        parcel.writeValue(result)
    }

    @Keep
    companion object CREATOR : Parcelable.Creator<ObserveSpaceAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): ObserveSpaceAsyncRsp {
            // This class's loader resolves any Parcelable or Serializable classes inside the
            // stored value.
            return ObserveSpaceAsyncRsp(parcel.readString()!!, parcel.readValue(ObserveSpaceAsyncRsp::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<ObserveSpaceAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }

}
