package com.evernote.asynctask;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.ui.EvernoteFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Moves each note of a move batch back from where it went into the notebook it came from. */
public class UndoMoveNotesAsyncTask extends MultiNoteAsyncTask {

    private final List<MoveNotesAsyncTask.MoveNoteRecord> records;

    public UndoMoveNotesAsyncTask(EvernoteFragment fragment, @NonNull Account account,
                                  List<MoveNotesAsyncTask.MoveNoteRecord> records) {
        super(fragment, account);
        this.records = new ArrayList<>(records);
    }

    @Override
    protected TaskResult doInBackground(Void... params) {
        TaskResult result = new TaskResult(account, OperationType.UNDO_MOVE, records.size());
        for (MoveNotesAsyncTask.MoveNoteRecord record : records) {
            // The record's oldNoteGuid holds the source notebook; the note now lives in the target
            // account, linked when the move went into a linked notebook (isCurrent).
            TaskResult moved = MoveNotesAsyncTask.moveNote(record.targetAccount, record.sourceAccount,
                    Collections.singletonList(record.newNoteGuid), record.isCurrent, record.oldNoteGuid,
                    null, record.isLinked, null);
            if (moved.getItems().isEmpty()) {
                result.addFailure(record.newNoteGuid);
            } else {
                result.addItem(moved.getItems().get(0));
            }
        }
        return result;
    }
}
