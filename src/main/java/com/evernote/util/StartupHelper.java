package com.evernote.util;

import android.content.Context;

import com.evernote.client.AccountStartupTasks;
import com.obnevio.login.AppGlobals;

/** The start work a widget triggers when the app itself was not opened: the active account's tasks. */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void run(Context context) {
        AccountStartupTasks.run(AppGlobals.accountManager().getAccount());
    }
}
