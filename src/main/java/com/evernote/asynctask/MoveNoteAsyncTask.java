/*
 * Moves one note into another notebook on a background thread, possibly into another account, and
 * then shows a toast with the result. MoveParams carries every input, and doInBackground hands off
 * to doInBackgroundWork. That method resolves and locks the target notebook, then takes one of two
 * paths. Moves into or out of a linked notebook give the note a new guid and rewrite its rows
 * through the account's content provider; all other moves load the note as a draft and save it
 * into the target. Either path broadcasts a note-change intent and starts a sync, and any
 * exception is stored for onPostExecute to read.
 */
package com.evernote.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.evernote.Evernote;
import com.evernote.android.room.types.ShortcutType;
import com.evernote.client.Account;
import com.evernote.client.SyncService;
import com.evernote.client.Tracker.EventTracker2;
import billing2.ServiceLevel;
import com.evernote.note.composer.draft.DraftManager;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.draft.Participant;
import com.evernote.provider.NoteDataProvider.NoteRecord;
import com.evernote.publicinterface.NoteChangeIntentBuilder;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.TaskProgressHelper;
import com.evernote.util.ToastUtils;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ReminderDao;
import com.obnevio.login.AppGlobals;
import com.evernote.util.NoteGuidResolver;
import com.obnevio.supernote.paywall.model.FreeTrialStatus;
import com.obnevio.verse.R;

import helper.android.display.DensityUtils;
import app.module.account.membership.manager.MembershipManager;

import java.io.IOException;

/**
 * Inputs come only from the MoveParams given to the constructor, and results are read afterwards
 * through backgroundWorkCompletedSuccessfully and newNoteGuid, so the AsyncTask type arguments are
 * all Void.
 */
public class MoveNoteAsyncTask extends AsyncTask<Void, Void, Void> {
    protected static final Logger2 logger = shared.helpers.common.text.ErrorLogger.createLogger(
            MoveNoteAsyncTask.class.getSimpleName(), "tag", MoveNoteAsyncTask.class.getSimpleName(), null);
    /**
     * Stays null unless doInBackgroundWork catches an exception; both
     * backgroundWorkCompletedSuccessfully and onPostExecute branch on it.
     */
    private Exception moveException;
    /**
     * On the linked path this is set by changeNoteGuid before any row is updated, so it can hold a
     * value even when a later step fails; on the draft path it is set only by DraftNoteSaver.save.
     */
    protected String newGuid;
    /**
     * Shared with the background work, which overwrites targetNotebookGuid in it before doing
     * anything else.
     */
    protected MoveParams params;

    /**
     * A tuple which contains a set of parameters tied to moving a note
     */
    public static class MoveParams {
        protected Context context;
        protected Account account;
        protected Account targetAccount;
        protected String noteGuid;
        protected boolean sourceBusiness;
        protected String oldNotebookGuid;
        /**
         * Whatever the caller passes here is replaced at the start of doInBackgroundWork by the
         * guid resolved from targetAccount and notebookName.
         */
        protected String targetNotebookGuid;
        protected String notebookName;
        protected String sourceNotebookName;
        protected String destNotebookName;
        /**
         * Together with sourceBusiness, this picks the business or personal variant in note-count
         * updates, resource downloads and draft notebooks, and it also sets the draft's service
         * level.
         */
        protected boolean toBusiness;
        /**
         * If either linked flag is set, the move uses the row-rewriting path; if neither is set,
         * it uses the draft path.
         */
        protected boolean movingFromLinked;
        protected boolean movingToLinked;
        protected TaskProgressHelper callback;
        /**
         * On the linked path the guid and linkedNotebookGuid of these records feed the row
         * updates; on the draft path only businessId is read, and only to pick an analytics label.
         */
        protected NoteRecord sourceNotebook;
        protected NoteRecord targetNotebook;
        protected String analyticsId;
        protected boolean shouldNotify;
        protected boolean needsRefresh;
        private Exception error;

