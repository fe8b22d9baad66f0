/*
 * Every property is a val. Builder and withDecision make new controllers instead of changing this
 * one, and Builder also writes its result to the process-wide store.
 */
package com.evernote.android.collect.image

import android.net.Uri
import com.evernote.android.media.processor.MediaProcessorDecision

/**
 * One collected image: its source, how it is shown and what the user decided for it. Two controllers
 * of the same id are the same image.
 */
class CollectImageController(
    val id: Int,
    val uri: Uri,
    val title: String?,
    val mode: CollectImageMode?,
    val rotation: Int,
    val isScreenshot: Boolean,
    val decision: MediaProcessorDecision
) {
    /**
     * Codes placed in the change set of an ImagesUpdateEvent, so observers can tell which aspects
     * of the image differ.
     */
    companion object {
        const val CHANGED_BITMAP = 1
        const val CHANGED_ROTATION = 2
        const val CHANGED_SCALED_BITMAP = 3

        /**
         * A linear scan that gives the first image with the id, or null when the list holds none.
         */
        @JvmStatic
        fun findImageById(images: List<CollectImageController>, id: Int): CollectImageController? = images.firstOrNull { it.id == id }
    }

    /** Changes of the image; [Builder.apply] puts them into the store. */
    inner class Builder {
        /**
         * Starts from this controller's values, so fields left unset carry over unchanged.
         */
        private var newMode = mode
        private var newRotation = rotation
        private var newTitle = title

        fun setMode(mode: CollectImageMode?): Builder {
            newMode = mode
            return this
        }

        fun setRotation(rotation: Int): Builder {
            newRotation = rotation
            return this
        }

        fun setTitle(title: String?): Builder {
            newTitle = title
            return this
        }

        /**
         * A mode change adds CHANGED_BITMAP and a rotation change adds CHANGED_ROTATION. A
         * title-only edit leaves the set empty, yet the store still replaces the image and posts
         * an event.
         */
        fun apply() {
            val changes = HashSet<Int>()
            if (newMode != mode) changes.add(CHANGED_BITMAP)
            if (newRotation != rotation) changes.add(CHANGED_ROTATION)
            val changed = CollectImageController(id, uri, newTitle, newMode, newRotation, isScreenshot, decision)
            // Requires CollectManager to exist already; getInstance() throws IllegalStateException
            // otherwise.
            com.evernote.android.collect.CollectManager.getInstance().imageStore.update(changed, changes)
        }

        fun commit() = apply()
    }

    fun edit() = Builder()

    fun withDecision(decision: MediaProcessorDecision) =
        CollectImageController(id, uri, title, mode, rotation, isScreenshot, decision)

    /**
     * Because only the id counts, a copy from withDecision or Builder equals the original, and
     * hashCode returns the id to stay consistent.
     */
    override fun equals(other: Any?) = other is CollectImageController && other.id == id

    override fun hashCode() = id
}
