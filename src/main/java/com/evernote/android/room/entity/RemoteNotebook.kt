/*
 * Maps one row of the remote_notebooks table to a Kotlin value and lets that value move between
 * Android components as a Parcel. Room builds the table from the property list. Columns take their
 * @ColumnInfo names, and the listed converters turn the enum and structured properties into
 * storable values. writeToParcel flattens the properties in constructor order, and
 * RemoteNotebookCreator.createFromParcel reads them back in that same order. The two methods must
 * therefore change together: adding, removing or reordering a property in only one of them shifts
 * every later read. The companion CREATOR is what the Android runtime looks up to rebuild
 * instances.
 */
package com.evernote.android.room.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.NotebookRestrictionsConverter
import com.evernote.android.room.converter.RemoteSourceConverter
import com.evernote.android.room.converter.SyncModeConverter
import com.evernote.android.room.converter.SubscriptionConverter
import com.evernote.android.room.converter.ContactTypeConverter
import com.evernote.android.room.types.remote.RemoteSource
import com.evernote.android.room.model.enums.SubscriptionSettings
import com.evernote.android.room.entity.types.SyncMode
import com.evernote.edam.type.NotebookRestrictions

/**
 * The notebook_guid index serves lookups by the linked notebook guid. The second index spans the
 * name grouping columns together with share_name.
 */
@Entity(
    tableName = "remote_notebooks",
    indices = [
        Index(name = "index_remote_notebooks_notebook_guid", value = ["notebook_guid"]),
        Index(name = "index_remote_notebooks_share_name", value = ["name_string_group", "name_num_val", "share_name", "share_name"])
    ]
)
/**
 * These converters apply to every column of this entity, so properties Room cannot store natively,
 * such as syncMode, notebookRestrictions, subscriptionSettings and remoteSource, are stored
 * through whichever listed converter handles their type.
 */
