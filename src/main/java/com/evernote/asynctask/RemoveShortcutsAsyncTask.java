/*
 * Works through the guid list in order, checking for cancellation before each one and counting
 * each guid it reaches. Guids that are not in the shortcut key set are recorded as successes at
 * once; the rest go through ShortcutDeletionTask. When at least one guid ends as a success, the
 * shortcut manager is marked changed and the shortcuts are refreshed.
 */
package com.evernote.asynctask;

import shared.helpers.common.text.ErrorLogger;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.room.types.ShortcutType;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.util.ShortcutsRefresher;
import com.evernote.util.shortcuts.ShortcutDeletionTask;

import java.util.List;
import java.util.Set;

/**
 * Asynchronously tries to remove the note shortcuts of all guids in the "guids" list.
 * <p/>
 * Guids whose shortcut was removed, or that were not a shortcut at all, are added to the
 * result's items; the others are added to its failures.
 */
public class RemoveShortcutsAsyncTask extends MultiNoteAsyncTask
{
  protected static final Logger2 log;

  protected List<String> guids;

  // necessary for deleting shortcuts
  private Context context;
  private boolean notifyUser;
  private String shortcutName;

  static {
    String simpleName = RemoveShortcutsAsyncTask.class.getSimpleName();
    log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
  }

  public RemoveShortcutsAsyncTask(EvernoteFragment fragment, @NonNull Account account, List<String> guids,
                                  Context context, boolean notifyUser, String shortcutName)
  {
    super(fragment, account);
    this.guids = guids;
    this.context = context;
    this.notifyUser = notifyUser;
    this.shortcutName = shortcutName;
  }

  @Override
  protected TaskResult doInBackground(Void... params)
  {
    TaskResult result = new TaskResult(this.account, OperationType.REMOVE_SHORTCUTS, 0);
    // Fetched once, before the loop. When it is null the membership check is skipped, so every
    // guid goes to ShortcutDeletionTask.
    Set utilSet = account.getShortcutManager().getShortcutKeys();

    for (String guid : this.guids) {
      if (isCancelled()) {
        log.info("doInBackground - isCancelled() returned true so returning early", null);
        return result;
      }

      // count includes skipped and failed guids, but not guids left unprocessed after
      // cancellation.
      ++result.count;

      // Keys are the NOTE type value and the guid joined by an underscore.
      if (utilSet != null && !utilSet.contains(ShortcutType.NOTE.getValue() + "_" + guid)) {
        log.info("doInBackground - guid already not in shortcuts; skipping removal", null);
        result.addItem(guid);
        continue;
      }

      try {
        ShortcutDeletionTask shortcutDeletionTask = new ShortcutDeletionTask(this.context, account, ShortcutType.NOTE,
            guid, shortcutName, this.notifyUser, null);
        // Runs the deletion synchronously on this background thread, so the success check on the
        // next line sees its outcome.
        shortcutDeletionTask.doBackgroundWork(false);

        if (shortcutDeletionTask.backgroundWorkCompletedSuccessfully()) {
          result.addItem(guid);
        } else {
          result.addFailure(guid);
        }
      } catch (Exception e) {
        log.error("doInBackground - exception thrown: ", e);
        result.addFailure(guid);
      }
    }

    log.info("doInBackground - result.successes = " + result.getItems().size(), null);

    // Skipped when nothing succeeded, so a run where every guid fails leaves the manager
    // unflagged.
    if (!result.getItems().isEmpty()) {
      account.getShortcutManager().setChanged(true);
      ShortcutsRefresher.refresh(context, "RemoveShortcutsAsyncTask");
    }

    return result;
  }
}
