/*
 * Asynchronous request whose payload is a single integer type. Its command name defaults to
 * FORCE_UPDATE but can be set by the caller. Unlike the payload, the name is parcelled too: the
 * payload's int goes first, then the name string. CREATOR reads both back in that order and turns
 * the string into a DataLayerCommandType with valueOf.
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
data class ForceUpdateAsyncReqEvent(
    override val param: ForceUpdateChanged,
    override val name: DataLayerCommandType = DataLayerCommandType.FORCE_UPDATE,
) : BaseAsyncDataLayerRequestParameter(name = name) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class ForceUpdateChanged(
        val type: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(type)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ForceUpdateChanged> = object : Parcelable.Creator<ForceUpdateChanged> {
                override fun createFromParcel(parcel: Parcel): ForceUpdateChanged = ForceUpdateChanged(
                    type = parcel.readInt(),
                )

                override fun newArray(size: Int): Array<ForceUpdateChanged?> = arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        // The enum is stored by constant name, so it can only be read back if a constant with that
        // exact name exists; otherwise valueOf throws IllegalArgumentException.
        out.writeString(name.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForceUpdateAsyncReqEvent> = object : Parcelable.Creator<ForceUpdateAsyncReqEvent> {
            // The payload is read before the name, mirroring writeToParcel; swapping the order on
            // only one side would make readInt consume part of the string.
            override fun createFromParcel(parcel: Parcel): ForceUpdateAsyncReqEvent = ForceUpdateAsyncReqEvent(
                param = ForceUpdateChanged.CREATOR.createFromParcel(parcel),
                name = DataLayerCommandType.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int): Array<ForceUpdateAsyncReqEvent?> = arrayOfNulls(size)
        }
    }
}
