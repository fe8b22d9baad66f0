/*
 * Drives a multi-shot camera screen: it starts the shared camera controller, keeps a screen State
 * that preview callbacks move between PREVIEW_STOPPED and a preview state, and passes state,
 * preview-hidden, processing and exit events on to its fragments. Captured images live in a
 * MagicImageContainer, and a change listener on it detects when processing ends. Permission
 * requests and the gallery and card-scan activities report back through onActivityResult and
 * onRequestPermissionsResult, which resume the preview, show explanation fragments or finish. The
 * exit overloads all end in the private exit(resultIntent, checkPermissionAgain), which may stop
 * to ask for storage permission before it sets the result, finishes and starts cleanup.
 */
package com.evernote.android.multishotcamera.magic

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import androidx.annotation.RawRes
import androidx.annotation.UiThread
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.evernote.android.arch.common.lifecycleaware.ThemeValidator
import com.evernote.android.camera.CameraController
import com.evernote.android.camera.CameraError
import com.evernote.android.camera.CameraLifecycleListener
import com.evernote.android.camera.CameraOpenOptions
import com.evernote.android.camera.ui.BaseCameraActivity
import com.evernote.android.camera.ui.CameraAdapter
import com.evernote.android.camera.util.LocationTracker
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.ResultType
import com.evernote.android.multishotcamera.magic.fragment.AutoCaptureFragment
import com.evernote.android.multishotcamera.magic.fragment.BackPressFragment
import com.evernote.android.multishotcamera.magic.fragment.BaseMagicFragment
import com.evernote.android.multishotcamera.magic.fragment.CameraActionsFragment
import com.evernote.android.multishotcamera.magic.fragment.CameraCaptureFragment
import com.evernote.android.multishotcamera.magic.fragment.CameraSettingsFragment
import com.evernote.android.multishotcamera.magic.fragment.CaptureHintFragment
import com.evernote.android.multishotcamera.magic.fragment.FleBusinessCardFragment
import com.evernote.android.multishotcamera.magic.fragment.FleMagicModeFragment
import com.evernote.android.multishotcamera.magic.fragment.ImagePreviewFragment
import com.evernote.android.multishotcamera.magic.fragment.dialog.CameraOpenFailureDialogFragment
import com.evernote.android.multishotcamera.magic.fragment.dialog.ConfirmExitDialogFragment
import com.evernote.android.multishotcamera.magic.fragment.dialog.ExplainPermissionFragment
import com.evernote.android.multishotcamera.magic.image.CleanupService
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.state.AutoCaptureCapable
import com.evernote.android.multishotcamera.magic.state.State
import com.evernote.android.multishotcamera.magic.task.AddToGalleryTask
import com.evernote.android.multishotcamera.task.InitNativeLibraryTask
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper
import com.evernote.android.multishotcamera.util.EvernoteAppHelper
import com.evernote.android.multishotcamera.util.SavePdfHelper
import com.evernote.android.multishotcamera.util.StorageHelper
import com.evernote.android.multishotcamera.util.TrackingHelper
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.app.adapter.stateless.StatelessAdapter
import billing2.ServiceLevel
import java.util.Arrays

/**
 * Subclasses supply the layout-specific parts: tray sizes, the FLE and auto-capture fragments, and
 * the rules for whether capture may start. The activity reports permission explanations and PDF
 * completion through the two callback interfaces it implements.
 */
abstract class BaseMagicCameraActivity : BaseCameraActivity(), ExplainPermissionFragment.Callback, SavePdfHelper.SavePdfAdapter {

