/*
 * Handles queued widget intents and redraws or refreshes the home-screen note-list widgets. Each
 * intent's cause-of-update string picks the widgets to touch. Most causes are handled inside a
 * switch and return. The rest fall through to a final choice: one widget, a matched set, a
 * provider class, or every provider. updateWidgetViews draws one widget. It shows at most one
 * error panel, or else the list, and does a full update with an adapter rebind only when the
 * widget's error state differs from the last one recorded. Class-level maps keep per-widget error
 * and load state between jobs. A set of ids refreshed while the app is visible is replayed later
 * on the main thread by notifyPendingWidgets.
 */
package com.evernote.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.common.util.AppStateUtil;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernotePreferenceActivity;
import com.evernote.ui.SSOLegacyWebActivity;
import com.evernote.ui.helper.ActivityIntentBuilder;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.pinlock.PinLockHelper;
import com.evernote.ui.securitypreference.SecurityPreferenceFragment;
import com.obnevio.login.AppGlobals;
import com.evernote.util.StartupHelper;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EvernoteWidgetListService extends EvernoteJobIntentService {

    /**
     * Read once when the class loads. Every verbose debug log below checks this flag, so turning
     * it on later in the process has no effect.
     */
    protected static final boolean DEBUG_LOGGING = AppGlobals.features().isDebugLoggingEnabled();
    protected static final Logger2 LOG = Logger2.getLogger(EvernoteWidgetListService.class);
    /**
     * Resolved once when the class loads, from the application context. It builds every
     * ComponentName used to look up installed list-widget ids.
     */
    private static final String packageName = Evernote.getAppContext().getPackageName();
    /**
     * Holds a single entry, so each loop over it that redraws "all" widgets touches only the list
     * provider's widgets.
     */
    public static final String[] WIDGET_PROVIDER_CLASSES =
            new String[] {EvernoteWidgetListProvider.class.getName()};

    /**
     * Maps widget id to the error state used in that widget's last full update. It is guarded by
     * the class monitor, through the synchronized static methods and the
     * synchronized(EvernoteWidgetListService.class) blocks. A missing entry, or one that differs
     * from the new state, forces a full update that rebinds the list adapter.
     */
    private static HashMap<Integer, WidgetErrorState> widgetErrorStates = new HashMap<>();

    /**
     * Load state per widget id; created on first request.
     */
    private static HashMap<Integer, WidgetLoadState> widgetLoadStates = new HashMap<>();

    /**
     * Holds widget ids whose list was told to reload while the app was visible. It is guarded by
     * its own monitor and drained by notifyPendingWidgets. Being a set, an id queued several times
     * is notified only once on replay.
     */
    private static Set<Integer> pendingRefreshIds = new HashSet<>();
    /**
     * Bound to the main looper, so the delayed replay in notifyPendingWidgets runs on the UI
     * thread whichever thread queued it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-widget flags that updateWidgetViews reads while holding the instance's monitor. Code
     * that changes them should hold the same monitor so both flags are seen together. When both
     * are set, loadFailed wins and the failure panel is shown, not the empty one.
     */
    public static class WidgetLoadState {
        public boolean refreshing = false;
        public boolean loadFailed = false;
        public boolean noNotes = false;
    }

    /**
     * Each value matches one branch of updateWidgetViews. The value stored per widget is what
     * decides between a full and a partial update.
     */
    enum WidgetErrorState {
        NO_ERROR,
        NOT_SIGNED_IN,
        PIN_LOCKED,
        LIST_LOAD_ERROR,
        NO_NOTES_ERROR,
        NOT_SIGNED_IN_TO_BUSINESS,
    }

    /**
     * Locks the class object, the same lock the blocks in updateWidgetViews use. After clearing,
     * the next draw of every widget takes the full-update path.
     */
    public static synchronized void clearWidgetErrorStates() {
        EvernoteWidgetListService.widgetErrorStates.clear();
    }

    /** Forgets every widget's error and load state and the refreshes waiting, so lists are built anew. */
    public static void reset() {
        // The three collections are cleared one after another, each under its own lock. A draw
        // running at the same time can see error states cleared while load states are not yet
        // cleared.
        clearWidgetErrorStates();
        synchronized (widgetLoadStates) {
            widgetLoadStates.clear();
        }
        synchronized (pendingRefreshIds) {
            pendingRefreshIds.clear();
        }
    }

    /**
     * Hands the intent to the base job-service queue. The intent comes back to onHandleWork, where
     * its CAUSE_OF_UPDATE, WIDGET_ID and WidgetProviderClass extras choose what is redrawn.
     */
    public static void enqueueWidgetWork(Intent intent) {
        EvernoteJobIntentService.enqueueJob(EvernoteWidgetListService.class, intent);
    }

    /**
     * Creates the state lazily and returns the same instance for an id until it is removed or
     * cleared, so callers can synchronize on it. For example, the first call for id 7 stores a new
     * all-false state, and later calls return that same object.
     */
    public static WidgetLoadState getWidgetLoadState(int widgetId) {
        synchronized (widgetLoadStates) {
            WidgetLoadState state = widgetLoadStates.get(widgetId);
            if (state == null) {
                state = new WidgetLoadState();
                widgetLoadStates.put(widgetId, state);
            }
            return state;
        }
    }

    /**
     * Records the id only while the app reports itself visible. Otherwise only the immediate
     * notify the caller already sent reaches the widget. The visibility check runs under the set's
     * lock, so it is ordered with the drain in notifyPendingWidgets.
     */
    private static void queueRefresh(int appWidgetId) {
        synchronized (pendingRefreshIds) {
            if (AppGlobals.visibility().isVisible()) {
                pendingRefreshIds.add(appWidgetId);
            }
        }
    }

    /**
     * Finds installed list-provider widgets whose stored noteListType equals the given type's id,
     * notifies each one's list to reload, and queues it for the delayed second notify. Widgets
     * without stored settings are skipped. A null settings map yields an empty list and nothing is
     * notified. The returned ids are not used by the callers in onHandleWork.
     */
    private ArrayList<Integer> refreshListsOfType(NoteListType noteListType, AppWidgetManager widgetManager) {
        ArrayList<Integer> list = new ArrayList<>();
        int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(packageName, EvernoteWidgetListProvider.class.getName()));
        Map<Integer, WidgetSettings> widgetSettings = WidgetInfoStore.getAllSettings(this);

        if (widgetSettings != null) {
            for (int widgetId : appWidgetIds) {
                WidgetSettings settings = widgetSettings.get(widgetId);
                if (settings != null) {
                    if (settings.noteListType == noteListType.getId()) {
                        list.add(widgetId);
                    }
                }
            }
        }

        for (int appWidgetId : list) {
            if (EvernoteWidgetListService.DEBUG_LOGGING) {
                EvernoteWidgetListService.LOG.debug("notifyAppWidgetOfType:: notifyAppWidgetViewDataChanged " + appWidgetId, null);
            }
            widgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_widget);
            queueRefresh(appWidgetId);
        }

        return list;
    }

    /**
     * Uses the same class lock as the other error-state accessors. Removing the entry forces a
     * full update with adapter rebind on this widget's next draw only.
     */
    public synchronized static void clearWidgetErrorState(int widgetId) {
        EvernoteWidgetListService.widgetErrorStates.remove(widgetId);
    }

    /**
     * After removal, the next getWidgetLoadState for this id creates a fresh all-false state, so
     * earlier failure or empty flags are forgotten.
     */
    public static void removeWidgetLoadState(int widgetId) {
        synchronized (widgetLoadStates) {
            widgetLoadStates.remove(widgetId);
        }
    }

    /**
     * After a 500 ms delay on the main thread, notifies each pending id's list once and empties
     * the set. For example, ids 4 and 9 each queued twice leave the set as {4, 9}: two notifies,
     * then an empty set.
     */
    public static void notifyPendingWidgets() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any Throwable is caught and logged so a failure while notifying does not escape
                // the main-thread callback.
                try {
                    synchronized (pendingRefreshIds) {
                        for (int appWidgetId : pendingRefreshIds) {
                            AppWidgetManager widgetManager = AppWidgetManager.getInstance(Evernote.getAppContext());
                            widgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_widget);
                        }
                        pendingRefreshIds.clear();
                    }
                } catch (Throwable throwable) {
                    LOG.warn(throwable, null);
                }
            }
        }, 500);
    }

    /**
     * Chooses which empty panel to show. SHORTCUTS, REMINDERS and TAG lists show
     * list_empty_layout. Every other type shows list_no_notes_layout. The panel not chosen is set
     * GONE. An unknown type id is treated as LAST_VIEWED, so it gets the no-notes panel.
     */
    private void showNoNotesView(RemoteViews updateViews, WidgetSettings widgetSettings) {
        int noteListTypeId = widgetSettings.noteListType;

        NoteListType noteListType = NoteListType.getNoteListType(noteListTypeId);
        if (noteListType == null) {
            LOG.warn("showNoNotesFoundError - noteListType is null; defaulting to LAST_VIEWED", null);
            noteListType = NoteListType.LAST_VIEWED;
        }
        LOG.debug("showNoNotesFoundError - noteListType = " + noteListType.toString(), null);

        boolean showEmptyLayout = (noteListType.equals(NoteListType.SHORTCUTS) || noteListType.equals(NoteListType.REMINDERS) ||
                noteListType.equals(NoteListType.TAG));
        updateViews.setViewVisibility(showEmptyLayout ? R.id.list_empty_layout : R.id.list_no_notes_layout, View.VISIBLE);
        updateViews.setViewVisibility(showEmptyLayout ? R.id.list_no_notes_layout : R.id.list_empty_layout, View.GONE);
    }

    /**
     * Builds a fresh RemoteViews and hides every panel. It then checks, in order: not signed in,
     * business SSO required but not signed in, PIN lock hiding notes, load failure, no notes. The
     * first match shows its panel. With no match, the theme is applied and the list is shown.
     * Finally it compares the resulting error state with the stored one to choose a full or a
     * partial update.
     */
    private void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, @Nullable WidgetSettings widgetSettings,
                                  boolean notifyDatasetChanged, boolean updateButtons, boolean showList, boolean hideList) {
        if (EvernoteWidgetListService.DEBUG_LOGGING) {
            EvernoteWidgetListService.LOG.debug("updateWidgetViews - notifyDatasetChanged = " + notifyDatasetChanged + "; updateButtons = " + updateButtons + "; showList = " + showList + "; hideList = " + hideList, null);
        }
        // Null settings draw nothing and record no error state, so the widget keeps whatever it
        // showed before.
        if (widgetSettings == null) {
            EvernoteWidgetListService.LOG.warn("updateWidgetViews - settings is null; aborting", null);
            return;
        }

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_list_layout);

        if (EvernoteWidgetListService.DEBUG_LOGGING) {
            EvernoteWidgetListService.LOG.debug("hideAll - called", null);
        }
        // Everything starts hidden because the later branches only turn one view on. On the
        // partial-update path, these GONE actions are what remove a panel left over from the
        // previous state.
        updateViews.setViewVisibility(R.id.list_failure_layout, View.GONE);
        updateViews.setViewVisibility(R.id.list_empty_layout, View.GONE);
        updateViews.setViewVisibility(R.id.list_no_notes_layout, View.GONE);
        updateViews.setViewVisibility(R.id.pinlock_layout, View.GONE);
        updateViews.setViewVisibility(R.id.sign_in_layout, View.GONE);
        updateViews.setViewVisibility(R.id.list_view_widget, View.GONE);
        updateViews.setViewVisibility(R.id.list_logged_in_with_wrong_user, View.GONE);

        WidgetErrorState errorState = WidgetErrorState.NO_ERROR;

        if (EvernoteWidgetListService.DEBUG_LOGGING) {
            EvernoteWidgetListService.LOG.debug("hasErrorConditions - mWidgetId = " + widgetSettings.widgetId, null);
        }
        // The sign-in check comes first. A widget with no account, or with no username, shows the
        // sign-in panel even when PIN lock is also on.
        Account account = widgetSettings.account;
        AccountInfo2 accountInfo;
        //If user is null or not logged in, then prompt to login
        if (account == null || account.getInfo().getUsername() == null) {
            EvernoteWidgetListService.LOG.info("hasErrorConditions - user is not signed in", null);
            updateViews.setViewVisibility(R.id.sign_in_layout, View.VISIBLE);
            updateViews.setTextViewText(R.id.sign_in_layout_body_text, context.getText(R.string.not_signed_in_message));
            updateViews.setOnClickPendingIntent(R.id.sign_in_button, IntentUtil.getSignInIntent(context,widgetSettings));
            errorState = WidgetErrorState.NOT_SIGNED_IN;
        } else if (account.hasBusiness() && (accountInfo = account.getSettings()).isSsoRequired() && !accountInfo.isBusinessSignedIn()) {
            EvernoteWidgetListService.LOG.info("User not signed into business, prompting user on widget screen", null);
            updateViews.setViewVisibility(R.id.sign_in_layout, View.VISIBLE);
            updateViews.setTextViewText(R.id.sign_in_layout_body_text, context.getText(R.string.not_signed_in_to_business_msg));
            ActivityIntentBuilder intentBuilder = new ActivityIntentBuilder(SSOLegacyWebActivity.class);
            intentBuilder.putExtra("SOURCE_KEY","widget");

            // Request code 0 with no flags means every widget in this state matches the same
            // PendingIntent. An existing one keeps its original extras rather than taking new
            // ones.
            updateViews.setOnClickPendingIntent(R.id.sign_in_button, PendingIntent.getActivity(context, 0, intentBuilder.build(), 0));
            errorState = WidgetErrorState.NOT_SIGNED_IN_TO_BUSINESS;
        }
        //Check to see if PIN lock is enabled and user has not turned
        //display notes on widget.
        else if (PinLockHelper.isFeatureEnabled() && ! AppSettings.SHOW_NOTES_ON_PINLOCKED_WIDGET.isEnabled()) {
            EvernoteWidgetListService.LOG.info("hasErrorConditions - PIN lock is enabled and option to show notes is turned off", null);
            updateViews.setViewVisibility(R.id.pinlock_layout, View.VISIBLE);
            Intent editIntent = new Intent(context, EvernotePreferenceActivity.class);
            // Passes the security preference fragment's class name under the
            // ":android:show_fragment" key to the preference activity.
            editIntent.putExtra(":android:show_fragment", SecurityPreferenceFragment.class.getName());
            updateViews.setOnClickPendingIntent(R.id.pinlock_button, PendingIntent.getActivity(context, 0, editIntent, 0));
            errorState = WidgetErrorState.PIN_LOCKED;
        } else {
            // The lock makes loadFailed and noNotes read together. loadFailed is tested first, so
            // it takes precedence.
            WidgetLoadState state = getWidgetLoadState(widgetSettings.widgetId);
            synchronized (state) {
                if (state.loadFailed) {
                    EvernoteWidgetListService.LOG.info("hasErrorConditions - error loading note list", null);
                    updateViews.setViewVisibility(R.id.list_failure_layout, View.VISIBLE);

                    Intent resendIntent = null;
                    int appWidgetId = widgetSettings.widgetId;
                    // Widget type 0 retries through the other widget provider's update broadcast,
                    // and type 3 through the list provider's. Any other type gets no retry intent,
                    // and the try-again button is left without a click action.
                    if (widgetSettings.widgetType == 0) {
                        resendIntent = IntentUtil.getUpdateIntent(context, EvernoteWidgetProvider.class);
                    } else if (widgetSettings.widgetType == 3) {
                        resendIntent = IntentUtil.getUpdateIntent(context,
                                EvernoteWidgetListProvider.class);
                    }

                    PendingIntent pIntent = null;
                    if (resendIntent != null) {
                        IntentUtil.addWidgetId(resendIntent, appWidgetId);
                        // Using the widget id as the request code keeps each widget's retry
                        // PendingIntent distinct. For example, widgets 12 and 15 get separate
                        // broadcasts, each carrying its own id.
                        pIntent = PendingIntent.getBroadcast(context, appWidgetId, resendIntent, 0);
                    }
                    if (pIntent != null) {
                        updateViews.setOnClickPendingIntent(R.id.try_again_button, pIntent);
                    }

                    errorState = WidgetErrorState.LIST_LOAD_ERROR;

                } else if (state.noNotes) {
                    EvernoteWidgetListService.LOG.info("hasErrorConditions - no notes exist in list", null);
                    showNoNotesView(updateViews, widgetSettings);
                    errorState = WidgetErrorState.NO_NOTES_ERROR;
                }
            }
        }

        // Only the no-error path sets backgrounds and makes the list visible. Each error path
        // leaves the list hidden from the earlier hide-all step.
        if (errorState == WidgetErrorState.NO_ERROR) {
            if (EvernoteWidgetListService.DEBUG_LOGGING) {
                EvernoteWidgetListService.LOG.debug("updateWidgetViews - no error with widget with mWidgetId = " + widgetSettings.widgetId, null);
            }
            // A theme of 1 selects the dark background for the list and every panel. Any other
            // value selects the light one.
            if (widgetSettings.theme == 1) {
                updateViews.setInt(R.id.list_view_widget, "setBackgroundResource",R.drawable.widget_bottom_background_dark);
                updateViews.setInt(R.id.pinlock_layout,"setBackgroundResource",R.drawable.widget_bottom_background_dark);
                updateViews.setInt(R.id.sign_in_layout,"setBackgroundResource",R.drawable.widget_bottom_background_dark);
                updateViews.setInt(R.id.list_logged_in_with_wrong_user,"setBackgroundResource",R.drawable.widget_bottom_background_dark);
                updateViews.setInt(R.id.list_empty_layout,"setBackgroundResource",R.drawable.widget_bottom_background_dark);
                updateViews.setInt(R.id.list_failure_layout,"setBackgroundResource",R.drawable.widget_bottom_background_dark);
            } else {
                updateViews.setInt(R.id.list_view_widget, "setBackgroundResource",R.drawable.widget_bottom_background);
                updateViews.setInt(R.id.pinlock_layout,"setBackgroundResource",R.drawable.widget_bottom_background);
                updateViews.setInt(R.id.sign_in_layout,"setBackgroundResource",R.drawable.widget_bottom_background);
                updateViews.setInt(R.id.list_logged_in_with_wrong_user,"setBackgroundResource",R.drawable.widget_bottom_background);
                updateViews.setInt(R.id.list_empty_layout,"setBackgroundResource",R.drawable.widget_bottom_background);
                updateViews.setInt(R.id.list_failure_layout,"setBackgroundResource",R.drawable.widget_bottom_background);
            }
            updateViews.setViewVisibility(R.id.list_view_widget, View.VISIBLE);
        }

        // See if the error state has changed from the last time we were initialized. If so, we may need to rebind the adapter
        boolean isInitialized;
        // Reads under the class lock. The result is true only when a state was recorded and equals
        // the new one. For example, a stored NO_ERROR and a new PIN_LOCKED give false, so a full
        // update follows.
        synchronized (EvernoteWidgetListService.class) {
            isInitialized = widgetErrorStates.containsKey(widgetSettings.widgetId) && widgetErrorStates.get(widgetSettings.widgetId) == errorState;
        }
        // Full path. It sets the click template and the remote adapter, then replaces the widget's
        // views entirely, then records the new error state.
        if (!isInitialized) {
            if (EvernoteWidgetListService.DEBUG_LOGGING) {
                EvernoteWidgetListService.LOG.debug("updateWidgetViews - widget is NOT initialized", null);
            }
            Intent intent = new Intent(context, EvernoteWidgetListClickActionReceiver.class);
            // A single template with request code 0 and FLAG_UPDATE_CURRENT serves every widget.
            // The platform combines it with any fill-in intent a list item sets.
            PendingIntent pendingWidgetIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateViews.setPendingIntentTemplate(R.id.list_view_widget, pendingWidgetIntent);

            Intent mRemoteService = new Intent(context, EvernoteWidgetListRemoteViewService.class);
            mRemoteService.putExtra("appWidgetId", widgetSettings.widgetId);
            // Intent equality ignores extras. Setting the data to the intent's own URI form, which
            // includes the widget id, makes the adapter intents for widgets 5 and 6 differ.
            // Without it, they could share one adapter binding.
            mRemoteService.setData(Uri.parse(mRemoteService.toUri(Intent.URI_INTENT_SCHEME)));
            mRemoteService.putExtra("WIDGET_NOTE_LIST_TYPE", widgetSettings.noteListType);
            mRemoteService.putExtra("WIDGET_NOTE_LIST_KEY", widgetSettings.filterGuid);
            updateViews.setRemoteAdapter(R.id.list_view_widget, mRemoteService);

            EvernoteWidgetListProvider.bindListViews(context, updateViews, widgetSettings);
            // updateAppWidget replaces all views the host holds for this widget, including the
            // adapter and template set above.
            appWidgetManager.updateAppWidget(widgetSettings.widgetId, updateViews);

            synchronized (EvernoteWidgetListService.class) {
                // Recorded only after the full update, so the next draw in the same error state
                // takes the cheaper partial path.
                widgetErrorStates.put(widgetSettings.widgetId, errorState);
            }

            if (EvernoteWidgetListService.DEBUG_LOGGING) {
                EvernoteWidgetListService.LOG.debug("notifyAppWidgetViewDataChanged = " + widgetSettings.widgetId, null);
            }
            // Asks the list adapter to reload now, and queues the widget for a second reload after
            // the delayed replay.
            if (notifyDatasetChanged) {
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetSettings.widgetId, R.id.list_view_widget);
                queueRefresh(widgetSettings.widgetId);
            }
        } else {
            if (EvernoteWidgetListService.DEBUG_LOGGING) {
                EvernoteWidgetListService.LOG.debug("updateWidgetViews - widget is already initialized", null);
            }
            EvernoteWidgetListProvider.bindListViews(context, updateViews, widgetSettings);
            // partiallyUpdateAppWidget applies only the actions in this RemoteViews. The adapter
            // and click template from the last full update stay in place.
            appWidgetManager.partiallyUpdateAppWidget(widgetSettings.widgetId, updateViews);

            if (notifyDatasetChanged) {
                if (EvernoteWidgetListService.DEBUG_LOGGING) {
                    EvernoteWidgetListService.LOG.debug("notifyAppWidgetViewDataChanged = "+ widgetSettings.widgetId, null);
                }
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetSettings.widgetId, R.id.list_view_widget);
                queueRefresh(widgetSettings.widgetId);
            }
        }
    }

    /**
     * Draws each id that has stored settings and skips the rest. An empty map returns before any
     * work is done. The map must not be null, because its size is read first.
     */
    protected void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, Map<Integer, WidgetSettings> widgetSettingsMap, boolean notifyDatasetChanged, boolean updateButtons) {
        if (widgetSettingsMap.size() == 0) {
            return;
        }

        WidgetSettings widgetSettings;

        for (int appWidgetId : appWidgetIds) {
            widgetSettings = widgetSettingsMap.get(appWidgetId); // might be null
            if (widgetSettings != null) {
                updateWidgetViews(context, appWidgetManager, widgetSettings, notifyDatasetChanged, updateButtons, false, false);
            }
        }
    }

    public void updateWidgetsForProvider(Context context, AppWidgetManager appWidgetManager, String classname, boolean notifyDatasetChanged, boolean updateButtons) {
        // Runs the startup helper only when the app reports both initialized and ready, before any
        // widget is drawn.
        if (AppStateUtil.isInitialized(context) && AppStateUtil.isReady(context)) {
            StartupHelper.run(context);
        }

        // A null class name still gets the startup step above, but draws nothing.
        if (classname == null) {
            return;
        }

        ComponentName mWidget = new ComponentName(packageName, classname);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(mWidget);
        Map<Integer, WidgetSettings> widgetSettingsMap = WidgetInfoStore.getAllSettings(this);

        updateWidgets(context, appWidgetManager, widgetIds, widgetSettingsMap, notifyDatasetChanged, updateButtons);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            if (EvernoteWidgetListService.DEBUG_LOGGING) {
                LOG.debug("EvernoteWidgetListService:onHandleIntent @!!!!!!!!!!!", null);
            }
            WidgetSettings widgetSettings;
            int[] appWidgetIds = null;
            // -1 means no single widget was named. Only values of 0 or more take the single-widget
            // path below.
            int appWidgetId = -1;
            String providerClass = null;
            String causeOfUpdate = null;

            Bundle b = intent.getExtras();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            Map<Integer, WidgetSettings> widgetSettingsMap = null;

            if (b != null) {
                if (b.containsKey("WidgetProviderClass")) {
                    providerClass = b.getString("WidgetProviderClass");
                    if (EvernoteWidgetListService.DEBUG_LOGGING) {
                        LOG.debug("has providerClass=" + providerClass, null);
                    }
                }
                // Checking for a non-null value first matters: a switch on a null String throws
                // NullPointerException.
                if (b.containsKey("CAUSE_OF_UPDATE") && b.getString("CAUSE_OF_UPDATE") != null) {
                    causeOfUpdate = b.getString("CAUSE_OF_UPDATE");
                    if (EvernoteWidgetListService.DEBUG_LOGGING) {
                        LOG.debug("EvernoteWidgetListService:cause of update=" + causeOfUpdate, null);
                    }
                    int notebookTypeId = -1;
                    ArrayList<Integer> matchingWidgetIds = new ArrayList<>();
                    // Read once with a -1 default. The list-error, no-notes, show-list and
                    // hide-list cases use it, and so does the default branch.
                    int prefixWidgetId = b.getInt("WIDGET_ID", -1);
                    Cursor cursor;
                    String searchGuid;
                    boolean showButtons, notifyDataChanged;

                    switch(causeOfUpdate) {
                        case "EXTRA_REFRESH_SHORTCUT_LIST":
                            // refresh all widgets that show the shortcuts list
                            refreshListsOfType(NoteListType.SHORTCUTS, appWidgetManager);
                            return;

                        case "EXTRA_REFRESH_REMINDER_LIST":
                            // refresh all widgets that show the reminders list
                            refreshListsOfType(NoteListType.REMINDERS, appWidgetManager);
                            return;

                        case "EXTRA_REFRESH_LIST":
                            // refresh all widgets that show the last updated list
                            refreshListsOfType(NoteListType.LAST_UPDATED, appWidgetManager);
                            return;

                        case "EXTRA_TAGS_CHANGED":
                            // refresh all widgets that show a tag list
                            refreshListsOfType(NoteListType.TAG, appWidgetManager);
                            return;

                        case "EXTRA_REFRESH_NB_LIST":
                            // refresh all widgets that show a notebook list
                            refreshListsOfType(NoteListType.NOTEBOOK, appWidgetManager);
                            return;

                        case "com.obnevio.action.ACTION_RECENT_NOTES_CHANGED":
                            // refresh all widgets that show the last viewed list
                            refreshListsOfType(NoteListType.LAST_VIEWED, appWidgetManager);
                            return;

                        case "EXTRA_REFRESH_SEARCH_LIST":
                            // a saved search has changed; refresh the widgets showing that search
                            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(packageName, EvernoteWidgetListProvider.class.getName()));
                            String updateUsername = b.getString("EXTRA_UPDATE_DATA");
                            widgetSettingsMap = WidgetInfoStore.getAllSettings(this);
                            if (widgetSettingsMap != null) {
                                for (int widgetId : appWidgetIds) {
                                    widgetSettings = widgetSettingsMap.get(widgetId);
                                    if (widgetSettings != null && widgetSettings.noteListType == NoteListType.SAVED_SEARCH.getId()) {
                                        if (updateUsername != null) {
                                            cursor = null;
                                            searchGuid = null;
                                            try {
                                                // Queries through each widget's own account provider
                                                // and takes only the first row's guid. If the query
                                                // throws, the failure is logged and that widget is
                                                // not matched.
                                                cursor = widgetSettings.account.getProvider().query(NotesContract.SavedSearches.CONTENT_URI, new String[]{"guid"}, "name=?", new String[]{updateUsername}, null);
                                                if (cursor != null && cursor.moveToFirst()) {
                                                    searchGuid = cursor.getString(0);
                                                }
                                            } catch (Exception e) {
                                                LOG.warn("Error getting search guid for: " + updateUsername, e);
                                            } finally {
                                                // The cursor is closed in finally, whether the query
                                                // succeeded, returned no rows or threw.
                                                if (cursor != null) {
                                                    cursor.close();
                                                }
                                            }

                                            // Only add this widget id if it shows the changed saved search
                                            if (searchGuid != null && searchGuid.equals(widgetSettings.filterGuid)) {
                                                matchingWidgetIds.add(widgetId);
                                            }
                                        } else {
                                            // Something changed with this saved search. Refresh this widget
                                            matchingWidgetIds.add(widgetId);
                                        }
                                    }
                                }
                            }

                            // With no matching widget, nothing is notified or queued.
                            if (matchingWidgetIds.size() == 0) {
                                return;
                            }

                            for (int awi : matchingWidgetIds) {
                                appWidgetManager.notifyAppWidgetViewDataChanged(awi, R.id.list_view_widget);
                                queueRefresh(awi);
                            }
                            return;

                        // These account-state causes clear every widget's load state before
                        // redrawing. A failure or empty list recorded before the change therefore
                        // no longer shows. Each installed list widget is redrawn and its data
                        // reloaded.
                        case "com.obnevio.action.APP_STARTED":
                        case "com.obnevio.action.LOGIN_RESULT":
                        case "com.obnevio.action.LOGOUT_DONE.V2":
                        case "com.obnevio.action.ACTION_SSO_STATE_UPDATED":
                            // account state changed; reset load states and redraw all list widgets
                            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(packageName, EvernoteWidgetListProvider.class.getName()));
                            widgetSettingsMap = WidgetInfoStore.getAllSettings(this);
                            if (widgetSettingsMap != null) {
                                // Load states are cleared only when settings could be read. A null
                                // map leaves both the load states and the widgets unchanged.
                                synchronized (widgetLoadStates) {
                                    widgetLoadStates.clear();
                                }
                                for (int awi : appWidgetIds) {
                                    widgetSettings = widgetSettingsMap.get(awi);
                                    if (widgetSettings != null) {
                                        updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, true, true, false, false);
                                    }
                                }
                            }
                            return;

                        // PIN changes keep load states. The redraw re-runs the PIN-lock check,
                        // which shows or hides the lock panel.
                        case "com.obnevio.action.ACTION_PINLOCK_STATE_CHANGE":
                        case "com.obnevio.action.ACTION_PIN_SHOW_WIDGET_CHANGED":
                            // PIN lock settings changed; redraw all list widgets
                            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(packageName, EvernoteWidgetListProvider.class.getName()));
                            widgetSettingsMap = WidgetInfoStore.getAllSettings(this);
                            if (widgetSettingsMap != null) {
                                for (int awi : appWidgetIds) {
                                    widgetSettings = widgetSettingsMap.get(awi);
                                    if (widgetSettings != null) {
                                        updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, true, true, false, false);
                                    }
                                }
                            }
                            return;

                        // Reads WIDGET_ID and both flags from the intent. A missing flag defaults
                        // to false, so the data is not reloaded.
                        case "com.evernote.WIDGET_SETTINGS_CHANGED":
                            appWidgetId = intent.getIntExtra("WIDGET_ID", -1);
                            if (appWidgetId == -1) {
                                return;
                            }

                            widgetSettings = WidgetInfoStore.getSettings(this, appWidgetId);
                            if (widgetSettings == null) {
                                return;
                            }

                            notifyDataChanged = intent.getBooleanExtra("EXTRA_NOTIFY_DATA_CHANGED", false);
                            showButtons = intent.getBooleanExtra("EXTRA_BUTTON_UPDATE", false);
                            updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, notifyDataChanged, showButtons, false, false);
                            return;

                        // Redraws one widget without reloading its data. Any change of error panel
                        // shows at once.
                        case "ACTION_UPDATE_LIST_VIEW":
                            appWidgetId = intent.getIntExtra("WIDGET_ID", -1);
                            if (appWidgetId == -1) {
                                return;
                            }

                            widgetSettings = WidgetInfoStore.getSettings(this, appWidgetId);
                            if (widgetSettings == null) {
                                return;
                            }

                            updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, false, false, false, false);
                            return;

                        // The redraw shows the failure panel only if this widget's load state has
                        // loadFailed set and no sign-in or PIN panel takes priority.
                        case "ACTION_WIDGET_LIST_ERROR":
                            // the list failed to load; redraw to show the failure layout with a retry button
                            if (prefixWidgetId == -1) {
                                return;
                            }

                            widgetSettings = WidgetInfoStore.getSettings(getApplicationContext(), prefixWidgetId);
                            if (widgetSettings == null) {
                                return;
                            }
                            updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, false, true, false, false);

                            return;

                        // The empty panel appears only if noNotes is set and loadFailed is not,
                        // with no sign-in or PIN panel taking priority.
                        case "ACTION_WIDGET_NO_NOTES":
                            // the list has no notes; redraw to show the matching empty layout
                            if (prefixWidgetId == -1) {
                                return;
                            }

                            widgetSettings = WidgetInfoStore.getSettings(getApplicationContext(), prefixWidgetId);
                            if (widgetSettings == null) {
                                return;
                            }
                            updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, false, true, false, false);
                            return;

                        // A prefixWidgetId of -1, or missing stored settings, ends the job with
                        // nothing drawn.
                        case "EXTRA_SHOW_LIST":
                            if (prefixWidgetId == -1) {
                                return;
                            }

                            widgetSettings = WidgetInfoStore.getSettings(getApplicationContext(), prefixWidgetId);
                            if (widgetSettings == null) {
                                return;
                            }
                            updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, false, false, true, false);
                            return;

                        // Same guards as the show-list case. The widget is redrawn without
                        // reloading its data.
                        case "EXTRA_HIDE_LIST":
                            if (prefixWidgetId == -1) {
                                return;
                            }

                            widgetSettings = WidgetInfoStore.getSettings(getApplicationContext(), prefixWidgetId);
                            if (widgetSettings == null) {
                                return;
                            }
                            updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, false, false, false, true);
                            return;

                        // Redraws and reloads every installed list widget. Unlike the account
                        // causes, load states are kept.
                        case "ACTION_WIDGET_UPDATE_ALL":
                            // redraw all list widgets
                            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(packageName, EvernoteWidgetListProvider.class.getName()));
                            widgetSettingsMap = WidgetInfoStore.getAllSettings(this);
                            if (widgetSettingsMap != null) {
                                for (int awi : appWidgetIds) {
                                    widgetSettings = widgetSettingsMap.get(awi);
                                    if (widgetSettings != null) {
                                        updateWidgetViews(getApplicationContext(), appWidgetManager, widgetSettings, true, true, false, false);
                                    }
                                }
                            }
                            return;

                        // Each provider class is redrawn after the startup step in
                        // updateWidgetsForProvider. With one entry in the array, this covers the
                        // list widgets only.
                        case "com.evernote.widget.action.WIDGET_ANNOUNCEMENTS_UPDATE":
                            for (String providerClass1 : WIDGET_PROVIDER_CLASSES) {
                                updateWidgetsForProvider(this, appWidgetManager, providerClass1, true, true);
                            }
                            return;

                        // Notebook delete, update and local-delete map to the NOTEBOOK type, and
                        // tag delete maps to TAG. Any other cause leaves -1 and matches nothing.
                        // With a non-empty GUID, all stored settings are scanned, not only
                        // installed ids. For example, NOTEBOOK_UPDATED with GUID g, where widgets
                        // 3 and 8 filter on notebook g, gives appWidgetIds {3, 8}.
                        default:
                            // notebook or tag changes only affect widgets showing that notebook or tag
                            if ("com.obnevio.action.NOTEBOOK_DELETED".equals(causeOfUpdate)
                                    || "com.obnevio.action.NOTEBOOK_UPDATED".equals(causeOfUpdate)
                                    || "com.obnevio.action.NOTEBOOK_LOCAL_DELETED".equals(causeOfUpdate)) {
                                notebookTypeId = NoteListType.NOTEBOOK.getId();
                            } else if ("com.obnevio.action.TAG_DELETED".equals(causeOfUpdate)) {
                                notebookTypeId = NoteListType.TAG.getId();
                            }
                            String guid = intent.getStringExtra("GUID");
                            if ((notebookTypeId == NoteListType.NOTEBOOK.getId() || notebookTypeId == NoteListType.TAG.getId()) &&
                                    !TextUtils.isEmpty(guid)) {
                                widgetSettingsMap = WidgetInfoStore.getAllSettings(this);
                                if (widgetSettingsMap != null) {
                                    for (Integer widgetId : widgetSettingsMap.keySet()) {
                                        widgetSettings = widgetSettingsMap.get(widgetId);
                                        if (widgetSettings != null && widgetSettings.noteListType == notebookTypeId && guid.equals(widgetSettings.filterGuid)) {
                                            matchingWidgetIds.add(widgetId);
                                        }
                                    }
                                }
                            }
                            if (matchingWidgetIds.size() > 0) {
                                // The boxed ids are copied into an int array, the form
                                // updateWidgets takes.
                                appWidgetIds = new int[matchingWidgetIds.size()];
                                for (int x = 0; x < matchingWidgetIds.size(); x++) {
                                    appWidgetIds[x] = matchingWidgetIds.get(x);
                                }
                            }
                            // When WIDGET_ID is present, the single-widget path below takes
                            // precedence over the matched ids. For example, WIDGET_ID 5 with
                            // matches {3, 8} redraws only widget 5.
                            appWidgetId = prefixWidgetId;
                            break;
                    }
                }

                // This also covers intents with no cause: a WIDGET_ID extra alone is enough to
                // target one widget.
                if (b.containsKey("WIDGET_ID")) {
                    appWidgetId = b.getInt("WIDGET_ID");
                    if (EvernoteWidgetListService.DEBUG_LOGGING) {
                        LOG.debug("has mWidgetId=" + appWidgetId, null);
                    }
                }
            }

            if (appWidgetId >= 0) {
                if (EvernoteWidgetListService.DEBUG_LOGGING) {
                    LOG.debug("only update for specific widget=" + appWidgetId, null);
                }
                // The startup step runs before the widget's settings are read, as it does in
                // updateWidgetsForProvider.
                if (AppStateUtil.isInitialized(this) && AppStateUtil.isReady(this)) {
                    StartupHelper.run(this);
                }

                if (EvernoteWidgetListService.DEBUG_LOGGING) {
                    LOG.debug("onUpdate()+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++", null);
                }

                widgetSettings = WidgetInfoStore.getSettings(this, appWidgetId);
                if (widgetSettings == null) {
                    LOG.warn("updateWidgetForProvider: widget setting is null", null);
                } else {
                    updateWidgetViews(this, appWidgetManager, widgetSettings, true, true, false, false);
                }
            } else if (appWidgetIds != null && appWidgetIds.length > 0) {
                updateWidgets(this, appWidgetManager, appWidgetIds, widgetSettingsMap, true, true);
            } else if (providerClass != null) {
                updateWidgetsForProvider(this, appWidgetManager, providerClass, true, true);
            } else {
                // No widget name, or specific widgetId. Refresh all widgets of any type,
                // including the not signed in widgets.
                for (String pc : WIDGET_PROVIDER_CLASSES) {
                    updateWidgetsForProvider(this, appWidgetManager, pc, true, true);
                }
            }
        } catch (Exception e) {
            LOG.warn("exception occurred in EvernoteWidgetListService::onHandle", e);
        }
    }
}
