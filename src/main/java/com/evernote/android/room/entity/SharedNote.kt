/*
 * Records, as a row of shared_notes, that a note has been shared with a recipient identity by a
 * sharing user at a given privilege, and makes that record Parcelable. The note guid and the
 * recipient identity together form the key, so each recipient has at most one row per note. The
 * separate index on recipient_identity lets queries that filter only by recipient use an index.
 * Because the key's first column is note_guid, those queries cannot use the primary key for that.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.evernote.android.room.converter.SharedNoteConverters
import com.evernote.thrift.type.NotePrivilegeLevel

@Entity(primaryKeys = ["note_guid", "recipient_identity"],
        tableName = "shared_notes",
        indices = [Index(name = "index_shared_notes_recipient_identity_id", value = ["recipient_identity"])])
/**
 * SharedNoteConverters maps NotePrivilegeLevel to and from its column value.
 */
@TypeConverters(SharedNoteConverters::class)
data class SharedNote(
        @ColumnInfo(name = "note_guid")
        val noteGuid: String,
        @ColumnInfo(name = "user_id")
        val sharerUserId: Int,
        @ColumnInfo(name = "recipient_identity")
        val recipientIdentityId: Int,
        val privilege: NotePrivilegeLevel) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(noteGuid)
        writeInt(sharerUserId)
        writeInt(recipientIdentityId)
        // The privilege travels as its enum constant name, so renaming a NotePrivilegeLevel constant
        // breaks reading parcels written under the old name.
        writeString(privilege.name)
    }

    class SharedNoteCreator : Parcelable.Creator<SharedNote> {
        /**
         * Fields are read in write order. valueOf throws IllegalArgumentException when the stored
         * name matches no NotePrivilegeLevel constant, for example after a constant has been
         * removed.
         */
        override fun createFromParcel(source: Parcel) = SharedNote(
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                NotePrivilegeLevel.valueOf(source.readString()!!))

        override fun newArray(size: Int): Array<SharedNote?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedNote> = SharedNoteCreator()
    }
}
