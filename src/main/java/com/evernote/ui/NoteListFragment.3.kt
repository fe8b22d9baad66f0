package com.evernote.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.annotation.Nullable
import androidx.core.graphics.drawable.DrawableCompat
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.android.room.entity.ShortcutType
import com.evernote.asynctask.DeleteNotesAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.Account
import com.evernote.client.AccountInfo2
import com.evernote.data.type.NotebookRestrictions
import billing2.ServiceLevel
import com.evernote.engine.comm.CommEngineEmbeddedView
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageManager
import com.evernote.publicinterface.types.ContentClass
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.util.RestrictionsUtil
import com.evernote.ui.avatar.Viewer
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NoteHelper.ReminderSortOrder
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.notebook.NotebookController
import com.evernote.ui.notebook.NotebookListModel
import com.evernote.ui.search.SearchHost
import com.evernote.ui.widget.EvernoteBanner
import com.evernote.util.AppGlobals
import com.evernote.util.DeviceUtil
import com.evernote.util.EventHelper
import com.evernote.util.Features
import com.evernote.util.StringUtil
import com.evernote.util.ViewUtils
import com.obnevio.discoveryinxiang.model.PayType
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.verse.R
import coop.space.note.sync.CoSpaceNoteManager
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, EventHelper.Listener,
    MessageManager.MessageListener, TutorialStep.HelpCallback, SearchHost, PullToRefreshSupport,
    ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface, PayType.Callback {

    private var notebookController: NotebookController? = null
    protected var topMargin = 0
    private var headerSelectBar: HomeHeaderSelectBarView? = null
    protected var bannerStub2: ViewStub? = null
    protected var banner: EvernoteBanner? = null
    protected var listState = 0
    protected var filterHelper: ReminderFilter? = null
    protected var notebookRestrictions: NotebookRestrictions? = null
    protected var currentGuid: String? = null
    protected var originalNotebookGuid: String? = null
    protected var infoScreen: String? = null
    protected var isBusinessLinked = false
    internal var businessAccount = false
    protected var footerContainer: ViewGroup? = null
    protected var isBusiness = false
    protected var isFromNotebookRestriction = false
    /**
     * Volatile so a new value is visible to other threads reading it.
     */
    @Volatile
    protected var cacheKey: String? = null
    protected var hasDefaultNotebook = false
    protected var isFromLocalOnly = false
    protected var listInitialized = false
    protected var notebookName: String? = null
    protected var currentNotebook: String? = null
    protected var notebookGuid2: String? = null
    protected var emptyMessage: String? = null
    protected var dropPosition = 0
    protected var listView: ListView? = null
    protected var calendar: Calendar? = null
    protected var commEngineBanner: CommEngineEmbeddedView? = null
    protected var emptyStateView: View? = null
    protected var emptyImage: ImageView? = null
    private val appContext: Context = Evernote.getEvernoteApplicationContext()
    protected var viewers: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()
    protected var isFiltered = false
    protected var listOffset = 0
    protected var firstLoad = true
    protected var isLinked = false
    protected var isMotoFlag = false
    protected var hasExtraKey = false
    protected var isCreatingShortcut = false
    protected var hideHeader = false
    /**
     * Saved under the "NoteListFragment" key, with date updated as the default.
     */
    protected var sortOrder: ReminderSortOrder =
        ReminderSortOrder.load("NoteListFragment", ReminderSortOrder.BY_DATE_UPDATED)
    protected var isPendingClose = false
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    var uiHandler: Handler = NoteListHandler(this, Looper.getMainLooper())

    interface PositionResolver {
        fun resolvePosition(helper: NoteHelper, position: Int, guid: String?): Int
    }

    companion object {
        @JvmField
        protected val LOG: Logger2 = Logger2.create(NoteListFragment::class.java)

        /** Removes the given notes (note guid -> space guid) from their co-spaces. */
        @JvmStatic
        internal fun deleteNotesFromCoSpace(fragment: NoteListFragment, map: Map<*, *>?) {
            // Each entry maps a note guid (key) to a space guid (value). Entries where either is
            // empty are skipped, and non-string keys or values fail the cast.
            if (map != null) {
                LOG.debug("coop_space: start to delete note from co_space. ", null)
                // One results map is shared by every delete callback of this call.
                val results = HashMap<Any?, Any?>()
                for (entry in map.entries) {
                    if (entry != null && !StringUtil.isEmpty(entry.value as CharSequence?)
                        && !StringUtil.isEmpty(entry.key as CharSequence?)
                    ) {
                        // Create the shared manager on first use, under the class lock.
                        if (CoSpaceNoteManager.getInstance() == null) {
                            synchronized(CoSpaceNoteManager::class.java) {
                                CoSpaceNoteManager.setInstance(CoSpaceNoteManager())
                            }
                        }
                        val manager = CoSpaceNoteManager.getInstance()!!
                        // One delete request is sent per note, each with its own callback.
                        manager.deleteNotes(
                            entry.value as String, arrayOf(entry.key as String),
                            CoSpaceDeleteCallback(fragment, results, entry, map)
                        )
                    }
                }
            }
        }

        @JvmStatic
        internal fun deleteNotes(fragment: NoteListFragment, list: List<String>?) {
            DeleteNotesAsyncTask(fragment, fragment.account, list, fragment.isLinked).executeMultiNoteTask()
        }

        @JvmStatic
        internal fun createPlusUpsellIntent(account: Account, context: Context, source: String?): Intent {
            // The source gets a "_plus" suffix, e.g. "list" gives "list_plus".
            val intent = TierCarouselActivity.createIntent(account, context, true, ServiceLevel.PLUS, source + "_plus")
            TierCarouselActivity.putSource(intent, "OFFLINE")
            return intent
        }

        @JvmStatic
        internal fun tintMenuIcons(fragment: NoteListFragment, menu: Menu, itemIds: IntArray) {
            val color = ui.theme.util.ThemeUtils.resolveColor(fragment.mActivity, R.attr.iconsPrimary)
            for (itemId in itemIds) {
                val item: MenuItem? = menu.findItem(itemId)
                if (item != null) {
                    // Wrap first so the tint applies to the wrapped copy, which then replaces the
                    // item icon. Ids not present in the menu are skipped.
                    val drawable: Drawable = DrawableCompat.wrap(item.icon)
                    DrawableCompat.setTint(drawable, color)
                    item.icon = drawable
                }
            }
        }

        @JvmStatic
        fun hasMultipleNotebooks(info: AccountInfo2?): Boolean {
            if (info == null) {
                return false
            }
            val notebookCount = info.getNotebookCount()
            // True with two or more own notebooks, or one own plus any linked one. E.g. 1 own and
            // 1 linked gives true, 1 own and 0 linked gives false.
            return notebookCount > 1 || info.getLinkedNotebookCount() + notebookCount > 1
        }

        @JvmStatic
        internal fun observeCoSpaceResults(
            fragment: NoteListFragment,
            map: Map<*, *>,
            results: HashMap<*, *>,
            succeeded: Boolean
        ) {
            i.a.u.V(map.values).a(CoSpaceDeleteResultObserver(fragment, results, succeeded))
        }
    }

    internal fun createNotebookArgs(): NotebookListModel.NotebookInfo {
        val notebookInfo = NotebookListModel.NotebookInfo()
        // Business-linked requires both flags.
        notebookInfo.businessLinked = isLinked && isBusinessLinked
        notebookInfo.name = notebookName
        notebookInfo.message = emptyMessage
        // Linked lists use the linked notebook guid, and others use notebookGuid2.
        notebookInfo.guid = if (isLinked) currentGuid else notebookGuid2
        // The intent's ORIGINAL_NOTEBOOK_GUID is used only when no original guid is set.
        notebookInfo.originalGuid = originalNotebookGuid ?: lastIntent.getStringExtra("ORIGINAL_NOTEBOOK_GUID")
        return notebookInfo
    }

    private fun setHeaderLinked(isLinked: Boolean) {
        headerSelectBar?.setLinked(isLinked)
    }

    @Nullable
    private fun resolveRoomType(viewType: Int): ShortcutType? {
        // View 2 maps to a notebook shortcut, filter 1 without a TAG_LIST extra to a tag shortcut,
        // and filter 5 to a stack. Anything else has no shortcut type. filterHelper must already
        // be set.
        return if (viewType == 2) {
            ShortcutType.NOTEBOOK
        } else if (filterHelper!!.getFilterBy() == 1 && getFragmentIntent() != null
            && !getFragmentIntent().hasExtra("TAG_LIST")
        ) {
            ShortcutType.TAG
        } else if (filterHelper!!.getFilterBy() == 5) {
            ShortcutType.STACK
        } else {
            null
        }
    }

    private fun getNotebookName(account: Account, guid: String?): String? {
        return account.notebooks().getName(guid, isLinked).k0(i.a.u.J()).d(null) as String?
    }

    /** Height of the footer if shown, else of the first laid-out list row that is not the empty state. */
    private fun getFirstItemHeight(): Int {
        // A visible, laid-out footer takes priority over list rows.
        if (footerContainer!!.visibility == View.VISIBLE && footerContainer!!.height > 0) {
            return ViewUtils.getViewHeight(footerContainer)
        }
        for (index in 0 until listView!!.childCount) {
            val childAt = listView!!.getChildAt(index)
            if (childAt != null && childAt.height > 0) {
                // A row whose first child is the empty-state view is not a list item and is
                // skipped.
                val isEmptyState = childAt is ViewGroup && childAt.childCount != 0
                        && childAt.getChildAt(0).id == emptyStateView!!.id
                if (!isEmptyState) {
                    return listView!!.getChildAt(index).height
                }
            }
        }
        // 0 when nothing is laid out yet.
        return 0
    }

    /** Builds the list filter from the intent; returns true when a new filter was applied. */
    private fun handleIntent3(intent: Intent?): Boolean {
        // Filters are built only when isMotoFlag is set and an activity is attached. Otherwise the
        // intent is just remembered and false is returned.
        if (intent != null && isMotoFlag) {
            val activity = mActivity
            if (activity != null) {
                var screenTitle: String? = (activity as EvernoteFragmentActivity).getString(R.string.all_notes)
                val extras: Bundle? = intent.extras
                var notebookRestrictions: NotebookRestrictions? = null
                // Reset per-intent state before parsing, so values from an earlier intent do not
                // carry over.
                infoScreen = null
                businessAccount = account.hasBusiness()
                val tmpFilter = ReminderFilter(account)
                tmpFilter.setBusiness(businessAccount)
                val action = intent.action
                hasExtraKey = false
                if (Intent.ACTION_CREATE_SHORTCUT == action) {
                    isCreatingShortcut = true
                    screenTitle = mActivity.getString(R.string.create_shortcut)
                } else if ("com.obnevio.action.SEARCH_NOTES" == action) {
                    hasExtraKey = true
                    val query = intent.getStringExtra("query")
                    // A search key is the query followed by "*", e.g. "cat" gives "cat*". An empty
                    // query searches "*".
                    val key = if (TextUtils.isEmpty(query)) "*" else query + "*"
                    currentNotebook = query
                    screenTitle = mActivity.getString(R.string.notes_search, query)
                    tmpFilter.setLinkedFilter(3, key, null)
                }

                if (Intent.ACTION_SEARCH == action) {
                    hasExtraKey = true
                    val query = intent.getStringExtra("query")
                    val key = intent.getStringExtra("query") + "*"
                    currentNotebook = query
                    screenTitle = mActivity.getString(R.string.notes_search, query)
                    tmpFilter.setLinkedFilter(3, key, null)
                } else if ("com.evernote.intent.action.VIEW" == action) {
                    hasExtraKey = true
                    val key = intent.dataString
                    // A VIEW intent must carry a data string. A trailing "*" is cut off for the
                    // shown term, e.g. "cat*" shows "cat".
                    if (key!!.endsWith("*")) {
                        currentNotebook = key.substring(0, key.length - 1)
                    }
                    screenTitle = mActivity.getString(R.string.notes_search, currentNotebook)
                    tmpFilter.setLinkedFilter(3, key, null)
                }

                val guid: String?
                var isLinked: Boolean
                var isBusiness: Boolean
                if (extras != null) {
                    var key = extras.getString("KEY")
                    var name = extras.getString("NAME")
                    guid = extras.getString("LINKED_NB")
                    isLinked = !TextUtils.isEmpty(guid)
                    // -1 means the intent carries no restriction flags.
                    val nbRestrictions = extras.getInt("LINKED_NB_RESTRICTIONS", -1)
                    if (nbRestrictions != -1) {
                        notebookRestrictions = RestrictionsUtil.fromFlags(nbRestrictions)
                    }
                    isBusiness = extras.getBoolean("IS_BUSINESS_NB", false)
                    hasDefaultNotebook = extras.getBoolean("IS_BUSINESS_TAG", false)
                    isFromNotebookRestriction = extras.getBoolean("IS_BUSINESS_NB_PUBLISHED", false)
                    val contentClass: List<ContentClass> = ContentClass.fromBundle(extras)
                    tmpFilter.setContentClasses(contentClass)
                    tmpFilter.setLocationFilter(extras.getString("LOCATION_FILTER"))
                    if (extras.containsKey("LOCATION_FILTER")) {
                        if (!TextUtils.isEmpty(name)) {
                            screenTitle = mActivity.getString(R.string.notes_at, name)
                        } else {
                            screenTitle = mActivity.getString(R.string.notes_with_places)
                        }
                    }
                    var title: String?
                    if (extras.containsKey("TAG_LIST")) {
                        // A tag list with FILTER_BY 10 is treated as linked.
                        if (extras.containsKey("FILTER_BY") && extras.getInt("FILTER_BY") == 10) {
                            isLinked = true
                        }
                        val tagList = extras.getString("TAG_LIST")
                        // A single tag (no comma) with no KEY becomes the filter key. Otherwise
                        // the list is parsed into tag guids.
                        if (!TextUtils.isEmpty(tagList) && !tagList!!.contains(",") && key == null) {
                            key = tagList
                        } else {
                            tmpFilter.setTagGuids(account.tags().parseTagList(tagList, isLinked))
                        }
                        title = null
                    } else {
                        title = name
                        name = screenTitle
                    }

                    if (!Evernote.isPublicBuild()) {
                        LOG.info(
                            "handleIntent()::action=" + intent.action + "key=" + key + " name=" + title +
                                    " isLinked=" + isLinked + " linked NB guid=" + guid + "::mContentClass=" + contentClass,
                            null
                        )
                    }

                    val hasKey = !TextUtils.isEmpty(key)
                    // Runs only for a keyed notebook filter (FILTER_BY 2) with no explicit account
                    // id. The two branches together just make businessAccount equal the intent's
                    // IS_BUSINESS_NB flag.
                    if (hasKey && !intent.hasExtra("EXTRA_ACCOUNT_ID") && extras.getInt("FILTER_BY", -1) == 2) {
                        if (isBusiness && !businessAccount) {
                            businessAccount = true
                        } else if (!isBusiness && businessAccount) {
                            businessAccount = false
                        }
                        tmpFilter.setBusiness(businessAccount)
                    }

                    // This branch handles intents with no key, no title and no FILTER_BY. An
                    // INFO_SCREEN extra shows an info view with no screen title.
                    if (!hasKey && TextUtils.isEmpty(title) && !extras.containsKey("FILTER_BY")) {
                        if (extras.containsKey("INFO_SCREEN")) {
                            infoScreen = extras.getString("INFO_SCREEN")
                            tmpFilter.setLinkedFilter(4, "none", null)
                            screenTitle = null
                        } else if (TextUtils.isEmpty(title) && tmpFilter.hasContentClass(ContentClass.SKITCH)) {
                            if (extras.getBoolean("IS_PICKER_MODE", false)) {
                                screenTitle = mActivity.getString(R.string.skitch_select_title)
                            } else {
                                screenTitle = mActivity.getString(R.string.skitches)
                            }
                        } else if (TextUtils.isEmpty(title)) {
                            screenTitle = name
                        } else if (isSupportedViewType(extras.getInt("FILTER_BY"))) {
                            screenTitle = mActivity.getString(R.string.all_notes)
                        } else {
                            screenTitle = title
                        }
                    } else {
                        val filterBy = extras.getInt("FILTER_BY")
                        val viewType: Int
                        // Supported view types become view 7 for business accounts and 0
                        // otherwise. Business also forces the list to be linked.
                        if (isSupportedViewType(filterBy)) {
                            viewType = if (businessAccount) 7 else 0
                            if (businessAccount) {
                                isLinked = true
                            }
                        } else {
                            viewType = filterBy
                        }
                        // With a business account, filter 18 limits the list to the current user's
                        // tags.
                        if (filterBy == 18 && businessAccount) {
                            tmpFilter.setTagGuids(account.tags().getTagsForUser(account.getUserId()))
                            title = mActivity.getString(R.string.my_notes)
                        } else if (viewType != 1) {
                            if (viewType == 10) {
                                title = if (!TextUtils.isEmpty(title)) title else name
                                isLinked = true
                            } else if (viewType == 2) {
                                prepareNotebookLayout()
                                // The cover margin differs between phone and tablet layouts.
                                topMargin = if (!DeviceUtil.isTablet())
                                    mActivity.resources.getDimension(R.dimen.notebook_cover_top_margin_phone).toInt()
                                else
                                    mActivity.resources.getDimension(R.dimen.notebook_cover_top_margin_tablet).toInt()
                                title = ""
                            } else if (viewType == 3) {
                                hasExtraKey = true
                                currentNotebook = title
                                title = mActivity.getString(R.string.notes_search, title)
                            } else if (viewType == 9) {
                                hasExtraKey = true
                                currentNotebook = title
                                title = mActivity.getString(R.string.notes_search, title)
                                isLinked = true
                            } else if (viewType == 5) {
                                isFromLocalOnly = extras.getBoolean("IS_BUSINESS_STACK")
                                isLinked = isFromLocalOnly or isLinked
                            } else if (viewType == 6) {
                                title = mActivity.getString(R.string.all_linked_notes)
                                isLinked = true
                            } else if (viewType == 7) {
                                title = mActivity.getString(R.string.all_notes)
                                isBusiness = true
                                isLinked = true
                            } else if (viewType == 12) {
                                tmpFilter.setRelatedEmphasize(extras.getString("RELATED_EMPHASIZE"))
                                title = name
                            } else if (!isLoadingState(viewType)) {
                                if (!TextUtils.isEmpty(title)) {
                                    if (isSupportedViewType(viewType)) {
                                        title = mActivity.getString(R.string.all_notes)
                                    }
                                } else {
                                    title = name
                                }
                            } else {
                                // The trash title follows the account manager's current account,
                                // not this fragment's account.
                                val isBusinessUser = AppGlobals.accountManager().getCurrentAccount().hasBusiness()
                                title = mActivity.getString(
                                    if (isBusinessUser) R.string.business_trash else R.string.trash
                                )
                                if (viewType == 15) {
                                    isBusiness = true
                                    isLinked = true
                                }
                            }
                        } else if (TextUtils.isEmpty(title)) {
                            title = name
                        }
                        if (tmpFilter.hasContentClass(ContentClass.S_NOTE)) {
                            title = mActivity.getString(R.string.s_notes)
                        } else if (tmpFilter.hasContentClass(ContentClass.QMEMO)) {
                            title = mActivity.getString(R.string.qmemo_final)
                        }
                        // A LINKED_NB guid selects the linked filter form, and without it the
                        // plain filter is used.
                        if (TextUtils.isEmpty(extras.getString("LINKED_NB"))) {
                            tmpFilter.setFilter(viewType, key, isLinked)
                        } else {
                            tmpFilter.setLinkedFilter(viewType, key, extras.getString("LINKED_NB"))
                        }
                        screenTitle = title
                    }

                    // The work-chat tooltip shows at most once, since the flag is stored before
                    // the dialog opens. It is skipped on tablets in landscape.
                    if (extras.getLong("ExtraThreadId", -1L) > 0L && account.settings().workChat.isEnabled()) {
                        val orientation = mActivity.resources.configuration.orientation
                        if (!PreferenceUtil.getBoolean("BACK_TO_WORK_CHAT_FROM_NOTEBOOK_TOOL_TIP_SHOWN", false)
                            && (!(mActivity as EvernoteFragmentActivity).mIsTablet
                                    || orientation != Configuration.ORIENTATION_LANDSCAPE)
                        ) {
                            PreferenceUtil.putBoolean("BACK_TO_WORK_CHAT_FROM_NOTEBOOK_TOOL_TIP_SHOWN", true)
                            betterShowDialog(2126)
                        }
                    }

                    if (extras.getBoolean("fd_share_notebook", false)) {
                        // Opens the share notebook screen 300 ms later on the main-looper handler.
                        uiHandler.postDelayed(OpenShareNotebookRunnable(this), 300L)
                    }
                } else {
                    // Without extras the list is unlinked and has no guid or restrictions.
                    isLinked = false
                    guid = null
                    isBusiness = false
                    notebookRestrictions = null
                }
                // The list counts as linked if the intent asked for it, the notebook is a business
                // one, or the account has business. So an intent without extras can still give a
                // linked list.
                this.isLinked = isLinked || isBusiness || businessAccount
                val selectBar = headerSelectBar
                if (selectBar != null) {
                    selectBar.setBundle(extras)
                }
                setHeaderLinked(this.isLinked)
                val currentFilter = filterHelper
                // Parsing above has already changed infoScreen, businessAccount, hasExtraKey,
                // currentNotebook, hasDefaultNotebook and the header bar. An unchanged filter
                // therefore returns false with those kept, while lastIntent, sort order,
                // restrictions and title are left as they were.
                if (currentFilter != null && currentFilter == tmpFilter) {
                    return false
                }
                lastIntent = intent
                filterHelper = tmpFilter
                this.isBusiness = isBusiness
                this.notebookRestrictions = notebookRestrictions
                currentGuid = guid
                notebookName = null
                // Reload the saved order on each new filter, then drop orders this list cannot
                // use. Linked lists fall back from size sorting, and single-select lists fall back
                // from notebook A–Z sorting, both to date updated.
                val loadedOrder = ReminderSortOrder.load("NoteListFragment", ReminderSortOrder.BY_DATE_UPDATED)
                sortOrder = loadedOrder
                if (this.isLinked && loadedOrder == ReminderSortOrder.BY_NOTE_SIZE) {
                    LOG.warn(
                        "handleIntentInternal - mIsLinked is true and sorting by size; defauling to sorting by recently updated",
                        null
                    )
                    sortOrder = ReminderSortOrder.BY_DATE_UPDATED
                }
                if (isSingleSelectMode() && sortOrder == ReminderSortOrder.BY_NOTEBOOK_AZ) {
                    LOG.warn(
                        "handleIntentInternal - isFilterByNotebooks() true and sorting by Notebook; defauling to sorting by recently updated",
                        null
                    )
                    sortOrder = ReminderSortOrder.BY_DATE_UPDATED
                }
                // A new filter clears any drop target and marks the next load as the first.
                dropPosition = -1
                firstLoad = true
                // Linked lists without restrictions in the extras get the default set, so
                // notebookRestrictions is non-null whenever isLinked is true.
                if (this.isLinked && this.notebookRestrictions == null) {
                    this.notebookRestrictions = RestrictionsUtil.defaultRestrictions()
                }
                getNotesUri()
                isPendingClose = false
                updateScreenTitle2(screenTitle)

                if (isAttachedToActivity() && !hideHeader
                    && !AppGlobals.features().isEnabled(Features.Feature.NEW_DRAWER, account)
                ) {
                    val isTagGroupID = if (mActivity != null) account.info().isShortcutTipSeen() else false
                    val filter = filterHelper
                    // A keyed filter counts when it is single-select, a stack (5) or a tag (1).
                    var matchSingingSelectTag = filter != null && filter.getKey() != null
                            && (isSingleSelectMode() || filterHelper!!.getFilterBy() == 5 || filterHelper!!.getFilterBy() == 1)
                    // A tag key holding a comma is a multi-tag filter, so it does not count as a
                    // single selection for the banner.
                    if (matchSingingSelectTag && filterHelper!!.getFilterBy() == 1 && filterHelper!!.getKey() != null
                        && filterHelper!!.getKey().contains(",")
                    ) {
                        matchSingingSelectTag = false
                    }
                    val notesCount: Int
                    val shortcutRoomSwitch: Long
                    if (mActivity != null) {
                        notesCount = account.info().getNoteCount()
                        shortcutRoomSwitch = account.info().getShortcutSyncTime()
                    } else {
                        notesCount = 0
                        shortcutRoomSwitch = -1L
                    }
                    // The shortcut banner needs four things: the tip not yet seen, a
                    // single-selection filter with a key, more than 50 notes (51 qualifies, 50
                    // does not), and a shortcut sync time above -1. Without an activity, the count
                    // 0 and time -1 always fail.
                    if (!isTagGroupID && matchSingingSelectTag && notesCount > 50 && shortcutRoomSwitch > -1L) {
                        val title: Int
                        val summary: Int
                        if (account.shortcuts().getAll().size > 0) {
                            title = R.string.shortcut_first_launch_synced_title
                            summary = R.string.shortcut_first_launch_synced_summary
                        } else {
                            title = R.string.shortcut_first_launch_title
                            summary = R.string.shortcut_first_launch_summary
                        }
                        // Inflate the stub only once; a ViewStub cannot be inflated a second time,
                        // so later calls reuse the banner.
                        if (banner == null) {
                            banner = bannerStub2!!.inflate() as EvernoteBanner
                        }
                        banner!!.setTitle(mActivity.getString(title))
                        banner!!.setDescription(mActivity.getString(summary))
                        banner!!.visibility = View.VISIBLE
                    } else {
                        val layout: LinearLayout? = banner
                        if (layout != null) {
                            layout.visibility = View.GONE
                        }
                    }
                }
                // Only synced lists keep a cache key. An empty key triggers the default business
                // notebook check, and every other list clears the key.
                if (isSyncedList) {
                    cacheKey = account.info().getCacheKey()
                    if (TextUtils.isEmpty(cacheKey)) {
                        checkDefaultBusinessNotebook(false)
                    }
                } else {
                    cacheKey = null
                }
                refreshSkittles()
                isFiltered = true
                return true
            }
        }
        // Keep the intent even when no filter is applied, so later reads of lastIntent see it.
        if (intent != null) {
            lastIntent = intent
        }
        return false
    }

    /** Restores the list scroll position carried by the intent. */
    private fun restoreScrollPosition(intent: Intent?) {
        // Without SCROLL_OFFSET_TOP the row is placed at offset 0.
        if (intent != null && intent.hasExtra("SCROLL_POSITION")) {
            val position = intent.getIntExtra("SCROLL_POSITION", 0)
            val offset = intent.getIntExtra("SCROLL_OFFSET_TOP", 0)
            listView!!.setSelectionFromTop(position, offset)
        }
    }

    private val isSyncedList: Boolean
        get() {
            // Nothing counts as synced while sync is off.
            if (!account.info().isSyncEnabled())
                return false
            val filter = filterHelper
            // Synced lists are filter 7, filter 9, filter 1 with hasDefaultNotebook, and filter 5
            // with isFromLocalOnly.
            return filter != null && (
                    filter.getFilterBy() == 7
                            || filterHelper!!.getFilterBy() == 1 && hasDefaultNotebook
                            || filterHelper!!.getFilterBy() == 5 && isFromLocalOnly
                            || filterHelper!!.getFilterBy() == 9)
        }
}
