/*
 * Front end for app analytics: each track method pushes a TrackerEvent onto a serialized relay and
 * also forwards the same call straight to an AnalyticsTracker. The relay pipeline is wired once in
 * the static block. It keeps recent events, runs the lazy initialize() for each one, and passes
 * events only after the account's enabled check has answered; it then just logs them to the
 * console when debug logging is on. A disabled answer ends that pipeline for good. initialize()
 * sets the fixed custom dimensions once and sends campaign, keyboard and user data, while activity
 * start and stop calls count running activities and end a session five minutes after the last
 * stop.
 */
package com.evernote.client.tracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evernote.client.AccountInfo;
import com.google.android.gms.analytics.CampaignTrackingService;
import com.obnevio.login.AppGlobals;

import analytics.AnalyticsTracker;
import analytics.Dimension;
import common.DebugConfig;
import account.ReferralParams;
import common.SwipeableStateHolder;
import common.SystemUtil;
import app.props.AppConfig;
import logging.Logger;
import app.prefs.PreferenceUtils;
import app.prefs.Preferences;
import tracking.AnalyticsClient;
import types.EmptyValue;
import app.login.ClientUtils;


import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Observable;
import io.reactivex.Single;

public final class EvernoteTracker {

    /**
     * Event value used by every call that has no value of its own.
     */
    public static final int ZERO_VALUE = 0;

    /**
     * Serialized so that accept() may be called from any thread; every track method and the
     * campaign send feed this relay.
     */
    private static final com.jakewharton.rxrelay2.Relay<TrackerEvent> events;
    /**
     * Uptime in ms when the current session began; 0 means no session is running, and
     * SessionTimeoutTask sets it back to 0.
     */
    protected static long sessionStartTime;
    protected static final Logger log;
    private static boolean initialized;

    /**
     * Count of started activities not yet stopped; changed only while holding the class lock,
     * which SessionTimeoutTask also takes.
     */
    protected static short activityDepth;

    private static boolean debugLoggingEnabled;
    protected static Timer sessionTimer;

    /**
     * Wall-clock time of the last user-age update; 0 lets the next updateUserAge call run at once.
     */
    private static AtomicLong lastUserAgeUpdate = new AtomicLong(0);
    /**
     * Uptime in ms when the activity count last fell to zero; trackActivityStart compares against
     * it.
     */
    private static long lastStopTime;
    /**
     * Fixed at class load and appended to the instance id to form the app run id.
     */
    private static Long startTimeMillis = System.currentTimeMillis();

    private static AnalyticsTracker analyticsClient;

