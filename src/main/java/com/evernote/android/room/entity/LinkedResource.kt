/*
 * Describes a file resource attached to a note in a linked notebook: a Room row in
 * linked_resources, keyed by notebook and guid and indexed by note, that can also be parcelled.
 * writeToParcel and LinkedResourceCreator mirror each other field by field, so any field that is
 * added, removed or reordered must change in both. Nullable Int and Long fields and the embedded
 * location are written as a 1/0 presence flag, followed by the value only when it is present.
 */
package com.evernote.android.room.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.evernote.android.room.converter.ContactTypeConverter
import com.evernote.android.room.converter.ResourceConverters
import com.evernote.android.room.converter.UriConverter
import com.evernote.android.room.model.enums.RecognitionType
import com.evernote.android.room.embedded.Geolocation
import java.io.File

@Entity(
    tableName = "linked_resources",
    primaryKeys = ["linked_notebook_guid", "guid"],
    indices = [Index(value = ["note_guid"])]
)
/**
 * Room looks up conversions for the fields it can't store directly in these three converter
 * classes.
 */
@TypeConverters(ResourceConverters::class, UriConverter::class, ContactTypeConverter::class)
data class LinkedResource(
    private val guid: String,
    @ColumnInfo(name = "note_guid")
    private val noteGuid: String,
    @ColumnInfo(name = "resource_file")
    private val resourceFile: File?,
    private val mime: String,
    private val width: Int?,
    private val height: Int?,
    private val usn: Int?,
    private val hash: String,
    @ColumnInfo(name = "cached")
    private val isCached: Boolean,
    private val length: Int,
    @ColumnInfo(name = "dirty")
    private val isDirty: Boolean,
    @ColumnInfo(name = "has_recognition")
    private val recognitionType: RecognitionType,
    @ColumnInfo(name = "source_url")
    private val sourceUrl: Uri?,
    private val timestamp: Long?,
    @Embedded
    private val location: Geolocation?,
    @ColumnInfo(name = "camera_make")
    private val cameraMake: String?,
    @ColumnInfo(name = "camera_model")
    private val cameraModel: String?,
    private val filename: String?,
    @ColumnInfo(name = "attachment")
    private val isAttachment: Boolean,
    @ColumnInfo(name = "linked_notebook_guid")
    private val linkedNotebookGuid: String,
    @ColumnInfo(name = "reco_cached")
    private val isRecognitionCached: Boolean,
    @ColumnInfo(name = "ink_signature")
    private val inkSignature: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedResource> = LinkedResourceCreator()
    }

    class LinkedResourceCreator : Parcelable.Creator<LinkedResource> {
        /**
         * Reads must follow the write order exactly; a single misplaced read shifts every later
         * field.
         */
        override fun createFromParcel(source: Parcel) = LinkedResource(
            guid = source.readString()!!,
            noteGuid = source.readString()!!,
            resourceFile = source.readSerializable() as File?,
            mime = source.readString()!!,
            width = if (source.readInt() != 0) source.readInt() else null,
            height = if (source.readInt() != 0) source.readInt() else null,
            usn = if (source.readInt() != 0) source.readInt() else null,
            hash = source.readString()!!,
            isCached = source.readInt() != 0,
            length = source.readInt(),
            isDirty = source.readInt() != 0,
            recognitionType = RecognitionType.valueOf(source.readString()),
            sourceUrl = source.readParcelable<Uri>(LinkedResource::class.java.classLoader),
            timestamp = if (source.readInt() != 0) source.readLong() else null,
            location = if (source.readInt() != 0) Geolocation.CREATOR.createFromParcel(source) else null,
            cameraMake = source.readString(),
            cameraModel = source.readString(),
            filename = source.readString(),
            isAttachment = source.readInt() != 0,
            linkedNotebookGuid = source.readString()!!,
            isRecognitionCached = source.readInt() != 0,
            inkSignature = source.readString()
        )

        override fun newArray(size: Int): Array<LinkedResource?> =
            Array(size) { null }
    }

    /**
     * Always 0.
     */
    override fun describeContents() = 0

    /**
     * Writes the value to the parcel, restores it in [CREATOR].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(noteGuid)
        // writeSerializable accepts a null File, and readSerializable gives null back for it,
        // which matches the nullable resourceFile.
        dest.writeSerializable(resourceFile)
        dest.writeString(mime)
        // The let block ends in writeInt, which returns Unit, so the elvis branch runs only when
        // width is null and never writes a second flag.
        width?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        height?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        usn?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(hash)
        // Booleans go out as 1 or 0 and come back through != 0.
        dest.writeInt(if (isCached) 1 else 0)
        dest.writeInt(length)
        dest.writeInt(if (isDirty) 1 else 0)
        dest.writeString(recognitionType.name)
        // writeParcelable records null itself, so sourceUrl needs no separate presence flag.
        dest.writeParcelable(sourceUrl, flags)
        timestamp?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        location?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
        dest.writeString(cameraMake)
        dest.writeString(cameraModel)
        dest.writeString(filename)
        dest.writeInt(if (isAttachment) 1 else 0)
        dest.writeString(linkedNotebookGuid)
        dest.writeInt(if (isRecognitionCached) 1 else 0)
        dest.writeString(inkSignature)
    }
}
