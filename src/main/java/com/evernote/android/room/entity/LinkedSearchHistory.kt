/*
 * Maps one row of linked_search_history and carries it between Android components as a Parcelable.
 * writeToParcel and LinkedSearchHistoryCreator.createFromParcel must agree on field order: id,
 * query, a presence flag with the optional updated time, then the linked notebook guid. equals and
 * hashCode cover all four columns, so two instances match only when every stored value matches.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index makes SQLite reject a second row with the same query text unless the insert
 * resolves the conflict.
 */
@Entity(tableName = "linked_search_history",
     indices = [Index(value = ["query"], unique = true)])
/**
 * With autoGenerate, Room treats an id of 0 as unset on insert and lets SQLite assign the key.
 */
class LinkedSearchHistory(@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") private val id: Int,
                          private val query: String,
                          @ColumnInfo(name = "updated") private val updatedTimestamp: Long?,
                          @ColumnInfo(name = "linked_notebook_guid") private val linkedNotebookGuid: String?) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeString(query)
    // presence flag, then the value when present
    updatedTimestamp.let {
      if (it != null) {
        dest.writeInt(1)
        dest.writeLong(it)
      } else {
        dest.writeInt(0)
      }
    }
    dest.writeString(linkedNotebookGuid)
  }

  override fun equals(other: Any?) =
       this === other ||
            (other is LinkedSearchHistory &&
                 id == other.id &&
                 query == other.query &&
                 updatedTimestamp == other.updatedTimestamp &&
                 linkedNotebookGuid == other.linkedNotebookGuid)

  override fun hashCode(): Int {
    var result = id
        result = 31 * result + query.hashCode()
        // A null timestamp adds 0, the same as a timestamp of 0L, so the two hash alike while
        // equals still tells them apart.
        result = 31 * result + (updatedTimestamp?.hashCode() ?: 0)
        result = 31 * result + (linkedNotebookGuid?.hashCode() ?: 0)
        return result
  }

  override fun toString() = "LinkedSearchHistory(id=$id, query=$query, updatedTimestamp=$updatedTimestamp, linkedNotebookGuid=$linkedNotebookGuid)"

  class LinkedSearchHistoryCreator : Parcelable.Creator<LinkedSearchHistory> {
    /**
     * Reads in writeToParcel's order; the !! on query throws if the parcel holds a null string
     * there.
     */
    override fun createFromParcel(source: Parcel) =
        LinkedSearchHistory(source.readInt(),
              source.readString()!!,
              if (source.readInt() != 0) {
                source.readLong()
              } else {
                null
              },
              source.readString())

    override fun newArray(size: Int): Array<LinkedSearchHistory?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LinkedSearchHistory> = LinkedSearchHistoryCreator()
  }
}