    static {
        log = new Logger(EvernoteTracker.class.getSimpleName());

        events = com.jakewharton.rxrelay2.PublishRelay.<TrackerEvent>create().toSerialized();
        final Observable subject = events.hide();

        final Observable flowable = subject.share();

        // Keeps the latest events so they can be replayed once tracking is enabled
        final LinkedList buffer = new LinkedList<>();
        final Single enabledSingle;
        // With this debug switch on, the service is never asked and the pipeline fails at once
        // with DisabledException.
        if (Preferences.DebugPrefs.forceDisableGaEventsPref.getValue()) {
            enabledSingle = io.reactivex.Single.error(new DisabledException());
        } else {
            // The check is started during class initialization, for whatever account the manager
            // holds at that moment.
            final Single enabled = AppGlobals.getEventTracker().checkEnabled(AppGlobals.getAccountManager().getAccount());
            final io.reactivex.functions.Function requireEnabled = new io.reactivex.functions.Function() {
                @Override
                public final Object apply(final Object o) throws Exception {
                    // A false answer becomes DisabledException, which the error mapper below keeps
                    // as an error so the pipeline terminates.
                    if (!(Boolean) o) {
                        throw new DisabledException();
                    }
                    return EmptyValue.INSTANCE;
                }
            };
            final Single mapped = enabled.map(requireEnabled);
            final io.reactivex.functions.Function errorMapper = new io.reactivex.functions.Function() {
                @Override
                public final Object apply(final Object o) throws Exception {
                    final Throwable error = (Throwable) o;
                    // Only a disabled answer stays an error; any other failure of the check, such
                    // as a network error, is turned into a normal value, so tracking behaves as
                    // enabled.
                    if (error instanceof DisabledException) {
                        return io.reactivex.Single.error(error);
                    }
                    return io.reactivex.Single.just(EmptyValue.INSTANCE);
                }
            };
            enabledSingle = mapped.onErrorResumeNext(errorMapper);
        }

        final io.reactivex.functions.Predicate filter = new io.reactivex.functions.Predicate() {
            @Override
            public final boolean test(final Object o) throws Exception {
                TrackerEvent event = (TrackerEvent) o;
                // Each event is recorded before the initialize check, so it is kept even when
                // initialize() fails; beyond 64 entries the oldest ones are recycled, holding the
                // list at 64.
                buffer.add(event);
                while (buffer.size() > 64) {
                    ((TrackerEvent) buffer.removeFirst()).recycle();
                }
                // A false result drops this event from the pipeline; that happens while
                // SwipeableStateHolder reports disabled or after a failed setup, and a true result
                // on later calls also refreshes the user age.
                return EvernoteTracker.initialize();
            }
        };
        // withLatestFrom drops events until the enabled check has emitted and passes them
        // unchanged afterwards; an error from the check terminates the whole pipeline.
        final Observable combined = flowable.filter(filter)
                .withLatestFrom(enabledSingle.toObservable(), new io.reactivex.functions.BiFunction() {
                    @Override
                    public final Object apply(Object o, Object value) throws Exception {
                        final TrackerEvent event = (TrackerEvent) o;
                        return event;
                    }
                });

        final Observable buffered = Observable.fromIterable(buffer);

        final Observable source = Observable.concat(buffered, combined);
        final io.reactivex.functions.Consumer logEvent = new io.reactivex.functions.Consumer() {
            @Override
            public final void accept(final Object e) throws Exception {
                final TrackerEvent event = (TrackerEvent) e;
                // Nothing else consumes the events here, so with debug logging off the pipeline
                // has no visible effect.
                if (debugLoggingEnabled) {
                    event.logToConsole(log);
                }
            }
        };
        final io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.emptyConsumer();
        final io.reactivex.functions.Action onCompleteAction = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
        final Observable onNextWired = source.doOnNext(logEvent).doOnError(onError);
        final io.reactivex.functions.Consumer onNextNoop = new io.reactivex.functions.Consumer() {
            @Override
            public final void accept(Object o) throws Exception {
                final TrackerEvent e = (TrackerEvent) o;
            }
        };
        final io.reactivex.functions.Consumer onErrorLogger = new io.reactivex.functions.Consumer() {
            @Override
            public final void accept(final Object o) throws Exception {
                final Throwable error = (Throwable) o;
                // Called at most once, since an error ends the stream; after that no event passes
                // the pipeline again, though the direct client calls in the track methods
                // continue.
                if (error instanceof DisabledException) {
                    log.info("GA events are disabled by the service");
                } else {
                    log.error("GA events are disabled for an unknown reason", error);
                }
            }
        };
        final io.reactivex.functions.Consumer onSubscribeNoop = io.reactivex.internal.functions.Functions.emptyConsumer();
        // The returned Disposable is not kept, so the subscription lasts for as long as the relay
        // does.
        onNextWired.subscribe(onNextNoop, onErrorLogger, onCompleteAction, onSubscribeNoop);
        // Only marks setup as pending; the real setup happens lazily in initialize().
        initialized = false;
        analyticsClient = new AnalyticsTracker();
    }

    /**
     * Development builds always log and release builds never do, whatever is passed; any other
     * build follows the argument.
     */
    public static void enableDebugLogging(boolean enable) {

        if (AppGlobals.getFeatureUtil().isDevelopment()) {
            log.debug("enableDebugLogging - development build so setting sDebugLoggingEnabled to true", null);
            debugLoggingEnabled = true;
        } else {
            debugLoggingEnabled = enable;
            log.debug("enableDebugLogging - setting sDebugLoggingEnabled to " + enable, null);
            if (AppGlobals.getAppInfo().isReleaseBuild() && debugLoggingEnabled) {
                debugLoggingEnabled = false;
                log.debug("enableDebugLogging - sDebugLoggingEnabled is true, but it should NOT be. Setting to it to false", null);
            }

        }
    }

