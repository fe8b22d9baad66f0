package com.evernote.shared.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evernote.Evernote;

/** Tells the Application when the app's UI comes to the foreground or goes to the background. */
public final class AppVisibilityMonitor {
    private AppVisibilityMonitor() {
    }

    public static void start(final Evernote app) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                app.onForeground();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                app.onBackground();
            }
        });
    }
}
