/*
 * Runs the business-card scan screen. It takes the captured image path from the launching intent,
 * scans it (or later looks up an email) in a background CardscanTask, merges each result into
 * contactNoteData, and shows image, edit and "saving as" fragments. The path is: onCreate checks
 * the image and the contacts permission, then startScanTask; the TaskExecutor delivers the task's
 * ImageScanResult to onImageScanned. loadingData is true while a task is in flight and drives the
 * progress bar slide and the save-button fade. completeScan ends the flow: on success it saves a
 * draft note and shows NoteSavedDialog; on failure it finishes with a cancel result. All screen
 * state goes through onSaveInstanceState and is read back in onCreate.
 */
package com.evernote.cardscan

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.evernote.android.multishotcamera.magic.MagicBusinessCardIntent
import com.evernote.android.multishotcamera.magic.MagicBusinessCardResultIntent
import com.evernote.android.multishotcamera.magic.data.NotebookMetaData
import com.evernote.android.multishotcamera.magic.fragment.GallerySavingAsFragment
import com.evernote.android.multishotcamera.magic.fragment.ImageModePickerFragment
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper
import com.evernote.android.multishotcamera.util.ViewUtil
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.client.download.FileDownloader
import com.obnevio.permission.PermissionExplanationActivity
import com.evernote.note.composer.draft.DraftSaveTask
import logging.Logger
import com.evernote.shared.encoding.HashCodec
import com.evernote.ui.BetterFragmentActivity
import com.evernote.ui.BusinessCardsPreferenceFragment
import com.evernote.ui.EnDialogFragment
import com.evernote.ui.actionbar.SmoothProgressBar
import com.evernote.ui.helper.DisplayUtils
import com.evernote.util.FileCopyUtil
import com.evernote.util.ImageUtil
import com.google.android.material.snackbar.Snackbar
import com.obnevio.verse.R
import net.vrallev.android.task.Task
import net.vrallev.android.task.TaskExecutor
import net.vrallev.android.task.TaskResult
import ui.theme.util.ThemeUtils
import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Acting as ImageModePickerFragment.Callback lets a mode change from the picker abandon this scan
 * through completeScan(false, mode).
 */
class MagicCardscanActivity : BetterFragmentActivity(), ImageModePickerFragment.Callback {

    /**
     * Wraps the launching intent. It is assigned in onCreate before anything reads the image
     * result, note guid, cooperation space guid, tags or notebook metadata from it.
     */
    private lateinit var businessCardIntent: MagicBusinessCardIntent
    /**
     * File Uri of the image being scanned. When the task rotates the image, it is replaced with
     * the Uri of the rotated copy. Other classes can read it but only this class sets it.
     */
    var imageUri: Uri? = null
        private set

    /**
     * Target notebook for the saved note. completeScan dereferences it with !!, so onCreate
     * reloads it whenever restoring state yields null.
     */
    private var notebookMetaData: NotebookMetaData? = null
    private var noteGuid: String? = null
    private var cooperationSpaceGuid: String? = null

    /**
     * Set only when a task result carries a non-null picture Uri, so a later search without a
     * picture keeps the earlier one.
     */
    var profilePictureUri: Uri? = null // may be null if there is no data yet or no picture was found
        private set

    /**
     * Null until the first scan result arrives; after that it holds the merge of every result with
     * the user's edits.
     */
    var contactNoteData: ContactNoteData? = null
        private set

    private var visibilityHelper: ActivityVisibilityHelper? = null
    private var savingAsFragment: SavingAsFragmentMargin? = null
    private var imageFragment: MagicCardscanImageFragment? = null
    /**
     * Stays null until onImageScanned first runs, and completeScan(true, ...) dereferences it with
     * !!, so a successful completion needs at least one delivered result.
     */
    private var editFragment: MagicCardscanEditFragment? = null

    private lateinit var layoutRootView: View
    protected lateinit var smoothProgressBar: SmoothProgressBar

    /**
     * True while a CardscanTask is in flight. The JvmName gives Java callers the getter
     * isLoadingData().
     */
    @get:JvmName("isLoadingData")
    var loadingData = false
        private set

    /**
     * Persisted across recreation so the LinkedIn-disabled case opens the LinkedIn fragment at
     * most once.
     */
    private var hasShownLinkedInFragment: Boolean = false

    private val permissionHelper = PermissionManager.getInstance()

    /**
     * "Saving as" fragment with extra margins so it sits apart from the edit fragment in the
     * shared container.
     */
    class SavingAsFragmentMargin : GallerySavingAsFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val result = super.onCreateView(inflater, container, savedInstanceState)