    /**
     * Runs the lazy setup early; the result is ignored, and a later call retries if this one
     * fails.
     */
    public static void prepare() {
        initialize();
    }

    public static void flush() {
        analyticsClient.delegate.flush();
    }

    public static AnalyticsTracker getAnalyticsClient() {
        return analyticsClient;
    }

    /**
     * Maps a market id to a coarse utm_source by exact names and prefixes, tested in the order
     * store, carrier, bundle, so an id matching both a store rule and a bundle prefix yields
     * "store"; e.g. "tef-x" yields "carrier". A null id or one matching no rule yields "unknown".
     */
    private static String classifyMarket(String referrer) {

        if (referrer == null) {
            return "unknown";
        }

        if (referrer.equals("android")
                || referrer.equals("amazon")
                || referrer.startsWith("samsungapps")
                || referrer.equals("sktstore")
                || referrer.equals("verizon")
                || referrer.startsWith("yx-wandouj")
                || referrer.equals("yx-91store")
                || referrer.equals("yx-appchina")
                || referrer.equals("yx-baidu")
                || referrer.equals("yx-goapk")
                || referrer.equals("yx-hiapk")
                || referrer.equals("yx-wostore")
                || referrer.equals("yx-qihoo360")) {
            return "store";
        } else if (referrer.startsWith("dt-")
                || referrer.startsWith("tef-")
                || referrer.startsWith("teln")
                || referrer.startsWith("docomo")
                || referrer.equals("tmobile")
                || referrer.startsWith("orange")) {
            return "carrier";
        } else if (referrer.startsWith("samsung")
                || referrer.startsWith("htc-")
                || referrer.equals("se-android")
                || referrer.startsWith("sam-br")
                || referrer.startsWith("samtab101-bn")
                || referrer.startsWith("sony")
                || referrer.startsWith("zte")
                || referrer.startsWith("yx-xiaomi")
                || referrer.startsWith("motorola")
                || referrer.startsWith("lenovo")
                || referrer.startsWith("acer")
                || referrer.startsWith("fujit")
                || referrer.startsWith("tos")
                || referrer.equals("nookcolor")
                || referrer.equals("micromax")) {
            return "bundle";
        } else {
            return "unknown";
        }
    }

    /**
     * Levels 1, 2, 3, 5 and 6 have labels; any other value, including 4, leaves "None".
     */
    public static String getUserLevel(AccountInfo userInfo) {
        String userLevel = "None";
        switch (userInfo.getVerseServiceLevel()) {
            case 1:
                userLevel = "Basic";
                break;
            case 2:
                userLevel = "Plus";
                break;
            case 3:
                userLevel = "Premium";
                break;
            case 5:
                userLevel = "Pro";
                break;
            case 6:
                userLevel = "Super VIP";
                break;
        }
        return userLevel;
    }


