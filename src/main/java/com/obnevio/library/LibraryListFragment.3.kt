package com.obnevio.library

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.ActionMode
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.evernote.Evernote
import com.evernote.android.permission.sharing.UriPermissionGranter
import com.evernote.client.Tracker
import com.evernote.shared.hash.HashCodec
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.evernote.util.AppGlobals
import com.evernote.util.AttachUtil.UriAndMime
import com.evernote.util.FileCopyUtil
import com.evernote.util.ToastUtils
import com.obnevio.audiotranscribe.controller.TranscribeController
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.Operation
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.http.MaterialHttpApi
import com.obnevio.library.model.MaterialCategory
import com.obnevio.library.model.MaterialFormats
import com.obnevio.library.model.MaterialFormats.AudioFormat
import com.obnevio.library.model.MaterialFormats.DocumentFormat
import com.obnevio.library.model.MaterialFormats.ImageFormat
import com.obnevio.library.model.MaterialFormats.VideoFormat
import com.obnevio.library.model.SyncState
import com.obnevio.library.util.LibraryUiHelper
import com.obnevio.library.util.MaterialMimes
import com.obnevio.library.util.MaterialSortOrder
import com.obnevio.verse.R
import core.ktx.number.convert.asFlag
import logging.core.Log2
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * List screen for library materials; filters by category, tracks download progress per material
 * and prepares new materials before they are saved locally.
 */
