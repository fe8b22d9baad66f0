package com.obnevio.login

import account.ActivityTracker
import account.AuthCookieManager
import account.BuildTypeChecker
import account.BuildTypeQuery
import account.StoragePaths
import android.app.Application
import android.content.Context
import android.os.IBinder
import com.android.vending.billing.IInAppBillingService
import com.evernote.ServiceBinder
import com.evernote.billing.ENPurchaseServiceClient
import com.evernote.client.Account
import com.evernote.client.AccountManager
import com.evernote.client.tracker.EnabledProvider
import com.evernote.client.tracker.RandomizedEnabledProvider
import com.evernote.util.BillingGlobal
import com.obnevio.verse.CoreServiceBridge
import com.obnevio.verse.LogDelegate
import com.obnevio.verse.ThemeConfigProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.prefs.Preferences
import appcore.FeatureConfig
import appcore.ServiceBridge
import appcore.ThemeConfig
import logging.Logger
import settings.AppSettings
import settings.DefaultAppSettings

/**
 * Process-wide holder; the lateinit properties throw until init and initServices have run, with
 * init first because initServices uses application.
 */
object AppGlobals {
    @JvmStatic lateinit var accountManager: AccountManager
        private set
    @JvmStatic lateinit var application: Application
        private set
    @JvmStatic lateinit var apolloManager: ServiceBridge
        private set
    @JvmStatic lateinit var appInfo: FeatureConfig
        private set
    @JvmStatic lateinit var balanceProvider: ThemeConfig
        private set
    @JvmStatic lateinit var eventTracker: EnabledProvider
        private set
    @JvmStatic lateinit var featureUtil: BuildTypeQuery
        private set

    @JvmStatic lateinit var visibility: ActivityTracker
        private set
    
    /**
     * Console logger used until initServices replaces it; its WithException methods print a stack
     * trace only when given an exception.
     */
    @JvmStatic var logger: Logger = object : Logger() {
        override fun debug(msg: String) = println(msg)
        override fun info(msg: String) = println(msg)
        override fun warn(msg: String) = println(msg)
        override fun error(msg: String) = println(msg)
        override fun error(msg: String, throwable: Throwable?) {
            println(msg)
            throwable?.printStackTrace()
        }
        override fun logDebugWithException(msg: String, e: Exception?) {
            println(msg)
            e?.printStackTrace()
        }
        override fun logInfoWithException(msg: String, e: Exception?) {
            println(msg)
            e?.printStackTrace()
        }
        override fun logWarnWithException(msg: String, e: Exception?) {
            println(msg)
            e?.printStackTrace()
        }
        override fun logLazy(message: () -> String) {
            println(message())
        }
    }
        private set

    private val accountStateFlow = MutableStateFlow<Account?>(null)
    private val accountStateFlowReadOnly: StateFlow<Account?> = accountStateFlow.asStateFlow()

    /**
     * Reads the lateinit property, so it throws before initServices.
     */
    val accountManagerInstance: AccountManager
        get() = accountManager

    /** The account manager; the same as [accountManager], in call form. */
    @JvmStatic
    fun accountManager(): AccountManager = accountManager

    /** Where the app keeps its files. */
    @JvmStatic
    fun file(): account.StoragePaths = accountManager.storage

    /** This app's process. */
    @JvmStatic
    fun evernoteProcess(): AppProcess = AppProcess

    object AppProcess {
        /** Ends the app's process, so that it starts anew (e.g. on the data's new location). */
        fun kill() = android.os.Process.killProcess(android.os.Process.myPid())
    }

    /** The app's preference values. */
    @JvmStatic
    fun prefs(): app.prefs.AppPrefs = app.prefs.AppPrefs

    private val syncEventSender by lazy { com.evernote.client.SyncEventSender() }

    /** The sync events. */
    @JvmStatic
    fun syncEventSender(): com.evernote.client.SyncEventSender = syncEventSender

