/*
 * Backs the search and storage settings screen. Tapping Clear cache sends a CLEAR_CACHE intent,
 * with thumbnail removal on, both to the account manager and to EvernoteService's work queue. It
 * then disables that entry and shows a cleaning summary. Tapping Clear history deletes four search
 * tables through the account's provider and disables that entry. A background thread started in
 * onCreate disables Clear history when no search history is stored, and an upgrade footer added
 * under the list is shown only to non-premium accounts.
 */
package com.evernote.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import billing2.ServiceLevel;
import com.evernote.client.EvernoteService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.publicinterface.DataContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class SearchAndStoragePreferenceFragment extends EvernotePreferenceFragment {
    protected static final Logger2 LOGGER = Logger2.forClass(SearchAndStoragePreferenceFragment.class);
    /**
     * Kept so both the click handler and the background check can disable the entry later.
     */
    protected Preference clearHistoryPref;
    /**
     * Set in onDestroy; posted work checks it before touching the preference.
     */
    protected boolean destroyed = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    protected Handler uiHandler = new Handler();
    protected View upsellContainer;
    protected TextView upsellButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.searchandstorage_preferences);
        findPreference("ClearCache").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                EventTracker2.track("settings", "search", "clear_cache", 0);
                Preference clearLocalPref = SearchAndStoragePreferenceFragment.this.findPreference("ClearCache");
                // The entry is disabled after the first tap, so another tap while cleaning sends
                // nothing.
                if (clearLocalPref.isEnabled()) {
                    Intent clearCacheIntent = new Intent();
                    clearCacheIntent.setAction("com.obnevio.action.CLEAR_CACHE");
                    clearCacheIntent.putExtra("EXTRA_REMOVE_THUMBNAILS", true);
                    // The same intent goes to the account manager, together with this fragment's
                    // account, and to EvernoteService's work queue.
                    AppGlobals.accountManager().dispatch(clearCacheIntent, SearchAndStoragePreferenceFragment.this.getAccount());
                    EvernoteService.enqueueWork(clearCacheIntent);
                    EvernotePreferenceActivity.disablePreference(clearLocalPref);
                    clearLocalPref.setSummary(R.string.clear_local_summary_cleaning);
                }
                return true;
            }
        });
        this.clearHistoryPref = findPreference("ClearHistory");
        this.clearHistoryPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    EventTracker2.track("settings", "search", "clear_search_history", 0);
                    // Deletes search history, recent searches, suggestions and stored queries in
                    // that order; a failure skips the remaining deletes and is only logged.
                    SearchAndStoragePreferenceFragment.this.getAccount().getProvider().delete(DataContract.SearchHistory.CONTENT_URI, null, null);
                    SearchAndStoragePreferenceFragment.this.getAccount().getProvider().delete(DataContract.RecentSearches.CONTENT_URI, null, null);
                    SearchAndStoragePreferenceFragment.this.getAccount().getProvider().delete(DataContract.SearchSuggestions.CONTENT_URI, null, null);
                    SearchAndStoragePreferenceFragment.this.getAccount().getProvider().delete(DataContract.SearchQueries.CONTENT_URI, null, null);
                } catch (Exception e) {
                    SearchAndStoragePreferenceFragment.LOGGER.error("PreferenceKeys.CLEAR_HISTORY::", e);
                }
                // The entry is disabled even if a delete above failed.
                SearchAndStoragePreferenceFragment.this.clearHistoryPref.setEnabled(false);
                return true;
            }
        });
        // Started last, after clearHistoryPref is assigned, because the runnable's posted step
        // reads that field.
        new Thread(new SearchStorageRunnable(this)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // The footer is inflated without a parent and added below the preference list; its
        // container and button are kept for onResume.
        View footer = inflater.inflate(R.layout.search_upsell_layout, null, false);
        ((ListView) layout.findViewById(android.R.id.list)).addFooterView(footer);
        this.upsellContainer = footer.findViewById(R.id.search_upsell_container_view);
        this.upsellButton = (TextView) footer.findViewById(R.id.search_upsell_upgrade_button);
        return layout;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackScreen("/searchSettings");
        // Rechecked on each resume: hidden (8, GONE) for premium users and shown (0, VISIBLE)
        // otherwise. This needs onCreateView to have run so both views exist.
        this.upsellContainer.setVisibility(getAccount().getInfo().isPremiumUser() ? 8 : 0);
        this.upsellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tier carousel at premium level, tagged with the search settings button
                // and the SEARCH context.
                SearchAndStoragePreferenceFragment.this.activity.startTierCarousel(ServiceLevel.PREMIUM, "perm_search_button_settings", "SEARCH");
            }
        });
    }

    /**
     * Looks whether any search history is stored; with none, the clear-history entry is disabled
     * (unless the fragment is gone by then).
     */
    private static final class SearchStorageRunnable implements Runnable {
        /**
         * The fragment whose account is queried and whose entry may be disabled; it is held for as
         * long as the query runs.
         */
        private final SearchAndStoragePreferenceFragment fragment;

        SearchStorageRunnable(SearchAndStoragePreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            boolean hasHistory = false;
            try (Cursor cursor = fragment.getAccount().getProvider().query(DataContract.SearchHistory.CONTENT_URI,
                    null, null, null, null)) {
                // A null cursor counts as no history; try-with-resources closes any non-null
                // cursor.
                hasHistory = cursor != null && cursor.getCount() > 0;
            } catch (Exception e) {
                LOGGER.error("SearchStorageRunnable - could not read the search history", e);
                // On a read error the entry is left as it is.
                return;
            }
            if (!hasHistory) {
                fragment.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fragment.destroyed) {
                            fragment.clearHistoryPref.setEnabled(false);
                        }
                    }
                });
            }
        }
    }
}
