package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Tracks whether the note with [noteGuid] was edited while it was being uploaded
 */
@Entity(tableName = "note_upload_state")
data class NoteUploadState (
        @PrimaryKey @ColumnInfo(name = "note_guid") val noteGuid: String,
        @ColumnInfo(name = "edited_during_upload") val isEditedDuringUpload: Boolean
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: the guid string, then the flag
     * as an int. Changing the order on one side only makes the other side read the wrong values.
     */
    private constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt() != 0
    )

    /**
     * Used for Parceling - returns 0 since we don't have any file descriptors
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel
     * @param dest The Parcel in which to write the object
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or [android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(noteGuid)
            // Parcel has no boolean write here, so the flag is stored as an int: 1 for true, 0 for
            // false. The constructor treats any nonzero value as true.
            writeInt((if (isEditedDuringUpload) 1 else 0))
        }
    }

    /**
     * Interface that make it possible to generate instances of the class from Parcels
     * and arrays of those instances. You must have a Parcelable.Creator object called CREATOR.
     */
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Android framework finds it
         * by reflection. Without it, unparceling fails at runtime.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<NoteUploadState> = NoteUploadStateCreator()
    }

    /**
     * Allows creation of [NoteUploadState]s from parcels or arrays of [NoteUploadState]
     */
    class NoteUploadStateCreator : Parcelable.Creator<NoteUploadState> {
        /**
         * Creates a new [NoteUploadState] from a [Parcel]
         * @param source The parcel from which to create a [NoteUploadState]
         * @return a newly created [NoteUploadState]
         */
        override fun createFromParcel(source: Parcel): NoteUploadState {
            // Delegates to the private Parcel constructor, so the read order is defined in one
            // place.
            return NoteUploadState(source)
        }

        /**
         * Creates an array of [NoteUploadState]s
         * @param size The size of the array to create
         * @return An array of the requested size
         */
        override fun newArray(size: Int): Array<NoteUploadState?> = arrayOfNulls(size)
    }
}
