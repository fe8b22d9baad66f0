package com.evernote.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.help.DebouncedWorker
import com.evernote.help.TutorialCards
import com.evernote.help.TutorialManager
import com.evernote.help.TutorialStep
import com.evernote.publicinterface.content.ContentClass
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.search.AlipayTask
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.ToolbarController
import com.evernote.api.types.NotebookRestrictions
import com.evernote.messages.MessageManager
import com.evernote.util.KeyboardShortcutHelper
import com.obnevio.discoveryinxiang.payment.PayType
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.verse.R

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.ChangeListener, KeyboardShortcutHelper.Listener, MessageManager.Listener, TutorialStep.HelpCallback, AlipayTask, PullToRefreshSupport, ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface, PayType.Callback {

    companion object {
        protected val LOG = Logger2.getLogger(NoteListFragment::class.java)
    }

    protected var helpTask: DebouncedWorker<Void>? = null

    protected var emptyStub: ViewStub? = null

    protected var contentContainer: ViewGroup? = null
    protected var listContainer: ViewGroup? = null
    private var headerSelectBar: HomeHeaderSelectBarView? = null
    protected var isEmpty = false

    protected var currentQuery: String? = null

    protected var emptyText: TextView? = null
    protected var cardContainers: List<FrameLayout>? = null
    protected var filterHelper: ReminderFilter? = null
    protected var notebookRestrictions: NotebookRestrictions? = null
    protected var infoScreen: String? = null

    /**
     * Volatile so a change made on one thread is seen by reads on others.
     */
    @Volatile
    protected var askedToSetDefaultBizNb = false
    protected var skittleHelper: ToolbarController? = null
    protected var noteListHelper: NoteHelper? = null
    protected var hasSkittles = false
    protected var intent: Intent? = null
    protected var notebookGuid2: String? = null
    @JvmField
    protected var listView: ListView? = null
    private var pendingRunnable: Runnable? = null

    protected var emptyImage: ImageView? = null
    protected var isInitialized = false
    protected var hasExtraKey = false
    protected var contextMenuEnabled = true
    protected var selectedPosition = 0
    protected var selectedPosition2 = -1

    protected var selectedNotes = HashMap<Int, String>()

    /**
     * Bound to the main looper, so its messages are always handled on the UI thread.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    @UiThread
    protected open fun setEmptyMode2(isEmpty: Boolean) {
        LOG.debug("setEmptyMode(): isEmpty:" + isEmpty, null)

        this.isEmpty = isEmpty

        if (isEmpty) {
            setHeaderVisibility(View.GONE)
            if (isMultiSelectActive()) {
                // A ViewStub can be inflated only once, so the multi-select empty layout is built
                // on first use and reused after that.
                if (contentContainer == null) {
                    emptyStub!!.layoutResource = R.layout.empty_list_deleted_layout
                    contentContainer = emptyStub!!.inflate() as ViewGroup
                    emptyImage = contentContainer!!.findViewById(R.id.empty_trash_image)
                    updateEmptyImage()
                }
                contentContainer!!.visibility = View.VISIBLE
                // Returning here skips the margin reset and the header select bar update at the
                // end of the method.
                return
            } else {
                val extras = launchIntent?.extras
                val hasTags = extras != null && extras.getInt("FILTER_BY") == 1
                if (infoScreen != null && infoScreen == "INFO_SCREEN_LINKEDNB") {
                    showEmptyView(null, null, R.string.help_no_linked_notebook_selected_title, mActivity.getString(R.string.help_no_linked_notebook_selected_text))
                } else if (hasExtraKey) {
                    showEmptyView(null, null, R.string.help_no_notes_places_title, mActivity.getString(R.string.help_no_notes_places_text))
                } else if (isInitialized) {
                    showEmptyView("s", null, R.string.help_no_notes_search_title, mActivity.getString(R.string.help_no_notes_search_text))
                } else if (hasTags) {
                    val tagName = extras!!.getString("NAME")
                    var body: String? = null
                    if (!TextUtils.isEmpty(tagName)) {
                        // Splits a joined name such as "a, b, c" into [a, b, c]; dropLastWhile
                        // removes trailing empty pieces, so "a, b, " gives [a, b].
                        val tagNames = tagName!!.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (tagNames.size == 1) {
                            body = mActivity.getString(R.string.help_no_notes_tags_text_single, StringBuilder().append(tagNames[0]).toString())
                        } else if (tagNames.size > 1) {
                            // For [a, b, c] this builds "a, b" and passes "c" separately, so the
                            // text can put its own joining word before the last tag.
                            val firstTags = StringBuilder()
                            for (i in 0 until tagNames.size - 1) {
                                firstTags.append(tagNames[i])
                                if (i < tagNames.size - 2) {
                                    firstTags.append(", ")
                                }
                            }
                            body = mActivity.getString(R.string.help_no_notes_tags_text_multiple, firstTags.toString(), tagNames[tagNames.size - 1])
                        }
                    }
                    val drawable = pickDrawable(R.drawable.redesign_vd_empty_tags_image, R.drawable.redesign_vd_empty_tags_image)
                    showEmptyView(null, drawable, R.string.help_no_notes_tags_title, body)
                } else if (filterHelper!!.hasContentClass(ContentClass.SKITCH)) {
                    emptyText!!.setText(R.string.skitch_no_notes)
                    emptyText!!.visibility = View.VISIBLE
                    contentContainer?.visibility = View.GONE
                } else when (filterHelper!!.filterType()) {
                    2, 5 -> updateEmptyState()

                    1 -> {
                        val tagNameTag = extras!!.getString("NAME")
                        // Unlike the tag branch above, a missing name yields an empty body here
                        // rather than null.
                        val body = if (!TextUtils.isEmpty(tagNameTag)) mActivity.getString(R.string.help_no_notes_tags_text_single, tagNameTag) else ""
                        val drawableTag = pickDrawable(R.drawable.redesign_vd_empty_tags_image, R.drawable.redesign_vd_empty_tags_image)
                        showEmptyView(null, drawableTag, R.string.help_no_notes_tags_title, body)
                    }

                    else -> {
                        showEmptyView(null, mActivity.resources.getDrawable(R.drawable.ic_note_list_empty), R.string.help_getting_started_title, mActivity.getString(R.string.help_getting_started_text))
                        listContainer?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // If the tutorial's plus-click step has failed, a click resumes
                                // that tutorial; otherwise it records the feature as used and
                                // turns multi-select on.
                                val current = TutorialManager.INSTANCE.currentTutorialStepImpl
                                val currentTutorial = TutorialManager.INSTANCE.currentTutorial
                                if (currentTutorial != null && current != null && current.stepType() == TutorialStep.TutorialStepType.SKITTLE_CLICK_PLUS && current.state() == TutorialStep.TutorialStepHandle.State.FAILURE) {
                                    currentTutorial.resume(this@NoteListFragment)
                                } else {
                                    TutorialCards.updateFeatureUsed(mActivity, TutorialCards.TutorialFeature.NEW_NOTE_FROM_PLUS, false)
                                    setMultiSelect(true, true)
                                }
                            }
                        })
                    }
                }
            }
            if (contentContainer != null) {
                contentContainer!!.visibility = View.VISIBLE
                // Sets all four margins to 0 through the assignment chain.
                val rlp = contentContainer!!.layoutParams as RelativeLayout.LayoutParams
                rlp.bottomMargin = 0
                rlp.topMargin = rlp.bottomMargin
                rlp.rightMargin = rlp.topMargin
                rlp.leftMargin = rlp.rightMargin
            }
        } else {
            if (contentContainer != null) {
                contentContainer!!.visibility = View.GONE
                contentContainer!!.setOnClickListener(null)
            }
            // Requires emptyText to be set whenever the list leaves empty mode.
            emptyText!!.visibility = View.GONE
        }
        if (headerSelectBar != null) {
            // The header select bar is shown only while the list has content.
            headerSelectBar!!.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }

    override fun createTextNote() {
        handleNewNoteClick2(mActivity, null, false, Skittle.TEXT)
    }

    protected open val itemNames: List<String>
        get() = ArrayList(selectedNotes.values)

    protected open fun setAdapter(adapter: NoteHelper?) {
        noteListHelper = adapter
        // Both steps are skipped when the adapter is cleared with null.
        if (noteListHelper != null) {
            helpTask?.trigger(null)
        }
        if (noteListHelper != null) {
            pendingRunnable?.run()
        }
    }

    public override fun onDataSetChanged(helper: TagEntityHelper) {
        // Keeps the selection inside the list when it shrinks; with an empty list the position
        // becomes -1.
        if (selectedPosition >= 0 && selectedPosition >= noteListHelper!!.count) {
            setSelectedPosition(noteListHelper!!.count - 1, currentQuery)
        }
        // Queued on the main looper, so the handler runs on the UI thread whatever thread reported
        // the change.
        uiHandler.sendEmptyMessage(100)
    }

    open fun setFastScroll(fastScroll: Boolean) {
        listView?.isFastScrollEnabled = fastScroll
    }

    override fun openSearch() {
        val searchIntent = Intent()
        // Requires launchIntent to be set; search can be opened only from a fragment that was
        // started with one.
        searchIntent.putExtra("LINKED_NB", launchIntent!!.getStringExtra("LINKED_NB"))
        if (!TextUtils.isEmpty(notebookGuid2)) {
            searchIntent.putExtra("NB_GUID", notebookGuid2)
        }
        val filterHelper = filterHelper
        if (filterHelper != null) {
            // Filter type 2 maps to search context 1 and type 1 to context 2; any other type
            // starts search with no context.
            when (filterHelper.filterType()) {
                2 -> {
                    searchIntent.putExtra("SEARCH_CONTEXT", 1)
                    searchIntent.putExtra("SEARCH_CONTEXT_QUERY", launchIntent!!.getStringExtra("NAME"))
                }

                1 -> {
                    searchIntent.putExtra("SEARCH_CONTEXT", 2)
                    searchIntent.putExtra("SEARCH_CONTEXT_QUERY", launchIntent!!.getStringExtra("NAME"))
                }
            }
        }
        // Reuses a SearchActivity already in the task by clearing the activities above it, instead
        // of stacking another one.
        searchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        searchIntent.setClass(mActivity, SearchActivity::class.java)
        mActivity.startActivity(searchIntent)
    }

    @get:VisibleForTesting
    open val itemCount: Int
        get() = if (noteListHelper != null) noteListHelper!!.count else 0

    protected open fun setupListView() {
        listView!!.onItemClickListener = object : RowClickListener(listView!!) {}
        listView!!.setOnScrollListener(scrollListener)
        // The context menu is registered only when enabled at setup; changing contextMenuEnabled
        // later has no effect here.
        if (contextMenuEnabled) {
            registerForContextMenu(listView!!)
        }
    }

    override fun getListView(): View? {
        return listView
    }
}
