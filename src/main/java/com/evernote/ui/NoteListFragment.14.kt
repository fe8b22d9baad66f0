package com.evernote.ui

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import androidx.annotation.Nullable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.broadcast.local.LocalBroadcasts
import com.evernote.Evernote
import com.evernote.android.experiment.firebase.FirebaseExperiment
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.gtm.tests.GtmNoteListTest
import com.evernote.client.gtm.tests.GtmTest
import com.evernote.clipper.ClipperHelper
import com.evernote.clipper.ClipperManager
import com.evernote.config.StartupState
import com.evernote.data.types.NotebookRestrictions
import com.evernote.engine.comm.CommEngine
import com.evernote.engine.comm.CommEngineEmbeddedView
import com.evernote.help.DebouncedWorker
import com.evernote.help.SpotlightDialog
import com.evernote.help.SpotlightView
import com.evernote.help.TutorialStep
import logging.Logger
import com.evernote.messages.BaseCard
import com.evernote.messages.CardActions
import com.evernote.messages.CardDialog
import com.evernote.messages.CardScheduler
import com.evernote.messages.InspirationalCards
import com.evernote.messages.MessageManager
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.notebook.NotebookDialogFactory
import com.evernote.ui.phone.DrawerNoteListActivity
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.skittles.SkittleHost
import com.evernote.ui.skittles.ToolbarController
import com.evernote.ui.widget.SwitchCompatFix
import com.evernote.util.DeviceUtil
import com.evernote.util.DialogBuilders
import com.evernote.util.EventNotifier
import com.evernote.util.LocaleUtil
import com.obnevio.discoveryinxiang.pay.PayType
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.verse.R
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The Fragment class that renders a list of notes.
 */
