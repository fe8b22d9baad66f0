package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.NotebookRestrictionsConverter
import com.evernote.android.room.converter.NotebookRestrictionsConverters
import com.evernote.android.room.converter.RestrictionsConverters
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.model.workspace.WorkspaceRestrictions
import com.evernote.model.workspace.WorkspaceType

/**
 * A workspace as stored in the `workspaces` table.
 *
 * @property guid the unique id of the workspace
 * @property contactId the identifier of the workspace contact, if there is one
 * @property name the name of this workspace, if any
 * @property backingNotebookGuid the guid of the notebook backing this workspace
 * @property serviceCreatedTimestamp the time the service created this workspace
 * @property serviceUpdatedTimestamp the time the service updated this workspace
 * @property userId the user id of this workspace, if any
 * @property usn the update sequence number of this workspace
 * @property sharingUpdateCounter the counter of sharing updates
 * @property workspaceRestrictions the restrictions on the workspace
 * @property notebookRestrictions the restrictions on the backing notebook
 * @property workspaceUpdateCount the update count of this workspace
 * @property needsCatchUp whether a catch-up is needed
 * @property isDirty dirty flag, aka local changes
 * @property descriptionText optional description of the workspace
 * @property workspaceType the type of this workspace
 */
@Entity(tableName = "workspaces")
@TypeConverters(
        NotebookRestrictionsConverter::class,
        RestrictionsConverters::class,
        NotebookRestrictionsConverters::class)
data class Workspace(
        @PrimaryKey
        private val guid: String,

        @ColumnInfo(name = "contact_id")
        private val contactId: Int?,

        private val name: String?,

        @ColumnInfo(name = "backing_notebook_guid")
        private val backingNotebookGuid: String,

        @ColumnInfo(name = "service_created")
        private val serviceCreatedTimestamp: Long?,

        @ColumnInfo(name = "service_updated")
        private val serviceUpdatedTimestamp: Long?,

        @ColumnInfo(name = "user_id")
        private val userId: Int?,

        private val usn: Int,

        @ColumnInfo(name = "sharing_update_counter")
        private val sharingUpdateCounter: Int,

        @ColumnInfo(name = "workspace_restrictions")
        private val workspaceRestrictions: WorkspaceRestrictions,

        @ColumnInfo(name = "notebook_restrictions")
        private val notebookRestrictions: NotebookRestrictions,

        @ColumnInfo(name = "workspace_update_count")
        private val workspaceUpdateCount: Int,

        @ColumnInfo(name = "needs_catch_up")
        private val needsCatchUp: Boolean,

        @ColumnInfo(name = "is_dirty")
        private val isDirty: Boolean,

        @ColumnInfo(name = "description_text")
        private val descriptionText: String?,

        @ColumnInfo(name = "workspace_type")
        private val workspaceType: WorkspaceType) : Parcelable {

    // No field holds a file descriptor, so no special-content flags are reported.
    override fun describeContents(): Int = 0

    // Field order here must match the argument order in WorkspaceCreator.createFromParcel exactly,
    // because a Parcel carries no field names. Adding, removing or reordering a field means
    // changing both places together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(guid)

            // Each nullable number is written as an int presence flag followed by the value only
            // when present. A null contactId takes 4 bytes and a present one takes 8. The reader
            // checks the flag before reading the value.
            if (contactId != null) {
                writeInt(1)
                writeInt(contactId)
            } else {
                writeInt(0)
            }

            // writeString accepts null, so name needs no presence flag of its own.
            writeString(name)
            writeString(backingNotebookGuid)

            if (serviceCreatedTimestamp != null) {
                writeInt(1)
                writeLong(serviceCreatedTimestamp)
            } else {
                writeInt(0)
            }

            if (serviceUpdatedTimestamp != null) {
                writeInt(1)
                writeLong(serviceUpdatedTimestamp)
            } else {
                writeInt(0)
            }

            if (userId != null) {
                writeInt(1)
                writeInt(userId)
            } else {
                writeInt(0)
            }

            writeInt(usn)
            writeInt(sharingUpdateCounter)
            // Both restriction objects go through Java serialization, and the reader casts the
            // result back to the same types.
            writeSerializable(workspaceRestrictions)
            writeSerializable(notebookRestrictions)
            writeInt(workspaceUpdateCount)
            // Booleans are stored as ints, 1 for true and 0 for false. The reader treats any
            // nonzero value as true.
            writeInt(if (needsCatchUp) 1 else 0)
            writeInt(if (isDirty) 1 else 0)
            writeString(descriptionText)
            // The enum is written by its constant name, so renaming a WorkspaceType constant stops
            // parcels written with the old name from being read back.
            writeString(workspaceType.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Workspace> = WorkspaceCreator()
    }

    class WorkspaceCreator : Parcelable.Creator<Workspace> {
        override fun createFromParcel(parcel: Parcel) =
                with(parcel) {
                    // The reads must follow the write order exactly. The !! on guid and
                    // backingNotebookGuid, and valueOf on the type name, throw when the parcel
                    // holds null or an unknown name.
                    Workspace(
                            readString()!!,
                            if (readInt() != 0) readInt() else null,
                            readString(),
                            readString()!!,
                            if (readInt() != 0) readLong() else null,
                            if (readInt() != 0) readLong() else null,
                            if (readInt() != 0) readInt() else null,
                            readInt(),
                            readInt(),
                            readSerializable() as WorkspaceRestrictions,
                            readSerializable() as NotebookRestrictions,
                            readInt(),
                            readInt() != 0,
                            readInt() != 0,
                            readString(),
                            WorkspaceType.valueOf(readString()!!)
                    )
                }

        /**
         * The array starts with every slot set to null, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<Workspace?> = arrayOfNulls(size)
    }
}
