/*
 * Shows one library material full screen and offers note creation, details, deletion and export
 * from its menu. The material arrives as a Serializable extra on an intent that the host passes in
 * through setExtraIntent; onCreate reads it, and if no material is found the activity is finished.
 * onCreateView binds the three image views, then setupTitleAndPermission sets the title, requests
 * storage access if it is missing, and calls loadPreview, which picks a viewer by file extension.
 * A GRANTED storage result reloads the preview. onResume refetches the material from
 * MaterialRepository when LibraryUiHelper reports changed data, and closes the page if the
 * material no longer exists.
 */
package com.obnevio.library

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import app.feature.export.ConfigCallbacks
import app.common.analytics.RemoteConfigHelper
import ui.theme.util.ThemeUtils
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.evernote.AppComponent
import com.evernote.Evernote
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.obnevio.permission.PermissionManager.PermissionResult
import com.evernote.android.permission.sharing.UriPermissionGranter
import com.evernote.client.Tracker
import com.evernote.shared.base.app.component.ComponentInjector
import com.obnevio.permission.PermissionExplanationActivity
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.obnevio.login.AppGlobals
import com.evernote.util.MenuUtils
import com.evernote.util.ToastUtils
import com.obnevio.library.bean.Material
import com.obnevio.library.format.MaterialFormats
import com.obnevio.library.helper.LibraryUiHelper
import com.obnevio.library.data.MaterialRepository
import com.obnevio.verse.R
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.File
import java.io.Serializable

/** 单个素材预览页面 */
class MaterialPreviewFragment : EvernoteFragment(), AnkoLogger {

    /**
     * Zoomable viewer for still image formats and for file-type icons; it is hidden whenever
     * previewImageView is shown.
     */
    private var commonImageView: SubsamplingScaleImageView? = null
    /**
     * Glide target for GIF and BMP files and for video thumbnails.
     */
    private var previewImageView: ImageView? = null
    /**
     * Play button overlay; only the video branch of loadPreview makes it visible, and clicking it
     * opens the file in an external player.
     */
    private var videoPlayView: ImageView? = null
    /**
     * Returned by getFragmentName.
     */
    private val gaName = MaterialPreviewFragment::class.java.simpleName

    /**
     * Set in onCreate from the intent and replaced in onResume by the refetched copy; a null value
     * after a refresh closes the page.
     */
    private var material: Material? = null
    /**
     * Set only through setExtraIntent; onCreate reads it, so it must be set before onCreate runs.
     */
    private var extraIntent: Intent? = null

