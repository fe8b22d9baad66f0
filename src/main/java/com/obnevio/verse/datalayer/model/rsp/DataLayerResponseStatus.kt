/*
 * Lists the response statuses, each with an int code, and parcels a status by its constant name,
 * which is restored with valueOf.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DataLayerResponseStatus(val status: Int) : Parcelable {
    UNKNOWN(-1), FAILURE(0), SUCCESS(1);

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataLayerResponseStatus> = StatusCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // valueOf in StatusCreator throws for any name that is not one of the three constants, so
        // the writer and the reader must agree on the names.
        out.writeString(name)
    }

    class StatusCreator : Parcelable.Creator<DataLayerResponseStatus> {
        override fun createFromParcel(parcel: Parcel): DataLayerResponseStatus {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DataLayerResponseStatus?> {
            return arrayOfNulls(size)
        }
    }
}
