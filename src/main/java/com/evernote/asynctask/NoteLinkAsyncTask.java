/*
 * Loads the linked-notebook record for one note guid of an account, and when the stored owner user
 * id is 0 it fetches the owner's public user info from the server and writes that id back to the
 * provider. loadInfo does the work and leaves its outcome in the error and notebookInfo fields.
 * execute2 runs loadInfo in a new AsyncTask and passes those fields to the optional callback on
 * the main thread. Callers that run loadInfo themselves read the same fields through getError and
 * getNotebookInfo.
 */
package com.evernote.asynctask;

import android.content.ContentValues;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evernote.Evernote;
import app.auth.ResponseHeader;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.provider.NoteDataProvider.LinkedNotebookInfo;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;

public class NoteLinkAsyncTask {

    protected static final Logger2 log = Logger2.forClass(NoteLinkAsyncTask.class);

    protected String guid;
    protected Account account;

    @Nullable
    protected AsyncTaskCallback callback;

    @Nullable
    protected LinkedNotebookInfo notebookInfo;

    @Nullable
    protected Exception error;

    /**
     * Both account and guid are required; either being null throws IllegalArgumentException with
     * no message.
     */
    public NoteLinkAsyncTask(Account account, String guid, @Nullable AsyncTaskCallback callback) {
        if (account == null || guid == null) {
            throw new IllegalArgumentException();
        }

        this.account = account;
        this.guid = guid;
        this.callback = callback;
    }

    /**
     * Returns Void so it can serve directly as doInBackground. Any exception from the outer block,
     * including a null record reaching the ownerUserId check, is kept in error. A failure in the
     * inner server or update step is only logged, so error stays null and the id may remain 0 or
     * be set in memory without being saved.
     */
    public Void loadInfo() {
        try {
            notebookInfo = account.noteDataProvider().getLinkedNotebookInfo(guid);

            // No user id stored yet; fetch it from the server.
            if (notebookInfo.ownerUserId == 0) {
                try {
                    ResponseHeader publicUserInfo = EvernoteService.getSessionForAccount(account).getUserStoreClient()
                            .getPublicUserInfo(notebookInfo.ownerUserName);
                    notebookInfo.ownerUserId = publicUserInfo.getUserId();

                    // Save new user ID
                    ContentValues values = new ContentValues();
                    values.put("user_id", notebookInfo.ownerUserId);
                    // Updates every linked-notebook row with this guid; the logged count is 0 when
                    // no row matches.
                    int updated = account.provider().update(NotesContract.LinkedNotebooks.CONTENT_URI, values,
                            "guid=?", new String[]{guid});
                    log.info("getLinkedNotebookInfo: rows updated:" + updated + " for notebook guid = " + guid, null);
                } catch (Exception e) {
                    log.error("getLinkedNotebookInfo guid:" + guid, e);
                }
            }
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Nullable
    public Exception getError() {
        return error;
    }

    @Nullable
    public LinkedNotebookInfo getNotebookInfo() {
        return notebookInfo;
    }

    /**
     * Each call creates a fresh AsyncTask, but all of them write the same fields of this object.
     * An exception thrown while starting the task reaches the callback as an error with null info.
     */
    public void execute2() {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return loadInfo();
                }

                @Override
                protected void onPostExecute(Void nothing) {
                    if (callback != null) {
                        // A null error means loadInfo's outer block completed, even if the user-id
                        // refresh failed.
                        callback.onResult(error, notebookInfo);
                    }
                }

                @Override
                protected void onCancelled() {
                    if (callback != null) {
                        callback.onCancelled();
                    }
                }
            }.execute();
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(e, null);
            }
        }
    }
}
