/*
 * A transparent activity with no visible screen that acts on the incoming intent's action and then
 * closes: it opens a note link, runs a delayed note action once a sync is done, starts a sync, or
 * forwards an app shortcut intent. Opening a link and running a delayed action happen on a thread
 * pool through executeWithProgress, inside a ProgressAsyncTask hosted by a ProgressNoUiFragment. A
 * delayed action first looks up the note's GUID. If that GUID is not available, it registers a
 * receiver that counts down a latch, starts a sync and blocks until the latch opens or the time
 * runs out. startTargetActivity finishes the activity, and finish() unregisters any sync receiver.
 */
package com.evernote.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.asynctask.ProgressAsyncTask;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.note.NoteIntentHelper;
import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.publicinterface.NoteUriBuilder.NoteLink;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.NoteHelper;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import account.ThreadUtils;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * No UI Activity which implements contract actions for the public interface.<br/>
 * 
 * Handled actions:<br/>
 * <ul>
 * <li>OPEN_NOTE_LINK, DELAYED_NOTE_ACTION, START_SYNC</li>
 * <li>SEARCH</li>
 * <li>CREATE_QUICK_NOTE, NEW_VOICE_NOTE, NEW_SNAPSHOT, WIDGET_OCR</li>
 * </ul>
 */
public class ContractNoUiActivity extends EvernoteFragmentActivity implements ProgressAsyncTask.TaskResultListener {

    protected static final Logger2 log;

    /**
     * Progress fragment returned by createFragment and used to host ProgressAsyncTask; it stays
     * null for actions without progress, so onKeyDown checks it for null.
     */
    protected EvernoteFragment fragment;

    /**
     * True when Evernote.isPrerelease() returns false; it gates the extra debug logging.
     */
    protected final static boolean isDebug;
    /**
     * Set only while a delayed note action waits for a sync; finish() unregisters it and clears
     * it.
     */
    BroadcastReceiver syncReceiver = null;

    static {
        String simpleName = ContractNoUiActivity.class.getSimpleName();
        log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
        isDebug = !Evernote.isPrerelease();
    }

    /**
     * Runs on a worker thread and may block. It resolves the intent's note ID to a GUID and, if a
     * note row with that GUID is found, starts the target on the main thread at once. Otherwise it
     * waits up to maxWait milliseconds for a sync broadcast and then starts the target anyway.
     */
    static void handleDelayedNoteAction(final ContractNoUiActivity activity, final Intent target, long maxWait ) {
        final Intent intent = target;

        Account account = activity.getAccount();
        String targetGuid = null;
        NoteIntentHelper noteIntent = NoteIntentHelper.fromIntent(intent);
        String linkedNotebookGuid = noteIntent.getLinkedNotebookGuid();
        String noteId = noteIntent.getNoteId();
        // A null or empty GUID skips the note lookup and goes straight to waiting for a sync.
        targetGuid = EvernoteService.findNoteGuid(account, noteId, 0);

        // Check if the note exists. If it does, make sure we have its GUID.
        if (!TextUtils.isEmpty(targetGuid)) {
            NoteHelper noteHelper = NoteHelper.forNote(account, NotesContract.getNotesUri(false,
                    linkedNotebookGuid), targetGuid);

            // The note already exists, which means we already know its GUID, so
            // just run the action now.
            if (noteHelper != null && !noteHelper.isEmpty()) {
                // Only a match on the GUID in row 0 counts as available; any other case closes the
                // helper below and falls through to the sync wait.
                if (targetGuid.equals(noteHelper.getGuid(0))) {
                    noteHelper.close();

                    // Same extra that startTargetActivity adds; it is set here before the intent
                    // is handed to the main thread.
                    intent.putExtra("NO_WAIT_GUID_AVAILABILITY",
                            true);
                    
                    // Start the target activity on the main thread.
                    ThreadUtils.runOnMainThread(new StartTargetRunnable(activity, intent));
                    
                    return;
                }
            }
            if (noteHelper != null) {
                noteHelper.close();
            }
        }

        log.debug("DELAYED_NOTE_ACTION: guid is not available => wait for sync" , null);

        // A sync already running is stopped before the manual sync below is started.
        if (SyncService.isSyncRunning(account)) {
            SyncService.stopSync();
        }
        
        // We'll wait for a sync to finish, then see if we have the guid
        // available.
        final CountDownLatch syncLatch = new CountDownLatch(1);
        // Listen for sync done; also listen for metadata done if a guid is already known.
        activity.syncReceiver = new SyncDoneReceiver(activity, syncLatch);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obnevio.action.SYNC_DONE");
        // METADATA_DONE is awaited only when a GUID was found but its note row was not matched
        // above. Either broadcast opens the latch, because the latch counts down from 1.
        if( !TextUtils.isEmpty(targetGuid) ){
            intentFilter.addAction("com.obnevio.action.METADATA_DONE");
        }
        // The receiver is registered before startSync, so a broadcast sent while the sync is still
        // being started is not missed.
        activity.registerReceiver(activity.syncReceiver, new IntentFilter(intentFilter));

        // await returns on the first broadcast or after maxWait ms, which is 60 000 unless the
        // intent says otherwise. The finally block starts the target even if the wait is
        // interrupted.
        try {
            if (isDebug)
            	log.debug("ContractNoUiActivity: before manual startSync()", null);

            // Manually start a sync for this case.
            SyncService.startSync("ContractNoUiActivity: delayedNoteAction for target: " + intent.getAction());
            
            if (isDebug)
            	log.debug("ContractNoUiActivity: before syncLatch.await()", null);

            // Wait for the sync to finish (or time out), then finally start the target activity.
            syncLatch.await(maxWait, TimeUnit.MILLISECONDS);
            
            if (isDebug)
            	log.debug("ContractNoUiActivity: after syncLatch.await()", null);

        } catch (InterruptedException e) {
            log.warn("ContractNoUiActivity: interrupted syncLatch.await()" , null);
        }
        finally {
        	// Because startTargetActivity calls finish(), this also unregisters syncReceiver,
        	// unless the activity was already finishing.
        	activity.startTargetActivity(intent);
        }
    }

