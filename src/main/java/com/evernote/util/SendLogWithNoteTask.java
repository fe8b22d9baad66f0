/*
 * Runs the same log-sharing task but builds the archive with the account, a note title and the
 * attachNote flag; only the background step differs from SendLogTask.
 */
package com.evernote.util;

import com.evernote.client.Account;
import com.evernote.ui.ActivityHost;

import java.io.File;

public class SendLogWithNoteTask extends SendLogTask {
    protected String noteTitle;
    protected boolean attachNote;

    protected Account account;

    public SendLogWithNoteTask(Account account, ActivityHost activity, String noteTitle, boolean attachNote) {
        super(activity);
        this.noteTitle = noteTitle;
        this.attachNote = attachNote;
        this.account = account;
    }

    @Override
    protected File doInBackgroundInternal() {
        logBuilder.append(LogUtil.buildDebugInfo(context, true)).append(LogUtil.LINE_BREAK).append(LogUtil.LINE_BREAK);
        // The log is passed here as a String, and logBuilder still supplies the share text
        // afterwards.
        return LogUtil.createLogArchiveWithNote(account, context, logBuilder.toString(), noteTitle, attachNote);
    }
}
