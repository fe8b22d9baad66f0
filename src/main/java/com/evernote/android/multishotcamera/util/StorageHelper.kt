package com.evernote.android.multishotcamera.util

import com.evernote.android.multishotcamera.magic.MagicIntent
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer

/**
 * Measures the captured images against the account's note size limit.
 */
class StorageHelper(
    private val mImageContainer: MagicImageContainer,
    private val mAppHelper: EvernoteAppHelper,
    private val mMagicIntent: MagicIntent,
) {

    /**
     * Bytes that still fit: a note holds the captured images as well, a PDF result stands alone.
     */
    fun getAvailableStorageSize(isNote: Boolean): Long {
        val maxNoteSize = mAppHelper.maxNoteSize
        return if (isNote) maxNoteSize - mImageContainer.getStorageSize(false) else maxNoteSize
    }

    /**
     * How many more pictures of the current average size fit into the note.
     */
    val maxAdditionalImages: Int
        get() {
            val available = getAvailableStorageSize(true)
            val count = mImageContainer.getSize(false)
            if (available <= 0) {
                return 0
            }
            if (count == 0) {
                return Int.MAX_VALUE
            }
            val averageSize = (mImageContainer.getStorageSize(false) / count).coerceAtLeast(1L)
            return (available / averageSize).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        }

    fun hasReachedNoteSizeLimit(): Boolean = maxAdditionalImages <= 0
}
