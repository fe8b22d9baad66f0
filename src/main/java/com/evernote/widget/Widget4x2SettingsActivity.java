/*
 * Configures a list widget: account, note list type, a notebook, tag or saved-search filter, a
 * save-in notebook, sort options, theme and action icons all go into the shared settings object,
 * which saveAndExit stores before asking the widget service to redraw. Listeners and picker
 * results write into settings. They then either schedule the debounced refreshTask, which resolves
 * notebook names and posts them to the labels, or start loadListItems2, which fills the filter
 * spinner from a provider cursor through CursorSpinnerAdapter. hasSavedSearch decides whether
 * saved searches are offered and then runs updateViews. Sort dialogs keep the prior value in
 * backupValue so Cancel can restore it.
 */
package com.evernote.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evernote.AppSettings;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.help.DebouncedWorker;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.data.QueryBuilder;
import com.evernote.shared.data.QueryExecutor;
import com.evernote.base.rx.BitmapLoader;
import com.evernote.ui.DefaultBusinessNotebookActivity;
import com.evernote.ui.NoteListLabels;
import com.evernote.ui.NotebookPickerActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.ViewOptionsHelper;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.widget.HorizontalIconRadioGroup;
import com.obnevio.login.AppGlobals;
import com.evernote.util.MenuUtils;
import com.evernote.util.NoteGuidResolver;
import com.evernote.util.ViewUtils;
import com.evernote.util.WidgetTracker;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ViewOptionsCallback so the view-options helper can read the current sort order
 * through getViewOptions.
 */
public class Widget4x2SettingsActivity extends WidgetBaseActivity implements ViewOptionsHelper.ViewOptionsCallback {
    protected static final Logger2 log = Logger2.forClass(Widget4x2SettingsActivity.class);

    /**
     * Each projection puts the name at column 0 and the guid at column 1. CursorSpinnerAdapter is
     * built with text column 0 and value column 1, and the key-matching loop in loadListItems2
     * reads the guid with getString(1), so reordering these columns breaks both.
     */
    private static final String[] PERSONAL_PROJECTION = {"name", "guid"};
    private static final String[] BUSINESS_PROJECTION = {"name", "guid"};
    private static final String[] LINKED_PROJECTION = {"name", "guid"};
    /**
     * Once created, holds the filter spinner's cursor; onDestroy closes that cursor through it.
     */
    protected CursorSpinnerAdapter listAdapter = null;
    /**
     * loadListItems2 cancels any previous task before starting a new one, and onPostExecute clears
     * this field when a load finishes.
     */
    protected AsyncTask<Integer, Void, Boolean> loadTask;
    /**
     * Queue items are Booleans: true asks for the filter notebook label to be refreshed, false for
     * the save-in notebook label. Set to null in onDestroy.
     */
    protected DebouncedWorker<Boolean> refreshTask;
    /**
     * Set when setNotebookName had to replace a notebook with a default and persisted it, so
     * closing without Save still redraws the widget; kept across recreation.
     */
    protected boolean shouldRefreshWidget;
    /**
     * Backs noteListAdapter, so the saved-search type added to or removed from the adapter also
     * appears here, and updateViews can find it by index.
     */
    private List<NoteListType> noteListTypes;
    private TextView listOptionsText;
    private TextView saveInNotebookText;
    private TextView notebookText;
    private Spinner filterBySpinner;
    private Spinner noteListTypesSpinner;
    private ArrayAdapter<NoteListType> noteListAdapter;
    /**
     * Filled from the four action-bar icon views in onCreate and indexed in step with
     * settings.actionIds.
     */
    private ImageView[] actionIcons;
    protected View listViewLayout;
    /**
     * The theme as it was at the last updateViews; saveAndExit compares it with settings.theme to
     * decide whether a theme change is tracked.
     */
    private int themeStyle;
    private HorizontalIconRadioGroup barStyleGroup;
    private Toolbar toolbar;
    private View customizeActionBar;
    private AccountSpinnerAdapter accountAdapter;
    private Spinner accountSpinner;
    private View accountDivider;
    private View accountHeader;
    private View emptyListLayout;
    private TextView emptyListKey;
    private ViewOptionsHelper.Adapter viewOptionsHelper;
    /**
     * Snapshot of settings.actionIds taken when the action customization screen is opened. It
     * stays all zeros otherwise, which saveAndExit treats as nothing to track.
     */
    protected int[] actionIconIds;
    private BroadcastReceiver chunkDoneReceiver;
    private TextView viewOptionsTitle;
    /**
     * The sort value in effect before a sort dialog opened, or -1 when no dialog is pending.
     * Cancel writes it back, and updateOptionsLabel shows it instead of the live value while it is
     * set.
     */
    protected int backupValue;

    protected View.OnClickListener viewOptionsClickListener;
    protected View.OnClickListener reminderSortClickListener;

    /**
     * Bound to the main looper so work posted from the refresh worker touches views on the UI
     * thread.
     */
    protected final Handler handler;

