/*
 * Base activity that hooks a PinLockHandler into the lifecycle whenever isPinLockable() is true,
 * which is the default. Subclasses opt out by overriding isPinLockable(); then onStart wipes any
 * leftover grace period instead. The class tracks whether the activity is started, records the
 * last-active time on every stop, and turns a failed activity launch into a toast.
 */
package com.evernote.ui.pinlock;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterActivity;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class LockableActivity extends BetterActivity {
    protected static final Logger2 LOGGER = Logger2.forClass(LockableActivity.class);
    /**
     * True from onStart until onStop finishes.
     */
    protected boolean mActivityIsStarted = false;
    private PinLockHandler mPinLockHandler = new PinLockHandler();

    public boolean isActivityStarted() {
        return mActivityIsStarted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.info("onActivityResult()", null);
        // The pin lock handler sees results first; a result it consumes never reaches super.
        if (mPinLockHandler != null && mPinLockHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPinLockable()) {
            mPinLockHandler.onCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPinLockable()) {
            mPinLockHandler.onDestroy(this);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard on every pause, lockable or not.
        PinLockHandler.hideKeyboardOnPause(this);
        super.onPause();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return new Object();
    }

    @Override
    protected void onStart() {
        LOGGER.info("onStart()", null);
        if (isPinLockable()) {
            mPinLockHandler.onStart(this);
        } else {
            /*
             * Not lockable: clear any remaining grace period.
             */
            PinLockHelper.wipeGracePeriodIfExists();
        }
        // Set before super.onStart so code that runs during it already sees the activity as
        // started.
        mActivityIsStarted = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (isPinLockable()) {
            mPinLockHandler.onStop(this);
        }
        super.onStop();
        // Cleared only after super.onStop has run.
        mActivityIsStarted = false;

        /*
         * Refresh the local time value that indicates the last time the app has been active
         */
        PinLockHelper.refreshTimeAppLastActive(this);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(R.string.no_activity_found, 1, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.show(R.string.no_activity_found, 1, 0);
        }
    }

    /**
     * Starts the activity without catching a failure to find it.
     *
     * @see #startActivityForResult(Intent, int)
     */
    public void startActivityForResultUnsafely(Intent intent, int requestCode) {
        // Failures propagate to the caller instead of becoming a toast.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the activity without catching a failure to find it.
     *
     * @see #startActivity(Intent)
     */
    public void startActivityUnsafely(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Return false to skip every pin lock hook; the grace period is then wiped on each start.
     */
    protected boolean isPinLockable() {
        return true;
    }
}
