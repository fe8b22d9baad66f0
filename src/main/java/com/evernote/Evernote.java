/*
 * Subclass of the Android Application that starts the app process and offers static helpers that
 * other code reaches through the shared app context. onCreate stores the static context and
 * instance, injects dependencies, configures libraries, and calls initializeApp only once the
 * privacy agreement is accepted. initializeApp runs at most once per process: it records version
 * and upgrade state in preferences, then spreads the remaining startup over background threads
 * separated by fixed sleeps. Static state (context, foreground and paused flags, crash,
 * notification and deep-link times, SVG crash count) is shared by these helpers. It also
 * serializes database creation under the SD-card path and keeps cached per-account counts in step
 * with the local data.
 */
package com.evernote;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.evernote.android.collect.CollectManager;
import com.evernote.android.collect.session.CollectSession;
import com.evernote.android.multishotcamera.magic.state.AutoCaptureCapable;
import com.obnevio.permission.PermissionManager;
import com.evernote.android.state.StateSaver;
import com.evernote.billing.BillingUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountStartupTasks;
import com.evernote.client.ReminderService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.client.tracker.PermissionEventLogger;
import com.evernote.client.upgrade.UpgradeTracker;
import com.evernote.common.util.CommonBroadcastHelper;
import com.evernote.config.AppPreferenceStore;
import com.evernote.deferred.DeferredTasks;
import com.evernote.engine.app.cleanup.CleanupRunner;
import com.evernote.messages.DialogProducer;
import com.evernote.messages.EvernoteWebSocketService;
import com.evernote.messages.MessageManager;
import com.evernote.notifications.NotificationInitializer;
import app.props.AppConfig;
import com.evernote.provider.EvernoteProviderUtils;
import com.evernote.provider.MediaStateHelper;
import com.evernote.provider.NoteCacheManager;
import com.evernote.provider.ThumbnailCompactor;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.sdcard.SdCardPaths;
import com.evernote.shared.base.app.ComponentHolder;
import logging.Logger;
import com.evernote.shared.lifecycle.AppVisibilityMonitor;
import com.evernote.task.sync.TaskSyncService;
import app.auth.BootstrapProfile;
import com.evernote.ui.LGSmartBulletinWidget;
import com.evernote.ui.helper.AccountTagHelper;
import app.login.BootstrapManager;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.LinkedNoteHelper;
import com.evernote.ui.helper.LinkedTagHelper;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.helper.NotebookHelper;
import com.evernote.ui.NotebookItem;
import com.evernote.ui.helper.ParticipantAdapter;
import com.evernote.ui.helper.ReminderFilter;
import com.evernote.ui.helper.ShortcutHelper;
import com.evernote.ui.helper.SpaceHelper;
import com.evernote.ui.helper.thumbnail.ThumbnailCache;
import com.evernote.ui.workspace.detail.WorkspaceDetailHelper;
import com.evernote.usage.analytics.sink.AnalyticsSink;
import com.evernote.util.AccountSyncHelper;
import com.obnevio.login.AppGlobals;
import com.evernote.util.AppStateReporter;
import com.evernote.util.BillingGlobal;
import com.evernote.util.DateUtil;
import com.evernote.util.DefaultAnalyticsSink;
import com.evernote.util.DefaultCollectSession;
import com.evernote.util.ErrorReporter;
import com.evernote.util.FileCopyUtil;
import com.evernote.util.ImageLoaderHelper;
import com.evernote.util.LocaleUtils;
import com.evernote.util.NotificationHelper;
import com.evernote.util.PromoManager;
import com.evernote.util.ThemeUtils;
import com.evernote.util.VersionUpgradeHandler;
import com.evernote.util.WidgetTracker;
import com.evernote.util.sync.SyncManager;
import com.evernote.util.sync.SyncSetup;
import com.evernote.widget.WidgetBitmapCache;
import com.google.android.gms.common.ConnectionResult;
import com.obnevio.discoveryinxiang.MessageCard;
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager;
import com.obnevio.privacy.PrivacyUtils;
import com.obnevio.privacy.YXURLStreamHandlerFactory;
import com.obnevio.verse.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Custom Application class. This allows for initialization specific to the Evernote application.
 */