    /**
     * Synchronized lazy setup that reports whether tracking may go on. Once it has succeeded,
     * later calls only refresh the user age and return true. Before that, it returns false without
     * touching anything while SwipeableStateHolder reports disabled. Any throwable during setup
     * resets the flag so that the next call tries again, and the call returns false.
     */
    private static synchronized boolean initialize() {
        try {
            if (initialized) {
                updateUserAge();
                return true;
            }

            final Context context = AppGlobals.getAppContext();

            if (SwipeableStateHolder.isDisabled()) {
                return false;
            }

            // Set before the setup below because sendCampaignData and refreshUser call
            // initialize() again on this thread; with the flag already true those nested calls
            // return at once instead of recursing.
            initialized = true;

            AccountInfo userInfo = AppGlobals.getAccountManager().getAccount().getUser();

            String levelString = null;
            if (userInfo != null) {
                levelString = getUserLevel(userInfo);
            }
            analyticsClient.setCustomDimensionValue(CustomDimension.DeviceId, ClientUtils.getInstanceId());
            analyticsClient.setDimension(Dimension.DEVICE_ID, ClientUtils.getInstanceId());
            String verCode = String.valueOf(AppGlobals.getAppInfo().getVersionCode());
            String verName = AppGlobals.getAppInfo().getVersionName();
            analyticsClient.setCustomDimension(CustomDimension.VERSION_NAME, verName);
            analyticsClient.setCustomDimension(CustomDimension.VERSION_CODE, verCode);
            analyticsClient.setCustomDimensionValue(CustomDimension.VERSION_CODE, verCode);
            final String metaMarket = AppConfig.getInstance(context).getMarket();
            analyticsClient.setDimension(Dimension.INSTALL_REFERRAL, metaMarket);
            analyticsClient.setCustomDimension(CustomDimension.PLATFORM_VERSION, String.valueOf(Build.VERSION.SDK_INT));
            analyticsClient.setCustomDimension(CustomDimension.APP_CLIENT, "verse_android");
            analyticsClient.setCustomDimension(CustomDimension.VERSION, verName);
            // The run id is the instance id followed by the class-load time in ms; e.g. id "abc"
            // loaded at 1000 gives "abc1000".
            analyticsClient.setCustomDimension(CustomDimension.APP_RUN_ID, ClientUtils.getInstanceId() + String.valueOf(startTimeMillis));

            sendCampaignData(context);
            trackInputMethod();

            refreshUser();

            final boolean logGaEnabled = Preferences.DebugPrefs.logGaTrackEventsToConsolePref.getValue();
            enableDebugLogging(logGaEnabled);
            // Applied after enableDebugLogging so the client gets the build-adjusted flag rather
            // than the raw preference.
            analyticsClient.delegate.setLoggingEnabled(debugLoggingEnabled);
            return true;
        } catch (Throwable t) {
            initialized = false;
            log.error("init(): caught throwable: ", t);
        }
        return false;
    }

    public static void initIfLoggedIn() {
        // With no signed-in user, setup is left for a later call.
        if (AppGlobals.getAccountManager().getAccount().getUser() == null) {
            return;
        }
        initialize();
    }

    /**
     * Sends the user dimensions again. With a user, it sets the user id, device id, device model
     * and CPU architecture. Without one, it clears user id and age and resets the age timer, so
     * the next user gets an age at once. Failures are logged and swallowed.
     */
    public static void refreshUser() {
        try {

            if (!initialize()) {
                return;
            }

            final AccountInfo userInfo = AppGlobals.getAccountManager().getAccount().getUser();

            if (userInfo != null) {
                String userId = "EN";

                if (userInfo.isEvernoteChina()) {
                    userId = "YX";
                }
                String levelString = getUserLevel(userInfo);
                if (DebugConfig.ENABLED) {
                    log.debug("refreshUser - UserLevel: " + levelString);
                }
                // e.g. user id 42 with the default prefix gives "EN42".
                userId += userInfo.getUserId();

                final String cpuArchitecture = System.getProperty("os.arch");

                analyticsClient.setCustomDimension(CustomDimension.UserId, userId);
                analyticsClient.setCustomDimension(CustomDimension.DeviceId, ClientUtils.getInstanceId());
                analyticsClient.setDimension(Dimension.DEVICE_MODEL, ClientUtils.getDeviceModelName());
                // os.arch may be absent, in which case "unknown" is sent.
                analyticsClient.setCustomDimension(CustomDimension.CpuArchitecture, cpuArchitecture == null ? "unknown" : cpuArchitecture);
                analyticsClient.setCustomDimension(CustomDimension.CpuArchitecture, cpuArchitecture == null ? "unknown" : cpuArchitecture);
                // Setup has already succeeded here, so this only refreshes the user age.
                initIfLoggedIn();
            } else {
                if (DebugConfig.ENABLED) {
                    log.debug("refresh user: setting user custom dimensions to null");
                }

                analyticsClient.setCustomDimension(CustomDimension.UserId, null);
                analyticsClient.setCustomDimension(CustomDimension.UserAge, null);

                // With 0 stored, the next updateUserAge call passes its one-day check regardless
                // of when it last ran.
                lastUserAgeUpdate.set(0);
            }
        } catch (Exception e) {
            log.error("refreshUser", e);
        }
    }

    /**
     * The account's note or notebook count changed: the user's dimensions are sent again.
     */
    public static void onNoteCountsChanged() {
        refreshUser();
    }

