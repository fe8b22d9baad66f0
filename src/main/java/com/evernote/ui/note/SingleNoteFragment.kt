package com.evernote.ui.note

import com.evernote.ui.EvernoteFragment

/** A screen that shows one note, told when notes are erased or change under it. */
abstract class SingleNoteFragment : EvernoteFragment() {

    /** Whether a new reminder takes the first free slot; kept across restarts by the state saver. */
    @JvmField var mSetUsingFirstReminder = false

    /** The notes [guids] were erased for good; [finish] closes the screen when it showed one of them. */
    abstract fun onNotesExpunged(guids: List<String>?, finish: Boolean)

    /** Reads the note [guid] again (null: the one shown); [force] also drops unsaved changes. */
    abstract fun reloadNote(guid: String?, force: Boolean)
}
