package com.evernote.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

/**
 * Device class checks from the screen configuration.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    private static Configuration config() {
        return Resources.getSystem().getConfiguration();
    }

    public static boolean isTablet() {
        return config().smallestScreenWidthDp >= 600;
    }

    /** True when the soft keyboard may open by itself: no hardware keyboard is attached. */
    public static boolean allowsAutoKeyboard() {
        return config().keyboard == Configuration.KEYBOARD_NOKEYS;
    }

    /** A tablet held sideways, where a list and a note show side by side. */
    public static boolean isTwoPane() {
        return isTablet() && config().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The tablet screens (ui.tablet) run their tablet layout only on tablets. */
    public static boolean isSupportedDevice() {
        return isTablet();
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static boolean isLargeScreen() {
        return (config().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeDevice() {
        return isLargeScreen();
    }

    public static boolean isLargeDisplay() {
        return (config().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isMultiWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isDarkMode() {
        return (config().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightMode() {
        return isDarkMode();
    }

    public static boolean useAlternateAssets() {
        return isDarkMode();
    }

    public static String getTheme() {
        return isDarkMode() ? "dark" : "light";
    }

    public static String getScaleKey() {
        return getTheme();
    }

    /** Tips stay off while the device runs automated tests (a test harness or the monkey). */
    public static boolean isTipsDisabled() {
        return android.app.ActivityManager.isRunningInTestHarness() || android.app.ActivityManager.isUserAMonkey();
    }

    /** On tablets the settings screens show as dialogs, without a title bar. */
    public static boolean shouldHideTitle() {
        return isTablet();
    }

    public static boolean shouldRequestNoTitle() {
        return shouldHideTitle();
    }
}
