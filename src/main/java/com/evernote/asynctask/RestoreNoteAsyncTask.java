/*
 * Restores trashed notes one guid at a time through the account's note operations, recording each
 * as an item or a failure in a RESTORE TaskResult. A cancelled task returns the partial result.
 */
package com.evernote.asynctask;

import shared.helpers.common.text.ErrorLogger;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RestoreNoteAsyncTask extends MultiNoteAsyncTask
{
  protected static final Logger2 log;

  private boolean linked;

  private List<String> noteGuids;

  static {
    String simpleName = RestoreNoteAsyncTask.class.getSimpleName();
    log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
  }

  public RestoreNoteAsyncTask(EvernoteFragment fragment, @NonNull Account account, String noteGuid, boolean linked)
  {
    this(fragment, account, Collections.singletonList(noteGuid), linked);
  }

  public RestoreNoteAsyncTask(EvernoteFragment fragment, @NonNull Account account, List<String> noteGuids, boolean linked)
  {
    super(fragment, account);

    this.linked = linked;
    // A private copy, so later changes to the caller's list do not affect the loop.
    this.noteGuids = new ArrayList<>(noteGuids);
  }

  @Override
  protected TaskResult doInBackground(Void... params)
  {
    TaskResult taskResult = new TaskResult(this.account, OperationType.RESTORE, 0);

    log.info("doInBackground - restoring " + this.noteGuids.size() + " note(s)", null);

    for (String noteGuid : this.noteGuids) {
      if (isCancelled()) {
        log.info("doInBackground - isCancelled() returned true so returning early", null);
        return taskResult;
      }

      ++taskResult.count;

      // The same URI is built on every pass from the fixed linked flag, so all guids go to one
      // table.
      final Uri contentUri = NotesContract.getNotesUri(true, linked);
      // A return value above zero counts as restored; zero or less is recorded as a failure.
      if (account.getNoteOperations().restoreNote(noteGuid, contentUri, true, true) > 0) {
        taskResult.addItem(noteGuid);
      } else {
        taskResult.addFailure(noteGuid);
      }
    }

    return taskResult;
  }
}
