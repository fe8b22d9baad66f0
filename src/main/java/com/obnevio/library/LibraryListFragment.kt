package com.obnevio.library

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.ActionMode
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.AppComponent
import com.evernote.android.permission.Permission
import com.evernote.android.permission.PermissionManager
import com.evernote.android.permission.StoragePermissionUtil
import com.evernote.android.permission.sharing.PermissionSharingHelper
import com.evernote.audio.AudioPlayer
import com.evernote.audio.record.AudioRecorder
import com.evernote.client.AccountInfo
import com.evernote.client.StorageMigrationJob
import com.evernote.core.di.android.component.Components
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.evernote.util.AudioServiceUtil
import com.evernote.util.Global
import com.evernote.util.ToastUtils
import com.evernote.util.lazy.LazyValue
import com.google.android.material.tabs.TabLayout
import com.obnevio.album.ui.AlbumActivity
import com.obnevio.audiotranscribe.controller.TranscribeController
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.MaterialInfoBean
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.http.LibrarySyncService
import com.obnevio.library.options.LayoutMode
import com.obnevio.library.options.SortCriteria
import com.obnevio.library.tabs.LibraryTab
import com.obnevio.library.view.AddMaterialDialog
import com.obnevio.library.view.SortMaterialDialog
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import kotlin.properties.Delegates
import logging.Logger

open class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LibraryListView, Handler.Callback, ActionMode.Callback {

	private val miniProgramId = "YOUR_MINI_PROGRAM_ID"
	private val miniProgramPath = "pages/list/list?tabIndex=2&fileUploadType=2"
	private val maxPickCount = 9
	private val logTag = LibraryListFragment::class.java.simpleName
	private val searchEnableKey = "material_search_enable"
	@Volatile
	private var isRecording: Boolean = false
	private val requestPickFile = 1
	private val requestPickImage = 2
	private val requestPickAudio = 3
	private val requestPickVideo = 4
	private val requestTakePhoto = 5
	private val requestAddFile = 101
	private val requestAddImage = 102
	private val requestAlbum = 103
	private val requestAddAudio = 104
	private val requestAddVideo = 105
	private val requestAddDocument = 106
	private val refreshDelayMillis = 1000
	private val requestRename = 203
	private val requestMove = 303
	private val requestDelete = 403
	private var rootLayout: RelativeLayout? = null
	private var recorder: AudioRecorder? = null
	@Volatile
	private var isPlaying: Boolean = false
	private var player: AudioPlayer? = null
	private var controller: LibraryController? = null
	private var emptyView: View? = null
	private var tabLayout: TabLayout? = null
	private var swipeRefreshLayout: CustomSwipeRefreshLayout? = null
	private var recyclerView: RecyclerView? = null
	private var materialAdapter: MaterialListAdapter? = null
	private var gridLayoutManager: GridLayoutManager? = null
	private var linearLayoutManager: LinearLayoutManager? = null
	private var dateFormat: SimpleDateFormat? = null
	private var selectedPosition = -1
	private var bottomActionBar: LinearLayout? = null
	private var selectAllView: TextView? = null
	private var shareView: TextView? = null
	private var deleteView: TextView? = null
	private var searchBar: LinearLayout? = null
	private var searchEditText: EditText? = null
	private var clearSearchButton: ImageView? = null
	private var addButton: View? = null
	private var addMaterialDialog: AddMaterialDialog? = null
	private var pendingUri: Uri? = null
	private var isFirstLoad: Boolean = false
	private var moreMenuPopup: ListPopupWindow? = null
	private var currentTab = LibraryTab.TAB_ALL
	private var layoutMode = LayoutMode.LIST
	private var selectedCount = 0
	private var sortCriteria = SortCriteria.DATE_CREATED
	private var sortDialog: SortMaterialDialog? = null
	private var isSelectMode: Boolean = false
	private var isLoaded: Boolean = false
	private val positionMap = HashMap<String, Int>()
	private var showAnimation: Animation? = null
	private var hideAnimation: Animation? = null
	private var recordingContainer: FrameLayout? = null
	private var recordingSeconds: Int = 0
	private var recordingStartTime: Long = 0
	private var searchKeyword = ""
	private var touchDownY: Float = 0f
	private val searchResults = ArrayList<MaterialInfoBean>()
	private var actionMode: ActionMode? = null
	private var isAllSelected: Boolean = false

	private var transcribeController: TranscribeController? = null

	private var hasShownGuide: Boolean = false

