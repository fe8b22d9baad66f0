package com.evernote.shared.note.lock.result

import com.evernote.shared.note.lock.result.status.LockStatus

/** The answer to a lock request: its [status] and who holds the lock. */
class LockResult(val status: LockStatus, val owner: String?)
