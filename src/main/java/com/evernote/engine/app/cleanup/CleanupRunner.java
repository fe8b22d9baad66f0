package com.evernote.engine.app.cleanup;

import com.obnevio.login.AppGlobals;

import java.io.File;

/** Deletes the temporary files earlier runs left in the app's cache directory. */
public final class CleanupRunner {
    private CleanupRunner() {
    }

    public static void run() {
        File[] files = AppGlobals.getAppContext().getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".tmp")) {
                file.delete();
            }
        }
    }
}