open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Callback, EventNotifier.Listener, MessageManager.Callback, TutorialStep.HelpCallback, SearchCallback, PullToRefreshSupport, ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface, PayType.PayListener {
    /**
     * A single-thread executor runs submitted tasks one at a time in submission order. It is shut
     * down in onDestroy.
     */
    @Volatile
    protected var executor: ExecutorService?

    protected var calendar: Calendar? = null
    var noteContainer: ViewGroup? = null
    protected var contentContainer: ViewGroup? = null
    protected var coverTopMargin: Int = 0
    protected var emptyImage: ImageView? = null
    protected var listView: ListView? = null
    protected var commEngineBanner: CommEngineEmbeddedView? = null
    protected var offlineSwitch: SwitchCompatFix? = null
    private var headerSelectBar: HomeHeaderSelectBarView? = null
    protected var adapter: NoteListAdapter? = null
    protected var skittleAdapter: SkittleHost? = null
    /**
     * Keyed by the Int passed to getTitle when building the delete dialog; its size drives the
     * singular or plural text.
     */
    protected var selectedNotes: HashMap<Int, String> = HashMap()
    protected var dropPosition: Int = 0
    protected var notebookRestrictions: NotebookRestrictions? = null
    /** Frame added as the list view's header; hosts the clipper views. */
    protected var headerContainer: ViewGroup? = null
    /** Helper for the clipper view  */
    protected var clipperHelper: ClipperHelper? = null
    protected var clipperManager: ClipperManager? = null

    @Volatile
    protected var askedToSetDefaultBizNb: Boolean = false
    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null
    protected var skittleHelper: ToolbarController? = null
    protected var helpTask: DebouncedWorker<Void>? = null
    @Nullable
    protected var noteListHelper: NoteHelper? = null
    protected var pendingIntent: Intent? = null
    protected var currentNotebook: String? = null
    protected var isReady: Boolean = false
    private var notebook: NotebookDialogFactory? = null

    private var syncReceiver: BroadcastReceiver? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    @Nullable
    private var pendingRunnable: Runnable? = null
    /**
     * Guards destroyed and the teardown of adapter, helper and executor in onDestroy.
     */
    protected val lock = Any()
    protected var destroyed = false

    protected var scrollPosition = 0

    protected var activeTaskCount = 0

    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread posts
     * them.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    internal var gtmTest: GtmTest? = null

    internal var gtmNoteListTest: GtmNoteListTest? = null

    internal var firebaseExperiment: FirebaseExperiment? = null

    init {
        this.executor = Executors.newSingleThreadExecutor()
    }

    override fun onCreateDialog(id: Int): Dialog? {
        when (id) {
            2103 -> {
                var dialog: AlertDialog? = null
                val entityHelper = noteListHelper
                if (entityHelper == null) {
                    logger.error("createDeleteNotesDialog - mEntityHelper is null; aborting", null)
                } else {
                    try {
                        val builder = ENAlertDialogBuilder(mActivity)
                        val title: String
                        val message: String
                        // Exactly one selection gets a title built from that note; any other
                        // count, including an empty selection, uses the plural text with that
                        // count.
                        if (selectedNotes.size == 1) {
                            val entry = selectedNotes.entries.iterator().next()
                            val noteTitle = entityHelper.getTitle(entry.key)
                            title = mActivity.resources.getString(R.string.delete_note, noteTitle)
                            message = mActivity.resources.getString(R.string.delete_note_confirmation)
                        } else {
                            title = mActivity.resources.getString(R.string.delete_multiple_note, selectedNotes.size)
                            message = mActivity.resources.getString(R.string.delete_notes_confirmation)
                        }
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setPositiveButton(R.string.ok, DeleteNotesConfirmListener(this))
                        builder.setNegativeButton(R.string.cancel, DeleteNotesCancelListener(this))
                        dialog = builder.create()
                    } catch (e: Exception) {
                        logger.error("createDeleteNotesDialog - couldn't show Note List Delete Confirm Dialog: ", e)
                    }
                }
                // Null when the helper is missing or building the dialog threw.
                return dialog
            }
            2108 -> return DialogBuilders.builder(mActivity)
                    .setTitle(R.string.shortcuts_too_many_title)
                    .setMessage(R.string.shortcuts_too_many_description)
                    .setPositiveButton(R.string.ok) { _, _ -> betterRemoveDialog(2108) }
                    .create()
            2114 -> {
                val spotlightDialog = SpotlightDialog(mActivity)
                spotlightDialog.addSpotlight(SpotlightView.ViewSpot(mActivity, R.id.note_list_share))
                spotlightDialog.setSkippable(false)
                spotlightDialog.setTitle(R.string.fd_share_notebook_dlg_title)
                spotlightDialog.setBodyText(R.string.fd_share_notebook_dlg_txt)
                spotlightDialog.setSpotlightDismissListener(object : SpotlightDialog.DismissListener {
                    override fun onDismiss(dialog: DialogInterface) {
                        logger.debug("onDismiss", null)
                        removeDialog(2114)
                    }
                })
                return spotlightDialog
            }
            // Both ids build the same card; they differ only in what its OK action does.
            2117, 2127 -> {
                // Only the 2127 variant opens the focus screen from its button
                val openFocus = id == 2127
                val rawRes = if (DeviceUtil.isTablet()) R.raw.explore_evernote_tablet else R.raw.explore_evernote_phone
                val card = BaseCard(mActivity, getAccount(),
                        R.string.card_explore_evernote_for_more_title,
                        R.string.card_explore_evernote_for_more_body, rawRes,
                        R.color.card_inspire_menu_bg)
                val cardDialog = CardDialog(mActivity, getAccount().getInfo(), card)
                card.setDismissible(false)
                card.setActions(object : CardActions.Callback {
                    override fun onAction(index: Int): Boolean {
                        // The card has a single action (size() is 1), so only index 0 does
                        // anything.
                        if (index == 0) {
                            if (openFocus) {
                                val intent = Intent()
                                intent.setClass(mActivity, FocusActivity::class.java)
                                intent.putExtra("FRAGMENT_ID", 3750)
                                mActivity.startActivity(intent)
                            }
                            InspirationalCards.completeExploreEvernoteDialog(mActivity)
                            cardDialog.dismiss()
                            // The 2117 variant continues with the post-FLE cards; 2127 skips them
                            // because the focus screen has just been opened.
                            if (!openFocus) {
                                val manager = MessageManager.getInstance()
                                manager.showCards(mActivity, getAccount(), CardScheduler.Trigger.AFTER_FLE)
                            }
                        }
                        return false
                    }

                    override fun getLabel(index: Int): String? {
                        if (index != 0) {
                            return null
                        }
                        return mActivity.getString(R.string.ok)
                    }

                    override fun size(): Int {
                        return 1
                    }
                })
                // Cancelling (back or outside touch) completes the dialog like OK and always shows
                // the post-FLE cards, even for the 2127 variant.
                cardDialog.setOnCancelListener {
                    InspirationalCards.completeExploreEvernoteDialog(mActivity)
                    cardDialog.dismiss()
                    val manager = MessageManager.getInstance()
                    manager.showCards(mActivity, getAccount(), CardScheduler.Trigger.AFTER_FLE)
                }
                return cardDialog
            }
            2118 -> {
                val rawRes = if (DeviceUtil.isTablet()) R.raw.explore_evernote_tablet else R.raw.explore_evernote_phone
                val card = BaseCard(mActivity, getAccount(),
                        R.string.card_explore_evernote_later_title,
                        R.string.card_explore_evernote_for_more_body, rawRes,
                        R.color.card_inspire_menu_bg)
                val cardDialog = CardDialog(mActivity, getAccount().getInfo(), card)
                card.setDismissible(false)
                card.setActions(object : CardActions.Callback {
                    override fun onAction(index: Int): Boolean {
                        if (index == 0) {
                            InspirationalCards.completeExploreEvernoteDialog(mActivity)
                            cardDialog.dismiss()
                            // Unlike 2117/2127, this variant also clears the InspirationalCards
                            // cards before showing the post-FLE ones.
                            MessageManager.getInstance().dismissCards(getAccount(), InspirationalCards::class.java)
                            val manager = MessageManager.getInstance()
                            manager.showCards(mActivity, getAccount(), CardScheduler.Trigger.AFTER_FLE)
                        }
                        return false
                    }

                    override fun getLabel(index: Int): String? {
                        if (index != 0) {
                            return null
                        }
                        return mActivity.getString(R.string.ok)
                    }

                    override fun size(): Int {
                        return 1
                    }
                })
                cardDialog.setOnCancelListener {
                    InspirationalCards.completeExploreEvernoteDialog(mActivity)
                    cardDialog.dismiss()
                    MessageManager.getInstance().dismissCards(getAccount(), InspirationalCards::class.java)
                    val manager = MessageManager.getInstance()
                    manager.showCards(mActivity, getAccount(), CardScheduler.Trigger.AFTER_FLE)
                }
                return cardDialog
            }
            // Accepting turns the offline switch on if it exists, which applies the download
            // setting through the switch.
            2132 -> return ENAlertDialogBuilder(mActivity)
                    .setMessage(R.string.you_tried_to_access_this_download_next_time)
                    .setPositiveButton(R.string.download) { _, _ ->
                        val compat: SwitchCompat? = offlineSwitch
                        if (compat != null) {
                            compat.isChecked = true
                        }
                        // id is 2132 here, so the same dialog is removed by either button.
                        betterRemoveDialog(id)
                    }
                    .setNegativeButton(R.string.no_thanks) { _, _ -> betterRemoveDialog(id) }
                    .create()
            2133 -> return getAccount().getNotebookPrompts().createDialog(mActivity, "rglr_notebook_dialog_after_creation", gtmTest, gtmNoteListTest)
            2134 -> return notebook!!.createDialog(false, getNotebookSelection(), null)
            2135 -> return AlertDialog.Builder(mActivity)
                    .setTitle(R.string.notebook_open_error)
                    .setMessage(R.string.notebook_not_found_helpful)
                    .setPositiveButton(R.string.ok, NotebookOpenErrorOkListener(this))
                    .setOnCancelListener(NotebookOpenErrorCancelListener(this))
                    .create()
            2136 -> return DialogBuilders.builder(mActivity)
                    .setTitle(R.string.max_notebooks_title)
                    .setMessage(R.string.max_notebooks_msg)
                    .setPositiveButton(R.string.ok) { _, _ -> betterRemoveDialog(2136) }
                    .create()
            2137 -> {
                val feedsDialog = AlertDialog.Builder(mActivity)
                        .setView(R.layout.note_feeds_dialog).create()
                // Transparent window background so only the layout's own drawable shows around the
                // content.
                feedsDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                val view = LayoutInflater.from(context).inflate(R.layout.note_feeds_dialog, null, false)
                (view.findViewById<View>(R.id.logo) as ImageView)
                        .setImageResource(if (LocaleUtil.isChinese()) R.drawable.ever_hub_guide_logo else R.drawable.ever_hub_guide_logo_eng)
                view.setOnClickListener(NoteFeedsDialogClickListener(this, feedsDialog))
                // Replaces the view given to the builder with this inflated copy, which carries
                // the locale logo and click listener.
                feedsDialog.setView(view)
                return feedsDialog
            }
            else -> return super.onCreateDialog(id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        val view = inflateLayout(inflater, group, bundle, DeviceUtil.isTablet())
        setupViews()
        headerContainer = FrameLayout(mActivity)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the list width and is as
        // tall as its clipper content.
        val params = AbsListView.LayoutParams(-1, -2)
        headerContainer!!.layoutParams = params
        listView!!.addHeaderView(headerContainer)
        // Needs headerContainer, which must already exist and be in the list.
        clipperHelper = ClipperHelper(mActivity, getAccount(), headerContainer)
        clipperManager = ClipperManager()
        initHeaderViews()
        // Posted on noteContainer so it runs on the UI thread after this method returns; if the
        // view isn't attached yet, it waits until it is.
        if (!StartupState.isHandled() && Evernote.isInitialized()) {
            noteContainer!!.post(NoteListStartupRunnable(this))
        }
        // Falls back to 4 when there is no launch intent or it carries no FILTER_BY extra.
        val filterBy = if (getLaunchIntent() != null && getLaunchIntent()!!.hasExtra("FILTER_BY")) getLaunchIntent()!!.getIntExtra("FILTER_BY", 4) else 4
        // The toolbar controller is wired only in the drawer activity, only when skittles aren't
        // hidden for this filter, and only if the host supplies one.
        if (mActivity is DrawerNoteListActivity && !shouldHideSkittles(filterBy)) {
            val host = skittleAdapter
            if (host != null && host.getToolbarController(this) != null) {
                skittleHelper = skittleAdapter!!.getToolbarController(this)
                skittleHelper!!.setListener(skittleEventListener)
                // bundle is null on first creation.
                skittleHelper!!.restoreInstanceState(bundle)
            }
        }
        return view
    }

    override fun onDestroy() {
        // Receivers are unregistered inside a try so an exception, such as unregistering a
        // receiver the activity no longer holds, is logged and the locked teardown below still
        // runs.
        try {
            if (mActivity != null && syncReceiver != null) {
                (mActivity as EvernoteFragmentActivity).unregisterReceiver(syncReceiver)
                syncReceiver = null
            }

            if (mActivity != null && broadcastReceiver != null) {
                (mActivity as EvernoteFragmentActivity).unregisterReceiver(broadcastReceiver)
                broadcastReceiver = null
            }
        } catch (e: Exception) {
            logger.error(e, e)
        }

        // Teardown and setting destroyed happen under the same lock, so code holding that lock
        // sees either a live adapter and helper or destroyed already true, never a half-closed
        // state.
        synchronized(lock) {
            // Drops queued messages with these what codes so the handler doesn't deliver them
            // after the fragment is destroyed.
            uiHandler.removeMessages(100)
            uiHandler.removeMessages(5)

            destroyed = true
            if (adapter != null) {
                adapter?.close()
                adapter = null
            }
            if (noteListHelper != null) {
                noteListHelper?.close()
                setEntityHelper(null)
            }
            if (listView != null) {
                listView?.setAdapter(null)
            }
            if (executor != null) {
                // shutdownNow discards queued tasks and interrupts the running one, so those tasks
                // won't finish normally; the count is zeroed here. Any later submit to this
                // executor is rejected.
                activeTaskCount = 0
                executor?.shutdownNow()
            }
            super.onDestroy()
        }

        // Cancelled outside the lock, after super.onDestroy().
        if (helpTask != null) {
            helpTask!!.cancel()
            helpTask = null
        }

        CommEngine.getInstance().detach()
    }


    override fun onDestroyView() {
        // The fragment can outlive its view, so readiness and view references are reset here and
        // rebuilt in onCreateView.
        isReady = false
        contentContainer = null
        pendingRunnable = null
        headerSelectBar = null
        super.onDestroyView()

    }

    /**
     * The broadcast goes out after super.onDetach(), and only while an activity reference is still
     * held.
     */
    override fun onDetach() {
        super.onDetach()
        val activity = mActivity
        if (activity != null) {
            LocalBroadcasts.send(activity, Intent("NOTE_LIST_FRAGMENT_DETACHED"))
        }
    }

    companion object {
        protected val logger = Logger.of(NoteListFragment::class.java)
    }

}
