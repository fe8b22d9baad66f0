/*
 * Lets a signed-in user view and edit their profile: the display name, and an avatar photo taken
 * with the camera or picked from an album screen. Picking a photo shows a spinner and starts
 * UploadPhotoTask, which decodes the image into photoBitmap, while editing the name sets
 * hasChanges; either change makes the toolbar's save item visible. Saving runs SaveProfileTask,
 * which uploads the compressed photo and the trimmed name and then finishes the activity. If save
 * is pressed while the photo is still decoding, saveDeferred passes the save to UploadPhotoTask,
 * which starts it once the bitmap arrives. Leaving with unsaved changes asks whether to save or
 * discard.
 */
package com.evernote.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.asynctask.GenericAsyncTask
import com.obnevio.permission.PermissionExplanationActivity
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.avatar.AvatarSize
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.helper.ImageFileHelper
import com.evernote.ui.pinlock.PinLockHelper
import com.evernote.ui.widget.MaterialProgressSpinner
import com.obnevio.login.AppGlobals
import account.KeyboardUtils
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.obnevio.album.bean.AlbumFile
import com.obnevio.album.ui.AlbumActivity
import com.obnevio.verse.R
import com.obnevio.verse.settings.viewmodel.AccountSettingViewModel
import shared.helpers.common.text.ErrorLogger
import java.io.ByteArrayOutputStream

/**
 * Implements ImageLoadedListener so that when the server avatar finishes loading, showAvatar hides
 * the spinner.
 */
open class ProfileActivity : EvernoteActivity(), AvatarImageView.ImageLoadedListener {
    protected lateinit var fullNameView: TextView
    protected lateinit var fullNameEdit: EditText
    private lateinit var emailView: TextView
    protected lateinit var avatarView: AvatarImageView
    private lateinit var progressSpinner: MaterialProgressSpinner
    /**
     * 没有头像的标志
     */
    private lateinit var emptyStateView: TextView
    protected lateinit var overlayView: View
    /**
     * Set the first time the name field's text changes after onCreate. Together with photoChanged
     * it decides whether the save item shows and whether back asks for confirmation.
     */
    protected var hasChanges: Boolean = false
    /**
     * True from the moment a picked image is handed off for decoding; cleared again only when
     * decoding yields no bitmap.
     */
    private var photoChanged: Boolean = false
    /**
     * Set when saveProfile runs while photoChanged is true and photoBitmap is still null.
     * UploadPhotoTask.onResult clears it, and then either starts the save or, if decoding failed,
     * drops it.
     */
    protected var saveDeferred: Boolean = false
    /**
     * Output target handed to the camera. It is kept in the saved state so a result that arrives
     * after the activity was recreated can still find the picture.
     */
    private var imageUri: Uri? = null
    /**
     * Decoded picked image. It is null while decoding is in progress, which is exactly what
     * saveProfile tests before deferring.
     */
    protected var photoBitmap: Bitmap? = null
    protected var photoPickLayout: LinearLayout? = null

    /**
     * Created in onCreate; saveProfile dereferences it with !!, so saving must not happen before
     * onCreate has run.
     */
    protected var progressDialog: ProgressDialog? = null

    /**
     * Once the window is detached, saveProfile no longer shows the progress dialog.
     */
    protected var detached = false
    protected var gaTrackerCategory: String? = null

    private var toolbar: Toolbar? = null

    internal lateinit var pluralsComponent: PluralFormatter

    /**
     * Used both to hide the camera and album entries when nothing handles them and to guard the
     * actual camera launch.
     */
    private fun isIntentResolvable(intent: Intent): Boolean {
        return intent.resolveActivity(packageManager) != null
    }

