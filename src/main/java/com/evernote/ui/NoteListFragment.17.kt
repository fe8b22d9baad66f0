package com.evernote.ui

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import base.user.account.types.AccountType
import com.evernote.PreferenceUtil
import com.evernote.android.room.types.ShortcutType
import com.evernote.android.room.types.enums.SubscriptionSettings
import com.evernote.asynctask.CopyNoteLinksAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.asynctask.RestoreNoteAsyncTask
import com.evernote.client.gtm.tests.GtmExperiment
import com.evernote.clipper.ClipperHelper
import com.evernote.data.types.NoteRestrictions
import com.evernote.data.types.NotebookRestrictions
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageCards
import com.evernote.messages.MessageManager
import com.evernote.publicinterface.ContentClasses
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.entity.RestrictionsUtil
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NotePermissionsHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.list.ItemCallback
import com.evernote.ui.search.SearchCallback
import com.evernote.util.Global
import com.evernote.util.NoteEvents
import com.evernote.util.SendLogWithNoteTask
import com.evernote.util.ToastUtils
import com.obnevio.discoveryinxiang.pay.PayTypeHelper
import com.obnevio.home.view.HomeNoteListSelectMenuView
import com.obnevio.verse.main.MainActivity
import com.obnevio.mindmap.generate.MindMapGenerator
import com.obnevio.verse.R

/**
 * Note list screen that also drives multi-select actions, through either a bottom menu view or a
 * contextual action mode.
 */
