/*
 * Shows a library of materials (images, documents, audio, video and other files) as a list or grid
 * split by category tabs, optionally narrowed to search hits, and lets the user add, open,
 * download, select and delete them. Stored rows flow from MaterialRepository.loadAll through
 * loadDataFromDatabase and refreshListView into applySortCriteria, which replaces the adapter's
 * rows. New files flow from pickers, cameras, the recorder or shared intents through
 * attachMaterials, fetchMaterial and prepareMaterial on an io thread, then saveMaterialLocally and
 * a sync. Download progress lives in attachmentCounts and reaches rows through mHandler messages.
 * setArguments must run before onCreateView, which reads the lateinit viewMode.
 */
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
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.android.permission.StoragePermissionUtil
import com.evernote.android.permission.sharing.UriPermissionGranter as PermissionSharingHelper
import com.evernote.audio.AudioPlayerController as AudioPlayer
import com.evernote.audio.record.AudioRecorder
import com.evernote.client.AccountInfo
import com.evernote.client.StorageMigrationJob
import com.evernote.shared.base.app.component.ComponentInjector as Components
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.evernote.util.AudioServiceUtil
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.ToastUtils
import com.evernote.util.lazy.LazyValue
import com.google.android.material.tabs.TabLayout
import com.obnevio.album.ui.AlbumActivity
import com.obnevio.audiotranscribe.controller.TranscribeController
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.MaterialInfoBean
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.http.LibrarySyncService
import com.obnevio.library.helper.MaterialFilter as LayoutMode
import com.obnevio.library.options.SortCriteria
import com.obnevio.library.constants.MaterialCategory as LibraryTab
import com.obnevio.library.view.AddMaterialDialog
import com.obnevio.library.view.SortMaterialDialog
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import kotlin.properties.Delegates
import logging.Logger
import android.Manifest
import android.provider.MediaStore
import android.widget.Toast
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.android.multishotcamera.magic.MagicIntent
import com.evernote.android.permission.sharing.UriPermissionGranter
import com.evernote.client.tracker.EventTracker2
import com.evernote.help.TutorialCards
import com.evernote.ui.SmartNotebookSettingsActivity
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.pinlock.PinLockHelper
import com.obnevio.login.AppGlobals
import com.evernote.util.CameraHelper
import com.evernote.util.Features as FeatureFlags
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.obnevio.evertask.wxapi.WeChatApiHelper
import com.obnevio.library.helper.LibraryUiHelper
import com.obnevio.library.helper.MaterialFilter
import com.obnevio.library.helper.MaterialSortOrder
import com.obnevio.library.constants.MaterialCategory
import com.obnevio.library.format.MaterialFormats
import io.reactivex.functions.Consumer
import java.io.File
import java.util.ArrayList
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import com.evernote.client.Tracker
import com.evernote.shared.encoding.HashCodec
import com.evernote.util.MimeUtil.UriAndMime
import com.evernote.util.FileCopyUtil
import com.obnevio.library.bean.Operation
import com.obnevio.library.http.MaterialHttpApi
import com.obnevio.library.http.MaterialRequestCallback
import com.obnevio.library.format.MaterialFormats.AudioFormat
import com.obnevio.library.format.MaterialFormats.DocumentFormat
import com.obnevio.library.format.MaterialFormats.ImageFormat
import com.obnevio.library.format.MaterialFormats.VideoFormat
import com.obnevio.library.model.SyncState
import com.obnevio.library.util.MaterialMimes
import core.ktx.number.convert.asFlag
import logging.Logger as Log2
import java.util.HashMap
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import com.evernote.PreferenceUtil
import com.evernote.client.tracker.EventTracker
import com.evernote.stats.model.params.TrackParam
import com.evernote.ui.helper.ENAlertDialogBuilder
import app.common.analytics.RemoteConfigHelper
import com.evernote.shared.base.core.logging.Logger2
import android.content.Context
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.evernote.audio.AudioPlayerController
import com.evernote.audio.AudioPlayerUI
import com.evernote.stats.model.params.TrackParam as EventParam
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.widget.EvernoteBanner
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.evernote.android.multishotcamera.magic.MagicResultIntent
import com.obnevio.permission.PermissionExplanationActivity
import com.evernote.util.MimeUtil
import com.evernote.util.SizeFormatter
import com.evernote.util.ViewUtils
import com.obnevio.album.bean.AlbumFile
import com.obnevio.rxbus.RxBus
import kotlin.reflect.KProperty
import java.util.Locale
import android.content.pm.PackageManager
import android.view.MenuItem
import androidx.annotation.Keep
import com.evernote.client.SyncService
import com.evernote.config.AppPreferenceStore
import com.obnevio.library.bean.MatchType
import com.obnevio.library.http.MaterialSyncHelper
import com.obnevio.library.http.SyncEvent
import com.obnevio.rxbus.RxBusSubscribe
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evernote.ui.phone.IntentUtil
import com.obnevio.library.constants.MaterialDataType
import com.obnevio.library.http.ServiceConfig
import vendor.json.model.JsonParams
import com.evernote.util.StringUtils
import logging.Logger as AppLogger
import shared.app.analytics.log.helper.ActivityHelper
import android.widget.Button
import com.obnevio.library.view.SectorProgressBar
import org.jetbrains.anko.sdk27.coroutines.onClick