    /**
     * Accepts both app note links and web note links; onCreate parses each kind in its own way.
     */
    static boolean isNoteLinkUri(Uri uri) {
        return NoteUriBuilder.isNoteLinkUri(uri) || NoteUriBuilder.isWebNoteLink(uri);
    }
    
    @Override
    public String getGAName() {
        return "ContractNoUiActivity";
    }

    /**
     * The call is synchronized and checks isFinishing. The first caller starts the target and
     * finishes the activity, so any later call from the worker, the main-thread runnable or
     * onTaskFinished does nothing.
     */
    private synchronized void startTargetActivity(@NonNull Intent target) {
        if (!isFinishing()) {
            target.putExtra("NO_WAIT_GUID_AVAILABILITY", true);

            startActivity(target);
            finish();
        }
    }

    /**
     * Runs when the progress task ends, whether with a result or because it was destroyed. It
     * starts the DELAYED_INTENT target if there is one, and only logs a warning when the launching
     * intent has no such extra.
     */
    @Override
    public void onTaskFinished(Object result, boolean destroyed) {
        log.debug("onResult(): result=" + result + " cancelled=" + destroyed, null);

        Intent target = getIntent().getParcelableExtra("DELAYED_INTENT");
        if (target != null) {
            startTargetActivity(target);
        } else {
            log.warn("No target intent found" , null);
        }
    }
    
    @Override
    public EvernoteFragment createFragment() {
        return fragment;
    }

    /**
     * Clearing the field after unregistering means a second finish() does not unregister again,
     * since unregisterReceiver throws for a receiver that is not registered.
     */
    @Override
    public void finish() {
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        super.finish();
    }

    /**
     * Opens the note behind a note link, downloading the shared note first if
     * no intent is available for it yet.
     * true if successfully opened, false otherwise
     */
    boolean openNoteAttachment2(Account account, NoteLink noteLink) throws Exception {
        if(isDebug) {
            ErrorLogger.appendAndDebug(ErrorLogger.newBuilder("openNoteAttachment():: "), noteLink.link, log, null);
        }
        // If no open intent is returned, the shared note is downloaded once, by GUID, shard ID and
        // user ID, and the lookup is repeated.
        Intent intent = account.noteLinks().getOpenIntent(noteLink.link, true);
        if (intent == null) {
            try {
                getAccount().singleNoteShares().download(new NoteUriBuilder.SharedNoteInfo(noteLink.getGuid(),
                        noteLink.getShardId(), null, noteLink.getUserId()), false);
                intent = account.noteLinks().getOpenIntent(noteLink.link, true);
            } catch (Exception e) {
                log.error("Exception while trying to download single note share", e);
                // Download failures are logged and rethrown; MessageCard catches them and shows
                // the note-not-found toast.
                throw e;
            }
        }
        if (intent == null) {
            return false;
        }

        // When the app is not visible it returns false without opening, so MessageCard reports it
        // like a missing note.
        if(!AppGlobals.visibility().isVisible()) {
            return false;
        }

        // putAccount stores the account on the intent before the intent is started.
        AppGlobals.accountManager().putAccount(intent, account);
        startActivity(intent);

        return true;
    }