public class Evernote extends Application implements AnalyticsSink.Provider, CollectSession.Provider,
        ActivityLifecycleTracker.Host, ComponentHolder {

    protected static final Logger LOGGER = Logger.getLogger(Evernote.class);

    /**
     * Set in onCreate before any other startup step, so getInstance returns null until the
     * framework has created the application.
     */
    private static Evernote instance;

    /**
     * Read by most static helpers here; onCreate assigns it first, so those helpers must not run
     * before that point.
     */
    protected static Context appContext;

    private static boolean prerelease;
    /**
     * Starts true and is set false by onBackground and true again by onForeground.
     */
    private static boolean inForeground = true;
    private static long lastNotificationTime;
    /**
     * -2 means the stored crash time has not been read yet; -1 means no crash is recorded; any
     * other value is a time in milliseconds.
     */
    private static long lastCrashTime = -2L;

    /**
     * Held for the whole of openOrCreateDatabase, so only one database open on the SD-card path
     * runs at a time.
     */
    private static final Object dbLock = new Object();
    /**
     * Filled near the end of initializeApp, so it stays null until initialization has run.
     */
    public static String channelId;
    /**
     * Read and written through the class-synchronized isPaused and setPaused.
     */
    private static boolean paused = false;
    /**
     * Loaded from settings in initializeApp and incremented there when an SVG crash is detected;
     * three or more counts as repeated.
     */
    public static int svgCrashCount = 0;
    public static boolean unusedFlag = false;
    private com.squareup.leakcanary.RefWatcher leakWatcher;
    /**
     * -1 until onDeepLinked runs, which keeps wasDeepLinkedRecently false until then.
     */
    private static long lastDeepLinkTime = -1;

    /**
     * Each entry pairs a raw resource with the file name it is copied to in the account storage's
     * files directory by copyScriptResources.
     */
    static final ScriptResource[] scriptResources = new ScriptResource[]{
            new ScriptResource(R.raw.js_note_script, ".note_script.js"),
            new ScriptResource(R.raw.js_edit_note_script, ".edit_note_script.js")
    };

    /**
     * Not assigned anywhere in this class; onCreate passes this object to the component's inject
     * before initializeApp can run, and the startup thread calls notifications.initialize.
     */
    NotificationInitializer notifications;

    WorkspaceDetailHelper detailHelper;

    /**
     * Set true at the end of initializeApp and cleared by the next onBackground, so only the first
     * background after startup takes the discovery branch there.
     */
    private boolean appStarted = false;

    /**
     * The PaymentManager is built on first access; onCreate forces it through inject, and
     * getComponent returns the same instance afterwards.
     */
    private Lazy<PaymentManager> componentLazy = LazyKt.lazy(new Function0<PaymentManager>() {
        @Override
        public PaymentManager invoke() {
            return new PaymentManager();
        }
    });

    /**
     * Logs the release type on each call and returns the shared BillingGlobal singleton.
     */
    @NonNull
    public static BillingGlobal getReleaseInfo() {
        Logger.println("[Evernote] release type = public");
        return BillingGlobal.INSTANCE;
    }

    /**
     * Each call builds a new DefaultCollectSession; nothing is cached here.
     */
    @NonNull
    @Override
    public CollectSession createCollectConfig() {
        return new DefaultCollectSession();
    }

    @NonNull
    @Override
    public AnalyticsSink createAnalyticsSink() {
        return new DefaultAnalyticsSink();
    }

    /**
     * Set the application context.
     */
    public static void setAppContext(Context context) {
        // Any later calls read whatever context was stored last; onCreate stores the application
        // context.
        appContext = context;
    }

    public synchronized static void setPaused(boolean paused) {
        Evernote.paused = paused;
    }

    /**
     * Stores the tap time so wasNotifiedRecently reports true for the next ten minutes, then asks
     * the message manager to show dialogs tied to the notification trigger.
     */
    public static void onNotificationTapped(Account account) {
        LOGGER.debug("Notifications tapped.", null);
        lastNotificationTime = System.currentTimeMillis();
        MessageManager.getInstance().triggerDialogs(appContext, account, DialogProducer.DialogTrigger.FROM_NOTIFICATIONS);
    }

    /**
     * A bootstrap profile, when present, decides alone by comparing its name with a fixed name;
     * only without a profile does the device locale decide.
     */
    public static boolean isChinaBuild() {
        BootstrapProfile tceBootstrap = BootstrapManager.getInstance().getBootstrapProfile();

        if (tceBootstrap != null) {
            return "Evernote-China".equals(tceBootstrap.getName());
        }

        // without a bootstrap profile, fall back to a locale check
        return LocaleUtils.isChineseLocale(appContext.getResources().getConfiguration().locale);
    }

    /**
     * A null account does nothing; otherwise every count category is requested, either on a new
     * thread or on the calling thread.
     */
    public static void updateCounts(final Account account, boolean bAsync) {
        if (account != null) {
            if (bAsync) {
                updateCountsInBackground(account, true, true, true, true, true, true);
            } else {
                updateCountsNow(account, true, true, true, true, true, true);
            }
        }
    }

    /**
     * Recounts the requested categories from the local data through helper classes and stores them
     * in the account settings. The start time is taken but not used afterwards.
     */
    public static void updateCountsNow(final Account account, boolean bShortcuts, boolean bNotes, boolean bBNotes, boolean bTags, boolean bspaces, boolean bReminders) {
        try {
            long start = System.currentTimeMillis();
            if (account == null) {
                return;
            }
            // -1 means "not requested or unchanged". Each recount that equals the stored value is
            // reset to -1, so only real changes are passed on. Example: 120 notes counted and 120
            // stored gives -1; 121 counted keeps 121.
            int nNotesCount = -1;
            int nNotebookCount = -1;
            int nTagCount = -1;
            int nLinkedNotebookCount = -1;
            int nShortcutCount = -1;
            int nBNotesCount = -1;
            int nSpacesCount = -1;
            int nSkitchesCount = -1;
            int nSnotesCount = -1;
            int nQmemoNotesCount = -1;

            if (bNotes) {
                NoteHelper noteHelper = new NoteHelper(account);
                nNotesCount = noteHelper.countNotes(null);
                if (nNotesCount == account.getInfo().getNoteCount()) {
                    nNotesCount = -1;
                }

                // Each helper is closed once its count is taken; a fresh NoteHelper is opened for
                // the filtered counts below.
                noteHelper.close();

                noteHelper = new NoteHelper(account);
                ReminderFilter f = new ReminderFilter(account);
                // Both SKITCH classes are counted together into one stored value; the same filter
                // object is then reused with new content classes for the next two counts.
                f.setContentClasses(ContentClass.SKITCH, ContentClass.SKITCH_PDF);
                nSkitchesCount = noteHelper.countNotes(f);
                if (nSkitchesCount == account.getSettings().getCount("NUMBER_OF_SKITCHES")) {
                    nSkitchesCount = -1;
                }

                f.setContentClasses(ContentClass.S_NOTE);
                nSnotesCount = noteHelper.countNotes(f);
                if (nSnotesCount == account.getSettings().getCount("NUMBER_OF_SNOTES")) {
                    nSnotesCount = -1;
                }

                f.setContentClasses(ContentClass.QMEMO);
                nQmemoNotesCount = noteHelper.countNotes(f);
                if (nQmemoNotesCount == account.getSettings().getCount("NUMBER_OF_QMEMO_NOTES")) {
                    nQmemoNotesCount = -1;
                }

                noteHelper.close();
            }

            // Business notes are counted only for business users; for others the value stays -1.
            if (bBNotes && account.getInfo().isBusinessUser()) {
                NoteHelper noteHelper = new LinkedNoteHelper(account, 0, NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91, null);
                ReminderFilter f = new ReminderFilter(account);
                f.setFilter(7, null, true);
                nBNotesCount = noteHelper.countNotes(f);
                if (nBNotesCount == account.getSettings().getCount("NUMBER_OF_BUSINESS_NOTES")) {
                    nBNotesCount = -1;
                }
                noteHelper.close();
            }

            if (bspaces) {
                SpaceHelper spaceHelper = new SpaceHelper(account);
                nSpacesCount = spaceHelper.countSpaces();
                if (nSpacesCount == account.getSettings().getSpaceCount()) {
                    nSpacesCount = -1;
                }

                spaceHelper.close();
            }

            if (bTags) {
                AccountTagHelper tagHelper = new AccountTagHelper(account);
                nTagCount = tagHelper.countTags();
                if (nTagCount == account.getSettings().getTagCount()) {
                    nTagCount = -1;
                }

                tagHelper.close();

                LinkedTagHelper linkedTagHelper = new LinkedTagHelper(account);
                nLinkedNotebookCount = linkedTagHelper.countLinkedTags();
                if (nLinkedNotebookCount == account.getSettings().getLinkedTagCount()) {
                    nLinkedNotebookCount = -1;
                }
                linkedTagHelper.close();
            }

            if (bShortcuts) {
                ShortcutHelper shortcutHelper = new ShortcutHelper(account);
                nShortcutCount = shortcutHelper.countShortcuts();
                if (nShortcutCount == account.getSettings().getShortcutCount()) {
                    nShortcutCount = -1;
                }

                shortcutHelper.close();

                NotebookHelper notebookHelper = new NotebookHelper(account);
                // Notebooks are recounted under the shortcut flag, and the business-user flag is
                // passed so that count can include business notebooks.
                nNotebookCount = notebookHelper.countNotebooks(account.getInfo().isBusinessUser());
                if (nNotebookCount == account.getInfo().getNotebookCount()) {
                    nNotebookCount = -1;
                }

                notebookHelper.close();
            }

            int nParticipantsCount = -1;
            if (bReminders) {
                ParticipantAdapter participantAdapter = new ParticipantAdapter(account);
                nParticipantsCount = participantAdapter.countParticipants();
                if (nParticipantsCount == account.getSettings().getParticipantCount()) {
                    nParticipantsCount = -1;
                }

                participantAdapter.close();
            }

            // Settings are written only when at least one count changed; if every value matched,
            // nothing is written.
            if (nNotesCount != -1 ||
                    nBNotesCount != -1 ||
                    nSpacesCount != -1 ||
                    nTagCount != -1 ||
                    nLinkedNotebookCount != -1 ||
                    nShortcutCount != -1 ||
                    nNotebookCount != -1 ||
                    nSkitchesCount != -1 ||
                    nSnotesCount != -1 ||
                    nQmemoNotesCount != -1 ||
                    nParticipantsCount != -1) {
                // The argument order here differs from the order the counts were computed in; any
                // change to setCounts must keep this mapping.
                account.getSettings().setCounts(nNotesCount, nBNotesCount, nSpacesCount, nTagCount,
                        nLinkedNotebookCount, nShortcutCount, nNotebookCount,
                        nSkitchesCount, nSnotesCount, nParticipantsCount,
                        nQmemoNotesCount);
            }

        } catch (Exception e) {
            LOGGER.error("updateCounts error=", e);
        }
    }

    /**
     * Starts a new plain thread on every call; overlapping calls are not merged and may both write
     * counts.
     */
    public static void updateCountsInBackground(final Account account, final boolean bShortcuts, final boolean bNotes, final boolean bBNotes, final boolean bTags, final boolean bspaces, final boolean bReminders) {
        new Thread() {
            @Override
            public void run() {
                updateCountsNow(account, bShortcuts, bNotes, bBNotes, bTags, bspaces, bReminders);
            }
        }.start();
    }

    /**
     * Runs on a new thread: if the sync alarm was stopped for inactivity it removes that marker
     * and reschedules the alarm, then stores the current time as the last launch time.
     */
    public static void recordLaunch(final Context context) {
        new Thread() {
            @Override
            public void run() {
                SharedPreferences pm = PreferenceUtil.getPreferences(context);
                if (SyncManager.isSyncAlarmStopped(context)) {
                    LOGGER.debug("Sync alarm Re-enabled", null);
                    // The marker is removed before the alarm is rescheduled so the stopped state
                    // does not persist once the user has launched again.
                    pm.edit().remove("AUTO_SYNC_STOPPED_DUE_TO_INACTIVITY").apply();
                    SyncManager.getInstance().scheduleSyncAlarm(context, false);
                }

                long lastLaunchTime = System.currentTimeMillis();
                pm.edit().putLong("last_launch_time", lastLaunchTime).apply();
            }
        }.start();
    }

    public static boolean wasDeepLinkedRecently() {
        // 600000 ms is ten minutes; before any deep link the -1 sentinel makes this false.
        return lastDeepLinkTime >= 0 && !DateUtil.hasElapsed(lastDeepLinkTime, 600000L);
    }

    public static boolean wasNotifiedRecently() {
        // Same ten-minute window as deep links, measured from the last onNotificationTapped.
        return lastNotificationTime >= 0 && !DateUtil.hasElapsed(lastNotificationTime, 600000L);
    }

    public static void watchObject(Context context, Object object) {
        if (!AppSettings.TestPrefs.LEAK_CANARY.getValue()) return;
        if (context == null || context.getApplicationContext() == null || object == null) return;
        com.squareup.leakcanary.RefWatcher ew = ((Evernote) context.getApplicationContext()).leakWatcher;
    }

    /**
     * Reports how this device handles Google Play Services to the analytics reporter.
     */
    static void reportPlayServices(Context context) {
        // The window is measured from now; a stored time of seven days and one millisecond ago
        // passes the check and reports again.
        long now = System.currentTimeMillis();

        // Report at most once a week
        long oneWeekAgo = now - TimeUnit.DAYS.toMillis(7);
        long lastReportTime = AppSettings.LAST_PLAY_SERVICES_REPORT_TIME.getValue();
        if (lastReportTime <= oneWeekAgo) {
            // The time is saved before the availability check, so a failure further down still
            // waits a full week before the next report.
            AppSettings.LAST_PLAY_SERVICES_REPORT_TIME.setValue(now);
            String action;
            int playServicesResultCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // SUCCESS is never treated as recoverable, so the suffix only matters for error codes.
            boolean userRecoverable = playServicesResultCode != 0 && com.google.android.gms.common.GooglePlayServicesUtilLight.isUserRecoverableError(playServicesResultCode);
            // The action is a category name with a recoverability suffix, e.g. SERVICE_MISSING and
            // recoverable gives "service_missing_true"; any other code gives
            // "unknown_<code>_<bool>".
            switch (playServicesResultCode) {
                case ConnectionResult.SUCCESS:
                    action = "success";
                    break;
                case ConnectionResult.SERVICE_MISSING:
                    action = "service_missing_" + userRecoverable;
                    break;
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    action = "service_version_update_required_" + userRecoverable;
                    break;
                case ConnectionResult.SERVICE_DISABLED:
                    action = "service_disabled_" + userRecoverable;
                    break;
                case ConnectionResult.SERVICE_INVALID:
                    action = "service_invalid_" + userRecoverable;
                    break;
                case ConnectionResult.SERVICE_UPDATING:
                    action = "service_updating_" + userRecoverable;
                    break;
                default:
                    action = "unknown_" + playServicesResultCode + "_" + userRecoverable;
                    break;
            }

            EventTracker2.trackEvent("internal_android",
                    "GooglePlayServices_available",
                    action,
                    null);
        }
    }

    /** Whether Google Play Services is installed and usable here. */
    public static boolean isPlayServicesAvailable(Context context) {
        // Unlike reportPlayServices and hasPlayServices2, this check passes no minimum client
        // version.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    /** Whether Play Services can be updated here: the Play Store app is installed. */
    public static boolean isPlayServicesUpdatable(Context context) {
        try {
            // The package is looked up only to see whether it exists; a missing package throws
            // NameNotFoundException, which means false.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Google Play Services page in the Play Store.
     */
    public static boolean openPlayServicesMarket(Context context) {
        // Returns false without starting anything when the locale does not allow Google Play.
        if (!LocaleUtils.isGooglePlayAllowed()) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        // Restricting the intent to the Play Store package keeps the market link from opening in
        // another handler.
        intent.setPackage("com.android.vending");
        // The result is whatever startActivitySafely reports, so false also covers failure to
        // start the activity.
        return DisplayUtils.startActivitySafely(context, intent);
    }

    /**
     * Refreshes the bundled scripts on every call: an existing copy is deleted and rewritten from
     * the raw resource. A failure for one script is logged and the loop moves to the next.
     */
    private void copyScriptResources() {
        for (ScriptResource r : scriptResources) {
            try {
                // Each file lands directly in the account storage's files path; the names in
                // scriptResources begin with a dot.
                File scriptFile = new File(AppGlobals.accountManager().getStorage().getFilesPath() + "/" + r.fileName);
                if (scriptFile.exists()) {
                    scriptFile.delete();
                }
                InputStream is = getApplicationContext().getResources().openRawResource(r.resId);
                FileCopyUtil.copy(is, scriptFile);
            } catch (Exception e) {
                LOGGER.error("Cannot generate files, error=", e);
            }
        }
    }

    /**
     * Whether the install channel is named by the device model: builds preinstalled on a device
     * report that device's alias instead of the referrer's channel.
     */
    public static boolean useDeviceAliases() {
        return AppGlobals.features().isPreinstalled();
    }

    /**
     * Each call returns a new random UUID in its standard 36-character text form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns null before onCreate has run.
     */
    public static Evernote getInstance() {
        return instance;
    }

    /**
     * Initializes the running app ({@link #initializeApp}, at most once per process) for entry
     * points that start without the launcher; as in onCreate, only once the privacy agreement is
     * accepted.
     */
    public static void initialize() {
        if (PrivacyUtils.isPrivacyAgreed()) getInstance().initializeApp();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** True once the application context is set. */
    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * @param nwithin - window to check for previous crashes in milliseconds
     * @return true if account has crashed recently within nwithin milliseconds
     */
    public static boolean isCrashedRecently(long nwithin) {
        // Read from preferences if we haven't looked it up yet
        if (lastCrashTime == -2) {
            // The value is read from preferences only once per process; later changes to
            // LAST_CRASH_TIME are not seen by this method.
            lastCrashTime = PreferenceUtil.getLong("LAST_CRASH_TIME", -1);
        }

        // With a crash stored at time T and nwithin of 60000, this is true until one minute after
        // T; -1 means no crash, so false.
        return lastCrashTime != -1 && !DateUtil.hasElapsed(lastCrashTime, nwithin);
    }

    public static boolean hasRepeatedSvgCrashes() {
        // Three or more counted SVG crashes count as repeated; initializeApp lowers the stored
        // count to 2 on upgrade so one more crash reaches the threshold again.
        return svgCrashCount >= 3;
    }

    /**
     * Unlike isPlayServicesAvailable, this can open the Play Store as a side effect when an update
     * is required, and it also demands that the services package is installed.
     */
    public static boolean hasPlayServices2(Context context) {
        if (!LocaleUtils.isGooglePlayAllowed()) {
            return false;
        }

        int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        if (status != ConnectionResult.SUCCESS) {
            if (com.google.android.gms.common.GooglePlayServicesUtilLight.isUserRecoverableError(status)) {
                // Only the update-required case tries the market; if that cannot start the check
                // fails, while other recoverable errors go straight on to the package check.
                if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    if (!openPlayServicesMarket(context)) {
                        return false;
                    }
                }

                LOGGER.debug("hasPlayServices(): available. user resolvable error " + status, null);
                // fall through to package check
            } else {
                LOGGER.debug("hasPlayServices(): not available. non user resolvable error " + status, null);
                // Errors the user cannot resolve end the check here, before the package lookup.
                return false;
            }
        } else {
            LOGGER.debug("hasPlayServices(): available. " + status, null);
        }

        // check that the package is installed
        return CommonBroadcastHelper.isPackageInstalled(context, "com.google.android.gms");
    }

    /**
     * Always false; synchronized on the class like isPaused and setPaused.
     */
    synchronized public static boolean isTestBuild() {
        return false;
    }

    public static boolean isForeground() {
        return inForeground;
    }

    synchronized public static boolean isPaused() {
        return paused;
    }

    public static boolean isPromoRestricted() {
        // The test override wins only when the build allows test overrides and the preference has
        // been set; otherwise the promo manager is initialized and asked.
        if (AppGlobals.features().allowsTestOverrides() && AppSettings.TestPrefs.RESTRICTED_OVERRIDE.isSet()) {
            return AppSettings.TestPrefs.RESTRICTED_OVERRIDE.getValue();
        }
        PromoManager.init(appContext);
        return PromoManager.isRestricted(false);
    }

    public static boolean isPrerelease() {
        return prerelease;
    }

    /** True for a build the public gets. */
    public static boolean isPublicBuild() {
        return com.obnevio.login.AppGlobals.features().isPublicBuild();
    }

    /**
     * All work runs on a new thread; the outer catch only covers failure to create or start that
     * thread.
     */
    public static void runInactiveTasks() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (Account account : AppGlobals.accountManager().getAccountsIterable()) {
                            // Compaction failures are caught per account so the cache cleanup
                            // below and the remaining accounts still run.
                            try {
                                LOGGER.debug("runInactiveTasks:trying to compact thumbnails", null);
                                long startTs = System.nanoTime();
                                ThumbnailCompactor.compact(account);
                                long endTs = System.nanoTime();
                                // The nanoTime difference divided by 1000000 gives whole
                                // milliseconds, e.g. 2500000 ns logs 2.
                                LOGGER.debug("runInactiveTasks:done compacting thumbnails time = " + (endTs - startTs) / 1000000, null);
                            } catch (Throwable t2) {
                                LOGGER.error("runInactiveTasks", t2);
                            }

                            // clean the cache from all obsolete data
                            NoteCacheManager.cleanCache(account);
                        }
                    } catch (Throwable t) {
                        LOGGER.error("runInactiveTasks :: failed to clean temp files", t);
                    }
                }
            }).start();
        } catch (Throwable t) {
            LOGGER.error("runInactiveTasks", t);
        }
    }

    public static void onDeepLinked(Account account) {
        LOGGER.debug("App was deep-linked.", null);
        lastDeepLinkTime = System.currentTimeMillis();
        MessageManager.getInstance().triggerDialogs(appContext, account, DialogProducer.DialogTrigger.FROM_DEEP_LINK);
    }

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can be
     * loaded during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Adds each account's database file to the framework's list. Example: 2 framework databases
     * and 3 accounts give an array of 5, the account paths last.
     */
    @Override
    public String[] databaseList() {
        String[] orig = super.databaseList();

        try {
            List<Account> _accounts = AppGlobals.accountManager().getAllAccounts(true);
            String[] unique_array = new String[orig.length + _accounts.size()];
            System.arraycopy(orig, 0, unique_array, 0, orig.length);
            int i = orig.length;

            for (Account _account : _accounts) {
                unique_array[i++] = new File(EvernoteProviderUtils.getDatabasePath(this, _account.getInfo())).toString();
            }

            return unique_array;
        } catch (Exception e) {
            LOGGER.error("Couldn't get the user db", e);
            return orig;
        }
    }

    /**
     * Returns the lazily built PaymentManager; the first call creates it and later calls reuse it.
     */
    @Override
    public Object getComponent() {
        return componentLazy.getValue();
    }

    /**
     * Billing is set up only where Google Play is allowed; any exception is logged and startup
     * goes on.
     */
    protected void initBilling() {
        try {
            if (LocaleUtils.isGooglePlayAllowed()) {
                BillingUtil.initializeGoogleIAPBilling(getApplicationContext());
            }
        } catch (Exception ex) {
            LOGGER.error("initGoogleAppBilling - exception thrown: ", ex);
        }
    }

    /**
     * Only this object reads and writes it; it keeps initializeApp from running twice in one
     * process.
     */
    private boolean initialized = false;

    /**
     * Idempotent startup, reached from onCreate or initialize once privacy is agreed. It runs
     * quick setup on the calling thread, hands slow work to two background threads, and ends by
     * reporting the launch and setting appStarted.
     */
    public void initializeApp() {
        // A forked process skips all initialization and leaves initialized false.
        if (ErrorReporter.getInstance().getForked()) {
            LOGGER.debug("Forked process, stop application initialization", null);
            return;
        }

        if (initialized) {
            LOGGER.debug("Ths library been initialized, stop application initialization", null);
            return;
        }

        // The flag is set before any work, so a failure later in this method does not lead to a
        // second attempt.
        initialized = true;
        // The job library is configured, with the GCM API turned off, and given its job creator
        // before any code below can schedule jobs.
        com.evernote.android.job.JobConfig.addLogger(new EvernoteJobCreator.JobLog());
        com.evernote.android.job.JobConfig.setVerbose(true);
        com.evernote.android.job.JobConfig.setApiEnabled(com.evernote.android.job.JobApi.GCM, false);
        com.evernote.android.job.JobManager.create(this).c(new EvernoteJobCreator());
        PermissionManager.getInstance().addListener(new PermissionEventLogger());
        SyncSetup.init();

        CollectManager.getInstance(this);

        // Written directly rather than through setPaused.
        paused = false;

        SharedPreferences mainPrefs = PreferenceUtil.getPreferences(this);

        // Migration runs before any startup preference is read, so the reads below see migrated
        // values.
        AppSettings.PrefsMigration.migrate();

        SharedPreferences metaPrefs = PreferenceUtil.getPreferences(this);
        LOGGER.debug("VERSION_CODE: 6 BUILD_TYPE: " + AppConfig.getInstance(this).getBuildInfo(AppConfig.BuildInfoKey.BUILD_TYPE), null);

        boolean bPrefChanged = false;
        boolean bUpgrading = false;
        // Both flags are taken before the editor below applies, so they describe the preferences
        // as found at launch.
        final boolean hadPrefsAtStart = metaPrefs.getAll().size() > 0;
        final boolean hadVersionAtStart = metaPrefs.contains("version_code");
        SharedPreferences.Editor editor = metaPrefs.edit();
        // The constant 6 is this build's version code. Example: a stored 5 marks an upgrade,
        // writes 6, keeps 5 as prev_version_code and stamps the install time; a stored 6 changes
        // nothing.
        if (metaPrefs.contains("version_code")) {
            final int iPrevious = metaPrefs.getInt("version_code", -1);
            if (6 != iPrevious) {
                bUpgrading = true;
                bPrefChanged = true;
                editor.putInt("version_code", 6);
                if (iPrevious != -1) {
                    editor.putInt("prev_version_code", iPrevious);
                }
                editor.putLong("LAST_VERSION_INSTALL_TIME", System.currentTimeMillis());
                LOGGER.debug("UPGRADE_FROM: " + iPrevious, null);
            }
        } else { // No previous version found in the shared prefs file
            bPrefChanged = true;
            editor.putInt("version_code", 6);
            editor.putLong("LAST_VERSION_INSTALL_TIME", System.currentTimeMillis());
        }

        // reset the feature viewed pref when the feature discovery version increases
        int ndiscovery_last_version = metaPrefs.getInt("feature_discovery_version", 0);
        if (2 > ndiscovery_last_version) {
            bPrefChanged = true;
            editor.putInt("feature_discovery_version", 2);
            editor.putBoolean("feature_discovery_viewed", false);
        }

        // apply is skipped when nothing changed, so a normal relaunch writes nothing here.
        if (bPrefChanged) {
            editor.apply();
        }

        // Only build types "beta" and "prerelease" count as prerelease.
        prerelease = "beta".equals(AppConfig.getInstance(appContext).getBuildInfo(AppConfig.BuildInfoKey.BUILD_TYPE))
                || "prerelease".equals(AppConfig.getInstance(appContext).getBuildInfo(AppConfig.BuildInfoKey.BUILD_TYPE));

        ErrorReporter.initialize();

        // Non-prerelease builds always have tracking turned on at start, whatever the stored test
        // preference says.
        if (!prerelease) {
            AppSettings.TestPrefs.TRACKING_ENABLED.setValue(true);
            EventTracker2.setEnabled(true);
        }

        UpgradeTracker.getInstance().setUpgraded(bUpgrading);

        // Runs the weekly Play Services report, the new-note notification check and auto-capture
        // setup away from the calling thread; the availability setting is written only when it
        // differs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportPlayServices(Evernote.this);
                boolean playServicesAvailable = isPlayServicesAvailable(Evernote.this);
                if (AppSettings.PLAY_SERVICES_AVAILABLE.getValue() != playServicesAvailable) {
                    AppSettings.PLAY_SERVICES_AVAILABLE.setValue(playServicesAvailable);
                }

                try {
                    NotificationHelper.enableNewNoteNotificationIfRequired(appContext);
                } catch (Exception e) {
                    LOGGER.error("exception on call enableNewNoteNotificationIfRequired():", e);
                }

                AutoCaptureCapable.init();
            }
        }).start();

        // startWith emits the current dark-mode value first, so the night mode is applied at once
        // and again on each later change.
        AppSettings.DarkModeChecker.observe().startWith(AppSettings.DarkModeChecker.getValue())
                .subscribe(dark -> com.obnevio.utils.ThemeManager.Companion.applyNightMode(),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                        io.reactivex.internal.functions.Functions.emptyConsumer());

        // These values were captured before the editor above applied, so they describe the
        // preferences as found at startup.
        boolean bHadNonEmptyPreferences = hadPrefsAtStart;
        boolean bHadVersionInPreferences = bHadNonEmptyPreferences &&
                hadVersionAtStart;
        if (AppGlobals.features().isVerboseLogging()) {
            LOGGER.debug("onCreate(): bHadNonEmptyPreferences = " + bHadNonEmptyPreferences + "; bHadVersionInPreferences = " + bHadVersionInPreferences, null);
        }

        svgCrashCount = AppSettings.SVG_CRASH_COUNT.getValue();
        // True when no version was stored at launch but other preferences existed or a user is
        // logged in; fully empty preferences with no login give false. Either this or an upgrade
        // runs the version-change handler.
        boolean bFreshInstall = !bHadVersionInPreferences && (bHadNonEmptyPreferences || AppGlobals.accountManager().isLoggedIn());
        if (bUpgrading || bFreshInstall) {
            int prevVer = -1;
            if (bUpgrading) {
                // prevVer stays -1 for the no-version case and is read from prev_version_code only
                // on an upgrade.
                prevVer = mainPrefs.getInt("prev_version_code", 0);
            }
            VersionUpgradeHandler.onVersionChanged(prevVer, 6);

            // since the app got updated, reset the svg flag
            AppSettings.SVG_CRASH_COUNT.setValue(hasRepeatedSvgCrashes() ? 2 : 0);
            ImageLoaderHelper.resetSvgCrashState(appContext);
        }

        // check if the BitmapUtils crashed while getting an svg - report to GA
        if (ImageLoaderHelper.hasSvgCrash(appContext)) {
            LOGGER.debug("It would seem that the app crashed while getting an SVG, reporting unique GA", null);
            EventTracker2.trackUniqueEvent(PreferenceUtil.getUniquePreferences(), "internal_android", "crash", "complex_SVG");
            PreferenceUtil.getNamedPreferences(appContext, "BITMAP_UTIL_PREF").edit().clear().apply();
            svgCrashCount++;
            AppSettings.SVG_CRASH_COUNT.setValue(svgCrashCount);
        }

        LOGGER.debug("SVG crash count:" + svgCrashCount, null);

        // Staggered startup work on one thread: accounts are scanned, then billing, notifications,
        // deferred tasks, startup tasks and reminders run with sleeps of 1 s, 4 s and 20 s between
        // groups.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isPayingUserLoggedIn = false;
                for (Account _account : AppGlobals.accountManager().getAccountsIterable()) {
                    // One paid account among several is enough to mark a paying user as logged in.
                    isPayingUserLoggedIn |= _account.isPaidUser();

                    // An account whose default notebook item has type 0 gets a new NotebookItem
                    // stored as its default.
                    boolean needsDefaultNotebook = _account.getInfo().getDefaultNotebookItem().getType() == 0;
                    if (needsDefaultNotebook) {
                        NotebookItem notebookItem = new NotebookItem(_account, -1, 3, false, null, null, 56);
                        _account.getInfo().setDefaultNotebookItem(notebookItem);
                    }
                }

                LOGGER.debug("onCreate - isPayingUserLoggedIn = " + isPayingUserLoggedIn, null);
                // For free users, initialize billing first
                if (!isPayingUserLoggedIn) {
                    initBilling();
                }

                notifications.initialize(appContext);
                try {
                    // An interrupted sleep is only printed; the remaining steps still run.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DeferredTasks.start(appContext);

                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // For paying users, initialize billing after the delay
                if (isPayingUserLoggedIn) {
                    initBilling();
                }

                // runStartupTasks catches its own errors, so the steps after it run even if it
                // fails.
                runStartupTasks();

                LOGGER.debug("Manufacturer: " + Build.MANUFACTURER, null);
                // On every manufacturer other than "LGE" the LGSmartBulletinWidget component is
                // disabled without killing the app; a failure is only logged.
                if (!"LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
                    try {
                        appContext.getPackageManager().setComponentEnabledSetting(
                                new ComponentName(getPackageName(),
                                        LGSmartBulletinWidget.class.getName()),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } catch (Exception e) {
                        LOGGER.error("Error trying to disable LG widget", e);
                    }
                }

                ThemeUtils.preload();

                try {
                    Thread.sleep(20 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    // About 25 seconds after this thread starts, a logged-in user gets the
                    // reminder service queued, widget install state tracked and the app-started
                    // broadcast sent; with no login none of this happens.
                    if (AppGlobals.accountManager().isLoggedIn()) {
                        Intent intent = new Intent();
                        intent.putExtra("REMINDER_RUN_IF_FIRST_TIME", true);
                        ReminderService.enqueue(intent);
                        LOGGER.debug("App:started ReminderService", null);

                        LOGGER.debug("com.obnevio.action.APP_STARTED broadcast sent", null);
                        WidgetTracker.trackWidgetInstallState(appContext);

                        helper.android.display.DensityUtils.sendBroadcast(Evernote.this, new Intent("com.obnevio.action.APP_STARTED"));
                    }
                } catch (Exception ex) {
                    LOGGER.error("exception:", ex);
                }
            }
        }).start();


        // The preference store is loaded before refresh, and onBackground later saves it.
        AppPreferenceStore.getInstance().load();
        AppPreferenceStore.getInstance().refresh();

        AccountSyncHelper.getInstance().start(getApplicationContext());

        EventTracker2.trackCountEvent("launch",
                "launch",
                "show",
                1L);

        // From here the first onBackground after startup takes the appStarted branch.
        appStarted = true;

        AppStateReporter.reportLaunch(this);

        TaskSyncService.requestPayWallSync(true,
                false);
        channelId = e.n.a.a.c.c(getApplicationContext(),
                "No_Channel");
        LOGGER.debug("yx_channel channel = " + channelId, null);

        e.u.y.g.a.a(null);
    }

    /**
     * Order matters: the static context and instance come first because the helpers below read
     * them, and the component inject runs before anything that uses injected fields.
     */
    @Override
    public void onCreate() {
        Evernote.setAppContext(getApplicationContext());
        instance = this;
        componentLazy.getValue().inject(this);

        // Overload URL handling for privacy
        if (!AppGlobals.accountManager().isLoggedIn() && !PrivacyUtils.isPrivacyAgreed()) {
            URL.setURLStreamHandlerFactory(new YXURLStreamHandlerFactory());
        }

        // Build configuration is reset and reloaded before initializeApp reads the build type from
        // it.
        AppConfig.resetBuildPropId();
        AppConfig.init(appContext);

        // init thirty inch
        net.grandcentrix.thirtyinch.TiConfiguration.Builder tiConfigBuilder = new net.grandcentrix.thirtyinch.TiConfiguration.Builder();
        tiConfigBuilder.setRetainPresenterEnabled(true);
        tiConfigBuilder.setUseStaticSaviorToRetain(true);
        tiConfigBuilder.setCallOnMainThreadInterceptorEnabled(true);
        tiConfigBuilder.d(new net.grandcentrix.thirtyinch.l.b.a.a(appContext));
        net.grandcentrix.thirtyinch.TiPresenter.setDefaultConfig(tiConfigBuilder.build());

        // AppSettings is set up before super.onCreate and before any test preference below is
        // read.
        AppSettings.init();

        e.u.y.d.b();

        super.onCreate();

        // This object is the tracker's host and provides onBackground and onForeground.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        if (AppSettings.TestPrefs.DEBUG_TOOLS.getValue()) {
            e.t.a.w.a();
        }

        // When the leak-detection preference is on, the field holds RefWatcher.DISABLED.
        if (AppSettings.TestPrefs.LEAK_CANARY.getValue()) {
            leakWatcher = com.squareup.leakcanary.RefWatcher.DISABLED;
            LOGGER.debug("Installing LeakCanary...", null);
        }

        // The preference is cleared before scheduling the crash, so the next launch starts
        // normally; the exception is thrown on the main thread after 2 seconds.
        if (AppSettings.TestPrefs.CRASH_ON_START.getValue()) {
            // set the setting back to false
            AppSettings.TestPrefs.CRASH_ON_START.setValue(false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    throw new RuntimeException("Crashing for testing");
                }
            }, 2 * 1000);
        }

        PermissionManager.create(this);

        AppVisibilityMonitor.start(this);
        // Only debug and internal builds route RxJava errors: OnErrorNotImplemented and
        // Undeliverable errors are logged as non-fatal, every other error as an exception.
        if (AppGlobals.features().isDebugBuild() || AppGlobals.features().isInternalBuild()) {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable value) throws Exception {
                    Throwable error = value;
                    if (!(error instanceof io.reactivex.exceptions.OnErrorNotImplementedException) && !(error instanceof io.reactivex.exceptions.UndeliverableException)) {
                        ErrorReporter.logException(error);
                    } else {
                        ErrorReporter.logNonFatal(error);
                    }
                }
            });
        }

        StateSaver.setEnabledForAllActivitiesAndSupportFragments(this, true);
        // Without privacy agreement startup stops here; initialize() finishes it later.
        if (PrivacyUtils.isPrivacyAgreed()) initializeApp();
    }

    @Override
    public void onTerminate() {
        LOGGER.debug("App::onTerminate()", null);
        super.onTerminate();
    }

    /**
     * On TRIM_MEMORY_UI_HIDDEN, when the app's UI is no longer visible, the thumbnail, widget
     * bitmap and image loader caches are emptied; other levels only reach the superclass.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ThumbnailCache.getInstance().clear();
            WidgetBitmapCache.getCache().evictAll();
            ImageLoaderHelper.clearCache();
        }
    }

    /**
     * Databases whose names lie under the storage's SD-card path are opened here directly,
     * creating parent folders and the file; other names use the framework's default location.
     * Returns null when the target SD card is not mounted, so callers must handle null.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        synchronized (dbLock) {
            String evernoteSDcardPath;
            try {
                // If the storage path cannot be read, the external storage directory is used as
                // the prefix instead.
                evernoteSDcardPath = AppGlobals.accountManager().getStorage().getSdCardPath();
            } catch (Exception e) {
                evernoteSDcardPath = Environment.getExternalStorageDirectory().getPath();
            }
            LOGGER.verbose("+++++++++openOrCreateDatabase()::start" + name + "\n::evernoteSDcardPath=" + evernoteSDcardPath, null);

            // An empty name, or one outside the SD-card prefix, goes to the framework with the
            // given mode and factory.
            if (TextUtils.isEmpty(name) || !name.startsWith(evernoteSDcardPath)) {
                //writing into internal memory (default location)
                return super.openOrCreateDatabase(name, mode, factory);
            }

            // if the database name points to the sdcard, it can only be created there when the sdcard is mounted
            if (SdCardPaths.isOnSdCard(getApplicationContext(), name)) {
                // sdcard is not mounted yet, don't create database there
                if (!MediaStateHelper.isMounted(this)) {
                    return null;
                }
            }

            // The parent directory is cut from the full name and created, since opening a database
            // does not create missing folders.
            String fullPathToDBwithoutFileAndFolderName = name.substring(0, name.lastIndexOf(File.separatorChar));
            new File(fullPathToDBwithoutFileAndFolderName).mkdirs();

            // An exception is created and caught only to log the call stack that requested the
            // database at verbose level.
            try {
                throw new IOException();
            } catch (Exception e) {
                LOGGER.verbose("openOrCreateDatabase: DB creation stack trace", e);
            }

            // The requested mode is not passed on; this path always opens read-write and creates
            // the file if needed.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(name, factory,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE);
            LOGGER.debug("Synchronous=" + EvernoteProviderUtils.getSynchronousMode(db) + "+++++++++++++++", null);

            String journalMode = "";
            SQLiteStatement pragmaJournalModeStmt = null;
            // The journal mode is read only for the log; if the database is locked it logs an
            // empty string, and the statement is closed in every case.
            try {
                pragmaJournalModeStmt = db.compileStatement("PRAGMA journal_mode");
                journalMode = pragmaJournalModeStmt.simpleQueryForString();
            } catch (SQLiteDatabaseLockedException e) {
                // Ignore
            } finally {
                if (pragmaJournalModeStmt != null) {
                    pragmaJournalModeStmt.close();
                }
            }

            LOGGER.debug("Journal=" + journalMode + "+++++++++++++++", null);
            return db;
        }
    }

    /**
     * Holds a raw resource id and the file name copyScriptResources writes it to.
     */
    static class ScriptResource {
        public ScriptResource(int id, String name) {
            resId = id;
            fileName = name;
        }

        public int resId;
        public String fileName;
    }

    /**
     * Called from initializeApp's startup thread, so the per-account count updates run
     * synchronously there. Any Throwable is logged so that thread goes on.
     */
    protected void runStartupTasks() {
        try {
            ThemeUtils.init(getApplicationContext());

            // Counts, account tasks, the sync alarm and script files are handled only with a
            // logged-in user; cleanup runs either way.
            if (AppGlobals.accountManager().isLoggedIn()) {
                for (Account _account : AppGlobals.accountManager().getAccountsIterable()) {
                    Evernote.updateCounts(_account, false);
                    AccountStartupTasks.run(_account);
                }

                SyncManager.refreshSyncAlarm(this);

                copyScriptResources();
            }

            CleanupRunner.run();
        } catch (Throwable e) {
            LOGGER.error(e, null);
        }
    }

    /**
     * 0 means not checked yet, 1 no handler, 2 a handler found; the check runs once per instance.
     */
    private int motoPrintState = 0;

    /**
     * The first call resolves a print intent with a fixed type and an empty URI extra against the
     * package manager and caches the result; later calls return the cached state.
     */
    synchronized public boolean isMotoPrintSupported2() {
        if (motoPrintState == 0) {
            Intent testIntent = new Intent("com.directoffice.android.intent.action.PRINT");
            testIntent.setType("application/skia-metafile");
            URI link = null;
            try {
                link = new URI("");
            } catch (Exception ex) {
                link = null;
            }
            testIntent.putExtra("android.intent.extra.STREAM", link);

            ComponentName cn = testIntent.resolveActivity(getPackageManager());
            LOGGER.debug("isMotoPrintSupported() - " + cn, null);
            if (cn != null) {
                motoPrintState = 2;
            } else {
                motoPrintState = 1;
            }
        }

        return motoPrintState == 2;

    }

    /**
     * Same three states as motoPrintState, for the taskify intent.
     */
    private int taskifyState = 0;

    /**
     * Resolves the intent once and caches whether an activity handles it; synchronized so
     * concurrent first calls do not race.
     */
    synchronized public boolean isMotoTaskifySupported() {
        if (taskifyState == 0) {
            Intent testIntent = new Intent("com.motorola.blur.tasks.ACTION_NEW_TASKIFY");
            ComponentName cn = testIntent.resolveActivity(getPackageManager());
            if (cn != null) {
                taskifyState = 2;
            } else {
                taskifyState = 1;
            }
        }

        return taskifyState == 2;
    }


    /**
     * The first background after initializeApp notifies the message card and may refresh discovery
     * user info; any later background reports the state and requests a paywall sync instead.
     */
    public void onBackground() {
        if (!appStarted) {
            AppStateReporter.reportBackground(this);
            TaskSyncService.requestPayWallSync(true, false);
        } else {
            MessageCard.getInstance().onAppBackground();
        }

        if (appStarted && CommonUserInfoManager.isDiscoveryEnabled()) {
            // The refresh also needs discovery enabled and the stored homepage-visible flag, which
            // defaults to false.
            if (AppPreferenceStore.getInstance().getBoolean("discovery_homepage_visible", Boolean.FALSE).booleanValue()) {
                CommonUserInfoManager.getInstance().refresh();
            }
        }

        // Cleared here, so later backgrounds in this process take the reporting branch until
        // initializeApp sets it again.
        appStarted = false;
        inForeground = false;

        // The socket service is stopped and then started again for all accounts; a failure to
        // restart is only a warning.
        EvernoteWebSocketService.stopService2();
        try {
            EvernoteWebSocketService.startServiceForAccounts(appContext, AppGlobals.accountManager().getAccountsIterable());
        } catch (Exception e) {
            LOGGER.warn("Error refreshing WebSocketService", e);
        }

        // Preference changes made while in the foreground are saved each time the app goes to the
        // background.
        AppPreferenceStore.getInstance().save();
    }

    /**
     * Only sets the flag; no other foreground work happens here.
     */
    public void onForeground() {
        inForeground = true;
    }
}