open class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

	/**
	 * Sent as the user name of the mini-program launch request that launchMiniProgram builds; the
	 * value is passed through unchanged.
	 */
	private val miniProgramId = "YOUR_MINI_PROGRAM_ID"

	/**
	 * Path and query passed as the request path in launchMiniProgram; MINI_PROGRAM_PATH holds a
	 * copy of the same string.
	 */
	private val miniProgramPath = "pages/list/list?tabIndex=2&fileUploadType=2"

	/**
	 * Upper bound on how many shared or picked files one handleSharedIntent call accepts, read
	 * there through maxAttachCount. Ten files exceed it and none of them are attached, while nine
	 * are all passed on.
	 */
	private val maxPickCount = 9

	private val logTag = LibraryListFragment::class.java.simpleName

	/**
	 * Preference key read in onResume. A stored true shows the search layout (emptyLayout); a
	 * missing or false value hides it.
	 */
	private val searchEnableKey = "material_search_enable"

	/**
	 * Raised by addAudio on the main thread before the recorder starts on an io thread, and read
	 * from either thread, hence the volatile. While it is true a second addAudio returns early.
	 * stopRecording lowers it only when recorder.stop() returns without throwing.
	 */
	@Volatile
	private var isRecording: Boolean = false

	private val requestPickFile = 1

	private val requestPickImage = 2

	/**
	 * Request code for the system audio picker that addAudio opens when in-app recording is not
	 * supported.
	 */
	private val requestPickAudio = 3

	private val requestPickVideo = 4

	private val requestTakePhoto = 5

	private val requestAddFile = 101

	private val requestAddImage = 102

	/**
	 * Request code of the in-app album screen started by openAlbum. requestPickImages holds the
	 * same value, so the album's checked images are handled by that branch of onActivityResult.
	 */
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

	/**
	 * Number of materials handed to the last refreshListView, counted before category filtering,
	 * and shown in brackets after the toolbar title by updateToolbarTitle. For example 12 stored
	 * materials on the picture tab still show "(12)".
	 */
	private var selectedCount = 0

	private var sortCriteria = SortCriteria.DATE_CREATED

	private var sortDialog: SortMaterialDialog? = null

	/**
	 * Raised by enterSelectMode; while it is true ScrollListener leaves the add button alone
	 * instead of hiding and showing it on scroll.
	 */
	private var isSelectMode: Boolean = false

	/** Whether materials are being picked (the list is in select mode). */
	internal val isSelecting: Boolean
		get() = isSelectMode

	private var isLoaded: Boolean = false

	private val positionMap = HashMap<String, Int>()

	private var showAnimation: Animation? = null

	private var hideAnimation: Animation? = null

	private var recordingContainer: FrameLayout? = null

	private var recordingSeconds: Int = 0

	private var recordingStartTime: Long = 0

	/**
	 * Keyword returned by the search screen. onResume compares it with a highlighted material's
	 * name, and the presenter's empty-list error picks its hint text by whether it is empty.
	 */
	private var searchKeyword = ""

	private var touchDownY: Float = 0f

	/**
	 * Search hits that loadDataFromDatabase filters stored materials by while search mode is on.
	 * updateMaterialListUI refills it from materialInfos and exitSearchMode empties it.
	 */
	private val searchResults = ArrayList<MaterialInfoBean>()

	/**
	 * Set by enterSelectMode from the toolbar's startActionMode. isInActionMode treats any
	 * non-null value as an action mode already running, so a second call does not start another.
	 */
	private var actionMode: ActionMode? = null

	private var isAllSelected: Boolean = false


	private var transcribeController: TranscribeController? = null


	private var hasShownGuide: Boolean = false


	/**
	 * Every assignment, even of the value already held, re-applies searchBar's visibility.
	 * hideHeader also reads this flag, so switching search mode changes the adapter's row count
	 * and position mapping; the list must be reloaded afterwards, as exitSearchMode and
	 * updateMaterialListUI do.
	 */
	private var isSearchModel: Boolean by Delegates.observable(false) { _, _, newValue ->
		searchBar?.visibility = if (newValue) View.VISIBLE else View.GONE
	}


	// Looks up the AudioManager on first use, from the activity or else from the fragment's context
	private val audioManagerHolder = object : LazyValue() {
		// Returns null when neither the activity nor a context is available. isInPhoneCall reads a
		// null manager as no call in progress, so recording is then allowed.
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


	/**
	 * Reads every stored material, narrows them to the search hits when search mode is on, and
	 * hands the result to onMaterialsLoaded on the main thread. The error handler does nothing, so
	 * a failed read leaves the list and the loading flag as they were.
	 */
	private fun loadDataFromDatabase() {
		MaterialRepository.loadAll().map { materials ->
			if (isSearchModel) {
				// keep only the materials that are among the search results
				val result = ArrayList<Material>()
				// In search mode with no hits the result is an empty list, not the whole library,
				// so the list shows nothing.
				if (searchResults.isNotEmpty()) {
					for (material in materials) {
						for (info in searchResults) {
							// TextUtils.equals also counts two null ids as equal. The break stops
							// at the first matching hit, so a material named twice in
							// searchResults is still added once. With n materials and m hits the
							// check costs up to n×m comparisons.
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
					// onMaterialsLoaded marks the data as loaded, clears loading (which stops the
					// refresh spinner) and passes the list on to refreshListView.
					onMaterialsLoaded(list)
				}, { })
	}


	/**
	 * The flag is cleared first so that the reload which follows returns the whole library.
	 * Clearing the text also fires SearchTextWatcher, which hides the clear icon.
	 */
	private fun exitSearchMode() {
		isSearchModel = false
		searchEditText?.setText("")
		searchResults.clear()
		loadDataFromDatabase()
	}


	/**
	 * Does nothing when the refresh layout is absent or not refreshing. onRefresh and
	 * syncCompleteRefresh both end the spinner through this method.
	 */
	private fun stopRefreshing() {
		if (refreshLayout == null) {
			return
		}
		if (refreshLayout?.isRefreshing == true) {
			refreshLayout?.isRefreshing = false
		}
	}


	/**
	 * Looks the helper up from the application component on every call rather than holding it;
	 * getSharingManager wraps this.
	 */
	private fun getPermissionSharingHelper(): PermissionSharingHelper {
		return Components.get(this, AppComponent::class.java).permissionSharingHelper()
	}


	/**
	 * Returns true when player.play returns without throwing. Both Exception and Error are caught,
	 * logged and followed by player.stop(), and false is then returned. With no player the safe
	 * calls do nothing and true is returned.
	 */
	private fun playAudio(uri: Uri): Boolean {
		var flag = false
		tabLayout?.visibility = View.GONE
		try {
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


	/**
	 * Where in-app recording is supported, the checks run in order. A phone call shows a toast. A
	 * missing microphone permission is requested, and a grant calls addAudio again from
	 * onRequestPermissionsResult. A recording already running is left alone. Otherwise the system
	 * audio picker opens with multiple selection.
	 */
	private fun addAudio() {
		val shouldShowRecordDlg: Boolean = Global.features().isAudioRecordingSupported(context)
		if (shouldShowRecordDlg) {
			if (isInPhoneCall()) {
				ToastUtils.showToast(R.string.no_audio_record_phone_call)
				return
			} else if (!PermissionManager.getInstance().isGranted(Permission.MICROPHONE)) {
				PermissionManager.getInstance().requestPermission(Permission.MICROPHONE, mActivity)
				return
			} else if (isRecording) {
				return
			}
			// The recorder is built once, bound to the timer text view, and reused by later
			// recordings; recorder points at the same object so that stopRecording can reach it.
			if (audioRecorder == null) {
				audioRecorder = AudioRecorder(rootView?.findViewById<View>(R.id.library_record_timer) as TextView?, false)
			}
			recorder = audioRecorder
			isRecording = true
			// The recorder starts on an io thread. The emitter sends true even when start threw,
			// so the main-thread subscriber shows the recording view and starts the timer whenever
			// the fragment is still attached.
			Observable.create<Boolean> { emitter ->
				try {
					// Given to the recorder to run when it stops by itself. stopRecording then
					// posts RecordingStoppedRunnable, which attaches the recorded file.
					val onStopped = Runnable { stopRecording() }
					// Runs when the recording reaches the size limit. A toast is posted to the
					// main thread if the fragment is still attached, and onRecordingLimitReached
					// posts stopRecording.
					val onLimitReached = Runnable {
						mHandler.post {
							if (isAttachedToActivity()) {
								ToastUtils.show(R.string.material_reached_max_size_limit, 0, 0)
							}
						}
						onRecordingLimitReached()
					}
					val info: AccountInfo = account.info()
					// The account's upload limit is handed to the recorder as its size limit, so a
					// recording cannot grow past what could be uploaded.
					val uploadLimit: Long = info.uploadLimit
					recorder?.start(context, onStopped, onLimitReached, uploadLimit)
					// Posts through mHandler because this runs on the io thread; the view shows
					// only while isRecording is still true when the post runs.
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
			// Fallback when recording is not supported: a content picker for audio files with
			// multiple selection allowed.
			val intent = Intent("android.intent.action.GET_CONTENT")
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
			intent.type = "audio/*"
			// Called before leaving for another app, as the picker and camera launches here do.
			StorageMigrationJob.pauseService2()
			this.startActivityForResult(intent, requestPickAudio)
		}
	}


	/**
	 * Shows what is stored locally first, then starts a sync. When the sync ends,
	 * syncCompleteRefresh reads the database again.
	 */
	private fun loadDataAndSync() {
		loadDataFromDatabase()
		if (Logger.isLoggable(4, null)) {
			Logger.log(4, null, null, "start sync from init data list")
		}
		LibrarySyncService.startSync()
	}


	private fun isInPhoneCall(): Boolean {
		// Only MODE_IN_CALL counts; other audio modes do not block recording.
		val manager = audioManagerHolder.get() as AudioManager?
		return manager != null && manager.mode == AudioManager.MODE_IN_CALL
	}


	/**
	 * True only when storage access is not granted and the helper reports that reading this
	 * intent's data needs it. With the permission already granted the helper is not asked.
	 */
	private fun needsStoragePermission(intent: Intent): Boolean {
		return !PermissionManager.getInstance().isGranted(Permission.STORAGE) &&
				StoragePermissionUtil.requiresPermission(context, intent, 1)
	}


	/**
	 * The album's result arrives in onActivityResult under requestPickImages, with the checked
	 * images as AlbumFile entries.
	 */
	private fun openAlbum() {
		val intent = Intent(getAttachedActivity(), AlbumActivity::class.java)
		startActivityForResult(intent, requestAlbum)
	}


	/**
	 * Rebuilds adapter.materials in the current sort order from the rows it already holds, which
	 * refreshListView has just set to the filtered list, then rebinds every row. Date header rows
	 * are told apart elsewhere by a null materialId, so dropping null ids here also drops headers
	 * left by an earlier date sort before regrouping.
	 */
	private fun applySortCriteria() {
		val adapter = this.adapter ?: return
		val materials = adapter.materials
		val sortedList = ArrayList<Material>(materials.size)
		val validList = ArrayList<Material>()
		for (material in materials) {
			if (material.materialId != null) {
				validList.add(material)
			}
		}
		// Branches on the enum's position, so reordering the MaterialSortOrder constants changes
		// which sort runs. A criteria past the third leaves sortedList empty and clears the
		// adapter.
		when (sortConfig.ordinal) {
			0 -> {
				// Sorts by name (FILE_NAME). Sorting is skipped when there are fewer than two
				// items, since there is nothing to reorder.
				sortedList.addAll(validList)
				if (sortedList.size > 1) {
					// compareBy on a String uses its natural order, which is case-sensitive and
					// puts null names first: "Zebra" sorts before "apple", and a nameless material
					// comes before both.
					sortedList.sortWith(compareBy<Material> { it.name })
				}

			}
			1 -> {
				// Sorts by size, largest first (FILE_SIZE).
				sortedList.addAll(validList)
				if (sortedList.size > 1) {
					// Largest first, so sizes of 5 MB, 2 MB and 10 KB stay in that order. Equal
					// sizes keep their earlier relative order because sortWith is stable.
					sortedList.sortWith(compareByDescending<Material> { it.resourceSize })
				}

			}
			2 -> {
				// Newest first. The materials are then grouped by their formatted creation date,
				// and the LinkedHashMap keeps the groups in first-seen order, so the groups also
				// run newest first.
				val sortedByDate = validList.sortedWith(compareByDescending<Material> { it.createTime })
				val groups = LinkedHashMap<String?, MutableList<Material>>()
				for (material in sortedByDate) {
					// The key is the date text from library_date_format_with_year, so two
					// materials created on the same calendar day share a key. If dateFormat were
					// still null, every key would be null and all materials would fall into one
					// group.
					val date = dateFormat?.format(material.createTime)
					groups.getOrPut(date) { ArrayList() }.add(material)
				}

				// each date group is preceded by a header item that carries only the date as its name
				for (date in groups.keys) {
					val group = groups[date]
					if (group != null && group.isNotEmpty()) {
						// Worked example: three materials, two created on one day and one the day
						// before, become [header day 2, m1, m2, header day 1, m3], five rows from
						// three materials.
						val header = Material()
						header.name = date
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
		// The adapter keeps this list as its rows, and getItemCount adds one header row unless
		// hideHeader holds.
		adapter.materials = sortedList
		adapter.notifyDataSetChanged()
	}


	/**
	 * Starts the action mode only if none is running, hides the add button, shows the bottom
	 * operation bar and rebinds the rows. Rows show their select icons only while
	 * actionModeEnabled is true, which the long-press path sets before calling here.
	 */
	private fun enterSelectMode() {
		if (!isInActionMode()) {
			// The action mode's callbacks are this fragment: onCreateActionMode wires the footer
			// buttons and onDestroyActionMode undoes the selection state.
			actionMode = getToolbar().startActionMode(this)
			mActivity.setActionModeTitle(getString(R.string.library_please_select))
			updateActionModeMenu()
		}
		addMaterialButton?.visibility = View.GONE
		footerLayout?.visibility = View.VISIBLE
		isSelectMode = true
		adapter?.notifyDataSetChanged()
	}


	/**
	 * isRecording is lowered only when stop() returns normally, but the finally block always posts
	 * RecordingStoppedRunnable, so the recording view is hidden and any output file is attached
	 * even if stop threw.
	 */
	private fun stopRecording() {
		try {
			recorder?.stop()
			isRecording = false
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			mHandler.post(RecordingStoppedRunnable(this))
		}
	}



    /**
     * Set in onCreateView when the arguments ask for materials to be picked for a new note. The
     * toolbar then shows an add action and a close icon, selection is on from the start, and
     * ending the action mode finishes the activity.
     */
    private var createNoteMode: Boolean = false

    /**
     * The offline-material button in the selection bar. It is enabled when at least one selected
     * material has no local file, and a click starts a sync. The presenter's empty-list error also
     * writes its hint text here.
     */
    private var hintText: TextView? = null

    private var emptyLayout: LinearLayout? = null

    /**
     * Enabled only when something is selected and every selected material already has a local
     * file.
     */
    private var newNoteButton: TextView? = null

    private var deleteButton: TextView? = null


    /**
     * category, viewMode and sortConfig are first set by setArguments. Reading any of them before
     * that throws UninitializedPropertyAccessException, and onCreateView reads viewMode.
     */
    private lateinit var category: MaterialCategory

    private lateinit var viewMode: MaterialFilter

    private lateinit var sortConfig: MaterialSortOrder


    private var footerLayout: LinearLayout? = null

    /**
     * Marks that the pending storage request came from takePicture. On a grant,
     * onRequestPermissionsResult then retries takePicture instead of openFilePicker, and it resets
     * the flag.
     */
    private var storagePermissionGranted: Boolean = false

    /**
     * Blocks a second camera launch until the multishot result or cancellation comes back, or the
     * launch fails.
     */
    private var launchingCamera: Boolean = false

    /**
     * Output target passed to the system camera; it is used when the capture result comes back
     * with no intent.
     */
    private var pendingPhotoUri: Uri? = null

    private var iconView: ImageView? = null

    @Volatile
    private var recording: Boolean = false

    /**
     * Message code of the once-a-second timer tick. It equals RECORD_TICK_MSG_WHAT, so ticks sent
     * under either name reach the same branch of handleMessage.
     */
    private val recordTickWhat: Int = 1

    /**
     * Posted after recordCheckDelay. While recording, it checks for a phone call and either stops
     * the recording or posts itself again.
     */
    private val stopRecordTask: Runnable = Runnable { resumeRecordingIfIdle(this) }


    private val requestCodePreview: Int = 201

    /**
     * Request code of the search screen that SearchClickListener opens. Its result carries the
     * keyword under "search_content" and the hits under "search_result", and a cancel ends search
     * mode.
     */
    private val requestCodeAudio: Int = 202

    /**
     * Request code of the multishot camera. Its result clears launchingCamera whether the capture
     * was confirmed or cancelled.
     */
    private val requestCodeMultishot: Int = 204

    private val requestCodePhoto: Int = 205

    /**
     * Request code for the system video capture started from recordVideo; the captured file's Uri
     * is attached through handleAlbumUri.
     */
    private val requestCodeVideo: Int = 206

    /**
     * Request code for the permissions that recordVideo asks for directly. Other permission
     * results are resolved through PermissionManager instead.
     */
    private val permissionRequestCode: Int = 100


    /**
     * Created once in onCreateView and kept across view re-creation; the companion helpers and the
     * callbacks reach rows through it.
     */
    internal var adapter: MaterialListAdapter? = null

    /**
     * Tries the capture routes in order. The album opens when the device has no camera, and the
     * multishot camera is used when that feature is enabled and supported. Otherwise a missing
     * camera permission is requested, then a missing storage permission, and finally the system
     * capture intent writes to a new Uri.
     */
    private fun takePicture() {

        if (launchingCamera) {
            return
        }
        if (!AppGlobals.features().hasCamera(getHostContext())) {
            openAlbum()
            return
        }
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

                StorageMigrationJob.pauseService2()
                startActivityForResult(intent, requestCodeMultishot)
                // Raised only after startActivityForResult returns, and reset in the catch, so a
                // failed launch does not block later attempts.
                launchingCamera = true
                EventTracker2.trackPage("/multishotCamera")
            } catch (e: Exception) {
                ToastUtils.show(R.string.no_activity_found, 0, 0)
                pendingPhotoUri = null
                launchingCamera = false
                return
            }

            EventTracker2.trackEvent("internal_android_show", "GoTakeMultishotPicture", "", 0L)
        } else if (!PermissionManager.getInstance().isGranted(Permission.CAMERA)) {
            PermissionManager.getInstance().requestPermission(Permission.CAMERA, mActivity)
        } else if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
            PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
            // Raised after the request so that the grant result routes back to takePicture rather
            // than to the file picker.
            storagePermissionGranted = true
        } else {
            try {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (canResolveIntent(intent)) {
                    // A null Uri leaves the photo nowhere to go, so the toast is shown and the
                    // capture is not started.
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


    /**
     * Collects whichever of the camera and storage permissions are missing and requests them
     * together under permissionRequestCode. onRequestPermissionsResult calls recordVideo again
     * once all are granted. With both already granted the capture starts at once.
     */
    private fun recordVideo() {
        val start: () -> Unit = {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            if (handleIntent(this, intent)) {
               // Started only when some activity can handle the capture intent; otherwise a toast
               // says none was found.
               startActivityForResult(intent, getVideoRequestCode(this))
            } else {
                ToastUtils.show(R.string.no_activity_found, 0, 0)
            }

        }
        val grantList = ArrayList<String>()
        if (!PermissionManager.getInstance().isGranted(Permission.CAMERA)) {
            grantList.add(Manifest.permission.CAMERA)
        }
        if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
            grantList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!grantList.isEmpty()) {
            requestPermissions(grantList.toTypedArray(), permissionRequestCode)
        } else {
            start()
        }
    }


    /**
     * Builds the analytics key from the positions of the current category, view mode and sort
     * order in their enums. For example, ordinals 1, 1 and 2 give "pic_list_AddDate". Reordering
     * any of those enums changes the key, and a constant past the handled ones throws
     * NoWhenBranchMatchedException.
     */
    private fun buildSortOrderKey(): String {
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

        return "$categoryToken$viewToken$sortToken"
    }



    /**
     * In new-note mode the count goes on the toolbar and LibraryUiHelper is told that the
     * selection changed. Otherwise it goes on the action mode title and the bottom bar buttons are
     * re-enabled to match. A count of 0 shows the please-select text.
     */
    private fun updateSelectionTitle() {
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
            // For example, with two materials selected, one downloaded and one not, the new-note
            // button is disabled while the offline button below is enabled.
            isEnabled = if (LibraryUiHelper.selectedMaterials.isEmpty()) false else LibraryUiHelper.selectedMaterials.values.filterNot { it.hasLocalFile }.isEmpty()
        }

        hintText?.apply {
            isEnabled = if (LibraryUiHelper.selectedMaterials.isEmpty()) false else LibraryUiHelper.selectedMaterials.values.filterNot { it.hasLocalFile }.isNotEmpty()
        }

        deleteButton?.apply {
            // Enabled whenever at least one material is selected.
            isEnabled = if (LibraryUiHelper.selectedMaterials.isEmpty()) false else !LibraryUiHelper.selectedMaterials.isEmpty()
        }
    }


    companion object {

        @JvmStatic
        fun startRecording(fragment: LibraryListFragment)
        {
            // Reads the stored materials again through loadDataFromDatabase.
            fragment.loadDataFromDatabase()
        }


        @JvmStatic
        fun openMaterialDetail(fragment: LibraryListFragment, material: Material) {
            // Selection is switched off in LibraryUiHelper before the detail screen opens, and the
            // material travels in the intent under "EXTRA_MATERIAL_INFO".
            LibraryUiHelper.setSelectionActive(false)
            val intent = Intent()
            intent.putExtra("EXTRA_MATERIAL_INFO", material)
            intent.setClass(Evernote.getAppContext(), MaterialDetailActivity::class.java)
            fragment.startActivity(intent)
        }


        /**
         * Picks how to open a material from its extension, compared ignoring case with enum
         * constant names. ExportFormat plays the material as audio, and image and document formats
         * open the preview screen. Anything else is offered to other apps with read access
         * granted.
         */
        @JvmStatic
        fun openMaterial(fragment: LibraryListFragment, material: Material) {
            EventTracker2.trackEventWithExtras("Library",
                    "click_material",
                    "",
                    null)

            // A null extension becomes empty, which matches no format, so such a material takes
            // the last route.
            val extension = material.extension ?: ""
            if (MaterialFormats.ExportFormat.values().any { extension.equals(it.name, true) }) {
                // audio material play sound directly
                fragment.playAudio(Uri.fromFile(File(material.localFilePath)))
            } else {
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
                        // Without a local path there is nothing to hand over. Returning here also
                        // skips the page tracking at the end.
                        if (TextUtils.isEmpty(material.localFilePath)) {
                            return
                        }
                        var path = material.localFilePath
                        val uri = Uri.fromFile(File(path))
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        // The extra reports whether the PDF annotation feature is available to
                        // this account.
                        intent.putExtra("is_evernote_premium", AppGlobals.features().isFeatureAvailable(FeatureFlags.Feature.PDF_ANNOTATION, fragment.account))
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


        /**
         * True while either the addAudio flag or the timer flag is up.
         */
        @JvmStatic
        fun hasPendingRecord(fragment: LibraryListFragment): Boolean = fragment.isRecordPending()


        @JvmStatic
        fun launchMiniProgram(fragment: LibraryListFragment) {
            // Shows a toast when the app that hosts the mini program is not installed. Otherwise
            // it sends a launch request with the id and path above, using type 0 on prerelease
            // builds and 2 otherwise.
            if (!WeChatApiHelper.isWeChatInstalled(WeChatApiHelper.getApi(), fragment.getContext())) {
                ToastUtils.show(R.string.wechat_not_installed_account_preference)
            } else {
                val req = WXLaunchMiniProgram.Req().apply {
                    userName = fragment.miniProgramId
                    path = fragment.miniProgramPath
                    miniprogramType = if (Evernote.isPrerelease()) 0 else 2
                }
                WeChatApiHelper.getApi().sendReq(req)
            }
        }


        @JvmStatic
        fun resetRecording(fragment: LibraryListFragment) {
                fragment.openAlbum()
         }

     
        /**
         * Runs only while recording, with an activity present and the fragment not exited. A phone
         * call stops the recording with a toast. Otherwise the check posts itself again after
         * recordCheckDelay, 1000 ms, so it repeats about once a second until recording ends.
         */
        fun resumeRecordingIfIdle(fragment: LibraryListFragment) {
            if (fragment.recording && fragment.mActivity != null && !fragment.mbIsExited) {
                if (fragment.isPhoneCallActive()) {
                    fragment.stopRecording()
                    ToastUtils.show(R.string.no_audio_record_phone_call)
                } else {
                    fragment.mHandler.postDelayed(fragment.stopRecordTask, fragment.recordCheckDelay.toLong())
                }
            }
        }


        /**
         * Wraps the recorded file's Uri with the mime "audio/amr" in a one-item list and sends it
         * through attachMaterials like any picked file.
         */
        fun attachAudioFile(fragment: LibraryListFragment, fileUri: Uri) {
            if (Log2.isLoggable(4, null)) {
                Log2.log(4, null, null, "fileUri = $fileUri")
            }
            val uriList = ArrayList<UriAndMime>()
            val uriAndMime = UriAndMime()
            uriAndMime.uri = fileUri
            uriAndMime.mime = "audio/amr"
            uriList.add(uriAndMime)
            fragment.attachMaterials(uriList)
        }


        fun playVideoMaterial(fragment: LibraryListFragment, material: Material?) {
            // A null material or a null local path throws NullPointerException here.
            val filePath = material?.localFilePath!!
            val fileUri = Uri.fromFile(File(filePath))
            val intent = Intent(Intent.ACTION_VIEW)
            val manager = fragment.getSharingManager()
            if (manager != null) {
                val userId = AppGlobals.accountManager().account.userId
                manager.grantPermission(intent, userId, fileUri, UriPermissionGranter.Access.READ, "video/*")
            }
            // Starts the viewer only when some activity resolves the intent; otherwise a toast
            // says video is not supported. The play event is tracked only on the start path.
            if (!fragment.canResolveIntent(intent)) {
                ToastUtils.show(R.string.library_video_notsupport)
            } else {
                fragment.startActivity(intent)
                Tracker.trackEvent("Library", "play_video", "", null)
            }
        }


        /**
         * Stores a prepared material. On success SaveMaterialConsumer reloads the list and starts
         * a sync; a failure is only logged.
         */
        fun saveMaterialLocally(fragment: LibraryListFragment, material: Material) {
            if (Log2.isLoggable(4, null)) {
                Log2.log(4, null, null, "add to local db material = $material")
            }
            MaterialRepository
                .addMaterial(material)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SaveMaterialConsumer(fragment, material),
                    SaveMaterialErrorConsumer, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        }


        /**
         * The transcription controller is created once and reused, and the current
         * actionModeEnabled value is passed with each request.
         */
        fun transcribeMaterial(fragment: LibraryListFragment, holder: RecyclerView.ViewHolder, material: Material) {
            if (fragment.transcribeController == null) {
                fragment.transcribeController = TranscribeController(fragment)
            }
            fragment.transcribeController?.startTranscribe(fragment, holder, material, fragment.actionModeEnabled)
        }
    

        /**
         * Second step of adding a file. MaterialFetchSource runs prepareMaterial on an io thread,
         * where its file hashing, Glide wait and metadata reads block, and WorkspaceViewState then
         * saves the result. An exception in prepareMaterial reaches ThreadItem, which logs it.
         */
        @JvmStatic
        fun fetchMaterial(fragment: LibraryListFragment, material: Material) {
            io.reactivex.Observable.create(MaterialFetchSource(fragment, material))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(WorkspaceViewState(fragment), ThreadItem, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        }


        @JvmStatic
        fun setCategory(fragment: LibraryListFragment, category: MaterialCategory) {
            // Only stores the category; the caller must reload for the list to change.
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
            // The identity check skips re-sorting and tracking when the chosen order is already in
            // use.
            if (fragment.sortConfig === sortOrder) {
                return
            }
            // Set before sorting and tracking, since applySortCriteria and buildSortOrderKey both
            // read sortConfig.
            fragment.sortConfig = sortOrder
            fragment.applySortCriteria()

            MaterialSortOrder.trackSortChange(fragment.GA_NAME, fragment.category, fragment.sortConfig)
            EventTracker.trackSortOrder(fragment.buildSortOrderKey())
        }


        @JvmStatic
        fun setSelectionMode(fragment: LibraryListFragment, fading: Boolean) {
            // When this is true, onResume slides the content back down and clears the flag.
            fragment.needsSlideIn = fading
        }


        /**
         * Deletes on the server one material at a time. Only the first is sent, and
         * DeleteMaterialCallback calls back here with the rest after each one ends. An empty list
         * does nothing, and with no presenter nothing is sent.
         */
        @JvmStatic
        fun deleteMaterials(fragment: LibraryListFragment, materials: List<Material>) {
            if (Logger2.isLoggable(4, null)) {
                Logger2.log(4, null, null, "delete list size = " + materials.size)
            }
            if (materials.isEmpty()) {
                return
            }
            val mat = materials.firstOrNull()
            if (mat != null) {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "delete materialId = " + mat.materialId)
                }
                if (fragment.presenter !== null) {
                    MaterialHttpApi.materialApi.deleteMaterial(mat, DeleteMaterialCallback(fragment, materials))
                }
            }
        }


        @JvmStatic
        fun showMoreOptions(fragment: LibraryListFragment, anchor: View, material: Material) {
            EventTracker.trackEvent("Library", "display_material", "more_options", null)
            if (fragment.context == null) {
                return
            }
            // Build list menu
            val popupWindow = ListPopupWindow(fragment.requireContext())
            // Null resources end the method before the popup is shown.
            val res = fragment.context?.resources ?: return

            val popupWidth = res.getDimensionPixelSize(R.dimen.library_popup_window_width)
            popupWindow.width = popupWidth
            popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
            val verticalOffset = res.getDimensionPixelSize(R.dimen.library_popup_window_offset)
            // The offset is negated so that the popup is moved up by the dimension's size relative
            // to its anchor.
            popupWindow.verticalOffset = -verticalOffset
            popupWindow.isModal = true
            popupWindow.anchorView = anchor

            popupWindow.setBackgroundDrawable(ColorDrawable(res.getColor(R.color.yxcommon_day_ffffffff_5)))
            popupWindow.setDropDownGravity(Gravity.END)

            val account = AppGlobals.accountManager().account
            // Transcription is offered only when the account allows it, it is not restricted, and
            // the extension is an ExportFormat name. The extension is read only after the first
            // two checks pass, and a null extension then throws.
            val supportTranscribe = account.info().isTranscribeAvailable() && !account.info().isTranscribeRestricted()
                    && material.extension!!.let { ex -> MaterialFormats.ExportFormat.values().any { ex.equals(it.name, true) } }
            val isInternalUser = RemoteConfigHelper.isC2tEnabled()
            // Four menus are chosen in this order: export plus transcription, export only,
            // transcription only, or the plain menu. MaterialOperationClickListener maps clicks by
            // position.
            val operationDialogs = when {
                isInternalUser && supportTranscribe -> res.getStringArray(R.array.library_material_more_operation_with_export_to_et_with_transcribe)
                isInternalUser -> res.getStringArray(R.array.library_material_more_operation_with_export_to_et)
                supportTranscribe -> res.getStringArray(R.array.library_material_more_operation_with_transcribe)
                else -> res.getStringArray(R.array.library_material_more_operation)
            }

            val adapter = MaterialOperationAdapter(operationDialogs, fragment, anchor, material)
            popupWindow.setAdapter(adapter)
            popupWindow.setOnItemClickListener(MaterialOperationClickListener(popupWindow, fragment, anchor, material))
            // Kept on the fragment so that the popup can be reached after it is shown.
            fragment.moreWindow = popupWindow
            popupWindow.show()
        }


        @JvmStatic
        fun showDeleteDialog(fragment: LibraryListFragment, isListView: Boolean, materials: List<Material>) {
            // Any material with a source other than 0 switches the message to the hardware text;
            // when all sources are 0 the plain delete message is used.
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
            // The header and the category tabs are shown alternately: whichever is shown, the
            // other is hidden.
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
            // A download starts only for a material with an id, a known row position and no entry
            // in attachmentCounts, so a second tap while it downloads is ignored.
            if (!TextUtils.isEmpty(material.materialId)
                    && !fragment.attachmentCounts.contains(material.materialId)
                    && itemPosition != null) {

                val materialId = material.materialId!!
                val sp = PreferenceUtil.getPreferences(Evernote.getAppContext())
                // Bytes already downloaded are stored in preferences under the material id; the
                // value is 0 when absent.
                val downloaded = sp.getLong(materialId, 0)
                // Integer division of the stored bytes by the size, after which anything at or
                // below 0 becomes 1. For example 1500 of 2000 bytes gives 0, shown as 1, and a
                // size of 0 also gives 1. A value of 1 is what makes the row swap its download
                // icon for the progress bar.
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
                fragment.attachmentCounts[materialId] = downloadProgress
                // Sent as the adapter-update message with position and progress; handleMessage
                // turns it into a payload rebind of that row.
                val message = fragment.mHandler.obtainMessage(fragment.ADAPTER_UPDATE_MSG_WHAT)
                message.arg1 = itemPosition
                message.arg2 = downloadProgress
                fragment.mHandler.sendMessage(message)
                if (fragment.presenter !== null) {
                    // Progress, completion and failure then arrive through
                    // DownloadProgressCallback, which keeps attachmentCounts current.
                    MaterialHttpApi.materialApi.downloadMaterial(material, itemPosition, DownloadProgressCallback(fragment, material, material.materialId))
                }
            }
        }


        @JvmStatic
        fun showSortDialog(fragment: LibraryListFragment) {
            val context = fragment.mActivity
            // The dialog starts on the current order, and SortDialogCallback applies a new choice
            // through setSortOrder.
            val dialog = SortMaterialDialog(context, fragment.sortConfig, SortDialogCallback(fragment))
            fragment.sortDialog = dialog
            if (!dialog.isShowing) {
                dialog.show()
            }
        }


        @JvmStatic
        fun showLoadingView(fragment: LibraryListFragment) {
            // Fades the add button in. Nothing happens when it is already visible, and the 200 ms
            // animation is loaded once and reused.
            if (fragment.addMaterialButton != null && fragment.addMaterialButton?.visibility == View.VISIBLE) {
                return
            }
            if (fragment.fadeInAnimation == null) {
                fragment.fadeInAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_fast)
                fragment.fadeInAnimation?.duration = 200
            }
            fragment.addMaterialButton?.startAnimation(fragment.fadeInAnimation)
            fragment.addMaterialButton?.visibility = View.VISIBLE
        }


        @JvmStatic
        fun hideLoadingView(fragment: LibraryListFragment) {
            // Fades the add button out, with the same early return and animation reuse as
            // showLoadingView.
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
            // The first timer tick follows one second later and repeats through handleMessage
            // while recording holds.
            fragment.audioRecorder?.start()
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
            // Accounts at premium or above are not tracked. Others are tagged as plus or basic,
            // with the user id attached.
            val info = AppGlobals.accountManager().account.info()
            if (!info.isPremiumOrAbove()) {
                val map = HashMap<TrackParam, String>()
                map[TrackParam.USER_ID] = fragment.account.info().getUserId().toString()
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
            // Only accounts below the top tier are tracked, labelled premium, plus or basic in
            // that order of checks.
            if (!info.isTopTier()) {
                val map = HashMap<TrackParam, String>()
                map[TrackParam.USER_ID] = fragment.account.info().getUserId().toString()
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
            // Same tiering as logFileSizeClickPaywall, with quota labels instead of file-size
            // ones.
            if (!info.isPremiumOrAbove()) {
                val config = HashMap<TrackParam, String>()
                config[TrackParam.USER_ID] = fragment.account.info().getUserId().toString()
                if (info.isPlus()) {
                    EventTracker.trackEventWithParams("Library", "paywall", "plus_quota_click", config, null)
                } else {
                    EventTracker.trackEventWithParams("Library", "paywall", "basic_quota_click", config, null)
                }
            }
        }


        @JvmStatic
        fun animateContentOut(fragment: LibraryListFragment) {
            // Slides the whole content up by the toolbar height over the short animation time.
            // ViewAnimationListener then sets needsSlideIn so that onResume slides it back.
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
            // Asks the presenter for the material. MaterialDetailCallback opens the detail screen
            // on success and ignores failure; with no presenter nothing happens.
            fragment.presenter?.start(material, false, false, MaterialDetailCallback(fragment))
        }


        @JvmStatic
        fun getCategory(fragment: LibraryListFragment) : MaterialCategory? {
            return fragment.category
        }
    }


    /**
     * Delay in milliseconds between the phone-call checks made while recording.
     */
    private val recordCheckDelay: Int = 1000


    private var contentLayout: RelativeLayout? = null

    private var refreshLayout: CustomSwipeRefreshLayout? = null

    /**
     * Download progress by material id. An entry means a download is under way. Progress 100 is
     * turned into a local file by refreshListView, which then removes the entry. The map is
     * cleared in onDestroyView.
     */
    private val attachmentCounts = HashMap<String, Int>()

    /**
     * True while rows are selectable. It starts equal to createNoteMode, is raised by a long
     * press, and is cleared when the action mode ends or the new-note result is sent.
     * updateToolbarTitle leaves the title alone while it holds.
     */
    private var actionModeEnabled = false


    /**
     * Taken from MaterialPresenter in onCreateView; the network calls here are made only when it
     * is set.
     */
    private var presenter: LibraryPresenter? = null

    /**
     * Filters the loaded materials by the selected category, restores each one's selection and
     * download state, hands them to the adapter and sorts them. A null list is ignored. The
     * category tabs compare the extension, ignoring case, with the names of the matching format
     * enum; a null extension throws on those tabs, and the first tab keeps everything.
     */
    fun refreshListView(localMaterials: List<Material>?) {
        if (Log2.isLoggable(4, null)) {
            Log2.log(4, null, null, "refreshListView")
        }
        if (localMaterials == null) return

        // Counted before filtering, so the title shows the whole library's size on every tab.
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
                    // The last tab delegates to MaterialFormats.isOtherFormat instead of an enum.
                    if (MaterialFormats.isOtherFormat(extension)) {
                        filtered.add(item)
                    }
                }
                materials = filtered
            }
        }

        // Selection lives in LibraryUiHelper keyed by id, so rows rebuilt from the database stay
        // checked across reloads.
        val selectedIds = LibraryUiHelper.selectedMaterials.keys
        materials.forEach {
            it.isSelected = selectedIds.contains(it.materialId)
        }

        // A download progress of 100 means the file is now available locally
        for (item in materials) {
            if (item.hasLocalFile) continue
            if (attachmentCounts.containsKey(item.materialId)) {
                val progress = attachmentCounts[item.materialId]
                // A material still downloading keeps hasLocalFile false, so its row shows the
                // progress bar.
                if (progress == 100) {
                    item.hasLocalFile = true
                    attachmentCounts.remove(item.materialId)
                } else {
                    item.hasLocalFile = false
                }
            }
        }

        // With nothing left downloading, the shared download listener is removed.
        if (attachmentCounts.isEmpty() && presenter != null) {
            MaterialHttpApi.removeDownloadListener()
        }
        // A non-empty list goes through applySortCriteria, which rebinds the rows itself; an empty
        // list is only set and rebound.
        if (materials.isNotEmpty()) {
            adapter?.updateData(materials)
            applySortCriteria()
        } else {
            adapter?.updateData(materials)
            adapter?.notifyDataSetChanged()
        }
        // The select menu item is disabled while the list is empty.
        toolbar?.menu?.findItem(R.id.library_main_select)?.isEnabled = materials.isNotEmpty()
    }


    fun onFilePickerRequested() {
        openFilePicker()
    }


    /**
     * Fills in a new material's fields from its local file. MaterialFetchSource runs it on an io
     * thread because hashing, the Glide wait and the metadata reads block. A missing id gets a new
     * UUID, and a missing extension is taken from the path.
     */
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
        if (TextUtils.isEmpty(material.extension)) {
            material.extension = MimeTypeMap.getFileExtensionFromUrl(material.localFilePath)
        }
        val file = File(material.localFilePath)
        val fileUri = Uri.fromFile(file)
        var fileName: String? = (fileUri.lastPathSegment)
        if (Log2.isLoggable(4, null)) {
            Log2.log(4, null, null, "file lastPathSegment = $fileName")
        }
        // The name is the file name without its extension: "/x/report.pdf" with extension "pdf"
        // gives "report". endsWith is case-sensitive, so "Report.PDF" with extension "pdf" keeps
        // its full name.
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
        // A mime that is still missing is looked up from the extension first, and
        // MaterialMimes.resolveMime then has the final say.
        material.mime = MaterialMimes.resolveMime(material.extension, material.mime)
        // The hash is of the file's content, and a video's cover image file is named after it.
        material.resourceHash = HashCodec.encode(
            FileCopyUtil.computeHash(requireContext(), Uri.fromFile(File(material.localFilePath))))
        val fileExtension = material.extension!!
        // Audio gets audioLength, video gets a cover image and videoLength, and any other format
        // gets neither.
        if (!AudioFormat.values().any { format ->
                fileExtension.equals(format.name, true)
            }) {
            val videoExtension = material.extension!!
            if (VideoFormat.values().any { format ->
                    videoExtension.equals(format.name, true)
                }) {
                if (material.resourceHash != null) {
                    try {
                        if (Log2.isLoggable(4, null)) {
                            Log2.log(4, null, null, "generateCoverImageFile = ${material.localFilePath}")
                        }
                        val requestManager = Glide.with(requireContext())
                        val asBitmap = requestManager.asBitmap()
                        asBitmap.load(material.localFilePath)
                        val futureTarget = asBitmap.submit()
                        // submit().get() blocks until Glide decodes a frame. Any failure is logged
                        // and the material simply has no cover.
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
                    // METADATA_KEY_DURATION is in milliseconds; no readable duration gives 0.
                    duration = length?.toLong() ?: 0
                }
                // Stored in whole seconds, so 90500 ms becomes 90.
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
        // The material is marked as new, dirty, with a file still to upload, unsynced, active and
        // owned by the current account, so the next sync sends it. clientUpdateTime copies
        // updateTime so that the two match.
        material.createTime = System.currentTimeMillis()
        material.updateTime = System.currentTimeMillis()
        material.clientUpdateTime = material.updateTime
        material.status = Operation.CREATE.id
        material.dirty = 1.asFlag()
        material.hasDirtyFile = true
        material.syncState = SyncState.UN_SYNC.id
        material.active = 1.asFlag()
        material.accountId = AppGlobals.accountManager().account.userId.toString()
    }


    /**
     * Only stores the order; unlike setSortOrder it neither re-sorts nor tracks.
     */
    fun setSortConfig(sortConfig: MaterialSortOrder) {
        this.sortConfig = sortConfig
    }



    private val MINI_PROGRAM_PATH: String = miniProgramPath

    private val MAX_ATTACH_COUNT: Int = maxPickCount

    /**
     * Name used for analytics and returned by getFragmentName.
     */
    private val GA_NAME: String = "LibraryListFragment"

    /**
     * These five values serve as the adapter's row view types: 1 is the empty row, 2 a grid item,
     * 3 a list item, 4 the header and 5 a date row. They must stay distinct for getItemViewType
     * and onCreateViewHolder to agree.
     */
    private val SPAN_COUNT_SMALL: Int = 1

    private val SPAN_COUNT_LARGE: Int = 2

    private val VIEW_TYPE_GRID: Int = 3

    private val VIEW_TYPE_LIST: Int = 4

    private val MAX_FILE_SIZE_FLAG: Int = 5

    private val REQUEST_CODE_PREVIEW: Int = 201

    private val REQUEST_CODE_AUDIO: Int = 202

    /**
     * The two message codes equal recordTickWhat and adapterUpdateWhat, which are the values
     * handleMessage compares against.
     */
    private val RECORD_TICK_MSG_WHAT: Int = 1

    private val ADAPTER_UPDATE_MSG_WHAT: Int = 2


    private var rootView: View? = null


    private var addMaterialButton: View? = null

    private var headerLayout: RelativeLayout? = null

    private var indicatorTabs: TabLayout? = null

    private var searchInput: EditText? = null

    private var moreWindow: ListPopupWindow? = null


    /**
     * Created on the first recording, bound to the timer text view, and reused afterwards.
     */
    private var audioRecorder: AudioRecorder? = null


    /**
     * Both are read in onCreateView and used by the slide animations in animateContentOut and
     * onResume.
     */
    private var toolbarHeight: Float = 0f

    private var animDuration: Long = 0L

    private var fadeInAnimation: Animation? = null

    private var fadeOutAnimation: Animation? = null

    /**
     * Set when the content has slid away; onResume slides it back once and clears it.
     */
    private var needsSlideIn = false


  /**
   * Container for the storage and paywall banners; dismissing the paywall banner empties it.
   */
  private var bannerContainer: FrameLayout? = null

  private var audioRecordLayout: RelativeLayout? = null

  /**
   * While this is true, setupRecordViews refuses to start a recording and shows a toast.
   */
  @Volatile private var playing = false

  private var audioPlayer: AudioPlayerController? = null

  private val maxAttachCount: Int = maxPickCount

  /**
   * Request code for the file pickers; its result goes through handleSharedIntent.
   */
  private val filePickRequestCode: Int = 208

  private val adapterUpdateWhat: Int = 2

  /**
   * Message code for a finished playback; handleMessage then resets the player and rebinds the
   * list.
   */
  private val playEndWhat: Int = 3

  private var materialRepository: MaterialRepository? = null

  /**
   * Attaches one Uri with an empty mime. It is used for the camera photo, the video capture and a
   * Uri the activity was opened with. A null Uri does nothing.
   */
  private fun handleAlbumUri(albumUri: Uri?) {
    if (Logger.isLoggable(4, null)) {
      Logger.log(4, null, null, "albumUri = $albumUri")
    }
    if (albumUri == null) {
      return
    }

    val uriAndMimes = ArrayList<MimeUtil.UriAndMime>()
    val uriAndMime = MimeUtil.UriAndMime()
    uriAndMime.uri = albumUri
    uriAndMime.mime = ""
    uriAndMimes.add(uriAndMime)

    attachMaterials(uriAndMimes)
  }


  private fun handleSharedIntent(intent: Intent?) {
    if (intent == null) {
      return
    }

    // Pulls every Uri with its mime out of the intent, covering both single and multiple sends.
    val uriAndMimeList = MimeUtil.getUriAndMimes(intent) as ArrayList<MimeUtil.UriAndMime>
    if (uriAndMimeList.isEmpty()) {
      return
    }

    if (uriAndMimeList.size > maxAttachCount) {
      ToastUtils.show(R.string.library_attachment_overcount)
      return
    }
    attachMaterials(uriAndMimeList)
  }


  /**
   * Without storage permission it requests it and returns, lowering the flag so that the grant
   * result reopens this picker. Otherwise a chooser for any number of files of any type opens, and
   * a launch failure is only logged. The add-file event is tracked whether the launch succeeds or
   * fails, but not when the permission was missing.
   */
  private fun openFilePicker() {

    if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
      PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
      storagePermissionGranted = false
      return
    }

    val intent: Intent

    intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = "*/*"

    val intent4 = Intent.createChooser(intent, resources.getString(R.string.select_a_file_from))
    try {
      startActivityForResult(intent4, filePickRequestCode)
    } catch (e: Exception) {
      if (Logger.isLoggable(4, null)) {
        Logger.log(4, null, null, "Exception: $e")
      }
    }

    Tracker.trackEvent(
      "Library", "add_file", "", null)
  }


  private fun canResolveIntent(intent: Intent): Boolean {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    val packageManager = requireActivity().packageManager
    val resolveInfo = intent.resolveActivity(packageManager)

    return resolveInfo != null
  }


  /**
   * Turns each Uri into a material on its own io-thread stream, reading the account's upload limit
   * once for the whole batch. An emitted material without a fileUri is skipped silently. An empty
   * path or a size of 0 or less shows a no-material toast.
   */
  fun attachMaterials(uriAndMimes: ArrayList<MimeUtil.UriAndMime>) {
    if (Logger.isLoggable(4, null)) {
      Logger.log(4, null, null, "uriAndMimes.size = " + uriAndMimes.size)
    }
    val sizeLimit = account.info().uploadLimit

    for (uriAndMime in uriAndMimes) {
      val materialObservable = Observable.create(MaterialFileSource(uriAndMime, this, sizeLimit, uriAndMimes))
      materialObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : Consumer<Material> {
            override fun accept(material: Material) {
              if (material.fileUri != null) {
                if (TextUtils.isEmpty(material.localFilePath)) {
                  ToastUtils.show(R.string.library_no_material_attached)
                } else {
                  if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "resourceSize = " + material.resourceSize)
                  }
                  if (material.resourceSize <= 0L) {
                    ToastUtils.show(R.string.library_no_material_attached)
                  } else {
                    // The material is larger than the account's upload limit: show the storage banner
                    if (material.resourceSize > sizeLimit) {
                      // A material over the limit still goes on to fetchMaterial after the paywall
                      // is tracked and the over-quota banner shown, so the banner does not stop
                      // the add.
                      onResourceTooLarge(this@LibraryListFragment)
                      val fragment = this@LibraryListFragment
                      EvernoteBanner.showOverQuotaBannerWithListener(fragment.mActivity, fragment, bannerContainerOf(fragment),
                          StorageBannerListener(this))
                    }
                    fetchMaterial(this@LibraryListFragment, material)
                  }
                }
              }
            }
          }, MaterialLoadErrorLogger)
    }

  }


  override fun updateToolbarTitle() {
    // Returns during selection so that the selection count title is not overwritten.
    if (this.actionModeEnabled) {
      return
    }

    val toolbar = this.toolbar
    if (toolbar != null) {
      val title = this.mActivity.getString(R.string.library)
      // For example 12 materials give the library string followed by "(12)", with the title part
      // coloured gray_33 at size_18_sp and the bracketed count coloured gray_a6 at size_14_sp.
      val subTitle = "($selectedCount)"
      val titleWithSubTitle = title + subTitle
      // The host activity is cast for its resources; a host of any other class throws
      // ClassCastException.
      val titleColor = (this.mActivity as EvernoteFragmentActivity).resources.getColor(R.color.gray_33)
      val subTitleColor = (this.mActivity as EvernoteFragmentActivity).resources.getColor(R.color.gray_a6)
      val titleSize = (this.mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_18_sp)
      val subTitleSize = (this.mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_14_sp)
      val ssb = SpannableStringBuilder(titleWithSubTitle)
      ssb.setSpan(ForegroundColorSpan(titleColor), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      ssb.setSpan(AbsoluteSizeSpan(titleSize), 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
      ssb.setSpan(ForegroundColorSpan(subTitleColor), title.length, titleWithSubTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      ssb.setSpan(AbsoluteSizeSpan(subTitleSize), title.length, titleWithSubTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

      toolbar.title = ssb
    }
  }


  fun showPaywallBanner() {
    val info = Global.accountManager().account.info()
    // Only non-premium accounts are tracked, tagged plus or basic; the dismissable banner is shown
    // to every account.
    if (!info.isPremium()) {
      val params = HashMap<EventParam, String>()
      params.put(EventParam.USER_ID, account.info().getUserId().toString())
      if (info.isPlus()) {
        Tracker.trackEventWithParams("Library", "paywall", "plus_quota_show", params, null)
      } else {
        Tracker.trackEventWithParams("Library", "paywall", "basic_quota_show", params, null)
      }
    }

    EvernoteBanner.showDismissableBanner(mActivity, this@LibraryListFragment, bannerContainer, object : EvernoteBanner.DismissListener {
      override fun onDismiss() {
        onPaywallBannerDismissed(this@LibraryListFragment)
      }
    })
  }


  fun setupRecordViews() {
    // Refuses while audio plays. Otherwise it wires the stop button, builds the recorder once and
    // starts recording.
    if (playing) {
      ToastUtils.show(R.string.library_playing_tips)
      return
    }

    audioRecordLayout = rootView?.findViewById<View>(R.id.audio_record) as RelativeLayout?

    val stopRecordImageView = rootView?.findViewById<View>(R.id.library_stop_record) as ImageView?

    stopRecordImageView?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Stops only an active recording, then hides the recording view.
        if (isRecordingActive(this@LibraryListFragment)) {
          stopRecord(this@LibraryListFragment)
          updateRecordView(this@LibraryListFragment, false)
        }
      }
    })

    if (audioRecorder == null) {
      val timerTextView = rootView?.findViewById<View>(R.id.library_record_timer) as TextView?
      audioRecorder = AudioRecorder(timerTextView, false)
    }
    startRecord()
  }


  fun getAnalyticsName(): String {
    return GA_NAME
  }


  override fun getToolbarTitle(): String {
    if (createNoteMode) {
      return getString(R.string.library_please_select)
    }
    return getString(R.string.library)
  }


  override fun onHandleIntent(intent: Intent): Boolean {
    // Only ACTION_SEND_MULTIPLE is handled, by attaching the shared files; the method returns true
    // for any intent.
    super.onHandleIntent(intent)
    if (TextUtils.equals(Intent.ACTION_SEND_MULTIPLE, intent.action)) {
      handleSharedIntent(intent)
      Tracker.trackEvent("file_drag", "drag_to_library_suc", "", null)
    }
    return true
  }


  override fun getFragmentName(): String {
    return GA_NAME
  }


  override fun onBroadcastReceived(context: Context, intent: Intent): Boolean {
    // The logout broadcast closes the screen. Any other broadcast is left to other receivers by
    // returning false.
    if (intent.action == "com.obnevio.action.LOGOUT_DONE.V2") {
      finishActivity()
      return true
    }
    return false
  }


  override fun handleMessage(msg: Message): Boolean {
    // Each tick schedules the next one a second later while recording holds, so the timer advances
    // once a second and the chain stops by itself once recording is cleared.
    if (msg.what == this.recordTickWhat) {//handle the update of the record timer
      if (recording) {
        audioRecorder?.updateTimer()
        mHandler.sendEmptyMessageDelayed(recordTickWhat, 1000L)
      }
    } else if (msg.what == this.adapterUpdateWhat) { //handle the update of list of the adapter
      if (isAttachedToActivity) {
        // The progress is passed as a payload, so onBindViewHolder updates only the progress views
        // instead of rebinding the whole row.
        adapter?.notifyItemChanged(msg.arg1, msg.arg2)
      }
    } else if (msg.what == this.playEndWhat && isAttachedToActivity) { // update UI when play completed
      resetAudioPlayer()
      refreshListState()
    }
    return true
  }

    private var fileRecyclerView: RecyclerView? = null

    /**
     * Last known orientation, compared in onConfigurationChanged so that the grid is recomputed
     * only on a real change.
     */
    private var orientation: Int = 0

    /**
     * Width of one grid cell in pixels, from library_grid_item_width; the column count is the
     * screen width divided by it.
     */
    private var gridItemWidth: Int = 0

    /**
     * Search hits as returned by the search screen or the presenter; updateMaterialListUI copies
     * them into searchResults.
     */
    private val materialInfos: ArrayList<MaterialInfoBean> = ArrayList()

    private var relativeLayout:RelativeLayout?=null

    /**
     * Every assignment mirrors the value on the refresh spinner, so loading = true shows it and
     * the false set by onMaterialsLoaded hides it.
     */
    private var loading: Boolean by Delegates.observable(false) { _: KProperty<*>, _: Boolean, _: Boolean ->
        showSearchProgress()
    }


    private val requestPickImages: Int = requestAlbum

    /**
     * Non-OK results only reset state and return: a cancelled search ends search mode and a
     * cancelled multishot clears launchingCamera.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onActivityResult requestCode = $requestCode, resultCode = $resultCode, intent = $intent")
        }

        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == requestCodeAudio && resultCode == Activity.RESULT_CANCELED) {
                // reset the state when the search is canceled
                resetSearch()
            }

            if (requestCode == requestCodeMultishot) {
                launchingCamera = false
            }

            return
        }

        // The superclass sees every OK result here, once.
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Result of the permission explanation screen; when the screen explained the camera,
            // the picture flow is tried again.
            8290 -> {
                intent?.let {
                    val explantionType = it.getSerializableExtra("EXTRA_EXPLANATION")
                            as PermissionExplanationActivity.Explanation
                    if (explantionType == PermissionExplanationActivity.Explanation.CAMERA
                            || explantionType == PermissionExplanationActivity.Explanation.CAMERA_DENIED) {
                        takePicture()
                    }
                }
            }
            requestPickImages -> {
                intent?.let {
                    // When storage access is still needed, the permission is requested and the
                    // picked images are not read.
                    if (needsStoragePermission(it)) {
                        PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
                        return
                    }
                    val selected = it.getParcelableArrayListExtra<AlbumFile>("EXTRA_CHECKED_IMAGES")
                    if (selected == null || selected.isEmpty()) {
                        return
                    }

                    val resources = ArrayList<MimeUtil.UriAndMime>(selected.size)
                    for (selectedItem in selected) {
                        val resource = MimeUtil.UriAndMime()
                        resource.uri = Uri.parse(selectedItem.getPath())
                        resource.mime = selectedItem.getMimeType()
                        resources.add(resource)
                    }

                    attachMaterials(resources)
                }
            }
            // launchingCamera is cleared first, so another capture can start whatever follows.
            requestCodeMultishot -> {
                launchingCamera = false
                intent?.let {
                    if (needsStoragePermission(it)) {
                        PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
                        return
                    }
                    val features = Global.features()
                    if (features.isEnabled(FeatureFlags.Feature.MULTISHOT_CAMERA, account)) {
                        SizeFormatter.refresh()
                    }

                    val result = MagicResultIntent.wrap(it)
                    // The camera can ask to switch to the album, which then opens instead of
                    // anything being attached.
                    if (result != null && result.isOpenAlbum) {
                        openAlbum()
                        EventTracker2.trackEvent("note", "click_gallery", "taking_photo", null)
                    } else {
                        val images = result.imageResults
                        if (images.isEmpty()) {
                            ToastUtils.show(R.string.no_pic_captured, 0, 0)
                        } else if (images.size <= 9) {
                            val resources = ArrayList<MimeUtil.UriAndMime>(images.size)
                            for (image in images) {
                                if (Logger.isLoggable(4, null)) {
                                    Logger.log(4, null, null, image.toString())
                                }
                                val file = File(image.imagePath)
                                if (file.exists()) {
                                    val resource = MimeUtil.UriAndMime()
                                    resource.uri = Uri.fromFile(file)
                                    resource.mime = ""
                                    resources.add(resource)
                                } else {
                                    ToastUtils.show(R.string.library_no_material_attached, 0, 0)
                                }
                            }
                            attachMaterials(resources)
                        }
                    }
                }
            }
            requestCodePhoto -> {
                // The camera may return no intent after writing to EXTRA_OUTPUT, so the stored Uri
                // is used in that case.
                handleAlbumUri(if (intent == null) pendingPhotoUri else intent.data)
            }
            filePickRequestCode -> {
                handleSharedIntent(intent)
            }
            requestCodeAudio -> {
                intent?.let {
                    // The keyword and hits from the search screen replace the previous ones. The
                    // search field shows the keyword, and loading turns the spinner on until the
                    // reload ends.
                    searchKeyword = it.getStringExtra("search_content")
                    materialInfos.clear()
                    materialInfos.addAll(it.getParcelableArrayListExtra<MaterialInfoBean>("search_result") ?: ArrayList())
                }
                searchInput?.setText(searchKeyword)
                loading = true
                loadDataFromDatabase()
            }
            requestCodeVideo -> {
                handleAlbumUri(intent?.data)
            }
            else -> {
            }
        }
    }


    override fun onAttach(context: Context) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onAttach")
        }
        super.onAttach(context)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the floating add button is handled. The dialog is created on first use, reused
        // afterwards, and shown only if it is not already showing; AddMaterialListener maps the
        // chosen source to an add flow.
        if (v?.id == R.id.add_material_float_btn) {
            if(addMaterialDialog == null) {
                addMaterialDialog = AddMaterialDialog(mActivity, AddMaterialListener(this))
            }
            addMaterialDialog?.run {
                if(!addMaterialDialog!!.isShowing) {
                    addMaterialDialog?.show()
                }
            }
            EventTracker2.trackEvent("Library", "add_material", "", null)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onConfigurationChanged newOrientation = ${newConfig.orientation}, oldOrientation = $orientation")
        }
        super.onConfigurationChanged(newConfig)
        // Worked example: a 1080 px width with 330 px cells gives 3 columns by integer division.
        // The adapter is refreshed so that the span lookup and the rows follow the new count.
        if (newConfig.orientation != orientation) {
            val displayMetrics = resources?.displayMetrics?:return
            val spanCount = displayMetrics.widthPixels / gridItemWidth
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "GridLayoutManager spanCount = $spanCount")
            }
            gridLayoutManager?.spanCount = spanCount
            adapter?.refreshItems()
        }
        // Stored even when unchanged, for the next comparison.
        orientation = newConfig.orientation
    }


    /**
     * Registers with the bus so that syncCompleteRefresh receives SyncEvent posts; onDestroy
     * unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onCreate")
        }
        super.onCreate(savedInstanceState)
        //订阅事件
        RxBus.getDefault().register(this)
    }


    // sets up the buttons of the multi-select operation bar
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The new-note and delete buttons go through onBottomAppBarAction, and the offline button
        // starts a sync. Returning true lets the action mode start.
        newNoteButton?.setOnClickListener { v -> onBottomAppBarAction(v) }
        hintText?.setOnClickListener { LibrarySyncService.startSyncIfLoggedIn(true) }
        deleteButton?.setOnClickListener { v -> onBottomAppBarAction(v) }
        return true
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.apply {
            // In new-note mode the add item's custom action view does not forward its clicks to
            // the menu by itself, so its click performs the item, which then reaches
            // onOptionsItemSelected.
            if (createNoteMode) {
                // add button at the toolbar if create note mode is true
                inflater.inflate(R.menu.library_menu_add, menu)
                val actionBtn = findItem(R.id.library_main_add)
                actionBtn?.let {
                    actionBtn.actionView?.setOnClickListener { menu.performIdentifierAction(actionBtn.itemId, 0) }
                }
            } else {
                inflater.inflate(R.menu.library_menu, menu)
            }
        }
        // LibraryUiHelper keeps the menu so that it can update its items later.
        LibraryUiHelper.setupMenu(menu)
        LibraryUiHelper.updateMenu()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onCreateView")
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView is inflated before anything else, since every later lookup reads it.
        rootView = inflater.inflate(R.layout.library_fragment_material_list, container, false)
        //是否点击 material,进入创建笔记
        createNoteMode = "com.obnevio.action.CREATE_NEW_NOTE" == arguments?.getString(Intent.EXTRA_TEXT)
        // set up the toolbar
        setToolbar(rootView?.findViewById<Toolbar>(R.id.toolbar))

        // initialize indicator 
        indicatorTabs = rootView?.findViewById(R.id.library_indicator)
        // Tabs are added in the order of MaterialCategory, because TabSelectedListener maps a
        // tab's position straight to MaterialCategory.values().
        indicatorTabs?.run {
            addTab(newTab().setText(R.string.library_all))
            addTab(newTab().setText(R.string.library_picture))
            addTab(newTab().setText(R.string.library_files))
            addTab(newTab().setText(R.string.library_audio))
            addTab(newTab().setText(R.string.library_video))
            addTab(newTab().setText(R.string.library_other))
            //listener of the tablayout(categories like "picture", "video")
            addOnTabSelectedListener(TabSelectedListener(this@LibraryListFragment))
        }

        presenter = MaterialPresenter.getInstance()
        // Date format for the date group rows of the date sort; the adapter has its own format for
        // list rows.
        dateFormat = SimpleDateFormat(getString(R.string.library_date_format_with_year), Locale.getDefault())

        // initialize the refresh
        refreshLayout = rootView?.findViewById(R.id.library_pull_refresh)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setColorSchemeResources(R.color.pull_to_refresh)

        // init grid view
        orientation = if (ViewUtils.isLandscape(mActivity)) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        val displayMetrics = resources.displayMetrics
        // width of one grid item
        gridItemWidth = resources.getDimensionPixelOffset(R.dimen.library_grid_item_width)
        val spanCount = displayMetrics.widthPixels / gridItemWidth
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "GridLayoutManager spanCount = $spanCount")
        }
        // Worked example: 1080 px across with 330 px cells gives 3 columns and padding of (1080 −
        // 990) / 6 = 15 px on each side of every cell.
        val padding = (displayMetrics.widthPixels - spanCount * gridItemWidth) / (spanCount * 2)
        gridLayoutManager = GridLayoutManager(mActivity, spanCount)
        linearLayoutManager = LinearLayoutManager(mActivity)
        // then init recyclerview & adapter to update the view
        fileRecyclerView = rootView?.findViewById(R.id.library_file_list)
        // The adapter and its layout manager are set up only the first time; a later view of the
        // same fragment keeps the existing adapter.
        if (adapter == null) {
            adapter = MaterialListAdapter().apply {
                materials = ArrayList(0)
            }
            fileRecyclerView?.addItemDecoration(ItemOffsetDecoration(this, padding))
            // decide between Grid (0) and List (1) view
            when (viewMode.ordinal) {
                // Ordinal 0 is the grid, where refreshItems installs the span lookup before the
                // grid manager is attached; ordinal 1 uses the linear manager.
                0 -> {
                    adapter?.refreshItems()
                    fileRecyclerView?.layoutManager = gridLayoutManager
                }
                1 -> {
                    fileRecyclerView?.layoutManager = linearLayoutManager
                }
                else -> {
                }
            }
            fileRecyclerView?.adapter = adapter
        }
        // add material by clicking the floating button
        bannerContainer = rootView?.findViewById(R.id.info_card_container)
        addMaterialButton = rootView?.findViewById(R.id.add_material_float_btn)
        addMaterialButton?.run {
            this.setOnClickListener(this@LibraryListFragment)
        }
        fileRecyclerView?.addOnScrollListener(ScrollListener(this@LibraryListFragment))

        // initialize the multi-select operation bar
        footerLayout = rootView?.findViewById(R.id.multi_select_operation)
        footerLayout?.visibility = View.GONE
        newNoteButton = rootView?.findViewById(R.id.new_note_with_material)
        hintText = rootView?.findViewById(R.id.offline_material)
        deleteButton = rootView?.findViewById(R.id.delete_material)
        // in createNoteMode, show a close icon and hide the add button
        if (createNoteMode) {
            val toolbar = getToolbar()
            toolbar.setNavigationIcon(R.drawable.vd_ic_close_action_mode)
            addMaterialButton?.visibility = View.GONE
        }
        LibraryUiHelper.initialize()
        // In new-note mode rows are selectable from the start.
        actionModeEnabled = createNoteMode

        // The platform's short animation time, used for the slide animations.
        animDuration = (mActivity as EvernoteFragmentActivity).resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        toolbarHeight = (mActivity as EvernoteFragmentActivity).resources.getDimension(R.dimen.standard_toolbar_height)

        // initialize search view
        emptyLayout = rootView?.findViewById(R.id.ll_search)
        searchInput = rootView?.findViewById(R.id.et_search)
        iconView = rootView?.findViewById(R.id.iv_clear)
        searchInput?.apply {
            // The search field cannot take focus, so a tap opens the search screen through
            // SearchClickListener instead of the keyboard. Tag 0 is the field and tag 1 is the
            // clear icon.
            isFocusable = false
            setOnClickListener(SearchClickListener(0, this@LibraryListFragment))
            addTextChangedListener(SearchTextWatcher(this@LibraryListFragment))
        }
        iconView?.apply { setOnClickListener(SearchClickListener(1, this@LibraryListFragment)) }

        return rootView
    }


    private val analyticsName: String = ""

    private var swipeLayout: SwipeRefreshLayout? = null

    private var indexView: MaterialIndexView? = null

    /**
     * Presenter callbacks. New hits switch the list to search mode and reload it. An empty-list
     * error also reloads, shows a placeholder icon, and sets the hint to the create message when
     * there is no keyword or to the no-results text otherwise. Other errors are only logged.
     */
    private val mPresenterCallbacks = object : MaterialListPresenterCallbacks {

        override fun onSearchResultsUpdated(results: List<MaterialInfoBean>) {
            materialInfos.clear()
            materialInfos.addAll(results)
            updateMaterialListUI()
        }

        override fun onError(type: Int) {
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


    /**
     * Tears down in order: the recording, the player, pending requests when a presenter exists,
     * the syncing flag (cleared only if it was set), the sync helper and the bus registration,
     * then the superclass.
     */
    override fun onDestroy() {
        if (recording) {
            stopRecording()
        }

        if (audioPlayer != null) {
            audioPlayer!!.release()
        }

        if (presenter != null) {
            MaterialHttpApi.cancelAll()
        }
        LibrarySyncService.syncing.compareAndSet(true, false)
        MaterialSyncHelper.reset()
        RxBus.getInstance().unregister(this)

        super.onDestroy()
    }


    override fun onDestroyActionMode(mode: ActionMode) {
        // Clearing the shared selection and the flag first makes later row binds hide the select
        // icons.
        LibraryUiHelper.clearSelection()
        actionModeEnabled = false
        LibraryUiHelper.actionMode = null
        // In new-note mode, closing the selection closes the whole screen.
        if (createNoteMode) {
            mActivity.finish()
        } else {
            updateToolbarTitle()
            if (footerLayout != null) {
                footerLayout!!.visibility = View.GONE
            }
            if (addMaterialButton != null) {
                // The add button stays hidden while search mode is on.
                addMaterialButton!!.visibility = if (isInSearchMode()) View.GONE else View.VISIBLE
            }

            if (adapter != null) {
                val materials = adapter!!.materials
                if (materials != null) {
                    for (m in materials) {
                        m.isSelected = false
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

        // Both hold state tied to the rows of this view; the selection map lives in
        // LibraryUiHelper and would otherwise outlive the view.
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
                // If any selected material is not yet downloaded, a toast asks for the download
                // and nothing is sent.
                if (!unfinishedMaterials.isEmpty()) {
                    ToastUtils.showToast(R.string.library_tips_please_dowload)
                    return true
                }

                val selectedMaterials = LibraryUiHelper.selectedMaterials.values.filter { it.hasLocalFile }
                // Sent back as file Uris of the local copies under EXTRA_STREAM, with the matching
                // material ids under EXTRA_LOCAL_ONLY, in the same order.
                val mediaUris = ArrayList(selectedMaterials.map { Uri.fromFile(File(it.localFilePath)) })
                val mediaPaths = ArrayList<String>(selectedMaterials.map { it.materialId })

                LibraryUiHelper.clearSelection()


                val newIntent = Intent("com.obnevio.action.CREATE_NEW_NOTE")
                newIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUris)
                newIntent.putStringArrayListExtra(Intent.EXTRA_LOCAL_ONLY, mediaPaths)
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                LibraryUiHelper.clearSelection()
                actionModeEnabled = false
                LibraryUiHelper.actionMode = null

                // The activity finishes with RESULT_OK and this intent, so the caller receives the
                // chosen files.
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
        // The player pauses with the fragment and resumes in onResume.
        if (audioPlayer != null) {
            audioPlayer!!.pause()
        }
    }


    override fun onRefresh() {
        Tracker.sendEvent("Library", "try_sync", "", null)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onRefresh")
        }
        // When no sync starts, the spinner stops at once; otherwise syncCompleteRefresh stops it
        // when the sync event arrives.
        val startSuccess = LibrarySyncService.startSyncIfLoggedIn(true)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "start sync from refresh list, startSuccess = $startSuccess")
        }
        if (!startSuccess) {
            stopRefreshing()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            val permissionInts = ArrayList<Int>()
            // The index of every denied permission is collected. With none denied, recordVideo
            // runs again and now finds nothing missing.
            for (i in 0 until grantResults.size) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 没有授权的
                    permissionInts.add(i)
                }
            }
            if (permissionInts.isEmpty()) {
                recordVideo()
            } else {
                for (i in permissionInts) {
                    // Each denied permission gets an explanation: the rationale screen when the
                    // platform says one should be shown, otherwise the denied screen.
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        PermissionExplanationActivity.startPermissionExplanation(this, permissions[i])
                    } else {
                        PermissionExplanationActivity.startDeniedPermissionExplanation(this, permissions[i])
                    }
                }
            }
        } else {
            // Other request codes come from PermissionManager, and each permission's outcome is
            // resolved separately; a null outcome is skipped. A microphone grant restarts
            // addAudio.
            val type = PermissionManager.getInstance().resolveResult(Permission.MICROPHONE, permissions, grantResults)
            if (type != null) {
                when (type) {
                    PermissionManager.PermissionResult.GRANTED -> {
                        addAudio()
                    }
                    PermissionManager.PermissionResult.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.MICROPHONE_DENIED)
                    PermissionManager.PermissionResult.EXPLAIN -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.MICROPHONE)
                    else -> {}
                }
            }


            // A camera grant restarts takePicture.
            val type2 = PermissionManager.getInstance().resolveResult(Permission.CAMERA, permissions, grantResults)
            if (type2 != null) {
                when (type2) {
                    PermissionManager.PermissionResult.GRANTED -> {
                        takePicture()
                    }
                    PermissionManager.PermissionResult.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.CAMERA_DENIED)
                    PermissionManager.PermissionResult.EXPLAIN -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.CAMERA)
                    else -> {}
                }
            }

            // The flag decides whether a storage grant resumes takePicture or openFilePicker, and
            // it is reset before the result is resolved.
            if (storagePermissionGranted) {
                storagePermissionGranted = false
                val type3 = PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults)
                if (type3 != null) {
                    when (type3) {
                        PermissionManager.PermissionResult.GRANTED -> {
                            takePicture()
                        }
                        PermissionManager.PermissionResult.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED)
                        PermissionManager.PermissionResult.EXPLAIN -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED)
                        else -> {}
                    }
                }
            } else {
                val type3 = PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults)
                if (type3 != null) {
                    when (type3) {
                        PermissionManager.PermissionResult.GRANTED -> {
                            openFilePicker()
                        }
                        PermissionManager.PermissionResult.DENIED -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED)
                        PermissionManager.PermissionResult.EXPLAIN -> PermissionExplanationActivity.startExplanationSupport(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED)
                        else -> {}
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
            // The preference is read on every resume, so a change made elsewhere applies when the
            // screen returns.
            val searchEnable = AppPreferenceStore.getInstance()[searchEnableKey, false] as Boolean
            emptyLayout!!.visibility = if (searchEnable) View.VISIBLE else View.GONE
        }

        // Slides the content back after animateContentOut moved it away.
        if (needsSlideIn) {
            needsSlideIn = false
            if (rootView != null) {
                rootView!!.animate().y(0f).setDuration(animDuration).setListener(null).start()
            }
        }

        // In search mode, a highlighted material whose title no longer matches the keyword
        // is dropped from the results and the list is reloaded.
        var needReload = when {
            // Worked example for search mode: a highlighted material whose hit matched on the
            // title stays when its name equals the keyword ignoring case, such as "Plan" for
            // "plan". Any other name, even one that contains the keyword, removes the hit and
            // forces a reload.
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
                    bean?.let { materialInfos.remove(it) }
                }
                titleNoLongerMatches
            }
            else -> {
                false
            }
        }

        // Cleared on every resume, so a highlight is checked once.
        LibraryUiHelper.highlightedMaterial = null

        if (!needReload) {

            // Otherwise the list is reloaded only when something has set shouldRefreshData.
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

        // Rewritten on each start so that the count reflects the last load.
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

        // Loads the stored materials and starts a sync; a Uri the activity was opened with is then
        // attached as a new material.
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
        // TAB_TYPE must hold a MaterialCategory; without it the cast fails.
        category = arguments?.getSerializable("TAB_TYPE") as MaterialCategory
        // The picture tab falls back to the grid and every other tab to the list, and the sort
        // order falls back to creation date.
        viewMode = if (category == MaterialCategory.TAB_PICTURE) MaterialFilter.create(analyticsName, category, MaterialFilter.GRID) else MaterialFilter.create(analyticsName, category, MaterialFilter.LIST)
        sortConfig = MaterialSortOrder.create(analyticsName, category, MaterialSortOrder.DATE_CREATED)
    }


    @RxBusSubscribe
    @Keep
    fun syncCompleteRefresh(syncCompleteEvent: SyncEvent) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "syncCompleteRefresh")
        }

        // Type 0 only reloads and stops the spinner. Any other type also resets the stored filter
        // and sort choices, cancels requests, clears the sync flags, closes the screen and asks
        // for an app-wide sync.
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
            LibrarySyncService.syncing.compareAndSet(true, false)
            MaterialSyncHelper.reset()
            finishActivity()
            SyncService.requestSync(null, "LibraryListFragment/syncCompleteRefresh")
        }
    }


    inner class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val createDate: TextView

        init {
            createDate = itemView.findViewById(R.id.material_item_create_date)
            itemView.tag = viewTypeList
        }
    }


    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }


    /**
     * Stops the player, clears playing and shows the category tabs again; resetAudioPlayer does
     * the same for the play-end message.
     */
    override fun onPlaybackStopped() {
        audioPlayer?.stop()
        playing = false
        indicatorTabs?.visibility = View.VISIBLE
    }


    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return true
    }


    private var materialListAdapter: MaterialListAdapter? = null


    override fun getDialogId(): Int {
        return 6525
    }


    // Row view types of the material list, as the adapter names them.
    private val spanCountSmall get() = SPAN_COUNT_SMALL
    private val spanCountLarge get() = SPAN_COUNT_LARGE
    private val viewTypeGrid get() = VIEW_TYPE_GRID
    private val viewTypeList get() = VIEW_TYPE_LIST
    private val maxFileSizeFlag get() = MAX_FILE_SIZE_FLAG

    /** The header row is left out while picking for a new note and while searching. */
    private val hideHeader get() = createNoteMode || isSearchModel

    /**
     * The adapter reads the view mode through this name.
     */
    private val materialLoader get() = viewMode

    /**
     * Setting loading to false stops the refresh spinner through its observer.
     */
    private fun onMaterialsLoaded(list: List<Material>) {
        isLoaded = true
        loading = false
        refreshListView(list)
    }

    /**
     * The recording layout is used when present and the other container otherwise; the add button
     * takes the opposite visibility.
     */
    private fun setRecordingViewVisible(visible: Boolean) {
        (audioRecordLayout ?: recordingContainer)?.visibility = if (visible) View.VISIBLE else View.GONE
        addMaterialButton?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun updateRecordingState() {
        // Posted because addAudio calls this from an io thread; the view follows isRecording as it
        // stands when the post runs.
        mHandler.post { if (isAttachedToActivity) setRecordingViewVisible(isRecording) }
    }

    private fun onRecordingLimitReached() {
        // Posted so that the stop runs on the handler's thread, whichever thread reports the
        // limit.
        mHandler.post { stopRecording() }
    }

    private fun startRecordingTimer() {
        // The first tick comes after one second and the first phone-call check after
        // recordCheckDelay; both keep rescheduling themselves while recording holds.
        recording = true
        recordingStartTime = System.currentTimeMillis()
        mHandler.sendEmptyMessageDelayed(recordTickWhat, 1000L)
        mHandler.postDelayed(stopRecordTask, recordCheckDelay.toLong())
    }

    private fun startRecord() {
        // Uses the same callbacks as addAudio's recording, with the account's upload limit as the
        // size limit. The view and timer start right away, on the calling thread.
        audioRecorder?.start(context, RecordingStoppedRunnable(this), Runnable { onRecordingLimitReached() }, account.info().uploadLimit)
        setRecordingViewVisible(true)
        startRecordingTimer()
    }

    private fun getAttachedActivity() = mActivity

    private fun isInActionMode() = actionMode != null

    private fun updateActionModeMenu() {
        actionMode?.invalidate()
    }

    private fun getVideoRequestCode(fragment: LibraryListFragment) = fragment.requestCodeVideo

    private fun getSharingManager(): PermissionSharingHelper? = getPermissionSharingHelper()

    /**
     * Covers both the addAudio flag and the timer flag, so either path counts as recording.
     */
    private fun isRecordPending() = isRecording || recording

    private fun isPhoneCallActive() = isInPhoneCall()

    private fun isInSearchMode() = isSearchModel

    private fun resetSearch() = exitSearchMode()

    private fun enterSelectionMode() = enterSelectMode()

    fun showDeleteDialog(isListView: Boolean, materials: List<Material>) = showDeleteDialog(this, isListView, materials)

    private fun onResourceTooLarge(fragment: LibraryListFragment) = logFileSizeShowPaywall(fragment)

    private fun bannerContainerOf(fragment: LibraryListFragment) = fragment.bannerContainer

    private fun onPaywallBannerDismissed(fragment: LibraryListFragment) {
        fragment.bannerContainer?.removeAllViews()
    }

    private fun isRecordingActive(fragment: LibraryListFragment) = fragment.recording

    private fun stopRecord(fragment: LibraryListFragment) = fragment.stopRecording()

    private fun updateRecordView(fragment: LibraryListFragment, visible: Boolean) = fragment.setRecordingViewVisible(visible)

    private fun resetAudioPlayer() {
        audioPlayer?.stop()
        playing = false
        indicatorTabs?.visibility = View.VISIBLE
    }

    private fun refreshListState() {
        adapter?.notifyDataSetChanged()
    }

    private fun showSearchProgress() {
        refreshLayout?.isRefreshing = loading
    }

    /** The new-note and delete buttons of the selection bar. */
    private fun onBottomAppBarAction(v: View) {
        // The delete button maps to action 1 and every other button to 0.
        MaterialActionClickListener(if (v.id == R.id.delete_material) 1 else 0, this).onClick(v)
    }

    /** The search results changed: the list shows the materials they name. */
    private fun updateMaterialListUI() {
        // The flag is raised before the reload so that loadDataFromDatabase filters by the new
        // hits.
        isSearchModel = true
        searchResults.clear()
        searchResults.addAll(materialInfos)
        loadDataFromDatabase()
    }

    private fun startSyncFromLocal() = loadDataAndSync()

    private fun getActivityIntent(): Intent? = mActivity?.intent

    /** Opens the file picker the import buttons lead to. */
    private fun navigateFragment(picker: Intent) {
        // Picked files come back under filePickRequestCode and are attached through
        // handleSharedIntent.
        startActivityForResult(picker, filePickRequestCode)
    }

    /** The system picker for any number of files of any type. */
    private object FilePicker {
        /**
         * The same intent as openFilePicker's, but without the chooser and without the storage
         * permission check.
         */
        fun newInstance(): Intent = Intent(Intent.ACTION_GET_CONTENT)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
    }

    /** A recording ended: its file is added to the library. */
    private class RecordingStoppedRunnable(private val fragment: LibraryListFragment) : Runnable {
        override fun run() {
            // Does nothing once the fragment is detached. Clearing recording stops the timer ticks
            // and the phone-call checks.
            if (!fragment.isAttachedToActivity) return
            fragment.recording = false
            // The view hides, then the recorded file, taken from audioRecorder first and from
            // recorder otherwise, is attached as an audio material.
            fragment.setRecordingViewVisible(false)
            (fragment.audioRecorder?.outputUri ?: fragment.recorder?.outputUri)?.let { attachAudioFile(fragment, it) }
        }
    }

    /** A material was stored: the list is read again and a sync sends it. */
    private class SaveMaterialConsumer(private val fragment: LibraryListFragment, private val material: Material) : Consumer<Material> {
        override fun accept(saved: Material) {
            // Reloads and syncs whichever material was saved.
            fragment.loadDataAndSync()
        }
    }

    private object SaveMaterialErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            // Failures are only logged, and the list is not reloaded.
            Logger.log(6, null, error, "save material failed")
        }
    }

    /** Fills in a new material's fields (this reads its file) off the main thread. */
    private class MaterialFetchSource(private val fragment: LibraryListFragment, private val material: Material) : io.reactivex.ObservableOnSubscribe<Material> {
        override fun subscribe(emitter: io.reactivex.ObservableEmitter<Material>) {
            // An exception thrown here is caught by Observable.create and delivered as an error,
            // which ThreadItem logs; nothing is saved in that case.
            fragment.prepareMaterial(material)
            emitter.onNext(material)
            emitter.onComplete()
        }
    }

    /** A prepared material is stored. */
    private class WorkspaceViewState(private val fragment: LibraryListFragment) : Consumer<Material> {
        override fun accept(material: Material) {
            saveMaterialLocally(fragment, material)
        }
    }

    private object ThreadItem : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.log(6, null, error, "prepare material failed")
        }
    }

    /** One server delete ended: the material leaves the device too, then the next one goes. */
    private class DeleteMaterialCallback(private val fragment: LibraryListFragment, private val materials: List<Material>) : MaterialRequestCallback {
        override fun onSuccess(material: Material) {
            // The next delete goes ahead whether the local delete succeeds or fails.
            MaterialRepository.deleteLocal(material).subscribe({ next(material) }, { next(material) })
        }

        override fun onFailure(material: Material, error: Throwable?) {
            // On a server failure the material is still removed locally, and then the next one
            // goes.
            MaterialRepository.deleteMaterial(material)
            next(material)
        }

        private fun next(material: Material) {
            // The rest is the list without this material's first occurrence. Worked example: [a,
            // b, c] sends a, then [b, c], then [c], and after c's reply the list is read again.
            // Each step runs on the main thread through mHandler.
            val rest = materials - material
            fragment.mHandler.post {
                if (rest.isEmpty()) fragment.loadDataFromDatabase() else deleteMaterials(fragment, rest)
            }
        }
    }

    /** The rows of a material's more-options menu. */
    private class MaterialOperationAdapter(
        private val operations: Array<String>,
        private val fragment: LibraryListFragment,
        private val anchor: View,
        private val material: Material
    ) : android.widget.BaseAdapter() {
        override fun getCount() = operations.size

        override fun getItem(position: Int) = operations[position]

        override fun getItemId(position: Int) = position.toLong()

        /**
         * A row reuses the recycled view when one is given and otherwise inflates the platform's
         * one-line list item; either way the view is used as a TextView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            ((convertView ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView)
                .apply { text = operations[position] }
    }

    /**
     * A more-options row was picked: details, download, delete, and where offered export and
     * transcription, in the order the menu lists them.
     */
    private class MaterialOperationClickListener(
        private val popup: ListPopupWindow,
        private val fragment: LibraryListFragment,
        private val anchor: View,
        private val material: Material
    ) : android.widget.AdapterView.OnItemClickListener {
        override fun onItemClick(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
            popup.dismiss()
            // Position 0 opens the details, 1 starts the download, 2 asks to delete with a
            // list-view flag and 3 exports; any other position does nothing.
            when (position) {
                0 -> openMaterialDetail(fragment, material)
                1 -> updateDownloadProgress(fragment, material, fragment.adapter?.indexOfMaterial(material.materialId))
                2 -> showDeleteDialog(fragment, fragment.viewMode == MaterialFilter.LIST, listOf(material))
                3 -> app.feature.export.ConfigCallbacks.exportMaterial(fragment.mActivity, 3, material.materialId)
                else -> {}
            }
        }
    }

    private class DeleteConfirmListener(
        private val fragment: LibraryListFragment,
        private val materials: List<Material>,
        private val isListView: Boolean
    ) : android.content.DialogInterface.OnClickListener {
        override fun onClick(dialog: android.content.DialogInterface, which: Int) {
            // The selection is cleared and the action mode dismissed before the deletes start, so
            // rows rebind unselected.
            dialog.dismiss()
            LibraryUiHelper.clearSelection()
            fragment.mActivity?.dismissActionMode()
            deleteMaterials(fragment, materials)
        }
    }

    private object DeleteCancelListener : android.content.DialogInterface.OnClickListener {
        override fun onClick(dialog: android.content.DialogInterface, which: Int) = dialog.dismiss()
    }

    private object DeleteDismissListener : android.content.DialogInterface.OnCancelListener {
        override fun onCancel(dialog: android.content.DialogInterface) = dialog.dismiss()
    }

    /** A download's progress moves the row's bar; at the end the row shows the local file. */
    private class DownloadProgressCallback(
        private val fragment: LibraryListFragment,
        private val material: Material,
        private val materialId: String?
    ) : MaterialRequestCallback {
        override fun onProgress(material: Material, progress: Int) {
            // Without an id the progress is dropped.
            val id = materialId ?: return
            fragment.attachmentCounts[id] = progress
            val position = fragment.adapter?.indexOfMaterial(id) ?: return
            // Sent to the handler as the adapter update, with the row position and the progress as
            // its two arguments.
            fragment.mHandler.obtainMessage(fragment.ADAPTER_UPDATE_MSG_WHAT, position, progress).sendToTarget()
        }

        override fun onSuccess(material: Material) {
            // Progress 100 is stored first, so the reload after the database update marks the row
            // as local and removes the entry.
            materialId?.let { fragment.attachmentCounts[it] = 100 }
            MaterialRepository.updateMaterial(material).subscribe({ fragment.mHandler.post { fragment.loadDataFromDatabase() } }, {})
        }

        override fun onFailure(material: Material, error: Throwable?) {
            // Removing the entry makes the row show its download icon again on the rebind.
            materialId?.let { fragment.attachmentCounts.remove(it) }
            fragment.mHandler.post { fragment.adapter?.notifyDataSetChanged() }
        }
    }

    private class SortDialogCallback(private val fragment: LibraryListFragment) : SortMaterialDialog.Callback {
        /**
         * Every choice from the dialog goes through setSortOrder, which ignores the order already
         * in use.
         */
        override fun onSortSelected(order: MaterialSortOrder) = setSortOrder(fragment, order)
    }

    /** The content slid away: the search opens over it. */
    private class ViewAnimationListener(private val fragment: LibraryListFragment) : android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) {
            // needsSlideIn makes onResume slide the content back.
            fragment.needsSlideIn = true
        }
    }

    /** The stored material was read again: its detail screen opens with it. */
    private class MaterialDetailCallback(private val fragment: LibraryListFragment) : MaterialRequestCallback {
        override fun onSuccess(material: Material) {
            // Posted to the main thread before the screen opens.
            fragment.mHandler.post { openMaterialDetail(fragment, material) }
        }

        override fun onFailure(material: Material, error: Throwable?) {}
    }

    /** The storage banner closes by itself; nothing else follows. */
    private class StorageBannerListener(private val owner: Any) : EvernoteBanner.DismissListener {
        override fun onDismiss() {}
    }

    private class AddMaterialListener(private val fragment: LibraryListFragment) : com.obnevio.library.view.AddMaterialDialog.Listener {
        override fun onSourceSelected(source: Int) {
            // 0 is the camera, 1 the album, 2 the file picker and 3 audio; any other value records
            // video.
            when (source) {
                0 -> fragment.takePicture()
                1 -> fragment.openAlbum()
                2 -> fragment.openFilePicker()
                3 -> fragment.addAudio()
                else -> fragment.recordVideo()
            }
        }
    }

    /** A tab shows its category of materials. */
    private class TabSelectedListener(private val fragment: LibraryListFragment) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The tab position indexes MaterialCategory.values(), and the list then reloads for
            // the new category.
            fragment.category = MaterialCategory.values()[tab.position]
            fragment.loadDataFromDatabase()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    /** While the list scrolls the add button hides; it returns when the list rests. */
    private class ScrollListener(private val fragment: LibraryListFragment) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(view: RecyclerView, state: Int) {
            // During selection, action mode or recording, the add button is left as it is.
            if (fragment.isSelectMode || fragment.actionModeEnabled || fragment.isRecordPending()) return
            // An idle list shows the add button; dragging or settling hides it.
            if (state == RecyclerView.SCROLL_STATE_IDLE) showLoadingView(fragment) else hideLoadingView(fragment)
        }
    }

    /** Tag 0, the search field: the search screen opens; tag 1, the clear icon: the search ends. */
    private class SearchClickListener(private val tag: Int, private val fragment: LibraryListFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (tag == 1) {
                fragment.searchInput?.setText("")
                fragment.exitSearchMode()
            } else {
                // The search screen is started by class name, and its result is handled under
                // requestCodeAudio.
                val search = Intent().setClassName(fragment.requireContext(), "com.obnevio.library.search.LibrarySearchActivity")
                fragment.startActivityForResult(search, fragment.requestCodeAudio)
            }
        }
    }

    /** The clear icon shows only while there is search text. */
    private class SearchTextWatcher(private val fragment: LibraryListFragment) : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: android.text.Editable?) {
            fragment.iconView?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Row layout: with the header shown, row 0 is the header and row i shows materials[i − 1];
     * with hideHeader, row i shows materials[i]. An empty list is one empty row. For example, 3
     * materials give 4 rows with the header, and row 2 shows materials[1].
     */
    inner class MaterialListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * List rows show yyyy/MM/dd dates with this format, separate from the fragment's date
         * group format.
         */
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        var materials: List<Material> = ArrayList(0)

        private fun loadThumbnail(material: Material, view: ImageView) {
            // The server thumbnail is used unless the material is dirty and has a local path, in
            // which case the local file is drawn.
            if (!material.dirty || material.localFilePath == null) {
                // A missing auth token is sent as an empty header value.
                val authToken = AppGlobals.accountManager().account.info().authToken ?: ""
                val params = JsonParams()
                params.putString("materialId", material.materialId)
                params.putInt("materialDataType", MaterialDataType.THUMBNAIL.id)
                // The thumbnail is fetched from the account's service URL, with the material id
                // and the thumbnail data type as JSON query parameters and the auth token and
                // account type as headers.
                val url = GlideUrl(
                    "${AppGlobals.accountManager().account.info().serviceUrl}/files/common-services/binary-datas?serviceType=1&serviceData=$params",
                    LazyHeaders.Builder()
                        .addHeader("yxbj-auth-token", authToken)
                        .addHeader("yxbj-account-type", ServiceConfig.accountType().toString())
                        .build())
                val extension = material.extension ?: ""
                // The extension's icon shows until the image loads. Images are sized 165 dp
                // square, center-cropped and rounded by 6 dp.
                Glide.with(view).asDrawable()
                    .load(url)
                    .placeholder(LibraryUiHelper.iconFor(extension))
                    .apply(RequestOptions()
                        .override(IntentUtil.dpToPx(context, 165f), IntentUtil.dpToPx(context, 165f))
                        .transform(
                            CenterCrop(),
                            RoundedCorners(IntentUtil.dpToPx(context, 6f))))
                    .into(view)
            } else {
            //  Dirty material with a local copy: use the local file as its thumbnail.
                Glide.with(view).asDrawable()
                    .load(File(material.localFilePath))
                    .apply(RequestOptions()
                        .override(IntentUtil.dpToPx(context, 165f), IntentUtil.dpToPx(context, 165f))
                        .transform(
                            CenterCrop(),
                            RoundedCorners(IntentUtil.dpToPx(context, 6f))
                        ))
                    .into(view)
            }
        }

        /**
         * Returns 1 for an empty list (the empty row), the material count when the header is
         * hidden, and one more than that otherwise.
         */
        override fun getItemCount(): Int {
            materials.count().apply {
                return if (this == 0) {
                    1
                } else if (hideHeader) {
                    this
                } else {
                    this.plus(1)
                }
            }
        }

        /**
         * An empty list gives the empty row type. Otherwise a material with a null id is a date
         * row, and the rest are grid items in grid mode or list items in list mode. With the
         * header shown, row 0 is the header and row i looks at materials[i − 1].
         */
        override fun getItemViewType(position: Int): Int {
            val count = materials.count()
            return if (position == 0 && count == 0) {
                spanCountSmall
            } else if (hideHeader) {
                if (materials[position].materialId == null) {
                    maxFileSizeFlag
                } else {
                    when (materialLoader) {
                        MaterialFilter.GRID -> spanCountLarge
                        MaterialFilter.LIST -> viewTypeGrid
                    }
                }
            } else {
                if (position == 0 && count > 0) {
                    viewTypeList
                } else {
                    if (materials[position - 1].materialId == null) {
                        maxFileSizeFlag
                    } else {
                        when (materialLoader) {
                            MaterialFilter.GRID -> spanCountLarge
                            MaterialFilter.LIST -> viewTypeGrid
                        }
                    }
                }
            }
        }

        fun updateLayoutManager() {
            // Only grid mode needs a span lookup: header, empty and date rows fill the whole width
            // while items take one cell.
            if (materialLoader == MaterialFilter.GRID) {
                gridLayoutManager?.apply {
                    // Header, empty and date rows span the whole grid width.
                    this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int) = when (getItemViewType(position)) {
                            viewTypeList, spanCountSmall, maxFileSizeFlag -> gridLayoutManager?.spanCount
                                ?: throw NullPointerException()
                            else -> 1
                        }
                    }
                }
                recyclerView?.layoutManager = gridLayoutManager
                materialListAdapter?.notifyDataSetChanged()
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            updateLayoutManager()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

            // A payload is a progress value from a download message, and only the first payload is
            // read.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val progress = payloads[0] as Int
                if (holder is GridItemHolder) {
                    holder.progressBar.progress = progress
                    // Progress of 1 or below is the first report from updateDownloadProgress,
                    // which swaps the download icon for the progress bar; later values only move
                    // the bar.
                    if (progress <= 1) {
                        holder.downloadIcon.visibility = View.GONE
                        holder.progressBar.visibility = View.VISIBLE
                    }
                } else if (holder is ListItemHolder) {
                    holder.progressBar.progress = progress
                    if (progress <= 1) {
                        holder.downloadIcon.visibility = View.GONE
                        holder.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The header, date and item types get their own layouts; any other type, including the
            // empty type, gets the empty row.
            return when (viewType) {
                spanCountLarge -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_grid_item, viewGroup, false)

                    GridItemHolder(view)
                }

                viewTypeGrid -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item, viewGroup, false)
                    ListItemHolder(view)
                }

                viewTypeList -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item_header, viewGroup, false)
                    HeaderHolder(view)
                }

                maxFileSizeFlag -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item_time, viewGroup, false)
                    DateHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item_empty, viewGroup, false)
                    EmptyViewHolder(view)
                }
            }

        }

        /**
         * Only swaps the list; callers rebind, as refreshListView does.
         */
        fun updateData(list: List<Material>) {
            materials = list
        }

        /** The layout manager follows the current layout, and every row is bound again. */
        fun refreshItems() {
            // Order matters: the span lookup is installed before the rows are rebound.
            updateLayoutManager()
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderHolder) {
                // The sort label opens the sort dialog.
                holder.sortOrder.setOnClickListener { showSortDialog(this@LibraryListFragment) }
                holder.switchView.setOnClickListener {
                    // Toggles between grid and list, stores the choice for this category, swaps
                    // the layout manager and rebinds the rows.
                    viewMode = if (viewMode == MaterialFilter.GRID) MaterialFilter.LIST else MaterialFilter.GRID
                    MaterialFilter.save(analyticsName, category, viewMode)
                    fileRecyclerView?.layoutManager = if (viewMode == MaterialFilter.GRID) gridLayoutManager else linearLayoutManager
                    refreshItems()
                }
                // The import guide shows in the header only when there are no materials.
                holder.importGuideLayout.visibility = if (materials.isEmpty()) View.VISIBLE else View.GONE
                return
            }
            if (holder is EmptyViewHolder) {
                holder.importGuideLayout.visibility = View.VISIBLE
                return
            }
            // The row position is mapped back to the material index, which is one less when the
            // header is shown.
            val material = materials[if (hideHeader) position else position - 1]
            if (holder is DateHolder) {
                // Date rows carry their date text in name.
                holder.createDate.text = material.name
                return
            }
            val grid = holder as? GridItemHolder
            val list = holder as? ListItemHolder
            val extension = material.extension ?: ""
            // Audio and video formats count as playable; the play icon shows only for those that
            // have a local file.
            val playable = MaterialFormats.ExportFormat.values().any { extension.equals(it.name, true) } ||
                MaterialFormats.VideoFormat.values().any { extension.equals(it.name, true) }
            (grid?.fileName ?: list?.fileName)?.text = material.fullName
            (grid?.icon ?: list?.icon)?.setImageResource(LibraryUiHelper.iconFor(extension))
            grid?.let { loadThumbnail(material, it.imgSrc) }
            list?.fileTime?.text = dateFormat.format(material.createTime)
            list?.fileSize?.text = LibraryUiHelper.formatFileSize(context, material.resourceSize)
            // audioLength is stored in seconds and formatted from milliseconds.
            list?.audioLength?.text = LibraryUiHelper.formatDuration(material.audioLength * 1000)
            list?.audioLength?.visibility = if (material.audioLength > 0) View.VISIBLE else View.GONE
            // A row is downloading while attachmentCounts holds its id: the download icon then
            // hides and the progress bar shows.
            val downloading = attachmentCounts.containsKey(material.materialId)
            (grid?.downloadIcon ?: list?.downloadIcon)?.visibility = if (material.hasLocalFile || downloading) View.GONE else View.VISIBLE
            (grid?.progressBar ?: list?.progressBar)?.visibility = if (downloading) View.VISIBLE else View.GONE
            (grid?.uploadIcon ?: list?.uploadIcon)?.visibility = if (material.dirty) View.VISIBLE else View.GONE
            (grid?.playIcon ?: list?.playIcon)?.visibility = if (playable && material.hasLocalFile) View.VISIBLE else View.GONE
            (grid?.transcribeContainer ?: list?.transcribeContainer)?.visibility = View.GONE
            (grid?.multiSelectIcon ?: list?.multiSelectIcon)?.apply {
                visibility = if (actionModeEnabled) View.VISIBLE else View.GONE
                isSelected = material.isSelected
            }
            (grid?.moreIcon ?: list?.moreIcon)?.setOnClickListener { showMoreOptions(this@LibraryListFragment, it, material) }
            holder.itemView.setOnClickListener {
                // During selection, a tap toggles the material in and out of the shared selection
                // keyed by id and updates the title. Otherwise a local file opens and a remote one
                // starts downloading.
                when {
                    actionModeEnabled -> {
                        material.isSelected = !material.isSelected
                        // A null id is stored under the empty string.
                        if (material.isSelected) LibraryUiHelper.selectedMaterials[material.materialId.orEmpty()] = material
                        else LibraryUiHelper.selectedMaterials.remove(material.materialId)
                        updateSelectionTitle()
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }
                    material.hasLocalFile -> openMaterial(this@LibraryListFragment, material)
                    else -> updateDownloadProgress(this@LibraryListFragment, material, holder.bindingAdapterPosition)
                }
            }
            // A long press turns selection on from any row and consumes the event.
            holder.itemView.setOnLongClickListener {
                actionModeEnabled = true
                enterSelectMode()
                true
            }
        }

        fun indexOfMaterial(materialId: String?): Int {
            // Returns -1 for an empty id or when nothing matches. For example, an id found at
            // index 2 gives 3 while the header shows and 2 when it is hidden.
            if (TextUtils.isEmpty(materialId)) {
                return -1
            }
            val itemCount = materials.count()
            for (i in 0..itemCount - 1) {
                if (materialId.equals(materials[i].materialId)) {
                    // Shift past the header row unless the header is hidden.
                    return if (hideHeader) {
                        i
                    } else {
                        i + 1
                    }
                }
            }
            return -1
        }
    }

    /**
     * Views of a grid cell, looked up once per holder.
     */
    inner class GridItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val downloadIcon: ImageView = itemView.findViewById(R.id.material_item_download)
        val transcribeContainer: FrameLayout = itemView.findViewById(R.id.material_item_transcribe_container)
        val transcribeLoading: ImageView = itemView.findViewById(R.id.material_item_transcribe_loading)
        val transcribeIcon: ImageView = itemView.findViewById(R.id.material_item_transcribe)
        val playIcon: ImageView = itemView.findViewById(R.id.material_item_play)
        val multiSelectIcon: ImageView = itemView.findViewById(R.id.material_item_multi_select)
        val progressBar: SectorProgressBar = itemView.findViewById(R.id.material_item_progressbar)
        val moreIcon: ImageView = itemView.findViewById(R.id.material_item_more)
        val uploadIcon: ImageView = itemView.findViewById(R.id.material_item_upload_icon)
        val icon: ImageView = itemView.findViewById(R.id.material_item_icon)
        val imgSrc: ImageView = itemView.findViewById(R.id.material_item_img_src)
        val fileName: TextView = itemView.findViewById(R.id.material_item_file_name)

        init {
            // The tag records the view-type value of grid items.
            itemView.tag = spanCountLarge
        }
    }


    /**
     * Views of a list row, looked up once per holder.
     */
    inner class ListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val icon: ImageView = itemView.findViewById(R.id.material_item_icon)
        val fileName: TextView = itemView.findViewById(R.id.material_item_file_name)
        val fileTime: TextView = itemView.findViewById(R.id.material_item_file_time)
        val fileSize: TextView = itemView.findViewById(R.id.material_item_file_size)
        // 用来显示音频文件的时长
        val audioLength: TextView = itemView.findViewById(R.id.material_item_audio_length)
        val transcribeContainer: FrameLayout = itemView.findViewById(R.id.material_item_transcribe_container)
        val transcribeLoading: ImageView = itemView.findViewById(R.id.material_item_transcribe_loading)
        val transcribeIcon: ImageView = itemView.findViewById(R.id.material_item_transcribe)
        val downloadIcon: ImageView = itemView.findViewById(R.id.material_item_download)
        val playIcon: ImageView = itemView.findViewById(R.id.material_item_play)
        val progressBar: SectorProgressBar = itemView.findViewById(R.id.material_item_progressbar)
        val moreIcon: ImageView = itemView.findViewById(R.id.material_item_more)
        val uploadIcon: ImageView = itemView.findViewById(R.id.material_item_upload_icon)
        val multiSelectIcon: ImageView = itemView.findViewById(R.id.material_item_multi_select)

        init {
            // The tag records the view-type value of list items.
            itemView.tag = viewTypeGrid
        }
    }


    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val sortOrder: TextView = itemView.findViewById(R.id.material_sort_order)
        val switchView: ImageView = itemView.findViewById(R.id.material_switch_view)
        val importGuideLayout: ViewGroup = itemView.findViewById(R.id.material_import_guide_layout)
        private val importGuideButton: Button = itemView.findViewById(R.id.material_import_guide_btn)

        init {
            itemView.tag = viewTypeList
            // The button opens the system picker for any files, and results arrive under
            // filePickRequestCode.
            importGuideButton.onClick {
                navigateFragment(FilePicker.newInstance())
            }
        }
    }


    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val importGuideLayout: ViewGroup = itemView.findViewById(R.id.material_import_guide_layout)
        private val importGuideButton: Button = itemView.findViewById(R.id.material_import_guide_btn)

        init {
            itemView.tag = viewTypeList
            // Same import action as the header's, offered in the empty row.
            importGuideButton.onClick {
                navigateFragment(FilePicker.newInstance())
            }
        }
    }
}
