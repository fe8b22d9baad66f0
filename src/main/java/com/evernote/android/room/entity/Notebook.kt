/*
 * Defines the Room row for the notebooks table and lets a Notebook pass between Android components
 * as a Parcelable. Room maps each constructor property to a column. writeToParcel and the private
 * Parcel constructor are a matched pair that must write and read the same fields in the same
 * order. NotebookCreator, exposed as CREATOR, is how Android rebuilds instances, and it hands each
 * Parcel to that private constructor.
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
import com.evernote.android.room.converter.ContactTypeConverter
import com.evernote.android.room.converter.NotebookTypeConverter

/**
 * Declares a composite index named index_notebooks_name whose leading columns are
 * name_string_group then name_num_val, so queries that filter or sort on those columns first can
 * use it.
 */
@Entity(tableName = "notebooks",
        indices = arrayOf(Index(name = "index_notebooks_name", value = arrayOf("name_string_group","name_num_val", "name", "name"))))
/**
 * Registers these converter classes with Room for this entity's fields.
 */
@TypeConverters(NotebookTypeConverter::class, ContactTypeConverter::class)
data class Notebook(
        @PrimaryKey val guid: String,

        val name: String?,

        @ColumnInfo(name = "usn") val usn: Int,

        @ColumnInfo(name = "dirty") val isDirty: Boolean,

        @ColumnInfo(name = "stack") val stackName: String?,

        @ColumnInfo(name = "offline") val isOffline: Boolean,

        @ColumnInfo(name = "published") val isPublished: Boolean,

        @ColumnInfo(name = "published_uri") val publishedUri: Uri?,

        @ColumnInfo(name = "published_description") val publishedDescription: String?,

        @ColumnInfo(name = "shared_notebook_ids") val sharedNotebookIds: String?,

        @ColumnInfo(name = "note_count") val noteCount: Int,

        @ColumnInfo(name = "nb_order") val order: Int,

        @ColumnInfo(name = "deleted") val isDeleted: Boolean,

        @ColumnInfo(name = "size") val size: Int,

        @ColumnInfo(name = "downloaded") val isDownloaded: Boolean,

        @ColumnInfo(name = "name_string_group") val nameStringGroup: String?,

        @ColumnInfo(name = "name_num_val") val nameNumVal: Int?,

        @ColumnInfo(name = "stack_string_group") val stackStringGroup: String?,

        @ColumnInfo(name = "stack_num_val") val stackNumVal: Int?,

        @ColumnInfo(name = "service_created") val serviceCreatedTimestamp: Long?,

        @ColumnInfo(name = "service_updated") val serviceUpdatedTimestamp: Long?
) : Parcelable {
    // Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
    // a field on one side without the other shifts every later read. The guid is read with a
    // non-null assertion because writeToParcel writes the non-null guid first.
    private constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readInt(),
            source.readInt() != 0,
            source.readString(),
            source.readInt() != 0,
            source.readInt() != 0,
            source.readParcelable(Notebook::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt() != 0,
            source.readInt(),
            source.readInt() != 0,
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readLong() else null,
            if (source.readInt() != 0) source.readLong() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(guid)
        writeString(name)
        writeInt(usn)
        writeInt((if (isDirty) 1 else 0))
        writeString(stackName)
        writeInt((if (isOffline) 1 else 0))
        writeInt((if (isPublished) 1 else 0))
        // The Uri is written as a nested Parcelable, and the reader restores it with Notebook's
        // class loader.
        writeParcelable(publishedUri, flags)
        writeString(publishedDescription)
        writeString(sharedNotebookIds)
        writeInt(noteCount)
        writeInt(order)
        writeInt((if (isDeleted) 1 else 0))
        writeInt(size)
        writeInt((if (isDownloaded) 1 else 0))
        writeString(nameStringGroup)
        // Each nullable number is preceded by a presence flag. For example, nameNumVal = 5 writes
        // 1 then 5, while null writes only 0, and the reader takes the second int only when the
        // flag is non-zero.
        if (nameNumVal != null) {
            writeInt(1)
            writeInt(nameNumVal)
        } else {
            writeInt(0)
        }
        writeString(stackStringGroup)
        if (stackNumVal != null) {
            writeInt(1)
            writeInt(stackNumVal)
        } else {
            writeInt(0)
        }
        // The nullable Long timestamps use the same flag scheme: a flag int, then the Long only
        // when a value is present.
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
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Notebook> = NotebookCreator()
    }

    class NotebookCreator : Parcelable.Creator<Notebook> {
        override fun createFromParcel(source: Parcel) = Notebook(source)

        override fun newArray(size: Int): Array<Notebook?> = arrayOfNulls(size)
    }
}
