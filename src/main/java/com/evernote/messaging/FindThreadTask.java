/*
 * Looks up, on a background thread, the conversation thread whose participants match a recipient
 * list. doInBackground asks the account's message store for a ThreadMatch and copies its thread
 * and identity ids into the protected fields. Those fields start at -1 and keep that value until
 * the lookup completes, so subclasses read them only after execution.
 */
package com.evernote.messaging;

import android.os.AsyncTask;

import com.evernote.client.Account;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Superclass of tasks that need to find thread based on participants
 */
public class FindThreadTask extends AsyncTask<Void, Void, Void> {

    protected static final Logger LOG = Logger.forClass(FindThreadTask.class);
    protected final Account account;
    protected final ArrayList<Participant> recipients;
    protected long threadId = -1;
    protected long identityId = -1;


    protected FindThreadTask(Account account, List<Participant> recipients) {
        this.account = account;
        // Copies the list, so the caller's later changes don't affect the lookup.
        this.recipients = new ArrayList<Participant>(recipients);
    }

    @Override
    protected Void doInBackground(Void... params) {
        ThreadMatch threadMatch = account.messageStore().findThread(recipients);
        identityId = threadMatch.identityId;
        threadId = threadMatch.threadId;
        return null;
    }

    public static class ThreadMatch {
        public long threadId;
        public long identityId;

        public ThreadMatch(long threadId, long identityId, List<Participant> recipients) {
            this.threadId = threadId;
            this.identityId = identityId;
        }
    }

}
