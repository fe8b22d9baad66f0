package com.evernote;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities and tells its host when the app comes to the foreground
 * (first one started) and goes to the background (last one stopped).
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /** Hears the app enter and leave the foreground. */
    public interface Host {
        void onForeground();

        void onBackground();
    }

    private final Host host;
    private int startedCount;

    public ActivityLifecycleTracker(Host host) {
        this.host = host;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            host.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            host.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
