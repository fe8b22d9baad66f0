/*
 * Drives the search screen's list, which runs in one of two modes picked by searchType. In mode 4
 * it loads search history and saved searches on a background task and shows them as two sections.
 * In modes 2, 3 and 5 it builds a content URI from the type, the scope, the linked flag and the
 * host's filter state. It then queries the account's provider on an AsyncTask and shows the rows
 * in a "DynamicSearch" section. The adapter's count callback chooses between the empty-state
 * upsell and a header card. onAttach and onCreateView must run before onResume, onGlobalLayout and
 * onConfigurationChanged, because they set searchActivity, the views and listViewHelper.
 */
package com.evernote.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.adapter.SectionAdapter;
import billing2.ServiceLevel;
import com.evernote.asynctask.GenericAsyncTask;
import com.evernote.asynctask.TaskCallback;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.BaseCard;
import com.evernote.messages.Card;
import com.evernote.messages.CardActions;
import com.evernote.messages.MessageManager;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.SearchActivity;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.SearchHelper;
import com.evernote.util.CoolDown;
import com.evernote.util.DeviceUtil;
import com.evernote.util.LogUtil;
import com.evernote.util.ViewUtils;
import com.obnevio.main.bean.MainRxBean;
import com.obnevio.rxbus.RxBus;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;
import com.obnevio.paywall.discount.PaywallDiscounts;
import helper.android.display.DensityUtils;

/**
 * Searches notes and applies results to the note list held by SearchActivity
 */