open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, NoteEvents.Listener,
        MessageCards.Callback, TutorialStep.Callback, SearchCallback,
        PullToRefreshSupport, ItemCallback,
        ProgressAsyncTask.Callback, ActionBarInterface, PayTypeHelper.PayTypeFetchListener {

    internal var gtmTest: GtmExperiment? = null

    protected var filterHelper: ReminderFilter? = null
    /**
     * The sort order is persisted under the "NoteListFragment" key, with BY_DATE_UPDATED_91 as the
     * default when nothing is stored.
     */
    protected var sortOrder: NoteHelper.ReminderSortOrder? = NoteHelper.ReminderSortOrder.load("NoteListFragment",
            NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91)
    protected var isLinked = false
    protected var inTrash = false

    /**
     * Stays INVALID_POSITION (-1) until a row is chosen. Trash restrictions and the single-note
     * title path read it.
     */
    protected var selectedPosition2 = AdapterView.INVALID_POSITION

    /**
     * Values are note guids. They are what permission checks, tasks and the mind map generator
     * receive, while the Int keys are not read here.
     */
    protected var selectedNotes: HashMap<Int, String> = HashMap()

    protected var clipperHelper: ClipperHelper? = null
    protected var currentNotebook: String? = null

    protected var editMenuItem: MenuItem? = null
    protected var moveMenuItem: MenuItem? = null
    protected var addShortcutMenuItem: MenuItem? = null
    protected var optionsMenuItem: MenuItem? = null

    private var pendingRunnable: Runnable? = null

    /**
     * Starts the multi-select contextual mode on the toolbar. It does nothing if a mode is already
     * running or there is no toolbar. trashModel picks the trash menu (restore/expunge).
     * showSelectTitle picks the "select notes" title instead of "1 selected".
     */
    protected open fun startMultiSelectActionMode(trashModel: Boolean, showSelectTitle: Boolean) {
        if (isActionModeStarted()) {
            LOG.warn("startMultiSelectNoteActionMode - action mode is already started; aborting", null)
            return
        }

        val toolbar: ViewGroup? = toolbarLayout
        if (toolbar == null) {
            LOG.warn("startMultiSelectNoteActionMode - getToolbar() returned null; aborting", null)
            return
        }

        // disable pull-to-refresh while notes are being selected
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.isEnabled = false
        }
        hideSkittles()

        // Each selection session starts empty. Every handler below checks selectedNotes before
        // acting.
        selectedNotes.clear()
        toolbar.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                val inflater = mode.menuInflater
                if (!trashModel) {
                    // When the host is MainActivity, a custom bottom menu view replaces the
                    // inflated action-mode menu. This branch returns early, so the export item,
                    // the cached menu item fields, icon tinting, mActivity.setActionMode and the
                    // title below are never set on this path.
                    if (getHostActivity() is MainActivity) {
                        val menuView = HomeNoteListSelectMenuView(context)
                        val lMind = menuView.findViewById<View>(R.id.generate_mindmap)
                        val accountManager = Global.accountManager().getAccount()
                        val accountType: AccountType
                        // Account type is derived in priority order: current account is business
                        // gives BUSINESS_BUSINESS, any business account among all accounts gives
                        // BUSINESS_PERSIONAL, a non-China-service current account gives EN,
                        // otherwise PERSIONAL.
                        accountType = if (accountManager.isBusiness()) {
                            AccountType.BUSINESS_BUSINESS
                        } else {
                            var hasBiz = false
                            for (account in Global.accountManager().getAccounts()) {
                                if (account!!.isBusiness()) hasBiz = true
                            }
                            if (hasBiz) {
                                AccountType.BUSINESS_PERSIONAL
                            } else if (!Global.accountManager().getAccount().info().isChinaService()) {
                                AccountType.EN
                            } else {
                                AccountType.PERSIONAL
                            }
                        }
                        // The mind map entry is shown only for PERSIONAL; every other account type
                        // hides it.
                        lMind.isVisible = accountType === AccountType.PERSIONAL
                        lMind.setOnClickListener {
                            // Empty selection shows the hint toast. cancel() first keeps repeated
                            // taps from stacking the same message.
                            if (selectedNotes.size == 0) {
                                ToastUtils.cancel()
                                ToastUtils.show(R.string.select_at_least_one_note)
                            } else {
                                MindMapGenerator.start(requireActivity(), getTitleText(), selectedNotes, "from_multi_select")
                                menuView.hideMenu()
                                mode.finish()
                            }
                        }
                        menuView.setDeleteOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("delete_notes")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                } else if (NotePermissionsHelper.canDeleteNotes(mActivity.getAccount(), selectedNotes.values)) {
                                    betterShowDialog(2103)
                                } else {
                                    ToastUtils.show(R.string.no_permission_delete)
                                }
                                // The menu is hidden after either outcome of the permission check,
                                // but not when the selection was empty (that path returns first).
                                menuView.hideMenu()
                            }
                        })

                        menuView.setMoveOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("change_notebook")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                } else if (NotePermissionsHelper.canMoveNotes(mActivity.getAccount(), selectedNotes.values)) {
                                    openNotebookPickerForMove()
                                } else {
                                    ToastUtils.show(R.string.no_permission_move)
                                }
                                menuView.hideMenu()
                            }
                        })

                        menuView.setNoteTagOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("add_tag")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                } else if (NotePermissionsHelper.canTagNotes(mActivity.getAccount(), selectedNotes.values)) {
                                    openTagEditor()
                                } else {
                                    ToastUtils.show(R.string.no_permission_tag)
                                }
                                menuView.hideMenu()
                            }
                        })

                        menuView.setNoteQuickClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("add_note_shortcuts")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                }
                                createShortcutsToNotes()
                                menuView.hideMenu()
                            }
                        })

                        menuView.setRemoveShortCutClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("remove_note_shortcuts")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                }
                                removeShortcuts()
                                menuView.hideMenu()
                            }
                        })

                        menuView.setNoteAddToLauncherClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("add_android_homescreen")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                }
                                createHomeShortcuts()
                                menuView.hideMenu()
                            }
                        })

                        // Unlike the other entries, this listener leaves the menu open after
                        // opening the picker.
                        menuView.setNoteCopyClickListener {
                            logMultiselectAction("duplicate_notes")
                            if (selectedNotes.size == 0) {
                                ToastUtils.cancel()
                                ToastUtils.show(R.string.select_at_least_one_note)
                            } else {
                                openCoSpacePicker()
                            }
                        }
                        // The menu is hidden only once the copy task has been started.
                        menuView.setNoteCopyLinkClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("copy_note_links")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                } else {
                                    CopyNoteLinksAsyncTask(this@NoteListFragment, getAccount(), getItemNames(), isLinked).executeMultiNoteTask()
                                    menuView.hideMenu()
                                }
                            }
                        })
                        menuView.setNoteShareClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                logMultiselectAction("share_notes")
                                if (selectedNotes.size == 0) {
                                    ToastUtils.cancel()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                } else if (NotePermissionsHelper.canShareNotes(mActivity.getAccount(), selectedNotes.values)) {
                                    n5()
                                    // Sharing ends multi-select right away, unlike move, tag or
                                    // delete, which leave it open for their dialogs.
                                    endMultiSelectNoteActionMode(true)
                                } else {
                                    ToastUtils.show(R.string.no_permission_share)
                                }
                                menuView.hideMenu()
                            }
                        })
                        menuView.setMenuInterface(object : HomeNoteListSelectMenuView.NoteMenuCallback {
                            override fun isShareable(): Boolean {
                                // Sharing from the bottom menu is offered only for a single
                                // selected note.
                                return if (selectedNotes.size == 1) true else false
                            }

                            // True as soon as any selected note's content class starts with the
                            // READ_ONLY prefix. Any exception while looking notes up is also
                            // reported as read-only, so a failed lookup errs toward the restricted
                            // menu.
                            override fun isReadOnly(): Boolean {
                                return try {
                                    val guids = selectedNotes.values
                                    for (guid in guids) {
                                        val linkedGuid = getAccount().notes().getContentClass(guid, getAccount().notes().getNotebookGuid(guid))
                                        if (!TextUtils.isEmpty(linkedGuid) && linkedGuid!!.startsWith(ContentClasses.Type.READ_ONLY.getPrefix())) {
                                            return true
                                        }
                                    }
                                    false
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    true
                                }
                            }

                            // Returns 2 if any selected note already has a shortcut, 1 if
                            // shortcuts are known or multi-select is valid but none match, and 0
                            // otherwise. The lookup key is the NOTE shortcut type value, "_", then
                            // the note guid.
                            override fun getNoteType(): Int {
                                val shortcuts = getAccount().shortcuts().getShortcutKeys()
                                if (shortcuts != null || isMultiSelectValid()) {
                                    for (item in selectedNotes.entries) {
                                        val key: String = ShortcutType.NOTE.getValue() + "_" + item.value
                                        if (shortcuts != null && shortcuts.contains(key)) {
                                            return 2
                                        }
                                    }
                                    return 1
                                }
                                return 0
                            }
                        })
                        (getHostActivity() as MainActivity).showCustomBottomView(menuView)
                        // Consumes creation with the bottom view showing. The menu passed in stays
                        // empty on this path.
                        return true
                    } else inflater.inflate(R.menu.multiselect_note_action, menu)
                } else {
                    inflater.inflate(R.menu.multiselect_note_action_trash, menu)
                    // Restrictions are read from the selected row. If none is set
                    // (INVALID_POSITION, -1) and the list has rows, row 0 is used instead. If the
                    // list is empty, -1 is passed through unchanged.
                    var position = selectedPosition2
                    if (position < 0 && noteListHelper!!.getCount() > 0) {
                        position = 0
                    }
                    val info: NoteRestrictions? = noteListHelper!!.getNoteRestrictions(position)

                    // Linked notebook restrictions only apply to linked lists; for personal notes
                    // null is passed.
                    val linkedRestrictions = if (isLinked) {
                        RestrictionsUtil.convert(noteListHelper!!.getLinkedNotebookRestrictions(position))
                    } else {
                        null
                    }
                    val permissions = NotePermissionsHelper.getNotePermissions(info, linkedRestrictions, isLinked)
                    // The expunge item is hidden when the note's permissions restrict expunging.
                    menu.findItem(R.id.expunge_note).isVisible = !permissions.expungeRestricted
                }

                val exportEnmlItem = menu.findItem(R.id.export_enml)
                if (exportEnmlItem != null && PreferenceUtil.getBoolean("send_note_specific_log", false)) {
                    exportEnmlItem.setVisible(true)
                    exportEnmlItem.setEnabled(true)
                }
                editMenuItem = menu.findItem(R.id.share_notes)
                moveMenuItem = menu.findItem(R.id.move_notes)
                addShortcutMenuItem = menu.findItem(R.id.add_note_shortcuts)
                optionsMenuItem = menu.findItem(R.id.remove_note_shortcuts)
                // Only the move, delete and tag icons are tinted; other items keep their default
                // icons.
                tintMenuIcons(fragment@ this@NoteListFragment, menu, intArrayOf(R.id.move_notes, R.id.delete_notes, R.id.tag_notes))
                mActivity.setActionMode(mode)
                hideMenuItems()
                if (showSelectTitle) {
                    mode.setTitle(R.string.select_notes)
                } else {
                    // Without the select title, the mode starts with one note counted, and the
                    // shortcut items are refreshed for the note at selectedPosition2.
                    mode.setTitle(getString(R.string.selected_n, 1))
                    val helper = noteListHelper
                    if (helper != null) {
                        refreshShortcutMenuItems(listOf(helper.getGuid(selectedPosition2)))
                    }
                }
                return true
            }

            // Closing the mode from the system (back or the close button) goes through the same
            // teardown as ending it explicitly.
            override fun onDestroyActionMode(mode: ActionMode) {
                endMultiSelectNoteActionMode(true)
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
                // With nothing selected every action is consumed (returns true) and only the toast
                // is shown, so no handler below ever sees an empty selection.
                if (selectedNotes.size == 0) {
                    ToastUtils.cancel()
                    ToastUtils.show(R.string.select_at_least_one_note)
                    return true
                }
                return when (item.itemId) {
                    R.id.tag_notes -> {
                        logMultiselectAction("add_tag")
                        if (NotePermissionsHelper.canTagNotes(mActivity.getAccount(), selectedNotes.values)) {
                            openTagEditor()
                        } else {
                            ToastUtils.show(R.string.no_permission_tag)
                        }
                        true
                    }
                    R.id.expunge_note -> {
                        logMultiselectAction("expunge_notes")
                        if (NotePermissionsHelper.canExpungeNotes(mActivity.getAccount(), selectedNotes.values)) {
                            NoteListDialogHelper.showExpungeNoteDialog2(this@NoteListFragment, ArrayList(selectedNotes.values), isLinked)
                        } else {
                            ToastUtils.show(R.string.no_permission_delete)
                        }
                        true
                    }
                    R.id.delete_notes -> {
                        logMultiselectAction("delete_notes")
                        if (NotePermissionsHelper.canDeleteNotes(mActivity.getAccount(), selectedNotes.values)) {
                            betterShowDialog(2103)
                        } else {
                            ToastUtils.show(R.string.no_permission_delete)
                        }
                        true
                    }
                    R.id.move_notes -> {
                        logMultiselectAction("change_notebook")
                        if (NotePermissionsHelper.canMoveNotes(mActivity.getAccount(), selectedNotes.values)) {
                            openNotebookPickerForMove()
                        } else {
                            ToastUtils.show(R.string.no_permission_move)
                        }
                        true
                    }
                    R.id.share_notes -> {
                        logMultiselectAction("share_notes")
                        if (NotePermissionsHelper.canShareNotes(mActivity.getAccount(), selectedNotes.values)) {
                            n5()
                            endMultiSelectNoteActionMode(true)
                        } else {
                            ToastUtils.show(R.string.no_permission_share)
                        }
                        true
                    }
                    R.id.export_enml -> {
                        // Export runs only for exactly one note. The loop with break just takes
                        // the single guid out of the map.
                        if (selectedNotes.size == 1) {
                            for (guid in selectedNotes.values) {
                                SendLogWithNoteTask(getAccount(), mActivity, guid, isLinked).execute()
                                break
                            }
                        }
                        true
                    }
                    R.id.add_note_shortcuts -> {
                        logMultiselectAction("add_note_shortcuts")
                        createShortcutsToNotes()
                        true
                    }
                    R.id.remove_note_shortcuts -> {
                        logMultiselectAction("remove_note_shortcuts")
                        removeShortcuts()
                        true
                    }
                    R.id.add_to_homescreen -> {
                        logMultiselectAction("add_android_homescreen")
                        createHomeShortcuts()
                        true
                    }
                    R.id.duplicate_notes -> {
                        logMultiselectAction("duplicate_notes")
                        openCoSpacePicker()
                        true
                    }
                    R.id.restore_notes -> {
                        logMultiselectAction("restore_notes")
                        // The trash flag passed to the restore task depends only on the current
                        // filter type. This throws if filterHelper was never set.
                        val fromTrash = filterHelper!!.getFilterType() == 15
                        val nb: ArrayList<String> = ArrayList()
                        nb.addAll(selectedNotes.values)
                        RestoreNoteAsyncTask(this@NoteListFragment, getAccount(), nb, fromTrash).executeMultiNoteTask()
                        true
                    }
                    R.id.copy_note_links -> {
                        logMultiselectAction("copy_note_links")
                        CopyNoteLinksAsyncTask(this@NoteListFragment, getAccount(), getItemNames(), isLinked).executeMultiNoteTask()
                        true
                    }
                    else -> false
                }
            }

            // Returns true only when a menu item's visibility actually changed, so the framework
            // redraws the menu only when needed.
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                var dirty = false
                val addToHomeScreenItem = menu!!.findItem(R.id.add_to_homescreen)
                val shouldEnable = (selectedNotes.size == 1)

                if (addToHomeScreenItem != null) {
                    // On Android O and later, the home screen item is shown only when exactly one
                    // note is selected. Below O it is always visible.
                    val shouldBeVisible = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !shouldEnable)

                    if (shouldBeVisible != addToHomeScreenItem.isVisible) {
                        addToHomeScreenItem.isVisible = shouldBeVisible
                        dirty = true
                    }
                }

                // The export item is shown only while the "send_note_specific_log" preference is
                // on, and then only for a single selection.
                if (PreferenceUtil.getBoolean("send_note_specific_log", false)) {
                    val sendLog = menu.findItem(R.id.export_enml)
                    if (sendLog != null && sendLog.isVisible != shouldEnable) {
                        sendLog.setVisible(shouldEnable)
                        dirty = true
                    }
                }
                return dirty
            }
        })
        // The adapter is switched to selection mode only after the action mode has started, then
        // redrawn so rows reflect it.
        setActionModeStyle(true, false)
        val a = adapter
        if (a != null) {
            a.setSelectionMode(true)
            a.notifyDataSetChanged()
            getItemCount()
            if (context is MainActivity) {
                (context as MainActivity).getCustomBottomView()!!
            }
        }
    }

    protected var reminderState = SubscriptionSettings.NONE
    protected var lastCount = 0

    protected var emptyImage: ImageView? = null
    protected var emptyListIconText: TextView? = null

    protected var adapter: NoteListAdapter? = null
    protected var noteListHelper: NoteHelper? = null

    protected var messageManager: MessageManager? = null
    protected var notebookRestrictions: NotebookRestrictions? = null
    protected var whiteMode = false
    /**
     * Marked volatile so writes are seen by other threads checking it.
     */
    @Volatile
    protected var destroyed = false
    /**
     * Volatile for the same cross-thread visibility as destroyed.
     */
    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null
    protected var pendingIntent: Intent? = null

    companion object {

        protected val LOG = Logger2.forClass(NoteListFragment::class.java)
    }
}
