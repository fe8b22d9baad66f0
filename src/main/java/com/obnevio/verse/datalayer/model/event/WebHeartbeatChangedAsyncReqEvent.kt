/*
 * Defines the heartbeat-changed request event, whose param wraps a DatalayerHeartBeatStatus and
 * whose name defaults to HEART_BEAT_CHANGED. Like the other events, it round-trips through JSON
 * via its generated adapter and through an Android Parcel. Parceling is layered: the nested
 * HeartBeatChanged writes its status first, then the outer event appends the command name.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter

@Keep
@JsonClass(generateAdapter = true)
data class WebHeartbeatChangedAsyncReqEvent(
    override val param: HeartBeatChanged,
    override val name: DataLayerCommandType = DataLayerCommandType.HEART_BEAT_CHANGED,
) : BaseAsyncDataLayerRequestParameter(name = name), Parcelable {
    /**
     * The read order mirrors writeToParcel: HeartBeatChanged consumes the status bytes first, and
     * only then is the name string read.
     */
    constructor(parcel: Parcel) : this(
        param = HeartBeatChanged(parcel),
        name = DataLayerCommandType.valueOf(parcel.readString()!!)
    )

    companion object CREATOR : Parcelable.Creator<WebHeartbeatChangedAsyncReqEvent> {
        override fun createFromParcel(parcel: Parcel): WebHeartbeatChangedAsyncReqEvent {
            return WebHeartbeatChangedAsyncReqEvent(parcel)
        }

        override fun newArray(size: Int): Array<WebHeartbeatChangedAsyncReqEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        param.writeToParcel(parcel, flags)
        parcel.writeString(name.name)
    }

    /**
     * Holds the non-null heartbeat status. It parcels by delegating entirely to the status's own
     * writeToParcel and CREATOR, so its Parcel layout is exactly the status's layout.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class HeartBeatChanged(
        val status: DatalayerHeartBeatStatus,
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            status = DatalayerHeartBeatStatus.CREATOR.createFromParcel(parcel),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            status.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HeartBeatChanged> {
            override fun createFromParcel(parcel: Parcel): HeartBeatChanged {
                return HeartBeatChanged(parcel)
            }

            override fun newArray(size: Int): Array<HeartBeatChanged?> {
                return arrayOfNulls(size)
            }
        }
    }
}
