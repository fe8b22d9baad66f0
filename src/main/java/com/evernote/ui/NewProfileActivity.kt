/*
 * Lets a logged-in user edit a nickname, a short introduction and an avatar, then sends the
 * changes to a profile service. onCreate fills the fields from intent extras, saved state and
 * CommonUserInfoManager, and starts a Glide load of the current avatar. It also adds text watchers
 * that set profileChanged and refresh the save action. A camera or album pick comes back through
 * onActivityResult, which passes the Uri to AvatarBitmapLoader on a thread pool, and the loader
 * fills avatarBitmap. Saving calls uploadAvatarImage, which posts the bitmap as a multipart form
 * and then calls updateProfile with the returned URL or null; savePending holds a save tapped
 * before decoding finished.
 */
package com.evernote.ui

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import app.http.RequestManager
import lib.common.http.callback.ResponseCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.asynctask.GenericAsyncTask
import com.obnevio.permission.PermissionExplanationActivity
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.ImageFileHelper
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.pinlock.PinLockHelper
import com.evernote.ui.widget.MaterialProgressSpinner
import com.obnevio.verse.editor.widget.EmptyTextWatcher as SimpleTextWatcher
import com.obnevio.login.AppGlobals
import com.evernote.util.FileCopyUtil
import account.FileUtils
import account.KeyboardUtils
import com.obnevio.verse.settings.viewmodel.AccountSettingViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.obnevio.album.bean.AlbumFile
import com.obnevio.album.ui.AlbumActivity
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.verse.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

open class NewProfileActivity : EvernoteActivity() {
    /**
     * Values shown when the screen opened; updateProfile compares the trimmed field text against
     * these to decide which fields to send.
     */
    private var initialNickname: String? = null
    private var initialIntro: String? = null
    protected lateinit var nicknameEdit: EditText
    protected lateinit var introEdit: EditText
    private lateinit var avatarEmptyText: TextView
    private lateinit var progressSpinner: MaterialProgressSpinner
    protected lateinit var avatarView: AvatarImageView
    protected lateinit var fullNameView: TextView
    private lateinit var emailView: TextView
    protected lateinit var photoPickLayout: LinearLayout
    protected lateinit var profileOverlay: View
    /**
     * Becomes true at the first edit of either text field and is never reset here. Together with
     * imageSelected it controls whether the save item is visible and whether save uploads or just
     * finishes.
     */
    protected var profileChanged = false
    // Indicate that an image has been successfully choosed, but not confirmed.
    private var imageSelected = false
    // Set when saving was requested before the avatar Bitmap finished loading.
    protected var savePending = false
    /**
     * Checked before showing progressDialog, so the dialog is skipped once the window has been
     * detached.
     */
    protected var destroyed = false
    /**
     * Output location given to the camera intent. It is kept in saved state because a camera
     * result returns no Uri, and onActivityResult reads this field instead.
     */
    private var imageUri: Uri? = null
    /**
     * Decoded picked image. It is null until AvatarBitmapLoader delivers it and is cleared
     * whenever a new pick starts; uploadAvatarImage uploads only when it is non-null.
     */
    protected var avatarBitmap: Bitmap? = null
    protected lateinit var gaTrackerCategory: String
    protected lateinit var progressDialog: ProgressDialog
    private var toolbar: Toolbar? = null

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    /**
     * True only if some installed activity can handle the intent; the result decides which pick
     * options are offered.
     */
    private fun isIntentResolvable(intent: Intent): Boolean {
        return intent.resolveActivity(packageManager) != null
    }

