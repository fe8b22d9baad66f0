package com.evernote.shared.note.lock.result.status

/** Outcome of asking for a note's edit lock. */
enum class LockStatus {
    SUCCESS,
    LOCKED_BY_OTHER
}
