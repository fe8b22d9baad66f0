/*
 * Adds each note guid to the account's shortcut list, skips guids already present, and refreshes
 * shortcuts when the run produced any success. Existing keys are read once before the loop. Each
 * remaining guid goes through a ShortcutAdditionTask run synchronously, and that task's outcome
 * decides success or failure. Cancellation returns the partial result before the refresh step
 * runs.
 */
package com.evernote.asynctask;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.room.types.ShortcutType;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.util.ShortcutAdditionTask;
import com.evernote.util.ShortcutsRefresher;

import shared.helpers.common.text.ErrorLogger;

import java.util.List;
import java.util.Set;

public class CreateShortcutsAsyncTask extends MultiNoteAsyncTask {

    protected static final Logger2 logger;

    static {
        String simpleName = CreateShortcutsAsyncTask.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private List<String> guids;
    private Context context;
    private String shortcutTitle;

    public CreateShortcutsAsyncTask(EvernoteFragment fragment, @NonNull Account account, List<String> guids, Context context, String shortcutTitle) {
        super(fragment, account);
        this.guids = guids;
        this.context = context;
        this.shortcutTitle = shortcutTitle;
    }

    @Override
    protected TaskResult doInBackground(Void... unused) {
        TaskResult result = new TaskResult(account, OperationType.CREATE_SHORTCUTS, 0);

        // Read once, so guids added earlier in this same loop are not in the set; a null set means
        // nothing is skipped.
        Set sLastUsedShortcuts = account.shortcuts().getShortcutKeys();
        for (String guid : guids) {
            if (isCancelled()) {
                logger.info("doInBackground - isCancelled() returned true so returning early", null);
                return result;
            }

            result.count++;
            // Keys join the NOTE type value and the guid with an underscore; a match counts as a
            // success without running the addition task.
            if (sLastUsedShortcuts != null && sLastUsedShortcuts.contains(ShortcutType.NOTE.getValue() + "_" + guid)) {
                logger.info("doInBackground - guid already in shortcuts; skipping addition", null);
                result.addItem(guid);
                continue;
            }
            try {
                ShortcutAdditionTask task = new ShortcutAdditionTask(context, account, ShortcutType.NOTE, guid, shortcutTitle, false, null);
                // Runs the addition inline on this background thread; success is then read from
                // the task's state, not from a return value.
                task.doBackgroundWork(false);
                if (task.backgroundWorkCompletedSuccessfully()) {
                    result.addItem(guid);
                } else {
                    result.addFailure(guid);
                }
            } catch (Exception exception) {
                logger.error("doInBackground - exception thrown: ", exception);
                result.addFailure(guid);
            }
        }

        logger.info("doInBackground - result.successes = " + result.getItems().size(), null);
        // Already-present guids count as items too, so the changed flag is set and the refresh
        // runs even when no new shortcut was added.
        if (!result.getItems().isEmpty()) {
            account.shortcuts().setShortcutsChanged(true);
            ShortcutsRefresher.refresh(context, "CreateShortcutsAsyncTask");
        }

        return result;
    }
}
