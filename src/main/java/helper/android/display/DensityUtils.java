/*
 * Static helpers that read the context's resources. Dp values scale by the display density, and
 * orientation and screen size come from the current Configuration. The three broadcast methods and
 * the OK-only error dialog hand straight to the platform. Nothing is cached, so each call reads
 * the resources anew.
 */
package helper.android.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen size and density helpers, plus sending a broadcast from a context.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast truncates rounds positive values to nearest: 10dp at
        // density 2.625 is 26.25 + 0.5 = 26.75, so 26 px. A negative dp still truncates toward
        // zero, so -10dp gives -25.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** With the system density, for code that has no context at hand. */
    public static int dpToPx(int dp) {
        // This uses the same rounding as the context version, applied to the system display
        // metrics.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits, and those constants rise from small to xlarge, so
        // both large and xlarge pass.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** At least 600dp wide in the current orientation. */
    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    public static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    public static void sendIntent(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    public static void showErrorDialog(Activity activity, CharSequence message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
