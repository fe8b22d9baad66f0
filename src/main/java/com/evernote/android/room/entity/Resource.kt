/*
 * Describes one stored resource row, linked to its note by note_guid, that Room maps to the
 * resources table and that Android can pass between components as a Parcelable. Room persists the
 * fields through the listed type converters and the embedded location. The parcel path runs
 * through writeToParcel on the sending side and through the private Parcel constructor, reached
 * via CREATOR, on the receiving side. Both sides must agree field for field on order and encoding,
 * so any added, removed or reordered property has to change both in the same way.
 */
package com.evernote.android.room.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.ContactTypeConverter
import com.evernote.android.room.converter.ResourceConverters
import com.evernote.android.room.converter.UriConverter
import com.evernote.android.room.model.enums.RecognitionType
import com.evernote.android.room.embedded.Geolocation
import java.io.File

/**
 * The named index on note_guid lets queries that select one note's resources avoid scanning the
 * whole table.
 */
@Entity(
        tableName = "resources",
        indices = [
            Index(name = "index_resources_note_guid", value = ["note_guid"])
        ]
)
/**
 * Columns whose Kotlin types SQLite cannot hold directly, such as File, Uri and RecognitionType,
 * are converted through these classes.
 */
@TypeConverters(ResourceConverters::class, UriConverter::class, ContactTypeConverter::class)
data class Resource(
    @PrimaryKey
    val guid: String,
    @ColumnInfo(name = "note_guid")
    val noteGuid: String,
    @ColumnInfo(name = "resource_file")
    val resourceFile: File?,
    val mime: String?,
    val width: Int?,
    val height: Int?,
    val usn: Int,
    val hash: String,
    @ColumnInfo(name = "cached")
    val isCached: Boolean,
    val length: Int,
    @ColumnInfo(name = "dirty")
    val isDirty: Boolean,
    @ColumnInfo(name = "has_recognition")
    val recognitionType: RecognitionType,
    @ColumnInfo(name = "source_url")
    val sourceUrl: Uri?,
    val timestamp: Long?,
    @Embedded
    val location: Geolocation?,
    @ColumnInfo(name = "camera_make")
    val cameraMake: String?,
    @ColumnInfo(name = "camera_model")
    val cameraModel: String?,
    val filename: String?,
    @ColumnInfo(name = "attachment")
    val isAttachment: Boolean,
    @ColumnInfo(name = "reco_cached")
    val isRecognitionCached: Boolean,
    @ColumnInfo(name = "ink_signature")
    val inkSignature: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Creator<Resource> = ResourceCreator()
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The !! calls throw if guid,
     * noteGuid or hash come back null, and valueOf throws on an unknown recognition name.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as File?,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            RecognitionType.valueOf(parcel.readString()!!),
            parcel.readParcelable(Resource::class.java.classLoader),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) Geolocation.CREATOR.createFromParcel(parcel) as Geolocation else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(noteGuid)
        parcel.writeSerializable(resourceFile)
        parcel.writeString(mime)
        // Nullable numbers are written as a presence flag followed by the value. Width 640 gives 1
        // then 640, while null gives only 0, so the reader must check the flag before reading a
        // value.
        if (width != null) {
            parcel.writeInt(1)
            parcel.writeInt(width)
        } else {
            parcel.writeInt(0)
        }
        if (height != null) {
            parcel.writeInt(1)
            parcel.writeInt(height)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(usn)
        parcel.writeString(hash)
        parcel.writeInt(if (isCached) 1 else 0)
        parcel.writeInt(length)
        parcel.writeInt(if (isDirty) 1 else 0)
        parcel.writeString(recognitionType.name)
        parcel.writeParcelable(sourceUrl, flags)
        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp)
        } else {
            parcel.writeInt(0)
        }
        // location is written inline by its own writeToParcel with flags 0, after the same
        // presence flag, and is read back through Geolocation.CREATOR.
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cameraMake)
        parcel.writeString(cameraModel)
        parcel.writeString(filename)
        parcel.writeInt(if (isAttachment) 1 else 0)
        parcel.writeInt(if (isRecognitionCached) 1 else 0)
        parcel.writeString(inkSignature)
    }

    override fun describeContents(): Int = 0

    class ResourceCreator : Creator<Resource> {
        override fun createFromParcel(parcel: Parcel): Resource = Resource(parcel)

        override fun newArray(size: Int): Array<Resource?> = arrayOfNulls(size)
    }
}
