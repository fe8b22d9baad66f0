/*
 * Base activity that watches storage state and shows or clears two storage dialogs as the media
 * changes. The broadcast receiver is registered in onResume and unregistered in onPause. The
 * current media state is also checked on each resume, so a dialog appears even if no broadcast
 * arrives. buildDialog creates the dialogs on demand by id: 829 for the checking dialog and 826
 * for the error dialog. Both are removed on pause. A search request opens the search screen.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evernote.Evernote;
import com.evernote.provider.MediaStateHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.LooperHelper;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.util.ArrayUtils;
import com.evernote.util.SystemUtils;
import com.obnevio.verse.R;

public class EvernoteActivity extends LockableActivity {

    protected static final Logger2 LOG = Logger2.forClass(EvernoteActivity.class);

    /**
     * Bound to the looper returned by LooperHelper rather than to the current thread's looper.
     */
    private Handler handler = new Handler(LooperHelper.getLooper());

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Evernote.isTestBuild();

        LOG.debug("Starting process launch sync operation", null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getApplicationContext();
                StringBuilder builder = new StringBuilder().append("Process start sync");
                builder.append(getClass().getName());
            }
        }, 3000L);

        // Stored so onSearchRequested can use it as the context; it is set only here, so onCreate
        // must run first.
        activity = this;
    }

    private BroadcastReceiver sdCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.info("handleSDCardEvent - Action: " + intent.getAction(), null);
            // A mass-storage connection shows the checking dialog, the still-mounted broadcast
            // clears both dialogs, and any event the helper reports as media unavailable shows the
            // error dialog. Actions matching none of these are ignored.
            if ("android.intent.action.UMS_CONNECTED".equals(intent.getAction())) {
                betterShowDialog(829);
            } else if ("com.evernote.SD_CARD_STILL_MOUNTED".equals(intent.getAction())) {
                betterRemoveDialog(829);
                betterRemoveDialog(826);
            } else if (MediaStateHelper.isMediaUnavailableEvent(intent)) {
                betterShowDialog(826);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each pause, so the receiver is live only
        // while the activity is resumed.
        MediaStateHelper.registerReceiver(this, sdCardReceiver);

        String state = MediaStateHelper.getMediaStateMessage(this);
        // A null message means no dialog is shown. The checking text selects the checking dialog,
        // and any other message swaps it for the error dialog.
        if (state != null) {
            if (state.equals(getString(R.string.checking_sdcard))) {
                LOG.debug("showing Dialog=829", null);
                betterShowDialog(829);
            } else {
                LOG.debug("showing Dialog=826", null);
                betterRemoveDialog(829);
                betterShowDialog(826);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, and any such exception is
            // ignored here.
            unregisterReceiver(sdCardReceiver);
        } catch (Exception e) {
            // nothing
        }
        // Both dialogs are removed so neither stays tied to the paused activity; onResume shows
        // them again from the current state.
        betterRemoveDialog(829);
        betterRemoveDialog(826);
    }

    @Override
    protected void onDestroy() {
        LOG.info("onDestroy", null);
        super.onDestroy();
    }

    @Override
    protected Dialog buildDialog(int id) {
        LOG.info("buildDialog id=" + id, null);
        Dialog dialog = null;
        switch (id) {
            case 826:
                LOG.debug("Showing FRAGMENT_ACTIVITY_SD_ERROR dialog", null);
                dialog = MediaStateHelper.createErrorDialog(this);
                break;
            case 829:
                LOG.debug("Showing FRAGMENT_ACTIVITY_CHECKING_SD dialog", null);
                dialog = MediaStateHelper.createCheckingDialog(this);
                break;
            default:
                // Ids other than 826 and 829 are reported through SystemUtils.throwException, and
                // no dialog is built for them.
                SystemUtils.throwException(new Exception("Dialog with id=" + id + " not defined"));
        }

        return dialog;
    }

    @Override
    public boolean onSearchRequested() {
        Intent i = new Intent();
        // With CLEAR_TOP, if a search activity is already in the task, the activities above it are
        // finished and it is brought forward instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(activity, SearchActivity.class);
        startActivity(i);
        return false;
    }
}
