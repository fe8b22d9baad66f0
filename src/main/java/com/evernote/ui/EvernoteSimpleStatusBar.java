/*
 * Shows the active account's sync status as a line of text next to an icon. While a sync runs, the
 * icon switches to a spinning progress icon, and tapping the bar or the icon starts or cancels a
 * sync. While attached to a window, the bar follows the active account and keeps a preference
 * listener registered on it. It also merges five refresh sources into one stream: an immediate
 * subject, a debounced subject, a 15-second timer, account sync events and global sync events. On
 * the main thread, each signal becomes a StatusBarState built from the account's stored sync
 * status, checked against the live sync service, then rendered.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.client.Account;
import com.evernote.client.AppAccountChangedEvent;
import com.evernote.client.SyncEvent;
import com.evernote.client.SyncService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.task.sync.TaskSyncService;
import com.evernote.ui.helper.SyncStatusInfo;
import com.evernote.ui.widget.RotatingImageView;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class EvernoteSimpleStatusBar extends LinearLayout {

    protected static final Logger2 LOG = new Logger2(EvernoteSimpleStatusBar.class.getSimpleName(), null);

    /**
     * DEFAULT lets the status builder replace the stored status text when it disagrees with the
     * live sync service. IGNORE_INCONSISTENCIES, produced for transient and pending account
     * events, shows the stored status as it is.
     */
    private enum SyncStatusMode {DEFAULT, IGNORE_INCONSISTENCIES}

    /** signals a status refresh that is handled right away */
    private final Subject<EvernoteSimpleStatusBar.SyncStatusMode> syncSubject = io.reactivex.subjects.BehaviorSubject.createDefault(EvernoteSimpleStatusBar.SyncStatusMode.DEFAULT).toSerialized();
    /** signals a status refresh that is debounced before it is handled */
    private final Subject<EvernoteSimpleStatusBar.SyncStatusMode> forcedSyncSubject = io.reactivex.subjects.BehaviorSubject.createDefault(EvernoteSimpleStatusBar.SyncStatusMode.DEFAULT).toSerialized();

    /**
     * Set only by the active-account subscription and read by the status builder, the filter and
     * startManualSync2. It is null until that subscription delivers its first account.
     */
    private Account account;
    private ImageView syncIcon;
    private RotatingImageView syncProgressIcon;
    private TextView syncText;

    /**
     * Created anew on every attach, so a detach and reattach starts a fresh set of subscriptions.
     * onDetachedFromWindow relies on an attach having run first.
     */
    private CompositeDisposable disposables;

    public EvernoteSimpleStatusBar(Context context) {
        super(context);
        initViews(context);
    }

    public EvernoteSimpleStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout into this view and gives one click listener to both the outer bar and
     * the icon frame. Both cases only differ in the label tracked, so a tap anywhere on the bar
     * toggles sync.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.evernote_simple_status_bar, this, true);
        View statusBar = findViewById(R.id.status_bar);
        View syncIconFrame = statusBar.findViewById(R.id.sync_icon_frame);
        syncIcon = (ImageView) statusBar.findViewById(R.id.sync_icon);
        syncProgressIcon = (RotatingImageView) statusBar.findViewById(R.id.sync_progress_icon);
        syncText = (TextView) statusBar.findViewById(R.id.sync_text);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sync_icon_frame: {
                        EventTracker2.trackEvent("internal_android_click", "EvernoteSimpleStatusBar", "syncIcon", 0L);
                        // The result is discarded. The call throws when no account has been set
                        // yet, so a tap before the first account arrives never reaches
                        // startManualSync2.
                        isSyncActive();
                        startManualSync2();
                    } break;
                    case R.id.status_bar: {
                        EventTracker2.trackEvent("internal_android_click", "EvernoteSimpleStatusBar", "syncBar", 0L);
                        isSyncActive();
                        startManualSync2();
                    } break;
                }
            }
        };
        syncIconFrame.setOnClickListener(listener);
        statusBar.setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh container is needed because a disposed CompositeDisposable immediately disposes
        // anything added to it afterwards.
        disposables = new CompositeDisposable();

        // Maps each change to its current account and starts with the currently active account, so
        // the bar has one at once. distinctUntilChanged drops repeats, so listeners are not moved
        // when the same account is delivered again.
        disposables.add(AppGlobals.accountManager().observeActiveChanges()
                .map(new io.reactivex.functions.Function<AppAccountChangedEvent, Account>() {
                    @Override
                    public Account apply(AppAccountChangedEvent change) throws Exception {
                        return change.getCurrentAccount();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .startWith(AppGlobals.accountManager().getAccount())
                .distinctUntilChanged()
                .subscribe(new io.reactivex.functions.Consumer<Account>() {
                    @Override
                    public void accept(Account account) throws Exception {
                        // Moves the preference listener from the previous account to the new one.
                        // Only the shown account's preference changes then trigger refreshes.
                        if (EvernoteSimpleStatusBar.this.account != null) {
                            EvernoteSimpleStatusBar.this.account.info().unregisterPreferenceListener(EvernoteSimpleStatusBar.this.preferenceListener);
                        }
                        EvernoteSimpleStatusBar.this.account = account;
                        EvernoteSimpleStatusBar.this.account.info().registerPreferenceListener(EvernoteSimpleStatusBar.this.preferenceListener);

                        // Uses the debounced path, so an account switch followed quickly by other
                        // refresh requests yields a single refresh 200 ms after the last one.
                        publishSyncState(true);
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));

        // Bursts of publishSyncState(true) less than 200 ms apart collapse into one tick. The
        // seeded DEFAULT value produces a first refresh 200 ms after attach.
        io.reactivex.Observable<SyncStatusMode> startupTicks = forcedSyncSubject.debounce(200L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation());
        // First tick after 15 s and then every 15 s, so the shown percentage keeps moving even
        // when no events arrive.
        io.reactivex.Observable<SyncStatusMode> periodicTicks = io.reactivex.Observable.interval(15L, 15L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<Long, SyncStatusMode>() {
                    @Override
                    public SyncStatusMode apply(Long tick) throws Exception {
                        return SyncStatusMode.DEFAULT;
                    }
                });

        // Only account-level events for the account currently held pass. Transient and pending
        // events map to IGNORE_INCONSISTENCIES so the consistency check below does not override
        // the stored text for them.
        io.reactivex.Observable<SyncStatusMode> syncEvents = AppGlobals.syncEventSender().events()
                .filter(new io.reactivex.functions.Predicate<SyncEvent>() {
                    @Override
                    public boolean test(SyncEvent event) throws Exception {
                        return event instanceof SyncEvent.AccountSyncEvent && event.getAccount().equals(EvernoteSimpleStatusBar.this.account);
                    }
                })
                .map(new io.reactivex.functions.Function<SyncEvent, SyncStatusMode>() {
                    @Override
                    public SyncStatusMode apply(SyncEvent event) throws Exception {
                        if (event instanceof SyncEvent.TransientEvent || event instanceof SyncEvent.PendingEvent) {
                            return SyncStatusMode.IGNORE_INCONSISTENCIES;
                        }
                        return SyncStatusMode.DEFAULT;
                    }
                });

        // Global sync events refresh in DEFAULT mode regardless of which account they concern.
        io.reactivex.Observable<SyncStatusMode> accountSyncs = SyncService.eventsOfType(SyncEvent.GlobalEvent.class)
                .map(new io.reactivex.functions.Function<SyncEvent.GlobalEvent, SyncStatusMode>() {
                    @Override
                    public SyncStatusMode apply(SyncEvent.GlobalEvent event) throws Exception {
                        return SyncStatusMode.DEFAULT;
                    }
                });

        // Switching to the main thread before map matters because map reads the account and string
        // resources, and the subscriber changes views.
        disposables.add(io.reactivex.Observable.merge(Arrays.asList(syncSubject, startupTicks, periodicTicks, syncEvents, accountSyncs))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<SyncStatusMode, StatusBarState>() {
                    @Override
                    public StatusBarState apply(SyncStatusMode mode) throws Exception {
                        Account account = getAccount();

                        String statusText;
                        boolean syncActive;
                        int percent;

                        // Search indexing takes priority: the spinner and the indexing message are
                        // shown and the stored sync status is not read. The percent value set here
                        // is never appended.
                        if (account.info().isSearchIndexingInProgress()) {
                            syncActive = true;
                            percent = 1;
                            statusText = getContext().getString(R.string.search_indexing_started);
                        } else {
                            SyncStatusInfo syncInfo = account.info().getSyncStatus();
                            boolean bootstrapping = syncInfo.getState() == 0;
                            syncActive = SyncService.isSyncing(account);
                            percent = syncInfo.getPercent();
                            statusText = syncInfo.getMessage();

                            // check if sync state is consistent
                            if (mode != SyncStatusMode.IGNORE_INCONSISTENCIES) {
                                if (syncActive && !bootstrapping) {
                                    if (SyncService.hasSyncStarted(account)) {
                                        statusText = getContext().getString(R.string.sync_started);
                                    }
                                    percent = -2;
                                    LOG.warn("AccountInfo sync status is inconsistent with actual sync state, probably account is in queue, sync state: " + SyncService.getSyncState(), null);
                                } else if (!syncActive && bootstrapping) {
                                    statusText = getContext().getString(R.string.last_sync_completed_without_time);
                                    percent = -2;
                                    LOG.warn("AccountInfo sync status is inconsistent with actual sync state", null);
                                }
                            }

                            // Percent -1 and -2 suppress the suffix, and 0 is shown as 1. For
                            // example, message "Syncing" with percent 0 becomes "Syncing [1%]",
                            // and with percent 42 it becomes "Syncing [42%]".
                            if (!TextUtils.isEmpty(statusText) && percent != -1 && percent != -2) {
                                statusText += " [" + (percent == 0 ? 1 : percent) + "%]";
                            }

                            // Any empty message, including one left empty by the consistency
                            // check, falls back to the last-sync text.
                            if (TextUtils.isEmpty(statusText)) {
                                statusText = getContext().getString(R.string.last_sync_completed_without_time);
                            }
                        }

                        // The state records the account it was built for so the next step can
                        // compare it with the current one.
                        return new StatusBarState(account, statusText, syncActive);
                    }
                })
                .filter(new io.reactivex.functions.Predicate<StatusBarState>() {
                    @Override
                    public boolean test(StatusBarState status) throws Exception {
                        // Passes a state only when it was built for the account now held in the
                        // field.
                        Account account = EvernoteSimpleStatusBar.this.getAccount();

                        if (account.equals(status.getAccount())) {
                            return true;
                        }

                        return false;
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<StatusBarState>() {
                    @Override
                    public void accept(StatusBarState status) throws Exception {
                        showSyncProgress(status.isSyncing());
                        setSyncText(status.getText());
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LOG.error("Error while listening to sync changes", throwable);
                        EvernoteSimpleStatusBar.this.showSyncProgress(false);
                        EvernoteSimpleStatusBar.this.setSyncText(getContext().getString(R.string.last_sync_completed_without_time));
                    }
                }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Streams are disposed before the listener is removed. The next attach registers the
        // listener again through the account stream's startWith value.
        disposables.dispose();
        if (account != null) {
            account.info().unregisterPreferenceListener(preferenceListener);
        }
        super.onDetachedFromWindow();
    }

    private void setSyncText(String text) {
        syncText.setText(text);
    }

    /**
     * Exactly one of the two icons is visible. Rotation starts after the progress icon becomes
     * visible and stops before it is hidden.
     */
    private void showSyncProgress(boolean show) {
        if (show) {
            syncIcon.setVisibility(GONE);
            syncProgressIcon.setVisibility(VISIBLE);
            syncProgressIcon.startRotation();
        } else {
            syncIcon.setVisibility(VISIBLE);
            syncProgressIcon.stopRotation();
            syncProgressIcon.setVisibility(GONE);
        }
    }

    /**
     * Requests a refresh of the shown sync status.
     *
     * @param dataChanged whether the refresh goes through the debounced subject
     */
    private void publishSyncState(boolean dataChanged) {
        // true goes through the 200 ms debounce, false refreshes immediately through syncSubject.
        if (dataChanged) {
            forcedSyncSubject.onNext(SyncStatusMode.DEFAULT);
        } else {
            syncSubject.onNext(SyncStatusMode.DEFAULT);
        }
    }

    /** start a manual sync when no sync is running, then request a task sync */
    private void startManualSync2() {
        // Acts as a toggle: an idle account gets a sync started with a label naming this class,
        // plus an immediate refresh so the spinner appears without waiting for events. A running
        // sync is cancelled instead.
        if (!SyncService.isSyncing(account)) {
            LOG.debug("startManualSync()", null);
            getContext();
            SyncService.syncNow(new StringBuilder().append("manual sync status bar,").append(EvernoteSimpleStatusBar.class.getName()).toString());
            syncSubject.onNext(SyncStatusMode.DEFAULT);
        } else {
            SyncService.cancelSync();
        }

        // Requested on every tap, whether a sync was started or cancelled.
        TaskSyncService.requestPayWallSync(true, false);
    }

    // fails on a missing account, otherwise never reports an active sync
    private boolean isSyncActive() {
        if (account == null) {
            throw null;
        }
        return false;
    }

    /** preference listener that refreshes the status when the search indexing state changes */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Android may deliver a null key, for example when preferences are cleared. Such calls
            // are ignored.
            if (key == null) {
                return;
            }

            switch (key) {
                // Only the search indexing flag triggers a refresh, and it goes through the
                // debounced path.
                case "SEARCH_INDEXING_IN_PROGRESS": {
                    publishSyncState(true);
                } break;
            }
        }
    };

    private Account getAccount() {
        return account;
    }
}
