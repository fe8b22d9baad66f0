package com.evernote.client;

import android.content.Context;

import com.evernote.AppSettings;
import com.evernote.PreferenceUtil;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.concurrent.TimeUnit;

/** Whether to remind a user who has not opened the app for a week; once only. */
final class InactivityNotifier {
    static final Logger2 log = Logger2.forClass(InactivityNotifier.class);

    private InactivityNotifier() {
    }

    static boolean shouldNotify(Context context, Account account) {
        long lastLaunch = PreferenceUtil.getPreferences(context).getLong("last_launch_time", 0L);
        return !AppSettings.inactivityFlag.value() && lastLaunch > 0
                && System.currentTimeMillis() - lastLaunch > TimeUnit.DAYS.toMillis(7);
    }
}
