package com.obnevio.library

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.android.permission.Permission
import com.evernote.android.permission.PermissionManager
import com.evernote.audio.PlaybackController
import com.evernote.client.SyncService
import com.evernote.client.Tracker
import com.evernote.config.AppPreferenceStore
import com.evernote.messages.PermissionExplanationActivity
import com.evernote.ui.EvernoteFragment
import com.evernote.util.ToastUtils
import com.obnevio.library.bean.MatchType
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.MaterialInfoBean
import com.obnevio.library.constants.MaterialCategory
import com.obnevio.library.http.LibrarySyncService
import com.obnevio.library.http.MaterialHttpApi
import com.obnevio.library.http.MaterialSyncHelper
import com.obnevio.library.http.SyncEvent
import com.obnevio.library.ui.LibraryUiHelper
import com.obnevio.library.ui.MaterialFilter
import com.obnevio.library.ui.MaterialSortOrder
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import logging.Logger
import java.io.File

open class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

    private val analyticsName: String = ""
    private val searchEnableKey: String = ""
    private var audioPlayer: PlaybackController? = null
    private val permissionRequestCode = 100
    private var presenter: MaterialPresenter? = null
    private var rootView: View? = null
    private var addMaterialButton: View? = null
    private var adapter: MaterialListAdapter? = null
    private var swipeLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var indexView: MaterialIndexView? = null
    private var footerLayout: LinearLayout? = null
    private var hintText: TextView? = null
    private var emptyLayout: LinearLayout? = null
    private var iconView: ImageView? = null
    private lateinit var category: MaterialCategory
    private lateinit var viewMode: MaterialFilter
    private lateinit var sortConfig: MaterialSortOrder
    private var createNoteMode: Boolean = false
    private var needsSlideIn: Boolean = false
    @Volatile
    private var recording = false
    private var storagePermissionGranted = false
    private var searchKeyword: String? = null
    private val materialInfos = ArrayList<MaterialInfoBean>()
    private val attachmentCounts = HashMap<String, Int>()
    private var animDuration: Long = 0
    private var actionModeEnabled = false

    private val mPresenterCallbacks = object : MaterialListPresenterCallbacks {

        override fun onSearchResultsUpdated(results: List<MaterialInfoBean>) {
            materialInfos.clear()
            materialInfos.addAll(results)
            updateMaterialListUI()
        }

        override fun onError(type: Int) {
            // For an empty list, the hint text tells apart having no materials at all from a
            // search with no hits. The other error types are only logged.
            if (type == MaterialListPresenterCallbacks.ERROR_EMPTY_LIST) {
                updateMaterialListUI()
                if (iconView != null) {
                    iconView!!.setImageResource(R.drawable.search_libray_place_holder)
                }

                if (hintText != null) {
                    if (TextUtils.isEmpty(searchKeyword)) {
                        hintText!!.text = context?.getString(R.string.create_with_media_msg)
                    } else {
                        hintText!!.text = context?.resources?.getString(R.string.library_list_search_empty_hint)
                    }
                }
            } else if (type == MaterialListPresenterCallbacks.ERROR_HTTP_ERROR) {
            } else if (type == MaterialListPresenterCallbacks.ERROR_TOO_MUCH_THREADS) {
            } else {
            }
            Logger.log(6, null, null, "MaterialPresenter error = $type")
        }
    }

    override fun onDestroy() {
        if (recording) {
            stopRecording()
        }

        if (audioPlayer != null) {
            audioPlayer!!.release()
        }

        // presenter only gates the call. cancelAll is a static call on MaterialHttpApi and so
        // affects every pending request, not just this fragment's.
        if (presenter != null) {
            MaterialHttpApi.cancelAll()
        }
        LibrarySyncService.syncing.compareAndSet(true, false)
        MaterialSyncHelper.reset()
        // The fragment is unsubscribed here so that syncCompleteRefresh is no longer delivered to
        // it after it is destroyed.
        RxBus.getInstance().unregister(this)

        super.onDestroy()
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        LibraryUiHelper.clearSelection()
        actionModeEnabled = false
        LibraryUiHelper.actionMode = null
        // In create-note mode, closing the action mode ends the whole activity. In that case the
        // list and toolbar are not restored.
        if (createNoteMode) {
            mActivity.finish()
        } else {
            updateToolbarTitle()
            if (footerLayout != null) {
                footerLayout!!.visibility = View.GONE
            }
            if (addMaterialButton != null) {
                // The add button stays hidden while a search is active.
                addMaterialButton!!.visibility = if (isInSearchMode()) View.GONE else View.VISIBLE
            }

            if (adapter != null) {
                val materials = adapter!!.materials
                if (materials != null) {
                    for (m in materials) {
                        m.selected = false
                    }
                }
            }
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onDestroyView")
        }

        attachmentCounts.clear()
        LibraryUiHelper.selectedMaterials.clear()

        super.onDestroyView()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.library_main_add -> {

                //只查找被选择的materials
                //如果有未下载的materials,提示用户下载
                val unfinishedMaterials = LibraryUiHelper.selectedMaterials.values.filter { !it.hasLocalFile }
                // If any selected material is not downloaded yet, the whole action is refused.
                // This happens before the selection is cleared, so the user keeps the selection.
                if (!unfinishedMaterials.isEmpty()) {
                    ToastUtils.showToast(R.string.library_tips_please_dowload)
                    return true
                }

                val selectedMaterials = LibraryUiHelper.selectedMaterials.values.filter { it.hasLocalFile }
                // The two lists are built from the same filtered list, so entries at the same
                // index refer to the same material. Only local files are kept, so every uri points
                // at an existing path.
                val mediaUris = ArrayList(selectedMaterials.map { Uri.fromFile(File(it.localFilePath)) })
                val mediaPaths = ArrayList<String>(selectedMaterials.map { it.materialId })

                LibraryUiHelper.clearSelection()


                val newIntent = Intent("com.obnevio.action.CREATE_NEW_NOTE")
                newIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUris)
                newIntent.putStringArrayListExtra(Intent.EXTRA_LOCAL_ONLY, mediaPaths)
                // This flag lets the activity receiving the result read the file uris.
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                LibraryUiHelper.clearSelection()
                actionModeEnabled = false
                LibraryUiHelper.actionMode = null

                // The intent is returned as the activity result rather than started here, so
                // whoever opened this screen receives the chosen media.
                mActivity.setResult(Activity.RESULT_OK, newIntent)
                mActivity.finish()
                return true
            }
            R.id.library_main_select -> {
                enterSelectionMode()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onPause")
        }
        super.onPause()
        if (audioPlayer != null) {
            audioPlayer!!.pause()
        }
    }

    override fun onRefresh() {
        Tracker.sendEvent("Library", "try_sync", "", null)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onRefresh")
        }
        val startSuccess = LibrarySyncService.startSyncIfLoggedIn(true)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "start sync from refresh list, startSuccess = $startSuccess")
        }
        // When sync did not start, for example because no user is logged in, the spinner is
        // stopped here. Otherwise it keeps spinning until syncCompleteRefresh stops it.
        if (!startSuccess) {
            stopRefreshing()
        }
    }

    /**
     * Request code 100 marks the batch this fragment asked for before recording video. Every other
     * code goes to PermissionManager, which is asked for microphone, camera and storage in turn; a
     * result that has nothing to do with one of them gives null and that branch does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            val permissionInts = ArrayList<Int>()
            // Indexes into grantResults are gathered so that the matching entry in permissions can
            // be explained. The two arrays run in parallel, so an index from one is valid for the
            // other.
            for (i in 0 until grantResults.size) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 没有授权的
                    permissionInts.add(i)
                }
            }
            // Video recording starts only when every requested permission was granted. An empty
            // grantResults, which the system gives when the request is cancelled, also reaches
            // this branch.
            if (permissionInts.isEmpty()) {
                recordVideo()
            } else {
                for (i in permissionInts) {
                    // When a rationale can still be shown, the user gets an explanation. Otherwise
                    // the denial is treated as permanent and the denied-permission screen is
                    // opened instead.
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        PermissionExplanationActivity.startPermissionExplanation(this, permissions[i])
                    } else {
                        PermissionExplanationActivity.startDeniedPermissionExplanation(this, permissions[i])
                    }
                }
            }
        } else {
            val type = PermissionManager.getInstance().onRequestResult(Permission.MICROPHONE, permissions, grantResults)
            if (type != null) {
                when (type) {
                    PermissionManager.Result.GRANTED -> {
                        startRecording()
                    }
                    PermissionManager.Result.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.MICROPHONE_DENIED)
                    PermissionManager.Result.DENIED_PERMANENTLY -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.MICROPHONE)
                }
            }


            val type2 = PermissionManager.getInstance().onRequestResult(Permission.CAMERA, permissions, grantResults)
            if (type2 != null) {
                when (type2) {
                    PermissionManager.Result.GRANTED -> {
                        takePicture()
                    }
                    PermissionManager.Result.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.CAMERA_DENIED)
                    PermissionManager.Result.DENIED_PERMANENTLY -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.CAMERA)
                }
            }

            // This flag picks what a storage grant leads to: taking a picture when it is set, or
            // the file picker when it is not. It is cleared before the result is read, so a later
            // storage grant falls through to the file picker.
            if (storagePermissionGranted) {
                storagePermissionGranted = false
                val type3 = PermissionManager.getInstance().onRequestResult(Permission.STORAGE, permissions, grantResults)
                if (type3 != null) {
                    when (type3) {
                        PermissionManager.Result.GRANTED -> {
                            takePicture()
                        }
                        PermissionManager.Result.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.STORAGE_REQUIRED_DENIED)
                        PermissionManager.Result.DENIED_PERMANENTLY -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.STORAGE_REQUIRED)
                    }
                }
            } else {
                val type3 = PermissionManager.getInstance().onRequestResult(Permission.STORAGE, permissions, grantResults)
                if (type3 != null) {
                    when (type3) {
                        PermissionManager.Result.GRANTED -> {
                            openFilePicker()
                        }
                        PermissionManager.Result.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.STORAGE_REQUIRED_DENIED)
                        PermissionManager.Result.DENIED_PERMANENTLY -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.ExplanationType.STORAGE_REQUIRED)
                    }
                }
            }

        }
    }

    override fun onResume() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onResume shouldRefreshData = " + LibraryUiHelper.shouldRefreshData)
        }

        super.onResume()

        if (emptyLayout != null) {
            val searchEnable = AppPreferenceStore.getInstance()[searchEnableKey, false] as Boolean
            emptyLayout!!.visibility = if (searchEnable) View.VISIBLE else View.GONE
        }

        // This is a one-shot entry animation that moves the root view back to y = 0 on the first
        // resume after the flag was set.
        if (needsSlideIn) {
            needsSlideIn = false
            if (rootView != null) {
                rootView!!.animate().y(0f).setDuration(animDuration).setListener(null).start()
            }
        }

        // In search mode, a highlighted material whose title no longer matches the keyword
        // is dropped from the results and the list is reloaded.
        var needReload = when {
            LibraryUiHelper.highlightedMaterial == null -> false
            isInSearchMode() -> {
                val bean = materialInfos.firstOrNull { TextUtils.equals(it.materialId, LibraryUiHelper.highlightedMaterial?.materialId) }
                val titleNoLongerMatches = bean?.matchedFields?.let {
                    if (it.contains(MatchType.TITLE.value)) {
                        LibraryUiHelper.highlightedMaterial?.name?.let { name -> !name.equals(searchKeyword ?: "", true) } ?: true
                    } else {
                        false
                    }
                } ?: false
                if (titleNoLongerMatches) {
                    // The entry is removed here, before the reload, so the stale row no longer
                    // sits in materialInfos.
                    bean?.let { materialInfos.remove(it) }
                }
                titleNoLongerMatches
            }
            else -> {
                false
            }
        }

        // The highlight is used for one resume only. It is cleared whatever the outcome, so the
        // next resume does not check it again.
        LibraryUiHelper.highlightedMaterial = null

        // Both branches clear shouldRefreshData before loading. A reload caused by the highlight
        // check therefore also uses up any pending refresh request, and the data is loaded only
        // once.
        if (!needReload) {

            if (LibraryUiHelper.shouldRefreshData) {
                LibraryUiHelper.shouldRefreshData = false
                loadDataFromDatabase()
            }
        } else {
            LibraryUiHelper.shouldRefreshData = false
            loadDataFromDatabase()
        }

        if (audioPlayer != null) {
            audioPlayer!!.resume()
        }
    }

    override fun onStart() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onStart")
        }
        super.onStart()

        updateToolbarTitle()
    }

    override fun onStop() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onStop")
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onViewCreated")
        }
        super.onViewCreated(view, savedInstanceState)

        startSyncFromLocal()
        val intent = getActivityIntent()
        val uri = intent?.data
        if (uri != null) {
            handleAlbumUri(uri)
        }
    }

    override fun setArguments(args: Bundle?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "set arguments")
        }
        super.setArguments(args)
        // The cast fails when the "TAB_TYPE" argument is missing or holds another type. category,
        // viewMode and sortConfig are lateinit, so later code needs setArguments to have run with
        // a valid category first.
        category = arguments?.getSerializable("TAB_TYPE") as MaterialCategory
        // The picture tab defaults to a grid, and every other category defaults to a list.
        viewMode = if (category == MaterialCategory.TAB_PICTURE) MaterialFilter.create(analyticsName, category, MaterialFilter.GRID) else MaterialFilter.create(analyticsName, category, MaterialFilter.LIST)
        sortConfig = MaterialSortOrder.create(analyticsName, category, MaterialSortOrder.DATE_CREATED)
    }

    @RxBusSubscribe
    @Keep
    fun syncCompleteRefresh(syncCompleteEvent: SyncEvent) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "syncCompleteRefresh")
        }

        // Sync type 0 only reloads the list. Any other type also resets the stored filter and
        // sort, stops in-flight HTTP calls and the sync flags, finishes the activity and requests
        // a new full sync.
        if (syncCompleteEvent.syncType == 0) {
            loadDataFromDatabase()
            stopRefreshing()
        } else {

            loadDataFromDatabase()
            stopRefreshing()

            MaterialFilter.reset(analyticsName)
            MaterialSortOrder.reset(analyticsName)

            if (presenter != null) {
                MaterialHttpApi.cancelAll()
            }
            // compareAndSet clears the flag only if it is currently set, so a sync that has
            // already stopped is left alone.
            LibrarySyncService.syncing.compareAndSet(true, false)
            MaterialSyncHelper.reset()
            finishActivity()
            SyncService.requestSync(null, "LibraryListFragment/syncCompleteRefresh")
        }
    }
}