    /**
     * Runs once the views exist and again after each refresh in onResume. The preview loads right
     * away even if storage access was only just requested; onRequestPermissionsResult loads it
     * again on GRANTED.
     */
    private fun setupTitleAndPermission() {
        (mActivity as EvernoteFragmentActivity).setTitle(material?.name)
        if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
            PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
        }
        loadPreview()
    }

    /**
     * Branch order matters: GIF and BMP are tested before the general image formats, so those
     * files go through Glide rather than the subsampling viewer. Matching ignores case, so an
     * extension of gif or Gif takes the first branch.
     */
    private fun loadPreview() {
        val format = material?.extension ?: ""
        // 先判断是否是 GIF 和 BMP 格式
        if ("GIF".equals(format, true) || "BMP".equals(format, true)) {
            //使用Glide展示
            previewImageView?.visibility = View.VISIBLE
            commonImageView?.visibility = View.GONE
            Glide.with(this)
                    .load(File(material?.localFilePath!!))
                    .into(previewImageView!!)
        } else if (MaterialFormats.ImageFormat.values().any { format.equals(it.name, true) }) {  // 图片格式
            // Unlike the Glide branches, a missing local path leaves both views as they were and
            // shows nothing.
            if (material?.localFilePath != null) {
                previewImageView?.visibility = View.GONE
                commonImageView?.visibility = View.VISIBLE
                commonImageView?.setImage(ImageSource.uri(material?.localFilePath!!))
            }
        } else if (MaterialFormats.VideoFormat.values().any { format.equals(it.name, true) }) {
            // 视频格式，显示预览图和播放按钮
            previewImageView?.visibility = View.VISIBLE
            // A null local path throws here rather than being skipped.
            commonImageView?.visibility = View.GONE
            // The play button is shown only here; the other branches do not change its visibility.
            videoPlayView?.visibility = View.VISIBLE
            Glide.with(this)
                    .load(File(material?.localFilePath!!))
                    .into(previewImageView!!)
        } else {
            // 其他格式显示对应类型的图标
            previewImageView?.visibility = View.GONE
            commonImageView?.visibility = View.VISIBLE
            // A non-positive id means no icon is known for the extension, and the viewer is left
            // empty.
            val iconId = LibraryUiHelper.getIconResId(format)
            if (iconId > 0) {
                // The bitmap is built only while the fragment still has a context.
                val drawable = context?.let {
                    ThemeUtils.getBitmap(it, iconId)
                }
                commonImageView?.setImage(ImageSource.bitmap(drawable!!))
            }
        }
    }

    override fun getFragmentName(): String? {
        return gaName
    }

    override fun getDialogId(): Int = 6525

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is the one passed to setExtraIntent, not the activity's own intent.
        if (getActivityIntent() != null) {
            val intent = getActivityIntent()
            intent?.run {
                val materialSerializable: Serializable? = getSerializableExtra("EXTRA_MATERIAL_INFO")
                // A value of any other type under this key, or no value at all, leaves material
                // null.
                if (materialSerializable is Material) {
                    material = materialSerializable
                }
            }
        }
        // finish only schedules the close, so later lifecycle callbacks of this fragment may still
        // run.
        if (material == null) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.library_material_preview, container, false)
        setToolbar(view.findViewById(R.id.toolbar))
        commonImageView = view.findViewById(R.id.preview_common_img)
        previewImageView = view.findViewById(R.id.preview_img)

        videoPlayView = view.findViewById(R.id.preview_video_play)

        videoPlayView?.onClick {
            //通过视频文件的uri
            val videoUri = Uri.fromFile(File(material?.localFilePath!!))
            val intent = Intent(Intent.ACTION_VIEW).apply {
                ComponentInjector
                        .getComponent(this@MaterialPreviewFragment, AppComponent::class.java)
                        .uriPermissionGranter()
                        ?.let {
                            val account = AppGlobals.accountManager().getAccount().userId
                            it.grantUriPermission(this, account, videoUri, UriPermissionGranter.Access.READ, "video/*")
                        }
            }

            val context = requireActivity()

            // resolveActivity returns null when no installed app handles the intent, so a toast is
            // shown in place of startActivity, which would throw ActivityNotFoundException.
            if (intent.resolveActivity(context.packageManager) == null) {
                ToastUtils.show(R.string.library_video_notsupport)
            } else {
                startActivity(intent)
                Tracker.trackEvent("Library", "play_video", "", null)
            }
        }

        // Must come after the findViewById calls, because loadPreview writes to these views.
        setupTitleAndPermission()
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.create_note -> {
                // Only an explicit false blocks note creation; a null hasLocalFile or a null
                // material goes on to the else branch.
                if (material?.hasLocalFile?.not() == true) {
                    Toast.makeText(context, R.string.library_tips_please_dowload, Toast.LENGTH_SHORT).show()
                } else {
                    val uri = Uri.fromFile(File(material?.localFilePath!!))
                    // The file uri is sent as a one-item EXTRA_STREAM list, and
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity read it.
                    val intent = Intent("com.obnevio.action.CREATE_NEW_NOTE").apply {
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri))

                        putExtra("NEW_NOTE_SKIP_VIEW_MODE", true)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    mActivity.startActivity(intent)
                }
                return true
            }
            // Only records the event; prepareMenu disables this item.
            R.id.download -> {
                Tracker.trackEvent("Library", "more_options", "download_material", null)
                return true
            }
            R.id.detail_info -> {
                // Copying to a local value lets the null check smart-cast the mutable property.
                val temp = material
                if (temp != null) {
                    val intent = Intent().apply {
                        putExtra("EXTRA_MATERIAL_INFO", temp)
                        setClass(Evernote.getAppContext(), MaterialDetailActivity::class.java)
                    }
                    startActivity(intent)
                }
                // The event is tracked even when there is no material to show.
                Tracker.trackEvent("Library", "material_details", "", null)
                return true
            }
            R.id.delete -> {
                val temp = material
                if (temp != null) {
                    // Deletion happens only on the positive button; the negative button and cancel
                    // just dismiss the dialog.
                    ENAlertDialogBuilder(context)
                            .setTitle(R.string.library_delete_title)
                            .setMessage(R.string.library_delete_message)
                            .setPositiveButton(R.string.confirm) { _, _ ->
                                MaterialRepository.deleteMaterial(temp)
                                // The material is gone, so the page closes.
                                finishActivity()
                            }
                            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                            .setOnCancelListener { it.dismiss() }
                            .create()
                            .show()
                }
                Tracker.trackEvent("Library", "more_options", "delete_material", null)
                return true
            }
            R.id.export_material_to_et -> {  //导出素材
                RemoteConfigHelper.track("material_menu", "click_export_material")
                // The id is passed as is and may be null.
                ConfigCallbacks.exportMaterial(mActivity, 3, material?.materialId)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is resolved for STORAGE whatever request code was used; a null status or any
        // other result does nothing.
        val status = PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults)
        status?.run {
            when (this) {
                PermissionResult.GRANTED -> loadPreview()
                PermissionResult.EXPLAIN -> PermissionExplanationActivity.startExplanationSupport(this@MaterialPreviewFragment, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED)
                PermissionResult.DENIED -> PermissionExplanationActivity.startExplanationSupport(this@MaterialPreviewFragment, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED)
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        info("onResume shouldRefreshData = ${LibraryUiHelper.shouldRefreshData()}, this = $this")
        super.onResume()
        // The title first comes from the helper's current material, which may differ from this
        // fragment's copy until the refetch below finishes.
        LibraryUiHelper.getCurrentMaterial()?.run {
            (mActivity as EvernoteFragmentActivity).setTitle(name)
        }
        // Results are delivered on the main thread. The first match replaces material; an empty
        // list means the material was deleted, so the page closes.
        if (LibraryUiHelper.shouldRefreshData()) {
            material?.materialId?.run {
                MaterialRepository.getMaterialsById(this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { list ->
                            material = list.firstOrNull()
                            //判断素材是否还存在
                            if (material == null) {
                                finishActivity()
                            } else {
                                setupTitleAndPermission()
                            }
                        }
            }
        }
    }

    /**
     * Download is always disabled. Export is shown only when RemoteConfigHelper allows it, and is
     * enabled only if ConfigCallbacks accepts the current material.
     */
    override fun prepareMenu(menu: Menu?) {
        if (menu == null) return

        MenuUtils.getMenuItems(menu).forEach {
            when (it.itemId) {
                R.id.download -> it.isEnabled = false
                R.id.export_material_to_et -> {
                    it.isVisible = RemoteConfigHelper.isExportEnabled()
                    if (it.isVisible) {
                        it.isEnabled = ConfigCallbacks.canExport(material)
                    }
                }
            }

        }
    }

    override fun getMenuResId(): Int = R.menu.material_preview_menu

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** The intent the hosting activity was started with. */
    fun getActivityIntent(): Intent? = extraIntent

    /**
     * setExtraIntent gives the fragment its intent and must be called before the fragment's
     * onCreate, which reads it.
     */
    companion object {
        @JvmStatic
        fun setExtraIntent(fragment: MaterialPreviewFragment, intent: Intent?) {
            fragment.extraIntent = intent
        }
    }
}
