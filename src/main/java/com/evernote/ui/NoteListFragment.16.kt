package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.android.experiment.firebase.FirebaseExperimentProvider
import com.evernote.asynctask.MultiNoteAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.gtm.tests.NoteListSortTest
import com.evernote.client.gtm.tests.NoteListUiTest
import com.evernote.client.tracking.EventTracker2
import com.evernote.engine.comm.CommEngine
import com.evernote.engine.comm.CommEngineCallback
import com.evernote.engine.comm.CommEngineEmbeddedView
import com.evernote.engine.oem.OEMEngine
import com.evernote.help.DebouncedWorker
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageCard
import com.evernote.messages.MessageManager
import com.evernote.model.communication.engine.Placement
import com.evernote.model.communication.engine.ShowOptions
import com.evernote.model.types.ListState
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.helper.MultiSelectHelper
import com.evernote.ui.helper.NoteListHelper
import com.evernote.ui.helper.ReminderDisplayOptions
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.notebook.NotebookActionHelper
import com.evernote.ui.search.SearchResultHandler
import com.evernote.ui.skittles.SkittleHelper
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.widget.SwitchCompatFix
import com.evernote.util.AppGlobals
import com.evernote.util.ListRefreshNotifier
import com.evernote.util.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mobeta.android.dslv.DragSortListView
import com.obnevio.discoveryinxiang.helper.DiscoveryHelper
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.verse.main.MainActivity
import com.obnevio.notebook.activity.NotebookActivity
import com.obnevio.verse.R
import common.ui.tracking.page.auto.PageTracker
import common.ui.util.ClickUtils
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("DEPRECATION", "KDocUnresolvedReference", "RedundantIf", "RedundantSuppression", "SENSELESS_COMPARISON", "SpellCheckingInspection", "UNCHECKED_CAST", "UNUSED_VARIABLE", "unused", "UselessCallOnNotNull")
open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, ListRefreshNotifier.Listener,
    MessageManager.CardHolder, TutorialStep.Callback, SearchResultHandler, PullToRefreshSupport,
    MultiSelectHelper.Callback, ProgressAsyncTask.ProgressListener, ActionBarInterface, DiscoveryHelper.Listener {

    companion object {
        @JvmField
        protected val logger: Logger2 = Logger2.getLogger(NoteListFragment::class.java)

        /**
         * Lives in the companion object, so one flag is shared by every instance of this fragment
         * and its subclasses.
         */
        internal var sessionStarted = false
    }

    internal var noteListUiTest: NoteListUiTest? = null
    protected var notebookShareInfo: TextView? = null
    protected var viewOptions = 0
    internal var noteListSortTest: NoteListSortTest? = null
    protected var accountNameView: TextView? = null
    protected var selectionHelper: MultiSelectHelper.Controller? = null
    internal var experimentProvider: FirebaseExperimentProvider? = null
    protected var shareContainer: View? = null
    protected var shareIcon: ImageView? = null
    protected var offlineSwitch: SwitchCompatFix? = null
    protected var offlineSwitchListener: CompoundButton.OnCheckedChangeListener? = null
    protected var debouncedWorker: DebouncedWorker<Void?>? = null
    protected var offlineMbsText: TextView? = null
    private var notebookActionHelper: NotebookActionHelper? = null
    protected var emptyViewStub: ViewStub? = null
    protected var refreshPending = false
    protected var headerContentView: ViewGroup? = null
    protected var actionModeOverlay: View? = null
    protected var primaryMenuItem: MenuItem? = null
    protected var reminderDisplayOptions: ReminderDisplayOptions? = null
    protected var secondaryMenuItem: MenuItem? = null
    protected var enableSsoViewStub: ViewStub? = null
    protected var reminderNoteGuid: String? = null
    private var mHeaderSelectBar: HomeHeaderSelectBarView? = null
    protected var reminderNotebookGuid: String? = null
    protected var headerContentVisible = false
    protected var selectedGuid: String? = null
    protected var emptyPickerView: TextView? = null
    protected var shortcutsStub: ViewStub? = null
    protected var cardHolders: MutableList<FrameLayout>? = null
    protected var messageCenter: MessageCard? = null
    protected var listState: ListState? = null
    protected var messageCardView: View? = null
    protected var messageCardContainer: ViewGroup? = null
    protected var listHeaderContainer: ViewGroup? = null
    protected var listHeaderTitle: TextView? = null
    protected var disableDefaultBizNbPrompt = false
    /**
     * Volatile because these pending-state fields are read and written from more than one thread.
     */
    @Volatile
    protected var listStatePending = false
    @Volatile
    protected var pendingListState: ListState? = null
    protected var skittleHelper: SkittleHelper? = null
    protected var noteListHelper: NoteListHelper? = null
    protected var multiNoteSnackbarShown = false
    protected var resultIntent: Intent? = null
    protected var reminderCreationInProgress = false
    protected var pendingQuery: String? = null
    protected var skittlePrompt: r.a.a.a.a? = null
    protected var promptListener: PromptListener? = null
    protected var skittleTutorialPrompt: SkittleTutorialPrompt? = null
    protected var skittleTutorialStepTracked = false
    var contentContainer: ViewGroup? = null
    private var viewDestroyed = false
    protected var listView: ListView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    protected var appBarLayout: AppBarLayout? = null
    protected var collapsingToolbar: CollapsingToolbarLayout? = null
    protected var toolbar: Toolbar? = null
    protected var calendar: Calendar? = null
    private var toolbarTitle: TextView? = null
    protected var commEngineBannerView: CommEngineEmbeddedView? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    protected var parentContainer: ViewGroup? = null
    private var pendingRunnable: Runnable? = null
    protected var notebookCoverHolder: RelativeLayout? = null
    protected var notebookCoverView: View? = null
    private val appContext: Context = Evernote.getAppContext()
    protected var isSearching = false
    protected var selectionStates: HashMap<String, Boolean> = HashMap()
    protected var isNotebookOffline = false
    protected var noteListAdapter: NoteListAdapter? = null
    protected var isInitialized = false
    protected var listLoaded = false
    protected var gridMode = false
    protected var hideHeader = false
    protected var showGroupHeaders = true
    protected var contextMenuEnabled = true
    protected var selectedPosition = 0
    protected var listPosition = 0
    /**
     * The sort order is loaded under the "NoteListFragment" key and falls back to
     * BY_DATE_UPDATED_91 when nothing is stored.
     */
    protected var sortOrder: NoteListHelper.SortOrder = NoteListHelper.SortOrder.load("NoteListFragment", NoteListHelper.SortOrder.BY_DATE_UPDATED_91)
    protected var showSelection = false
    protected var firstLoad = true
    protected var multiSelectNoteMap: HashMap<Int, String> = HashMap()
    protected var multiSelectRemindersMap: HashMap<Int, String>? = HashMap()

    override fun onStart() {
        super.onStart()
        // experimentProvider must be assigned before the fragment starts; the !! throws otherwise.
        experimentProvider!!.fetchConfig(false).z()
        MessageManager.getInstance().setActiveCardHolder(this, true)
        if (isAttachedToActivity) {
            noteListAdapter?.start()
        }
        // The worker is enabled on every start but scheduled only once noteListHelper exists.
        // onStop disables and cancels it, so no debounced work runs while stopped.
        val worker = debouncedWorker
        if (worker != null) {
            worker.setEnabled(true)
            if (noteListHelper != null) {
                debouncedWorker!!.schedule(null)
            }
        }
        val simpleName = NoteListFragment::class.java.simpleName
        if (AppGlobals.accountManager().isLoggedIn() && !shouldSkipMessages()) {
            OEMEngine.getInstance().registerListener("NoteListFragment", oemEngineListener)
            val oemEngine = OEMEngine.getInstance()
            val activity = mActivity
            // The message check runs while holding the engine's own monitor, so it cannot
            // interleave with other code that synchronizes on the same instance.
            val messageCheck = synchronized(oemEngine) {
                oemEngine.checkForMessage(activity, "NoteListFragment", false)
            }
            messageCheck.z()
            // The callback is keyed by NoteListFragment's simple name even in subclasses. A later
            // registration under this key pairs with the unregisterCallback in onStop, which uses
            // the same key.
            CommEngine.getInstance().registerCallback(simpleName, object : CommEngineCallback {
                // The finally block runs on every path, including unknown placements, early
                // returns and caught exceptions, so header content hidden by a card always comes
                // back while headerContentVisible is set.
                override fun dismissMessage(placement: Placement?): Boolean {
                    try {
                        if (Placement.FULLSCREEN == placement) {
                            return mActivity.dismissMessage(placement)
                        }
                        if (Placement.BANNER == placement) {
                            if (commEngineBannerView != null) {
                                commEngineBannerView!!.visibility = View.GONE
                                return true
                            }
                            return false
                        }
                        if (Placement.CARD != placement) {
                            return false
                        }
                        // If cardHolders is still null, the !! throws, the catch logs it and the
                        // CARD dismissal reports false.
                        for (layout in cardHolders!!) {
                            layout.removeAllViews()
                        }
                        return true
                    } catch (e: Exception) {
                        logger.error("onStart/dismissMessage - exception thrown: ", e)
                        return false
                    } finally {
                        // bring back the header content that a shown card had hidden
                        val header = headerContentView
                        if (header != null && headerContentVisible) {
                            header.visibility = View.VISIBLE
                        }
                    }
                }

                override fun show(placement: Placement?, messageKey: String, options: ShowOptions?): Boolean {
                    var show: Boolean
                    try {
                        show = if (Placement.FULLSCREEN == placement) {
                            mActivity.show(placement, messageKey, options)
                        } else if (Placement.BANNER == placement) {
                            NoteListFragment.showBannerMessage(this@NoteListFragment, messageKey)
                        } else if (Placement.CARD == placement) {
                            NoteListFragment.showCardMessage(this@NoteListFragment, messageKey)
                        } else {
                            // A null placement fails on the !! here; the catch below turns that
                            // into "not shown".
                            logger.warn("onStart/show - unsupported placement passed = " + placement!!.name, null)
                            false
                        }
                    } catch (e: Exception) {
                        logger.error("onStart/show - exception thrown: ", e)
                        show = false
                    }
                    // Only a CARD hides the header content; FULLSCREEN and BANNER leave it as is.
                    // Every outcome, including a caught exception, is reported back to CommEngine
                    // as shown or not shown.
                    if (show) {
                        CommEngine.getInstance().onMessageShown(placement)
                        val group = headerContentView
                        if (group != null && placement == Placement.CARD) {
                            group.visibility = View.GONE
                        }
                    } else {
                        CommEngine.getInstance().onMessageNotShown(placement)
                    }
                    return show
                }
            })
            // full-screen messages are always requested; cards and banners only while the list is at its top
            val placements = HashSet<Placement>(Collections.singletonList(Placement.FULLSCREEN))
            val cardHolderEmpty = MessageManager.getInstance().isCardHolderEmpty(this)
            logger.debug("onStart - cardHolderEmpty = " + cardHolderEmpty, null)
            // Cards and banners are requested only when no card is held and the list sits at its
            // top. A missing listView counts as -1, so only FULLSCREEN is requested then.
            if (cardHolderEmpty) {
                val list = listView
                val firstVisible: Int = if (list == null) {
                    -1
                } else {
                    list.firstVisiblePosition
                }
                logger.debug("onStart - firstVisibleElement = " + firstVisible, null)
                if (firstVisible == 0) {
                    // isCardSuppressed() blocks only the card; the banner is still requested under
                    // the same scroll condition.
                    if (!isCardSuppressed()) {
                        placements.add(Placement.CARD)
                    }
                    logger.debug("onStart - requesting a banner placement", null)
                    placements.add(Placement.BANNER)
                }
            }
            CommEngine.getInstance().requestPlacements(placements, mActivity)
        }
    }

    override fun onStop() {
        super.onStop()
        // This repeats the onStart condition so only listeners that were registered get removed.
        // If the login state changed in between, the unregister calls are skipped.
        if (AppGlobals.accountManager().isLoggedIn() && !shouldSkipMessages()) {
            OEMEngine.getInstance().unregisterListener("NoteListFragment")
            CommEngine.getInstance().unregisterCallback(NoteListFragment::class.java.simpleName)
        }
        MessageManager.getInstance().setActiveCardHolder(this, false)
        noteListAdapter?.stop()
        val worker = debouncedWorker
        if (worker != null) {
            worker.setEnabled(false)
            debouncedWorker!!.cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            PageTracker.track(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null for any key that was never recorded.
     */
    override fun getSelectionState(key: String): Boolean? {
        return selectionStates[key]
    }

    protected open fun disableMenuItems() {
        primaryMenuItem?.setVisible(false)
        secondaryMenuItem?.setVisible(false)
    }

    override fun showNotebookCover(show: Boolean) {
        val holder = notebookCoverHolder
        if (holder != null) {
            if (!show) {
                holder.visibility = View.GONE
            } else {
                holder.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The dismiss callback is attached only when a snackbar was made and skittleHelper exists. The
     * shown flag is set in either case.
     */
    open fun showMultiNoteResult(taskResult: MultiNoteAsyncTask.TaskResult) {
        val makeSnackBar = taskResult.makeSnackbar(mActivity, contentContainer)
        if (makeSnackBar != null && skittleHelper != null) {
            makeSnackBar.addCallback(SnackbarDismissCallback(this))
        }
        multiNoteSnackbarShown = true
    }

    protected open fun hideMessageCard() {
        messageCardView?.setVisibility(View.GONE)
    }

    /**
     * The first call builds the card view and wraps it. Later calls only make the stored view
     * visible, and nothing happens while messageCenter is null.
     */
    protected open fun showMessageCard() {
        val view = messageCardView
        if (view != null) {
            view.setVisibility(View.VISIBLE)
        } else {
            val card = messageCenter
            if (card != null) {
                messageCardView = card.createCardView(mActivity, getAccount().info(), messageCardContainer)

                // wrap the view in a parent view that draws a drop shadow along the bottom
                val parent = FrameLayout(mActivity)
                parent.setBackgroundResource(R.drawable.bg_gray_shadow)
                messageCardContainer!!.addView(parent)
                parent.addView(messageCardView)

                // add the margins needed so the shadow is actually visible
                val margin = appContext.resources.getDimension(R.dimen.message_card_margin_sides).toInt()
                (messageCardView!!.layoutParams as FrameLayout.LayoutParams).setMargins(margin, margin, margin, margin)
                // From here on messageCardView is the wrapper, so hideMessageCard and
                // showMessageCard toggle the card together with its shadow.
                messageCardView = parent
            }
        }
    }

    /**
     * The back check reads the event's own key code. Each press closes at most one prompt, the
     * skittle prompt before the tutorial prompt, and is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val code = event.keyCode
        val handled = false
        if (code == KeyEvent.KEYCODE_BACK) {

            // hide skittles as soon as the user tries to go back
            if (skittlePrompt != null) {
                promptListener?.c(null, false)
                skittlePrompt!!.f(true)
                return true
            }
            val tutorialPrompt = skittleTutorialPrompt
            if (tutorialPrompt != null) {
                tutorialPrompt.dismiss(false, false)
                return true
            }
        }
        val helper = skittleHelper
        // Other keys, or back with no prompt open, go to skittleHelper, and are reported unhandled
        // without one.
        return if (helper != null && helper.onKeyDown(keyCode, event)) true else handled
    }

    /**
     * Builds the whole note list view tree. reminderDisplayOptions must already be set, and the
     * layout must contain the toolbar, list view, cover holder and header views cast below.
     */
    protected open fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, isGridMode: Boolean): View {
        logger.info("init()", null)
        isInitialized = true
        gridMode = isGridMode
        parentContainer = container

        val content = inflater.inflate(R.layout.note_list_layout, container, false) as ViewGroup
        contentContainer = content
        val appBar = content.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        appBarLayout = appBar
        collapsingToolbar = appBar.findViewById<View>(R.id.collapsing_toolbar) as CollapsingToolbarLayout?
        val bar = content.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar = bar
        val title = bar.findViewById<View>(R.id.toolbar_title) as TextView
        toolbarTitle = title
        if (getHostActivity() is MainActivity) {
            title.setOnClickListener {
                val context: Context = this@NoteListFragment.context!!
                // Rapid repeated taps are ignored so the notebook screen is not opened more than
                // once.
                if (!ClickUtils.isFastClick()) {
                    val intent = Intent()
                    intent.setClass(context, NotebookActivity::class.java)
                    intent.putExtra("FRAGMENT_ID", 75)
                    context.startActivity(intent)
                }
            }
        }
        setupToolbar(bar)
        var id = R.drawable.ic_more_green
        val activity = mActivity
        val margins: Int
        if (activity is MainActivity) {
            id = R.drawable.ic_more_home
            margins = (activity as EvernoteFragmentActivity).resources
                .getDimensionPixelSize(R.dimen.note_list_toolbar_title_margin_start)
        } else {
            margins = 0
        }
        // The title's params must be Toolbar.LayoutParams, which holds while it stays a direct
        // child of the toolbar. Outside MainActivity the start margin is reset to 0.
        val params: ViewGroup.MarginLayoutParams = title.layoutParams as Toolbar.LayoutParams
        params.setMarginStart(margins)
        title.layoutParams = params

        // remove the title's compound drawables outside the home screen
        if (mActivity !is MainActivity) {
            title.setCompoundDrawables(null, null, null, null)
        }

        bar.overflowIcon = resources.getDrawable(id, null)
        val refresh = content.findViewById<View>(R.id.pull_to_refresh_container) as SwipeRefreshLayout?
        swipeRefresh = refresh
        setupPullToRefresh(refresh, this)
        listView = content.findViewById<View>(R.id.note_list_listview) as DragSortListView?
        if (getHostActivity() is MainActivity) {
            val list = listView
            // The select bar is added only for the home list, a DragSortListView tagged
            // "HomeNoteListView" inside MainActivity. Header views appear in the order added, so
            // it sits above the message card container.
            if (list is DragSortListView && list.tag != null
                && listView!!.tag.toString() == "HomeNoteListView") {
                val header = HomeHeaderSelectBarView(context)
                mHeaderSelectBar = header
                listView!!.addHeaderView(header)
            }
        }
        // The list view must exist here; registering it for context menus throws otherwise.
        registerForContextMenu(listView!!)
        // An existing controller is kept, so a repeated initView does not replace the selection
        // state.
        if (selectionHelper == null) {
            selectionHelper = MultiSelectHelper.create(mActivity, this, SelectionHelperCallback(this))
        }
        setupListView()
        val card = MessageCard(mActivity, getAccount(),
            R.string.card_subscribe_to_reminders_title,
            R.string.card_subscribe_to_reminders_body, R.raw.ic_reminder)
        messageCenter = card
        card.setDismissible(false)
        messageCardContainer = FrameLayout(mActivity)
        // List headers need AbsListView params: full width (-1, MATCH_PARENT) and content height
        // (-2, WRAP_CONTENT).
        val lp = AbsListView.LayoutParams(-1, -2)
        messageCardContainer!!.setLayoutParams(lp)
        listView!!.addHeaderView(messageCardContainer)
        messageCenter!!.setCardActions(ReminderCardActionListener(this))
        val overlay = content.findViewById<View>(R.id.action_mode_overlay)
        actionModeOverlay = overlay
        overlay.isSoundEffectsEnabled = false
        emptyViewStub = content.findViewById<View>(R.id.empty_view) as ViewStub?
        enableSsoViewStub = content.findViewById<View>(R.id.enable_sso_view) as ViewStub?
        emptyPickerView = content.findViewById<View>(R.id.empty_picker_view) as TextView?
        shortcutsStub = content.findViewById<View>(R.id.shortcuts_stub) as ViewStub?
        val prefs = PreferenceUtil.getPreferences(mActivity)
        val options = reminderDisplayOptions!!
        // Missing preferences leave both upcoming and completed reminders visible, and the current
        // mode is kept.
        reminderDisplayOptions = options.withReminderVisibility(
            options.getMode(),
            prefs.getBoolean("NoteListFragmentSHOW_UPCOMING_REMINDERS", true),
            prefs.getBoolean("NoteListFragmentSHOW_COMPLETED_REMINDERS", true)
        )
        prefs.getBoolean("NoteListFragmentHIDE_REMINDERS", true)
        // Without a stored value viewOptions defaults to 6.
        viewOptions = prefs.getInt("NoteListFragmentVIEW_OPTIONS", 6)
        firstLoad = true
        calendar = Calendar.getInstance()
        EventTracker2.trackEvent("internal_android_view_opts", "NoteListSortOrder", sortOrder.name, 0L)
        // An empty bundle is treated like no saved state, so the field defaults above stay in
        // effect.
        if (savedInstanceState != null && !savedInstanceState.isEmpty) {
            disableDefaultBizNbPrompt = savedInstanceState.getBoolean("SI_DISABLE_DEFAULT_BIZ_NB_PROMPT")
            hideHeader = savedInstanceState.getBoolean("SI_HIDE_HEADER")
            showGroupHeaders = savedInstanceState.getBoolean("SI_SHOW_GROUP_HEADERS", true)
            showSelection = savedInstanceState.getBoolean("SI_SHOW_SELECTION", false)
            currentIntent = savedInstanceState.getParcelable<Intent>("SI_INTENT")
            selectedPosition = savedInstanceState.getInt("SI_SELECTED_POSITION", 0)
            selectedGuid = savedInstanceState.getString("SI_SELECTED_GUID")
            contextMenuEnabled = savedInstanceState.getBoolean("SI_CONTEXT_MENU_ENABLED", true)
            // A bundle without this key gives -1 rather than the field's default of 0.
            listPosition = savedInstanceState.getInt("SI_LIST_POS", -1)
            reminderNoteGuid = savedInstanceState.getString("SI_REMINDER_NOTE_GUID")
            reminderNotebookGuid = savedInstanceState.getString("SI_REMINDER_NB_GUID")
            val map = savedInstanceState.getSerializable("SI_MULTISELECT_NOTE_MAP") as HashMap<Int, String>?
            if (map != null && !map.isEmpty()) {
                multiSelectNoteMap = map
            }
            multiSelectRemindersMap = savedInstanceState.getSerializable("SI_MULTISELECT_REMINDERS_MAP") as HashMap<Int, String>?
            skittleTutorialStepTracked = savedInstanceState.getBoolean("SI_SKITTLE_TUTORIAL_STEP_TRACKED", false)
            reminderCreationInProgress = savedInstanceState.getBoolean("SI_REMINDER_CREATION_IN_PROGRESS", false)
            isNotebookOffline = savedInstanceState.getBoolean("SI_NOTEBOOK_OFFLINE", false)
        }
        val coverHolder = content.findViewById<View>(R.id.notebook_cover_holder) as RelativeLayout
        notebookCoverHolder = coverHolder
        val coverView = mActivity.layoutInflater.inflate(R.layout.notebook_cover_layout, coverHolder, false)
        notebookCoverView = coverView
        notebookShareInfo = coverView.findViewById<View>(R.id.notebook_share_info) as TextView?
        accountNameView = coverView.findViewById<View>(R.id.account_name) as TextView?
        shareIcon = coverView.findViewById<View>(R.id.notebook_share_icon) as ImageView?
        shareContainer = coverView.findViewById(R.id.notebook_share_container)
        offlineSwitch = coverView.findViewById<View>(R.id.nb_cover_offline_switch) as SwitchCompatFix?
        offlineMbsText = coverView.findViewById<View>(R.id.nb_cover_offline_nb_mbs) as TextView?
        val switchListener = OfflineSwitchListener(this)
        offlineSwitchListener = switchListener
        offlineSwitch!!.setOnCheckedChangeListener(switchListener)
        coverHolder.addView(coverView)
        // Runs after the cover view is attached, so its child views are already bound.
        updateNotebookCover()
        ViewUtils.applyWindowInsets(mActivity, coverHolder.parent as View?, true)
        val headerContainer = content.findViewById<View>(R.id.scroll_hdr) as ViewGroup
        listHeaderContainer = headerContainer
        listHeaderTitle = headerContainer.findViewById<View>(R.id.list_header_title) as TextView?
        listView!!.visibility = View.VISIBLE
        // Subclass hook, called only after every view reference above is assigned.
        onViewInitialized()
        return contentContainer!!
    }

}
