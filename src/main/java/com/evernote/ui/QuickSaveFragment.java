/*
 * Saves, updates or imports notes straight from an incoming intent without showing an editor: the
 * fragment returns no view and is not editable. onCreate (on a fresh, non-manual start) and
 * onActiveAccountChanged (for a logged-in account) both call handleSilentUpload2. That method
 * checks that notebooks exist, sets the window flags, then runs startSilentUpload2 on a new
 * thread. The worker checks the notebook's restrictions and dispatches on MIME type or action to
 * ENEX import, resource swap, note creation or note update. Creation and update go through draft
 * tasks whose IntentDraftCallback posts back through handler to set the activity result, clear the
 * draft and finish the activity.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.android.multishotcamera.util.IoUtil;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.evernote.android.permission.StoragePermissionUtil;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.helper.NoteHelper.NoteType;
import com.obnevio.permission.PermissionExplanationActivity;
import com.evernote.note.composer.NoteSizeExceededException;
import com.evernote.note.composer.NoteSizePremiumException;
import com.evernote.note.composer.draft.DraftCallback;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.note.composer.draft.DraftResourceSwapper;
import com.evernote.note.composer.draft.DraftSaveTask;
import com.evernote.note.composer.draft.DraftUpdateTask;
import com.evernote.note.Reminder;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.provider.NoteDataProvider;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.note.NativeEditorNoteFragment;
import com.evernote.util.EnexImportContext;
import com.evernote.util.EnexImporter;
import com.evernote.util.NoteGuidResolver;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A headless fragment for silently saving notes.
 */
public class QuickSaveFragment extends NativeEditorNoteFragment
{
    /**
     * Shared with NewDraftSetup and UpdateDraftSetup, which log through this class's logger.
     */
    protected static final Logger2 LOG9 = Logger2.forClass(QuickSaveFragment.class);

    /**
     * new Handler() binds to the looper of the thread that creates the fragment. Worker-thread
     * code posts toasts and activity finishing through it.
     */
    protected       Handler       handler    = new Handler();
    /**
     * Built by createNewNote3 from the intent, read by NewDraftSetup and then set back to null
     * there.
     */
    protected       String        title      = null;
    /**
     * Taken from the NOTIFY extra. When false, a successful save shows no toast, but the result
     * intent is still set.
     */
    protected       boolean       notifyUser = true;
    /**
     * Taken from the KEY_MANUAL_UPLOAD argument; when true, onCreate does not start the upload
     * itself.
     */
    private         boolean       manualUpload;

    /** Headless: the note is saved without being shown. */
    protected boolean mSilentMode;
    /** Set once a save was started from the intent. */
    protected boolean mSaveInitiated;
    /** The page the shared content came from, if known. */
    protected String mSourceUrl;
    /** The reminder the intent asks the note to get. */
    protected final Reminder mReminder = new Reminder();
    /**
     * Assigned by NewDraftSetup only when it looks up a device fix.
     */
    protected LocationManager mLocationManager;
    /** Where the device was when the note was made, when a recent fix was known. */
    protected Location mLocation;
    /**
     * Loaded in createNewNote3 just before the draft is saved.
     */
    protected NoteDataProvider.NotebookInfo mNotebookInfo;

