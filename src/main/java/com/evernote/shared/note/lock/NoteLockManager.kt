/*
 * Keeps an in-memory record of who holds each note's edit lock and answers lock requests against
 * it. updateLock records whatever holder is reported, and a null holder clears the entry.
 * acquireLock claims the note unless another holder is recorded, and releaseLock drops only this
 * user's entry. The synchronized methods share one monitor, so the check and the claim in
 * acquireLock happen as one step, and the callback runs afterwards outside it.
 */
package com.evernote.shared.note.lock

import com.evernote.shared.edit.kit.lock.callback.LockCallback
import com.evernote.shared.note.lock.result.LockResult
import com.evernote.shared.note.lock.result.status.LockStatus

/**
 * Edit locks on notes, one holder per note guid. This device's user gets a note's lock unless
 * someone else was recorded as holding it.
 */
class NoteLockManager(private val userId: String) {
    /**
     * Maps a note guid to its holder's user id; a missing key means nobody is recorded as holding
     * the lock.
     */
    private val owners = HashMap<String, String>()

    @Synchronized
    fun isLockHeld(noteGuid: String?): Boolean = noteGuid != null && owners[noteGuid] == userId

    @Synchronized
    fun releaseLock(noteGuid: String?) {
        // Another holder's entry stays, so releasing a lock this user does not hold changes
        // nothing.
        if (noteGuid != null && owners[noteGuid] == userId) {
            owners.remove(noteGuid)
        }
    }

    @Synchronized
    fun updateLock(noteGuid: String?, owner: String?, lockType: Int, notebookGuid: String?) {
        if (noteGuid == null) return
        if (owner == null) owners.remove(noteGuid) else owners[noteGuid] = owner
    }

    fun acquire(noteGuid: String?, noteType: Int, notebookGuid: String?, callback: LockCallback?) {
        val result = acquireLock(noteGuid)
        callback?.onLockResult(result)
    }

    fun acquire(noteGuid: String?, noteType: Int, notebookGuid: String?, callback: (LockResult) -> Unit) {
        callback(acquireLock(noteGuid))
    }

    @Synchronized
    private fun acquireLock(noteGuid: String?): LockResult {
        if (noteGuid == null) {
            // A null guid gets no owner and reads to the caller as held elsewhere.
            return LockResult(LockStatus.LOCKED_BY_OTHER, null)
        }
        val owner = owners[noteGuid]
        if (owner != null && owner != userId) {
            return LockResult(LockStatus.LOCKED_BY_OTHER, owner)
        }
        // Also reached when this user already holds the lock, so a repeated request succeeds.
        owners[noteGuid] = userId
        return LockResult(LockStatus.SUCCESS, userId)
    }
}
