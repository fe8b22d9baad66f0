/*
 * Starts the application in every process. onCreate sets up globals and stores the release
 * channel, reading it from the APK file only when none is saved. It builds the shared service
 * configuration, then brings up logging, permissions, jobs, lifecycle tracking, Koin, the core
 * service manager and crash handling, in that order. Only the main process then loads its data
 * layer, account profile, membership and remote config. The same class acts as the foreground
 * listener that fetches the balance and logs launch and close events, and as Coil's image loader
 * factory.
 */
package com.obnevio.verse

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import account.BuildTypeChecker
import analytics.AnalyticsTracker
import appcore.FeatureConfig
import com.evernote.config.AppPreferenceStore
import channel.ApkChannelData
import channel.ApkChannelReader
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.request.CachePolicy.ENABLED
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.client.tracker.PermissionEventLogger
import com.evernote.client.tracker.RandomizedEnabledProvider
import com.obnevio.bindmobile.vm.TagDisplayConsumer
import com.obnevio.login.AppGlobals
import com.obnevio.membership.VerseMembershipFetcher
import com.obnevio.permission.PermissionManager
import com.obnevio.utils.BalanceManager
import com.obnevio.utils.VerseAccountUtil
import com.obnevio.verse.datalayer.AppDataLayerInit
import com.obnevio.verse.log.LogManager
import com.obnevio.verse.main.ai.utils.AiDirectoryHolder
import com.obnevio.verse.utils.CrashReporter
import com.obnevio.verse.utils.NetworkMonitor
import coreservice.CoreServiceManager
import java.io.File
import java.util.HashMap
import java.util.Random
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.context.startKoin
import app.prefs.ActivityLifecycleTracker
import app.prefs.Preferences
import app.process.LogType
import app.props.AppConfig as ReleaseProperties
import release.ReleaseChannel as ReleaseType
import share.ShareStrings

