package com.evernote.android.collect

/**
 * What a collect job gathers: the images handed over and then the recent ones, all images again, or
 * only the images handed over.
 */
enum class CollectImagesJobType {
    ANY_CLIPS_AVAILABLE,
    RESTORE_ALL_CLIPS,
    ONLY_PASSED_URIS;

    companion object {
        /** With the storage permission a new picture starts the whole scan. */
        @JvmField
        val FULL_PIPELINE = ANY_CLIPS_AVAILABLE

        /** Without it only the picture handed over can be taken, at once. */
        @JvmField
        val IMMEDIATELY = ONLY_PASSED_URIS
    }
}
