/*
 * Builds a settings screen with two entries: one picks the notebook that scanned business cards
 * are saved to, the other signs in to or out of LinkedIn through the card-scan manager. onCreate
 * resolves the account from the launching intent and registers a receiver for service-level
 * changes. onCreateView builds the preference screen once and shows or hides the premium upsell
 * views. Clicking an entry starts an activity whose result returns to onActivityResult under
 * request code 1 or 9, which stores the chosen notebook or retitles the LinkedIn entry. The
 * notebook's name is looked up on a background thread and posted back to the UI thread.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.cardscan.CardscanManager;
import com.evernote.cardscan.CardscanManagerHelper;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.AccountInfo2;
import com.evernote.client.tracker.EventTracker2;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

/**
 * Settings screen for business card scanning.
 */
public class BusinessCardsPreferenceFragment extends EvernotePreferenceFragment {

    /**
     * Used by loadPreferences to log a repeated call or a call made while the fragment is
     * detached.
     */
    protected static final Logger2 logger = Logger2.getLogger(BusinessCardsPreferenceFragment.class);

    /**
     * Set in onCreate from the launching intent; package-visible because the static listener
     * classes below read it through the fragment.
     */
    Account account;
    private Intent launchIntent;
    
    private PreferenceScreen preferenceScreen;
    
    private EvernotePreferenceCategory preferenceCategory;

    /**
     * Returns the stored business card notebook. When none is stored, it returns the business
     * notebook for business accounts and the default notebook otherwise. The result can still be
     * null if that fallback is also unset.
     */
    public static String getDefaultNotebookGuid(Account account) {
        AccountInfo2 info = account.getSettings();
        String guid = info.getBusinessCardsNotebookGuid();
        if (guid == null) {
            // No notebook has been picked yet; fall back depending on the account type.
            if (account.isBusinessAccount()) {
                guid = info.getBusinessNotebookGuid();
            } else {
                guid = info.getDefaultNotebookGuid();
            }
        }
        return guid;
    }
    
    /**
     * Set by loadPreferences from getDefaultNotebookGuid and replaced by the picker result. It is
     * passed to the picker as the current selection and read by NotebookTitleLoader.
     */
    protected String selectedNotebookGuid;
    
    /**
     * This and goPremiumView stay null until onCreateView finds them. The service-level receiver
     * can fire before that, which is why updateUpsellVisibility returns early while either is
     * null.
     */
    protected View upsellContainerView;
    
    protected View goPremiumView;
    
    private BroadcastReceiver serviceLevelReceiver;

