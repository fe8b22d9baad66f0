package com.evernote.client;

import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import logging.Logger;

/**
 * Runs the sync passes of the signed-in account one after another on a background thread: a pass
 * refreshes the account's session and user data from the service and then tells its observers.
 */
public final class SyncService {

    private static final Logger LOGGER = Logger.forClass(SyncService.class);

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Subject<Object> EVENTS = PublishSubject.create().toSerialized();

    private static volatile Future<?> sLastPass;
    /** Passes not yet known to have ended; guarded by the class lock. */
    private static final List<Future<?>> sPasses = new ArrayList<>();
    private static volatile boolean sSyncing;
    private static volatile boolean sSuspended;

    private SyncService() {
    }

    public enum SyncType {
        FOREGROUND, BACKGROUND
    }

    public enum SyncTrigger {
        MANUAL, AUTOMATIC
    }

    public static class SyncOptions {
        public final boolean manual;
        public final SyncType type;
        public final SyncTrigger trigger;

        public SyncOptions() {
            this(false, SyncType.BACKGROUND, SyncTrigger.AUTOMATIC);
        }

        public SyncOptions(boolean manual, SyncType type) {
            this(manual, type, manual ? SyncTrigger.MANUAL : SyncTrigger.AUTOMATIC);
        }

        public SyncOptions(boolean manual, SyncTrigger trigger) {
            this(manual, SyncType.FOREGROUND, trigger);
        }

        private SyncOptions(boolean manual, SyncType type, SyncTrigger trigger) {
            this.manual = manual;
            this.type = type;
            this.trigger = trigger;
        }
    }

    /** The own note of the cursor's row, as the service shapes notes; its resources when asked. */
    public static com.evernote.edam.type.Note noteFromCursor(Account account, android.database.Cursor cursor, boolean withResources) {
        return fromCursor(account, cursor, withResources, "notebook_guid",
                com.evernote.publicinterface.NotesContract.Resources.CONTENT_URI);
    }

    /** The same for a note of a shared notebook. */
    public static com.evernote.edam.type.Note linkedNoteFromCursor(Account account, android.database.Cursor cursor, boolean withResources) {
        return fromCursor(account, cursor, withResources, "linked_notebook_guid",
                com.evernote.publicinterface.NotesContract.LinkedResources.CONTENT_URI);
    }

