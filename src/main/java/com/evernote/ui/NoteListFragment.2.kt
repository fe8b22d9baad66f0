package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread

import com.evernote.Evernote
import com.evernote.client.Account
import com.evernote.client.Tracker.EventTracker2
import com.evernote.asynctask.MoveNotesPreCheckAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.asynctask.ReminderAsyncTask
import com.evernote.client.gtm.tests.GtmTest
import com.evernote.client.gtm.tests.OfflineNotebooksTest
import com.evernote.clipper.ClipperPrompt
import com.evernote.clipper.ClipperPromptChecker
import com.evernote.data.messages.comm.Placement
import com.evernote.data.types.NotebookRestrictions
import com.evernote.engine.comm.CommEngineEmbeddedView
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.DarkModeChecker
import com.evernote.ui.phone.DrawerNoteListActivity
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.search.SearchResultsListFragment
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.skittles.ToolbarController
import com.evernote.ui.widget.SwitchCompatFix
import com.evernote.util.AppGlobals
import com.evernote.util.ArrayUtils
import com.evernote.util.DeviceUtil
import com.evernote.util.MenuUtils
import com.evernote.util.NoteGuidResolver
import com.evernote.util.SizeFormatter
import com.evernote.util.StackTraceUtils
import com.evernote.util.ToastUtils
import com.evernote.util.UiEventDispatcher
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.obnevio.discoveryinxiang.pay.PayType
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.verse.R
import ext.ui.empty.state.helper.EmptyStateHelper
import ext.ui.offline.notice.OfflineNotice
import helper.android.display.DensityUtils
import java.util.Calendar
import java.util.HashMap

/**
 * Base class for the screens that show a list of notes.
 */
