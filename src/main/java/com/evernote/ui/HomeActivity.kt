/*
 * Runs the launch splash, which shows an ad or launch image, runs start-up work, and then opens
 * the task home, shows the privacy dialog or closes. onCreate binds the views, starts the ad
 * controller and schedules an unlock after the stay duration. onStart either shows the usage
 * dialog or calls startLaunchFlow, whose experiment fetch, optional OEM and network checks and
 * provider update all end in resumeMainLaunchFlow. That method proceeds once per activity. If the
 * ads are not done, MessageItem waits on the shared LOCK until notifyMainActivityUnlock sets
 * adsReady and wakes it.
 */
package com.evernote.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.evernote.Evernote
import com.evernote.android.experiment.firebase.FirebaseExperimentManager
import com.evernote.client.splittest.GtmTestKey
import com.evernote.client.splittest.GtmTestRegistry
import com.evernote.client.gtm.tests.RegAllocationTimeoutExperiment
import com.evernote.client.tracker.EventTracker2
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.payment.PaymentManager
import com.evernote.shared.rx.BehaviorRelayStore
import com.evernote.common.rx.BitmapLoader
import com.evernote.config.ProviderInstallConfig
import com.evernote.engine.oem.OEMEngine
import com.evernote.launch.DeepLinkRouter
import com.evernote.launch.EngineStarter
import com.evernote.messages.EvernoteEmployeeDialogActivity
import com.evernote.config.AppPreferenceStore
import com.evernote.task.ui.activity.TaskHomeActivity
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.home.SplashCache
import com.evernote.ui.splash.AdListener
import com.evernote.ui.splash.FileSharingAppAdapter
import com.evernote.ui.splash.PayType
import com.evernote.util.AccountSyncHelper
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceUtil
import com.evernote.util.LocaleUtils
import com.evernote.util.StringUtils2
import account.ThreadUtils
import app.login.BootstrapManager
import com.obnevio.privacy.PrivacyDialog
import com.obnevio.privacy.PrivacyListener
import com.obnevio.privacy.PrivacyUtils
import com.google.android.gms.security.ProviderInstaller
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import com.evernote.util.WidgetTracker
import com.evernote.util.startup.StartupTracker
import com.obnevio.verse.R

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.intentFor

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

/**
 * Acts as the AdListener passed to FileSharingAppAdapter.attach in onCreate; showLaunchImage is
 * that callback.
 */
open class HomeActivity : BetterActivity(), AdListener, View.OnClickListener {

    /**
     * The view fields are lateinit and bound in onCreate after setContentView, so reading one
     * before that throws.
     */
    private lateinit var resImage: ImageView

    private lateinit var logoView: ImageView

    private lateinit var skipButton: TextView

    private lateinit var notInterestButton: TextView

    private lateinit var adsViewGroup: Group

    /**
     * Full-screen mask shown again after the privacy dialog is declined; tapping it reopens the
     * dialog.
     */
    private lateinit var privacyMask: View

    /**
     * Created in onCreate; onResume and onMultiWindowModeChanged dereference it with !! and so
     * assume it is set.
     */
    private var adController: FileSharingAppAdapter? = null

    /**
     * Set once by showLaunchImage; while non-null, the intro animation is not built again, and
     * onDestroy cancels it.
     */
    private var launchAnimator: AnimatorSet? = null

    /**
     * Keeps privacy dialogs from stacking: set when one is shown and cleared on either answer.
     */
    private var privacyDialogShown = false

    /** 离开分屏模式后为true */
    private var leftMultiWindow = false

    /** 为true时推迟通知主页锁 */
    private var pendingNotify = false

    /**
     * onCreate and the chain from startLaunchFlow can both call resumeMainLaunchFlow; getAndSet on
     * this flag lets only the first call through.
     */
    private val resumeCalled = AtomicBoolean(false)

    /**
     * 广告处理完成，可以跳转下一个页面
     */
    private var adsReady = false

    @Inject
    lateinit var splashSyncResult: PaymentManager

    /**
     * Injected in onCreate before super.onCreate; startLaunchFlow uses it to fetch experiments.
     */
    @Inject
    lateinit var experimentManager: FirebaseExperimentManager