@Suppress("unused")
class VerseApp : Application(), ActivityLifecycleTracker.ForegroundListener, ImageLoaderFactory {

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "initForAllProcess")
        Log.d(TAG, "ReleaseType.CURRENT ${ReleaseType.CURRENT}")

        // AppGlobals is set up before anything below reads appInfo, featureUtil or accountManager
        // from it.
        AppGlobals.init(this)
        ReleaseProperties.resetBuildPropId()
        val appChannelInfoPref = Preferences.appChannelInfoPref
        val channelInfo = appChannelInfoPref.value
        //set default value
        if (channelInfo == null || channelInfo.isEmpty()) {
            Log.d("channel", "channel info: null")
            var channelData: ApkChannelData? = null
            var sourceDir: String? = null
            try {
                val info = applicationContext.applicationInfo
                // If the application info cannot be read, sourceDir stays null, the APK is not
                // read and the channel falls back to "No_Channel".
                sourceDir = if (info == null) null else info.sourceDir

            } catch (t: Throwable) {
            }
            if (!TextUtils.isEmpty(sourceDir)) {
                val apk = File(sourceDir!!)
                var jsonString: String? = null
                val jsonObj: JSONObject
                try {
                    jsonString = ApkChannelReader.readRaw(apk)
                    var map: HashMap<String, String>? = null
                    // A null result from readRaw leaves the map null, so no ApkChannelData is
                    // built.
                    if (jsonString != null) {
                        jsonObj = JSONObject(jsonString)
                        val it: Iterator<*> = jsonObj.keys()
                        map = HashMap()
                        while (it.hasNext()) {
                            val key = it.next().toString()
                            val value = jsonObj.getString(key)
                            map.put(key, value)
                        }
                    }
                    if (map != null) {
                        // The "channel" entry becomes the channel and is removed, so the remaining
                        // entries are extras; {"channel":"x","k":"v"} gives channel "x" with
                        // extras {k=v}.
                        val channel = map["channel"]
                        map.remove("channel")
                        channelData = ApkChannelData(channel, map)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            // Both a missing block and a block without a "channel" key store "No_Channel".
            val channel = if (channelData == null) "No_Channel" else channelData.channel
            appChannelInfoPref.setValue(if (channel == null) "No_Channel" else channel)
        }
        Log.d("channel", "channel info: " + Preferences.appChannelInfoPref.value)
        // The stored channel is read back and passed as both channel arguments of FeatureConfig.
        val targetChannel: String = Preferences.appChannelInfoPref.value
        val appConfig = ReleaseProperties.getInstance(applicationContext)
        // From Android 9, WebView data directories cannot be shared between processes, so each
        // process gets a suffix named after it. The call has to come before the process first uses
        // WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            WebView.setDataDirectorySuffix(processName)
        }
        // This handler only logs; setErrorHandler replaces it below when crash or exception
        // reporting is enabled.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(TagDisplayConsumer(GlobalRxErrorLogger, 1))
        val logDelegate = LogDelegate()
        val themeConfig = ThemeConfigProvider()
        val isProduction = !ReleaseType.CURRENT.isInternalBuild
        // isPublic is true only for the "public" and "prerelease" build types.
        val isPublic: Boolean =("public" == appConfig.getBuildInfo(ReleaseProperties.BuildInfoKey.BUILD_TYPE)
                || "prerelease" == appConfig.getBuildInfo(ReleaseProperties.BuildInfoKey.BUILD_TYPE))
        val buildId: String = appConfig.getBuildInfo(ReleaseProperties.BuildInfoKey.REVISION) // 版本编号
        // triggers class initialization
        Class.forName(ShareStrings::class.java.name)
        val appVersion: String = packageManager.getPackageInfo(packageName, 0).versionName
        val featureConfig: FeatureConfig = FeatureConfig(
            isProduction, isPublic,
            buildId,
            appVersion,
            targetChannel,
            targetChannel
        )
        val serviceBridge = CoreServiceBridge()
        val enabledProvider = RandomizedEnabledProvider(Random())
        // The logger, theme config, feature config, service bridge and enabled provider built
        // above are registered together here.
        AppGlobals.initServices(
            logDelegate,
            themeConfig,
            featureConfig,
            serviceBridge,
            enabledProvider,
            BuildTypeChecker()
        )

        val appScheduler = io.reactivex.schedulers.Schedulers.io()
        // Reuses an existing LogManager or creates one bound to the IO scheduler, then calls setup
        // on whichever instance results.
        if (LogManager.getInstance() != null) {
            LogManager.getInstance()!!
        } else {
            synchronized(LogManager::class.java) {
                LogManager.setInstance(LogManager(this, appScheduler))
            }
            LogManager.getInstance()!!
        }.setup()
        Log.d(TAG, "revision: " + appConfig.getBuildInfo(ReleaseProperties.BuildInfoKey.REVISION))
        // PermissionManager is created here before getInstance is used to add the event logger.
        PermissionManager.create(this)
        PermissionManager.getInstance().addListener(PermissionEventLogger())
        // The legacy jobs (reminders, billing, collect) run once the job scheduler knows their creator.
        com.evernote.android.job.JobManager.create(this).c(com.evernote.EvernoteJobCreator())
        // The tracker receives this app, which implements its ForegroundListener interface.
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))
        val debugMode = !AppGlobals.appInfo.isRelease()
        // Non-release builds also log tracked events to the console and turn on the tracker's
        // debug logging.
        if (debugMode) {
            Preferences.DebugPrefs.logGaTrackEventsToConsolePref.setValue(true)
            EvernoteTracker.enableDebugLogging(true)
        }

        // Koin starts before CoreServiceManager is initialized and its pending work flushed.
        startKoin(KoinSetup(this))
        CoreServiceManager.getInstance().initialize()
        CoreServiceManager.getInstance().flushPending()

        // ProcessLifecycleOwner reports start and resume for the process as a whole, not per
        // activity. Resume goes to a static CoreServiceManager call, and start goes to the
        // instance.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                CoreServiceManager.onAppResume()
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                CoreServiceManager.getInstance().onAppStart()
            }
        })
        CrashReporter.ensureCrashHandlersInstalled()
        // With crash or exception reporting enabled, RxUncaughtErrorHandler replaces the
        // logging-only handler; otherwise Rx errors are only logged.
        if (AppGlobals.featureUtil.isCrashReportingEnabled() || AppGlobals.featureUtil.isExceptionReportingEnabled()) {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(TagDisplayConsumer(RxUncaughtErrorHandler, 1))
        }
        NetworkMonitor.registerNetworkCallback(this)
        // Data layer, profile, membership and remote config loading happen only in the main
        // process.
        if (LogType.current == LogType.MAIN) {
            Log.d(TAG, "initForMainProcess: Main")
            //初始化DataLayer
            AppDataLayerInit().init(this)
            // fetchUserInfo sends no request when no account is logged in.
            VerseAccountUtil.fetchUserInfo()
            VerseMembershipFetcher.fetch()
            // The remote config (the AI entries read it): the values fetched before, then a fetch when they are old.
            AppPreferenceStore.getInstance().load()
            AppPreferenceStore.getInstance().refresh()
            // triggers class initialization
            AiDirectoryHolder
        }
    }

    override fun onReturnToApp() {

    }

    override fun onLeaveApp() {

    }

    /**
     * The balance is fetched only for an active, non-anonymous account; the launch event is logged
     * every time.
     */
    override fun onEnterApp() {
        if (!AppGlobals.accountManager.account.info().isAnonymous()) {
            if (AppGlobals.accountManager.account.info().isActive()) {
                BalanceManager.fetchBalance()
            }

        }
        AnalyticsTracker.logEvent("app_launch", "launch")
    }

    override fun onAllActivitiesStopped() {
        AnalyticsTracker.logEvent("app_close", "close")
    }

    /**
     * Coil asks the Application for its image loader through ImageLoaderFactory; this one enables
     * the memory, disk and network cache policies.
     */
    override fun newImageLoader(): ImageLoader {
        val builder = ImageLoader.Builder(this)
        builder.memoryCachePolicy(ENABLED)
        builder.diskCachePolicy(ENABLED)
        builder.networkCachePolicy(ENABLED)
        return builder.build()
    }

    companion object {
        private const val TAG = "VerseApp"
    }
}