class LibraryListFragment : EvernoteFragment(),
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LibraryListCallbacks, Handler
    .Callback, ActionMode.Callback {

    private val recordCheckDelay: Int

    private val requestCodePreview: Int

    private var dateFormat: SimpleDateFormat? = null

    private var contentLayout: RelativeLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var hintText: TextView? = null
    private var newNoteButton: TextView? = null
    private var iconView: ImageView? = null

    private var refreshLayout: CustomSwipeRefreshLayout? = null
    private var adapter: MaterialListAdapter? = null
    private var selectedCount = 0
    private val attachmentCounts = HashMap<String, Int>()
    private var actionModeEnabled = false

    @Volatile
    private var recording = false
    private var presenter: LibraryPresenter? = null
    private lateinit var category: MaterialCategory
    private var sortConfig: MaterialSortOrder? = null

    private var transcribeController: TranscribeController? = null

    // Re-runs the idle check each time it fires, so while recording stays on and no phone call is
    // active it keeps rescheduling itself every recordCheckDelay milliseconds.
    private val stopRecordTask: Runnable = Runnable {
        resumeRecordingIfIdle(this)
    }

    // A null list is ignored and leaves the current adapter contents untouched; an empty list
    // clears the adapter and disables the select menu item.
    fun refreshListView(localMaterials: List<Material>?) {
        if (Log2.isLoggable(4, null)) {
            Log2.log(4, null, null, "refreshListView")
        }
        if (localMaterials == null) return

        // The toolbar count is taken from the unfiltered input, before the category filter below
        // runs, so it can exceed the number of rows shown.
        selectedCount = localMaterials.size
        updateToolbarTitle()
        var materials: List<Material> = localMaterials

        // Keep only the materials that belong to the selected category
        when (category.ordinal) {
            1 -> {
                val filtered = ArrayList<Material>()
                for (item in localMaterials) {
                    val extension = item.extension!!
                    var contains = false
                    for (input in ImageFormat.values()) {
                        if (extension.equals(input.name, true)) {
                            contains = true
                            break
                        }
                    }
                    if (contains) {
                        filtered.add(item)
                    }
                }
                materials = filtered
            }
            2 -> {
                val filtered = ArrayList<Material>()
                for (item in localMaterials) {
                    val extension = item.extension!!
                    var contains = false
                    for (input in DocumentFormat.values()) {
                        if (extension.equals(input.name, true)) {
                            contains = true
                            break
                        }
                    }
                    if (contains) {
                        filtered.add(item)
                    }
                }
                materials = filtered
            }
            3 -> {
                val filtered = ArrayList<Material>()
                for (item in localMaterials) {
                    val extension = item.extension!!
                    var contains = false
                    for (input in AudioFormat.values()) {
                        if (extension.equals(input.name, true)) {
                            contains = true
                            break
                        }
                    }
                    if (contains) {
                        filtered.add(item)
                    }
                }
                materials = filtered
            }
            4 -> {
                val filtered = ArrayList<Material>()
                for (item in localMaterials) {
                    val extension = item.extension!!
                    var contains = false
                    for (input in VideoFormat.values()) {
                        if (extension.equals(input.name, true)) {
                            contains = true
                            break
                        }
                    }
                    if (contains) {
                        filtered.add(item)
                    }
                }
                materials = filtered
            }
            5 -> {
                val filtered = ArrayList<Material>()
                for (item in localMaterials) {
                    val extension = item.extension!!
                    if (MaterialFormats.isOtherFormat(extension)) {
                        filtered.add(item)
                    }
                }
                materials = filtered
            }
        }

        // Selection lives in LibraryUiHelper rather than on the items, so it is reapplied to every
        // fresh list to survive reloads.
        val selectedIds = LibraryUiHelper.selectedMaterials.keys
        materials.forEach {
            it.selected = selectedIds.contains(it.materialId)
        }

        // A download progress of 100 means the file is now available locally
        for (item in materials) {
            if (item.hasLocalFile) continue
            if (attachmentCounts.containsKey(item.materialId)) {
                val progress = attachmentCounts[item.materialId]
                if (progress == 100) {
                    item.hasLocalFile = true
                    attachmentCounts.remove(item.materialId)
                } else {
                    item.hasLocalFile = false
                }
            }
        }

        // The download listener is removed only once no tracked download remains.
        if (attachmentCounts.isEmpty() && presenter != null) {
            MaterialHttpApi.removeDownloadListener()
        }
        // A non-empty list is re-sorted after the data swap; the empty branch refreshes the view
        // directly because there is nothing to sort.
        if (materials.isNotEmpty()) {
            adapter?.updateData(materials)
            applySortCriteria()
        } else {
            adapter?.updateData(materials)
            adapter?.notifyDataSetChanged()
        }
        toolbar?.menu?.findItem(R.id.library_main_select)?.isEnabled = materials.isNotEmpty()
    }

    fun onFilePickerRequested() {
        openFilePicker()
    }

    // Fills in derived fields of a newly added file and marks it as a dirty, unsynced create for
    // the current account. It hashes the file and, for video, waits on Glide and reads media
    // metadata, so it blocks and must not run on the main thread.
    fun prepareMaterial(material: Material) {
        if (Log2.isLoggable(4, null)) {
            Log2.log(4, null, null, "fileUri = " + material.fileUri)
        }
        if (Log2.isLoggable(4, null)) {
            Log2.log(4, null, null, "localFilePath = " + material.localFilePath)
        }
        if (TextUtils.isEmpty(material.materialId)) {
            material.materialId = Evernote.generateUuid()
        }
        // The extension falls back to the one taken from the local path and is then used for the
        // name suffix, the MIME lookup and the audio/video checks, so it must be set before any of
        // those.
        if (TextUtils.isEmpty(material.extension)) {
            material.extension = MimeTypeMap.getFileExtensionFromUrl(material.localFilePath)
        }
        val file = File(material.localFilePath)
        val fileUri = Uri.fromFile(file)
        var fileName: String? = (fileUri.lastPathSegment)
        if (Log2.isLoggable(4, null)) {
            Log2.log(4, null, null, "file lastPathSegment = $fileName")
        }
        // Strips only the exact extension suffix, case-sensitive: "clip.mp4" with extension "mp4"
        // gives "clip", while "clip.MP4" keeps its full name.
        if (fileName != null) {
            val suffix = "." + material.extension
            if (fileName.endsWith(suffix)) {
                fileName = fileName.substring(0, fileName.length - suffix.length)
            }
        }
        material.name = fileName
        if (Log2.isLoggable(4, null)) {
            Log2.log(4, null, null, "material name = ${material.name}")
        }
        if (TextUtils.isEmpty(material.mime)) {
            material.mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(material.extension)
        }
        // Runs even when a MIME type was already supplied, so resolveMime gets the final say over
        // the MimeTypeMap guess.
        material.mime = MaterialMimes.resolveMime(material.extension, material.mime)
        // The resource hash also names the cover image file, so a video with the same content
        // reuses the same cover file name.
        material.resourceHash = HashCodec.toHexString(
            FileCopyUtil.hashFile(File(material.localFilePath)).value() as ByteArray)
        val fileExtension = material.extension!!
        if (!AudioFormat.values().any { format ->
                fileExtension.equals(format.name, true)
            }) {
            val videoExtension = material.extension!!
            if (VideoFormat.values().any { format ->
                    videoExtension.equals(format.name, true)
                }) {
                // Cover extraction failures are logged and swallowed; the material is still
                // created, just without localCoverImagePath.
                if (material.resourceHash != null) {
                    try {
                        if (Log2.isLoggable(4, null)) {
                            Log2.log(4, null, null, "generateCoverImageFile = ${material.localFilePath}")
                        }
                        val requestManager = Glide.with(requireContext())
                        val asBitmap = requestManager.asBitmap()
                        asBitmap.load(material.localFilePath)
                        val futureTarget = asBitmap.submit()
                        // Blocks this thread until Glide finishes decoding a frame of the video.
                        val bitmap: Bitmap? = futureTarget.get()
                        if (bitmap != null) {
                            val image = FileCopyUtil.saveBitmapToFile(false, context,
                                material.resourceHash + ".png", bitmap)
                            material.localCoverImagePath = image.absolutePath
                        }
                    } catch (e: Throwable) {
                        if (Log2.isLoggable(6, null)) {
                            Log2.log(6, null, e,
                                "generateCoverImageFile: failed")
                        }
                    }
                }
                var duration = 0L
                val filePath = material.localFilePath
                if (!TextUtils.isEmpty(filePath)) {
                    val retriever = MediaMetadataRetriever()
                    var length: String? = null
                    try {
                        if (filePath != null) {
                            retriever.setDataSource(filePath)
                        }
                        length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        retriever.release()
                    }
                    // The retriever reports milliseconds; e.g. "95400" gives 95 seconds after the
                    // division below. A missing value or a failed read gives 0.
                    duration = length?.toLong() ?: 0
                }
                material.videoLength = duration / 1000
            }
        } else {
            var duration = 0L
            val filePath = material.localFilePath
            if (!TextUtils.isEmpty(filePath)) {
                val retriever = MediaMetadataRetriever()
                var length: String? = null
                try {
                    if (filePath != null) {
                        retriever.setDataSource(filePath)
                    }
                    length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    retriever.release()
                }
                duration = length?.toLong() ?: 0
            }
            material.audioLength = duration / 1000
        }
        material.createTime = System.currentTimeMillis()
        material.updateTime = System.currentTimeMillis()
        material.clientUpdateTime = material.updateTime
        material.status = Operation.CREATE.id
        material.dirty = 1.asFlag()
        material.hasDirtyFile = true
        material.syncState = SyncState.UN_SYNC.id
        material.active = 1.asFlag()
        material.accountId = AppGlobals.accountManager().account().userId().toString()
    }

    fun setSortConfig(sortConfig: MaterialSortOrder) {
        this.sortConfig = sortConfig
    }

    companion object {
        fun resumeRecordingIfIdle(fragment: LibraryListFragment) {
            // Does nothing once recording has stopped or the fragment is detached or exited, which
            // ends the polling loop.
            if (fragment.recording && fragment.mActivity != null && !fragment.mbIsExited) {
                // An active phone call stops recording at once instead of waiting for the next
                // check.
                if (fragment.isPhoneCallActive()) {
                    fragment.stopRecording()
                    ToastUtils.show(R.string.no_audio_record_phone_call)
                } else {
                    fragment.mHandler.postDelayed(fragment.stopRecordTask, fragment.recordCheckDelay.toLong())
                }
            }
        }

        fun attachAudioFile(fragment: LibraryListFragment, fileUri: Uri) {
            if (Log2.isLoggable(4, null)) {
                Log2.log(4, null, null, "fileUri = $fileUri")
            }
            val uriList = ArrayList<UriAndMime>()
            val uriAndMime = UriAndMime()
            uriAndMime.uri = fileUri
            // The MIME type is fixed rather than detected, so this path is for AMR recordings
            // only.
            uriAndMime.mime = "audio/amr"
            uriList.add(uriAndMime)
            fragment.attachMaterials(uriList)
        }

        fun playVideoMaterial(fragment: LibraryListFragment, material: Material?) {
            // Throws if the material or its local path is null, so callers must only pass
            // downloaded materials.
            val filePath = material?.localFilePath!!
            val fileUri = Uri.fromFile(File(filePath))
            val intent = Intent(Intent.ACTION_VIEW)
            val manager = fragment.getSharingManager()
            if (manager != null) {
                val userId = AppGlobals.accountManager().account().userId()
                manager.grantPermission(intent, userId, fileUri, UriPermissionGranter.Access.READ, "video/*")
            }
            // Shows a toast instead of starting the activity when nothing can handle the intent.
            if (!fragment.canResolveIntent(intent)) {
                ToastUtils.show(R.string.library_video_notsupport)
            } else {
                fragment.startActivity(intent)
                Tracker.trackEvent("Library", "play_video", "", null)
            }
        }

        fun saveMaterialLocally(fragment: LibraryListFragment, material: Material) {
            if (Log2.isLoggable(4, null)) {
                Log2.log(4, null, null, "add to local db material = $material")
            }
            MaterialRepository
                .addMaterial(material)
                .i0(i.a.h0.b.a.b())
                .y0(SaveMaterialConsumer(fragment, material),
                    SaveMaterialErrorConsumer, i.a.l0.b.a.c, i.a.l0.b.a.e())
        }

        fun transcribeMaterial(fragment: LibraryListFragment, holder: RecyclerView.ViewHolder, material: Material) {
            // The controller is created lazily and then reused for later transcriptions from this
            // fragment.
            if (fragment.transcribeController == null) {
                fragment.transcribeController = TranscribeController(fragment)
            }
            fragment.transcribeController?.startTranscribe(fragment, holder, material, fragment.actionModeEnabled)
        }
    }
}
