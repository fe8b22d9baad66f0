/*
 * Logs the caller's name, then sends one broadcast with the shortcuts-updated action; it keeps no
 * state.
 */
package com.evernote.util;

import android.content.Context;
import android.content.Intent;

import com.evernote.shared.base.core.logging.Logger2;

/** Tells the screens and widgets that the account's shortcuts changed. */
public final class ShortcutsRefresher {
    private static final Logger2 LOG = Logger2.getLogger(ShortcutsRefresher.class);

    private ShortcutsRefresher() {
    }

    public static void refresh(Context context, String caller) {
        LOG.debug("refresh shortcuts from " + caller, null);
        // Setting the package limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent("com.obnevio.action.SHORTCUTS_UPDATED").setPackage(context.getPackageName()));
    }
}
