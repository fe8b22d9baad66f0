/*
 * Supplies the collect feature with a launcher that opens the notification settings as an
 * activity. createLauncher, the factory method, hands out the same kind of launcher as
 * getIntentLauncher.
 */
package com.evernote.util;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.collect.integration.CollectIntentLauncher;
import com.evernote.android.collect.session.CollectSession;
import com.evernote.ui.EvernotePreferenceActivity;

/**
 * The app's collect session.
 */
public class DefaultCollectSession implements CollectSession, CollectLauncherFactory {

    /** Opens the notification settings. */
    public CollectIntentLauncher getIntentLauncher(Context context) {
        // Each call builds a new launcher around an explicit intent for the settings delegate
        // class.
        return new CollectIntentLauncher(new Intent(context, EvernotePreferenceActivity.NotificationSettingsDelegate.class),
                CollectIntentLauncher.LaunchType.ACTIVITY);
    }

    @Override
    public CollectIntentLauncher createLauncher(Context context) {
        return getIntentLauncher(context);
    }
}