    private val dashboardLoader by lazy { com.evernote.ui.workspace.detail.WorkspaceDashboardLoader() }

    /** The loader of the workspace dashboard pages. */
    @JvmStatic
    fun dashboardLoader(): com.evernote.ui.workspace.detail.WorkspaceDashboardLoader = dashboardLoader

    /** The web clipper's background clip engine. */
    @JvmStatic
    fun webClipController(): com.obnevio.clipper.ClipController = com.obnevio.clipper.ClipController.getInstance()

    /** The analytics tracker, for code that is handed one. */
    @JvmStatic
    fun tracker(): analytics.AnalyticsTracker = com.evernote.client.tracker.EvernoteTracker.getAnalyticsClient()
    /** Puts the accounts' auth cookies into the web views' cookie store. */
    @JvmStatic
    fun cookieUtil(): AuthCookieManager = accountManager.scheduler

    /** The active account, or NoAccount.NONE when nobody is signed in. */
    @JvmStatic
    fun defaultAccount(): Account = accountManager.account

    /** What kind of build this is; the same as [featureUtil], in call form. */
    @JvmStatic
    fun features(): BuildTypeQuery = featureUtil

    /** The activity tracker; the same as [visibility], in call form. */
    @JvmStatic
    fun visibility(): ActivityTracker = visibility

    /** The binder billing code reaches the store's billing service with. */
    @JvmStatic
    fun serviceBinder(): ServiceBinder = BillingGlobal.INSTANCE.serviceBinder()

    /** The client of the app's purchase service. */
    @JvmStatic
    fun purchaseClient(): ENPurchaseServiceClient = BillingGlobal.INSTANCE.purchaseClient()

    /** The store's billing interface behind a bound binder. */
    @JvmStatic
    fun googleInAppBillingService(binder: IBinder?): IInAppBillingService? =
        BillingGlobal.INSTANCE.locateGoogleInAppBillingService(binder)

    @JvmStatic val appContext: Context
        get() = application.applicationContext

    fun getAccountStateFlow(): StateFlow<Account?> = accountStateFlowReadOnly

    /** The application context, in call form. */
    @JvmStatic
    fun getContext(): Context = appContext

    private val serviceLazy = lazy { DefaultAppSettings() }

    @JvmStatic val preferences: AppSettings
        get() = serviceLazy.value

    /**
     * Reads appInfo, so it is available only after initServices.
     */
    @JvmStatic val isProdBuild: Boolean
        get() = !appInfo.isDebugBuild()

    /**
     * The new account is pushed to collectors of getAccountStateFlow.
     */
    @JvmStatic
    fun setAccount(account: Account?) {
        accountStateFlow.value = account
    }

    /** Throws while init has not run yet. */
    @JvmStatic
    fun ensureInitialized() {
        check(::application.isInitialized) { "AppGlobals.init has not run" }
    }

    fun init(app: Application) {
        application = app
        // The flag is written only on the first launch and never overwritten.
        val pref = Preferences.appLaunchedByUserOncePref
        if (!pref.isSet()) {
            pref.setValue(true)
        }
    }

    fun initServices(
        logDelegate: LogDelegate,
        themeConfigProvider: ThemeConfigProvider,
        appInfo: FeatureConfig,
        coreServiceBridge: CoreServiceBridge,
        eventTracker: RandomizedEnabledProvider,
        buildTypeChecker: BuildTypeChecker
    ) {
        logger = logDelegate
        balanceProvider = themeConfigProvider
        this.appInfo = appInfo
        apolloManager = coreServiceBridge
        // ActivityTracker and AccountManager are built from application, which init must have
        // set already.
        visibility = ActivityTracker(application)
        accountManager = AccountManager(
            application, 
            StoragePaths(), 
            AuthCookieManager()
        )
        this.eventTracker = eventTracker
        featureUtil = buildTypeChecker
    }
}
