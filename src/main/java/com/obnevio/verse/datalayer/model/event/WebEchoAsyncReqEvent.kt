/*
 * Defines an echo request event that carries any value as its param, with the ECHO command name
 * and a fresh random UUID string as id unless given. It can move as JSON through its generated
 * Moshi adapter or through an Android Parcel. The Parcel constructor reads param, name and id in
 * the same order that writeToParcel writes them.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
data class WebEchoAsyncReqEvent(
    override val param: Any?,
    override val name: DataLayerCommandType = DataLayerCommandType.ECHO,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id = id, name = name), Parcelable {
    constructor(parcel: Parcel) : this(
        param = parcel.readValue(WebEchoAsyncReqEvent::class.java.classLoader),
        name = DataLayerCommandType.valueOf(parcel.readString()!!),
        id = parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<WebEchoAsyncReqEvent> {
        override fun createFromParcel(parcel: Parcel): WebEchoAsyncReqEvent {
            return WebEchoAsyncReqEvent(parcel)
        }

        override fun newArray(size: Int): Array<WebEchoAsyncReqEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(param)
        parcel.writeString(name.name)
        parcel.writeString(id)
    }
}