            // The cast needs the inflated view to already carry margin-capable layout params;
            // otherwise it throws.
            val layoutParams = result!!.layoutParams as ViewGroup.MarginLayoutParams
            // Margins are given in dp and converted to pixels for the device density: 48dp at the
            // bottom, 16dp at the top.
            layoutParams.bottomMargin = ViewUtil.dpToPixels(requireContext(), 48f)
            layoutParams.topMargin = ViewUtil.dpToPixels(requireContext(), 16f)

            return result
        }
    }

    /**
     * Shown after a successful save. Two of its buttons finish the activity; "add to contacts"
     * leaves the dialog open.
     */
    class NoteSavedDialog : EnDialogFragment<com.evernote.ui.landing.base.BetterFragmentActivity>() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Set on the fragment and passed to the builder, so neither back nor an outside tap
            // dismisses the dialog and the user must pick a button.
            isCancelable = false

            val onClickListener = View.OnClickListener { v ->
                val activity = context as MagicCardscanActivity
                when (v.id) {
                    R.id.cardscan_dialog_add_to_contacts -> {
                        InputTypeHelper.addToContacts(activity, activity.contactNoteData)
                    }
                    // Both buttons finish with success. "Another" also asks to keep the camera
                    // open; "done" does not.
                    R.id.cardscan_dialog_another -> activity.finishWithResult(true, null, true)
                    R.id.cardscan_dialog_done -> activity.finishWithResult(true, null, false)
                }
            }

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_cardscan_saved, null)
            view.findViewById<View>(R.id.cardscan_dialog_another).setOnClickListener(onClickListener)
            view.findViewById<View>(R.id.cardscan_dialog_done).setOnClickListener(onClickListener)
            view.findViewById<View>(R.id.cardscan_dialog_add_to_contacts).setOnClickListener(onClickListener)

            return AlertDialog.Builder(context)
                    .setCancelable(isCancelable)
                    .setView(view)
                    .create()
        }
    }

    /**
     * Resolves the target notebook in three cases. With no metadata in the intent, it builds one
     * from the account's default business-card notebook. If the intent's metadata allows a change
     * and a default exists, it switches to the default. Otherwise it keeps the intent's metadata.
     */
    private fun loadNotebookMetaData() {
        notebookMetaData = businessCardIntent.notebookMetaData
        logger.debug("notebook data from biz card intent $notebookMetaData", null)

        if (notebookMetaData == null) {
            // Built from the default notebook guid with fixed flag values rather than checking the
            // notebook.
            notebookMetaData = NotebookMetaData(BusinessCardsPreferenceFragment.getDefaultNotebookGuid(account), null, false, false, true)
        } else if (notebookMetaData!!.isAllowNotebookChange) {
            // update the notebook guid with the current default notebook
            val defaultNotebookGuid = BusinessCardsPreferenceFragment.getDefaultNotebookGuid(account)

            if (defaultNotebookGuid != null) {
                val isBusinessNotebook = account.notebookHelper().isBusinessNotebook(defaultNotebookGuid)
                val canWriteNotes = if (isBusinessNotebook) account.notebookHelper().isNotebookEditable(defaultNotebookGuid, true) else false

                // The intent's original guid is carried as the second argument. canWriteNotes is
                // looked up only for business notebooks and is false for all others.
                notebookMetaData = NotebookMetaData(defaultNotebookGuid, notebookMetaData!!.notebookGuid, isBusinessNotebook, canWriteNotes, false)
            }
        }

        logger.debug("final notebook data $notebookMetaData", null)
    }

    override fun getGAName(): String = "MagicCardscanActivity"

    override fun isPinLockable(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_magic_cardscan)

        layoutRootView = findViewById(R.id.layout_root)
        smoothProgressBar = findViewById(R.id.smooth_progress_bar)

        // Tints the progress bar with the colour the current theme resolves for iconsTertiary.
        smoothProgressBar.setSmoothProgressDrawableColor(ContextCompat.getColor(this, ThemeUtils.resolveColorRes(this, R.attr.iconsTertiary)))

        visibilityHelper = ActivityVisibilityHelper.get(this)

        // A fresh start counts as loading, because a scan starts now or after the permission flow.
        // For that reason the setLoadingState(true) call inside startScanTask returns early on
        // first launch. A restore uses the saved flag.
        loadingData = savedInstanceState == null || savedInstanceState.getBoolean(SI_LOADING_DATA, loadingData)

        businessCardIntent = MagicBusinessCardIntent.wrap(intent)
        if (savedInstanceState == null) {
            val imageResult = businessCardIntent.imageResult
            var imageExists = false

            if (imageResult != null && !TextUtils.isEmpty(imageResult.imagePath)) {
                val file = File(imageResult.imagePath)
                if (file.exists()) {
                    imageUri = Uri.fromFile(file)
                    imageExists = true
                }
            }

            // completeScan(false, null) finishes with RESULT_CANCELED. imageUri is still null, so
            // no file is deleted. The return skips the fragment setup.
            if (!imageExists) {
                // abort here, since we don't have an image
                completeScan(false, null)
                return
            } else {
                noteGuid = businessCardIntent.noteGuid
                cooperationSpaceGuid = businessCardIntent.cooperationSpaceGuid
                loadNotebookMetaData()

                // Without the contacts permission an explanation screen opens first, and the scan
                // starts from onActivityResult or onRequestPermissionsResult.
                if (permissionHelper.isGranted(Permission.CONTACTS)) {
                    startScanTask()
                } else {
                    PermissionExplanationActivity.startExplanationFromActivity(this, PermissionExplanationActivity.Explanation.CONTACTS_CARD_SCAN)
                }
            }
        } else {
            // Absent keys restore as null, because onSaveInstanceState writes these values only
            // when they are non-null.
            imageUri = savedInstanceState.getParcelable(SI_IMAGE_URI)
            profilePictureUri = savedInstanceState.getParcelable(SI_PROFILE_PICTURE_URI)
            contactNoteData = savedInstanceState.getParcelable(SI_CONTACT_NOTE_DATA)
            notebookMetaData = savedInstanceState.getParcelable(SI_NOTEBOOK_META_DATA)
            noteGuid = savedInstanceState.getString(SI_NOTE_GUID)
            cooperationSpaceGuid = savedInstanceState.getString(SI_COOPERATION_SPACE_GUID)

            hasShownLinkedInFragment = savedInstanceState.getBoolean(SI_HAS_SHOWN_LINKED_IN_FRAGMENT, false)

            if (notebookMetaData == null) {
                logger.warn("notebook data is null after restoring the instance state", null)
                loadNotebookMetaData()
            }
        }

        val fm = supportFragmentManager

        // A new image fragment is added only on a fresh start. After recreation the fragment
        // manager brings back the existing fragments, found by the container id or the tags they
        // were added with.
        if (savedInstanceState == null) {
            imageFragment = MagicCardscanImageFragment()
            visibilityHelper!!.addFragment(R.id.image_container, imageFragment!!)
        } else {
            savingAsFragment = fm.findFragmentByTag("SavingAsFragmentMargin") as SavingAsFragmentMargin?
            imageFragment = fm.findFragmentById(R.id.image_container) as MagicCardscanImageFragment?
            editFragment = fm.findFragmentByTag("MagicCardscanEditFragment") as MagicCardscanEditFragment?
        }

        updateProgressBarPosition()
    }

    /**
     * Slides the progress bar into view (translationY 0) while loading and hides it by moving it
     * up by its own height otherwise. For example, a 6px bar ends at translationY -6 when idle.
     */
    protected fun updateProgressBarPosition() {
        // Before the first layout the height is 0 and the hidden offset would be wrong. The
        // listener waits for a real height, removes itself so it fires only once, then reruns this
        // method.
        if (smoothProgressBar.height == 0) {
            // we don't know the height yet, wait for view layout and come back later
            smoothProgressBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (smoothProgressBar.height > 0) {
                        // we're good again
                        smoothProgressBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updateProgressBarPosition()
                    }
                }
            })
        } else {
            // Cancelling first lets a new target replace any slide still running. The checks below
            // skip animating when the bar is already in place.
            smoothProgressBar.animate().cancel()

            if (loadingData) {
                if (smoothProgressBar.translationY != 0f) {
                    smoothProgressBar.animate().setDuration(150).translationY(0f)
                }
            } else {
                if (smoothProgressBar.translationY != -smoothProgressBar.height.toFloat()) {
                    smoothProgressBar.animate().setDuration(150).translationY(-smoothProgressBar.height.toFloat())
                }
            }
        }
    }

    /**
     * Runs an image-mode CardscanTask with this activity as the receiver. The TaskExecutor routes
     * its ImageScanResult to onImageScanned.
     */
    protected fun startScanTask() {
        val manager = CardscanManagerHelper.create(this, account)

        TaskExecutor.getInstance().execute(CardscanTask(manager, imageUri), this)
        setLoadingState(true)
    }

    @Synchronized
    private fun setLoadingState(loading: Boolean) {
        if (loadingData == loading) {
            return
        }

        loadingData = loading

        if (imageFragment != null) {
            // The image fragment can still be null this early in onCreate, so the fade is skipped
            // then.
            imageFragment!!.fadeSaveButton(loading)
        }

        updateProgressBarPosition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the CONTACTS_CARD_SCAN explanation is handled here. OK asks for the contacts
        // permission; any other result starts the scan directly. Other request codes go to the
        // superclass.
        if (requestCode == 8290) {
            if (data!!.getSerializableExtra("EXTRA_EXPLANATION") as PermissionExplanationActivity.Explanation? == PermissionExplanationActivity.Explanation.CONTACTS_CARD_SCAN) {
                if (resultCode == Activity.RESULT_OK) {
                    permissionHelper.requestPermission(Permission.CONTACTS, this)
                } else {
                    startScanTask()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sets RESULT_OK or RESULT_CANCELED with a result intent that carries the chosen image mode
     * and the keep-camera-open flag, then closes the screen.
     */
    fun finishWithResult(success: Boolean, mode: ImageMode?, keepCameraOpen: Boolean) {
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                MagicBusinessCardResultIntent.Builder()
                        .setChangeImageMode(mode)
                        .setKeepCameraOpen(keepCameraOpen)
                        .build()
                        .createIntent())
        finish()
    }

    fun completeScan(success: Boolean, mode: ImageMode?) {
        if (success) {
            // Pushes the user's edits into contactNoteData before it is read below.
            editFragment!!.saveFieldValues()

            val file = File(imageUri!!.path)

            var businessCardName: String? = null
            // The loop does not break, so the last NAME field wins. With NAME fields "A" then "B",
            // the title is built from "B".
            for (field in contactNoteData!!.fields) {
                if (field.type == ContactNoteDataField.ContactNoteDataFieldType.NAME) {
                    businessCardName = getString(R.string.business_card, field.value)
                }
            }
            if (businessCardName == null) {
                // Use the generic name if no cardholder name was found.
                businessCardName = getString(R.string.amsc_mode_business_card)
            }

            val data = CardscanNoteData(account, contactNoteData, file, profilePictureUri, businessCardName, businessCardIntent.tags)

            // A failed save is logged and the saved dialog is not shown, so the user stays on the edit screen.
            try {
                // A thrown exception returns before the dialog, leaving the screen open with its
                // data intact.
                DraftSaveTask(this, noteGuid, notebookMetaData!!.notebookGuid, notebookMetaData!!.isLinked, true, data, account, cooperationSpaceGuid).save()
            } catch (e: Exception) {
                logger.error("couldn't save cardscaninfo", e)
                return
            }

            visibilityHelper!!.showDialog(NoteSavedDialog(), null)
        } else {
            // Abandon path, also used for back presses and image mode changes.
            val result = businessCardIntent.imageResult
            val oldPath = if (result != null) result.imagePath else null

            // should we keep the incoming file or use the image the user cropped?
            if (imageUri != null && result != null && oldPath != null && oldPath != imageUri!!.path) {
                // uri has changed, remove the generated file
                FileCopyUtil.deleteFile(imageUri!!.path)
            }

            finishWithResult(false, mode, false)
        }
    }

    override fun onBackPressed() = completeScan(false, null)

    /**
     * Detaches the image fragment and runs executePendingTransactions so the detach takes effect
     * before the superclass applies the configuration. Reattaching afterwards rebuilds the
     * fragment's view under the new configuration. commitAllowingStateLoss keeps the commit from
     * throwing if state has already been saved.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Detach the image fragment while the configuration changes.
        val fm = supportFragmentManager
        fm.beginTransaction().detach(imageFragment!!).commitAllowingStateLoss()
        fm.executePendingTransactions()

        super.onConfigurationChanged(newConfig)

        fm.beginTransaction().attach(imageFragment!!).commitAllowingStateLoss()
    }

    /**
     * Starts an email social search. An empty email is only logged. With checkContactNoteData
     * true, the search is skipped when the email already matches a value in contactNoteData's
     * email fields, which requires contactNoteData to be non-null.
     */
    private fun searchEmail(email: String?, checkContactNoteData: Boolean) {
        if (TextUtils.isEmpty(email)) {
            logger.error("email is empty", null)
        } else {
            var emailAlreadySearched = false
            if (checkContactNoteData) {
                for (field in contactNoteData!!.emailFields) {
                    if (email == field.value) {
                        emailAlreadySearched = true
                    }
                }
            }

            if (!emailAlreadySearched) {
                val manager = CardscanManagerHelper.create(this, account)
                TaskExecutor.getInstance().execute(CardscanTask(manager, email, imageUri), this)
                // Marks loading so the bar shows and the save button fades until onImageScanned
                // clears it.
                setLoadingState(true)
            }
        }
    }

    override fun onImageModeChanged(mode: ImageMode?) = completeScan(false, mode)

    /**
     * Background task with two modes chosen by its constructors: a card image scan, or an email
     * social search. Both produce an ImageScanResult whose image Uri may point to a rotated copy.
     */
    inner class CardscanTask private constructor(private val cardscanManager: CardscanManager, private val email: String?, private val imageUriToScan: Uri?, private val emailSearch: Boolean) : Task<ImageScanResult>() {

        // Read after each URL attempt. @Volatile makes a write from any thread visible to the
        // thread running execute().
        @Volatile
        var downloadedProfileUri: Uri? = null

        internal constructor(cardscanManager: CardscanManager, imageUri: Uri?) : this(cardscanManager, null, imageUri, false) {

        }

        internal constructor(cardscanManager: CardscanManager, email: String?, imageUri: Uri?) : this(cardscanManager, email, imageUri, true) {

        }

        override fun execute(): ImageScanResult {
            // Invalid input returns a result with null contact data instead of throwing.
            // onImageScanned then merges null data and shows the unscannable notice.
            if (emailSearch && TextUtils.isEmpty(email)) {
                logger.error("Trying to do a social search, but the email is empty", null)
                return ImageScanResult(null, imageUriToScan, null, null, null)
            }

            if (!emailSearch && imageUriToScan == null) {
                logger.error("Trying to scan a card, but the image uri is null", null)
                return ImageScanResult(null, null, null, null, null)
            }

            val result = if (emailSearch) {
                val emailField = ContactNoteDataField(ContactNoteDataField.ContactNoteDataFieldType.EMAIL, null, null, email)
                // The email is wrapped in a one-field ContactNoteData because socialSearch takes
                // contact data, not a bare string.
                cardscanManager.socialSearch(ContactNoteData(Collections.singletonList(emailField), null, null, null))
            } else {
                cardscanManager.scanImage(imageUriToScan)
            }

            var resultData = result.contactNoteData

            if (resultData == null) {
                logger.error("Result data is null", null)
                // Replaced with empty contact data so the field loop below and the hash attachment
                // have an object to work on.
                resultData = ContactNoteData(null, null, null, null)
            }

            // rotate the image and store it as an attachment
            var cartScanField: ContactNoteDataCardScanField? = null
            val fields = resultData.fields
            // Takes the first card-scan field with a non-zero orientation. Fields with orientation
            // 0 need no rotation and are skipped.
            for (field in fields) {
                if (field is ContactNoteDataCardScanField) {
                    // accept only rotated images here
                    if (field.orientation != 0) {
                        cartScanField = field
                        break
                    }
                }
            }

            var uri: Uri? = imageUriToScan
            if (uri != null) {
                if (cartScanField != null) {
                    // rotateImage returns a new Uri. It becomes imageUri in onImageScanned and is
                    // deleted if the scan is abandoned.
                    uri = ImageUtil.rotateImage(applicationContext, imageUriToScan, cartScanField.orientation)
                }
                val file = File(uri!!.path)
                // If hashing fails with an IOException, the hash is left out and the scan result
                // is still returned.
                val hash = try { FileCopyUtil.computeHash(applicationContext, Uri.fromFile(file)) } catch (e: java.io.IOException) { null }

                if (hash != null) {
                    resultData.addCardImageResourceHash(HashCodec.encode(hash))
                }
            }

            // download the profile picture
            val profilePictureUrls = resultData.profileImageUrls
            if (profilePictureUrls != null && profilePictureUrls.isNotEmpty()) {
                // The current time in milliseconds keeps the temp file name distinct between runs.
                val tmpFile = DisplayUtils.createTempFileUri("profilePic" + System.currentTimeMillis() + ".jpg", "image/jpeg", false)
                if (tmpFile != null) {
                    // URLs are tried in order until one yields a picture. Every attempt writes to
                    // the same temp file.
                    for (url in profilePictureUrls) {
                        // get the url
                        val responseURI = Uri.parse(url)
                        try {

                            if (responseURI.scheme!!.startsWith("content")) {
                                // this is a local URI, copy the file
                                if (downloadedProfileUri == null) {
                                    val inputStream = applicationContext.contentResolver.openInputStream(responseURI)
                                    // The copied file counts as the picture only when copyToFile
                                    // reports more than zero.
                                    if (FileCopyUtil.copyToFile(inputStream, File(tmpFile.path)) > 0) {
                                        downloadedProfileUri = tmpFile
                                    }
                                }
                            } else {
                                val handler = FileDownloader(null, 1, MagicCardscanActivity::class.java.name)

                                // The latch blocks this background thread for up to 30 seconds. On
                                // a timeout, await returns and the loop goes on to check
                                // downloadedProfileUri and try the next URL.
                                val finishedLatch = CountDownLatch(1)
                                handler.download(responseURI, tmpFile.path, ProfileImageDownloadCallback(this, tmpFile, finishedLatch), null, null)

                                // wait at most 30 seconds for the download
                                finishedLatch.await(30, TimeUnit.SECONDS)
                            }
                        } catch (e: Exception) {
                            // A failure with one URL is logged and the next URL is tried.
                            logger.error("Could not download profile image", e)
                        }

                        if (downloadedProfileUri != null) {
                            // we have our image, no need to check other urls anymore
                            break
                        }
                    }

                    // The temp file is deleted when no URL produced a picture.
                    if (downloadedProfileUri == null) {
                        // no picture was stored, delete the temp file
                        FileCopyUtil.deleteFile(tmpFile.path)
                    }
                }
            }

            return ImageScanResult(resultData, uri, result.cardError, result.linkedInError, downloadedProfileUri)
        }
    }

    /**
     * Output of CardscanTask passed to onImageScanned. A null profilePictureUri keeps the
     * activity's current picture.
     */
    class ImageScanResult(
            val contactNoteData: ContactNoteData?,
            val imageUri: Uri?,
            // either error can be null
            val cardError: CardscanError?,
            val linkedInError: CardscanError?,
            val profilePictureUri: Uri?
    )

    @TaskResult
    fun onImageScanned(result: ImageScanResult) {
        if (editFragment != null) {
            // Saves the user's typed values first so the merge below keeps them.
            editFragment!!.saveFieldValues()
        }

        /**
         * True only for the first result. The LinkedIn error messages are limited to later
         * results.
         */
        val oldDataIsNull = contactNoteData == null

        // update fields
        val resultContactNoteData = result.contactNoteData
        val resultFields = resultContactNoteData?.fields
        /**
         * True only when the result has a field list and that list is empty; a null result does
         * not count.
         */
        val noFieldFound = resultFields != null && resultFields.isEmpty()

        if (oldDataIsNull) {
            // The first result is merged with the default fields; later results are merged with
            // the current data.
            contactNoteData = InputTypeHelper.merge(resultContactNoteData, ContactNoteData(InputTypeHelper.createDefaultFields(), null, null, null))
        } else {
            contactNoteData = InputTypeHelper.merge(resultContactNoteData, contactNoteData)
        }

        val resultImageUri = result.imageUri
        /**
         * A different Uri means the task made a rotated copy, which the image fragment must load.
         */
        if (resultImageUri != null && resultImageUri != imageUri) {
            // image has already changed
            imageUri = resultImageUri

            // update the displayed image
            imageFragment!!.loadImage(resultImageUri)
        }

        // profile pic
        result.profilePictureUri?.let {
            profilePictureUri = it
        }

        var hasFakeResult = false

        // try to show any error that happened during the biz card scan
        val cardError = result.cardError
        if (cardError != null && cardError.exception != null) {
            // Server and unknown errors show an indefinite snackbar whose retry reruns the image
            // scan. hasFakeResult then suppresses every other message below. Other card errors are
            // only logged.
            if (cardError.errorCode == CardscanError.ErrorCode.ERROR_CODE_CARDAGAIN_SERVER_ERROR
                    || cardError.errorCode == CardscanError.ErrorCode.ERROR_CODE_UNKNOWN) {
                Snackbar.make(layoutRootView, R.string.landing_no_network_connection, Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(ContextCompat.getColor(this, ThemeUtils.resolveColorRes(this, R.attr.accentGreen)))
                        .setAction(R.string.retry) { startScanTask() }
                        .show()

                hasFakeResult = true
            }

            logger.error("error parsing business card data", cardError.exception)
        }

        var hasShownSnackbar = false
        var authTokenRevoked = false

        val linkedInData = result.linkedInError

        // if there is no linked in data or we had an error, abort
        if (!hasFakeResult && !oldDataIsNull && noFieldFound && linkedInData != null && linkedInData.errorCode != null) {
            var linkedInMessage = -1

            // Maps the error code by its ordinal position to a message. Positions not listed leave
            // -1, and LINKED_IN_NETWORK is checked separately below.
            when (linkedInData.errorCode.ordinal) {
                5 -> linkedInMessage = R.string.cardscan_bizcard_linked_in_limit_reached
                6 -> linkedInMessage = R.string.cardscan_bizcard_linked_in_user_not_found
                7 -> {
                    authTokenRevoked = true
                    linkedInMessage = R.string.cardscan_bizcard_linked_in_auth_token_revoked
                }
            }

            if (linkedInMessage != -1) {
                Snackbar.make(layoutRootView, linkedInMessage, Snackbar.LENGTH_LONG).show()
                hasShownSnackbar = true
            } else if (linkedInData.errorCode == CardscanError.ErrorCode.LINKED_IN_NETWORK) {
                Snackbar.make(layoutRootView, R.string.landing_no_network_connection, Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(ContextCompat.getColor(this, ThemeUtils.resolveColorRes(this, R.attr.accentGreen)))
                        .setAction(R.string.retry) { searchFirstEmail() }
                        .show()
                hasShownSnackbar = true
            }
        }

        // if biz card doesn't have valid data, let the user know to enter the data
        if (!hasFakeResult && !hasShownSnackbar) {
            var hasFieldValues = false

            if (resultContactNoteData != null) {
                for (field in resultContactNoteData.fields) {
                    if (!TextUtils.isEmpty(field.value)) {
                        hasFieldValues = true
                        break
                    }
                }
            }

            if (!hasFieldValues) {
                // show a snackbar to let the user know he has to fill in the data
                Snackbar.make(layoutRootView, R.string.cardscan_bizcard_unscannable_header_small, Snackbar.LENGTH_LONG).show()
            }
        }

        /**
         * Cleared before the fragments change so the save button is usable again.
         */
        setLoadingState(false)

        val linkedInFragmentTag = "MagicCardscanLinkedInFragment"
        /**
         * A revoked auth token always opens the LinkedIn fragment. Otherwise it opens only on the
         * LinkedIn-disabled error, when it has not been shown, is not present, the login should be
         * shown, and the account is not LinkedIn-authorized.
         */
        var showLinkedInFragment = authTokenRevoked
        if (!authTokenRevoked) {
            // this error is from getting the form request
            if (result.linkedInError != null && result.linkedInError.errorCode == CardscanError.ErrorCode.ERROR_CODE_LINKEDIN_DISABLED) {
                if (!hasShownLinkedInFragment && supportFragmentManager.findFragmentByTag(linkedInFragmentTag) == null) {
                    val shouldShowLogin = MagicCardscanLinkedInFragment.shouldShowLogin()

                    if (shouldShowLogin) {
                        val manager = CardscanManagerHelper.create(this, account)
                        if (!manager.isLinkedInAuthorized()) {
                            showLinkedInFragment = true
                        }
                    }
                }
            }
        }

        if (showLinkedInFragment) {
            hasShownLinkedInFragment = true
            visibilityHelper!!.addFragment(R.id.edit_container,
                    MagicCardscanLinkedInFragment(), 4099, linkedInFragmentTag)
        }

        /**
         * The edit fragment is created on the first result and only refreshed afterwards, so the
         * user's edits stay in place.
         */
        if (editFragment == null) {
            editFragment = MagicCardscanEditFragment()
            visibilityHelper!!.addFragment(R.id.edit_container, editFragment!!, 4097, "MagicCardscanEditFragment")
        } else {
            editFragment!!.refreshFields()
        }

        /**
         * Added once; after recreation it is found by its tag in onCreate.
         */
        if (savingAsFragment == null) {
            val mode = ImageMode.BUSINESS_CARD
            val fragment = SavingAsFragmentMargin()
            fragment.arguments = GallerySavingAsFragment.createArgs(mode)
            savingAsFragment = fragment
            visibilityHelper!!.addFragment(R.id.edit_container, savingAsFragment!!, 4099, "SavingAsFragmentMargin")
        }
    }

    /**
     * Zooms the image to a scanned field's rectangle. A null field or one with weight 10 or less
     * shows the full image instead: weight 10 zooms out, weight 11 zooms to the rectangle.
     */
    fun applyCardScanField(field: ContactNoteDataCardScanField?) {
        if (field == null || field.weight <= 10) {
            imageFragment!!.zoomToFullImage(true)
            return
        }

        imageFragment!!.zoomToRect(field.posX.toFloat(), field.posY.toFloat(), field.width.toFloat(), field.height.toFloat(), true)
    }

    /**
     * The public entry always skips emails already present in contactNoteData.
     */
    fun searchEmail(email: String?) = searchEmail(email, true)

    /**
     * Searches the first non-empty email in contactNoteData without the duplicate check, as the
     * network-error retry needs. If all email fields are empty, a null email reaches searchEmail,
     * which only logs.
     */
    fun searchFirstEmail() {
        if (editFragment != null) {
            editFragment!!.saveFieldValues()
        }

        val emailFields = contactNoteData!!.emailFields
        if (emailFields.isEmpty()) {
            return
        }

        var firstEmailValue: String? = null
        for (field in emailFields) {
            val value = field.value
            if (!TextUtils.isEmpty(value)) {
                firstEmailValue = value
                break
            }
        }

        searchEmail(firstEmailValue, false)
    }

    /**
     * The edit fragment's values are saved before contactNoteData is written into the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // save the field values before the state is saved
        if (editFragment != null) {
            editFragment!!.saveFieldValues()
        }

        // imageUri, profilePictureUri and contactNoteData are written only when non-null. The
        // remaining values are written even when null.
        outState.putBoolean(SI_LOADING_DATA, loadingData)

        if (imageUri != null) {
            outState.putParcelable(SI_IMAGE_URI, imageUri)
        }

        if (profilePictureUri != null) {
            outState.putParcelable(SI_PROFILE_PICTURE_URI, profilePictureUri)
        }

        if (contactNoteData != null) {
            outState.putParcelable(SI_CONTACT_NOTE_DATA, contactNoteData)
        }

        outState.putParcelable(SI_NOTEBOOK_META_DATA, notebookMetaData)
        outState.putString(SI_NOTE_GUID, noteGuid)
        outState.putString(SI_COOPERATION_SPACE_GUID, cooperationSpaceGuid)
        outState.putBoolean(SI_HAS_SHOWN_LINKED_IN_FRAGMENT, hasShownLinkedInFragment)
    }

    @TaskResult
    fun onLinkedInInvitation(result: LinkedInInvitationResult) {
        setLoadingState(false)

        when (result) {
            MagicCardscanActivity.LinkedInInvitationResult.INVITE_SENT -> {
                // show success message
                Snackbar.make(layoutRootView, R.string.linkedin_connect_sent, Snackbar.LENGTH_SHORT).show()
            }
            MagicCardscanActivity.LinkedInInvitationResult.INVITE_FAILED -> {
                Snackbar.make(layoutRootView, R.string.landing_no_network_connection, Snackbar.LENGTH_LONG).show()
            }
            MagicCardscanActivity.LinkedInInvitationResult.CANNOT_CONNECT -> {
                Snackbar.make(layoutRootView, R.string.linkedin_connect_not_allowed, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Resolves the CONTACTS request through the permission manager. Only the first two values of
     * the resolved result's enum start the scan.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val ordinal = permissionHelper.resolveResult(Permission.CONTACTS, permissions, grantResults).ordinal
        if (ordinal == 0 || ordinal == 1) {
            startScanTask()
        }
    }

    enum class LinkedInInvitationResult {
        INVITE_SENT, INVITE_FAILED, CANNOT_CONNECT
    }

    companion object {

        /**
         * The simple class name is the logger's tag.
         */
        private val TAG = MagicCardscanActivity::class.java.simpleName

        protected val logger: Logger = Logger(TAG, null)

        /**
         * Bundle keys used by onSaveInstanceState and read back in onCreate.
         */
        private const val SI_IMAGE_URI = "SI_IMAGE_URI"
        private const val SI_PROFILE_PICTURE_URI = "SI_PROFILE_PICTURE_URI"
        private const val SI_CONTACT_NOTE_DATA = "SI_CONTACT_NOTE_DATA"
        private const val SI_LOADING_DATA = "SI_LOADING_DATA"
        private const val SI_NOTEBOOK_META_DATA = "SI_NOTEBOOK_META_DATA"
        private const val SI_NOTE_GUID = "SI_NOTE_GUID"
        private const val SI_COOPERATION_SPACE_GUID = "SI_COOPERATION_SPACE_GUID"
        private const val SI_HAS_SHOWN_LINKED_IN_FRAGMENT = "SI_HAS_SHOWN_LINKED_IN_FRAGMENT"
    }
}
