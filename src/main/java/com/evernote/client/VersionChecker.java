package com.evernote.client;

import app.auth.AccountLimitsSource;
import timing.ThrottleTimer;
import com.obnevio.login.AppGlobals;
import logging.Logger;

import java.util.concurrent.TimeUnit;

/*
 * Check/track whether the current build is supported. This is checked on initial run and then at
 * most, every 24 hours. Will not operate correctly in multiple threads.
 */

public final class VersionChecker {

    public static final class UnsupportedVersionException extends Exception {

        public UnsupportedVersionException(String clientVersion) {
            super("Client version " + clientVersion + " not supported.");
        }
    }

    protected static final Logger logger = AppGlobals.getLogger();

    /**
     * The throttle allows at most one server version check per day.
     */
    private static ThrottleTimer versionCheckThrottle = new ThrottleTimer(TimeUnit.DAYS.toMillis(1));

    private static boolean versionSupported = true;

    public static void checkVersionSupported(AccountLimitsSource accountLimits, String clientVersion)
            throws UnsupportedVersionException {
        // Within the throttle window the previous result stands and no exception is thrown.
        if (!versionCheckThrottle.shouldCheck()) {
            return;
        }
        logger.debug("checkForUnsupportedVersion - checking version");
        boolean supported = true;
        Exception exception = null;
        try {
            logger.debug("checkForUnsupportedVersion - version = 1.28");
            supported = accountLimits.checkVersion(clientVersion);
        } catch (Exception e) {
            logger.error("checkForUnsupportedVersion - exception thrown: ", e);
            exception = e;
        } finally {
            // The check is marked done even when it fails, so a failing server is not retried
            // until the day passes.
            versionCheckThrottle.markChecked();
            logger.debug("checkForUnsupportedVersion - versionSupported = " + supported);
        }
        versionSupported = supported;
        if (!supported) {
            // The exception message names the client version that was checked.
            throw new UnsupportedVersionException(clientVersion);
        }
    }

    /**
     * @return the result of the last version check; true before any check was made.
     */

    public static boolean isLastVersionSupported() {
        logger.debug("lastSupportedResult - returning " + versionSupported);
        return versionSupported;
    }
}
