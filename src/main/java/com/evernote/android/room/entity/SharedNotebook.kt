/*
 * Keeps one row in shared_nb for each pairing of a notebook guid with a user row id, and parcels
 * it as two strings. The composite primary key rejects a second row with the same pair. The index
 * on notebook_guid serves lookups by notebook alone.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(primaryKeys = ["notebook_guid", "user_row_id"],
        tableName = "shared_nb",
        indices = [Index(name = "index_shared_notebooks_notebook_guid", value = ["notebook_guid"])]
)
data class SharedNotebook(
        @ColumnInfo(name = "notebook_guid")
        private val notebookGuid: String,
        @ColumnInfo(name = "user_row_id")
        private val userRowId: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(notebookGuid)
        writeString(userRowId)
    }

    class SharedNotebookCreator : Parcelable.Creator<SharedNotebook> {
        /**
         * Both strings are read in the order they were written. A null in either position throws,
         * because both fields are non-null.
         */
        override fun createFromParcel(source: Parcel) = SharedNotebook(
                source.readString()!!,
                source.readString()!!)

        override fun newArray(size: Int): Array<SharedNotebook?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedNotebook> = SharedNotebookCreator()
    }
}