        public MoveParams(Context context, Account account, Account targetAccount, String noteGuid,
                          String oldNotebookGuid, boolean sourceBusiness, String notebookName,
                          boolean toBusiness, TaskProgressHelper callback, String sourceNotebookName, String destNotebookName,
                          String analyticsId, Exception error, String targetNotebookGuid,
                          boolean movingFromLinked, boolean movingToLinked, NoteRecord sourceNotebook,
                          NoteRecord targetNotebook, boolean shouldNotify, boolean needsRefresh) {
            this.context = context;
            this.account = account;
            // A null target account means the note stays in the same account, so every later use
            // of targetAccount falls back to the source account.
            this.targetAccount = (targetAccount != null) ? targetAccount : account;
            this.noteGuid = noteGuid;
            this.oldNotebookGuid = oldNotebookGuid;
            this.sourceBusiness = sourceBusiness;
            this.notebookName = notebookName;
            this.toBusiness = toBusiness;
            this.callback = callback;
            this.sourceNotebookName = sourceNotebookName;
            this.destNotebookName = destNotebookName;
            this.analyticsId = analyticsId;
            this.error = error;
            this.targetNotebookGuid = targetNotebookGuid;

            this.movingFromLinked = movingFromLinked;
            this.movingToLinked = movingToLinked;
            this.sourceNotebook = sourceNotebook;
            this.targetNotebook = targetNotebook;
            this.shouldNotify = shouldNotify;
            this.needsRefresh = needsRefresh;
        }
    }

    public MoveNoteAsyncTask(final MoveParams params) {
        this.params = params;
    }

    /**
     * Also true before the work has run, because moveException starts as null.
     */
    public boolean backgroundWorkCompletedSuccessfully() {
        return moveException == null;
    }