    /**
     * Hides both upsell views for premium accounts. Otherwise it shows both and wires the
     * go-premium click. It runs on view creation and on each service-level broadcast, so a tier
     * change while the screen is open is reflected.
     */
    private void updateUpsellVisibility() {
        if ((upsellContainerView == null) || (goPremiumView == null)) {
            return;
        }
        View[] views = {
            upsellContainerView,
            goPremiumView
        };
        if (account.getAccountInfo().isPremium()) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        } else {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
            goPremiumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Opens the tier carousel aimed at premium, passing the context and feature
                    // strings used for this screen.
                    activity.startTierCarousel(ServiceLevel.PREMIUM, "ctxt_businesscard_settings_footer",
                            "SCAN_BIZ_CARDS");
                }
            });
        }
    }

    protected void startNotebookPicker() {
        Intent i = new Intent();
        i.setClass(activity, NotebookPickerActivity.class);
        i.putExtra("EXTRA_SELECTED_NB_GUID", selectedNotebookGuid);
        i.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", account.getAccountInfo().canSwitchAccount());
        // Request code 1 routes the picker's result to the first case in onActivityResult.
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Codes 1 and 9 match startNotebookPicker and LinkedInAuthClickListener; any other code
        // goes to the superclass.
        switch(requestCode) {
            // notebook picker
            case 1: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String nbGuid = data.getStringExtra("EXTRA_NB_GUID");
                    // Stores the choice on the account and mirrors it into selectedNotebookGuid,
                    // so the next picker launch marks it as selected. The summary changes only
                    // when the picker also returned a title.
                    account.getAccountInfo().setBusinessCardsNotebookGuid(nbGuid);
                    selectedNotebookGuid = nbGuid;
                    String title = data.getStringExtra("EXTRA_NB_TITLE");
                    if (title != null) {
                        Preference nbPref = findPreference("DEFAULT_BUSINESS_CARD_NB");
                        nbPref.setSummary(title);
                    }                    
                }
            }
                break;
            // LinkedIn sign-in
            case 9: {
                // Only a successful sign-in retitles the entry to sign out; a cancelled sign-in
                // keeps the sign-in title.
                if (resultCode == Activity.RESULT_OK) {
                    Preference authPref = findPreference("LINKED_IN_AUTH");
                    authPref.setTitle(R.string.linked_in_pref_title_sign_out);
                }
            }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activity.getApplicationContext();

        launchIntent = activity.getIntent();
        account = AppGlobals.accountManager().getAccountFromIntent(launchIntent);
        // An inactive account shows a toast and closes the screen before the receiver is created.
        if (!account.isActive()) {
            ToastUtils.show(R.string.active_account_not_found, 0, 0);
            activity.finish();
            return;
        }

        // Reacts only to the service-level change action, which is also the only action in its
        // filter.
        serviceLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.obnevio.action.ACTION_SERVICE_LEVEL_CHANGED".equals(action)) {
                    updateUpsellVisibility();
                }
            }
        };
        activity.registerReceiver(serviceLevelReceiver,
                new IntentFilter("com.obnevio.action.ACTION_SERVICE_LEVEL_CHANGED"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.business_cards_preference_fragment, container, false);
        
        // preferenceScreen lasts as long as the fragment instance, so the entries are built on the
        // first view creation only. Later view creations just re-find the upsell views.
        if (preferenceScreen == null) {
            
            final PreferenceManager pm = getPreferenceManager();
            preferenceScreen = pm.createPreferenceScreen(activity);
            setPreferenceScreen(preferenceScreen);

            loadPreferences(preferenceScreen);
        }
        
        upsellContainerView = rootView.findViewById(R.id.business_cards_upsell_container_view);
        goPremiumView = rootView.findViewById(R.id.go_premium_text_view);
        updateUpsellVisibility();
        
        return rootView;
    }
    
    /**
     * On the first call it creates the category with the notebook and LinkedIn entries. On every
     * call it sets the LinkedIn title from the manager's sign-in state, attaches both click
     * listeners, resolves the selected notebook and starts the title lookup.
     */
    private void loadPreferences(final PreferenceScreen screen) {

        if (isAdded() && !isRemoving()) {

            if (preferenceCategory == null) {
                preferenceCategory = new EvernotePreferenceCategory(activity);
                screen.addPreference(preferenceCategory);
                
                final Preference defaultNotebookPref = new EvernotePreference(activity);
                defaultNotebookPref.setKey("DEFAULT_BUSINESS_CARD_NB");
                defaultNotebookPref.setTitle(R.string.default_business_card_notebook_pref_title);
                preferenceCategory.addPreference(defaultNotebookPref);
                
                final Preference authNotebookPref = new EvernotePreference(activity);
                authNotebookPref.setKey("LINKED_IN_AUTH");
                authNotebookPref.setTitle(R.string.linked_in_pref_message);
                
                preferenceCategory.addPreference(authNotebookPref);
            } else {
                logger.warn("loadPreferences - duplicate call to loadPreferences; attempting elegant recovery", null);
            }
        } else {
            logger.error("loadPreferences - fragment is not attached; aborting!", null);
        }

        // This manager instance is also handed to the click listener, so the sign-out click checks
        // and clears the same one.
        final CardscanManager manager = CardscanManagerHelper.create(activity, getAccount());

        final Preference authPref = preferenceCategory.findPreference("LINKED_IN_AUTH");
        if (manager.isSignedIn()) {
            authPref.setTitle(R.string.linked_in_pref_title_sign_out);
        } else {
            authPref.setTitle(R.string.linked_in_pref_title_sign_in);
        }
        authPref.setOnPreferenceClickListener(new LinkedInAuthClickListener(this, manager, authPref));
        
        // Resolved again here so the picker opens with the stored or fallback notebook selected.
        selectedNotebookGuid = getDefaultNotebookGuid(account);

        final Preference nbPref = preferenceCategory.findPreference("DEFAULT_BUSINESS_CARD_NB");
        nbPref.setOnPreferenceClickListener(new NotebookPickerClickListener(this));
        
        // Update the label of the default notebook preference based on the default notebook for this account.
        if(!TextUtils.isEmpty(selectedNotebookGuid)) {
            // The lookup starts only for a non-empty guid; a null or empty guid leaves the entry
            // without a summary.
            new Thread(new NotebookTitleLoader(this, nbPref)).start();                
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is not registered when onCreate finished early.
        if (serviceLevelReceiver != null) {
            activity.unregisterReceiver(serviceLevelReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view on each resume, not just on first display.
        EventTracker2.trackPageView("/businessCardsSettings");
    }

    /**
     * Signs out of LinkedIn when signed in; otherwise opens the LinkedIn sign-in, whose result
     * comes back under request code 9.
     */
    private static final class LinkedInAuthClickListener implements Preference.OnPreferenceClickListener {
        private final BusinessCardsPreferenceFragment fragment;
        private final CardscanManager manager;
        private final Preference authPref;

        LinkedInAuthClickListener(BusinessCardsPreferenceFragment fragment, CardscanManager manager, Preference authPref) {
            this.fragment = fragment;
            this.manager = manager;
            this.authPref = authPref;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Sign-out clears the social search session and flips the title right away. Sign-in
            // flips it later, in onActivityResult, and only on success.
            if (manager.isSignedIn()) {
                manager.getSocialSearchManager().clearSession();
                authPref.setTitle(R.string.linked_in_pref_title_sign_in);
            } else {
                // Named by class name: LinkedInAuthActivity is not in this build.
                Intent intent = new Intent().setClassName(fragment.activity, "com.evernote.ui.LinkedInAuthActivity");
                AppGlobals.accountManager().addAccountToIntent(intent, fragment.account);
                fragment.startActivityForResult(intent, 9);
            }
            // Returning true marks the click as handled.
            return true;
        }
    }

    /** The default notebook entry opens the notebook picker. */
    private static final class NotebookPickerClickListener implements Preference.OnPreferenceClickListener {
        private final BusinessCardsPreferenceFragment fragment;

        NotebookPickerClickListener(BusinessCardsPreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            fragment.startNotebookPicker();
            return true;
        }
    }

    /**
     * Reads the selected notebook's name (own notebooks first, then linked and business ones) and
     * shows it as the entry's summary, if the fragment is still attached.
     */
    private static final class NotebookTitleLoader implements Runnable {
        private final BusinessCardsPreferenceFragment fragment;
        private final Preference nbPref;

        NotebookTitleLoader(BusinessCardsPreferenceFragment fragment, Preference nbPref) {
            this.fragment = fragment;
            this.nbPref = nbPref;
        }

        @Override
        public void run() {
            // Reads the field when the thread runs, so the lookup uses whatever guid is current at
            // that moment.
            String guid = fragment.selectedNotebookGuid;
            String name = fragment.account.notebookHelper().getNotebookName(guid, false);
            if (name == null) {
                name = fragment.account.notebookHelper().getNotebookName(guid, true);
            }
            final String title = name;
            final Activity activity = fragment.activity;
            // Gives up quietly when no name was found or the fragment has no activity.
            if (title == null || activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the fragment can be detached between
                    // posting and running.
                    if (fragment.isAdded()) {
                        nbPref.setSummary(title);
                    }
                }
            });
        }
    }
}
