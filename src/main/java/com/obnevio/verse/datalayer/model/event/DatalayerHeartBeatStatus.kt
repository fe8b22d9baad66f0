/*
 * Heartbeat states, each with an integer status, parcelled by constant name rather than by that
 * integer. CREATOR rebuilds the state with valueOf on the read string.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DatalayerHeartBeatStatus(val status: Int) : Parcelable {
    INACTIVATE(0),
    ACTIVATE(1),
    NO_LISTENING(-1);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DatalayerHeartBeatStatus> {
            override fun createFromParcel(parcel: Parcel): DatalayerHeartBeatStatus {
                // A name with no matching constant makes valueOf throw IllegalArgumentException,
                // so renaming a constant breaks parcels written under the old name; a null string
                // fails at the !! instead.
                val valueOf = valueOf(parcel.readString()!!)
                return valueOf
            }

            override fun newArray(size: Int): Array<DatalayerHeartBeatStatus?> = arrayOfNulls(size)
        }
    }
}
