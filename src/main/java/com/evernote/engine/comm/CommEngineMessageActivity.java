/*
 * Hosts a fullscreen message. createIntent puts the HTML and the placement into intent extras, and
 * onCreate copies them into the arguments of a CommEngineMessageFragment that is added once under
 * a fixed tag. The activity can close in two ways: through a local broadcast receiver that is
 * registered in onCreate and removed in onDestroy, and through a CommEngine callback that is
 * registered in onStart, removed in onStop and finishes the activity on FULLSCREEN dismissals.
 * Back presses go to CommEngine first.
 */
package com.evernote.engine.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.Evernote;
import shared.helpers.common.text.ErrorLogger;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.model.communication.engine.ShowOptions;
import com.evernote.data.messages.comm.Placement;
import com.obnevio.verse.R;

/**
 * Primary activity for showing a fullscreen message.
 * The body of the activity, i.e. the embedded content, is delegated to a communication fragment.
 *
 */

public class CommEngineMessageActivity extends EvernoteFragmentActivity {

    protected static final Logger2 logger = Logger2.getLogger(CommEngineMessageActivity.class);

    public static Intent createIntent(Context context, Placement placement, String htmlContent) {
        final Intent result = ErrorLogger.createExtraIntent(context, CommEngineMessageActivity.class, "EXTRA_HTML_CONTENT", htmlContent);
        // The placement is stored as its int value, so onCreate can turn it back into a Placement
        // with findByValue.
        result.putExtra("EXTRA_PLACEMENT", placement.getValue());
        return result;
    }

    @Override
    public void onBackPressed() {
        // CommEngine gets the first chance; when it returns true the activity stays open.
        if (CommEngine.getInstance().handleBackPressed()) {
            logger.debug("onBackPressed - CommEngine consumed onBackPressed; returning", null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_engine_message_activity);
        // If the extra is missing, the placement defaults to FULLSCREEN.
        final Placement placement = Placement.findByValue(getIntent().getIntExtra("EXTRA_PLACEMENT", Placement.FULLSCREEN.getValue()));
        final String htmlContent = getIntent().getStringExtra("EXTRA_HTML_CONTENT");

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // When the activity is recreated, for example after a rotation, the fragment manager
        // brings back the existing fragment under this tag, so a second copy is not added.
        final Fragment messageFragment = fragmentManager.findFragmentByTag("COMM_ENGINE_MESSAGE_FRAGMENT");
        if (messageFragment == null) {
            logger.debug("onCreate - adding a new CommEngineMessageFragment", null);
            final Fragment newFragment = new CommEngineMessageFragment();
            final Bundle arguments = new Bundle();
            arguments.putString("EXTRA_HTML_CONTENT", htmlContent);
            arguments.putInt("EXTRA_PLACEMENT", placement.getValue());
            newFragment.setArguments(arguments);
            // commitAllowingStateLoss does not throw when the state has already been saved, but in
            // that case the transaction can be lost.
            fragmentManager.beginTransaction().add(R.id.comm_engine_message_activity_root_view, newFragment, "COMM_ENGINE_MESSAGE_FRAGMENT").commitAllowingStateLoss();
        } else {
            logger.debug("onCreate - not adding CommEngineMessageFragment since it already exists", null);
        }

        // Register this fullscreen to finish when a dismiss broadcast arrives
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DISMISS_FULLSCREEN_COMM_ENGINE_MSG");
        // The same dismissReceiver instance is unregistered in onDestroy, so a broadcast can
        // finish the activity even while it is stopped.
        LocalBroadcastManager.getInstance(Evernote.getAppContext()).registerReceiver(dismissReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the receiver from the intent to dismiss
        LocalBroadcastManager.getInstance(Evernote.getAppContext()).unregisterReceiver(dismissReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // This callback is active only between onStart and onStop, under the class's simple name,
        // which is the same key passed to unregisterCallback.
        CommEngine.getInstance().registerCallback(CommEngineMessageActivity.class.getSimpleName(), new CommEngineCallback() {
            @Override
            public boolean show(Placement placement, String htmlContent, ShowOptions options) {
                // Do nothing
                return false;
            }

            @Override
            public boolean dismissMessage(Placement placement) {
                // Only FULLSCREEN dismissals close this activity; other placements return false so
                // they are not reported as handled.
                if (placement.equals(Placement.FULLSCREEN)) {
                    CommEngineMessageActivity.this.finish();
                    return true;
                }
                // Otherwise, do nothing because this placement is not handled here
                logger.warn("onStart/dismissMessage - received dismissMessage called with unsupported placement = " + placement, null);
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        CommEngine.getInstance().unregisterCallback(CommEngineMessageActivity.class.getSimpleName());
    }

    /**
     * Created when the instance is constructed, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.debug("onReceive - called", null);
            CommEngineMessageActivity.this.finish();
        }
    };

    @Override
    public String getGAName() {
        return "CommEngineMessageActivity";
    }
}
