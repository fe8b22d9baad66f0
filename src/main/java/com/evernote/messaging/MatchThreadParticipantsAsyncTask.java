/*
 * Finds the ids of threads whose participant set matches a recipient list, in the background, and
 * passes that list to a callback. The thread-to-participants map is either supplied through
 * setThreadToParticipantMap, so repeated runs can share one map, or loaded from the message store
 * in doInBackground; a load failure makes the result null. onPostExecute delivers the result with
 * a null exception through a weak reference.
 */
package com.evernote.messaging;

import android.os.AsyncTask;

import com.evernote.asynctask.AsyncTaskCallback;
import com.evernote.client.Account;
import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A lightweight task to get ids only of threads with matching participant sets
 */
public class MatchThreadParticipantsAsyncTask extends AsyncTask<Void, Void, List<Long>> {

    protected static final Logger LOG;

    static {
        String simpleName = MatchThreadParticipantsAsyncTask.class.getSimpleName();
        LOG = new Logger(simpleName, null);
    }

    private Account account;
    private List<Participant> recipients;
    /**
     * A weak reference, so the task doesn't keep the listener alive; once the listener is
     * collected, no result is delivered.
     */
    private WeakReference<AsyncTaskCallback> listenerRef;
    private HashMap<Long, List<MessageRow>> threadParticipantMap;

    public MatchThreadParticipantsAsyncTask(Account account, List<Participant> recipients, AsyncTaskCallback listener) {
        this.account = account;
        this.recipients = recipients;
        listenerRef = new WeakReference<AsyncTaskCallback>(listener);
    }

    /**
     * Use this when you have an existing map already for a batch or repeated thread matching task
     */
    public void setThreadToParticipantMap(HashMap<Long, List<MessageRow>> threadParticipantMap) {
        this.threadParticipantMap = threadParticipantMap;
    }

    @Override
    protected List<Long> doInBackground(Void... params) {
        if (threadParticipantMap == null) {
            try {
                threadParticipantMap = account.messageStore().getAllMessagesByThread();
            } catch (Exception e) {
                LOG.error("Failed to getAllThreadParticipants", e);
                return null;
            }
        }
        LinkedList<Long> matches = new LinkedList<Long>();
        recipientIterator:
        for (Map.Entry<Long, List<MessageRow>> entry : threadParticipantMap.entrySet()) {
            // Only threads with exactly as many rows as recipients are compared, so a thread with
            // more or fewer rows never matches.
            if (entry.getValue().size() != recipients.size()) continue;
            //Put them in a set so we don't have to brute-force search.
            HashSet<String> summarySet = new HashSet<String>();
            for (MessageRow messageRow : entry.getValue()) {
                // Each row adds a "type_contactId" key and, when its identityId is nonzero, the
                // identity id as text; for example, type 1, contact "abc" and identity 42 add
                // "1_abc" and "42".
                summarySet.add(messageRow.contactType + "_" + messageRow.contactId);
                //We add both because we may have destinations where identityId is not known
                if (messageRow.identityId != 0) summarySet.add(messageRow.identityId + "");
            }
            for (Participant r : recipients){
                // Recipients with identityId 0 must match a "type_contactId" key, and others must
                // match their identity id text; the first miss moves to the next thread through
                // the labelled continue.
                if (r.identityId == 0) {
                    if (!summarySet.contains(r.contact.getType().getValue() + "_" + r.contact.getId()))
                        continue recipientIterator;
                }
                else {
                    if (!summarySet.contains(r.identityId + "")) {
                        continue recipientIterator;
                    }
                }
            }
            matches.add(entry.getKey());
        }
        return matches;
    }

    @Override
    protected void onPostExecute(List<Long> result) {
        if (listenerRef == null) return;
        AsyncTaskCallback listener = listenerRef.get();
        if (listener == null) return;
        listener.onResult(null, result);
    }
}
