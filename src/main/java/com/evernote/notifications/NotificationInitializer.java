/*
 * Registers the app's two notification channels, general at default importance and errors at high
 * importance, on Android 8.0 and later.
 */
package com.evernote.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Creates the notification channels the app posts on. */
public class NotificationInitializer {

    public void initialize(Context context) {
        // Channels exist only from API 26; earlier versions post without them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not change its importance.
        manager.createNotificationChannel(new NotificationChannel("miscId", "General", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel("errorId", "Errors", NotificationManager.IMPORTANCE_HIGH));
    }
}