    private static com.evernote.edam.type.Note fromCursor(Account account, android.database.Cursor cursor, boolean withResources,
            String notebookColumn, android.net.Uri resourcesUri) {
        com.evernote.edam.type.Note note = new com.evernote.edam.type.Note();
        note.setGuid(column(cursor, "guid"));
        note.setTitle(column(cursor, "title"));
        note.setNotebookGuid(column(cursor, notebookColumn));
        String created = column(cursor, "created");
        String updated = column(cursor, "updated");
        String usn = column(cursor, "usn");
        note.setCreated(created == null ? 0 : Long.parseLong(created));
        note.setUpdated(updated == null ? 0 : Long.parseLong(updated));
        note.setUpdateSequenceNum(usn == null ? 0 : Integer.parseInt(usn));
        com.evernote.edam.type.NoteAttributes attributes = new com.evernote.edam.type.NoteAttributes();
        attributes.setSource(column(cursor, "source"));
        attributes.setContentClass(column(cursor, "content_class"));
        note.setAttributes(attributes);
        java.util.List<com.evernote.edam.type.Resource> resources = new java.util.ArrayList<>();
        if (withResources) {
            android.database.Cursor c = account.getProvider().query(resourcesUri, new String[] {"guid", "mime", "hash", "length", "has_recognition"},
                    "note_guid=?", new String[] {note.getGuid()}, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        com.evernote.edam.type.Resource resource = new com.evernote.edam.type.Resource();
                        resource.setGuid(c.getString(0));
                        resource.setNoteGuid(note.getGuid());
                        resource.setMime(c.getString(1));
                        resource.setHash(c.getString(2));
                        resource.setLength(c.getInt(3));
                        resource.setHasRecognition(c.getInt(4) != 0);
                        resources.add(resource);
                    }
                } finally {
                    c.close();
                }
            }
        }
        note.setResources(resources);
        return note;
    }

    private static String column(android.database.Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    /** A sync pass for the account with this user id. */
    public static void requestSync(int userId) {
        requestSync(null, "sync for user " + userId);
    }

    /** Records a sync-related event in the sync log. */
    public static void trackEvent(String event) {
        AppGlobals.getLogger().info("SyncService: " + event);
    }

    public static void requestSync(String reason) {
        requestSync(null, reason);
    }

    public static synchronized void requestSync(SyncOptions options, String reason) {
        if (sSuspended && (options == null || !options.manual)) {
            LOGGER.debug("requestSync - sync is suspended, skipping: " + reason, null);
            return;
        }
        sSuspended = false;
        final Account account = AppGlobals.defaultAccount();
        LOGGER.debug("requestSync - " + reason, null);
        sLastPass = EXECUTOR.submit(() -> runPass(account, reason));
        for (Iterator<Future<?>> it = sPasses.iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        sPasses.add(sLastPass);
    }

    public static void startSync(String reason) {
        requestSync(null, reason);
    }

    public static void startSync() {
        requestSync(null, "startSync");
    }

    public static void startSyncWithSource(SyncOptions options, String reason) {
        requestSync(options, reason);
    }

    /** A sync the user asked for. */
    public static void syncNow(String reason) {
        requestSync(new SyncOptions(true, SyncType.FOREGROUND), reason);
    }

    public static void runSync(Account account) {
        requestSync(null, "runSync for user " + (account == null ? 0 : account.getUserId()));
    }

    public static void scheduleAccountSync(Account account) {
        runSync(account);
    }

    /** Cancels the running pass and holds automatic passes until the next manual request. */
    public static void stopSync() {
        suspendSync();
        synchronized (SyncService.class) {
            for (Future<?> pass : sPasses) {
                pass.cancel(true);
            }
            sPasses.clear();
        }
    }

    public static boolean isSyncRunning(Account account) {
        return isSyncRunning();
    }

    public static boolean isSyncInProgress() {
        return isSyncRunning();
    }

    /** Stops automatic passes until the next manual request. */
    public static void suspendSync() {
        sSuspended = true;
    }

    /** Lets automatic passes run again. */
    public static void resumeSync(String reason) {
        LOGGER.debug("resumeSync - " + reason, null);
        sSuspended = false;
    }

    public static boolean isSyncRunning() {
        return sSyncing;
    }

    /**
     * Whether a failure needs no report: the service could not be reached (offline, or the
     * connection broke), which the next sync pass retries anyway.
     */
    public static boolean isIgnorableException(Account account, Exception e) {
        return e instanceof com.evernote.thrift.transport.TTransportException || e instanceof java.io.IOException;
    }

    /** Blocks until the last requested pass has ended. */
    public static void waitForSync() throws Exception {
        Future<?> pass = sLastPass;
        if (pass != null) {
            pass.get();
        }
    }

    /** Stores the user's settings from the service into the account. */
    public static void writePreferences(AuthSession session) throws Exception {
        refreshUser(session);
    }

    /** Fetches the session's user and premium info from the service. */
    public static void refreshUser(AuthSession session) throws Exception {
        AccountSyncHelper.refreshUserAndPremiumInfo2(session);
    }

    public static void refreshUserAndPremiumInfo(AuthSession session) throws Exception {
        refreshUser(session);
    }

    /** Stores the user's info into the account. */
    public static void syncUserInfo(AuthSession session, android.content.Context context, billing.User user, Account account) throws Exception {
        AccountSyncHelper.saveUserAndPremiumInfo2(session, context, user, account);
    }

    public static <T> Observable<T> observeEvent(Class<T> eventClass) {
        return EVENTS.ofType(eventClass);
    }

    /** Hands an event to the observers, as a pass does. */
    static void publish(Object event) {
        EVENTS.onNext(event);
    }

    private static void runPass(Account account, String reason) {
        if (account == null || !account.isLoggedIn()) {
            return;
        }
        sSyncing = true;
        EVENTS.onNext(new SyncEvents.SyncStarted(reason));
        boolean success = false;
        try {
            EvernoteService.getSessionForAccount(account).refreshAccount();
            success = true;
        } catch (Exception e) {
            LOGGER.error("sync pass failed: " + reason, e);
        } finally {
            sSyncing = false;
            EVENTS.onNext(new SyncEvents.SyncCompleted(success));
        }
    }
}
