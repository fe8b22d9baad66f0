package com.evernote.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.android.room.entity.ShortcutType
import com.evernote.android.room.entity.settings.SubscriptionSettings
import com.evernote.android.state.StateSaver
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.UserSettings
import com.evernote.client.gtm.tests.GtmTest
import com.evernote.client.tracker.EventTracker2
import com.evernote.data.util.RestrictionsUtil
import com.evernote.help.TutorialStep
import com.evernote.messages.HvaCards
import com.evernote.messages.InspirationalCards
import com.evernote.messages.MessageManager
import com.evernote.model.types.NotebookRestrictions
import com.evernote.ui.cooperation.CooperationSpaceListFragment
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.skittles.ToolbarController
import com.evernote.ui.widget.EvernoteBanner
import com.evernote.util.DateUtil
import com.evernote.util.ShortcutAdditionTask
import com.evernote.util.ShortcutUtils
import com.evernote.util.StringUtils2
import com.evernote.util.shortcuts.ShortcutDeletionTask
import com.obnevio.discoveryinxiang.payment.PayType
import com.obnevio.login.LoginChecker
import com.obnevio.verse.R
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Note list screen. Menu actions, resume-time reloads and saved state all key off filterHelper's
 * type and the isLinked / isSingleSelectMode flags.
 */
