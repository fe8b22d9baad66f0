/*
 * Moves the signed-in account's user data from external storage to the internal data path as a
 * background job, and tracks progress as a status persisted in preferences. setupMigrateService2
 * looks at where the data lives and whether the device looks rooted. From that and the stored
 * status it arms automatic migration, cleans up after a finished or failed run, or starts a
 * resync. runMigration and migrateUserData2 copy the files (or move them when space is short),
 * verify the copy's MD5, rewrite the database path preference, record DONE and kill the process.
 * All state is static and guarded by LOCK. Each status change is written to preferences and passed
 * to registered listeners, and app, power and pause events cancel a running copy through one
 * shared CancelSignal.
 */
package com.evernote.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.android.job.Job;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.MessageManager;
import com.evernote.provider.EvernoteProviderUtils;
import com.evernote.provider.NoteCacheManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.storage.StorageUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.FileCopyUtil;
import com.evernote.util.FileCopyUtil.CancelSignal;
import com.evernote.util.FileCopyUtil.CopyInterruptedException;
import com.evernote.util.SizeFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Every member except onRunJob is static, so all job instances and both receivers share one
 * migration state guarded by LOCK.
 */
@SuppressLint({"CommitPrefEdits"})
public class StorageMigrationJob extends Job {
    protected static final Logger2 LOG = Logger2.getLogger(StorageMigrationJob.class);

    // Read once when the class loads. It gates the verbose log calls, including the directory size
    // walk in copyOrMoveUserData2.
    public static final boolean DEBUG_ENABLED = AppGlobals.features().isDebugLoggingEnabled();
    // Constant false. Every !ANALYTICS_DISABLED branch therefore reports its event, and every
    // "ANALYTICS_DISABLED || x" test reduces to x.
    public static final boolean ANALYTICS_DISABLED = false;
    // With ANALYTICS_DISABLED false this is 10 minutes, 600000 ms; with it true it would be 5
    // seconds, 5000 ms.
    protected static final long MIGRATION_DELAY_MILLIS = ANALYTICS_DISABLED ? TimeUnit.SECONDS.toMillis(5L) : TimeUnit.MINUTES.toMillis(10L);

    static {
        if (!ANALYTICS_DISABLED) {
            TimeUnit.MINUTES.toMillis(5L);
        }
    }

    // Cached copy of the persisted status. Null means it has not been loaded yet, or the stored
    // code was not one fromValue knows; getMigrationStatus fills it lazily.
    static MigrationStatus sMigrationStatus = null;
    // Monitor for the static state. Java monitors are reentrant, so nested calls such as
    // compareAndSetMigrationStatus -> setMigrationStatus -> saveMigrationPersistences2 ->
    // clearMigrationPersistences can each take it again.
    protected static final Object LOCK = new Object();
    // Pause flag, set by pauseService2 and cleared by resumeService2. While it is true,
    // runMigration refuses to start, and the power, background and foreground hooks do nothing.
    protected static boolean sServiceInterrupted = false;
    // Set by setupMigrateService2 from the storage's data path and false until then. While it is
    // true, isMigrationActive is false whatever the status.
    protected static boolean usesInternalStorage = false;
    // Context of the runMigration call in progress, or null. Elsewhere it is only written to a
    // debug log.
    protected static Context runningContext = null;
    // One cancel flag shared by the copy and cache-clearing calls. interruptRunningInstance2 sets
    // it, and runMigration resets it at the start of every run.
    protected static CancelSignal cancelSignal = new CancelSignal(false);
    // Copy-on-write, so notifyListeners can iterate safely while other threads add or remove
    // listeners.
    private static List<MigrationStatusListener> listeners = new CopyOnWriteArrayList<>();
    private static SyncDoneReceiver syncDoneReceiver = new SyncDoneReceiver();
    // Lets startSyncAndSetReceiver2 register syncDoneReceiver at most once until SyncDoneReceiver
    // unregisters itself and clears this flag.
    protected static boolean syncReceiverRegistered = false;
    // 0 means normal behaviour. Other values are loaded from test preferences only in non-release,
    // non-public builds, and they force branches in setup, migration and the memory recheck.
    public static int testScenario = 0;

    // Removes the persisted status key and notifies listeners with the current status as old and
    // DISABLED as new. Both callers set sMigrationStatus to DISABLED first, so listeners see
    // DISABLED -> DISABLED here. Errors, including a listener that throws, are logged and not
    // rethrown.
    private static void clearMigrationPersistences() {
        synchronized (LOCK) {
            try {
                MigrationStatus oldStatus = getMigrationStatus();
                PreferenceUtil.getPreferences(Evernote.getAppContext()).edit().remove("MIGRATION_SERVICE_STATUS_PREF").commit();
                notifyListeners(oldStatus, MigrationStatus.MIGRATION_STATUS_DISABLED);
            } catch (Throwable ex) {
                LOG.error("saveMigrationPersistences(): error: ", ex);
            }
        }
    }

    // Each constant carries the int stored in preferences, and fromValue maps it back. Several
    // _NOTIFY constants have a twin without the suffix, and recheckRequiredMemory alternates
    // between the two.
    public enum MigrationStatus {
        MIGRATION_STATUS_DISABLED(0),
        MIGRATION_STATUS_AUTO(1),
        MIGRATION_STATUS_DONE(2),
        MIGRATION_STATUS_FAILED(3),
        MIGRATION_STATUS_REJECTED(4),
        MIGRATION_STATUS_REJECTED_NOTIFY(5),
        MIGRATION_STATUS_REJECTED_DIRTY(6),
        MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY(7),
        MIGRATION_STATUS_REJECTED_RECHECKING(8),
        MIGRATION_STATUS_UNREJECTED_NOTIFY(9),
        MIGRATION_STATUS_MANUAL_READY(10),
        MIGRATION_STATUS_RESYNC_IN_PROGRESS(11),
        MIGRATION_STATUS_RESYNC_IN_PROGRESS_NOTIFY(12),
        MIGRATION_STATUS_MANUAL_SUCCESS(13);

        private int mValue;

        MigrationStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns the constant name, so log lines show for example MIGRATION_STATUS_AUTO rather
         * than the stored int 1.
         */
        @NonNull
        @Override
        public String toString() {
            return name();
        }

