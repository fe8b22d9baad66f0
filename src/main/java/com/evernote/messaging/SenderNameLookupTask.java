/*
 * Looks up the name of the participant at item.senderIndex off the UI thread, asking the account's
 * message store for a first name, then writes it into a list row. On the UI thread the task leaves
 * the adapter's runningTasks, picks a name and, if one is found, caches it on the item and shows
 * it in the row's sender view.
 */
package com.evernote.messaging;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

class SenderNameLookupTask extends AsyncTask<Void, Void, MessageThreadStore.Result> {
    final MessageThreadListAdapter adapter;
    final MessageThreadListAdapter.CachedThreadItem item;
    final MessageThreadListAdapter.ViewHolder viewHolder;

    SenderNameLookupTask(MessageThreadListAdapter messageThreadListAdapter, MessageThreadListAdapter.CachedThreadItem cachedThreadItem, MessageThreadListAdapter.ViewHolder viewHolder) {
        this.adapter = messageThreadListAdapter;
        this.item = cachedThreadItem;
        this.viewHolder = viewHolder;
    }

    protected MessageThreadStore.Result doInBackground(Void... voidArr) {
        try {
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.item.participants.get(this.item.senderIndex));
            return this.adapter.account.messageStore().getParticipantNames(arrayList, MessageThreadStore.NameFormat.FIRST, false);
        } catch (Exception e) {
            MessageThreadListAdapter.logger.error("Error fetching sender name from contact", e);
            return null;
        }
    }

    protected void onPostExecute(MessageThreadStore.Result result) {
        String str;
        // Removal comes before the null check, so failed lookups also leave runningTasks.
        this.adapter.runningTasks.remove(this);
        if (result == null) {
            return;
        }
        if (result.names.isEmpty()) {
            str = null;
        } else {
            str = result.names.get(0);
        }
        // Falls back to the contact's own name when the store returned no names or an empty one;
        // e.g. names = ["Alex"] shows "Alex: ", while names = [] uses contact.getName().
        if (TextUtils.isEmpty(str)) {
            str = this.item.participants.get(this.item.senderIndex).contact.getName();
        }
        if (!TextUtils.isEmpty(str)) {
            this.item.senderName = str;
            this.viewHolder.senderView.setVisibility(0);
            this.viewHolder.senderView.setText(str + ": ");
        }
    }
}
