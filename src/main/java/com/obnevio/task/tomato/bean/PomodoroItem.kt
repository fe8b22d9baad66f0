/*
 * Holds one pomodoro record and packs it into a Parcel by hand. writeToParcel and createFromParcel
 * must handle the fields in the same order, so adding or moving a field means changing both.
 */
package com.obnevio.task.tomato.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PomodoroItem(
    val uuid: String,
    val startTime: Long,
    val finishTime: Long,
    val targetDuration: Int,
    val actualDuration: Int,
    val receivePomodoro: Boolean = true,
    val taskId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeLong(startTime)
        parcel.writeLong(finishTime)
        parcel.writeInt(targetDuration)
        parcel.writeInt(actualDuration)
        // The Boolean goes in as 1 or 0 and is read back as "not 0", so any nonzero value reads as
        // true.
        parcel.writeInt(if (receivePomodoro) 1 else 0)
        parcel.writeString(taskId)
    }

    companion object {
        @JvmField
        val CREATOR = PomodoroItemCreator()
    }

    class PomodoroItemCreator : Parcelable.Creator<PomodoroItem> {
        override fun createFromParcel(parcel: Parcel): PomodoroItem {
            return PomodoroItem(
                parcel.readString()!!, parcel.readLong(), parcel.readLong(),
                parcel.readInt(), parcel.readInt(), parcel.readInt() != 0, parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PomodoroItem?> {
            return arrayOfNulls(size)
        }
    }
}
