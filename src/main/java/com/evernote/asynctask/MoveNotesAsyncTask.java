/*
 * Moves a list of notes one at a time and produces a result that offers undo. moveNote runs, for
 * each note, a permission check, resolves its current notebook, runs MoveNotePreCheckAsyncTask's
 * background work synchronously outside legacy mode and, if that succeeded, MoveNoteAsyncTask's
 * background work, recording each note as a success with an undo record or as a failure.
 * doInBackground wraps the collected records in UndoableMoveNotesSnackbar, whose action starts
 * UndoMoveNotesAsyncTask over the same records. The pre-check's needsToWarn is not consulted here;
 * only its success decides whether the move runs.
 */
package com.evernote.asynctask;

import android.content.Context;
import android.support.design.widget.HackedSnackbar;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.helper.NotePermissionsHelper;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

import shared.helpers.common.text.ErrorLogger;

public class MoveNotesAsyncTask extends MultiNoteAsyncTask {

    protected static final Logger2 log;

    static {
        String simpleName = MoveNotesAsyncTask.class.getSimpleName();
        log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    protected List<String> noteGuids;

    private Account targetAccount;

    private boolean asLegacy;

    private String notebookGuid;

    private String notebookName;

    private boolean isLinkedMove;

    private String targetNotebookName;

    /**
     * A null targetAccount falls back to the source account, as in MoveNotePreCheckAsyncTask.
     */
    public MoveNotesAsyncTask(EvernoteFragment fragment,
                              @NonNull Account account,
                              Account targetAccount,
                              List<String> noteGuids, boolean asLegacy,
                              String notebookGuid, String notebookName, boolean isLinkedMove, String targetNotebookName) {
        super(fragment, account);
        this.noteGuids = noteGuids;
        this.asLegacy = asLegacy;
        this.notebookGuid = notebookGuid;
        this.notebookName = notebookName;
        this.isLinkedMove = isLinkedMove;
        this.targetNotebookName = targetNotebookName;
        this.targetAccount = targetAccount != null ? targetAccount : account;
    }

    /**
     * Calls both tasks' background work directly and synchronously. Every guid in noteGuids raises
     * count by one, whether it is moved, refused or fails.
     */
    public static MoveNotesUndoSnackbar moveNote(@NonNull Account account,
                                                 Account targetAccount,
                                                 List<String> noteGuids, boolean asLegacy,
                                                 String notebookGuid, String notebookName, boolean isLinkedMove, String targetNotebookName) {
        // Starts empty; the counts and lists grow in the loop below.
        MoveNotesUndoSnackbar result = new MoveNotesUndoSnackbar(account, targetAccount, OperationType.MOVE, notebookName, targetNotebookName);

        for (String noteGuid : noteGuids) {
            result.count++;
            boolean success = false;
            MoveNoteRecord record = null;
            try {
                // A note without move permission is skipped; because continue leaves the try, the
                // finally block still runs with success false and records it as a failure.
                if (!NotePermissionsHelper.canMoveNotes(account, java.util.Collections.singletonList(noteGuid))) {
                    log.debug("doInBackground - no permission to move note; skipping", null);
                    continue;
                }

                NoteHelper noteStore = account.noteHelper();
                // In legacy mode the linked notebook guid is read; otherwise the plain notebook
                // guid.
                String oldNoteGuid = asLegacy ?
                        noteStore.getLinkedNotebookGuid(noteGuid) :
                        noteStore.getNotebookGuid(noteGuid, false);

                // notebook name
                String sourceNotebookName = noteStore.getNotebookName(noteGuid, asLegacy);

                // Resolved before the move so the undo record holds the notebook the note came
                // from.
                String sourceNotebookGuid = account.noteDataProvider().resolveNotebookGuid(oldNoteGuid, asLegacy);


                // Built with a null listener, and its work is run here instead of being executed
                // as an AsyncTask, so its onPreExecute and onPostExecute never run.
                MoveNotePreCheckAsyncTask cleanupMoveNotePreCheckerTaskHelper = new MoveNotePreCheckAsyncTask(
                        Evernote.getAppContext(),
                        account, targetAccount, noteGuid, oldNoteGuid, asLegacy, notebookGuid,
                        isLinkedMove, null, sourceNotebookName, notebookName, MoveNotesAsyncTask.class.getName());
                cleanupMoveNotePreCheckerTaskHelper.runInLegacyMode(false);
                cleanupMoveNotePreCheckerTaskHelper.doInBackgroundWork();
                // A failed pre-check leaves success false, so the note is recorded as a failure
                // without the move being tried.
                if (cleanupMoveNotePreCheckerTaskHelper.backgroundWorkCompletedSuccessfully()) {
                    MoveNoteAsyncTask MoveNoteAsyncTask = new MoveNoteAsyncTask(cleanupMoveNotePreCheckerTaskHelper.getMoveNotePreCheckerBridgerHelper());
                    MoveNoteAsyncTask.doInBackgroundWork();
                    if (MoveNoteAsyncTask.backgroundWorkCompletedSuccessfully()) {
                        success = true;
                        // The record stores the guid reported by the finished move together with
                        // the value read by getNotebookGuid or getLinkedNotebookGuid above.
                        record = new MoveNoteRecord(account,
                                targetAccount, MoveNoteAsyncTask.newNoteGuid(), oldNoteGuid, asLegacy, sourceNotebookGuid, isLinkedMove);
                    }
                }
            } catch (Exception ex) {
                // An exception for one note is logged and the loop continues with the next note.
                log.error("doInBackground - exception thrown: ", ex);
                success = false;
            } finally {
                // Exactly one of addFailure or addItem runs per note, and only successes add an
                // undo record.
                if (!success) {
                    result.addFailure(noteGuid);
                } else {
                    result.addItem(noteGuid);
                    result.undoEntries.add(record);
                }
            }
        }

        return result;
    }

    @Override
    protected TaskResult doInBackground(Void... params) {
        // Runs the whole move on the background thread, then copies the accounts, operation, names
        // and records into an undoable result tied to the fragment.
        MoveNotesUndoSnackbar moveNoteRecords = moveNote(account, targetAccount, noteGuids, asLegacy, notebookGuid, notebookName, isLinkedMove, targetNotebookName);
        EvernoteFragment fragment = (EvernoteFragment) this.fragment;
        UndoableMoveNotesSnackbar undoableMoveNotesSnackbar = new UndoableMoveNotesSnackbar(
                moveNoteRecords.account,
                moveNoteRecords.targetAccount,
                moveNoteRecords.operation,
                moveNoteRecords.targetNotebookName,
                moveNoteRecords.sourceNotebookName,
                fragment,
                moveNoteRecords.undoEntries);
        return undoableMoveNotesSnackbar;
    }

    /**
     * Data needed to undo one moved note.
     */
    public static class MoveNoteRecord {

        public Account sourceAccount;

        public Account targetAccount;

        public boolean isCurrent;

        public String newNoteGuid;

        public String oldNoteGuid;

        public boolean isLinked;

        public String notebookName;

        /**
         * asLegacy is stored as isLinked. moveNote passes the resolved source notebook guid in the
         * notebookName slot and isLinkedMove in the isCurrent slot.
         */
        public MoveNoteRecord(Account sourceAccount, Account destAccount, String newNoteGuid, String oldNoteGuid, boolean asLegacy, String notebookName, boolean isCurrent) {
            this.sourceAccount = sourceAccount;
            this.targetAccount = destAccount;
            this.newNoteGuid = newNoteGuid;
            this.oldNoteGuid = oldNoteGuid;
            this.notebookName = notebookName;
            this.isLinked = asLegacy;
            this.isCurrent = isCurrent;
        }
    }

    /**
     * Result of a move batch; count starts at 0 and is raised by moveNote for each note handled.
     */
    public static class MoveNotesUndoSnackbar extends TaskResult {

        /**
         * Name of the notebook to which the note has been moved
         */
        protected final String targetNotebookName;

        protected final String sourceNotebookName;

        /**
         * A list of records, one for each note that was successfully moved
         */
        protected final List<MoveNoteRecord> undoEntries = new ArrayList<>();

        protected final Account targetAccount;

        public MoveNotesUndoSnackbar(@NonNull Account account,
                                     @NonNull Account targetAccount,
                                     @NonNull OperationType operation, String targetNotebookName, String sourceNotebookName) {
            super(account, operation, 0);
            this.targetNotebookName = targetNotebookName;
            this.targetAccount = targetAccount;
            this.sourceNotebookName = sourceNotebookName;
        }

        @Override
        @Nullable
        protected String getActionText() {
            // The action label is the localized undo string in upper case.
            return Evernote.getAppContext().getString(R.string.undo).toUpperCase();
        }


        @Override
        public HackedSnackbar createSnackbar(Context context, @Nullable View parentView) {
            // Example: a move within one account shows the moved-to message with
            // targetNotebookName; across accounts it formats the message with sourceNotebookName
            // and appends " - " and targetNotebookName.
            String message = account.equals(targetAccount) ? (context.getString(R.string.moved_to_notebook, targetNotebookName))
                    : context.getString(R.string.moved_to_notebook, sourceNotebookName) + " - " + targetNotebookName;

            return showSnackbar2(parentView, message,
                    Evernote.getAppContext().getString(R.string.undo).toUpperCase(), getActionListener(), 0);
        }
    }

    /**
     * Adds the undo action; the fragment and records are kept so a tap can start the reverse move.
     */
    public static class UndoableMoveNotesSnackbar extends MoveNotesUndoSnackbar {

        private EvernoteFragment fragment;

        public UndoableMoveNotesSnackbar(@NonNull Account account,
                                         @NonNull Account targetAccount,
                                         @NonNull OperationType operation, String targetNotebookName, String sourceNotebookName, EvernoteFragment fragment, List<MoveNoteRecord> moveRecords) {
            super(account, targetAccount, operation, targetNotebookName, sourceNotebookName);
            this.fragment = fragment;
            // The records are added to this object's own list, so later changes to the passed list
            // do not alter what undo processes.
            undoEntries.addAll(moveRecords);
        }

        @Override
        @Nullable
        protected View.OnClickListener getActionListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undo runs under the source account with all recorded successes; failed notes
                    // have no records and are not touched.
                    new UndoMoveNotesAsyncTask(fragment, account, undoEntries)
                            .executeMultiNoteTask();
                }
            };
        }
    }
}
