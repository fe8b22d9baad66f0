/*
 * Gathers the data for the thread list screen, then hands off to the UI thread. run prepares the
 * account's message store and loads the threads that match the owner's searchQuery, dropping
 * unsupported ones where the account asks for it. It then loads blocked threads, participants and
 * suggestions into fields of the owning fragment. Last, it posts a UiUpdater built from this
 * loader and the participant map to the activity's UI thread, and that updater reads those fields.
 */
package com.evernote.messaging;

import android.text.TextUtils;

import com.evernote.util.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class ThreadLoader implements Runnable {
    final boolean forceRefresh;
    final MessageThreadListFragment owner;

    ThreadLoader(MessageThreadListFragment messageThreadListFragment, boolean forceRefresh) {
        this.owner = messageThreadListFragment;
        this.forceRefresh = forceRefresh;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Stays null when participants are not fetched below or the fetch throws.
        HashMap<Long, List<MessageRow>> hashMap = null;
        this.owner.getAccount().messageStore().prepareContacts();
        this.owner.getAccount().messageStore().prepareThreads();
        MessageThreadListFragment messageThreadListFragment = this.owner;
        messageThreadListFragment.threads = messageThreadListFragment.getAccount().messageUtil().getThreads(this.owner.searchQuery);
        MessageThreadListFragment messageThreadListFragment2 = this.owner;
        if (!ArrayUtils.isNullOrEmpty(messageThreadListFragment2.threads)) {
            if (messageThreadListFragment2.getAccount().filtersUnsupportedThreads()) {
                Iterator<ContactEntry> it = messageThreadListFragment2.threads.iterator();
                while (it.hasNext()) {
                    ContactEntry next = it.next();
                    // Drops threads whose snippet contains a fixed marker text, only on accounts
                    // that filter unsupported threads; null entries and empty snippets are kept.
                    if (next != null && !TextUtils.isEmpty(next.snippet) && next.snippet.contains("当前版本不支持此功能")) {
                        it.remove();
                    }
                }
            }
        }
        MessageThreadListFragment messageThreadListFragment3 = this.owner;
        // Blocked threads are loaded only when blocking is enabled and no search is active;
        // otherwise an empty list is stored, never null.
        messageThreadListFragment3.blockedThreads = messageThreadListFragment3.getAccount().messageStore().isBlockingEnabled() && TextUtils.isEmpty(this.owner.searchQuery) ? this.owner.getAccount().messageUtil().getBlockedThreads() : new ArrayList<>();
        // The participant map is fetched only on the first load, while no all-threads adapter
        // exists yet, or when a refresh is forced.
        if (this.owner.allThreadsAdapter == null || this.forceRefresh) {
            try {
                hashMap = this.owner.getAccount().messageUtil().getThreadParticipants();
            } catch (Exception e) {
                MessageThreadListFragment.logger.error("Failed to get thread participants:", e);
            }
        }
        MessageThreadListFragment messageThreadListFragment4 = this.owner;
        if (messageThreadListFragment4.showSuggestions && TextUtils.isEmpty(messageThreadListFragment4.searchQuery)) {
            MessageThreadListFragment messageThreadListFragment5 = this.owner;
            messageThreadListFragment5.suggestedThreads = messageThreadListFragment5.getAccount().messageUtil().findThreadsByType(this.owner.suggestionType, this.owner.suggestionLimit);
        }
        this.owner.getMActivity().runOnUiThread(new UiUpdater(this, hashMap));
    }
}
