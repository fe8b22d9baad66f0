package com.evernote.messaging;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evernote.adapter.SectionAdapter;
import com.evernote.client.Account;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.recipient.provider.RecipientProviderType;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.api.type.ContactType;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.SearchHeaderManager;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's chats: all threads, the blocked ones in their own section, and (when asked for)
 * suggested chats and people. {@link ThreadLoader} reads them off the UI thread and
 * {@link UiUpdater} shows them, or the empty state when there are none. A thread opens in the
 * thread screen; a search narrows the list to the threads whose name, last message or people
 * contain its words.
 */
public class MessageThreadListFragment extends EvernoteFragment {

    protected static final Logger2 logger = Logger2.forClass(MessageThreadListFragment.class);

    /** Argument: show suggested chats and people above the list. */
    public static final String EXTRA_SHOW_SUGGESTIONS = "EXTRA_SHOW_SUGGESTIONS";

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    String searchQuery;
    /** The words people are suggested for (the search's words). */
    String peopleFilter = "";
    List<ContactEntry> threads;
    List<ContactEntry> blockedThreads;
    List<ContactEntry> suggestedThreads;
    MessageThreadListAdapter allThreadsAdapter;
    MessageThreadListAdapter blockedThreadsAdapter;
    MessageThreadListAdapter suggestedThreadsAdapter;
    SuggestedPeopleAdapter suggestedPeopleAdapter;
    boolean showSuggestions;
    /** Suggested chats are one-to-one chats (group_thread 0), at most three. */
    int suggestionType = 0;
    int suggestionLimit = 3;

    View rootView;
    ListView listView;
    SectionAdapter mergeAdapter;
    View emptyStateView;
    ViewGroup emptySearchHeader;
    View searchButton;
    View newThreadButton;
    View emptyStateButton;
    ViewGroup fleCard;
    ViewGroup listSearchHeader;
    SearchHeaderManager searchHelper;
    ActionMode actionMode;

    /** Hides the list's search row while a search is on. */
    final SearchHeaderManager.HeaderCallback searchCallback = new SearchHeaderManager.HeaderCallback() {
        @Override
        public void onHeaderVisibilityChanged(boolean visible) {
            if (listSearchHeader != null) {
                listSearchHeader.getChildAt(0).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    };

    /** Loads the threads for the search's words (all threads once it ends). */
    final SearchHeaderManager.ResultsListener searchResults = new SearchHeaderManager.ResultsListener() {
        @Override
        public void onResults(String query) {
            searchQuery = query;
            peopleFilter = query;
            loadThreads(false);
        }
    };

    /** Opens the thread screen for a new chat. */
    final View.OnClickListener newThreadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(threadIntent());
        }
    };

    public static MessageThreadListFragment newInstance(Account account) {
        MessageThreadListFragment fragment = new MessageThreadListFragment();
        fragment.setArguments(AppGlobals.getAccountManager().putAccount(new Bundle(), account));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        showSuggestions = getArguments() != null && getArguments().getBoolean(EXTRA_SHOW_SUGGESTIONS, false);
        rootView = inflater.inflate(R.layout.message_thread_list_fragment, container, false);
        listView = rootView.findViewById(R.id.list);
        listSearchHeader = (ViewGroup) inflater.inflate(R.layout.list_search_layout, listView, false);
        ((TextView) listSearchHeader.findViewById(R.id.search_hint)).setText(R.string.message_search_hint);
        listView.addHeaderView(listSearchHeader);
        searchHelper = new SearchHeaderManager(getMActivity(), this, getString(R.string.message_search_hint), searchCallback,
                listSearchHeader, listSearchHeader.findViewById(R.id.search_button), listView);
        wireSearch(searchHelper);
        searchHelper.setActionModeCallback(new SearchActionModeCallback(new UiUpdater(new ThreadLoader(this, false), null)));
        listSearchHeader.findViewById(R.id.search_button).setOnClickListener(searchHelper);
        mergeAdapter = new SectionAdapter(getMActivity());
        listView.setAdapter(mergeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(parent.getItemAtPosition(position));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadThreads(true);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.work_chat);
    }

    /** Reads the threads again off the UI thread; forceRefresh reads their people again too. */
    void loadThreads(boolean forceRefresh) {
        LOADER.execute(new ThreadLoader(this, forceRefresh));
    }

    /** The search's results reach this screen; the action mode's end ends the search. */
    private void wireSearch(SearchHeaderManager helper) {
        helper.setOnResultsListener(searchResults);
    }

    /** A search is on (or off): the list's search row and the new-chat button follow. */
    void updateSearchState(boolean searching) {
        if (searchHelper != null) {
            wireSearch(searchHelper);
        }
        searchCallback.onHeaderVisibilityChanged(!searching);
        if (newThreadButton != null) {
            newThreadButton.setVisibility(searching ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the sections as they are now. */
    void refreshViews() {
        mergeAdapter.notifyDataSetChanged();
    }

    void setActionModeActive(boolean active) {
        setInActionMode(active);
    }

    private Intent threadIntent() {
        Intent intent = new Intent(getMActivity(), SlideUpMessageThreadActivity.class);
        return AppGlobals.getAccountManager().putAccountInIntent(intent, getAccount());
    }

    private void openItem(Object item) {
        Intent intent = threadIntent();
        if (item instanceof ContactEntry) {
            ContactEntry thread = (ContactEntry) item;
            intent.putExtra(thread.isLocal ? "ExtraOutboundThreadId" : "ExtraThreadId", thread.threadId);
        } else if (item instanceof RecipientItem) {
            intent.putExtra("EXTRA_RECIPIENTS", new RecipientItem[]{(RecipientItem) item});
        } else {
            return;
        }
        startActivity(intent);
    }

    /** The people the user chats with (not blocked) whose name or address contains the query. */
    public static class SuggestedPeopleAdapter extends BaseAdapter {
        private final Context context;
        private final Account account;
        private final List<RecipientItem> people = new ArrayList<>();

        public SuggestedPeopleAdapter(EvernoteFragmentActivity activity) {
            this.context = activity;
            this.account = activity.getAccount();
        }

        public void setQuery(String query) {
            people.clear();
            String like = "%" + (query == null ? "" : query) + "%";
            Cursor cursor = account.provider().query(NotesContract.Identities.CONTENT_URI,
                    new String[]{"name", "contact_id", "contact_type", "user_id", "photo_url", "identity_id"},
                    "deactivated=0 AND blocked=0 AND (user_id IS NULL OR user_id != ?) AND (name LIKE ? OR contact_id LIKE ?)",
                    new String[]{String.valueOf(account.getUserId()), like, like}, "name");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        RecipientItem person = new RecipientItem(RecipientProviderType.Identities.getProvider(),
                                cursor.getString(0), cursor.getString(1), ContactType.findByValue(cursor.getInt(2)));
                        person.mUserId = cursor.getInt(3);
                        person.mPhotoUrl = cursor.getString(4);
                        person.mIdentityId = cursor.getLong(5);
                        people.add(person);
                    }
                } finally {
                    cursor.close();
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return people.size();
        }

        @Override
        public Object getItem(int position) {
            return people.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            RecipientItem person = people.get(position);
            row.setText(person.mName != null ? person.mName : person.mContactId);
            return row;
        }
    }
}
