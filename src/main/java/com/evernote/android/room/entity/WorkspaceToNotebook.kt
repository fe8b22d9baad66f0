/*
 * Records that one notebook belongs to one workspace, as a Room row. The composite key on the
 * workspace guid and notebook guid allows each pair at most once. Parcelling writes the two guids
 * in that order, and the creator reads them back in the same order. Reading fails with a
 * NullPointerException if either guid string in the parcel is null.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A mapping between a workspace and the notebooks that belong to it.
 * Represents the Notebook-Workspace relationship
 */
@Entity(
        tableName = "workspaces_to_notebook",
        primaryKeys = arrayOf("workspace_guid", "notebook_guid"))
data class WorkspaceToNotebook(
        @ColumnInfo(name = "workspace_guid")
        private val workspaceGuid: String,

        @ColumnInfo(name = "notebook_guid")
        private val notebookGuid: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(workspaceGuid)
            writeString(notebookGuid)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkspaceToNotebook> = WorkspaceToNotebookCreator()
    }

    class WorkspaceToNotebookCreator : Parcelable.Creator<WorkspaceToNotebook> {
        override fun createFromParcel(parcel: Parcel) =
                with(parcel) {
                    WorkspaceToNotebook(
                            readString()!!,
                            readString()!!
                    )
                }

        override fun newArray(size: Int): Array<WorkspaceToNotebook?> = arrayOfNulls(size)
    }
}