public class SearchListFragment extends EvernoteFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    // Search Type to differentiate between a generic search w/o filters and a
    // search where filters are applied
    int searchType = 4;
    /**
     * Copied from the host's search context in onCreateView and setSearchMode. querySearchCursor
     * only distinguishes 1 and 2, and any other value leaves a type-5 search with no URI.
     */
    protected int searchScope;
    /**
     * Used only when searchScope is 2: it is appended as a path segment to the workspace notebook
     * URI when no filters are active. Otherwise it is added, after a space, to the filter text.
     */
    protected String searchNotebookGuid;

    protected static final Logger2 LOGGER = new Logger2(SearchListFragment.class.getSimpleName(), null);
    /**
     * Gates the verbose debug logging, which runs only when the build is not a prerelease.
     */
    protected static final boolean DEBUG = !Evernote.isPrerelease();

    /**
     * Both URIs are assigned in onCreateView. searchUri depends on isLinked, and baseUri is always
     * the plain search URI; types 2 and 3 and filtered type-5 searches pick one of them.
     */
    private Uri searchUri = null;
    private Uri baseUri = null;

    // Protected Fields
    protected SectionAdapter adapter;
    /**
     * Holds the "DynamicSearch" section that UpdateAdapter creates. A later search swaps its
     * cursor instead of building a new adapter, and onDestroyView releases it.
     */
    protected CursorListItem dynamicSearchItem = null;
    protected ListView listView;
    /**
     * Owned by this fragment and replaced on each loadTask run. The last pair is closed in
     * onDestroyView.
     */
    protected Cursor tagCursor;
    protected Cursor savedSearchCursor;
    /**
     * Hold the cursors being replaced during a loadTask run, so they can be closed after the
     * adapter has moved to the new ones.
     */
    private Cursor staleTagCursor;
    private Cursor staleSavedSearchCursor;
    protected SearchActivity searchActivity = null;
    /**
     * True for every account that is not basic. It selects the education card over the upsell, the
     * education text, the preference key and the tracking category.
     */
    protected boolean showMessageCard;

    private ListViewScrollHelper listViewHelper;
    private View rootView;

    private ImageView upsellImageView;
    private View emptyView;
    private View headerPaddingView;

    private TextView learnMoreTextView;
    private TextView upsellBodyTextView;
    /**
     * Wraps the card view so that removeSearchInsideAttachmentsHeader can remove the same header
     * object from the list later.
     */
    private LinearLayout upsellCardLayout;
    /**
     * Restored from saved state, or set when the launching intent carries a non-empty LINKED_NB
     * extra. It selects the linked search-results URI and is passed on to advanced search.
     */
    protected boolean isLinked;

    /**
     * Builds the education or upsell card and adds it, padded, as a list header. The card is built
     * before the show check, so a card that cannot be created aborts before anything else happens.
     */
    protected void addSearchInsideAttachmentsHeader () {

        BaseCard card;

        try {
            if (showMessageCard) {
                // Show EDU Card
                card = new BaseCard(getMActivity(), getAccount(),
                        Card.CardId.SEARCH_ATTACHMENTS_EDUCATION);
            } else {
                // Show Upsell Card
                card = new BaseCard(getMActivity(), getAccount(),
                        Card.CardId.SEARCH_ATTACHMENTS_UPSELL);
            }

        } catch (Exception e) {
            LOGGER.error("resultCount - exception creating card: ", e);
            return;
        }

        // When the upsell is not to be shown, the method also hides an empty-state upsell that is
        // visible, so the two never appear together.
        if (!shouldShowSearchUpsell()) {
            if (DEBUG) {
                LOGGER.debug("addSearchInsideAttachmentsListViewHeader - already showed the header upsell; aborting!", null);
            }

            // if the "no search results" upsell is already showing, remove it
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                removeSearchInsideAttachmentsHeader ();
            }
            return;
        }

        // The cooldown is recorded before tracking, and countListener checks CoolDown.canShow
        // before calling this method again.
        CoolDown.markShown();

        if (showMessageCard) {
            trackSearchUpsellEvent("saw_message", "rglr_docsearch_card_searchInput", true);
        } else {
            trackSearchUpsellEvent("saw_upsell", "rglr_docsearch_card_searchInput", true);
        }


        // Dismissing hides both the header and any empty-state upsell. Dismissal is tracked
        // through the deferred tracker path, because needsTracker is false.
        card.setDismissAction(new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    LOGGER.debug("addSearchInsideAttachmentsListViewHeader/run - removing header view", null);
                }
                removeSearchInsideAttachmentsHeader ();
                if (showMessageCard) {
                    trackSearchUpsellEvent("dismissed_message", "rglr_docsearch_card_searchInput", false);
                } else {
                    trackSearchUpsellEvent("dismissed_upsell", "rglr_docsearch_card_searchInput", false);
                }
            }
        });

        // Exactly one action. Its label and behaviour are decided when it is shown or tapped, not
        // when the card is built, so an account that becomes premium meanwhile sees OK.
        card.setActions(new CardActions.Callback() {
            @Override
            public int size() {
                return 1;
            }

            @Override
            public String getLabel(int index) {
                if (getAccount().getInfo().isPremium()) {
                    return getMActivity().getString(R.string.ok);
                } else {
                    return getMActivity().getString(R.string.learn_more);
                }
            }

            @Override
            public boolean onAction(int index) {
                // A premium tap only removes the header. Other accounts go to the tier screen, and
                // the tap is tracked immediately.
                if (getAccount().getInfo().isPremium()) {
                    // if they upgrade, they can close this card
                    listView.removeHeaderView(upsellCardLayout);
                } else {
                    // redirect to premium purchase flow.
                    launchPremiumTier("rglr_docsearch_card_searchInput");
                    // Track the user's interaction
                    if (showMessageCard) {
                        trackSearchUpsellEvent("accepted_message", "rglr_docsearch_card_searchInput", true);
                    } else {
                        trackSearchUpsellEvent("accepted_upsell", "rglr_docsearch_card_searchInput", true);
                    }

                }
                return false;
            }

        });

        // The list is passed as the parent for layout, but the view is attached through the
        // wrapper below, not directly.
        View cardView = card.createView(
                getMActivity(),
                getAccount().getInfo(),
                listView);

        ViewUtils.setBackground(cardView, getMActivity().getResources().getDrawable(R.drawable.bg_card));

        // UPSELL_LIST_VIEW_PADDING_DP is 4, so the card gets 4dp, converted to pixels, on every
        // side inside the wrapper.
        upsellCardLayout = new LinearLayout(getMActivity());
        upsellCardLayout.addView(cardView);
        ViewUtils.setPaddingAll(
                upsellCardLayout,
                DisplayUtils.dpToPx(UPSELL_LIST_VIEW_PADDING_DP));
        listView.addHeaderView(upsellCardLayout);

        // Mark card as shown
        MessageManager.getInstance().markCardSeen(getAccount(), card.getCardId(), true);
    }

    /** Shows the search screen's progress while the list loads. */
    protected void setLoading(boolean loading) {
        if (searchActivity != null) {
            searchActivity.setProgressVisible(loading);
        }
    }

    /**
     * Reverses both upsells: it hides the empty-state view and its image, and it removes the
     * header card if one was added. emptyView is dereferenced without a check, so this expects
     * onCreateView to have run.
     */
    protected void removeSearchInsideAttachmentsHeader() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            upsellImageView.setVisibility(View.GONE);
        }

        if (upsellCardLayout != null && listView != null) {
            listView.removeHeaderView(upsellCardLayout);
        }
    }

    /**
     * Opens the tier carousel aimed at PREMIUM, passing the trigger through for attribution.
     * Accounts that are not paid also get SEARCH highlighted.
     */
    protected void launchPremiumTier(final String trigger) {
        Intent intent = TierCarouselActivity.createTierIntent(
                getAccount(),
                getMActivity(),
                true,
                ServiceLevel.PREMIUM,
                trigger);
        if (!getAccount().getInfo().isPaidUser()) {
            TierCarouselActivity.addHighlightedFeatureToIntent(intent, "SEARCH");
        }
        startActivity(intent);
    }

    /**
     * Shows the empty-state upsell inside emptyView, gated by a per-audience integer preference.
     * With the key absent, the default 0 passes the >= 0 test, so the upsell shows. A stored
     * negative value suppresses it.
     */
    protected void showEmbeddedSearchUpsell() {
        String showEmbeddedUpsellSuffixKey = showMessageCard ?
                "SHOW_EMBEDDED_UPSELL_COUNTPREMIUM_SUFFIX" :
                "SHOW_EMBEDDED_UPSELL_COUNTNOT_PREMIUM_SUFFIX";
        final int showEmbeddedUpsellSuffix = PreferenceUtil.getInt(
                showEmbeddedUpsellSuffixKey,
                0);
        boolean shouldShowEmptyUpsell = showEmbeddedUpsellSuffix >= 0;
        if (!shouldShowEmptyUpsell) {
            if (DEBUG) {
                LOGGER.debug("showEmbeddedSearchInsideAttachmentsUpsell - " +
                        "shouldShowEmptyUpsell returned false; aborting!", null);
            }
            return;
        }

        if (showMessageCard) {
            trackSearchUpsellEvent( "saw_message",
                    "perm_docsearch_emptystate_searchInput", true);
        } else {
            trackSearchUpsellEvent( "saw_upsell",
                    "perm_docsearch_emptystate_searchInput", true);
        }

        upsellBodyTextView.setText(showMessageCard ? R.string.search_education_body :
                R.string.search_premium_upsell_body); // change message for premium users

        emptyView.setVisibility(View.VISIBLE);
        // The illustration shows only on tablets or in portrait. onConfigurationChanged applies
        // the same rule, in reverse, on rotation.
        if (DeviceUtil.isTablet() || DensityUtils.isPortrait(getMActivity())) {
            upsellImageView.setVisibility(View.VISIBLE);
        }

        // A non-empty discount button text replaces the label; otherwise the label's current text
        // is kept.
        String learnMoreText = learnMoreTextView.getText().toString();
        String paywallDiscountsTag = PaywallDiscounts.getButtonText("paywall_discount_doc_search");
        learnMoreTextView.setText(TextUtils.isEmpty(paywallDiscountsTag) ? learnMoreText : paywallDiscountsTag);
        learnMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DEBUG) {
                    LOGGER.debug("showEmbeddedSearchInsideAttachmentsUpsell/onClick - learn more clicked", null);
                }
                // A non-empty discount trigger overrides the default trigger passed to
                // launchPremiumTier. The tracking label stays the default either way.
                String trigger = "perm_docsearch_emptystate_searchInput";
                String paywallDiscountsId = PaywallDiscounts.getTrigger("paywall_discount_doc_search");
                if (!TextUtils.isEmpty(paywallDiscountsId)) {
                    trigger = paywallDiscountsId;
                }
                // premium purchase flow
                launchPremiumTier(trigger);

                // Track the user's interaction
                if (showMessageCard) {
                    trackSearchUpsellEvent("accepted_message", "perm_docsearch_emptystate_searchInput", true);
                } else {
                    trackSearchUpsellEvent("accepted_upsell", "perm_docsearch_emptystate_searchInput", true);
                }
            }
        });

        // Writes 0 back after showing, which keeps the counter at a value that passes the >= 0
        // check next time.
        PreferenceUtil.putInt(showEmbeddedUpsellSuffixKey, 0);
    }

    /**
     * Routes a search-result click. A whole-query tag:"name" runs TagSearchRunnable on a new
     * thread, and a whole-query notebook:"title" runs NotebookSearchRunnable. Anything else goes
     * straight to the host activity. Example: tag:"a,b" fails the tag parse because of the comma
     * and matches no notebook, so the host handles it.
     */
    static void routeSearch(SearchListFragment that, String filterText, final Bundle viewSearchResultBundle) {
        String tagName = that.extractQuotedValue(filterText, "tag:\"", "\"");
        if (tagName != null) {
            Thread tagSearchThread = new Thread(new TagSearchRunnable(that, tagName, viewSearchResultBundle));
            tagSearchThread.start();
        } else {
            String notebookTitle = that.extractQuotedValue(filterText, "notebook:\"", "\"");
            if (notebookTitle != null) {
                Thread notebookSearchThread = new Thread(new NotebookSearchRunnable(that, notebookTitle, viewSearchResultBundle));
                notebookSearchThread.start();
            } else {
                that.searchActivity.handleViewSearchResult(viewSearchResultBundle);
            }
        }
    }

    private View refineSearchContainer;

    /**
     * Chooses a content URI by searchType, adds the search text and, for types other than 4, the
     * notebook and filter segments, then queries the account's provider. It returns null for type
     * 4 or any unhandled type. It also returns null when detached or on any exception, which is
     * logged rather than thrown.
     */
    protected Cursor querySearchCursor(String searchString) {
        LogUtil.logMethod(LOGGER, "query()", "::mFilterText=" + searchString);
        Cursor cursor = null;

        try {
            Uri contentUri = null;
            boolean showLinked = searchActivity.isBusiness();
            // Only 2, 3 and 5 set a URI here. Types 2 and 3 use the URIs fixed in onCreateView
            // regardless of scope.
            switch (searchType) {
                case 2:
                    contentUri = searchUri;
                    break;
                case 3:
                    contentUri = baseUri;
                    break;
                case 5:
                    // With active filters, both scopes use the same search URIs as types 2 and 3.
                    // Without filters, they use the workspace search URIs, business or personal by
                    // isBusiness.
                    if (searchScope == 1) {
                        if (searchActivity.hasActiveFilters()) {
                            if (showLinked) {
                                contentUri = baseUri;
                            } else {
                                contentUri = searchUri;
                            }
                        } else {
                            if (showLinked) {
                                contentUri = NotesContract.WorkspaceSearch.BUSINESS_URI;
                            } else {
                                contentUri = NotesContract.WorkspaceSearch.CONTENT_URI;
                            }
                        } //end hasActiveFilters
                    } else if (searchScope == 2) {
                        if (searchActivity.hasActiveFilters()) {
                            if (showLinked) {
                                contentUri = baseUri;
                            } else {
                                contentUri = searchUri;
                            }
                        } else {
                            if (showLinked) {
                                contentUri = NotesContract.WorkspaceSearch.BUSINESS_NOTEBOOK_URI;
                            } else {
                                contentUri = NotesContract.WorkspaceSearch.NOTEBOOK_URI;
                            }
                            // appendEncodedPath adds the guid as it is, without encoding.
                            contentUri = contentUri.buildUpon().appendEncodedPath(searchNotebookGuid).build();
                        }
                    }//end if searchScope
                    break;
            }

            // Example for type 2, search text "cat", no notebook set, and filter text "a/b": the
            // URI becomes searchUri/cat/XYZ/ayx$xyb.
            if (contentUri != null) {
                if (!TextUtils.isEmpty(searchString)) {
                    // appendPath percent-encodes the text, so slashes or spaces in it stay inside
                    // one segment.
                    contentUri = contentUri.buildUpon().appendPath(searchString).build();
                }

                //Append notebookGuid when the search isn't all
                if (searchType != 4) {
                    // A missing notebook or guid yields the literal "XYZ", so the notebook segment
                    // is never empty.
                    String notebookGuid = searchActivity.notebook != null
                            && searchActivity.notebook.notebookGuid != null ?
                            searchActivity.notebook.notebookGuid : "XYZ";
                    String filterText = searchActivity.getSearchQuery(false, false);

                    // An empty filter becomes "XYZ" too. The slash replacement is needed because
                    // appendEncodedPath does not encode, and a raw "/" would split the filter into
                    // extra path segments.
                    if (TextUtils.isEmpty(filterText)) {
                        filterText = "XYZ";
                    }
                    // change / to yx$xy so that cascade filter can be recognized
                    filterText = filterText.replace("/", "yx$xy");
                    // tricky: append search scope as part of filter text
                    if (searchType == 5 && searchActivity.hasActiveFilters() &&
                            searchScope == 2) {
                        // Only filtered type-5 notebook-scope searches carry the scope guid, after
                        // a space, inside the filter segment.
                        filterText = filterText.concat(" " + searchNotebookGuid);
                    }

                    contentUri = contentUri.buildUpon().appendEncodedPath(notebookGuid).build();
                    // A type-5 search without active filters gets the notebook segment but no
                    // filter segment.
                    if (searchType != 5 || searchActivity.hasActiveFilters()) {
                        contentUri = contentUri.buildUpon().appendEncodedPath(filterText).build();
                    }
                }

                // Queries only while attached; a detached fragment yields a null cursor, which
                // UpdateAdapter treats as no results.
                if (isAttachedToActivity()) {
                    cursor = getAccount().getProvider().query(contentUri, SearchHelper.PROJECTION, null, null, null);
                }

            }
        } catch (Exception e) {
            LOGGER.error("initSearch()::ex", e);
        }
        return cursor;
    }


    @Override
    protected String getFragmentName() {
        return "SearchListFragment";
    }

    /**
     * Empty text is ignored. Otherwise any upsell is cleared first, so results never show under a
     * stale upsell, and a new UpdateAdapter is run.
     */
    public void startSearch(String filterText) {
        if (!TextUtils.isEmpty(filterText)) {
            removeSearchInsideAttachmentsHeader();
            new UpdateAdapter().execute(filterText);
        }
    }

    /**
     * Entry point from text input and from handleSyncEvent.
     */
    public void applySearchText(CharSequence text) {
        startSearch(text.toString());
    }

    @Override
    public String getScreenName() {
        return "SearchListFragment";
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    protected static final int UPSELL_LIST_VIEW_PADDING_DP = 4;


    /*
    * Save search type to bundle*/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the keys that onCreateView reads back, so a recreated fragment keeps its mode and
        // linked flag instead of reading the arguments or intent again.
        LOGGER.debug("Saving the Search Type: " + searchType, null);
        outState.putInt("SearchType", searchType);
        outState.putBoolean("SI_IS_LINKED", isLinked);
        super.onSaveInstanceState(outState);
    }

    /**
     * Animate fade out or fade in of the refine search UI
     */
    private void animateRefineSearch(boolean fadeOut) {
        // Does nothing until addRefineSearchHeader has created the container.
        if (refineSearchContainer != null) {
            if (fadeOut) {
                if (refineSearchContainer.getVisibility() != View.GONE) {
                    // Fades to half opacity over 200ms and hides the container only when the
                    // animation ends. It skips work when the container is already gone.
                    refineSearchContainer.animate()
                            .alpha(0.5f)
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    refineSearchContainer.setVisibility(View.GONE);
                                }
                            });
                }
            } else {
                // The alpha reset is needed because a fade-out leaves the container at 0.5.
                refineSearchContainer.setAlpha(1);
                refineSearchContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For every mode except 4, adds the refine-search header, initially hidden, whose tap opens
     * advanced search. The bundle is filled once here, so later changes to searchType or isLinked
     * do not reach it.
     */
    private void addRefineSearchHeader() {
        final Bundle bundle = new Bundle();
        bundle.putInt("SearchType", this.searchType);
        bundle.putBoolean("is_linked", isLinked);

        if (this.searchType != 4) {
            LayoutInflater inflater = LayoutInflater.from(getMActivity());
            View v = inflater.inflate(R.layout.refine_search, null);
            refineSearchContainer = v.findViewById(R.id.refine_search_container);
            listView.addHeaderView(v);

            refineSearchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchActivity.showAdvancedSearch(bundle, true, "SearchListFragment");
                }
            });

            // Hidden until UpdateAdapter finds results or setSearchMode switches to filtered mode.
            refineSearchContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Loads search history and saved searches in the background and shows them as two sections on
     * the result. The cursors are kept in fields; a reload closes the ones it replaces, and
     * onDestroyView closes the last ones.
     */
    private final GenericAsyncTask<Void> loadTask = new GenericAsyncTask<>(new TaskCallback<Void>() {
        @Override
        public void onCancelled() {
        }

        @Override
        public Void runInBackground() throws Exception {
            // Keeps the old cursors so that onResult can close them only after the new adapter no
            // longer uses them.
            staleTagCursor = tagCursor;
            staleSavedSearchCursor = savedSearchCursor;
            // Business accounts read business search history and only saved searches flagged
            // is_business = 1. Other accounts read the personal URIs.
            tagCursor = getAccount().getProvider().query(
                    (searchActivity.isBusiness() ? NotesContract.SearchHistory.BUSINESS_URI
                            : NotesContract.SearchHistory.CONTENT_URI),
                    SearchHelper.PROJECTION, null, null, null);

            if (searchActivity.isBusiness()) {
                savedSearchCursor = getAccount().getProvider().query(NotesContract.SavedSearches.ALL_URI,
                        CursorListItem.Columns.PROJECTION, "is_business =?", new String[]{"1"}, null);
            } else {
                savedSearchCursor = getAccount().getProvider().query(NotesContract.SavedSearches.PERSONAL_URI,
                        CursorListItem.Columns.PROJECTION, null, null, null);
            }
            // The padding view is inflated once, with the application context, and reused on every
            // reload.
            if (headerPaddingView == null) {
                headerPaddingView = LayoutInflater.from(getMActivity().getApplicationContext()).inflate(
                        R.layout.search_list_fragment_list_header_padding, null);
            }
            return null;
        }

        @Override
        public void onResult(Exception exception, Void result) {
            // Detached or viewless, the list is left alone, but the stale cursors below are still
            // closed.
            if (isAttachedToActivity() && listView != null) {
                adapter = new SectionAdapter(getMActivity());
                // Builds a fresh adapter each time, with recent searches as section 1 and saved
                // searches as section 2. Only this adapter gets countListener, so the upsell logic
                // runs only for the history list.
                final CursorListItem recentList = new CursorListItem(
                        getMActivity(),
                        tagCursor,
                        CursorListItem.ItemType.SIMPLE_LIST_ITEM,
                        getMActivity().getString(R.string.recent_search_header),
                        2);
                adapter.addSection(1, "RecentSearch", recentList);

                final CursorListItem savedSearches = new CursorListItem(
                        getMActivity(),
                        savedSearchCursor,
                        CursorListItem.ItemType.SIMPLE_LIST_ITEM,
                        getMActivity().getString(R.string.saved_search_header),
                        1);
                adapter.addSection(2, "SavedSearch", savedSearches);


                adapter.setCountListener(countListener);

                // Removing before adding keeps a single padding header across repeated reloads.
                if (headerPaddingView != null) {
                    listView.removeHeaderView(headerPaddingView);
                    listView.addHeaderView(headerPaddingView);
                }

                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                setLoading(false);
            }
            // Runs after setAdapter, so the list has moved off the old cursors before they close.
            closeIfReplaced(staleTagCursor, tagCursor);
            closeIfReplaced(staleSavedSearchCursor, savedSearchCursor);
        }
    });

    /**
     * Closes the stale cursor only if it is not the one still in use and is still open. A null
     * stale cursor, as on the first load, is skipped.
     */
    private void closeIfReplaced(Cursor stale, Cursor current) {
        if (stale != null && stale != current && !stale.isClosed()) {
            stale.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        RxBus.getDefault().unregister(this);
        try {
            if (tagCursor != null && !tagCursor.isClosed()) {
                tagCursor.close();
                tagCursor = null;
            }
            if (savedSearchCursor != null && !savedSearchCursor.isClosed()) {
                savedSearchCursor.close();
                savedSearchCursor = null;
            }
            // smoothScrollBy(0, 0) stops any scroll in progress before the section's cursor is
            // released.
            if (dynamicSearchItem != null) {
                listView.smoothScrollBy(0, 0);
                dynamicSearchItem.release();
            }
        } catch (Exception e) {
            LOGGER.error("Error destroying view", e);
        }

        // Pairs with the listener added at the end of onCreateView.
        if (rootView != null && rootView.getViewTreeObserver() != null){
            ViewUtils.removeOnGlobalLayoutListener(rootView.getViewTreeObserver(), this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Expects onCreateView to have run, since listViewHelper and emptyView are used directly.
        // The image follows the rule in showEmbeddedSearchUpsell: hidden in landscape on phones,
        // shown otherwise.
        super.onConfigurationChanged(newConfig);
        listViewHelper.onConfigurationChanged();
        if (emptyView.getVisibility() == View.VISIBLE) {
            if (emptyView != null && upsellImageView != null && DensityUtils.isLandscape(getMActivity()) && !DeviceUtil.isTablet()) {
                upsellImageView.setVisibility(View.GONE);
            } else if (emptyView != null && upsellImageView != null) {
                upsellImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Registers for the main-tab event handled by rxMainTabClickSearch. onDestroyView
        // unregisters.
        RxBus.getDefault().register(this);
        searchActivity = ((SearchActivity) getMActivity());
        searchActivity.currentFragment = this;

        String notebookGuid = null;
        // Saved state wins over arguments and intent. A restored fragment gets no LINKED_NB guid,
        // so its click listener receives null.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            LOGGER.debug("SavedInstanceState is not empty!", null);
            isLinked = savedInstanceState.getBoolean("SI_IS_LINKED");
            searchType = savedInstanceState.getInt("SearchType");
            LOGGER.debug("SEARCH_TYPE set to :" + searchType, null);
        } else {
            // Without an argument, searchType keeps its field default of 4. A non-empty LINKED_NB
            // extra marks the fragment linked.
            Bundle extras = getMActivity().getIntent().getExtras();
            if (getArguments() != null) {
                searchType = getArguments().getInt("SearchType", 4);
            }
            if (extras != null) {
                LOGGER.info("Extra is not null", null);
                notebookGuid = extras.getString("LINKED_NB");
                if (!TextUtils.isEmpty(notebookGuid)) {
                    isLinked = true;
                }
            }
        }

        // History mode starts with empty search text in the host.
        if (searchType == 4) {
            searchActivity.setSearchText("");
        }

        baseUri = NotesContract.Search.CONTENT_URI;
        LOGGER.debug("mIsLinked: " + isLinked, null);
        // Must be set before any search runs, because querySearchCursor reads searchUri.
        if (isLinked) {
            searchUri = NotesContract.SearchResults.LINKED_URI;
        } else {
            searchUri = NotesContract.SearchResults.CONTENT_URI;
        }

        rootView = inflater.inflate(R.layout.search_list_fragment, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        listView = (ListView) rootView.findViewById(R.id.note_list_listview);
        emptyView = rootView.findViewById(R.id.empty_adapter_view);
        upsellImageView = (ImageView) rootView.findViewById(R.id.search_upsell_vd);
        learnMoreTextView = (TextView) rootView.findViewById(R.id.learn_more_search_attachments_text_view);
        upsellBodyTextView = (TextView) rootView.findViewById(R.id.search_attachments_upsell_body_text_view);

        // Runs after searchType is final, since it adds the header only for filtered modes.
        addRefineSearchHeader();

        // set up item clicks
        listView.setOnItemClickListener(new SearchItemClickListener(this, notebookGuid));
        // Must be set before loadTask's count callback and before the upsell methods read it.
        showMessageCard = !getAccount().getInfo().isBasic();
        if (getAccount().getInfo().isPremium()) {
            learnMoreTextView.setVisibility(View.GONE);
        }
        // Type 5 copies scope and guid from the host before searching, because querySearchCursor
        // reads them. Types 2 and 3 search at once, and type 4 loads history. Any other type does
        // nothing here.
        switch (searchType) {
            case 5:
                searchScope = searchActivity.getSearchContext();
                searchNotebookGuid = searchActivity.getSearchContextQuery();
                startSearch(searchActivity.getSearchString());
                break;
            case 2:
            case 3:
                startSearch(searchActivity.getSearchString());
                break;
            case 4:
                setLoading(true);
                loadTask.start(null);
                break;
        }


        // Created last, and needed by onResume, onGlobalLayout and onConfigurationChanged.
        listViewHelper = new ListViewScrollHelper(getMActivity(), listView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return rootView;
    }


    /**
     * Returns false in every case, so addSearchInsideAttachmentsHeader never gets past its show
     * check.
     */
    protected boolean shouldShowSearchUpsell() {
        MessageManager.getInstance();
        // the header upsell is never shown
        return false;
    }

    /**
     * The category is "message_premium" for education users and the service-level name otherwise.
     * Immediate events carry value 0. Events with needsTracker false go through the deferred call
     * with a null value.
     */
    protected void trackSearchUpsellEvent(String action, String label, boolean needsTracker){
        String category = showMessageCard?
                "message_premium":
                getAccount().getInfo().getServiceLevelName();

        if (needsTracker){
            EventTracker2.trackEvent(category, action, label, 0L);
        } else {
            EventTracker2.trackEventDeferred(category, action, label, null);
        }
    }


    /**
     * Called by the history adapter with its item count.
     */
    protected SectionAdapter.CountListener countListener = new SectionAdapter.CountListener() {

        @Override
        public void onCountResult(int count) {

            // Accounts that are basic and not eligible for premium get neither upsell.
            if (!showMessageCard && !getAccount().getInfo().isEligibleForPremium()) {
                LOGGER.warn("onCountResult - accountInfo is null OR " +
                        "user is not eligible to purchase premium; aborting!", null);
                return;
            }

            boolean searchTextIsEmpty =
                    searchActivity == null || TextUtils.isEmpty(searchActivity.getSearchString());


            if (DEBUG) {
                LOGGER.debug("onCountResult - count = " + count + "; searchTextIsEmpty = " + searchTextIsEmpty, null);
            }


            // An empty list with empty search text gets the embedded upsell. Any other case tries
            // the header card, but only once the cooldown allows it.
            if (count == 0 && searchTextIsEmpty) {
                if (DEBUG) {
                    LOGGER.debug("onCountResult - calling showEmbeddedSearchInsideAttachmentsUpsell()", null);
                }
                showEmbeddedSearchUpsell();
            } else if (CoolDown.canShow()) {
                if (DEBUG) {
                    LOGGER.debug("onCountResult - calling addSearchInsideAttachmentsListViewHeader()", null);
                }
                addSearchInsideAttachmentsHeader ();
            }
        }
    };


    @Override
    public void onGlobalLayout() {
        listViewHelper.onGlobalLayout();
    }


    /**
     * True returns to history mode: it clears the scope guid, fades the refine header and reloads
     * history. False takes scope, guid and type from the host, drops the history padding header
     * and shows the refine header, creating it if needed. The false branch does not start a search
     * itself.
     */
    public void setSearchMode(boolean isSearchWithoutFilters) {
        if (isSearchWithoutFilters) {
            this.searchNotebookGuid = null;
            this.searchType = 4;
            animateRefineSearch(true);
            setLoading(true);
            loadTask.start(null);
        } else {
            // These three values must be set before the next startSearch, because
            // querySearchCursor reads them.
            this.searchScope = searchActivity.getSearchContext();
            this.searchNotebookGuid = searchActivity.getSearchContextQuery();
            this.searchType = searchActivity.getSearchType();
            if (headerPaddingView != null) {
                listView.removeHeaderView(headerPaddingView);
            }
            if (refineSearchContainer == null) {
                addRefineSearchHeader();
            }
            animateRefineSearch(false);
        }
    }

    @Keep
    @RxBusSubscribe
    public void rxMainTabClickSearch(MainRxBean rxBean) {
        // Ignores null events and any code other than 3. Code 3 reloads history and saved
        // searches.
        if (rxBean == null || rxBean.getCode() != 3) {
            return;
        }
        loadTask.start(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SearchActivity, or the cast throws. The first history load starts
        // here, before any view exists, so onResult skips the list until listView is set.
        searchActivity = (SearchActivity) context;
        loadTask.start(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        listViewHelper.onResume();

        // Filtered modes rebuild the filter summary in the refine header, then search again with
        // the host's current text. Mode 4 only refreshes the toolbar.
        if (searchType != 4) {
            LOGGER.debug("Trying to set the filter summary!", null);
            FilterSummary filterSummary = searchActivity.getActiveFilter();
            if (refineSearchContainer != null && filterSummary != null) {
                LOGGER.debug("Label: " + filterSummary.getFilter().getLabel(getMActivity()), null);
                LinearLayout summaryContainer = (LinearLayout) refineSearchContainer.findViewById(R.id.filter_summary);
                if (summaryContainer != null) {
                    summaryContainer.removeAllViews();
                    summaryContainer.addView(filterSummary.createView(getMActivity()));
                    summaryContainer.setVisibility(View.VISIBLE);
                }
            }
            startSearch(searchActivity.getSearchString());
        }
        searchActivity.refreshToolbar();
        LOGGER.debug("mSearchType: " + searchType, null);
    }

    /**
     * Returns the trimmed text between head and tail when the trimmed source both starts and ends
     * with them. It returns null for null input, text too short, or text containing a quote or
     * comma. Example: notebook:"Ideas" gives srcLen 16, headLen 10 and tailLen 1, so substring(10,
     * 15) is "Ideas". tag:"" has length 6, which is not greater than 5 + 1, so it yields null.
     */
    private String extractQuotedValue(String src, String head, String tail) {
        String val = null;

        if (src != null) {
            String trimmedSrc = src.trim();
            int srcLen = trimmedSrc.length();
            int headLen = head.length();
            int tailLen = tail.length();
            // Sanity check
            if (srcLen > (headLen + tailLen) &&
                    trimmedSrc.startsWith(head) &&
                    trimmedSrc.endsWith(tail)) {

                // Body
                val = trimmedSrc.substring(headLen, srcLen - tailLen).trim();
                if (val.contains("\"") || val.contains(",")) {
                    // Bogus value(s)
                    val = null;
                }
            }
        }
        return val;
    }

    /**
     * Runs one search off the main thread. The result codes are 1 for rows (cursor kept in
     * tempCursor), -1 for none, and -2 for text that no longer matches the host's search string.
     */
    public class UpdateAdapter extends AsyncTask<String, Void, Integer> {
        private Cursor tempCursor;
        private String mFilterText;
        private String mSearchString;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

        @Override
        protected Integer doInBackground(String... searchString) {
            mFilterText = searchString[0];
            mSearchString = searchActivity.getSearchString();

            // If the host's text changed while the task was queued, the search is dropped without
            // a query, so a newer search is not overwritten by an older one.
            if (!mFilterText.equals(mSearchString)) {
                return -2;
            }

            try {
                tempCursor = querySearchCursor(mFilterText);
            } catch (Exception e) {
                tempCursor = null;
                LOGGER.error("Exception in UpdateAdapter::doInBackground", e);
            }

            // An empty cursor is closed here, since only a result of 1 hands tempCursor on to the
            // list.
            if (tempCursor == null) {
                return -1;
            } else if (tempCursor.getCount() == 0) {
                tempCursor.close();
                return -1;
            } else {
                return 1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // When detached, a cursor that would have gone to the list is closed instead.
            if (!isAttachedToActivity()) {
                if (result == 1 && tempCursor != null) tempCursor.close();
                return;
            }
            switch (result) {
                case 1:
                    listView.setVisibility(View.VISIBLE);
                    refineSearchContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Reuses the existing DynamicSearch section by swapping in the new cursor.
                    // Otherwise, as when the history adapter is showing, it replaces the adapter
                    // with a single-section one.
                    if (listView.getAdapter() != null && adapter.getSection("DynamicSearch") != null) {
                        if (adapter.getSection("DynamicSearch") != null) {
                            dynamicSearchItem = (CursorListItem) adapter.getSection("DynamicSearch");
                            dynamicSearchItem.setFilterText(mFilterText);
                            dynamicSearchItem.swapCursor(tempCursor);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter = new SectionAdapter(getMActivity());
                        dynamicSearchItem = new CursorListItem(
                                getMActivity(),
                                tempCursor,
                                CursorListItem.ItemType.IMAGE_PREFIXED_LIST_ITEM,
                                1);
                        dynamicSearchItem.setFilterText(mFilterText);
                        adapter.addSection(1, "DynamicSearch", dynamicSearchItem);
                        listView.setAdapter(adapter);
                    }
                    break;
                // No rows hides the list and the refine header. The empty-state upsell is not
                // shown from here.
                case -1:
                    listView.setVisibility(View.GONE);
                    if (refineSearchContainer != null) {
                        refineSearchContainer.setVisibility(View.GONE);
                    }
                    break;
                // A stale search changes nothing on screen; only the debug message is written.
                case -2:
                    if (!Evernote.isPrerelease()) {
                        LOGGER.debug("updateAdapter()::String Mismatch::mSearchString=" + mSearchString + "::mFilterText=" + mFilterText, null);
                    }
                    break;
            }
            // Runs for every result, so the progress indicator set in onPreExecute is always
            // cleared.
            setLoading(false);
        }
    }

    @Override
    public void addSyncActions(@NonNull IntentFilter filter) {
        // Subscribes to search-suggestion broadcasts, which handleSyncEvent acts on.
        filter.addAction("com.obnevio.action.SEARCH_SUGGESTIONS_RECEIVED");
    }

    @Override
    public boolean handleSyncEvent(Context context, Intent intent) {

        if (DEBUG) {
            LOGGER.debug("handleSyncEvent()::start:: action=" + intent.getAction(),null);
        }

        // Acts only on the suggestions action, while attached and with a host.
        if (isAttachedToActivity() &&
                "com.obnevio.action.SEARCH_SUGGESTIONS_RECEIVED".equals(intent.getAction()) &&
                null != searchActivity) {

            final String filterText = intent.getStringExtra("SEARCH_QUERY");
            final String searchString = searchActivity.getSearchString();

            // Re-runs the search only if the broadcast's query equals the current text, so results
            // for an outdated query are ignored.
            if (filterText.equals(searchString)) {
                applySearchText(searchString);
            } else {
                LogUtil.logMethod(LOGGER, "handleSyncEvent()::String Mismatch", "::searchString=" + searchString + "::filterText=" + filterText);
            }
        }

        // Returns false in every case, including after starting a search.
        return false;
    }


}
