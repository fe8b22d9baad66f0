package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.NotebookRestrictionsConverter
import com.evernote.android.room.converter.RemoteSourceConverter
import com.evernote.android.room.types.remote.RemoteSource
import com.evernote.edam.type.NotebookRestrictions

/**
 * Database object that corresponds to the [duplicate_remote_notebooks] table
 *
 * @property guid GUID for this duplicate notebook
 * @property name (Shared|Linked) Notebook name
 * @property globalId Share Key for (Shared|Linked) notebooks
 * @property stackName Stack that the corresponding notebook is part of, if at all
 * @property notebookGuid GUID of the Notebook
 * @property restrictions Restrictions imposed on the user
 * @property remoteSource Remote source for the (Shared|Linked) notebook
 * @property notebookUsn Update Sequence Number for the (Shared|Linked) notebook
 */
@Entity(tableName = "duplicate_remote_notebooks", indices = [Index(value = ["notebook_guid"])])
@TypeConverters(NotebookRestrictionsConverter::class, RemoteSourceConverter::class)
data class DuplicateRemoteNotebook(
        @PrimaryKey private val guid: String,
        private val usn: Int,
        @ColumnInfo(name = "share_name") private val name: String?,
        @ColumnInfo(name = "share_key") private val globalId: String?,
        @ColumnInfo(name = "stack") private val stackName: String?,
        @ColumnInfo(name = "notebook_guid") private val notebookGuid: String,
        @ColumnInfo(name = "permissions") private val restrictions: NotebookRestrictions,
        @ColumnInfo(name = "remote_source") private val remoteSource: RemoteSource,
        @ColumnInfo(name = "notebook_usn") private val notebookUsn: Int): Parcelable {

    override fun describeContents() = 0

    /**
     * Nine fields are written in constructor order; the creator reads them back in exactly this
     * sequence, so inserting or reordering one shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeInt(usn)
        dest.writeString(name)
        dest.writeString(globalId)
        dest.writeString(stackName)
        dest.writeString(notebookGuid)
        // Restrictions are written with Java serialization, so NotebookRestrictions has to stay
        // Serializable for this to work.
        dest.writeSerializable(restrictions)
        // RemoteSource is sent by name, so its constant names must stay stable across both sides
        // of the parcel.
        dest.writeString(remoteSource.name)
        // notebookUsn is the notebook's own sequence number, apart from the usn of this row, and
        // it goes last.
        dest.writeInt(notebookUsn)
    }

    companion object {

        @JvmField
        val CREATOR = DuplicateRemoteNotebookCreator()
    }
}
