package com.evernote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evernote.cardscan.CardscanManagerHelper;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncService;
import com.evernote.client.tracker.EventTracker;
import com.evernote.context.ContextCache;
import com.evernote.context.ContextManager;
import com.evernote.context.ContextSourceUtil;
import com.evernote.context.ContextSubscribeForMoreView;
import com.evernote.context.ContextUpsellView;
import com.evernote.context.GetContextSourcesPrefsAsyncTask;
import com.evernote.service.context.RelatedContentSourcePreference;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import com.evernote.util.image.BitmapUtil;
import com.evernote.util.Features;
import com.evernote.web.ContextUrls;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContextPreferenceFragment extends EvernotePreferenceFragment
{
    protected static final Logger2 LOG7 = ErrorLogger.createLogger(ContextPreferenceFragment.class.getSimpleName(), "tag", ContextPreferenceFragment.class.getSimpleName(), null);
    protected PreferenceScreen preferenceScreen;
    protected EvernoteCheckBoxPreference contextPreference;

    private EvernotePreferenceCategory contextCategory;
    private EvernotePreferenceCategory articlesCategory;
    private EvernotePreferenceCategory peopleCategory;

    protected View preferencesView;
    protected View loadingView;
    private View upsellContainerView;
    private ContextUpsellView upsellView;
    private ListView listView3;

    protected List<RelatedContentSourcePreference> relatedContentSourcePrefs;

    protected boolean userLeftForPremium;
    /** favicon dimension */
    private int faviconImageSize;
    private GetContextSourcesPrefsAsyncTask prefsTask;
    private GetContextSourcesPrefsAsyncTask.Callback prefsCallback;
    /** A map of all checkbox prefs keyed by source ID, for maximum access convenience */
    private HashMap<String, EvernoteCheckBoxPreference> checkBoxesBySource = new HashMap<String, EvernoteCheckBoxPreference>();
    /** A map of all source preference objects keyed by source ID, for maximum access convenience */
    private HashMap<String, RelatedContentSourcePreference> sourcePrefsById = new HashMap<String, RelatedContentSourcePreference>();
    protected boolean linkedInCheckPending;
    private Account mAccount;

    protected boolean isYxbj;

    protected Map<String, Boolean> initialStates = new HashMap<String, Boolean>();

    protected Map<String, Boolean> changedStates = new HashMap<String, Boolean>();

    protected ContextManager.SourceUpdateListener sourceChangeListener = new ContextManager.SourceUpdateListener() {

        @Override
        public void onSourceUpdated(String sourceId, String sourceName, boolean success) {

            // Cached context results may depend on which sources are active, so the cache is
            // dropped after any source update.
            ContextCache.getInstance().invalidate();
            // Records the outcome per source ID, overwriting earlier entries, so onStop sees only
            // the last update for each source no matter how often it was toggled.
            changedStates.put(sourceId, success);
        }

        @Override
        public void onSourceUpdateFailed(final String sourceId, final String sourceName, final boolean success) {

        }
    };


    /**
     * Add the appropriate categories (people, articles, or both) to the preferences screen. This
     * method requires two categories to have been successfully populated by loadPreferences; if
     * either or both categories were empty, they will not show up in the preferences screen.
     */
    private void addCategoriesToScreen()
    {
        // Add Related Content preferences for ARTICLE and all other content types, if any.
        if (articlesCategory != null && articlesCategory.getPreferenceCount() > 0) {
            preferenceScreen.addPreference(articlesCategory);
        }

        // Add Related Content preferences for PERSON sources, if any.
        if (peopleCategory != null && peopleCategory.getPreferenceCount() > 0) {
            preferenceScreen.addPreference(peopleCategory);
        }
    }

    /**
     * Add the footer containing the "Subscribe for more articles" message and URL action below
     * the internal ListView, unless a footer has already been added.
     */
    protected void addSubscribeFooter()
    {
        // The footer inflater needs the activity, so nothing is added while the fragment is
        // detached.
        if (activity == null) {

            LOG7.warn("addSubscribeFooterToListView - mActivity is null; aborting!", null);
            return;
        }

        // Checking for an existing footer keeps repeated loads from stacking several footers below
        // the list.
        if (listView3.getFooterViewsCount() > 0) {

            LOG7.info("addSubscribeFooterToListView - footer already added; aborting!", null);
            return;
        }

        ContextSubscribeForMoreView footer = (ContextSubscribeForMoreView) ArrayUtils.getLayoutInflater(activity).inflate(R.layout.context_subscribe_for_more_view, listView3, false);
        footer.prepareForShowing(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                if (activity == null) {

                    LOG7.warn("addSubscribeFooterToListView/onClick - mActivity is null; aborting!", null);
                    return;
                }

                LOG7.info("addSubscribeFooterToListView/onClick - opening webpage to context source preferences", null);
                try {
                    // The source-preferences URL is built from the account's service URL, so
                    // nothing opens when there is no account info. Any failure is only logged.
                    if(getAccount().hasAccountInfo()) {
                        String userServiceUrl = getAccount().getInfo().getServiceUrl();
                        String webUrl = ContextUrls.getSourcePreferencesUrl(userServiceUrl);
                        Intent webActivityIntent = WebActivity.createIntent(activity, Uri.parse(webUrl));
                        startActivity(webActivityIntent);
                    }
                } catch (final Throwable e) {
                    LOG7.error("Error during open context settings url:", e);
                }
            }
        });

        listView3.addFooterView(footer);
    }

    /**
     * Tell the various content sources to load their favicons. This action should be executed
     * after the preferences screen has been populated with the appropriate checkboxes.
     */
    protected void loadFavicons()
    {
        RelatedContentSourcePreference listItem;
        for (Iterator<RelatedContentSourcePreference> it = relatedContentSourcePrefs.iterator(); it.hasNext();) {

            listItem = it.next();
            // A weak reference lets the checkbox be released if the screen is rebuilt before the
            // image arrives. The isAdded check keeps the callback from using a detached activity's
            // resources.
            final WeakReference<EvernoteCheckBoxPreference> preferenceRef = new WeakReference<EvernoteCheckBoxPreference>(checkBoxesBySource.get(listItem.getSourceId()));
            BitmapUtil.loadImage(listItem.getFaviconUrl(), null, 0, new BitmapUtil.ImageLoadListener() {

                @Override
                public void onImageLoaded(String aUrl, ImageView aImageView, Bitmap aBitmap, int aPosition)
                {
                    EvernoteCheckBoxPreference pref = preferenceRef.get();
                    if (pref != null && isAdded()) {

                        int cornerRadius = (int) activity.getResources().getDimension(R.dimen.context_favicon_corner_radius);
                        int size = (int) activity.getResources().getDimension(R.dimen.context_settings_favicon_image_size);
                        // The bitmap is scaled to a square favicon size and given rounded corners,
                        // both taken from dimension resources.
                        Bitmap iconSized = BitmapUtil.getRoundedBitmap(aBitmap, size, size, cornerRadius);
                        pref.setIcon(new BitmapDrawable(activity.getResources(), iconSized));
                    }
                }

                @Override
                public void onImageLoadFailed(String aUrl, ImageView aImageView, int aPosition)
                {

                }
            });
        }
    }

    /**
     * Generate all content source preferences.
     *
     * @param contextEnabled Whether the categories should be added to the preference screen
     */
    protected void loadPreferences(boolean contextEnabled)
    {
        if (relatedContentSourcePrefs == null) {

            LOG7.error("loadPreferences - mRelatedContentSourcePreferenceList is null; aborting!", null);
            return;
        }

        if (!isAdded() || isRemoving()) {

            LOG7.error("loadPreferences - fragment is not attached; aborting!", null);
            return;
        }

        // Accounts flagged by isYxbj should not show the Articles section
        boolean yxbjStatus = !this.isYxbj;

        // Categories are created and filled only when both are null. Otherwise the existing ones
        // are kept and only re-added when context is enabled, so repeated calls do not duplicate
        // checkboxes.
        if (articlesCategory == null && peopleCategory == null) {

            articlesCategory = new EvernotePreferenceCategory(activity);
            articlesCategory.setKey(getString(R.string.articles_category_header));
            articlesCategory.setTitle(R.string.articles_category_header);

            peopleCategory = new EvernotePreferenceCategory(activity);
            peopleCategory.setKey(getString(R.string.people_category_header));
            peopleCategory.setTitle(R.string.people_category_header);

            boolean articlesCategoryAdded = false;
            boolean peopleCategoryAdded = false;
            for (RelatedContentSourcePreference sourcePref : relatedContentSourcePrefs) {

                EvernoteCheckBoxPreference newCheckbox = new EvernoteCheckBoxPreference(activity, false, faviconImageSize, faviconImageSize);
                newCheckbox.setKey(sourcePref.getSourceId());
                newCheckbox.setTitle(ContextSourceUtil.getTitle(sourcePref));

                /*
                 * All non-LinkedIn sources take the state reported in the response, but the LinkedIn
                 * preference checkbox only does so when LinkedIn is enabled on this device.
                 */
                if (sourcePref.getSourceId().equals("profile.linkedin")) {

                    // If LinkedIn is enabled on this device, allow the server API response to
                    // determine whether the preference will be checked
                    if (CardscanManagerHelper.create(activity.getApplicationContext(), getAccount()).isSignedIn()) {

                        LOG7.info("generateCheckboxPreference - LinkedIn is enabled", null);
                        newCheckbox.setChecked(sourcePref.isActivated());
                    }

                    // If LinkedIn is not enabled on this device, uncheck the preference
                    else {

                        LOG7.info("generateCheckboxPreference - LinkedIn is not enabled; overriding setting to be off", null);
                        newCheckbox.setChecked(false);
                    }
                }

                // For all other sources, allow the server API response to determine whether the
                // preference will be checked
                else {
                    newCheckbox.setChecked(sourcePref.isActivated());
                }

                // If the source is a person, assign it to the people category
                if (sourcePref.getSourceId().startsWith("profile.")) {
                    // Each category is added to the screen the first time it receives a checkbox,
                    // so an empty category never appears. addCategoriesToScreen may add it again
                    // later when context is enabled.
                    if (!peopleCategoryAdded) {
                        preferenceScreen.addPreference(peopleCategory);
                        peopleCategoryAdded = true;
                    }
                    peopleCategory.addPreference(newCheckbox);
                }
                // If the source is not a person, assign it to the articles category
                else if (yxbjStatus) {
                    if (!articlesCategoryAdded) {
                        preferenceScreen.addPreference(articlesCategory);
                        articlesCategoryAdded = true;
                    }
                    articlesCategory.addPreference(newCheckbox);
                }

                // Map checkboxes and source preferences by source ID
                checkBoxesBySource.put(sourcePref.getSourceId(), newCheckbox);
                sourcePrefsById.put(sourcePref.getSourceId(), sourcePref);
            }
        }

        else {

            LOG7.info("loadPreferences - duplicate call to loadPreferences; attempting elegant recovery", null);
        }

        if (contextEnabled) {
            addCategoriesToScreen();
        }
    }

    /**
     * Refresh the view that hosts the Context settings view, or the upsell view if the current
     * user is not eligible for Context.
     */
    protected void refreshContextPreferencesView()
    {
        // isYxbj is read here, before any preferences are built, because loadPreferences,
        // createContextPreference and the footer logic all depend on it.
        isYxbj = activity.getAccount().getInfo().isYxbjUser();
        boolean isEligible = ContextManager.getInstance().isEligibleForContext(activity.getAccount());

        LOG7.info("refreshContextPreferencesView - called; isEligibleForContext = " + isEligible, null);

        // If the current user is not eligible for Context...
        if (!ContextManager.getInstance().isEligibleForContext(activity.getAccount())) {

            // Show the upsell view, hide the loading view
            preferencesView.setVisibility(View.VISIBLE);
            upsellContainerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

            upsellView.showUpsell(activity);
            upsellView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // Track the user tapping the premium upsell for context
                    EventTracker.trackEventWithValue(
                            EventTracker.getTrackingCategory(getAccount().getInfo()),
                            "accepted_upsell", "perm_context_footer_settings", 0L);

                    // Launch the tier carousel activity, highlighting the context screen
                    IntentUtil.saveValue(activity, "contextSettings", "action.tracker.upgrade_to_premium");
                    // Setting this makes the next onStart refresh account info and track whether
                    // the upgrade completed, instead of refreshing immediately.
                    userLeftForPremium = true;
                    Intent tierIntent = TierCarouselActivity.createTierIntent(getAccount(), activity, true, ServiceLevel.PREMIUM, "perm_context_footer_settings");
                    TierCarouselActivity.addHighlightedFeatureToIntent(tierIntent, "CONTEXT");
                    startActivity(tierIntent);
                }
            });

            // Track the current user being presented with the premium upsell for context
            EventTracker.trackEventWithValue(
                    EventTracker.getTrackingCategory(getAccount().getInfo()),
                    "saw_upsell", "perm_context_footer_settings", 0L);
        }

        // Otherwise, load the content sources and let the user see context prefs
        else {

            preferencesView.setVisibility(View.GONE);
            upsellContainerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            prefsCallback = new GetContextSourcesPrefsAsyncTask.Callback() {

                @Override
                public void onSourcePrefsLoaded(List<RelatedContentSourcePreference> data) {

                    if (!isAdded() || isRemoving()) {

                        LOG7.error("refreshContextPreferencesView/contextSourcesPrefsFetched - fragment is not attached; aborting!", null);
                        return;
                    }

                    // Add the master context on/off switch
                    createContextPreference(true);
                    // The source list must be stored before loadPreferences, loadFavicons and
                    // setSourcePreferenceClickListeners run, because all three iterate it.
                    // loadPreferences also returns early while it is null.
                    relatedContentSourcePrefs = data;

                    // Include the "Subscribe for More Articles" footer below the preferences
                    // unless the account is flagged by isYxbj.
                    if (!isYxbj) {
                        addSubscribeFooter();
                    }

                    // Build the source preferences, adding the categories only if context is enabled
                    loadPreferences(ContextManager.getInstance().isContextEnabled(activity.getAccount()));

                    loadFavicons();
                    setSourcePreferenceClickListeners();
                    // Runs after loadPreferences so that categories added during the build are
                    // removed again when the master switch is off.
                    updateCategoriesVisibility(contextPreference.isChecked());
                    // The screen is attached only after it is fully built, so the list is not
                    // shown half-populated.
                    setPreferenceScreen(preferenceScreen);

                    // Remember the initial state of each source to compare against in onStop
                    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
                    for (RelatedContentSourcePreference sourcePref : relatedContentSourcePrefs) {
                        states.put(sourcePref.getSourceId(), sourcePref.isActivated());
                    }
                    initialStates = states;

                    // Apply a LinkedIn check that was deferred until the source list was loaded.
                    if (linkedInCheckPending) {

                        setLinkedInPreferenceChecked();
                        linkedInCheckPending = false;
                    }

                    // Views switch from loading to preferences only at the end, after the screen
                    // is complete.
                    preferencesView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onSourcePrefsError() {

                    // Even when sources fail to load, the master switch is shown, followed by an
                    // explanatory row in place of the source checkboxes.
                    createContextPreference(true);

                    // Display an informative message to the user indicating that we couldn't find
                    // any content sources.
                    Preference infoPref = new Preference(activity);
                    infoPref.setSummary(R.string.context_offline_no_sources);
                    preferenceScreen.addPreference(infoPref);
                    setPreferenceScreen(preferenceScreen);

                    preferencesView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            };
            // The task and callback are held in fields so onDestroy can cancel a running task and
            // release the callback.
            prefsTask = new GetContextSourcesPrefsAsyncTask(mAccount, prefsCallback);
            prefsTask.execute();
        }
    }

    /**
     * If the master context on/off switch is set to off, removes the Articles and People
     * categories from the preference screen. Otherwise, they are added to the preference screen.
     *
     * @param contextOn Whether the master context on/off switch is on or off
     */
    protected void updateCategoriesVisibility(boolean contextOn)
    {
        // Removal is skipped for a null category, which happens after onStart discards one and
        // before it is rebuilt.
        if (!contextOn) {

            if (articlesCategory != null) {
                preferenceScreen.removePreference(articlesCategory);
            }

            if (peopleCategory != null) {
                preferenceScreen.removePreference(peopleCategory);
            }
        }

        else {
            addCategoriesToScreen();
        }
    }

    /**
     * Locates the LinkedIn checkbox preference and sets it to checked. This action should be taken
     * when the user connects Context with LinkedIn using their LinkedIn credentials. If
     * 'mRelatedContentSourcePreferenceList' is null yet, the preference set is not ready to be set
     * yet and will be set to the appropriate value on next population.
     */
    protected void setLinkedInPreferenceChecked()
    {
        LOG7.info("setLinkedInPreferenceChecked - called", null);

        // When sources have not loaded yet there are no checkboxes to update, so the request is
        // remembered and replayed when the source list arrives.
        if (relatedContentSourcePrefs == null) {

            LOG7.error("setLinkedInPreferenceChecked - mRelatedContentSourcePreferenceList is null; returning now and deferring this call to later", null);
            linkedInCheckPending = true;
            return;
        }

        for (RelatedContentSourcePreference prefObj : relatedContentSourcePrefs) {

            if (prefObj.getSourceId().equals("profile.linkedin")) {
                EvernoteCheckBoxPreference linkedInPref = checkBoxesBySource.get(prefObj.getSourceId());
                // The checkbox is forced on and the change is sent to the server right away,
                // because it comes from a completed LinkedIn sign-in rather than a user tap.
                linkedInPref.setChecked(true);

                ContextManager.getInstance().updateSourceActivation(mAccount, prefObj.getSourceId(), prefObj.getSourceName(), linkedInPref.isChecked(), sourceChangeListener);
            }
        }
    }

    /**
     * Loop through all of the content source preferences and set their click listeners. If the
     * given preference is the LinkedIn entry and LinkedIn is not enabled on this device, ask the
     * user to sign in to LinkedIn; otherwise send the new state of the source.
     */
    protected void setSourcePreferenceClickListeners()
    {
        for (RelatedContentSourcePreference prefObj : relatedContentSourcePrefs) {

            final String sourceId = prefObj.getSourceId();
            final String sourceName = prefObj.getSourceName();
            final EvernoteCheckBoxPreference checkBox = checkBoxesBySource.get(prefObj.getSourceId());
            checkBox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // If LinkedIn is not enabled on this device, tapping its checkbox undoes the
                    // check and asks the user to sign in. Returning true marks the click as
                    // handled, so no activation update is sent.
                    if (sourceId.equals("profile.linkedin")) {

                        if (!CardscanManagerHelper.create(activity.getApplicationContext(), getAccount()).isSignedIn()) {
                            checkBox.setChecked(false);

                            // Ask the user to sign in to LinkedIn first
                            LOG7.info("showLinkedInAuthenticationDialog - called", null);
                            new AlertDialog.Builder(activity).setTitle(R.string.linked_in_pref_title_sign_in)
                                    .setMessage(R.string.linked_in_log_in_context_prompt)
                                    .setPositiveButton(R.string.btn_continue, new LinkedInSignInContinueListener(ContextPreferenceFragment.this))
                                    .setNegativeButton(R.string.cancel, new LinkedInSignInCancelListener(ContextPreferenceFragment.this)).create().show();
                            return true;
                        }
                    }

                    // Send the new activation state of this source
                    ContextManager.getInstance().updateSourceActivation(mAccount, sourceId, sourceName, checkBox.isChecked(), sourceChangeListener);

                    // Returning false lets the default checkbox handling continue.
                    return false;
                }
            });
        }
    }

    /**
     * Create the master context on/off switch.
     *
     * @param contextAllowed Whether the current user is eligible for Context and has it turned on
     */
    protected void createContextPreference(boolean contextAllowed)
    {
        // Add the divider above the master context on/off switch
        contextCategory = new EvernotePreferenceCategory(activity);
        contextCategory.setTitle(R.string.context_all_caps);
        preferenceScreen.addPreference(contextCategory);

        // If context is disabled, set the preference to be off
        if (!contextAllowed) {

            contextPreference = new EvernoteCheckBoxPreference(activity, false);
            contextPreference.setKey("CONTEXT_DISABLED");
            contextPreference.setChecked(false);
            contextPreference.setDefaultValue(false);
        }

        // If the user is eligible for Context, set it to the default value (on)
        else {

            contextPreference = new EvernoteCheckBoxPreference(activity, true, faviconImageSize, faviconImageSize);
            contextPreference.setKey("CONTEXT_ENABLED");
            contextPreference.setDefaultValue(true);
        }
        contextPreference.setTitle(R.string.show_context);
        // Accounts flagged by isYxbj are shown a different message
        if(isYxbj){
            contextPreference.setSummary(R.string.context_explanation_yxbj);
        }else{
            contextPreference.setSummary(R.string.context_explanation);
        }

        contextPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference arg0)
            {
                boolean isContextPreferenceEnabled = contextPreference.isChecked();

                // Track the user turning context on or off
                final String value = isContextPreferenceEnabled ? "enable_context" : "disable_context";
                EventTracker.trackEvent("context", "context_preference_changed", value, null);

                // The master switch only shows or hides the source categories here. Returning
                // false lets the checkbox handle its own state change.
                updateCategoriesVisibility(isContextPreferenceEnabled);
                return false;
            }
        });
        // The switch stays visible but cannot be changed when context is not allowed.
        contextPreference.setEnabled(contextAllowed);
        contextPreference.setSelectable(contextAllowed);
        contextCategory.addPreference(contextPreference);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        LOG7.info("onActivityResult - called with requestCode = " + requestCode + ", resultCode = " + resultCode, null);

        switch (requestCode) {

            // LinkedIn authentication
            case 9: {

                if (resultCode == Activity.RESULT_OK) {
                    setLinkedInPreferenceChecked();
                }

                break;
            }

            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mAccount = AppGlobals.accountManager().getAccountFromIntent(activity.getIntent());

        if (savedInstanceState != null) {
            // Restores the flag so that a recreated fragment still runs the post-purchase refresh
            // in onStart.
            userLeftForPremium = savedInstanceState.getBoolean("mUserLeftFragmentToPurchasePremium", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.context_preference_fragment, container, false);
        preferencesView = rootView.findViewById(R.id.preferences_view);
        upsellContainerView = rootView.findViewById(R.id.context_upsell_container_view);
        upsellView = (ContextUpsellView) rootView.findViewById(R.id.context_upsell_view);
        loadingView = rootView.findViewById(R.id.loading_preferences_view);
        listView3 = (ListView) rootView.findViewById(android.R.id.list);
        applyListPadding(listView3);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Only a task that is still running is cancelled. Clearing the listener and callback
        // fields keeps later updates from being recorded or applied through this fragment.
        if (prefsTask != null && prefsTask.getStatus() == AsyncTask.Status.RUNNING) {
            prefsTask.cancel(true);
            prefsTask = null;
        }

        sourceChangeListener = null;
        prefsCallback = null;

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Remember whether the user left this screen to purchase Premium
        outState.putBoolean("mUserLeftFragmentToPurchasePremium", userLeftForPremium);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // A new screen is built on every start, so categories from an earlier visit are cleared
        // and nulled below. Nulling them lets loadPreferences rebuild them instead of taking its
        // duplicate-call branch.
        preferenceScreen = getPreferenceManager().createPreferenceScreen(activity);
        faviconImageSize = (int) activity.getResources().getDimension(R.dimen.context_settings_favicon_image_size);

        // A category is only cleared when it holds preferences, but both are nulled, so an empty
        // one does not keep loadPreferences from rebuilding the other.
        if (articlesCategory != null) {
            if (articlesCategory.getPreferenceCount() > 0) {
                articlesCategory.removeAll();
                preferenceScreen.removePreference(articlesCategory);
            }
            articlesCategory = null;
        }

        if (peopleCategory != null) {

            if (peopleCategory.getPreferenceCount() > 0) {
                peopleCategory.removeAll();
                preferenceScreen.removePreference(peopleCategory);
            }
            peopleCategory = null;
        }

        LOG7.info("onStart - mUserLeftFragmentToPurchasePremium = " + userLeftForPremium, null);
        preferencesView.setVisibility(View.GONE);
        upsellContainerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // After returning from the Premium purchase flow, the account must be refreshed off the UI
        // thread before eligibility is checked. The flag is cleared first so a later start does
        // not repeat the refresh.
        if (userLeftForPremium) {

            userLeftForPremium = false;

            // The refresh makes a network call, so it runs on a plain background thread. All view
            // work is posted back to the UI thread afterwards.
            new Thread() {

                @Override
                public void run()
                {
                    // Refresh the account and check if the user is now premium so we
                    // can track whether the upsell was completed or not
                    try {

                        SyncService.refreshUserAndPremiumInfo(EvernoteService.getSession(activity, getAccount().getInfo()));
                    } catch (Exception e) {
                        LOG7.warn("onStart/run - exception thrown when calling refreshUserAndPremiumInfo: ", e);
                    }

                    if (!getAccount().hasAccountInfo()) {

                        LOG7.error("onStart/run - accountInfo is null; returning false", null);
                    }

                    final boolean userIsNowPremium = AppGlobals.features().isFeatureAvailable(Features.Feature.CONTEXT, getAccount());
                    LOG7.info("onStart - userIsNowPremium = " + userIsNowPremium, null);

                    if (userIsNowPremium) {
                        EventTracker.trackEvent("context", "context_upsell_completed", "context_settings_upsell", null);
                    }

                    // Run UI changes such as showing/hiding the upsell view and populating the list
                    // of related content sources, which cannot occur in a background thread
                    final PreferenceActivity currentActivity = activity;
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                // The fragment may have been detached while the background refresh
                                // was running; refreshing then would touch views and an activity
                                // that are no longer valid.
                                if (isAdded() && !isRemoving()) {
                                    refreshContextPreferencesView();
                                }
                            }
                        });
                    }
                    else {
                        LOG7.error("onStart/run - attempted to call refreshContextPreferencesView on UI thread, but mActivity is null!", null);
                    }
                }
            }.start();
        }
        else {
            refreshContextPreferencesView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //look at the states before and after (changedStates) to determine which toggles were actually changed. (User
        //could have changed them multiple times)
        for(Map.Entry<String, Boolean> entry: changedStates.entrySet()) {
            final String key = entry.getKey();
            final Boolean state = entry.getValue();

            // Only sources whose final recorded state differs from the state captured when the
            // list loaded are tracked, so toggling a source on and off again within one visit
            // produces no event.
            if(initialStates.get(key) != state){
                if(state) {
                    EventTracker.trackEvent("context", "context_preference_changed", "enable_" + key, null);
                } else {
                    EventTracker.trackEvent("context", "context_preference_changed", "disable_" + key, null);
                }
            }
        }

        // Both maps are emptied on every stop, so the next start compares only changes made during
        // that visit; initialStates is rebuilt once the source list loads again.
        initialStates.clear();
        changedStates.clear();
    }


    /** Continue on the LinkedIn prompt opens the sign-in; its result comes back under request code 9. */
    private static final class LinkedInSignInContinueListener implements DialogInterface.OnClickListener {
        private final ContextPreferenceFragment fragment;

        LinkedInSignInContinueListener(ContextPreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Named by class name: LinkedInAuthActivity is not in this build.
            Intent intent = new Intent().setClassName(fragment.activity, "com.evernote.ui.LinkedInAuthActivity");
            AppGlobals.accountManager().addAccountToIntent(intent, fragment.getAccount());
            fragment.startActivityForResult(intent, 9);
        }
    }

    /** Cancel on the LinkedIn prompt closes it; the LinkedIn source stays off. */
    private static final class LinkedInSignInCancelListener implements DialogInterface.OnClickListener {
        private final ContextPreferenceFragment fragment;

        LinkedInSignInCancelListener(ContextPreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
