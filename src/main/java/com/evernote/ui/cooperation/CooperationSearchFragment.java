/*
 * Searches a cooperation space as the user types. Each edit cancels the search in flight. It then
 * either empties the results, for blank text, or starts a new search. With no notebook guid the
 * whole space is searched through CoSpaceSearch. With a guid, a notebook search runs on the io
 * scheduler and is delivered on the main thread. Each emission is passed to showSearchResults,
 * which rebuilds the shared items list into a notes section and a notebooks section. The adapter
 * is refreshed on completion or error. Tapping a result either runs a note lookup or opens that
 * notebook's notes screen.
 */
package com.evernote.ui.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.Account;
import com.evernote.messaging.MessageUtil;
import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.cooperation.itemview.SearchItemBinder;
import com.evernote.ui.cooperation.itemview.SectionHeaderItemBinder;
import com.evernote.ui.cooperation.model.SectionHeaderItem;
import com.obnevio.verse.R;

import ext.cospace.data.helper.CoSpaceNoteHelper;
import common.app.cospace.model.SearchResultItem;
import common.app.cospace.search.CoSpaceSearch;
import shared.helpers.common.text.ErrorLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CooperationSearchFragment extends EvernoteFragment implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener {

    private EditText searchEdit;
    private ImageView clearButton;
    private RecyclerView resultList;
    private View emptyView;
    private ViewStub noResultStub;

    /**
     * items is the one list behind the adapter. It is changed in place, so the adapter must be
     * notified after each change.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private SearchItemBinder searchBinder;

    private String spaceId;
    private String spaceName;
    private String notebookGuid;
    private String searchHint;
    /**
     * Holds the subscription of the current search. It is set in onSubscribe and disposed on each
     * new edit and in onDestroyView, so an older search cannot overwrite newer results.
     */
    private Disposable searchDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            spaceId = args.getString("co_space_id");
            spaceName = args.getString("co_space_name");
            notebookGuid = args.getString("co_notebook_guid");
            // A missing hint falls back to a fixed default. If there are no arguments at all,
            // every field stays null, and a null notebookGuid later selects the space-wide search.
            searchHint = args.getString("co_space_search_hint", "搜索");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater li = (LayoutInflater) getMActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup rootView = (ViewGroup) li.inflate(R.layout.cooperation_space_search, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        resultList = rootView.findViewById(R.id.search_rlt_rv);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The no-results stub is inflated lazily, the first time a search key press finds an empty
        // list.
        noResultStub = rootView.findViewById(R.id.no_search_result_stub);

        adapter = new MultiTypeAdapter();
        adapter.g(SectionHeaderItem.class, new SectionHeaderItemBinder());
        searchBinder = new SearchItemBinder();
        searchBinder.setListener(new SearchItemBinder.SearchListener() {
            @Override
            public void onSearchItemClick(int type, String id, String name) {
                // Type 1 items, filed as notes by showSearchResults, start a note lookup keyed by
                // the item id. Type 0 items, the notebooks, open that notebook's notes screen with
                // the hide flag false. Any other type does nothing.
                if (type == 1) {
                    searchNotes(CooperationSearchFragment.this, getAccount(), CooperationSearchFragment.this, id);
                } else if (type == 0) {
                    CooperationSpaceNotesActivity.start(getContext(), spaceId, spaceName, id, name, false);
                }
            }
        });
        adapter.g(SearchResultItem.class, searchBinder);
        adapter.h(items);
        resultList.setAdapter(adapter);

        searchEdit = rootView.findViewById(R.id.search);
        searchEdit.setHint(searchHint);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        // Focus is requested at once so typing can begin without a tap.
        searchEdit.requestFocus();

        clearButton = rootView.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is removed and the search disposed so that no callback touches the views
        // after they are torn down.
        searchEdit.removeTextChangedListener(this);
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    @Override
    public int getDialogId() {
        return 6300;
    }

    @Override
    protected String getFragmentName() {
        return "CooperationSearchFragment";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear) {
            // Setting empty text fires afterTextChanged, which hides this button and empties the
            // list.
            searchEdit.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly.
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // A non-null stub parent means the stub has not been inflated yet. Inflating it
            // detaches it, so later presses reuse emptyView. The check only sees the list as it is
            // at the moment of the press.
            if (items.isEmpty()) {
                if (noResultStub.getParent() != null) {
                    emptyView = noResultStub.inflate();
                } else if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // Returning true consumes the search action. Other actions return false and get
            // default handling.
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Any edit hides the no-results view until the next search key press.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(editable.toString())) {
            clearButton.setVisibility(View.GONE);
            items.clear();
            adapter.notifyDataSetChanged();
        } else {
            clearButton.setVisibility(View.VISIBLE);
            // The binder gets the keyword before the new results arrive.
            searchBinder.setSearchKeyword(editable.toString());
            if (TextUtils.isEmpty(notebookGuid)) {
                // search notebook and note in space
                CoSpaceSearch.searchInSpace(spaceId, editable.toString()).subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(Object itemList) {
                        // onNext only rebuilds the items. The adapter is notified in onComplete,
                        // so new rows show once the stream completes.
                        showSearchResults(CooperationSearchFragment.this, (List) itemList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("CooperationSearchFragment", "space search failed", e);
                        // On failure the old results are dropped, not kept on screen.
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // search note in notebook
                String notebookId = notebookGuid;
                String keyword = editable.toString();
                // The work runs on the io scheduler and the callbacks on the main thread, so they
                // may touch the list and the adapter directly.
                ErrorLogger.requireNotNull(new CoSpaceNoteHelper().searchInNotebook(notebookId, keyword)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                        "CoSpaceNoteHelper()\n    \u2026(Collections.emptyList())")
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                searchDisposable = d;
                            }

                            @Override
                            public void onNext(Object itemList) {
                                showSearchResults(CooperationSearchFragment.this, (List) itemList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("CooperationSearchFragment", "notebook search failed", e);
                                items.clear();
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onComplete() {
                                adapter.notifyDataSetChanged();
                            }
                        }
                );
            }
        }
    }

    /**
     * Clears the list, then groups the results by type with notes first, whatever the input order.
     * For example, note A, notebook B and note C become: notes header, A, C, notebooks header, B.
     * A header is added only for a non-empty group, other types are dropped, and a null list
     * leaves the items empty. The caller must notify the adapter.
     */
    static void showSearchResults(CooperationSearchFragment fragment, List<SearchResultItem> itemList) {
        fragment.items.clear();
        if (itemList != null) {
            ArrayList<SearchResultItem> notes = new ArrayList<>();
            ArrayList<SearchResultItem> notebookItems = new ArrayList<>();
            for (SearchResultItem item : itemList) {
                if (item.getType() == 1) {
                    notes.add(item);
                } else if (item.getType() == 0) {
                    notebookItems.add(item);
                }
            }
            if (notes.size() > 0) {
                SectionHeaderItem header = new SectionHeaderItem();
                header.iconRes = R.drawable.ic_cooperation_space_note_icon;
                header.title = fragment.getString(R.string.show_all_notes);
                fragment.items.add(header);
                fragment.items.addAll(notes);
            }
            if (notebookItems.size() > 0) {
                SectionHeaderItem header = new SectionHeaderItem();
                header.iconRes = R.drawable.ic_cooperation_space_notebook_icon;
                header.title = fragment.getString(R.string.notebooks);
                fragment.items.add(header);
                fragment.items.addAll(notebookItems);
            }
        }
    }

    /**
     * Builds a note lookup bound to the account and fragment, and runs it with the clicked id as
     * the first SharedNoteInfo value and the user id from the fragment's account.
     */
    static void searchNotes(CooperationSearchFragment searchFragment, Account account, EvernoteFragment fragment,
                            String searchQuery) {
        // The handler is bound to the main looper, so anything posted through it runs on the UI
        // thread.
        Handler dataHandler = new Handler(Looper.getMainLooper());
        MessageUtil.LookupNoteOperation lookupNoteOperation = new MessageUtil.LookupNoteOperation(
                account, fragment, dataHandler, true);
        lookupNoteOperation.execute(new NoteUriBuilder.SharedNoteInfo(searchQuery, null,
                null, fragment.getAccount().getUserId()), 0L);
    }
}
