package account;

import android.app.NotificationManager;
import android.content.Context;

/** Reaches the system's notification manager. */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
