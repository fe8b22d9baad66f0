/*
 * Checks a selection of notes before a multi-note move and reports whether any of them needs a
 * warning. doInBackground reads each selected note's guid and notebook from the NoteHelper by
 * index, skips notes already in the target notebook, and runs MoveNotePreCheckAsyncTask's
 * background work synchronously for each, stopping after the first one that warns. onPostExecute
 * hands the final result to the callback if the fragment is still attached.
 */
package com.evernote.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.helper.TaskProgressHelper;

import java.util.HashMap;
import java.util.Map;

import shared.helpers.common.text.ErrorLogger;

public class MoveNotesPreCheckAsyncTask extends AsyncTask<Void, Void, MoveNotePreCheckAsyncTask.PreCheckResult> {

    protected static final Logger2 log;

    static {
        String simpleName = MoveNotesPreCheckAsyncTask.class.getSimpleName();
        log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    protected AsyncTaskCallback callback;
    protected EvernoteFragment fragment;
    private Map<Integer, String> indexToNoteGuid;
    private NoteHelper notebookProvider;
    private boolean isBusinessMove;
    private String targetGuid;
    private String sourceNotebookGuid;
    private Account account;
    private Account linkedAccount;
    private boolean hasTargetNotebook;

    public MoveNotesPreCheckAsyncTask(EvernoteFragment fragment, Account account, Account linkedAccount,
                                      NoteHelper notebookProvider, HashMap<Integer, String> indexToNoteGuid,
                                      boolean isBusinessMove, String targetGuid, String sourceNotebookGuid,
                                      boolean hasTargetNotebook,
                                      AsyncTaskCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.notebookProvider = notebookProvider;
        // The map is copied, so later changes to the caller's map do not change which indices are
        // checked.
        this.indexToNoteGuid = new HashMap<>(indexToNoteGuid);
        this.isBusinessMove = isBusinessMove;
        this.targetGuid = targetGuid;
        this.sourceNotebookGuid = sourceNotebookGuid;
        this.hasTargetNotebook = hasTargetNotebook;
        this.account = account;
        // A null linked account falls back to the main account.
        this.linkedAccount = linkedAccount != null ? linkedAccount : account;
    }


    @Override
    protected MoveNotePreCheckAsyncTask.PreCheckResult doInBackground(Void... params) {
        MoveNotePreCheckAsyncTask.PreCheckResult result = null;
        // HashMap key order is unspecified, so notes are checked in no set order; only whether any
        // of them warns is meaningful.
        for (Integer i : indexToNoteGuid.keySet()) {

            // The check sits at the top of the loop, so after a warning no further note is
            // checked. Example: indices 3, 5 and 8 visited in that order where 5 warns: 3 is
            // checked, 5 sets needsToWarn, 8 is never checked.
            if (result != null && result.needsToWarn) {
                log.debug("doInBackground - needsToWarn is true; breaking out of warm up pass", null);
                break;
            }

            String noteGuid = notebookProvider.getGuid(i);
            String srcNotebookGuid = notebookProvider.getNotebookGuid(i);
            String srcNotebookName = notebookProvider.getNotebookName(i);
            // Skip if source and target notebook are the same
            if (TextUtils.equals(srcNotebookGuid, targetGuid)) {
                log.debug("doInBackground - index = " + i + " source and target GUIDs are equal; continuing", null);
                continue;
            }

            TaskProgressHelper preCheckListener = new TaskProgressHelper(fragment.activity, 828);
            MoveNotePreCheckAsyncTask moveNotePreCheckerTaskHelper = new MoveNotePreCheckAsyncTask(
                    fragment.activity,
                    account,
                    linkedAccount,
                    noteGuid,
                    srcNotebookGuid,
                    isBusinessMove,
                    targetGuid,
                    hasTargetNotebook,
                    preCheckListener,
                    srcNotebookName,
                    sourceNotebookGuid,
                    MoveNotesPreCheckAsyncTask.class.getName());
            // Outside legacy mode and run synchronously, the helper never shows a dialog or starts
            // a move; a failing check comes back with needsToWarn false.
            moveNotePreCheckerTaskHelper.runInLegacyMode(false);
            result = moveNotePreCheckerTaskHelper.doInBackgroundWork();
            log.debug("doInBackground - index = " + i + "; needsToWarn = " + result.needsToWarn, null);
        }


        // Null when the map is empty or every note was already in the target notebook; the result
        // then does not warn.
        if (result == null) {
            result =  new MoveNotePreCheckAsyncTask.PreCheckResult();
            result.needsToWarn = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(MoveNotePreCheckAsyncTask.PreCheckResult preCheckResult) {
        super.onPostExecute(preCheckResult);

        // The result is dropped when the fragment is null or detached; the callback is not called.
        if (fragment == null || !fragment.isAttachedToActivity()) {
            log.warn("onPostExecute - mFragment is null or not attached to activity; aborting", null);
            return;
        }

        if (callback != null) {
            // The first argument is always null; the pre-check result travels as the second.
            callback.onResult(null, preCheckResult);
        } else {
            log.warn("onPostExecute - mCallback is null so calling back to no one", null);
        }

    }
}
