/*
 * Holds one log entry, a level and a message, that can be decoded from JSON and sent through a
 * Parcel. In the parcel, the level is written by its own parcel code before the message string.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.LogLevel

@Keep
@JsonClass(generateAdapter = true)
data class LogData(
    val level: LogLevel,
    val msg: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        level.writeToParcel(dest, flags)
        dest.writeString(msg)
    }

    class Creator : Parcelable.Creator<LogData> {
        /**
         * Must read in the same order that writeToParcel wrote: the level first, then the message.
         */
        override fun createFromParcel(source: android.os.Parcel): LogData {
            return LogData(
                level = LogLevel.CREATOR.createFromParcel(source),
                msg = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LogData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogData> = Creator()
    }
}
