/*
 * Sends one "notes_expunged" event per non-empty batch, with the guid count as its value; three
 * guids give 3. A null or empty list sends nothing.
 */
package app.ui.trash

import com.evernote.client.tracker.EventTracker2

/** Reports notes deleted for good. */
class DeletedNotesTracker private constructor() {

    fun onNotesDeleted(guids: List<String>?) {
        if (!guids.isNullOrEmpty()) {
            EventTracker2.trackEvent("note", "notes_expunged", "count", guids.size.toLong())
        }
    }

    companion object {
        @JvmField
        val instance = DeletedNotesTracker()
    }
}
