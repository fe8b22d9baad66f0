/*
 * Keeps an in-progress note editor's content across stops and restarts by storing it as a
 * NoteDraft keyed by the starting notebook guid and the concrete class name. onCreate picks the
 * target notebook from the launch intent or the account defaults and keeps a snapshot of it.
 * onStart queues restoreLastSavedNote, which loads the previously saved note on a worker thread
 * and applies the stored draft only if it still matches that note. onStop and the explicit save
 * path both go through saveNoteWithOptions2, which keeps or clears the draft and then queues a
 * background job that creates or updates the note. noteSavedReceiver hears the job's result, shows
 * a toast and records the saved note in the draft, while subclasses supply the editor through the
 * abstract methods.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.Evernote;
import com.evernote.AppSettings;
import com.evernote.asynctask.GenericAsyncTask;
import com.evernote.asynctask.TaskCallback;
import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.evernote.client.AccountUtils;
import com.evernote.client.EvernoteService;
import com.evernote.client.Tracker;
import com.evernote.note.Reminder;
import com.evernote.note.NoteTextExtractor;
import com.evernote.notedraft.NoteDraft;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.NoteHelper;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DialogBuilders;
import com.evernote.util.NoteGuidResolver;
import com.evernote.util.NotificationHelper;
import com.evernote.util.StringUtils2;
import com.evernote.util.ThemeUtils;
import com.evernote.util.ToastUtils;
import com.evernote.util.WidgetTracker;
import com.evernote.util.DeviceHelper;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * An abstract Evernote activity to support an auto saving note, i.e.
 * one in which the note draft is saved to the prefs file when the activity is stopped,
 * so that when it's restarted, the content the user entered is restored.
 */
public abstract class AutoSavingNoteActivity extends EvernoteFragmentActivity {

    /**
     * Shared by all instances; each debug line below is also gated on debugLogging.
     */
    protected static final Logger2 logger = new Logger2( AutoSavingNoteActivity.class.getSimpleName() ,  null );

    protected static final boolean debugLogging = !Evernote.isPrerelease();


    /**
     * Accepts 1 to 255 characters. The first and last characters must be neither control
     * characters nor any Unicode separator. The up to 253 characters in between may be spaces, but
     * not control, line or paragraph separators. For example "Shopping list" matches, while "a", a
     * tab, "b" fails because the tab is a control character, so the save path replaces it with the
     * untitled string.
     */
    protected static final Pattern TITLE_PATTERN = Pattern.compile("^[^\\p{Cc}\\p{Z}]([^\\p{Cc}\\p{Zl}\\p{Zp}]{0,253}[^\\p{Cc}\\p{Z}])?$");

    /**
     * Three hours, 10,800,000 ms; a stored draft that fails isValid with this limit is cleared
     * instead of restored.
     */
    private static final long autoSaveTimeoutMillis = TimeUnit.HOURS.toMillis(3);

    /**
     * Notebook the note will be saved into. It is changed by the picker result, by
     * refreshNoteState and by the save receiver, and it is read on worker threads as well as the
     * UI thread.
     */
    public String notebookGuid;
    protected String notebookTitle;
    protected boolean canEditNotebook;

    /**
     * Snapshot of the notebook chosen in onCreate. It forms the draft key in getPrefsKey and is
     * what clearNoteValues resets to, so changing it after onCreate would point the activity at a
     * different draft.
     */
    protected String initialNotebookGuid;
    protected boolean initialIsLinked;

    protected boolean isWidgetLaunch;
    protected boolean isNotificationWidgetLaunch;

    /**
     * Set once a save or discard starts, it blocks a second save such as onStop after an explicit
     * save; onResume clears it again.
     */
    protected boolean isSavingAndFinishing = false;

    public boolean isLinkedNotebook = false;
    public boolean isBusinessNotebook = false;

    /**
     * While set, onStart does not restore a draft over the notebook the picker just returned.
     */
    protected boolean isReturningFromPicker = false;

    /**
     * Optional message from the launch intent; when present, saving goes through dialog 3 first.
     */
    protected String successDialogBody;

    /**
     * Created and shown by loadNoteStateAsync and dismissed from its task callbacks.
     */
    protected ProgressDialog progressDialog;

    //co space community info
    protected String coSpaceId;
    /**
     * Only read on the non-widget, non-linked path of onCreate, and passed on as job extras when
     * non-empty.
     */
    protected String coSpaceNotebookId;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Without an intent there is nothing to choose the notebook from, so the activity reports
        // failure and closes.
        Intent intent = getIntent();
        if ( intent == null ) {
            logger.error( "QuickNoteActivity:intent is null" ,  null );
            ToastUtils.show( R.string.operation_failed,
                    Toast.LENGTH_LONG, 0);
            finish();
            return;
        }