open class NoteListFragment : EvernoteFragment(),
    TagEntityHelper.Callback,
    ShortcutUtils.ShortcutTaskListener,
    MessageManager.MessageListener,
    TutorialStep.HelpCallback,
    SearchCallback,
    PullToRefreshSupport,
    ViewOptionsHelper.ViewOptionsCallback,
    ProgressAsyncTask.TaskResultListener,
    ActionBarInterface,
    PayType.Listener {
    protected var accountChanged: Boolean = false
    protected var accountIndex: Int = 0
    protected var adapter: NoteListAdapter? = null
    @Volatile
    protected var askedToSetDefaultBizNb = false
    protected var banner: EvernoteBanner? = null
    protected var businessNoteSetup = false
    private var cachedKey: String? = null
    protected var calendar: Calendar? = null
    protected var contextMenuEnabled = true
    protected var currentGuid: String? = null
    protected var currentQuery: String? = null
    protected var emptyListTitleView: TextView? = null
    protected var firstLoad = true
    protected var hideHeader = false
    protected var intent: Intent? = null
    protected var isActionMode = false
    protected var isBusiness = false
    protected var isEmpty: Boolean = false
    protected var isFooterShown = false
    protected var isLinked = false
    protected var isLoadingFooter = false
    protected var isMultiSelect = false
    protected var isPaged = false
    protected var isPaused = false
    protected var isPullToRefreshEnabled = true
    protected var linkedBusinessGuid: String? = null
    protected var listContainer: ViewGroup? = null
    protected var listView: ListView? = null
    protected var notebookFilterName: String? = null
    protected var notebookGuid2: String? = null
    protected var notebookRestrictions: NotebookRestrictions? = null
    protected var optionsMenuItem: MenuItem? = null
    protected var pendingIntent: Intent? = null
    protected var pendingNotebookNames = hashMapOf<Int, String>()
    protected var reminderLabel: String? = null

    @NonNull
    protected var reminderState: SubscriptionSettings = SubscriptionSettings.NONE
    protected var scrollPosition = 0
    protected var selectedNotes = hashMapOf<Int, String>()
    protected var sortOrder: NoteHelper.ReminderSortOrder =
        NoteHelper.ReminderSortOrder.load("NoteListFragment", NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91)
    /**
     * Bound to the main looper, so messages posted from any thread are handled on the UI thread.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())
    protected var inTrash = false
    @Nullable
    private var pendingRunnable: Runnable? = null

    internal var gtmTest: GtmTest? = null

    protected var filterHelper: ReminderFilter? = null

    protected var isEmptyResult = false

    protected var skittleHelper: ToolbarController? = null

    @Volatile
    protected var cacheKey: String? = null

    @Volatile
    protected var pendingNoteList2: NotebookRestrictions? = null

    @Nullable
    protected var noteListHelper: NoteHelper? = null

    protected var selectedPosition = 0

    /**
     * Every id handled here returns true, even when the action ends early; unknown ids fall
     * through to super.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.move_to -> {
                // The two branches build the same picker intent. The cooperation-space branch also
                // sets EXTRA_SHOW_CO_SPACE, false only when the current notebook is the account's
                // default, and uses action code 13 instead of 12.
                if (CooperationSpaceListFragment.isCooperationSpaceEnabled()) {
                    val intent = Intent(mActivity, NotebookPickerActivity::class.java)
                    intent.run {
                        putExtra("EXTRA_MOVE_NOTEBOOK", true)
                        // The cast picks the String overload of putExtra; a bare null would not
                        // resolve to one overload.
                        putExtra("EXTRA_SELECTED_WORKSPACE", null as String?)
                        putExtra("notebookGuid", notebookGuid2)
                        if (StringUtils2.isEqual(notebookGuid2, account.info().getDefaultNotebookGuid())) {
                            putExtra("EXTRA_SHOW_CO_SPACE", false)
                        } else {
                            putExtra("EXTRA_SHOW_CO_SPACE", true)
                        }
                        // Restrictions are passed only when already known for this notebook;
                        // otherwise the extra is absent.
                        notebookRestrictions?.let { putExtra("EXTRA_SELECTED_NB_RESTRICTIONS", RestrictionsUtil.toExtra(it)) }
                        putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false)
                        mActivity.handleFragmentAction(this@NoteListFragment, this, 13, null)
                    }
                } else {
                    val intent = Intent(mActivity, NotebookPickerActivity::class.java)
                    intent.run {
                        putExtra("EXTRA_MOVE_NOTEBOOK", true)
                        putExtra("EXTRA_SELECTED_WORKSPACE", null as String?)
                        putExtra("notebookGuid", notebookGuid2)
                        notebookRestrictions?.let { putExtra("EXTRA_SELECTED_NB_RESTRICTIONS", RestrictionsUtil.toExtra(it)) }
                        putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false)
                        mActivity.handleFragmentAction(this@NoteListFragment, this, 12, null)
                    }
                }
                return true
            }
            R.id.search -> {
                EventTracker2.trackEvent("internal_android_option", "NoteListFragment", "search", 0)
                openSearch()
                return true
            }
            R.id.sync -> {
                syncNotes()
                return true
            }
            R.id.settings -> {
                startActivity(Intent(mActivity, EvernotePreferenceActivity::class.java))
                return true
            }
            R.id.split_test_settings -> {
                startActivity(Intent(mActivity, SplitTestPreferenceActivity::class.java))
                return true
            }
            R.id.test_settings -> {
                startActivity(Intent(mActivity, TestPreferenceActivity::class.java))
                return true
            }
            R.id.view_options -> {
                EventTracker2.trackEvent("internal_android_option", "NoteListFragment", "view_options", 0)
                betterShowDialog(2115)
                return true
            }
            R.id.select_notes -> {
                startMultiSelectActionMode(canSelectAll(), true)
                return true
            }
            R.id.create_android_shortcut -> {
                EventTracker2.trackEvent("internal_android_option", "NoteListFragment", "createShortcut", 0)
                betterShowDialog(2105)
                return true
            }
            R.id.empty_trash -> {
                // Needs a loaded helper. It collects the guid of every row the helper currently
                // holds; an empty list passes an empty guid list.
                with(noteListHelper!!) {
                    NoteListDialogHelper.startExpungeCountThread(account, this@NoteListFragment, isLinked,
                            ArrayList<String>().apply {
                                for (i in 0 until count) {
                                    add(getGuid(i))
                                }
                            })
                }
                return true
            }
            R.id.delete_notebook -> {
                EventTracker2.trackEvent("notebook", "NoteListFragment", "initiate_delete_notebook", 0)
                betterShowDialog(2113)
                return true
            }
            R.id.rename_notebook -> {
                EventTracker2.trackEvent("internal_android_context", "NoteListFragment", "renameNotebook", 0)
                betterShowDialog(2134)
                return true
            }
            R.id.show_all_notes -> {
                // The launch intent is updated with the same filter and name, because it is what
                // onSaveInstanceState stores as SI_INTENT, so the choice survives recreation.
                filterHelper!!.applyFilter(0, null, null)
                launchIntent!!.putExtra("FILTER_BY", 0)
                launchIntent!!.putExtra("NAME", mActivity.getString(R.string.all_notes))

                // Flag, header and helper are switched before refreshList, which runs last so the
                // reload sees the new filter.
                isLinked = false
                setHeaderLinked(isLinked)
                fetchNoteListHelper()
                updateScreenTitle(mActivity.getString(R.string.all_notes))
                refreshList()
                return true
            }
            R.id.show_all_linked_notes -> {
                // Uses the same constant for the filter and the FILTER_BY extra so both stay in
                // step.
                filterHelper!!.applyFilter(FILTER_BY_LINKED_NOTEBOOK, null, null)

                isLinked = true
                setHeaderLinked(isLinked)
                fetchNoteListHelper()
                launchIntent!!.putExtra("FILTER_BY", FILTER_BY_LINKED_NOTEBOOK)
                launchIntent!!.putExtra("NAME", mActivity.getString(R.string.all_linked_notes))
                updateScreenTitle(mActivity.getString(R.string.all_linked_notes))
                refreshList()
                return true
            }
            R.id.show_all_account_notes -> {
                filterHelper!!.applyFilter(13, null, null)
                launchIntent!!.putExtra("FILTER_BY", 13)
                launchIntent!!.putExtra("NAME", mActivity.getString(R.string.show_all_account_notes))

                isLinked = true
                setHeaderLinked(isLinked)
                fetchNoteListHelper()
                updateScreenTitle(mActivity.getString(R.string.show_all_account_notes))
                refreshList()
                return true
            }
            R.id.note_list_share, R.id.share_settings -> {
                // Sharing requires a login. When logged out, a notebook-specific login prompt is
                // shown if a notebook guid is set, the general one otherwise.
                LoginChecker.checkLogin(loginContext, object : LoginChecker.Callback {
                    override fun onLoggedIn() {
                        startActivity(createShareIntent(this@NoteListFragment, filterHelper!!.guid, false))
                    }

                    override fun onNotLoggedIn() {
                        if (TextUtils.isEmpty(notebookGuid2)) {
                            LoginChecker.showLogin(mActivity)
                        } else {
                            LoginChecker.showNotebookLogin(mActivity)
                        }
                    }
                })
                return true
            }
            R.id.nb_reminder_notifications -> {
                EventTracker2.trackEvent("internal_android_option", "NoteListFragment", "reminderSubscriptions", 0)
                // Toggles the subscription: from NONE it requests NOTIFICATION; from any other
                // state it clears the local subscription and requests NONE. The change is applied
                // on a background thread.
                var subscriptionSettings = SubscriptionSettings.NONE
                if (reminderState == subscriptionSettings) {
                    subscriptionSettings = SubscriptionSettings.NOTIFICATION
                } else if (mActivity != null) {
                    account.info().clearReminderSubscription(currentGuid)
                }
                Thread(ReminderNotificationRunnable(this, subscriptionSettings, currentGuid, true)).start()
                hideMessageCard()
                return true
            }
            R.id.remove_shortcut -> {
                // With no filter, or a filter type that maps to no room type, the item is still
                // consumed and nothing happens.
                val nBHelper = filterHelper ?: return true
                val roomType = resolveRoomType(nBHelper.getType()) ?: return true
                setShortcutBusy(true)
                // Types 1 and 10 are both tracked as tag shortcuts; notebook tracking applies only
                // in single-select mode.
                if (nBHelper.getType() == 1 || filterHelper?.getType() == 10) {
                    EventTracker2.trackShortcut("tag-shortcutted", "tags", "remove_from_shortcuts", 0)
                } else if (isSingleSelectMode) {
                    EventTracker2.trackShortcut("notebook-shortcutted", "notebook_overflow", "remove_from_shortcuts", 0)
                }

                ShortcutDeletionTask(
                        mActivity,
                        account,
                        roomType,
                        nBHelper.guid,
                        nBHelper.linkedGuid,
                        nBHelper.name,
                        object : ShortcutUtils.ShortcutTaskListener {
                            // The busy state is cleared only if the fragment is still attached
                            // when the task ends.
                            override fun onTaskFinished() {
                                if (isAttachedToActivity) {
                                    setShortcutBusy(false)
                                }
                            }
                        }
                ).execute()
                return true
            }
            R.id.rename_tag -> {
                EventTracker2.trackEvent("note_list", "NoteListFragment", "rename_tag", 0)
                betterShowDialog(2121)
                return true
            }
            R.id.delete_tag -> {
                EventTracker2.trackEvent("note_list", "NoteListFragment", "delete_tag", 0)
                betterShowDialog(2122)
                return true
            }
            R.id.note_list_sort_options -> {
                EventTracker2.trackEvent("internal_android_option", "NoteListFragment", "sort", 0)
                showSortOptions(sortOrder, isLinked, isSingleSelectMode)
                return true
            }
            R.id.shortcuts -> {
                // The intent only carries shortcut data to ShortcutAdditionTask. Single-select
                // mode is checked before the filter type, so a notebook wins over a tag or stack
                // type.
                val intent = Intent(Evernote.getAppContext(), HomeDrawerFragment::class.java)
                banner?.visibility = View.GONE
                val filter = filterHelper
                if (filter != null) {
                    val type = filter.getType()
                    when {
                        isSingleSelectMode -> {
                            intent.putExtra("guid", filter.guid)
                            intent.putExtra("linked_notebook_guid", filter.linkedGuid)
                            intent.putExtra("title", launchIntent!!.getStringExtra("NAME"))
                            intent.putExtra("TYPE", ShortcutType.NOTEBOOK.value)
                        }
                        type == 1 -> {
                            filter.guid?.let { guid ->
                                if (!guid.contains(",")) {
                                    intent.putExtra("guid", guid)
                                    intent.putExtra("is_linked_flag", isLinked)
                                    intent.putExtra("title", launchIntent!!.getStringExtra("NAME"))
                                    intent.putExtra("TYPE", ShortcutType.TAG.value)
                                }
                            }
                        }
                        type == 5 -> {
                            intent.putExtra("TYPE", ShortcutType.STACK.value)
                            // For stacks the filter's guid holds the stack name.
                            intent.putExtra("stack_name", filter.guid)
                            intent.putExtra("title", launchIntent!!.getStringExtra("NAME"))
                        }
                    }
                }
                // Set before the task starts and cleared in its callback.
                setShortcutBusy(true)
                if (filterHelper?.getType() == 1
                        || filterHelper?.getType() == 10) {
                    EventTracker2.trackShortcut("tag-shortcutted", "tags", "add_to_shortcuts", 0)
                } else if (isSingleSelectMode) {
                    EventTracker2.trackShortcut("notebook-shortcutted", "notebook_overflow", "add_to_shortcuts", 0)
                }
                ShortcutAdditionTask(mActivity, account, intent, object : ShortcutUtils.ShortcutTaskListener {
                    override fun onTaskFinished() {
                        if (isAttachedToActivity) {
                            setShortcutBusy(false)
                        }
                    }
                }).execute()
                return true
            }
            R.id.generate_mindmap -> {
                com.obnevio.mindmap.generate.helper.MindMapGenerateHelper.launch(requireActivity(), getTitleText(), null, "from_notebook_option")
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * The toolbar listener is detached while paused and re-attached in onResume.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        adapter?.pause()
        skittleHelper?.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        MessageManager.getInstance().refresh()
        Thread(RefreshRunnable(this)).start()
        // A negative accountIndex means no account to select here.
        if (accountIndex > -1) {
            UserSettings.getInstance().select(accountIndex)
        } else {
            PreferenceUtil.getPreferences(mActivity).getBoolean("NoteListFragmentHIDE_REMINDERS", true)
        }

        val firstLaunch = AppSettings.FIRST_LAUNCH.value()
        // Intro cards need both the first-launch flag and that flag being older than 24 hours.
        if (firstLaunch && AppSettings.FIRST_LAUNCH.isOlderThan(DateUtil.hoursToMillis(24))) {
            InspirationalCards.showIntroCards(account)
        }

        // Reset on every resume.
        pendingIntent = Intent()
        HvaCards.showCardExistingUser(mActivity, account, this)
        refreshCardViews()
        checkClipperPrompt()

        filterHelper?.let {
            // Screen tracking: a single-selected notebook with currentGuid counts as business or
            // joined. Without a guid, notebook info is loaded. Filter types 0 and 7 are the
            // all-notes views.
            if (isSingleSelectMode) {
                when {
                    !TextUtils.isEmpty(currentGuid) -> {
                        if (isBusiness) {
                            EventTracker2.trackScreen("/businessNoteList")
                        } else {
                            EventTracker2.trackScreen("/joinedNoteList")
                        }
                    }
                    else -> {
                        NotebookInfoTask(this).execute()
                        EventTracker2.trackScreen("/noteList")
                    }
                }
            } else if (it.getType() == 0) {
                EventTracker2.trackScreen("/allNotes")
            } else if (it.getType() == 7) {
                EventTracker2.trackScreen("/allBusinessNotes")
            }
        }

        // Tracking above still runs for a finishing activity; nothing below does, and isPaused
        // stays true.
        if (mActivity.isFinishing) {
            return
        }

        // A changed list cache key forces a full reload, like a first load. A null key never
        // triggers one.
        if (isSyncedList) {
            val accountHash = account.info().getListCacheKey()
            if (accountHash != null && accountHash != cacheKey) {
                accountChanged = true
                firstLoad = true
                cacheKey = accountHash
            }
        }

        isPaused = false
        // Reload priority: no helper yet, then an account change, then a pending footer load on an
        // open helper (posted as message 100), otherwise a plain refresh of the existing list.
        if (noteListHelper == null) {
            setShortcutBusy(true)
            refreshList()
        } else if (accountChanged) {
            accountChanged = false
            setShortcutBusy(true)
            refreshList()
        } else if (isLoadingFooter && !noteListHelper!!.isClosed) {
            isLoadingFooter = false
            uiHandler.sendEmptyMessage(100)
        } else if (listView != null) {
            refreshList()
            adapter!!.notifyDataSetChanged()
            itemCount
        }

        // The scroll position from the stored intent is applied once; clearing it keeps later
        // resumes from jumping back.
        intent?.let {
            run {
                restoreScrollPosition(it)
                intent = null
            }
        }

        skittleHelper?.setListener(skittleEventListener)
        refreshSkittleVisibility(if (isCreateAllowed) View.VISIBLE else View.GONE)

        // The flag is cleared before the dialog is shown, so the dialog appears at most once.
        if (AppSettings.SHOW_PENDING_DIALOG.isEnabled()) {
            AppSettings.SHOW_PENDING_DIALOG.setValue(false)
            betterShowDialog(2133)
        }

        // The empty state is refreshed here only for a single-selected notebook or filter type 5.
        if (isEmpty && listContainer != null && filterHelper != null) {
            if (isSingleSelectMode || filterHelper?.getType() == 5) {
                updateEmptyState()
            }
        }

        updateEmptyImage()
        updateScreenTitle(screenTitle)
    }

    /**
     * These keys must match the ones read when the state is restored. Several fields are stored
     * under keys named for other meanings.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        skittleHelper?.saveState(bundle)
        bundle.run {
            putBoolean("SI_IS_EMPTY", isEmpty)
            putBoolean("SI_ASKED_TO_SET_DEFAULT_BIZ_NB", askedToSetDefaultBizNb)
            putBoolean("SI_DISABLE_DEFAULT_BIZ_NB_PROMPT", businessNoteSetup)
            putBoolean("SI_SHOW_GROUP_HEADERS", isPullToRefreshEnabled)
            putBoolean("SI_HIDE_HEADER", hideHeader)
            putBoolean("SI_SHOW_SELECTION", isEmptyResult)
            putBoolean("SI_NOTEBOOK_OFFLINE", isActionMode)
            // A negative position is not stored, so an absent key means no selection.
            selectedPosition.takeIf { it >= 0 }?.let { putInt("SI_SELECTED_POSITION", it) }
            putString("SI_SELECTED_GUID", currentQuery)
            launchIntent?.let { putParcelable("SI_INTENT", it) }
            putBoolean("SI_CONTEXT_MENU_ENABLED", contextMenuEnabled)
            putInt("SI_LIST_POS", scrollPosition)
            putString("SI_REMINDER_NOTE_GUID", reminderLabel)
            putString("SI_REMINDER_NB_GUID", notebookFilterName)
            // Stored as a HashMap copy of selectedNotes.
            putSerializable("SI_MULTISELECT_NOTE_MAP", HashMap(selectedNotes))
            putSerializable("SI_MULTISELECT_REMINDERS_MAP", pendingNotebookNames)
            putBoolean("SI_SKITTLE_TUTORIAL_STEP_TRACKED", isFooterShown)
            putBoolean("SI_REMINDER_CREATION_IN_PROGRESS", isMultiSelect)
        }
        // Fragment state and StateSaver fields are written after these keys.
        super.onSaveInstanceState(bundle)
        StateSaver.saveInstanceState(this, bundle)
    }

    companion object {
        /**
         * Filter type for linked-notebook notes, also written as the FILTER_BY extra.
         */
        private const val FILTER_BY_LINKED_NOTEBOOK = 6
    }
}
