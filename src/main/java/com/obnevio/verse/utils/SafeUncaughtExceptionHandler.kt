/*
 * Chooses what to do with an uncaught exception. An off-main-thread throwable whose stack points
 * into a listed third-party SDK is reported as handled and swallowed. Otherwise the crash time is
 * saved, and a background repeat inside the crash window only shuts down logging and flushes
 * preferences. Every other crash is counted by exception type, the tracker is flushed, and the
 * crash goes on to the wrapped handler.
 */
package com.obnevio.verse.utils

import app.login.ClientUtils
import app.prefs.PreferenceUtils
import com.evernote.client.tracker.EvernoteTracker
import com.obnevio.login.AppGlobals
import com.obnevio.verse.log.LogManager
import java.util.concurrent.TimeUnit
import logging.Logger
import settings.flush
import io.reactivex.schedulers.Schedulers

class SafeUncaughtExceptionHandler(private val defaultHandler: Thread.UncaughtExceptionHandler) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        // Decided before any logging, so the log line shows which path is taken.
        val ignore = shouldIgnore(e)
        LOG.error("Uncaught exception -- checking if we can ignore it: $ignore", e)

        if (ignore) {
            CrashReporter.logHandledException(e)
            return
        }

        // Saved before the crash-window check on every non-ignored path.
        PreferenceUtils.saveLastCrashTime(System.currentTimeMillis())

        // The window passed is 30,000 ms in debug builds and 180,000 ms otherwise, and it only
        // matters when the app is not visible.
        if ((!AppGlobals.visibility
                .isVisible() && CrashWindow.isWithinCrashWindow(
                if ((AppGlobals.featureUtil.isDebug())
                ) TimeUnit.SECONDS.toMillis(30) else TimeUnit.MINUTES.toMillis(3)
            ))
        ) {
            try {
                LOG.error("Application is not visible and has crashed very recently. Throttle crash reporting.")
                LogManager.getInstance(AppGlobals.appContext, Schedulers.io())
                    .shutdown()
            } finally {
                AppGlobals.preferences.flush()
            }
            return
        }

        // One generic event for every crash, plus one event per recognized type below; other types
        // fall into the last branch.
        EvernoteTracker.trackEventWithValue("internal_android_exception", "Verse", "CrashHandler", 0)
        if (e is NullPointerException) {
            EvernoteTracker.trackEventWithValue(
                "internal_android_exception",
                "Verse",
                "NullPointerException",
                0
            )
        } else if (e is IndexOutOfBoundsException) {
            EvernoteTracker.trackEventWithValue(
                "internal_android_exception",
                "Verse",
                "IndexOutOfBoundsException",
                0
            )
        } else if (e is SecurityException) {
            EvernoteTracker.trackEventWithValue(
                "internal_android_exception",
                "Verse",
                "SecurityException",
                0
            )
        } else if (e is IllegalStateException) {
            EvernoteTracker.trackEventWithValue(
                "internal_android_exception",
                "Verse",
                "IllegalStateException",
                0
            )
        } else {
            EvernoteTracker.trackEventWithValue("internal_android_exception", "Verse", "OtherException", 0)
        }
        LOG.error("Can't ignore, Notifying parent exception handler")


        // Flushed before the handoff, since the wrapped handler may end the process.
        EvernoteTracker.flush()

        defaultHandler.uncaughtException(thread, e)
    }

    /**
     * Groups the package prefixes of each SDK whose crashes may be swallowed; mTag only labels the
     * debug log.
     */
    private enum class ThirdPartySdk(vararg packageName: String, val mTag: String) {
        GOOGLE_PLAY_SERVICES(
            "com.google.android.gms.internal",
            "com.google.android.gms.common.api.GoogleApiActivity",
            mTag = "Google Play Services"
        ),
        FIREBASE("com.google.firebase", mTag = "Firebase"),
        TAG_MANAGER(
            "com.google.android.gms.tagmanager",
            "com.google.android.gms.tagmanager",
            mTag = "Tag Manager"
        ),
        GOOGLE_ANALYTICS(
            "com.google.android.gms.analytics",
            "com.google.analytics",
            mTag = "Google Analytics"
        ),
        FACEBOOK("com.facebook", mTag = "Facebook"),
        DEBUG_PACKAGE("com.enandroidebug", mTag = "Package for testing");

        private val mPackageNames = packageName

        /**
         * A prefix match on the class name, so for example any class under com.facebook matches
         * FACEBOOK.
         */
        internal fun containsClass(className: String?): Boolean {
            if (className == null) {
                return false
            }
            for (packageName in mPackageNames) {
                if (className.startsWith(packageName)) {
                    return true
                }
            }
            return false
        }
    }

    companion object {
        protected val LOG: Logger = Logger.getLogger(SafeUncaughtExceptionHandler::class.java)

        /**
         * Prefixes that force a crash through rather than ignore it, despite the name.
         */
        private val ignoredPackages = arrayOf(
            "com.evernote",
            "com.astuetz",
            "com.commonsware",
            "com.mobeta.android.dslv",
            "viewpagerindicator",
            "de.tavendo.autobahn",
            "org.tagsoup"
        )

        protected fun shouldIgnore(e: Throwable): Boolean {

            // Main-thread exceptions are never ignored, whatever their stack holds.
            if (ClientUtils.isMainThread()) {
                LOG.info("Allowing Exception $e since crashes that happen on the main thread will hang the app if ignored.", null)
                return false
            }
            val trace = e.getStackTrace()
            if (trace != null) {
                for (line in trace) {
                    val className = line?.className
                    // Checked per frame before the SDK list, so the first frame from one of these
                    // packages wins. A trace with a frame from com.evernote followed by a frame
                    // from com.facebook returns false.
                    for (p in ignoredPackages) {
                        if (className != null && className.startsWith(p)) {
                            LOG.debug("Allow exception since it's from an internal package $p")
                            return false
                        }
                    }

                    // For a trace whose first frame is com.google.firebase.X, no internal prefix
                    // matches and FIREBASE does, so the result is true.
                    for (sdk in ThirdPartySdk.values()) {
                        if (sdk.containsClass(className)) {
                            LOG.debug("Ignore exception since it's from " + sdk.mTag)
                            return true
                        }
                    }
                }
            }

            // When no frame matches, the cause is checked the same way, and a throwable with no
            // cause is not ignored.
            val cause = e.cause
            return cause?.let { shouldIgnore(it) } ?: false
        }
    }
}