        // The dismiss action only turns the quick note notification off. finish() does not return,
        // so the method returns right after it for this intent.
        if ( "ACTION_DISABLE_NOTIFICATION_WIDGET".equals( intent.getAction() ) ) {
            Tracker.trackEvent( "notification" ,  "quick_note_widget" ,  "dismissed" ,
                    0L );
            AppSettings.notificationWidgetPref.setValue( false );
            NotificationHelper.updateQuickNoteNotification( this ,  false );
            finish();
            return;
        }

        // Let the window take focus so that key input reaches the editor
        if ( DeviceHelper.needsDecorViewFocus( this ) ) {
            getWindow().getDecorView().setFocusableInTouchMode( true );
            ( ( ViewGroup ) getWindow().getDecorView() ).setDescendantFocusability( ViewGroup
                    .FOCUS_BEFORE_DESCENDANTS );
        }
        // Any non-empty WIDGET_TYPE extra marks a widget launch; clearNoteValues also tests for
        // this extra before emitting its tracker event.
        isWidgetLaunch = !TextUtils.isEmpty( intent.getStringExtra( "WIDGET_TYPE" ) );

        isNotificationWidgetLaunch = "ACTION_START_QUICKNOTE_FROM_NOTIFICATION_WIDGET".equals( intent.getAction() );

        if ( isWidgetLaunch ) {
            // Widget launches take the notebook from ThemeUtils and count as linked whenever the
            // LINKED_NOTEBOOK_GUID extra is present, even if it is empty.
            notebookGuid = ThemeUtils.getNotebookGuid( intent );
            isLinkedNotebook = intent.hasExtra( "LINKED_NOTEBOOK_GUID" );
        } else {
            // For other launches the order is a non-empty linked guid, then NOTEBOOK_GUID, then
            // the account's default business notebook (treated as linked), then the account's
            // default notebook. The defaults are skipped when account info is null, which leaves
            // notebookGuid as read from the extra.
            notebookGuid = intent.getStringExtra( "LINKED_NOTEBOOK_GUID" );
            if ( !TextUtils.isEmpty( notebookGuid ) ) {
                isLinkedNotebook = true;
            } else {
                notebookGuid = intent.getStringExtra( "NOTEBOOK_GUID" );
                if ( TextUtils.isEmpty( notebookGuid ) && getAccount().info() != null ) {
                    if ( getAccount().info().hasDefaultBusinessNotebook() ) {
                        notebookGuid = getAccount().info().getDefaultBusinessNotebookGuid();
                        isLinkedNotebook = true;
                    } else {
                        notebookGuid = getAccount().info().getDefaultNotebookGuid();
                        isLinkedNotebook = false;
                    }
                }
                coSpaceId = intent.getStringExtra( "EXTRA_CO_SPACE_ID" );
                coSpaceNotebookId = intent.getStringExtra( "EXTRA_CO_SPACE_NOTEBOOK_ID" );
            }
        }
        // Taken after all fallbacks so the draft key and later resets use the same notebook this
        // launch started with.
        initialNotebookGuid = notebookGuid;
        initialIsLinked = isLinkedNotebook;

        successDialogBody = intent.getStringExtra( "EXTRA_DIALOG_BODY_ON_SUCCESS" );

