/*
 * Applies the results of a ThreadLoader run to the thread list fragment on the UI thread. It
 * chooses between the empty state and the list, inflating and wiring the empty-state view and its
 * search header the first time they are needed. It then creates or refreshes the merge adapter's
 * sections: all threads, blocked threads, suggested threads and suggested people.
 * EmptyStateConfig, ScrollToTopTask and SearchActionModeCallback reach the fragment through this
 * updater's loader.owner chain, so they are built with this instance.
 */
package com.evernote.messaging;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.ui.SearchHeaderManager;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class UiUpdater implements Runnable {
    /**
     * Supplies both the owning fragment (loader.owner) and the forceRefresh flag used when
     * refreshing adapters.
     */
    final ThreadLoader loader;
    final Map participantCache;

    UiUpdater(ThreadLoader threadLoader, HashMap hashMap) {
        this.loader = threadLoader;
        // The three adapters share this map and load on the pool executor, so they share one lock.
        this.participantCache = hashMap == null ? null : Collections.synchronizedMap(hashMap);
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean showEmptyState;
        // The update is posted from ThreadLoader and can run after the fragment has exited, so in
        // that case the whole update is skipped.
        if (this.loader.owner.getMbIsExited()) {
            return;
        }
        boolean empty = TextUtils.isEmpty(this.loader.owner.searchQuery);
        // The empty state is shown only when the query is empty and there are neither threads nor
        // blocked threads; e.g. query "" with threads [] and blockedThreads null shows it, while
        // any non-empty query keeps the list even with zero results.
        if (empty && ((this.loader.owner.threads == null || this.loader.owner.threads.isEmpty()) && (this.loader.owner.blockedThreads == null || this.loader.owner.blockedThreads.isEmpty()))) {
            showEmptyState = true;
        } else {
            showEmptyState = false;
        }
        if (!showEmptyState) {
            View view = this.loader.owner.emptyStateView;
            if (view != null) {
                view.setVisibility(8);
            }
            this.loader.owner.listView.setVisibility(0);
        } else {
            // The stub is inflated only once; later runs reuse emptyStateView and just toggle its
            // visibility.
            if (this.loader.owner.emptyStateView == null) {
                this.loader.owner.emptyStateView = ((ViewStub) this.loader.owner.rootView.findViewById(R.id.no_messages_stub)).inflate();
                this.loader.owner.emptySearchHeader = this.loader.owner.emptyStateView.findViewById(R.id.empty_search_header);
                ((TextView) this.loader.owner.emptySearchHeader.findViewById(R.id.search_hint)).setText(R.string.message_search_hint);
                this.loader.owner.searchButton = this.loader.owner.emptySearchHeader.findViewById(R.id.search_button);
                this.loader.owner.newThreadButton = this.loader.owner.emptySearchHeader.findViewById(R.id.new_thread_button);
                MessageThreadListFragment messageThreadListFragment = this.loader.owner;
                // The header manager is tied to the empty-state header and the list view; the
                // layout config, scroll-to-top action and action-mode callback set next all hold
                // this updater.
                messageThreadListFragment.searchHelper = new SearchHeaderManager(messageThreadListFragment.getMActivity(), this.loader.owner, this.loader.owner.getMActivity().getString(R.string.message_search_hint), this.loader.owner.searchCallback, this.loader.owner.emptySearchHeader, this.loader.owner.searchButton, this.loader.owner.listView);
                this.loader.owner.newThreadButton.setOnClickListener(this.loader.owner.newThreadClickListener);
                this.loader.owner.searchHelper.setLayoutConfig(new EmptyStateConfig(this));
                this.loader.owner.searchHelper.setScrollToTopAction(new ScrollToTopTask(this));
                this.loader.owner.searchHelper.setActionModeCallback(new SearchActionModeCallback(this));
                this.loader.owner.searchButton.setOnClickListener(this.loader.owner.searchHelper);
                this.loader.owner.emptyStateButton = this.loader.owner.emptyStateView.findViewById(R.id.message_btn_empty_state);
                // On tablets the empty-state button starts a new thread through the same listener
                // as the header button; on phones it is hidden (8 is View.GONE).
                if (DeviceUtil.isTablet()) {
                    this.loader.owner.emptyStateButton.setOnClickListener(this.loader.owner.newThreadClickListener);
                } else {
                    this.loader.owner.emptyStateButton.setVisibility(8);
                }
                this.loader.owner.fleCard = (ViewGroup) this.loader.owner.emptyStateView.findViewById(R.id.fle_card);
                MessageThreadListFragment messageThreadListFragment2 = this.loader.owner;
                ImageView imageView = new ImageView(this.loader.owner.getContext());
                imageView.setImageResource(R.drawable.my_message_empty);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the placeholder
                // image.
                messageThreadListFragment2.fleCard.addView(imageView, -1, -2);
            }
            this.loader.owner.emptyStateView.setVisibility(0);
            // 4 is View.INVISIBLE, so the list keeps its place in the layout while hidden.
            this.loader.owner.listView.setVisibility(4);
        }
        // The first run creates the all-threads section at merge position 1 and seeds its
        // participant cache; later runs pass in the new thread list and forceRefresh.
        if (this.loader.owner.allThreadsAdapter == null) {
            MessageThreadListFragment messageThreadListFragment3 = this.loader.owner;
            MessageThreadListFragment messageThreadListFragment4 = this.loader.owner;
            messageThreadListFragment3.allThreadsAdapter = new MessageThreadListAdapter(messageThreadListFragment4.getMActivity(), messageThreadListFragment4.getAccount(), this.loader.owner.threads, this.loader.owner.getMActivity().getString(R.string.all_chats));
            MessageThreadListFragment messageThreadListFragment5 = this.loader.owner;
            messageThreadListFragment5.mergeAdapter.addAdapter(1, "ALL_THREADS_ADAPTER", messageThreadListFragment5.allThreadsAdapter);
            this.loader.owner.allThreadsAdapter.setMessageCache(this.participantCache);
        } else {
            this.loader.owner.allThreadsAdapter.setThreads(this.loader.owner.threads, this.loader.forceRefresh, true);
            // The cache is replaced only on a forced refresh because ThreadLoader fetches the
            // participant map only then or on the first load; on an ordinary reload
            // participantCache is null and would otherwise be passed to setMessageCache.
            if (this.loader.forceRefresh) {
                this.loader.owner.allThreadsAdapter.setMessageCache(this.participantCache);
            }
        }
        // The blocked section sits at merge position 3 and follows the same create and refresh
        // rules as the all-threads section.
        if (this.loader.owner.blockedThreadsAdapter == null) {
            MessageThreadListFragment messageThreadListFragment6 = this.loader.owner;
            MessageThreadListFragment messageThreadListFragment7 = this.loader.owner;
            messageThreadListFragment6.blockedThreadsAdapter = new MessageThreadListAdapter(messageThreadListFragment7.getMActivity(), messageThreadListFragment7.getAccount(), this.loader.owner.blockedThreads, this.loader.owner.getMActivity().getString(R.string.blocked_chats));
            MessageThreadListFragment messageThreadListFragment8 = this.loader.owner;
            messageThreadListFragment8.mergeAdapter.addAdapter(3, "BLOCKED_THREADS_ADAPTER", messageThreadListFragment8.blockedThreadsAdapter);
            this.loader.owner.blockedThreadsAdapter.setMessageCache(this.participantCache);
        } else {
            this.loader.owner.blockedThreadsAdapter.setThreads(this.loader.owner.blockedThreads, this.loader.forceRefresh, true);
            if (this.loader.forceRefresh) {
                this.loader.owner.blockedThreadsAdapter.setMessageCache(this.participantCache);
            }
        }
        // Search state and view refresh run only after both main sections are up to date; !empty
        // is true while a query is active.
        this.loader.owner.updateSearchState(!empty);
        this.loader.owner.refreshViews();
        MessageThreadListFragment messageThreadListFragment9 = this.loader.owner;
        // Suggestions appear only when enabled and no search is active, the same condition under
        // which ThreadLoader loaded suggestedThreads.
        if (messageThreadListFragment9.showSuggestions && empty) {
            if (messageThreadListFragment9.suggestedThreadsAdapter == null) {
                MessageThreadListFragment messageThreadListFragment10 = this.loader.owner;
                MessageThreadListFragment messageThreadListFragment11 = this.loader.owner;
                messageThreadListFragment10.suggestedThreadsAdapter = new MessageThreadListAdapter(messageThreadListFragment11.getMActivity(), messageThreadListFragment11.getAccount(), this.loader.owner.suggestedThreads, this.loader.owner.getMActivity().getString(R.string.suggested_chats));
                this.loader.owner.suggestedThreadsAdapter.setMessageCache(this.participantCache);
                MessageThreadListFragment messageThreadListFragment12 = this.loader.owner;
                messageThreadListFragment12.mergeAdapter.addAdapter(0, "SUGGESTED_THREADS_ADAPTER", messageThreadListFragment12.suggestedThreadsAdapter);
            } else {
                // Refreshes here always pass true as the second argument, whatever forceRefresh
                // is.
                this.loader.owner.suggestedThreadsAdapter.setThreads(this.loader.owner.suggestedThreads, true, true);
            }
            // Suggested people go with few threads, meaning null or fewer than 5; e.g. 3 threads
            // set the people query to peopleFilter, while 7 threads reset an existing people
            // adapter's query to "".
            if (this.loader.owner.threads == null || this.loader.owner.threads.size() < 5) {
                if (this.loader.owner.suggestedPeopleAdapter == null) {
                    // The people section is created at merge position 2, and only the first time
                    // it is needed.
                    this.loader.owner.suggestedPeopleAdapter = new MessageThreadListFragment.SuggestedPeopleAdapter(this.loader.owner.getMActivity());
                    MessageThreadListFragment messageThreadListFragment13 = this.loader.owner;
                    messageThreadListFragment13.mergeAdapter.addAdapter(2, "SUGGESTED_PEOPLE_ADAPTER", messageThreadListFragment13.suggestedPeopleAdapter);
                }
                this.loader.owner.suggestedPeopleAdapter.setQuery(this.loader.owner.peopleFilter);
                return;
            }
            if (this.loader.owner.suggestedPeopleAdapter != null) {
                this.loader.owner.suggestedPeopleAdapter.setQuery("");
            }
            return;
        }
        // With a search active or suggestions turned off, both suggestion sections are emptied
        // rather than removed: their threads are set to null and the people query to "".
        if (this.loader.owner.suggestedThreadsAdapter != null) {
            this.loader.owner.suggestedThreadsAdapter.setThreads(null, false, true);
        }
        if (this.loader.owner.suggestedPeopleAdapter != null) {
            this.loader.owner.suggestedPeopleAdapter.setQuery("");
        }
    }
}