open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, UiEventDispatcher.Listener, MessageManager.Listener, TutorialStep.HelpCallback, SearchCallback, PullToRefreshSupport, ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface, PayType.Listener {

    protected lateinit var emptyTextView: TextView
    protected var emptyListTitleView: TextView? = null
    protected var countView: TextView? = null

    protected lateinit var emptyContainer: RelativeLayout
    protected lateinit var emptyView: View
    protected lateinit var emptyIcon: ImageView
    protected lateinit var emptyListIconText: TextView
    protected var emptyImage: ImageView? = null

    protected lateinit var offlineSwitch: SwitchCompatFix
    protected lateinit var offlineStatusText: TextView

    protected lateinit var emptyStateView: View
    protected lateinit var emptyStub: ViewStub
    protected var contentContainer: ViewGroup? = null
    protected var listContainer: ViewGroup? = null

    protected var optionsMenuItem: MenuItem? = null

    protected var coverTopMargin: Int = 0

    protected lateinit var bannerStub: ViewStub

    private var headerSelectBar: HomeHeaderSelectBarView? = null

    protected var contentContainer2: ViewGroup? = null

    protected var isEmpty = false
    protected var cardContainers: List<FrameLayout>? = null

    protected var commEngineBanner: CommEngineEmbeddedView? = null

    protected var notebookRestrictions: NotebookRestrictions? = null

    protected var clipperHelper: ClipperPrompt? = null
    protected var clipperHelper2: ClipperPromptChecker? = null

    protected var isBusiness = false

    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null

    protected var skittleHelper: ToolbarController? = null
    protected var noteListHelper: NoteHelper? = null
    protected var hasSkittles: Boolean = false
    protected var pendingIntent: Intent? = null
    protected var isLinked = false

    private var broadcastReceiver: BroadcastReceiver? = null

    protected var isRefreshPending = false

    protected var selectedPosition: Int = 0

    protected var selectedPosition2 = -1

    /**
     * Selected list positions mapped to the note guids at those positions
     */
    protected var selectedNotes: HashMap<Int, String> = HashMap()

    protected var pendingNotebookNames = HashMap<Int, String>()

    /**
     * Bound to the main looper, so everything posted or sent here runs on the UI thread, whichever
     * thread posts it.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    protected var isActionMode = false

    protected var lastNoteId = -1L

    protected var adapter: NoteListAdapter? = null

    protected var isLoaded = false
    protected var notebookGuid: String? = null
    protected var isBusinessNotebook = false
    protected var skittlePrompt: SkittleTutorialPrompt? = null
    protected var listView: ListView? = null
    protected var collapsingToolbar: CollapsingToolbarLayout? = null
    private var countLabel: TextView? = null
    internal var gtmTest: GtmTest? = null

    private var pendingRunnable: Runnable? = null

    /**
     * Adds a position in the list to the multi selection map. If the line at the position already selected in the map, removes it from the map.
     *
     * @param pos The position in the list
     */
    private fun toggleMultiSelectPosition(pos: Int, view: View?) {

        if (view == null) {
            logger.warn("addMultiSelectPosition - view is null", null)
        }

        val key = pos

        if (selectedNotes.containsKey(key)) {
            logger.debug("multiselect map contains key = $pos", null)
            // A position equal to selectedPosition2 stays in the map. Only that mark is reset to
            // -1, so a second toggle on the same position removes it.
            if (key != selectedPosition2) {
                selectedNotes.remove(key)
            } else {
                selectedPosition2 = -1
            }
        } else {

            // The selection is capped at 20 entries. A 21st position is refused with a toast, and
            // the UI is not refreshed.
            if (selectedNotes.size >= 20) {
                val message = getString(R.string.cannot_select_more_notes_multiselect, 20)
                ToastUtils.show(message, Toast.LENGTH_LONG)
                return
            } else {
                logger.debug("adding to multiselect map key = $pos", null)
                // The guid is read from column 0 of the helper row at this position.
                // noteListHelper must be non-null here.
                val guid = noteListHelper!!.getString(pos, 0)
                selectedNotes[key] = guid
            }
        }

        updateMultiSelectUi()
    }

    @UiThread
    private fun updateWorkspaceInfo() {
        // A workspace lookup is only made for business notebooks that have a workspace guid. All
        // other notebooks only get the offline header.
        if (!isBusiness || getNotebookData().workspaceGuid == null) {
            updateOfflineHeader()
            return
        }

        getAccount().workspaces()
                .findWorkspace(getNotebookData().workspaceGuid)
                .w(object : io.reactivex.functions.Function<Throwable, Any> {
                    // If the local lookup fails, the workspace is fetched through
                    // NoteGuidResolver. That result then takes the place of the error.
                    override fun apply(throwable: Throwable): Any {
                        // the local lookup failed, fetch the workspace instead
                        return NoteGuidResolver.getInstance().fetchWorkspace(getAccount(), getNotebookData().workspaceGuid)
                                .m(WorkspaceConsumer(this))
                                .j(WorkspaceFallback(this))
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .A(io.reactivex.functions.BiConsumer { workspaceFromDb, throwable ->
                    if (workspaceFromDb != null) {
                        setWorkspace(this, workspaceFromDb)
                    } else {
                        logger.info("No workspace was found for notebook. $throwable", null)
                        setWorkspace(this, null)
                    }
                })
    }

    /**
     * Update the UI for avaiable offline.
     */
    @UiThread
    private fun updateOfflineHeader() {
        val inflateParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflateParams.setMargins(0, coverTopMargin, 0, 0)
        emptyIcon.visibility = View.INVISIBLE
        emptyTextView.text = ""
        resetCounts()
        emptyView.visibility = View.GONE
        emptyView.setOnClickListener(EmptyViewClickListener(this))

        val text = StringBuilder()
        // The switch and the header text follow isActionMode. The switch is changed only when it
        // differs from the wanted state.
        if (isActionMode) {
            text.append(mActivity.getString(R.string.available_offline_nb_header))
            if (!offlineSwitch.isChecked) offlineSwitch.setCheckedDontNotify(true)
        } else {
            text.append(mActivity.getString(R.string.not_available_offline))
            if (offlineSwitch.isChecked) offlineSwitch.setCheckedDontNotify(false)
        }
        // Appended only when lastNoteId is zero or more. For example, a value of 2048 would be
        // passed to SizeFormatter and appended after a space.
        if (lastNoteId >= 0) {
            text.append(" ")
            text.append(SizeFormatter.format(lastNoteId))
        }
        offlineStatusText.text = text
        // The empty-state view is hidden on tablets and shown on phones.
        emptyStateView.visibility = if (DeviceUtil.isTablet())
            View.GONE
        else
            View.VISIBLE

        updateOfflineNotice()
        MenuUtils.refreshMenu(mActivity, this)
    }

    /**
     * Checks whether every current selection is valid for the note helper.
     *
     * @return True if the helper is open and all selected positions are selectable, false otherwise.
     */
    private val isMultiSelectValid: Boolean
        get() {
            val helper = this.noteListHelper
            // Without an open helper nothing can be checked, so the selection counts as invalid.
            // An empty selection with an open helper counts as valid.
            if (helper == null || helper.isClosed()) {
                return false
            }
            val positions = selectedNotes.keys
            for (i in positions) {
                if (!helper.isSelectable(i)) {
                    return false
                }
            }
            return true
        }

    /**
     * Shows the empty state for the current notebook.
     */
    private fun updateEmptyState() {
        // Three variants: the offline-notebook upsell, the full no-notes message, or, while an
        // offline notice is shown, a shorter text with an empty body.
        if (OfflineNotebooksTest.isShowOnEmptyState()) {
            showEmptyView(null, mActivity.resources
                    .getDrawable(R.drawable.emptystate_offlinenotebook), R.string.make_this_notebook_offline,
                    mActivity.getString(R.string.upgrade))

            val titleView = emptyListTitleView
            val textView = countView
            // These views exist only once showEmptyView has inflated the empty stub.
            if (null != titleView && null != textView) {
                titleView.setTextColor(mActivity.resources.getColor(R.color.gray_ac))
                textView.setTextColor(mActivity.resources.getColor(R.color.new_evernote_green))
                textView.isAllCaps = true
            }
        } else if (TextUtils.isEmpty(OfflineNotice.getText())) {
            showEmptyView(null, mActivity.resources.getDrawable(R.drawable.ic_note_list_empty), R.string.help_no_notes_notebook_title, mActivity.getString(R.string.help_no_notes_notebook_text))
        } else {
            showEmptyView(null, mActivity.resources.getDrawable(R.drawable.ic_note_list_empty), R.string.help_no_notes_notebook_text, "")
        }


        // The upsell click is attached only in the upsell variant. Otherwise any earlier listener
        // is removed.
        if (listContainer != null) {
            if (OfflineNotebooksTest.isShowOnEmptyState()) {
                listContainer!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (mActivity != null) {
                            (mActivity as EvernoteFragmentActivity).startActivity(NoteListFragment.createTierCarouselIntent(account, mActivity,
                                    "rglr_notebook_empty_state_DRDNOTE-24611"))
                        }
                    }
                })
            } else {
                listContainer!!.setOnClickListener(null)
            }
        }
    }

    private fun addReminder(reminderTime: Long, guid: String, linkedGuid: String?) {
        // A time of zero or less means the reminder is removed, not set.
        if (reminderTime > 0) {
            // Both branches go through the main-looper handler, so the progress UI and toasts are
            // touched on the UI thread.
            uiHandler.post {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = reminderTime
                val date = calendar.time
                // If the task cannot be started, the progress shown just before is hidden again
                // and the user gets a failure toast.
                try {
                    val time = date.time
                    logger.debug("reminder:adding:$time", null)
                    showProgress(true)
                    ReminderAsyncTask(Evernote.getAppContext(), account, guid, linkedGuid,
                            ReminderCallback(this, time, false)).setReminder(time, true, true, false)
                } catch (e: Exception) {
                    showProgress(false)
                    ToastUtils.showRes(R.string.operation_failed, 1, 0)
                    logger.error("reminder could not be added:", e)
                }
            }
        } else {
            uiHandler.post {
                EventTracker2.trackEvent("reminder", "reminder_action", "remove_date", 0L)
                removeReminder(guid, linkedGuid, true, R.string.reminder_date_removed)
            }
        }
    }

    private fun updateOfflineNotice() {
        emptyContainer.visibility = if (TextUtils.isEmpty(OfflineNotice.getText())) View.GONE else View.VISIBLE
    }

    private fun runMoveNotesPreCheck(srcAccount: Account, thisAccount: Account, notesToMove: HashMap<Int, String>, isSelectedNotebookLinked: Boolean, notebookGuid: String?, notebookName: String?, isNewNotebookLinked: Boolean, newNotebookOwnerId: String?) {
        // Cleared first, so a deferred move runs at most once from here.
        pendingRunnable = null
        val task = MoveNotesPreCheckAsyncTask(this,
                srcAccount,
                thisAccount,
                noteListHelper,
                notesToMove,
                isSelectedNotebookLinked,
                notebookGuid,
                notebookName,
                isNewNotebookLinked,
                MoveNotesCheckCallback(this,
                        notesToMove,
                        srcAccount,
                        thisAccount,
                        isSelectedNotebookLinked,
                        notebookGuid,
                        notebookName,
                        isNewNotebookLinked,
                        newNotebookOwnerId))
        // Runs on the shared thread pool instead of the default serial executor, so other queued
        // tasks do not hold it back.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Sets the skittles state
     *
     * @param visible : if not null will set the skittle layout visibilty
     * @param enabled : if not null will set the skittle enable status
     */
    private fun setSkittlesState(visible: Int?, enabled: Boolean?) {
        // Posted so it can be called from any thread. It does nothing once the fragment is
        // detached or has no skittle helper.
        uiHandler.post {
            if (isAttachedToActivity) {
                if (skittleHelper != null) {
                    // A null argument leaves that part of the skittle state unchanged.
                    if (visible != null)
                        skittleHelper!!.setVisibility(visible)
                    if (enabled != null)
                        skittleHelper!!.setEnabled(enabled)
                }
            }
        }
    }

    private fun setAdapterEnabled(enabled: Boolean) {
        if (adapter != null) {
            adapter!!.setItemsEnabled(enabled)
        }
    }

    private fun showEmptyView(iconText: String?, drawable: Drawable?, @StringRes title: Int, text: String) {
        // The stub is inflated only once. contentContainer being null marks the first call,
        // because a ViewStub cannot be inflated a second time. Later calls reuse the views found
        // here.
        if (contentContainer == null) {
            contentContainer = emptyStub.inflate() as ViewGroup
            listContainer = contentContainer!!.findViewById(R.id.empty_list_holder) as ViewGroup
            emptyListIconText = contentContainer!!.findViewById(R.id.empty_list_icon) as TextView
            emptyImage = contentContainer!!.findViewById(R.id.empty_list_image_view) as ImageView
            emptyListTitleView = contentContainer!!.findViewById(R.id.empty_list_title) as TextView
            countView = contentContainer!!.findViewById(R.id.empty_list_text) as TextView
            EmptyStateHelper.addEmptyStateClickListener(context, this, listContainer)
        }

        emptyListTitleView!!.setText(title)
        countView!!.text = text
        // Bottom padding of 120dp, converted to pixels for this screen.
        val btm = DisplayUtils.dpToPx(120.0f)
        listContainer!!.setPadding(0, 0, 0, btm)
        emptyListIconText.visibility = View.GONE
        emptyImage!!.visibility = View.GONE

        // Icon text takes precedence over the drawable. When both are null, the icon and the image
        // both stay hidden.
        if (iconText != null) {
            emptyListIconText.visibility = View.VISIBLE
            emptyListIconText.text = iconText
        } else if (drawable != null) {
            emptyImage!!.setImageDrawable(drawable)
            // The image is shown only in portrait or while a refresh is pending. updateEmptyImage
            // applies the same rule when these change later.
            if (isRefreshPending || !DensityUtils.isLandscape(mActivity)) {
                emptyImage!!.visibility = View.VISIBLE
            }
        }

        listContainer!!.visibility = View.VISIBLE
    }

    /**
     * Offsets the given list position by the header views count.
     *
     * @param postion The position to offset.
     * @return The offset position or -1 if not valid.
     */
    private fun toDataPosition(postion: Int): Int {

        val list = listView
        if (list != null) {
            // Only rows between the headers and the footers map to data. For example, with 2
            // headers, 10 rows in total and 1 footer, positions 2..8 become 0..6, and anything
            // else gives -1.
            if (postion >= list.headerViewsCount && postion < list.count - list.footerViewsCount) {
                return postion - list.headerViewsCount
            }
        }

        return -1
    }

    private fun updateEmptyImage() {
        val image = emptyImage
        if (contentContainer != null && image != null) {
            // Keep this condition in step with the one in showEmptyView. The image also needs the
            // list to be empty.
            if (isEmpty && (!DensityUtils.isLandscape(mActivity) || isRefreshPending)) {
                image.visibility = View.VISIBLE
            } else {
                image.visibility = View.GONE
            }
        }
    }

    private fun refreshSkittles() {
        if (this.skittleHelper == null) return

        if (!isCreateAllowed()) {
            setSkittlesState(View.GONE, null)
        } else if (isSingleSelectMode()) {
            setSkittlesState(View.VISIBLE, isNotebookReady())
        } else {
            setSkittlesState(View.VISIBLE, null)
        }
    }

    private fun scheduleRefresh(reason: Int, delayMillis: Long, flag: Boolean) {
        if (uiHandler != null) {
            logger.debug("refresh called -- " + reason + " delayMillis = " + delayMillis + " " + StackTraceUtils.getCallers(5), null)
            // Message code 5 carries the refresh reason in arg1 and the flag as 1 or 0 in arg2. It
            // is delivered after delayMillis.
            val message: Message = uiHandler.obtainMessage(5)
            message.arg1 = reason
            message.arg2 = if (flag) 1 else 0
            uiHandler.sendMessageDelayed(message, delayMillis)
        }
    }

    /**
     * Shows the SSO sign-in banner when needed.
     *
     * @return true if the banner is shown.
     */
    private fun showSsoBannerIfNeeded(): Boolean {
        if (shouldShowSsoBanner()) {
            // The banner stub is inflated once and its click listener is set then. Later calls
            // only toggle visibility.
            if (contentContainer2 == null) {
                contentContainer2 = bannerStub.inflate() as ViewGroup
                contentContainer2!!.findViewById<View>(R.id.enable_sso_sign_in_button)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                SSOLegacyWebActivity.start(mActivity, "NoteListFragment")
                            }
                        })
            }
            contentContainer2!!.visibility = View.VISIBLE
            return true
        }
        // When the banner is not needed, any banner inflated earlier is hidden.
        val group = contentContainer2
        if (group != null) {
            group.visibility = View.GONE
        }
        return false
    }

    private fun checkClipperPrompt() {
        // No clipper prompt on search results, in the picker, or inside DrawerNoteListActivity.
        if (this !is SearchResultsListFragment && this !is NoteListPickerFragment) {
            val activity = this.mActivity
            if (activity != null && activity is DrawerNoteListActivity) {
                return
            }
            // An empty list hides an existing prompt and stops there.
            if (isEmpty) {
                val prompt = clipperHelper
                if (prompt != null) {
                    prompt.setVisible(false)
                    return
                }
            }
            val prompt = clipperHelper
            // An existing but hidden prompt is just shown again, without running the checker.
            if (prompt != null && !prompt.isVisible()) {
                clipperHelper!!.setVisible(true)
                return
            }
            val checker = clipperHelper2 ?: return
            checker.check(object : ClipperPromptChecker.Callback {
                override fun onChecked() {
                    val fragment = this@NoteListFragment
                    // clipperHelper is read again inside the callback, because the check completes
                    // later and the fields may have changed by then.
                    val current = fragment.clipperHelper
                    if (current != null) {
                        try {
                            if (!fragment.isEmpty && current.isEligible()) {
                                fragment.clipperHelper!!.getDialog().show(fragment.mActivity)
                            } else {
                                fragment.clipperHelper!!.setVisible(true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    private fun pickDrawable(@DrawableRes offlineNonPremiumRes: Int, @DrawableRes offlinePremiumRes: Int): Drawable {
        // In dark mode the second resource is used, otherwise the first.
        return mActivity.resources.getDrawable(if (DarkModeChecker.isEnabled())
            offlinePremiumRes
        else
            offlineNonPremiumRes)
    }

    private fun refreshSkittleVisibility(vis: Int) {

        val skittles = this.skittleHelper
        if (skittles == null) {
            logger.warn("refreshSkittleVisibility - mSkittles is null; aborting", null)
            return
        }

        if (vis == View.VISIBLE && isCreateAllowed()) {
            logger.debug("refreshSkittleVisibility - setting VISIBLE and sliding in", null)

            setSkittlesState(View.VISIBLE, if (isSingleSelectMode()) isNotebookReady() else null)

            // The slide-in with a tutorial is used once. Clearing hasSkittles makes later
            // slide-ins plain.
            if (hasSkittles) {
                skittles.slideInWithTutorial()
                hasSkittles = false
            } else
                skittles.slideIn()

        } else {
            logger.debug("refreshSkittleVisibility - setting GONE and sliding out", null)
            setSkittlesState(View.GONE, null)
            skittles.slideOut()
        }
    }

    internal fun handleNotebookIntent(intent: Intent?, notesToMove: Map<Int, String>) {

        if (intent == null)
            return

        val isSelectedNotebookLinked = isLinked
        val notebookGuid = intent.getStringExtra("EXTRA_NB_GUID")
        val notebookTitle = intent.getStringExtra("EXTRA_NB_TITLE")
        val isNewNotebookLinked = intent.getBooleanExtra("EXTRA_IS_LINKED_NB", false)
        val isBusiness = intent.getBooleanExtra("EXTRA_IS_BUSINESS_NB", false)
        val thisAccount = account

        // When the intent names no account, the move stays within this account.
        var destinationAccount = AppGlobals.accountManager().getAccountFromIntent(intent)
        if (null == destinationAccount) {
            destinationAccount = thisAccount
        }

        val destAccountInfo = destinationAccount.info()
        // A business notebook is owned by the business owner, so its owner id differs from the
        // personal one.
        val destNotebookOwnerId = if (isBusiness) destAccountInfo.getBusinessOwnerId() else destAccountInfo.getOwnerId()

        // The positions are copied, so the move works on the selection as it is now. Later changes
        // to the caller's map do not affect it.
        val allMoves = HashMap(notesToMove)

        // Without a note helper the pre-check cannot run yet. It is kept in pendingRunnable with
        // all values captured now.
        if (noteListHelper != null) {
            runMoveNotesPreCheck(thisAccount, destinationAccount, allMoves, isSelectedNotebookLinked, notebookGuid, notebookTitle, isNewNotebookLinked, destNotebookOwnerId)
        } else {
            pendingRunnable = object : Runnable {
                override fun run() {
                    runMoveNotesPreCheck(thisAccount,
                            destinationAccount,
                            allMoves,
                            isSelectedNotebookLinked,
                            notebookGuid,
                            notebookTitle,
                            isNewNotebookLinked,
                            destNotebookOwnerId)
                }
            }
        }
    }

    internal fun updateScreenTitle2(screenTitle: String?) {
        logger.debug("%%%%%%% updateScreenTitle(): set Toolbar title to:" + screenTitle, null)
        // The toolbar and collapsing toolbar titles are always blanked. The title is shown in
        // countLabel and the header bar instead.
        this.screenTitle = ""
        toolbar.title = this.screenTitle
        if (collapsingToolbar != null) {
            collapsingToolbar!!.title = ""
        }
        // An empty title leaves countLabel and the header bar showing what they had before.
        if (TextUtils.isEmpty(screenTitle)) {
            return
        }
        if (countLabel != null) {
            countLabel!!.text = screenTitle
        }
        if (null != headerSelectBar) {
            headerSelectBar!!.setNoteBookName(screenTitle)
        }
    }

    /**
     * Scrolls the list so that the selected position is visible.
     */
    private fun scrollToSelectedPosition() {
        val selectedFirst = selectedPosition

        val list = listView
        if (selectedFirst >= 0 && list != null) {

            //get the position in the listview (with header and footer views etc)
            val adapterPos = adapter!!.getListPosition(selectedFirst)

            if (adapterPos >= 0) {
                // The list scrolls only when the selected row is outside the visible range. Offset
                // 0 puts it at the top of the list.
                if (list.firstVisiblePosition > adapterPos || list.lastVisiblePosition < adapterPos) {
                    val offset = 0
                    list.setSelectionFromTop(adapterPos, offset)
                }
            }
        }

    }

    companion object {

        protected val logger: Logger2 = Logger2.getLogger(NoteListFragment::class.java)

        @JvmStatic
        internal fun showCommEngineCard(fragment: NoteListFragment, noteGuid: String?): Boolean {
            var viewShown = false
            val container = fragment.cardContainers
            if (container == null || container.isEmpty()) {
                logger.warn("showCommEngineCard - mCardContainer is null or " +
                        "empty; returning false", null)
            } else {
                // Only the first container is used. A frame that already holds a child is left
                // alone.
                val frame = container[0]
                if (frame.childCount > 0) {
                    logger.warn("showCommEngineCard - cardContainer has a child " +
                            "in it already; returning false", null)
                } else {
                    val bannerView = ArrayUtils.getLayoutInflater(fragment.mActivity).inflate(R.layout.comm_engine_message_banner_view, frame, false) as CommEngineEmbeddedView
                    val success = bannerView.showMessage(fragment.mActivity, Placement.CARD, noteGuid)
                    // The banner view is added to the frame only if it accepted the message.
                    if (success) {
                        frame.addView(bannerView)
                    }
                    viewShown = true
                }
            }
            return viewShown
        }

        @JvmStatic
        internal fun showCommEngineBanner(fragment: NoteListFragment, noteGuid: String?): Boolean {
            var viewShown = false
            var banner: CommEngineEmbeddedView?
            val oldBanner = fragment.commEngineBanner
            // The inflated banner is cached on the fragment, so the stub is inflated only the
            // first time.
            if (oldBanner != null) {
                banner = oldBanner
            } else {
                val rootView = fragment.view
                if (rootView == null) {
                    logger.warn("showCommEngineBanner - getView() is null; aborting", null)
                    return viewShown // empty false return
                }
                val stub = rootView.findViewById<View>(R.id.comm_engine_banner)
                if (stub == null) {
                    logger.warn("showCommEngineBanner - findViewById is null; aborting", null)
                    return viewShown // empty false return
                }
                val viewStub = stub.findViewById<View>(R.id.comm_engine_banner) as ViewStub
                banner = viewStub.inflate() as CommEngineEmbeddedView
                fragment.commEngineBanner = banner
            }

            viewShown = banner.showMessage(fragment.mActivity, Placement.BANNER, noteGuid)
            // Visibility follows the result, so a banner with nothing to show is hidden.
            banner.visibility = if (viewShown) View.VISIBLE else View.GONE
            return viewShown
        }

        @JvmStatic
        internal fun scheduleRefreshFor(referenceHolder: NoteListFragment, reason: Int, delayMillis: Long) {
            // Always schedules with the flag off, which sends arg2 as 0.
            referenceHolder.scheduleRefresh(reason, delayMillis, false)
        }

    }
}
