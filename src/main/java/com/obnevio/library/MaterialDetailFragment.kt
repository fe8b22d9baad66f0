/*
 * Shows the details of one library material taken from the launching intent: a preview image or
 * file icon, an editable file name, size, creation date and, for export formats, audio duration.
 * Editing starts when the name field gains focus, and applyRename runs when the field loses focus,
 * for example after a tap outside it. applyRename copies the file to a path built from the new
 * name, updates and saves the material, starts a sync, then deletes the old file. Storage
 * permission is requested on view creation and again before a rename, and renameAfterPermission
 * tells onRequestPermissionsResult whether to retry the rename or redraw the preview.
 */
package com.obnevio.library

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import account.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.client.Tracker
import com.obnevio.permission.PermissionExplanationActivity
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.phone.IntentUtil
import com.evernote.util.FileCopyUtil
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.Operation
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.format.MaterialFormats
import com.obnevio.library.http.LibrarySyncService
import com.obnevio.library.helper.LibraryUiHelper
import com.obnevio.library.util.MaterialPaths
import com.obnevio.verse.R
import core.ktx.number.convert.asFlag
import com.evernote.shared.base.core.logging.Logger2
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import ui.theme.util.ThemeUtils
import java.io.File
import java.util.Locale

class MaterialDetailFragment : EvernoteFragment(), AnkoLogger {

    private val GA_NAME = MaterialDetailFragment::class.java.simpleName
    /**
     * Set true only when applyRename had to ask for storage permission, so a later grant retries
     * the rename; onCreateView clears it before its own request.
     */
    private var renameAfterPermission = false

    /**
     * Read from the EXTRA_MATERIAL_INFO intent extra in onCreate; showPreview and applyRename
     * dereference it with !!.
     */
    private var material: Material? = null

    //view
    private var detailImage: ImageView? = null
    private var dateFormat: java.text.SimpleDateFormat? = null

