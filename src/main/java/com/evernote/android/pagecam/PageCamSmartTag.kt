package com.evernote.android.pagecam

import android.os.Parcel
import android.os.Parcelable

/**
 * Smart tags with their bit values and string representations.
 *
 * @param value      bit flag value of the tag
 * @param stringValue string representation of a tag
 */
enum class PageCamSmartTag(val value: Int, val stringValue: String) : Parcelable {
    /**
     * Each tag owns a distinct bit, so several tags can be combined in one int mask.
     */
    HOME(1 shl 0, "Home"),
    ACTION(1 shl 1, "Action"),
    REJECTED(1 shl 2, "Rejected"),
    APPROVED(1 shl 3, "Approved"),
    TRAVEL(1 shl 4, "Travel"),
    WORK(1 shl 5, "Work");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the ordinal, not the bit value, so reordering the entries changes how parceled
        // data is read.
        parcel?.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Tries to find tag with specified value
         *
         * @param tagValue int value of the tag
         * @return instance of [PageCamSmartTag] or `null`
         */
        @JvmStatic
        fun fromInt(tagValue: Int): PageCamSmartTag? {
            // Matches only a single tag's exact value; a combined mask of several bits returns
            // null.
            var result: PageCamSmartTag? = null
            for (tag in PageCamSmartTag.values()) {
                if (tagValue == tag.value) {
                    result = tag
                    break
                }
            }
            return result
        }

        /**
         * Tries to find tag with specified string value
         *
         * @param tagValue string value of the tag
         * @return instance of [PageCamSmartTag] or `null`
         */
        @JvmStatic
        fun fromString(tagValue: String): PageCamSmartTag? {
            return findByStringValue(tagValue)
        }

        fun findByStringValue(value: String): PageCamSmartTag? {
            var result: PageCamSmartTag? = null
            for (tag in PageCamSmartTag.values()) {
                // Case is ignored, so "home" and "HOME" both give HOME.
                if (value.equals(tag.stringValue, ignoreCase = true)) {
                    result = tag
                    break
                }
            }
            return result
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageCamSmartTag> = object : Parcelable.Creator<PageCamSmartTag> {
            override fun createFromParcel(`in`: Parcel): PageCamSmartTag {
                // The int read must be a valid ordinal; an unknown one throws an out of bounds
                // exception.
                return PageCamSmartTag.values()[`in`.readInt()]
            }

            override fun newArray(size: Int): Array<PageCamSmartTag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