        /**
         * Inverse of getValue for 0 to 13; for example 13 gives MIGRATION_STATUS_MANUAL_SUCCESS.
         * Any other int, such as 14 or -1, gives null, which leaves sMigrationStatus unloaded in
         * loadMigrationPersistencesIfNeeded2.
         */
        public static MigrationStatus fromValue(int value) {
            switch (value) {
                case 0:
                    return MIGRATION_STATUS_DISABLED;
                case 1:
                    return MIGRATION_STATUS_AUTO;
                case 2:
                    return MIGRATION_STATUS_DONE;
                case 3:
                    return MIGRATION_STATUS_FAILED;
                case 4:
                    return MIGRATION_STATUS_REJECTED;
                case 5:
                    return MIGRATION_STATUS_REJECTED_NOTIFY;
                case 6:
                    return MIGRATION_STATUS_REJECTED_DIRTY;
                case 7:
                    return MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY;
                case 8:
                    return MIGRATION_STATUS_REJECTED_RECHECKING;
                case 9:
                    return MIGRATION_STATUS_UNREJECTED_NOTIFY;
                case 10:
                    return MIGRATION_STATUS_MANUAL_READY;
                case 11:
                    return MIGRATION_STATUS_RESYNC_IN_PROGRESS;
                case 12:
                    return MIGRATION_STATUS_RESYNC_IN_PROGRESS_NOTIFY;
                case 13:
                    return MIGRATION_STATUS_MANUAL_SUCCESS;
                default:
                    return null;
            }
        }
    }