    private fun createCameraIntent(): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    }

    private fun createAlbumIntent(): Intent {
        val intent = Intent(this, AlbumActivity::class.java)
        // Limits the album screen to one selection; onActivityResult reads only the first checked
        // file.
        intent.putExtra("EXTRA_MAX_COUNT", 1)
        return intent
    }

    /**
     * Every exit goes through here, so each one uses the shrink-fade exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.shrink_fade_out_center)
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    /**
     * Called from the toolbar save item and from the positive button of the back-press dialog.
     */
    protected open fun saveProfile() {
        // With nothing changed there is nothing to upload, so it just leaves.
        if (!photoChanged && !hasChanges) {
            finish()
            return
        }

        if (!isFinishing && !detached) {
            // Shown for both the immediate and the deferred save; SaveProfileTask or a failed
            // decode in UploadPhotoTask dismisses it.
            progressDialog!!.show()
        }

        // the photo is still being decoded; the save runs once it is ready
        if (photoChanged && photoBitmap == null) {
            saveDeferred = true
        } else {
            // The task reads the activity's flags, name field and bitmap while it runs, so these
            // must not be reset before it finishes.
            GenericAsyncTask<Bitmap>(SaveProfileTask(this)).execute(null)
        }
    }

    /**
     * Called once an avatar image is ready, whether it was loaded from the server through
     * onImageLoaded or decoded locally by UploadPhotoTask.
     */
    open fun showAvatar() {
        findViewById<View>(R.id.avatar_camera_icon).visibility = View.GONE
        avatarView.visibility = View.VISIBLE
        emptyStateView.visibility = View.GONE
        progressSpinner.stop()
        progressSpinner.visibility = View.GONE
    }

    protected open fun launchCamera() {
        // Without the permission it only sends a request; onRequestPermissionsResult calls
        // launchCamera again when the result allows it.
        if (!PermissionManager.getInstance().isGranted(Permission.CAMERA)) {
            PermissionManager.getInstance().requestPermission(Permission.CAMERA, this)
            return
        }

        PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.PROFILE_TAKE_PICTURE)

        try {
            val takePictureIntent = createCameraIntent()
            if (isIntentResolvable(takePictureIntent)) {
                // Stored in the field rather than a local, because onActivityResult reads the
                // camera picture's location from there.
                imageUri = ImageFileHelper.createImageUri(true)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // request code 1: camera
                startActivityForResult(takePictureIntent, 1)
            } else {
                ToastUtils.show(R.string.no_activity_found, 0, 0)
            }
        } catch (e: Exception) {
            // Failure to create the image file and failure to launch the camera both end here with
            // a log entry and the upload error toast.
            log.error("could not create file for picture", e)
            ToastUtils.show(R.string.pic_upload_error, 0, 0)
        }

    }

    protected open fun launchGalleryPicker() {
        PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.PROFILE_USE_PICTURE_FROM_GALLERY)
        val galleryIntent = createAlbumIntent()

        // request code 2: album picker
        startActivityForResult(galleryIntent, 2)
    }

    /**
     * Runs inside SaveProfileTask.loadBitmap and needs photoBitmap to be non-null, which the
     * deferral in saveProfile ensures.
     */
    protected open fun compressAndUploadPhoto() {
        avatarView.prepareForUpload()
        // Example trace: qualities 100, 90, and so on down to 10 are tried in turn, ten attempts
        // at most. If the upload at 10 is refused, quality drops to 0, the loop stops and the
        // exception below is thrown. If any attempt succeeds, quality keeps that value and nothing
        // is thrown.
        var quality = 100
        // lower the JPEG quality step by step until the upload is accepted
        while (true) {
            val baos = ByteArrayOutputStream()
            photoBitmap!!.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            if (getAccount().profileClient().uploadAvatar(baos.toByteArray())) {
                break
            }

            quality -= 10
            if (quality < 10) {
                break
            }
        }

        // Reached with 0 only when every attempt was refused; the exception propagates out of
        // SaveProfileTask.loadBitmap.
        if (quality == 0) {
            throw RuntimeException("Photo too big")
        }
    }

    override fun onActionBarHomeIconClicked() {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are dropped for every request code, including codes that would
        // otherwise go to the superclass.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // 1: camera, 2: album picker
            1, 2 -> {
                overlayView.visibility = View.GONE
                photoPickLayout!!.visibility = View.GONE
                // This local shadows the field. For the camera it copies the field; for the album
                // it starts from the intent's data.
                var imageUri: Uri? = null
                if (requestCode == 1) {
                    imageUri = this.imageUri
                } else {
                    imageUri = data!!.data
                }

                // For the album, the path of the first checked file replaces the intent's data
                // when one is present.
                if (requestCode == 2) {
                    /**
                     * 从相册重拿到资源
                     */
                    val mAlbumFiles = data!!.getParcelableArrayListExtra<AlbumFile>(
                        "EXTRA_CHECKED_IMAGES"
                    )
                    if (mAlbumFiles != null && mAlbumFiles.size > 0) {
                        val albumFile = mAlbumFiles[0]
                        if (albumFile != null && albumFile.getPath() != null) {
                            imageUri = Uri.parse(albumFile.getPath())
                        }
                    }
                }

                // Without a usable uri nothing changes: the flags stay as they were and no task
                // starts.
                if (imageUri != null) {
                    progressSpinner.visibility = View.VISIBLE
                    progressSpinner.start()
                    photoChanged = true
                    // Clearing the bitmap marks decoding as in progress, so any save requested now
                    // is deferred until UploadPhotoTask stores the new one.
                    photoBitmap = null
                    refreshActionBar()
                    val uploadPhotoTask = UploadPhotoTask(this, imageUri)
                    GenericAsyncTask<Bitmap>(uploadPhotoTask).execute(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }

            // result of the permission explanation screen
            8290 -> {
                // Only the two camera explanations relaunch the camera, and launchCamera checks
                // the permission again before opening anything.
                val explanationType = data!!
                    .getSerializableExtra("EXTRA_EXPLANATION") as PermissionExplanationActivity.Explanation?
                if (explanationType == PermissionExplanationActivity.Explanation.CAMERA ||
                    explanationType == PermissionExplanationActivity.Explanation.CAMERA_DENIED) {
                    launchCamera()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back first closes the photo chooser if it is open. Otherwise it leaves directly when nothing
     * changed, and asks to save or discard when something did.
     */
    override fun onBackPressed() {
        if (overlayView.visibility != View.GONE) {
            photoPickLayout!!.visibility = View.GONE
            overlayView.visibility = View.GONE
        } else if (!hasChanges && !photoChanged) {
            finish()
        } else {
            val builder = ENAlertDialogBuilder(this)
            builder.setTitle(R.string.profile_are_you_sure_title)
            builder.setMessage(R.string.profile_are_you_sure_body)
            // Save in the dialog goes through saveProfile, which finishes the activity only after
            // the upload task reports success.
            builder.setPositiveButton(R.string.save) { dialog, which -> saveProfile() }
            builder.setNegativeButton(R.string.discard) { dialog, which -> finish() }
            builder.show()
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity)

        // Checked before anything reads the account, so a logged-out user leaves before any view
        // is wired.
        if (!AppGlobals.accountManager().isLoggedIn()) {
            log.error("ProfileActivity: not logged in", null)
            finish()
            return
        }

        pluralsComponent = ComponentInjector.
                get(this, PluralFormatterProvider::class.java).pluralFormatter()

        if (savedInstanceState != null) {
            // Restores the camera target so a camera result delivered after recreation can still
            // be read.
            imageUri = savedInstanceState.getParcelable("imageUri")
        }

        gaTrackerCategory = intent.getStringExtra("EXTRA_GA_TRACKER_CATEGORY")
        if (gaTrackerCategory == null) {
            gaTrackerCategory = "account"
        }

        fullNameView = findViewById(R.id.full_name_view)
        fullNameEdit = findViewById(R.id.full_name_edit)
        emailView = findViewById(R.id.email_view)
        emptyStateView = findViewById(R.id.avatar_empty_state)
        progressSpinner = findViewById(R.id.progress_spinner)
        avatarView = findViewById(R.id.avatar_view)
        overlayView = findViewById(R.id.profile_overlay)
        photoPickLayout = findViewById(R.id.photo_pick_layout)
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.profile_uploading))

        progressSpinner.setRepeat(true)

        // Precedence is a saved-state name, then the full name, then the username. For example,
        // after a rotation the half-edited text comes back instead of the server name.
        var name = getAccount().info().getUsername()
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("EXTRA_NAME", "")
        } else if (getAccount().info().hasFullName()) {
            name = getAccount().info().getFullName()
        }
        fullNameView.text = name
        // Filled before the TextWatcher is attached below, so this initial text does not count as
        // an edit.
        fullNameEdit.setText(name)

        if (getAccount().info().hasEmail()) {
            emailView.text = getAccount().info().getEmail()
        } else {
            emailView.text = ""
        }

        avatarView!!.setImageLoadedListener(this)
        // When the photo timestamp is non-zero, the server avatar is loaded and the spinner runs
        // until onImageLoaded calls showAvatar.
        if (getAccount().info().getPhotoLastUpdated() != 0L) {
            progressSpinner.start()
            progressSpinner.visibility = View.VISIBLE
            findViewById<View>(R.id.avatar_camera_icon).visibility = View.GONE
            avatarView!!.loadImage(getAccount().info().getPhotoUrl(), AvatarSize.XLARGE.getWidthPx())
        }

        // Consumes every touch on the overlay. A touch outside photoPickLayout closes both views;
        // a touch inside leaves them open.
        overlayView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (!ViewUtils.isPointInsideView(photoPickLayout,
                        event.x.toInt(),
                        event.y.toInt())) {
                    photoPickLayout!!.visibility = View.GONE
                    overlayView.visibility = View.GONE
                }
                return true
            }
        })

        // The avatar opens the chooser only when the camera or the album can be resolved;
        // otherwise the camera icon hint is hidden and the avatar stays inert.
        if (isIntentResolvable(createAlbumIntent()) || isIntentResolvable(createCameraIntent())) {
            findViewById<View>(R.id.avatar_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    KeyboardUtils.hideKeyboard(this@ProfileActivity)
                    overlayView.visibility = View.VISIBLE
                    photoPickLayout!!.visibility = View.VISIBLE
                }
            })
        } else {
            findViewById<View>(R.id.avatar_camera_icon).visibility = View.GONE
        }

        fullNameEdit.addTextChangedListener(object : TextWatcher {
            // Mirrors the edit into the header text. refreshActionBar runs only on the first
            // change, which is enough for the save item to appear.
            override fun afterTextChanged(s: Editable) {
                fullNameView.text = s.toString()
                if (!hasChanges) {
                    hasChanges = true
                    refreshActionBar()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        val takePhoto = findViewById<View>(R.id.take_photo)
        // The camera entry is hidden when no activity can handle the capture intent.
        if (isIntentResolvable(createCameraIntent())) {
            takePhoto.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    launchCamera()
                }
            })
        } else {
            takePhoto.visibility = View.GONE
        }

        val choosePhoto = findViewById<View>(R.id.choose_from_photos)
        // The album entry is hidden when the album screen cannot be resolved.
        if (isIntentResolvable(createAlbumIntent())) {
            choosePhoto.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    launchGalleryPicker()
                }
            })
        } else {
            choosePhoto.visibility = View.GONE
        }

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        ViewCompat.setElevation(toolbar!!, 0f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Read by saveProfile to skip showing the progress dialog once the window is gone.
        detached = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                saveProfile()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)

        // Returns false for any menu other than the toolbar's own, so only that one is shown and
        // prepared.
        if (menu == null || getToolbar() == null || getToolbar()!!.menu != menu) {
            return false
        }

        val save = menu!!.findItem(R.id.save)
        if (save != null) {
            // Save is visible only while a name edit or a new photo is pending.
            save.isVisible = photoChanged || hasChanges
        }

        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // result ordinal: 0 launches the camera, 1 and 2 show the matching explanation
        when (PermissionManager.getInstance().resolveResult(
                Permission.CAMERA, permissions, grantResults).ordinal) {
            0 -> launchCamera()

            1 -> PermissionExplanationActivity
                    .startExplanationFromActivity(this,
                            PermissionExplanationActivity.Explanation.CAMERA_DENIED)

            2 -> PermissionExplanationActivity
                    .startExplanationFromActivity(this,
                            PermissionExplanationActivity.Explanation.CAMERA)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the edited name and the camera target across recreation; onCreate reads both back.
        outState.putString("EXTRA_NAME", fullNameEdit.text.toString())
        if (imageUri != null) {
            outState.putParcelable("imageUri", imageUri)
        }
    }

    override fun getOptionMenuResId(): Int {
        return R.menu.user_profile
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    override fun onImageLoaded() {
        showAvatar()
    }

    /** Uploads a changed photo and the edited name, then leaves; a failure stays on the screen. */
    class SaveProfileTask(private val activity: ProfileActivity) : AccountSettingViewModel.BitmapLoadCallback {
        /**
         * The photo is uploaded first and the name second, so a name failure can follow an already
         * uploaded photo.
         */
        override fun loadBitmap(): Bitmap? {
            if (activity.photoChanged) {
                activity.compressAndUploadPhoto()
            }
            if (activity.hasChanges && !activity.getAccount().profileClient()
                    .updateName(activity.fullNameEdit.text.toString().trim())) {
                throw RuntimeException("Name not saved")
            }
            return activity.photoBitmap
        }

        override fun onResult(exc: Exception?, obj: Any?) {
            // The dialog is dismissed before the result is handled, on success and on failure
            // alike.
            activity.progressDialog?.dismiss()
            // On failure the activity stays open with its flags intact, so save can be pressed
            // again.
            if (exc != null) {
                log.error("saving the profile failed", exc)
                ToastUtils.show(R.string.profile_error, 0, 0)
            } else {
                activity.finish()
            }
        }

        override fun cancelled() {
            // Dismisses the dialog only; the pending flags stay set.
            activity.progressDialog?.dismiss()
        }
    }

    /** Decodes the picked photo for the avatar; a save that waited for it runs afterwards. */
    class UploadPhotoTask(private val activity: ProfileActivity, private val uri: Uri) : AccountSettingViewModel.BitmapLoadCallback {
        override fun loadBitmap(): Bitmap? = decodeAvatarBitmap(uri)

        override fun onResult(exc: Exception?, obj: Any?) {
            val bitmap = obj as Bitmap?
            if (bitmap == null) {
                log.error("could not decode the picture", exc)
                ToastUtils.show(R.string.pic_upload_error, 0, 0)
                activity.photoChanged = false
                activity.saveDeferred = false
                activity.progressDialog?.dismiss()
                // Refreshing lets the save item hide again when no name edit is pending.
                activity.refreshActionBar()
                return
            }
            activity.photoBitmap = bitmap
            activity.avatarView.setImageBitmap(bitmap)
            activity.showAvatar()
            // The deferred save starts only now that photoBitmap is set, so compressAndUploadPhoto
            // has a bitmap to compress.
            if (activity.saveDeferred) {
                activity.saveDeferred = false
                GenericAsyncTask<Bitmap>(SaveProfileTask(activity)).execute(null)
            }
        }

        override fun cancelled() {
        }
    }

    companion object {
        /**
         * Logger tagged with the class's simple name, shared by the activity and both nested
         * tasks.
         */
        protected val log: Logger2 = ProfileActivity::class.java.simpleName.let { simpleName ->
            ErrorLogger.createLogger(simpleName, "tag", simpleName, null)
        }
    }
}
