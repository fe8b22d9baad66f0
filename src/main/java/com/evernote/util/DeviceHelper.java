package com.evernote.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.View;

import com.obnevio.login.AppGlobals;

import java.util.List;

import logging.Logger;

/**
 * Device traits and activity starts that open from the view that was tapped.
 */
public final class DeviceHelper {

    private static final Logger LOGGER = Logger.forClass(DeviceHelper.class);

    private DeviceHelper() {
    }

    public static List<Activity> getActivitiesOf(Class<? extends Activity> cls) {
        return AppGlobals.visibility().getActivitiesOf(cls);
    }

    /** Starts the activity growing out of the anchor view, or plainly when there is none. */
    public static void startActivity(Context context, Intent intent, View anchor) {
        if (anchor == null || anchor.getWidth() == 0) {
            context.startActivity(intent);
            return;
        }
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(anchor, 0, 0, anchor.getWidth(), anchor.getHeight());
        context.startActivity(intent, options.toBundle());
    }

    public static void startWithTransition(Context context, Intent intent, View anchor) {
        startActivity(context, intent, anchor);
    }

    public static void launchIntent(Context context, Intent intent, View anchor) {
        startActivity(context, intent, anchor);
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A device with a hardware keyboard needs the window to take focus for keys to arrive. */
    public static boolean needsDecorViewFocus(Activity activity) {
        return activity.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    public static List<ResolveInfo> queryShareActivities(Intent shareIntent) {
        return AppGlobals.getAppContext().getPackageManager().queryIntentActivities(shareIntent, 0);
    }

    public static void logEvent(String event) {
        LOGGER.info(event);
    }
}
