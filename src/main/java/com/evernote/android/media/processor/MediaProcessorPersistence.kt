package com.evernote.android.media.processor

import com.google.gson.Gson

/**
 * Turns media processor items into the text they are stored as.
 */
internal object MediaProcessorPersistence {

    private val SERIALIZER = Serializer(Gson())

    @JvmStatic
    fun serializer(): Serializer = SERIALIZER

    class Serializer(private val gson: Gson) {
        fun serialize(item: MediaProcessorItem): String? = gson.toJson(item)
    }
}
