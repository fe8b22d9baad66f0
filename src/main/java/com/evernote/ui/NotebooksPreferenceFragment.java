/*
 * Builds the notebook settings screen for the signed-in account. It picks a preference layout by
 * account type, wires the default personal and business notebook rows to a notebook picker, and
 * fills row summaries from background work. onCreate launches the picker with request code 1 for
 * business or 2 for personal, and onActivityResult matches those codes to show the chosen title
 * and store its guid in the account settings. onResume counts offline notebooks and their notes
 * with RxJava and shows a plural summary, or turns the personal offline row into an upgrade prompt
 * when the offline feature is off. The destroyed flag, set in onDestroy, is checked by the posted
 * runnables and count consumers before they touch a preference.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.Callable;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.client.AccountUtils;
import com.evernote.client.Tracker.EventTracker2;
import billing2.ServiceLevel;
import com.evernote.provider.NoteDataProvider;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.support.rx.BitmapLoader;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Features;
import com.evernote.util.ToastUtils;
import com.obnevio.notebookstack.NotebookStackActivity;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class NotebooksPreferenceFragment extends EvernotePreferenceFragment {

    static {
        Logger2.forClass(NotebooksPreferenceFragment.class);
    }

    protected Context context;
    protected Preference defaultPersonalNotebookPref;
    protected Preference defaultBusinessNotebookPref;
    protected EvernotePreference offlineNotebooksPersonalPref;
    protected EvernotePreference offlineNotebooksBusinessPref;
    /**
     * Set in onDestroy and read by the handler-posted runnables and the offline count consumers,
     * which can run after the fragment is torn down.
     */
    protected boolean destroyed = false;
    /**
     * Bound to the looper of the thread that builds the fragment; the lookup thread posts through
     * it so that preference summaries are changed on that thread, not on the worker.
     */
    protected Handler handler = new Handler();
    /**
     * Set in onCreate and read by OfflineNotebookCountMapper, so it must exist before the onResume
     * subscriptions deliver.
     */
    PluralFormatter pluralsProvider;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity.getApplicationContext();
        // resolve the plural formatter through the component registry
        pluralsProvider = ComponentInjector.get(context, PluralFormatterProvider.class).pluralFormatter();
        // Without a logged-in account no layout is loaded and the activity is closed, because
        // every later step reads the account settings.
        if (!getAccount().isLoggedIn()) {
            ToastUtils.show(R.string.active_account_not_found, 0, 0);
            activity.finish();
        } else {
            AccountInfo2 accountInfo = getAccount().getSettings();
            final boolean isPremium = accountInfo.isPremium();

            // Business-only is tested first, so it takes precedence over the plain business check;
            // accounts matching neither get the base layout.
            int resourceId = R.xml.notebooks_preferences;
            if (accountInfo.isBusinessOnly()) {
                resourceId = R.xml.notebooks_preferences_bo;
            } else if (accountInfo.isBusiness()) {
                resourceId = R.xml.notebooks_preferences_business;
            }
            addPreferencesFromResource(resourceId);
            // Personal rows are looked up only for accounts that are not business-only, so
            // offlineNotebooksPersonalPref and defaultPersonalNotebookPref stay null otherwise,
            // and later code null-checks them.
            if (!accountInfo.isBusinessOnly()) {
                offlineNotebooksPersonalPref = (EvernotePreference) findPreference("OFFLINE_NOTEBOOKS_PERSONAL");
            }

            // Stays null unless the account is business; the lookup thread below starts only when
            // this or the personal guid is non-empty.
            String defaultBusinessNotebookGuid = null;
            if (accountInfo.isBusiness()) {
                offlineNotebooksBusinessPref = (EvernotePreference) findPreference("OFFLINE_NOTEBOOKS_BUSINESS");
                defaultBusinessNotebookPref = findPreference("DEFAULT_BUSINESS_NOTEBOOK");
                // Only premium accounts get a click handler on the business default row; for
                // others the row still shows the account summary but clicking it starts nothing
                // here.
                if (isPremium) {
                    defaultBusinessNotebookPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent pickerIntent = new Intent();
                            pickerIntent.setClass(activity, NotebookPickerActivity.class);
                            pickerIntent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false);
                            pickerIntent.putExtra("EXTRA_EXCLUDE_JOINED_NB", true);
                            pickerIntent.putExtra("EXTRA_PICK_DEFAULT_BIZ_NB", true);
                            // The business account derived from the current account goes into the
                            // intent, so the picker works against that account rather than the
                            // personal one.
                            AppGlobals.accountManager().putAccountInIntent(pickerIntent, AccountUtils.businessAccountOf(getAccount()));

                            EventTracker2.trackEvent("settings", "notebooks", "change_default_business_notebook", 0L);

                            String defaultNotebookGuid = accountInfo.getDefaultBusinessNotebookGuid();
                            if (!TextUtils.isEmpty(defaultNotebookGuid)) {
                                pickerIntent.putExtra("EXTRA_SELECTED_NB_GUID", defaultNotebookGuid);
                                EventTracker2.trackEvent("internal_android_click", "NotebooksPreferenceFragment",
                                        "changeDefaultBusinessNotebookClicked", 0L);
                            } else {
                                //happens that default business notebook not set
                                EventTracker2.trackEvent("internal_android_click", "NotebooksPreferenceFragment",
                                        "setDefaultBusinessNotebookClicked", 0L);
                            }

                            // Request code 1 routes the picker's result to the business branch of
                            // onActivityResult.
                            startActivityForResult(pickerIntent, 1);
                            return true;
                        }
                    });
                }
                // The title becomes "<name>–<business>" from getAccountSummary, and the summary is
                // cleared until the lookup thread supplies the notebook name.
                defaultBusinessNotebookPref.setTitle(getAccountSummary());
                defaultBusinessNotebookPref.setSummary(null);
            }
            if (!accountInfo.isBusinessOnly()) {
                defaultPersonalNotebookPref = findPreference("DEFAULT_PERSONAL_NOTEBOOK");
                defaultPersonalNotebookPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent pickerIntent = new Intent();
                        pickerIntent.setClass(activity, NotebookPickerActivity.class);
                        pickerIntent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false);
                        pickerIntent.putExtra("EXTRA_EXCLUDE_JOINED_NB", true);
                        // The personal account derived from the current account goes into the
                        // intent, mirroring the business row.
                        AppGlobals.accountManager().putAccountInIntent(pickerIntent, AccountUtils.personalAccountOf(getAccount()));

                        EventTracker2.trackEvent("settings", "notebooks", "change_default_personal_notebook", 0L);

                        String defaultNotebookGuid = accountInfo.getDefaultNotebookGuid();
                        if (!TextUtils.isEmpty(defaultNotebookGuid)) {
                            pickerIntent.putExtra("EXTRA_SELECTED_NB_GUID", defaultNotebookGuid);
                            EventTracker2.trackEvent("internal_android_click", "NotebooksPreferenceFragment",
                                    "changeDefaultNotebookClicked", 0L);
                        } else {
                            //happens if default personal notebook not set
                            EventTracker2.trackEvent("internal_android_click", "NotebooksPreferenceFragment",
                                    "setDefaultNotebookClicked", 0L);
                        }

                        // Request code 2 routes the picker's result to the personal branch of
                        // onActivityResult.
                        startActivityForResult(pickerIntent, 2);
                        return true;
                    }
                });
                // Premium accounts see the account's notebook title and others a fixed string;
                // unlike the business row, the click handler is attached in both cases.
                if (isPremium) {
                    defaultPersonalNotebookPref.setTitle(getAccount().getInfo().getNotebookTitle());
                } else {
                    defaultPersonalNotebookPref.setTitle(R.string.default_personal_notebook);
                }
                defaultPersonalNotebookPref.setSummary(null);
            }

            if (accountInfo.isBusiness()) {
                defaultBusinessNotebookGuid = accountInfo.getDefaultBusinessNotebookGuid();
            }
            final String defaultNotebookGuid = accountInfo.getDefaultNotebookGuid();
            // For example, a personal account with no default notebook set has both guids empty
            // and starts no thread at all.
            if (!TextUtils.isEmpty(defaultBusinessNotebookGuid) || !TextUtils.isEmpty(defaultNotebookGuid)) {
                final String bizGuid = defaultBusinessNotebookGuid;
                // Data provider queries run on a plain thread off the UI, and each name found is
                // handed to the handler, so setSummary runs on the handler's thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(bizGuid)) {
                            // The business default is resolved as a linked notebook, the personal
                            // one below as an own notebook; both show their name.
                            NoteDataProvider.LinkedNotebookInfo bizRecord = getAccount().dataProvider().getLinkedNotebookInfo(bizGuid);
                            // A null record, meaning the guid was not found, leaves the summary
                            // empty as it was cleared above.
                            if (bizRecord != null) {
                                final String bizName = bizRecord.name;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The check happens when the posted runnable runs, not
                                        // when the query ends, because onDestroy can run while the
                                        // query is still in flight.
                                        if (!destroyed && defaultBusinessNotebookPref != null) {
                                            defaultBusinessNotebookPref.setSummary(bizName);
                                        }
                                    }
                                });
                            }
                        }
                        if (!TextUtils.isEmpty(defaultNotebookGuid)) {
                            NoteDataProvider.NotebookInfo notebookRecord =
                                    getAccount().dataProvider().getNotebookInfo(defaultNotebookGuid);
                            if (notebookRecord != null) {
                                final String notebookName = notebookRecord.name;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!destroyed && defaultPersonalNotebookPref != null) {
                                            defaultPersonalNotebookPref.setSummary(notebookName);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Joins the account name and business name with an en dash and no spaces; the same text titles
     * both the default and the offline business rows.
     */
    private String getAccountSummary() {
        return getAccount().getInfo().getName() + "–" + getAccount().getInfo().getBusinessName();
    }

    @Override
    public void onDestroy() {
        // Any posted runnable or count delivery arriving after this point sees the flag and leaves
        // the preferences alone.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackScreen("/notebooksSettings");
        Account account = getAccount();
        // When the offline feature is enabled for the account, the offline rows get counts and
        // open the notebook stack, and the method returns before the upsell branch at the end.
        if (AppGlobals.features().isFeatureEnabled(activity, Features.Feature.OFFLINE_NOTEBOOK, account)) {
            // One mapper instance serves both subscriptions below; it keeps no per-call state,
            // only reading the fragment's plural formatter.
            OfflineNotebookCountMapper mapper = new OfflineNotebookCountMapper(this);
            // Runs the personal count and the business-only count together and maps both
            // through the same mapper. The result is tied to the activity and delivered on the
            // main-thread scheduler.
            io.reactivex.Observable.concat(countOfflineNotebooks(getAccount(), false, false), countOfflineNotebooks(getAccount(), true, true))
                    .toList()
                    .map(mapper)
                    .compose(BitmapLoader.bindTo(activity))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new OfflineNotebookCountConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            // The business row gets a count built from the business-only query alone. Errors in
            // either pipeline go to RxJava's missing-error handler.
            if (offlineNotebooksBusinessPref != null) {
                countOfflineNotebooks(getAccount(), true, true)
                        .toList()
                        .map(mapper)
                        .compose(BitmapLoader.bindTo(activity))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BusinessOfflineNotebookCountConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            }
            // With a business row present, the two titles tell the accounts apart, as the account
            // summary versus the account's notebook title; without one, the personal row gets the
            // generic offline title.
            if (offlineNotebooksBusinessPref != null) {
                offlineNotebooksBusinessPref.setTitle(getAccountSummary());
                offlineNotebooksBusinessPref.setOnPreferenceClickListener(new DefaultBusinessNotebookClickListener(this, account));
                if (offlineNotebooksPersonalPref != null) {
                    offlineNotebooksPersonalPref.setTitle(getAccount().getInfo().getNotebookTitle());
                }
            } else if (offlineNotebooksPersonalPref != null) {
                offlineNotebooksPersonalPref.setTitle(R.string.offline_notebooks_pref_title);
            }
            // Here the feature is available, so the upgrade badge is removed and a click opens the
            // notebook stack for this account.
            if (offlineNotebooksPersonalPref != null) {
                offlineNotebooksPersonalPref.disableUpsellBadge();
                offlineNotebooksPersonalPref.setOnPreferenceClickListener(new OfflineNotebooksPersonalClickListener(this, account));
                return;
            }
            return;
        }
        // Offline feature off: only the personal row changes, showing an upgrade badge and opening
        // the tier carousel on click; the business row is left as loaded.
        ServiceLevel serviceLevel = account.getInfo().getServiceLevel();
        if (offlineNotebooksPersonalPref != null) {
            offlineNotebooksPersonalPref.setTitle(R.string.offline_notebooks_pref_title);
            offlineNotebooksPersonalPref.setSummary(R.string.offline_notebooks_pref_message);
            offlineNotebooksPersonalPref.enableUpsellBadge(activity, serviceLevel, "perm_offline_button_settings", "OFFLINE");
            offlineNotebooksPersonalPref.setOnPreferenceClickListener(new OfflineNotebooksUpsellClickListener(this, serviceLevel));
        }
    }

    /**
     * Emits one note count per offline notebook guid returned for the two flags (onResume uses
     * false/false for the personal query and true/true for the business-only one). Each count runs
     * on the io scheduler, and flatMap with delayErrors false and maxConcurrency 4 keeps at most
     * four counts running at once. Counts arrive in completion order, not guid order, which the
     * mapper tolerates since it only sums and counts them.
     */
    private static io.reactivex.Observable<Long> countOfflineNotebooks(Account account, boolean includeBusiness, boolean onlyBusiness) {
        return account.dataProvider().queryOfflineGuids(includeBusiness, onlyBusiness).flatMap(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) throws Exception {
                String notebookGuid = (String) o;
                return io.reactivex.Observable.fromCallable(new OfflineNoteCountCallable(account, notebookGuid)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            }
        }, false, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // resultCode -1 is Activity.RESULT_OK, so a cancelled pick or missing data does nothing;
        // both the guid and the title must be non-empty before anything is stored.
        if (requestCode == 1 && resultCode == -1 && i != null) {
            final String guid = i.getStringExtra("EXTRA_NB_GUID");
            final String notebookTitle = i.getStringExtra("EXTRA_NB_TITLE");
            if (!TextUtils.isEmpty(notebookTitle) && !TextUtils.isEmpty(guid)) {
                // This row exists here, because request code 1 is only launched from its own click
                // handler.
                defaultBusinessNotebookPref.setSummary(notebookTitle);

                final AccountInfo2 info = getAccount().getSettings();
                info.setDefaultBusinessNotebookGuid(guid);
                info.setDefaultBusinessNotebookLinked(guid);

                // For business-only accounts the data provider's default is also updated, and the
                // time is recorded only when that call returns false, while a true result goes to
                // ErrorLogger; other business accounts only get the time recorded.
                if (info.isBusinessOnly()) {
                    if (!getAccount().dataProvider().updateDefaultNotebook(guid, true)) {
                        info.setDefaultBusinessNotebookTime(System.currentTimeMillis());
                    } else {
                        ErrorLogger.withClassName(NotebooksPreferenceFragment.class, ErrorLogger.newBuilder("Default biz notebook,"));
                    }
                } else {
                    info.setDefaultBusinessNotebookTime(System.currentTimeMillis());
                }
            }
        } else if (requestCode == 2 && resultCode == -1 && i != null) {
            final String guid = i.getStringExtra("EXTRA_NB_GUID");
            String notebookTitle = i.getStringExtra("EXTRA_NB_TITLE");
            if (!TextUtils.isEmpty(notebookTitle) && !TextUtils.isEmpty(guid)) {
                if (defaultPersonalNotebookPref != null) {
                    defaultPersonalNotebookPref.setSummary(notebookTitle);
                }

                // The summary is shown at once, while the settings writes and the data provider
                // update run on a new thread afterwards; a true result from updateDefaultNotebook
                // goes to ErrorLogger.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AccountInfo2 info = getAccount().getSettings();
                        info.setDefaultNotebookGuid(guid);
                        info.setDefaultNotebookLinked(guid);

                        if (getAccount().dataProvider().updateDefaultNotebook(guid, false)) {
                            ErrorLogger.withClassName(getClass(), ErrorLogger.newBuilder("Default notebook,"));
                        }
                    }
                }).start();
            }
        }
        // super is called for every result, including the two handled above.
        super.onActivityResult(requestCode, resultCode, i);
    }

    /**
     * Opens NotebookStackActivity with fragment id 75 for the given account, stamping the launch
     * time in milliseconds. The reset flag is true exactly when that account differs from the
     * account manager's current account.
     */
    static void startNotebookStackActivity(NotebooksPreferenceFragment fragment, Account account) {
        Intent intent = new Intent();
        intent.putExtra("FRAGMENT_ID", 75);
        intent.putExtra("EXTRA_LAUNCH_OFFLINE_NOTEBOOK_REQ_TIME", System.currentTimeMillis());
        intent.putExtra("EXTRA_RESET_USER_CONTEXT_AFTER_EXIT_MULTI_SELECT", !account.equals(AppGlobals.accountManager().getCurrentAccount()));
        AppGlobals.accountManager().putAccountInIntent(intent, account);
        intent.setClass(fragment.activity, NotebookStackActivity.class);
        fragment.activity.startActivity(intent);
    }

    /** The business offline-notebooks row opens the notebook stack for the account. */
    static final class DefaultBusinessNotebookClickListener implements Preference.OnPreferenceClickListener {
        private final NotebooksPreferenceFragment fragment;
        private final Account account;

        DefaultBusinessNotebookClickListener(NotebooksPreferenceFragment fragment, Account account) {
            this.fragment = fragment;
            this.account = account;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            startNotebookStackActivity(fragment, account);
            return true;
        }
    }

    /** The personal offline-notebooks row opens the notebook stack for the account. */
    static final class OfflineNotebooksPersonalClickListener implements Preference.OnPreferenceClickListener {
        private final NotebooksPreferenceFragment fragment;
        private final Account account;

        OfflineNotebooksPersonalClickListener(NotebooksPreferenceFragment fragment, Account account) {
            this.fragment = fragment;
            this.account = account;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            startNotebookStackActivity(fragment, account);
            return true;
        }
    }

    /** Sums the offline notebooks' note counts into the row's summary: how many notebooks, how many notes. */
    static final class OfflineNotebookCountMapper implements io.reactivex.functions.Function<List<Long>, String> {
        private final NotebooksPreferenceFragment fragment;

        OfflineNotebookCountMapper(NotebooksPreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public String apply(List<Long> noteCounts) {
            long notes = 0;
            for (Long count : noteCounts) {
                notes += count;
            }
            return fragment.pluralsProvider.format(R.string.plural_offline_notebooks_summary,
                    "N", noteCounts.size(), "M", notes);
        }
    }

    /** Shows the summary on the personal offline-notebooks row, unless the fragment is gone. */
    static final class OfflineNotebookCountConsumer implements io.reactivex.functions.Consumer<String> {
        private final NotebooksPreferenceFragment fragment;

        OfflineNotebookCountConsumer(NotebooksPreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void accept(String summary) {
            if (!fragment.destroyed && fragment.offlineNotebooksPersonalPref != null) {
                fragment.offlineNotebooksPersonalPref.setSummary(summary);
            }
        }
    }

    /** Shows the summary on the business offline-notebooks row, unless the fragment is gone. */
    static final class BusinessOfflineNotebookCountConsumer implements io.reactivex.functions.Consumer<String> {
        private final NotebooksPreferenceFragment fragment;

        BusinessOfflineNotebookCountConsumer(NotebooksPreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void accept(String summary) {
            if (!fragment.destroyed && fragment.offlineNotebooksBusinessPref != null) {
                fragment.offlineNotebooksBusinessPref.setSummary(summary);
            }
        }
    }

    /** Without offline notebooks, the row offers the upgrade that brings them. */
    static final class OfflineNotebooksUpsellClickListener implements Preference.OnPreferenceClickListener {
        private final NotebooksPreferenceFragment fragment;
        private final ServiceLevel serviceLevel;

        OfflineNotebooksUpsellClickListener(NotebooksPreferenceFragment fragment, ServiceLevel serviceLevel) {
            this.fragment = fragment;
            this.serviceLevel = serviceLevel;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Uses the service level captured in onResume and the same source strings that
            // enableUpsellBadge received for this row.
            fragment.activity.startTierCarousel(serviceLevel, "perm_offline_button_settings", "OFFLINE");
            return true;
        }
    }

    /** The number of notes in one notebook (own or linked) of the account. */
    static final class OfflineNoteCountCallable implements Callable<Long> {
        private final Account account;
        private final String notebookGuid;

        OfflineNoteCountCallable(Account account, String notebookGuid) {
            this.account = account;
            this.notebookGuid = notebookGuid;
        }

        @Override
        public Long call() {
            // Adds two getNoteCount results that differ only in the second flag; for example, 4
            // and 2 give 6. The cast applies to the first operand, so the addition is done in
            // long.
            return (long) account.notebookHelper().getNoteCount(notebookGuid, false, false)
                    + account.notebookHelper().getNoteCount(notebookGuid, true, false);
        }
    }
}
