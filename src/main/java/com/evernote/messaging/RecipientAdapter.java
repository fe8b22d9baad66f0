/*
 * Offers existing threads as recipient suggestions in two steps. filter() works out the matching
 * threads into a pending list and reports whether they differ from those shown; commitResults()
 * later swaps them in and may redraw. setThreads, filter and commitResults are synchronized, so a
 * filter run works on a stable copy of the threads. The list only reads items, which changes only
 * in commitResults.
 */
package com.evernote.messaging;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evernote.client.Account;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.ui.RecipientSuggestionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The existing threads offered in the recipient suggestions ("recent threads"), matched by name;
 * offered only while no recipient is chosen yet, at most maxItems of them.
 */
public class RecipientAdapter extends BaseAdapter implements RecipientSuggestionSource {
    private final Context context;
    private final Account account;
    private final Set<Integer> selectedUserIds;
    /**
     * setThreads copies the given list, so later changes to the caller's list don't show until it
     * is set again.
     */
    private List<ContactEntry> threads = new ArrayList<ContactEntry>();
    private List<ContactEntry> items = new ArrayList<ContactEntry>();
    /**
     * Holds the result of the last filter() until commitResults takes it; it is null once
     * committed.
     */
    private List<ContactEntry> pending;
    /**
     * Unlimited by default; filter() stops collecting once it has found this many threads.
     */
    private int maxItems = Integer.MAX_VALUE;
    private boolean hasRecipients;

    public RecipientAdapter(Context context, Account account, Set<Integer> selectedUserIds) {
        this.context = context;
        this.account = account;
        this.selectedUserIds = selectedUserIds;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    /** The threads to offer. */
    public synchronized void setThreads(List<ContactEntry> threads) {
        this.threads = threads == null ? new ArrayList<ContactEntry>() : new ArrayList<ContactEntry>(threads);
    }

    /** Once a recipient is chosen, existing threads are no longer offered. */
    public void setHasRecipients(boolean hasRecipients) {
        this.hasRecipients = hasRecipients;
    }

    @Override
    public synchronized boolean filter(String filter, boolean force, List<RecipientItem> chosen) {
        List<ContactEntry> found = new ArrayList<ContactEntry>();
        // While a recipient is chosen, found stays empty, so the next commit clears the
        // suggestions.
        if (!hasRecipients) {
            // Both sides are lower-cased in the default locale, so the match is a case-insensitive
            // substring: "pro" matches "Project team". A null or empty filter matches every
            // thread, up to maxItems.
            String query = filter == null ? "" : filter.toLowerCase(Locale.getDefault());
            for (ContactEntry thread : threads) {
                if (found.size() >= maxItems) {
                    break;
                }
                // The thread name wins over the contact name, as in getView.
                String name = thread.threadName != null ? thread.threadName : thread.name;
                if (TextUtils.isEmpty(query) || (name != null && name.toLowerCase(Locale.getDefault()).contains(query))) {
                    found.add(thread);
                }
            }
        }
        // Compared with List.equals, element by element. force reports a change even when the
        // lists are equal.
        boolean changed = force || !found.equals(items);
        pending = found;
        return changed;
    }

    @Override
    public synchronized void commitResults(boolean notify) {
        // A commit with no pending result leaves items as they are and only redraws if asked.
        if (pending != null) {
            items = pending;
            pending = null;
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are thread ids, not positions.
        return items.get(position).threadId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ContactEntry thread = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(thread.threadName != null ? thread.threadName : thread.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(thread.snippet);
        return row;
    }
}
