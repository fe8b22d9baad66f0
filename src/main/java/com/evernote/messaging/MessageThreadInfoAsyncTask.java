/*
 * Loads, off the main thread, what a chat thread's details screen lists: participants split into
 * same-business and external groups, and the notes and notebooks attached to the thread.
 * doInBackground fills four instance lists, first through populateParticipants and then through
 * populateAttachments, both reading the account's message store, and wraps them in a ThreadInfo.
 * The result, or a cancellation, is passed to the AsyncTaskCallback on the main thread, and the
 * exception argument of onResult is always null here.
 */
package com.evernote.messaging;

import android.content.Context;
import android.os.AsyncTask;

import com.evernote.asynctask.AsyncTaskCallback;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask subclass responsible for getting the information needed to display the list of
 * participants/notebooks/notes in a work chat conversation's participants list view
 */
public class MessageThreadInfoAsyncTask extends AsyncTask<Void, Void, ThreadInfo> {
    protected static final Logger2 LOG = Logger2.getLogger(MessageThreadInfoAsyncTask.class);
    /**
     * These four lists start empty and are filled once by doInBackground, then handed to the
     * ThreadInfo result.
     */
    private List<Participant> externalParticipants = new ArrayList<Participant>();
    private List<Participant> businessParticipants = new ArrayList<Participant>();
    private List<ParticipantAdapter.ThreadItem> notebooks = new ArrayList<ParticipantAdapter.ThreadItem>();
    private List<ParticipantAdapter.ThreadItem> notes = new ArrayList<ParticipantAdapter.ThreadItem>();
    private Context context;
    private final Account account;
    private long threadId;
    private boolean outbound;
    private AsyncTaskCallback callback;

    public MessageThreadInfoAsyncTask(Context context, Account account, long threadId, boolean outbound,
                                      AsyncTaskCallback callback) {
        this.context = context;
        this.account = account;
        this.threadId = threadId;
        this.outbound = outbound;
        this.callback = callback;
    }

    /**
     * Turns each attached note and notebook into a ThreadItem carrying its guid, title and
     * permission. Only note items get the account as well. If the store returns null for either
     * list, that section just stays empty.
     */
    private void populateAttachments() {
        List<NoteItem> attachedNotes = this.account.messageStore().getThreadNotes(this.threadId);
        if (attachedNotes != null) {
            for (NoteItem currentNote : attachedNotes) {
                ParticipantAdapter.ThreadItem threadItem = new ParticipantAdapter.ThreadItem(account, currentNote);
                threadItem.guid = currentNote.getGuid();
                threadItem.title = currentNote.getTitle();
                threadItem.permission = currentNote.getPermission();
                notes.add(threadItem);
            }
        }

        List<NotebookItem> attachedNotebooks = this.account.messageStore().getThreadNotebooks(this.threadId, true);
        if (attachedNotebooks != null) {
            for (NotebookItem currentNotebook : attachedNotebooks) {
                ParticipantAdapter.ThreadItem threadItem = new ParticipantAdapter.ThreadItem(currentNotebook);
                threadItem.guid = currentNotebook.getGuid();
                threadItem.title = currentNotebook.getTitle();
                threadItem.permission = currentNotebook.getPermission();
                notebooks.add(threadItem);
            }
        }
    }

    /**
     * A row goes to businessParticipants only when the account is a business user and the row is
     * flagged sameBusiness. So for a non-business account, every participant ends up in
     * externalParticipants.
     */
    private void populateParticipants() {
        List<MessageRow> latestInboundMessages = this.account.messageStore().getThreadParticipants(this.context, this.threadId);
        if (latestInboundMessages != null) {
            boolean isBusinessEnabled = this.account.info().isBusinessUser();
            for (MessageRow message: latestInboundMessages) {
                if (isBusinessEnabled && message.sameBusiness) {
                    this.businessParticipants.add(message.getParticipant());
                } else {
                    this.externalParticipants.add(message.getParticipant());
                }
            }

            // The formatter is refreshed before both groups are formatted in FULL mode. If the
            // store returned null, no formatting happens and both lists stay empty.
            this.account.nameFormatter().refresh();
            this.account.nameFormatter().format(businessParticipants, true, true, NameFormatter.ParticipantDisplayMode.FULL);
            this.account.nameFormatter().format(externalParticipants, true, true, NameFormatter.ParticipantDisplayMode.FULL);
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel(), so this is the callback's
        // only signal that the task ended without a result.
        LOG.debug("onCancelled - called", null);
        super.onCancelled();
        if (this.callback != null) {
            this.callback.onCancelled();
        }
    }

    @Override
    protected ThreadInfo doInBackground(Void... params) {
        populateParticipants();
        populateAttachments();
        return new ThreadInfo(threadId, outbound, businessParticipants,
                externalParticipants, notes, notebooks);
    }

    @Override
    protected void onPostExecute(ThreadInfo result) {
        super.onPostExecute(result);
        if (this.callback != null) {
            this.callback.onResult(null, result);
        }
    }
}
