package com.evernote.android.media.processor

/**
 * Represents an item in the media processor
 */
data class MediaProcessorItem(val id: Int,
                              val name: String,
                              val hash: String,
                              val title: String?,
                              val isScreenshot: Boolean,
                              val decision: MediaProcessorDecision = MediaProcessorDecision.ACTIVE) : Comparable<MediaProcessorItem> {

    companion object {
        /**
         * Sentinel for "no item"; data-class equality means any item with these exact field values
         * also counts as invalid.
         */
        internal val INVALID = MediaProcessorItem(-1, "", "", null, false)
    }

    val isValid: Boolean get() = this != INVALID

    /**
     * @return this item serialized to a string that can be persisted
     */
    fun toPersistableString(): String {
        // Throws if the serializer returns null for this item.
        return MediaProcessorPersistence.serializer().serialize(this)!!
    }

    /**
     * Ordering uses only id, so it can disagree with equals for items sharing an id.
     */
    override fun compareTo(other: MediaProcessorItem) = id.compareTo(other.id)
}