    private var fileNameEdit: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tracker.EventTracker2.trackEvent("Library", "material_details", "show_details", null)
        material = getIntent()?.getSerializableExtra("EXTRA_MATERIAL_INFO") as Material
        dateFormat = java.text.SimpleDateFormat(getString(R.string.library_date_format_with_year), Locale.getDefault())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.library_material_detail, container, false)
        initToolbar(rootView.findViewById<Toolbar>(R.id.toolbar))
        detailImage = rootView.findViewById(R.id.detail_img)

        // Asked for up front so the preview can read the local file; because the flag is cleared,
        // a grant from this request ends in showPreview.
        if(!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
            renameAfterPermission = false
            PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
        }
        showPreview()

        fileNameEdit = rootView.findViewById(R.id.detail_file_name)
        fileNameEdit?.setText(material?.fullName)
        // Gaining focus shows the plain name for editing and records a fresh editing Material
        // carrying only this materialId; losing focus applies the rename and then shows the full
        // name again, whether or not the rename succeeded.
        fileNameEdit?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            info { "edit text hasFocus = $hasFocus" }
            if (!hasFocus) {
                applyRename()
                fileNameEdit?.setText(material?.fullName)
            } else {
                LibraryUiHelper.setEditingMaterial(Material())
                LibraryUiHelper.getEditingMaterial()?.materialId = material?.materialId
                Tracker.EventTracker2.trackEvent("Library", "material_details", "change_filename", null)
                fileNameEdit?.setText(material?.name)
            }
        }

        val fileSizeTv = rootView.findViewById<TextView>(R.id.detail_file_size)
        fileSizeTv.text = LibraryUiHelper.formatFileSize(context, material?.resourceSize ?: 0L)

        val dateCreatedTv = rootView.findViewById<TextView>(R.id.detail_date_created)
        dateCreatedTv.text = dateFormat?.format(material?.createTime)


        // Only ACTION_DOWN is checked against the field's left, right, top and bottom; if the
        // field is null every bound is 0, every edge test fails and the keyboard is hidden.
        rootView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // a touch outside the file name field hides the keyboard and ends editing
                if (!(event.x > fileNameEdit?.left ?: 0 &&
                        event.x < fileNameEdit?.right ?: 0 &&
                        event.y > fileNameEdit?.top ?: 0 &&
                        event.y < fileNameEdit?.bottom ?: 0)) {
                    KeyboardUtils.hideKeyboard(mActivity)
                    fileNameEdit?.clearFocus()
                }
            }
            handleTouch(event)
            // Returning false leaves the touch unconsumed, so the root view's own touch handling
            // still runs.
            false
        }

        //Audio Duration
        val durationTv = rootView.findViewById<TextView>(R.id.detail_duration)
        val durationTipTv = rootView.findViewById<TextView>(R.id.detail_duration_tips)

        var durationMS = material?.audioLength ?: 0L
        val extension = material?.extension ?: ""

        // Duration fields stay hidden unless the extension matches an ExportFormat name, ignoring
        // case.
        if (MaterialFormats.ExportFormat.values().any { extension.equals(it.name, ignoreCase = true) })
            {
                durationTv.text = LibraryUiHelper.formatDuration(durationMS)
                durationTv.visibility = View.VISIBLE
                durationTipTv.visibility = View.VISIBLE
            }

        return rootView
    }

    /**
     * Always reports the touch as unhandled, and the root touch listener ignores the result.
     */
    private fun handleTouch(event: MotionEvent) : Boolean {
        return false
    }


    /**
     * Without storage permission it sets renameAfterPermission, requests permission and returns,
     * leaving the retry to onRequestPermissionsResult. An empty entry puts the old name back in
     * the field, and an unchanged entry does nothing. For example, renaming from a to b builds the
     * new path from the material now named b and copies the file there. When copyFile returns a
     * size of 0 or more, it marks the material dirty with status UPDATE, saves it, starts a sync
     * and deletes the old file.
     */
    private fun applyRename() {
        val hasPermission = PermissionManager.getInstance().isGranted(Permission.STORAGE)
        // The same flag value is written to both active and dirty below.
        val isVisible = 1.asFlag()

        if (!hasPermission) {
            renameAfterPermission = true
            PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
            return
        }

        material ?: return
        val oldMaterialName = material!!.name
        val newMaterialName = fileNameEdit?.text.toString()
        info { "oldName = $oldMaterialName, newName = $newMaterialName" }
        if (newMaterialName.isEmpty()) {
            fileNameEdit?.setText(oldMaterialName)
            return
        }
        else if (newMaterialName == oldMaterialName) {
            return
        }

        try {
            val oldFile = File(material!!.localFilePath)
            // The name is set before buildFilePath because the new path is derived from the
            // material itself.
            material!!.name = newMaterialName
            val newMaterialPath = MaterialPaths.buildFilePath(material)
            val newFile = File(newMaterialPath)
            info { "oldFile.name = ${oldFile.name}, newFile.name = ${newFile.name}" }
            info { "oldFile.path = ${oldFile.path}, newFile.path = ${newFile.path}" }
            // If the old file is missing, the copy and every field update are skipped, so nothing
            // is saved or synced.
            if (oldFile?.exists() == true) {
                val sz = FileCopyUtil.copyFile(oldFile, newFile)
                info { "fileSize = $sz" }
                if (sz >= 0L) {
                    material!!.name = newMaterialName
                    material!!.localFilePath = newFile.path
                    material!!.updateTime = System.currentTimeMillis()
                    material!!.clientUpdateTime = material!!.updateTime
                    material!!.active = isVisible
                    material!!.dirty = isVisible
                    material!!.hasDirtyFile = true
                    material!!.status = Operation.UPDATE.id
                    info { "update material = $material" }
                    LibraryUiHelper.setMaterialUpdated(true)
                    // The save is started through subscribe with empty success and error
                    // callbacks.
                    MaterialRepository.updateMaterial(material!!).subscribe({}, {})
                    info { "start sync from detail fragment" }
                    LibrarySyncService.startSync()
                }
                // The old file is deleted only when the copy returned a size of 0 or more.
                if (sz >= 0L && oldFile?.exists() == true) {
                    oldFile.delete()
                    if (Logger2.isLoggable(4, null)) {
                        Logger2.log(4, null, null, "delete old file")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            material?.name = oldMaterialName
            fileNameEdit?.setText(material?.fullName)
        }
    }

    /**
     * Glide loads images and documents from the local file, bounded by the screen width and 188 dp
     * of height, scales them with CenterInside and uses the extension's icon as placeholder. Other
     * extensions show the icon bitmap directly, but only when getFileIconRes returns a positive
     * id.
     */
    private fun showPreview() {
        var extension = material!!.extension!!
        var isImage = MaterialFormats.ImageFormat.values().any { extension.equals(it.name, ignoreCase = true) }
        var isDocument = MaterialFormats.DocumentFormat.values().any { extension.equals(it.name, ignoreCase = true) }

        if (isImage || isDocument) {
            val displayMetrics = resources.displayMetrics
            if (displayMetrics != null) {
                val maxWidth = displayMetrics.widthPixels
                val maxHeight = IntentUtil.dpToPx(context, 188.0f)

                // Without a local path no image is loaded and the view stays empty.
                if (material?.localFilePath != null) {
                    Glide.with(detailImage!!)
                            .asBitmap()
                            .load(File(material?.localFilePath ?: ""))
                            .placeholder(LibraryUiHelper.getFileIconRes(material?.extension ?: ""))
                            .apply(RequestOptions()
                                    .override(maxWidth, maxHeight)
                                    .transform(com.bumptech.glide.load.resource.bitmap.CenterInside())
                            )
                            .into(detailImage!!)
                }
            }
        } else {
            var imageRes = LibraryUiHelper.getFileIconRes(extension!!)
            if (imageRes > 0) {
                detailImage?.setImageBitmap(context?.let { ThemeUtils.getBitmap(it, imageRes) })
            }
        }
    }


    override fun getTitleText() : String {
        return getString(R.string.library_detail_info)
    }

    override fun getFragmentName(): String {
        return GA_NAME
    }

    /**
     * Copies the current field text into the editing Material recorded when the field gained
     * focus; if none was set, nothing is stored.
     */
    override fun onPause() {
        super.onPause()
        //save the edited file name
        LibraryUiHelper.getEditingMaterial()?.name = fileNameEdit?.text?.toString()
    }

    override fun onResume() {
        super.onResume()
        Tracker.EventTracker2.trackScreen("material_details")
    }

    /**
     * Only the storage result is acted on: a grant retries the rename or redraws the preview
     * depending on renameAfterPermission, and a denial or an explain result opens the matching
     * explanation screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults)) {
            PermissionManager.PermissionResult.GRANTED -> if(renameAfterPermission) {
                applyRename()
            }  else {
                showPreview()
            }
            PermissionManager.PermissionResult.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED)
            PermissionManager.PermissionResult.EXPLAIN -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED)
            else -> {}
        }
    }

    override fun getDialogId(): Int {
        return 6525
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the intent in the inherited extraIntent field.
     */
    fun setFragmentIntent(intent: Intent) {
        extraIntent = intent
    }
}