    // Cancels a running copy when a charger is connected or disconnected, but only while migration
    // is active and not paused. Other actions fall through without effect.
    public static class PowerConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOG.debug("StorageMigrationService: PowerConnectionReceiver: onReceive: action = " + action, null);
            long powerInMillis;
            if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
                synchronized (StorageMigrationJob.LOCK) {
                    // Tested under LOCK so the status and pause flag cannot change between the
                    // check and the cancel.
                    if (!isMigrationActive() || StorageMigrationJob.sServiceInterrupted) {
                        return;
                    }
                    interruptRunningInstance2();
                }

            } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
                synchronized (StorageMigrationJob.LOCK) {
                    if (!isMigrationActive() || StorageMigrationJob.sServiceInterrupted) {
                        return;
                    }
                    interruptRunningInstance2();
                    powerInMillis = StorageMigrationJob.MIGRATION_DELAY_MILLIS;
                }
            }
        }
    }

    // Handles the sync-finished broadcast registered by startSyncAndSetReceiver2. On external
    // storage, a dirty-notes rejection becomes UNREJECTED_NOTIFY through
    // enableAutoMigration2(true). On internal storage the status becomes MANUAL_SUCCESS, which
    // setupMigrateService2 later handles like DONE.
    public static class SyncDoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOG.debug("SyncDoneReceiver: onReceive: action = " + action, null);
            if ("com.obnevio.action.SYNC_DONE".equals(action)) {
                synchronized (StorageMigrationJob.LOCK) {
                    if (!usesInternalStorage) {
                        if ((sMigrationStatus == MigrationStatus.MIGRATION_STATUS_REJECTED_DIRTY || sMigrationStatus == MigrationStatus
                                .MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY)) {
                            enableAutoMigration2(true);
                        }
                    } else {
                        setMigrationStatus(MigrationStatus.MIGRATION_STATUS_MANUAL_SUCCESS);
                    }
                    // Cleared before unregistering, so the next startSyncAndSetReceiver2 call
                    // registers the receiver again.
                    syncReceiverRegistered = false;
                    Evernote.getAppContext().unregisterReceiver(this);
                }
            }
        }
    }

    // Called synchronously on the changing thread, from setMigrationStatus and
    // clearMigrationPersistences, while LOCK is held. An implementation that waits on another
    // thread needing LOCK would block both.
    public interface MigrationStatusListener {
        void onMigrationStatusChanged(MigrationStatus oldStatus, MigrationStatus status);
    }

    // Reports on a new thread after delay milliseconds. An interrupt only shortens the sleep, and
    // any error from the tracker is logged.
    private static void reportGAEventAsync(final String action, final int delay) {
        new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                    }
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", action, null);
                } catch (Throwable ex) {
                    LOG.error("reportGAEventAsync: error: ", ex);
                }
            }
        }.start();
    }

    // Stores the status code, or for DISABLED removes the key instead. A missing key reads back as
    // 0, so both forms load as DISABLED. A null status throws inside the try and is only logged.
    private static void saveMigrationPersistences2() {
        synchronized (LOCK) {
            if (sMigrationStatus == MigrationStatus.MIGRATION_STATUS_DISABLED) {
                clearMigrationPersistences();
                return;
            }
            try {
                PreferenceUtil.getPreferences(Evernote.getAppContext()).edit().putInt("MIGRATION_SERVICE_STATUS_PREF", sMigrationStatus.getValue()).commit();
            } catch (Throwable ex) {
                LOG.error("saveMigrationPersistences(): error: ", ex);
            }
        }
    }

    // The order of steps matters. The old value is read first, loading preferences if needed, then
    // the field is overwritten, persisted, and listeners get old -> new. Setting DISABLED notifies
    // twice: DISABLED -> DISABLED from clearMigrationPersistences, then old -> DISABLED.
    protected static void setMigrationStatus(MigrationStatus status) {
        synchronized (LOCK) {
            if (DEBUG_ENABLED) {
                LOG.debug("setMigrationStatus: old status = " + sMigrationStatus + "  new status = " + status, null);
            }
            MigrationStatus oldStatus = getMigrationStatus();
            sMigrationStatus = status;
            saveMigrationPersistences2();
            notifyListeners(oldStatus, sMigrationStatus);
        }
    }

    // Check-then-set done atomically under LOCK. It writes newStatus and returns true only when
    // the current status (after lazy loading) equals currentKnown; otherwise it logs and returns
    // false. recheckRequiredMemory relies on this so only one thread claims a rejected status.
    public static boolean compareAndSetMigrationStatus(MigrationStatus currentKnown, MigrationStatus newStatus) {
        synchronized (LOCK) {
            if (currentKnown == getMigrationStatus()) {
                setMigrationStatus(newStatus);
                return true;
            } else {
                LOG.warn("setMigrationStatus - couldn't set because known status passed in didn't match actual: "
                        + getMigrationStatus().name() + " currentKnown: " + currentKnown.name() + " newStatus: " + newStatus, null);
            }
            return false;
        }
    }

    // Decides what migration does next for this account. External storage on a non-rooted device
    // arms automatic migration. Otherwise the stored status picks the path: resync states resume
    // the resync, DISABLED stays disabled, DONE or MANUAL_SUCCESS trash external leftovers and
    // disable, and a rooted external device is disabled. Any other status on internal storage is
    // handled as a failed migration.
    public static void setupMigrateService2(AccountInfo2 accountInfo2) {
        // Test scenario 1 is honoured only in non-release, non-public builds, and it keeps the
        // account on external memory with migration disabled.
        if (!AppGlobals.features().isReleaseBuild() && !AppGlobals.features().isPublicBuild()) {
            loadTestScenario();
            if (testScenario == 1) {
                LOG.debug("setupMigrateService(): disabled because TEST_SCENARIO_USE_EXTERNAL_MEMORY_ON_LOGIN", null);
                disableMigrationService2();
                return;
            }
        }
        synchronized (LOCK) {
            try {
                // Loaded first, because the rest of the method compares the cached field directly
                // instead of calling getMigrationStatus.
                loadMigrationPersistencesIfNeeded2();
                usesInternalStorage = AppGlobals.accountManager().getStorage().isDataPathInternal();
                // A rooted device on external storage does not arm migration here. It falls
                // through to the status checks and ends in disableMigrationService2 unless a
                // resync, DISABLED or finished status is handled first.
                if (usesInternalStorage || isDeviceRooted()) {
                    if (usesInternalStorage) {
                        if (DEBUG_ENABLED) {
                            LOG.debug("setupMigrateService(): account uses internal storage", null);
                        }
                    } else {
                        if (DEBUG_ENABLED) {
                            LOG.debug("setupMigrateService(): account uses external storage rooted device!", null);
                        }
                        if (!ANALYTICS_DISABLED) {
                            reportGAEventAsync("disabled_for_rooted_device", 500);
                        }
                    }
                } else {
                    if (DEBUG_ENABLED) {
                        LOG.debug("setupMigrateService(): account uses external storage!", null);
                    }
                    // With force=false, any already loaded non-DISABLED status is kept as it is
                    // (for example REJECTED stays REJECTED). Only a DISABLED or unloaded status
                    // becomes AUTO.
                    enableAutoMigration2(false);
                    if (!ANALYTICS_DISABLED) {
                        reportGAEventAsync("using_external", 500);
                    }
                    return;
                }
                // A resync already underway is continued rather than evaluated again.
                if (sMigrationStatus == MigrationStatus.MIGRATION_STATUS_RESYNC_IN_PROGRESS || sMigrationStatus ==
                        MigrationStatus.MIGRATION_STATUS_RESYNC_IN_PROGRESS_NOTIFY) {
                    scheduleResyncNotification();
                    return;
                }

                if (sMigrationStatus == MigrationStatus.MIGRATION_STATUS_DISABLED) {
                    disableMigrationService2();
                    return;
                }
                if (DEBUG_ENABLED) {
                    LOG.debug("setupMigrateService(): Internal.First_TIME sMigrationStatus=" + sMigrationStatus.name(), null);
                }
                if (sMigrationStatus == MigrationStatus.MIGRATION_STATUS_DONE || sMigrationStatus == MigrationStatus.MIGRATION_STATUS_MANUAL_SUCCESS) {
                    // migration finished: trash what is left in the external location
                    moveStorageDirectoryDataFilesToTrash2(true, null);
                    NoteCacheManager.resetCacheState(false);
                    disableMigrationService2();
                    return;
                }
                // Only a rooted device on external storage reaches this test with
                // usesInternalStorage false.
                if (!usesInternalStorage) {
                    disableMigrationService2();
                    return;
                }
                // Internal storage with any remaining status, such as AUTO or a rejected state, is
                // handled as a failed migration. The provider failure handler runs, data in both
                // locations is trashed, the cache state is reset and a resync is scheduled.
                LOG.debug("setupMigrateService(): Internal.First_TIME after migration FAILURE discovered", null);
                if (accountInfo2 != null) {
                    EvernoteProviderUtils.handleMigrationFailure(accountInfo2);
                }
                if (!ANALYTICS_DISABLED) {
                    reportGAEventAsync("last_migration_failure_detected", 500);
                }
                moveStorageDirectoryDataFilesToTrash2(false, null); // internal location
                moveStorageDirectoryDataFilesToTrash2(true, null); // external location
                NoteCacheManager.resetCacheState(false);
                scheduleResyncNotification();

            } catch (FileNotFoundException e) {
                LOG.error("setupMigrateService: EvernoteProvider.isEvernoteDataPathInternal() failed -> migration disabled", null);
                disableMigrationService2();
            }
        }
    }

    // Marks a resync as started, using the NOTIFY variant unless a resync state is already set.
    // Then, on a new thread after 3 seconds, it starts a sync and registers SyncDoneReceiver to
    // wait for it.
    private static void scheduleResyncNotification() {
        MigrationStatus currentStatus = getMigrationStatus();

        if (currentStatus != MigrationStatus.MIGRATION_STATUS_RESYNC_IN_PROGRESS && currentStatus != MigrationStatus
                .MIGRATION_STATUS_RESYNC_IN_PROGRESS_NOTIFY) {
            setMigrationStatus(MigrationStatus.MIGRATION_STATUS_RESYNC_IN_PROGRESS_NOTIFY);
        }
        Thread t2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // Consuming interrupt on this sleep
                }
                startSyncAndSetReceiver2();
            }
        });
        t2.start();
    }

    /**
     * Starts a sync and registers the SyncDoneReceiver. Returns false when a memory recheck was started instead.
     */
    public static boolean startSyncAndSetReceiver2() {
        if (DEBUG_ENABLED) {
            LOG.debug("startSyncAndSetReceiver(): start", null);
        }
        Account defaultAccount = AppGlobals.defaultAccount();

        // On external storage, a dirty-note count of zero or less skips the sync.
        // recheckRequiredMemory(force=true) runs on its own thread and false is returned without
        // registering the receiver.
        if (!usesInternalStorage) {
            if (defaultAccount.localStore().getDirtyNoteCount() <= 0) {
                recheckRequiredMemory(defaultAccount, true);
                return false;
            }
        }
        synchronized (LOCK) {
            // Registration happens once while the flag is set. A sync already in progress is not
            // started again; its completion broadcast is awaited instead.
            if (!syncReceiverRegistered) {
                Context context = Evernote.getAppContext();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.obnevio.action.SYNC_DONE");
                context.registerReceiver(syncDoneReceiver, filter);

                if (!SyncService.isSyncInProgress()) {
                    SyncService.startSync("Process start sync from StorageMigrationService");
                    if (DEBUG_ENABLED) {
                        LOG.debug("startSyncAndSetReceiver(): === startSync", null);
                    }
                }
                syncReceiverRegistered = true;
                if (DEBUG_ENABLED) {
                    LOG.debug("startSyncAndSetReceiver(): SyncDoneReceiver Registered", null);
                }
            }
        }
        return true;
    }

    // Runs startSyncAndSetReceiver2 on a new thread and discards its boolean result.
    public static void startSyncAndSetReceiverAsync() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                startSyncAndSetReceiver2();
            }
        });
        t.start();
    }

    // Rewrites the account's last database file path from the external data path to the internal
    // one. String.replace swaps every occurrence: with oldPath /ext/data and newPath /int/data,
    // /ext/data/notes.db becomes /int/data/notes.db. A path without oldPath is stored back
    // unchanged. Test scenario 11 leaves the preference untouched.
    private static void switchPrefsToInternalStorage2(Account account) throws Exception {
        String oldPath = AppGlobals.accountManager().getStorage().getExternalDataPath();
        String newPath = AppGlobals.accountManager().getStorage().getInternalDataPath();
        String notesDbPath = account.info().getLastDBFilePath();
        LOG.debug("switchPrefsToInternalStorage(): EXTERNAL->TO->INTERNAL SWITCH preferences", null);
        if (testScenario == 11) {
            LOG.debug("setupMigrateService(): setLastDBFilePath is skipped, because of TEST_SCENARIO_SKIP_CHANGE_DB_PATH", null);
        } else {
            notesDbPath = notesDbPath.replace(oldPath, newPath);
            account.info().setLastDBFilePath(notesDbPath);
        }
    }

    // Blocks the calling thread for durationMsec while the tone plays, and releases the generator
    // even if the sleep is interrupted. The frequency argument is passed as the ToneGenerator
    // volume, which callers set from ToneGenerator.MAX_VOLUME.
    protected static void playTone(int durationMsec, int frequency) {
        ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, frequency);
        try {
            toneG.startTone(93, durationMsec);
            Thread.sleep(durationMsec);
        } catch (InterruptedException e) {
            // Consuming interrupt on this sleep
        } finally {
            toneG.release();
        }
    }

    // Synchronous counterpart of reportGAEventAsync, using the same category and label.
    public static void reportCopyingEvent(String action) {
        EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", action, null);
    }

    // Returns true only if the listener was registered and has now been removed.
    public static boolean removeListener(MigrationStatusListener listener) {
        return listeners.remove(listener);
    }

    // Sets the scenario in memory only. loadTestScenario, run from setupMigrateService2,
    // overwrites it from the test preference. MessageManager is refreshed after the change.
    public static void updateTestScenario2(int newValue) {
        LOG.debug("=======updateTestScenario(): newValue=" + newValue, null);
        testScenario = newValue;
        MessageManager.getInstance().refresh();
    }

    // Returns true when internal free space already exceeds the external data size plus margin. On
    // the first attempt it also clears the note cache and tests once more. Any error, including
    // one from the space check itself, yields false.
    public static boolean switchToAutoupdateIfEnoughRoom2(boolean firstAttempt) {
        Context context = Evernote.getAppContext();
        try {
            if (hasEnoughFreeSpace(context)) {
                return true;
            }
            if (firstAttempt) {
                Account account = AppGlobals.accountManager().getAccount();
                try {
                    NoteCacheManager.clearCache(context, account, false, null);
                } catch (Exception exc) {
                    LOG.error("switchToAutoupdateIfEnoughRoom():clearCache error: ", exc);
                }
                if (hasEnoughFreeSpace(context)) {
                    return true;
                }
            }
        } catch (Throwable th1) {
            LOG.error("switchToAutoupdateIfEnoughRoom():  error: ", th1);
        }
        return false;
    }

    /**
     * Checks common locations for an "su" file.
     */
    private static boolean isSuFilePresent() {
        String[] paths = new String[]{
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };
        // Returns at the first listed path that exists.
        for (String path : paths) {
            if (new File(path).exists()) {
                if (DEBUG_ENABLED) {
                    LOG.debug("isRooted: checkRootMethod3(): file exists for path=" + path, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs "which su" and reports whether it printed anything.
     */
    private static boolean isSuBinaryFound() {
        Process process = null;
        try {
            // Runs the which tool from a fixed path. If that executable is absent, exec throws and
            // the catch returns false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String firstLine = in.readLine();
            if (DEBUG_ENABLED) {
                LOG.debug("isRooted: checkRootMethod4(): firstLine=" + firstLine, null);
            }
            // Any output line, for example a path to su, counts as found. No output gives null and
            // so false.
            return firstLine != null;
        } catch (Throwable t) {
            return false;
        } finally {
            // The child process is destroyed on every exit path, including after an exception.
            if (process != null) {
                process.destroy();
            }
        }
    }

    // Clears one directory level and keeps the directory itself: files are deleted and
    // subdirectories are removed recursively. With skipSomeSpecialFiles, names starting with '.'
    // or 'ga' and the name 'bootstrap' survive. A missing directory or null listing does nothing,
    // and failed deletes are ignored.
    public static void deleteDirectoryContents(File parent, boolean skipSomeSpecialFiles) {
        if (parent.exists()) {
            File[] files = parent.listFiles();
            if (files != null) {
                for (File f : files) {
                    boolean skipFile = false;
                    if (skipSomeSpecialFiles) {
                        String fileName = f.getName();
                        if (fileName.startsWith(".") || fileName.startsWith("ga") || fileName.equals("bootstrap")) {
                            // keep hidden files, "ga" files and "bootstrap"
                            skipFile = true;
                        }
                    }
                    if (!skipFile) {
                        if (f.isDirectory()) {
                            FileCopyUtil.deleteRecursively(f);
                        } else {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    // Thrown when the digest of the source tree differs from the digest taken during the copy.
    // migrateUserData2 reports it with an extra md5_mismatch event.
    public static class Md5MismatchException extends Exception {
        public Md5MismatchException(String s) {
            super(s);
        }
    }

    // Copies or moves srcDir into destDir through one buffer of bufferSize bytes, reused for both
    // copying and hashing. During copyOrMove the bytes go into digestSource. For a copy with
    // calculateMD5, the source tree is hashed again with computeMd5 and the two digests must
    // match, or Md5MismatchException is thrown. A move skips this check.
    private static void copyOrMoveUserData2(Context context, File srcDir, File destDir, int bufferSize, boolean deletePrevious, boolean
            calculateMD5, CancelSignal cancelSignal, boolean move) throws Exception {
        byte[] buffer = new byte[bufferSize];
        long start, end;

        start = System.currentTimeMillis();

        String action = move ? "MOVE" : "COPY";
        if (DEBUG_ENABLED) {
            // Computed only with debug logging on, because walking the external directory for its
            // size costs the time that is logged next to it.
            long ocuppied = StorageUtils.getDirectorySize(context.getExternalFilesDir(null), (SizeFormatter.getSizeLimit()));
            LOG.debug("copyOrMoveUserData(): ============= " + action + " from: " + srcDir.getAbsolutePath() + "\n to: " + destDir
                    .getAbsolutePath() + "\n ocupied = " + ocuppied + " time_for_calcsize=" + (System.currentTimeMillis() - start),
                    null);
        } else {
            LOG.debug("copyOrMoveUserData(): ============= " + action + " from: " + srcDir.getAbsolutePath() + "\n to: " + destDir
                    .getAbsolutePath(), null);
        }

        // Both callers pass true, so the destination is emptied first, except for hidden, 'ga' and
        // 'bootstrap' entries.
        if (deletePrevious) {
            deleteDirectoryContents(destDir, true);
        }

        start = System.currentTimeMillis();
        MessageDigest digestSource = MessageDigest.getInstance("MD5");
        FileCopyUtil.copyOrMove(srcDir, destDir, buffer, digestSource, cancelSignal, true, move);
        end = System.currentTimeMillis();
        LOG.debug("copyOrMoveUserData(): COPY end - time: " + (end - start), null);
        if (calculateMD5 && !move) {
            start = System.currentTimeMillis();
            byte[] digestSrcArr = FileCopyUtil.computeMd5(srcDir, buffer, cancelSignal, true);
            // digest() completes the hash and resets it, so it is called once, after copyOrMove
            // has fed every copied byte.
            byte[] digestDestArr = digestSource.digest();
            end = System.currentTimeMillis();
            LOG.debug("copyOrMoveUserData(): MD5 end - time: " + (end - start), null);

            LOG.debug("copyOrMoveUserData(): srcMd5=" + Arrays.toString(digestSrcArr), null);
            LOG.debug("copyOrMoveUserData(): desteMD5=" + Arrays.toString(digestDestArr), null);

            boolean equalMDs = Arrays.equals(digestSrcArr, digestDestArr);
            LOG.debug("copyOrMoveUserData(): MD5s are equal = " + equalMDs, null);

            if (!equalMDs) {
                throw new Md5MismatchException("copyOrMoveUserData(): MD5s are not equal");
            }
        }
        LOG.debug("copyOrMoveUserData(): ============= " + action + " END =============", null);
    }

    // Cancels any running copy and sets DISABLED directly. Only if the status was something else,
    // including not yet loaded, does it remove the persisted key and notify listeners (DISABLED ->
    // DISABLED).
    public static void disableMigrationService2() {
        synchronized (LOCK) {
            if (DEBUG_ENABLED) {
                LOG.debug("disableMigrationService(): sServiceEnabled(old)=" + (sMigrationStatus == null ? null : sMigrationStatus.name()), null);
            }
            interruptRunningInstance2();
            boolean changed = (sMigrationStatus != MigrationStatus.MIGRATION_STATUS_DISABLED);
            sMigrationStatus = MigrationStatus.MIGRATION_STATUS_DISABLED;
            if (changed) {
                clearMigrationPersistences();
            }
        }
    }

    // Starts migration only while it is active and the app is neither visible nor in use. This is
    // checked before and again after a 3 second wait; a failed check reports copying_not_bgr and
    // returns. runMigration then runs on the calling thread.
    public static void doExternalMigrationRequest(Context context) {
        if (isMigrationActive()) {
            if (DEBUG_ENABLED) {
                LOG.debug("doExternalMigrationRequest:  service=" + context, null);
            }
            if (AppGlobals.visibility().isAppVisible() || AppGlobals.accountManager().isInUse()) {
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_not_bgr", null);
                }
                return;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // intentionally consume this sleep
            }
            if (AppGlobals.visibility().isAppVisible() || AppGlobals.accountManager().isInUse()) {
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_not_bgr", null);
                }
                return;
            }
            runMigration(context);
        }
    }

    // force=true always writes UNREJECTED_NOTIFY, replacing any status. force=false writes AUTO
    // only when isMigrationActive is false. Because isMigrationActive is false on internal
    // storage, force=false writes AUTO there even over another status.
    public static void enableAutoMigration2(boolean force) {
        synchronized (LOCK) {
            if (DEBUG_ENABLED) {
                LOG.debug("enableAutoMigration(): sServiceEnabled(old)=" + (sMigrationStatus == null ? null : sMigrationStatus.name()), null);
            }
            if (!force && isMigrationActive()) {
                return;
            }
            if (force) {
                setMigrationStatus(MigrationStatus.MIGRATION_STATUS_UNREJECTED_NOTIFY);
            } else {
                setMigrationStatus(MigrationStatus.MIGRATION_STATUS_AUTO);
            }
        }
    }

    public static Uri getGuideUri() {
        return Uri.parse("https://help.example/guide/android-data/");
    }

    // Loads the persisted status on first use. It returns null when the stored code is not a known
    // value.
    public static MigrationStatus getMigrationStatus() {
        synchronized (LOCK) {
            loadMigrationPersistencesIfNeeded2();
            return sMigrationStatus;
        }
    }

    // Entry point for the job and doExternalMigrationRequest. It resets the shared cancel flag,
    // and if migration is inactive or paused it reports copying_not_ready and returns. Otherwise
    // it records runningContext, empties the internal files directory and hands over to
    // migrateUserData2. Exceptions are logged, not thrown.
    protected static void runMigration(Context context) {
        synchronized (LOCK) {
            // Reset at the start of each run, so a cancel issued before this point is cleared and
            // only a cancel during the run reaches the copy.
            cancelSignal.setCancelled(false);
            if (!isMigrationActive() || sServiceInterrupted) {
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_not_ready", null);
                }
                return;
            }
            runningContext = context;
        }
        long start = System.currentTimeMillis();
        try {
            // Checked again after LOCK was released, since a cancel, pause or status change may
            // have happened in between.
            if (!cancelSignal.isCancelled() && isMigrationActive() && !sServiceInterrupted) {
                if (usesInternalStorage) {
                    LOG.error("onHandleIntent(): ALREADY INTERNAL", null);
                    return;
                }
                // clear remnants of a previous attempt before copying
                Context context1 = Evernote.getAppContext();
                // Keeps hidden, 'ga' and 'bootstrap' entries, the same rule applied later when the
                // destination is cleared before copying.
                deleteDirectoryContents(new File(AppGlobals.accountManager().getStorage().getFilesDirPath(context1)), true);
                migrateUserData2(Evernote.getAppContext());
            } else {
                LOG.info("onHandleIntent: Service is interrupted, return", null);
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_not_ready", null);
                }
            }
        } catch (Exception e) {
            LOG.error("onHandleIntent: StorageMigrationService error", e);

        } finally {
            long end = System.currentTimeMillis();
            LOG.debug("onHandleIntent: total time to run = " + (end - start) + " millis", null);

            synchronized (LOCK) {
                // Cleared only if it still holds this call's context, so an earlier run finishing
                // does not clear the context of a later one.
                if (runningContext == context) {
                    runningContext = null;
                }
            }
        }
    }

    // Only sets the shared cancel flag. The status and pause flag stay unchanged, and runMigration
    // clears the flag again at its next start.
    protected static void interruptRunningInstance2() {
        if (DEBUG_ENABLED) {
            LOG.debug("interruptRunningInstance(): before lock() sRunningContext=" + runningContext, null);
        }
        synchronized (LOCK) {
            cancelSignal.setCancelled(true);
        }
    }

    // Reads the fields without LOCK and without loading preferences, so it is false until the
    // status has been loaded. When storage is external it is true for any loaded status except
    // DISABLED, including DONE and the rejected states.
    protected static boolean isMigrationActive() {
        return sMigrationStatus != null && sMigrationStatus != MigrationStatus.MIGRATION_STATUS_DISABLED && !usesInternalStorage;
    }

    /**
     * Checks the build tags, a Superuser APK and "su" binaries.
     *
     * @return true if the device looks rooted
     */
    @SuppressWarnings({"RedundantIfStatement"})

    public static boolean isDeviceRooted() {
        // In non-release, non-public builds a feature switch can turn off the whole check, and the
        // method then returns false.
        if (!AppGlobals.features().isReleaseBuild() && !AppGlobals.features().isPublicBuild()) {
            if (!AppGlobals.features().isRootCheckEnabled()) {
                return false;
            }
        }
        try {
            long start = System.currentTimeMillis();
            String buildTags = Build.TAGS;
            if (DEBUG_ENABLED) {
                LOG.debug("isRooted: checkRootMethod1(): buildTags=" + buildTags, null);
            }
            // Build.TAGS containing test-keys or dev-keys counts as rooted, and no file checks
            // follow.
            if (buildTags != null && (buildTags.contains("test-keys") || buildTags.contains("dev-keys"))) {
                if (DEBUG_ENABLED) {
                    LOG.debug("isDeviceRooted: result: true; time = " + (System.currentTimeMillis() - start), null);
                }
                return true;
            }
            boolean superuserApkExists = false;
            boolean result = false;
            String path = "/system/app/Superuser.apk";
            File apk = new File(path);
            if (apk.exists()) {
                if (DEBUG_ENABLED) {
                    LOG.debug("isRooted: checkRootMethod2(): '" + path + "' exists", null);
                }
                superuserApkExists = true;
                result = true;
            }
            // Each later check runs only if the earlier ones found nothing: first the su file
            // paths, then the which command.
            if (superuserApkExists == false) {
                boolean binFile = isSuFilePresent();
                if (binFile) {
                    result = true;
                }
            }
            if (result == false) {
                boolean binBin = isSuBinaryFound();
                if (binBin) {
                    result = true;
                }
            }
            if (DEBUG_ENABLED) {
                LOG.debug("isDeviceRooted: result: " + result + "; time = " + (System.currentTimeMillis() - start), null);
            }
            return result;
        } catch (Throwable th1) {
            LOG.error("isDeviceRooted: error", th1);
            return false;
        }
    }

    // Internal free space must exceed the external files directory size plus 20971520 bytes (20 x
    // 1024 x 1024). For example, 500 MB of external data needs more than 520 MB free on the
    // internal files directory's volume.
    private static boolean hasEnoughFreeSpace(Context context) {
        long freeMemory = new File(context.getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        // keep a 20 MB margin
        return freeMemory > StorageUtils.getDirectorySize(context.getExternalFilesDir(null), (SizeFormatter.getSizeLimit())) + 20971520L;
    }

    // Reads the status at most once while the field is non-null. A missing key gives 0, which is
    // DISABLED, and a read error also gives DISABLED. An unknown code leaves the field null, so
    // the next call reads again.
    private static void loadMigrationPersistencesIfNeeded2() {
        synchronized (LOCK) {
            if (sMigrationStatus != null) {
                return;
            }
            try {
                int result = PreferenceUtil.getPreferences(Evernote.getAppContext()).getInt("MIGRATION_SERVICE_STATUS_PREF", 0);
                sMigrationStatus = MigrationStatus.fromValue(result);
            } catch (Throwable ex) {
                LOG.error("loadMigrationPersistencesIfNeeded(): error: ", ex);
                sMigrationStatus = MigrationStatus.MIGRATION_STATUS_DISABLED;
            }
        }
    }

    // Always resets to 0 first, so release or public builds end with 0. A non-numeric or missing
    // value also ends as 0.
    public static int loadTestScenario() {
        testScenario = 0;
        if (!AppGlobals.features().isReleaseBuild() && !AppGlobals.features().isPublicBuild()) {
            String value = AppSettings.TestPrefs.SettingsUtils.getValue();
            try {
                testScenario = Integer.parseInt(value);
            } catch (Exception ex) {
                testScenario = 0;
            }
        }
        return testScenario;
    }

    // With enough free space, external data is copied with cancellation and MD5 check, then the
    // path is switched, DONE is set and the process killed. Otherwise the note cache is cleared
    // and space checked again. If space is still short and user data can be moved, dirty notes
    // give REJECTED_DIRTY_NOTIFY and otherwise a move runs. If moving is not possible the status
    // becomes REJECTED_NOTIFY.
    private static void migrateUserData2(Context context) {
        Account account = AppGlobals.defaultAccount();
        if (!account.isLoggedIn()) {
            LOG.debug("migrateUserData(): not logged in", null);
            return;
        }
        LOG.debug("migrateUserData(): start", null);
        // Set whenever an event is reported, so the final block calls prepareForKill on those
        // exits.
        boolean itemReportedToGA = false;
        try {
            if (usesInternalStorage) {
                LOG.debug("migrateUserData(): already internal", null);
                disableMigrationService2();
                return;
            }
            if (!ANALYTICS_DISABLED) {
                EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_started", null);
                itemReportedToGA = true;
            }
            EvernoteService.shutdown();

            if (testScenario == 8) {
                LOG.debug("migrateUserData(): MOVING: set MIGRATION_STATUS_REJECTED_NOTIFY", null);
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_rejected", null);
                    itemReportedToGA = true;
                }
                setMigrationStatus(MigrationStatus.MIGRATION_STATUS_REJECTED_NOTIFY);
                return;
            }
            File srcDir = new File(AppGlobals.accountManager().getStorage().getExternalUserDataPath());
            File destDir = new File(AppGlobals.accountManager().getStorage().getInternalDataPath());

            // With ANALYTICS_DISABLED false, this means "not enough free space, or test scenario
            // 2, 3, 6, 7 or 8". Clearing the note cache may free enough room for the normal copy.
            if ((ANALYTICS_DISABLED || !hasEnoughFreeSpace(context)) || (testScenario == 2 || testScenario == 3 || testScenario == 6 || testScenario == 7 || testScenario == 8)) {
                long start = System.currentTimeMillis();
                NoteCacheManager.clearCache(context, account, false, cancelSignal);
                long end = System.currentTimeMillis();
                LOG.debug("migrateUserData: clearCache time: " + (end - start), null);

                // Checked again after the cache clear. Scenario 2 forces only the cache clear and
                // then falls to the copy branch below.
                if ((ANALYTICS_DISABLED || !hasEnoughFreeSpace(context)) || (testScenario == 3 || testScenario == 6 || testScenario == 7 || testScenario == 8)) {
                    if (StorageUtils.canMoveUserData()) {
                        // check to see if has dirty notes
                        if (account.localStore().getDirtyNoteCount() != 0) {
                            LOG.debug("migrateUserData(): MOVING: no moving because there are dirty notes", null);
                            if (!ANALYTICS_DISABLED) {
                                EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705",
                                        "moving_dirty", null);
                                itemReportedToGA = true;
                            }
                            // Moving is refused while notes have local changes. SyncDoneReceiver
                            // or recheckRequiredMemory can later turn this status into
                            // UNREJECTED_NOTIFY.
                            setMigrationStatus(MigrationStatus.MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY);
                            return;
                        }
                        try {
                            synchronized (LOCK) {
                                // The database path preference is rewritten before the move. The
                                // process is then killed below with the path already pointing at
                                // the internal location, whether or not the move completes.
                                switchPrefsToInternalStorage2(account);
                                if (ANALYTICS_DISABLED) {
                                    throw new Exception("TEST-TEST");
                                }
                                // move the files instead of copying them
                                if (testScenario == 6) {
                                    playTone(100, ToneGenerator.MAX_VOLUME / 2);
                                    Thread.sleep(10000);
                                    playTone(200, ToneGenerator.MAX_VOLUME);
                                }
                                if (!ANALYTICS_DISABLED) {
                                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705",
                                            "moving_started", null);
                                    itemReportedToGA = true;
                                }
                                // Called with no cancel signal, so the shared cancelSignal set by
                                // app or power events is not passed to the move. No MD5 comparison
                                // is made in move mode.
                                copyOrMoveUserData2(context, srcDir, destDir, 32768, true, true, null, true);
                                if (testScenario == 7) {
                                    throw new Exception("Simulated exception for TEST_SCENARIO_EXCEPTION_ON_MOVE");
                                }
                                setMigrationStatus(MigrationStatus.MIGRATION_STATUS_DONE);
                                if (!ANALYTICS_DISABLED) {
                                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705",
                                            "moving_success", null);
                                    itemReportedToGA = true;
                                }
                                LOG.debug("migrateUserData(): MOVING SUCCESS", null);
                            }
                        } catch (Throwable th1) {
                            if (!ANALYTICS_DISABLED) {
                                EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705",
                                        "moving_failure", null);
                                itemReportedToGA = true;
                                if (th1 instanceof Md5MismatchException) {
                                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705",
                                            "md5_mismatch", null);
                                    itemReportedToGA = true;
                                }
                            }
                            LOG.debug("migrateUserData(): MOVING: error", th1);
                        } finally {
                            LOG.debug("migrateUserData(): MOVING: BEFORE KILL PROCESS", null);
                            AppSettings.Persistence.prepareForKill();
                            Thread.sleep(2000);
                            AppGlobals.evernoteProcess().kill();
                            return;
                        }
                    } else {
                        LOG.debug("migrateUserData(): MOVING: set MIGRATION_STATUS_REJECTED_NOTIFY", null);
                        if (!ANALYTICS_DISABLED) {
                            EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_rejected",
                                    null);
                            itemReportedToGA = true;
                        }
                        setMigrationStatus(MigrationStatus.MIGRATION_STATUS_REJECTED_NOTIFY);
                        return;
                    }
                } else {
                    // Enough room after the cache clear: a normal copy that can be cancelled
                    // through cancelSignal.
                    copyOrMoveUserData2(context, srcDir, destDir, 32768, true, true, cancelSignal, false);
                }
            } else {
                if (testScenario == 4) {
                    playTone(100, ToneGenerator.MAX_VOLUME / 2);
                    Thread.sleep(10000);
                    playTone(200, ToneGenerator.MAX_VOLUME);
                }
                // Normal path: the copy can be cancelled and is MD5-verified, and the source stays
                // in place.
                copyOrMoveUserData2(context, srcDir, destDir, 32768, true, true, cancelSignal, false);
                if (testScenario == 5) {
                    throw new Exception("Simulated exception for TEST_SCENARIO_EXCEPTION_ON_COPY");
                }
            }
            // The database path is switched and DONE persisted only after a verified copy.
            // Settings are then prepared and the process is killed after 2 seconds.
            // setupMigrateService2 handles DONE by trashing the external data.
            synchronized (LOCK) {
                switchPrefsToInternalStorage2(account);
                setMigrationStatus(MigrationStatus.MIGRATION_STATUS_DONE);
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_success",
                            null);
                    itemReportedToGA = true;
                }
                AppSettings.Persistence.prepareForKill();
                Thread.sleep(2000);
                LOG.debug("migrateUserData(): SUCCESS: BEFORE KILL PROCESS", null);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return;
        } catch (Throwable th1) {
            // A cancellation is only reported. The status stays as it was, so isMigrationActive
            // still allows a later run to start over.
            if (th1 instanceof CopyInterruptedException) {
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_interrupted",
                            null);
                    itemReportedToGA = true;
                }
                LOG.debug("migrateUserData(): interrupted ", null);
            } else {
                if (!ANALYTICS_DISABLED) {
                    EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "copying_failure", null);
                    itemReportedToGA = true;
                    if (th1 instanceof Md5MismatchException) {
                        EventTracker2.reportEvent("internal_android_data_storage", "copying_from_external_v705", "md5_mismatch",
                                null);
                        itemReportedToGA = true;
                    }
                }
                // Other failures also leave the status unchanged. They are passed to the error
                // reporter after their events are sent.
                ErrorReporter.report(th1);
            }
        } finally {
            if (itemReportedToGA) {
                AppSettings.Persistence.prepareForKill();
            }
        }
        LOG.debug("migrateUserData():  end", null);
    }

    // Sends each top-level entry of the chosen data directory to the trash through
    // NoteCacheManager, except names starting with '.' or 'ga' and 'bootstrap'. sourceExternal
    // true picks the external data path, false the internal one. Any error, including unboxing a
    // null sourceExternal, is logged and ends the pass.
    public static void moveStorageDirectoryDataFilesToTrash2(Boolean sourceExternal, List<File> resultFiles) {
        try {
            File internalStorageDirectory = null;
            String internalStorageDirectoryPath = null;
            if (sourceExternal) {
                internalStorageDirectoryPath = AppGlobals.accountManager().getStorage().getExternalDataPath();
            } else {
                internalStorageDirectoryPath = AppGlobals.accountManager().getStorage().getInternalDataPath();
            }
            internalStorageDirectory = new File(internalStorageDirectoryPath);
            if (internalStorageDirectory.exists()) {
                File[] files = internalStorageDirectory.listFiles();
                if (files != null) {
                    for (File f : files) {
                        String fileName = f.getName();
                        if (!fileName.startsWith(".") && !fileName.startsWith("ga") && !fileName.equals("bootstrap")) {
                            // hidden files, "ga" files and "bootstrap" stay in place
                            NoteCacheManager.moveToTrash(f, null);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            LOG.error("moveStorageDirectoryDataFilesToTrash(): error: ", ex);
        }
    }

    // Runs on the caller's thread, usually with LOCK held. A listener that throws skips the
    // remaining ones; the exception propagates out of setMigrationStatus but is logged inside
    // clearMigrationPersistences.
    private static void notifyListeners(MigrationStatus oldValue, MigrationStatus newValue){
        for(MigrationStatusListener listener : listeners){
            listener.onMigrationStatusChanged(oldValue, newValue);
        }
    }

    // Clears the pause flag, but only while migration is active. It does not start a run itself.
    public static void resumeService2(Activity activity) {
        if (isMigrationActive()) {
            if (DEBUG_ENABLED) {
                LOG.debug("onActivityStarted(): =========== activity=" + activity, null);
            }
            if (DEBUG_ENABLED) {
                LOG.debug("resumeService(): ===========", null);
            }
            synchronized (LOCK) {
                sServiceInterrupted = false;
            }
        }
    }

    // Cancels a running copy when the app goes to the background, unless migration is inactive or
    // paused. The status is kept.
    public static void onAppBackground2() {
        synchronized (LOCK) {
            if (isMigrationActive() && !sServiceInterrupted) {
                if (DEBUG_ENABLED) {
                    LOG.debug("onAppBackground(): ===========", null);
                }
                interruptRunningInstance2();
                Evernote.getAppContext();
            }
        }
    }

    // Same cancel as onAppBackground2, but the condition is tested without LOCK.
    public static void onAppForeground2() {
        if (isMigrationActive() && !sServiceInterrupted) {
            if (DEBUG_ENABLED) {
                LOG.debug("onAppForeground(): ===========", null);
            }
            interruptRunningInstance2();
        }
    }

    // Cancels the current copy and sets the pause flag whatever the status, so runMigration and
    // the event hooks stay idle until resumeService2.
    public static void pauseService2() {
        if (DEBUG_ENABLED) {
            LOG.debug("pauseService(): ===========", null);
        }
        synchronized (LOCK) {
            interruptRunningInstance2();
            sServiceInterrupted = true;
        }
    }

    // Re-evaluates a rejected migration on a new thread. Only the four rejected states are
    // handled. The thread first claims the status with compareAndSetMigrationStatus(status,
    // REJECTED_RECHECKING), so if the status changed in the meantime it gives up. If anything
    // throws after the claim, the status stays REJECTED_RECHECKING.
    public static void recheckRequiredMemory(final Account account, final boolean force) {
        LOG.debug("recheckRequiredMemory: current state:" + getMigrationStatus(), null);

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    MigrationStatus status = getMigrationStatus();
                    if (status != MigrationStatus.MIGRATION_STATUS_REJECTED && status != MigrationStatus.MIGRATION_STATUS_REJECTED_NOTIFY &&
                            status != MigrationStatus.MIGRATION_STATUS_REJECTED_DIRTY && status != MigrationStatus
                            .MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY) {
                        LOG.info("recheckRequiredMemory status isn't in a place to need rechecking, so skipping - current state:" + status,
                                null);
                        return;
                    }

                    if (!compareAndSetMigrationStatus(status, MigrationStatus.MIGRATION_STATUS_REJECTED_RECHECKING)) {
                        return;
                    }

                    if (testScenario == 10 || testScenario == 9) {
                        Thread.sleep(2000);
                    }

                    // do/while(false) acts as a block that is left by break at the first outcome
                    // reached.
                    do {
                        // test scenarios 9 and 10 skip the free space check
                        if (testScenario != 10 && testScenario != 9 && switchToAutoupdateIfEnoughRoom2(force)) {
                            enableAutoMigration2(true);
                            break;
                        }
                        // not enough room: allow migration when there are no dirty notes
                        if (testScenario != 9 && (testScenario == 10 || StorageUtils.canMoveUserData())) {
                            // Without enough room, migration by moving is allowed again only when
                            // there are no dirty notes. Scenario 10 skips the dirty count and
                            // always ends in a dirty rejection; scenario 9 skips this whole block.
                            if (testScenario != 10 && account.localStore().getDirtyNoteCount() <= 0) {
                                enableAutoMigration2(true);
                                break;
                            }
                            // Alternates based on the status captured before the claim.
                            // REJECTED_DIRTY_NOTIFY with dirty notes still present becomes
                            // REJECTED_DIRTY; any other rejected state becomes
                            // REJECTED_DIRTY_NOTIFY.
                            if (status == MigrationStatus.MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY) {
                                setMigrationStatus(MigrationStatus.MIGRATION_STATUS_REJECTED_DIRTY);
                            } else {
                                setMigrationStatus(MigrationStatus.MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY);
                            }
                            break;
                        }
                        // Neither enough room nor a movable state: REJECTED_NOTIFY becomes
                        // REJECTED, and the other rejected states become REJECTED_NOTIFY.
                        if (status == MigrationStatus.MIGRATION_STATUS_REJECTED_NOTIFY) {
                            setMigrationStatus(MigrationStatus.MIGRATION_STATUS_REJECTED);
                        } else {
                            setMigrationStatus(MigrationStatus.MIGRATION_STATUS_REJECTED_NOTIFY);
                        }
                    } while (false);
                } catch (Throwable ex) {
                    LOG.error("Error rechecking memory", ex);
                }
            }
        };
        t.start();

    }

    // Skips a listener that is already registered, compared with equals.
    public static void addListener(MigrationStatusListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    // Returns SUCCESS whether or not migration ran or finished. runMigration logs its own errors,
    // and a completed migration kills the process before this return.
    @Override
    @NonNull
    protected Job.Result onRunJob(@NonNull Job.Params params) {
        runMigration(getContext());
        return Job.Result.SUCCESS;
    }
}
