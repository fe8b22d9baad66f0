package helper.app.broadcast;

import android.content.Context;
import android.content.Intent;

/** Sends the app's own broadcasts, to this app only. */
public final class BroadcastHelper {
    private BroadcastHelper() {
    }

    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