    public Widget4x2SettingsActivity() {
        this.actionIcons = new ImageView[WidgetSettings.ACTION_ICON_COUNT];
        handler = new Handler(Looper.getMainLooper());
        this.shouldRefreshWidget = false;
        // This order is the order of the list-type spinner; the saved-search type is appended
        // later, and only when the account has a saved search.
        this.noteListTypes = new ArrayList<NoteListType>() {
            {
                add(NoteListType.LAST_VIEWED);
                add(NoteListType.LAST_UPDATED);
                add(NoteListType.NOTEBOOK);
                add(NoteListType.REMINDERS);
                add(NoteListType.SHORTCUTS);
                add(NoteListType.TAG);
            }
        };
        // Five zeros until the customization screen is opened; see saveAndExit.
        this.actionIconIds = new int[5];
        // Between onStart and onStop, each CHUNK_DONE broadcast re-queues both notebook label
        // lookups.
        this.chunkDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyRefresh(Widget4x2SettingsActivity.this);
            }
        };
        this.viewOptionsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes onCreateDialog take a fresh snapshot of the current value.
                backupValue = -1;
                showDialog(1);
            }
        };

        this.reminderSortClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupValue = -1;
                showDialog(0);
            }
        };

        this.backupValue = -1;
    }

    /**
     * Enqueues false and then true, so a single worker pass refreshes both the save-in label and
     * the filter label. Does nothing once the worker has been released.
     */
    static void notifyRefresh(Widget4x2SettingsActivity activity) {
        final DebouncedWorker<Boolean> refreshTask = activity.refreshTask;
        if (refreshTask != null) {
            Boolean[] objArr = new Boolean[2];
            objArr[0] = Boolean.FALSE;
            objArr[1] = true;
            refreshTask.enqueueAll(objArr);
        }
    }

    /**
     * Opens the business notebook picker under request code 1003; handling that result re-enables
     * the worker and reselects the account. Meanwhile the spinner is moved back to the adapter's
     * previous index when that index is in range.
     */
    static void launchBusinessNotebookPicker(Widget4x2SettingsActivity activity, Account account) {
        Intent intent = new Intent(activity, DefaultBusinessNotebookActivity.class);
        AppGlobals.accountManager().putAccountExtra(intent, account);
        activity.startActivityForResult(intent, 1003);

        final int idx = activity.accountAdapter.getPreviousIndex();
        if (idx >= 0 && idx < activity.accountAdapter.getCount()) {
            activity.accountSpinner.setSelection(idx);
        }
    }

    /**
     * Business widgets use the account's default business notebook. Otherwise, a non-linked
     * notebook uses the default notebook, and a linked one gets null.
     */
    static String getDefaultNotebookGuid(Widget4x2SettingsActivity activity, boolean isBusinessWidget, boolean isLinked, AccountInfo2 ai) {
        if (isBusinessWidget) {
            return ai.getDefaultBusinessNotebookGuid();
        } else if (!isLinked) {
            return ai.getDefaultNotebookGuid();
        } else {
            return null;
        }
    }

    /**
     * When the guid already matches, nothing changes, so the linked flag is not overwritten
     * either. equals is called on notebookGuid, so it must be non-null. With shouldUpdate false,
     * the caller triggers the label refresh itself.
     */
    private void setSavedNotebook(String notebookGuid, boolean isLinked, boolean shouldUpdate) {
        if (!notebookGuid.equals(settings.saveInGuid)) {
            settings.saveInGuid = notebookGuid;
            settings.saveInLinked = isLinked;
            if (shouldUpdate) {
                if (refreshTask != null) {
                    refreshTask.schedule(false);
                }
            }
        }
    }

    /**
     * Emits true when at least one saved search exists for the widget's account; the query asks
     * for one row and only checks whether the count is nonzero. With no account or a logged-out
     * one the observable is empty, so subscribers receive no value at all. The query runs on the
     * IO scheduler and results arrive on the main thread.
     */
    private io.reactivex.Observable<Boolean> hasSavedSearch() {
        final Uri uri = NotesContract.SavedSearches.CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", Integer.toString(1))
                .build();

        final Account account = settings.account;
        final QueryBuilder q = QueryBuilder.from(uri).select("guid");

        final io.reactivex.Observable<QueryExecutor> rows = account != null && account.isLoggedIn()
                ? io.reactivex.Observable.fromCallable(() -> q.query(account.provider()))
                : io.reactivex.Observable.<QueryExecutor>empty();
        return rows.map(new io.reactivex.functions.Function<QueryExecutor, Boolean>() {
            @Override
            public Boolean apply(QueryExecutor exec) throws Exception {
                return exec.count() != 0;
            }
        })
                .compose(BitmapLoader.<Boolean>bindToLifecycle(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Read by the view-options helper to preselect the current list sort order.
     */
    @Override
    public int getViewOptions() {
        return settings.sortOrder;
    }

    /**
     * Builds settings with the same arguments onCreate uses, then resets the values tied to a
     * logged-out account.
     */
    @Override
    protected void initSettings(int widgetId) {
        settings = new WidgetSettings(this, widgetId, 3, 13);
        resetLoggedOutSettings();
    }

    /**
     * Request codes: 1000 is action icons, 1001 the filter notebook, 1002 the save-in notebook and
     * 1003 the business notebook picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the business notebook picker closes this settings screen as well.
        if (requestCode == 1003 && resultCode == RESULT_CANCELED) {
            finish();
        }
        // The OK cases for 1000 to 1002 return without calling super; 1003, unknown codes and
        // non-OK results reach it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Each slot reads its icon id from the matching key in EXTRA_ITEM_KEYS; a null
                    // lookup leaves that slot unchanged.
                    for (int i = 0; i < actionIcons.length; i++) {
                        WidgetActionsSettingsActivity.ActionBarIconType aBI =
                                WidgetActionsSettingsActivity.ActionBarIconType.getActionBarIconType(data.getIntExtra(
                                        WidgetActionsSettingsActivity.EXTRA_ITEM_KEYS[i], 0));
                        if (aBI != null) {
                            actionIcons[i].setImageResource(aBI.mDrawableId);
                            settings.actionIds[i] = aBI.getId();
                        }
                    }
                    return;
                case 1001: {
                    String guid = data.getStringExtra("EXTRA_NB_GUID");
                    // The linked flag is updated, and a filter label refresh scheduled, only when
                    // the guid has changed.
                    if (!guid.equals(settings.filterGuid)) {
                        settings.filterGuid = guid;
                        settings.filterLinked = data.getBooleanExtra("EXTRA_IS_LINKED_NB",
                                false);
                        if (refreshTask != null) {
                            refreshTask.schedule(true);
                        }
                    }
                    return;
                }
                case 1002:
                    setSavedNotebook(data.getStringExtra("EXTRA_NB_GUID"), data.getBooleanExtra("EXTRA_IS_LINKED_NB",
                            false), true);
                    return;
                case 1003:
                    // Resumes the worker that setNotebookName paused before it launched the
                    // picker.
                    refreshTask.setActive(true);
                    if (accountSpinner != null) {
                        // For a notebook list, the filter follows the business default the picker
                        // just set, marked as linked.
                        if (settings.noteListType == NoteListType.NOTEBOOK.getId() && settings.account != null) {
                            settings.filterGuid = settings.account.info().getDefaultBusinessNotebookGuid();
                            settings.filterLinked = true;
                        }

                        // Moves the spinner to the adapter's current index after the picker
                        // closes; out-of-range values are ignored.
                        final int idx = accountAdapter.getCurrentIndex();
                        if (idx >= 0 && idx < accountAdapter.getCount()) {
                            accountSpinner.setSelection(idx);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not run saveAndExit. The flag is set only when a default notebook was
        // substituted and already persisted, so the widget is redrawn to show it.
        if (shouldRefreshWidget) {
            log.debug("refreshing widget on back pressed", null);
            refreshWidgets();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_settings);

        // doWork drains every queued Boolean in one call, so a burst of requests collapses into at
        // most one save-in lookup and one filter lookup.
        refreshTask = new DebouncedWorker<Boolean>(200, false) {
            // Resolves the label for the filter notebook (filterBy true) or the save-in notebook
            // (false), repairing the stored guid on the way. The resolver may map the guid to
            // another one, and an unknown notebook falls back to the account default; both changes
            // are persisted. Any exception leaves the label and the remaining state as they were.
            // The label text itself is set on the main thread.
            private void setNotebookName(Context context, Account account, boolean filterBy) {
                String notebookGuid = filterBy ? settings.filterGuid : settings.saveInGuid;
                String val;
                String name = null;
                boolean setGuid = false;

                // The empty-guid test checks saveInLinked for both labels.
                if (TextUtils.isEmpty(notebookGuid) && settings.saveInLinked &&
                        !AppSettings.TestPrefs.SKIP_BUSINESS_NOTEBOOK_PICKER.getValue()) {
                    // No notebook GUID: open the business notebook picker and pause
                    // this worker until the picker returns.
                    setActive(false);
                    // The picker is started through the main-looper handler after the worker is
                    // paused, so queued lookups wait for its result.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            launchBusinessNotebookPicker(Widget4x2SettingsActivity.this,
                                    account);
                        }
                    });
                    return;
                } else {
                    // When the resolver returns a different guid, the new one replaces the stored
                    // value and is saved at once.
                    val = NoteGuidResolver.getInstance().resolve(account,
                            notebookGuid);
                    if (!TextUtils.equals(notebookGuid, val)) {
                        if (filterBy) {
                            settings.filterGuid = val;
                            settings.saveFilterState(context);
                        } else {
                            settings.saveInGuid = val;
                            settings.saveSaveInState(context);
                        }
                        DebouncedWorker.LOGGER.debug("setNotebookName(): Updating notebookGuid to "
                                + notebookGuid, null);
                        notebookGuid = val;
                    }
                }

                DebouncedWorker.LOGGER.debug("setNotebookName(): notebookGuid: "
                        + notebookGuid, null);

                // The linked flag comes from the same side, filter or save-in, as the guid.
                final boolean isLinked = filterBy ? settings.filterLinked :
                        settings.saveInLinked;
                try {
                    // The DEFAULT_GUID marker is shown as the default notebook string instead of
                    // being looked up.
                    if ("DEFAULT_GUID".equals(notebookGuid)) {
                        name = context.getString(R.string.default_notebook);
                    } else {
                        name = account.notebooks().getNotebookName(notebookGuid,
                                isLinked);
                        // A guid with no notebook name is replaced by the account default. For
                        // example, a filter guid whose notebook is gone becomes the default guid;
                        // if that one has a name, the widget is flagged for refresh and the new
                        // guid is persisted below.
                        if (name == null) {
                            final boolean isBusinessWidget =
                                    Widget4x2SettingsActivity.this.isBusinessWidget();
                            if (filterBy) {
                                settings.filterGuid =
                                        getDefaultNotebookGuid(
                                                Widget4x2SettingsActivity.this,
                                                isBusinessWidget, isLinked, account.getSettings());
                                settings.filterLinked = isLinked;
                                DebouncedWorker.LOGGER.debug("setting filter by key to default", null);
                            } else {
                                settings.saveInGuid =
                                        getDefaultNotebookGuid(
                                                Widget4x2SettingsActivity.this,
                                                isBusinessWidget, isLinked, account.getSettings());
                                settings.saveInLinked = isLinked;
                                DebouncedWorker.LOGGER.debug("setting save in key to default", null);
                            }
                            // The lookup is repeated with the replacement guid under the same
                            // linked flag.
                            name = account.notebooks().getNotebookName(
                                    filterBy ? settings.filterGuid : settings.saveInGuid,
                                    isLinked);
                            if (name != null) {
                                shouldRefreshWidget = true;
                                setGuid = true;
                            }
                        }
                    }
                    DebouncedWorker.LOGGER.debug("setNotebookName(): notebookName is " + name, null);
                } catch (Exception e) {
                    DebouncedWorker.LOGGER.debug("setNotebookName()::" + e.toString(), null);
                    return;
                }

                // When there is no name, because the lookup failed or the default also has none,
                // the label keeps its old text.
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                // Name and guid are written to the side chosen by filterBy; the guid is persisted
                // only when a default was substituted.
                final TextView view = filterBy ? notebookText : saveInNotebookText;
                if (filterBy) {
                    settings.filterName = name;
                    if (setGuid) {
                        settings.saveFilterState(Widget4x2SettingsActivity.this);
                    }
                } else {
                    settings.saveInName = name;
                    if (setGuid) {
                        settings.saveSaveInState(Widget4x2SettingsActivity.this);
                    }
                }
                final String notebookName = name;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setText(notebookName);
                    }
                });
            }

            // Starts from the first queued value and polls until the queue is empty. For a queue
            // of false, true, false, the save-in lookup runs once and the filter lookup once.
            @Override
            public void doWork(Boolean isFilterBy) {
                Boolean val = isFilterBy;
                boolean doSaveBy = false;
                boolean doFilterBy = false;
                while (val != null) {
                    if (val) {
                        DebouncedWorker.LOGGER.debug("doWork(): should do filter by", null);
                        doFilterBy = true;
                    } else {
                        DebouncedWorker.LOGGER.debug("doWork(): should do save in", null);
                        doSaveBy = true;
                    }
                    val = pollNext();
                }

                WidgetBaseActivity context = Widget4x2SettingsActivity.this;
                Account account = settings.account;

                if (doSaveBy) {
                    setNotebookName(context, account, false);
                }
                if (doFilterBy) {
                    // The filter label exists only for the notebook list type; tag and
                    // saved-search types use the spinner filled by loadListItems2.
                    if (settings.noteListType == NoteListType.NOTEBOOK.getId()) {
                        setNotebookName(context, account, true);
                    }
                }
            }
        };

        // A widget id from IntentUtil sets placedBySameUser to false; falling back to the
        // appWidgetId extra sets it to true. That flag later decides the activity result and the
        // tracked event names. With neither id, the activity cancels and closes.
        int widgetId = IntentUtil.getWidgetId(getIntent());

        if (widgetId == -1) {
            widgetId = getIntent().getIntExtra("appWidgetId", -1);
            if (widgetId == -1) {
                // failed to get widget id
                setResult(RESULT_CANCELED);
                finishAndRemoveTask();
                return;
            }
            placedBySameUser = true;
        } else {
            placedBySameUser = false;
        }

        // Only the flags are read here; the settings bundle is applied later, after every listener
        // is attached.
        if (savedInstanceState != null) {
            shouldRefreshWidget = savedInstanceState.getBoolean("SHOULD_REFRESH_WIDGET", false);
            backupValue = savedInstanceState.getInt("BACKUP_VALUE", -1);
        }

        settings = new WidgetSettings(this, widgetId, 3, 13);
        resetLoggedOutSettings();

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        listViewLayout = findViewById(R.id.list_view_shows_layout);
        listOptionsText = (TextView)this.findViewById(R.id.list_options_text);
        viewOptionsTitle = (TextView) this.findViewById(R.id.view_options_title);
        customizeActionBar = findViewById(R.id.customize_action_bar);
        // Fills slots 0 to 3 of actionIcons; i and j advance together.
        final int[] iconIds = new int[]{
                R.id.action_bar_icon_1,
                R.id.action_bar_icon_2,
                R.id.action_bar_icon_3,
                R.id.action_bar_icon_4};
        for (int i = 0, j = 0; i < iconIds.length; i++, j++) {
            actionIcons[j] = (ImageView)findViewById(iconIds[i]);
        }

        accountSpinner = (Spinner)findViewById(R.id.account_spinner);
        accountDivider = findViewById(R.id.account_divider);
        accountHeader = findViewById(R.id.account_header);
        accountAdapter = new AccountSpinnerAdapter(this, AppGlobals.accountManager().getAccounts(false), R.layout.account_spinner_item_personal,
                R.layout.account_spinner_item_personal_dropdown,
                R.layout.account_spinner_item_business,
                R.layout.account_spinner_item_business_dropdown);
        accountSpinner.setAdapter(accountAdapter);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                // Spinner positions map directly onto the adapter's account list.
                final Account account = accountAdapter.getAccounts().get(position);

                // Nothing to do if the current account was selected again
                if (account.equals(settings.account)) {
                    log.warn("onItemSelected(): selected info is the same as current",
                            null);
                    return;
                }

                // The account is switched before the business check, so settings already point at
                // the new account when the picker is launched below.
                settings.account = account;

                boolean linked;
                String guid;
                // Business accounts save into the default business notebook, marked linked;
                // personal accounts use the default notebook, not linked.
                if (account.isBusinessAccount()) {
                    linked = true;
                    guid = account.info().getDefaultBusinessNotebookGuid();

                    // Without a business notebook GUID, open the business notebook picker
                    // instead of updating state here.
                    if (guid == null && !AppSettings.TestPrefs.SKIP_BUSINESS_NOTEBOOK_PICKER.getValue()) {
                        launchBusinessNotebookPicker(Widget4x2SettingsActivity.this, account);
                        return;
                    }
                } else {
                    linked = false;
                    guid = account.info().getDefaultNotebookGuid();
                }

                // shouldUpdate is false because notifyRefresh below refreshes both labels
                // together.
                setSavedNotebook(guid, linked, false);
                // A notebook list follows the new account's default notebook; other list types
                // keep their filter guid here.
                if (settings.noteListType == NoteListType.NOTEBOOK.getId() &&
                        !guid.equals(settings.filterGuid)) {
                    settings.filterGuid = guid;
                    settings.filterLinked = linked;
                }
                notifyRefresh(Widget4x2SettingsActivity.this);
                hasSavedSearch().subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object objects) throws Exception {
                        final boolean hasSavedSearch = (Boolean)objects;
                        // The saved-search check is redone for the new account. Removing the type
                        // first keeps at most one entry; if the account has no saved search and
                        // that type was selected, the selection falls back to last viewed.
                        noteListAdapter.remove(NoteListType.SAVED_SEARCH);
                        if (hasSavedSearch) {
                            noteListAdapter.add(NoteListType.SAVED_SEARCH);
                        } else if (settings.noteListType == NoteListType.SAVED_SEARCH.getId()) {
                            settings.noteListType = NoteListType.LAST_VIEWED.getId();
                        }
                        // The tag query runs against settings.account, so the tag list is reloaded
                        // with no match key and its first tag becomes the filter.
                        if (settings.noteListType == NoteListType.TAG.getId()) {
                            // refresh tags spinner
                            loadListItems2(settings.noteListType, null);
                            notebookText.setVisibility(View.GONE);
                        }
                        updateViews();
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The account row is shown only when more than one account exists.
        if (AppGlobals.accountManager().hasMultipleAccounts()) {
            accountDivider.setVisibility(View.VISIBLE);
            accountHeader.setVisibility(View.VISIBLE);
            accountSpinner.setVisibility(View.VISIBLE);
        } else {
            accountDivider.setVisibility(View.GONE);
            accountHeader.setVisibility(View.GONE);
            accountSpinner.setVisibility(View.GONE);
        }
        saveInNotebookText = (TextView) findViewById(R.id.select_save_in_notebook_text);
        notebookText = (TextView)findViewById(R.id.select_notebook_spinner);
        filterBySpinner = (Spinner)findViewById(R.id.select_filter_by_key_spinner);
        emptyListLayout = findViewById(R.id.empty_note_list_layout);
        emptyListKey = (TextView)findViewById(R.id.empty_note_list_key);

        // Each filter item is a name/guid pair from CursorSpinnerAdapter, and only the guid is
        // kept. The linked flag is not touched here.
        filterBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Pair<String, String> data = (Pair<String, String>)adapterView.getItemAtPosition(i);
                    settings.filterGuid = data.second;
                } catch (Exception e) {
                    log.warn("Error in onItemClick(): ", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Save-in picks come back through request code 1002.
        saveInNotebookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // go to notebook picker
                Intent intent = createNotebookPickerIntent(settings.saveInGuid);
                startActivityForResult(intent, 1002);
            }
        });

        // Filter picks come back through request code 1001 and may select read-only notebooks,
        // unlike the save-in picker.
        notebookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // go to notebook picker
                Intent intent = createNotebookPickerIntent(settings.filterGuid);
                intent.putExtra("EXTRA_ALLOW_SELECT_OF_READ_ONLY", true);
                startActivityForResult(intent, 1001);
            }
        });

        noteListTypesSpinner = (Spinner)findViewById(R.id.note_list_types_spinner);
        // The adapter is built on noteListTypes itself, which is why updateViews can index that
        // list after the saved-search type is added.
        noteListAdapter = new ArrayAdapter<NoteListType>(this,
                R.layout.note_list_spinner_item, android.R.id.text1, noteListTypes);
        noteListAdapter.setDropDownViewResource(R.layout.note_list_spinner_dropdown_item);
        noteListTypesSpinner.setAdapter(noteListAdapter);

        noteListTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                    View view, int position, long id) {

                // Switching to a different type clears the old filter guid, so the branches below
                // choose a default notebook or the first list item. Re-selecting the same type, as
                // happens after a restore, keeps the guid.
                int currentValue = ((NoteListType)parent.getItemAtPosition(
                        position)).getId();
                if (settings.noteListType != currentValue) {
                    settings.noteListType = currentValue;
                    settings.filterGuid = null;
                }

                // Shortcuts hide the sort row. Reminders open the reminder sort dialog, and every
                // other type opens the view options dialog.
                if (currentValue != NoteListType.SHORTCUTS.getId()) {
                    listViewLayout.setVisibility(View.VISIBLE);

                    if (currentValue == NoteListType.REMINDERS.getId()) {
                        listViewLayout.setOnClickListener(reminderSortClickListener);
                        viewOptionsTitle.setText(R.string.widget_reminders_sort_by);
                    } else {
                        listViewLayout.setOnClickListener(viewOptionsClickListener);
                        viewOptionsTitle.setText(R.string.list_view_shows);
                    }

                    updateOptionsLabel();
                } else {
                    // we can get rid of listviewshows for shortcuts
                    listViewLayout.setVisibility(View.GONE);
                }
                if (settings.noteListType == NoteListType.NOTEBOOK.getId()) {
                    notebookText.setVisibility(View.VISIBLE);
                    filterBySpinner.setVisibility(View.GONE);
                    emptyListLayout.setVisibility(View.GONE);
                    // With no filter chosen, a business widget tries the business default (linked)
                    // and falls back to the personal default (not linked) when there is none.
                    if (settings.account != null
                            && TextUtils.isEmpty(settings.filterGuid)) {
                        // no notebook has been set
                        AccountInfo2 ai = settings.account.getSettings();
                        if (isBusinessWidget()) {
                            settings.filterGuid = ai.getDefaultBusinessNotebookGuid();
                            if (settings.filterGuid == null) {
                                settings.filterGuid = ai.getDefaultNotebookGuid();
                                settings.filterLinked = false;
                            } else {
                                settings.filterLinked = true;
                            }
                        } else {
                            settings.filterGuid = ai.getDefaultNotebookGuid();
                            settings.filterLinked = false;
                        }
                    }
                    // Schedules the filter label lookup for the chosen or default notebook.
                    if (refreshTask != null) {
                        refreshTask.schedule(true);
                    }
                } else if (settings.noteListType == NoteListType.SAVED_SEARCH.getId()) {
                    // The current filter guid becomes the match key, so the spinner lands on it.
                    // When the guid is null, the first item is chosen and stored.
                    loadListItems2(settings.noteListType, settings.filterGuid);
                    notebookText.setVisibility(View.GONE);

                } else if (settings.noteListType == NoteListType.TAG.getId()) {
                    loadListItems2(settings.noteListType, settings.filterGuid);
                    notebookText.setVisibility(View.GONE);

                } else {
                    // Other types take no filter, so every filter control is hidden.
                    notebookText.setVisibility(View.GONE);
                    filterBySpinner.setVisibility(View.GONE);
                    emptyListLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ViewUtils.setBackground(noteListTypesSpinner, getResources().getDrawable(
                R.drawable.widget_spinner_background));

        TextView titleView = (TextView)View.inflate(this, R.layout.ab_title, null);
        titleView.setTextColor(getResources().getColor(R.color.yxcommon_day_ffffff));
        titleView.setText(R.string.customize_widget);
        toolbar.addView(titleView);
        ViewUtils.applyRoundedBackground(toolbar, getResources().getColor(R.color.primary_accent_green),
                DisplayUtils.dpToPx(4.0F));
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(),
                toolbar.getPaddingRight() + DisplayUtils.dpToPx(6.0F),
                toolbar.getPaddingBottom());
        toolbar.setNavigationIcon(R.drawable.vd_close_white);

        toolbar.getContext().setTheme(R.style.WidgetSettingsActivity);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the navigation button skips saveAndExit, but the widget is still
                // redrawn when a default notebook was substituted.
                if (shouldRefreshWidget) {
                    log.debug("refreshing widget on navigation click", null);
                    refreshWidgets();
                }
                finishAndRemoveTask();
            }
        });
        toolbar.inflateMenu(R.menu.widget_settings_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Save is the only menu item handled here.
                if (item.getItemId() == R.id.action_save) {
                    saveAndExit();
                    return true;
                } else {
                    return false;
                }
            }
        });

        View scrollView = findViewById(R.id.scroll_view);
        Drawable background = scrollView.getBackground();
        // Rounds only the bottom corners, and only when the background is a plain color whose
        // value can be reused.
        if (background instanceof ColorDrawable) {
            final ColorDrawable cd = (ColorDrawable)background;
            ViewUtils.applyRoundedCorners(scrollView, cd.getColor(),
                    DisplayUtils.dpToPx(4.0F),
                    false, false, true, true);
        }

        // The theme selector is inflated from its stub before its radio group can be found.
        ViewStub stub = (ViewStub)findViewById(R.id.theme_selector_stub);
        View inflated = stub.inflate();
        barStyleGroup = (HorizontalIconRadioGroup)inflated.findViewById(
                R.id.bar_style_radio_group);

        // Each child's id is set to its index, so checkedId, stored as settings.theme, equals the
        // child position. For example, the second child gives theme 1, and updateViews checks that
        // same id.
        for (int i = 0; i < barStyleGroup.getChildCount(); i++) {
            View v = barStyleGroup.getChildAt(i);
            if (v != null) {
                v.setId(i);
            }
        }

        barStyleGroup.setOnCheckedChangeListener(new HorizontalIconRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HorizontalIconRadioGroup group, int checkedId) {
                settings.theme = checkedId;
            }
        });

        if (viewOptionsHelper == null) {
            viewOptionsHelper =
                    ViewOptionsHelper.createAdapter(this, this, new ViewOptionsListener(this));
        }

        customizeActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot taken before customization so saveAndExit can report the old and new
                // icon ids.
                System.arraycopy(settings.actionIds, 0, actionIconIds, 0,
                        actionIconIds.length);
                startActivityForResult(WidgetActionsSettingsActivity.createIntent(Widget4x2SettingsActivity.this, settings), 1000);
            }
        });

        // Restored after the listeners are attached; the controls take up the restored values when
        // updateViews runs.
        if (savedInstanceState != null) {
            settings.restore(savedInstanceState);
        }

        // Adds the saved-search type only when one exists, then pushes every setting into the
        // controls. With no logged-in account nothing is emitted, so updateViews does not run from
        // here.
        hasSavedSearch().subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object objects) throws Exception {
                final boolean hasAnySearch = (Boolean)objects;
                if (hasAnySearch) {
                    noteListAdapter.add(NoteListType.SAVED_SEARCH);
                }

                updateViews();
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION);

        final Intent intent = getIntent();
        // A FORCE_BUSINESS_NOTEBOOK_SELECT extra opens the save-in picker straight away.
        final boolean forceNotebookSelect = intent != null ? intent.getBooleanExtra("FORCE_BUSINESS_NOTEBOOK_SELECT", false) : false;
        if (forceNotebookSelect) {
            final Intent pickerIntent = createNotebookPickerIntent(settings.saveInGuid);
            startActivityForResult(pickerIntent, 1002);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                if (backupValue == -1) {
                    backupValue = settings.reminderSortOrder;
                }
                return new ENAlertDialogBuilder(new ContextThemeWrapper(this, R.style.FitsSystemWindowsFalse))
                        .setSingleChoiceItems(R.array.list_reminder_sort_array, settings.reminderSortOrder,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        log.debug("***selected " + which, null);
                                        // Selections take effect immediately; OK keeps them and
                                        // Cancel restores backupValue.
                                        settings.reminderSortOrder = which;
                                    }
                                })

                        .setTitle(R.string.widget_reminders_sort_by)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        log.debug("***pressed ok, set to:" + settings.reminderSortOrder, null);
                                        // Clearing backupValue before updateOptionsLabel makes the
                                        // label show the newly chosen value. removeDialog makes
                                        // the next open build a fresh dialog.
                                        backupValue = -1;
                                        updateOptionsLabel();
                                        removeDialog(0);
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // Example: the order is 2 before opening, the user picks 0
                                        // and then cancels, and the order returns to 2.
                                        settings.reminderSortOrder =
                                                backupValue;
                                        log.debug("***pressed cancel, restored to:" + settings.reminderSortOrder, null);
                                        backupValue = -1;
                                        removeDialog(0);
                                    }
                                }).create();
            case 1:
                if (backupValue == -1) {
                    backupValue = settings.sortOrder;
                }
                // OK keeps the sort order chosen in the helper's dialog, and Cancel restores the
                // snapshot; each listener reacts only to its own button.
                DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            backupValue = -1;
                            updateOptionsLabel();
                            removeDialog(1);
                        }
                    }
                };
                DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            settings.sortOrder =
                                    backupValue;
                            backupValue = -1;
                            removeDialog(1);
                        }
                    }
                };

                if (viewOptionsHelper == null) {
                    log.debug("onCreateDialog - mViewOptionsAdapter is null; calling initViewOptionsAdapter", null);
                    if (viewOptionsHelper == null) {
                        viewOptionsHelper =
                                ViewOptionsHelper.createAdapter(this, this, new ViewOptionsListener(this));
                    }
                }

                return ViewOptionsHelper.createDialog(this, true, false, viewOptionsHelper, posListener, negListener);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (listAdapter != null) {
            listAdapter.closeCursor();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // backupValue is saved so a sort dialog that is open during recreation can still restore
        // the earlier value on Cancel.
        super.onSaveInstanceState(outState);
        outState.putBundle("WIDGET_SETTINGS_VALUE_BUNDLE", settings.toBundle());
        outState.putBoolean("SHOULD_REFRESH_WIDGET", shouldRefreshWidget);
        outState.putInt("BACKUP_VALUE", backupValue);
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter("com.obnevio.action.CHUNK_DONE");
        this.registerReceiver(chunkDoneReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.unregisterReceiver(chunkDoneReceiver);
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    /**
     * Builds the provider query for the list types whose enum ordinal is 4 or 5, and returns null
     * for every other type. Rows are ordered by upper-cased name with localized collation. A
     * failing query is logged and also yields null, which the caller shows as an empty list.
     */
    protected Cursor getCursorForType(int noteListTypeId) {
        Cursor cursor = null;
        NoteListType listType = NoteListType.getNoteListType(noteListTypeId);
        if (listType != null) {
            String selection = null;
            Uri uri = null;
            String[] projection = null;
            switch (listType.ordinal()) {
                // Ordinal 4 reads business tags for a business widget and personal tags otherwise.
                case 4:
                    if (isBusinessWidget()) {
                        uri = isBusinessWidget() ?
                                NotesContract.BusinessTags.CONTENT_URI : NotesContract.Tags.CONTENT_URI;
                        projection = BUSINESS_PROJECTION;
                    } else {
                        uri = NotesContract.Tags.CONTENT_URI;
                        projection = PERSONAL_PROJECTION;
                    }
                    break;
                // Ordinal 5 reads saved searches. For a business widget they are limited to
                // business rows; otherwise to personal-linked rows, or to account rows that are
                // neither business nor personal-linked.
                case 5:
                    if (isBusinessWidget()) {
                        selection = "is_business" + "=1";
                    } else {
                        selection = "is_personal_linked_notebooks" +
                                "=1 " +
                                " OR (" + "is_include_account" + "=1 AND " +
                                "is_business" + "=0 AND " + "is_personal_linked_notebooks" + "=0)";
                    }
                    uri = NotesContract.SavedSearches.CONTENT_URI;
                    projection = LINKED_PROJECTION;
                    break;
                default:
                    // Only these list types are loaded from a cursor
                    return null;
            }

            try {
                // The query goes through the widget account's provider, so settings.account must
                // be set.
                cursor = this.settings.account.provider().query(uri, projection, selection, null,
                        " UPPER (" + "name" + ") COLLATE LOCALIZED ASC");
            } catch (Exception e) {
                log.warn("Error getting cursor of type: " + noteListTypeId, e);
            }

        }
        return cursor;
    }

    /**
     * Locks the picker to the widget's account, launches it in widget mode with joined notebooks
     * excluded, and passes the current guid for preselection.
     */
    protected Intent createNotebookPickerIntent(String notebookGuid) {
        Intent intent = new Intent(this, NotebookPickerActivity.class);
        intent.putExtra("EXTRA_SELECTED_NB_GUID", notebookGuid);
        intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false);
        intent.putExtra("EXTRA_LAUNCHED_FROM_WIDGET", true);
        intent.putExtra("EXTRA_EXCLUDE_JOINED_NB", true);
        AppGlobals.accountManager().putAccountExtra(intent, settings.account);
        return intent;
    }

    /**
     * Loads the filter spinner for a list type in the background, behind a progress dialog. key is
     * the guid to preselect; when it is null, the first row is selected and the filter listener
     * fires, so settings.filterGuid follows that row. A running load is cancelled first, so only
     * the latest call's result is applied.
     */
    protected void loadListItems2(int noteListType, String key) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncTask<Integer, Void, Boolean>() {
            Cursor cursor = null;
            String matchKey = key;
            int indexMatch = 0;
            String emptyList = null;
            Dialog progressDialog = null;

            // The cursor opened in the background is closed here, because onPostExecute does not
            // run for a cancelled task.
            @Override
            protected void onCancelled() {
                log.debug("onCancelled", null);
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                log.debug("Trying to dismiss progress Dialog", null);
                if (progressDialog != null) {
                    log.debug("Dismissing progress Dialog", null);
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

            @Override
            protected void onPreExecute() {
                log.debug("loadListItems() - onPreExecute()", null);
                String loading = null;
                NoteListType listType = NoteListType.getNoteListType(noteListType);
                if (listType != null) {
                    switch (listType.ordinal()) {
                        case 3:
                            loading = getString(R.string.loading_notebooks);
                            emptyList = getString(R.string.no_notebooks);
                            break;
                        case 4:
                            loading = getString(R.string.loading_tags);
                            emptyList = getString(R.string.no_tags);
                            break;
                        case 5:
                            loading = getString(R.string.loading_searches);
                            emptyList = getString(R.string.no_savedsearches);
                            break;
                        default:
                            loading = getString(R.string.loading_settings);
                            emptyList = getString(R.string.none);
                            break;
                    }
                }
                // The user cannot cancel it; it is dismissed in onPostExecute or onCancelled.
                ProgressDialog dialog = new ProgressDialog(Widget4x2SettingsActivity.this);
                dialog.setMessage(loading);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new ProgressCancelListener(Widget4x2SettingsActivity.this));
                progressDialog = dialog;
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Integer[] position) {
                int noteListType = position[0];
                log.debug("loadListItems() - doInBackground() listType=" + noteListType, null);

                try {
                    // Checked right after the query so a cancelled load returns early; onCancelled
                    // then closes the cursor.
                    cursor = getCursorForType(noteListType);
                    if (this.isCancelled()) {
                        return false;
                    }
                    // Returns true for any cursor, empty or not; onPostExecute chooses the empty
                    // view from the row count.
                    if (cursor != null) {
                        if (matchKey != null) {
                            // find position of filter by key if there is one, or 0
                            if (cursor.moveToFirst()) {
                                while (true) {
                                    final String guid = cursor.getString(1);
                                    if (matchKey.equals(guid)) {
                                        log.debug("found matching key", null);
                                        break;
                                    } else {
                                        log.debug(matchKey + " doesn't match "
                                                + cursor.getString(1), null);
                                        indexMatch++;
                                        if (!cursor.moveToNext()) {
                                            break;
                                        }
                                    }
                                }
                                if (indexMatch == cursor.getCount()) {
                                    indexMatch = 0;
                                }
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    log.warn("Caught exception while loading settings for widget id: "
                            + settings.widgetId, null);
                }
                return false;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                log.debug("loadListItems() - onPostExecute() got cursor? " + success, null);
                log.debug("Trying to dismiss progress Dialog", null);
                if (progressDialog != null) {
                    log.debug("Dismissing progress Dialog", null);
                    progressDialog.dismiss();
                }
                progressDialog = null;
                // When the activity is finishing or the task was cancelled, only the cursor is
                // closed and the UI is left alone.
                if (isFinishing() || isCancelled()) {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    return;
                }
                if (cursor != null) {
                    // The adapter is created once and reused. changeCursor closes the previous
                    // cursor, so each load's cursor passes into the adapter's ownership.
                    if (listAdapter == null) {
                        listAdapter = new CursorSpinnerAdapter(Widget4x2SettingsActivity.this, 0, 1);
                        filterBySpinner.setAdapter(listAdapter);
                        ViewUtils.setBackground(filterBySpinner,
                                getResources().getDrawable(
                                        R.drawable.widget_spinner_background));
                    }
                    listAdapter.changeCursor(cursor);
                    // With a match key, the precomputed index is selected; otherwise the first row
                    // is chosen so the filter guid is set from it.
                    if (matchKey != null) {
                        filterBySpinner.setSelection(indexMatch);
                    } else {
                        if (filterBySpinner.getSelectedItemPosition() == 0) {
                            // if position is already 0 the listeners
                            // won't fire so do it manually
                            AdapterView.OnItemSelectedListener listener =
                                    filterBySpinner.getOnItemSelectedListener();
                            if (listener != null) {
                                listener.onItemSelected(filterBySpinner, null, 0,
                                        0);
                            }
                        } else {
                            filterBySpinner.setSelection(0);
                        }
                    }
                }

                // An empty or missing cursor shows this list type's empty message instead of the
                // spinner.
                if (cursor != null && cursor.getCount() > 0) {
                    filterBySpinner.setVisibility(View.VISIBLE);
                    emptyListLayout.setVisibility(View.GONE);
                } else {
                    emptyListKey.setText(emptyList);
                    emptyListLayout.setVisibility(View.VISIBLE);
                    filterBySpinner.setVisibility(View.GONE);
                }

                // Cleared so that onDestroy and the next load find no task to cancel.
                loadTask = null;
            }
        };
        loadTask.execute(new Integer[]{noteListType});
    }

    /**
     * While a sort dialog is pending, backupValue holds the previous value and is shown instead of
     * the live one. For reminders, an index past the end of the string array falls back to 0; for
     * example, 5 with three entries shows the first entry.
     */
    protected void updateOptionsLabel() {
        if (settings.noteListType == NoteListType.REMINDERS.getId()) {
            String[] array = getResources().getStringArray(
                    R.array.list_reminder_sort_array);
            int index = backupValue < 0 ? settings.reminderSortOrder : backupValue;
            if (index >= array.length)
                index = 0;

            listOptionsText.setText(array[index]);
        } else {
            int index = backupValue < 0 ? settings.sortOrder : backupValue;
            listOptionsText.setText(NoteListLabels.getLabel(this, index));
        }
    }

    /**
     * Pushes settings into the controls: the theme radio, action icons, list type and account. A
     * stored list type missing from noteListTypes falls back to index 0, and settings are
     * rewritten to match. Ends by scheduling the save-in label lookup and refreshing the sort
     * label.
     */
    protected void updateViews() {
        themeStyle = settings.theme;
        barStyleGroup.check(themeStyle);
        int idx = 0;

        // if we could not find a drawable for the icon, just hide the button
        for (int i = 0; i < actionIcons.length; i++) {
            WidgetActionsSettingsActivity.ActionBarIconType aBI = WidgetActionsSettingsActivity.ActionBarIconType.getActionBarIconType(settings.actionIds[i]);
            if (aBI != null) {
                actionIcons[i].setImageResource(aBI.mDrawableId);
                actionIcons[i].setContentDescription(getResources().getText(aBI.mNameResId));
                actionIcons[i].setVisibility(View.VISIBLE);
            } else {
                actionIcons[i].setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < noteListTypes.size(); i++) {
            final NoteListType nlt = noteListTypes.get(i);
            if (nlt.getId() == settings.noteListType) {
                idx = i;
                break;
            }
        }

        // Writing the id back turns a list type that is no longer offered into the first entry,
        // last viewed.
        settings.noteListType = noteListTypes.get(idx).getId();
        noteListTypesSpinner.setSelection(idx);

        final Account account = settings.account;
        final int accountIdx = accountAdapter.indexOf(account);
        accountSpinner.setSelection(accountIdx);

        MenuUtils.setStatusBarColor(this, getResources().getColor(R.color.black_33_alpha));

        if (refreshTask != null) {
            refreshTask.schedule(false);
        }

        updateOptionsLabel();
    }

    /**
     * Asks the widget list service to redraw this widget id, with the data-changed and
     * button-update flags set. Any failure is logged, not rethrown.
     */
    protected void refreshWidgets() {
        try {
            final Intent refreshWidgets = (new Intent("android.intent.action.RUN"))
                    .putExtra("CAUSE_OF_UPDATE", "com.evernote.WIDGET_SETTINGS_CHANGED")
                    .putExtra("WIDGET_ID", settings.widgetId)
                    .putExtra("EXTRA_NOTIFY_DATA_CHANGED", true)
                    .putExtra("EXTRA_BUTTON_UPDATE", true);

            EvernoteWidgetListService.enqueueWidgetWork(refreshWidgets);
        } catch (Exception e) {
            log.warn("Error updating widgets", e);
        }
    }

    /**
     * Stores settings first, then reports analytics, sets the result and triggers a redraw before
     * closing. The result intent carrying the widget id is set only when placedBySameUser is true.
     */
    protected void saveAndExit() {
        WidgetInfoStore.save(this, settings);

        boolean isDefaultIcons = true;
        // Any nonzero snapshot entry means the customization screen was opened, so the before and
        // after icon ids are tracked.
        for (int id : actionIconIds) {
            if (id != 0) {
                isDefaultIcons = false;
            }
        }
        if (!isDefaultIcons) {
            WidgetTracker.trackCustomizeChanges(true, actionIconIds, settings.actionIds);
        }
        if (settings.noteListType != NoteListType.LAST_VIEWED.getId()) {
            // The event name includes the list type's string form, under a different action
            // depending on placedBySameUser.
            String noteListType = String.valueOf(NoteListType.getNoteListType(settings.noteListType));
            log.debug("widget-analytics note list option was set to something other than the default: " + noteListType, null);
            if (placedBySameUser) {
                EventTracker2.trackEvent("widget", "view_note", "list_option_set" + noteListType, 0L);
            } else {
                EventTracker2.trackEvent("widget", "customize_list", "change_list_option" + noteListType, 0L);
            }
        }

        // Theme 1 is reported as a change to the dark theme and any other value as a change to the
        // light one.
        if (themeStyle != settings.theme) {
            if (settings.theme == 1) {
                log.debug("widget-analytics widget theme changed to black", null);
                EventTracker2.trackEvent("widget", "customize_list", "change_to_dark_theme", 0L);
            } else {
                log.debug("widget-analytics widget theme changed to green", null);
                EventTracker2.trackEvent("widget", "customize_list", "change_to_light_theme", 0L);
            }
        }

        // Sort order 6 and an order equal to backupValue are not tracked.
        if ((settings.sortOrder != 6) && (settings.sortOrder != backupValue)) {
            WidgetTracker.trackListViewOptions(settings.sortOrder);
        }

        if (placedBySameUser) {
            Intent i = new Intent();
            i.putExtra("appWidgetId", settings.widgetId);
            setResult(RESULT_OK, i);
        }

        refreshWidgets();
        handlePostponedAction(getIntent());
        finishAndRemoveTask();
    }

    @Nullable
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    /**
     * Spinner adapter over a cursor: each row shows textColumn and yields a Pair of the textColumn
     * and valueColumn strings. It owns its cursor and closes it when the cursor is replaced or
     * when closeCursor is called. A null or closed cursor, or an out-of-range position, makes
     * getView, getDropDownView and getItem return null.
     */
    private static class CursorSpinnerAdapter extends BaseAdapter {

        private Cursor cursor = null;
        private LayoutInflater inflater;
        private int textColumn = 0;
        private int valueColumn = 1;

        public CursorSpinnerAdapter(Context context, int textColumn, int valueColumn) {
            this.inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.textColumn = textColumn;
            this.valueColumn = valueColumn;
        }

        /**
         * The field keeps pointing at the closed cursor, so later getItem and view calls return
         * null through their isClosed check.
         */
        public void closeCursor() {
            if (cursor != null)
                cursor.close();
        }

        /**
         * Closes the previous cursor before switching, then notifies the spinner to rebind.
         */
        public synchronized void changeCursor(Cursor cursor) {
            log.debug("notifyDataSetChanged", null);
            if (this.cursor != null) {
                this.cursor.close();
            }
            this.cursor = cursor;
            super.notifyDataSetChanged();
        }

        public int getCount() {
            return cursor == null ? 0 : cursor.getCount();
        }

        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            if (cursor == null || cursor.isClosed() || position < 0
                    || position >= cursor.getCount()) {
                return null;
            }
            ViewHolder viewHolder = null;
            // A view the spinner passes back is reused, with its text view cached in a ViewHolder
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.note_list_spinner_dropdown_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView)convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The cursor is shared by every row, so it is moved to this position before reading;
            // the range check above keeps the position valid.
            cursor.moveToPosition(position);
            viewHolder.text.setText(cursor.getString(textColumn));

            return convertView;
        }

        public Object getItem(int position) {
            if (cursor == null || cursor.isClosed() || position < 0
                    || position >= cursor.getCount()) {
                return null;
            }
            // Example: a row named Work with guid g1 yields the pair (Work, g1), and the filter
            // listener stores g1.
            cursor.moveToPosition(position);
            return new Pair<String, String>(cursor.getString(textColumn),
                    cursor.getString(valueColumn));
        }

        /**
         * Every item has id 0; callers use the pair, not the id.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (cursor == null || cursor.isClosed() || position < 0
                    || position >= cursor.getCount()) {
                return null;
            }
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.note_list_spinner_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView)convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            cursor.moveToPosition(position);
            viewHolder.text.setText(cursor.getString(textColumn));

            return convertView;
        }

        private static class ViewHolder {
            TextView text;
        }
    }
}