    /**
     * Always returns null; failures are never thrown to the caller but are recorded in
     * moveException. The target notebook lock taken below is held for the whole move.
     */
    public Void doInBackgroundWork(Void... voidArg) {
        // resolve the guid of the selected target notebook
        params.targetNotebookGuid = NoteGuidResolver.getInstance().resolveNotebookGuid(params.targetAccount, params.notebookName);
        // Everything after the lock sits inside this try, so the finally block releases the lock
        // on success and on failure.
        try {
            NoteGuidResolver.getInstance().lockNotebook(params.targetNotebookGuid);

            logger.debug("starting note move...");
            if (params.movingFromLinked || params.movingToLinked) {
                // Every update on this path matches rows by the new guid. The broadcast below
                // reports both the old and the new guid so listeners can remap.
                String noteGuid = com.evernote.client.EvernoteService.changeNoteGuid(params.account, params.noteGuid, 0);
                newGuid = noteGuid;
                ContentValues newNotebookGuidValues = new ContentValues();
                if (params.movingToLinked) {
                    // Moving to a linked notebook
                    EventTracker2.trackEvent("internal_android_option", params.analyticsId, "move_business_to_business", 0L);

                    // Update the note's notebook and linked notebook properties in the db
                    newNotebookGuidValues.put("notebook_guid", params.targetNotebook.guid);
                    newNotebookGuidValues.put("linked_notebook_guid", params.targetNotebook.linkedNotebookGuid);
                    // Marks the note row as changed and as moved, in the same update that sets its
                    // new notebook.
                    newNotebookGuidValues.put("dirty", true);
                    newNotebookGuidValues.put("was_moved", true);

                    // Runs before the note row is rewritten; the last argument is true here and
                    // false in the branch that moves into a regular notebook.
                    com.evernote.shared.engine.notes.move.NoteMoveSupport.prepareMove(params.account, noteGuid, true);

                    // The counts change only if at least one note row was updated, so a note that
                    // is missing from this table leaves both notebook counts untouched. The source
                    // gets the call with false and the target the call with true, each for one
                    // note.
                    if (params.account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, newNotebookGuidValues,
                            "guid=?", new String[]{noteGuid}) > 0) {
                        // Update the note counts for the source and target notebooks
                        params.account.notebookDao().updateNoteCount(params.sourceNotebook.guid,
                                params.sourceBusiness, false, 1);
                        params.account.notebookDao().updateNoteCount(params.targetNotebook.guid,
                                params.toBusiness, true, 1);
                    }

                    // Update any shortcuts pointing to this note
                    newNotebookGuidValues.clear();
                    newNotebookGuidValues.put("linked_notebook_guid", params.targetNotebook.linkedNotebookGuid);
                    // Only shortcuts of the note type whose identifier is the new guid are
                    // changed. When any row matched, the shortcut update time is stamped, the
                    // shortcuts are flagged dirty and a broadcast tells listeners to reload.
                    if (params.account.getProvider().update(NotesContract.Shortcuts.CONTENT_URI, newNotebookGuidValues,
                            "shortcut_type=? AND identifier=?",
                            new String[]{ShortcutType.NOTE.getValue(), noteGuid}) > 0) {
                        params.account.info().setShortcutsUpdateTime(System.currentTimeMillis());
                        params.account.shortcuts().setDirty(true);
                        Intent intent = new Intent("com.obnevio.action.SHORTCUTS_UPDATED");
                        DensityUtils.sendBroadcast(params.context, intent);
                    }

                    // Update the linked notebook guid in the note's metadata
                    newNotebookGuidValues.clear();
                    newNotebookGuidValues.put("linked_notebook_guid", params.targetNotebook.linkedNotebookGuid);
                    params.account.getProvider().update(NotesContract.LinkedNoteMetadata.CONTENT_URI, newNotebookGuidValues,
                            "guid=?", new String[]{noteGuid});

                    // Update the linked notebook guid for each of the note's resources
                    newNotebookGuidValues.clear();
                    // Each resource's metadata row is keyed by the resource guid, not the note
                    // guid, so the guids are read first and each row is updated on its own.
                    Cursor noteResourceGuids =
                            params.account.getProvider().query(
                                    NotesContract.LinkedResources.CONTENT_URI, new String[]{"guid"},
                                    "note_guid =?", new String[]{noteGuid}, null);

                    // A null cursor skips the loop, and the finally block closes the cursor even
                    // if an update throws.
                    if (noteResourceGuids != null) {
                        try {
                            if (noteResourceGuids.moveToFirst()) {
                                do {
                                    newNotebookGuidValues.put("linked_notebook_guid", params.targetNotebook.linkedNotebookGuid);
                                    params.account.getProvider().update(NotesContract.LinkedResourceMetadata.CONTENT_URI,
                                            newNotebookGuidValues, "guid=?",
                                            new String[]{noteResourceGuids.getString(0)});
                                    // Clearing after each update keeps exactly one column in the
                                    // values object for the next row.
                                    newNotebookGuidValues.clear();
                                } while (noteResourceGuids.moveToNext());
                            }
                        } finally {
                            noteResourceGuids.close();
                        }
                    }

                    // Update the linked notebook guid and mark the note's resources dirty
                    newNotebookGuidValues.clear();
                    newNotebookGuidValues.put("linked_notebook_guid", params.targetNotebook.linkedNotebookGuid);
                    newNotebookGuidValues.put("dirty", true);
                    params.account.getProvider().update(NotesContract.LinkedResources.CONTENT_URI, newNotebookGuidValues,
                            "note_guid=?", new String[]{noteGuid});

                    // The helper is told about the new linked notebook only after all database
                    // rows point to it.
                    params.account.linkedNoteHelper().setLinkedNotebook(noteGuid, params.targetNotebook.linkedNotebookGuid);
                } else {
                    // Moving from linked notebook
                    EventTracker2.trackEvent("internal_android_option", params.analyticsId, "move_personal_to_personal", 0L);

                    // This branch uses the resolved targetNotebookGuid and oldNotebookGuid rather
                    // than the NoteRecord objects, and it updates the regular notes table.
                    newNotebookGuidValues.put("notebook_guid", params.targetNotebookGuid);
                    newNotebookGuidValues.put("dirty", true);

                    com.evernote.shared.engine.notes.move.NoteMoveSupport.prepareMove(params.account, noteGuid, false);

                    if (params.account.getProvider().update(NotesContract.Notes.CONTENT_URI,
                            newNotebookGuidValues, "guid=?",
                            new String[]{noteGuid}) > 0) {
                        // Update the note counts for the source and target notebooks
                        params.account.notebookDao().updateNoteCount(
                                params.oldNotebookGuid, params.sourceBusiness, false, 1);
                        params.account.notebookDao().updateNoteCount(
                                params.targetNotebookGuid, params.toBusiness, true, 1);

                        // Update the notebook sizes
                        long size = params.account.resourceDao().getNoteSize(noteGuid);
                        params.account.notebookDao().addToNotebookSize(params.oldNotebookGuid, -size);
                        params.account.notebookDao().addToNotebookSize(params.targetNotebookGuid, size);
                    }
                }

                Context context = params.context;
                NoteChangeIntentBuilder intentBuilder = new NoteChangeIntentBuilder();
                intentBuilder.setOldGuid(params.noteGuid);
                intentBuilder.setGuid(noteGuid);
                // Unlike the draft path broadcast, this one sets no business flag and no account.
                intentBuilder.setChangeType(4);
                intentBuilder.setShouldNotify(params.shouldNotify);
                DensityUtils.sendBroadcast(context, intentBuilder.build());
            } else {
                // This block only sends analytics events and does not affect the move. Some
                // combinations send no event, for example a personal source whose target record
                // has businessId 0.
                if (!params.sourceBusiness) {
                    if (params.targetNotebook != null) {
                        if (params.targetNotebook.businessId != 0) {
                            // Moving from personal to business
                            EventTracker2.trackEvent("internal_android_option", params.analyticsId, "move_personal_to_business", 0L);
                        }
                    } else {
                        // Moving from personal to joined
                        EventTracker2.trackEvent("internal_android_option", params.analyticsId, "move_personal_to_joined", 0L);
                    }
                } else {
                    if (params.sourceNotebook != null) {
                        if (params.sourceNotebook.businessId != 0) {
                            // Moving from business
                            EventTracker2.trackEvent("internal_android_option", params.analyticsId, params.toBusiness ? "move_business_to_joined" : "move_business_to_personal", 0L);
                        }
                    } else {
                        // Moving from joined
                        if (params.toBusiness) {
                            EventTracker2.trackEvent("internal_android_option", params.analyticsId, params.targetNotebook.businessId != 0 ? "move_joined_to_business" : "move_joined_to_joined", 0L);
                        } else {
                            EventTracker2.trackEvent("internal_android_option", params.analyticsId, "move_joined_to_personal", 0L);
                        }
                    }
                }

                // first check if we have not downloaded the note contents
                boolean createDraft = false;
                String draftGuid = null;
                try {
                    logger.debug("checking if resource has been downloaded");
                    // Any resources not yet downloaded are fetched from the old notebook first, so
                    // the draft is loaded with all of its content.
                    if (params.account.resourceDao().countNotDownloaded(params.noteGuid, params.sourceBusiness) > 0) {
                        params.account.resourceDownloader().download(params.noteGuid, params.oldNotebookGuid, params.sourceBusiness);
                    }
                    logger.debug("checking complete - resource has been downloaded");
                    draftGuid = params.noteGuid;
                    // The note is locked before its draft is loaded, so the draft cannot change
                    // while the move is in progress.
                    DraftManager.getInstance().lockNote(draftGuid);
                    createDraft = true;
                    DraftNoteBuilder result = Participant.loadDraft(params.account, params.noteGuid, params.sourceBusiness);
                    // When no draft loads, draftGuid is cleared before the old guid is unlocked,
                    // so the finally block does not unlock the old guid again. The note then gets
                    // a new guid, which is locked and used to reload the draft.
                    if (result == null) {
                        // no draft found: switch the note to a new guid
                        draftGuid = null;
                        DraftManager.getInstance().unlockNote(params.noteGuid);
                        String movedGuid = com.evernote.client.EvernoteService.changeNoteGuid(params.account, params.noteGuid, 0);
                        // An empty guid or an unchanged guid aborts the move; the outer catch
                        // records the failure and the toast reports it.
                        if (TextUtils.isEmpty(movedGuid) || movedGuid.equals(params.noteGuid)) {
                            throw new Exception("old and new guid not valid");
                        }
                        logger.info("changing the note guid to =" + movedGuid);
                        DraftManager.getInstance().lockNote(movedGuid);
                        draftGuid = movedGuid;

                        result = Participant.loadDraft(params.account, draftGuid, params.sourceBusiness);
                        result.setNoteGuid(draftGuid);
                        // The target account is set on the draft only in this branch; the
                        // draft-loaded branch passes no target account here.
                        result.setTargetAccount(params.targetAccount);
                    } else {
                        result.setNoteGuid(params.noteGuid);
                    }

                    // Both branches set the source and target notebooks before saving.
                    result.setSourceNotebook(params.oldNotebookGuid, params.sourceBusiness);
                    result.setTargetNotebook(params.targetNotebookGuid, params.toBusiness);
                    // Errors while setting the service level are logged and ignored, so the move
                    // goes on with whatever level the draft already had.
                    try {
                        // Set note service level
                        if (params.sourceBusiness) {
                            if (!params.toBusiness) {
                                // Business to personal: the level comes from the account held by
                                // AppGlobals, not from params.account. It is raised to PRO when
                                // the free trial status equals the USING code. Business to
                                // business and personal to business use BASIC, and personal to
                                // personal leaves the level unchanged.
                                int accountLevel = AppGlobals.accountManager().getAccount().info().getServiceLevel().getValue();
                                MembershipManager cache = MembershipManager.getInstance();
                                accountLevel = cache.getUserInfo().getFreeTrialStatus() == FreeTrialStatus.USING.getCode() ? ServiceLevel.PRO.getValue() : accountLevel;
                                result.setServiceLevel(accountLevel);
                            } else {
                                result.setServiceLevel(ServiceLevel.BASIC.getValue());
                            }
                        } else if (params.toBusiness) {
                            result.setServiceLevel(ServiceLevel.BASIC.getValue());
                        }
                    } catch (Exception e) {
                        logger.debug("MoveNoteAsyncTask::set note service level got an exception: " + e);
                    }

                    // The saved note's guid is the one reported by the broadcast and returned by
                    // newNoteGuid.
                    newGuid = com.evernote.note.composer.draft.DraftNoteSaver.save(params.context, result, params.account, params.targetAccount);

                    Context context = params.context;
                    NoteChangeIntentBuilder intentBuilder = new NoteChangeIntentBuilder();
                    intentBuilder.setChangeType(4);
                    intentBuilder.setOldGuid(params.noteGuid);
                    intentBuilder.setGuid(newGuid);
                    intentBuilder.setBusiness(params.toBusiness);
                    intentBuilder.setShouldNotify(params.shouldNotify);
                    // The broadcast names the target account and business flag, so listeners can
                    // find the note where it now lives.
                    intentBuilder.setAccount(params.targetAccount);
                    DensityUtils.sendBroadcast(context, intentBuilder.build());
                } finally {
                    // If the exception came before lockNote was reached, no lock was taken and
                    // nothing is unlocked.
                    if (createDraft) {
                        DraftManager.getInstance().unlockNote(draftGuid);
                    }
                }
            }

            // Reminders are refreshed only when the caller asked for it.
            if (params.needsRefresh) {
                Evernote.getAppContext();
                ReminderDao.refresh();
            }

            Evernote.getAppContext();
            // This line is reached only when no step above threw, so a failed move starts no sync.
            // The sync reason includes this class's name.
            SyncService.startSync("note move," + getClass().getName());

        } catch (Exception e) {
            // The exception is logged, reported and stored, not rethrown, so onPostExecute still
            // runs and shows the failure toast.
            logger.error("[POTENTIAL-DATA-LOSS] Move note failed.", e);
            ErrorReporter.report(e);
            moveException = e;
        } finally {
            // An IOException while unlocking is swallowed, so it cannot replace the move's own
            // outcome.
            try {NoteGuidResolver.getInstance().unlockNotebook(params.targetNotebookGuid); } catch (IOException ignore) {}
        }
        return null;
    }

    /**
     * Linked moves return the guid produced by changeNoteGuid, which their broadcast also
     * carries. The other moves return the guid produced by the draft save, which is null
     * if the move failed before saving.
     */
    public String newNoteGuid() {
        if (params.movingFromLinked || params.movingToLinked) {
            return this.newGuid;
        } else {
            return this.newGuid;
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task only tells the callback it finished and shows no toast.
        if (params.callback != null) {
            params.callback.onTaskFinished();
        }
    }

    @Override
    protected Void doInBackground(Void... voidArg) {
        // Runs on AsyncTask's worker thread; the Android framework then calls onPostExecute or
        // onCancelled on the main thread.
        return doInBackgroundWork(voidArg);
    }

    @Override
    protected void onPostExecute(Void result) {
        // The callback is told the task finished before any toast, whether the move worked or
        // failed.
        if (params.callback != null) {
            params.callback.onTaskFinished();
        }
        if (moveException != null) {
            logger.error("move note failed", moveException);
            // On failure, the toast says the network is unreachable if the device is offline;
            // otherwise it shows a generic failure message.
            if (DisplayUtils.isOffline(params.context)) {
                ToastUtils.show(params.context.getResources().getString(R.string.network_is_unreachable), Toast.LENGTH_LONG);
            } else {
                ToastUtils.show(params.context.getResources().getString(R.string.operation_failed), Toast.LENGTH_LONG);
            }
        } else {
            // The placeholders are replaced as plain text, not through String.format. For a
            // template containing %1$s and %2$s, the source name replaces the first and the
            // destination name the second. A null name makes replace throw.
            ToastUtils.show(params.context.getResources().getString(R.string.note_moved).replace(
                    "%1$s", params.sourceNotebookName).replace("%2$s", params.destNotebookName), Toast.LENGTH_LONG);
        }
    }
}
