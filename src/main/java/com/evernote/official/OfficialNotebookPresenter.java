package com.evernote.official;

import android.os.Handler;
import android.os.Looper;

import com.evernote.client.Account;
import com.evernote.edam.notestore.NoteStoreClient;
import com.evernote.edam.type.Note;
import com.evernote.officialnotebook.model.Resource;
import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * Saves a note of an official notebook page into the user's account: the page hands over the note
 * (title, notebook, ENML), then says how many resources it has and sends them one by one; once all
 * have arrived the note is created on the service and the page is told the result.
 */
public class OfficialNotebookPresenter {
    private static final Logger LOGGER = Logger.getLogger(OfficialNotebookPresenter.class);

    /** The note was created. */
    public static final int RESULT_SAVED = 1;
    /** The note could not be created. */
    public static final int RESULT_FAILED = 0;

    /** The page hosting the save; told the result on the main thread. */
    public interface OfficialNotebookView {
        void onSaveNoteResult(int status);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Resource> resources = new ArrayList<>();
    private String title;
    private String notebookGuid;
    private String enml;
    private OfficialNotebookView view;
    private int resourceAmount = -1;
    private volatile boolean cancelled;
    private boolean started;

    public void saveNote(String title, String notebookGuid, String enml, OfficialNotebookView view) {
        this.title = title;
        this.notebookGuid = notebookGuid;
        this.enml = enml;
        this.view = view;
    }

    /** How many resources the page will send; with none the note is saved at once. */
    public synchronized void setResourceAmount(int amount) {
        resourceAmount = amount;
        startIfComplete();
    }

    public synchronized void addResource(Resource resource) {
        if (resource != null) {
            resources.add(resource);
        }
        startIfComplete();
    }

    /** Drops the save; a result arriving later is not reported. */
    public void cancel() {
        cancelled = true;
    }

    private void startIfComplete() {
        if (started || cancelled || view == null || resourceAmount < 0 || resources.size() < resourceAmount) {
            return;
        }
        started = true;
        new Thread(this::createNote, "OfficialNotebookSave").start();
    }

    private void createNote() {
        int status;
        try {
            Account account = AppGlobals.accountManager().getAccount();
            Note note = new Note();
            note.setTitle(title);
            note.setNotebookGuid(notebookGuid);
            note.setContent(enml);
            new NoteStoreClient(account.getInfo().getServiceUrl()).createNote(account.getInfo().getAuthToken(), note);
            status = RESULT_SAVED;
        } catch (Exception e) {
            LOGGER.error("saving official note failed", e);
            status = RESULT_FAILED;
        }
        final int result = status;
        mainHandler.post(() -> {
            if (!cancelled) {
                view.onSaveNoteResult(result);
            }
        });
    }
}
