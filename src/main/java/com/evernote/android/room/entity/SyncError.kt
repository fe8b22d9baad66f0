/*
 * Maps a row of sync_errors, keyed jointly by guid and linked_notebook_guid, to a Parcelable
 * object. writeToParcel fixes the field order and encoding, and SyncErrorCreator must read them
 * back in the same sequence.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evernote.android.room.converter.SyncErrorConverters
import com.evernote.android.room.type.sync.SyncErrorType

/**
 * Both key parts are non-null Strings, so two rows can share a guid as long as their
 * linked_notebook_guid differs.
 */
@Entity(tableName = "sync_errors", primaryKeys = ["guid", "linked_notebook_guid"])
@TypeConverters(
    value = [
        SyncErrorConverters::class
    ]
)
data class SyncError(
    private val guid: String,

    @ColumnInfo(name = "linked_notebook_guid")
    private val linkedNotebookGuid: String,

    private val type: SyncErrorType,

    @ColumnInfo(name = "date")
    private val lastSyncAttemptTimestamp: Long,

    @ColumnInfo(name = "count")
    private val attemptsCount: Int,

    private val error: String?,

    private val usn: Int?,

    @ColumnInfo(name = "time")
    private val updatedAtTimestamp: Long?,

    @ColumnInfo(name = "content_hash")
    private val contentHash: String?,

    @ColumnInfo(name = "title_hash")
    private val titleHash: String?,

    @ColumnInfo(name = "recoverable_err")
    private val isErrorRecoverable: Boolean

) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(linkedNotebookGuid)
        // The enum is written by name and resolved on read with valueOf, so the written name must
        // still match a constant.
        parcel.writeString(type.name)
        parcel.writeLong(lastSyncAttemptTimestamp)
        parcel.writeInt(attemptsCount)
        parcel.writeString(error)
        // Each nullable number is preceded by a presence flag: a usn of 42 writes 1 then 42, and a
        // null usn writes only 0.
        if (usn != null) {
            parcel.writeInt(1)
            parcel.writeInt(usn)
        } else {
            parcel.writeInt(0)
        }
        if (updatedAtTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedAtTimestamp)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(contentHash)
        parcel.writeString(titleHash)
        // The boolean is written as an int, 1 for true and 0 for false.
        parcel.writeInt(if (isErrorRecoverable) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SyncError> = SyncErrorCreator()
    }
}
