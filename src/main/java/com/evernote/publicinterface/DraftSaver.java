package com.evernote.publicinterface;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.errors.LookupException;
import com.evernote.note.composer.draft.DraftUpdateTask;
import com.evernote.note.composer.richtext.RichTextComposer;

/**
 * Reads a background note operation's intent (as ENOperationService gets it) into
 * {@link NoteSaveParams} and readies the save. Error codes: 0 none, 1 no signed-in account.
 */
public class DraftSaver {

    private final Context context;

    /** The account the operation runs for. */
    public Account account;

    public DraftSaver(Context context) {
        this.context = context;
    }

    /** 0 when the operation may run: its account is signed in; else 1. */
    public int validate() {
        return account != null && account.isLoggedIn() ? 0 : 1;
    }

    /** Whether the intent names the notebook the note goes to. */
    public boolean hasNotebookGuid(Intent intent) {
        return !TextUtils.isEmpty(intent.getStringExtra("LINKED_NOTEBOOK_GUID"))
                || !TextUtils.isEmpty(intent.getStringExtra("NOTEBOOK_GUID"));
    }

    /**
     * The note's fields as the intent carries them. A linked notebook is read before a personal
     * one, as the sender puts only one of them.
     */
    public NoteSaveParams parseIntent(Intent intent) {
        NoteSaveParams params = new NoteSaveParams();
        params.savedAction = intent.getAction();
        params.noteGuid = intent.getStringExtra("note_guid");
        String linkedNotebookGuid = intent.getStringExtra("LINKED_NOTEBOOK_GUID");
        if (!TextUtils.isEmpty(linkedNotebookGuid)) {
            params.notebookGuid = linkedNotebookGuid;
            params.linked = true;
        } else {
            params.notebookGuid = intent.getStringExtra("NOTEBOOK_GUID");
            params.linked = false;
        }
        params.title = intent.getStringExtra(Intent.EXTRA_TITLE);
        params.content = intent.getStringExtra(Intent.EXTRA_TEXT);
        params.tagNames = intent.getStringArrayListExtra("TAG_NAME_LIST");
        params.reminderTime = intent.getLongExtra("REMINDER_TIME", 0L);
        params.reminderOrder = intent.getLongExtra("REMINDER_ORDER", 0L);
        return params;
    }

    /**
     * Readies the save: an update task gets the params' text as its content, after the note it
     * updates was found; a new note (no task) takes its content from the task's callback.
     * Returns the error code.
     */
    public int save(NoteSaveParams params, DraftUpdateTask task) throws java.io.IOException, LookupException {
        if (validate() != 0) {
            return validate();
        }
        if (task == null) {
            return 0;
        }
        if (!task.getNote().load()) {
            throw new LookupException("note not found: " + params.noteGuid);
        }
        if (params.content != null) {
            task.setContent(RichTextComposer.toEnml(params.content));
        }
        return 0;
    }
}
