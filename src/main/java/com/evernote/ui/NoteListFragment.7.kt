package com.evernote.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.Nullable
import com.evernote.Evernote
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.asynctask.ReminderAsyncTask
import com.evernote.asynctask.RemoveShortcutsAsyncTask
import com.evernote.messages.MessageManager
import com.evernote.note.composer.draft.DraftManager
import com.evernote.publicinterface.NoteContract
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.search.SearchListener
import com.evernote.util.Global
import com.evernote.util.MenuUtils
import com.evernote.util.ReminderUtil
import com.evernote.util.ToastUtils
import com.obnevio.discoveryinxiang.pay.PayType
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.R
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class NoteListFragment : EvernoteFragment(),
    com.evernote.ui.helper.TagEntityHelper.Listener,
    com.evernote.util.UiEvents.Listener,
    MessageManager.ScreenProvider,
    com.evernote.help.TutorialStep.HelpCallback,
    SearchListener,
    PullToRefreshSupport,
    com.evernote.ui.helper.ViewOptionsHelper.ViewOptionsCallback,
    ProgressAsyncTask.TaskResultListener,
    ActionBarInterface,
    PayType.Listener {
    /**
     * Bound to the main looper, so runnables posted from executor work touch views and
     * activeTaskCount on the UI thread.
     */
    @JvmField
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())
    private var appContext: Context = Evernote.getAppContext()
    @JvmField
    @Volatile
    protected var executor: ExecutorService = Executors.newSingleThreadExecutor()
    protected var actionModeEnabled = false
    protected var remindersActionMode = false
    protected var actionModeView: View? = null
    protected var dragHelper: com.evernote.ui.helper.ReminderDisplayOptions? = null
    protected var optionsMenuItem: MenuItem? = null
    protected var currentQuery: String? = null
    protected lateinit var cardContainers: List<FrameLayout>
    protected var filterHelper: com.evernote.ui.helper.ReminderFilter? = null
    protected var notebookRestrictions: com.evernote.service.type.NotebookRestrictions? = null
    protected var currentGuid: String? = null
    protected var isSearching = false
    protected var hintView: TextView? = null
    @Volatile
    protected var askedToSetDefaultBizNb = false
    protected var skittleHelper: com.evernote.ui.skittles.ToolbarController? = null
    @Nullable
    @JvmField
    protected var noteListHelper: com.evernote.ui.helper.NoteHelper? = null
    protected var launchIntent: Intent? = null
    protected var filterKey: String? = null
    protected var currentHeaderType = -1
    protected var isReady = false
    protected var adapter: NoteListAdapter? = null
    protected var listView: ListView? = null
    protected var emptyStateView: View? = null
    protected var isLinked = false
    @JvmField
    protected var inTrash = false
    protected var scrollPosition = 0
    @JvmField
    protected var noteCount = 0
    @JvmField
    protected var pendingCount = 0
    @JvmField
    protected var activeTaskCount = 0
    protected var selectedNotes = HashMap<Int, String?>()
    @JvmField
    protected var pendingNotebookNames = HashMap<Int, String?>()

    // Shows the sticky section header for the first visible list position.
    protected open fun refreshScrollHeader2() {
        // Any failure here, including a null adapter or hint view, is logged, and the header keeps
        // its previous state.
        try {
            val position = getAdapterPosition(scrollPosition)
            if (position == -1) {
                currentHeaderType = -1
                setScrollHeaderVisibility(View.GONE)
                return
            }
            val sectionIndex = adapter!!.getSectionIndex(position)
            // The first section gets no sticky header while any notes or pending items exist.
            if (sectionIndex == 0 && noteCount + pendingCount > 0) {
                currentHeaderType = 0
                setScrollHeaderVisibility(View.GONE)
                return
            }
            val section = adapter!!.getSection(sectionIndex)
            if (section != null && section.isReminder && isSingleSelectMode &&
                    dragHelper!!.getGroupBy() == com.evernote.ui.helper.NoteHelper.GroupBy.BY_REMINDER_NOTEBOOK) {
                currentHeaderType = sectionIndex
                setScrollHeaderVisibility(View.GONE)
                return
            }
            // Title text is only rewritten when the section changes. Index -1 hides the header.
            if (currentHeaderType != sectionIndex && sectionIndex != -1) {
                setScrollHeaderVisibility(View.VISIBLE)
                val title = section!!.title
                // A null title shows as empty text, uppercased with the default locale.
                hintView!!.text = title?.uppercase(Locale.getDefault()) ?: ""
                val largeLayout = hasLargeLayout
                currentHeaderType = sectionIndex
            } else if (sectionIndex == -1) {
                setScrollHeaderVisibility(View.GONE)
            }
        } catch (e: Exception) {
            LOG.error("refreshScrollHeader(): ", e)
        }
    }

    override val headerOffset: Int
        get() {
            val standardToolbarHeight = mActivity.resources.getDimension(R.dimen.standard_toolbar_height).toInt()
            val listHeaderHeight = this.listHeaderHeight
            if (isSingleSelectMode) {
                if (listView!!.firstVisiblePosition > 0) {
                    // Integer arithmetic: a header height of 41 gives 41 * 3 / 2 = 61.
                    return listHeaderHeight * 3 / 2
                }
                val rect = Rect()
                emptyStateView!!.getGlobalVisibleRect(rect)
                val height = rect.height()
                // With a 40px header and a visible empty view 100px tall, this gives 20 + 100 =
                // 120. At 30px tall it falls back to 60.
                return if (height > listHeaderHeight) {
                    listHeaderHeight / 2 + height
                } else listHeaderHeight * 3 / 2
            }
            // Outside single-select mode, the offset is the full toolbar plus one list header.
            return standardToolbarHeight + listHeaderHeight
        }

    private var isAutoScrollEnabled = true
    protected open fun clearSelection() {
        // Cleared before pushing to the adapter, so the adapter receives an empty selection.
        pendingNotebookNames.clear()
        if (adapter != null) {
            adapter!!.setSelectedItems(pendingNotebookNames.values)
            itemCount
        }
        resetSelection()
    }

    protected open fun removeReminder(guid: String?, noteGuid: String?, addLinked: Boolean, successfulMsgResId: Int) {
        try {
            showProgress(true)
            ReminderAsyncTask(
                    Evernote.getAppContext(),
                    account,
                    guid,
                    noteGuid,
                    object : AsyncTaskCallback {
                        override fun onCancelled() {
                            // Results can arrive after the fragment is detached. Returning early
                            // keeps UI calls off a dead activity.
                            if (!isAttachedToActivity) {
                                return
                            }
                            showProgress(false)
                            ToastUtils.showToast(R.string.operation_failed, 1, 0)
                        }

                        override fun onResult(e: Exception?, pResults: Any?) {
                            if (!isAttachedToActivity) {
                                return
                            }
                            showProgress(false)
                            if (e != null) {
                                ToastUtils.showToast(R.string.operation_failed, 1, 0)
                                LOG.error("reminder: could not be removed", e)
                            } else {
                                LOG.debug("reminder removed", null)
                                ToastUtils.showToast(successfulMsgResId, 1, 0)
                                Evernote.getAppContext()
                                ReminderUtil.refreshAll()
                            }
                        }
                    })
                            .clearReminder(true, true, addLinked)
        } catch (e: Exception) {
            showProgress(false)
            ToastUtils.showToast(R.string.operation_failed, 1, 0)
            LOG.error("reminder could not be removed:", e)
        }
    }

    override fun refreshListState() {
        val helper = filterHelper
        // Non-zero filter types always refresh the empty view. Otherwise the empty-search check
        // runs only if no help is shown, and the refresh happens only if neither is shown.
        if (helper != null && helper.getType() != 0) {
            refreshEmptyView()
        } else if (!showEmptyHelp() && !showEmptySearch()) {
            refreshEmptyView()
        }
    }

    protected open fun removeShortcuts() {
        RemoveShortcutsAsyncTask(this, account, getItemNames(), appContext, isLinked, currentGuid).executeMultiNoteTask()
    }

    /**
     * Sums children across all card containers. Reading this before cardContainers is assigned
     * throws.
     */
    protected val headerChildCount: Int
        get() {
            var count = 0
            for (i in cardContainers.indices) {
                count += cardContainers[i].childCount
            }
            return count
        }

    protected open fun moveNote(guidNoteToMove: String?, parentGuid: String?, direction: ReminderAsyncTask.MoveDirection?, publishedToBusiness: Long, guidNoteMoveTo: String?, guidGeneratedFrom: Long) {
        showProgress(true)
        // Incremented on the calling thread and decremented only inside the runnable posted to
        // uiHandler, so progress stays shown until every queued move has finished. For example,
        // two moves go 2 -> 1 -> 0, and only the second completion hides progress.
        activeTaskCount++
        executor.submit(object : Runnable {
            override fun run() {
                if (DEBUG_LOGGING) {
                    LOG.error("moving note $guidNoteToMove from ${publishedToBusiness} to $guidGeneratedFrom", null)
                }
                try {
                    // The note's draft stays locked for the whole move, and the finally block
                    // releases it even if moveReminder throws.
                    DraftManager.getInstance().lock(guidNoteToMove)
                    ReminderAsyncTask.moveReminder(Evernote.getAppContext(),
                            account, guidNoteToMove, parentGuid, direction,
                            false, false, publishedToBusiness, guidNoteMoveTo, guidGeneratedFrom)
                    ReminderUtil.refresh(Evernote.getAppContext())
                } finally {
                    try {
                        DraftManager.getInstance()
                                .unlock(guidNoteToMove)
                    } catch (e: IOException) {
                        LOG.error("note " + guidNoteToMove
                                + " should have been locked, but " + "actually wasn't...", e)
                    }
                }
                uiHandler.post(object : Runnable {
                    override fun run() {
                        if (0 == --activeTaskCount) {
                            if (isAttachedToActivity) {
                                showProgress(false)
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Linked content is read through the NotesGuidLid URI.
     */
    protected val notesUri: Uri
        get() = if (isLinked) {
            NoteContract.NotesGuidLid.CONTENT_URI
        } else NoteContract.NotesGuid.CONTENT_URI

    protected open fun setNoteCount(count: Int) {
        try {
            val searchItem = toolbar.menu.findItem(R.id.search)
            if (searchItem != null && getHostActivity() is MainActivity) {
                if (count > 0) {
                    isAutoScrollEnabled = false
                    if (!searchItem.isVisible) {
                        searchItem.isVisible = true
                    }
                } else {
                    if (searchItem.isVisible) {
                        isAutoScrollEnabled = true
                        searchItem.isVisible = false
                        isAutoScrollEnabled = true
                    }
                }
            }
        } catch (e: Exception) {
            // Menu failures are swallowed so the count and header handling below still runs.
            e.printStackTrace()
        }
        // Rebuilds the menu only when the count crosses between zero and non-zero.
        if (scrollPosition == 0 && count > scrollPosition) {
            MenuUtils.refreshMenu(mActivity, this)
        } else if (scrollPosition != 0 && count == 0) {
            MenuUtils.refreshMenu(mActivity, this)
        }
        // scrollPosition holds the last count passed in. An unchanged count with a header already
        // resolved needs no refresh.
        if (scrollPosition == count && currentHeaderType != -1) {
            return
        }
        if (!isReady) {
            return
        }
        // With no open helper, both values reset to -1 so the next call recomputes them instead of
        // returning early.
        if (noteListHelper == null || noteListHelper!!.isClosed()) {
            currentHeaderType = -1
            scrollPosition = -1
            return
        }
        scrollPosition = count
        refreshScrollHeader2()
    }

    val currentFilterHelper: com.evernote.ui.helper.ReminderFilter?
        get() = filterHelper

    /**
     * Selection is keyed by list position and stores column 0 of that row. Taps are ignored while
     * the filter type is loading.
     */
    protected open fun toggleSelection(position: Int) {
        val helper = filterHelper
        if (helper != null && isLoadingState(helper.getType())) {
            return
        }
        // A second tap on the same position deselects it.
        if (pendingNotebookNames.containsKey(position)) {
            pendingNotebookNames.remove(position)
        } else {
            pendingNotebookNames[position] = noteListHelper!!.getString(position, 0)
        }
        // Emptying the selection ends action mode. Otherwise the title shows the selected count.
        if (pendingNotebookNames.isEmpty()) {
            mActivity.dismissActionMode()
        } else {
            val activity = mActivity as EvernoteFragmentActivity
            activity.setActionModeTitle(activity.getString(R.string.selected_n,
                    pendingNotebookNames.size))
        }
        adapter!!.setSelectedItems(pendingNotebookNames.values)
        itemCount
    }

    override val listMessageType: MessageManager.Screen
        get() {
            // No filter is treated as the all-notes screen. Several filter types share a screen.
            val helper = filterHelper ?: return MessageManager.Screen.ALL_NOTES
            return when (helper.getType()) {
                0 -> MessageManager.Screen.ALL_NOTES
                1 -> MessageManager.Screen.TAG_NOTE_LIST
                2 -> MessageManager.Screen.NOTEBOOK_NOTE_LIST
                3 -> MessageManager.Screen.SEARCH
                4 -> MessageManager.Screen.UNKNOWN
                5 -> MessageManager.Screen.NOTEBOOK_NOTE_LIST
                6 -> MessageManager.Screen.ALL_LINKED_NOTES
                7 -> MessageManager.Screen.ALL_BUSINESS_NOTES
                8 -> MessageManager.Screen.ALL_NOTES
                9 -> MessageManager.Screen.SEARCH
                10 -> MessageManager.Screen.TAG_NOTE_LIST
                11 -> MessageManager.Screen.UNKNOWN
                12 -> MessageManager.Screen.UNKNOWN
                13 -> MessageManager.Screen.ALL_NOTES
                else -> MessageManager.Screen.UNKNOWN
            }
        }

    /**
     * Requests that match the current state are ignored, so each call only flips the mode.
     */
    @Synchronized
    protected open fun setActionModeStyle(enabled: Boolean, remindersActionMode: Boolean) {
        LOG.debug("setActionModeStyle - mActionModeEnabled = " + actionModeEnabled + "; enabled = " + enabled + "; remindersActionMode = " + remindersActionMode, null)
        if (!actionModeEnabled && !enabled) {
            LOG.warn("setActionModeStyle - action mode is not enabled and we're trying to not enable it again", null)
            return
        }
        if (actionModeEnabled && enabled) {
            LOG.warn("setActionModeStyle - action mode is already enabled and we're trying to enable it again", null)
            return
        }
        this.remindersActionMode = remindersActionMode
        actionModeView?.also {
            if (enabled) {
                it.visibility = View.VISIBLE
                setSelectionModeEnabled(true)
            } else {
                it.visibility = View.GONE
                setAdapterEnabled(false)
            }
        }
        // Recorded even when there is no action mode view to show or hide.
        actionModeEnabled = enabled
    }

    companion object {
        protected val LOG = Logger2.getLogger(NoteListFragment::class.java)
        @JvmField
        val DEBUG_LOGGING = Global.features().isDebugEnabled()

        /**
         * Shared by every instance of this fragment.
         */
        internal var hasLargeLayout = false
    }
}
