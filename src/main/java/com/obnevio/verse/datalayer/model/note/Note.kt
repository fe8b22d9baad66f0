/*
 * Describes one note or slot entry, read from JSON through a Moshi-generated adapter and passed
 * between Android components through a hand-written Parcelable. writeToParcel and
 * NoteCreator.createFromParcel must handle the fields in exactly the same order, because a Parcel
 * carries no field names. Each nullable field is written as an int presence flag followed by its
 * value only when present. The display getters supply fallbacks for a missing icon or title, and
 * isCurrentNote matches an id against either of the note's two ids.
 */
package com.obnevio.verse.datalayer.model.note

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import kotlinx.parcelize.parcelableCreator

@Keep
@JsonClass(generateAdapter = true)
data class Note(
    @Json(name = "slotGuid") val slotGuid: String?,
    val noteGuid: String?,
    var title: String?,
    var icon: String,
    var enabled: Boolean?,
    val type: NoteType?,
    val slotType: SlotType?,
    val hasChildren: Boolean,
    val children: MutableList<NoteChild> = mutableListOf(),
    val owner: Int?,
    var auditStatus: NoteAuditStatus,
    var isPrivate: Boolean?
) : Parcelable {
    companion object {
        const val defaultIcon = "📄"
        /**
         * This is resolved on first access from AppGlobals.appContext, so that context must
         * already be set by then.
         */
        val defaultTitle: String by lazy { AppGlobals.appContext.getString(R.string.note_no_title) }

        @JvmField
        val CREATOR: Parcelable.Creator<Note> = NoteCreator()
    }

    /**
     * When both ids are set, noteGuid is chosen.
     */
    val guidOrNoteGuid: String? get() = noteGuid ?: slotGuid

    val iconOrDefault: String get() = icon.ifEmpty { defaultIcon }

    /**
     * A null title and an empty title both give defaultTitle.
     */
    val titleOrDefault: String get() = title.orEmpty().ifEmpty { defaultTitle }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(slotGuid)
        out.writeString(noteGuid)
        out.writeString(title)
        out.writeString(icon)
        // Presence flag: null writes a single 0, while false writes 1 and then 0.
        if (enabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (enabled!!) 1 else 0)
        }
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            type.writeToParcel(out, flags)
        }

        if (slotType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            slotType.writeToParcel(out, flags)
        }

        out.writeInt(if (hasChildren) 1 else 0)
        // The size comes first so that the reader can size the list and read exactly that many
        // children.
        out.writeInt(children.size)
        for (child in children) {
            child.writeToParcel(out, flags)
        }
        if (owner == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(owner)
        }
        // Not nullable, so no presence flag is written; createFromParcel reads it directly to
        // match.
        auditStatus.writeToParcel(out, flags)
        if (isPrivate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPrivate!!) 1 else 0)
        }
    }

    fun isAuditNotPassed(): Boolean {
        // Both AUDIT_FIRST and AUDIT_FAIL count as not passed.
        return auditStatus != NoteAuditStatus.PASSED
    }

    fun isCurrentNote(slotGuid: String?, noteGuid: String?): Boolean {
        // True when either argument equals either this note's slotGuid or its noteGuid.
        return isCurrentNote(slotGuid) || isCurrentNote(noteGuid)
    }

    private fun isCurrentNote(guid: String?): Boolean {
        // A null or empty guid never matches, so notes whose ids are empty are not treated as the
        // same note.
        return (guid?.isNotEmpty() == true
                && (this.slotGuid == guid
                || this.noteGuid == guid))
    }

    class NoteCreator : Parcelable.Creator<Note> {
        override fun createFromParcel(parcel: Parcel): Note {
            val slotGuid = parcel.readString()

            val noteGuid = parcel.readString()

            val title = parcel.readString()

            val icon = parcel.readString()

            val enabledChar = parcel.readInt()
            // 0 means enabled was null; otherwise the following int holds the boolean.
            val enabled = if (enabledChar == 0) null else parcel.readInt() != 0

            // After a non-zero flag, the creator reads whatever the type's own writeToParcel
            // wrote.
            val type = if (parcel.readInt() == 0) null else parcelableCreator<NoteType>().createFromParcel(parcel)

            val slotType = if (parcel.readInt() == 0) null else parcelableCreator<SlotType>().createFromParcel(parcel)

            val hasChildren = parcel.readInt() != 0

            val childrenSize = parcel.readInt()
            // A negative size from a malformed parcel would make this constructor throw.
            val children = ArrayList<NoteChild>(childrenSize)
            for (i in 0 until childrenSize) {
                children.add(parcelableCreator<NoteChild>().createFromParcel(parcel))
            }

            val ownerInt = parcel.readInt()
            val owner = if (ownerInt == 0) null else parcel.readInt()

            val auditStatus = NoteAuditStatus.CREATOR.createFromParcel(parcel)

            val isPrivateInt = parcel.readInt()
            val isPrivate = if (isPrivateInt == 0) null else parcel.readInt() != 0

            return Note(
                slotGuid,
                noteGuid,
                title,
                icon!!,
                enabled,
                type,
                slotType,
                hasChildren,
                children,
                owner,
                auditStatus,
                isPrivate,
            )
        }

        override fun newArray(size: Int): Array<Note?> {
            return arrayOfNulls(size)
        }
    }
}
