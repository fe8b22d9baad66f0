/*
 * Deletes notes one guid at a time through a NoteHelper while holding the draft lock for that
 * note, and builds a DELETE result whose action text and listener offer undo. For each guid the
 * loop skips corrupted content and re-resolves the guid, moving the lock if it changed. It then
 * skips notebooks that forbid deletion and deletes the note. The unlock runs in an inner finally
 * and the helper is closed in an outer one. Cancellation returns the partial result.
 */
package com.evernote.asynctask;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.note.composer.draft.DraftManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.helper.NotebookRestrictions;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DeleteNotesAsyncTask extends MultiNoteAsyncTask {

    protected static final Logger2 logger;

    static {
        String simpleName = DeleteNotesAsyncTask.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    protected List<String> guids;
    protected boolean permanent;

    public DeleteNotesAsyncTask(EvernoteFragment fragment, @NonNull Account account, List<String> guids, boolean permanent) {
        super(fragment, account);
        this.guids = guids;
        this.permanent = permanent;
    }

    @Override
    protected TaskResult doInBackground(Void... unused) {
        final Context context = Evernote.getAppContext();
        // Lets the undo listener, which is declared inside the anonymous result, reach that
        // result; it is set right after construction, before any click can happen.
        final AtomicReference<TaskResult> resultRef = new AtomicReference<>(null);

        TaskResult result = new TaskResult(account, OperationType.DELETE, 0) {

            @Override
            @Nullable
            protected String getActionText() {
                return context.getString(R.string.undo);
            }

            @Override
            @Nullable
            protected View.OnClickListener getActionListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // On click it restores whatever guids were recorded as successes,
                            // reusing this task's fragment, account and permanent flag; a failure
                            // to start the restore is only logged.
                            new RestoreNoteAsyncTask((EvernoteFragment) DeleteNotesAsyncTask.this.fragment, account, resultRef.get().getItems(), DeleteNotesAsyncTask.this.permanent).executeMultiNoteTask();
                        } catch (Exception e) {
                            DeleteNotesAsyncTask.logger.error("DeleteNotesAsyncTask(): error while trying to restore notes", null);
                        }
                    }
                };
            }
        };
        resultRef.set(result);
        for (String guid : guids) {
            if (isCancelled()) {
                logger.info("doInBackground - isCancelled() returned true so returning early", null);
                return result;
            }

            result.count++;
            // Declared outside the try so the outer finally can close whichever helper is current,
            // including one reopened after a guid change.
            NoteHelper helper = null;
            boolean success = false;
            try {
                // No catch surrounds this call, so an exception here leaves the loop and
                // doInBackground altogether, with the outer finally still running.
                helper = NoteHelper.forNote(account, guid, permanent);
                success = true;
                // A corrupted note is recorded as a failure without locking or deleting; continue
                // still runs the outer finally, which closes the helper.
                if (com.evernote.shared.editor.checks.NoteContentChecker.isCorrupted(helper.getContentHash(0))) {
                    logger.warn("doInBackground - skipped deleting a corrupted note", null);
                    result.addFailure(guid);
                    continue;
                } else {
                    try {
                        DraftManager.getInstance().lockNote(guid);
                        // the note may now have another guid; move the lock and the helper over to it
                        String newGuid = EvernoteService.resolveNoteGuid(account, guid, 0);
                        if (!guid.equals(newGuid)) {
                            DraftManager.getInstance().unlockNote(guid);
                            // Later steps use the resolved guid, including the unlock in finally
                            // and the result entry. If g1 resolves to g2, g1 is unlocked at once,
                            // g2 is locked, and g2 is what undo later restores.
                            guid = newGuid;
                            helper.close();
                            DraftManager.getInstance().lockNote(guid);
                            helper = NoteHelper.forNote(account, guid, permanent);
                        }
                        if (NotebookRestrictions.forNotebook(account, helper.getNotebookGuid(0)).cannotDeleteNotes) {
                            logger.info("doInBackground - no permission to delete note; skipping", null);
                            // This skip leaves the guid counted but in neither items nor failures;
                            // finally still unlocks it and the outer finally closes the helper.
                            continue;
                        } else {
                            // deleteNote returning 0 counts as failure, and any non-zero value
                            // counts as success.
                            success = helper.deleteNote(0) != 0;
                        }
                    } catch (Exception e) {
                        logger.error("doInBackground - exception thrown getting lock or deleting note: ", e);
                        success = false;
                    } finally {
                        try {
                            // Runs on every path out of the lock block, including the permission
                            // skip, so the lock on the current guid is released.
                            DraftManager.getInstance().unlockNote(guid);
                        } catch (Exception e) {
                            logger.error("doInBackground - exception thrown unlocking note for editing: ", e);
                        }
                    }
                }
                if (success) {
                    // Tracking reads from the helper before the outer finally closes it.
                    com.evernote.tracking.NoteTracker.trackDeletion("via multi-select", helper.getTrackingLabel(0));
                    result.addItem(guid);
                } else {
                    result.addFailure(guid);
                }
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
        return result;
    }
}