    // Updates the user age dimension at most once a day
    private static void updateUserAge() {
        final com.evernote.client.Account account = AppGlobals.getAccountManager().getAccount();
        if (account != null && account.getUser() != null) {
            final long now = System.currentTimeMillis();
            final long lastUpdate = lastUserAgeUpdate.get();
            final long oneDay = TimeUnit.DAYS.toMillis(1);
            // getUser() was checked for null above.
            if ((now >= (lastUpdate + oneDay)) && account.getUser().getAccountCreatedDate() > 0) {
                lastUserAgeUpdate.set(System.currentTimeMillis());
                analyticsClient.setCustomDimension(CustomDimension.UserAge, UserAgeBucket.getValue(account.getUser().getAccountCreatedDate()));
            }
        }
    }

    // Replaces the device id with a newly generated one
    public static void resetDeviceId() {
        try {
            // Failures are printed and not rethrown, so callers never see them.
            analyticsClient.delegate.changeDeviceId(AnalyticsClient.newDeviceId());
        } catch (final Exception ignore) {
            ignore.printStackTrace();
        }
    }

    // Counts started activities; a pending session timeout is cancelled when one starts
    public static synchronized void trackActivityStart() {
        if (activityDepth == 0) {
            // No session is running, so the first activity starts one.
            if (sessionStartTime == 0) {
                sessionStartTime = SystemClock.uptimeMillis();
            } else {
                // A session is still open, so a timeout from the last stop may be pending;
                // cancelling it keeps the session from being closed under a running activity.
                final Timer timer = sessionTimer;
                if (timer != null) {
                    try {
                        timer.cancel();
                        sessionTimer = null;
                    } catch (Exception e) {
                        log.error("trackActivityStart cancelling timer:", e);
                    }
                }
                // A gap of five minutes or more since the last stop begins a new session.
                if (SystemClock.uptimeMillis() - lastStopTime >= 300000L) {
                    sessionStartTime = SystemClock.uptimeMillis();
                }
            }
        }
        // Every start raises the count, matched by a decrement in trackActivityStop.
        activityDepth++;
    }

    // When the last activity stops, the session ends after five minutes unless another one starts
    public static synchronized void trackActivityStop() {
        // Extra stops without matching starts are ignored, so the count never goes below zero.
        if (activityDepth > 0) {
            activityDepth--;
            if (activityDepth == 0) {
                // Read by trackActivityStart to decide whether the gap is long enough to begin a
                // new session.
                lastStopTime = SystemClock.uptimeMillis();
                final Timer timer = sessionTimer;
                if (timer != null) {
                    try {
                        timer.cancel();
                        sessionTimer = null;
                    } catch (Exception e) {
                        log.error("cancelling timer:", e);
                    }
                }
                try {
                    // A new Timer is made each time because a cancelled java.util.Timer cannot
                    // schedule tasks again.
                    sessionTimer = new Timer();
                    sessionTimer.schedule(new SessionTimeoutTask(), 300000L);
                } catch (Exception e) {
                    log.error("trackActivityStop:", e);
                }
            }
        }
    }

    // Sends the install campaign only once
    public static void sendCampaignData(Context context) {
        // Any non-zero stored time means it was already sent. The time is stored only after the
        // event is queued, so an early return or a failure leaves it unsent for a later call to
        // retry.
        if (PreferenceUtils.getLong2(0L, "CAMPAIGN_DATA_SENT") != 0L) {
            if (DebugConfig.ENABLED) {
                log.debug("campaign data already sent, not sending again");
            }
            return;
        }
        try {
            if (!initialize()) {
                return;
            }
            final String metaMarket = AppConfig.getInstance(context).getMarket();
            String campaign = ReferralParams.getReferrer(context);
            // Without a stored referrer, query parameters are built from the market id; e.g.
            // market "tef-x" gives utm_source=carrier and utm_medium=tef-x.
            if (campaign == null) {
                final String source = classifyMarket(metaMarket);
                final Uri.Builder builder = Uri.EMPTY.buildUpon();
                if (!TextUtils.isEmpty(source)) {
                    builder.appendQueryParameter("utm_source", source);
                }
                if (!TextUtils.isEmpty(metaMarket)) {
                    builder.appendQueryParameter("utm_medium", metaMarket);
                }
                campaign = builder.toString();
            }
            final String referrer = !TextUtils.isEmpty(null) ? null : campaign;
            final Intent intent = new Intent(context, CampaignTrackingService.class);
            // The referrer string is handed to the analytics library's campaign tracking service.
            intent.putExtra("referrer", referrer);
            context.startService(intent);
            final Dimension dimension = Dimension.INSTALL_REFERRAL;
            if (initialize()) {
                analyticsClient.setDimension(dimension, metaMarket);
            }
            events.accept(TrackerEvent.CustomEvent.obtain("internal_android", "misc", "CampaignTrack", ZERO_VALUE,
                    Collections.singletonMap(dimension, metaMarket)));
            PreferenceUtils.getPreferences().edit().putLong("CAMPAIGN_DATA_SENT", System.currentTimeMillis()).apply();
        } catch (Throwable t) {
            log.error("ignore", t);
        }
    }

