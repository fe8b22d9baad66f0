package com.evernote.util;

import android.os.Build;

import com.obnevio.login.AppGlobals;

import logging.Logger;

/**
 * Checks on the running system.
 */
public final class SystemUtils {

    private static final Logger LOGGER = Logger.forClass(SystemUtils.class);

    private SystemUtils() {
    }

    /** A debug build fails at once on a broken rule; a release build only logs it. */
    public static void throwException(Exception e) {
        if (AppGlobals.getAppInfo().isDebugBuild()) {
            throw new RuntimeException(e);
        }
        LOGGER.error(String.valueOf(e.getMessage()), e);
    }

    public static boolean supportsWindowInsets() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
