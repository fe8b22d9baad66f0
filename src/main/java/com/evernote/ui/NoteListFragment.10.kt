package com.evernote.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.room.entity.types.SubscriptionSettings
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.tracker.EventTracker2
import com.evernote.engine.comm.CommEngine
import com.evernote.help.Tutorial
import com.evernote.help.TutorialManager
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.messaging.MessageNotificationBadge
import com.evernote.model.comm.placement.Placement
import com.evernote.model.types.NotebookRestrictions
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.util.NotebookRestrictionUtils
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.note.SingleNoteFragment
import com.evernote.ui.password.SetPasswordDialogFragment
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.search.SearchListener
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.ui.skittles.SkittleController
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.util.AppGlobals
import com.evernote.util.DeviceHelper
import com.evernote.util.DeviceUtil
import com.evernote.util.MenuUtils
import com.evernote.util.SyncEvents
import com.evernote.util.ToastUtils
import com.mobeta.android.dslv.DragSortListView
import com.obnevio.common.views.NoteListFooterView
import com.obnevio.discoveryinxiang.event.DiscoveryListener
import com.obnevio.home.bean.HomeRxBusBean
import com.obnevio.verse.main.MainActivity
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import helper.android.display.DensityUtils
import obnevio.home.tab.state.HomeState
import java.util.Calendar

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, SyncEvents.Listener,
    MessageManager.CardHost, Tutorial.Callback, SearchListener, PullToRefreshSupport, ViewOptionsHelper.Callback,
    ProgressAsyncTask.TaskResultListener, ActionBarInterface, DiscoveryListener.Callback {

    companion object {
        @JvmField
        protected val LOG: Logger2 = Logger2.forClass(NoteListFragment::class.java)
    }

    protected var notebookFilterName: String? = null
    protected var actionIndex: Int = 0
    protected var currentQuery: String? = null
    protected var pendingIntent: Intent? = null

    /**
     * Volatile so a write from handleSyncEvent3 is seen by the read in handleNewNoteClick2 on
     * another thread.
     */
    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null
    @Volatile
    protected var cacheKey: String? = null
    private var cachedKey: String? = null

    protected var hasDefaultNotebook = false
    protected var hasSearchFilter = false
    protected var currentNotebook: String? = null
    protected var linkedBusinessGuid: String? = null
    protected var notebookGuid2: String?  = null
    protected var currentGuid: String? = null

    protected var calendar: Calendar? = null

    protected var filterHelper: ReminderFilter? = null

    protected var notebookRestrictions: NotebookRestrictions? = null
    protected var autoRefresh: Boolean = false
    protected var noteCountProvider: PositionResolver? = null
    interface PositionResolver {
        fun findPosition(helper: NoteHelper, position: Int, guid: String): Int
    }

    /**
     * Bound to the main looper, so messages 5, 7 and 100 are handled on the UI thread whichever
     * thread posts them.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())
    protected var destroyed: Boolean = false
    private var messageBadge: MessageNotificationBadge? = null
    protected var isLoadingFooter = false
    protected var firstLoad = true
    protected var pendingFlags: MutableMap<String, Boolean> = HashMap()
    protected var dropPosition: Int = 0

    protected var accountChanged = false
    protected var isPaused = false

    protected var contentContainer: ViewGroup? = null
    protected var listContainer: ViewGroup? = null
    private var footerView: NoteListFooterView? = null
    protected var isEmpty = false
    protected var cardContainers: List<FrameLayout>? = null
    internal var businessAccount = false
    protected var footerContainer: ViewGroup? = null
    protected var businessNoteSetup = false
    protected var isBusiness = false
    protected var skittleController: SkittleController? = null
    protected var noteListHelper: NoteHelper? = null
    protected var isSkittleStart = false
    protected var isMultiSelect = false
    protected var skittlePrompt: SkittleTutorialPrompt? = null
    protected var listView: ListView? = null
    private var isRestarting = false
    internal var pluralFormatter: PluralFormatter? = null
    protected var headerImage: ImageView? = null
    protected var isInitialized = false
    protected var listMode = 1
    protected var subscriptionSettings: SubscriptionSettings = SubscriptionSettings.NONE
    protected var adapter: NoteListAdapter? = null
    protected var isLinked = false
    protected var isEmptyState = false
    /**
     * The sort order is loaded under the key "NoteListFragment", with BY_DATE_UPDATED_91 when none
     * is stored.
     */
    protected var sortOption: NoteHelper.SortOption = NoteHelper.SortOption.load("NoteListFragment",
        NoteHelper.SortOption.BY_DATE_UPDATED_91)

    /**
     * Returns true when the action is fully handled here. It returns false when the caller should
     * go on, and always once the fragment is destroyed or has no adapter.
     */
    override fun handleSyncEvent3(context: Context, intent: Intent): Boolean {
        LOG.debug("handleSyncEvent()::start::mbExited=$destroyed action=${intent.action}", null)
        if (!destroyed && adapter != null) {
            updateScreenTitle2("")
            val action = intent.action
            if ("com.obnevio.action.NOTEBOOK_UPDATED" == action) {
                if (isSingleSelectMode() && (notebookGuid2 != null || currentGuid != null)) {
                    reloadList()
                }
                return true
            }
            // The password dialog is offered only when exactly 4 notes are listed and no tutorial
            // is running. Mode 1 is for first-password mode, 2 otherwise.
            if ("com.obnevio.action.SAVE_NOTE_DONE" == action && account.info().needsPasswordPrompt() &&
                noteListHelper!!.count == 4 && !TutorialManager.INSTANCE.isInTutorial()) {
                val passwordSetMode = if (account.info().isFirstPasswordMode()) 1 else 2
                mActivity.showDialogFragment(SetPasswordDialogFragment.createWithMode(passwordSetMode))
            }

            val itemUpdated: Boolean
            if ("com.obnevio.action.THUMBNAIL_DONE" == action || "com.obnevio.action.SAVE_NOTE_DONE" == action) {
                val noteGuid = intent.getStringExtra("note_guid")
                if (TextUtils.isEmpty(noteGuid)) {
                    reloadList()
                    return true
                }
                // A guid with any entry in pendingFlags, true or false, is skipped.
                if (pendingFlags[noteGuid!!] != null) {
                    return true
                }
                itemUpdated = adapter!!.updateNote(noteGuid, intent)
            } else if ("com.obnevio.action.NOTEBOOK_LOCAL_UPDATED" == action) {
                val notebookGuid = intent.getStringExtra("guid")
                if (mActivity != null) {
                    val defaultNotebookGuid = account.info().getDefaultNotebookGuid()
                    if (defaultNotebookGuid != null && defaultNotebookGuid == notebookGuid) {
                        linkedBusinessGuid = intent.getStringExtra("name")
                        // The posted block checks attachment again, because the fragment can
                        // detach before it runs.
                        mActivity.runOnUiThread {
                            if (isAttachedToActivity()) {
                                adapter!!.notifyDataSetChanged()
                                getItemCount()
                                val footer = footerView
                            }
                        }
                    }
                }
                return true
            } else if ("com.obnevio.action.CHUNK_DONE" == action) {
                firstLoad = true
                if (isSyncedList() && mActivity != null) {
                    cacheKey = account.info().getDefaultBusinessNotebookGuid()
                }
                // With filter type 2 the reload happens now. Otherwise accountChanged only marks
                // it as owed.
                if (filterType == 2) {
                    reloadList()
                } else {
                    accountChanged = true
                }
                return true
            } else if ("com.obnevio.action.CONTENT_DONE" == action ||
                "com.obnevio.action.ACTION_SNIPPET_UPDATED" == action) {
                val noteGuid = intent.getStringExtra("guid")
                itemUpdated = adapter!!.updateNote(noteGuid, intent)
            } else {
                if ("com.obnevio.action.NOTE_UPLOADED" == action) {
                    reloadList()
                    return true
                }
                if ("com.obnevio.action.LOGOUT_DONE.V2" == action) {
                    linkedBusinessGuid = null
                    val homeIntent = Intent()
                    // Logout resets this screen through onNewIntent with FILTER_BY 8 instead of
                    // finishing it.
                    homeIntent.setClass(mActivity.applicationContext, NoteListFragment::class.java)
                    homeIntent.putExtra("FILTER_BY", 8)
                    onNewIntent(homeIntent)
                    return true
                }
                if ("com.obnevio.action.NOTEBOOK_UPLOADED" == action) {
                    LOG.info("tttttttt handleSyncEvent(): call onGuidUpdated", null)
                    onGuidUpdated2(intent.getStringExtra("old_notebook_guid"), intent.getStringExtra("notebook_guid"))
                    return true
                }
                var noteUpdated = false
                if ("com.obnevio.action.NOTEBOOK_LOCAL_DELETED" == action) {
                    if (isSingleSelectMode()) {
                        val extras = intent.extras
                        if (extras != null) {
                            // A notebook_guids list wins over a single notebook_guid. With neither
                            // key there is nothing to match.
                            val arrayList: List<String?>? = if (extras.containsKey("notebook_guids")) {
                                extras.getStringArrayList("notebook_guids")
                            } else if (extras.containsKey("notebook_guid")) {
                                val array = ArrayList<String?>()
                                array.add(extras.getString("notebook_guid"))
                                array
                            } else {
                                null
                            }
                            // If the notebook being shown was deleted, HomeState is reset and the
                            // home intent is posted on RxBus instead of reloading.
                            if (arrayList != null && arrayList.contains(filterHelper!!.getGuid())) {
                                HomeState.update("")
                                val bean = HomeRxBusBean()
                                bean.setIntent(PhoneNoteActivityResolver.getHomeIntent(getContext()))
                                RxBus.getInstance().post(bean)
                                return true
                            }
                        }
                    }
                } else if ("com.obnevio.action.SHORTCUTS_UPDATED" == action) {
                    // Shortcut changes are handled through uiHandler message 7.
                    uiHandler.sendEmptyMessage(7)
                    return true
                } else if ("com.obnevio.action.SUBSCRIPTIONS_UPDATED" == action) {
                    val guid = currentGuid
                    if (guid != null) {
                        val settings: SubscriptionSettings? =
                            if (intent.getStringArrayListExtra("no_subscription_guids")?.contains(guid) == true) {
                                SubscriptionSettings.NONE
                            } else if (intent.getStringArrayListExtra("subscription_guids")?.contains(guid) == true) {
                                SubscriptionSettings.NOTIFICATION
                            } else if (intent.getStringArrayListExtra("email_subscription_guids")?.contains(guid) == true) {
                                SubscriptionSettings.EMAIL_AND_NOTIFICATION
                            } else {
                                null
                            }

                        if (settings != null) {
                            subscriptionSettings = settings
                        }
                        hideMessageCard()
                    }
                } else if ("com.obnevio.action.MESSAGE_SYNC_DONE" != action &&
                    "com.obnevio.action.THREAD_STATE_UPDATED" != action) {
                    if ("com.obnevio.action.SYNC_DONE" == action) {
                        showSyncMessage(intent.getStringExtra("message"))
                    } else if ("com.obnevio.action.ACTION_TAG_RENAME_DONE" == action) {
                        val helper = filterHelper
                        if (helper != null && helper.matchesGuid(intent.getStringExtra("guid"))) {
                            val orgTagName = currentTagName
                            val tagName = intent.getStringExtra("EXTRA_TAG_NAME")
                            updateScreenTitle2(tagName)
                            launchIntent!!.putExtra("NAME", tagName)
                            if (NoteListLabels.isTagList(actionIndex)) {
                                adapter!!.renameTag(orgTagName, tagName)
                                getItemCount()
                            }
                        }
                    } else if ("com.obnevio.action.TAG_DELETED" == action &&
                        filterHelper!!.matchesGuid(intent.getStringExtra("guid"))) {
                        finishActivity()
                    } else if ("com.obnevio.action.NOTE_UPDATED_INTERNAL" == action) {
                        val noteGuid = intent.getStringExtra("guid")
                        val listAdapter = adapter
                        if (listAdapter != null && listAdapter.updateNote(noteGuid, intent)) {
                            noteUpdated = true
                        }
                    }
                } else {
                    messageBadge?.loadUnreadCount()
                }
                itemUpdated = noteUpdated
            }

            if (isSyncDoneIntent(intent)) {
                // The -1 default and the > 0 test mean no toast appears for a missing or zero
                // count.
                if (intent.hasExtra("EXTRA_EMPTY_TRASH_COUNT")) {
                    val emptyTrashCount = intent.getIntExtra("EXTRA_EMPTY_TRASH_COUNT", -1)
                    if (emptyTrashCount > 0) {
                        val message = pluralFormatter!!.format(R.string.plural_notes_expunged, "N", java.lang.Integer.toString(emptyTrashCount))
                        ToastUtils.show(message, Toast.LENGTH_SHORT)
                        // The open note is reloaded only in a wide two-pane split view whose main
                        // fragment is a SingleNoteFragment.
                        if (isSplitView() && DensityUtils.isWideScreen(mActivity) && DeviceUtil.isTwoPane()) {
                            val fragment = mActivity.mainFragment
                            if (fragment is SingleNoteFragment) {
                                fragment.reloadNote(null, true)
                            }
                        }
                    }
                }

                // The last seen usn is kept in dropPosition, and the list reloads only when it
                // changes or is missing (-1). For example, a stored 0 and an incoming 120 reload
                // and store 120, while a second 120 does not reload.
                if (intent.hasExtra("usn")) {
                    val usn = intent.getIntExtra("usn", -1)
                    if (usn == -1 || usn != dropPosition) {
                        reloadList()
                    }
                    dropPosition = usn
                } else {
                    reloadList()
                }
                showSyncMessage(intent.getStringExtra("message"))
            }

            if ("com.obnevio.action.ACTION_EMPTY_TRASH" == action) {
                reloadList()
                return true
            }

            // A burst of item updates becomes one refresh: message 100 is removed and posted again
            // with a 500 ms delay. While paused, only isLoadingFooter is set. Every action except
            // SAVE_NOTE_DONE returns false here and skips the reload check below.
            if (itemUpdated) {
                if (isPaused) {
                    isLoadingFooter = true
                } else {
                    isLoadingFooter = false
                    uiHandler.removeMessages(100)
                    uiHandler.sendEmptyMessageDelayed(100, 500L)
                }
                if ("com.obnevio.action.SAVE_NOTE_DONE" != action) {
                    return false
                }
            }

            // A chunk counts for this screen when neither the launch intent nor the chunk names a
            // linked notebook, or when both name the same one. A plain list ignores a linked
            // chunk, and the reverse.
            val isChunkDoneForCurrentScreen: Boolean = if ("com.obnevio.action.CHUNK_DONE" == action) {
                val launch = launchIntent
                val linkedNotebookGuid = if (launch != null) launch.getStringExtra("LINKED_NB") else null
                // intent.extras is non-null for CHUNK_DONE or this throws.
                val chunkNotebookGuid = intent.extras!!.getString("linked_notebook_guid")
                linkedNotebookGuid == null && chunkNotebookGuid == null ||
                        linkedNotebookGuid != null && linkedNotebookGuid == chunkNotebookGuid
            } else {
                false
            }

            // A search result is used only when its SEARCH_QUERY equals the KEY this screen was
            // opened with. The launch intent is read first, then the activity intent. An empty
            // value on either side drops the result.
            if ("com.obnevio.action.SEARCH_RESULT_RECEIVED" == action) {
                val guid = intent.getStringExtra("SEARCH_QUERY")
                val launch = launchIntent
                val queryString = if (launch != null) {
                    launch.getStringExtra("KEY")
                } else {
                    mActivity.intent.getStringExtra("KEY")
                }
                if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(queryString) || guid != queryString) {
                    return false
                }
            }

            val needReloadData = "com.obnevio.action.SEARCH_RESULT_RECEIVED" == action ||
                    ("com.obnevio.action.CHUNK_DONE" == action && isChunkDoneForCurrentScreen) ||
                    "com.obnevio.action.SAVE_NOTE_DONE" == action ||
                    ("com.obnevio.action.NOTE_UPLOADED" == action && intent.getIntExtra("note_type", 2) == 1)
            // While paused, accountChanged records that a refresh is owed. Otherwise any queued
            // message 5 is cancelled first, so at most one delayed refresh is pending.
            if (needReloadData) {
                if (isPaused) {
                    accountChanged = true
                } else {
                    accountChanged = false
                    LOG.info("refresh()", null)
                    uiHandler.removeMessages(5)
                    scheduleRefresh(0, 500L, false)
                }
            }
        }
        return false
    }

    fun setNoteCountProvider(noteCountProvider: PositionResolver?) {
        this.noteCountProvider = noteCountProvider
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
    }

    /**
     * With a DragSortListView, the footer container also becomes its floating header. The menu is
     * refreshed because header visibility can change it.
     */
    protected fun setHeaderVisibility(visibility: Int) {
        footerContainer!!.visibility = visibility
        val listView = this.listView
        if (listView is DragSortListView) {
            listView.setFloatingHeader(this.footerContainer)
        }
        MenuUtils.refreshMenu(mActivity, this)
    }

    /**
     * Handle click on the skittle menu.
     */
    fun handleNewNoteClick2(activity: Activity?, fab: View?, skittleConfig: Boolean, skittle: Skittle?) {
        LOG.info("handleNewNoteClick() - $skittle", null)
        if (skittle != null && activity != null) {
            val intent = Intent()

            // The first click after business note setup is used to check the default business
            // notebook and clear the flag. No note is created on that click.
            if (businessNoteSetup) {
                EventTracker2.trackEvent(
                    "internal_android_click", "NoteListFragment",
                    "addBusinessNoteDefaultNoteSetup",
                    0L
                )
                businessNoteSetup = false
                checkDefaultBusinessNotebook(true)
                return
            }

            val helper = filterHelper
            // A filter of type 1 without a default notebook skips the linked-notebook choice
            // below.
            val showDefaultNotebookWarning = helper != null && helper.getFilterType() == 1 && !hasDefaultNotebook
            if (isLinked && !showDefaultNotebookWarning) {
                val createInSharedNotebook: Boolean
                val isDefaultNotebook: Boolean
                var businessId: String? = null

                // A non-null cacheKey makes pendingNoteList's restrictions decide instead of
                // notebookRestrictions. The note still counts as going to the default notebook.
                if (cacheKey != null) {
                    if (NotebookRestrictionUtils.canCreateNotes(pendingNoteList)) {
                        businessId = cacheKey
                        createInSharedNotebook = true
                    } else {
                        createInSharedNotebook = false
                    }
                    isDefaultNotebook = true
                } else if (NotebookRestrictionUtils.canCreateNotes(notebookRestrictions)) {
                    // In single-select mode the title text is passed as the linked notebook guid,
                    // and the note is not marked default.
                    if (isSingleSelectMode()) {
                        businessId = getTitleText()
                        createInSharedNotebook = true
                        isDefaultNotebook = false
                    } else {
                        createInSharedNotebook = true
                        isDefaultNotebook = true
                    }
                } else {
                    createInSharedNotebook = false
                    isDefaultNotebook = true
                }

                if (createInSharedNotebook) {
                    intent.putExtra("LINKED_NOTEBOOK_GUID", businessId)
                } else {
                    // If no shared notebook is allowed, the note falls back to the account default
                    // notebook. Filter type 2 warns the user about this.
                    val currentFilter = filterHelper
                    if (currentFilter != null && currentFilter.getFilterType() == 2) {
                        ToastUtils.show(mActivity.resources.getString(R.string.create_note_in_default_notebook_msg), Toast.LENGTH_LONG)
                    }
                    intent.putExtra("NOTEBOOK_GUID", account.info().getDefaultNotebookGuid())
                }

                // Tells the new-note screen whether the note goes to the default notebook.
                intent.putExtra("EXTRA_IS_DEFAULT_NOTEBOOK", isDefaultNotebook)
            } else if (isSingleSelectMode()) {
                intent.putExtra("NOTEBOOK_GUID", getTitleText())
                intent.putExtra("EXTRA_IS_DEFAULT_NOTEBOOK", false)
            }

            if (!TextUtils.isEmpty(cachedKey)) {
                intent.putExtra("NOTE_STOREURL", cachedKey)
            }

            // Tag names from the launch intent's NAME are passed on only when this screen filters
            // with type 1.
            if (filterType != 0 && filterHelper!!.getFilterType() == 1) {
                val launch = launchIntent
                if (launch != null) {
                    val extras = launch.extras
                    if (extras != null && extras.containsKey("NAME")) {
                        intent.putStringArrayListExtra("TAG_NAME_LIST", toTagNameList(extras.getString("NAME")))
                    }
                }
            }

            val finalIntent = SkittleConfig.buildNewNoteIntent(mActivity, intent, skittle, skittleConfig, businessAccount)
            AppGlobals.accountManager().addAccountToIntent(finalIntent, account)

            // buildNewNoteIntent can return null, and then nothing is launched.
            if (finalIntent == null) {
                return
            }

            // Reminders started this way are launched for a result.
            if (skittle == Skittle.REMINDER && isSkittleStart) {
                // isSkittleStart is cleared, so only one reminder per skittle start goes through
                // request code 10.
                isMultiSelect = true
                startActivityForResult(finalIntent, 10)
                isSkittleStart = false
            } else {
                DeviceHelper.startActivity(activity, finalIntent, fab)
            }
        }
    }

    override fun refreshCardViews() {
        // Resources and the activity are used below, so nothing runs unless the fragment is added.
        if (!isAdded) {
            return
        }

        // In the empty state every card container is hidden. updateEmptyView is also skipped here.
        if (isEmptyState) {
            val containers = cardContainers
            if (containers != null) {
                for (cardContainer in containers) {
                    cardContainer.visibility = View.GONE
                }
            }
            return
        }

        // Cards give way to the CommEngine. It holds the slot while showing a CARD, or when it has
        // one ready and no header children exist yet.
        if (CommEngine.getInstance().isShowing(Placement.CARD)) {
            LOG.debug("refreshCardViews - CommEngine is showing a CARD placement; aborting", null)
            return
        }

        if (CommEngine.getInstance().hasMessageReady(Placement.CARD) && getHeaderChildCount() == 0) {
            LOG.debug("refreshCardViews - CommEngine says it has a CARD message ready to show; aborting", null)
            return
        }

        val isInFirstLaunchTutorial = isInFirstLaunchTutorial()
        var cardView: ViewGroup? = null

        // Cards appear outside the first-launch tutorial, or inside it only at SKITTLE_SUCCESS.
        if (!isInFirstLaunchTutorial || TutorialManager.INSTANCE.getCurrentTutorialStep() == Tutorial.Step.SKITTLE_SUCCESS) {

            // A linked notebook gets a share card only when its restrictions are present and allow
            // creating shared notebooks. Null restrictions do not qualify.
            if (isSingleSelectMode() && (!isLinked || notebookRestrictions?.isNoCreateSharedNotebooks == false)) {
                if (isBusiness) {
                    cardView = MessageManager.getInstance().createCard(mActivity, account, this, Card.Type.SHARE_BUSINESS_NOTEBOOK)
                } else {
                    cardView = MessageManager.getInstance().createCard(mActivity, account, this, Card.Type.SHARE_NOTEBOOK)
                }
            }

            // When no share card was made, the next queued card is used.
            if (cardView == null) {
                cardView = MessageManager.getInstance().createNextCard(mActivity, account, this)
            }
        }

        // Clear the card container and add the card view (if present).
        for (cardContainer in cardContainers!!) {
            cardContainer.removeAllViews()
            cardView?.let {
                it.setBackgroundColor(resources.getColor(R.color.gray_fc))
                cardContainer.addView(it)
            }
        }

        val listContainer = this.listContainer
        if (cardContainers!!.isNotEmpty() && listContainer != null) {
            val contentContainer = this.contentContainer
            if (contentContainer != null) {
                // A visible card hides both the content and the list. With no card and a non-empty
                // list, visibility is left as it was.
                if (cardView != null) {
                    contentContainer.setBackgroundColor(Color.TRANSPARENT)
                    contentContainer.visibility = View.GONE
                    listContainer.visibility = View.GONE
                } else if (isEmpty) {
                    contentContainer.visibility = View.VISIBLE
                    // In MainActivity the list stays visible even when empty.
                    if (mActivity is MainActivity) {
                        listContainer.visibility = View.VISIBLE
                    } else if (isInFirstLaunchTutorial) {
                        //Avoid conflicting with hide animations
                        if (!AnimatorCompat.isVisibilityAnimationRunning(listContainer)) {
                            listContainer.visibility = View.GONE
                        }
                    } else {
                        listContainer.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Runs on every path that gets past the early returns above.
        updateEmptyView(isEmpty, false)
    }
}
