/*
 * Turns a map of note keys to flags into a MOVE result without moving anything itself. Every entry
 * adds one to the count, and only a flag that is exactly true becomes a success, so {x=true,
 * y=null} counts 2 with one success and one failure.
 */
package com.evernote.asynctask;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;

import shared.helpers.common.text.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

public class CoSpaceMoveNoteAsyncTask extends MultiNoteAsyncTask {

    protected static final Logger2 logger;

    static {
        String simpleName = CoSpaceMoveNoteAsyncTask.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private Map<String, Boolean> noteSelections;

    public CoSpaceMoveNoteAsyncTask(EvernoteFragment fragment, @NonNull Account account, HashMap<String, Boolean> notesMap) {
        super(fragment, account);
        // Shallow copy of the caller's map; entries are visited in HashMap order, not in the
        // caller's order.
        noteSelections = new HashMap<>(notesMap);
    }

    @Override
    protected TaskResult doInBackground(Void[] unused) {
        TaskResult result = new TaskResult(account, OperationType.MOVE, 0);

        logger.info("doInBackground - move coop space " + noteSelections.size() + " note(s)", null);

        for (Map.Entry<String, Boolean> entry : noteSelections.entrySet()) {
            result.count++;
            if (entry.getValue() != null && entry.getValue()) {
                result.addItem(entry.getKey());
            } else {
                result.addFailure(entry.getKey());
            }
        }
        return result;
    }
}
