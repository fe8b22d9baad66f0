/*
 * Holds a code, count and duration string and packs them into a Parcel in that order, with the
 * companion object itself acting as CREATOR.
 */
package com.obnevio.task.tomato.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TaskPomodoro(
    val code: String,
    val count: Int,
    val duration: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(count)
        parcel.writeString(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskPomodoro> {
        override fun createFromParcel(parcel: Parcel): TaskPomodoro {
            // Both strings are read with !!, so a null code or duration throws.
            return TaskPomodoro(parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TaskPomodoro?> {
            return arrayOfNulls(size)
        }
    }
}