    /**
     * Marks the ads as done and wakes every thread waiting on LOCK, such as a MessageItem started
     * by resumeMainLaunchFlow. While pendingNotify is true, only the flag is set; onResume clears
     * pendingNotify and calls this again to deliver the wake-up. The stay-duration timer from
     * onCreate calls it.
     */
    private fun notifyMainActivityUnlock() {
        LOG.info("ads_flow start to notifyMainActivityLock", null)
        adsReady = true
        if (pendingNotify) {
            LOG.info("ads_flow notifyMainActivityLock return", null)
            return
        }
        // notifyAll must be called while holding LOCK's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized(LOCK) {
            LOG.info("ads_flow notifyMainActivityLock notify", null)
            LOCK.notifyAll()
        }
    }

    /**
     * Builds and subscribes to the Completable tasks that must finish before the launch flow continues.
     */
    private fun startLaunchFlow() {
        // The fetch is bounded by experimentTimeout seconds. A timeout or other error is only
        // logged by TimeoutFallback and turned into completion by onErrorComplete, so this step
        // never fails the launch.
        var gtmObservable: Completable = experimentManager.fetchExperiments(false)
            .let {
                // The control group gets no timeout, every other group 5 seconds
                val controlGroup =
                    GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_ALLOCATION_TIMEOUT) == RegAllocationTimeoutExperiment.RegAllocationTimeoutGroup.A_CONTROL
                val experimentTimeout = if (controlGroup) 0L else 5L
                it.timeout(experimentTimeout, TimeUnit.SECONDS)
            }
            .doOnError(
                TimeoutFallback(
                    this
                )
            )
            .onErrorComplete()

        // The extra wait applies when OEMEngine asks for it, or when nobody is signed in and no
        // login is running. Otherwise only the experiment fetch and provider update gate the
        // launch.
        val extend = OEMEngine.getInstance().shouldExtend(Evernote.getAppContext()) || isNotSignedIn

        LOG.debug("createTasksBlockingLaunch - shouldExtend = $extend", null)
        if (!extend) {
            LOG.debug("createTasksBlockingLaunch - OEMEngine - shouldExtend is false so resuming launch flow now", null)
        } else {
            // Looked up under the same key later passed to BitmapLoader.storeAs; the network and
            // OEM checks are built only when nothing is found.
            var splashScreenNetworkObservable: Completable? =
                BehaviorRelayStore.get("SplashScreenNetworkObservable") as Completable?
            if (splashScreenNetworkObservable == null) {
                LOG.debug("oemEngineObservable(): start", null)
                val resultHolder = SplashResultHolder()
                val oemEngine = OEMEngine.getInstance()
                val context = Evernote.getAppContext()
                // startNetworkCheck runs while holding the OEMEngine instance's monitor, so it
                // does not overlap other code synchronized on that instance.
                val networkCheck = synchronized(oemEngine) {
                    oemEngine.startNetworkCheck(context, "HomeActivity", false)
                }
                // The network result is saved after its filter, so networkResult only ever becomes
                // true. The OEM result is saved before its filter, so oemResult can hold false.
                val networkObservable = networkCheck.filter(SplashNetworkFilter()).doOnSuccess(SplashNetworkResultSaver(resultHolder))
                val oemObservable = OEMEngine.getInstance().startOemJobs(Evernote.getAppContext())
                    .doOnSuccess(SplashOemResultSaver(resultHolder))
                    .filter(SplashOemFilter())
                // The first value to pass either filter wins. If none arrives within 5000 ms,
                // onErrorComplete swallows the timeout error. The result is mapped from the holder
                // rather than the emitted value, the checks subscribe on the io scheduler, and
                // ignoreElement drops the Boolean.
                LOG.debug("oemEngineObservable(): observables constructed", null)
                // Whichever of the two delivers a result first
                val splashResult = Maybe.merge(networkObservable, oemObservable)
                    .firstElement()
                    .timeout(5000L, TimeUnit.MILLISECONDS)
                    .doOnComplete(CompleteLogger())
                    .map(SplashResultMapper(resultHolder))
                    .onErrorComplete()
                    .doOnSuccess(SplashResultHandler(this))
                    .subscribeOn(Schedulers.io())
                    .ignoreElement()
                // cache() runs the checks once and replays their completion to every later
                // subscriber.
                splashScreenNetworkObservable = splashResult.cache()
                    .compose(BitmapLoader.storeAs("SplashScreenNetworkObservable", this, true))
            }
            // mergeArray completes only after both the network/OEM check and the experiment fetch
            // have completed.
            gtmObservable = Completable.mergeArray(splashScreenNetworkObservable, gtmObservable)
        }

        val launchTasks = gtmObservable.compose(BitmapLoader.bindToLifecycle(this))

        val providerUpdate: Completable
        // The provider update is tried only when Play services are present and updatable, config
        // has not disabled it, and a user is logged in.
        if (Evernote.isPlayServicesAvailable(this) && Evernote.isPlayServicesUpdatable(this) &&
            !ProviderInstallConfig.isDisabled() && AppGlobals.accountManager().isLoggedIn()
        ) {
            LOG.debug("getProviderUpdateCompletable(): attempt to install ProviderInstaller", null)
            // installIfNeeded gets at most 5000 ms. A timeout or install error is logged by
            // ProviderInstallErrorMapper and replaced by a completed Completable, so the launch
            // goes on.
            providerUpdate = Completable.fromAction(ProviderInstallAction(this)).timeout(5000L, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(ProviderInstallErrorMapper(this))
        } else {
            LOG.debug(
                "getProviderUpdateCompletable(): don't need to update provider because play services is not available and/or play services is not updatable!!",
                null
            )
            // There is nothing to install here: the Completable only logs and is subscribed on the
            // main thread.
            providerUpdate = Completable.fromAction(ProviderSkipAction(this)).subscribeOn(AndroidSchedulers.mainThread())
        }

        // The provider step starts only after launchTasks complete. observeOn keeps
        // resumeMainLaunchFlow on the main thread, as its strict-mode check requires. If
        // resumeMainLaunchFlow already ran, resumeCalled makes this call a no-op.
        launchTasks.andThen(providerUpdate).observeOn(AndroidSchedulers.mainThread()).subscribe(Action { resumeMainLaunchFlow(null) })
    }

    /**
     * 开始跳转主页
     */
    private fun navigateToTaskHome() {
        LOG.info("splash_time : 开始跳转主页 ${System.currentTimeMillis()}", null)
        // finish removes the splash, so going back from the task home does not return to it.
        startActivity(intentFor<TaskHomeActivity>())
        finish()
    }

    /**
     * 显示隐私弹窗
     */
    private fun showPrivacyDialog() {
        // Users who already agreed never see the dialog; resumeMainLaunchFlow and
        // continueAfterPrivacy send them to the task home instead.
        if (PrivacyUtils.isPrivacyAgreed()) {
            return
        }
        if (privacyDialogShown) {
            // 防止重复显示
            return
        }
        // The mask is hidden while the dialog is up and shown again only on decline, where a tap
        // on it calls this method again.
        privacyMask.visibility = View.GONE
        privacyDialogShown = true
        PrivacyDialog(this, object : PrivacyListener {
            override fun onAgree() {
                navigateToTaskHome()
                privacyDialogShown = false
            }

            override fun onDecline() {
                privacyMask.visibility = View.VISIBLE
                privacyDialogShown = false
            }
        }).show()
    }

    /**
     * Builds the dialog that onStart shows with id 5401 when LocaleUtils blocks usage; any other
     * id goes to the base class. The dialog cannot be cancelled, so the user must either allow
     * usage, which records the choice and starts startLaunchFlow, or exit, which finishes the
     * activity.
     */
    override fun buildDialog(dialogId: Int): Dialog? {
        if (dialogId != 5401) {
            return super.buildDialog(dialogId)
        }
        return AlertDialog.Builder(this).setMessage(R.string.china_network_dialog)
            .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    LocaleUtils.setUsageAllowed(this@HomeActivity, true)
                    startLaunchFlow()
                }
            }).setNegativeButton(R.string.exit, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    finish()
                }
            }).setCancelable(false).create()
    }

    /**
     * Holds the two check results for SplashResultMapper; each field stays null until its saver
     * runs, and each combined check gets its own holder.
     */
    internal class SplashResultHolder {
        @JvmField
        var networkResult: Boolean? = null

        @JvmField
        var oemResult: Boolean? = null
    }

    /**
     * A missing or zero-sized bitmap hides resImage and returns. Otherwise, on the first call and
     * not after leaving multi-window, the logo fades in and scales up from 0.8 over 300 ms, and
     * only then does resImage fade in over another 300 ms. Glide loads the image and the ad views
     * are hidden in every non-empty case.
     */
    override fun showLaunchImage(adBitmap: Bitmap?) {
        if (adBitmap == null || adBitmap.width == 0 || adBitmap.height == 0) {
            resImage.visibility = View.GONE
            return
        }
        if (!leftMultiWindow && launchAnimator == null) {
            // 分屏浮窗等操作后不用播放启动页动画
            logoView.alpha = 0f
            val logoAlpha: ObjectAnimator = ObjectAnimator.ofFloat(logoView, View.ALPHA, 0f, 1f)
            val logoX: ObjectAnimator = ObjectAnimator.ofFloat(logoView, View.SCALE_X, 0.8f, 1f)
            val logoY: ObjectAnimator = ObjectAnimator.ofFloat(logoView, View.SCALE_Y, 0.8f, 1f)
            launchAnimator = AnimatorSet()
            val resAlpha: ObjectAnimator = ObjectAnimator.ofFloat(resImage, View.ALPHA, 0f, 1f)
            launchAnimator?.apply {
                duration = 300
                playTogether(logoAlpha, logoX, logoY)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        resAlpha.cancel()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        resAlpha.apply {
                            duration = 300
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    LOG.info("splash_time : 动画播放完成 ${System.currentTimeMillis()}", null)
                                }

                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                    // resImage, made invisible in onCreate, becomes visible when
                                    // its fade begins at alpha 0.
                                    resImage.visibility = View.VISIBLE
                                }
                            })
                            start()
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                    }
                })
                start()
                LOG.info("splash_time : 闪屏动画开始 ${System.currentTimeMillis()}", null)
            }
        }
        LOG.info("ads_flow 设置原开屏资源", null)
        Glide.with(resImage)
            .asBitmap()
            .load(PayType.scaleToView(resImage, adBitmap))
            .into(resImage)

        adsViewGroup.visibility = View.GONE
        EventTracker2.trackEvent("launch_screen", "show_launch_screen", "", null)
    }

    /**
     * Any result from a started activity ends the splash, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        finish()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.not_interest -> throw NullPointerException()

            R.id.skip_btn -> throw NullPointerException()
        }
    }

    /**
     * Phones are put back into portrait after every configuration change; tablets keep whatever
     * orientation they get.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!DeviceUtil.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Order matters: injection and orientation come before super.onCreate, and views are bound
     * before the ad controller and timers use them. The early returns for a brought-to-front
     * intent or a restored login skip everything after them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Inject before anything uses the injected fields
        ComponentInjector.get(this, HomeComponent::class.java).inject(this)
        // An ACTION_MAIN launch is marked for startup tracking; a tap event is tracked only when
        // both the category and action extras are non-empty.
        intent?.let {
            if (Intent.ACTION_MAIN == it.action) {
                StartupTracker.getInstance().markLaunch()
            }

            val category = it.getStringExtra("category")
            val action = it.getStringExtra("action")
            val value = it.getLongExtra("action", 0)
            if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action)) {
                EventTracker2.trackEventWithValue(category, action, "tapped", value)
            }
        }

        if (!DeviceUtil.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        // A launch that only brought an existing task to the front closes the splash at once,
        // before any view is bound.
        if (intent != null && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.splash_layout)

        privacyMask = findViewById(R.id.privacy_policy_mask)
        privacyMask.setOnClickListener {
            // 拦截该事件
            showPrivacyDialog()
        }

        resImage = findViewById(R.id.res_img)
        resImage.setOnClickListener {
            EventTracker2.trackEvent("launch_screen", "click_launch_screen", "", null)
        }
        logoView = findViewById(R.id.logo)
        skipButton = findViewById(R.id.skip_btn)
        notInterestButton = findViewById(R.id.not_interest)
        skipButton.setOnClickListener(this)
        notInterestButton.setOnClickListener(this)
        adsViewGroup = findViewById(R.id.ads_view_group)

        // resImage starts invisible and is revealed when its fade starts in showLaunchImage.
        resImage.visibility = View.INVISIBLE
        adController = FileSharingAppAdapter()
        adController?.apply {
            attach(this@HomeActivity)
        }
        logoView.visibility = View.INVISIBLE


        // The ad views stay visible while the ad loads; showLaunchImage hides them once an image
        // arrives.
        adsViewGroup.visibility = View.VISIBLE
        adController?.load()

        // 闪屏停留时间
        val stayDuration = AppPreferenceStore.getInstance().getLong("splash_stay_dur", DEFAULT_STAY_DURATION)
        // stayDuration后自动放行
        resImage.postDelayed({
            // This releases the wait after the stay duration even if the ads never finish; with
            // the default 1000 ms, the unlock comes one second after this point of onCreate.
            notifyMainActivityUnlock()
        }, stayDuration)

        WidgetTracker.trackAppOpen(intent)

        // An activity recreated while a login is in progress resumes at once with its saved state,
        // skipping the usage check, the OEM check and the delayed engine start below.
        if (savedInstanceState != null && BootstrapManager.getInstance().isLoginInProgress()) {
            resumeMainLaunchFlow(savedInstanceState)
            return
        }

        val blockUsage = LocaleUtils.shouldBlockUsage(this)

        val shouldExtend = OEMEngine.getInstance().shouldExtend(this.applicationContext)
        // If any of these is true, the landing waits for the flow started from onStart or from the
        // usage dialog. If none is, resumeMainLaunchFlow runs now, and resumeCalled makes the
        // later call from startLaunchFlow a no-op.
        val extendLanding = blockUsage || shouldExtend || isNotSignedIn
        // start firing up the engines even if we are not going to route to the landing page yet
        ThreadUtils.postDelayed(CHECK_FOR_CHINA_NETWORK_TIMEOUT.toLong()) {
            // This runs 1500 ms later, whichever path the launch takes from here.
            LOG.debug("onCreate - calling fireUpEngines", null)
            EngineStarter.fireUpEngines(this@HomeActivity)
        }
        if (DEBUG) {
            LOG.debug("onCreate - blockUsage = $blockUsage; shouldExtend = $shouldExtend; extendLanding = $extendLanding", null)
        }
        if (!extendLanding) {
            resumeMainLaunchFlow(null)
            return
        }

        // Tinting the progress bar white only changes its look, so a failure is just logged.
        try {
            val mSplashProgress = findViewById<ProgressBar>(R.id.splash_loading_progress)
            if (mSplashProgress != null) {
                mSplashProgress.indeterminateDrawable
                    .setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
            }
        } catch (e: Exception) {
            LOG.error("onCreate - exception thrown changing progress color: ", e)
        }
    }

    /**
     * When the splash is destroyed, this stops the intro animation, releases the ad controller and
     * clears SplashCache.
     */
    override fun onDestroy() {
        super.onDestroy()
        launchAnimator?.cancel()
        adController?.release()
        SplashCache.getInstance().clear()
    }

    /**
     * Leaving multi-window shows resImage, reloads the ad and sets leftMultiWindow, so the next
     * showLaunchImage skips the intro animation; entering multi-window hides the image.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        resImage.visibility = if (isInMultiWindowMode) View.GONE else View.VISIBLE
        if (!isInMultiWindowMode) {
            leftMultiWindow = true
            adController!!.load()
        } else {
            leftMultiWindow = false
        }
    }

    /**
     * Each resume reapplies the immersive flags, updates account sync, resumes the ad and delivers
     * any unlock held back by pendingNotify.
     */
    override fun onResume() {
        super.onResume()
        // 沉浸式全屏，隐藏导航栏
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
        AccountSyncHelper.getInstance().update(account)
        adController!!.resume()
        if (pendingNotify) {
            pendingNotify = false
            notifyMainActivityUnlock()
        }
    }

    /**
     * resumeMainLaunchFlow reads this flag from restored state, and a true value makes it finish
     * instead of moving on.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //标识是否在分屏模式中创建
        outState.putBoolean("CREATED_IN_MULTIWINDOW_SI", false)
    }

    /**
     * Runs on every start. Blocked usage shows dialog 5401, whose OK button starts the flow;
     * otherwise startLaunchFlow builds its chain again.
     */
    override fun onStart() {
        super.onStart()
        if (LocaleUtils.shouldBlockUsage(this)) {
            if (DEBUG) {
                LOG.debug("onStart - showing DATA_LAUNCH dialog", null)
            }
            betterShowDialog(5401)
        } else {
            startLaunchFlow()
        }
    }

    /**
     * Continues the launch: waits for the ads if needed, then shows the privacy dialog or opens the task home.
     */
    protected fun resumeMainLaunchFlow(savedInstanceState: Bundle?) {
        // With strict mode on, a call from any other thread fails fast, because the method shows
        // dialogs and starts activities.
        if (!DisplayUtils.isMainThread() && AppGlobals.features().isStrictModeEnabled()) {
            throw RuntimeException("resumeMainLaunchFlow must be called on UI thread")
        }

        // getAndSet returns the old value, so only the first call sees false and goes on.
        if (resumeCalled.getAndSet(true)) {
            LOG.debug("resumeMainLaunchFlow - already called so ignoring call", null)
            return
        }

        LOG.debug("resumeMainLaunchFlow - running", null)

        val intent = intent
        // There is no redirect when the intent asks for none or the restored state carries the
        // multi-window flag; the splash then just finishes.
        val noRedirect = intent.getBooleanExtra(
            "EXTRA_FORCE_NO_REDIRECT_TO_MAIN",
            false
        ) ||
            (savedInstanceState != null && savedInstanceState.getBoolean("CREATED_IN_MULTIWINDOW_SI"))

        if (!noRedirect) {
            // Either flag counts as done. If neither is set, MessageItem blocks a background
            // thread until notifyMainActivityUnlock wakes it, then continues on the UI thread
            // through continueAfterPrivacy.
            if (!adsReady && !FileSharingAppAdapter.loadFinished) {
                LOG.info("ads_flow 等待广告处理逻辑完成", null)
                ThreadUtils.runOnBackgroundThread(MessageItem(this))
            } else {
                LOG.info("ads_flow 初始化完毕，开始尝试跳主页", null)
                // 根据隐私协议展示情况，下一步处理有所不同
                // 1. 如果用户还未阅读隐私协议，则显示一个隐私协议弹窗
                // 2. 如果用户阅读了隐私协议，继续跳转主页
                if (!PrivacyUtils.isPrivacyAgreed()) {
                    if (!privacyDialogShown) {
                        showPrivacyDialog()
                    }
                } else {
                    navigateToTaskHome()
                }
                LOG.info("ads_flow 直接跳主页", null)
            }
        } else {
            finish()
        }
        // This runs on every path past the once-only guard, including the finish and waiting
        // paths.
        EvernoteEmployeeDialogActivity.launchIfEmployee(this)
    }

    /**
     * The splash runs without a signed-in account.
     */
    override fun isLoginRequired(): Boolean {
        return false
    }

    /** Logs that the experiment fetch failed or timed out; the launch goes on without it. */
    private class TimeoutFallback(private val activity: HomeActivity) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            LOG.info("fetchExperiments did not finish: $error", null)
        }
    }

    /**
     * Only a connected result passes, so a false network result never reaches the merge.
     */
    private class SplashNetworkFilter : Predicate<Boolean> {
        override fun test(connected: Boolean): Boolean = connected
    }

    private class SplashNetworkResultSaver(private val holder: SplashResultHolder) : Consumer<Boolean> {
        override fun accept(connected: Boolean) {
            holder.networkResult = connected
        }
    }

    private class SplashOemResultSaver(private val holder: SplashResultHolder) : Consumer<Boolean> {
        override fun accept(done: Boolean) {
            holder.oemResult = done
        }
    }

    /**
     * Only a finished OEM job passes, although its false result has already been saved.
     */
    private class SplashOemFilter : Predicate<Boolean> {
        override fun test(done: Boolean): Boolean = done
    }

    private class CompleteLogger : Action {
        override fun run() {
            LOG.debug("oemEngineObservable(): no result before the timeout", null)
        }
    }

    /** True when either check has succeeded. */
    private class SplashResultMapper(private val holder: SplashResultHolder) : Function<Boolean, Boolean> {
        /**
         * The emitted value is ignored. For example, networkResult true with oemResult still null
         * gives true. A value gets here only after passing a filter, so at least one field is
         * true.
         */
        override fun apply(result: Boolean): Boolean = holder.networkResult == true || holder.oemResult == true
    }

    private class SplashResultHandler(private val activity: HomeActivity) : Consumer<Boolean> {
        override fun accept(result: Boolean) {
            LOG.debug("oemEngineObservable(): result = $result", null)
        }
    }

    private class ProviderInstallAction(private val activity: HomeActivity) : Action {
        override fun run() {
            // installIfNeeded blocks its thread while the security provider is checked and, if
            // needed, updated.
            ProviderInstaller.installIfNeeded(activity.applicationContext)
        }
    }

    /** A failed provider install is logged and the launch goes on. */
    private class ProviderInstallErrorMapper(private val activity: HomeActivity) : Function<Throwable, Completable> {
        override fun apply(error: Throwable): Completable {
            LOG.error("getProviderUpdateCompletable(): ProviderInstaller failed", error)
            return Completable.complete()
        }
    }

    private class ProviderSkipAction(private val activity: HomeActivity) : Action {
        override fun run() {
            LOG.debug("getProviderUpdateCompletable(): skipped", null)
        }
    }

    /** Waits until the ads are done, then goes on to the privacy dialog or the task home. */
    private class MessageItem(private val activity: HomeActivity) : Runnable {
        /**
         * Runs on a background thread. The loop checks adsReady before each wait, so an unlock
         * that came first is not missed. LOCK is shared by every instance, so a wake-up meant for
         * another activity just leads to another wait.
         */
        override fun run() {
            synchronized(LOCK) {
                while (!activity.adsReady) {
                    LOCK.wait()
                }
            }
            // Continuing needs the UI thread, because it may show a dialog or start an activity.
            activity.runOnUiThread { continueAfterPrivacy(activity) }
        }
    }

    companion object {

        @JvmField
        protected val LOG = Logger2.create(HomeActivity::class.java)

        @JvmField
        protected val DEBUG = !Evernote.isPrerelease()

        /** Milliseconds to wait before firing up the engines */
        private const val CHECK_FOR_CHINA_NETWORK_TIMEOUT = 1500

        /** 闪屏默认停留时间（毫秒） */
        const val DEFAULT_STAY_DURATION: Long = 1000

        /** 闪屏解锁检测控制锁 */
        @JvmField
        internal val LOCK = java.lang.Object()


        /**
         * Shared by MessageItem and the ready path of resumeMainLaunchFlow. Users who agreed go to
         * the task home; others get the privacy dialog unless one is already up.
         */
        @JvmStatic
        fun continueAfterPrivacy(activity: HomeActivity) {
            if (PrivacyUtils.isPrivacyAgreed()) {
                activity.navigateToTaskHome()
            } else if (!activity.privacyDialogShown) {
                activity.showPrivacyDialog()
            }
        }

        /**
         * True only when no account is logged in and no login is in progress; both onCreate and
         * startLaunchFlow extend the landing on it.
         */
        private val isNotSignedIn: Boolean
            get() = (
                !AppGlobals.accountManager().isLoggedIn() &&
                    !BootstrapManager.getInstance().isLoginInProgress()
                )

        /**
         * Does nothing for a null or empty link. A link DeepLinkRouter can handle goes through it
         * only when someone is logged in; any other link opens in WebActivity. If the router
         * returns a null intent, nothing is started.
         */
        @JvmStatic
        fun openDeepLink(context: Context, deepLink: String?) {
            if (StringUtils2.isNullOrEmpty(deepLink)) {
                return
            }

            val intent: Intent? = if (DeepLinkRouter.canHandle(deepLink) && AppGlobals.accountManager().isLoggedIn()) {
                DeepLinkRouter.createIntent(AppGlobals.accountManager().currentAccount, context, deepLink)
            } else {
                WebActivity.newIntent(context, Uri.parse(deepLink))
            }

            intent?.let {
                context.startActivity(intent)
            }
        }
    }
}
