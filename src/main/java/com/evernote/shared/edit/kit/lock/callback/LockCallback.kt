package com.evernote.shared.edit.kit.lock.callback

import com.evernote.shared.note.lock.result.LockResult

/** Receives the result of a note lock request. */
abstract class LockCallback {
    abstract fun onLockResult(lockResult: LockResult)
}
