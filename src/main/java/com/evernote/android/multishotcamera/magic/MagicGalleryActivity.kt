/*
 * Hosts the gallery screen that shows captured images one at a time, lets the user rotate, delete,
 * tag and switch the processing mode of each image, and returns a result to its caller. Child
 * fragments for the image pager, tags, toolbar, saving-as label and empty state are created on
 * first launch or looked up again after recreation, and the activity routes their callbacks and
 * task results between them. A mode change does one of three things: it switches at once when a
 * processed file exists for that mode and rotation, opens a conversion dialog, or leaves for the
 * business card scan or its FLE screen. Leaving goes through exit, which sets the result, waits
 * for pending rotation tasks and may save a PDF before finishing.
 */
package com.evernote.android.multishotcamera.magic

import logging.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.evernote.android.arch.common.lifecycleaware.ThemeValidator
import com.evernote.android.camera.util.DisplayUtil
import com.evernote.android.camera.util.SizeSupport
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.ResultType
import com.evernote.android.multishotcamera.magic.fragment.BackPressFragment
import com.evernote.android.multishotcamera.magic.fragment.GalleryEmptyStateFragment
import com.evernote.android.multishotcamera.magic.fragment.GalleryRecyclerViewFragment
import com.evernote.android.multishotcamera.magic.fragment.GallerySavingAsFragment
import com.evernote.android.multishotcamera.magic.fragment.GalleryTagFragment
import com.evernote.android.multishotcamera.magic.fragment.GalleryToolbarFragment
import com.evernote.android.multishotcamera.magic.fragment.ImageModePickerFragment
import com.evernote.android.multishotcamera.magic.fragment.dialog.ChangeImageModeDialogFragment
import com.evernote.android.multishotcamera.magic.fragment.dialog.RotatingImageDialog
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.magic.task.PageCamTask
import com.evernote.android.multishotcamera.magic.task.RotateImageTask
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.android.multishotcamera.util.EvernoteAppHelper
import com.evernote.android.multishotcamera.util.FileUtils
import com.evernote.android.multishotcamera.util.SavePdfHelper
import com.evernote.android.multishotcamera.util.StorageHelper
import com.evernote.android.multishotcamera.util.ViewUtil
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.android.permission.sharing.UriPermissionGranter
import com.evernote.client.AccountUtils
import com.evernote.app.adapter.stateless.StatelessAdapter
import billing2.ServiceLevel
import com.evernote.shared.base.component.PaymentManager
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.release.ReleaseType
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.support.lifecycle.ObservableRebinder
import com.evernote.ui.CameraPreferenceFragment
import com.evernote.ui.EvernotePreferenceActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as callback target for the mode dialog and picker, for observable rebinding and for the PDF
 * save helper, and exposes its injection component through PaymentManager.
 */
