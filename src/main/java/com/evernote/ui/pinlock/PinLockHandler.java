/*
 * Decides, as lockable activities start and stop, whether the PIN lock screen must be launched,
 * and finishes the host activity when the lock screen is cancelled or a failed-passcode broadcast
 * arrives. An instance serves one activity, which calls onCreate first and onDestroy last. onStart
 * and onStop share static state across all instances: a list of started activity names and an
 * unlocked flag. The flag is set by unlockCurrentActivityList and cleared once the list empties,
 * either at once or after a timer as long as PinLockHelper's grace period. While the lock is
 * launched, a blackout view covers the activity until a non-cancel result or onStop removes it.
 */
package com.evernote.ui.pinlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.Evernote;
import com.evernote.shared.base.core.logging.Logger2;
import account.KeyboardUtils;
import com.evernote.util.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PinLockHandler extends BroadcastReceiver {
    /**
     * Received through LocalBroadcastManager once onCreate registers the handler; onReceive then
     * finishes the activity.
     */
    public static final String ACTION_USER_FAILED_PASSCODE = "com.obnevio.action.USER_FAILED_PASSCODE";
    public static final boolean DEBUG = (!Evernote.isPrerelease());
    protected static final Logger2 LOGGER = Logger2.getLogger(PinLockHandler.class);
    /**
     * Names of started activities that have not stopped yet; a name may appear more than once, and
     * each onStop removes one occurrence.
     */
    private static List<String> sActiveActivitiesList = new ArrayList<>();
    /**
     * While true, onStart lets activities in without launching the lock screen.
     */
    private static boolean sCurrentActivityListIsUnlocked = false;
    /**
     * Pending timer that clears the unlocked flag after the grace period; onStart disposes it so a
     * quick return keeps the list unlocked.
     */
    private static Disposable sCurrentActivityListIsUnlockedDisposable;
    protected Activity mActivity;
    protected LockedActivityHider mLockedActivityHider;

    public static void hideKeyboardOnPause(Activity activity) {
        // The third argument false means this check never wipes the stored bonus, unlike the check
        // in onStart.
        if (PinLockHelper.isEnabled("PinLockHandler/onPause", false, false)) {
            try {
                KeyboardUtils.hideKeyboard(activity, activity.getWindow().getDecorView().getWindowToken(), 2);
            } catch (Exception e) {
                LOGGER.error("hideKeyboard - exception thrown: ", e);
            }
        }
    }

    private static void logd(String message) {
        if (DEBUG) {
            LOGGER.debug(message, null);
        }
    }

    /**
     * Lets later onStart calls skip the lock screen until the list empties and any grace timer has
     * fired.
     */
    public static void unlockCurrentActivityList() {
        sCurrentActivityListIsUnlocked = true;
        logd("unlockCurrentActivityList - sCurrentActivityListIsUnlocked is " + sCurrentActivityListIsUnlocked);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        logd("onActivityResult:" + requestCode + ", " + resultCode + " " + intent);
        // 33200 is the request code PinLockActivity is started with
        if (requestCode != 33200) {
            return false;
        }
        logd("onActivityResult requestCode is PIN_LOCK_ACTIVITY_REQUEST_CODE");
        // 0 is Activity.RESULT_CANCELED: leaving the lock screen without unlocking also closes the
        // protected activity.
        if (resultCode == 0) {
            logd("onActivityResult resultCode is RESULT_CANCELED");
            this.mActivity.finish();
        } else {
            logd("onActivityResult resultCode is NOT RESULT_CANCELED -- mLockedActivityHider = " + this.mLockedActivityHider);
            // Any other result counts as unlocked here, so only the blackout view is taken away.
            LockedActivityHider lockedActivityHider = this.mLockedActivityHider;
            if (lockedActivityHider != null) {
                lockedActivityHider.removeBlackoutView();
            }
        }
        // True tells the caller that the result belonged to the lock screen and needs no further
        // handling.
        return true;
    }

    public void onCreate(Activity activity) {
        this.mActivity = activity;
        this.mLockedActivityHider = new LockedActivityHider(activity);
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter(ACTION_USER_FAILED_PASSCODE));
    }

    public void onDestroy(Activity activity) {
        try {
            // Any Throwable from unregistering is logged and swallowed, so teardown always goes on
            // to clear mActivity.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        } catch (Throwable t) {
            LOGGER.error(t, null);
        }
        // With the reference cleared, onReceive ignores broadcasts that arrive after destruction.
        this.mActivity = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity;
        if (intent != null && ACTION_USER_FAILED_PASSCODE.equals(intent.getAction()) && (activity = this.mActivity) != null) {
            activity.finish();
        }
    }

    public void onStart(Activity activity) {
        // The local class name is the list key, so onStop must receive the same name for the entry
        // to be removed.
        onStart(activity, activity.getLocalClassName(), false);
    }

    public void onStop(Activity activity) {
        onStop(activity.getLocalClassName(), false);
    }

    public void onStart(Context context, String activityName, boolean cameraProcess) {
        logd("onStart - sActiveActivitiesList size before adding " + activityName + " = " + sActiveActivitiesList.size() + ", cameraProcess = " + cameraProcess);
        logd("onStart - sActiveActivitiesList contains: " + StringUtils.join(sActiveActivitiesList, ", "));
        logd("onStart - sCurrentActivityListIsUnlocked is " + sCurrentActivityListIsUnlocked + ", disposable is " + sCurrentActivityListIsUnlockedDisposable);
        // Cancels any pending grace timer first; otherwise the timer could clear the flag just
        // after this activity was let through.
        Disposable disposable = sCurrentActivityListIsUnlockedDisposable;
        if (disposable != null) {
            disposable.dispose();
            sCurrentActivityListIsUnlockedDisposable = null;
        }
        // The one-argument isEnabled wipes the stored bonus, so a bonus covers one return only.
        if (PinLockHelper.isEnabled("PinLockHandler/onStart")) {
            // Another activity of the already unlocked list is running, or the grace period has
            // not passed, so no new lock is needed
            if (sCurrentActivityListIsUnlocked) {
                logd("onStart() - sActiveActivitiesList is not empty; adding current activity to set and aborting");
                sActiveActivitiesList.add(activityName);
                logd("onStart - sActiveActivitiesList size after abort flow = " + sActiveActivitiesList.size());
                logd("onStart - sActiveActivitiesList contains: " + StringUtils.join(sActiveActivitiesList, ", "));
                return;
            }
            // Covers the activity's content until the lock screen returns a result or the activity
            // stops.
            if (this.mLockedActivityHider != null) {
                logd("about to launch pin lock, so adding black out view");
                this.mLockedActivityHider.addBlackoutView();
            }
            PinLockActivity.launch(context, activityName, cameraProcess);
        }
        // Added even when a lock was launched, so the list tracks every started activity; when the
        // lock is disabled, only this step runs.
        sActiveActivitiesList.add(activityName);
        logd("onStart - sActiveActivitiesList size after doing things = " + sActiveActivitiesList.size());
        logd("onStart - sActiveActivitiesList contains: " + StringUtils.join(sActiveActivitiesList, ", "));
    }

    public void onStop(String activityName, boolean cameraProcess) {
        logd("onStop - activity name = " + activityName + ", cameraProcess = " + cameraProcess);
        // List.remove drops the first matching name only; a name that was never added leaves the
        // list unchanged.
        sActiveActivitiesList.remove(activityName);
        logd("onStop - sActiveActivitiesList size = " + sActiveActivitiesList.size());
        logd("onStop - sActiveActivitiesList now contains: " + StringUtils.join(sActiveActivitiesList, ", "));
        long gracePeriod = PinLockHelper.getGracePeriod();
        logd("onStop - grace period is: " + gracePeriod);
        // Only the last stop ends the unlocked state, so switching between started activities
        // never relocks.
        if (sActiveActivitiesList.isEmpty()) {
            // Example: with no bonus stored the value is 0, so the flag drops at once and the next
            // onStart launches the lock.
            if (gracePeriod <= 0) {
                sCurrentActivityListIsUnlocked = false;
            } else {
                // Keep the list unlocked until the grace period has passed
                sCurrentActivityListIsUnlockedDisposable = Observable.timer(gracePeriod, TimeUnit.MILLISECONDS).take(1L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        PinLockHandler.sCurrentActivityListIsUnlocked = false;
                        PinLockHandler.sCurrentActivityListIsUnlockedDisposable = null;
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
            }
        }
        logd("onStop - sCurrentActivityListIsUnlocked is: " + sCurrentActivityListIsUnlocked);
        logd("onStop - sCurrentActivityListIsUnlocked is " + sCurrentActivityListIsUnlocked);
        LockedActivityHider lockedActivityHider = this.mLockedActivityHider;
        // Removed on every stop, so a blackout added before launching the lock is gone once the
        // activity stops.
        if (lockedActivityHider != null) {
            lockedActivityHider.removeBlackoutView();
        }
    }
}
