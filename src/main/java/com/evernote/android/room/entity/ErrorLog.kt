package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Database object for the [error_log_table] table
 *
 * @property operation Operation that failed
 * @property timestamp Time stamp that the error occurred
 * @property message Message given for the error
 */
@Entity(tableName = "error_log_table")
data class ErrorLog(
        @PrimaryKey(autoGenerate = true) private val id: Int,
        private val operation: String,
        @ColumnInfo(name = "err_time") private val timestamp: Long,
        private val message: String?): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(operation)
        // The timestamp is a Long, so it needs writeLong; writeInt would cut it short.
        dest.writeLong(timestamp)
        dest.writeString(message)
    }

    companion object {

        @JvmField
        val CREATOR = ErrorLogCreator()
    }
}
