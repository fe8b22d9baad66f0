/*
 * Shows paged note search results for the query text held by the host EverHubNoteSearchActivity.
 * refreshSearch resets the paging cursor (lastId, lastScore), bumps searchGeneration and calls
 * requestSearchPage. Each successful reply goes to the adapter, and the cursor moves to the page's
 * last note. The scroll listener asks for the next page once the last item is fully visible, and
 * it is detached when the server reports no more results. Replies that carry an older generation
 * are dropped. Between onCreate and onDestroy an RxBus subscription forwards note count changes to
 * the adapter.
 */
package com.obnevio.discoveryinxiang;

import shared.helpers.common.text.ErrorLogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.login.AppGlobals;
import com.obnevio.base.BaseFragment;
import com.obnevio.discoveryinxiang.util.FileSharingAppAdapter;
import com.obnevio.discoveryinxiang.model.EverhubNoteCountEvent;
import com.obnevio.discoveryinxiang.model.EverhubSearchResultModel;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.model.SearchResultNoteInfo;
import com.obnevio.discoveryinxiang.ui.adapter.EverhubSearchResultAdapter;
import com.obnevio.rxbus.RxBus;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;

import com.evernote.client.tracker.EventTracker2;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class EverHubNoteSearchResultFragment extends BaseFragment {
    /**
     * Paging cursor sent with each request; 0 and "0" mean the first page, and refreshSearch
     * restores both.
     */
    private int lastId = 0;
    private String lastScore = "0";
    private boolean loading = false;
    /**
     * Each request captures this value and each refreshSearch increments it. Example: request A
     * starts at 1, a refresh makes it 2, and A's reply then sees 1 != 2 and returns without
     * touching any state.
     */
    private int searchGeneration = 0;
    /**
     * Created in onCreateView; requestSearchPage needs it and recyclerView to be set, so it must
     * not run before the view exists.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView recyclerView;
    private TextView emptyResultView;
    private LinearLayoutManager layoutManager;
    private EverhubSearchResultAdapter adapter;
    private View rootView;
    private ProgressBar progressBar;

    /**
     * Fetches one page of results. The loading flag drops repeat calls while a request is in
     * flight, and the callbacks of the current search clear it again; replies to an earlier
     * search are ignored.
     */
    private void requestSearchPage() {
        if (loading) return;
        loading = true;
        // Captured into the callbacks below so they can tell whether a newer search has replaced
        // this one.
        final int generation = searchGeneration;
        // re-attach the paging listener, it is removed once the last page has arrived
        recyclerView.removeOnScrollListener(scrollListener);
        // Removing first keeps the listener from being registered twice when it is still attached.
        recyclerView.addOnScrollListener(scrollListener);
        // Built from the current account's service URL, so each request goes to that account's
        // server.
        final String discoverySearchUrl =
                AppGlobals.accountManager().getAccount().getInfo().getServiceUrl()
                        + "/third/discovery/client/restful/public/search/blog-notes";
        GetRequest builder = HttpManager.getInstance().get();
        builder.url(discoverySearchUrl);
        builder.addHeader("with-clipper", "true");
        // The host must be an EverHubNoteSearchActivity, otherwise this cast throws
        // ClassCastException.
        builder.addParam("keyword", ((EverHubNoteSearchActivity) getHostActivity()).getQueryText());
        builder.addParam("lastId", String.valueOf(lastId));
        builder.addParam("lastScore", lastScore);
        // Five notes per page; the next page starts from the cursor sent just above.
        builder.addParam("pageSize", "5");
        builder.addParam("searchTime",
                String.valueOf(System.currentTimeMillis()));
        // Titles ask for one highlighted fragment of up to 60 and content for three of up to 20;
        // matched text comes back wrapped in these pre and post tags.
        builder.addParam("highlightTitleConfig.numOfFragments", "1");
        builder.addParam("highlightTitleConfig.fragmentSize", "60");
        builder.addParam("highlightTitleConfig.preTags", "<font color='%230FB588'>");
        builder.addParam("highlightTitleConfig.postTags", "</font>");

        builder.addParam("highlightContentConfig.numOfFragments", "3");
        builder.addParam("highlightContentConfig.fragmentSize", "20");
        builder.addParam("highlightContentConfig.preTags", "<font color='%230FB588'>");
        builder.addParam("highlightContentConfig.postTags", "</font>");
        builder.tag(EverHubNoteSearchActivity.class);
        builder.execute(new HttpCallback() {

            @Override
            public void onFailure(int code, String response) {
                if (generation != searchGeneration) return;
                loading = false;
                // Failure hides the list and shows the empty view, even if earlier pages were
                // already on screen.
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyResultView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(final int respCode, final String respString) {
                if (generation != searchGeneration) return;

                // Gson returns null for a null reply body, and the null check below handles that
                // case.
                Object parsed = new com.google.gson.Gson().fromJson(respString,
                        EverhubSearchResultModel.class);
                // Primitives.wrap returns a non-primitive class unchanged, so this is a plain
                // checked cast to the model type.
                EverhubSearchResultModel model = com.google.gson.internal.Primitives.wrap(EverhubSearchResultModel.class)
                        .cast(parsed);
                // Cleared before the empty check so a later scroll or refresh can start a new
                // request.
                loading = false;
                ((EverHubNoteSearchActivity) getHostActivity()).searchEditText.clearFocus();
                progressBar.setVisibility(View.GONE);
                if (model == null || model.hitBlogNote == null || model.hitBlogNote.size() <= 0) {
                    emptyResultView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Receives lastId before it is advanced, so the adapter sees the cursor that
                // produced this page, 0 for the first one.
                adapter.updateNotes(model.hitBlogNote, model.hasMore, lastId);
                emptyResultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (!model.hasMore) {
                    // Stops further paging; requestSearchPage attaches the listener again on the
                    // next refresh.
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                // the last note of this page is where the next page starts
                if (model.hitBlogNote.size() - 1 >= 0) {
                    // The id and the score of the same note form the cursor; the score is sent
                    // back as text.
                    lastId = ((SearchResultNoteInfo) ErrorLogger.getFromEnd(model.hitBlogNote, 1)).id;
                    lastScore =
                            ((SearchResultNoteInfo) ErrorLogger.getFromEnd(model.hitBlogNote, 1)).score + "";
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and removal in onDestroy keep refreshSavedCounts receiving events only
        // for the fragment's lifetime.
        RxBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_preview_search_result, container, false);

        progressBar = rootView.findViewById(R.id.circle_progress);
        // The progress bar, the list and the empty view all start hidden; refreshSearch or the
        // first reply decides which one shows.
        progressBar.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setVisibility(View.GONE);
        emptyResultView = rootView.findViewById(R.id.tv_empty_result);
        emptyResultView.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EverhubSearchResultAdapter() {

            @Override
            public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Posted so the attached holder's adapter position is read after the current
                // layout pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Note index is adapter position minus one, and view type 0 marks a note
                        // row. Example: a row at position 3 reads note 2. Position 0 and a holder
                        // with no position (-1, giving -2) are skipped.
                        if (holder.getAdapterPosition() - 1 >= 0 &&
                                adapter.getItemViewType(holder.getAdapterPosition() - 1) == 0) {
                            NoteFeedsItem note = adapter.getNotes().get(holder.getAdapterPosition() - 1);
                            if (note != null) {
                                Map<String, String> eventExtraProperties = new HashMap<>();
                                if (note.isWechatClipperType()) {
                                    eventExtraProperties.put("articletype", "clipper");
                                    eventExtraProperties.put("articlefrom", "weixin");
                                }
                                eventExtraProperties.put("note_id", note.noteGuid);
                                eventExtraProperties.put("user_id", AppGlobals.accountManager().getAccount().getInfo().getUserId() + "");
                                EventTracker2.trackEvent("discover",
                                        "search_page",
                                        "show_note",
                                        null,
                                        eventExtraProperties);
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change. Example: with 6 items, a fully visible
                // position 5 triggers the next page, and the loading flag drops repeats.
                int lastPositon = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastPositon == adapter.getItemCount() - 1) {
                    requestSearchPage();
                }
            }
        };
        // Attached before the first request so paging works as soon as results appear.
        recyclerView.addOnScrollListener(scrollListener);
        refreshSearch();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @RxBusSubscribe
    @Keep
    public void refreshSavedCounts(EverhubNoteCountEvent event) {
        // Events can arrive after onCreate but before onCreateView has created the adapter.
        if (adapter != null) {
            adapter.onNoteCountChanged(event);
        }
    }

    /**
     * Restarts the search from the first page. A request that is still loading is superseded and
     * its response is ignored.
     */
    public void refreshSearch() {
        // The spinner shows only when no notes are on screen; otherwise the old list stays until
        // the reply arrives.
        if (adapter != null && adapter.getNotes().size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        searchGeneration++;
        // Cleared so a superseded request still in flight does not block the new one.
        loading = false;
        lastId = 0;
        lastScore = "0";
        // Records the query through FileSharingAppAdapter before the first page is requested.
        FileSharingAppAdapter.recordKeyword(getHostActivity(), ((EverHubNoteSearchActivity) getHostActivity()).getQueryText());
        requestSearchPage();
    }
}
