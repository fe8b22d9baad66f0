package com.evernote.note.composer.draft;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Per-note locks that keep a note's draft from being changed by two jobs at once (editing, moving,
 * deleting, reading its resources). The locks are reentrant and kept by note guid.
 */
public final class DraftManager {
    private static final DraftManager INSTANCE = new DraftManager();

    private final Map<String, ReentrantLock> mLocks = new HashMap<>();
    private final Map<String, Integer> mUsers = new HashMap<>();

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        return INSTANCE;
    }

    /** Waits until the note's lock is free and takes it. */
    public void lockNote(String guid) {
        ReentrantLock lock;
        synchronized (mLocks) {
            lock = mLocks.get(guid);
            if (lock == null) {
                lock = new ReentrantLock();
                mLocks.put(guid, lock);
            }
            Integer users = mUsers.get(guid);
            mUsers.put(guid, users == null ? 1 : users + 1);
        }
        lock.lock();
    }

    /** Releases the note's lock; fails when the calling thread does not hold it. */
    public void unlockNote(String guid) throws IOException {
        synchronized (mLocks) {
            ReentrantLock lock = mLocks.get(guid);
            if (lock == null || !lock.isHeldByCurrentThread()) {
                throw new IOException("note " + guid + " is not locked by this thread");
            }
            lock.unlock();
            int users = mUsers.get(guid) - 1;
            if (users == 0) {
                mLocks.remove(guid);
                mUsers.remove(guid);
            } else {
                mUsers.put(guid, users);
            }
        }
    }
}
