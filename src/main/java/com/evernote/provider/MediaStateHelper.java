/*
 * Reports whether external storage can be used and builds what the screens show when it can't.
 * isMounted and getMediaStateMessage read the platform's storage state on every call and cache
 * nothing. registerReceiver subscribes a receiver to the broadcasts that isMediaUnavailableEvent
 * then classifies. The two dialog builders show the message or a spinner while storage is checked.
 */
package com.evernote.provider;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.obnevio.verse.R;

/** The state of the external storage the app may keep its files on. */
public final class MediaStateHelper {
    private MediaStateHelper() {
    }

    public static boolean isMounted(Context context) {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false, and the context is not used.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the broadcast tells that the external storage went away. */
    public static boolean isMediaUnavailableEvent(Intent intent) {
        String action = intent.getAction();
        // These five actions are the ones the first filter in registerReceiver listens for; the
        // other two actions it registers are not counted as unavailable.
        return Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) || Intent.ACTION_MEDIA_SHARED.equals(action)
                || Intent.ACTION_MEDIA_EJECT.equals(action);
    }

    /** Registers the receiver for the storage broadcasts the screens react to. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter media = new IntentFilter();
        media.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        media.addAction(Intent.ACTION_MEDIA_REMOVED);
        media.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        media.addAction(Intent.ACTION_MEDIA_SHARED);
        media.addAction(Intent.ACTION_MEDIA_EJECT);
        // The platform's media broadcasts carry a file: URI of the mount point, and a filter
        // without a data scheme would not match them.
        media.addDataScheme("file");
        context.registerReceiver(receiver, media);
        // A second filter without a scheme lets intents of these actions that carry no data match;
        // the receiver is registered twice, and one unregisterReceiver removes both.
        IntentFilter other = new IntentFilter("android.intent.action.UMS_CONNECTED");
        other.addAction("com.evernote.SD_CARD_STILL_MOUNTED");
        context.registerReceiver(receiver, other);
    }

    /** Null while the storage is usable, else what to tell the user about it. */
    public static String getMediaStateMessage(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        // For example, state "unmounted" skips this branch and gives "Storage unmounted".
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return context.getString(R.string.checking_sdcard);
        }
        return "Storage " + state;
    }

    public static Dialog createErrorDialog(Context context) {
        // The message is read when the dialog is built, so if storage is mounted by then the
        // dialog has no text.
        return new AlertDialog.Builder(context)
                .setMessage(getMediaStateMessage(context))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static Dialog createCheckingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.checking_sdcard));
        // Indeterminate, since no progress of the check is known.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