	/**
	 * Each assignment shows or hides the search bar. That bar is null before the view is built, so
	 * early assignments change nothing on screen.
	 */
	private var isSearchModel: Boolean by Delegates.observable(false) { _, _, newValue ->
		searchBar?.visibility = if (newValue) View.VISIBLE else View.GONE
	}

	// Looks up the AudioManager on first use, from the activity or else from the fragment's context
	private val audioManagerHolder = object : LazyValue() {
		override fun compute(): Any? {
			val activity = mActivity
			return if (activity != null) {
				AudioServiceUtil.getAudioManager(activity)
			} else {
				if (context != null) {
					AudioServiceUtil.getAudioManager(context)
				} else {
					null
				}
			}
		}
	}

	private val recordingStateRunnable: Runnable = Runnable {
		updateRecordingState()
	}

	private fun loadDataFromDatabase() {
		MaterialRepository.loadAll().map { materials ->
			if (isSearchModel) {
				// keep only the materials that are among the search results
				val result = ArrayList<Material>()
				// An empty result set gives an empty list, not the full library. So a search with
				// no hits shows nothing.
				if (searchResults.isNotEmpty()) {
					// Nested scan, about materials × results comparisons. For example, 500
					// materials and 20 results is up to 10,000 equality checks per load.
					for (material in materials) {
						for (info in searchResults) {
							if (TextUtils.equals(material.materialId, info.materialId)) {
								result.add(material)
								break
							}
						}
					}
				}
				result
			} else {
				materials
			}
		}.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ list ->
					if (Logger.isLoggable(4, null)) {
						Logger.log(4, null, null, "initDataFromDatabase size = " + list.size)
					}
					onMaterialsLoaded(list)
				}, { })
	}

	private fun exitSearchMode() {
		isSearchModel = false
		// The text is cleared before the results, and the reload runs with isSearchModel already
		// false, so the full list is shown.
		searchEditText?.setText("")
		searchResults.clear()
		loadDataFromDatabase()
	}

	private fun stopRefreshing() {
		if (swipeRefreshLayout == null) {
			return
		}
		// Only resets the flag while a refresh is showing, and does nothing before the layout
		// exists.
		if (swipeRefreshLayout?.isRefreshing == true) {
			swipeRefreshLayout?.isRefreshing = false
		}
	}

	private fun getPermissionSharingHelper(): PermissionSharingHelper {
		return Components.get(this, AppComponent::class.java).permissionSharingHelper()
	}

	private fun playAudio(uri: Uri): Boolean {
		var flag = false
		// The tabs are hidden before playback starts. They stay hidden even if play fails and
		// false is returned.
		tabLayout?.visibility = View.GONE
		try {
			// The flag is set before play so that it reads true while the player is starting. On
			// failure the player is stopped, but the flag is left as it was.
			isPlaying = true
			player?.play(mActivity, uri, uri.lastPathSegment)
			flag = true
		} catch (e: Exception) {
			if (Logger.isLoggable(4, null)) {
				Logger.log(4, null, null, "play exception stop: $e")
			}
			player?.stop()
		} catch (e: Error) {
			if (Logger.isLoggable(4, null)) {
				Logger.log(4, null, null, "play error stop: $e")
			}
			player?.stop()
		}
		return flag
	}

	private fun addAudio() {
		val shouldShowRecordDlg: Boolean = Global.features().isAudioRecordingSupported(context)
		if (shouldShowRecordDlg) {
			// Checks run in this order: call in progress, then microphone permission, then an
			// already running recording. A permission request returns without recording, so the
			// user has to tap again once it is granted.
			if (isInPhoneCall()) {
				ToastUtils.showToast(R.string.no_audio_record_phone_call)
				return
			} else if (!PermissionManager.getInstance().isGranted(Permission.MICROPHONE)) {
				PermissionManager.getInstance().request(Permission.MICROPHONE, mActivity)
				return
			} else if (isRecording) {
				return
			}
			// Set on the main thread before the background start. A second tap arriving while
			// start is in flight is refused by the check above.
			isRecording = true
			Observable.create<Boolean> { emitter ->
				try {
					val onStopped = Runnable { stopRecording() }
					val onLimitReached = Runnable {
						// The limit callback may fire off the main thread, so the toast is posted
						// to the handler. It is only shown while still attached to the activity.
						mHandler.post {
							if (isAttachedToActivity()) {
								ToastUtils.showToastAt(R.string.material_reached_max_size_limit, 0, 0)
							}
						}
						onRecordingLimitReached()
					}
					val info: AccountInfo = account.info()
					val uploadLimit: Long = info.uploadLimit
					recorder?.start(context, onStopped, onLimitReached, uploadLimit)
					updateRecordingState()
				} catch (e: Exception) {
					e.printStackTrace()
					stopRecording()
				}
				emitter.onNext(true)
				emitter.onComplete()
			}.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
				if (isAttachedToActivity()) {
					setRecordingViewVisible(true)
					startRecordingTimer()
				}
			}
		} else {
			// Without recording support, the user instead picks existing audio files, and more
			// than one may be chosen.
			val intent = Intent("android.intent.action.GET_CONTENT")
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
			intent.type = "audio/*"
			StorageMigrationJob.onExternalActivityLaunch()
			this.startActivityForResult(intent, requestPickAudio)
		}
	}

	private fun loadDataAndSync() {
		// Local data is shown first, and then a sync is started to bring in remote changes.
		loadDataFromDatabase()
		if (Logger.isLoggable(4, null)) {
			Logger.log(4, null, null, "start sync from init data list")
		}
		LibrarySyncService.startSync()
	}

	private fun isInPhoneCall(): Boolean {
		// A null manager, meaning no activity and no context yet, counts as not being in a call.
		val manager = audioManagerHolder.get() as AudioManager?
		return manager != null && manager.mode == AudioManager.MODE_IN_CALL
	}

	private fun needsStoragePermission(intent: Intent): Boolean {
		return !PermissionManager.getInstance().isGranted(Permission.STORAGE) &&
				StoragePermissionUtil.requiresPermission(context, intent, 1)
	}

	private fun openAlbum() {
		val intent = Intent(getAttachedActivity(), AlbumActivity::class.java)
		startActivityForResult(intent, requestAlbum)
	}

	private fun applySortCriteria() {
		val adapter = materialAdapter ?: return
		val materials = adapter.getMaterials() ?: return
		val sortedList = ArrayList<Material>(materials.size)
		val validList = ArrayList<Material>()
		// Items without a materialId are left out of every sort. This includes the date headers a
		// previous grouped sort put in, so re-sorting never stacks headers.
		for (material in materials) {
			if (material.materialId != null) {
				validList.add(material)
			}
		}
		// Branches on the enum's position, so reordering the SortCriteria constants changes which
		// sort runs. A criteria past the third leaves sortedList empty and clears the adapter.
		when (sortCriteria.ordinal) {
			0 -> {
				// Sorts by creation time, newest first. Sorting is skipped when there are fewer
				// than two items, since there is nothing to reorder.
				sortedList.addAll(validList)
				if (sortedList.size > 1) {
					sortedList.sortWith(compareByDescending<Material> { it.createTime })
				}

			}
			1 -> {
				sortedList.addAll(validList)
				if (sortedList.size > 1) {
					sortedList.sortWith(compareBy<Material> { it.name })
				}

			}
			2 -> {
				val sortedByDate = validList.sortedWith(compareByDescending<Material> { it.createTime })
				// LinkedHashMap keeps the groups in first-seen order. Because the input is already
				// newest-first, the groups come out newest-first too. With no dateFormat set,
				// every item falls into a single null-keyed group.
				val groups = LinkedHashMap<String?, MutableList<Material>>()
				for (material in sortedByDate) {
					val date = dateFormat?.format(material.createTime)
					groups.getOrPut(date) { ArrayList() }.add(material)
				}

				// each date group is preceded by a header item that carries only the date as its name
				for (date in groups.keys) {
					val group = groups[date]
					if (group != null && group.isNotEmpty()) {
						// A header has no materialId, which is what lets the next sort drop it.
						val header = Material()
						header.setName(date)
						sortedList.add(header)
						for (material in group) {
							sortedList.add(material)
						}

					}
				}
			}
		}
		if (Logger.isLoggable(4, null)) {
			Logger.log(4, null, null, "setSortCriteria list.size = " + sortedList.size)
		}
		materialAdapter?.setMaterials(sortedList)
		materialAdapter?.notifyDataSetChanged()
	}

	private fun enterSelectMode() {
		// Only one action mode is started. Calling this again just refreshes the bar and the list.
		if (!isInActionMode()) {
			actionMode = getToolbar().startActionMode(this)
			mActivity.setActionModeTitle(getString(R.string.library_please_select))
			updateActionModeMenu()
		}
		addButton?.visibility = View.GONE
		bottomActionBar?.visibility = View.VISIBLE
		isSelectMode = true
		materialAdapter?.notifyDataSetChanged()
	}

	private fun stopRecording() {
		try {
			recorder?.stop()
			// The flag is only cleared if stop succeeds. Whatever happens, the stopped callback is
			// always posted to the handler.
			isRecording = false
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			mHandler.post(RecordingStoppedRunnable(this))
		}
	}

}