    /**
     * Wraps task in a ProgressAsyncTask hosted by fragment, with minTimeMs, the msg string
     * resource and a cancel button, and runs it on executor. Any exception from the task is logged
     * and turned into false.
     */
    public void executeWithProgress(Executor executor, final Callable<Boolean> task, final long minTimeMs, final int msg) {
        new ProgressAsyncTask<Void, Void, Boolean>(fragment, minTimeMs, msg) {

            @Override
            protected boolean showCancelButton() {
                return true;
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return task.call();
                } catch (Exception e) {
                    ProgressAsyncTask.log.error("error running task", e);
                    return false;
                }
            }
        }.executeOnExecutor(executor);
    }


    /**
     * A null intent shows a toast and finishes at once; otherwise the action decides the work, and
     * a null action goes to the default case. In each action branch super.onCreate runs once, and
     * the progress branches assign fragment before it, so createFragment already returns the
     * fragment by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.show(R.string.note_not_found_helpful);
            log.error("Couldn't view note", null);
            finish();
            return;
        }

        String action = intent.getAction();
        // Set before any super.onCreate call so that the transparent theme applies.
        setTheme(R.style.TransparentActivity);

        switch (action == null ? "" : action) {
            case "com.obnevio.action.OPEN_NOTE_LINK":
                
                final Uri data = intent.getData();
                // An unparseable link finishes right away, but super.onCreate is still called
                // first, as Android requires every Activity to do.
                if (!isNoteLinkUri(data)) {
                    log.error("OPEN_NOTE_LINK: couldn't parse link: " + data, null);
                    super.onCreate(savedInstanceState);
                    finish();
                } else {
                    fragment = ProgressNoUiFragment.newInstance(this);
                    super.onCreate(savedInstanceState);
                    final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

                    if (isNoteLinkUri(data)) {
                        // prepare data
                        NoteLink noteLink = null;
                        if (NoteUriBuilder.isNoteLinkUri(data)) {
                            noteLink = NoteUriBuilder.parseNoteLink(getAccount(), data);
                        } else if (NoteUriBuilder.isWebNoteLink(data)) {
                            noteLink = new NoteLink(data.toString());
                        } else {
                            break;
                        }

                        // MessageCard opens the link off the main thread and finishes the activity
                        // whether or not that works.
                        MessageCard task = new MessageCard(ContractNoUiActivity.this, noteLink, intent);
                        executeWithProgress(executor, task, 400L, R.string.opening_note);
                    }
                }
                break;
            
            case "com.obnevio.action.DELAYED_NOTE_ACTION":
                final Intent target = intent.getParcelableExtra("DELAYED_INTENT");
                if (target == null) {
                    log.error("DELAYED_NOTE_ACTION: No target intent found", null);
                    super.onCreate(savedInstanceState);
                    finish();
                } else {
                    fragment = ProgressNoUiFragment.newInstance(this);
                    super.onCreate(savedInstanceState);
                    final Executor executor2 = AsyncTask.THREAD_POOL_EXECUTOR;

                    // Runs in the background:
                    // * if the GUID is available => the target is started directly
                    // * else => wait for a sync, then start the target
                    executeWithProgress(executor2, new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // Waits at most DELAYED_MAX_SYNC_WAIT ms, or 60 * 1000 = 60 000 ms
                            // when the extra is missing.
                            long maxWait = intent.getLongExtra("DELAYED_MAX_SYNC_WAIT", 60 * 1000L);
                            handleDelayedNoteAction(ContractNoUiActivity.this, target, maxWait);
                            // After this, any later startTargetActivity call finds the activity
                            // finishing and does nothing.
                            ContractNoUiActivity.this.finish();                            
                            return null;
                        }
                    }, 200L, R.string.processing);
                }
                break;

            case "com.obnevio.action.START_SYNC":
                super.onCreate(savedInstanceState);
                Evernote.initialize();
                SyncService.startSync("ContractNoUiActivity: manual sync via START_SYNC");
                finish();
                break;

            // Shortcuts
            case "com.evernote.widget.action.CREATE_QUICK_NOTE":
            case "com.evernote.widget.action.NEW_VOICE_NOTE":
            case "com.evernote.widget.action.NEW_SNAPSHOT":
            case "com.obnevio.action.SEARCH":
            case "com.evernote.widget.action.WIDGET_OCR":
                super.onCreate(savedInstanceState);
                // Type codes: quick note 0 (CREATE_QUICK_NOTE keeps the initial value), voice note
                // 1, snapshot 2, search 3, OCR 4.
                int shortcutType = 0;
                switch (action) {
                    case "com.evernote.widget.action.NEW_SNAPSHOT":
                        shortcutType = 2;
                        break;
                    case "com.evernote.widget.action.WIDGET_OCR":
                        shortcutType = 4;
                        break;
                    case "com.evernote.widget.action.NEW_VOICE_NOTE":
                        shortcutType = 1;
                        break;
                    case "com.obnevio.action.SEARCH":
                        shortcutType = 3;
                        break;
                    case "com.evernote.widget.action.CREATE_QUICK_NOTE":
                        break;
                    default:
                        shortcutType = -1;
                        break;
                }

                String widgetType = null;
                // Turns the code into the label sent with the app_shortcut event; for example,
                // NEW_VOICE_NOTE gives 1, which gives quick_audio.
                switch(shortcutType) {
                    case 0:
                        widgetType = "quick_note";
                        break;
                    case 1:
                        widgetType = "quick_audio";
                        break;
                    case 2:
                        widgetType = "quick_camera";
                        break;
                    case 3:
                        widgetType = "search";
                        break;
                    case 4:
                        widgetType = "click_ocr_btn";
                }

                EventTracker2.trackEvent("app_shortcut", widgetType, null, null);
                // With the explicit component cleared, startActivity resolves the intent by its
                // action and other fields; the WIDGET_TYPE extra marks it as coming from an app
                // shortcut.
                intent.setComponent(null);
                intent.putExtra("WIDGET_TYPE", "app_shortcut");
                startActivity(intent);
                finish();
                break;
            default:
                // Unknown actions are logged and the activity closes without doing anything.
                log.warn(ErrorLogger.concat("UNKNOWN ACTION => ", action), null);
                super.onCreate(savedInstanceState);
                finish();
        }
    }		


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the progress fragment first and reach the default handling only when it
        // is null or does not consume them.
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean isPinLockable() {
        return false;
    }

    /** Starts the target activity once its note guid is known. */
    static final class StartTargetRunnable implements Runnable {
        private final ContractNoUiActivity activity;
        private final Intent target;

        StartTargetRunnable(ContractNoUiActivity activity, Intent target) {
            this.activity = activity;
            this.target = target;
        }

        @Override
        public void run() {
            activity.startTargetActivity(target);
        }
    }

    /**
     * Opens the note behind a note link (in the background, under the progress screen) and closes
     * this activity afterwards; a link that can't be opened is reported as a note not found.
     */
    static final class MessageCard implements Callable<Boolean> {
        private final ContractNoUiActivity activity;
        private final NoteLink noteLink;
        private final Intent intent;

        MessageCard(ContractNoUiActivity activity, NoteLink noteLink, Intent intent) {
            this.activity = activity;
            this.noteLink = noteLink;
            this.intent = intent;
        }

        @Override
        public Boolean call() throws Exception {
            boolean opened = false;
            try {
                // A null noteLink counts as not opened, and openNoteAttachment2 is not called.
                opened = noteLink != null && activity.openNoteAttachment2(activity.getAccount(), noteLink);
            } catch (Exception e) {
                log.error("OPEN_NOTE_LINK: couldn't open " + intent.getData(), e);
            }
            if (!opened) {
                ToastUtils.show(R.string.note_not_found_helpful);
            }
            // Finishes whether the link opened, was not found or threw; the returned flag is the
            // task's result.
            activity.finish();
            return opened;
        }
    }

    /** Releases the waiting note action when a sync (or the note's metadata) is done. */
    static final class SyncDoneReceiver extends BroadcastReceiver {
        private final ContractNoUiActivity activity;
        private final CountDownLatch latch;

        SyncDoneReceiver(ContractNoUiActivity activity, CountDownLatch latch) {
            this.activity = activity;
            this.latch = latch;
        }

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            if (isDebug) {
                log.debug("SyncDoneReceiver: " + intent.getAction(), null);
            }
            // The count starts at 1, so the first SYNC_DONE or METADATA_DONE releases the waiting
            // thread; later broadcasts leave it at zero.
            latch.countDown();
        }
    }
}
