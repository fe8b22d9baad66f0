/*
 * Marks a media processor item as active, saved or ignored.
 */
package com.evernote.android.media.processor

enum class MediaProcessorDecision {
    ACTIVE,
    SAVED,
    IGNORED
}
