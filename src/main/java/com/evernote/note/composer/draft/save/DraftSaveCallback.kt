package com.evernote.note.composer.draft.save

/** Told when a draft has been written. */
interface DraftSaveCallback {
    fun onSaved()
}
