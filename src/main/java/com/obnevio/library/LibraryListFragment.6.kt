package com.obnevio.library

import logging.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.android.multishotcamera.magic.MagicResultIntent
import com.evernote.android.permission.Permission
import com.evernote.android.permission.PermissionManager
import com.evernote.client.tracker.EventTracker2
import com.evernote.messages.PermissionExplanationActivity
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.evernote.util.Global
import com.evernote.util.MimeUtil
import com.evernote.util.SizeFormatter
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.obnevio.album.bean.AlbumFile
import com.obnevio.library.bean.MaterialInfoBean
import com.obnevio.library.ui.LibraryUiHelper
import com.obnevio.library.ui.MaterialFilter
import com.obnevio.library.view.AddMaterialDialog
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

    private var rootView: View? = null
    // Indicator of categories, The categories are all, picture, files, audio, video, other kinds of files
    private var indicatorTabs: TabLayout? = null
    private var refreshLayout: CustomSwipeRefreshLayout? = null
    private var fileRecyclerView: RecyclerView? = null
    private var adapter: MaterialListAdapter? = null
    // the grid span count changes between landscape and portrait
    private var gridLayoutManager: GridLayoutManager? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var viewMode: MaterialFilter
    private var orientation: Int = 0
    private var gridItemWidth: Int = 0
    // Click into the material to create a new note, otherwise for normal list view
    private var createNoteMode: Boolean = false
    private var actionModeEnabled: Boolean = false
    private var dateFormat: SimpleDateFormat? = null
    private var launchingCamera: Boolean = false
    private var footerLayout: LinearLayout? = null
    // buttons of the multi-select operation bar
    private var newNoteButton: TextView? = null
    private var hintText: TextView? = null
    private var deleteButton: TextView? = null
    private var searchKeyword: String? =  null
    private var emptyLayout: LinearLayout? = null
    private var searchInput: EditText?=null
    private var iconView: ImageView? = null
    // add a material button
    private var addMaterialButton: View? = null
    private var addMaterialDialog: AddMaterialDialog? = null
    private var bannerContainer: FrameLayout? = null
    private val materialInfos: ArrayList<MaterialInfoBean>
    private var relativeLayout:RelativeLayout?=null
    private var animDuration: Long = 0
    private var toolbarHeight: Float = 0.toFloat()
    private var presenter: MaterialPresenter? = null
    private var pendingPhotoUri: Uri? = null
    private var loading: Boolean by Delegates.observable(false) { _: KProperty<*>, _: Boolean, _: Boolean ->
        showSearchProgress()
    }

    private val requestCodeMultishot: Int
    private val requestCodePhoto: Int
    private val requestPickImages: Int
    private val filePickRequestCode: Int
    private val requestCodeAudio: Int

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onActivityResult requestCode = $requestCode, resultCode = $resultCode, intent = $intent")
        }

        // Any result other than RESULT_OK ends here, so none of the request-code branches below
        // runs for a cancel or failure.
        if (resultCode != Activity.RESULT_OK) {
            // Only a cancelled audio search resets the search state; other non-OK audio results
            // leave it as it is.
            if (requestCode == requestCodeAudio && resultCode == Activity.RESULT_CANCELED) {
                // reset the state when the search is canceled
                resetSearch()
            }

            // The camera flag is cleared on every non-OK multishot result, cancel or not, so
            // another launch is not blocked.
            if (requestCode == requestCodeMultishot) {
                launchingCamera = false
            }

            return
        }

        // The superclass sees every OK result here, and the else branch passes unmatched codes to
        // it a second time.
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            8290 -> {
                intent?.let {
                    // This is a hard cast: a missing or differently typed extra throws instead of
                    // yielding null.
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
                    // When canOpenIntent is true, the storage permission is requested and the
                    // selection is dropped rather than attached.
                    if (canOpenIntent(it)) {
                        PermissionManager.getInstance().request(Permission.STORAGE, mActivity)
                        return
                    }
                    val selected = it.getParcelableArrayListExtra<AlbumFile>("EXTRA_CHECKED_IMAGES")
                    // An absent or empty selection returns without attaching anything.
                    if (selected == null || selected.isEmpty()) {
                        return
                    }

                    val resources = ArrayList<MimeUtil.UriAndMime>(selected.size)
                    for (selectedItem in selected) {
                        val resource = MimeUtil.UriAndMime()
                        // Each picked file's path is parsed as a Uri and paired with the picker's
                        // mime type.
                        resource.uri = Uri.parse(selectedItem.getPath())
                        resource.mime = selectedItem.getMimeType()
                        resources.add(resource)
                    }

                    attachMaterials(resources)
                }
            }
            requestCodeMultishot -> {
                // The flag is cleared before the intent is checked, so a null intent still
                // unblocks the camera.
                launchingCamera = false
                intent?.let {
                    if (canOpenIntent(it)) {
                        PermissionManager.getInstance().request(Permission.STORAGE, mActivity)
                        return
                    }
                    val features = Global.features()
                    if (features.isEnabled()) {
                        SizeFormatter.refresh()
                    }

                    val result = MagicResultIntent.wrap(it)
                    // Opening the album takes priority over any captured images in the same
                    // result.
                    if (result != null && result.isOpenAlbum) {
                        openAlbum()
                        EventTracker2.trackEvent("note", "click_gallery", "taking_photo", null)
                    } else {
                        // result is non-null here only if the album check failed for a non-null
                        // result; a null wrap result reaches this line and is dereferenced.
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
                                // Each missing file shows its own toast and is skipped, so the
                                // attached list can be shorter than the captured one, even empty.
                                if (file.exists()) {
                                    val resource = MimeUtil.UriAndMime()
                                    resource.uri = Uri.fromFile(file)
                                    // Camera images get an empty mime rather than a detected one.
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
                // With no result intent, the photo is assumed written to pendingPhotoUri, which
                // was set before launching.
                handleAlbumUri(if (intent == null) pendingPhotoUri else intent.data)
            }
            filePickRequestCode -> {
                handleSharedIntent(intent)
            }
            requestCodeAudio -> {
                intent?.let {
                    // The audio search screen returns both the keyword and its results; the
                    // current list is replaced, not merged.
                    searchKeyword = it.getStringExtra("search_content")
                    materialInfos.clear()
                    // A missing result list clears the materials instead of leaving stale ones.
                    materialInfos.addAll(it.getParcelableArrayListExtra<MaterialInfoBean>("search_result") ?: ArrayList())
                }
                searchInput?.setText(searchKeyword)
                // Setting loading triggers showSearchProgress through the observable delegate
                // before the reload starts.
                loading = true
                loadDataFromDatabase()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, intent)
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
        if (v?.id == R.id.add_material_float_btn) {
            // The dialog is created once and reused on later clicks.
            if(addMaterialDialog == null) {
                addMaterialDialog = AddMaterialDialog(mActivity, AddMaterialListener(this))
            }
            addMaterialDialog?.run {
                // The isShowing check prevents a second show while the dialog is already open.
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
        // Span count is recalculated only when the orientation really changes, because screen
        // width differs between portrait and landscape.
        if (newConfig.orientation != orientation) {
            // Without resources, for example when detached, the update is skipped, but orientation
            // is still left as it was.
            val displayMetrics = resources?.displayMetrics?:return
            // Integer division, so leftover width is dropped: a 1080 px screen with 320 px items
            // gives 3 columns.
            val spanCount = displayMetrics.widthPixels / gridItemWidth
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "GridLayoutManager spanCount = $spanCount")
            }
            gridLayoutManager?.spanCount = spanCount
            adapter?.refreshItems()
        }
        // This is recorded even when unchanged, so the next change compares against the current
        // orientation.
        orientation = newConfig.orientation
    }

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
        // The new-note and delete buttons share one handler, which tells them apart by view.
        newNoteButton?.setOnClickListener { v -> onBottomAppBarAction(v) }
        hintText?.setOnClickListener { TransparentActivity.startForSync(mActivity) }
        deleteButton?.setOnClickListener { v -> onBottomAppBarAction(v) }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.apply {
            // The add item is given a custom action view, so clicks on that view are forwarded as
            // if the menu item were selected.
            if (createNoteMode) {
                // add button at the toolbar if create note mode is true
                inflater.inflate(R.menu.library_menu_add, menu)
                val actionBtn = findItem(R.id.library_main_add)
                actionBtn?.let {
                    // Without this forwarding, an actionView swallows the click and
                    // onOptionsItemSelected never fires.
                    actionBtn.actionView?.setOnClickListener { menu.performIdentifierAction(it.itemId, 0) }
                }
            } else {
                inflater.inflate(R.menu.library_menu, menu)
            }
        }
        LibraryUiHelper.setupMenu(menu)
        LibraryUiHelper.updateMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "onCreateView")
        }
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.library_fragment_material_list, container, false)
        //是否点击 material,进入创建笔记
        createNoteMode = "com.obnevio.action.CREATE_NEW_NOTE" == arguments?.getString(Intent.EXTRA_TEXT)
        // set up the toolbar
        setToolbar(rootView?.findViewById<Toolbar>(R.id.toolbar))

        // initialize indicator 
        indicatorTabs = rootView?.findViewById(R.id.library_indicator)
        indicatorTabs?.run {
            // The tab order matches the categories all, picture, files, audio, video, other; tab
            // positions depend on this order.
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
        // gridItemWidth must be non-zero, or this division throws; a screen narrower than one item
        // gives a span count of 0.
        val spanCount = displayMetrics.widthPixels / gridItemWidth
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "GridLayoutManager spanCount = $spanCount")
        }
        // Spare width is split into a margin on each side of every column: 1080 px, 3 columns of
        // 320 px leaves 120 px, so 20 px per side.
        val padding = (displayMetrics.widthPixels - spanCount * gridItemWidth) / (spanCount * 2)
        gridLayoutManager = GridLayoutManager(mActivity, spanCount)
        linearLayoutManager = LinearLayoutManager(mActivity)
        // then init recyclerview & adapter to update the view
        fileRecyclerView = rootView?.findViewById(R.id.library_file_list)
        // The adapter and decoration are set up only the first time; a recreated view keeps the
        // existing adapter but is not given a layout manager or the adapter here.
        if (adapter == null) {
            adapter = MaterialListAdapter().apply {
                setMaterials(ArrayList(0))
            }
            fileRecyclerView?.addItemDecoration(ItemOffsetDecoration(this, padding))
            // decide between Grid (0) and List (1) view
            when (viewMode.ordinal) {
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
            (this as View).setOnClickListener(this@LibraryListFragment)
        }
        fileRecyclerView?.addOnScrollListener(ScrollListener(this@LibraryListFragment))

        // initialize the multi-select operation bar
        footerLayout = rootView?.findViewById(R.id.multi_select_operation)
        // The multi-select bar starts hidden and is shown only when selection begins.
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
        // Create-note mode starts with multi-select already enabled, so materials are picked
        // rather than opened.
        actionModeEnabled = createNoteMode

        animDuration = (mActivity as EvernoteFragmentActivity).resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        toolbarHeight = (mActivity as EvernoteFragmentActivity).resources.getDimension(R.dimen.standard_toolbar_height)

        // initialize search view
        emptyLayout = rootView?.findViewById(R.id.ll_search)
        searchInput = rootView?.findViewById(R.id.et_search)
        iconView = rootView?.findViewById(R.id.iv_clear)
        searchInput?.apply {
            // The field is not focusable, so a tap opens the search through the click listener
            // instead of bringing up the keyboard.
            isFocusable = false
            // Tag 0 marks the search field and tag 1 marks the clear icon; the listener uses them
            // to tell the two apart.
            setOnClickListener(SearchClickListener(0, this@LibraryListFragment))
            addTextChangedListener(SearchTextWatcher(this@LibraryListFragment))
        }
        iconView?.apply { setOnClickListener(SearchClickListener(1, this@LibraryListFragment)) }

        return rootView
    }
}