class MagicGalleryActivity : AppCompatActivity(), ChangeImageModeDialogFragment.Callback,
        ImageModePickerFragment.Callback,
        ObservableRebinder,
        SavePdfHelper.SavePdfAdapter,
        PaymentManager<MagicCameraActivityComponent> {

    /**
     * Built lazily on the first read of component, which onCreate does through
     * component.inject(this) before anything else.
     */
    private val mComponent = lazy {
        ComponentInjector.get(this, MagicCameraComponentCreator::class.java)
            .plusMagicCameraActivityComponent()
    }

    /**
     * Only gaining the connection matters, and it triggers onAppHelperLoaded; losing the
     * connection and service level changes are ignored.
     */
    private val mAppHelperCallback: EvernoteAppHelper.Callback = object : EvernoteAppHelper.Callback {

        override fun onServiceConnectionChanged(isConnected: Boolean) {
            if (isConnected) {
                this@MagicGalleryActivity.onAppHelperLoaded()
            }
        }

        override fun onServiceLevelChanged(oldServiceLevel: ServiceLevel, newServiceLevel: ServiceLevel?) {
            // ignored
        }
    }

    private var mStatelessAdapter: StatelessAdapter? = null

    /**
     * Created in onCreate and shared with StorageHelper. Every call in this class passes false as
     * the container's second argument.
     */
    private lateinit var mImageContainer: MagicImageContainer
    /**
     * Each fragment field is set in onCreate, either newly created or found in the fragment
     * manager, and most methods dereference these fields with !!.
     */
    private var mImageFragment: GalleryRecyclerViewFragment? = null
    private var mTagFragment: GalleryTagFragment? = null
    private var mToolbarFragment: GalleryToolbarFragment? = null

    private var mGallerySavingAsFragment: GallerySavingAsFragment? = null
    private var mActionsContainer: View? = null
    private var mImagesViewContainer: View? = null
    private var mEmptyStateFragment: GalleryEmptyStateFragment? = null
    private var mShareView: View? = null
    private var mRotateView: View? = null
    /**
     * Counts RotateImageTask runs started by rotateImage whose result has not arrived yet. While
     * it is above zero, exit waits behind RotatingImageDialog. It survives recreation through
     * EXTRA_ROTATION_COUNT.
     */
    private var mRotationCount = 0
    private var mAppHelper: EvernoteAppHelper? = null
    /**
     * Holds the arguments of the last exit call, kept so onImageRotated can repeat that exit once
     * rotations finish; the two booleans are saved in instance state.
     */
    private var mResultSuccess: Boolean = false
    private var mResultBusinessCard: Boolean = false
    private var mResultIntent: MagicBusinessCardResultIntent? = null
    /**
     * True for internal release types; it gates the share button and its long-press copy.
     */
    private var mDevOrCiBuild: Boolean = false

    private var mMagicIntent: MagicIntent? = null
    /**
     * Undo bars for image deletions and tag removals, null when not shown and reset by their own
     * dismiss callbacks; each showing method dismisses the other bar first.
     */
    private var mSnackbarImage: Snackbar? = null
    private var mSnackbarTag: Snackbar? = null
    private var mVisibilityHelper: ActivityVisibilityHelper? = null

    /**
     * Divisor used in getImageSize and read from the MagicIntent in onCreate; larger values give
     * smaller target sizes.
     */
    private var mResolutionModifier: Float = 0f
    private var mSavePdfHelper: SavePdfHelper<MagicGalleryActivity>? = null

    /**
     * The ResultType to deliver. It starts as DEFAULT, setResultType may lower it to IMAGES,
     * onPdfCreated replaces it, and it is persisted across recreation.
     */
    private var mResultType: ResultType? = null

    override val component: MagicCameraActivityComponent by mComponent

    /**
     * Both getters throw if read before onCreate has set the field.
     */
    override fun getSavePdfHelper() = mSavePdfHelper!!
    override fun getResultType() = mResultType!!

    /**
     * Injected; it grants read access to a file's URI for the share intent.
     */
    var mFileSharing: UriPermissionGranter? = null
        @Inject set

    @Inject
    lateinit var mReleaseType: ReleaseType

    /**
     * The mode name is lowercased with Locale.US so the event label does not depend on the device
     * locale, e.g. DOCUMENT is sent as "document".
     */
    private fun trackImageModeChanged(mode: ImageMode) {
        mAppHelper!!.trackingHelper.trackEvent("magic_mode", "picture_mode_changed", mode.name.lowercase(Locale.US), 0)
    }

    /**
     * Called when the helper's service connects. The work is posted to the UI thread because it
     * updates fragment views, and it only runs while the tag fragment exists and is attached. It
     * refreshes the tag data, then applies the helper's preferred result type, which setResultType
     * may lower to IMAGES.
     */
    protected fun onAppHelperLoaded() {
        runOnUiThread {
            if (mTagFragment != null && !mTagFragment!!.isDetached) {
                mTagFragment!!.updateTagNames()
                mTagFragment!!.updateCurrentPosition()
                mTagFragment!!.updateTagTitles()

                val resultType = mAppHelper!!.preferredResultType

                setResultType(resultType)
                Logger2.info("Pdf creation allowed %b, resultType %s",
                    mAppHelper!!.isPdfCreationAllowed,
                    resultType)
            }
        }
    }

    /**
     * Interface callback that always tracks the change.
     */
    override fun onModeChanged(position: Int, mode: ImageMode) {
        onModeChanged(position, mode, true)
    }

    /**
     * Applies mode to the image at position. BUSINESS_CARD is not stored here: the image is handed
     * to the card scan screen and keeps its current mode until that screen returns OK. Any other
     * mode is written to the image. The toolbar and tag views are refreshed only when position is
     * the item on screen, and the pager is told to redraw that item.
     */
    fun onModeChanged(position: Int, mode: ImageMode, track: Boolean) {
        if (track) {
            trackImageModeChanged(mode)
        }
        if (mode == ImageMode.BUSINESS_CARD) {
            launchCardScan(mImageContainer.getImage(position, false))
        } else {
            val image = mImageContainer.getImage(position, false)
            image.edit().setImageMode(mode).apply()
            if (position == getPosition()) {
                updateImagePosition(position)
            }

            mImageFragment!!.onModeChanged(position)
        }
    }

    /**
     * Picker callback: an unchanged mode is not tracked, and the upsell is allowed.
     */
    override fun onImageModeChanged(mode: ImageMode) {
        onImageModeChanged(mode, false, true)
    }

    /**
     * Save helper callback after the PDF is written. The returned type replaces mResultType, and
     * exit runs again as a success.
     */
    override fun onPdfCreated(resultType: ResultType) {
        mResultType = resultType
        exit(true)
    }

    fun getImage(): MagicImage {
        return mImageContainer.getImage(getPosition(), false)
    }

    /**
     * Changes the mode of the image on screen. The saving-as label is first synced to the image's
     * stored mode. An unchanged mode only records tracking (never for BUSINESS_CARD) and returns.
     * Otherwise there are three paths. BUSINESS_CARD without permission for it opens the FLE
     * screen when showUpsell is true. A file already on disk for the mode and that mode's current
     * rotation switches at once. Any other case shows ChangeImageModeDialogFragment, sized by
     * getImageSize, to produce the file.
     */
    fun onImageModeChanged(mode: ImageMode, track: Boolean, showUpsell: Boolean) {
        val image = getImage()
        mGallerySavingAsFragment!!.setImageMode(image.imageMode)
        if (mode == image.imageMode) {
            if (track) {
                if (mode != ImageMode.BUSINESS_CARD) {
                    trackImageModeChanged(mode)
                }
            }
            return
        }

        if (showUpsell && mode == ImageMode.BUSINESS_CARD && !mAppHelper!!.isBusinessCardAllowed) {
            // Open the FLE upsell and do not launch the business card mode.
            val intent = FleBusinessCardActivity.createIntent(this, mMagicIntent)
            AccountUtils.copyAccountInfo(getIntent(), intent)

            // Its OK result comes back in onActivityResult, which retries with showUpsell false so
            // this branch is not taken again.
            startActivityForResult(intent, REQ_BUSINESS_CARD_FLE)
        } else if (image.fileHelper.getFileIfExists(mode, image.getRotation(mode)) != null) {
            // The given file is already available, that's fine.
            onModeChanged(getPosition(), mode)
        } else {
            val fragment = ChangeImageModeDialogFragment.create(getPosition(), false, mode, mMagicIntent!!, getImageSize(image), -1)
            mVisibilityHelper!!.showDialog(fragment, "ChangeImageModeDialogFragment")
        }
    }

    /**
     * Receives PageCamTask results, including those of tasks redirected here in onCreate. A failed
     * task shows a toast and removes the image from the gallery. On success, a result in
     * BUSINESS_CARD mode is stored back as DOCUMENT and then handed to the card scan, or to its
     * FLE screen when business cards are not allowed. An image deleted in the meantime stops the
     * flow here.
     */
    @net.vrallev.android.task.TaskResult
    fun onImageProcessed(result: PageCamTask.Result) {
        Logger2.debug("onImageProcessed success %b", result.isSuccess)
        if (mAppHelper != null) {
            result.trackBlackImageIssue(this, mAppHelper!!.trackingHelper)
        }

        val resultImage = result.resultImage
        if (!result.isSuccess) {
            Toast.makeText(this, R.string.amsc_error_image_failed, Toast.LENGTH_LONG).show()
            Logger2.error("Could not create processed image")
            mImageFragment!!.deleteImage(resultImage, false)
            return
        }

        mToolbarFragment!!.checkSaveButtonVisibility()

        // Jump to business card again to utilize the new image.
        val launchBusinessCard = resultImage.imageMode == ImageMode.BUSINESS_CARD
        val businessCardImage = if (launchBusinessCard)
            resultImage.edit().setImageMode(ImageMode.DOCUMENT).apply()
        else
            resultImage
        if (businessCardImage.isDeleted) {
            return
        }

        val position = mImageContainer.getPosition(businessCardImage, false)
        // Refreshes the gallery for the finished image at its current position, with track false
        // so re-applying the mode records no event.
        onModeChanged(position, businessCardImage.imageMode!!, false)

        if (launchBusinessCard) {
            if (mAppHelper!!.isBusinessCardAllowed) {
                launchCardScan(businessCardImage)
            } else {
                // Open the FLE upsell and do not launch the business card mode.
                val intent = FleBusinessCardActivity.createIntent(this, mMagicIntent)
                AccountUtils.copyAccountInfo(getIntent(), intent)

                startActivityForResult(intent, REQ_BUSINESS_CARD_FLE)
            }
        }
    }

    /**
     * Returns false when no rotation task is pending. Otherwise it shows RotatingImageDialog
     * carrying contextMode, which onImageRotated reads when the last task ends: 1 repeats exit and
     * 2 opens the full screen gallery. The caller must then stop and let that happen.
     */
    fun showRotatingImageDialogIfNecessary(contextMode: Int): Boolean {
        if (mRotationCount == 0) {
            return false
        }

        mVisibilityHelper!!.showDialog(RotatingImageDialog.create(contextMode), "RotatingImageDialog")
        return true
    }

    /**
     * Walks all images from last to first. For each image whose current mode has no file at its
     * current rotation, it resets that mode's rotation to 0 and resets the pager item.
     */
    fun cancelRotatingImages() {
        for (i in mImageContainer.getSize(false) - 1 downTo 0) {
            val image = mImageContainer.getImage(i, false)
            val mode = image.imageMode!!
            val rotation = image.getRotation(mode)
            val file = image.fileHelper.getFileIfExists(mode, rotation)
            if (file == null) {
                image.edit().setRotation(mode, 0).apply()
                mImageFragment!!.resetRotation(i)
            }
        }
    }

    /**
     * Result of a RotateImageTask started under the id "rotate". Each result lowers
     * mRotationCount, but only the last one acts, and only if RotatingImageDialog is showing.
     * Example: with two rotations pending, exit(true) shows the dialog; the first result leaves 1
     * and returns, and the second reaches 0 and replays exit with the stored values, which then
     * proceeds. The success argument is not read.
     */
    @net.vrallev.android.task.TaskResult(id = "rotate")
    fun onImageRotated(success: Boolean?) {
        mRotationCount--
        if (mRotationCount > 0) {
            return
        }

        val fragment = supportFragmentManager.findFragmentByTag("RotatingImageDialog")
        if (fragment is RotatingImageDialog) {
            val contextMode = fragment.contextMode
            when (contextMode) {
                1 -> exit(mResultSuccess, mResultBusinessCard, mResultIntent)
                2 -> {
                    mImageFragment!!.launchFullScreenGallery(getPosition(), null)
                    mVisibilityHelper!!.dismissDialog("RotatingImageDialog")
                }
            }
        }
    }

    /**
     * Leaves without a business card result.
     */
    fun exit(success: Boolean) {
        exit(success, false, null)
    }

    /**
     * Any type other than IMAGES is lowered to IMAGES when PDF creation is not allowed; e.g. PDF
     * becomes IMAGES in that case.
     */
    fun setResultType(resultType: ResultType?) {
        var resultType = resultType
        if (resultType != ResultType.IMAGES && !isPdfCreationSupported()) {
            Logger2.warn("Pdf creation not supported")
            resultType = ResultType.IMAGES
        }

        mResultType = resultType
    }

    /**
     * Requires mAppHelper, which is set in onCreate.
     */
    fun isPdfCreationSupported(): Boolean {
        return mAppHelper!!.isPdfCreationAllowed
    }

    /**
     * The activity result is set first, so it is in place even when finishing is delayed, and the
     * arguments are stored so onImageRotated can call this again. With rotation tasks pending, it
     * only shows the dialog and returns. A successful PDF or IMAGES_AND_PDF result with no PDF
     * path in the shared container starts savePdf instead of finishing; the helper later calls
     * onPdfCreated, which re-enters here. Every other case finishes at once.
     */
    fun exit(success: Boolean, businessCard: Boolean, resultIntent: MagicBusinessCardResultIntent?) {
        mResultSuccess = success
        mResultBusinessCard = businessCard
        mResultIntent = resultIntent

        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            GalleryResultIntent.create(businessCard, resultIntent, mResultType!!).createIntent())

        if (showRotatingImageDialogIfNecessary(1)) {
            return
        }

        if (success && (mResultType == ResultType.IMAGES_AND_PDF || mResultType == ResultType.PDF)
            && MagicImageContainer.instance().resultPdfFilePath == null
        ) {
            mSavePdfHelper!!.savePdf()
        } else {
            finish()
        }
    }

    /**
     * Delegates to the pager fragment, so that fragment must already be set.
     */
    fun getPosition(): Int {
        return mImageFragment!!.getPosition()
    }

    /**
     * Shows the "n of total" counter in the toolbar, e.g. position 0 with 3 images passes 1 and 3
     * to the string. The text is set before the image lookup, so an invalid position still updates
     * the counter but leaves the label, tags and buttons unchanged. An open tag-undo bar is
     * dismissed because the tags on screen now belong to another image. Rotate, and share on
     * internal builds, are hidden while the image is PROCESSING.
     */
    fun updateImagePosition(position: Int) {
        val text = getString(R.string.amsc_image_count_integer, position + 1, mImageContainer.getSize(false))
        mToolbarFragment!!.setText(text)

        val image: MagicImage
        try {
            image = mImageContainer.getImage(position, false)
        } catch (e: Exception) {
            // Invalid positions are ignored.
            Logger.log(5, null, e, null)
            return
        }

        mGallerySavingAsFragment!!.setImageMode(image.imageMode)
        mTagFragment!!.updateTags(image.tagsAsList)

        if (mSnackbarTag != null) {
            mSnackbarTag!!.dismiss()
        }

        val visibility = if (image.imageMode == ImageMode.PROCESSING) View.INVISIBLE else View.VISIBLE

        AnimatorCompat.visibility(mRotateView, visibility)
        if (mDevOrCiBuild) {
            AnimatorCompat.visibility(mShareView, visibility)
        }
    }

    /**
     * Steps the rotation by 270 modulo 360, e.g. 0 becomes 270, 270 becomes 180 and 90 becomes 0.
     * The new rotation is stored right away. When no file exists yet for the current mode at that
     * rotation, a RotateImageTask produces it, and mRotationCount tracks it until onImageRotated.
     * The pager animates either way.
     */
    private fun rotateImage() {
        val image: MagicImage
        try {
            image = getImage()
        } catch (e: IndexOutOfBoundsException) {
            // An invalid position is ignored, the image just isn't rotated.
            Logger.log(6, null, e, null)
            return
        }

        val rotation = (image.rotation + 270) % 360
        image.edit().setRotation(rotation).apply()
        val file = image.fileHelper.getFileIfExists(image.imageMode!!, rotation)
        if (file == null) {
            mRotationCount++
            val task = RotateImageTask(image, rotation)
            task.start(this, "rotate")
        }

        mImageFragment!!.animateRotation()
    }

    /**
     * Internal-build action that sends the current image's existing file through ACTION_SEND. The
     * URI comes from mFileSharing, and the same read flags are added to the intent. Without a
     * file, only a toast is shown.
     */
    private fun shareImage() {
        val image = getImage()
        val file = image.fileHelper.getFileIfExists(image)

        if (file == null) {
            Toast.makeText(this, "File is null", Toast.LENGTH_SHORT).show()

            return
        }

        val intent = Intent(Intent.ACTION_SEND)
        val mode = UriPermissionGranter.Access.READ
        val uri = mFileSharing!!.grantUriPermission(file, mode)
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(mode.intentFlags)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(intent)
    }

    /**
     * Internal-build long-press action that copies the current image's file, under its own name,
     * into the public Downloads directory. An IOException is logged and reported with a toast.
     */
    private fun copyImageToDownloadFolder() {
        val image = getImage()
        val file = image.fileHelper.getFileIfExists(image)

        if (file == null) {
            Toast.makeText(this, "File is null", Toast.LENGTH_SHORT).show()

            return
        }

        val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        try {
            FileUtils.copy(file, File(downloadFolder, file.name))

            Toast.makeText(this, "Copied file into download folder", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Logger.log(6, null, e, null)

            Toast.makeText(this, "Copying file failed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the card scan request from mMagicIntent plus the image as a BUSINESS_CARD result. Its
     * extras are copied onto the intent from mStatelessAdapter, together with account info from
     * this activity's intent. The pager's animation options are used when it returns any, and the
     * result arrives under REQ_CARD_SCAN.
     */
    private fun launchCardScan(resultImage: MagicImage) {
        val intent = MagicBusinessCardIntent.fromMagicIntent(mMagicIntent)
                .setImageResult(resultImage.toMagicImageResult(ImageMode.BUSINESS_CARD))
        val extras = intent.bundle

        val options = mImageFragment!!.createBusinessCardAnimationOptions()
        val newIntent = mStatelessAdapter!!.createIntent(this).putExtras(extras)

        AccountUtils.copyAccountInfo(getIntent(), newIntent)

        if (options != null) {
            ActivityCompat.startActivityForResult(this, newIntent, REQ_CARD_SCAN, options.toBundle())
        } else {
            startActivityForResult(newIntent, REQ_CARD_SCAN)
        }
    }

    /**
     * Null before onCreate.
     */
    fun getAppHelper(): EvernoteAppHelper? {
        return mAppHelper
    }

    /**
     * Order matters. Injection and the app, storage and PDF helpers are set before super.onCreate,
     * which restores fragments on recreation, so they already exist when those fragments are
     * created. The launching intent must carry EXTRA_MAGIC_INTENT (see create), since several
     * lines dereference it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        component.inject(this)

        ThemeValidator(this)

        mMagicIntent = intent.getParcelableExtra(EXTRA_MAGIC_INTENT)
        mImageContainer = MagicImageContainer.create(this)

        mStatelessAdapter = StatelessAdapter.create(this)
        // Connects through mAppHelperCallback, whose connection event calls onAppHelperLoaded.
        mAppHelper = EvernoteAppHelper(this, mAppHelperCallback, ServiceLevel.BASIC, savedInstanceState, mMagicIntent!!.isFromWidget)
        mDevOrCiBuild = mReleaseType.isInternalBuild

        // Starting value; it is overwritten from saved state below and later by onAppHelperLoaded.
        mResultType = ResultType.DEFAULT
        mVisibilityHelper = ActivityVisibilityHelper.get(this)
        mResolutionModifier = mMagicIntent!!.galleryResolutionModifier

        val storageHelper = StorageHelper(mImageContainer, mAppHelper!!, mMagicIntent!!)
        mSavePdfHelper = SavePdfHelper(this, mMagicIntent!!, storageHelper, savedInstanceState)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.amsc_activity_magic_gallery)

        mActionsContainer = findViewById(R.id.amsc_image_actions_container)
        mImagesViewContainer = findViewById(R.id.amsc_gallery_images_container)

        val fm = supportFragmentManager
        val position = getInitialPosition()

        // On first launch, every child fragment is created, and the pager and saving-as label
        // start at the initial position and that image's mode. The pager, tag and empty-state
        // fragments get tags so the else branch can find them after recreation.
        if (savedInstanceState == null) {
            /*
             * Activity just created
             */
            val image = mImageContainer.getImage(position, false)

            mImageFragment = GalleryRecyclerViewFragment.create(position)
            mToolbarFragment = GalleryToolbarFragment.create(true)
            mGallerySavingAsFragment = GallerySavingAsFragment.create(image.imageMode)
            mTagFragment = GalleryTagFragment()
            mEmptyStateFragment = GalleryEmptyStateFragment()

            fm.beginTransaction()
                .add(R.id.amsc_gallery_images_container, mImageFragment!!, "GalleryRecyclerViewFragment")
                .add(R.id.amsc_gallery_images_container, mTagFragment!!, "GalleryTagFragment")
                .add(R.id.amsc_gallery_container, mEmptyStateFragment!!, "GalleryEmptyStateFragment")
                .add(R.id.amsc_toolbar_controls, mToolbarFragment!!)
                .add(R.id.amsc_saving_as_container, mGallerySavingAsFragment!!)
                .commit()
        } else {
            // After recreation the fragment manager has already restored the fragments, so only
            // the references are looked up, by tag or by container id.
            mImageFragment = fm.findFragmentByTag("GalleryRecyclerViewFragment") as GalleryRecyclerViewFragment?
            mToolbarFragment = fm.findFragmentById(R.id.amsc_toolbar_controls) as GalleryToolbarFragment?

            mGallerySavingAsFragment = fm.findFragmentById(R.id.amsc_saving_as_container) as GallerySavingAsFragment?
            mTagFragment = fm.findFragmentByTag("GalleryTagFragment") as GalleryTagFragment?
            mEmptyStateFragment = fm.findFragmentByTag("GalleryEmptyStateFragment") as GalleryEmptyStateFragment?
        }

        // Place the toolbar controls below the status bar.
        val headerView = findViewById<View>(R.id.amsc_toolbar_controls)
        // The layout is drawn fullscreen (see the flag below), so the toolbar's top margin is set
        // to the status bar height to keep it clear of the bar.
        val mp = headerView.layoutParams as ViewGroup.MarginLayoutParams
        mp.topMargin = ViewUtil.getStatusBarHeight(resources)
        headerView.layoutParams = mp

        headerView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // One listener serves all action buttons, told apart by view id. Settings opens the
        // preference screen showing CameraPreferenceFragment without headers, under request code
        // 0, which onActivityResult passes to super.
        val onClickListener = View.OnClickListener { v ->
            val id = v.id
            if (id == R.id.amsc_textView_delete) {
                mImageFragment!!.deleteImage(true)
            } else if (id == R.id.amsc_textView_share) {
                shareImage()
            } else if (id == R.id.amsc_textView_rotate) {
                rotateImage()
            } else if (id == R.id.amsc_textView_settings) {
                val settingsIntent = Intent(this, EvernotePreferenceActivity::class.java)
                settingsIntent.putExtra(":android:show_fragment", CameraPreferenceFragment::class.java.name)
                settingsIntent.putExtra(":android:no_headers", true)
                startActivityForResult(settingsIntent, 0)
            }
        }

        // Share is only made visible and wired on internal builds; rotate, delete and settings
        // always get the listener.
        mShareView = findViewById(R.id.amsc_textView_share)
        mRotateView = findViewById<View>(R.id.amsc_textView_rotate).apply {
            setOnClickListener(onClickListener)
        }
        findViewById<View>(R.id.amsc_textView_delete).setOnClickListener(onClickListener)
        findViewById<View>(R.id.amsc_textView_settings).setOnClickListener(onClickListener)
        if (mDevOrCiBuild) {
            mShareView!!.visibility = View.VISIBLE
            mShareView!!.setOnClickListener(onClickListener)
            mShareView!!.setOnLongClickListener {
                copyImageToDownloadFolder()
                true
            }
        }

        if (savedInstanceState == null) {
            if (position >= 0) {
                // A mode requested by the caller is applied 400 ms later on the main looper. This
                // happens only on first launch and only for a non-negative position.
                val changeMode = intent.getParcelableExtra<ImageMode>(EXTRA_CHANGE_MODE)
                if (changeMode != null) {
                    // give the UI some time until the image mode is changed
                    Handler(Looper.getMainLooper()).postDelayed({ onImageModeChanged(changeMode) }, 400)
                }
            }
        } else {
            // Restores the values written by onSaveInstanceState; when a key is missing, the
            // defaults keep the current values.
            mRotationCount = savedInstanceState.getInt(EXTRA_ROTATION_COUNT, mRotationCount)
            mResultSuccess = savedInstanceState.getBoolean(EXTRA_RESULT_SUCCESS, mResultSuccess)
            mResultBusinessCard = savedInstanceState.getBoolean(EXTRA_RESULT_BUSINESS_CARD, mResultBusinessCard)
            mResultType = savedInstanceState.getSerializable(EXTRA_RESULT_TYPE) as ResultType?
        }

        // An empty container shows the empty state without animation; otherwise the toolbar and
        // buttons are filled in for the current image.
        if (isEmptyState()) {
            showEmptyState(true, false)
        } else {
            updateImagePosition(getPosition())
        }

        // Deletions the pager still holds as pending get their undo bar again.
        val pendingDeletedImagesCount = mImageFragment!!.getPendingDeletedImagesCount()
        if (pendingDeletedImagesCount > 0) {
            showUndoOptionImage(pendingDeletedImagesCount)
        }

        if (savedInstanceState == null) {
            // Only on first creation, take over the callbacks of running tasks.
            val tasks = PageCamTask.all
            for (task in tasks) {
                task.replaceCallback(this)
            }
        }
    }

    /**
     * The mode picker, when present, may consume back. Otherwise leaving counts as canceled,
     * though exit may still wait for pending rotations.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("ImageModePickerFragment")
        if (!(fragment is BackPressFragment && (fragment as BackPressFragment).onBackPressed())) {
            exit(false)
        }
    }

    /**
     * The result is forwarded to PermissionManager first. The STORAGE outcome is then passed to
     * the save helper only if it is waiting for that permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val result = PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults)

        if (mSavePdfHelper!!.isWaitingForStoragePermission) {
            mSavePdfHelper!!.exportPdfOnStoragePermissionGranted(result)
        }
    }

    /**
     * Writes the keys that onCreate reads back, then lets the save helper add its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_ROTATION_COUNT, mRotationCount)
        outState.putBoolean(EXTRA_RESULT_SUCCESS, mResultSuccess)
        outState.putBoolean(EXTRA_RESULT_BUSINESS_CARD, mResultBusinessCard)
        outState.putSerializable(EXTRA_RESULT_TYPE, mResultType)

        mSavePdfHelper!!.onSaveInstanceState(outState)
    }

    /**
     * Target size for the image's stored mode and rotation.
     */
    fun getImageSize(image: MagicImage): SizeSupport {
        return getImageSize(image, image.imageMode!!, image.rotation)
    }

    /**
     * Computes a target size. The cached bitmap size is scaled to fit the display, divided by
     * mResolutionModifier, and kept at least 250 on each side; without a known size, the display
     * size is returned as is. Example: display 1080x1920, image 3000x4000, modifier 2 gives scale
     * min(0.36, 0.48) = 0.36, so 540x720. A 400x300 image with modifier 4 gives scale 2.7, so
     * 270x202, raised to 270x250.
     */
    fun getImageSize(image: MagicImage, mode: ImageMode, rotation: Int): SizeSupport {
        val displaySize = DisplayUtil.getDisplaySize(this, false)

        val cacheKey = MagicCacheKey.from(image, mode, rotation)
        val imageSize = MagicBitmapCache.instance().cache.getBitmapSize(cacheKey, true, image)
                ?: // size unknown, fall back to the display size
                return displaySize

        // lower resolution based on a modifier
        val scale = min(displaySize.width / imageSize.width.toFloat(), displaySize.height / imageSize.height.toFloat())
        val scaledWidth = (imageSize.width * scale / mResolutionModifier).toInt()
        val scaledHeight = (imageSize.height * scale / mResolutionModifier).toInt()

        // also keep a fixed minimum size to keep it acceptable
        val width = max(250, scaledWidth)
        val height = max(250, scaledHeight)

        return SizeSupport(width, height)
    }

    /**
     * Pager position from the launching intent, or 0 when absent.
     */
    fun getInitialPosition(): Int {
        return intent.getIntExtra(EXTRA_POSITION, 0)
    }

    fun isEmptyState(): Boolean {
        return mImageContainer.isEmpty(false)
    }

    /**
     * Called when the last image goes away; it animates into the empty state.
     */
    fun onImagesCleared() {
        showEmptyState(true, true)
    }

    /**
     * The toolbar, empty-state fragment and both containers switch together. Empty makes the
     * containers INVISIBLE, so they keep their layout space.
     */
    private fun showEmptyState(empty: Boolean, animated: Boolean) {
        val visibility = if (empty) View.INVISIBLE else View.VISIBLE

        mToolbarFragment!!.showEmptyState(empty, animated)
        mEmptyStateFragment!!.showEmptyState(empty, animated)

        AnimatorCompat.visibility(mActionsContainer, visibility)
        AnimatorCompat.visibility(mImagesViewContainer, visibility)
    }

    /**
     * Shows or refreshes the undo bar for deleted images. An open tag bar is dismissed first. When
     * the gallery is empty, the bar stays until it is acted on; otherwise it lasts 4000 ms. An
     * existing bar gets the new count and duration. A new bar wires undo to restore the images and
     * leave the empty state.
     */
    fun showUndoOptionImage(itemCount: Int) {
        if (mSnackbarTag != null) {
            mSnackbarTag!!.dismiss()
        }

        val text = resources.getQuantityString(R.plurals.amsc_image_deleted, itemCount, itemCount)
        val duration = if (isEmptyState()) BaseTransientBottomBar.LENGTH_INDEFINITE else 4000

        if (mSnackbarImage != null) {
            mSnackbarImage!!.setDuration(duration)
            updateSnackbarText(mSnackbarImage, text)
        } else {
            mSnackbarImage = Snackbar.make(findViewById(android.R.id.content), text, duration)
                .setAction(R.string.amsc_undo) {
                    if (isEmptyState()) {
                        showEmptyState(false, true)
                    }

                    mImageFragment!!.undoDelete()
                    mToolbarFragment!!.checkSaveButtonVisibility()
                }
                .setActionTextColor(ContextCompat.getColor(this, ui.theme.util.ThemeUtils.resolveColorRes(this, R.attr.accentGreen)))
                .addCallback(object : Snackbar.Callback() {
                    // Pending deletions become final when the bar times out or its action was
                    // used. Other dismiss events leave them pending here, so showUndoOptionTag
                    // clears them itself after calling dismiss().
                    override fun onDismissed(snackbar: Snackbar?, event: Int) {
                        mSnackbarImage = null

                        if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT ||
                            event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                            mImageFragment!!.clearPendingDeletedImages()
                        }
                    }
                })

            mSnackbarImage!!.show()
        }

        mToolbarFragment!!.checkSaveButtonVisibility()
    }

    /**
     * Undo bar for removed tags. An open image bar is dismissed, and its pending deletions are
     * cleared right away, since its own callback does not clear them on a manual dismiss. Any
     * dismiss of the tag bar makes the tag removals final.
     */
    fun showUndoOptionTag(itemCount: Int) {
        if (mSnackbarImage != null) {
            mSnackbarImage!!.dismiss()
            mImageFragment!!.clearPendingDeletedImages()
        }

        val text = resources.getQuantityString(R.plurals.amsc_tag_removed, itemCount, itemCount)
        if (mSnackbarTag != null) {
            updateSnackbarText(mSnackbarTag, text)
        } else {
            mSnackbarTag = Snackbar.make(findViewById(android.R.id.content), text, 4000)
                .setAction(R.string.amsc_undo) { mTagFragment!!.undoDelete() }
                .setActionTextColor(ContextCompat.getColor(this, ui.theme.util.ThemeUtils.resolveColorRes(this, R.attr.accentGreen)))
                .addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        mSnackbarTag = null
                        mTagFragment!!.clearPendingDeletedTags()
                    }
                })
            mSnackbarTag!!.show()
        }
    }

    /**
     * Re-shows the bar and swaps its text with a 150 ms fade out followed by a 150 ms fade in. A
     * running fade is canceled first, and a canceled end action skips the swap, so the newest call
     * wins. Nothing changes if the bar's text view cannot be found.
     */
    private fun updateSnackbarText(snackbar: Snackbar?, text: String) {
        if (snackbar == null) {
            return
        }
        snackbar.show()
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text) ?: return

        textView.animate().cancel()
        AnimatorCompat.from(textView)
            .withEndAction(object : AnimatorCompat.EndAction {
                override fun run(canceled: Boolean) {
                    if (!canceled) {
                        textView.text = text
                        textView.animate().alpha(1f).setDuration(150);
                    }
                }
            })
            .alpha(0f)
            .setDuration(150)
    }

    /**
     * Routes results by request code; 539 goes straight to the pager fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            539 -> mImageFragment!!.onActivityResult(requestCode, resultCode, data)

            // Card Scan
            REQ_CARD_SCAN -> {
                // Card scan result. On OK, the current image is marked BUSINESS_CARD. With a
                // single image, the gallery exits with the card result, removing the image first
                // when the scan asks to keep the camera open; with more images, it only removes
                // that image from the gallery. On any other result, a different mode picked on the
                // scan screen is applied with tracking.
                val intent = MagicBusinessCardResultIntent.wrap(data)
                if (resultCode == Activity.RESULT_OK) {
                    val changedImage = getImage()
                    changedImage.edit().setImageMode(ImageMode.BUSINESS_CARD).apply()

                    if (mImageContainer.getSize(false) == 1) {
                        if (intent.isKeepCameraOpen) {
                            mImageFragment!!.deleteImage(false)
                            exit(true, true, intent)
                        } else {
                            exit(true, true, intent)
                        }
                    } else {
                        mImageFragment!!.deleteImage(false)
                    }
                } else {
                    val mode = intent.changedMode
                    if (mode != ImageMode.BUSINESS_CARD) {
                        onImageModeChanged(mode, true, true)
                    }
                }
            }

            // The FLE screen returned OK, so BUSINESS_CARD is applied again with showUpsell false,
            // which keeps the screen from reopening.
            REQ_BUSINESS_CARD_FLE ->
                if (resultCode == Activity.RESULT_OK) {
                    onImageModeChanged(ImageMode.BUSINESS_CARD, false, false)
                }

            // Save Pdf
            9887 -> if (PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
                // On return, the current STORAGE grant is read and passed to the save helper as
                // GRANTED or DENIED.
                mSavePdfHelper!!.exportPdfOnStoragePermissionGranted(PermissionManager.PermissionResult.GRANTED)
            } else {
                mSavePdfHelper!!.exportPdfOnStoragePermissionGranted(PermissionManager.PermissionResult.DENIED)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only the PDF-creation tag is rebound; other tags are ignored.
     */
    override fun onRebindObservable(tag: String) {
        if ("TAG_CREATE_PDF" == tag) {
            mSavePdfHelper!!.onRebindObservable()
        }
    }

    companion object {
        /**
         * Keys for the launching extras and for the saved instance state.
         */
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_CHANGE_MODE = "EXTRA_CHANGE_MODE"
        private const val EXTRA_MAGIC_INTENT = "EXTRA_MAGIC_INTENT"
        private const val EXTRA_ROTATION_COUNT = "EXTRA_ROTATION_COUNT"
        private const val EXTRA_RESULT_SUCCESS = "EXTRA_RESULT_SUCCESS"
        private const val EXTRA_RESULT_BUSINESS_CARD = "EXTRA_RESULT_BUSINESS_CARD"
        private const val EXTRA_RESULT_TYPE = "EXTRA_RESULT_TYPE"
        /**
         * Request codes matched in onActivityResult.
         */
        private const val REQ_CARD_SCAN = 2904
        private const val REQ_BUSINESS_CARD_FLE = 2538

        /**
         * Builds the launch intent. magicIntent is required by onCreate, while changeMode is
         * optional. The cast picks the Parcelable putExtra overload, matching getParcelableExtra
         * in onCreate.
         */
        @JvmStatic
        fun create(context: Context, position: Int, magicIntent: MagicIntent, changeMode: ImageMode?): Intent {
            val intent = Intent(context, MagicGalleryActivity::class.java)
            intent.putExtra(EXTRA_POSITION, position)
            intent.putExtra(EXTRA_MAGIC_INTENT, magicIntent)
            if (changeMode != null) {
                intent.putExtra(EXTRA_CHANGE_MODE, changeMode as Parcelable)
            }
            return intent
        }
    }
}
