/*
 * Stores one recipient's membership in a workspace as a Room row, and lets it pass through an
 * Android Parcel. The composite primary key allows only one row for each workspace, recipient type
 * and recipient id. writeToParcel and WorkspaceMembershipCreator.createFromParcel share one fixed
 * field order, so a field added, removed or moved in one must be changed the same way in the
 * other. Nullable fields go out as an int presence flag followed by the value only when it is
 * present, and enums go out by constant name.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evernote.android.room.converter.MembershipConverters
import com.evernote.android.room.converter.PrivilegeConverters
import com.evernote.model.recipient.RecipientType
import com.evernote.model.workspace.Privilege

/**
 * A membership of a recipient in a [Workspace].
 *
 * @property workspaceGuid guid of the [Workspace]
 * @property recipientType the type of the recipient
 * @property recipientId the id of the recipient
 * @property sharerUserId the id of the sharing user
 * @property entityOwnerId the userid of the [Workspace] owner
 * @property serviceCreatedAtTimestamp the time the service created this membership
 * @property serviceUpdatedAtTimestamp the time the service updated this membership
 * @property privilege the [Privilege] the recipient has on the entity
 * @property restrictionsForManage the restrictions for managing this [WorkspaceMembership]
 */
@Entity(tableName = "workspaces_membership",
        primaryKeys = arrayOf("workspace_guid", "recipient_type", "recipient_id"))
@TypeConverters(
        MembershipConverters::class,
        PrivilegeConverters::class)
data class WorkspaceMembership(
        @ColumnInfo(name = "workspace_guid")
        private val workspaceGuid: String,

        @ColumnInfo(name = "recipient_type")
        private val recipientType: RecipientType,

        @ColumnInfo(name = "recipient_id")
        private val recipientId: Int,

        @ColumnInfo(name = "sharer_user_id")
        private val sharerUserId: Int?,

        @ColumnInfo(name = "entity_owner_id")
        private val entityOwnerId: Int?,

        @ColumnInfo(name = "service_created")
        private val serviceCreatedAtTimestamp: Long?,

        @ColumnInfo(name = "service_updated")
        private val serviceUpdatedAtTimestamp: Long?,

        private val privilege: Privilege?,

        @ColumnInfo(name = "restrictions_for_manage")
        private val restrictionsForManage: Long?) : Parcelable {

    /**
     * Returns 0 because the parcel holds only strings and primitives, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the exact order createFromParcel reads in. Any mismatch shifts
     * every later value and corrupts it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(workspaceGuid)
            // The enum is written by name, so renaming a RecipientType constant makes valueOf
            // throw when the reader gets the old name.
            writeString(recipientType.name)
            writeInt(recipientId)

            // This presence-flag pattern is used for every nullable field. For example, a
            // sharerUserId of 42 writes the ints 1 and 42, while null writes just 0. The reader
            // checks the flag before deciding whether to read a value.
            if (sharerUserId != null) {
                writeInt(1)
                writeInt(sharerUserId)
            } else {
                writeInt(0)
            }
            if (entityOwnerId != null) {
                writeInt(1)
                writeInt(entityOwnerId)
            } else {
                writeInt(0)
            }
            if (serviceCreatedAtTimestamp != null) {
                writeInt(1)
                writeLong(serviceCreatedAtTimestamp)
            } else {
                writeInt(0)
            }
            if (serviceUpdatedAtTimestamp != null) {
                writeInt(1)
                writeLong(serviceUpdatedAtTimestamp)
            } else {
                writeInt(0)
            }
            // A non-null privilege is written as its constant name after the flag, and null is
            // written as the flag 0 alone.
            if (privilege != null) {
                writeInt(1)
                writeString(privilege.name)
            } else {
                writeInt(0)
            }
            if (restrictionsForManage != null) {
                writeInt(1)
                writeLong(restrictionsForManage)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkspaceMembership> = WorkspaceMembershipCreator()
    }

    class WorkspaceMembershipCreator : Parcelable.Creator<WorkspaceMembership> {
        override fun createFromParcel(parcel: Parcel) =
                with(parcel) {
                    // The constructor arguments are evaluated left to right. This keeps each read
                    // in line with the write order.
                    WorkspaceMembership(
                            readString()!!,
                            RecipientType.valueOf(readString()!!),
                            readInt(),
                            if (readInt() != 0) readInt() else null,
                            if (readInt() != 0) readInt() else null,
                            if (readInt() != 0) readLong() else null,
                            if (readInt() != 0) readLong() else null,
                            if (readInt() != 0) Privilege.valueOf(readString()!!) else null,
                            if (readInt() != 0) readLong() else null
                    )
                }

        /**
         * Returns an array filled with nulls of the requested size, which the Parcelable contract
         * fills in later.
         */
        override fun newArray(size: Int): Array<WorkspaceMembership?> = arrayOfNulls(size)
    }
}
