/*
 * Counts started and resumed activities to turn the platform's per-activity lifecycle callbacks
 * into app-wide events for an optional ForegroundListener. Start and stop edges drive onEnterApp,
 * onLeaveApp and onAllActivitiesStopped. The resumed count plus the paused flag decide
 * onReturnToApp. Each start and stop is also passed to the analytics client's delegate when that
 * client exists and is enabled; the delegate's exceptions are printed and swallowed, so the
 * counters still update.
 */
package app.prefs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import analytics.AnalyticsTracker;

import com.evernote.client.tracker.EvernoteTracker;
import com.obnevio.utils.ActivityTracker;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onResume and onPause; 0 means none is in front.
     */
    private int resumedCount;

    //用来判断启动不同的activity，这时resumedCount为0
    private boolean paused;

    /**
     * Number of activities between onStart and onStop. It is read before each change, so 0 on
     * start means the first visible activity and 1 on stop means the last.
     */
    private int startedCount;

    @Nullable private ForegroundListener listener;

    public ActivityLifecycleTracker(@Nullable ForegroundListener l) {
        listener = l;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (startedCount == 0) {
            if (listener != null) {
                listener.onEnterApp();
            }
        }
        if (EvernoteTracker.getAnalyticsClient() != null) {
            AnalyticsTracker tracker = EvernoteTracker.getAnalyticsClient();
            if (tracker.isEnabled()) {
                try {
                    tracker.delegate.onStart(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        startedCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ActivityTracker.getInstance().recordActivity(activity);
        // Example: moving from activity A to B, A pauses first (paused true, count 0), so B's
        // resume fires nothing. Returning from another app, A's stop has already cleared paused,
        // so the resume fires onReturnToApp. The first resume after launch also fires it.
        if (resumedCount == 0) {
            // no activity was paused before this resume
            if (!paused) {
                if (listener != null) {
                    listener.onReturnToApp();
                }
            }

        }
        paused = false;
        resumedCount++;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        paused = true;
        resumedCount--;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // the last started activity is being stopped
        if (startedCount == 1) {
            if (listener != null) {
                // onLeaveApp needs a pause with nothing resumed since; onAllActivitiesStopped
                // fires either way.
                if (paused && resumedCount == 0) {
                    listener.onLeaveApp();
                }
                listener.onAllActivitiesStopped();
            }
        }
        // Cleared so that a later resume with resumedCount 0 counts as a return from outside the
        // app.
        paused = false;
        if (EvernoteTracker.getAnalyticsClient() != null) {
            AnalyticsTracker tracker = EvernoteTracker.getAnalyticsClient();
            if (tracker.isEnabled()) {
                try {
                    tracker.delegate.onStop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        startedCount--;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener {

        void onLeaveApp();

        void onEnterApp();

        void onAllActivitiesStopped();

        /**
         * Called when returning to the app from another app or an external activity.
         */
        void onReturnToApp();
    }
}
