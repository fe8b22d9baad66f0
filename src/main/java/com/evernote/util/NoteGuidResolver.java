package com.evernote.util;

import com.evernote.client.Account;
import com.evernote.model.business.WorkspaceEntry;

import io.reactivex.Maybe;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Follows a note or notebook guid to the guid it was given later (a note made offline gets its
 * server guid at sync), and keeps guids locked while a job writes under them.
 */
public final class NoteGuidResolver {
    private static final NoteGuidResolver INSTANCE = new NoteGuidResolver();

    private final Map<String, String> changed = new HashMap<>();
    private final Set<String> locked = new HashSet<>();

    public static NoteGuidResolver getInstance() {
        return INSTANCE;
    }

    /** Records that {@code oldGuid} is now known as {@code newGuid}. */
    public synchronized void onGuidChanged(String oldGuid, String newGuid) {
        changed.put(oldGuid, newGuid);
        notifyAll();
    }

    public synchronized String resolve(Account account, String guid) {
        String current = guid;
        while (current != null && changed.containsKey(current)) {
            current = changed.get(current);
        }
        return current;
    }

    /** The space of the notebook looked up under the guid the notebook was given later. */
    public Maybe<WorkspaceEntry> fetchWorkspace(Account account, String notebookGuid) {
        return account.workspaces().findWorkspace(resolveNotebookGuid(account, notebookGuid));
    }

    public String resolveNotebookGuid(Account account, String guid) {
        return resolve(account, guid);
    }

    /** Waits until nobody else resolves or writes under the guid, then takes it. */
    public synchronized void beginResolve(String guid) {
        lock(guid);
    }

    public synchronized void endResolve(String guid) throws IOException {
        unlock(guid);
    }

    public synchronized void lock(String guid) {
        boolean interrupted = false;
        while (locked.contains(guid)) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        locked.add(guid);
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void unlock(String guid) throws IOException {
        if (!locked.remove(guid)) {
            throw new IOException("not locked: " + guid);
        }
        notifyAll();
    }

    public void lockNotebook(String guid) {
        lock(guid);
    }

    public void unlockNotebook(String guid) throws IOException {
        unlock(guid);
    }

    /** The current guid of the notebook, to be held with acquire while a job works under it. */
    public String create(Account account, String guid) {
        return resolveNotebookGuid(account, guid);
    }

    public void acquire(String guid) {
        lock(guid);
    }

    public void release(String guid) throws IOException {
        unlock(guid);
    }
}
