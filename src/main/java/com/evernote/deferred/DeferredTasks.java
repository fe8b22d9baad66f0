package com.evernote.deferred;

import android.content.Context;

import com.evernote.Evernote;

/** Startup work that waits until the first screens are up: the inactive-time cleanups. */
public final class DeferredTasks {
    private DeferredTasks() {
    }

    public static void start(Context context) {
        Evernote.runInactiveTasks();
    }
}
