/*
 * Log levels, each with a lowercase string value, made Parcelable by hand so a level can travel
 * inside parcelled parameters.
 */
package com.obnevio.verse.datalayer.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LogLevel(val value: String) : Parcelable {
    TRACE("trace"),
    LOG("log"),
    INFO("info"),
    WARN("warn"),
    ERROR("error");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogLevel> = object : Parcelable.Creator<LogLevel> {
            // Reads back the constant name written by writeToParcel using valueOf, so a null
            // string or an unknown name throws instead of returning a level.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<LogLevel>(size)
        }
    }
}