    @Override
    public boolean isEditable()
    {
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup view,
                             final Bundle bundle)
    {
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            manualUpload = bundle.getBoolean("KEY_MANUAL_UPLOAD", false);
        }
        mSilentMode = true;
        // The upload starts only on a fresh creation, so a restored fragment does not save the
        // same intent again. It also does not start when the arguments ask for a manual upload.
        if (savedInstanceState == null && !manualUpload)
        {
            handleSilentUpload2();
        }
    }


    @Override
    public void onActiveAccountChanged(@NonNull final Account account)
    {
        // A logged-in account reruns the silent upload for the current intent. Otherwise the
        // activity ends with a cancelled result and no draft.
        if (account.isLoggedIn())
        {
            handleSilentUpload2();
        }
        else
        {
            // user not yet logged in, can't process this intent
            cancelNote();
            finishActivity();
        }
    }

    @Override
    public void finishActivity()
    {
        getMActivity().finish();
    }

    /** Gives up the note being made: the host reports it cancelled and the draft is dropped. */
    protected void cancelNote()
    {
        setActivityResult(Activity.RESULT_CANCELED, null);
        // The draft is cleared under the draft manager's lock, the same lock onSaved takes when it
        // clears the draft.
        synchronized (getDraftManager())
        {
            setDraft(null);
        }
    }

    /** The account's notebooks have come down, so there is a notebook to save into. */
    protected boolean isSynced()
    {
        // Any notebook counted by getNotebookCount(false) means synced. Zero makes
        // handleSilentUpload2 stop before any save starts.
        return getAccount().notebookHelper().getNotebookCount(false) > 0;
    }

    /** Notes made here get the device's location when the user allows it. */
    protected boolean shouldAttachLocation()
    {
        return AppSettings.GPS_ANDOR_NETWORK_LOCATION_ENABLED.value();
    }

    protected NoteDataProvider.NotebookInfo loadNotebookInfo(Account account)
    {
        // Looks up the notebook currently selected by getNotebookGuid through the given account's
        // notebook helper.
        return account.notebookHelper().getNotebookInfo(getNotebookGuid());
    }

    /** What the notebook a save from an intent goes into lets it do. */
    protected static final class NoteRestrictions
    {
        /** The note may not be made there (or, for an edit, changed). */
        public final boolean notEditable;

        NoteRestrictions(boolean notEditable)
        {
            this.notEditable = notEditable;
        }
    }

    /**
     * Only notebooks shared with the user carry restrictions; an edit looks at the notebook the
     * note [noteGuid] is in when the intent names none.
     */
    protected NoteRestrictions checkNoteRestrictions(boolean isEditAction, boolean linked, String noteGuid, String notebookGuid)
    {
        // A notebook that is not linked is never restricted, whatever the action.
        if (!linked)
        {
            return new NoteRestrictions(false);
        }
        String guid = notebookGuid;
        // Only an edit whose intent names no notebook falls back to the notebook found from the
        // note guid.
        if (guid == null && isEditAction && noteGuid != null)
        {
            guid = getAccount().getNotesHelper().findNotebookGuid(noteGuid, true);
        }
        NoteDataProvider.LinkedNotebookInfo info = guid == null ? null : getAccount().noteDataProvider().getLinkedNotebookInfo(guid);
        // No guid, no linked notebook info, or info without restrictions all count as allowed.
        if (info == null || info.restrictions == null)
        {
            return new NoteRestrictions(false);
        }
        // Edits test the no-update restriction and new notes the no-create one. For example, a
        // linked notebook with only no-create set blocks CREATE_NEW_NOTE but lets UPDATE_NOTE
        // through.
        return new NoteRestrictions(isEditAction ? info.restrictions.isNoUpdateNotes() : info.restrictions.isNoCreateNotes());
    }

    /**
     * Returns true on every path, including the early stop when notebooks are not synced. The
     * actual save finishes later on its own thread.
     */
    public boolean handleSilentUpload2()
    {
        final Intent intent = getMActivity().getIntent();

        LOG9.debug("handleSilentUpload()", null);

        // Copies the linked_notebook_guid extra to LINKED_NOTEBOOK_GUID, overwriting any value
        // already under that key.
        if (intent.hasExtra("linked_notebook_guid"))
        {
            intent.putExtra("LINKED_NOTEBOOK_GUID", intent.getStringExtra("linked_notebook_guid"));
        }

        mSilentMode = true;

        DisplayUtils.setupActivity(getMActivity(),104,getMActivity().isInvokefromThirdParty());

        if (!isSynced())
        {
            // user not yet synced, can't process this intent
            LOG9.debug("handleSilentUpload() - not synced yet, can't continue", null);
            return true;
        }
        // FULL_SCREEN decides which of the two window flags is added; the other one is cleared, so
        // the two are never both left set.
        if(intent.getBooleanExtra("FULL_SCREEN",false)){
            getMActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getMActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }else{
            getMActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
            getMActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // startSilentUpload2 and the steps it calls are marked @WorkerThread, so they run on this
        // new thread while the method returns at once.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                startSilentUpload2(intent);
            }
        }).start();
        return true;
    }

    @WorkerThread
    protected void startSilentUpload2(final Intent intent)
    {
        try
        {
            // Runs on the thread started by handleSilentUpload2. Any exception from the chosen
            // path ends in the catch block below.
            final String type = intent.getType();
            LOG9.debug("startSilentUpload() with mime: " + type, null);
            final String noteGuid = intent.getStringExtra("note_guid");

            // SWAP_RESOURCE and UPDATE_NOTE change an existing note, so they are checked against
            // the no-update restriction. Every other action, ENEX import included, is checked
            // against no-create.
            final boolean isEditAction = "com.obnevio.action.SWAP_RESOURCE".equals(intent.getAction()) ||
                    "com.obnevio.action.UPDATE_NOTE".equals(intent.getAction());
            if (checkNoteRestrictions(isEditAction, isLinked(), noteGuid, getNotebookGuid()).notEditable)
            {
                ToastUtils.show(R.string.note_not_editable, Toast.LENGTH_LONG, 0);
                cancelNote();
                finishActivity();
                return;
            }

            // Read only after the restriction check, so a blocked save ends before notifyUser
            // changes.
            this.notifyUser = intent.getBooleanExtra("NOTIFY", true);

            // An application/enex type goes to import whatever the action is; only otherwise does
            // the action pick the path. DELETE_NOTE is only tracked here, and an action not listed
            // does nothing further.
            if ("application/enex".equals(type))
            {
                EventTracker2.trackEvent("internal_android_show", "QSvFrag", "/enex", 0L);
                saveEnex(intent);
            }
            else if ("com.obnevio.action.SWAP_RESOURCE".equals(intent.getAction()))
            {
                EventTracker2.trackEvent("internal_android_show", "QSvFrag", "/swapRes", 0L);
                swapResource(intent);
            }
            else if ("com.obnevio.action.CREATE_NEW_NOTE".equals(intent.getAction()))
            {
                EventTracker2.trackEvent("internal_android_show", "QSvFrag", "/newnote", 0L);
                createNewNote3(intent);
            }
            else if ("com.obnevio.action.UPDATE_NOTE".equals(intent.getAction()))
            {
                EventTracker2.trackEvent("internal_android_show", "QSvFrag", "/updatenote", 0L);
                updateNote(intent);
            }
            else if ("com.obnevio.action.DELETE_NOTE".equals(intent.getAction()))
            {
                EventTracker2.trackEvent("internal_android_show", "QSvFrag", "/delete", 0L);
            }

        }
        catch (Exception e)
        {
            // Any exception from the chosen path, including the one saveEnex rethrows after its
            // import loop, ends in an error toast, a cancelled result, a dropped draft and a
            // finished activity.
            LOG9.error("startSilentUpload()::Failed", e);
            ToastUtils.show(R.string.create_error, Toast.LENGTH_SHORT, 0);
            cancelNote();
            finishActivity();
        }
    }

    @WorkerThread
    private void createNewNote3(final Intent intent)
            throws Exception
    {
        LOG9.debug("startSilentUpload(): createNewNote()", null);
        // Set before any check, so it stays true even when the extras are missing or storage
        // permission is refused.
        mSaveInitiated = true;

        // Without extras there is neither content nor a source URI to build a note from.
        if (intent.getExtras() == null)
        {
            setActivityResult(Activity.RESULT_CANCELED, null);
            finishActivity();
            return;
        }


        // Permission is needed if either the intent itself or the source URI taken from its extras
        // needs storage access. Only then does the worker wait on awaitPermission, and any answer
        // but GRANTED cancels the save.
        if ((StoragePermissionUtil.requiresPermission(getAppContext(), intent,1)
                || StoragePermissionUtil.requiresPermission(getAppContext(), new Intent().setData(NewNoteFragment.getSourceUriFromExtras(intent.getExtras())), 1))
                && PermissionExplanationActivity.awaitPermission(getMActivity(), Permission.STORAGE, PermissionExplanationActivity.Explanation.STORAGE_ATTACHMENT) != PermissionManager.PermissionResult.GRANTED)
        {
            LOG9.error("Storage permission denied, cancel silent upload", null);
            setActivityResult(Activity.RESULT_CANCELED, null);
            finishActivity();
        }
        else
        {
            // The same intent serves as both the callback's intent and the source intent that
            // NewDraftSetup reads.
            final NewDraftSetup config = new NewDraftSetup(this, intent, intent);
            // A fresh note guid is made first, so the draft task is created under it.
            setNoteGuid(Evernote.generateUuid());

            // save a new draft immediately
            DraftSaveTask newDraftTask = new DraftSaveTask(getMActivity().getApplicationContext(), getNoteGuid(), getNotebookGuid(), isLinked(), true, config, getAccount());
            // The task becomes the current draft now, but save runs only at the end. Before that,
            // mSourceUrl, title, mReminder and the notebook must be filled, because NewDraftSetup
            // reads them.
            setDraft(newDraftTask);

            mSourceUrl = intent.getStringExtra("SOURCE_URL");
            if (TextUtils.isEmpty(mSourceUrl))
            {
                // Failed to grab the source url from the extra, maybe we got
                // a simple url inside the intent data
                mSourceUrl = intent.getDataString();
            }

            // Title order is EXTRA_TITLE, then EXTRA_SUBJECT, trimmed. A title that fails
            // NewNoteFragment.TITLE_PATTERN is dropped, so the text body below can supply one.
            title = intent.getStringExtra("android.intent.extra.TITLE");
            if (TextUtils.isEmpty(title))
            {
                title = intent.getStringExtra("android.intent.extra.SUBJECT");
            }

            if (!TextUtils.isEmpty(title))
            {
                title = title.trim();
            }

            if (TextUtils.isEmpty(title) || !NewNoteFragment.TITLE_PATTERN.matcher(title).matches())
            {
                title = null;
            }

            CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            if (text != null && text.length() > 0)
            {
                // Text becomes the source URL only when neither the SOURCE_URL extra nor the data
                // string gave one. URI.create throws on text that is not a valid URI, and that
                // case is ignored.
                if (TextUtils.isEmpty(mSourceUrl))
                {
                    // Extra text longer than 128 characters is not treated as a URL.
                    if (text.length() <= 128)
                    {
                        try
                        {
                            final URI uri = URI.create(text.toString());
                            if (uri != null)
                            {
                                mSourceUrl = uri.toString();
                            }
                        }
                        catch (final Exception ignore){}
                    }
                }
                if (TextUtils.isEmpty(title))
                {
                    // Finds the first non-empty line: startIndex steps past each line break that
                    // sits exactly at its position. For "\n\nHello\nWorld", startIndex 0 finds
                    // '\n' at 0, startIndex 1 finds it at 1, and startIndex 2 finds it at 7, so
                    // the line is "Hello".
                    String str = text.toString();
                    int startIndex = -1;
                    int endIndex = -1;
                    do
                    {
                        //start search after last found line break
                        startIndex = startIndex + 1;
                        //search for next occurrence of character
                        endIndex = str.indexOf('\n', startIndex);
                        LOG9.debug("*** found index startIndex:" + startIndex + " endIndex:" + endIndex, null);
                        //while startIndex and endIndex are different (between this line and last) take next group
                    } while ((startIndex == endIndex) && (endIndex >= 0));

                    if (endIndex < 0)
                    {
                        //in case end wasn't found (i.e. single line text) take all the text.
                        endIndex = text.length();
                        LOG9.debug("*** overriding endIndex *** startIndex:" + startIndex + " endIndex:" + endIndex, null);
                    }

                    title = text.subSequence(startIndex, endIndex).toString();

                    // The line is cut to at most 80 characters; a 200-character first line keeps
                    // characters 0 to 79.
                    title = title.substring(0, Math.min(text.subSequence(startIndex, endIndex).length(), 80));
                }
                if (!TextUtils.isEmpty(title))
                {
                    // After trimming, every whitespace character, tabs included, becomes a plain
                    // space.
                    title = title.trim().replaceAll("\\s", " ");
                }
            }

            // Both reminder extras are epoch milliseconds passed to Date. A zero or absent value
            // leaves that reminder field unset.
            long reminderDate = intent.getLongExtra("REMINDER_ORDER", 0);
            if (reminderDate != 0)
            {
                mReminder.taskOrder = new Date(reminderDate);
            }

            reminderDate = intent.getLongExtra("REMINDER_TIME", 0);
            if (reminderDate != 0)
            {
                mReminder.dueDate = new Date(reminderDate);
            }

            // This second pattern check covers titles taken from the text. One that still fails,
            // or is empty, falls back to the untitled string, so a title is set here even when
            // none was found.
            if (TextUtils.isEmpty(title) || !NewNoteFragment.TITLE_PATTERN.matcher(title).matches())
            {
                title = getMActivity().getString(R.string.untitled_note);
            }

            // The notebook guid is resolved through NoteGuidResolver and replaced only when the
            // result differs from the current one.
            final String tmpNbGuid = NoteGuidResolver.getInstance().resolveNotebookGuid(getAccount(), getNotebookGuid());
            if (!TextUtils.equals(getNotebookGuid(), tmpNbGuid))
            {
                LOG9.debug("createNewNote(): Updating notebookGuid to " + getNotebookGuid(), null);
                setNotebookGuid(tmpNbGuid);
            }

            // The notebook name is set before saving because onSaved shows it in the success
            // toast.
            setNotebook(getAccount().notebookHelper().getNotebookName(getNotebookGuid(), isLinked()));
            mNotebookInfo = loadNotebookInfo(getAccount());

            // save runs last on this worker thread; the outcome comes back through onSaved.
            newDraftTask.save();
        }
    }

    @WorkerThread
    private void updateNote(Intent intent)
            throws Exception
    {

        // As in createNewNote3, an intent without extras cancels at once.
        if (intent.getExtras() == null)
        {
            setActivityResult(Activity.RESULT_CANCELED, null);
            finishActivity();
            return;
        }

        String noteGuid = intent.getStringExtra("note_guid");
        final UpdateDraftSetup config = new UpdateDraftSetup(this, intent, intent);
        // The update task is built with the fragment's current notebook guid and becomes the draft
        // before its note info is read.
        DraftUpdateTask updateTask = new DraftUpdateTask(getMActivity().getApplicationContext(), noteGuid, getNotebookGuid(), isLinked(), config, getAccount());
        setDraft(updateTask);

        // The notebook guid is replaced by the one from the note info the update task holds, so
        // later reads of getNotebookGuid follow the note's own notebook.
        setNotebookGuid(updateTask.getNoteInfo().getNotebookGuid());
        updateTask.save();
    }

    @WorkerThread
    private void saveEnex(Intent intent)
    {
        // checkStoragePermission decides whether permission is needed. Only then does the worker
        // wait for it, and any answer but GRANTED cancels before anything is imported.
        if (checkStoragePermission(intent) && PermissionExplanationActivity.awaitPermission(getMActivity(), Permission.STORAGE,
                PermissionExplanationActivity.Explanation.STORAGE_REQUIRED) != PermissionManager.PermissionResult.GRANTED)
        {
            LOG9.debug("Missing read permission for intent " + intent, null);
            setActivityResult(Activity.RESULT_CANCELED, null);
            finishActivity();
            return;
        }
        // Set only after the permission check passes, unlike createNewNote3, which sets it first.
        mSaveInitiated = true;

        // A single file comes from the intent data, else from one STREAM extra. The STREAM extra
        // is read as a list only when neither gives a URI.
        Uri data = intent.getData();
        if (data == null)
        {
            data = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
        }

        if (data != null)
        {
            importEnex(data);
        }
        else
        {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
            if (uris != null)
            {
                // Every URI is tried even after one fails. Only the last failure is rethrown, and
                // startSilentUpload2 catches it and turns it into a cancelled result.
                RuntimeException failure = null;
                for (Uri uri : uris)
                {
                    try
                    {
                        importEnex(uri);
                    }
                    catch (RuntimeException e)
                    {
                        failure = e;
                    }
                }
                if (failure != null)
                {
                    throw failure;
                }
            }
        }

        // Reached only when no import threw. A missing or empty URI list still reports RESULT_OK.
        ErrorLogger.appendAndLog(QuickSaveFragment.class, new StringBuilder("saveENEX,"));
        setActivityResult(Activity.RESULT_OK, null);
        if (getMActivity() != null)
        {
            getMActivity().finish();
        }
    }

    private void importEnex(Uri uri)
    {
        // Imports one ENEX stream into the current notebook; a null URI is logged and skipped. Any
        // failure is logged and wrapped in RuntimeException so saveEnex's loop can catch it. The
        // stream is closed in both cases.
        if (uri == null)
        {
            LOG9.debug("Uri to enex file was null", null);
            return;
        }

        InputStream stream = null;
        try
        {
            stream = getAppContext().getContentResolver().openInputStream(uri);
            EnexImportContext importContext = new EnexImportContext(getAppContext(), getAccount(), null, getNotebookGuid(), null, null);
            new EnexImporter(false, false, null).importEnex(stream, importContext);
        }
        catch (Exception e)
        {
            LOG9.error(e.toString(), e);
            throw new RuntimeException(e);
        }
        finally
        {
            IoUtil.close(stream);
        }
    }

    @WorkerThread
    private void swapResource(Intent intent)
            throws Exception
    {
        String noteGuid = intent.getStringExtra("note_guid");
        Parcelable tempParcelable = intent.getParcelableExtra("original_uri");
        Uri originalResourceUri = null;
        // An extra that is not a Uri, or is absent, leaves the URI null and leads to the cancel
        // branch below.
        if (tempParcelable instanceof Uri)
        {
            originalResourceUri = (Uri) tempParcelable;
        }

        tempParcelable = intent.getParcelableExtra("replacement_uri");
        Uri updatedResourceUri = null;
        if (tempParcelable instanceof Uri)
        {
            updatedResourceUri = (Uri) tempParcelable;
        }

        LOG9.debug("swap resource request with note: " + noteGuid + ", original uri: " + originalResourceUri + ", image to replace uri: " + updatedResourceUri, null);

        if (originalResourceUri != null && updatedResourceUri != null)
        {
            try
            {
                String accountName = getAccount().getAccountName();
                // DraftResourceSwapper.swap returns the new resource's URI as a string. Its second
                // path segment (index 1) is taken as the note guid after the swap.
                String results = DraftResourceSwapper.swap(noteGuid, getNotebookGuid(), originalResourceUri, updatedResourceUri,
                        isLinked(), getMActivity(), accountName);
                Uri newResourceUri = Uri.parse(results);
                LOG9.debug("swapped resource and got result: " + results, null);

                String updatedNoteGuid = newResourceUri.getPathSegments().get(1);

                LOG9.debug("note guid after swap: " + updatedNoteGuid, null);

                Intent resultIntent = new Intent();
                resultIntent.setDataAndType(newResourceUri, "image/*");
                // The result lets the caller read the new resource URI, and also carries that URI
                // and the note guid as extras.
                resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                resultIntent.putExtra("updated_resource_uri", newResourceUri);
                resultIntent.putExtra("guid", updatedNoteGuid);
                getMActivity().setResult(Activity.RESULT_OK, resultIntent);

            }
            catch (IOException io)
            {
                // An IO failure is only logged and leaves the result as it was; the activity still
                // finishes through the finally block.
                LOG9.error("startSilentUpload() swap resource IO Exception: ", io);
            }
            catch (NoteSizePremiumException sizePremiumException)
            {
                LOG9.error("note size requires premium,", sizePremiumException);
                // The toast is posted through handler because this runs on the worker thread, and
                // it is skipped if the fragment has detached by then. Both size exceptions show
                // the same message.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!isAttachedToActivity())
                        {
                            return;
                        }
                        ToastUtils.show(R.string.note_size_exceeded, Toast.LENGTH_SHORT, 0);
                    }
                });
                setActivityResult(Activity.RESULT_CANCELED, null);
            }
            catch (NoteSizeExceededException sizeException)
            {
                LOG9.error("note size would exceed max length,", sizeException);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!isAttachedToActivity())
                        {
                            return;
                        }
                        ToastUtils.show(R.string.note_size_exceeded, Toast.LENGTH_SHORT, 0);
                    }
                });
                setActivityResult(Activity.RESULT_CANCELED, null);
            }
            finally
            {
                // Finishing is posted in every case, after any toast posted above, so the handler
                // runs the toast first and then the finish.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finishActivity();
                    }
                });
            }
        }
        else
        {
            // Both URIs are required; otherwise the swap is not attempted and the activity ends
            // cancelled.
            LOG9.error("requires both the original uri and the uri to swap with.", null);
            setActivityResult(Activity.RESULT_CANCELED, null);
            finishActivity();
        }
    }

    /**
     * Shared base for the new-note and update setups. As an inner class it reaches the fragment's
     * handler, notifyUser and draft state. The callbacks declared here are final, so the two
     * setups differ in applyDraftSettings.
     */
    abstract class IntentDraftCallback extends DraftCallback
    {
        private final Intent intent;
        protected final Bundle extras;

        protected IntentDraftCallback(Intent intent)
        {
            this.intent = intent;
            // createNewNote3 and updateNote build these only after checking that the intent has
            // extras. onSaved, getDraftResources and getSourceUri read this field.
            this.extras = intent.getExtras();
        }

        @Override
        public final void onNoteSaved(DraftNoteBuilder builder)
        {}

        @Override
        public final void onCancel()
        {}

        /**
         * Drafts made through here are syncable and autosaved, with empty hooks for note-saved,
         * cancel and progress.
         */
        @Override
        public final boolean isSyncable()
        {
            return true;
        }

        @Override
        public final boolean isAutoSave()
        {
            return true;
        }

        @Override
        public final void onSaved(final String errorMessage, final String noteGuid,
                                  final boolean guidChanged)
        {
            // All work is posted through handler and dropped if the fragment is no longer
            // attached.
            LOG9.debug("Quick_send::onSave" + "mActivity.finish()::" + errorMessage, null);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isAttachedToActivity())
                    {
                        return;
                    }
                    // An empty errorMessage means success. The result carries note_guid and the
                    // NOTEAPPDATA_VALUE extra back to the caller, and a toast names the notebook
                    // when one is known and notifyUser is set.
                    if (TextUtils.isEmpty(errorMessage))
                    {
                        final Context context = QuickSaveFragment.this.getMActivity().getApplicationContext();
                        NewNoteFragment.notifyNoteSaved(context);
                        if (notifyUser)
                        {
                            if (!TextUtils.isEmpty(getNotebook()))
                            {
                                ToastUtils.ToastBuilder toastBuilder = new ToastUtils.ToastBuilder(
                                        getAppContext().getResources()
                                                .getString(R.string.saving_note_in_notebook, getNotebook()),
                                        Toast.LENGTH_LONG);
                                toastBuilder.prepare();
                                toastBuilder.show();
                            }
                            else
                            {
                                ToastUtils.ToastBuilder toastBuilder = new ToastUtils.ToastBuilder(R.string.saving_note,
                                        Toast.LENGTH_LONG);
                                toastBuilder.prepare();
                                toastBuilder.show();
                            }
                        }
                        Intent result = new Intent();
                        result.putExtra("note_guid", noteGuid);
                        result.putExtra("NOTEAPPDATA_VALUE",
                                extras.getString("NOTEAPPDATA_VALUE"));
                        LOG9.debug("Quick send save successful", null);
                        Activity activity = QuickSaveFragment.this.getMActivity();
                        activity.setResult(Activity.RESULT_OK, result);
                    }
                    else
                    {
                        ToastUtils.show(R.string.create_error, Toast.LENGTH_SHORT, 0);
                        LOG9.error("Quick send save failed with error " + errorMessage, null);
                        setActivityResult(Activity.RESULT_CANCELED, null);
                    }

                    // On both outcomes the draft is cleared under the draft manager's lock before
                    // the activity finishes.
                    synchronized (QuickSaveFragment.this.getDraftManager())
                    {
                        setDraft(null);
                    }

                    QuickSaveFragment.this.getMActivity().finish();
                }
            });
        }

        @Override
        public final com.evernote.note.composer.draft.Draft.DraftSourceType getDraftSource(NoteType noteType)
        {
            return com.evernote.note.composer.draft.Draft.DraftSourceType.TAKE_LOCAL;
        }

        @Override
        public final String getContentText()
        {
            // A missing EXTRA_TEXT becomes an empty body before conversion to ENML.
            CharSequence txt = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            if (txt == null)
            {
                txt = "";
            }
            return RichTextComposer.toEnml(txt);
        }

        @Override
        public final List<String> getTags()
        {
            // Returns the TAG_NAME_LIST extra as it stands, or null when it is absent.
            return intent.getStringArrayListExtra("TAG_NAME_LIST");
        }

        @Override
        public final List<DraftResource> getDraftResources() throws IOException
        {
            // Resources are built from the captured extras by the enclosing fragment.
            return QuickSaveFragment.this.getSharedDraftResources(extras);
        }

        @Override
        public final void onProgress(boolean started)
        {}

        @Override
        public final Uri getSourceUri()
        {
            // The source URI comes from the same extras that createNewNote3 checks for storage
            // permission.
            return NewNoteFragment.getSourceUriFromExtras(extras);
        }
    }


}