    /**
     * Buckets account age by adding each bucket's span to the creation date and comparing the
     * result with now. getValue tests the spans from shortest up and returns the first whose end
     * is still in the future. For example, an account created 10 days ago is past RegDay (24 h)
     * and Week_1 (168 h) but inside Month_1, so it gives "Month_1".
     */
    enum UserAgeBucket {
        RegDay("Reg_day", Calendar.HOUR_OF_DAY, 24),
        Week_1("Week_1", Calendar.HOUR_OF_DAY, 24 * 7),
        Month_1("Month_1", Calendar.MONTH, 1),
        Month_2_6("Month2-6", Calendar.MONTH, 6),
        Month_7_12("Month_7-12", Calendar.MONTH, 12),
        Year_2("Year_2", Calendar.YEAR, 2),
        Year_3_5("Year_3-5", Calendar.YEAR, 5),
        Year_5_plus("Year_5+", Calendar.YEAR, 5);

        /**
         * Each constant owns a single Calendar, so the two check methods are synchronized to keep
         * concurrent callers from changing it mid-computation.
         */
        Calendar cal = Calendar.getInstance();
        int delta;
        int calendarField;
        String label;

        UserAgeBucket(String label, int calendarField, int delta) {
            this.calendarField = calendarField;
            this.delta = delta;
            this.label = label;
        }

        static String getValue(long accountCreated) {
            final long now = System.currentTimeMillis();

            final UserAgeBucket[] higherBuckets = {
                    RegDay, Week_1, Month_1,
                    Month_2_6, Month_7_12,
                    Year_2, Year_3_5};
            for (final UserAgeBucket bucket : higherBuckets) {
                if (bucket.lessThanUpper(now, accountCreated)) {
                    return bucket.label;
                }
            }

            // Past all seven spans, so the account is at least five years old.
            if (Year_5_plus.greaterThanLower(now, accountCreated)) {
                return Year_5_plus.label;
            }
            return null;
        }

        synchronized boolean greaterThanLower(long now, long accountCreated) {
            cal.setTimeInMillis(accountCreated);
            cal.add(calendarField, delta);
            return now > cal.getTimeInMillis();
        }

        synchronized boolean lessThanUpper(long now, long accountCreated) {
            cal.setTimeInMillis(accountCreated);
            cal.add(calendarField, delta);
            return now < cal.getTimeInMillis();
        }
    }

    /**
     * Marks a disabled answer so that the error mapper and the error logger can tell it from other
     * failures.
     */
    private static final class DisabledException extends Exception {
    }

    /**
     * Each constant carries a numeric slot index and a readable name, read through the two
     * getters.
     */
    public enum CustomDimension {
        Invalid(0, "Invalid"),

        Unused1(1, "Unused1"),
        Unused2(2, "Unused2"),
        Unused3(3, "Unused3"),
        Unused4(4, "Unused4"),
        UserId(5, "user_id"),
        UserLevel(6, "user_level"),
        DeviceId(7, "device_id"),
        DataWarehouseEvent(8, "DataWarehouseEvent"),
        SplitTestingGroup(10, "SplitTestingGroup"),
        WidgetStatus(12, "WidgetStatus"),
        WidgetListType(13, "WidgetListType"),
        MessageGhostText(14, "MessageGhostText"),
        UserContext(15, "UserContext"),
        CpuArchitecture(16, "CpuArchitecture"),

