/*
 * Shows a looping video in a dialog activity while a message sync runs, and closes it once two
 * things have happened: the sync-done broadcast has arrived and a 4-second timer has fired. The
 * broadcast receiver and the timer step each set their own flag and then check the other one.
 * Whichever finishes second starts a thread that posts the dismissal back to the UI thread.
 * Dismissing marks the WORK_CHAT_LOADING card COMPLETE, and the back key is ignored while the
 * activity is up. The nested producer can launch the activity, but its wantToShow returns false on
 * every path.
 */
package com.evernote.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.MessageSyncService;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.dialog.MaterialDialogActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WorkChatLoadingActivity extends MaterialDialogActivity {
    protected static final Logger2 LOGGER = Logger2.getLogger(WorkChatLoadingActivity.class);
    protected static final boolean DEBUG_ENABLED = !Evernote.isPrerelease();
    /**
     * syncDone is set by the broadcast receiver and delayElapsed by the timer step; dismissal
     * starts from whichever of the two sets its flag second.
     */
    protected boolean syncDone = false;
    protected boolean delayElapsed = false;

    /**
     * The timer and receiver are created in onCreate and released in onDestroy.
     */
    private Timer timer;
    private BroadcastReceiver syncReceiver;

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        // After the superclass closes the dialog, the card state is recorded with MessageManager
        // so the loading card is not offered again as pending.
        MessageManager.getInstance().updateCardState(Card.CardType.WORK_CHAT_LOADING, Card.CardState.COMPLETE, false);
    }

    @Override
    public Card.CardType getMessageKey() {
        return Card.CardType.WORK_CHAT_LOADING;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.obnevio.verse.R.layout.work_chat_loading_activity);

        final VideoView videoView = (VideoView) findViewById(com.obnevio.verse.R.id.video_view);
        // Playback starts only after the media is prepared, and looping keeps the video running
        // for as long as the wait lasts.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video is read from the app's own resources.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + com.obnevio.verse.R.raw.workchat_loading_video));
        videoView.requestFocus();

        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DEBUG_ENABLED) {
                    LOGGER.debug("message sync done, dismissing", null);
                }
                syncDone = true;
                // If the timer has already fired, this broadcast is the second event, so closing
                // starts now.
                if (delayElapsed) {
                    new Thread(new ParticipantAdapter(WorkChatLoadingActivity.this)).start();
                }
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the flag work is handed to
                // mParentHandler rather than run there.
                mParentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delayElapsed = true;
                        if (syncDone) {
                            new Thread(new ParticipantAdapter(WorkChatLoadingActivity.this)).start();
                        }
                    }
                });
            }
        }, 4000);

        final IntentFilter filter = new IntentFilter("com.obnevio.action.MESSAGE_SYNC_DONE");
        // The receiver is registered before startSync is called, so a done broadcast sent as the
        // sync ends is not missed.
        registerReceiver(syncReceiver, filter);

        MessageSyncService.startSync(getAccount().info().getAccount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate; the timer is cancelled here as well.
        unregisterReceiver(syncReceiver);
        // Cancelling the timer drops a delay step that has not yet run.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // suppress back
    }

    /** The follow-up once the sync is done and the delay has passed: closes the loading dialog. */
    private static class ParticipantAdapter implements Runnable {
        private final WorkChatLoadingActivity activity;

        ParticipantAdapter(WorkChatLoadingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // run is started on a new thread, so the dismissal is moved back to the UI thread, and
            // it is skipped if the activity is already finishing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.dismissDialog();
                    }
                }
            });
        }
    }

    public static class WorkChatLoadingDialogProducer implements DialogProducer {
        @Override
        public boolean wantToShow(Context context, Account account, DialogTrigger trigger) {
            // Triggers outside DEFAULT_TRIGGERS and the dev flag both return false, and so does
            // the final return, so this producer never asks to show.
            if (!DEFAULT_TRIGGERS.contains(trigger)) {
                return false;
            }
            if (AppSettings.devFlag.get()) {
                return false;
            }

            return false;
        }

        @Override
        public boolean showDialog(Context activityContext, Account account, Card.CardType.CardTypeCallback callback) {
            // Starts the activity and reports success without checking whether it launched.
            activityContext.startActivity(new Intent(activityContext, WorkChatLoadingActivity.class));
            return true;
        }

        @Override
        public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent event, Context context) {
        }
    }
}