    /**
     * Registered with the camera holder in onCreate and removed in onDestroy. It turns preview
     * start and stop into state changes, location tracking and window background changes.
     */
    private val mLifecycleListener = object : CameraLifecycleListener.Adapter() {

        override fun onCameraPreviewStartedExtension() {
            // Stored so isPreviewStarted can ask the holder whether this exact preview session,
            // not an older one, is still running.
            mPreviewSessionId = mCameraHolder.previewSessionId
            if (PermissionManager.getInstance().isGranted(Permission.LOCATION)) {
                LocationTracker.instance().setEnabled(this@BaseMagicCameraActivity, true)
            } else if (!mAskedForLocationPermission && mMagicIntent.isAskForLocationPermission()) {
                val explainFragment = ExplainPermissionFragment.create(ExplainPermissionFragment.Explanation.LOCATION)
                // The fragment replace is posted to the main looper rather than run inside the
                // camera callback.
                mHandler.post {
                    mVisibilityHelper.replaceFragment(R.id.amsc_dialog_container, explainFragment, FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                }
            }

            // Picks SELFIE, MAGIC or MANUAL from the current camera and the actions fragment (see
            // changeStateToPreview).
            this@BaseMagicCameraActivity.changeStateToPreview()
        }

        override fun onCameraPreviewStartedUi() {
            // remove the window background shortly after the preview started
            mHandler.postDelayed(mNullWindowBackgroundRunnable, 2000)
        }

        override fun onCameraPreviewStoppedUi() {
            // Cancels a pending clear, so a preview that stops within the 2000 ms window is not
            // left without a background.
            mHandler.removeCallbacks(mNullWindowBackgroundRunnable)

            // reset the window background
            window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@BaseMagicCameraActivity, R.color.amsc_tray_gray)))
        }

        override fun onCameraPreviewStopped() {
            // Location updates only run while a preview is active; they are switched back on when
            // the next preview starts and the permission is granted.
            LocationTracker.instance().setEnabled(this@BaseMagicCameraActivity, false)

            this@BaseMagicCameraActivity.changeState(State.PREVIEW_STOPPED)
        }

        override fun onCameraOpenedUi() {
            this@BaseMagicCameraActivity.onCameraOpenedUi()
        }

        // The error value is ignored; any bad state shows the same failure dialog, posted to the
        // main looper.
        override fun onBadStateOccurred(error: CameraError?) {
            mHandler.post {
                mVisibilityHelper.showDialog(
                    CameraOpenFailureDialogFragment(),
                    "CameraOpenFailureDialogFragment"
                )
            }
        }
    }
    /**
     * Posted with a delay from onCameraPreviewStartedUi and removed again in
     * onCameraPreviewStoppedUi.
     */
    private val mNullWindowBackgroundRunnable = Runnable {
        window.setBackgroundDrawable(null)
    }
    /**
     * Cached fragment references: null until the matching getter finds the fragment by its tag.
     */
    protected var mCameraActionsFragment: CameraActionsFragment? = null

    /** Whether the location permission was already requested */
    private var mAskedForLocationPermission: Boolean = false
    protected var mCameraCaptureFragment: CameraCaptureFragment? = null
    /**
     * Built in onCreate before super.onCreate, so it is ready for fragments restored during
     * super.onCreate.
     */
    protected lateinit var mEvernoteAppHelper: EvernoteAppHelper
    /** potentially null, if not showing the FLE */
    private var mFleBusinessCardFragment: FleBusinessCardFragment? = null
    /** potentially null, if not showing the FLE */
    private var mFleMagicModeFragment: FleMagicModeFragment? = null

    /**
     * Bound to the main looper; used for the posted dialog and fragment changes and the delayed
     * background clear.
     */
    private lateinit var mHandler: Handler
    /**
     * The images captured in this session; processing, deletion and result building all read it.
     */
    protected lateinit var mImageContainer: MagicImageContainer
    protected var mImagePreviewFragment: ImagePreviewFragment? = null
    protected lateinit var mMagicIntent: MagicIntent

    /** If the user started export process and needs to grant the storage permission first, we hold the result here */
    private var mPendingResultIntent: MagicResultIntent? = null

    /** Counts the calls of [onPreviewHidden]; the preview is hidden while the count is greater than 0 */
    private var mPreviewHiddenCount: Int = 0

    /** Session ID of the current camera preview */
    private var mPreviewSessionId: Int = 0
    protected lateinit var mSavePdfHelper: SavePdfHelper<BaseMagicCameraActivity>
    /**
     * Restored from saved state in onCreate, or PREVIEW_STOPPED on a first start; changed only
     * through changeState.
     */
    protected lateinit var mState: State
    private lateinit var mStatelessAdapter: StatelessAdapter
    protected lateinit var mStorageHelper: StorageHelper
    protected lateinit var mVisibilityHelper: ActivityVisibilityHelper

    /** true once the app helper has been loaded */
    private var mAppHelperLoaded: Boolean = false

    /**
     * Reacts to the app helper connecting and to service level changes.
     */
    private val mServiceLevelCallback = object : EvernoteAppHelper.Callback {

        override fun onServiceConnectionChanged(connected: Boolean) {
            // Only the first connection change, whether it reports connected or not, runs
            // onAppHelperLoaded. Later changes are ignored, and so is this one when the helper was
            // already initialized in onCreate.
            if (!mAppHelperLoaded) {
                mAppHelperLoaded = true
                onAppHelperLoaded()
            }
        }

        override fun onServiceLevelChanged(previous: ServiceLevel, serviceLevel: ServiceLevel?) {
            Logger2.log("onServiceLevelChanged")
            // When a level change makes business card scanning allowed while the business card FLE
            // is open, the FLE is removed without animation and the card scan starts for its
            // image. This only happens if that image is still detected as a business card.
            if (previous != serviceLevel) {
                if (mEvernoteAppHelper.isBusinessCardAllowed) {
                    // if card scan is allowed now, hide the FLE and scan the card
                    if (mFleBusinessCardFragment != null) {
                        val image = hideBusinessCardFle(false)
                        if (image != null && image.detectedMode == ImageMode.BUSINESS_CARD) {
                            launchCardScan(image, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * An update that touches IMAGE_MODE and leaves no image in PROCESSING mode counts as the end
     * of processing.
     */
    private val mImageChangeListener = object : MagicImageContainer.ImageChangeAdapter() {

        override fun onImageUpdated(image: MagicImage, pos: Int, tempPicturePos: Int, updatedFields: Set<MagicImage.Field<*>>) {
            // Each mode update is checked, so fragments can be told that processing finished more
            // than once, for example after each image that ends a batch.
            if (updatedFields.contains(MagicImage.IMAGE_MODE) && getProcessingImageCount() == 0) {
                // all processing finished
                onProcessingFinished()
            }
        }
    }

    /**
     * Looks the fragment up by tag only while the cache is null. It returns null if no fragment
     * with that tag has been added yet, and keeps returning the first instance it found.
     */
    open fun getCameraActionsFragment(): CameraActionsFragment? {
        if (mCameraActionsFragment == null) {
            mCameraActionsFragment = supportFragmentManager.findFragmentByTag("CameraActionsFragment") as CameraActionsFragment?
        }
        return mCameraActionsFragment
    }

    open fun getCameraCaptureFragment(): CameraCaptureFragment? {
        if (mCameraCaptureFragment == null) {
            mCameraCaptureFragment = supportFragmentManager.findFragmentByTag("CameraCaptureFragment") as CameraCaptureFragment?
        }
        return mCameraCaptureFragment
    }

    open fun getEvernoteAppHelper(): EvernoteAppHelper {
        return mEvernoteAppHelper
    }

    open fun getImagePreviewFragment(): ImagePreviewFragment? {
        if (mImagePreviewFragment == null) {
            mImagePreviewFragment = supportFragmentManager.findFragmentByTag("ImagePreviewFragment") as ImagePreviewFragment?
        }
        return mImagePreviewFragment
    }

    open fun getMagicIntent(): MagicIntent {
        return mMagicIntent
    }

    /**
     * Counts images whose mode is still PROCESSING. The false argument is passed through
     * unchanged, as in the other size and lookup calls on the container.
     */
    open fun getProcessingImageCount(): Int {
        return mImageContainer.getSize(ImageMode.PROCESSING, false)
    }

    override fun getResultType(): ResultType {
        return mEvernoteAppHelper.preferredResultType
    }

    override fun getSavePdfHelper(): SavePdfHelper<BaseMagicCameraActivity> {
        return mSavePdfHelper
    }

    open fun getState(): State {
        return mState
    }

    open fun getStatelessAdapter(): StatelessAdapter {
        return mStatelessAdapter
    }

    open fun getStorageHelper(): StorageHelper {
        return mStorageHelper
    }

    abstract fun isAutoCaptureEnabled(): Boolean

    protected abstract fun createFleMagicModeFragment(): FleMagicModeFragment?

    fun isFullscreenFleShowing(): Boolean {
        // Evaluated as a || (b && c): an attached business card FLE counts as showing on its own,
        // while the magic mode FLE must also report isShowing.
        return mFleBusinessCardFragment != null || mFleMagicModeFragment != null && mFleMagicModeFragment!!.isShowing()
    }

    open fun isPreviewHidden(): Boolean {
        return mPreviewHiddenCount > 0
    }

    open fun isPreviewStarted(): Boolean {
        // False once the holder has started a newer session than the one saved when the preview
        // started.
        return mCameraHolder.isPreviewRunning(mTextureView, mPreviewSessionId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // On success the business card FLE is closed and the unlock is tracked. If its image
            // is still detected as a business card, the card scan starts without animation.
            849 -> if (resultCode == Activity.RESULT_OK) {
                val image = hideBusinessCardFle(false)
                mEvernoteAppHelper.trackingHelper.trackUpSell(TrackingHelper.UpSellEvent.UNLOCKED_FEATURE)
                mEvernoteAppHelper.setLinkedInTrialActive(true)
                if (image != null && image.detectedMode == ImageMode.BUSINESS_CARD) {
                    launchCardScan(image, false)
                }
            }
            // Example: the gallery reports OK, the single image was switched to business card, and
            // the camera need not stay open, so the screen finishes as a business card. A plain OK
            // without keepCameraOpen finishes with the gallery's chosen result type. Any other
            // result returns to the camera and passes the result on to the preview and capture
            // fragments.
            REQUEST_CODE_GALLERY -> {
                val galleryResultIntent = GalleryResultIntent.wrap(intent)
                val keepCameraOpen = galleryResultIntent.businessCardResultIntent.isKeepCameraOpen()
                if (resultCode == Activity.RESULT_OK && galleryResultIntent.changedToBusinessCard() && mImageContainer.getSize(false) == 1 && !keepCameraOpen) {
                    exitBusinessCard()
                } else if (resultCode == Activity.RESULT_OK && !keepCameraOpen) { // otherwise we're done
                    exit(true, galleryResultIntent.resultSelection)
                } else {
                    getImagePreviewFragment()?.onGalleryActivityResult()

                    getCameraCaptureFragment()?.onActivityResult(requestCode, resultCode, intent)
                }
            }
            // On success the screen finishes as a business card when the card was the only image.
            // Otherwise only the card image is removed and capturing goes on.
            REQUEST_CARD_SCAN -> {
                val cardScanResultIntent = MagicBusinessCardResultIntent.wrap(intent)
                if (resultCode == Activity.RESULT_OK) {
                    if (mImageContainer.getSize(false) == 1 && !cardScanResultIntent.isKeepCameraOpen()) {
                        exitBusinessCard()
                    } else {
                        val image = mImageContainer.getFirstImageWithMode(ImageMode.BUSINESS_CARD, false)
                        deleteImage(image)
                    }
                } else {
                    // change back to doc
                    val image = mImageContainer.getFirstImageWithMode(ImageMode.BUSINESS_CARD, false)
                    if (image != null) {
                        onModeChanged(image, ImageMode.DOCUMENT)
                    }

                    val targetMode = cardScanResultIntent.getChangedMode()
                    if (targetMode != ImageMode.BUSINESS_CARD && image != null) {
                        launchGallery(mImageContainer.getPosition(image, false), null, targetMode)
                    }

                }
            }
            // Returning from app settings: the permission is checked again because the settings
            // screen gives no grant result. Without camera access the screen finishes as
            // cancelled.
            REQUEST_CODE_CAMERA_PERMISSION -> {
                if (PermissionManager.getInstance().isGranted(Permission.CAMERA)) {
                    mCameraAdapter.resumePreview()

                    // track the camera permission grant
                    mEvernoteAppHelper.trackingHelper.trackPermissionGranted(Permission.CAMERA)
                } else {
                    // if the permission was not granted, exit the camera
                    exit(false)
                }
            }
            // Also a return from app settings; a refused location permission is simply left off.
            REQUEST_CODE_LOCATION_PERMISSION -> {
                if (PermissionManager.getInstance().isGranted(Permission.LOCATION)) {
                    LocationTracker.instance().setEnabled(this, true)

                    // track the location permission grant
                    mEvernoteAppHelper.trackingHelper.trackPermissionGranted(Permission.LOCATION)
                }
            }
            // The storage answer is passed on to the PDF helper as GRANTED or DENIED, depending
            // only on the current grant.
            9887 -> {
                if (PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
                    mSavePdfHelper.exportPdfOnStoragePermissionGranted(PermissionManager.PermissionResult.GRANTED)
                } else {
                    mSavePdfHelper.exportPdfOnStoragePermissionGranted(PermissionManager.PermissionResult.DENIED)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Runs the FLE check on the UI thread, since the app helper callback may arrive on another
     * thread.
     */
    protected open fun onAppHelperLoaded() {
        runOnUiThread {
            showMagicModeFleIfNecessary()
        }
    }

    /**
     * Invoked only when processing is finished
     */
    private fun onProcessingFinished() {
        // Called from the image change listener, which may run off the main thread, so the call is
        // re-posted to the UI thread before fragments are touched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { onProcessingFinished() }
            return
        }

        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BaseMagicFragment) {
                fragment.onProcessingFinished()
            }
        }
    }


    /**
     * Only fragments that are added and implement BackPressFragment get the press, in fragment
     * manager order; the first one that returns true consumes it.
     */
    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        var fragmentHandledBackPress = false
        if (!fragments.isEmpty()) {
            for (fragment in fragments) {
                if (fragment is BackPressFragment && fragment.isAdded && fragment.onBackPressed()) {
                    // fragment handled the back press
                    fragmentHandledBackPress = true
                    break
                }
            }
        }
        if (!fragmentHandledBackPress) {
            // With no images and a preview state the screen finishes as cancelled right away. If
            // any image exists or the preview is not active, the user must confirm in a dialog.
            if (mImageContainer.isEmpty(false) && mState.isPreviewState) {
                exit(false)
            } else {
                mVisibilityHelper.showDialog(ConfirmExitDialogFragment(), "ConfirmExitDialogFragment")
            }
        }
    }

    /**
     * Makes rotation cross-fade rather than use the default rotation animation.
     */
    private fun setRotationAnimation() {
        val window = window
        val layoutParams = window.attributes
        layoutParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE
        window.attributes = layoutParams
    }


    abstract fun getTrayWidthLand(): Int

    abstract fun getTrayHeightPort(): Int

    /**
     * Every fragment is detached, and the pending transactions are run at once so the detach
     * happens before super.onConfigurationChanged. Then each is attached again, which rebuilds its
     * views for the new configuration. Magic fragments also receive the new config.
     */
    override fun onConfigurationChanged(config: Configuration) {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        val sb = StringBuilder("{")
        for (fragment in fragments) {
            if (fragment != null) {
                sb.append(fragment.javaClass).append(", ")

                mVisibilityHelper.detachFragment(fragment, 0)
            } else {
                sb.append("null, ")
            }
        }

        fragmentManager.executePendingTransactions()

        // Trims the trailing ", " before closing the brace. For example "{A, B, " becomes "{A,
        // B}", while a bare "{" (no fragments) is left alone and logs "{}".
        if (sb.length >= 3) {
            sb.delete(sb.length - 2, sb.length)
        }
        Logger2.log("onConfigurationChanged, fragments %s", sb.append('}'))

        super.onConfigurationChanged(config)


        for (fragment in fragments) {
            // reattach the fragments
            if (fragment != null) {
                mVisibilityHelper.attachFragment(fragment, 0)
            }

            if (fragment is BaseMagicFragment) {
                fragment.onConfigurationChangedExtension(config)
            }
        }
    }

    /**
     * The helpers and containers are built before super.onCreate, so fragments restored inside
     * super.onCreate can already use them. The views and listeners that need the created activity
     * are set up after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mStatelessAdapter = StatelessAdapter.create(this)
        // validates the activity's theme
        ThemeValidator(this)

        // start camera controller
        if (!CameraController.isInitialized()) {
            CameraController.init(this)
        }
        // The holder may already be set. The controller is a process-wide instance, so init runs
        // only once.
        if (mCameraHolder == null) {
            mCameraHolder = CameraController.getInstance()
        }
        // The camera is opened only on a fresh start; after recreation the camera opened earlier
        // is kept.
        if (savedInstanceState == null) {
            mCameraHolder.openCamera(CameraOpenOptions.Builder(), true)
        }

        mImageContainer = MagicImageContainer.create(this)
        mImageContainer.addImageChangeListener(mImageChangeListener)

        mState = savedInstanceState?.getParcelable(EXTRA_STATE) ?: State.PREVIEW_STOPPED

        mMagicIntent = MagicIntent.wrap(intent)

        mPendingResultIntent = savedInstanceState?.getParcelable(EXTRA_PENDING_RESULT_INTENT)

        // AutoCaptureCapable.init() runs on every create, fresh or restored.
        AutoCaptureCapable.init()

        // must be after the mMagicIntent has been created
        if (savedInstanceState == null && !mMagicIntent.isForceMagicMode()) {
            // on first start, select the last used camera unless magic mode is forced
            val facing = CameraSettingsFragment.getLastCameraType(this)
            // The last used camera is restored only on a first start without forced magic mode. On
            // recreation the current selection stays.
            mCameraHolder.selectCamera(facing, null)
        }

        if (mMagicIntent.isSimulateSlowCache()) {
            MagicBitmapCache.instance().setSimulateSlowCache(true)
        }

        // Starts with ServiceLevel.BASIC, gets mServiceLevelCallback for later changes, and reads
        // any saved state of its own.
        mEvernoteAppHelper = EvernoteAppHelper(this, mServiceLevelCallback, ServiceLevel.BASIC, savedInstanceState, mMagicIntent.isFromWidget())

        // If the helper is already initialized, the first connection callback will not run
        // onAppHelperLoaded again.
        mAppHelperLoaded = mEvernoteAppHelper.isInitialized

        mStorageHelper = StorageHelper(mImageContainer, mEvernoteAppHelper, mMagicIntent)

        mSavePdfHelper = SavePdfHelper(this, mMagicIntent, mStorageHelper, savedInstanceState)

        super.onCreate(savedInstanceState)

        // Needs the window, so it runs after super.onCreate.
        setRotationAnimation()

        mVisibilityHelper = ActivityVisibilityHelper.get(this)

        mCameraHolder.addListener(mLifecycleListener)

        // The listener added above can post to mHandler before this line runs only if the holder
        // reports a preview during this method.
        mHandler = Handler(Looper.getMainLooper())

        mTextureView.setListenForOrientationChange(true)
        mTextureView.setKeepScreenOn(true)

        // The preview-hidden count, the location flag and the FLE fragments come back from the
        // saved state and the fragment manager. The native library task starts only on a first
        // start.
        if (savedInstanceState != null) {
            mPreviewHiddenCount = savedInstanceState.getInt(EXTRA_PREVIEW_HIDDEN, 0)

            mAskedForLocationPermission = savedInstanceState.getBoolean(EXTRA_ASKED_FOR_LOCATION_PERMISSION, false)

            mFleBusinessCardFragment = supportFragmentManager.findFragmentByTag("FleBusinessCardFragment") as FleBusinessCardFragment?
            mFleMagicModeFragment = supportFragmentManager.findFragmentByTag("FleMagicModeFragment") as FleMagicModeFragment?

        } else {
            // The result is delivered to onNativeLibraryLoaded through the matching
            // "loadNativeLibrary" id.
            InitNativeLibraryTask().start(this, "loadNativeLibrary")
        }

        // If the helper is already initialized the FLE check runs here; otherwise it runs from
        // onAppHelperLoaded once the helper connects.
        if (mEvernoteAppHelper.isInitialized) {
            showMagicModeFleIfNecessary()
        }
    }

    /**
     * Shows the magic mode FLE if it should be shown.
     */
    @UiThread
    private fun showMagicModeFleIfNecessary() {
        // The FLE is added at most once per activity: after that mFleMagicModeFragment is set, and
        // the subclass factory may return null to skip it.
        if (mFleMagicModeFragment == null && FleMagicModeFragment.shouldShow(this) && mCameraHolder.isCameraAvailable) {
            // Example: one camera facing FRONT skips the FLE. Two or more cameras show it
            // whichever one is selected.
            if (mCameraHolder.cameraCount < 2 && mCameraHolder.facing != CameraController.Facing.BACK) {
                // a single camera that doesn't face back
                Logger2.info("Not show magic mode FLE, device has only a front facing camera")
                return
            }

            mFleMagicModeFragment = createFleMagicModeFragment()
            mFleMagicModeFragment?.let {
                mVisibilityHelper.addFragment(R.id.amsc_fullscreen_container_top, it, 0, "FleMagicModeFragment")
            }
        }
    }

    protected open fun onCameraOpenedUi() {
        showMagicModeFleIfNecessary()
    }

    /**
     * Unregisters the listeners added in onCreate, so the shared camera controller and image
     * container keep no reference to this activity.
     */
    override fun onDestroy() {
        mCameraHolder.removeListener(mLifecycleListener)
        mImageContainer.removeImageChangeListener(mImageChangeListener)
        super.onDestroy()
    }

    /**
     * A long press of the hardware camera key focuses; a short press, handled in onKeyUp,
     * captures. Both need the actions fragment to be added.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_CAMERA -> {
                getCameraActionsFragment()!!.autoFocus()
                true
            }
            else -> {
                super.onKeyLongPress(keyCode, event)
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_CAMERA -> {
                getCameraActionsFragment()!!.onCapturePressed()
                true
            }
            else -> {
                super.onKeyUp(keyCode, event)
            }
        }
    }

    /**
     * Capture is blocked while any caller has hidden the preview.
     */
    open fun canCapture(): Boolean {
        return !isPreviewHidden()
    }

    @UiThread
    open fun onCaptureLongPressed(@RawRes sound: Int) {
        getCameraCaptureFragment()!!.onCaptureLongPressed(sound)
    }

    @UiThread
    open fun onCapturePressed(async: Boolean, longPress: Boolean) {
        getCameraCaptureFragment()!!.onCapturePressed(async, longPress)
    }

    /**
     * A repeated state is ignored. Otherwise the new state is stored at once, and the listener
     * fragments are told on the UI thread, so callers may change state from any thread.
     */
    open fun changeState(newState: State) {
        val oldState = mState
        if (oldState == newState) {
            return
        }
        mState = newState
        Logger2.log("State changed, new %s old %s", newState, oldState)

        val fragments = supportFragmentManager.fragments
        if (!fragments.isEmpty()) {
            // A snapshot, so fragments added or removed before the posted block runs do not change
            // who is notified.
            val listenerFragments = ArrayList(fragments)
            runOnUiThread {
                for (fragment in listenerFragments) {
                    if (fragment is StateChangeListener) {
                        fragment.onStateChange(newState, oldState)
                    }
                }
            }
        }
    }

    /**
     * The front camera always gives SELFIE. The back camera gives MAGIC when the actions fragment
     * allows magic mode and MANUAL otherwise. This needs the actions fragment to be present.
     */
    open fun changeStateToPreview() {
        changeState(when {
            mCameraHolder.getFacing() === CameraController.Facing.FRONT -> State.SELFIE
            getCameraActionsFragment()!!.canStartMagicMode() -> State.MAGIC
            else -> State.MANUAL
        })
    }


    /**
     * Turns on both the tray and the preview in the adapter from the base class.
     */
    override fun createCameraAdapter(): CameraAdapter {
        val cameraAdapter = super.createCameraAdapter()
        cameraAdapter.setTrayEnabled(true)
        cameraAdapter.setPreviewEnabled(true)
        return cameraAdapter
    }

    /**
     * Whether the current state allows for automatic capture
     * @return
     */
    abstract fun canStartAutoCapture(): Boolean

    /**
     * Implemented by fragments that react to state changes. They are called on the UI thread with
     * both states, and only when the state really changed.
     */
    interface StateChangeListener {
        fun onStateChange(newState: State, oldState: State)
    }

    /**
     * @param hidden should the preview be hidden (e.g. behind a fragment)
     */
    @UiThread
    open fun onPreviewHidden(hidden: Boolean) {
        if (hidden) {
            mPreviewHiddenCount++
        } else {
            mPreviewHiddenCount = Math.max(0, mPreviewHiddenCount - 1)
        }
        Logger2.log("onPreviewHidden %b, count %d", hidden, mPreviewHiddenCount)
        if (hidden && mPreviewHiddenCount == 1 || !hidden && mPreviewHiddenCount == 0) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is BaseMagicFragment) {
                    fragment.onPreviewHidden(hidden)
                }
            }
        }
    }

    @net.vrallev.android.task.TaskResult(id = "loadNativeLibrary")
    open fun onNativeLibraryLoaded(loaded: Boolean?) {
        Logger2.log("Native library loaded")
    }

    override fun onPdfCreated(type: ResultType) {
        exit(true, type)
    }

    /**
     * The branches go by the enum's ordinal. Ordinal 2, when accepted, requests location
     * permission. Ordinals 0 and 1 open this app's system settings when accepted and exit
     * otherwise. Ordinal 3 opens settings for location only when accepted. Any other ordinal
     * throws.
     */
    override fun onPermissionExplained(explanation: ExplainPermissionFragment.Explanation, accepted: Boolean) {
        when (explanation.ordinal) {
            2 -> if (accepted) {
                askForLocationPermission()
            }
            0, 1 -> if (accepted) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.setData(Uri.parse("package:" + packageName))
                // Coming back from settings lands in onActivityResult, which checks the camera
                // permission again.
                startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION)
            } else {
                exit(false)
            }
            3 -> if (accepted) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.setData(Uri.parse("package:" + packageName))
                startActivityForResult(intent, REQUEST_CODE_LOCATION_PERMISSION)
            }
            else -> throw IllegalStateException("not implemented")
        }
    }

    /**
     * One permission result can hold camera, location and storage answers, so each one is resolved
     * separately from the same arrays.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val cameraResult = PermissionManager.getInstance().resolveResult(Permission.CAMERA, permissions, grantResults)
        val locationResult = PermissionManager.getInstance().resolveResult(Permission.LOCATION, permissions, grantResults)

        var toShow: ExplainPermissionFragment? = null

        // A camera result that needs an explanation or was denied shows the matching explanation
        // fragment. Any other camera result shows nothing.
        if (cameraResult == PermissionManager.PermissionResult.EXPLAIN) {
            toShow = ExplainPermissionFragment.create(ExplainPermissionFragment.Explanation.CAMERA)
        } else if (cameraResult == PermissionManager.PermissionResult.DENIED) {
            toShow = ExplainPermissionFragment.create(ExplainPermissionFragment.Explanation.CAMERA_DENIED)
        }

        // Any location answer undoes askForLocationPermission, which had disabled the preview and
        // hidden it once. Tracking starts only if the answer was GRANTED.
        if (locationResult != PermissionManager.PermissionResult.NOT_REQUESTED) {
            mCameraAdapter.setPreviewEnabled(true)
            onPreviewHidden(false)

            if (locationResult == PermissionManager.PermissionResult.GRANTED) {
                LocationTracker.instance().setEnabled(this, true)
            }
        }

        if (toShow != null) {
            mVisibilityHelper.replaceFragment(R.id.amsc_dialog_container, toShow!!, FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        }

        // The storage answer goes to the PDF helper only while it waits for it. A held result is
        // finished when the answer's ordinal is 0 or 1, with checkPermissionAgain set so the exit
        // goes on even without storage access; other answers keep the result held.
        val result = PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults)
        if (mSavePdfHelper.isWaitingForStoragePermission) {
            mSavePdfHelper.exportPdfOnStoragePermissionGranted(result)
        }
        if (mPendingResultIntent != null) {
            when (result.ordinal) {
                0, 1 -> exit(mPendingResultIntent!!, true)
                else -> {
                }
            }
        }
    }

    /**
     * Returns true only when a new FLE was added. It returns false when one is already tracked or
     * found by tag, and the found fragment is then tracked.
     */
    open fun showBusinessCardFle(image: MagicImage): Boolean {
        if (mFleBusinessCardFragment == null) {
            mFleBusinessCardFragment = supportFragmentManager.findFragmentByTag("FleBusinessCardFragment") as FleBusinessCardFragment?
            if (mFleBusinessCardFragment == null) {
                mFleBusinessCardFragment = FleBusinessCardFragment.create(image)
                mVisibilityHelper.addFragment(R.id.amsc_fullscreen_container_top, mFleBusinessCardFragment!!, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, "FleBusinessCardFragment")

                mEvernoteAppHelper.trackingHelper.trackEvent("paywall-enforced", "paywall_type", "business_card_scanning", 0L)
                return true
            }
        }
        return false
    }

    /**
     * Removes the FLE and calls onPreviewHidden(false), returning the FLE's image. Returns null
     * when no FLE is tracked, and then the count is left alone.
     */
    open fun hideBusinessCardFle(animate: Boolean): MagicImage? {
        val fragment = mFleBusinessCardFragment
        if (fragment != null) {
            val image = fragment.getImage()
            mVisibilityHelper.removeFragment(fragment, if (animate) FragmentTransaction.TRANSIT_FRAGMENT_FADE else 0)
            mFleBusinessCardFragment = null
            onPreviewHidden(false)
            return image
        }
        return null
    }

    @UiThread
    abstract fun showFle(magicMode: Boolean, animate: Boolean): Boolean

    abstract fun getAutoCaptureFragment(): AutoCaptureFragment?

    abstract fun getCaptureHintFragment(): CaptureHintFragment?

    private fun askForLocationPermission() {
        // Paired with onRequestPermissionsResult, which enables the preview again and undoes this
        // hide once the location answer arrives.
        mAskedForLocationPermission = true
        mCameraAdapter.setPreviewEnabled(false)
        onPreviewHidden(true)
        PermissionManager.getInstance().requestPermission(Permission.LOCATION, this)
    }

    /**
     * Only the PDF creation tag is rebound to the save helper; other tags are ignored.
     */
    override fun onRebindObservable(tag: String) {
        if ("TAG_CREATE_PDF" == tag) {
            mSavePdfHelper.onRebindObservable()
        }
    }

    /**
     * Saves the preview-hidden count, the location flag, the state and any held result under the
     * keys read back in onCreate, plus the helpers' own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        mEvernoteAppHelper.onSaveInstanceState(outState)
        outState.putInt(EXTRA_PREVIEW_HIDDEN, mPreviewHiddenCount)
        outState.putBoolean(EXTRA_ASKED_FOR_LOCATION_PERMISSION, mAskedForLocationPermission)
        outState.putParcelable(EXTRA_STATE, mState)
        if (mPendingResultIntent != null) {
            outState.putParcelable(EXTRA_PENDING_RESULT_INTENT, mPendingResultIntent)
        }
        mSavePdfHelper.onSaveInstanceState(outState)

    }

    open fun onImagesCleared() {}

    /**
     * The position is taken before deletion, because the preview fragment needs the old index.
     * Comparing the processing count before and after catches the case where deleting the last
     * processing image ends processing, which the mode-change listener would not see.
     */
    open fun deleteImage(image: MagicImage?) {
        if (image == null) {
            return
        }
        val pos = mImageContainer.getPosition(image, false)

        val processingImageCount = getProcessingImageCount()

        val deletedImage = mImageContainer.deleteImage(image)
        getImagePreviewFragment()!!.notifyImageRemoved(deletedImage, pos)

        if (processingImageCount > 0 && getProcessingImageCount() == 0) {
            // all processing finished
            onProcessingFinished()
        }

        if (mImageContainer.isEmpty(false)) {
            onImagesCleared()
        }
    }

    /**
     * Writes the new mode through the image's editor and passes the updated copy to the preview
     * fragment, which must be present.
     */
    open fun onModeChanged(image: MagicImage, mode: ImageMode) {
        val updatedImage = image.edit()
            .setImageMode(mode)
            .apply()
        getImagePreviewFragment()!!.notifyImageChanged(updatedImage)
    }

    /**
     * The image result goes in as extras on the intent from the stateless adapter, and the account
     * is carried over from this activity's intent. The shared animation is used only when animate
     * is set.
     */
    open fun launchCardScan(image: MagicImage, animate: Boolean) {
        val magicBusinessCardIntent = MagicBusinessCardIntent.fromMagicIntent(mMagicIntent)
            .setImageResult(image.toMagicImageResult())

        val intent = magicBusinessCardIntent.bundle
        val options = if (animate) {
            getImagePreviewFragment()!!.createBusinessCardAnimationOptions(image)
        } else {
            null
        }

        val cardScan = mStatelessAdapter.createIntent(this)
        cardScan.putExtras(intent)
        mStatelessAdapter.transferAccount(getIntent(), cardScan)
        if (options != null) {
            startActivityForResult(cardScan, REQUEST_CARD_SCAN, options.toBundle())
        } else {
            startActivityForResult(cardScan, REQUEST_CARD_SCAN)
        }
    }

    /**
     * Opens the gallery at the given position with an optional target mode and carries the account
     * over. The result comes back under REQUEST_CODE_GALLERY.
     */
    open fun launchGallery(position: Int, optionsCompat: ActivityOptionsCompat? = null, targetMode: ImageMode? = null) {
        val intent = MagicGalleryActivity.create(this, position, getMagicIntent(), targetMode)
        mStatelessAdapter.transferAccount(getIntent(), intent)
        if (optionsCompat != null) {
            startActivityForResult(intent, REQUEST_CODE_GALLERY, optionsCompat.toBundle())
        } else {
            startActivityForResult(intent, REQUEST_CODE_GALLERY)
        }
    }

    /**
     * When success needs a PDF (IMAGES_AND_PDF or PDF) and none has been made yet, the PDF is
     * saved first and the exit happens later in onPdfCreated. Otherwise the exit uses
     * ResultType.DEFAULT, even if a PDF exists.
     */
    open fun exit(success: Boolean) {
        if (success && (mEvernoteAppHelper.preferredResultType === ResultType.IMAGES_AND_PDF || mEvernoteAppHelper.preferredResultType === ResultType.PDF)) {
            // check if PDF has already been generated. If not, make that first and finish
            // in the callback (#onPdfCreated)
            if (MagicImageContainer.instance().resultPdfFilePath == null) {
                mSavePdfHelper.savePdf()
                return
            }
        }

        // exit using the default result type
        exit(success, ResultType.DEFAULT)
    }

    protected open fun exitBusinessCard() {

        // Either only the card image is deleted and the result carries no image list, or the full
        // image list is returned. In both cases the result is marked as a business card.
        val intent = if (mMagicIntent.isDeleteSuccessfulBusinessCard()) {
            // delete only business card image
            val image = mImageContainer.getFirstImageWithMode(ImageMode.BUSINESS_CARD, false)
            deleteImage(image)

            MagicResultIntent.create(true, null)
        } else {
            MagicResultIntent.create(true, mImageContainer.createResultList())
        }

        exit(intent.setBusinessCard(true))
    }

    /**
     * The branch is chosen by ordinal: 0 returns the image list, 1 only the PDF path, 2 both, and
     * 3 no images with the open-album flag. Any other ordinal throws.
     */
    open fun exit(success: Boolean, resultType: ResultType) {
        val magicResultIntent = when (resultType.ordinal) {
            0 -> {
                MagicResultIntent.create(success, mImageContainer.createResultList())
            }
            1 -> {
                val resultIntent = MagicResultIntent.create(success, null)
                resultIntent.setPdfFilePath(MagicImageContainer.instance().resultPdfFilePath)
            }
            2 -> {
                // add the PDF and images
                val intent = MagicResultIntent.create(success, mImageContainer.createResultList())
                intent.setPdfFilePath(MagicImageContainer.instance().resultPdfFilePath)
            }
            3 -> MagicResultIntent.create(success, null).setOpenAlbum(true)
            else -> throw IllegalStateException("not implemented")
        }

        exit(magicResultIntent)
    }


    open fun exit(resultIntent: MagicResultIntent) {
        exit(resultIntent, false)
    }

    /**
     * When checkPermissionAgain is set, a missing storage permission no longer blocks: gallery
     * saving is skipped and the exit goes on.
     */
    private fun exit(resultIntent: MagicResultIntent, checkPermissionAgain: Boolean) {
        Logger2.log("exit %b, forceQuit %b", resultIntent.isSuccess(), checkPermissionAgain)

        var finishWithResult: Intent? = null
        if (resultIntent.isSuccess()) {
            // first check if needing to save images to device:
            if (mEvernoteAppHelper.isSaveToGalleryEnabled) {
                val granted = PermissionManager.getInstance().isGranted(Permission.STORAGE)
                Logger2.log("Saving to gallery, storage permission %b", granted)
                if (granted || checkPermissionAgain) {
                    if (granted) {// handle deleted business card
                        // Saves the result images, and any deleted business card images the
                        // container lists, to the gallery.
                        AddToGalleryTask(resultIntent.getImageResults()).start(this)
                        val addToGallery = mImageContainer.createResultListDeletedBusinessCard()
                        if (!addToGallery.isEmpty()) {
                            AddToGalleryTask(addToGallery).start(this)
                        }
                    }
                } else {
                    // hold the result until the storage permission was requested
                    mPendingResultIntent = resultIntent
                    PermissionManager.getInstance().requestPermission(Permission.STORAGE, this)

                    // the user needs to grant permission, so return to continue processing
                    return
                }
            }

            finishWithResult = resultIntent.createIntent()
            setResult(Activity.RESULT_OK, finishWithResult)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        // notify the fragments about the exit
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BaseMagicFragment) {
                fragment.onExit(resultIntent)
            }
        }

        // Example log: two results give "captured 2 images [DOCUMENT, BUSINESS_CARD]"; a null or
        // empty list logs only the count.
        val imageResults = resultIntent.getImageResults()
        val count = imageResults?.size ?: 0

        val logMsg = StringBuilder().append("captured ").append(count).append(" images")
        if (imageResults != null && !imageResults.isEmpty()) {
            val modes = arrayOfNulls<ImageMode>(count)
            for (i in 0 until count) {
                val image = imageResults[i]
                modes[i] = image.getImageMode()
            }
            logMsg.append(" ").append(Arrays.toString(modes))
        }
        Logger2.log(logMsg.toString())

        // The new-note screen gets the extras of the result intent, or null extras when the exit
        // was not a success.
        if (shouldLaunchNewNoteActivity(resultIntent)) {
            mStatelessAdapter.launchNewNote(this, finishWithResult?.extras)
        }
        // After finish, cleanup of temp files starts, told whether the exit succeeded and whether
        // a PDF path was set.
        finish()

        // clean up the temp files
        CleanupService.start(this, resultIntent.isSuccess(), !TextUtils.isEmpty(resultIntent.getPdfFilePath()))
    }

    private fun shouldLaunchNewNoteActivity(resultIntent: MagicResultIntent): Boolean {
        if (resultIntent.isBusinessCard()) {
            // business card should not start a new note, only document images
            return false
        }
        // True only for non-business-card results with at least one image, when the launch intent
        // is missing, has no extras, uses the MAIN action, or forces a new note.
        val size = resultIntent.getImageResults()

        // start a new note if there are images and the intent has no extras, the Intent Action is Main
        // or a new note is forced
        return size != null && !size.isEmpty() && (getIntent() == null || getIntent().extras == null || "android.intent.action.MAIN" == getIntent().action || mMagicIntent.isForceStartNewNoteIntent())
    }

    /**
     * Keys for saved instance state and request codes for the activities started here. Only the
     * gallery code is public.
     */
    companion object {

        private const val EXTRA_ASKED_FOR_LOCATION_PERMISSION = "EXTRA_ASKED_FOR_LOCATION_PERMISSION"
        private const val EXTRA_PENDING_RESULT_INTENT = "EXTRA_PENDING_RESULT_INTENT"
        private const val EXTRA_PREVIEW_HIDDEN = "EXTRA_PREVIEW_HIDDEN"
        private const val EXTRA_STATE = "EXTRA_STATE"
        const val REQUEST_CODE_GALLERY = 7351
        private const val REQUEST_CODE_CAMERA_PERMISSION = 7352
        private const val REQUEST_CODE_LOCATION_PERMISSION = 7353
        private const val REQUEST_CARD_SCAN = 7354
    }
}
