/*
 * Watches activity lifecycle events to track the current activity and the activities waiting on a
 * permission result, keyed by hashCode. A mark set by markWaiting() flips to true when the
 * activity pauses. A resume that finds true, or a finish while marked, is reported as a leak: the
 * mark is dropped and the manager refreshes that activity's permissions. Marked activities save
 * their hash in instance state so a recreated instance can be rebound. A single pending result can
 * be replayed to an activity's fragments once it resumes.
 */
package com.obnevio.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obnevio.login.AppGlobals;

import java.util.List;

import logging.Logger;

/**
 * accompany with
 * 1. marking, please use markWaiting()
 * 2. remove waiting, please use removeWaiting()
 * 3. recovery, please check the onActivityResumed()
 */
final class PermissionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final Logger LOGGER = AppGlobals.getLogger();
    private final PermissionManager manager;
    private final Handler handler;
    /**
     * Values are false right after markWaiting() and true once the activity has paused. Absent
     * keys mean the activity is not waiting.
     */
    private final SparseBooleanArray waitingActivities;
    private Activity currentActivity;
    /**
     * This is a single slot; a newer setPendingRequest() overwrites one not yet delivered.
     */
    private PendingRequest pendingRequest;

    private static final class PendingRequest {
        private final int activityHash;
        private final String[] permissions;
        private final int[] grantResults;

        PendingRequest(int activityHash,
                       String[] permissions,
                       int[] grantResults) {
            this.activityHash = activityHash;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    public PermissionLifecycleCallbacks(PermissionManager manager) {
        this.manager = manager;
        // Posting to the main looper delays the replay until after the current onResume has
        // returned.
        handler = new Handler(Looper.getMainLooper());
        waitingActivities = new SparseBooleanArray();
    }

    /**
     * Recurses depth first, notifying child fragments before their parent. Results always carry
     * request code 29, so receiving fragments must match on 29.
     */
    private static void notifyFragmentsResult(FragmentManager manager, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (manager == null) {
            return;
        }
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    notifyFragmentsResult(fragment.getChildFragmentManager(), permissions, grantResults);
                    fragment.onRequestPermissionsResult(29, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Only this activity's waiting entry is removed; other activities keep their marks.
     */
    private void reportLeak(Activity activity, String message) {
        LOGGER.info("Leak detected " + activity.getClass().getName() + ", " + message);
        // Deleting the mark makes each mark produce at most one report.
        waitingActivities.delete(activity.hashCode());
        manager.refreshPermissions(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void removeWaiting(int activityHash) {
        waitingActivities.delete(activityHash);
    }

    public void setPendingRequest(Activity activity,
                                  String[] permissions,
                                  int[] grantResults) {
        // Only FragmentActivity is kept, because the replay goes through its support fragment
        // manager; other activities are ignored.
        if (activity instanceof FragmentActivity) {
            pendingRequest = new PendingRequest(activity.hashCode(), permissions, grantResults);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;

        // reload the waiting activity if saved in the bundle
        if (savedInstanceState != null) {
            // -1 is the "absent" default; only a positive saved hash triggers a rebind.
            final int activityHash = savedInstanceState.getInt(KEY_PERMISSION_ACTIVITY, -1);
            if (activityHash > 0) {
                // Passes the previous instance's hash so the manager can move its waiting state to
                // the new activity.
                manager.rebindActivity(activity, activityHash, null);
            }

        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

        // check waiting request
        if (waitingActivities.get(activity.hashCode(), false)) {
            reportLeak(activity, "ensure that you call PermissionManager#onRequestPermissionsResult()");
        }

        // recovery after leak
        PendingRequest pendingRequest = this.pendingRequest;
        if (pendingRequest != null && pendingRequest.activityHash == activity.hashCode()) {
            // let the fragment to handle it in the onResume
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips delivery if the slot was cleared or replaced after posting.
                    if (PermissionLifecycleCallbacks.this.pendingRequest != pendingRequest) {
                        return;
                    }
                    if (activity instanceof FragmentActivity) {
                        notifyFragmentsResult(((FragmentActivity) activity).getSupportFragmentManager(), pendingRequest.permissions, pendingRequest.grantResults);
                    }
                    PermissionLifecycleCallbacks.this.pendingRequest = null;
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only already marked activities flip to true; unmarked ones are not added.
        if (waitingActivities.indexOfKey(activity.hashCode()) >= 0) {
            waitingActivities.put(activity.hashCode(), true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (waitingActivities.indexOfKey(activity.hashCode()) >= 0) {
            // A finishing activity that is still marked is reported at stop. reportLeak deletes
            // the mark, so onActivityDestroyed does not report it again.
            if (activity.isFinishing()) {
                reportLeak(activity, "ensure that that you don't finish a activity which is waiting for a permission");
            }
        }
    }

    static final String KEY_PERMISSION_ACTIVITY = "KEY_PERMISSION_ACTIVITY";

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (waitingActivities.indexOfKey(activity.hashCode()) >= 0) {
            // Saves the old instance's hash so onActivityCreated can rebind the recreated
            // instance.
            outState.putInt(KEY_PERMISSION_ACTIVITY, activity.hashCode());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one, so a newer current
        // activity is kept.
        if (activity == this.currentActivity) {
            this.currentActivity = null;
        }

        if (waitingActivities.indexOfKey(activity.hashCode()) >= 0) {
            if (activity.isFinishing()) {
                reportLeak(activity, "ensure that that you don't finish a activity which is waiting for a permission");
            }
        }
    }

    public void markWaiting(@NonNull Activity activity) {
        // Stores false, resetting any earlier pause flag for this activity.
        waitingActivities.put(activity.hashCode(), false);
    }

}
