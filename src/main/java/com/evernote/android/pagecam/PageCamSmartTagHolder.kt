/*
 * Holds an ordered list of smart tags, each with a deleted flag, and sends it through a Parcel as
 * a count followed by each entry. smartTags and isTagDeleted only read the list. fromTags builds a
 * holder in which every tag starts not deleted. Equality and hashCode depend only on the list, so
 * two holders with the same entries in the same order are equal.
 */
package com.evernote.android.pagecam

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class PageCamSmartTagHolder(private val tags: List<PageCamSmartTagDeletable>) : Parcelable {

    val smartTags: List<PageCamSmartTag>
        get() {
            val result: MutableList<PageCamSmartTag> = ArrayList(tags.size)
            for (child in tags) {
                result.add(child.tag)
            }
            return result
        }

    /**
     * Only the first entry for a tag is checked. A tag that is absent from the list counts as not
     * deleted.
     */
    fun isTagDeleted(tag: PageCamSmartTag): Boolean {
        for (child in tags) {
            if (child.tag == tag) {
                return child.deleted
            }
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // The early return keeps setLength below from getting -1 on an empty list, which would
        // throw.
        if (tags.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (child in tags) {
            val (tag, deleted) = child
            sb.append(tag).append(',').append(deleted)
                .append(',')
        }
        // Every entry ends with a comma, as in HOME,false,WORK,true, so cutting one character
        // removes only the final comma.
        sb.setLength(sb.length - 1)
        return sb.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tags.size)
        for (child in tags) {
            child.writeToParcel(dest, 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PageCamSmartTagHolder) {
            return false
        }

        return tags == other.tags
    }

    override fun hashCode(): Int {
        return tags.hashCode()
    }

    companion object {

        @JvmStatic
        fun fromTags(tags: List<PageCamSmartTag>): PageCamSmartTagHolder {
            val result: MutableList<PageCamSmartTagDeletable> = ArrayList(tags.size)
            for (tag in tags) {
                result.add(PageCamSmartTagDeletable(tag, false))
            }
            return PageCamSmartTagHolder(result)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageCamSmartTagHolder> = HolderCreator()
    }

    class HolderCreator : Parcelable.Creator<PageCamSmartTagHolder> {

        override fun createFromParcel(source: Parcel): PageCamSmartTagHolder {
            // The count written first by writeToParcel decides how many entries are read back, so
            // it must match the entries that follow it.
            val size = source.readInt()
            val tags = ArrayList<PageCamSmartTagDeletable>(size)
            var index = 0
            while (index < size) {
                tags.add(
                    PageCamSmartTagDeletable.CREATOR
                        .createFromParcel(source)
                )
                index++
            }
            return PageCamSmartTagHolder(tags)
        }

        override fun newArray(size: Int): Array<PageCamSmartTagHolder?> {
            return arrayOfNulls(size)
        }
    }
}