        ContextResultRank(17, "ContextResultRank"),

        InstallReferral(18, "InstallReferral"),

        SearchResultDistribution(21, "SearchResultDistribution"),
        SearchSortOrder(22, "SearchSortOrder"),
        ContextDataType(23, "ContextDataType"),


        ContextSource(25, "ContextSource"),
        SharedContentPermission(26, "SharedContentPermission"),

        MessageRecipients(27, "MessageRecipients"),
        MessageThreadType(28, "MessageThreadType"),
        ConnectGmail(29, "ConnectGmail"),
        ConnectLinkedIn(10, "ConnectLinkedIn"),
        NoteCount(31, "NoteCount"),
        NotebookCount(32, "NotebookCount"),
        UserAge(33, "user_age"),

        VERSION_NAME(42, "client_version"),

        VERSION_CODE(43, "version_code"),

        PLATFORM_VERSION(44, "platform_version"),

        APP_CLIENT(45, "app_client"),

        VERSION(46, "version"),

        APP_RUN_ID(48, "apprunid");

        private int mIndex;

        public int getIndex() {
            return mIndex;
        }

        public String getReadableName() {
            return mReadableName;
        }

        private String mReadableName;

        CustomDimension(
                final int index,
                final String readableName) {
            mIndex = index;
            mReadableName = readableName;
        }
    }

    /**
     * Tags the event with DATA_WAREHOUSE_EVENT = "1" and hands the same map to both the relay and
     * the analytics client.
     */
    public static void trackDataWarehouseEvent(String category, String action, String label) {
        final Map<Dimension, String> params = new HashMap<>();
        params.put(Dimension.DATA_WAREHOUSE_EVENT, "1");
        events.accept(TrackerEvent.CustomEvent.obtain(category, action, label, ZERO_VALUE, params));
        analyticsClient.trackDataWarehouse(category, action, label, params);
    }

    //Custom event with no custom param
    public static void trackEvent(@NonNull String category, @NonNull String action, @NonNull String label) {
        trackEventWithValue(category, action, label, (long) ZERO_VALUE);
    }

    //Custom event that takes an explicit value
    public static void trackEventWithValue(String category, String action, String label, long value) {
        events.accept(TrackerEvent.CustomEvent.obtain(category, action, label, value, null));
        analyticsClient.trackEventWithValue(category, action, label, value);
    }

    public static void trackCrash() {
        events.accept(TrackerEvent.CustomEvent.obtain("sys_log", "app_crash", "", ZERO_VALUE, null));
        analyticsClient.trackCrash();
    }

    public static void trackEventWithParams(@NonNull String category, @NonNull String action, @NonNull String label, Map<?, String> params) {
        final TrackerEvent event = TrackerEvent.CustomEvent.obtain(category, action, label, ZERO_VALUE, null);
        events.accept(event);
        analyticsClient.trackEventWithParams(category, action, label, params);
    }

    public static void trackSession() {
        // The relay gets a PreviousCrashEvent, while the client records a session.
        events.accept(new TrackerEvent.PreviousCrashEvent());
        analyticsClient.trackSession();
    }

    // Reports the current input method once for each distinct IME
    private static void trackInputMethod() {
        try {
            int flags = SystemUtil.NO_FLAGS;
            final String id = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);

            final SharedPreferences pref = PreferenceUtils.getPreferences();
            // The key includes the IME id, so a keyboard not seen before sends once, and switching
            // back to a known one sends nothing.
            final String key = "internal_android_keyboard/keyboard/" + id;
            if (pref.getBoolean(key, false) == false) {
                EvernoteTracker.trackDataWarehouseEvent("internal_android_keyboard", "keyboard", id);
                // Stored only after the event is queued; if anything throws first, the next setup
                // sends again.
                pref.edit().putBoolean(key, true).apply();
            }
            log.info("Input method: " + id);

        } catch (Throwable t) {
            log.error("Couldn't read IME", t);
        }
    }

    public static void trackForeground() {
        events.accept(TrackerEvent.AttributionScreenEvent.obtain());
        analyticsClient.trackForeground();
    }

}
