/*
 * Defines the ready sync request event, which has no fields beyond the fixed READY command passed
 * to its base. It parcels as a single int 1 that carries no data.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseSyncDataLayerRequestParameter

@Keep
@JsonClass(generateAdapter = true)
class WebReadySyncReqEvent() : BaseSyncDataLayerRequestParameter(DataLayerCommandType.READY),
    Parcelable {
    constructor(parcel: Parcel) : this() {
        // The int is read and discarded so that the Parcel position moves past the value
        // writeToParcel wrote.
        parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<WebReadySyncReqEvent> {
        override fun createFromParcel(parcel: Parcel): WebReadySyncReqEvent {
            return WebReadySyncReqEvent(parcel)
        }

        override fun newArray(size: Int): Array<WebReadySyncReqEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value is never inspected on read; only its presence keeps the write and read in
        // step.
        parcel.writeInt(1)
    }

}
