/*
 * Duplicates notes by running a DuplicateNoteAsyncTask's background work inline, one guid at a
 * time, and gathers success or failure for each guid into a DUPLICATE result. The source notebook
 * guid is looked up for each note from either the linked-notebook or the regular notebook lookup,
 * depending on fromLinkedNotebook. Target notebook, tag handling, title and destination are passed
 * unchanged to every duplicate. Cancellation returns the partial result.
 */
package com.evernote.asynctask;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;

import shared.helpers.common.text.ErrorLogger;

import java.util.List;

public class DuplicateNotesAsyncTask extends MultiNoteAsyncTask {

    protected static final Logger2 logger;

    static {
        String simpleName = DuplicateNotesAsyncTask.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private List<String> guids;
    private boolean fromLinkedNotebook;
    private String targetNotebook;
    private boolean keepTags;
    private String title;
    private String destination;
    /**
     * Keeps the constructor's fragment argument so it can be passed to each per-note task.
     */
    private EvernoteFragment fragment2;

    public DuplicateNotesAsyncTask(EvernoteFragment fragment, @NonNull Account account, List<String> guids, boolean fromLinkedNotebook, String targetNotebook, boolean keepTags, String title, String destination) {
        super(fragment, account);

        this.fragment2 = fragment;
        this.guids = guids;
        this.fromLinkedNotebook = fromLinkedNotebook;
        this.targetNotebook = targetNotebook;
        this.keepTags = keepTags;
        this.title = title;
        this.destination = destination;
    }

    @Override
    protected TaskResult doInBackground(Void... unused) {
        TaskResult result = new TaskResult(account, OperationType.DUPLICATE, 0);
        for (String guid : guids) {
            try {
                if (isCancelled()) {
                    logger.info("doInBackground - isCancelled() returned true so returning early", null);
                    return result;
                }
                // Counted after the cancellation check, so a cancelled run counts only the guids
                // actually attempted.
                result.count++;
                String fromGuid = fromLinkedNotebook ? account.notes().getLinkedNotebookGuid(guid) : account.notes().getNotebookGuid(guid, false);
                DuplicateNoteAsyncTask task = new DuplicateNoteAsyncTask(fragment2, guid, fromGuid, fromLinkedNotebook, targetNotebook, keepTags, title, destination, null);
                task.doBackgroundWork();
                if (task.backgroundWorkCompletedSuccessfully()) {
                    result.addItem(guid);
                } else {
                    result.addFailure(guid);
                }
            } catch (Exception e) {
                logger.error("doInBackground - exception thrown: ", e);
                result.addFailure(guid);
            }
        }
        return result;
    }
}