    private fun createCameraIntent(): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    }

    /**
     * Opens the in-app album with at most one selectable item.
     */
    private fun createAlbumIntent(): Intent {
        return Intent(this, AlbumActivity::class.java).apply {
            putExtra("EXTRA_MAX_COUNT", 1)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_profile_activity)
        // Finishes before any lateinit view is bound when no account is logged in.
        if (!AppGlobals.accountManager().isLoggedIn()) {
            logger.log("ProfileActivity: not logged in", null)
            finish()
            return
        }
        ComponentInjector.get(this, PluralFormatterProvider::class.java).pluralFormatter()
        // Restores the camera output Uri, so a photo taken before the activity was recreated can
        // still be found.
        savedInstanceState?.let {
            imageUri = it.getParcelable("imageUri")
        }
        gaTrackerCategory = intent.getStringExtra("EXTRA_GA_TRACKER_CATEGORY") ?: "account"
        fullNameView = findViewById(R.id.full_name_view)
        nicknameEdit = findViewById(R.id.full_name_edit)
        introEdit = findViewById(R.id.self_intro_edit)
        // Caps the introduction at 50 characters: a 53-character paste is cut to its first 50 and
        // the cursor moves to the end. setText re-enters this watcher, but a length of 50 fails
        // the check, so it does not loop.
        introEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length > 50) {
                    introEdit.setText(s.toString().substring(0, 50))
                    introEdit.setSelection(50)
                }
            }
        })
        emailView = findViewById(R.id.email_view)
        avatarEmptyText = findViewById(R.id.avatar_empty_state)
        progressSpinner = findViewById(R.id.progress_spinner)
        avatarView = findViewById(R.id.avatar_view)
        profileOverlay = findViewById(R.id.profile_overlay)
        photoPickLayout = findViewById(R.id.photo_pick_layout)

        progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.profile_uploading))
        progressSpinner.setRepeat(true)
        // Name sources in order: the intent extra, then the saved-state value (which replaces the
        // extra even when absent, because of the "" default), then the stored nickname if the
        // result is still empty. onSaveInstanceState skips empty names, so an emptied field
        // restores as "" and falls back to the stored nickname.
        var fullName = intent.getStringExtra("EXTRA_NAME")
        if (savedInstanceState != null) {
            fullName = savedInstanceState.getString("EXTRA_NAME", "")
        }
        if (TextUtils.isEmpty(fullName)) {
            fullName = CommonUserInfoManager.getInstance().nickname
        }
        fullNameView.text = fullName
        // This runs before the nickname change watcher is registered below, so pre-filling the
        // field does not mark the profile as changed.
        nicknameEdit.setText(fullName)

        initialNickname = fullName
        initialIntro = CommonUserInfoManager.getInstance().introduction
        // Filled after the 50-character watcher but before the change watcher, so a longer stored
        // introduction is cut without setting profileChanged.
        if (!TextUtils.isEmpty(initialIntro)) {
            introEdit.setText(initialIntro)
        }

        if (account.info().hasEmail()) {
            emailView.text = account.info().getEmail()
        } else {
            emailView.text = ""
        }
        // The spinner runs until Glide reports the avatar ready. Only a successful load calls
        // showAvatarLoaded.
        progressSpinner.start()
        progressSpinner.visibility = View.VISIBLE
        findViewById<View>(R.id.avatar_camera_icon).visibility = View.GONE
        val options = RequestOptions().placeholder(R.drawable.ic_list_avatar)
        val imageUrl = CommonUserInfoManager.getInstance().avatarUrl

        val requestBuilder = Glide.with(avatarView)
            .load(imageUrl)
            .apply(options)
        // Both callbacks return false, so Glide still applies the drawable or placeholder to the
        // target itself.
        requestBuilder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                showAvatarLoaded()
                return false
            }

        })
        requestBuilder.into(avatarView)

        // The overlay consumes every touch by returning true, so views beneath it get nothing
        // while it is shown. A touch outside photoPickLayout, in overlay coordinates, closes both
        // views.
        profileOverlay.setOnTouchListener { _, event ->
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Hide the photo pick layout if the touch is outside of it.
            if (!ViewUtils.isPointInView(photoPickLayout, x, y)) {
                photoPickLayout.visibility = View.GONE
                profileOverlay.visibility = View.GONE
            }
            true
        }

        // The avatar area opens the picker only if at least one of the two sources can be handled.
        // Otherwise it gets no click listener.
        if (isIntentResolvable(createAlbumIntent()) ||
            isIntentResolvable(createCameraIntent())
        ) {
            findViewById<View>(R.id.avatar_layout).setOnClickListener {
                KeyboardUtils.hideKeyboard(this)
                profileOverlay.visibility = View.VISIBLE
                photoPickLayout.visibility = View.VISIBLE
            }
        } else {
            findViewById<View>(R.id.avatar_camera_icon).visibility = View.GONE
        }

        // Mirrors the typed nickname into the header. On the first edit it sets profileChanged and
        // rebuilds the menu so the save item appears.
        nicknameEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                fullNameView.text = s.toString()
                if (!profileChanged) {
                    profileChanged = true
                    refreshActionBar()
                }
            }
        })
        introEdit.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                if (!profileChanged) {
                    profileChanged = true
                    refreshActionBar()
                }
            }
        })

        val takePhotoLayout = findViewById<View>(R.id.take_photo)
        // Each pick option is shown only when its intent resolves, so the picker never lists a
        // source with no handler.
        if (isIntentResolvable(createCameraIntent())) {
            takePhotoLayout.setOnClickListener {
                takePhoto()
            }
        } else {
            takePhotoLayout.visibility = View.GONE
        }

        val chooseFromGallaryLayout = findViewById<View>(R.id.choose_from_photos)
        if (isIntentResolvable(createAlbumIntent())) {
            chooseFromGallaryLayout.setOnClickListener {
                chooseFromGallery()
            }
        } else {
            chooseFromGallaryLayout.visibility = View.GONE
        }

        // getToolbar returns null until this point; onPrepareOptionsMenu checks for that.
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        ViewCompat.setElevation(toolbar!!, 0f)
        toolbar!!.setNavigationIcon(R.drawable.ic_back_green)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyed = true
    }

    /**
     * Take a picture with the camera for the new avatar picture.
     */
    protected fun takePhoto() {
        // Without camera permission, this requests it and returns. onRequestPermissionsResult
        // calls takePhoto again once the permission resolves as granted.
        if (!PermissionManager.getInstance().isGranted(Permission.CAMERA)) {
            PermissionManager.getInstance().requestPermission(Permission.CAMERA, this)
            return
        }

        // Registered before control leaves for the camera app; this screen reports itself as
        // pin-lockable.
        PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.PROFILE_TAKE_PICTURE)
        try {

            val intent = createCameraIntent()
            if (isIntentResolvable(intent)) {
                // The Uri is created and stored before launch because onActivityResult reads
                // imageUri for camera results. A failure from createImageUri lands in the catch
                // below.
                imageUri = ImageFileHelper.createImageUri(true)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
            } else {
                ToastUtils.show(R.string.no_activity_found, Toast.LENGTH_SHORT, 0)
            }
        } catch (ex: Exception) {
            logger.log("could not create file for picture", ex)
            ToastUtils.show(R.string.pic_upload_error,  Toast.LENGTH_SHORT, 0)
        }

    }

    /**
     * Choose an existing picture from the album for the new avatar picture.
     */
    protected fun chooseFromGallery() {
        PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.PROFILE_USE_PICTURE_FROM_GALLERY)
        val intent = createAlbumIntent()
        startActivityForResult(intent, REQUEST_CODE_USE_PHOTO_FROM_GALLERY)
    }

    /**
     * Builds the update from the differences only. A field goes in with its flag true when its
     * trimmed text differs from the initial value; otherwise only a false flag is sent. Example:
     * initial "Ann" and field "Ann " trim to equal, so no nickname key is added and isNicknameSet
     * is false. A null or "" avatarUrl sends isAvatarUrlSet false, and isBackgroundImageUrlSet is
     * always false.
     */
    private fun updateProfile(avatarUrl: String?) {
        var token = ""
        try {
            // A missing token or an exception leaves the token as "", and the request is still
            // sent with it.
            token = AppGlobals.accountManager().account.info().authToken ?: ""
        } catch (e: Exception) {
            logger.log("Got Exception in doPost while building request", e)
        }

        val profileData = JSONObject()
        try {
            if (!TextUtils.equals(initialNickname, nicknameEdit.text.toString().trim { it <= ' ' })) {
                profileData.put("nickname", nicknameEdit.text.toString().trim { it <= ' ' })
                profileData.put("isNicknameSet", true)
            } else {
                profileData.put("isNicknameSet", false)
            }

            if (!TextUtils.equals(initialIntro, introEdit.text.toString().trim { it <= ' ' })) {
                profileData.put("introduction", introEdit.text.toString().trim { it <= ' ' })
                profileData.put("isIntroductionSet", true)
            } else {
                profileData.put("isIntroductionSet", false)
            }

            if (!TextUtils.isEmpty(avatarUrl)) {
                profileData.put("avatarUrl", avatarUrl)
                profileData.put("isAvatarUrlSet", true)
            } else {
                profileData.put("isAvatarUrlSet", false)
            }
            profileData.put("isBackgroundImageUrlSet", false)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // On success this dismisses the dialog, caches any new avatar URL and finishes. On failure
        // the screen stays open with the edits intact; a 400 code gets its own message.
        RequestManager.getInstance()
            .createUploader()
            .setBody(profileData)
            .addHeader("auth", token)
            .setUrl("${account.info().serviceUrl}/third/profile/public/restful/public-user-profile")
            .execute(object : ResponseCallback {
                override fun onFailure(code: Int, message: String?) {
                    progressDialog.dismiss()
                    if (code == 400) {
                        ToastUtils.show(R.string.modify_nickname_or_intro, Toast.LENGTH_LONG, 0)
                    } else {
                        ToastUtils.show(R.string.profile_error, Toast.LENGTH_LONG, 0)
                    }
                    logger.log("public-user-profile : onFailure " + message, null)
                }

                override fun onSuccess(code: Int, body: String?) {
                    progressDialog.dismiss()
                    logger.log("public-user-profile : onSuccess " + body, null)
                    // Only the avatar URL and user id are written to the cached user info here;
                    // nickname and introduction are not updated locally by this method.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        val info = CommonUserInfoManager.getInstance().userInfo
                        info.avatarUrl = avatarUrl
                        info.userId = account.userId
                        CommonUserInfoManager.getInstance().saveUserInfo(info)
                    }
                    finish()
                }
            })
    }

    /**
     * With no decoded bitmap, this skips the upload and calls updateProfile(null) directly.
     * Otherwise it writes the bitmap to a file named file.png and posts it as the form part
     * "file", with the serviceType and serviceData fields sent as given.
     */
    protected fun uploadAvatarImage() {
        avatarBitmap?.let { bitmap ->
            val uploadFile = FileUtils.saveBitmap(false, this, "file.png", bitmap)

            var token = ""
            try {
                token = AppGlobals.accountManager().account.info().authToken ?: ""
            } catch (e: Exception) {
                logger.log("Got Exception in doPost while building request", e)
            }
            val imageAttribute = JSONObject()
            try {
                imageAttribute.put("type", 1)
                imageAttribute.put("mime", "image/png")
                imageAttribute.put("extension", "png")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val imageBody: RequestBody = uploadFile.asRequestBody("image/*".toMediaTypeOrNull())
            val postRequestBody = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("file", uploadFile.name, imageBody)
                addFormDataPart("serviceType", "3")
                addFormDataPart("serviceData", imageAttribute.toString())
            }.build()

            val request = Request.Builder().apply {
                url("${account.info().serviceUrl}/files/common-services/uploaded/single")
                addHeader("auth", token)
                method("POST", postRequestBody)
            }.build()

            // enqueue runs the callbacks on an OkHttp worker thread, so updateProfile starts from
            // there. Both outcomes call updateProfile, so text edits are still sent if the image
            // upload fails, and both delete the temporary file afterwards.
            OkHttpClient()
                .newCall(request)
                .enqueue(object : Callback {
                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        // A null body returns without calling updateProfile or deleting the
                        // temporary file.
                        if (response.body == null) {
                            return
                        }
                        val responseStr = response.body!!.string()
                        logger.log("Upload Img success. " + responseStr, null)
                        var imgProfileUrl: String? = null
                        try {
                            val imgResponseObject = JSONObject(responseStr)
                            // optString yields "" when the key is missing, which updateProfile
                            // treats like null. A parse failure leaves the URL null.
                            imgProfileUrl = imgResponseObject.optString("publicAccessUrl")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        logger.log("Upload Img url : " + imgProfileUrl, null)
                        updateProfile(imgProfileUrl)

                        val temp = uploadFile.delete()
                        logger.log("Temp Img file is del : $temp", null)
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        logger.log("Upload Img failed. " + e.message, null)
                        updateProfile(null)

                        val temp = uploadFile.delete()
                        logger.log("Temp Img file is del : $temp", null)
                    }
                })
        } ?: run {
            updateProfile(null)
        }
    }

    /**
     * Back first closes an open picker overlay. After that, only text edits (profileChanged), not
     * a picked image, trigger the exit dialog. Its positive button is labelled cancel and only
     * dismisses; the negative button is labelled confirm and finishes.
     */
    override fun onBackPressed() {
        if (profileOverlay.visibility != View.GONE) {
            photoPickLayout.visibility = View.GONE
            profileOverlay.visibility = View.GONE
            return
        }
        if (profileChanged)
            ENAlertDialogBuilder(this)
                .setTitle(R.string.new_profile_exit_title)
                .setMessage(R.string.new_profile_exit_desc)
                .setPositiveButton(R.string.cancel, object: DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.run {
                            dismiss()
                        }
                    }
                })
                .setNegativeButton(R.string.confirm, object: DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                }).show()
        else
            finish()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Only a non-empty nickname and the camera Uri are kept. The introduction text goes through
     * the EditText's own state, and a decoded bitmap is not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (!TextUtils.isEmpty(nicknameEdit.text)) {
            outState.putString("EXTRA_NAME", nicknameEdit.text.toString())
        }

        if (imageUri != null) {
            outState.putParcelable("imageUri", imageUri)
        }
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    /**
     * Show the loaded avatar image.
     */
    fun showAvatarLoaded() {
        findViewById<View>(R.id.avatar_camera_icon).visibility = View.GONE
        avatarView.visibility = View.VISIBLE
        avatarEmptyText.visibility = View.GONE

        progressSpinner.stop()
        progressSpinner.visibility = View.GONE
    }

    /**
     * Handles only the toolbar's own menu and returns false for any other. The save item is
     * visible when an image was picked or text was edited.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)

        if (menu != null && getToolbar() != null && getToolbar()!!.menu === menu) {
            val actionChange = menu.findItem(R.id.save)
            actionChange?.let {
                actionChange.isVisible = imageSelected || profileChanged
            }
            return true
        }
        return false
    }

    override fun getOptionMenuResId(): Int {
        return R.menu.user_profile
    }

    /**
     * If nothing changed, save just finishes. Otherwise it shows progress. If an image was picked
     * but is not decoded yet, it sets savePending and waits for AvatarBitmapLoader; in every other
     * case it uploads right away.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.save) {
            if (!imageSelected && !profileChanged) {
                finish()
            } else {
                if (!isFinishing && !destroyed)
                    progressDialog.show()

                if (imageSelected && avatarBitmap == null)
                    savePending = true
                else {
                    uploadAvatarImage()
                }
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActionBarHomeIconClicked() {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, which leaves imageSelected and the overlay
        // unchanged.
        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode != REQUEST_CODE_TAKE_PHOTO && requestCode != REQUEST_CODE_USE_PHOTO_FROM_GALLERY) {
            // A result with this request code carries EXTRA_EXPLANATION; for either camera
            // explanation, the photo flow restarts. Any other unknown code goes to the superclass.
            if (requestCode == 8290) {
                val type = data!!.getSerializableExtra("EXTRA_EXPLANATION") as PermissionExplanationActivity.Explanation?
                if (PermissionExplanationActivity.Explanation.CAMERA == type
                    || PermissionExplanationActivity.Explanation.CAMERA_DENIED == type) {
                    takePhoto()
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
            return
        }

        profileOverlay.visibility = View.GONE
        photoPickLayout.visibility = View.GONE

        // A camera result uses the stored imageUri. A gallery result starts from data.data and is
        // then replaced by the path of the first AlbumFile, parsed with Uri.parse, when one is
        // present.
        var uri: Uri? = if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            imageUri
        } else {
            data!!.data
        }

        if (requestCode == REQUEST_CODE_USE_PHOTO_FROM_GALLERY) {
            val resultImages = data!!.getParcelableArrayListExtra<AlbumFile>("EXTRA_CHECKED_IMAGES")
            resultImages?.let {
                if (it.size > 0) {
                    val resultImage = it[0]
                    if (resultImage != null && resultImage.path != null) {
                        uri = Uri.parse(resultImage.path)
                    }
                }
            }
        }

        // Starting a decode sets imageSelected and clears avatarBitmap, so a save tapped meanwhile
        // is deferred through savePending. A null uri starts nothing.
        uri?.let { path ->
            progressSpinner.visibility = View.VISIBLE
            progressSpinner.start()
            imageSelected = true
            avatarBitmap = null
            refreshActionBar()
            GenericAsyncTask<Bitmap>(AvatarBitmapLoader(this, path)).execute(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Branches on the ordinal of the resolved camera result: 0 retries takePhoto, 1 shows the
        // CAMERA_DENIED explanation and 2 shows the CAMERA explanation. Any other ordinal does
        // nothing.
        when (PermissionManager.getInstance().resolveResult(Permission.CAMERA, permissions, grantResults).ordinal) {
            0 -> {
                takePhoto()
            }
            1 -> {
                PermissionExplanationActivity.startExplanationFromActivity(
                    this,
                    PermissionExplanationActivity.Explanation.CAMERA_DENIED
                )
            }
            2 -> {
                PermissionExplanationActivity.startExplanationFromActivity(
                    this,
                    PermissionExplanationActivity.Explanation.CAMERA
                )
            }
        }
    }


    /** Decodes the picked photo for the avatar; a save that waited for it uploads it afterwards. */
    class AvatarBitmapLoader(private val activity: NewProfileActivity, private val uri: Uri) : AccountSettingViewModel.BitmapLoadCallback {
        override fun loadBitmap(): Bitmap? = decodeAvatarBitmap(uri)

        /**
         * If decoding failed, this clears imageSelected and refreshes the menu. A waiting save
         * still runs, and because avatarBitmap is null it sends only the text changes. If decoding
         * worked, it stores and shows the bitmap, then runs any waiting save.
         */
        override fun onResult(exc: Exception?, obj: Any?) {
            val bitmap = obj as Bitmap?
            activity.showAvatarLoaded()
            if (bitmap == null) {
                logger.log("could not decode the picture", exc)
                ToastUtils.show(R.string.pic_upload_error, Toast.LENGTH_SHORT, 0)
                activity.imageSelected = false
                activity.refreshActionBar()
                if (activity.savePending) {
                    activity.savePending = false
                    activity.uploadAvatarImage()
                }
                return
            }
            activity.avatarBitmap = bitmap
            activity.avatarView.setImageBitmap(bitmap)
            if (activity.savePending) {
                activity.savePending = false
                activity.uploadAvatarImage()
            }
        }

        /**
         * Nothing is reset here, so imageSelected and savePending keep whatever values they had.
         */
        override fun cancelled() {
        }
    }

    companion object {

        /**
         * Lives in the companion so the nested loader class can log through the same instance.
         */
        protected val logger = Logger2(NewProfileActivity::class.java.simpleName, null)

        /**
         * These codes tell the two pick flows apart in onActivityResult; the explanation screen's
         * result code is handled separately there.
         */
        const val REQUEST_CODE_TAKE_PHOTO = 1
        const val REQUEST_CODE_USE_PHOTO_FROM_GALLERY = 2
    }
}
