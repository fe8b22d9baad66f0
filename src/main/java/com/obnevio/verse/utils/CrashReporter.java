/*
 * Sets up App Center crash and analytics reporting once privacy consent is given, and sends
 * handled exceptions either as analytics events or as tracked errors. Each reporting entry point
 * first calls ensureCrashHandlersInstalled. Callers off the main thread call it directly, and
 * calls from the main thread go through a new thread that runs ReportExceptionTask. A shared lock
 * and two static flags make sure the default handlers are wrapped only once, while starting App
 * Center is retried on later calls until it succeeds.
 */
package com.obnevio.verse.utils;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.AbstractCrashesListener;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.model.ErrorReport;
import com.evernote.client.tracker.EvernoteTracker;

import app.login.ClientUtils;
import common.CrashUploader;
import logging.Logger;
import app.prefs.Preferences;
import com.obnevio.login.AppGlobals;
import com.obnevio.privacy.PrivacyUtils;

public final class CrashReporter {

    protected static final Logger logger = AppGlobals.getLogger();

    private static boolean initialized;

    private static boolean appCenterStarted;

    private static final Object lock = new Object();

    /**
     * Returns true only when App Center has started. It returns false without consent or when any
     * step throws, which leaves appCenterStarted false so that a later call tries again.
     */
    private static boolean installAppCenter() {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            return false;
        }
        try {
            Crashes.setListener(new CrashTrackingListener());
            Logger log = logger;
            log.debug("installAppCenter - registered crash listener");
            Preferences.BooleanPref sendCrashesPref = Preferences.sendCrashesOnStartupPref;
            // Earlier crashes are sent once for each time the flag is set. The flag is cleared
            // after the check even when the upload was skipped because reporting is disabled, but
            // not if the upload throws.
            if (sendCrashesPref.getValue()) {
                if (AppGlobals.getFeatureUtil().isCrashReportingDisabled()) {
                    log.debug("sendPreviousCrashesToServer - shouldReportCrashes returned false and no consent; aborting");
                } else {
                    CrashUploader.uploadPreviousCrashes(AppGlobals.getAppContext());
                }
                sendCrashesPref.setValue(Boolean.FALSE);
            }
            // The app key depends on the build type, and Analytics and Crashes are started
            // together.
            AppCenter.start(AppGlobals.getApplication(),
                    AppGlobals.getAppInfo().isDebugBuild() ? "YOUR_APP_CENTER_SECRET_1"
                    : "YOUR_APP_CENTER_SECRET_2", Analytics.class, Crashes.class);
            log.debug("AppCenter - start");
            return true;
        } catch (Exception e) {
            logger.error("Failed to register crash managers!!!!!!", e);
            return false;
        }
    }

    /**
     * The chain is built in a fixed order: a DefaultExceptionHandler wraps the previous default,
     * then App Center is set up, then a SafeUncaughtExceptionHandler wraps whatever is the default
     * at that point, so it ends up outermost. Later calls only retry App Center.
     */
    public static void ensureCrashHandlersInstalled() {
        synchronized (lock) {
            if (!initialized) {
                Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
                appCenterStarted = installAppCenter();
                Thread.setDefaultUncaughtExceptionHandler(new SafeUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
                initialized = true;
            } else if (!appCenterStarted) {
                appCenterStarted = installAppCenter();
            }
        }
    }

    /**
     * A null throwable is ignored. On the main thread the work moves to a new thread. On any other
     * thread it runs inline, and a failure to send is logged instead of thrown.
     */
    public static void logHandledException(Throwable th) {
        if (th != null) {
            if (!ClientUtils.isMainThread()) {
                ensureCrashHandlersInstalled();
                try {
                    Analytics.trackEvent(th.toString());
                } catch (Throwable th2) {
                    logger.error("Failed to send exception", th2);
                }
            } else {
                new Thread(new ReportExceptionTask(false, th)).start();
            }
        }
    }

    public static void report(String message) {
        logHandledException(new Exception(message));
    }

    /**
     * Uses the same thread split as logHandledException but records the throwable through
     * Crashes.trackError, and errors from that call are not caught here.
     */
    public static void reportCrash(Throwable th) {
        if (th != null) {
            if (!ClientUtils.isMainThread()) {
                ensureCrashHandlersInstalled();
                Crashes.trackError(th);
                return;
            }
            new Thread(new ReportExceptionTask(true, th)).start();
        }
    }

    private static final class CrashTrackingListener extends AbstractCrashesListener {
        public CrashTrackingListener() {}

        // Records a crash event with the tracker.
        @Override
        public final void onBeforeSending(ErrorReport report) {
            EvernoteTracker.prepare();
            EvernoteTracker.trackEvent("crash", "general_crash", "");
            EvernoteTracker.flush();
        }

        @Override
        public final void onSendingSucceeded(ErrorReport report) {}

        @Override
        public final boolean shouldProcess(ErrorReport report) {
            return true;
        }
    }
}