        // Clear any persisted draft on a fresh start
        if ( savedInstanceState == null ) {
            // A fresh launch wipes any draft stored under this key, so only a recreated activity
            // keeps its draft for onStart to restore.
            clearPersistence2( null );
        }
    }

    @Override
    public boolean onKeyDown( int keyCode ,  KeyEvent event ) {
        // Back is handled here as well as by handleBackPress. A non-empty note asks for
        // confirmation through dialog 1, and the event is consumed here rather than passed to super.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if ( isNoteEmpty() ) {
                finish();
            } else {
                betterShowDialog( 1 );
            }
            return true;
        }
        return super.onKeyDown( keyCode ,  event );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // saveNoteWithOptions2 sets isSavingAndFinishing even for the non-finishing draft save
        // from onStop, so it is cleared here to let the next stop save again.
        isSavingAndFinishing = false;
        isReturningFromPicker = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // No restore happens for classes that opt out of auto-saving, or while the picker flag is
        // set.
        if ( ! isAutoSaving() || isReturningFromPicker ) {
            return;
        }

        // Queued on mHandler instead of run inline; after restoring, it updates the soft input for
        // the editor.
        mHandler.post( new Runnable() {
            @Override
            public void run() {
                restoreLastSavedNote();
                DisplayUtils.updateSoftInput( AutoSavingNoteActivity.this, 2, true );
            }
        } );
    }

    /**
     * Persists the current draft when the activity is stopped without an explicit save.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Skipped once a save or discard is underway, so an explicit save or a discard is not
        // followed by a second draft save.
        if (!isSavingAndFinishing && isAutoSaving()) {
            // closeNote false keeps the draft stored and finishActivity false leaves the activity
            // alive; a background save job is still queued when the note is not empty.
            saveNoteWithOptions2(false,  false);
        }
    }

    /**
     * Same rule as the back key in onKeyDown, for callers that handle back themselves.
     */
    public void handleBackPress() {
        if ( isNoteEmpty() ) {
            finish();
        } else {
            betterShowDialog( 1 );
        }
    }

    // If we have a post-save dialog, let's show that instead of directly saving
    public void saveOrShowSuccessDialog() {
        // The button of dialog 3 performs the same closing save afterwards.
        if ( successDialogBody != null ) {
            betterShowDialog( 3 );
        } else {
            saveNoteWithOptions2( true ,  true );
        }
    }

    /**
     * Restores the draft persisted in the prefs file, if it is still valid and matches the saved note.
     */
    protected void restoreLastSavedNote() {
        if ( debugLogging ) {
            logger.debug( "restoreLastSavedNoteIfApplied - isAutoSavingActivity() = " + isAutoSaving() ,  null );
        }
        if ( !isAutoSaving() ) {
            return;
        }

        // The draft is looked up with the same key that saveNoteWithOptions2 writes; a null result
        // clears the editor without a tracker event.
        final NoteDraft prefs = NoteDraft.forKey( getPrefsKey() );
        if ( prefs == null ) {
            logger.warn( "restoreTitleAndContentIfNeeded - prefs is null; setting title/content to blank strings" ,
                    null );
            clearNoteValues( false );
            return;
        }

        // An expired or otherwise invalid draft clears the editor, emits the widget tracker event
        // and resets the stored data.
        if ( !prefs.isValid( autoSaveTimeoutMillis ) ) {
            if ( debugLogging ) {
                logger.debug( "restoreLastSavedNoteIfApplied - inavlid prefs" ,  null );
            }
            clearNoteValues( true );
            clearPersistence2( prefs );
            return;
        }

        // Read on the calling thread before the worker starts, so the worker only uses these
        // copies taken from the draft.
        final String saveNoteGuid = prefs.getNoteGuid();
        final boolean saveIsLinked = prefs.isLinkedNotebook();
        // Database work runs on a plain thread; each change to the editor or views is posted back
        // through mHandler.
        new Thread( new Runnable() {
            @Override
            public void run() {
                NoteDraft.NoteDraftBuilder loadedDraft = new NoteDraft.NoteDraftBuilder();
                NoteHelper notesHelper = null;
                try {
                    // Maps the guid stored in the draft to its current guid before the note is
                    // opened.
                    String updatedGuid = EvernoteService.resolveNoteGuid( getAccount() ,  saveNoteGuid ,  0 );
                    if ( debugLogging ) {
                        logger.debug( "restoreTitleAndContentIfNeeded - saveNoteGuid = "
                                + saveNoteGuid + "; updatedGuid = " + updatedGuid ,  null );
                    }
                    notesHelper = NoteHelper.forNote( getAccount() ,  updatedGuid ,  saveIsLinked );
                    if ( debugLogging ) {
                        logger.debug( "onCreate - notesHelper.getCount() = " + notesHelper.getCount() ,  null );
                    }
                    // Only the first row of the helper is read.
                    notesHelper.moveToPosition( 0 );
                    NoteTextExtractor extractor = new NoteTextExtractor( AutoSavingNoteActivity.this ,  notesHelper ,  false );
                    String content = extractor.getContent();
                    // Takes the notebook from the stored note. refreshNoteState then checks that
                    // it exists and falls back to the default notebook when it does not.
                    notebookGuid = extractor.getNotebookGuid();
                    isLinkedNotebook = saveIsLinked;
                    refreshNoteState( AutoSavingNoteActivity.this );
                    Html.fromHtml( content.replace( "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note style=\"word-wrap: break-word; -webkit-nbsp-mode: space; -webkit-line-break: after-white-space;\"><div>" ,
                            "" ).replace( "</div></en-note>" ,  "" ) ).toString();
                    Reminder reminder = notesHelper.getReminder( 0 );
                    if ( reminder.dueDate != null ) {
                        reminder.dueDate.getTime();
                    }
                    // Builds, for the editable fields, a draft of the stored note as it is now, to
                    // compare with the saved draft below.
                    loadedDraft.loadFrom( getNoteFields() ,  notesHelper ,  extractor );
                } catch ( Exception e ) {
                    logger.error( "onCreate - exception thrown restoring title/body text: " ,  e );
                    // Any failure while loading the note clears the editor on the handler and
                    // skips the comparison; the finally block still closes the helper.
                    mHandler.post( () -> clearNoteValues( true ) );
                    return;
                } finally {
                    if ( notesHelper != null ) {
                        notesHelper.close();
                    }
                }

                // Built from the stored draft using the same field list as the loaded one.
                final NoteDraft.NoteDraftBuilder savedDraft = prefs.getDraft( getNoteFields() );
                // Compares the saved draft with the loaded note over getNoteFields(); a mismatch
                // means the note differs from what the draft was based on.
                final boolean matches = savedDraft.matches( getNoteFields() ,  loadedDraft );
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        // A mismatched draft is dropped from the editor and from storage, while a
                        // matching one is applied to the editor; views are refreshed in both
                        // cases.
                        if ( !matches ) {
                            clearNoteValues( true );
                            clearPersistence2( null );
                        } else {
                            applyNoteEditor( savedDraft );
                        }
                        updateViews();
                    }
                } );
            }
        } ).start();
    }

    @Override
    public Dialog buildDialog( int id ) {
        // Two dialog ids are built here, and any other id goes to the superclass.
        switch ( id ) {
            case 1 :
                // Confirmation before leaving a non-empty note: OK discards the draft and
                // finishes, and Cancel only dismisses.
                return DialogBuilders.builder( this )
                        .setTitle( R.string.leaving_quick_note_editor_message )
                        .setPositiveButton( R.string.ok ,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialogInterface ,  int which ) {
                                        dialogInterface.dismiss();
                                        discardAndFinish();
                                    }
                                } )
                        .setNegativeButton( R.string.cancel ,  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog ,  int whichButton ) {
                                dialog.dismiss();
                            }
                        } )
                        .create();
            case 3 : {
                // Not cancelable, so the only way out is the button, which saves, closes and
                // finishes, then removes the dialog.
                return DialogBuilders.builder( this )
                        .setMessage( successDialogBody )
                        .setCancelable( false )
                        .setPositiveButton( R.string.got_it ,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialogInterface ,  int i ) {
                                        saveNoteWithOptions2( true ,  true );

                                        betterRemoveDialog( 3 );
                                    }
                                } )
                        .create();
            }
            default : return super.buildDialog( id );
        }
    }

    /**
     * Applies the given draft to the state of the note held by this activity.
     * @param note the draft to apply
     */
    protected abstract void applyNoteEditor( NoteDraft.NoteDraftBuilder note );

    /**
     * Returns the current state of the note as a draft builder
     */
    protected abstract NoteDraft.NoteDraftBuilder getNoteEditor();

    /**
     * Returns the array of fields in the note that can be edited
     */
    protected abstract NoteDraft.NoteField[] getNoteFields();

    /**
     * Is the content of the note empty?
     */
    protected abstract boolean isNoteEmpty();

    /**
     * The views for this note have to reflect the current state of the
     * instance variables,  deal with that.
     */
    protected abstract void updateViews();

    /**
     * Set this to true if the note is to be persisted when
     * the user exits the app, and then potentially restored
     * when it's restarted.
     */
    protected boolean isAutoSaving() {
        // Subclasses return false to turn off draft persistence; onStart, onStop,
        // restoreLastSavedNote, clearPersistence2 and the save path all check it.
        return true;
    }


    /**
     * Should the notebook title be looked up when the notebook state is refreshed?
     */
    protected boolean shouldLoadContent() {
        // Returning false leaves notebookTitle null in refreshNoteState.
        return false;
    }

    @Override
    public boolean isListeningToAccountChanges() {
        return false;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    /**
     * Deletes any persisted info about the note that is being edited here if the
     * isAutoSaving() operation returns true.
     * @param prefs NoteDraft
     */
    private void clearPersistence2( NoteDraft prefs ) {
        if ( debugLogging ) {
            logger.debug( "clearPersistence()" ,  null );
        }

        // Does nothing for non-auto-saving classes. A given draft is reset directly; otherwise the
        // draft is looked up by key, and a missing one is skipped.
        if ( isAutoSaving() ) {
            if ( prefs == null ) {
                prefs = NoteDraft.forKey( getPrefsKey() );
            }

            if ( prefs != null ) {
                if ( debugLogging ) {
                    logger.debug( "clearPersistence() call prefs.resetAllData()" ,  null );
                }
                prefs.resetAllData();
            }
        }
    }

    /**
     * Key under which the draft of this activity is stored in the prefs file.
     */
    protected String getPrefsKey() {
        // For a notebook guid "abc" the key is "abc__" followed by the class's full name, so each
        // subclass and starting notebook has its own draft. A null initial guid puts the text
        // "null" in front.
        return initialNotebookGuid + "__" + getClass().getName();
    }

    /**
     * Static and given the activity so it can run on a worker thread. It writes notebookGuid,
     * isLinkedNotebook, notebookTitle, isBusinessNotebook and canEditNotebook of that activity,
     * and returns true when the guid or title changed.
     */
    static boolean refreshNoteState( AutoSavingNoteActivity autoSavingNoteActivity ) {
        String oldNotebookGuid = autoSavingNoteActivity.notebookGuid;
        String oldNotebookTitle = autoSavingNoteActivity.notebookTitle;

        // A guid that is missing from the matching linked or personal notebook set goes through
        // NoteGuidResolver once; if the resolved guid is still missing, it becomes null.
        if ( autoSavingNoteActivity.notebookGuid != null ) {
            if ( autoSavingNoteActivity.isLinkedNotebook ) {
                if ( !autoSavingNoteActivity.getAccount().notebooks().exists( autoSavingNoteActivity.notebookGuid ,  true ) ) {
                    autoSavingNoteActivity.notebookGuid = NoteGuidResolver.getInstance().resolveNotebookGuid( autoSavingNoteActivity.getAccount() ,
                            autoSavingNoteActivity.notebookGuid );
                    if ( !autoSavingNoteActivity.getAccount().notebooks().exists( autoSavingNoteActivity.notebookGuid ,  true ) ) {
                        autoSavingNoteActivity.notebookGuid = null;
                    }
                }
            } else {
                if ( !autoSavingNoteActivity.getAccount().notebooks().exists( autoSavingNoteActivity.notebookGuid ,  false ) ) {
                    autoSavingNoteActivity.notebookGuid = NoteGuidResolver.getInstance().resolveNotebookGuid( autoSavingNoteActivity.getAccount() ,
                            autoSavingNoteActivity.notebookGuid );
                    if ( !autoSavingNoteActivity.getAccount().notebooks().exists( autoSavingNoteActivity.notebookGuid ,  false ) ) {
                        autoSavingNoteActivity.notebookGuid = null;
                    }
                }
            }
        }

        // notebookguid will still be null here if this notebook/note wasn't found in the db,  since a null is set above.
        if ( autoSavingNoteActivity.notebookGuid == null ) {
            // Falls back to the account's default personal notebook and drops the linked flag.
            autoSavingNoteActivity.notebookGuid = autoSavingNoteActivity.getAccount().info().getDefaultNotebookGuid();
            autoSavingNoteActivity.isLinkedNotebook = false;
        }

        if ( autoSavingNoteActivity.isLinkedNotebook ) {
            // The title is only looked up when shouldLoadContent() is true and is otherwise set to
            // null; the business flag can only be true for linked notebooks.
            autoSavingNoteActivity.notebookTitle = autoSavingNoteActivity.shouldLoadContent()
                    ? autoSavingNoteActivity.getAccount().notebooks().getNotebookName( autoSavingNoteActivity.notebookGuid ,  true ) : null;
            autoSavingNoteActivity.isBusinessNotebook = autoSavingNoteActivity.getAccount().notebooks().isBusinessNotebook( autoSavingNoteActivity.notebookGuid );
        } else {
            autoSavingNoteActivity.notebookTitle = autoSavingNoteActivity.shouldLoadContent()
                    ? autoSavingNoteActivity.getAccount().notebooks().getNotebookName( autoSavingNoteActivity.notebookGuid ,  false ) : null;
            autoSavingNoteActivity.isBusinessNotebook = false;
        }
        // Editability is checked after the guid is final, so it matches the notebook actually
        // used. For example, an old guid "a" that is missing but resolves to an existing "b"
        // returns true, while an existing guid with an unchanged title returns false.
        autoSavingNoteActivity.canEditNotebook = autoSavingNoteActivity.getAccount().notebooks().isNotebookEditable( autoSavingNoteActivity.notebookGuid ,
                autoSavingNoteActivity.isLinkedNotebook );

        // true if the notebook title or guid has changed
        return !( TextUtils.equals( oldNotebookGuid, autoSavingNoteActivity.notebookGuid )
                && TextUtils.equals( oldNotebookTitle,  autoSavingNoteActivity.notebookTitle ) );
    }

    /**
     * Resets the editor to an empty draft and the notebook to the onCreate snapshot. The title is
     * kept only when the snapshot is non-null and equals the current notebook, since only then
     * does it still name that notebook.
     */
    final void clearNoteValues( boolean bEmitNewNoteTrackerEvent ) {
        if ( debugLogging ) {
            logger.debug( "clearNoteValues - bEmitNewNoteTrackerEvent = " + bEmitNewNoteTrackerEvent ,  null );
        }
        applyNoteEditor( new NoteDraft.NoteDraftBuilder() );
        if ( initialNotebookGuid == null || !initialNotebookGuid.equals( notebookGuid ) ) {
            notebookTitle = null;
        }
        notebookGuid = initialNotebookGuid;
        isLinkedNotebook = initialIsLinked;

        // Views are refreshed before tracking so the empty editor shows at once.
        updateViews();

        if ( bEmitNewNoteTrackerEvent ) {
            // For widget launches,  send out a "new note created" event.
            Intent intent = getIntent();
            // Only launches carrying WIDGET_TYPE are tracked, and only when the caller asks for
            // it; restore asks for it on expired or mismatched drafts but not when no draft store
            // exists.
            if ( intent != null && intent.hasExtra( "WIDGET_TYPE" ) ) {
                WidgetTracker.trackNewNote( intent );
            }
        }
    }

    /**
     * Launches the <class>NotebookPickerActivity</class> activity
     */
    protected void launchNotebookPicker() {
        // Preselects the current notebook and carries the account info over to the picker.
        Intent intent = new Intent();
        intent.setClass( AutoSavingNoteActivity.this ,  NotebookPickerActivity.class );
        intent.putExtra( "EXTRA_SELECTED_NB_GUID" ,  notebookGuid );
        AccountUtils.copyAccountInfo( getIntent() ,  intent );

        // Launches from the quick reminder widget action pass an extra telling the picker about
        // the widget launch.
        if ( "com.evernote.widget.action.CREATE_NEW_QUICK_REMINDER".equals( getIntent().getAction() ) ) {
            logger.debug( "Launching NotebookPickerActivity with EXTRA_LAUNCHED_FROM_WIDGET" ,  null );
            intent.putExtra( "EXTRA_LAUNCHED_FROM_WIDGET" ,  true );
        }

        // The request code is matched in onActivityResult, which applies the chosen notebook.
        startActivityForResult( intent ,  2201 );
    }

    /**
     * Loads the Note data model in a background thread
     */
    protected void loadNoteStateAsync() {
        // refreshNoteState runs off the UI thread, and the result callbacks then touch the
        // progress dialog and views.
        GenericAsyncTask< Boolean > nbTask = new GenericAsyncTask<>( new TaskCallback< Boolean >() {
            @Override
            public Boolean runInBackground() throws Exception {
                return refreshNoteState( AutoSavingNoteActivity.this );
            }

            @Override
            public void onCancelled() {
                // Once the activity is finishing, the dialog is left alone.
                if ( isFinishing() ) {
                    return;
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResult( Exception ee ,  Boolean result ) {
                if ( isFinishing() ) {
                    logger.debug( "QuickReminderActivity:Activity has finished before nb aync task" ,  null );
                    return;
                }

                // A failure, or a missing notebook guid or title after the refresh, shows a
                // generic error toast; the dialog is dismissed and views are refreshed either way.
                if ( ee != null || notebookGuid == null || notebookTitle == null ) {
                    logger.error( ee ,  null );
                    // Fall back to a generic error message
                    ToastUtils.show(R.string.operation_failed,
                            Toast.LENGTH_LONG, 0);
                }
                progressDialog.dismiss();
                mHandler.post( () -> updateViews() );
            }
        } );

        // The dialog is created before the task starts so the callbacks can dismiss it, and
        // cancelling it with back closes the activity.
        progressDialog = new ProgressDialog( this );
        progressDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        progressDialog.setMessage( getString( R.string.processing ) );
        progressDialog.setCancelable( true );
        progressDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( DialogInterface dialog ) {
                finish();
            }
        } );
        progressDialog.show();
        nbTask.start( null );

    }

    protected void discardAndFinish() {
        // Set first so onStop, which follows finish, does not write the draft back.
        isSavingAndFinishing = true;
        if ( isAutoSaving() ) {
            clearPersistence2( null );
        }
        finish();
    }

    @Override
    public void onActivityResult( int requestCode ,  int resultCode ,  Intent data ) {
        switch ( requestCode ) {
            case 2201: {
                // Set before anything else so onStart skips restoring over the picked notebook; it
                // is cleared again once editability is known, or in onResume.
                isReturningFromPicker = true;
                if ( resultCode == RESULT_OK && data != null ) {
                    isLinkedNotebook = data.getBooleanExtra( "EXTRA_IS_LINKED_NB" ,  false );
                    notebookGuid = data.getStringExtra( "EXTRA_NB_GUID" );
                    notebookTitle = data.getStringExtra( "EXTRA_NB_TITLE" );
                    isBusinessNotebook = data.getBooleanExtra( "EXTRA_IS_BUSINESS_NB" ,  false );
                    // When the picked notebook belongs to another account, the activity switches
                    // to the account named in the result, or to the default account if the result
                    // names none.
                    if ( AppGlobals.accountManager().isSwitchNeeded( data ,  getAccount() ) ) {
                        AccountManager accountManager = AppGlobals.accountManager();
                        Account newAccount = accountManager.getAccountFromIntent( data );
                        if ( newAccount == null ) {
                            newAccount = accountManager.getDefaultAccount();
                        }
                        setAccount( newAccount ,  true );
                    }

                    // Editability needs a database lookup, so it runs on the io scheduler, and the
                    // views are refreshed on the main thread afterwards.
                    io.reactivex.Completable.fromAction( new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            canEditNotebook = getAccount().notebooks().isNotebookEditable( notebookGuid ,  isLinkedNotebook );
                        }
                    } ).subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                            .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() )
                            .subscribe( new io.reactivex.functions.Action() {
                                @Override
                                public void run() throws Exception {
                                    updateViews();
                                    isReturningFromPicker = false;
                                }
                            } );
                }
            }
        }
        // Every request code, including the picker's, is also passed to the superclass.
        super.onActivityResult( requestCode ,  resultCode ,  data );
    }

    protected void saveNoteWithOptions2( boolean closeNote ,  boolean finishActivity ) {
        // Guards against re-entry, so only the first call after onResume does anything.
        if ( isSavingAndFinishing ) {
            logger.warn( "saveNoteWithOptions(): mIsSavingAndFinishing=true" ,  null );
            return;
        }

        if ( debugLogging ) {
            logger.debug( "saveNoteWithOptions - bCloseNote=" + closeNote
                    + "; bFinishActivity=" + finishActivity + "; mIsSavingAndFinishing=" + isSavingAndFinishing ,  null );
        }

        // Set before the empty check, so even an empty note blocks later saves until onResume.
        isSavingAndFinishing = true;

        // if there's nothing to save,  don't bother
        if ( isNoteEmpty() ) {
            // An empty note queues no job and leaves no draft; it also returns before the finish
            // step.
            logger.debug( "saveNoteWithOptions - nothing to save; returning now" ,  null );
            clearPersistence2( null );
            return;
        }

        NoteDraft.NoteDraftBuilder noteDraftBuilder = getNoteEditor();

        // The title falls back to an empty string when absent and is then trimmed.
        String title = noteDraftBuilder.getString( NoteDraft.NoteField.TITLE ,  "" );

        if ( title != null ) {
            title = title.trim();
        }

        // An empty title or one the pattern rejects is replaced by the untitled string, both in
        // the job and in any draft stored below.
        if ( TextUtils.isEmpty( title ) || !TITLE_PATTERN.matcher( title ).matches() ) {
            title = getString( R.string.untitled_note );
            noteDraftBuilder.putString( NoteDraft.NoteField.TITLE ,  title );
        }

        NoteDraft prefs = null;
        String saveNoteGuid = null;
        if ( isAutoSaving() ) {
            // A missing draft store clears the editor and stops the save, so no job is queued.
            prefs = NoteDraft.forKey( this.getPrefsKey() );
            if ( prefs == null ) {
                logger.warn( "restoreTitleAndContentIfNeeded - prefs is null; setting title/content to blank strings" ,
                        null );
                clearNoteValues( false );
                return;
            } else {
                // Read before any reset, so a closing save still targets the note saved earlier
                // from this draft.
                saveNoteGuid = prefs.getNoteGuid();
                if ( closeNote ) {
                    // The note is being closed,  so the persisted draft is no longer needed
                    clearPersistence2( prefs );
                } else {
                    if ( !isNoteEmpty() ) {
                        // A non-closing save keeps the edited draft so it can be restored after a
                        // restart.
                        prefs.saveDraft( noteDraftBuilder );
                    } else {
                        clearPersistence2( prefs );
                    }
                }
            }
        }

        com.evernote.android.job.util.support.PersistableBundleCompat extras = new com.evernote.android.job.util.support.PersistableBundleCompat();

        // A draft that already recorded a saved note asks for an update of that note; otherwise it
        // asks for a new note to be created.
        if ( !TextUtils.isEmpty( saveNoteGuid ) ) {
            extras.q( "EXTRA_ACTION" ,  "com.obnevio.action.UPDATE_NOTE.bg.V2" );
            extras.q( "note_guid" ,  saveNoteGuid );
        } else {
            extras.q( "EXTRA_ACTION" ,  "com.obnevio.action.CREATE_NEW_NOTE.bg.V2" );
        }

        extras.m( "FROM_THIRD_PARTY_APP" ,  false );

        String content = noteDraftBuilder.getString( NoteDraft.NoteField.CONTENT ,  "" );

        // Zero means no reminder, so the time and order are only added when non-zero.
        long due = noteDraftBuilder.getLong( NoteDraft.NoteField.REMINDER_DUE_DATE ,  0L );

        extras.q( Intent.EXTRA_TITLE ,  title );

        if ( !TextUtils.isEmpty( content ) ) {
            extras.q( Intent.EXTRA_TEXT ,  content );
        }

        if ( due != 0 ) {
            extras.p( "REMINDER_TIME" ,  due );
        }

        long order = noteDraftBuilder.getLong( NoteDraft.NoteField.REMINDER_TASK_ORDER ,  0L );
        if ( order != 0 ) {
            extras.p( "REMINDER_ORDER" ,  order );
        }

        // Tag names come from the launch intent rather than from the draft, and a missing list
        // gives null.
        if ( getIntent() != null ) {
            ArrayList< String > tagNameList = getIntent().getStringArrayListExtra( "TAG_NAME_LIST" );
            String[] tagNames = tagNameList != null ? tagNameList.toArray( new String[tagNameList.size()] ) : null;
            extras.r( "TAG_NAME_LIST" ,  tagNames );
        }

        if ( isNotificationWidgetLaunch ) {
            Tracker.trackEvent( "new_note" ,  "quick_note" ,  "notification_widget" ,
                    0L );
        }

        // The notebook goes under the linked or personal key according to isLinkedNotebook, the
        // same keys onCreate and the receiver read.
        if ( !TextUtils.isEmpty( notebookGuid ) ) {
            extras.q( isLinkedNotebook ? "LINKED_NOTEBOOK_GUID" : "NOTEBOOK_GUID" ,  notebookGuid );
        }

        if ( !TextUtils.isEmpty( coSpaceId ) ) {
            extras.q( "CO_SPACE_GUID" ,  coSpaceId );
        }

        if ( !StringUtils2.isEmpty( coSpaceNotebookId ) ) {
            extras.q( "CO_SPACE_NOTEBOOK_GUID" ,  coSpaceNotebookId );
        }

        // Listen for the save result to notify the user
        IntentFilter filter = new IntentFilter();
        filter.addAction( "com.evernote.widget.action.WIDGET_NOTE_SAVED" );
        // Registered before the job is queued so its result broadcast is not missed; the receiver
        // unregisters itself after handling one broadcast.
        LocalBroadcastManager.getInstance( Evernote.getAppContext() ).registerReceiver( noteSavedReceiver ,
                filter );
        // The account is stored with the job extras so the job runs against this activity's
        // account.
        AppGlobals.accountManager().putAccount( extras ,  getAccount() );

        com.evernote.android.job.JobRequest.Builder jobBuilder = new com.evernote.android.job.JobRequest.Builder( "ENOperationJob" );
        jobBuilder.z( extras );
        jobBuilder.x( 1L );
        jobBuilder.w().F();

        if ( finishActivity ) {
            if ( isAutoSaving() ) {
                // Auto-saving editors end with finishAndRemoveTask, which also removes the
                // activity's task, while others only finish.
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    /**
     * Registered once per save in saveNoteWithOptions2 and unregistered at the end of each
     * broadcast it handles.
     */
    protected BroadcastReceiver noteSavedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context ,  Intent intent ) {
            if ( intent == null ) {
                return;
            }
            // A missing status reads as RESULT_CANCELED, so no toast is shown, but the draft
            // update below still runs.
            int resultCode = intent.getIntExtra( "status" ,  Activity.RESULT_CANCELED );
            logger.debug( "mNoteSavedBroadcastReceiver - result code = " + resultCode ,  null );

            String noteGuid = intent.getStringExtra( "NOTE_GUID" );
            // A linked guid wins when present and sets the linked flag; otherwise the personal
            // guid is used.
            String jobNotebookGuid = intent.getStringExtra( "LINKED_NOTEBOOK_GUID" );
            boolean isLinkNotebook = false;
            if ( TextUtils.isEmpty( jobNotebookGuid ) ) {
                jobNotebookGuid = intent.getStringExtra( "NOTEBOOK_GUID" );
            } else {
                isLinkNotebook = true;
            }
            String spaceId = intent.getStringExtra( "CO_SPACE_GUID" );

            // Toasts only appear for status 1. Update saves say the note is updating, and create
            // saves say it is saving.
            if ( resultCode == 1 ) {
                String savedActionTaken = intent.getStringExtra( "SAVED_ACTION_TAKEN" );
                if ( "com.obnevio.action.UPDATE_NOTE.bg.V2".equals( savedActionTaken ) ) {
                    final ToastUtils.ToastBuilder builder = new ToastUtils.ToastBuilder( getResources()
                            .getString( (R.string.updating_note) ) ,
                            Toast.LENGTH_SHORT );
                    builder.prepare();
                    builder.show();
                } else if ( "com.obnevio.action.CREATE_NEW_NOTE.bg.V2".equals( savedActionTaken ) ) {
                    // For a create into a notebook outside a co space, the notebook name is looked
                    // up on a worker thread before the toast is shown on the UI thread.
                    if ( !TextUtils.isEmpty( jobNotebookGuid ) && StringUtils2.isEmpty( spaceId ) ) {
                        final String linkedGuid = jobNotebookGuid;
                        final boolean linkedFlag = isLinkNotebook;
                        new Thread( new Runnable() {
                            @Override
                            public void run() {
                                String spaceNotebookGuid = EvernoteService.resolveNoteGuid( getAccount(), linkedGuid, 0 );
                                final String savedNotebookName = getAccount().notebooks().getNotebookName( spaceNotebookGuid, linkedFlag );
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty( savedNotebookName )) {
                                            final ToastUtils.ToastBuilder builder = new ToastUtils.ToastBuilder( getString( R.string.saving_note ) ,
                                                    Toast.LENGTH_SHORT );
                                            builder.prepare();
                                            builder.show();
                                        } else {
                                            final ToastUtils.ToastBuilder builder = new ToastUtils.ToastBuilder( getResources()
                                                    .getString( (R.string.saving_note) ) ,
                                                    Toast.LENGTH_SHORT );
                                            builder.prepare();
                                            builder.show();
                                        }
                                    }
                                } );
                            }
                        } ).start();
                    } else {
                        final ToastUtils.ToastBuilder builder = new ToastUtils.ToastBuilder( getResources()
                                .getString( (R.string.saving_note) ) ,
                                Toast.LENGTH_SHORT );
                        builder.prepare();
                        builder.show();
                    }
                }
            }
            // Unless the draft reports it was reset, this stores the job's note guid and notebook
            // in it and points the activity at that notebook.
            NoteDraft prefs = NoteDraft.forKey( getPrefsKey() );
            if ( prefs != null && !prefs.isReset() ) {
                notebookGuid = jobNotebookGuid;
                isLinkedNotebook = isLinkNotebook;
                prefs.setSavedNote( noteGuid ,  jobNotebookGuid ,  isLinkNotebook );
            }

            // Each registration handles exactly one save result.
            LocalBroadcastManager.getInstance( Evernote.getAppContext() ).unregisterReceiver( noteSavedReceiver );
        }
    };

}
