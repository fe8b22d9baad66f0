/*
 * Stores MagicImage attributes in SharedPreferences, with one key per attribute named by the id
 * followed by an attribute suffix, and rebuilds images from them. persistImage writes an image
 * together with its list position. fromId reads the keys back through an Editor copy that is never
 * applied. sort and updatePosition order lists by the stored positions, and rotation maps are
 * stored as comma-separated key,value pairs.
 */
package com.evernote.android.multishotcamera.magic.image

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.SparseIntArray
import com.evernote.android.pagecam.PostItData
import com.evernote.shared.base.core.logging.Logger2
import java.io.File
import java.util.Collections

/**
 * This is a shared preferences wrapper.
 */
internal class MagicImageAttributeStorage(private val mPreferences: SharedPreferences) {
    /**
     * An image with no stored position counts as 0 and so sorts before images saved at higher
     * indexes; Collections.sort is stable, so ties keep their list order.
     */
    private val mStoredPositionComparator: Comparator<MagicImage> = object : Comparator<MagicImage> {
        override fun compare(first: MagicImage, second: MagicImage): Int {
            val firstPosition = mPreferences.getInt(getKeyPosition(createKey(first)), 0)
            val secondPosition = mPreferences.getInt(getKeyPosition(createKey(second)), 0)
            return compareInt(firstPosition, secondPosition)
        }
    }

    fun updatePosition(images: MutableList<MagicImage>, from: Int, to: Int) {
        var from = from
        var to = to
        val temp = Math.min(from, to)
        to = Math.max(from, to)
        from = temp
        val editor = mPreferences.edit()
        while (from <= to) {
            editor.putInt(getKeyPosition(createKey(images[from])), from)
            from++
        }
        editor.apply()
    }

    fun clear() {
        // Removes every key in these preferences, including all images' attributes and positions.
        mPreferences.edit().clear().apply()
    }

    fun sort(ids: MutableList<MagicImage>) {
        Collections.sort(ids, mStoredPositionComparator)
    }

    fun fromId(id: Long, storageDir: File?): MagicImage? {
        try {
            val key = createKey(id)
            // persistImage always writes the deleted flag, so its absence means this id was never
            // stored.
            if (!mPreferences.contains(getKeyDeleted(key))) {
                return null
            }
            // A null storageDir throws here, and the catch below turns that into a null result.
            val temp = MagicImage(id, storageDir!!)
            if (!temp.hasRawFile()) {
                // the file does not exists or is corrupt
                return null
            }
            // The editor is never applied, so nothing reaches the container or the preferences;
            // every fallback value comes from the fresh image's defaults.
            val edit = temp
                .edit()
                .setDeleted(mPreferences.getBoolean(getKeyDeleted(key), temp.isDeleted))
                .setMagicMode(mPreferences.getBoolean(getKeyMagicMode(key), temp.isMagicMode))
                .setAutoCapture(mPreferences.getBoolean(getKeyAutoCapture(key), temp.isAutoCapture()))
                .setRotations(sparseIntArrayFromString(mPreferences.getString(getKeyRotation(key), null)))
            var storedString = mPreferences.getString(getKeyImageMode(key), null)
            if (!TextUtils.isEmpty(storedString)) {
                // An unknown mode name makes valueOf throw, and the outer catch then drops the
                // whole image.
                edit.setImageMode(ImageMode.valueOf(storedString!!))
            }
            storedString = mPreferences.getString(getKeyDetectedMode(key), null)
            if (!TextUtils.isEmpty(storedString)) {
                edit.setDetectedMode(ImageMode.valueOf(storedString!!))
            }
            val tags = mPreferences.getStringSet(getKeyTags(key), null)
            if (tags != null) {
                edit.setTags(MagicTag.fromStringSet(tags!!))
            }
            // Unlike the modes, an unreadable post-it value drops only that field, and the image
            // still loads.
            storedString = mPreferences.getString(getKeyPostIt(key), null)
            if (!TextUtils.isEmpty(storedString)) {
                try {
                    edit.setPostItData(PostItData.valueOf(storedString!!))
                } catch (ignore: IllegalArgumentException) {
                }
            }
            return edit.copy
        } catch (e:Exception) {
            Logger2.log(6, null, e, null)
            return null
        }
    }

