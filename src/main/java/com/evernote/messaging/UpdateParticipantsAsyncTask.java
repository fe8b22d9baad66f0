/*
 * Sends a participant change for one message thread to the message store service and reports the
 * outcome to a callback. Callers set the contacts to add and the participant ids to remove before
 * execute, because doInBackground reads those fields when it builds the UpdateParticipantsSpec; a
 * list that was never set is passed as null. The background step opens a message store connection
 * through the account's session and sends the update with the session's authentication token. It
 * then starts a message sync, and onPostExecute passes the stored exception and result to the
 * callback on the UI thread.
 */
package com.evernote.messaging;

import android.content.Context;
import android.os.AsyncTask;

import com.evernote.Evernote;
import com.evernote.asynctask.AsyncTaskCallback;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.MessageSyncService;
import com.evernote.client.AuthSession;
import com.evernote.client.SyncConnection;
import com.evernote.thrift.messagestore.MessageStoreClient;
import com.evernote.thrift.messages.ParticipantUpdateResult;
import com.evernote.thrift.messagestore.UpdateParticipantsSpec;
import com.evernote.thrift.types.Contact;

import java.util.List;

public class UpdateParticipantsAsyncTask extends AsyncTask<Void, Void, Void> {
    private Account account;
    private AsyncTaskCallback callback;
    private Context context = Evernote.getAppContext();
    private Exception exception = null;
    private List<Long> participantsToRemove = null;
    private List<Contact> participantsToAdd = null;
    private ParticipantUpdateResult result = null;
    private long threadId;

    public UpdateParticipantsAsyncTask(Account account, long threadId, AsyncTaskCallback asyncTaskCallback) {
        this.account = account;
        this.threadId = threadId;
        this.callback = asyncTaskCallback;
    }

    public void setParticipantsToAdd(List<Contact> list) {
        this.participantsToAdd = list;
    }

    public void setParticipantsToRemove(List<Long> list) {
        this.participantsToRemove = list;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... voidArr) {
        UpdateParticipantsSpec spec = new UpdateParticipantsSpec();
        spec.setThreadId(this.threadId);
        spec.setParticipantsToAdd(this.participantsToAdd);
        spec.setParticipantsToRemove(this.participantsToRemove);
        SyncConnection<MessageStoreClient> connection = null;
        try {
            AuthSession client = EvernoteService.getSession2(this.context, this.account.info());
            connection = client.getMessageStoreSyncConnection();
            this.result = connection.getClient().updateParticipants(client.getAuthenticationToken(), spec);
            // Sync starts only after updateParticipants returns without throwing; if startSync
            // itself throws, both result and exception are set when the callback runs.
            MessageSyncService.startSync(this.account);
        } catch (Exception e) {
            this.exception = e;
        } finally {
            // The connection is closed whether or not the update succeeded, and errors from close
            // are ignored, so they never replace an earlier exception.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception unused) {
                }
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void v) {
        AsyncTaskCallback asyncTaskCallback = this.callback;
        // With no callback, the outcome is discarded.
        if (asyncTaskCallback == null) {
            return;
        }
        asyncTaskCallback.onResult(this.exception, this.result);
    }
}
