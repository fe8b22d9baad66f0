package com.obnevio.library

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.ActionMode
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.audio.record.AudioRecorder
import com.evernote.client.analytics.EventTracker
import com.evernote.stats.model.params.TrackParam
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.util.AppGlobals
import com.google.android.material.tabs.TabLayout
import com.obnevio.audiotranscribe.controller.TranscribeController
import com.obnevio.library.bean.Material
import com.obnevio.library.http.MaterialHttpApi
import com.obnevio.library.model.MaterialCategory
import com.obnevio.library.model.MaterialFormats
import com.obnevio.library.options.MaterialFilter
import com.obnevio.library.options.MaterialSortOrder
import com.obnevio.library.view.SortMaterialDialog
import com.obnevio.verse.R
import ext.util.feature.TrackingHelper2
import com.evernote.shared.base.core.logging.Logger2
import java.text.SimpleDateFormat
import java.util.HashMap

/**
 * Static helpers in the companion object read and write this fragment's private state, so callers
 * reach that state through them instead of through members of the fragment.
 */
open class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

    /**
     * None of these constants has an initializer here, so their values are not visible in this
     * declaration.
     */
    private val MINI_PROGRAM_PATH: String
    private val MAX_ATTACH_COUNT: Int
    private val GA_NAME: String
    private val SPAN_COUNT_SMALL: Int
    private val SPAN_COUNT_LARGE: Int
    private val VIEW_TYPE_GRID: Int
    private val VIEW_TYPE_LIST: Int
    private val MAX_FILE_SIZE_FLAG: Int
    private val REQUEST_CODE_PREVIEW: Int
    private val REQUEST_CODE_AUDIO: Int
    private val RECORD_TICK_MSG_WHAT: Int
    private val ADAPTER_UPDATE_MSG_WHAT: Int

    private var category: MaterialCategory? = null
    private var viewMode : MaterialFilter? = null
    private var sortConfig: MaterialSortOrder? = null
    private var adapter: MaterialListAdapter? = null

    private var rootView: View? = null

    private var actionMode: ActionMode? = null

    private var addMaterialButton: View? = null
    private var headerLayout: RelativeLayout? = null
    private var indicatorTabs: TabLayout? = null
    private var newNoteButton: TextView? = null
    private var selectedCount: Int = 0
    private var hintText: TextView? = null
    private var emptyLayout: LinearLayout? = null
    private var searchInput: EditText? = null
    private var iconView: ImageView? = null

    private var sortDialog: SortMaterialDialog? = null
    private var moreWindow: ListPopupWindow? = null

    private var presenter: MaterialPresenter? = null

    private var audioRecorder: AudioRecorder? = null

    private val attachmentCounts = HashMap<String, Int>()

    private var dateFormat: SimpleDateFormat? = null
    private var toolbarHeight: Float = 0f
    private var animDuration: Long = 0L
    private var gridLayoutManager: GridLayoutManager? = null

    private var fadeInAnimation: Animation? = null
    private var fadeOutAnimation: Animation? = null
    private var needsSlideIn = false

    private var transcribeController: TranscribeController? = null

    companion object {

        @JvmStatic
        fun fetchMaterial(fragment: LibraryListFragment, material: Material) {
            // The fetch is subscribed on one scheduler and observed on another, so the result
            // reaches WorkspaceViewState off the thread that started it.
            i.a.u.t(MaterialFetchSource(fragment, material))
                    .A0(i.a.q0.a.c())
                    .i0(i.a.h0.b.a.b())
                    .y0(WorkspaceViewState(fragment), ThreadItem, i.a.l0.b.a.c, i.a.l0.b.a.e())
        }

        @JvmStatic
        fun setCategory(fragment: LibraryListFragment, category: MaterialCategory) {
            fragment.category = category
        }

        @JvmStatic
        fun handleIntent(fragment: LibraryListFragment, intent: Intent) : Boolean {
            return fragment.canResolveIntent(intent)
        }

        @JvmStatic
        fun setFilter(fragment: LibraryListFragment, viewMode: MaterialFilter) {
            fragment.viewMode = viewMode
        }

        @JvmStatic
        fun getGaName(fragment: LibraryListFragment) : String {
            return fragment.GA_NAME
        }

        @JvmStatic
        fun getViewTypeList(fragment: LibraryListFragment) : Int {
            return fragment.VIEW_TYPE_LIST
        }

        @JvmStatic
        fun getViewTypeGrid(fragment: LibraryListFragment) : Int {
            return fragment.VIEW_TYPE_GRID
        }

        @JvmStatic
        fun getSpanCountSmall(fragment: LibraryListFragment) : Int {
            return fragment.SPAN_COUNT_SMALL
        }

        @JvmStatic
        fun getSpanCountLarge(fragment: LibraryListFragment) : Int {
            return fragment.SPAN_COUNT_LARGE
        }

        @JvmStatic
        fun refreshList(fragment: LibraryListFragment) {
            fragment.resetSearch()
        }

        @JvmStatic
        fun setTranscribeController(fragment: LibraryListFragment, controller: TranscribeController) {
            fragment.transcribeController = controller
        }

        @JvmStatic
        fun setSortOrder(fragment: LibraryListFragment, sortOrder: MaterialSortOrder) {
            // This is an identity check, so passing the current order object again re-sorts
            // nothing and tracks nothing. An equal but distinct object still goes through.
            if (fragment.sortConfig === sortOrder) {
                return
            }
            // The new order is stored before applySortCriteria and before the tracking calls, so
            // all three see the new value.
            fragment.sortConfig = sortOrder
            fragment.applySortCriteria()

            MaterialSortOrder.trackSortChange(fragment.GA_NAME, fragment.category, fragment.sortConfig)
            EventTracker.trackSortOrder(fragment.buildSortOrderKey())
        }

        @JvmStatic
        fun setSelectionMode(fragment: LibraryListFragment, fading: Boolean) {
            fragment.needsSlideIn = fading
        }

        @JvmStatic
        fun deleteMaterials(fragment: LibraryListFragment, materials: List<Material>) {
            if (Logger2.isLoggable(4, null)) {
                Logger2.log(4, null, null, "delete list size = " + materials.size)
            }
            // With an empty list nothing is sent. Otherwise only the first material goes to
            // deleteMaterial, and the full list is handed to DeleteMaterialCallback.
            if (materials.isEmpty()) {
                return
            }
            val mat = materials.firstOrNull()
            if (mat != null) {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "delete materialId = " + mat.materialId)
                }
                // When no presenter is set, the delete request is skipped without any signal to
                // the caller.
                if (fragment.presenter !== null) {
                    MaterialHttpApi.materialApi.deleteMaterial(mat, DeleteMaterialCallback(fragment, materials))
                }
            }
        }

        @JvmStatic
        fun showMoreOptions(fragment: LibraryListFragment, anchor: View, material: Material) {
            EventTracker.trackEvent("Library", "display_material", "more_options", null)
            // The context is checked before requireContext, which would throw if the fragment were
            // detached.
            if (fragment.context == null) {
                return
            }
            // Build list menu
            val popupWindow = ListPopupWindow(fragment.requireContext())
            val res = fragment.context?.resources ?: return

            val popupWidth = res.getDimensionPixelSize(R.dimen.library_popup_window_width)
            popupWindow.width = popupWidth
            popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
            val verticalOffset = res.getDimensionPixelSize(R.dimen.library_popup_window_offset)
            // The offset is negated, so the popup is shifted up by the library_popup_window_offset
            // dimension relative to the anchor.
            popupWindow.verticalOffset = -verticalOffset
            popupWindow.isModal = true
            popupWindow.anchorView = anchor

            popupWindow.setBackgroundDrawable(ColorDrawable(res.getColor(R.color.yxcommon_day_ffffffff_5)))
            popupWindow.setDropDownGravity(Gravity.END)

            val account = AppGlobals.accountManager().account
            // Transcription is offered only when the account allows it, is not restricted, and the
            // file extension matches an ExportFormat name, ignoring case. The extension is
            // force-unwrapped, so a null extension throws here. The account checks are evaluated
            // first, so the throw happens only when those checks pass.
            val supportTranscribe = account.info().isTranscribeAvailable() && !account.info().isTranscribeRestricted()
                    && material.extension!!.let { ex -> MaterialFormats.ExportFormat.values().any { ex.equals(it.name, true) } }
            val isInternalUser = TrackingHelper2.isC2tEnabled()
            // The four menu string arrays cover every combination of the internal-user flag and
            // transcription support. The internal-user flag takes precedence in the order of the
            // checks.
            val operationDialogs = when {
                isInternalUser && supportTranscribe -> res.getStringArray(R.array.library_material_more_operation_with_export_to_et_with_transcribe)
                isInternalUser -> res.getStringArray(R.array.library_material_more_operation_with_export_to_et)
                supportTranscribe -> res.getStringArray(R.array.library_material_more_operation_with_transcribe)
                else -> res.getStringArray(R.array.library_material_more_operation)
            }

            val adapter = MaterialOperationAdapter(operationDialogs, fragment, anchor, material)
            popupWindow.setAdapter(adapter)
            popupWindow.setOnItemClickListener(MaterialOperationClickListener(popupWindow, fragment, anchor, material))
            // The popup is kept on the fragment so it can be reached after it is shown.
            fragment.moreWindow = popupWindow
            popupWindow.show()
        }

        @JvmStatic
        fun showDeleteDialog(fragment: LibraryListFragment, isListView: Boolean, materials: List<Material>) {
            // A single material with a non-zero source is enough to switch the message to the
            // hardware variant. An empty list gets the plain message.
            val resId = materials.firstOrNull {
                it.source != 0
            }?.let {
                R.string.library_delete_message_hardware
            } ?: R.string.library_delete_message
            val dialog = ENAlertDialogBuilder(fragment.context).setTitle(R.string.library_delete_title)
                    .setMessage(resId)
                    .setPositiveButton(R.string.confirm, DeleteConfirmListener(fragment, materials, isListView))
                    .setNegativeButton(R.string.cancel, DeleteCancelListener)
                    .setOnCancelListener(DeleteDismissListener)
                    .create()
            dialog.show()
        }

        @JvmStatic
        fun toggleHeaderVisibility(fragment: LibraryListFragment, visible: Boolean) {
            // The header and the indicator tabs are always shown alternately, never both at once.
            if (visible) {
                fragment.headerLayout?.visibility = View.VISIBLE
                fragment.indicatorTabs?.visibility = View.GONE
            } else {
                fragment.headerLayout?.visibility = View.GONE
                fragment.indicatorTabs?.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun updateDownloadProgress(fragment: LibraryListFragment, material: Material, itemPosition: Int?) {
            if (Logger2.isLoggable(4, null)) {
                Logger2.log(4, null, null, "download itemPosition = $itemPosition")
            }
            // A material id that is already in attachmentCounts is skipped. This stops a second
            // download of the same material from starting while one is tracked. An empty id or a
            // null position is also ignored.
            if (!TextUtils.isEmpty(material.materialId)
                    && !fragment.attachmentCounts.contains(material.materialId)
                    && itemPosition != null) {

                val materialId = material.materialId!!
                val sp = PreferenceUtil.getPreferences(Evernote.getAppContext())
                // The stored value is read with the material id as the preference key, with 0 as
                // the default.
                val downloaded = sp.getLong(materialId, 0)
                // This is integer division. For example, downloaded 300 with resourceSize 1000
                // gives 0, which is then raised to 1. A zero or negative size also yields 1, so
                // the reported progress is never below 1.
                val downloadProgress = if (material.resourceSize > 0) {
                    (downloaded / material.resourceSize).toInt()
                } else {
                    0
                }.let {
                    if (it <= 0) 1 else it
                }
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "download progress = $downloadProgress")
                }
                // The id is recorded before the download is requested, so a repeat call for the
                // same id is already blocked at the check above.
                fragment.attachmentCounts[materialId] = downloadProgress
                // The adapter update goes through the handler with the item position in arg1 and
                // the progress in arg2.
                val message = fragment.mHandler.obtainMessage(fragment.ADAPTER_UPDATE_MSG_WHAT)
                message.arg1 = itemPosition
                message.arg2 = downloadProgress
                fragment.mHandler.sendMessage(message)
                // Even without a presenter, the id stays in attachmentCounts and the progress
                // message is still sent.
                if (fragment.presenter !== null) {
                    MaterialHttpApi.materialApi.downloadMaterial(material, itemPosition, DownloadProgressCallback(fragment, material, material.materialId))
                }
            }
        }

        @JvmStatic
        fun showSortDialog(fragment: LibraryListFragment) {
            val context = fragment.mActivity
            val dialog = SortMaterialDialog(context, fragment.sortConfig, SortDialogCallback(fragment))
            fragment.sortDialog = dialog
            // A freshly built dialog is expected not to be showing yet, so in practice show is
            // always called here.
            if (!dialog.isShowing) {
                dialog.show()
            }
        }

        @JvmStatic
        fun showLoadingView(fragment: LibraryListFragment) {
            // Showing the button is skipped when it is already visible, so the fade-in does not
            // replay.
            if (fragment.addMaterialButton != null && fragment.addMaterialButton?.visibility == View.VISIBLE) {
                return
            }
            if (fragment.fadeInAnimation == null) {
                // The animation is loaded once and cached. Its duration is fixed at 200 ms
                // whatever the resource says.
                fragment.fadeInAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_fast)
                fragment.fadeInAnimation?.duration = 200
            }
            fragment.addMaterialButton?.startAnimation(fragment.fadeInAnimation)
            fragment.addMaterialButton?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hideLoadingView(fragment: LibraryListFragment) {
            // Hiding is skipped when the button is already gone. A null button passes this check,
            // but the safe calls below then do nothing.
            if (fragment.addMaterialButton != null && fragment.addMaterialButton?.visibility == View.GONE) {
                return
            }
            if (fragment.fadeOutAnimation == null) {
                fragment.fadeOutAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_out_fast)
                fragment.fadeOutAnimation?.duration = 200
            }
            fragment.addMaterialButton?.startAnimation(fragment.fadeOutAnimation)
            fragment.addMaterialButton?.visibility = View.GONE
        }

        @JvmStatic
        fun updateSortState(fragment: LibraryListFragment) {
            fragment.enterSelectionMode()
        }

        @JvmStatic
        fun refreshCategory(fragment: LibraryListFragment) {
            fragment.takePicture()
        }

        @JvmStatic
        fun getActionMode(fragment: LibraryListFragment) : ActionMode? {
            return fragment.actionMode
        }

        @JvmStatic
        fun startRecordingDelayed(fragment: LibraryListFragment) {
            fragment.audioRecorder?.start()
            // The first record tick is scheduled 1000 ms after the recorder starts.
            fragment.mHandler.sendEmptyMessageDelayed(fragment.RECORD_TICK_MSG_WHAT, 1000)
        }

        @JvmStatic
        fun getSearchEditText(fragment: LibraryListFragment) : EditText? {
            return fragment.searchInput
        }

        @JvmStatic
        fun reloadMaterials(fragment: LibraryListFragment) {
            fragment.recordVideo()
        }

        @JvmStatic
        fun showEmptyState(fragment: LibraryListFragment) {
            fragment.stopRecording()

        }

        @JvmStatic
        fun logFileSizeClickPaywall(fragment: LibraryListFragment) {
            val info = AppGlobals.accountManager().account.info()
            // The click events are logged only for accounts below premium, and the tier name goes
            // into the event label. The user id is read from the fragment's account, while the
            // tier comes from the global account.
            if (!info.isPremiumOrAbove()) {
                val map = HashMap<TrackParam, String>()
                map[TrackParam.USER_ID] = fragment.account.info().userId().toString()
                if (info.isPlus()) {
                    EventTracker.trackEventWithParams("Library", "paywall", "plus_filesize_click", map, null)
                } else {
                    EventTracker.trackEventWithParams("Library", "paywall", "basic_filesize_click", map, null)
                }
            }
        }

        @JvmStatic
        fun getMaxFileSizeFlag(fragment: LibraryListFragment) : Int {
            return fragment.MAX_FILE_SIZE_FLAG
        }

        @JvmStatic
        fun logFileSizeShowPaywall(fragment: LibraryListFragment) {
            val info = AppGlobals.accountManager().account.info()
            // The show events are logged for every tier except the top one. Premium is checked
            // before plus, so a premium account is logged under its own label.
            if (!info.isTopTier()) {
                val map = HashMap<TrackParam, String>()
                map[TrackParam.USER_ID] = fragment.account.info().userId().toString()
                if (info.isPremium()) {
                    EventTracker.trackEventWithParams("Library", "paywall", "pre_filesize_show", map, null)
                } else if (info.isPlus()) {
                    EventTracker.trackEventWithParams("Library", "paywall", "plus_filesize_show", map, null)
                } else {
                    EventTracker.trackEventWithParams("Library", "paywall", "basic_filesize_show", map, null)
                }
            }
        }

        @JvmStatic
        fun logQuotaClickPaywall(fragment: LibraryListFragment) {
            val info = AppGlobals.accountManager().account.info()
            if (!info.isPremiumOrAbove()) {
                val config = HashMap<TrackParam, String>()
                config[TrackParam.USER_ID] = fragment.account.info().userId().toString()
                if (info.isPlus()) {
                    EventTracker.trackEventWithParams("Library", "paywall", "plus_quota_click", config, null)
                } else {
                    EventTracker.trackEventWithParams("Library", "paywall", "basic_quota_click", config, null)
                }
            }
        }

        @JvmStatic
        fun animateContentOut(fragment: LibraryListFragment) {
            // The root view slides up by the toolbar height over animDuration.
            // ViewAnimationListener receives the animation callbacks.
            fragment.rootView?.animate()?.y(-fragment.toolbarHeight)?.setDuration(fragment.animDuration)?.setListener(ViewAnimationListener(fragment))?.start()
        }

        @JvmStatic
        fun getSortIcon(fragment: LibraryListFragment) : ImageView? {
            return fragment.iconView
        }

        @JvmStatic
        fun refreshSortIcon(fragment: LibraryListFragment) {
            fragment.updateSelectionTitle()
        }

        @JvmStatic
        fun getSortOrderKey(fragment: LibraryListFragment) : String {
            return fragment.buildSortOrderKey()
        }

        @JvmStatic
        fun getSortOrder(fragment: LibraryListFragment) : MaterialSortOrder? {
            return fragment.sortConfig
        }

        @JvmStatic
        fun loadMaterialDetail(fragment: LibraryListFragment, material: Material?) {
            // The presenter may be null, in which case no detail is loaded and the callback never
            // fires.
            fragment.presenter?.start(material, false, false, MaterialDetailCallback(fragment))
        }

        @JvmStatic
        fun getCategory(fragment: LibraryListFragment) : MaterialCategory? {
            return fragment.category
        }
    }
}