    fun persistImage(image: MagicImage, position: Int) {
        val key = createKey(image)
        val editor = mPreferences.edit()
            .putBoolean(getKeyDeleted(key), image.isDeleted)
            .putBoolean(getKeyMagicMode(key), image.isMagicMode)
            .putBoolean(getKeyAutoCapture(key), image.isAutoCapture())
            .putInt(getKeyPosition(key), position)
            .putString(getKeyRotation(key), sparseIntArrayToString(image.rotations))
        // Null attributes are skipped rather than removed, so a value written by an earlier call
        // stays in the preferences.
        if (image.imageMode != null) {
            editor.putString(getKeyImageMode(key), image.imageMode.toString())
        }
        if (image.detectedMode != null) {
            editor.putString(getKeyDetectedMode(key), image.detectedMode.toString())
        }
        if (image.tags != null) {
            editor.putStringSet(getKeyTags(key), MagicTag.toStringSet(image.tags))
        }
        if (image.getPostItData() != null) {
            editor.putString(getKeyPostIt(key), image.getPostItData().toString())
        }
        editor.apply()
    }

    private fun createKey(image: MagicImage): String {
        return createKey(image.id)
    }

    private fun createKey(id: Long): String {
        return id.toString()
    }

    private fun getKeyRotation(key: String): String {
        return key + "_rotation"
    }

    private fun getKeyImageMode(key: String): String {
        return key + "_image_mode"
    }

    private fun getKeyDetectedMode(key: String): String {
        return key + "_detected_mode"
    }

    private fun getKeyDeleted(key: String): String {
        return key + "_deleted"
    }

    private fun getKeyMagicMode(key: String): String {
        return key + "_magic_mode"
    }

    private fun getKeyAutoCapture(key: String): String {
        return key + "_auto_capture"
    }

    private fun getKeyTags(key: String): String {
        return key + "_tags"
    }

    private fun getKeyPostIt(key: String): String {
        return key + "_post_it"
    }

    private fun getKeyPosition(key: String): String {
        return key + "_position"
    }

    companion object {
        private fun sparseIntArrayFromString(saved: String?): SparseIntArray {
            val sparseIntArray = SparseIntArray()
            if (TextUtils.isEmpty(saved)) {
                // no entries
                return sparseIntArray
            }
            // Input has the form "2,90,0,180", which restores ordinal 2 at 90 and ordinal 0 at
            // 180; empty parts left by a trailing comma are dropped first.
            val parts = saved!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            // An odd count means one pair is incomplete, and the whole string is discarded.
            if (parts.size == 0 || parts.size % 2 == 1) {
                // not valid
                return sparseIntArray
            }
            var i = 0
            while (i < parts.size) {
                try {
                    val key = parts[i].toInt()
                    val value = parts[i + 1].toInt()
                    sparseIntArray.put(key, value)
                } catch (e: NumberFormatException) {
                    Logger2.log(6, null, e, null)
                }
                i += 2
            }
            return sparseIntArray
        }

        private fun sparseIntArrayToString(data: SparseIntArray?): String {
            // An empty string reads back as an empty map, so null and empty maps both come back
            // empty.
            if (data == null || data.size() == 0) {
                return ""
            }
            val sb = StringBuilder()
            // Walks from the highest index down, so {0: 90, 3: 180} becomes "3,180,0,90". Reading
            // does not depend on this order, because SparseIntArray keeps its keys sorted.
            var i = data.size() - 1
            while (i >= 0) {
                sb.append(data.keyAt(i))
                sb.append(",")
                sb.append(data.valueAt(i))
                if (i > 0) {
                    sb.append(",")
                }
                i--
            }
            return sb.toString()
        }

        /**
         * Gives the same result as Integer.compare for the two stored positions.
         */
        private fun compareInt(lhs: Int, rhs: Int): Int {
            return if (lhs < rhs) -1 else if (lhs == rhs) 0 else 1
        }
    }
}
