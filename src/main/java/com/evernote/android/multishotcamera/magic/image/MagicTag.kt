/*
 * Maps the six page-camera smart tags to enum constants, each carrying a color, a drawable and a
 * title, and converts tags between the camera library's smart tags, parcels and string sets.
 * Parcels carry only the ordinal, so writeToParcel and CREATOR depend on the constant order being
 * the same when writing and reading. String sets use the constant names, so fromStringSet logs and
 * drops any stored name that no longer matches a constant.
 */
package com.evernote.android.multishotcamera.magic.image

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evernote.android.multishotcamera.R
import com.evernote.android.pagecam.PageCamSmartTag
import com.evernote.android.pagecam.PageCamSmartTagHolder
import logging.Logger

enum class MagicTag(
    private val mSmartTag: PageCamSmartTag,
    private val mColor: Int,
    /** get the drawable id  */
    @param:DrawableRes @get:DrawableRes val drawableId: Int,
    /** get the title id for the view */
    @param:StringRes @get:StringRes val titleId: Int) : Parcelable {

    ACTION(
        PageCamSmartTag.ACTION,
        -210635,
        R.drawable.amsc_ic_tag_action,
        R.string.amsc_smartnb_tag_action),
    APPROVED(
        PageCamSmartTag.APPROVED,
        -9456049,
        R.drawable.amsc_ic_tag_accepted,
        R.string.amsc_smartnb_tag_approved),
    HOME(
        PageCamSmartTag.HOME,
        -13514028,
        R.drawable.amsc_ic_tag_home,
        R.string.amsc_smartnb_tag_home),
    REJECTED(
        PageCamSmartTag.REJECTED,
        -291760,
        R.drawable.amsc_ic_tag_rejected,
        R.string.amsc_smartnb_tag_rejected),
    TRAVEL(
        PageCamSmartTag.TRAVEL,
        -14512698,
        R.drawable.amsc_ic_tag_travel,
        R.string.amsc_smartnb_tag_travel),
    WORK(
        PageCamSmartTag.WORK,
        -6979894,
        R.drawable.amsc_ic_tag_work,
        R.string.amsc_smartnb_tag_work);

    val smartTag: PageCamSmartTag
        get() = mSmartTag

    val smartTagValue: Int
        get() = mSmartTag.value

    val color: Int
        get() = mColor

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the ordinal is written, and createFromParcel uses it to index values(). Reordering
        // or inserting constants therefore changes which tag an existing parcel reads back.
        dest.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * A shared empty array returned by fromStringSet for null or empty input, so that case
         * allocates nothing new.
         */
        @JvmField
        val EMPTY: Array<MagicTag> = arrayOf()

        /** get the matching [MagicTag] */
        @JvmStatic
        fun fromBctSmartTag(smartTag: PageCamSmartTag?): MagicTag? {
            if (smartTag == null) {
                return null
            }

            // A PageCamSmartTag value outside these six throws IllegalStateException instead of
            // returning null; only a null argument yields null.
            when (smartTag) {
                PageCamSmartTag.ACTION -> return ACTION
                PageCamSmartTag.APPROVED -> return APPROVED
                PageCamSmartTag.HOME -> return HOME
                PageCamSmartTag.REJECTED -> return REJECTED
                PageCamSmartTag.TRAVEL -> return TRAVEL
                PageCamSmartTag.WORK -> return WORK
                else -> throw IllegalStateException("not implemented")
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MagicTag> = object : Parcelable.Creator<MagicTag> {

            /**
             * create tag from the parcel
             */
            override fun createFromParcel(parcel: Parcel): MagicTag {
                // An int outside 0 to 5 makes values() indexing throw
                // ArrayIndexOutOfBoundsException.
                return MagicTag.values()[parcel.readInt()]
            }

            override fun newArray(size: Int): Array<MagicTag?> {
                return arrayOfNulls(size)
            }
        }

        /** get tags from a "smart notebook" sticker */
        @JvmStatic
        fun fromStickerMetaData(smartTagHolder: PageCamSmartTagHolder?): List<MagicTag?> {
            if (smartTagHolder == null) {
                return emptyList()
            }

            val bctSmartTags = smartTagHolder.smartTags
            if (bctSmartTags.isEmpty()) {
                return emptyList()
            }

            val tags = ArrayList<MagicTag?>(bctSmartTags.size)
            for (smartTag in bctSmartTags) {
                // Null tags and tags the holder reports as deleted are skipped, and the result
                // keeps the holder's order. Because smartTag is non-null here, fromBctSmartTag
                // returns a constant or throws, so no null is added.
                if (smartTag != null && !smartTagHolder.isTagDeleted(smartTag)) {
                    val tag = fromBctSmartTag(smartTag)
                    tags.add(tag)
                }
            }

            return tags
        }

        /**
         * get tags as magic tags
         *
         * @param set set of string
         * @return array with tags
         */
        @JvmStatic
        fun fromStringSet(set: Set<String>?): Array<MagicTag> {
            if (set == null || set.isEmpty()) {
                return EMPTY
            }

            val tags = ArrayList<MagicTag>(set.size)
            for (tag in set) {
                try {
                    // valueOf matches constant names exactly, so "WORK" gives WORK while "work" is
                    // logged and skipped. The array follows the set's iteration order.
                    tags.add(MagicTag.valueOf(tag))
                } catch (e: IllegalArgumentException) {
                    // skip unknown tag names
                    Logger.log(6, null, e, null)
                }

            }

            return tags.toTypedArray()
        }

        /**
         * get tags as set of strings
         *
         * @param tags array with tags
         * @return set of string
         */
        @JvmStatic
        fun toStringSet(tags: Array<MagicTag>?): Set<String> {
            val set = HashSet<String>()
            // A fresh HashSet is returned even for null or empty input.
            if (tags == null || tags.size == 0) {
                return set
            }

            for (tag in tags) {
                // The enum declares no toString override, so this adds the constant name, which
                // fromStringSet reads back with valueOf.
                set.add(tag.toString())
            }

            return set
        }
    }

}
