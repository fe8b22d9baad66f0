package com.evernote.ui.note

/** Whether notes are locked for editing while one user edits them. */
object NoteLockSettings {
    @JvmField
    var enabled = true
}