@TypeConverters(
    NotebookRestrictionsConverter::class,
    RemoteSourceConverter::class,
    SubscriptionConverter::class,
    SyncModeConverter::class,
    ContactTypeConverter::class
)
data class RemoteNotebook(
    @PrimaryKey
    val guid: String,
    @ColumnInfo(name = "usn")
    val usn: Int,
    @ColumnInfo(name = "share_name")
    val name: String?,
    @ColumnInfo(name = "user_name")
    val username: String?,
    @ColumnInfo(name = "shard_id")
    val shardId: String?,
    @ColumnInfo(name = "share_key")
    val sharedNotebookGlobalId: String?,
    val uri: Uri?,
    @ColumnInfo(name = "uploaded")
    val uploadedSize: Long,
    @ColumnInfo(name = "sync_mode")
    val syncMode: SyncMode,
    @ColumnInfo(name = "notebook_guid")
    val notebookGuid: String?,
    @ColumnInfo(name = "notestore_url")
    val noteStoreUrl: Uri?,
    @ColumnInfo(name = "web_prefix_url")
    val webPrefixUrl: Uri?,
    @ColumnInfo(name = "stack")
    val stackName: String?,
    @ColumnInfo(name = "dirty")
    val isDirty: Boolean,
    @ColumnInfo(name = "permissions")
    val notebookRestrictions: NotebookRestrictions,
    @ColumnInfo(name = "business_id")
    val businessId: Int?,
    @ColumnInfo(name = "subscription_settings")
    val subscriptionSettings: SubscriptionSettings,
    @ColumnInfo(name = "are_subscription_settings_dirty")
    val areSubscriptionSettingsDirty: Boolean,
    @ColumnInfo(name = "share_id")
    val shareId: Int?,
    @ColumnInfo(name = "user_id")
    val userId: Int?,
    @ColumnInfo(name = "needs_catch_up")
    val needsCatchUp: Boolean,
    @ColumnInfo(name = "note_count")
    val noteCount: Int,
    @ColumnInfo(name = "nb_order")
    val notebookOrder: Long,
    @ColumnInfo(name = "linked_update_count")
    val linkedUpdateCount: Int,
    val contact: String?,
    @ColumnInfo(name = "user_last_updated")
    val userLastUpdatedTimestamp: Long?,
    @ColumnInfo(name = "published_to_business")
    val isPublishedToBusiness: Boolean,
    @ColumnInfo(name = "share_name_dirty")
    val isShareNameDirty: Boolean,
    @ColumnInfo(name = "stack_dirty")
    val isStackNameDirty: Boolean,
    @ColumnInfo(name = "downloaded")
    val isDownloaded: Boolean,
    @ColumnInfo(name = "name_string_group")
    val nameStringGroup: String?,
    @ColumnInfo(name = "name_num_val")
    val nameNumVal: Int?,
    @ColumnInfo(name = "stack_string_group")
    val stackStringGroup: String?,
    @ColumnInfo(name = "stack_num_val")
    val stackNumVal: Int?,
    @ColumnInfo(name = "remote_source")
    val remoteSource: RemoteSource,
    @ColumnInfo(name = "notebook_usn")
    val notebookUsn: Int,
    @ColumnInfo(name = "service_updated")
    val serviceUpdatedTimestamp: Long?,
    @ColumnInfo(name = "service_created")
    val serviceCreatedTimestamp: Long?,
    @ColumnInfo(name = "workspace_association_dirty")
    val isWorkspaceAssociationDirty: Boolean
) : Parcelable {
    // Parcel carries no field names, so position is the only key: every read here must line up
    // with the write at the same position in writeToParcel.
    class RemoteNotebookCreator : Parcelable.Creator<RemoteNotebook> {
        /**
         * Each nullable number is rebuilt by reading the 1/0 flag and then reading the value only
         * when the flag is nonzero. For example, a businessId of 42 arrives as 1 then 42, while
         * null arrives as the single int 0. Booleans come back as readInt() != 0. The !! on guid
         * and on the enum names throws if those strings are absent. valueOf throws
         * IllegalArgumentException if a written name matches no constant. The three Uri values are
         * read with this class's class loader.
         */
        override fun createFromParcel(parcel: Parcel) =
            RemoteNotebook(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(RemoteNotebook::class.java.classLoader),
                parcel.readLong(),
                SyncMode.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readParcelable(RemoteNotebook::class.java.classLoader),
                parcel.readParcelable(RemoteNotebook::class.java.classLoader),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readSerializable() as NotebookRestrictions,
                parcel.run { if (readInt() != 0) readInt() else null },
                SubscriptionSettings.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.run { if (readInt() != 0) readInt() else null },
                parcel.run { if (readInt() != 0) readInt() else null },
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.run { if (readInt() != 0) readLong() else null },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.run { if (readInt() != 0) readInt() else null },
                parcel.readString(),
                parcel.run { if (readInt() != 0) readInt() else null },
                RemoteSource.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.run { if (readInt() != 0) readLong() else null },
                parcel.run { if (readInt() != 0) readLong() else null },
                parcel.readInt() != 0
            )

        /**
         * Returns an array of nulls sized for the framework to fill when it unparcels a list of
         * notebooks.
         */
        override fun newArray(size: Int): Array<RemoteNotebook?> = arrayOfNulls(size)
    }

    // Nullable numbers are written as a presence flag (1/0) followed by the value when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.run {
            // guid is non-null, so this string is never null, which the !! on the read side relies
            // on.
            writeString(guid)
            writeInt(usn)
            writeString(name)
            writeString(username)
            writeString(shardId)
            writeString(sharedNotebookGlobalId)
            writeParcelable(uri, flags)
            writeLong(uploadedSize)
            // Enums are written by constant name, so the reader's valueOf must find a constant
            // with exactly this name. The same holds for subscriptionSettings and remoteSource.
            writeString(syncMode.name)
            writeString(notebookGuid)
            writeParcelable(noteStoreUrl, flags)
            writeParcelable(webPrefixUrl, flags)
            writeString(stackName)
            writeInt(if (isDirty) 1 else 0)
            // Restrictions travel through Java serialization rather than field by field. The
            // property is non-null, which matches the reader's non-null cast.
            writeSerializable(notebookRestrictions)
            if (businessId != null) {
                writeInt(1)
                writeInt(businessId)
            } else writeInt(0)
            writeString(subscriptionSettings.name)
            writeInt(if (areSubscriptionSettingsDirty) 1 else 0)
            if (shareId != null) {
                writeInt(1)
                writeInt(shareId)
            } else writeInt(0)
            if (userId != null) {
                writeInt(1)
                writeInt(userId)
            } else writeInt(0)
            writeInt(if (needsCatchUp) 1 else 0)
            writeInt(noteCount)
            writeLong(notebookOrder)
            writeInt(linkedUpdateCount)
            writeString(contact)
            // Timestamps use the same flag scheme but with writeLong, so the reader pairs this
            // flag with readLong rather than readInt.
            if (userLastUpdatedTimestamp != null) {
                writeInt(1)
                writeLong(userLastUpdatedTimestamp)
            } else writeInt(0)
            writeInt(if (isPublishedToBusiness) 1 else 0)
            writeInt(if (isShareNameDirty) 1 else 0)
            writeInt(if (isStackNameDirty) 1 else 0)
            writeInt(if (isDownloaded) 1 else 0)
            writeString(nameStringGroup)
            if (nameNumVal != null) {
                writeInt(1)
                writeInt(nameNumVal)
            } else writeInt(0)
            writeString(stackStringGroup)
            if (stackNumVal != null) {
                writeInt(1)
                writeInt(stackNumVal)
            } else writeInt(0)
            // This name is read back with RemoteSource.valueOf, so renaming a constant here breaks
            // reading of the name.
            writeString(remoteSource.name)
            writeInt(notebookUsn)
            if (serviceUpdatedTimestamp != null) {
                writeInt(1)
                writeLong(serviceUpdatedTimestamp)
            } else writeInt(0)
            if (serviceCreatedTimestamp != null) {
                writeInt(1)
                writeLong(serviceCreatedTimestamp)
            } else writeInt(0)
            // This is the final write, and it must remain the final read in createFromParcel.
            writeInt(if (isWorkspaceAssociationDirty) 1 else 0)
        }

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = RemoteNotebookCreator()
    }
}
