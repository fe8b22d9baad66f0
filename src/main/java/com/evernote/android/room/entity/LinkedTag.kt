/*
 * Maps one row of linked_tags_table, keyed by the pair of tag guid and the linked_notebook_guid
 * column, so one tag guid can appear once per value of that column. The column holds either a
 * linked notebook guid or a business id as text, and id_type says which. Two @Ignore fields split
 * it into typed views when the object is built. Parceling carries only the seven constructor
 * values, read back in the same order, so the constructor rebuilds the derived fields.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index

@Entity(tableName = "linked_tags_table",
     primaryKeys = ["guid", "linked_notebook_guid"],
     indices = [Index("linked_notebook_guid")])
class LinkedTag(private val guid: String,
                @ColumnInfo(name = "parent_guid") private val parentGuid: String?,
                private val name: String,
                private val usn: Int,
                @ColumnInfo(name = "dirty") private val isDirty: Boolean,
                @ColumnInfo(name = "linked_notebook_guid") private val linkedNotebookOrBusinessId: String,
                @ColumnInfo(name = "id_type") private val isTargetBusinessId: Boolean) : Parcelable {

  // linkedNotebookOrBusinessId holds a business id when isTargetBusinessId is set
  @Ignore private val linkedNotebookGuid: String? =
      if (isTargetBusinessId) {
        null
      } else {
        linkedNotebookOrBusinessId
      }
  @Ignore private val businessId: Int? =
      if (isTargetBusinessId) {
        // toInt() requires a decimal integer here: "42" with isTargetBusinessId true gives
        // businessId 42 and linkedNotebookGuid null, while a non-numeric value throws
        // NumberFormatException during construction.
        linkedNotebookOrBusinessId.toInt()
      } else {
        null
      }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(guid)
    dest.writeString(parentGuid)
    dest.writeString(name)
    dest.writeInt(usn)
    // Booleans travel as 1 or 0, and createFromParcel treats any non-zero int as true.
    dest.writeInt(if (isDirty) 1 else 0)
    dest.writeString(linkedNotebookOrBusinessId)
    dest.writeInt(if (isTargetBusinessId) 1 else 0)
  }

  override fun equals(other: Any?) =
       this === other ||
            (other is LinkedTag &&
                 guid == other.guid &&
                 parentGuid == other.parentGuid &&
                 name == other.name &&
                 usn == other.usn &&
                 isDirty == other.isDirty &&
                 linkedNotebookOrBusinessId == other.linkedNotebookOrBusinessId &&
                 isTargetBusinessId == other.isTargetBusinessId)

  override fun hashCode(): Int {
    var result = guid.hashCode()
        result = 31 * result + (parentGuid?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + usn
        result = 31 * result + if (isDirty) 1 else 0
        result = 31 * result + linkedNotebookOrBusinessId.hashCode()
        result = 31 * result + if (isTargetBusinessId) 1 else 0
        return result
  }

  override fun toString(): String =
      "LinkedTag(guid=$guid, parentGuid=$parentGuid, name=$name, usn=$usn, isDirty=$isDirty, " +
           "linkedNotebookOrBusinessId=$linkedNotebookOrBusinessId, isTargetBusinessId=$isTargetBusinessId)"

  class LinkedTagCreator : Parcelable.Creator<LinkedTag> {
    /**
     * Reads the seven values in writeToParcel's order; the constructor then recomputes
     * linkedNotebookGuid and businessId, and the !! reads throw if guid, name or the id column
     * arrive null.
     */
    override fun createFromParcel(source: Parcel) =
        LinkedTag(source.readString()!!,
              source.readString(),
              source.readString()!!,
              source.readInt(),
              source.readInt() != 0,
              source.readString()!!,
              source.readInt() != 0)

    override fun newArray(size: Int): Array<LinkedTag?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LinkedTag> = LinkedTagCreator()

  }
}
