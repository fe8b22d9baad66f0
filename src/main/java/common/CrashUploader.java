package common;

import android.content.Context;

import com.microsoft.appcenter.crashes.Crashes;

/**
 * Sends the crash reports kept from earlier runs.
 */
public final class CrashUploader {

    private CrashUploader() {
    }

    public static void uploadPreviousCrashes(Context context) {
        Crashes.notifyUserConfirmation(Crashes.SEND);
    }
}
