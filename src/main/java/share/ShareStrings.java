package share;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends intents to the receivers registered inside the app.
 */
public final class ShareStrings {

    private ShareStrings() {
    }

    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        send(context, intent);
    }

    public static void broadcast(Context context, Intent intent) {
        send(context, intent);
    }

    public static void sendIntent(Context context, Intent intent) {
        send(context, intent);
    }

    /** Delivers to the receivers before returning. */
    public static void sendSync(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }
}
