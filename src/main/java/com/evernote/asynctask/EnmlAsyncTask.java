/*
 * Runs note-content repair or restore off the main thread and reports back through an
 * AsyncTaskCallback. Each public method starts a one-shot AsyncTask that calls HtmlCleaner, may
 * clear the note's flags and broadcast the note guid, keeps any exception in a field, and hands it
 * to onResult on the main thread with a null result. If the task cannot even be started, the
 * callback gets the exception at once on the caller's thread.
 */
package com.evernote.asynctask;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.client.Account;
import logging.Logger;
import com.evernote.support.editor.kit.enml.HtmlCleaner;

import helper.android.display.DensityUtils;

/**
 * Runs ENML repair operations for a note in the background.
 */
public class EnmlAsyncTask {
    static {
        Logger.create(EnmlAsyncTask.class);
    }

    protected final Account account;
    @NonNull
    protected AsyncTaskCallback callback;

    public EnmlAsyncTask(@NonNull final Account account, AsyncTaskCallback callback) {
        Evernote.getAppContext();
        this.callback = callback;
        this.account = account;
    }

    public void fixEnml(final String guid, final boolean hasLogin, final boolean success, final String batchActionType) {
        try {
            // Exceptions from the background work are stored rather than thrown, so the callback
            // receives them through onPostExecute; a null error means the repair finished.
            new AsyncTask<Void, Void, Void>() {
                Exception error;

                @Override
                protected void onCancelled() {
                    callback.onCancelled();
                }

                @Override
                protected Void doInBackground(Void... v) {
                    try {
                        HtmlCleaner.fix(account, guid, hasLogin, batchActionType);
                        // The flags are cleared and the broadcast sent only when success is set,
                        // and the broadcast carries the guid as an extra.
                        if (success) {
                            account.getNotes().updateFlags(guid, hasLogin, 0, 3);
                            Intent intent = new Intent("com.obnevio.action.CORRUPTION_CLEARED");
                            intent.putExtra("guid", guid);
                            DensityUtils.sendBroadcast(Evernote.getAppContext(), intent);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    callback.onResult(error, null);
                }
            }.execute();
        } catch (Exception e) {
            callback.onResult(e, null);
        }
    }

    public void restoreEnml(final Account targetAccount, final String guid, final boolean hasLogin, final boolean success) {
        try {
            new AsyncTask<Void, Void, Void>() {
                Exception error;

                @Override
                protected void onCancelled() {
                    callback.onCancelled();
                }

                @Override
                protected Void doInBackground(Void... v) {
                    try {
                        // The restore runs against this task's own account, while the flag update
                        // below targets targetAccount, which may be a different account.
                        HtmlCleaner.restore(account, guid, hasLogin);
                        if (success) {
                            targetAccount.getNotes().updateFlags(guid, hasLogin, 0, 3);
                            Intent intent = new Intent("com.obnevio.action.CORRUPTION_CLEARED");
                            intent.putExtra("guid", guid);
                            DensityUtils.sendBroadcast(Evernote.getAppContext(), intent);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    callback.onResult(error, null);
                }
            }.execute();
        } catch (Exception e) {
            callback.onResult(e, null);
        }
    }
}
