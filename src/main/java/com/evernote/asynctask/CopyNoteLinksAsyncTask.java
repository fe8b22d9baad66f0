/*
 * Turns a collection of note identifiers into deep links and copies them to the clipboard once the
 * task finishes. doInBackground asks the account's note store for one link per identifier, records
 * empty links as failures and appends the rest, one per line, to a builder the task holds.
 * onPostResult first lets the base class report the result, then copies the builder's text only
 * when at least one link was built.
 */
package com.evernote.asynctask;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.publicinterface.Clipboard;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;

import shared.helpers.common.text.ErrorLogger;

import java.util.Collection;

public class CopyNoteLinksAsyncTask extends MultiNoteAsyncTask {

    protected static final Logger2 logger;

    static {
        String simpleName = CopyNoteLinksAsyncTask.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private Collection<String> noteLinks;
    private boolean useTitles;
    /**
     * Filled during doInBackground and read later in onPostResult, carrying the link text between
     * the two.
     */
    private StringBuilder resultBuilder;

    public CopyNoteLinksAsyncTask(EvernoteFragment fragment, @NonNull Account account, Collection<String> noteLinks, boolean useTitles) {
        super(fragment, account);
        this.noteLinks = noteLinks;
        this.useTitles = useTitles;

        this.resultBuilder = new StringBuilder();
    }

    @Override
    protected TaskResult doInBackground(Void... unused) {
        TaskResult result = new TaskResult(account, OperationType.COPY_NOTE_LINKS, 0);

        for (String noteLink : noteLinks) {
            result.count++;
            // When useTitles is false, null is passed as the title argument.
            String title = useTitles ? account.notes().getLinkedNotebookGuid(noteLink) : null;
            String deepLink = account.notes().getNoteLink(noteLink, title);
            // TextUtils.isEmpty treats null and "" alike, so either counts as a failure and adds
            // nothing to the clipboard text.
            if (TextUtils.isEmpty(deepLink)) {
                result.addFailure(noteLink);
            } else {
                result.addItem(noteLink);
                resultBuilder.append(deepLink).append("\n");
            }
        }
        return result;
    }

    @Override
    @CallSuper
    protected void onPostResult(TaskResult result, boolean displayProgressDialog) {
        super.onPostResult(result, displayProgressDialog);
        logger.info("onPostResult - mResultStringBuilder.length() = " + resultBuilder.length(), null);
        // If every link failed, the clipboard is left untouched; with links a and b it receives
        // "a\nb\n".
        if (resultBuilder.length() > 0) {
            Clipboard.INSTANCE.copyToClipboard(resultBuilder.toString(), false);
        }
    }
}
