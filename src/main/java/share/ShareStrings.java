package share;

import android.content.Context;
import android.content.Intent;

/**
 * Sends intents to the app's own receivers: those its screens register on their context and those its manifest
 * declares.
 */
public final class ShareStrings {

    private ShareStrings() {
    }

    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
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

    /** The same send: the receivers get the broadcast on the main thread, after the sender goes on. */
    public static void sendSync(Context context, Intent intent) {
        send(context, intent);
    }
}
