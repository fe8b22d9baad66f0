package com.obnevio.library

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ActionMode
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.android.multishotcamera.magic.MagicIntent
import com.evernote.android.permission.Permission
import com.evernote.android.permission.PermissionManager
import com.evernote.android.permission.sharing.UriPermissionGranter
import com.evernote.client.StorageMigrationJob
import com.evernote.client.tracker.EventTracker2
import com.evernote.help.TutorialCards
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.SmartNotebookSettingsActivity
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.pinlock.PinLockHelper
import com.evernote.util.AppGlobals
import com.evernote.util.CameraHelper
import com.evernote.util.FeatureFlags
import com.evernote.util.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.obnevio.evertask.wxapi.WeChatApiHelper
import com.obnevio.library.bean.Material
import com.obnevio.library.helper.LibraryUiHelper
import com.obnevio.library.helper.MaterialFilter
import com.obnevio.library.helper.MaterialSortOrder
import com.obnevio.library.model.MaterialCategory
import com.obnevio.library.model.MaterialFormats
import com.obnevio.library.view.SortMaterialDialog
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList

open class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

    private var createNoteMode: Boolean = false
    private var hintText: TextView? = null
    private var emptyLayout: LinearLayout? = null
    private var newNoteButton: TextView? = null
    private var deleteButton: TextView? = null

    private lateinit var category: MaterialCategory
    private lateinit var viewMode: MaterialFilter
    private lateinit var sortConfig: MaterialSortOrder

    private var sortDialog: SortMaterialDialog? = null
    private var footerLayout: LinearLayout? = null
    private var storagePermissionGranted: Boolean = false
    private var launchingCamera: Boolean = false
    private var pendingPhotoUri: Uri? = null
    private var iconView: ImageView? = null
    private var selectedCount: Int = 0

    @Volatile
    private var recording: Boolean = false
    private val recordTickWhat: Int
    private val stopRecordTask: Runnable

    private val miniProgramId: String
    private val miniProgramPath: String

    private val requestCodePreview: Int
    private val requestCodeAudio: Int
    private val requestCodeMultishot: Int
    private val requestCodePhoto: Int
    private val requestCodeVideo: Int
    private val permissionRequestCode: Int

    private var adapter: MaterialListAdapter? = null
    private var rootLayout: RelativeLayout? = null
    private var dateFormat: SimpleDateFormat? = null

    private fun takePicture() {

        // Guards against launching the multishot camera twice; the flag is set only after
        // startActivityForResult returns without throwing.
        if (launchingCamera) {
            return
        }
        // Without a camera the album is offered instead.
        if (!AppGlobals.features().hasCamera(getHostContext())) {
            openAlbum()
            return
        }
        // Multishot is used only when the feature flag is on and the device supports it; otherwise
        // the system camera path below needs camera and then storage permission, asking for one at
        // a time.
        if (AppGlobals.features().isFeatureEnabled(getHostContext(), FeatureFlags.Feature.MULTISHOT_CAMERA, null) && AppGlobals.features().isMultishotSupported(getHostContext())) {
            try {
                PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.CAMERA_PROCESS)
                CameraHelper.prepareLaunch()
                SmartNotebookSettingsActivity.SmartTagCache.forAccount(AppGlobals.accountManager().account).refresh()
                TutorialCards.updateFeatureUsed(mActivity, TutorialCards.TutorialFeature.SNAPSHOT, true)
                val intent = MagicIntent.Builder()
                        .setIsFromWidget(false)
                        .setAskForLocationPermission(AppSettings.GPS_ANDOR_NETWORK_LOCATION_ENABLED.value)
                        .build()
                        .createIntentFromOCR(mActivity)

                // Storage migration is paused before handing control to the camera so it does not
                // run while the capture is in progress.
                StorageMigrationJob.pauseService2()
                startActivityForResult(intent, requestCodeMultishot)
                launchingCamera = true
                EventTracker2.trackPage("/multishotCamera")
            } catch (e: Exception) {
                ToastUtils.show(R.string.no_activity_found, 0, 0)
                pendingPhotoUri = null
                launchingCamera = false
                return
            }

            EventTracker2.trackEvent("internal_android_show", "GoTakeMultishotPicture", "", 0L)
        } else if (!PermissionManager.o().n(Permission.CAMERA)) {
            PermissionManager.o().h(Permission.CAMERA, mActivity)
        } else if (!PermissionManager.o().n(Permission.STORAGE)) {
            PermissionManager.o().h(Permission.STORAGE, mActivity)
            // This flag is set as soon as the request is made, before the user answers.
            storagePermissionGranted = true
        } else {
            try {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (canResolveIntent(intent)) {
                    // The output uri is kept so the result can be read after the camera returns; a
                    // null uri aborts with a toast and no launch.
                    val uri = DisplayUtils.createCaptureUri(true)
                    pendingPhotoUri = uri
                    if (uri == null) {
                        ToastUtils.show(R.string.no_pic_captured, Toast.LENGTH_LONG, 0)
                        return
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    StorageMigrationJob.pauseService2()
                    startActivityForResult(intent, requestCodePhoto)
                    EventTracker2.trackPage("/phoneCamera")
                } else {
                    ToastUtils.show(R.string.no_activity_found, 0, 0)
                }
            } catch (e: Exception) {
                ToastUtils.show(R.string.pic_upload_error, 0, 0)
                pendingPhotoUri = null
            }

            EventTracker2.trackEvent("internal_android_show", "GoTakePicture", "", 0L)
        }
    }

    private fun recordVideo() {
        val start: () -> Unit = {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            if (handleIntent(this, intent)) {
               startActivityForResult(intent, getVideoRequestCode(this))
            } else {
                ToastUtils.show(R.string.no_activity_found, 0, 0)
            }

        }
        // Camera and storage permissions are collected into one request; the capture only starts
        // when both are already held.
        val grantList = ArrayList<String>()
        if (!PermissionManager.o().n(Permission.CAMERA)) {
            grantList.add(Manifest.permission.CAMERA)
        }
        if (!PermissionManager.o().n(Permission.STORAGE)) {
            grantList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!grantList.isEmpty()) {
            requestPermissions(grantList.toTypedArray(), permissionRequestCode)
        } else {
            start()
        }
    }

    private fun stopRecording() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "stop record")
        }
        // The flag is volatile because it is read from other threads; it is cleared before pending
        // tick messages and the stop task are removed from the handler.
        recording = false

        mHandler.removeMessages(recordTickWhat)
        mHandler.removeCallbacks(stopRecordTask)

        // Finishing the recording runs on the io scheduler and the result is delivered on the main
        // thread; if no file is produced, or it is empty, the emitter neither emits nor completes,
        // so the success consumer is never called.
        Observable.create<Uri> { it ->
            if (AppSettings.TestPrefs.CE_DELAY_STOP_RECORD.value)
            {//only test
                try {
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // A failure while finishing the recording is reported through stopRecordingAndNotify
            // and ends the emission without an error signal.
            val file: File? = try {
                getRecordController(this@LibraryListFragment)?.finishRecording(context)
            } catch (e: Exception) {
                e.printStackTrace()
                stopRecordingAndNotify(this@LibraryListFragment)
                return@create
            }
            if (file != null && file.exists())
            {
                val amrFileLength = file.length()

                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "amrFileLength = $amrFileLength")
                }

                // A zero-length file is treated as no recording and nothing is passed on.
                if (amrFileLength <= 0L) {
                    return@create
                }
                val resultUri = Uri.fromFile(file)

                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "resultUri = $resultUri")
                }

                it.onNext(resultUri)
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Uri> { uri ->
                    if (isAttachedToActivity) {
                        toggleHeaderVisibility(this@LibraryListFragment, false)
                    }
                    onRecordingFinished(this@LibraryListFragment, uri)
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    private fun buildSortOrderKey(): String {
        // The key is built from enum ordinals, so reordering MaterialCategory, MaterialFilter or
        // MaterialSortOrder changes which token is used; adding a constant without a branch here
        // throws NoWhenBranchMatchedException. Example: category 1, view 0, sort 2 gives
        // "pic_thumb_AddDate".
        val categoryToken: String = when (category.ordinal) {
            0 -> "all"
            1 -> "pic"
            2 -> "doc"
            3 -> "audio"
            4 -> "video"
            5 -> "other"
            else -> throw NoWhenBranchMatchedException()
        }

        val viewToken: String = when (viewMode.ordinal) {
            0 -> "_thumb"
            1 -> "_list"
            else -> throw NoWhenBranchMatchedException()
        }

        val sortToken: String = when (sortConfig.ordinal) {
            0 -> "_FileName"
            1 -> "_FileSize"
            2 -> "_AddDate"
            else -> throw NoWhenBranchMatchedException()
        }

        // The three tokens are joined with no separator; the view and sort tokens carry their own
        // leading underscore.
        return "$categoryToken$viewToken$sortToken"
    }


    private fun updateSelectionTitle() {
        // The title and button state follow the shared selection in LibraryUiHelper; in
        // create-note mode the toolbar title is used instead of the action mode title.
        val count = LibraryUiHelper.selectedMaterials.size
        if (count > 0) {
            if (createNoteMode) {
                getToolbar().setTitle(getString(R.string.library_selected_n, count))
                LibraryUiHelper.notifySelectionChanged()
            } else {
                mActivity.setActionModeTitle(getString(R.string.library_selected_n, count))
                updateActionButtons()
            }

        } else {
            if (createNoteMode) {
                getToolbar().setTitle(getString(R.string.library_please_select))
                LibraryUiHelper.notifySelectionChanged()
            } else {
                mActivity.setActionModeTitle(getString(R.string.library_please_select))
                updateActionButtons()
            }
        }
    }

    private fun updateActionButtons() {
        newNoteButton?.apply {
            // New note is enabled only when something is selected and every selected material has
            // a local file.
            isEnabled = if (LibraryUiHelper.selectedMaterials.isEmpty()) false else LibraryUiHelper.selectedMaterials.values.filterNot { it.hasLocalFile }.isEmpty()
        }

        hintText?.apply {
            // The hint is enabled when at least one selected material lacks a local file, the
            // opposite of the new note button.
            isEnabled = if (LibraryUiHelper.selectedMaterials.isEmpty()) false else LibraryUiHelper.selectedMaterials.values.filterNot { it.hasLocalFile }.isNotEmpty()
        }

        deleteButton?.apply {
            // Delete is enabled whenever the selection is not empty.
            isEnabled = if (LibraryUiHelper.selectedMaterials.isEmpty()) false else !LibraryUiHelper.selectedMaterials.isEmpty()
        }
    }

    companion object {

        @JvmStatic
        fun startRecording(fragment: LibraryListFragment)
        {
            fragment.loadDataFromDatabase()
        }

        @JvmStatic
        fun openMaterialDetail(fragment: LibraryListFragment, material: Material) {
            LibraryUiHelper.setSelectionActive(false)
            val intent = Intent()
            intent.putExtra("EXTRA_MATERIAL_INFO", material)
            intent.setClass(Evernote.getAppContext(), MaterialDetailActivity::class.java)
            fragment.startActivity(intent)
        }

        @JvmStatic
        fun openMaterial(fragment: LibraryListFragment, material: Material) {
            EventTracker2.trackEventWithExtras("Library",
                    "click_material",
                    "",
                    null)

            val extension = material.extension ?: ""
            // Audio is detected by matching the extension, case-insensitively, against
            // ExportFormat names; a null extension is matched as an empty string.
            if (MaterialFormats.ExportFormat.values().any { extension.equals(it.name, true) }) {
                // audio material play sound directly
                fragment.playAudio(material.localFilePath)
            } else {
                // Images and documents open the in-app preview; every other type is handed to an
                // external viewer.
                if (MaterialFormats.ImageFormat.values().any { extension.equals(it.name, true) }
                        || MaterialFormats.DocumentFormat.values().any { extension.equals(it.name, true) }) {
                    // image or doc material go to preview page
                    LibraryUiHelper.setSelectionActive(false)
                    val intent = Intent()
                    intent.putExtra("EXTRA_MATERIAL_INFO", material)
                    intent.setClass(Evernote.getAppContext(), MaterialPreviewActivity::class.java)

                    fragment.startActivity(intent)
                } else {
                    try {
                        if (Logger.isLoggable(4, null)) {
                            Logger.log(4, null, null, "preview localFilePath = ${material.localFilePath}")
                        }
                        if (Logger.isLoggable(4, null)) {
                            Logger.log(4, null, null, "preview extension = ${material.extension}, mime = ${material.mime}")
                        }
                        // Nothing is opened when the material has no local path, and the
                        // page-display event below is then not tracked either.
                        if (TextUtils.isEmpty(material.localFilePath)) {
                            return
                        }
                        var path = material.localFilePath
                        val uri = Uri.fromFile(File(path))
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.putExtra("is_evernote_premium", AppGlobals.features().isFeatureAvailable(FeatureFlags.Feature.PDF_ANNOTATION, fragment.account))
                        // Read access to the file uri is granted for the current account only when
                        // a sharing manager is available; the intent is started either way.
                        fragment.getSharingManager()?.let {
                            it.grantUriPermission(intent, AppGlobals.accountManager().account.userId, uri, UriPermissionGranter.Access.READ, material.mime)
                        }

                        fragment.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
            EventTracker2.trackPage("display_material")
        }

        @JvmStatic
        fun hasPendingRecord(fragment: LibraryListFragment): Boolean = fragment.isRecordPending()

        @JvmStatic
        fun launchMiniProgram(fragment: LibraryListFragment) {
            // WeChat must be installed; otherwise a short toast is shown and no request is sent.
            if (!WeChatApiHelper.isWeChatInstalled(WeChatApiHelper.getApi(), fragment.getContext())) {
                ToastUtils.showShort(R.string.wechat_not_installed_account_preference)
            } else {
                val req = WXLaunchMiniProgram.Req().apply {
                    userName = fragment.miniProgramId
                    path = fragment.miniProgramPath
                    // Mini program type 0 is used for prerelease builds, 2 otherwise.
                    miniprogramType = if (Evernote.isPrerelease()) 0 else 2
                }
                WeChatApiHelper.getApi().sendReq(req)
            }
        }

        @JvmStatic
        fun resetRecording(fragment: LibraryListFragment) {
                fragment.openAlbum()
         }

     }
}
