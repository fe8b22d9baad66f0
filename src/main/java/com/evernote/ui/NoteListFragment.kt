package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.Evernote
import com.evernote.android.experiment.Experiment
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.room.model.enums.SubscriptionSettings
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.asynctask.ReminderAsyncTask
import com.evernote.client.SyncService
import com.evernote.clipper.ClipperHelper
import com.evernote.clipper.ClipperListener
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.engine.comm.CommEngineEmbeddedView
import com.evernote.help.DebouncedWorker
import com.evernote.help.TutorialManager
import com.evernote.help.TutorialStep
import com.evernote.messages.CardTracker
import com.evernote.messages.InterstitialActivity
import com.evernote.messages.MessageManager
import com.evernote.messages.freetrial.FreeTrialInterstitialActivity
import com.evernote.messaging.MessageNotificationBadge
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.support.entity.RestrictionHelper
import com.evernote.ui.avatar.Viewer
import com.evernote.ui.helper.ListStateHelper
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.notebook.NotebookSelector
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleHost
import com.evernote.ui.skittles.SkittleLayoutHelper
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.widget.EvernoteBanner
import com.evernote.ui.widget.SwitchCompatFix
import com.obnevio.login.AppGlobals
import com.evernote.util.BackgroundWorker
import com.evernote.util.DeviceUtil
import com.evernote.util.StateNotifier
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mobeta.android.dslv.DragSortListView
import com.obnevio.common.views.NoteListFooterView
import com.obnevio.discoveryinxiang.helper.DiscoveryHelper
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.verse.R
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Message
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import com.evernote.client.Account
import com.evernote.client.tracker.EventTracker2
import com.evernote.asynctask.MoveNotesPreCheckAsyncTask
import com.evernote.client.gtm.tests.OfflineNotebooksTest
import com.evernote.clipper.ClipperPromptChecker
import com.evernote.data.messages.comm.Placement
import com.evernote.AppSettings.DarkModeChecker
import com.evernote.ui.phone.DrawerNoteListActivity
import com.evernote.ui.search.SearchResultsListFragment
import com.evernote.ui.skittles.ToolbarController
import com.evernote.util.ArrayUtils
import com.evernote.util.MenuUtils
import com.evernote.util.NoteGuidResolver
import com.evernote.model.business.WorkspaceEntry
import com.evernote.util.SizeFormatter
import com.evernote.util.StackTraceUtils
import com.evernote.util.ToastUtils
import com.evernote.ui.helper.DisplayUtils
import ext.ui.empty.state.helper.EmptyStateHelper
import ext.ui.offline.notice.OfflineNotice
import helper.android.display.DensityUtils
import android.content.res.Configuration
import android.view.Menu
import androidx.core.graphics.drawable.DrawableCompat
import com.evernote.PreferenceUtil
import com.evernote.android.room.types.ShortcutType
import com.evernote.asynctask.DeleteNotesAsyncTask
import com.evernote.client.AccountInfo2
import billing2.ServiceLevel
import com.evernote.publicinterface.content.ContentClass
import com.evernote.shared.util.RestrictionsUtil
import com.evernote.ui.helper.NoteHelper.ReminderSortOrder
import com.evernote.ui.notebook.NotebookController
import com.evernote.ui.notebook.NotebookListModel
import com.evernote.util.Features
import com.evernote.util.StringUtils
import com.evernote.util.ViewUtils
import coop.space.note.sync.CoSpaceNoteManager
import android.content.IntentFilter
import android.view.animation.AlphaAnimation
import com.evernote.asynctask.CoSpaceMoveNoteAsyncTask
import com.evernote.asynctask.MultiNoteAsyncTask
import com.evernote.client.tracker.EventTracker
import com.evernote.thrift.message.MessageAttachmentType
import com.evernote.messages.TutorialMessages
import com.evernote.messaging.MessageComposerIntent
import logging.Logger
import com.evernote.shared.lifecycle.LifecycleTransformers
import com.evernote.ui.note.SingleNoteFragment
import com.evernote.ui.phone.ViewOptionsUtil
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.ui.tablet.TabletMainActivity
import com.evernote.util.NoteListHintUtil
import cospace.data.repository.note.CoSpaceNoteRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.annotation.MainThread
import com.evernote.AppSettings
import com.evernote.asynctask.CreateHomeShortcutsAsyncTask
import com.evernote.asynctask.MoveNotesAsyncTask
import com.evernote.note.composer.draft.DraftManager
import com.evernote.publicinterface.NotesContract
import com.evernote.ui.helper.ReminderDisplayOptions
import com.evernote.util.DragTouchListener
import java.io.IOException
import com.evernote.android.room.entity.types.SyncMode
import com.evernote.asynctask.CreateShortcutsAsyncTask
import com.evernote.client.EvernoteService
import com.evernote.client.gtm.tests.ExperimentTest
import com.evernote.provider.NoteDataProvider
import com.evernote.shared.permissions.NotebookPermissions
import com.evernote.ui.helper.LinkedNoteHelper
import com.obnevio.verse.main.MainActivity
import java.util.Date
import android.graphics.Rect
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.RemoveShortcutsAsyncTask
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.ReminderUtil
import java.util.Locale
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.widget.EditText
import com.evernote.help.RectSpotlightView
import com.evernote.help.SpotlightDialog
import com.evernote.help.SpotlightView
import com.evernote.help.TutorialSpotlightDialog
import com.evernote.support.lifecycle.BitmapLoader
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.util.DialogBuilders
import com.evernote.util.ShortcutUtils
import com.evernote.util.EvernoteAppAdapter
import java.util.concurrent.Callable
import androidx.annotation.VisibleForTesting
import com.evernote.help.TutorialCards
import android.graphics.Color
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.engine.comm.CommEngine
import com.evernote.messages.Card
import com.evernote.ui.password.SetPasswordDialogFragment
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.util.DeviceHelper
import com.evernote.client.SyncEvents
import com.obnevio.home.bean.HomeRxBusBean
import com.obnevio.rxbus.RxBus
import android.widget.CheckBox
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.evernote.android.experiment.firebase.FirebaseExperimentManager
import com.evernote.client.gtm.tests.FreeTrialPlacementWithBasicExperiment
import com.evernote.help.TutorialStep.TutorialStepHandle
import com.evernote.help.TutorialStep.TutorialStepType
import com.evernote.messages.InspirationalCards
import com.evernote.messages.SkittleTutorialMessages
import com.evernote.ui.helper.NoteThumbnailHelper
import com.evernote.ui.helper.SharedNoteHelper
import com.evernote.ui.phone.PhoneActivityResolver
import com.evernote.util.SnackbarUtils
import com.evernote.util.TransitionUtil
import com.evernote.asynctask.DuplicateNotesAsyncTask
import com.evernote.sharing.profile.ProfileSharingPresenter
import com.evernote.ui.helper.NotebookLookup
import com.evernote.util.StringUtils2
import com.obnevio.login.LoginChecker
import lib.common.cospace.data.task.NotePermissionChecker
import ext.cospace.data.helper.CoSpaceNoteHelper
import ext.cospace.data.manager.CoSpaceManager
import ext.cospace.net.callback.ActionCallback
import com.evernote.asynctask.CoSpaceDeleteNoteAsyncTask
import base.core.request.callback.ResultCallback
import lib.common.service.callback.SimpleCallback
import base.core.request.error.model.RequestError as ServiceError
import android.view.ContextMenu
import android.widget.AdapterView
import com.evernote.android.state.StateSaver
import com.evernote.client.SyncConnection
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.engine.sync.conflict.ConflictListener
import com.evernote.ui.notebook.NotebookActionHelper
import com.obnevio.discoveryinxiang.event.DiscoveryEventHub
import java.util.HashSet
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.broadcast.local.LocalBroadcasts
import com.evernote.clipper.ClipperManager
import com.evernote.config.StartupState
import com.evernote.messages.BaseCard
import com.evernote.messages.CardActions
import com.evernote.messages.CardDialog
import com.evernote.messages.CardScheduler
import com.evernote.util.LocaleUtil
import com.evernote.client.UserSettings
import com.evernote.messages.HvaCards
import com.evernote.ui.cooperation.CooperationSpaceListFragment
import com.evernote.util.DateUtil
import com.evernote.util.ShortcutAdditionTask
import com.evernote.util.shortcuts.ShortcutDeletionTask
import android.view.KeyEvent
import com.evernote.engine.comm.CommEngineCallback
import com.evernote.engine.oem.OEMEngine
import com.evernote.messages.MessageCard
import com.evernote.model.communication.engine.ShowOptions
import com.evernote.ui.helper.MultiSelectHelper
import com.obnevio.notebook.activity.NotebookActivity
import common.ui.tracking.page.auto.PageTracker
import common.ui.util.ClickUtils
import java.util.Collections
import android.os.Build
import android.view.ActionMode
import androidx.core.view.isVisible
import shared.feature.home.account.AccountType
import com.evernote.asynctask.CopyNoteLinksAsyncTask
import com.evernote.asynctask.RestoreNoteAsyncTask
import com.evernote.publicinterface.ContentClasses
import com.evernote.ui.helper.NotePermissionsHelper
import com.evernote.util.SendLogWithNoteTask
import com.obnevio.home.view.HomeNoteListSelectMenuView
import com.obnevio.mindmap.generate.MindMapGenerator
import android.graphics.PorterDuff
import android.view.Gravity
import androidx.annotation.Keep
import common.task.ui.util.TaskTextFormatter
import shared.helpers.common.text.ErrorLogger
import com.bumptech.glide.Glide
import com.evernote.preferences.MessageCenterPref
import com.evernote.service.env.AppEnvironment
import com.evernote.config.AppPreferenceStore
import com.obnevio.main.bean.MainRxBean
import com.obnevio.rxbus.RxBusSubscribe
import org.json.JSONException
import org.json.JSONObject
import android.content.SharedPreferences
import android.view.MotionEvent
import com.evernote.ui.datetimepicker.DateTimePickerActivity
import tips.prompt.view.core.TipPrompt
import app.util.notebook.state.CurrentNotebook
import com.evernote.thrift.messages.AttachmentType
import com.evernote.taskservice.util.ResultObserver
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import androidx.core.content.ContextCompat
import com.evernote.eninkcontrol.InkControlHelper

open class NoteListFragment : EvernoteFragment(), 
    NoteHelper.Listener, 
    StateNotifier.Listener, 
    MessageManager.MessageListener, 
    TutorialStep.HelpCallback, 
    SearchCallback, 
    PullToRefreshSupport, 
    ViewOptionsHelper.ViewOptionsCallback, 
    ProgressAsyncTask.TaskResultListener, 
    ActionBarInterface, 
    DiscoveryHelper.Listener {


    override fun getToolbar(): Toolbar? = super<EvernoteFragment>.getToolbar()

    interface PositionResolver {
        fun resolvePosition(noteHelper: NoteHelper?, position: Int, guid: String?): Int
    }

    companion object {

        @JvmField val LOG: Logger2 = Logger2.forClass(NoteListFragment::class.java)
        @JvmField val DEBUG_LOGGING: Boolean = AppGlobals.features().isDebugLoggingEnabled()
        @JvmField var hasLargeLayout: Boolean = false

        /**
         * The dimension lookups are made only for their side effect of failing if a large-screen
         * resource is missing. A failure is only logged. If isLargeScreen throws, hasLargeLayout
         * stays false.
         */
        init {
            try {
                val context = Evernote.getAppContext()
                hasLargeLayout = DeviceUtil.isLargeScreen()
                if (hasLargeLayout) {
                    context.resources.getDimension(R.dimen.max_general_list_width)
                    context.resources.getDimension(R.dimen.snippet_listview_margin)
                    context.resources.getDimension(R.dimen.snippet_listview_margin)
                }
            } catch (exception: Exception) {
                NoteListFragment.LOG.error("dimension check failed", exception)
            }
        }

        @JvmStatic protected fun startFreeTrialInterstitial(fragment: NoteListFragment) {
            val intent = InterstitialActivity.createIntent(
                fragment.mActivity, 
                FreeTrialInterstitialActivity::class.java, 
                "ctxt_free_trial_modal", 
                null, 
                null
            )
            fragment.mActivity.startActivity(intent)
        }
    


        val logger: Logger2 = Logger2.getLogger(NoteListFragment::class.java)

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

        /** Starts [intent] from [fragment]; a negative [requestCode] wants no result. */
        fun launchForResult(fragment: androidx.fragment.app.Fragment, intent: Intent, requestCode: Int, options: Bundle?) {
            if (requestCode < 0) {
                fragment.startActivity(intent, options)
            } else {
                fragment.startActivityForResult(intent, requestCode, options)
            }
        }

        @JvmStatic
        fun startFragmentActivity(fragment: androidx.fragment.app.Fragment, intent: Intent, requestCode: Int, options: Bundle?) =
            launchForResult(fragment, intent, requestCode, options)

        @JvmStatic
        fun startActivityForResultFrom(fragment: androidx.fragment.app.Fragment, intent: Intent, requestCode: Int, options: Bundle?) =
            launchForResult(fragment, intent, requestCode, options)

        /** Shows the kept selection in the new rows, or drops it. */
        @JvmStatic
        internal fun applySelection(fragment: NoteListFragment, keepSelection: Boolean) {
            if (!keepSelection) {
                fragment.selectedNotes.clear()
            }
            fragment.adapter?.setSelectedNotes(fragment.selectedNotes.values)
        }

        @JvmStatic
        internal fun scheduleRefreshFor(referenceHolder: NoteListFragment, reason: Int, delayMillis: Long) {
            // Always schedules with the flag off, which sends arg2 as 0.
            referenceHolder.scheduleRefresh(reason, delayMillis, false)
        }

    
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
                    if (entry != null && !StringUtils.isEmpty(entry.value as CharSequence?)
                        && !StringUtils.isEmpty(entry.key as CharSequence?)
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
            val intent = TierCarouselActivity.createTierIntent(account, context, true, ServiceLevel.PLUS, source + "_plus")
            TierCarouselActivity.putSource(intent, "OFFLINE")
            return intent
        }

        /** Keeps the space of the fragment's notebook and shows the offline header. */
        @JvmStatic
        internal fun setWorkspace(fragment: NoteListFragment, workspace: WorkspaceEntry?) {
            fragment.workspace = workspace
            fragment.updateOfflineHeader()
        }

        @JvmStatic
        fun createTierCarouselIntent(account: Account, context: Context, source: String?): Intent =
            TierCarouselActivity.createTierIntent(account, context, true, null, source)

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
            io.reactivex.Observable.fromIterable(map.values).subscribe(CoSpaceDeleteResultObserver(fragment, results, succeeded))
        }
    
        @JvmStatic
        fun moveNotesFromCoSpace(fragment: NoteListFragment, intent: Intent?, map: HashMap<String, String>) {
            if (intent != null) {
                val notebookGuid = intent.getStringExtra("EXTRA_NB_GUID")
                // Callbacks get this copy and movedNotes, so the caller's map is never touched by
                // them; a null intent moves nothing.
                val pendingNotes = HashMap(map)
                val movedNotes = HashMap<String, String>()
                LOG.debug("coop_space: start to move note from co_space to personal notebook. ", null)
                // Keys are note ids, as the log shows; every entry starts its own move with its
                // own callback.
                for (entry in pendingNotes.entries) {
                    LOG.debug("coop_space: start to move note from co_space to personal notebook. noteId : " + entry.key, null)
                    // A repository is created and registered on first use if none is set.
                    if (CoSpaceNoteRepository.getInstance() == null) {
                        synchronized(CoSpaceNoteRepository::class.java) {
                            CoSpaceNoteRepository.setInstance(CoSpaceNoteRepository())
                        }
                    }
                    val repository = CoSpaceNoteRepository.getInstance()!!
                    repository.moveNoteToNotebook(entry.value.toString(), notebookGuid, entry.key.toString(),
                            CoSpaceMoveNoteCallback(fragment, movedNotes, entry, pendingNotes))
                }
            }
        }

        @JvmStatic
        fun moveNotesToCoSpace(fragment: NoteListFragment, map: HashMap<String, Boolean>) {
            // The sync request is made right after the task call returns, without waiting for its
            // result.
            CoSpaceMoveNoteAsyncTask(fragment, fragment.account, map).executeMultiNoteTask()
            SyncService.requestSync(SyncService.SyncOptions(), "From move note to space.")
        }

        /** Records the skittle introduction's progress for the fragment's tutorial. */
        @JvmStatic
        fun updateMessageState(fragment: NoteListFragment, type: SkittleTutorialMessages.MessageType, done: Boolean) {
            if (fragment.isAttachedToActivity) {
                SkittleTutorialMessages.setReached(type, done)
            }
        }

        @JvmStatic
        fun postTutorialMessage(fragment: NoteListFragment, message: TutorialMessages.Event, force: Boolean) {
            // Sends at most once until tutorialMessageSent is cleared, unless force is set.
            if (!fragment.tutorialMessageSent || force) {
                TutorialMessages.post(message)
                fragment.tutorialMessageSent = true
            }
        }

        @JvmStatic
        fun onTutorialStepChanged(fragment: NoteListFragment, step: TutorialStep.TutorialStepType, started: Boolean) {
            // This relies on the declaration order of TutorialStepType; any other ordinal sends
            // nothing.
            when (step.ordinal) {
                30 -> fragment.sendTutorialMessage(if (started) TutorialMessages.Event.TUTORIAL_1_STARTED
                        else TutorialMessages.Event.TUTORIAL_1_CANCELED, true)
                31 -> fragment.sendTutorialMessage(if (started) TutorialMessages.Event.TUTORIAL_2_STARTED
                        else TutorialMessages.Event.TUTORIAL_2_SKIPPED, true)
                32, 33 -> fragment.sendTutorialMessage(if (started) TutorialMessages.Event.TUTORIAL_3_STARTED
                        else TutorialMessages.Event.TUTORIAL_3_SKIPPED, true)
                else -> {
                }
            }
            // Cleared after every step change, so the next non-forced postTutorialMessage is sent
            // again.
            fragment.tutorialMessageSent = false
        }

        @JvmStatic
        fun isUnfilteredList(intent: Intent): Boolean {
            // A missing extra defaults to 8, so an intent without FILTER_BY counts as unfiltered,
            // as do 7 and 0.
            val filterBy = intent.getIntExtra("FILTER_BY", 8)
            return filterBy == 8 || filterBy == 7 || filterBy == 0
        }

        @JvmStatic
        fun animateListIn(fragment: NoteListFragment, animate: Boolean) {
            if (animate) {
                // Before layout the height is 0, so the list only fades in over 400 ms instead of
                // also sliding up.
                val height = fragment.noteListView!!.height
                fragment.noteListView!!.translationY = height.toFloat()
                fragment.noteListView!!.alpha = 0.0f
                fragment.noteListView!!.animate().translationY(0.0f).alpha(1.0f).setDuration(400L)
                NoteListHintUtil.showHint(fragment.mActivity, fragment.account, fragment.listContainer3, 1500L)
            }
        }

        @JvmStatic
        fun createShareNotebookIntent(fragment: NoteListFragment, guid: String?, reshare: Boolean): Intent {
            val builder = MessageComposerIntent.Builder(fragment.mActivity)
            builder.setSharing(true)
            builder.setAttachmentType(MessageAttachmentType.NOTEBOOK.value)
            builder.setAttachmentGuid(guid)
            builder.setLinked(fragment.isLinked)
            builder.setBusiness(fragment.isBusiness)
            builder.setTitle(fragment.notebookName)
            builder.setReshare(reshare)
            // The composer result comes back under request code 2100.
            builder.setRequestCode(2100)
            return builder.build()
        }
    

        /**
         * Filter type for linked-notebook notes, also written as the FILTER_BY extra.
         */
        private const val FILTER_BY_LINKED_NOTEBOOK = 6
    
        /**
         * Lives in the companion object, so one flag is shared by every instance of this fragment
         * and its subclasses.
         */
        internal var sessionStarted = false
    

        private const val REQUEST_CODE_SELECT_CO_SPACE = 8
    }

    @JvmField internal var gtmTest: ExperimentTest<*>? = null

    @JvmField protected var emptyTextView: TextView? = null

    @JvmField var actionIndex: Int = 0

    @JvmField protected var emptyListTitleView: TextView? = null

    @JvmField internal var gtmNoteListTest: ExperimentTest<*>? = null

    @JvmField protected var titleView: TextView? = null

    @JvmField protected var selectionHelper: ViewOptionsHelper.ViewOptions? = null

    @JvmField protected var countView: TextView? = null

    @JvmField internal var firebaseExperiment: Experiment<*>? = null

    @JvmField protected var emptyView: View? = null

    @JvmField protected var currentTag: String? = null

    @JvmField protected var emptyIcon: ImageView? = null

    private var messageBadge: MessageNotificationBadge? = null

    @JvmField protected var offlineSwitch: SwitchCompatFix? = null

    @JvmField protected var isMultiSelect: Boolean = false

    @JvmField protected var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    @JvmField protected var remindersActionMode: Boolean = false

    @JvmField protected var helpTask: DebouncedWorker<Void>? = null

    @JvmField protected var offlineStatusText: TextView? = null

    @JvmField protected var addShortcutMenuItem: MenuItem? = null

    private var notebookSelector: NotebookSelector? = null

    @JvmField protected var bannerStub: ViewStub? = null

    @JvmField protected var optionsMenuItem: MenuItem? = null

    @JvmField protected var refreshOffsetApplied: Boolean = false

    @JvmField protected var contentContainer: ViewGroup? = null

    @JvmField protected var actionModeView: View? = null

    @JvmField protected var searchMenuItem: MenuItem? = null

    @JvmField protected var listContainer: ViewGroup? = null

    @JvmField protected var listStateHelper: ListStateHelper? = null

    @JvmField protected var sortMenuItem: MenuItem? = null

    @JvmField var scrollPosition: Int = 0

    @JvmField protected var emptyStub: ViewStub? = null

    @JvmField protected var notebookGuid: String? = null

    private var footerView: NoteListFooterView? = null

    private var headerSelectBar: HomeHeaderSelectBarView? = null

    @JvmField protected var headerContainer: ViewGroup? = null

    @JvmField protected var linkedNotebookGuid: String? = null

    @JvmField var isPaused: Boolean = false

    @JvmField protected var linkedBusinessGuid: String? = null

    private var currentNotebook: String? = null

    @JvmField protected var hintView: TextView? = null

    @JvmField protected var messageStub: ViewStub? = null

    @JvmField protected var skittleLayoutHelper: SkittleLayoutHelper? = null

    @JvmField protected var cardContainers: MutableList<FrameLayout>? = null

    @JvmField protected var banner: EvernoteBanner? = null

    @JvmField protected var accountIndex: Int = 0

    @JvmField protected var messageCenter: MessageCard? = null

    @JvmField protected var filterHelper: ReminderFilter? = null

    @JvmField protected var notebookRestrictions: NotebookRestrictions? = null

    @JvmField protected var toolbarView: View? = null

    @JvmField protected var searchQuery: String? = null

    @JvmField protected var actionContainer: ViewGroup? = null

    @JvmField protected var isSyncing: Boolean = false

    @JvmField protected var searchScope: String? = null

    @JvmField protected var footerContainer: ViewGroup? = null

    @JvmField protected var shortcutGuid: String? = null

    @JvmField var isLinked: Boolean = false

    @JvmField protected var clipperHelper: ClipperHelper? = null

    @JvmField protected var clipperListener: ClipperListener? = null

    @JvmField internal var isScrollUpdatePending: Boolean = false

    @JvmField var emptyContainer: ViewGroup? = null

    @JvmField protected var emptyHintView: TextView? = null

    @JvmField protected var isEmpty: Boolean = false

    @JvmField protected var isBusiness: Boolean = false

    @JvmField protected var isInitialized: Boolean = false

    @JvmField protected var hideHeader: Boolean = false

    /**
     * Marked volatile so a write from a background task is seen by the UI thread without extra
     * locking.
     */
    @Volatile @JvmField protected var pendingGuid: String? = null

    @Volatile @JvmField protected var isLoading: Boolean = false

    @Volatile @JvmField protected var pendingRestrictions: NotebookRestrictions? = null

    @JvmField var skittleHelper: ToolbarController? = null

    @Nullable
    @JvmField protected var noteHelper: NoteHelper? = null

    @JvmField protected var isEditing: Boolean = false

    @JvmField protected var resultIntent: Intent? = null

    @JvmField protected var isShortcut: Boolean = false

    @JvmField protected var pendingIntent: Intent? = null

    @JvmField protected var isContextMenuOpen: Boolean = false

    @JvmField protected var isSkittleStart: Boolean = false

    @JvmField protected var isSearch: Boolean = false

    @JvmField protected var showsReminders: Boolean = false

    @JvmField protected var tagGuid: String? = null

    @JvmField protected var filterLabel: String? = null

    @JvmField protected var tagName: String? = null

    @JvmField var notebookName: String? = null

    @JvmField protected var stackName: String? = null

    @JvmField protected var gestureHelper: android.view.GestureDetector? = null

    @JvmField protected var searchText: String? = null

    @JvmField protected var gestureListener: ListGestureListener? = null

    @JvmField protected var isRefreshing: Boolean = false

    @JvmField protected var isTrash: Boolean = false

    @JvmField protected var skittlePrompt: SkittleTutorialPrompt? = null

    protected val tutorialSteps = HashMap<TutorialStepType, TutorialStepHandle?>()

    @JvmField protected var filterType: Int = 0

    @JvmField protected var isPendingRefresh: Boolean = false

    @JvmField protected var cardTracked: Boolean = false

    @JvmField var rootLayout: ViewGroup? = null

    private var isFirstLoad: Boolean = false

    @JvmField var listView: ListView? = null

    private var wasResumed: Boolean = false

    private var swipeRefresh: SwipeRefreshLayout? = null

    @JvmField protected var appBar: AppBarLayout? = null

    @JvmField protected var collapsingToolbar: CollapsingToolbarLayout? = null

    @JvmField protected var toolbar: Toolbar? = null

    @JvmField protected var calendar: Calendar? = null

    private var syncReceiver: BroadcastReceiver? = null

    private var syncStatusView: TextView? = null

    @JvmField protected var commEngineBanner: CommEngineEmbeddedView? = null

    private var noteChangeReceiver: BroadcastReceiver? = null

    @JvmField protected var listHeader: ViewGroup? = null

    @Nullable
    private var pendingRunnable: Runnable? = null

    @JvmField protected var emptyLayout: RelativeLayout? = null

    @JvmField protected var bannerTitleView: TextView? = null

    @JvmField internal var pluralFormatter: PluralFormatter? = null

    @JvmField protected var headerView: View? = null

    @JvmField protected var bannerIcon: ImageView? = null

    private var appContext: Context? = Evernote.getAppContext()

    @JvmField protected var avatarViewers: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()

    @JvmField protected var isDragEnabled: Boolean = false

    @JvmField protected var isSwitchingView: Boolean = false

    @JvmField protected var listMode: Int = 1

    @JvmField protected var pendingFlags: HashMap<String, Boolean> = HashMap()

    @JvmField protected var selectedCount: Int = 0

    @JvmField protected var isDeleting: Boolean = false

    @JvmField protected var lastNoteId: Long = -1L

    @NonNull
    @JvmField protected var subscriptionSettings: SubscriptionSettings = SubscriptionSettings.NONE

    @JvmField var selectedPosition: Int = -1

    @JvmField protected var hasMore: Boolean = false

    @JvmField protected var isMultiSelectEnabled: Boolean = false

    @JvmField protected var isFiltered: Boolean = false

    @JvmField protected var showSnippets: Boolean = true

    @JvmField protected var noteListAdapter: NoteListAdapter? = null

    @JvmField protected var backgroundWorker: BackgroundWorker? = null

    @JvmField protected val adapterLock: Any = Any()

    @JvmField protected var noteCountProvider: PositionResolver? = null

    @JvmField protected var scrollEventsPaused: Boolean = false

    @JvmField protected var isSingleNotebook: Boolean = false

    @JvmField protected var isSharedNotebook: Boolean = false

    @JvmField protected var isLinkedNotebook: Boolean = false

    @JvmField protected var isReminderFilter: Boolean = false

    @JvmField protected var isTagFilter: Boolean = false

    @JvmField protected var isSearchResult: Boolean = false

    @JvmField protected var isPlaces: Boolean = false

    @JvmField protected var isGrouped: Boolean = false

    @JvmField protected var isShowingSearch: Boolean = false

    @JvmField protected var contextMenuEnabled: Boolean = true

    @JvmField protected var showDateHeaders: Boolean = true

    @JvmField protected var coverTopMargin: Int = 0

    @JvmField protected var listPaddingTop: Int = 0

    @JvmField protected var lastClickedPosition: Int = -1

    /**
     * The sort order is read under the "NoteListFragment" key and falls back to BY_DATE_UPDATED_91
     * when nothing is stored.
     */
    @JvmField var sortOrder: NoteHelper.ReminderSortOrder = NoteHelper.ReminderSortOrder.load(
        "NoteListFragment", 
        NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91
    )

    @JvmField protected var firstVisiblePosition: Int = 0

    @JvmField protected var firstVisibleTop: Int = 0

    @JvmField protected var isSortChanged: Boolean = false

    @JvmField protected var showHeader: Boolean = true

    @JvmField protected var isShortcutChanged: Boolean = false

    @JvmField protected var highlightedPosition: Int = -1

    @JvmField var pendingMoveCount: Int = 0

    @JvmField protected var guidFlags: MutableMap<String, Boolean> = HashMap()

    @JvmField protected var headerTitles: HashMap<Int, String> = HashMap()

    @JvmField protected var headerSubtitles: HashMap<Int, String> = HashMap()

    /**
     * Bound to the main looper, so messages posted from background threads are handled on the UI
     * thread.
     */
    @JvmField var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    private val focusClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // In header mode the click opens a new-note intent for getTargetGuid(). Otherwise it
            // starts FocusActivity.
            if (this@NoteListFragment.isHeaderMode()) {
                val fragment = this@NoteListFragment
                val intent = createNoteIntent(fragment, fragment.getTargetGuid(), true)
                this@NoteListFragment.startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(this@NoteListFragment.mActivity, FocusActivity::class.java)
                intent.putExtra("FRAGMENT_ID", 3750)
                this@NoteListFragment.launchActivityForResult(intent, -1)
            }
        }
    }

    private var lastScrollState: Int = -1

    private val oemRefreshListener: OEMEngine.RefreshListener = object : OEMEngine.RefreshListener {
        override fun doneRefreshing(): Boolean {
            val fragment = this@NoteListFragment
            // Refresh completion goes to OemEngine only while an activity is attached and est is
            // non-zero. Otherwise false is returned with a warning.
            if (fragment.mActivity != null && fragment.est != 0) {
                return OEMEngine.getInstance().handleRefreshDone(this@NoteListFragment.mActivity, "NoteListFragment")
            }
            NoteListFragment.LOG.warn(
                "doneRefreshing - mActivity is null or fragment is STATE_NOT_VISIBLE; returning false", 
                null
            )
            return false
        }
    }

    private val dropListener: DragSortListView.DropListener = object : DragSortListView.DropListener {
        override fun drop(from: Int, to: Int) {
            if (this@NoteListFragment.noteListAdapter == null) {
                return
            }
            if (DEBUG_LOGGING) {
                LOG.debug(
                    "mDropListener - from = " + from + "; to = " + to + "; isActionModeStarted() = " +
                        this@NoteListFragment.isActionModeStarted() + "; mRemindersActionMode = " +
                        this@NoteListFragment.remindersActionMode, 
                    null
                )
            }
            // While an action mode other than the reminders one is active, drops are ignored.
            if (this@NoteListFragment.isActionModeStarted() && !this@NoteListFragment.remindersActionMode) {
                LOG.warn("mDropListener - in action mode but not mRemindersActionMode; aborting", null)
                return
            }
            val fromGroup = noteListAdapter!!.getGroupIndex(from)
            // Both rows must resolve to the same group. Drops across groups are only logged and
            // change nothing.
            if (fromGroup == noteListAdapter!!.getGroupIndex(to)) {
                val group = noteListAdapter!!.getGroup(fromGroup)
                if (group != null) {
                    val headerPosition = group.headerPosition
                    val startOffset = group.startOffset
                    // Converts a list row to an index into noteHelper: the header row itself is
                    // skipped by the -1 and the group's start offset is added. With the header at
                    // row 4, startOffset 20 and from = 7, fromIndex is 7 - 4 - 1 + 20 = 22.
                    val fromIndex = from - headerPosition - 1 + startOffset
                    val toIndex = to - headerPosition - 1 + startOffset
                    val actualFrom = noteHelper!!.getActualPosition(fromIndex)
                    val actualTo = noteHelper!!.getActualPosition(toIndex)
                    // A drop back onto the same row only highlights it. No order is changed and
                    // sync is not suspended.
                    if (from == to) {
                        this@NoteListFragment.highlightPosition(toIndex)
                        return
                    }
                    if (DEBUG_LOGGING) {
                        LOG.debug(
                            "dropping from " + from + " to " + to + ", start offset: " + group.startOffset +
                                ", raw: " + group.headerPosition + " -- actual from: " + actualFrom +
                                ", actual to: " + actualTo, 
                            null
                        )
                    }
                    val fromGuid = noteHelper!!.getGuid(actualFrom)
                    val fromOrder = noteHelper!!.getReminderOrder(fromIndex)
                    val fromNotebookGuid = noteHelper!!.getNotebookGuid(actualFrom)
                    val groupHeader = group.headerPosition
                    var moveToTop = false
                    val moveToBottom: Boolean
                    // A drop on the first row after the header counts as a move to the top of the
                    // group. A drop where to - header equals group.count counts as a move to the
                    // bottom: with the header at 4 and count 3, that is row 7.
                    if (to - groupHeader == 1) {
                        moveToBottom = false
                        moveToTop = true
                    } else {
                        moveToBottom = to - groupHeader == group.count
                    }
                    val toGuid = noteHelper!!.getGuid(actualTo)
                    val toOrder = noteHelper!!.getReminderOrder(toIndex)
                    val toNotebookGuid = noteHelper!!.getNotebookGuid(actualTo)
                    if (DEBUG_LOGGING) {
                        LOG.debug(
                            "notes in question: " + fromGuid + ", " + fromOrder + " to " + toGuid + ", " + toOrder, 
                            null
                        )
                    }
                    // Reordering is only allowed within one notebook. A null source notebook guid
                    // also aborts the drop.
                    if (fromNotebookGuid == null || fromNotebookGuid != toNotebookGuid) {
                        LOG.error(
                            "couldn't drag and drop because notebook guid mismatch: " + fromNotebookGuid + ", " +
                                toNotebookGuid, 
                            null
                        )
                        return
                    }
                    // A reminder order of -1 aborts the drop before any state is touched.
                    if (fromOrder == -1L || toOrder == -1L) {
                        if (DEBUG_LOGGING) {
                            LOG.debug("invalid from or to reminder order: " + fromOrder + ", " + toOrder, null)
                        }
                        return
                    }
                    // Any pending message 10 is removed before a new one is posted 10 seconds out.
                    // Repeated drops therefore push a single delayed message back instead of
                    // queuing several. Sync is suspended before any order changes locally.
                    this@NoteListFragment.uiHandler.removeMessages(10)
                    SyncService.suspendSync()
                    this@NoteListFragment.uiHandler.sendEmptyMessageDelayed(10, 10000L)
                    this@NoteListFragment.highlightPosition(toIndex)
                    val scopeNotebookGuid: String?
                    if (this@NoteListFragment.isSingleNotebook) {
                        scopeNotebookGuid = fromNotebookGuid
                    } else {
                        scopeNotebookGuid = null
                    }
                    if (moveToTop) {
                        if (DEBUG_LOGGING) {
                            LOG.debug("drag and drop - moveToTop - notebook:" + scopeNotebookGuid, null)
                        }
                        // Orders run downward through a group, highest first. A note moved to the
                        // top gets 5000 more than the current first note's order, and one moved to
                        // the bottom gets 5000 less than the last note's order.
                        val newOrder = toOrder + 5000L
                        noteHelper!!.setReminderOrder(fromIndex, group.startOffset, newOrder)
                        // The local order and the list are updated first, so the row shows in its
                        // new place before moveReminder persists the change.
                        noteListAdapter!!.notifyDataSetChanged()
                        this@NoteListFragment.updateNoteCount()
                        val footer = this@NoteListFragment.footerView
                        this@NoteListFragment.moveNote(
                            fromGuid, scopeNotebookGuid, ReminderAsyncTask.MoveDirection.TOP, 0L, null, newOrder
                        )
                    } else if (moveToBottom) {
                        if (DEBUG_LOGGING) {
                            LOG.debug("drag and drop - moveToBottom - notebook:" + scopeNotebookGuid, null)
                        }
                        val newOrder = toOrder - 5000L
                        noteHelper!!.setReminderOrder(fromIndex, group.startOffset + group.count - 1, newOrder)
                        noteListAdapter!!.notifyDataSetChanged()
                        this@NoteListFragment.updateNoteCount()
                        val footer = this@NoteListFragment.footerView
                        this@NoteListFragment.moveNote(
                            fromGuid, scopeNotebookGuid, ReminderAsyncTask.MoveDirection.BOTTOM, 0L, null, newOrder
                        )
                    } else {
                        if (DEBUG_LOGGING) {
                            LOG.debug(
                                "drag and drop - normal reordering from " + fromOrder + " to " + toOrder, 
                                null
                            )
                        }
                        val neighborOrder: Long
                        // A drop with from > to moves the note upward, so its new neighbour is the
                        // row above the target; moving downward, it is the row below.
                        if (from > to) {
                            neighborOrder = noteHelper!!.getReminderOrder(toIndex - 1)
                        } else {
                            neighborOrder = noteHelper!!.getReminderOrder(toIndex + 1)
                        }
                        // The new order is the midpoint of the target's order and its neighbour's.
                        // With neighbour 10000 and target 9000 it is 9500, which sorts between
                        // them.
                        val newOrder = (neighborOrder + toOrder) / 2L
                        // A sum of two large orders wraps to a negative Long, so a negative
                        // midpoint is taken as overflow and the drop is abandoned before any order
                        // is written.
                        if (newOrder < 0L) {
                            LOG.error("long value overflow - not swapping", null)
                            return
                        }
                        if (DEBUG_LOGGING) {
                            LOG.debug(
                                "drag and drop - before this reminder is " + neighborOrder +
                                    ", was supposed to go to " + toOrder + ", instead moving reminders to " +
                                    newOrder + " -- " + scopeNotebookGuid, 
                                null
                            )
                        }
                        // No gap left between the neighbouring orders: shift part of the group to make room
                        if (newOrder == neighborOrder || newOrder == toOrder) {
                            // The side to shift is chosen by this comparison. If toIndex is
                            // smaller than group.count - toIndex - 1, rows are shifted up from the
                            // group start; otherwise rows are shifted by -5000 from the target
                            // through the group end.
                            if (toIndex < group.count - toIndex - 1) {
                                val shiftEnd = if (from > to) toIndex - 1 else toIndex
                                noteHelper!!.shiftOrdersFromStart(group.startOffset, shiftEnd, 5000)
                                noteHelper!!.setReminderOrder(fromIndex, toIndex, newOrder + 5000L)
                                noteListAdapter!!.notifyDataSetChanged()
                                this@NoteListFragment.updateNoteCount()
                                val footer = this@NoteListFragment.footerView
                                val fragment = this@NoteListFragment
                                fragment.showProgressBar(true)
                                // pendingMoveCount and the progress bar track work handed to
                                // reorderExecutor. The task is submitted after the local shift, so
                                // the list already reflects the new order.
                                fragment.pendingMoveCount++
                                fragment.reorderExecutor.submit(
                                    MoveRemindersUpTask(fragment, newOrder + 1L, fromNotebookGuid, scopeNotebookGuid, fromGuid)
                                )
                                return
                            }
                            val shiftStart = if (from > to) toIndex else toIndex + 1
                            noteHelper!!.shiftOrdersToEnd(shiftStart, group.startOffset + group.count - 1, -5000)
                            noteHelper!!.setReminderOrder(fromIndex, toIndex, newOrder - 5000L)
                            noteListAdapter!!.notifyDataSetChanged()
                            this@NoteListFragment.updateNoteCount()
                            val footer = this@NoteListFragment.footerView
                            val fragment = this@NoteListFragment
                            fragment.showProgressBar(true)
                            fragment.pendingMoveCount++
                            fragment.reorderExecutor.submit(
                                MoveRemindersDownTask(fragment, newOrder, fromNotebookGuid, scopeNotebookGuid, fromGuid)
                            )
                            return
                        }
                        noteHelper!!.setReminderOrder(fromIndex, toIndex, newOrder)
                        noteListAdapter!!.notifyDataSetChanged()
                        this@NoteListFragment.updateNoteCount()
                        val footer = this@NoteListFragment.footerView
                        this@NoteListFragment.moveNote(
                            fromGuid, scopeNotebookGuid, ReminderAsyncTask.MoveDirection.TOP, fromOrder, toGuid, newOrder
                        )
                    }
                }
            } else if (DEBUG_LOGGING) {
                LOG.debug("drag and drop between groups is not supported.", null)
            }
        }
    }

    private val skittleEventListener: SkittleHost.Listener = object : SkittleHost.ListenerAdapter() {
        override fun onSkittleClicked(@NonNull view: View, @NonNull skittle: Skittle) {
            val prompt = this@NoteListFragment.skittlePrompt
            // isSkittleStart is set only when a skittle prompt was showing and a
            // SKITTLE_CLICK_REMINDER tutorial step is registered. The note is created in every
            // case.
            if (prompt != null) {
                prompt.dismiss(true, false)
                if (this@NoteListFragment.tutorialSteps[TutorialStep.TutorialStepType.SKITTLE_CLICK_REMINDER] != null) {
                    this@NoteListFragment.isSkittleStart = true
                }
            }
            val fragment = this@NoteListFragment
            fragment.handleNewNoteClick2(fragment.mActivity, view, true, skittle)
        }

        override fun onNewNoteClicked() {
            val intent = Intent()
            val fragment = this@NoteListFragment
            // Tag names from the launch intent's NAME extra are attached only when est is non-zero
            // and the filter type is 1. filterHelper must be non-null whenever est is non-zero.
            if (fragment.est != 0 && fragment.filterHelper!!.getType() == 1) {
                val launchIntent = this@NoteListFragment.launchIntent
                if (launchIntent != null) {
                    val extras: Bundle? = launchIntent.extras
                    if (extras != null && extras.containsKey("NAME")) {
                        intent.putStringArrayListExtra(
                            "TAG_NAME_LIST", 
                            this@NoteListFragment.splitCommaSeparated(extras.getString("NAME")!!)
                        )
                    }
                }
            }
            this@NoteListFragment.skittleHelper!!.createNote(intent)
        }
    }

    private val scrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            val fragment = this@NoteListFragment
            // The refresh indicator offset is applied once per fragment. In header mode this waits
            // until the header has been laid out with a non-zero height, then places the indicator
            // at half that height.
            if (fragment.filterHelper != null && !fragment.refreshOffsetApplied) {
                if (fragment.isHeaderMode()) {
                    val height = fragment.headerView!!.height
                    if (height != 0) {
                        fragment.refreshLayout.setProgressViewOffset(true, height / 2, fragment.getRefreshIndicatorOffset())
                        fragment.refreshOffsetApplied = true
                    }
                } else {
                    fragment.refreshLayout.setProgressViewEndTarget(true, fragment.getRefreshIndicatorOffset())
                    fragment.refreshOffsetApplied = true
                }
            }
            this@NoteListFragment.updateHeaderVisibility(false)
            this@NoteListFragment.onFirstVisibleItemChanged(firstVisibleItem)
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            // On SCROLL_STATE_IDLE the result intent is refreshed and stored with RESULT_OK (-1),
            // so the pending result tracks the latest scroll position.
            if (scrollState == 0) {
                val fragment = this@NoteListFragment
                fragment.prepareResultIntent(fragment.resultIntent)
                val intent = fragment.resultIntent
                fragment.pendingResultCode = -1
                fragment.pendingResultIntent = intent
            }
            val fragment = this@NoteListFragment
            // While scrollEventsPaused is set, scroll-state changes are not forwarded to the
            // adapter. Header and first-visible updates in onScroll still run.
            if (!fragment.scrollEventsPaused) {
                val adapter = fragment.noteListAdapter
                if (adapter != null) {
                    adapter.onScrollStateChanged(scrollState)
                }
            }
        }
    }

    /** The host's visibility, one of EvernoteFragmentActivity's STATE_ values; 0 without a host. */
    internal val est: Int
        get() = mActivity?.mVisibleState ?: EvernoteFragmentActivity.STATE_NOT_VISIBLE

    private val refreshLayout: SwipeRefreshLayout
        get() = swipeRefresh!!

    private fun getRefreshIndicatorOffset(): Int = getRefreshViewEndPosition()

    /** The result the list hands back to its host, with the latest scroll position. */
    @JvmField internal var pendingResultCode: Int = 0

    @JvmField internal var pendingResultIntent: Intent? = null

    private fun prepareResultIntent(intent: Intent?) {
        resultIntent = addScrollPositionExtras(intent ?: Intent())
    }

    private fun getTargetGuid(): String? = getCurrentNotebookGuid()

    /** A new note, in [notebookGuid] when [inNotebook] is set. */
    private fun createNoteIntent(fragment: NoteListFragment, notebookGuid: String?, inNotebook: Boolean): Intent {
        val intent = Intent(fragment.mActivity, com.evernote.note.composer.NewNoteActivity::class.java)
        if (inNotebook && notebookGuid != null) {
            intent.putExtra("NOTEBOOK_GUID", notebookGuid)
        }
        return intent
    }

    private fun shouldShowSsoBanner(): Boolean =
        account.settings.isSsoRequired() && !account.settings.isBusinessSignedIn()

    /** A single notebook's list: its restrictions decide what may be edited. */
    private fun prepareNotebookLayout() {
        isSingleNotebook = true
    }

    private fun restoreScrollPosition() {
        listView?.setSelection(scrollPosition)
    }

    private fun hideShortcutMenuItems() {
        addShortcutMenuItem?.isVisible = false
        optionsMenuItem?.isVisible = false
    }

    /** True when every selected note was synced at least once (it has a server sequence number). */
    private fun allMultiSelectedNotesExistOnServer(): Boolean {
        val uri = if (isLinked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
        return selectedNotes.values.all { guid ->
            account.getProvider().query(uri, arrayOf("guid"), "guid=? AND usn>0", arrayOf(guid), null)
                ?.use { it.count > 0 } ?: false
        }
    }

    /** The service-side guid of the notebook [guid] (for a linked notebook, the one it links to). */
    private fun findNotebookGuid(account: Account, guid: String?): String? {
        if (guid == null) {
            return null
        }
        val uri = if (isLinked) NotesContract.LinkedNotebooks.CONTENT_URI else NotesContract.Notebooks.CONTENT_URI
        val column = if (isLinked) "notebook_guid" else "guid"
        return account.getProvider().query(uri, arrayOf(column), "guid=?", arrayOf(guid), null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    private var isFirstResume: Boolean = true

    /**
     * A single-thread executor runs reorder tasks one at a time in the order they were submitted,
     * so consecutive drops are applied in sequence.
     */
    @Volatile @JvmField var reorderExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * This is true only while a tutorial is running, it is non-null, and its id is
     * FIRST_LAUNCH_SKITTLE.
     */
    private fun isInFirstLaunchSkittleTutorial(): Boolean {
        val currentTutorial = TutorialManager.INSTANCE.getCurrentTutorial()
        return TutorialManager.INSTANCE.isInTutorial() && currentTutorial != null &&
            currentTutorial.getId() == TutorialManager.TutorialId.FIRST_LAUNCH_SKITTLE
    }

    /**
     * The card is tracked at most once per fragment unless force is set, and a forced track also
     * marks the card as tracked.
     */
    private fun trackCard(card: CardTracker.Card, force: Boolean) {
        if (!cardTracked || force) {
            CardTracker.track(card)
            cardTracked = true
        }
    }

    /**
     * Outside a single-notebook list, reminders are always treated as editable. Inside one, the
     * notebook's restrictions decide.
     */
    private fun canEditReminders(): Boolean {
        return !isSingleNotebook || RestrictionHelper.isEditable(notebookRestrictions)
    }

    /**
     * Only a filter of type 7 consults the account setting. Any other type, or no filter, gives
     * false.
     */
    private fun isAccountFilterEnabled(): Boolean {
        val filter = filterHelper
        if (filter != null && filter.getType() == 7) {
            return getAccount().info().isFilterEnabled()
        }
        return false
    }

    protected lateinit var emptyListIconText: TextView

    protected var emptyImage: ImageView? = null

    protected lateinit var emptyStateView: View

    protected var contentContainer2: ViewGroup? = null

    protected var clipperHelper2: ClipperPromptChecker? = null

    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null

    var noteListHelper: NoteHelper? = null

    protected var hasSkittles: Boolean = false

    private var broadcastReceiver: BroadcastReceiver? = null

    @JvmField protected var isRefreshPending = false

    protected var selectedPosition2 = -1

    /**
     * Selected list positions mapped to the note guids at those positions
     */
    var selectedNotes: HashMap<Int, String> = HashMap()

    var pendingNotebookNames = HashMap<Int, String>()

    @JvmField protected var isActionMode = false

    var adapter: NoteListAdapter? = null

    protected var isLoaded = false

    protected var isBusinessNotebook = false

    private var countLabel: TextView? = null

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
                .onErrorResumeNext(io.reactivex.functions.Function<Throwable, io.reactivex.MaybeSource<WorkspaceEntry>> {
                    // If the local lookup fails, the workspace is fetched through
                    // NoteGuidResolver. That result then takes the place of the error.
                    // the local lookup failed, fetch the workspace instead
                    NoteGuidResolver.getInstance().fetchWorkspace(getAccount(), getNotebookData().workspaceGuid)
                            .doOnSuccess(WorkspaceConsumer(this))
                            .doOnError(WorkspaceFallback(this))
                })
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.BiConsumer<WorkspaceEntry?, Throwable?> { workspaceFromDb, throwable ->
                    if (workspaceFromDb != null) {
                        setWorkspace(this, workspaceFromDb)
                    } else {
                        logger.info("No workspace was found for notebook. $throwable", null)
                        setWorkspace(this, null)
                    }
                })
    }

    /** The list's notebook, with the business space it belongs to. */
    private fun getNotebookData(): NotebookListModel.NotebookInfo {
        val info = createNotebookArgs()
        info.workspaceGuid = info.guid?.let { guid ->
            account.getProvider().query(NotesContract.WorkspaceSearch.BUSINESS_NOTEBOOK_URI, arrayOf("workspace_guid"),
                "notebook_guid=?", arrayOf(guid), null)?.use { if (it.moveToFirst()) it.getString(0) else null }
        }
        return info
    }

    /** The business space the list's notebook is in; null when it is in none. */
    private var workspace: WorkspaceEntry? = null

    /**
     * Update the UI for avaiable offline.
     */
    @UiThread
    private fun updateOfflineHeader() {
        val inflateParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflateParams.setMargins(0, coverTopMargin, 0, 0)
        emptyIcon!!.visibility = View.INVISIBLE
        emptyTextView!!.text = ""
        resetCounts()
        emptyView!!.visibility = View.GONE
        emptyView!!.setOnClickListener(EmptyViewClickListener(this))

        val text = StringBuilder()
        // The switch and the header text follow isActionMode. The switch is changed only when it
        // differs from the wanted state.
        if (isActionMode) {
            text.append(mActivity.getString(R.string.available_offline_nb_header))
            if (!offlineSwitch!!.isChecked) offlineSwitch!!.setCheckedDontNotify(true)
        } else {
            text.append(mActivity.getString(R.string.not_available_offline))
            if (offlineSwitch!!.isChecked) offlineSwitch!!.setCheckedDontNotify(false)
        }
        // Appended only when lastNoteId is zero or more. For example, a value of 2048 would be
        // passed to SizeFormatter and appended after a space.
        if (lastNoteId >= 0) {
            text.append(" ")
            text.append(SizeFormatter.format(lastNoteId))
        }
        offlineStatusText!!.text = text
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
        @JvmName("isMultiSelectionValid") get() {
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
                    ToastUtils.show(R.string.operation_failed, 1, 0)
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
        emptyContainer!!.visibility = if (TextUtils.isEmpty(OfflineNotice.getText())) View.GONE else View.VISIBLE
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
            contentContainer = emptyStub!!.inflate() as ViewGroup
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
                contentContainer2 = bannerStub!!.inflate() as ViewGroup
                contentContainer2!!.findViewById<View>(R.id.enable_sso_sign_in_button)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                SSOLegacyWebActivity.start2(mActivity, "NoteListFragment")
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
            if (prompt != null && !prompt.isVisible) {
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
        toolbar!!.title = this.screenTitle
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
            headerSelectBar!!.setNoteBookName(screenTitle!!)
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



    private var notebookController: NotebookController? = null

    protected var topMargin = 0

    protected var bannerStub2: ViewStub? = null

    protected var listState = 0

    protected var currentGuid: String? = null

    /** The shared notebook the list shows. */
    val currentNotebookGuid: String?
        @JvmName("getSharedNotebookGuid") get() = currentGuid

    fun hideReminderCard() {
        hideMessageCard()
    }

    protected var originalNotebookGuid: String? = null

    protected var infoScreen: String? = null

    protected var isBusinessLinked = false

    internal var businessAccount = false

    protected var isFromNotebookRestriction = false

    /**
     * Volatile so a new value is visible to other threads reading it.
     */
    @Volatile
    protected var cacheKey: String? = null

    protected var hasDefaultNotebook = false

    protected var isFromLocalOnly = false

    protected var listInitialized = false

    protected var notebookGuid2: String? = null

    protected var emptyMessage: String? = null

    protected var dropPosition = 0

    protected var viewers: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()

    protected var listOffset = 0

    protected var firstLoad = true

    protected var isMotoFlag = false

    protected var hasExtraKey = false

    protected var isCreatingShortcut = false

    protected var isPendingClose = false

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
        headerSelectBar?.linked = isLinked
    }

    @Nullable
    private fun resolveRoomType(viewType: Int): ShortcutType? {
        // View 2 maps to a notebook shortcut, filter 1 without a TAG_LIST extra to a tag shortcut,
        // and filter 5 to a stack. Anything else has no shortcut type. filterHelper must already
        // be set.
        return if (viewType == 2) {
            ShortcutType.NOTEBOOK
        } else if (filterHelper!!.getFilterBy() == 1 && fragmentIntent != null
            && !fragmentIntent.hasExtra("TAG_LIST")
        ) {
            ShortcutType.TAG
        } else if (filterHelper!!.getFilterBy() == 5) {
            ShortcutType.STACK
        } else {
            null
        }
    }

    private fun getNotebookName(account: Account, guid: String?): String? {
        return account.notebooks().getName(guid, isLinked).subscribeOn(Schedulers.io()).blockingGet()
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
                var screenTitle: String? = activity.getString(R.string.all_notes)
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
                            tmpFilter.setTagGuids(account.tags().getTagsForUser(account.userId))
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
                    if (extras.getLong("ExtraThreadId", -1L) > 0L && account.settings.workChat.isEnabled()) {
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
                    selectBar.bundle = extras ?: Bundle()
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
        @JvmName("isSyncedFilter") get() {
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

    private fun updateSkittleVisibility(visible: Boolean, animate: Boolean) {
        // Hidden for business accounts, while any filter is active, while tutorials are disabled
        // or running, and when the header has children; visible can only narrow this further.
        val shouldShow = !businessAccount &&
                ((filterHelper == null || filterHelper!!.getActiveFilterCount() == 0) &&
                        !TutorialManager.INSTANCE.isTutorialDisabled() &&
                        !TutorialManager.INSTANCE.isInTutorial() &&
                        headerChildCount <= 0)
        skittleHelper?.updateVisibility(shouldShow and visible, animate)
    }

    private fun showEmptyFocusPane() {
        run {
            if (DeviceUtil.isTablet()) {
                if (mActivity is TabletMainActivity) {
                    val tabletMainActivity = mActivity as TabletMainActivity
                    // Returns when there is no pane or the detail pane is closed.
                    if (tabletMainActivity.getPaneCount() < 1 || !tabletMainActivity.isDetailPaneOpen()) {
                        return
                    }
                    val context = appContext
                    val intent = Intent(context, FocusActivity::class.java)
                            .putExtra("FRAGMENT_ID", 300)
                    intent.putExtra("GUID", -1)
                    startIntent(null, intent, 0, null)
                }
            }
        }
    }

    private fun splitCommaSeparated(text: String): ArrayList<String> {
        val parts = text.split(",")
        val result = ArrayList<String>()
        for (part in parts) {
            // Trims spaces and control characters and drops empty parts, so " a, ,b ," gives [a,
            // b] and an empty string gives an empty list.
            val trimmed = part.trim { it <= ' ' }
            if (trimmed.isNotEmpty()) {
                result.add(trimmed)
            }
        }
        return result
    }

    override fun onTaskFinished(result: Any?, cancelled: Boolean) {
        if (result !is MultiNoteAsyncTask.TaskResult) {
            return
        }

        // A detached fragment still ends the action mode and rebinds the adapter, but returns
        // before refreshList.
        if (!(isAttachedToActivity() and (mActivity != null))) {
            LOG.warn("onResult(), not attached to activity", null)
            endMultiSelectNoteActionMode(true)
            val currentAdapter = adapter
            if (currentAdapter != null) {
                currentAdapter.setNoteHelper(noteListHelper)
                itemCount
            }
            return
        }

        // A cancelled task ends the action mode without rebinding the adapter or refreshing.
        if (cancelled) {
            // async task has been cancelled clean up
            endMultiSelectNoteActionMode(true)
            return
        }

        // The branches key on the ordinal of OperationType, so reordering that enum changes which
        // branch each operation takes.
        when (result.operation.ordinal) {
            0 -> {
                LOG.debug(result.operation.toString() + " - result.successes = " + result.items + "; result.attempts = " + result.count, null)
                endMultiSelectNoteActionMode(true)
            }

            1, 2, 3, 4, 6, 7, 8 -> {
                this.showSnackbar(result)
                LOG.debug(result.operation.toString() + " - result.successes = " + result.items + "; result.attempts = " + result.count, null)
                if (result.operation == MultiNoteAsyncTask.OperationType.DUPLICATE) {
                    // One event is tracked per result.count, which the log labels as attempts, not
                    // per success.
                    for (i in 0 until result.count) {
                        EventTracker.trackEvent("SPACE", "copy_note", "copy_note_success", null)
                    }
                }
                endMultiSelectNoteActionMode(true)
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    currentAdapter.setNoteHelper(noteListHelper)
                    itemCount
                }
            }

            5 -> {
                this.showSnackbar(result)
                endMultiSelectNoteActionMode(true)
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    currentAdapter.setNoteHelper(noteListHelper)
                    itemCount
                }
            }

            // This operation only rebinds the adapter; it shows no snackbar and leaves the action
            // mode running.
            9 -> {
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    currentAdapter.setNoteHelper(noteListHelper)
                    itemCount
                }
            }

            else -> {
            }
        }

        if (result.operation == MultiNoteAsyncTask.OperationType.EXPUNGE && DensityUtils.isLargeScreen(mActivity!!) && DeviceUtil.isTablet()) {
            val fragment = mActivity!!.mainFragment
            if (fragment is SingleNoteFragment) {
                fragment.onNotesExpunged(result.items, false)
            }
        }

        refreshList()
    }

    final fun refreshList() {
        scheduleRefresh(0, 0L, false)
    }

    /**
     * Updates the list entries of the selected notes, or of the current position when none are selected.
     */
    protected open fun updateNoteList() {
        try {
            if (selectedNotes.size > 0) {
                // Iterating a copy lets onNoteListUpdated change selectedNotes; entries removed
                // meanwhile fail containsKey and are skipped.
                for (entrance in HashMap(selectedNotes).entries) {
                    val updated = selectedNotes
                    if (!updated.containsKey(entrance.key)) {
                        LOG.warn("updateNoteList - skipping because updated contains position = " + entrance.key, null)
                        continue
                    }
                    onNoteListUpdated(noteListHelper, entrance.key, entrance.value)
                }
            } else if (pendingNotebookNames.size > 0) {
                for (entrance in HashMap(pendingNotebookNames).entries) {
                    val updated = pendingNotebookNames
                    if (!updated.containsKey(entrance.key)) {
                        LOG.warn("updateNoteList - skipping because updated contains position = " + entrance.key, null)
                        continue
                    }
                    onNoteListUpdated(noteListHelper, entrance.key, entrance.value)
                }
            } else onNoteListUpdated(noteListHelper, selectedPosition, currentQuery)
        } catch (e: Exception) {
            // Any failure ends multi-select mode so the list is not left half updated.
            LOG.error("updateNoteList - exception thrown updating while in multiselect mode: ", e)
            endMultiSelectNoteActionMode(true)
        }

    }

    protected open fun updateActionModeOverlayPosition(animate: Boolean) {
        if (!isInActionMode()) {
            return
        }
        if (actionModeView == null) {
            return
        }
        // Subtracting the header count turns a child index into an adapter row, so for example
        // first visible 5 with 2 headers makes child 0 row 3; negative rows are header views and
        // are skipped.
        val listViewPos = noteListView!!.firstVisiblePosition - noteListView!!.headerViewsCount

        // check view that is visible that has the lowest position and it's checked
        var tmpMin = -1
        // The loop keeps overwriting tmpMin, so it ends on the last checked or selected child on
        // screen; with none it stays -1 and the next child is child 0.
        for (i in 0 until noteListView!!.childCount) {
            val pos = i + listViewPos
            if (pos >= 0) {
                val noteListPos = adapter!!.getNotePosition(pos)

                // selected
                if (adapter!!.isChecked(noteListPos) || adapter!!.isSelected(noteListPos)) {
                    tmpMin = i
                }
            }
        }

        // if the view after the note view is not the footer view to use the note view to set the height
        // if the view after the note view is the footer view then translationy action mode view from the
        // bottom of the listview
        val nextChildViewPos = tmpMin + 1
        if (nextChildViewPos < noteListView!!.childCount) {
            val nextChild = noteListView!!.getChildAt(nextChildViewPos)
            if (isFooterShown) {
                val layoutParams = FrameLayout.LayoutParams(-1, -1)
                actionModeView!!.layoutParams = layoutParams
                actionModeView!!.translationY = Math.max(0f, nextChild.y)
            } else if (nextChild != null && nextChild.y >= 0) {
                val layoutParams = FrameLayout.LayoutParams(-1, nextChild.y.toInt())
                actionModeView!!.layoutParams = layoutParams
                actionModeView!!.translationY = 0f

                actionModeView!!.visibility = View.VISIBLE
                setAdapterEnabled(true)
            } else {
                actionModeView!!.visibility = View.GONE
                setAdapterEnabled(false)
                return
            }
        } else if (isFooterShown) {
            actionModeView!!.translationY = noteListView!!.height.toFloat()
        }
        if (animate) {
            try {
                val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
                // set duration
                alphaAnimation.duration = 200
                actionModeView!!.startAnimation(alphaAnimation)
            } catch (ignore: Exception) {
                LOG.error("updateActionModeOverlayPosition - exception thrown in animation block", null)
            }

        }
    }

    protected open fun isReminderFilterEmpty(): Boolean {
        // False when there is no filter helper.
        return filterHelper != null && isLoadingState(filterHelper!!.getActiveFilterCount())
    }

    protected open fun refreshNoteCount() {
        if (!isSearching) {
            // Outside search the count is reset to 0.
            lastCount = 0
            updateWorkspaceInfo()
        } else {
            val account = account
            account.notebooks()
                    .getNoteCount(createNotebookArgs().guid, isLinked)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(LifecycleTransformers.bindToActivity<Int>(mActivity))
                    .subscribe { tmpLastCount, error ->
                        if (error == null) {
                            lastCount = tmpLastCount
                        } else {
                            LOG.error(error, null)
                        }
                        updateWorkspaceInfo()
                    }
        }
    }

    override fun getViewOptions(): Int {
        return actionIndex
    }

    open fun addScrollPositionExtras(intent: Intent): Intent {
        // get position of first row on the screen, that's the scroll position
        val scrollPos = if (noteListView != null) noteListView!!.firstVisiblePosition else 0

        // find the offset of the scroll position
        val scrollTop =
                if (noteListView?.getChildAt(0) != null) noteListView!!.getChildAt(0).top else 0

        // save off the row and offset
        intent.putExtra("SCROLL_POSITION", scrollPos)
        intent.putExtra("SCROLL_OFFSET_TOP", scrollTop)

        return intent
    }

    protected open fun changeSortCriteria(sortOrder: NoteHelper.ReminderSortOrder) {
        // Every other sort order leaves the view options unchanged.
        if (sortOrder == NoteHelper.ReminderSortOrder.BY_NOTE_SIZE) {
            val mPrefs = PreferenceUtil.getPreferences(mActivity)

            // Without a stored value the options default to 6; bit 16 is the note-size option.
            val options = mPrefs.getInt("NoteListFragmentVIEW_OPTIONS", 6)
            val hasNotesSizeOn = (options and 16) == 16
            val isShortCutList = this.isLinked

            // A linked list always rewrites the stored options, even when bit 16 is already set.
            if (!hasNotesSizeOn || isShortCutList) {
                LOG.debug("changeSortCriteria - sorting by note size so adding note size to view options", null)
                actionIndex = ViewOptionsUtil.addOption(options, 16)
                mPrefs.edit().putInt("NoteListFragmentVIEW_OPTIONS", actionIndex).apply()
            } else {
                LOG.debug("changeSortCriteria - sorting by note size and note size is already on for view options", null)

            }
        }
    }

    protected open fun createHelpAction(stepType: TutorialStep.TutorialStepType, skittle: Skittle, delay: Int): TutorialStep.TutorialStepHandle? {
        // Returns null when the skittle is absent, so callers must handle a missing handle.
        if (SkittleConfig.indexOf(skittle) == -1) {
            LOG.error("The skittle button for text note is not present", null)
            return null
        }
        return DelayedHelpAction(this, stepType, delay)
    }

    override fun addSyncActions(filter: IntentFilter) {
        filter.addAction("com.obnevio.action.THUMBNAIL_DONE")
        filter.addAction("com.obnevio.action.SAVE_NOTE_DONE")
        filter.addAction("com.obnevio.action.CHUNK_DONE")
        filter.addAction("com.obnevio.action.CONTENT_DONE")
        filter.addAction("com.obnevio.action.ACTION_SNIPPET_UPDATED")
        filter.addAction("com.obnevio.action.LOGOUT_DONE.V2")
        filter.addAction("com.obnevio.action.NOTE_UPDATED_INTERNAL")
        filter.addAction("com.obnevio.action.NOTEBOOK_UPDATED")
        filter.addAction("com.obnevio.action.NOTEBOOK_UPLOADED")
        filter.addAction("com.obnevio.action.NOTEBOOK_LOCAL_DELETED")
        filter.addAction("com.obnevio.action.SHORTCUTS_UPDATED")
        filter.addAction("com.obnevio.action.SUBSCRIPTIONS_UPDATED")
        filter.addAction("com.obnevio.action.SEARCH_RESULT_RECEIVED")
        filter.addAction("com.obnevio.action.ACTION_EMPTY_TRASH")
        filter.addAction("com.obnevio.action.NOTEBOOK_LOCAL_UPDATED")
        filter.addAction("com.obnevio.action.MESSAGE_SYNC_DONE")

        filter.addAction("com.obnevio.action.THREAD_STATE_UPDATED")
        filter.addAction("com.obnevio.action.ACTION_TAG_RENAME_DONE")
        filter.addAction("com.obnevio.action.TAG_DELETED")

        addBaseIntentActions(filter)
    }

    fun updatePullToRefreshOffset() {
        // The offset is changed only in single-select mode.
        if (isSingleSelectMode()) {
            val refreshLayout = swipeRefresh
            // For example a 120 px header and an 80 px list header put the end target at 160 px.
            refreshLayout!!.setProgressViewEndTarget(true, this.headerView!!.height + listHeaderHeight / 2)
        }
    }

    var contentHolder: ViewGroup? = null

    protected lateinit var listContainer3: ViewGroup

    protected var isVisibleToUser = true

    private var cachedKey: String? = null

    protected var moveMenuItem: MenuItem? = null

    /**
     * ConcurrentHashMap accepts no null keys or values.
     */
    protected var avatarCache: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()

    protected var isSearching = false

    var currentQuery: String? = null

    protected var lastCount = 0

    open fun launchFocusTimer() {
        if (noteListHelper != null && DeviceUtil.isTablet()) {
            if (mActivity is TabletMainActivity) {
                val activity = mActivity as TabletMainActivity
                if (activity.isNoteListPaneActive()) {

                    val guid = noteListHelper!!.getGuid(0)

                    val context = appContext
                    val intent = Intent(context, FocusActivity::class.java)
                            .putExtra("FRAGMENT_ID", 300)
                    if (!TextUtils.isEmpty(cachedKey)) {
                        intent.putExtra("NOTE_STOREURL", cachedKey)
                    }
                    // With a first note and a list, row 0 is selected and clicked unless the
                    // action mode is running; otherwise the empty focus pane is shown.
                    if (guid != null && getListView() != null) {
                        selectedPosition = -1
                        setMultiSelect(true)
                        if (!isInActionMode()) {
                            setSelectedPosition(0, guid)
                            onRowClick(0, noteListView)
                        }
                    } else {
                        showEmptyFocusPane()
                    }
                } else if (activity.getPaneCount() == 1 && activity.isDetailPaneOpen() && noteListHelper!!.getGuid(0) == null) {
                    showEmptyFocusPane()
                }
                // Panes are refreshed on every tablet path, whichever branch ran.
                activity.refreshPanes()
            }
        }

    }

    protected var reminderCheckedStates = HashMap<String, Boolean>()

    protected var isFooterShown = false

    /**
     * Gate used by postTutorialMessage; cleared by onTutorialStepChanged.
     */
    protected var tutorialMessageSent = false

    protected var noteListView: ListView? = null

    protected var actionModeEnabled: Boolean = false

    protected var dragHelper: ReminderDisplayOptions? = null

    @Volatile
    protected var askedToSetDefaultBizNb: Boolean = false

    var isReady: Boolean = false

    private var awaitingSelection: Boolean = false

    var currentHeaderType: Int = -1

    protected var dragTouchListener: DragTouchListener? = null

    protected var accountChanged: Boolean = false

    protected var isEmptyState: Boolean = false

    protected var isEmptyResult: Boolean = false

    protected open fun changeSortOrder(order: NoteHelper.ReminderSortOrder) {
        // Selecting the current order again does nothing: no tracking, save or refresh.
        if (this.sortOrder != order) {
            EventTracker2.trackEvent("note_list", "note_list_sort", order.analyaticsLabel, 0L)
            // The new order is applied before it is stored and persisted under this class's key.
            applySortOrder(order)
            this.sortOrder = order
            NoteHelper.ReminderSortOrder.save("NoteListFragment", order)
            this.uiHandler.sendEmptyMessage(2)
        }
    }

    protected open fun onAdapterItemClick(view: View?, position: Int, id: Long) {
        logger.debug("onAdapterItemClick - position = $position; id = $id", null as Throwable?)
        // The click position counts list rows and is converted to the helper's row position before
        // use.
        handleNoteClick(this.adapter!!.toHelperPosition(position), view, false)
    }

    open fun getEntityHelper(requery: Boolean): NoteHelper? {
        return getEntityHelper(requery, false)
    }

    /** The note helper for the list; [chunked] reads the first rows only, [remindersOnly] the reminder sections alone. */
    open fun getEntityHelper(chunked: Boolean, remindersOnly: Boolean): NoteHelper? = createEntityHelper2(chunked, remindersOnly)

    open fun onGuidUpdated2(oldGuid: String?, newGuid: String?) {
        val intent = this.launchIntent
        if (intent != null && this.filterHelper != null && oldGuid != null && newGuid != null && 2 == intent.getIntExtra("FILTER_BY", -1)) {
            val originalGuid = intent.getStringExtra("KEY")
            val linkedNotebook = intent.getStringExtra("LINKED_NB")
            logger.info(String.format("onGuidUpdated(): Original(from intent):%s  Old= %s New=%s \nFiltered=%s mNotebookGuid=%s", originalGuid, oldGuid, newGuid, this.filterHelper!!.getFilterGuid(), "${this.notebookGuid2}"), null as Throwable?)
            // Refilters only when the intent's notebook is the one whose guid changed and the
            // filter has not yet been moved to the new guid, so repeated updates do nothing.
            if (originalGuid != null && originalGuid == oldGuid && newGuid != this.filterHelper!!.getFilterGuid()) {
                // When the intent's key equals its linked notebook guid, the linked guid is
                // replaced by the new guid as well.
                this.filterHelper!!.setFilter(2, newGuid, if (originalGuid == linkedNotebook) newGuid else linkedNotebook)
                if (this.adapter != null) {
                    this.mActivity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Runs later on the UI thread, so the fragment may have detached by
                            // then.
                            if (isAttachedToActivity()) {
                                adapter!!.swapHelper(null)
                                updateListState()
                                setHeaderVisibility(8)
                            }
                        }
                    })
                }
                // Marks the next load as a first load before reloading under the new guid.
                this.firstLoad = true
                reloadList()
            }
        }
    }

    protected open fun bulkMoveReminders(notebookGuid: String?, linkedNotebookGuid: String?, startDate: Long, moveDown: Boolean, increment: Int) {
        var time = startDate
        val selection: String
        val sortDirection: String
        if (moveDown) {
            selection = "task_date <= ?"
            sortDirection = " DESC"
        } else {
            selection = "task_date >= ?"
            sortDirection = " ASC"
        }
        var query: Cursor? = null
        try {
            if (DEBUG_LOGGING) {
                logger.debug("bulk moving reminders given ${if (moveDown) "down" else "up"} with $time, and increment is: $increment", null as Throwable?)
            }

            val uri: Uri
            val where: String
            val whereArgs: Array<String?>
            // An empty or null linked guid selects the personal notes table filtered by
            // notebook_guid; otherwise the linked notes table filtered by linked_notebook_guid.
            if (TextUtils.isEmpty(linkedNotebookGuid)) {
                uri = NotesContract.Notes.CONTENT_URI
                where = "$selection AND notebook_guid= ?"
                whereArgs = arrayOf(time.toString(), notebookGuid)
            } else {
                uri = NotesContract.LinkedNotes.CONTENT_URI
                where = "$selection AND linked_notebook_guid= ?"
                whereArgs = arrayOf(time.toString(), linkedNotebookGuid)
            }

            query = this.account.queryHelper().query(uri, arrayOf("guid", "task_date"), where, whereArgs, "task_date$sortDirection")
            // One ContentValues is reused for every row; both keys are overwritten on each pass,
            // so no value from an earlier row carries over.
            val contentValues = ContentValues()
            if (query != null && query.moveToFirst()) {
                var index = 0
                // shift following reminders until the gap to the next one is wide enough
                while (true) {
                    val guid = query.getString(0)
                    val taskDate = query.getLong(1)
                    // Stops at the first reminder whose gap from the running time already reaches
                    // the increment; every reminder after it is left as it is. Moving up with
                    // startDate 1000, increment 100 and reminders at 1000, 1050 and 1300 gives
                    // 1200, 1300 and 1400.
                    if (if (moveDown) taskDate - time <= increment else taskDate - time >= increment) {
                        break
                    }
                    time += increment.toLong()
                    val nextIndex = index + 1
                    // The first shifted reminder moves by two increments, so it ends one full
                    // increment beyond the start time and leaves room before it.
                    if (index == 0) {
                        time += increment.toLong()
                    }
                    contentValues.put("task_date", time)
                    contentValues.put("dirty", 1)
                    val guidSelection = "guid = ?"
                    try {
                        // The note stays locked while its reminder is marked changed and its row
                        // updated. On failure it is unlocked and the error rethrown to the outer
                        // catch, which only logs it, so rows already shifted are not rolled back.
                        DraftManager.getInstance().lockNote(guid)
                        com.evernote.sdk.engine.reminder.sync.ReminderUpdater.markChanged(this.account, guid, linkedNotebookGuid != null)
                        this.account.updateHelper().update(uri, contentValues, guidSelection, arrayOf(guid))
                    } catch (th: Throwable) {
                        try {
                            DraftManager.getInstance().unlockNote(guid)
                        } catch (e: IOException) {
                            logger.debug("failed to unlock note we expected to be locked in bulkMoveReminders " + guid, e)
                        }
                        throw th
                    }
                    // An unlock failure is only logged and the walk goes on with the next
                    // reminder.
                    try {
                        DraftManager.getInstance().unlockNote(guid)
                    } catch (e: IOException) {
                        logger.debug("failed to unlock note we expected to be locked in bulkMoveReminders " + guid, e)
                    }

                    if (!query.moveToNext()) {
                        break
                    }
                    index = nextIndex
                }
            }
        } catch (e: Exception) {
            logger.error("error bulk moving note reminder orders", e)
        } finally {
            try {
                // Close failures are ignored so they cannot hide the result of the move.
                query?.close()
            } catch (e: Exception) {
                // closing failures are ignored
            }
        }

    }

    /** True while a move of the selected notes waits on its pre-check. */
    private var moveNotesInProgress = false

    fun setMoveNotesInProgress(inProgress: Boolean) {
        moveNotesInProgress = inProgress
    }

    open fun moveNotes(account: Account, targetAccount: Account, map: HashMap<Int, String>, sourceLinked: Boolean, notebookGuid: String?, notebookName: String?, targetLinked: Boolean, businessId: String?) {
        // Only the guids are passed on; the position keys of the map are dropped.
        MoveNotesAsyncTask(this, account, targetAccount, ArrayList(map.values), sourceLinked, notebookGuid, notebookName, targetLinked, businessId).executeMultiNoteTask()
    }

    open fun onNoteListUpdated(helper: NoteHelper?, position: Int, guid: String?) {
        val inActionMode = isInActionMode()
        var start = 0
        val multiSelect = inActionMode && !this.remindersActionMode

        val h1 = this.noteCountProvider
        h1?.let {
            if (helper != null) CursorLoadThread(this, it, helper, position, guid, multiSelect).start()
        }

        if ((this.isEmptyResult || this.selectedNotes.size > 0) && guid != null) {
            // An empty list leaves nothing to select, so selection and query are cleared on the
            // handler thread and the rest of this update is skipped.
            if (this.noteListHelper!!.getCount() < 1) {
                this.uiHandler.post(object : Runnable {
                    override fun run() {
                        logger.debug("noteListUpdated - mEntityHelper.getCount() is 0; calling finishActivity()", null as Throwable?)
                        this@NoteListFragment.selectedPosition = -1
                        this@NoteListFragment.currentQuery = null
                        this@NoteListFragment.selectedNotes.clear()
                    }
                })
                return
            }

            val count = this.noteListHelper!!.getCount()
            var found = -1
            if (count >= 1) {
                if (position >= 0) {
                    // A stale position past the end is clamped to the last row; a negative
                    // position keeps the search starting at 0.
                    start = if (position >= count) count - 1 else position
                }
                // search outward from the old position for the note's new position
                var offset = 0
                // Searches outward from the old position, checking the row before (and at offset 0
                // the start itself) and then the row after. With start 3 and count 5 it visits 3,
                // 2, 4, 1, 0 and stops at offset 4, once both sides are past the ends.
                while (true) {
                    val before = start - offset
                    if (before < 0 && start + offset > count) {
                        break
                    }
                    if (before >= 0 && guid == this.noteListHelper!!.getGuid(before)) {
                        found = before
                        break
                    }
                    // At offset 0 the row after would be the start row again, so only one side is
                    // checked.
                    if (offset > 0) {
                        val after = start + offset
                        if (after < count && guid == this.noteListHelper!!.getGuid(after)) {
                            found = after
                            break
                        }
                    }
                    offset++
                }
            }
            // The note is gone from the list. In multi-select its old position is dropped;
            // otherwise the row now at the old index is clicked, clamped to the last row.
            if (found < 0) {
                if (multiSelect) {
                    this.selectedNotes.remove(position)
                    refreshMultiSelect()
                } else {
                    val target = if (this.selectedPosition >= this.noteListHelper!!.getCount()) {
                        this.noteListHelper!!.getCount() - 1
                    } else {
                        this.selectedPosition
                    }
                    this.selectedPosition = -1
                    this.currentQuery = null
                    val clickPosition = target
                    this.uiHandler.post(object : Runnable {
                        override fun run() {
                            onRowClick(clickPosition, null)
                            refreshSelectionUi()
                        }
                    })
                }
            } else if (found != position) {
                // The note moved: multi-select entries are keyed by helper position, so the entry
                // is re-keyed to the new index.
                if (multiSelect) {
                    this.selectedNotes.remove(position)
                    this.selectedNotes.put(found, guid)
                    refreshMultiSelect()
                } else {
                    setSelectedPosition(found, guid)
                    refreshSelectionUi()
                }
            }
        }

        val notebookGuid = getCurrentNotebookGuid()
        // The offline notebook dialog is shown at most once, and only for the notebook recorded as
        // the prompt target; the flag is set right after showing it.
        if (notebookGuid != null && AppGlobals.features().isEnabled(Features.Feature.OFFLINE_NOTEBOOK, account) && !AppSettings.OFFLINE_NOTEBOOK_DIALOG_SHOWN.value() && notebookGuid == (AppSettings.OFFLINE_PROMPT_NOTEBOOK_GUID.value()) && !this.isActionMode && !DisplayUtils.shouldSkipPrompt((this.mActivity))) {
            betterShowDialog(2132)
            AppSettings.OFFLINE_NOTEBOOK_DIALOG_SHOWN.set(true)
        }
    }

    fun setMultiSelect(enabled: Boolean) {
        this.isEmptyResult = enabled
        if (this.adapter != null && this.noteListHelper != null) {
            if (enabled) {
                // Enabling highlights the row at the current selected position; disabling clears
                // the selection to -1.
                this.adapter!!.setSelectedGuid(this.noteListHelper!!.getGuid(this.selectedPosition))
                this.updateListState()
            } else {
                this.selectedPosition = -1
                this.adapter!!.setSelectedGuid(null)
                this.updateListState()
            }
        }
    }

    protected open fun createHomeShortcuts() {
        CreateHomeShortcutsAsyncTask(this, this.account, this.getSelectedNoteGuids(), this.appContext, this.isLinked).executeMultiNoteTask()
    }

    @MainThread
    open fun createAdapter2(helper: NoteHelper?, justSet: Boolean) {
        logger.debug("createAdapter()::justSet=$justSet", null as Throwable?)
        this.setLoadingShown(false)
        if (helper == null) {
            logger.info("createAdapter()::mediaCursor == null", null as Throwable?)
            return
        }

        val created: Int = if (this.adapter == null) 1 else 0
        // A new adapter is built on the first call or after an account switch; otherwise the
        // existing one gets the new helper.
        if (created != 0 || this.account != this.adapter!!.getAccount()) {
            this.adapter = NoteListAdapter(helper, com.evernote.ui.helper.NoteListViewBinder(this.mActivity, this.account, this, this.avatarCache, this.uiHandler, helper, this.isLinked))
            this.listView!!.adapter = this.adapter
            logger.debug("createAdapter()::setAdapter called first time or account switch case", null as Throwable?)
            if (this.mActivity.intent.hasExtra("SCROLL_POSITION")) {
                scrollToIntentPosition(this.mActivity.intent)
            } else {
                val selected = this.selectedPosition
                if (selected > 0) {
                    val listPosition = this.adapter!!.toListPosition(selected)
                    if (listPosition >= 0) {
                        this.listView!!.setSelectionFromTop(listPosition, 0)
                    }
                }
            }
        } else {
            if (this.listView!!.adapter == null) {
                logger.debug("createAdapter()::setAdapter called since no adapter was set before", null as Throwable?)
                this.listView!!.adapter = this.adapter
            }
            // A helper that was just set is swapped in again only when the action index changed
            // since.
            if (!justSet || this.adapter!!.getActionIndex() != this.actionIndex) {
                logger.debug("createAdapter()::notifyDataSetChanged called", null as Throwable?)
                val currentAdapter = this.adapter
                currentAdapter!!.swapHelper(helper)
                this.updateListState()
            }
        }
        if (this.shouldHideListView()) {
            this.listView!!.visibility = View.GONE
            this.updateEmptyView()
            return
        }
        this.listView!!.visibility = View.VISIBLE
        if (this.footerView == null) {
            this.footerView = NoteListFooterView(this.requireContext())
            if (this.listView!!.footerViewsCount > 0) {
                try {
                    this.listView!!.removeFooterView(this.footerView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            this.listView!!.addFooterView(this.footerView)
        }
        val list = this.listView
        if (list is DragSortListView) {
            this.dragTouchListener = DragTouchListener(this@NoteListFragment, list, this.adapter)
            val dragList = (this.listView as DragSortListView)
            dragList.setFloatViewManager(this.dragTouchListener!!)
            dragList.setOnTouchListener(this.dragTouchListener)
            dragList.setDropListener(this.dropListener)
            // Drag reordering is off while reminders are sorted into date sections.
            val dragEnabled = this.dragHelper!!.getSortOrder() != NoteHelper.ReminderSortOrder.BY_REMINDER_DATE_SECTIONS
            if (DEBUG_LOGGING) {
                logger.debug("should enable drag drop: " + (if (dragEnabled) "t" else "f"), null as Throwable?)
            }
            dragList.setDragEnabled(dragEnabled)
            this.currentHeaderType = -1
            // Toggling fast scroll off and on again rebuilds the scroller for the reused adapter's
            // new rows.
            if (created == 0) {
                this.listView!!.setFastScrollEnabled(false)
                this.listView!!.setFastScrollEnabled(true)
            }
        } else {
            logger.error("mListView needs to be an instanceof DragSortListView for use with reminders", null as Throwable?)
        }
        val count = helper.getRowCount()
        logger.info("createAdapter()::count=$count mPosition=${this.scrollPosition}", null as Throwable?)

        var hasNotes = false
        if (helper.getNoteCount() > 0) {
            hasNotes = true
        }
        if (this.selectedPosition >= 0) {
            setSelectedPosition(this.selectedPosition, this.currentQuery)
        }
        if (!hasNotes) {
            showEmptyState(true)
        } else {
            showEmptyState(false)
            this.isReady = true
            if (this.scrollPosition > 0) {
                logger.info("createAdapter()::set mPosition=${this.scrollPosition}", null as Throwable?)
                restoreScrollPosition()
            }
        }
        this.updateEmptyView()
        this.onAdapterReady()
        this.setContentShown(true)
        if (this.selectedNotes.isEmpty() && this.pendingNotebookNames.size <= 0) {
            return
        }
        // restore the multi-select state after the adapter was rebuilt
        try {
            if (this.selectedNotes.isNotEmpty()) {
                this.startMultiSelectActionMode(this.shouldUseActionMode(), false)
            } else {
                // clearMultiSelect would also wipe the pending notebook names, so they are copied
                // first and put back.
                val hashMap = HashMap(this.pendingNotebookNames)
                this.clearMultiSelect()
                this.pendingNotebookNames = hashMap
            }
            this.refreshMultiSelect()
            this.adapter!!.notifyDataSetChanged()
            this.updateListState()
        } catch (e: Exception) {
            logger.error("createAdapter - exception thrown restoring multiselect state: ", e)
            // If the selection cannot be restored, multi-select is ended rather than left
            // half-restored.
            this.endMultiSelectNoteActionMode(true)
        }

    }

    protected open fun refreshShortcutMenuItems(collection: Collection<String>) {
        val set: Set<String>? = this.getAccount().shortcuts().getCurrentShortcutsSet()
        if (set == null) {
            logger.warn("refreshAddOrRemoveNoteShortcutsMenuItems - getCurrentShortcutsSet returned null; aborting", null as Throwable?)
            this.hideShortcutMenuItems()
            return
        }

        // Shortcut items are hidden unless every selected note already exists on the server.
        if (!allMultiSelectedNotesExistOnServer()) {
            logger.warn("refreshAddOrRemoveNoteShortcutsMenuItems - allMultiSelectedNotesExistOnServer returned false; aborting", null as Throwable?)
            this.hideShortcutMenuItems()
            return
        }

        // Shortcuts are keyed as the note shortcut type, an underscore and the guid. If any
        // selected note is not a shortcut, the add item is shown; an empty collection shows the
        // options item.
        if (collection.any { guid -> !set.contains("${ShortcutType.NOTE.value}_${guid}") }) {
            this.addShortcutMenuItem?.isVisible = true
            this.optionsMenuItem?.isVisible = false
        } else {
            this.addShortcutMenuItem?.isVisible = false
            this.optionsMenuItem?.isVisible = true
        }
    }



    internal var noteListTest: ExperimentTest<*>? = null

    protected var infoTextView: TextView? = null

    protected var debouncedWorker: DebouncedWorker<Void>? = null

    protected var editMenuItem: MenuItem? = null

    private var homeHeaderSelectBar: HomeHeaderSelectBarView? = null

    private var mCachedKey: String? = null

    protected var hasSharedNotebooks: Boolean = false

    @Nullable
    private var mPendingRunnable: Runnable? = null

    protected var currentPage: Int = 1

    @NonNull
    protected var reminderState: SubscriptionSettings = SubscriptionSettings.NONE

    protected var inTrash: Boolean = false

    @JvmField protected var noteCount: Int = 0

    protected var pendingCount: Int = 0

    private var isAutoScrollEnabled: Boolean = true

    /**
     * Builds the combined note helper: optional reminder sections first, then the main note list.
     * On the first load it also reads notebook details, sets restrictions and schedules the
     * message card.
     */
    fun createEntityHelper2(chunkEntityList: Boolean, remindersOnly: Boolean): NoteHelper {
        var leftNoteHelper: NoteHelper
        LOG.debug("createEntityHelper()::mIsLinked=" + this.isLinked + "::mPosition=" + this.scrollPosition + "::chunkMode=" + chunkEntityList, null as Throwable?)
        if (DEBUG_LOGGING) {
            val logger = LOG
            logger.debug("createEntityHelper(): " + (if (remindersOnly) "reminders only" else "both cursors"), null as Throwable?)
        }
        // The filter is created once and then reused by every later call, so query changes persist
        // between loads.
        if (this.filterHelper == null) {
            this.filterHelper = ReminderFilter(this.account)
        }
        val reminderFilter = this.filterHelper
        if (this.isSingleSelectMode()) {
            val taskString = this.getTitleText()
            try {
                // The resolver is locked on the title text while the notebook query is built. A
                // failed unlock is only logged, so the method continues.
                NoteGuidResolver.getInstance().lock(taskString)
                reminderFilter!!.setQuery(EvernoteService.getNotebookQuery(this.account, taskString, 0))
            } finally {
                try {
                    NoteGuidResolver.getInstance().unlock(taskString)
                } catch (e: IOException) {
                    LOG.warn("trying to unlock something not locked", null as Throwable?)
                }
            }
        }
        // Chunked loads ask for at least 1000 rows, or more when the scroll position is further
        // down. For example, data position 300 gives 1000 and data position 1500 gives 1500.
        // Unchunked loads pass 0.
        val maxLimit = if (chunkEntityList) {
            val limit = this.toDataPosition(this.scrollPosition)
            if (limit <= 1000) 1000 else limit
        } else {
            0
        }
        val upHelpers = ArrayList<NoteHelper>()
        val downHelpers = ArrayList<NoteHelper>()
        if (!this.shouldHideReminders()) {
            var todayRem1: ReminderFilter? = null
            var futureRem1: ReminderFilter? = null
            var todayRem2: ReminderFilter? = null
            var obsoleteRem1: ReminderFilter? = null
            var futureRem2: ReminderFilter? = null
            var obsoleteRem2: ReminderFilter? = null
            // Each reminder section gets its own clone, so the range set on one section is not
            // written into reminderFilter, which the main note list still uses at the end.
            try {
                todayRem1 = reminderFilter!!.clone()
                futureRem1 = reminderFilter.clone()
                todayRem2 = reminderFilter.clone()
                obsoleteRem1 = reminderFilter.clone()
                futureRem2 = reminderFilter.clone()
                obsoleteRem2 = reminderFilter.clone()
                val now = Date()
                val futureEnd = if (this.dragHelper!!.isAllDates()) {
                    0L
                } else {
                    val cal = Calendar.getInstance()
                    // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so
                    // futureEnd is 23:59:59 today with the current milliseconds kept. When
                    // isAllDates is set, futureEnd is 0 instead.
                    cal[11] = 23
                    cal[12] = 59
                    cal[13] = 59
                    cal.timeInMillis
                }
                todayRem1!!.setDueRange(0, futureEnd, now, this.dragHelper!!.includeCompleted())
                futureRem1!!.setDateRange(now, this.dragHelper!!.includeCompleted())
                todayRem2!!.setNotebookRange(now, futureEnd, this.dragHelper!!.includeCompleted())
                // The second set of clones always includes completed reminders and passes 0 as the
                // end. These feed the down helpers, which are queried separately for pendingCount.
                obsoleteRem1!!.setDueRange(0, 0, now, true)
                futureRem2!!.setDateRange(now, true)
                obsoleteRem2!!.setNotebookRange(now, 0, true)
                // Filter type 7 limits all six section clones alike, so the sections stay
                // consistent with each other.
                if (reminderFilter!!.getFilterType() == 7) {
                    todayRem1.limitToFilter()
                    futureRem1.limitToFilter()
                    todayRem2.limitToFilter()
                    obsoleteRem1.limitToFilter()
                    futureRem2.limitToFilter()
                    obsoleteRem2.limitToFilter()
                }
            } catch (ex: CloneNotSupportedException) {
                LOG.error("createEntityHelper()", ex)
            }
            if (this.isLinked) {
                if (this.dragHelper!!.getSortOrder() == ReminderSortOrder.BY_REMINDER_DATE_SECTIONS) {
                    upHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, todayRem1))
                    upHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem1))
                    // The down sections are added unless completed reminders and all dates are
                    // both already included.
                    if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                        downHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, obsoleteRem1))
                        downHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem2))
                    }
                } else {
                    upHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, todayRem2))
                    if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                        downHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, obsoleteRem2))
                    }
                }
            } else if (this.dragHelper!!.getSortOrder() == ReminderSortOrder.BY_REMINDER_DATE_SECTIONS) {
                upHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, todayRem1))
                upHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem1))
                if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                    downHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, obsoleteRem1))
                    downHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem2))
                }
            } else {
                upHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, todayRem2))
                if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                    downHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, obsoleteRem2))
                }
            }
        }
        if (!remindersOnly) {
            if (this.isLinked) {
                // Only the main note list gets the chunk flag (1). Reminder sections are always
                // built with 0.
                upHelpers.add(LinkedNoteHelper(this.account, if (chunkEntityList) 1 else 0, this.sortOrder, reminderFilter))
            } else {
                upHelpers.add(NoteHelper(this.account, if (chunkEntityList) 1 else 0, this.sortOrder, reminderFilter))
            }
        }
        if (this.isLinked) {
            // The index points at the last helper, which is the main note list whenever
            // remindersOnly is false. If reminders are hidden and remindersOnly is true, upHelpers
            // is empty and the index is -1.
            leftNoteHelper = LinkedNoteHelper(this.account, upHelpers, upHelpers.size - 1)
        } else {
            leftNoteHelper = NoteHelper(this.account, upHelpers, upHelpers.size - 1)
        }
        // On a failed query, the helper is returned without prepare(), without a listener, and
        // without clearing firstLoad. The next call therefore repeats the first-load work.
        if (!leftNoteHelper.query(maxLimit)) {
            LOG.error("createEntityHelper()::Some problem in DB creation", null as Throwable?)
            return leftNoteHelper
        }
        // A reminders-only helper returns here, before notebook lookup, counting, listener setup
        // and paging.
        if (remindersOnly) {
            return leftNoteHelper
        }
        if (this.firstLoad) {
            if (this.isSingleSelectMode()) {
                val taskString = this.getTitleText()
                if (!TextUtils.isEmpty(taskString)) {
                    if (this.isLinked) {
                        val lnd = this.account.noteDataProvider().getLinkedNotebookInfo(taskString)
                        if (lnd != null) {
                            this.notebookRestrictions = lnd.restrictions
                            this.reminderState = lnd.subscriptionSettings
                            this.hasSkittles = lnd.hasSkittles
                            this.notebookName = lnd.name
                            this.accountIndex = lnd.accountIndex
                            this.notebookGuid = lnd.ownerId
                            this.currentNotebook = lnd.guid
                            this.originalNotebookGuid = lnd.originalGuid
                            this.emptyMessage = this.findNotebookGuid(this.account, this.currentNotebook)
                            this.refreshSkittles()
                        }
                    } else {
                        val nd = this.account.noteDataProvider().getNotebookInfo(taskString)
                        if (nd != null) {
                            this.hasSkittles = nd.hasSkittles
                            this.accountIndex = nd.accountIndex
                            this.notebookName = nd.name
                            this.notebookGuid2 = nd.guid
                            this.notebookGuid = this.account.info().getOwnerId()
                            this.emptyMessage = this.findNotebookGuid(this.account, this.notebookGuid2)
                        }
                    }
                    mActivity.invalidateOptionsMenu()
                }
            } else if (this.isMultiSelectActive()) {
                val biz = AppGlobals.accountManager().getDefaultAccount().isBusinessAccount
                this.notebookName = mActivity.getString(if (biz) R.string.business_trash else R.string.trash)
            }
            // pendingNoteList keeps the linked notebook restrictions only while that notebook
            // exists, has a sync mode other than NEVER or NONE, and allows creating notes.
            // Otherwise the field is cleared and the default business notebook check is posted to
            // the main looper.
            if (this.cacheKey != null) {
                val lnd = this.account.noteDataProvider().getLinkedNotebookInfo(this.cacheKey)
                if (lnd != null) {
                    this.pendingNoteList = lnd.restrictions
                }
                val lastSync = lnd?.syncMode
                if (lnd == null || lastSync == SyncMode.NEVER || lastSync == SyncMode.NONE || !NotebookPermissions.canCreateNotes(this.pendingNoteList)) {
                    this.pendingNoteList = null
                    this.uiHandler.post { this.checkDefaultBusinessNotebook(false) }
                }
            }
            // When no fallback is set yet and the current notebook has no name, or is linked
            // without create permission, linkedBusinessGuid is filled with the account's default
            // notebook name, not its guid.
            if (TextUtils.isEmpty(this.linkedBusinessGuid) && (TextUtils.isEmpty(this.notebookName) || (this.isLinked && !NotebookPermissions.canCreateNotes(this.notebookRestrictions)))) {
                val businessGuid = this.account.info().getDefaultNotebookGuid()
                if (!TextUtils.isEmpty(businessGuid)) {
                    val ndB = this.account.noteDataProvider().getNotebookInfo(businessGuid)
                    if (ndB != null) {
                        this.linkedBusinessGuid = ndB.name
                    }
                }
            }
        }
        // The flag is set just above, so preload runs on every call that gets this far.
        isVisibleToUser = true
        currentTag = leftNoteHelper.getHeaderText()
        noteCount = leftNoteHelper.getCount()
        if (isVisibleToUser) {
            leftNoteHelper.preload()
        }
        leftNoteHelper.prepare()
        leftNoteHelper.setListener(this)
        pendingCount = 0
        var h: NoteHelper
        // pendingCount stays 0 when there are no down sections or their query fails. Otherwise it
        // is the down count minus noteCount.
        if (downHelpers.size > 0) {
            h = NoteHelper(this.account, downHelpers, 0)
            if (h.query(0)) {
                pendingCount = h.getCount() - noteCount
            }
        }
        // finishLoading runs only if the list and the down sections together report at least one
        // row.
        if (noteCount + pendingCount > 0) {
            leftNoteHelper.finishLoading()
        }

        // UI work is posted to uiHandler, which runs on the main looper, because this method is
        // not confined to the main thread. The message card is shown only once per fragment, on
        // the first load.
        if (firstLoad) {
            val r = notebookRestrictions
            var messageCardDone = true
            // Show the message card for a linked notebook that has notes but no reminder subscription yet
            if (mActivity != null && isLinked && isSingleSelectMode()) {
                if (!this.account.info().hasDismissedReminderPrompt(currentNotebook) && noteCount > 0 &&
                        reminderState == SubscriptionSettings.NONE && r != null &&
                        !r.isNoSetReminderNotifyInApp()) {
                    // isLoaded is set only after the card is shown, on the main thread.
                    uiHandler.post {
                        this@NoteListFragment.showMessageCard()
                        isLoaded = true
                    }
                    messageCardDone = false
                }
            }

            if (messageCardDone) {
                uiHandler.post {
                    if (this@NoteListFragment.isAttachedToActivity()) {
                        hideMessageCard()
                    }
                }
            }

            firstLoad = false
        }

        // When more rows remain, message 101 carries this helper to uiHandler after 100 ms so the
        // next chunk loads later. The shortcut loading flag is cleared only once nothing more is
        // pending.
        if (leftNoteHelper.hasMore()) {
            val msg = this.uiHandler.obtainMessage(101)
            msg.obj = leftNoteHelper
            this.uiHandler.sendMessageDelayed(msg, 100)
        } else if (this.mActivity != null) {
            this.account.shortcutManager().setLoading(false)
        }
        if (this.isSingleSelectMode()) {
            val taskString = this.getTitleText()
            // The last-viewed time is written only while noteListHelper is null.
            if (noteListHelper == null) {
                this.account.noteDataProvider().setLastViewed(taskString, this.isLinked, System.currentTimeMillis())
            }
            if (this.isLinked) {
                this.isSearching = true
                if (this.isBusiness) {
                    this.hasSharedNotebooks = this.account.noteDataProvider().hasSharedNotebooks(taskString)
                }
                this.isActionMode = this.account.noteDataProvider().isActionModeEnabled(taskString, true)
            } else {
                // A notebook counts as searching when its share state is SHARED or WORLD.
                this.isSearching = this.account.noteDataProvider().getShareState(taskString) == NoteDataProvider.ShareState.SHARED || this.account.noteDataProvider().getShareState(taskString) == NoteDataProvider.ShareState.WORLD
                this.isActionMode = this.account.noteDataProvider().isActionModeEnabled(taskString, false)
            }
            this.lastNoteId = this.account.noteDataProvider().getLastNoteId(taskString, this.isLinked)
        }
        return leftNoteHelper
    }

    /**
     * Creating is refused in filtered mode when hasExtraKey is set. Otherwise it is refused for
     * search or view intents and for FILTER_BY 3 or 9, and in every mode during multi-select,
     * premium mode or action mode.
     */
    fun isCreateAllowed(): Boolean {
        val `in` = if (this.isFiltered) {
            this.hasExtraKey
        } else {
            // The fragment's own intent takes priority over the host activity's intent.
            val intent = if (this.fragmentIntent != null) this.fragmentIntent else if (mActivity != null) mActivity.intent else null
            if (intent != null) {
                var `in` = intent.action
                val bundle = intent.extras
                val filter = bundle?.getInt("FILTER_BY", -1) ?: -1
                "com.obnevio.action.SEARCH_NOTES" == `in` || "android.intent.action.SEARCH" == `in` || "com.evernote.intent.action.VIEW" == `in` || filter == 3 || filter == 9
            } else {
                false
            }
        }
        if ((`in` || this.isMultiSelectActive() || this.isPremiumAccountActive() || this.isInActionMode())) {
            return false
        }
        return true
    }

    protected fun createShortcutsToNotes() {
        val cm = this.account.shortcutManager()
        val shortcutIDs = cm.getShortcuts()
        if (mActivity == null) {
            LOG.error("createShortcutsToNotes - mActivity is null; aborting", null as Throwable?)
        } else if (this.selectedNotes.isEmpty()) {
            LOG.error("createShortcutsToNotes - mNoteMultiSelectMap is empty; aborting", null as Throwable?)
        } else {
            EventTracker2.trackEvent("note", "note_action", "add_shortcut", 0L)
            LOG.debug("createShortcutsToNotes - current count = " + shortcutIDs.size + "; trying to add = " + this.selectedNotes.size, null as Throwable?)
            // A single action may not push the total above 250 shortcuts. For example, 240
            // existing plus 10 selected is allowed, but 240 plus 11 shows dialog 2108 instead.
            if (shortcutIDs.size + this.selectedNotes.size <= 250) {
                var guid: String? = null
                if (this.isLinked) {
                    // For linked notes, the notebook guid comes from whichever entry the HashMap
                    // returns first. HashMap iteration order is unspecified.
                    val iter = this.selectedNotes.entries.iterator()
                    if (iter.hasNext()) {
                        val entry = iter.next()
                        guid = this.noteListHelper!!.getLinkedNotebookGuid(entry.key)
                    }
                }
                CreateShortcutsAsyncTask(this, this.account, this.getItemNames(), this.appContext, guid).executeMultiNoteTask()
            } else {
                EventTracker2.trackEvent("internal_android_option", "NoteListFragment", "tooManyShortcuts", 0L)
                this.betterShowDialog(2108)
            }
        }
    }

    /**
     * The helper counts as empty when no filter exists yet or the filter type is 0.
     */
    fun isEntityHelperEmpty(): Boolean {
        return this.filterHelper == null || this.filterHelper!!.getFilterType() == 0
    }

    protected fun resetSelection() {
        mActivity.dismissActionMode()
        if (this.swipeRefresh != null) {
            this.swipeRefresh!!.isEnabled = true
        }
        this.refreshSkittleVisibility(0)
        this.setActionModeStyle(false, false)
    }

    /**
     * Pushes the current selection to the adapter and updates the action mode UI. When neither
     * notes nor notebooks are selected, it ends multi-select.
     */
    fun updateMultiSelectUi() {
        this.adapter!!.setSelectedNotebooks(this.pendingNotebookNames.values)
        this.adapter!!.setSelectedNotes(this.selectedNotes.values)
        this.itemCount

        if (this.selectedNotes.size > 0) {
            mActivity.setActionModeTitle(this.getString(R.string.selected_n, this.selectedNotes.size))
            if (this.editMenuItem != null) {
                // Edit applies to exactly one note, so it is hidden whenever more than one is
                // selected.
                if (this.selectedNotes.size == 1) {
                    this.editMenuItem!!.isVisible = true
                } else {
                    this.editMenuItem!!.isVisible = false
                }
            }
            if (this.moveMenuItem != null) {
                val noteCount = if (this.selectedNotes != null) this.selectedNotes.size else 0
                // The selected count replaces the "N" placeholder in the plural move title.
                val shelfWidth = pluralFormatter!!.format(R.string.plural_move_notes_title, "N", noteCount.toString())
                this.moveMenuItem!!.title = shelfWidth
            }
            this.refreshShortcutMenuItems(this.selectedNotes.values)
        } else if (this.pendingNotebookNames.size > 0) {
            mActivity.setActionModeTitle(this.getString(R.string.selected_n, this.pendingNotebookNames.size))
        } else {
            this.endMultiSelectNoteActionMode(true)
        }
    }

    fun endMultiSelect() {
        this.endMultiSelectNoteActionMode(true)
    }

    /**
     * An empty multi-select list returns -1, so no menu resource is supplied.
     */
    override fun getMenuResource(): Int {
        return if (this.isMultiSelectActive()) {
            if (this.isEmpty) -1 else R.menu.notelist_inactive_activity
        } else if (this.isSingleSelectMode()) {
            R.menu.notebook_notelist_activity
        } else if (!this.isAutoScrollEnabled && mActivity is MainActivity) {
            R.menu.notelist_activity_show_search
        } else {
            R.menu.notelist_activity
        }
    }

    /**
     * Off the main thread, the call re-posts itself with false, so the posted call runs directly
     * instead of posting again.
     */
    protected fun endMultiSelectNoteActionMode(handlerAlternative: Boolean) {
        if (handlerAlternative && !DisplayUtils.isMainThread()) {
            this.uiHandler.post { this.endMultiSelectNoteActionMode(false) }
            return
        }
        // Nothing happens unless notes are selected or action mode is active, so repeated calls
        // are harmless.
        if (this.selectedNotes != null && this.selectedNotes.size != 0 || this.isInActionMode()) {
            LOG.debug("endMultiSelectNoteActionMode - called", null as Throwable?)
            this.selectedNotes.clear()

            this.editMenuItem = null
            this.moveMenuItem = null
            if (this.adapter != null) {
                this.adapter!!.setMultiSelectMode(false)
                this.adapter!!.setSelectedNotes(this.selectedNotes.values)
                this.itemCount
                if (this.context is MainActivity) {
                    val fragment = (this.context as MainActivity).getOrCreateHomeFragment()
                    // When the context is MainActivity, this throws if orCreateHomeFragment
                    // returns null.
                    fragment ?: throw NullPointerException()
                }
            }
            this.resetSelection()
            if (getHostActivity() is MainActivity) {
                (getHostActivity() as MainActivity).clearMenuContainer()
            }
        }
    }

    @JvmField
    @Volatile
    protected var executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmField protected var launchIntent: Intent? = null

    protected var filterKey: String? = null

    @JvmField
    var activeTaskCount = 0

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
            if (section != null && section.isReminder && isSingleSelectMode() &&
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

    val headerOffset: Int
        get() {
            val standardToolbarHeight = mActivity.resources.getDimension(R.dimen.standard_toolbar_height).toInt()
            val listHeaderHeight = this.listHeaderHeight
            if (isSingleSelectMode()) {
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

    fun refreshListState() {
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
            for (i in cardContainers!!.indices) {
                count += cardContainers!![i].childCount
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
                    DraftManager.getInstance().lockNote(guidNoteToMove)
                    ReminderAsyncTask.moveReminder(Evernote.getAppContext(),
                            account, guidNoteToMove, parentGuid, direction,
                            false, false, publishedToBusiness, guidNoteMoveTo, guidGeneratedFrom)
                    ReminderUtil.refresh(Evernote.getAppContext())
                } finally {
                    try {
                        DraftManager.getInstance()
                                .unlockNote(guidNoteToMove)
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
        @JvmName("getListNotesUri") get() = if (isLinked) {
            NotesContract.LinkedNotes.CONTENT_URI
        } else NotesContract.Notes.CONTENT_URI

    protected open fun setNoteCount(count: Int) {
        try {
            val searchItem = toolbar!!.menu.findItem(R.id.search)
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

    protected var businessNoteSetup = false

    protected var isPullToRefreshEnabled: Boolean = true

    fun onRowClick(position: Int, view: View?) = handleNoteClick(position, view, false)

    /**
     * Returns true at most once for each key set to true, because the entry is removed when it is
     * consumed. A missing key returns false, and so does a key stored as false, which stays in the
     * map.
     */
    fun consumeFlag(key: String): Boolean {
        val flag = pendingFlags[key]
        return if (flag != null && flag) {
            pendingFlags.remove(key)
            true
        } else false
    }

    /**
     * Builds the dialog for a fragment-specific id, and sends any other id to the superclass.
     * Returns null if building the shortcut dialog throws, or if 2129 is asked for while
     * skittleHelper is null.
     */
    override fun buildDialog(dialogId: Int): Dialog? {
        if (dialogId == 2105) {
            // Create Shortcut
            try {
                val builder = ENAlertDialogBuilder(mActivity)
                val view = mActivity.layoutInflater.inflate(R.layout.note_list_shortcut_dialog, null)
                builder.setView(view)
                builder.setTitle(R.string.shortcut_title)

                val edit = view.findViewById<EditText>(R.id.shortcut_title)

                // The shortcut name comes from shortcutTitle first, then notebookName, and
                // otherwise starts empty.
                when {
                    !TextUtils.isEmpty(shortcutTitle) -> edit.setText(shortcutTitle)
                    !TextUtils.isEmpty(notebookName) -> edit.setText(notebookName)
                    else -> {
                        LOG.warn("onPrepareDialog - no not-empty texts found to set EditText to", null)
                        edit.setText("")
                    }
                }

                builder.setPositiveButton(R.string.save, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, whichButton: Int) {
                        // Uses the application context, so the default-title lookup in the result
                        // callback does not depend on the fragment's activity.
                        val context = Evernote.getAppContext()
                        io.reactivex.Single.fromCallable(Callable {
                            val launchIntent = Intent("com.obnevio.action.VIEW_NOTELIST")
                            val startIntent = this@NoteListFragment.launchIntent
                            // When the fragment was started with extras, they are all copied and
                            // "KEY" is replaced by the guid that resolveNotebookGuid returns for
                            // it. Otherwise the intent is built from the current notebook guid,
                            // name and account, with filter 2.
                            val bundle: Bundle? = startIntent?.extras
                            if (bundle != null) {
                                launchIntent.putExtras(bundle)
                                if (launchIntent.hasExtra("KEY")) {
                                    val nbKey2 = launchIntent.getStringExtra("KEY")
                                    launchIntent.putExtra("KEY", EvernoteService.resolveNotebookGuid(account, nbKey2, 0))
                                }
                            } else {
                                launchIntent.putExtra("KEY", notebookGuid2)
                                launchIntent.putExtra("NAME", notebookName)
                                if (account != null) {
                                    launchIntent.putExtra("EXTRA_ACCOUNT_ID", account.getAccountId())
                                }
                                launchIntent.putExtra("FILTER_BY", 2)
                            }
                            launchIntent.addFlags(67108864)
                            launchIntent.putExtra("FRAGMENT_ID", 2100)
                            launchIntent
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(BitmapLoader.bind(this@NoteListFragment))
                                .subscribe(io.reactivex.functions.BiConsumer<Any?, Throwable?> { value, error ->
                                    val result = value as Intent?
                                    if (error == null) {
                                        // The title is read from the field when the result
                                        // arrives, not when Save is tapped. An empty title falls
                                        // back to the default shortcut title.
                                        var title: String = edit.text.toString()
                                        if (TextUtils.isEmpty(title)) {
                                            title = context.getString(R.string.shortcut_title_default)
                                        }
                                        // Without an error, the built intent is expected to be
                                        // present here. The extra marks that the shortcut opens
                                        // the note list.
                                        result!!.putExtra("shortcut_start_to_note_list", true)
                                        EvernoteAppAdapter.createShortcut(account, title, result)
                                        val f = filterHelper
                                        // Only filter type 1 records the tracking event.
                                        if (f != null && f.getFilterType() == 1) {
                                            EventTracker2.trackEvent("tag-edited", "tag_menu", "app_shortcut", 0L)
                                        }
                                    } else {
                                        ToastUtils.show(R.string.something_went_wrong)
                                    }
                                })
                        dialog.dismiss()
                    }
                })
                builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, whichButton: Int) {
                        dialog.dismiss()
                    }
                })
                return builder.create()
            } catch (e: Exception) {
                LOG.error("Couldn't show Note List Create Shortcut Dialog", e)
                return null
            }
        } else if (dialogId == 2121) {
            // filterHelper must be set before this id is shown, because the !! throws otherwise.
            return NoteListDialogHelper.createRenameTagDialog(mActivity, this, filterHelper!!.getFilterKey(), shortcutTitle)
        } else if (dialogId == 2122) {
            // The same filterHelper precondition applies as for the rename dialog.
            return NoteListDialogHelper.createDeleteTagDialog(mActivity, this, filterHelper!!.getFilterKey())
        } else {
            when (dialogId) {
                2111 ->{
                    return SpotlightDialog(mActivity, this).run {
                        setTitle(R.string.skittles_fle_new_note_title_phone_tap)
                        setBodyText(R.string.skittles_fle_new_note_body_phone_tap)
                        // Without a skittleHelper, the spotlight targets R.id.skittle_0.
                        val v = skittleHelper?.getMainSkittleId() ?: R.id.skittle_0
                        val target: SpotlightView.SpotlightTarget = RectSpotlightView.RectTarget(mActivity, v)
                        target.setEnabled(true)
                        setTapToDismiss(true)
                        addTarget(target)
                        setCancelable(false)
                        this as Dialog
                    }
                }

                2113 ->{
                    return account.getDialogFactory().buildNotebookDialog(notebookGuid2, notebookName, this, mActivity)
                }
                2115 ->{
                    // View options dialog; the chosen option is stored in the preferences on confirm
                    val activity: Activity = mActivity
                    val co = object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                val prefs = PreferenceUtil.getPreferences(activity)
                                // The option is only written, and the handler only messaged, when
                                // it differs from the stored value. A missing preference reads as
                                // -1, so it counts as different unless actionIndex is -1.
                                if (prefs.getInt("NoteListFragmentVIEW_OPTIONS", -1) != actionIndex) {
                                    prefs.edit().putInt("NoteListFragmentVIEW_OPTIONS", actionIndex).apply()
                                    getParentFragment()
                                    uiHandler.sendEmptyMessage(3)
                                }
                            }
                        }
                    }
                    val cao = object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            if (i == DialogInterface.BUTTON_NEGATIVE) {
                                val prefs = PreferenceUtil.getPreferences(activity)
                                // Cancel undoes the selection made in the dialog by reloading
                                // actionIndex from preferences, using 6 when nothing is stored.
                                actionIndex = prefs.getInt("NoteListFragmentVIEW_OPTIONS", 6)
                            }
                        }
                    }
                    // The adapter is created on first use if the dialog is built before it exists.
                    if (selectionHelper == null) {
                        LOG.debug("buildDialog - mViewOptionsAdapter is null; calling initViewOptionsAdapter", null)
                        if (selectionHelper == null) {
                            selectionHelper = ViewOptionsHelper.createAdapter(mActivity, this, ViewOptionsChangeListener(this))
                        }
                    }
                    return ViewOptionsHelper.buildViewOptionsDialog(mActivity, false, isLinked, selectionHelper, co, cao)
                }
                2119 ->{
                    return SpotlightDialog(mActivity, this).run {
                        setTitle(R.string.skittles_new_text_note_title)
                        setBodyText(R.string.skittles_new_text_note_body)
                        val v = skittleHelper?.getMainSkittleId() ?: R.id.skittle_0
                        val target: SpotlightView.SpotlightTarget = RectSpotlightView.RectTarget(mActivity, v)
                        target.setEnabled(true)
                        setTapToDismiss(true)
                        addTarget(target)
                        setCancelable(false)
                        this as Dialog
                    }
                }
                2120 ->{
                    return SpotlightDialog(mActivity, this).run {
                        setTitle(R.string.skittles_new_camera_note_title)
                        setBodyText(R.string.skittles_new_camera_note_body)
                        val v = SkittleConfig.getSkittleId(Skittle.CAMERA)
                        val target: SpotlightView.SpotlightTarget = RectSpotlightView.RectTarget(mActivity, v)
                        target.setEnabled(true)
                        setTapToDismiss(true)
                        addTarget(target)
                        setCancelable(false)
                        this
                    }
                }
                2123 ->
                    return buildErrorDialog(
                    mActivity.getString(R.string.error),
                    mActivity.getString(R.string.error_delete_tag_no_network),
                    mActivity.getString(R.string.ok), true)

                2126 -> return DialogBuilders.createTooltipDialog(mActivity, R.string.back_to_work_chat_from_notebook_tooltip_title)

                2128 -> {
                    val sd129: SpotlightDialog = TutorialSpotlightDialog(mActivity, this, false)
                    sd129.setBodyText(R.string.skittles_new_text_note_body_checklist_flow)
                    val v = skittleHelper?.getMainSkittleId() ?: R.id.skittle_0
                    val target: SpotlightView.SpotlightTarget = RectSpotlightView.RectTarget(mActivity, v)
                    target.setEnabled(true)
                    // The dialog cannot be cancelled or dismissed by tapping, so the click
                    // listener is the only path that completes the tutorial step.
                    sd129.setTapToDismiss(false)
                    sd129.addTarget(target)
                    sd129.setCancelable(false)
                    sd129.setClickListener(object : SpotlightDialog.SpotlightDialogClickListener {

                        override fun onClick(di: DialogInterface, i: Int) {
                            tutorialSteps[TutorialStep.TutorialStepType.CHECKLIST_STEP_1_HIGHLIGHT_SKITTLE]?.complete()
                        }
                    })
                    return sd129
                }
                2129 -> {
                    var sd129 : SpotlightDialog? = null
                    // The reminder step needs the skittle toolbar; without it, no dialog is built.
                    if (skittleHelper == null) return null
                    sd129 = TutorialSpotlightDialog(mActivity, this, false)
                    sd129.setBodyText(R.string.skittles_reminder_body_tutorial)
                    val v = SkittleConfig.getSkittleId(Skittle.REMINDER)
                    val target: SpotlightView.SpotlightTarget = RectSpotlightView.RectTarget(mActivity, v)
                    target.setEnabled(true)
                    sd129.setTapToDismiss(false)
                    sd129.addTarget(target)
                    sd129.setCancelable(false)

                    sd129.setClickListener(object : SpotlightDialog.SpotlightDialogClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            tutorialSteps[TutorialStep.TutorialStepType.REMINDER_STEP_1_HIGHLIGHT_SKITTLE]?.complete()
                            // The flag is set only after the reminder tutorial step is completed.
                            isSkittleStart = true
                        }
                    })
                    return sd129
                }
                2130 ->
                    return SpotlightDialog(mActivity, this).run {
                        applyLayout(SpotlightDialog.Layout.create())
                        setTitle(R.string.reminder_tutorial_complete_title)
                        setBodyText(R.string.reminder_tutorial_complete_body)
                        setButtonText(R.string.reminder_tutorial_complete_ok)
                        setCancelable(false)
                        setShowImage(true)
                        setImage(mActivity.resources.getDrawable(R.drawable.desktop_sync))
                        setClickListener(object : SpotlightDialog.SpotlightDialogClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                // The completion dialog removes itself through the activity when
                                // its button is pressed.
                                mActivity.betterRemoveDialog(2130)
                            }
                        })
                        this as Dialog
                    }
                2131 -> {
                    return account.getDialogFactory().buildOfflineToggleDialog(mActivity, "rglr_offline_notebook_view_toggle", gtmTest, gtmNoteListTest)
                }
            }
        }
        return super.buildDialog(dialogId)
    }

    /**
     * Stores the new intent and posts the intent-changed work before the toolbar label and list
     * are updated. Returns true only when handleIntent3 accepts the intent.
     */
    fun onNewIntent(intent: Intent?): Boolean {
        this.launchIntent = intent;
        mHandler.post(EvernoteFragment.IntentChangedRunnable(this))
        if(countLabel!=null) {
            if (mActivity!=null && mActivity is MainActivity) {
                val leftDrawable = when {
                    // An empty current-notebook filter shows the note-list icon, and any other
                    // value shows the notebook icon.
                    TextUtils.isEmpty(CurrentNotebook.guid()) -> {
                        appContext!!.resources.getDrawable(R.drawable.ic_note_list).apply {
                            // setCompoundDrawables draws using each drawable's existing bounds, so
                            // the bounds are set to the minimum size first; without them the icon
                            // would not be drawn.
                            this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                        }
                    }
                    else -> {
                        appContext!!.resources.getDrawable(R.drawable.ic_notebook_list).apply {
                            this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                        }
                    }
                }
                val dirDrawable = appContext!!.resources.getDrawable(R.drawable.toolbar_num_arrow).apply {
                    this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                }
                // mutate() gives this drawable its own state before tinting, so the tint does not
                // spread to other drawables loaded from the same resource.
                DrawableCompat.setTintList(leftDrawable.mutate(),
                    ColorStateList.valueOf(resources.getColor(R.color.yxcommon_day_ff000000)))
                countLabel?.setCompoundDrawables(leftDrawable, null, dirDrawable, null)
            } else {
                // Hosts other than MainActivity show the count label without icons.
                countLabel?.setCompoundDrawables(null, null, null, null)
            }
        }
        // Cleared so the business notebook setup is evaluated again for the new intent.
        businessNoteSetup = false
        // Compares the current account against the business status held before this intent is
        // handled.
        val isChanged = businessAccount != getAccount().info().isBusinessUser()
        if (handleIntent3(intent)) {
            val listView = listView
            if (listView != null) {
                if (adapter != null) {
                    // The adapter message is only sent once an adapter exists.
                    uiHandler.sendEmptyMessage(6)
                }
                // A change in business status schedules a refresh with no delay, instead of the
                // plain list refresh.
                if (isChanged) {
                    scheduleRefresh(0, 0L, true)
                } else {
                    refreshList()
                }
            }
            return true
        } else {
            val f = filterHelper
            // For an intent that is not handled, filter type 7 with no cache key checks the
            // default business notebook without forcing it.
            if (f != null && f.getFilterType() == 7 && TextUtils.isEmpty(cacheKey)) {
                checkDefaultBusinessNotebook(false)
            }
            return false
        }
    }

    public override fun getTitleText(): String? {
        val h = filterHelper
        // The filter key is only returned in single-select mode, where filterHelper must be
        // non-null; in any other mode the title is null.
        return if (this.isSingleSelectMode()) h!!.getFilterKey() else null
    }

    protected var emptyText: TextView? = null

    @JvmField var intent: Intent? = null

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
                    showEmptyView(null, drawable, R.string.help_no_notes_tags_title, body ?: "")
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
                                    startMultiSelectActionMode(false, true)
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

    fun createTextNote() {
        handleNewNoteClick2(mActivity, null, false, Skittle.TEXT)
    }

    protected open val itemNames: List<String>
        get() = ArrayList(selectedNotes.values)

    open fun setAdapter(adapter: NoteHelper?) {
        noteListHelper = adapter
        // Both steps are skipped when the adapter is cleared with null.
        if (noteListHelper != null) {
            helpTask?.schedule(null)
        }
        if (noteListHelper != null) {
            pendingRunnable?.run()
        }
    }

    public override fun onDataSetChanged(helper: NoteHelper) {
        // Keeps the selection inside the list when it shrinks; with an empty list the position
        // becomes -1.
        if (selectedPosition >= 0 && selectedPosition >= noteListHelper!!.count()) {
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
        listView!!.onItemClickListener = object : RowClickListener(listView!!) {
            override fun onRowClick(position: Int, view: View?) = onAdapterItemClick(view, position, 0L)
        }
        listView!!.setOnScrollListener(scrollListener)
        // The context menu is registered only when enabled at setup; changing contextMenuEnabled
        // later has no effect here.
        if (contextMenuEnabled) {
            registerForContextMenu(listView!!)
        }
    }

    fun getListView(): View? {
        return listView
    }

    protected var notebookFilterName: String? = null

    var hasSearchFilter = false

    @JvmField protected var autoRefresh: Boolean = false

    var destroyed: Boolean = false

    var isLoadingFooter = false

    @JvmField protected var skittleController: ToolbarController? = null

    private var isRestarting = false

    protected var headerImage: ImageView? = null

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
    override fun handleSyncEvent(context: Context, intent: Intent): Boolean {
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
            if ("com.obnevio.action.SAVE_NOTE_DONE" == action && account.info().needsPassword() &&
                noteListHelper!!.count() == 4 && !TutorialManager.INSTANCE.isInTutorial()) {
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
                                itemCount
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
                                CurrentNotebook.setCurrentNotebook("")
                                val bean = HomeRxBusBean()
                                bean.intent = PhoneNoteActivityResolver.getHomeIntent(getContext())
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
                                itemCount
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
    fun setHeaderVisibility(visibility: Int) {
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
                    if (RestrictionsUtil.canCreateNotes(pendingNoteList)) {
                        businessId = cacheKey
                        createInSharedNotebook = true
                    } else {
                        createInSharedNotebook = false
                    }
                    isDefaultNotebook = true
                } else if (RestrictionsUtil.canCreateNotes(notebookRestrictions)) {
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
                        intent.putStringArrayListExtra("TAG_NAME_LIST", splitCommaSeparated(extras.getString("NAME")!!))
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

        if (CommEngine.getInstance().hasMessageReady(Placement.CARD) && headerChildCount == 0) {
            LOG.debug("refreshCardViews - CommEngine says it has a CARD message ready to show; aborting", null)
            return
        }

        val isInFirstLaunchTutorial = isInFirstLaunchSkittleTutorial()
        var cardView: ViewGroup? = null

        // Cards appear outside the first-launch tutorial, or inside it only at SKITTLE_SUCCESS.
        if (!isInFirstLaunchTutorial || TutorialManager.INSTANCE.getCurrentTutorialStep() == TutorialStepType.SKITTLE_SUCCESS) {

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

    protected var activePrompt: MaterialTapTargetPrompt? = null

    protected var reminderDragListener: ReminderDragListener? = null

    protected var stackFromBottom = false

    @JvmField protected var createShortcut = false

    protected var highlightSelectedNote = false

    /** Shown as a panel beside the open note, the list highlights that note. */
    fun setPanelMode(panel: Boolean) {
        highlightSelectedNote = panel
    }

    /**
     * Handles a click on a note in the list.
     *
     * @param pos      note position
     * @param view     clicked view
     * @param fromIcon true if the click came from the note icon
     */
    protected open fun handleNoteClick(pos: Int, view: View?, fromIcon: Boolean) {
        if (DEBUG_LOGGING) {
            LOG.debug("handleNoteClick - position = $pos; isActionModeStarted = ${isActionModeStarted()}; mRemindersActionMode = $remindersActionMode", null)
        }

        if (pos < 0) {
            LOG.warn("handleNoteClick - position is negative; returning now", null)
            return
        }

        // are we in multiselect mode
        if (this.isActionModeStarted()) {
            val uri = adapter!!.getItemIndex(pos)
            val itemData = adapter!!.isReminderItem(uri)

            if (itemData && this.remindersActionMode) {
                adapter!!.toggleSelection(pos)
                this.onItemSelectionChanged(pos)
            } else if (!itemData && !this.remindersActionMode) {
                this.handleMultiSelectClick(pos, view)
            }
            return
        }

        // Recorded before branching, so both the shortcut path and the open path update the
        // selection.
        setSelectedPosition(pos, noteListHelper!!.getString(pos, 0))
        try {
            if (this.createShortcut) {
                val mainIntent = Intent()
                mainIntent.action = "com.obnevio.action.VIEW_NOTE"
                mainIntent.putExtra("GUID", noteListHelper!!.getString(pos, 0))
                mainIntent.putExtra("NAME", noteListHelper!!.getString(pos, 1))
                mainIntent.putExtra("NOTE_RESTRICTIONS", noteListHelper!!.getInt(pos, 25))
                if (this.isLinked) {
                    mainIntent.putExtra("LINKED_NB", noteListHelper!!.getLinkedNotebookGuid(pos))
                    mainIntent.putExtra("LINKED_NB_RESTRICTIONS", noteListHelper!!.getLinkedNotebookRestrictions(pos))
                    mainIntent.putExtra("IS_BUSINESS_NB", isBusiness)
                }
                if (!TextUtils.isEmpty(cachedKey)) {
                    mainIntent.putExtra("NOTE_STOREURL", cachedKey)
                }
                AppGlobals.accountManager().putAccountInIntent(mainIntent, this.getAccount())

                // Falls back to the launcher shortcut drawable when no 48x48 thumbnail bitmap can
                // be made.
                val icon = NoteThumbnailHelper.getNoteIconBitmap(mActivity, noteListHelper, pos,
                        this.isLinked, 48, 48, this.getAccount())?.let {
                    IconCompat.createWithBitmap(it)
                } ?: IconCompat.createWithResource(mActivity, R.drawable.vd_ic_launcher_shortcut)

                // The shortcut id is the note name, so two notes with the same name produce
                // shortcuts with the same id.
                val shortcutInfo = ShortcutInfoCompat.Builder(appContext!!,
                        noteListHelper!!.getString(pos, 1))
                        .setIntent(mainIntent)
                        .setIcon(icon)
                        .build()

                val intent = ShortcutManagerCompat.createShortcutResultIntent(appContext!!, shortcutInfo)

                // -1 is Activity.RESULT_OK. The shortcut intent goes back to the caller and the
                // activity closes, so no note is opened.
                resultCode = -1
                resultIntent = intent
                finishActivity()

                EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "createShortcut", 0L)
            } else {
                // The content class comes first. The source app is consulted only when the content
                // class yields an empty result.
                var productInfo = ContentClass.fromContentClass(
                        noteListHelper!!.getString(pos, 16))
                if (productInfo.isEmpty()) {
                    productInfo = ContentClass.fromSourceApp(noteListHelper!!.getString(pos, 33))
                }
                // The external app opens only when there is a package and either the content class
                // isn't OPEN_FROM_ICON_ONLY or the click came from the icon. A SharedNoteHelper or
                // a non-zero restrictions value marks it handled, and the click falls through to
                // the normal note view.
                if (productInfo.getAppPackage() != null && (ContentClass.OPEN_FROM_ICON_ONLY != productInfo || fromIcon)) {
                    var contentClassHandled = false
                    val helper = noteListHelper!!
                    if (productInfo.getAppPackage() != null) {
                        contentClassHandled = helper is SharedNoteHelper || helper.getInt(pos, 25) != 0
                    }
                    if (!contentClassHandled) {
                        val noteGuid = noteListHelper!!.getString(pos, 0)
                        val notebookGuid = noteListHelper!!.getLinkedNotebookGuid(pos)

                        val mainIntent = Intent(mActivity.getApplicationContext(),
                                ContentClassAppLaunchActivity::class.java)
                        mainIntent.putExtra("NOTE_GUID", noteGuid)
                        if (isLinked) {
                            mainIntent.putExtra("LINKEDNB_GUID", notebookGuid)
                        }
                        productInfo.addToIntent(mainIntent)
                        startFragmentActivity(this, mainIntent, -1, null)
                        // Returning here skips the note-view intent and the click tracking below.
                        return
                    }
                }
                val mainIntent = Intent()
                mainIntent.putExtra("note_guid", noteListHelper!!.getString(pos, 0))
                mainIntent.putExtra("NOTE_TYPE", 4)
                mainIntent.putExtra("NAME", noteListHelper!!.getString(pos, 1))
                mainIntent.putExtra("NOTE_RESTRICTIONS", noteListHelper!!.getInt(pos, 25))
                if (!TextUtils.isEmpty(cachedKey)) {
                    mainIntent.putExtra("NOTE_STOREURL", cachedKey)
                }
                // Filter type 15 makes the note count as linked even when isLinked is false, and
                // it forces IS_BUSINESS_NB to true further down.
                val isLinkedNbNote = filterHelper != null && filterHelper!!.getFilterType() == 15

                // Filter types 1 and 10 give 7. Other filter types give 5 only under
                // BY_DATE_UPDATED_91. Every other case, and a missing filter, leaves 0.
                var actionCause = 0
                if (filterHelper != null) {
                    val filterType = filterHelper!!.getFilterType()
                    if (filterType != 1 && filterType != 10) {
                        if (this.sortOrder == NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91) {
                            actionCause = 5
                        }
                    } else {
                        actionCause = 7
                    }
                }
                mainIntent.putExtra("ACTION_CAUSE", actionCause)

                if (this.isLinked || isLinkedNbNote) {
                    mainIntent.putExtra("LINKED_NB", noteListHelper!!.getLinkedNotebookGuid(pos))
                    mainIntent.putExtra("LINKED_NB_RESTRICTIONS", noteListHelper!!.getLinkedNotebookRestrictions(pos))
                    if (isBusiness || isLinkedNbNote) {
                        mainIntent.putExtra("IS_BUSINESS_NB", true)
                        EventTracker2.trackEvent("internal_android_show", "/businessNoteView", "", 0L)
                    }
                }
                if (hasExtraKey) {
                    mainIntent.putExtra("EXTRA_KEY", fragmentIntent.getStringExtra("KEY"))
                }
                // Passes a copy, so later changes to the fragment intent don't reach this extra.
                mainIntent.putExtra("NOTE_LIST_INFO", Intent(fragmentIntent))
                mainIntent.putExtra("POSITION", pos)
                if (isDeletedNotesList()) {
                    mainIntent.putExtra("DELETED_NOTE", true)
                }
                this.addScrollPositionExtras(mainIntent)

                productInfo.addToIntent(mainIntent)
                mainIntent.putExtra("SOURCE", noteListHelper!!.getString(pos, 11))
                if (this.stackFromBottom) {
                    mainIntent.setClass(mActivity.getApplicationContext(), PhoneActivityResolver.getAlternateNoteActivity())
                } else {
                    mainIntent.setClass(mActivity.getApplicationContext(), PhoneActivityResolver.getNoteActivity())
                }
                // With a view, the note opens with a scene transition. Both paths use request code
                // 2101.
                if (view != null) {
                    val bundle = TransitionUtil.getSceneTransitionBundle(view)
                    mActivity.handleFragmentAction(this, mainIntent, 2101, bundle)
                } else {
                    startFragmentActivity(this, mainIntent, 2101, null)
                }

                if (filterHelper != null) {
                    if (!TextUtils.isEmpty(filterHelper!!.getSearchQuery())) {
                        EventTracker2.trackEvent("internal_android_click", (mActivity as EvernoteFragmentActivity).javaClass.simpleName,
                                "note_search", 0L)
                    } else {
                        EventTracker2.trackEvent("internal_android_click", (mActivity as EvernoteFragmentActivity).javaClass.simpleName,
                                "note", 0L)
                    }
                } else {
                    EventTracker2.trackEvent("internal_android_click", (mActivity as EvernoteFragmentActivity).javaClass.simpleName,
                            "note", 0L)
                }
            }
        } catch (e: Exception) {
            LOG.error("handleNoteClick()::error=", e)
        }

    }

    open fun setSelectedPosition(position: Int, query: String?) {
        this.selectedPosition = position
        this.currentQuery = query
        // Fields are set on the calling thread. The adapter work runs on the UI thread and
        // re-reads adapter there, so it is skipped if the adapter is null by then.
        if (highlightSelectedNote && position >= 0 && listView != null) {
            mActivity!!.runOnUiThread {
                val rootAdapter = adapter
                if (rootAdapter != null) {
                    // The query argument is passed as the selected note GUID.
                    rootAdapter.setSelectedGuid(query)
                    scrollToSelectedNote()
                }
            }
        }
    }

    /**
     * Load tutorial events for this fragment.
     *
     * @param tutorialStepType ID of the tutorial event
     */
    override fun loadTutorialStep(tutorialStepType: TutorialStepType, args: Bundle?): TutorialStepHandle? {
        // Returns null when there is no activity, no logged-in account or tutorials are disabled.
        if (mActivity != null && AppGlobals.accountManager().isLoggedIn()) {
            if (TutorialManager.INSTANCE.isTutorialDisabled()) {
                if (TutorialManager.DEBUG) {
                    LOG.warn("loadTutorialStep - isTutorialDisabled() returned true; aborting", null)
                }
                return null
            }

            // Each step is built once and reused from the cache until it is removed.
            var handle: TutorialStepHandle? = this.tutorialSteps[tutorialStepType]
            if (handle != null) {
                return handle
            }
            // steps are told apart by their position in TutorialStepType
            when (tutorialStepType.ordinal) {
                5 -> handle = object : TutorialStepHandle(tutorialStepType) {
                    override fun start() {
                        // Without a skittle controller the step never completes.
                        if (skittleHelper != null) {
                            betterShowDialog(2111)
                            complete()
                        }
                    }
                }
                6 -> handle = object : TutorialStepHandle(tutorialStepType) {
                    override fun start() {
                        uiHandler.postDelayed(object : Runnable {
                            override fun run() {
                                // After exit the step is left incomplete. Otherwise it completes
                                // even when no controller is available.
                                if (mbIsExited) {
                                    return
                                }
                                val controller = skittleHelper
                                if (controller != null) {
                                    controller.setOpen(!controller.isOpen())
                                } else {
                                    LOG.warn("loadTutorialStep couldn't get usable skittle", null)
                                }
                                complete()
                            }
                        }, 500L)
                    }
                }
                7 -> {
                    // Returns null before caching, so a later call checks the skittle config
                    // again.
                    if (SkittleConfig.indexOf(Skittle.TEXT) == -1) {
                        LOG.error("The skittle button for text note is not present", null)
                        return null
                    }
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            uiHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (mbIsExited) {
                                        return
                                    }
                                    val controller = skittleHelper
                                    if (controller != null) {
                                        betterShowDialog(2119)
                                        complete()
                                    }

                                }
                            }, 400L)
                        }
                    }
                }
                8 -> {
                    if (SkittleConfig.indexOf(Skittle.CAMERA) == -1) {
                        LOG.error("The skittle button for camera is not present", null)
                        return null
                    }
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            uiHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (mbIsExited) {
                                        return
                                    }
                                    val controller = skittleHelper
                                    if (controller != null) {
                                        betterShowDialog(2120)
                                        complete()
                                    }
                                }
                            }, 400L)
                        }
                    }
                }
                24 -> {
                    handle = this.createHelpAction(tutorialStepType, Skittle.TEXT, 2128)
                }
                28 -> {
                    handle = this.createHelpAction(tutorialStepType, Skittle.REMINDER, 2129)
                }
                29 -> {
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            if (getState() == TutorialStepHandle.State.RESTARTED) {
                                showPrompt(150L)
                            } else {
                                showPrompt(SkittleTutorialMessages.getPromptDelay(true))
                            }
                        }

                        // A positive delay re-posts this method with 0, so the prompt is built on
                        // a later pass. isEditing stays true only while that post is pending. A
                        // restarted step waits 150 ms instead of the message delay.
                        private fun showPrompt(delay: Long) {
                            if (delay > 0L) {
                                isEditing = true
                                uiHandler.postDelayed({ showPrompt(0L) }, delay)
                                return
                            }
                            isEditing = false
                            if (skittleHelper == null || mbIsExited) {
                                return
                            }
                            val container = listContainer
                            if (container != null) {
                                AnimatorCompat.visibility(container, View.GONE)
                            }
                            skittleHelper!!.setOpen(false)
                            // The listener receives this step handle, not the fragment.
                            reminderDragListener = ReminderDragListener(this)
                            val builder = MaterialTapTargetPrompt.Builder(mActivity)
                            builder.setTarget(reminderDragListener!!.targetView)
                            builder.setBackgroundColour(ContextCompat.getColor(mActivity, R.color.new_evernote_green))
                            builder.setPrimaryTextColour(ContextCompat.getColor(mActivity, R.color.yxcommon_day_ffffff))
                            builder.setSecondaryTextColour(ContextCompat.getColor(mActivity, R.color.yxcommon_day_ffffff))
                            builder.setPrimaryText(R.string.skittle_tutorial_prompt_title_c)
                            builder.setSecondaryText(R.string.skittle_tutorial_prompt_message)
                            builder.setCaptureTouchEventOnFocal(true)
                            builder.setPromptStateChangeListener(TipPrompt.stateListener(reminderDragListener!!))
                            activePrompt = builder.show()
                            updateMessageState(this@NoteListFragment,
                                    SkittleTutorialMessages.MessageType.SKITTLE_INTRODUCTION_SHOWN, false)
                        }
                    }
                }
                30, 31, 32, 33 -> {
                    // Steps 30 to 33 share one implementation. Only SKITTLE_CLICK_REMINDER gets
                    // the reminder variant.
                    handle = if (tutorialStepType == TutorialStepType.SKITTLE_CLICK_REMINDER) {
                        ReminderSkittleClickStep(this, tutorialStepType, tutorialStepType)
                    } else {
                        SkittleClickStep(this, tutorialStepType, tutorialStepType)
                    }
                }
                34 -> {
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            val controller = skittleHelper
                            controller?.setOpen(false)

                            // Setting this before the intro cards and free-trial screen means the
                            // tutorial is recorded as finished even if either of those fails to
                            // show.
                            AppSettings.TUTORIAL_FINISHED.setValue(true)

                            InspirationalCards.showIntroCards(this@NoteListFragment.getAccount())

                            if (FreeTrialPlacementWithBasicExperiment.showFreeTrialAfterFle()) {
                                val intent = InterstitialActivity.createIntent(mActivity,
                                        FreeTrialInterstitialActivity::class.java,
                                        "ctxt_free_trial_modal",
                                        null, null)
                                (mActivity as EvernoteFragmentActivity).startActivity(intent)
                            }

                            SnackbarUtils.show(contentHolder, R.string.skittle_tutorial_description_success, 0)
                            complete()

                            // The step removes itself from the cache, so a later request builds a
                            // fresh handle instead of returning this finished one.
                            this@NoteListFragment.tutorialSteps.remove(tutorialStepType)

                            updateMessageState(this@NoteListFragment,
                                    SkittleTutorialMessages.MessageType.COMPLETED, true)

                            isFooterShown = false
                            // The list comes back only when no message card is visible.
                            if (listContainer != null && getVisibleCardCount() <= 0) {
                                AnimatorCompat.visibility(listContainer, View.VISIBLE)
                            }
                        }
                    }
                }
            }
            this.tutorialSteps.put(tutorialStepType, handle)
            return handle
        }
        return null
    }

    /**
     * Handle click listener for marking reminder as done
     *
     * @param view     done reminder tick box
     * @param position note position
     */
    open fun handleReminderCompletedClick2(view: View, position: Int) {
        EventTracker2.trackEvent("reminder", "reminder_action", "mark_done", 0L)
        LOG.info("handleReminderCompletedClick()::position=$position", null)

        var nTaskCompleteDate = noteListHelper!!.getLong(position, 21)
        val noteGuid = noteListHelper!!.getString(position, 0)

        // Null for lists that aren't linked notebooks.
        val linkedNotebookUid = if (this.isLinked) {
            // sync uid of linked notebook
            noteListHelper!!.getLinkedNotebookGuid(position)
        } else
            null

        if (!TextUtils.isEmpty(noteGuid)) {
            val isChecked = (view as CheckBox).isChecked
            val ifCheckedAtStart = reminderCheckedStates[noteGuid]
            //just to make sure user has checked or unchecked..
            if (ifCheckedAtStart != null && isChecked != ifCheckedAtStart) {
                nTaskCompleteDate = if (isChecked) 0L else 1L
            }
            reminderCheckedStates[noteGuid] = isChecked
        }
        // A read-only copy is made so the callbacks below log and toast the value the task was
        // started with.
        val completeDate = nTaskCompleteDate
        try {
            showProgress(true)
            val reminderTask = ReminderAsyncTask(Evernote.getAppContext(), this.getAccount(), noteGuid, linkedNotebookUid, object : AsyncTaskCallback {
                override fun onResult(e: Exception?, o: Any?) {
                    try {
                        // The callback may arrive after the fragment has detached. UI work is
                        // skipped then.
                        if (!isAttachedToActivity()) {
                            return
                        }
                        showProgress(false)
                        if (e != null) {
                            ToastUtils.show(R.string.operation_failed, 1, 0)
                            LOG.error("reminder: could not be marked complete/uncomplete nTaskCompleteDate = $completeDate", e)
                        } else {
                            LOG.info("reminder complete/uncomplete nTaskCompleteDate = $completeDate", null)
                            if (completeDate == 0L)
                                ToastUtils.show(R.string.reminder_done, 1, 0)
                            else
                                ToastUtils.show(R.string.reminder_undone, 1, 0)

                            Evernote.getAppContext()
                            ReminderUtil.notifyRemindersChanged()
                        }
                    } catch (exc: Exception) {
                        LOG.info("reminder complete/uncomplete error nTaskCompleteDate = $completeDate", exc)
                        showProgress(false)
                        ToastUtils.show(R.string.operation_failed, 1, 0)
                    }

                }

                override fun onCancelled() {
                    try {
                        LOG.error("reminder: could not be marked complete/uncomplete due to cancel", null)
                        //remove checked state as operation is aborted
                        reminderCheckedStates.remove(noteGuid)
                        if (!isAttachedToActivity()) {
                            return
                        }
                        showProgress(false)
                        ToastUtils.show(R.string.operation_failed, 1, 0)
                    } catch (exc: Exception) {
                        LOG.info("reminder cancel error", exc)
                        showProgress(false)
                        ToastUtils.show(R.string.operation_failed, 1, 0)
                    }

                }
            })
            // The branch uses the possibly overridden value, matching completeDate in the
            // callbacks.
            if (nTaskCompleteDate == 0L) {
                reminderTask.completeReminder2(true, true)
                EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "done_reminder", 0L)
            } else {
                reminderTask.undoReminderDone2(true, true)
                EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "undone_reminder", 0L)
            }
        } catch (e: Exception) {
            showProgress(false)
            ToastUtils.show(R.string.operation_failed, 1, 0)
            LOG.error("reminder could not be marked complete:", e)
        }

    }

    protected open fun checkDefaultBusinessNotebook(force: Boolean) {
        if (this.getAccount().getInfo().isBusinessSetupDisabled()) {
            return
        }
        // Asks once per fragment unless force is set. The flag is set before the activity starts,
        // so repeated calls don't stack prompts.
        if (this.askedToSetDefaultBizNb && !force) {
            return
        }

        // Cleared whenever setup is enabled and the prompt is allowed, even when no prompt is then
        // shown.
        cacheKey = null

        if (this.isAttachedToActivity() && this.getAccount().getInfo().isBusinessUser() && !businessNoteSetup
                && !this.getAccount().getInfo().hasDefaultBusinessNotebook()
                && !AppSettings.TestPrefs.SKIP_DEFAULT_BUSINESS_NOTEBOOK.isEnabled()) {
            this.askedToSetDefaultBizNb = true
            val setDefaultBizIntent = Intent(mActivity, DefaultBusinessNotebookActivity::class.java)
            startFragmentActivity(this, setDefaultBizIntent, 7, null)
        }
    }

    /**
     * Message 7 is sent only while attached, so nothing is posted to a detached fragment.
     */
    fun onProgressFinished() {
        if (this.isAttachedToActivity()) {
            showProgress(false)
            this.uiHandler.sendEmptyMessage(7)
        }
    }

    internal var mGtmTest: ExperimentTest<*>? = null

    internal var mExperiment: FirebaseExperimentManager? = null

    private var mNotebookController: NotebookController? = null

    protected var mReminderNoteGuid: String? = null

    private var mHeaderSelectBar: HomeHeaderSelectBarView? = null

    protected var mReminderNotebookGuid: String? = null

    protected var mNoteTitle: String? = null

    protected var mCardContainers: List<FrameLayout>? = null

    protected var mFilterHelper: ReminderFilter? = null

    protected var mNotebookRestrictions: NotebookRestrictions? = null

    protected var mForceRefresh: Boolean = false

    protected var mListContainer: ViewGroup? = null

    internal var mIsBusinessAccount: Boolean = false

    protected var mNotebookPickCancelled: Boolean = false

    @Volatile
    protected var mDefaultNotebookGuid: String? = null

    @Volatile
    protected var mDefaultNotebookLoaded: Boolean = false

    @Volatile
    protected var mDefaultNotebookRestrictions: NotebookRestrictions? = null

    protected var mToolbarController: ToolbarController? = null

    protected var mNoteListHelper: NoteHelper? = null

    protected var mScrollPositionIntent: Intent? = null

    protected var mIsBusinessNotebook: Boolean = false

    protected var mReminderSkittlePending: Boolean = false

    protected var mNotebookGuid: String? = null

    protected var mNotebookName: String? = null

    protected var mLinkedNotebookGuid: String? = null

    protected var mIsLoaded: Boolean = false

    var mRootView: ViewGroup? = null

    private var mIsCoSpaceNotebook: Boolean = false

    private var mIsInCoSpace: Boolean = false

    protected var mCalendar: Calendar? = null

    protected var mEmptyLayout: RelativeLayout? = null

    private var mContext: Context = Evernote.getAppContext()

    protected var mAvatarCache: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()

    protected var mPage: Int = 1

    protected var mSubscriptionSettings: SubscriptionSettings = SubscriptionSettings.NONE

    protected var mIsLinked: Boolean = false

    protected var mIsSearchMode: Boolean = false

    protected var mSkipInitialRefresh: Boolean = false

    protected var mContextMenuEnabled: Boolean = true

    protected var mShowReminders: Boolean = true

    protected var mRefreshType: Int = -1

    /**
     * Keep track of pending notes that were selected. There can be several, such as when the user does a batch delete.
     * Maps from adapter row position to note guid
     */
    protected var mSelectedNotes: HashMap<Int, String> = HashMap()

    // maps from adapter row position to the guid of a note whose reminder is being set
    protected var mReminderNotes: HashMap<Int, String> = HashMap()

    /**
     * Snapshots the selected rows before the login check, so the share uses the selection as it
     * was when the action started. Several notes open the composer at once with request 11. A
     * single note waits for its profile sharing state and opens the composer only on success, so a
     * failed lookup opens nothing.
     */
    protected open fun shareNotes() {

        val noteGuids = ArrayList<String>()
        val noteTitles = ArrayList<String>()
        // HashMap iteration order decides the order of the lists, not row order. Both lists are
        // filled in the same pass, so index i of each refers to the same note.
        for ((selectedPosition, value) in mSelectedNotes) {
            noteGuids.add(mNoteListHelper!!.getGuid(selectedPosition))
            noteTitles.add(mNoteListHelper!!.getTitle(selectedPosition))
        }
        LoginChecker.checkLogin(getHostActivity(), object : LoginChecker.LoginCallback {
            override fun onLoggedIn() {
                // `or` evaluates both sides. Both lists are filled together, so they are empty
                // together, which happens only when nothing was selected.
                if (noteGuids.isNullOrEmpty() or noteTitles.isNullOrEmpty()) {
                    NoteListFragment.LOG.warn("shareNotes - noteGuids or noteTitles is empty; aborting", null)
                    return
                }
                val isHandwritingEnabled = InkControlHelper.isInkEnabled(account)
                val messageIntentBuilder = MessageComposerIntent.Builder(mActivity)
                messageIntentBuilder.setSharing(true)
                messageIntentBuilder.setAttachmentType(AttachmentType.NOTE.getValue())
                messageIntentBuilder.setAllowEdit(true)
                messageIntentBuilder.setShowPermissions(true)
                messageIntentBuilder.setLinkedNotebook(mIsLinked)
                messageIntentBuilder.setHandwritingEnabled(isHandwritingEnabled)
                messageIntentBuilder.setRequestCode(2100)
                // The builder is shared by both branches. This branch sets the list setters, the
                // other one sets the single-note setters.
                if (noteGuids.size > 1) {
                    NoteListFragment.LOG.debug("shareNotes - createIntentForSharingMultipleNotes branch", null)
                    messageIntentBuilder.setNoteGuids(noteGuids)
                    messageIntentBuilder.setNoteTitles(noteTitles)
                    if (this@NoteListFragment.isNotebookList()) {
                        messageIntentBuilder.setNotebookGuid(this@NoteListFragment.getCurrentNotebookGuid())
                    }
                    launchForResult(this@NoteListFragment, messageIntentBuilder.build(), 11, null)
                } else {
                    NoteListFragment.LOG.debug("shareNotes - createIntentForSharingMultipleNotes single selection branch", null)

                    // The composer is launched from this callback, after the sharing state
                    // arrives.
                    ProfileSharingPresenter(null, account, noteGuids[0], noteTitles[0]).loadSharingState(object : ResultCallback {
                        override fun onSuccess(vararg data: Any?) {
                            val sharingState = data[0] as Pair<*, *>
                            val hasBeenProfileSharedToUser = sharingState.component1() as Boolean?
                            val shouldShowShareOption = sharingState.component2() as Boolean?
                            messageIntentBuilder.setNoteGuid(noteGuids[0])
                            messageIntentBuilder.setNoteTitle(noteTitles[0])
                            messageIntentBuilder.setNotebookGuid(this@NoteListFragment.mNoteListHelper!!.getNotebookGuid(0))
                            messageIntentBuilder.setProfileShared(hasBeenProfileSharedToUser)
                            messageIntentBuilder.setShowShareOption(shouldShowShareOption)
                            launchForResult(this@NoteListFragment, messageIntentBuilder.build(), 11, null)
                        }

                        override fun onFailure(error: ServiceError) {

                        }

                    })
                }
            }

            override fun onNotLoggedIn() {
                LoginChecker.startLogin(mActivity)
            }
        })
    }

    /**
     * True only when the effective filter value is 2. Without a filter helper the value comes from
     * the intent's FILTER_BY extra, and a missing extra or missing filter value counts as 0.
     */
    open fun isNotebookFilter(): Boolean {
        val filterHelper = mFilterHelper
        val intent = mIntent
        // before the filter helper exists, the filter comes from the launching intent
        val filterBy = if (filterHelper == null && intent != null) {
            intent.getIntExtra("FILTER_BY", 0)
        } else {
            mFilterHelper?.getFilterBy() ?: 0
        }
        return filterBy == 2
    }

    /**
     * State is reset even when the fragment has no activity. The reload is skipped in that case.
     */
    override fun onActiveAccountChanged(account: Account) {
        resetState()
        val activity = mActivity ?: return
        LOG.debug("Context changed, reloading note list", null)
        val intent: Intent
        // If the business flag differs from the one this list was built for, the reload starts
        // from an empty Intent so the old intent's extras are not carried over.
        if (mIsBusinessAccount != account.isBusinessAccount) {
            intent = Intent()
        } else {
            // Reusing the intent means putExtra below changes that same object, including the
            // activity's own intent when mIntent is null.
            intent = mIntent ?: activity.intent
        }
        intent.putExtra("FILTER_BY", 8)
        onNewIntent(intent)
        mHeaderSelectBar?.refreshForAccount(account)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val isBusiness = account.isBusinessAccount
        val filterHelper = mFilterHelper
        var forceRefresh = true
        // a filter that does not fit the account type needs a forced refresh
        val filterMismatch = filterHelper != null &&
            (filterHelper.getFilterBy() == 0 && isBusiness || filterHelper.getFilterBy() == 7 && !isBusiness)
        val intent = mIntent
        if (intent != null) {
            handleIntent3(intent)
        } else {
            handleIntent3(mActivity.intent)
        }
        val noteListHelper = mNoteListHelper
        // Refreshes only when the helper is open, the initial refresh is not skipped, and this
        // fragment's account is the active one. Otherwise no refresh is scheduled and
        // mForceRefresh keeps its value.
        if (noteListHelper != null && !noteListHelper.isClosed() && !mSkipInitialRefresh &&
            AppGlobals.accountManager().getActiveAccount().equals(account)
        ) {
            val refreshType = mRefreshType
            // An unset type (-1) becomes 2 and larger values are capped at 2. For example, 5 gives
            // 2, 1 stays 1.
            val cappedRefreshType = if (refreshType == -1) 2 else Math.min(refreshType, 2)
            // Forced when the filter does not fit the account or a force was requested. The
            // request flag is consumed here, so it applies to one refresh only.
            if (!filterMismatch && !mForceRefresh) {
                forceRefresh = false
            } else {
                mForceRefresh = false
            }
            scheduleRefresh(cappedRefreshType, 0L, forceRefresh)
        }
        val currentIntent = mIntent
        // Reads FILTER_BY from the intent, not from the filter helper, and runs on a new thread. A
        // missing KEY extra passes null.
        if (currentIntent != null && currentIntent.getIntExtra("FILTER_BY", -1) == 2) {
            LOG.info("tttttttt asyncCheckUpdatedGuids()", null)
            val key = mIntent!!.getStringExtra("KEY")
            Thread(CheckUpdatedGuidsRunnable(this, key)).start()
        }
    }

    /**
     * Every request code, handled or not, still reaches super after the switch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_ADD_TAG branch with resultCode " + resultCode, null)
                // Action mode ends for every result except 1001.
                if (resultCode != 1001) {
                    finishActionMode(true)
                }
            }
            // Reads the taskify flag without checking resultCode. A missing flag shows the failure
            // toast.
            2 -> if (data!!.getBooleanExtra("create_taskify_result", false)) {
                ToastUtils.show(R.string.add_to_task_success, 0, 0)
            } else {
                ToastUtils.show(R.string.add_to_task_failed, 0, 0)
            }
            // -1 is Activity.RESULT_OK. A missing date extra gives 0.
            4 -> if (resultCode == -1) {
                val reminderDate = data!!.getLongExtra("EXTRA_RESULT_DATE", 0L)
                // Batch mode: every pending row gets the same date. The notebook guid is looked up
                // per row only in linked lists. onRemindersUpdated runs once after the loop, while
                // the single-note path below does not call it.
                if (!mReminderNotes.isEmpty()) {
                    for (entry in mReminderNotes.entries) {
                        val notebookGuid = if (mIsLinked) mNoteListHelper!!.getNotebookGuid(entry.key) else null
                        setReminder(reminderDate, entry.value, notebookGuid)
                    }
                    onRemindersUpdated()
                } else {
                    val noteGuid = mReminderNoteGuid
                    if (noteGuid != null) {
                        setReminder(reminderDate, noteGuid, mReminderNotebookGuid)
                    }
                }
            }
            // Keeps the whole result intent, not only the position, for a later scroll restore.
            2101 -> if (resultCode == -1 && data != null && data.hasExtra("SCROLL_POSITION")) {
                mScrollPositionIntent = data
            }
            6 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_CHOOSE_NOTEBOOK branch with resultCode = " + resultCode, null)
                if (resultCode == -1 && data != null) {
                    if (data.getBooleanExtra("EXTRA_MOVE_TO_SPACE", false)) {
                        val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                        val coSpaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")
                        val coSpaceName = data.getStringExtra("EXTRA_CO_SPACE_NAME")
                        // The asynchronous moves work on this copy, so later changes to
                        // mSelectedNotes do not reach them.
                        val selectedNotes = HashMap(mSelectedNotes)
                        LOG.debug("coop_space: start to move note from personal notebook to co_space. coSpaceId : " + coSpaceId, null)
                        val movedNotes = HashMap<String, String>()
                        // One space lookup per note. A failed lookup reaches the consumer as ""
                        // instead of an error. The consumers share movedNotes and selectedNotes,
                        // and all of them run on the main thread.
                        for (noteGuid in selectedNotes.values) {
                            CoSpaceNoteHelper().getNoteSpaceId(noteGuid)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturnItem("")
                                .subscribe(
                                    MoveNoteToCoSpaceConsumer(
                                        this, noteGuid, coSpaceId, coSpaceNotebookId, movedNotes, coSpaceName,
                                        selectedNotes
                                    )
                                )
                        }
                    } else if (data.getBooleanExtra("EXTRA_DID_CHANGE", true)) {
                        val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                        val coSpaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")
                        data.getStringExtra("EXTRA_CO_SPACE_NAME")
                        val selectedNotes = HashMap(mSelectedNotes)
                        // A co-space notebook with a target space moves through CoSpaceManager.
                        // Inside a co-space, permissions are checked before any move. Everything
                        // else is a plain notebook move.
                        if (mIsCoSpaceNotebook && !TextUtils.isEmpty(coSpaceId)) {
                            val movedNotes = HashMap<String, String>()
                            // create the shared manager on first use
                            if (CoSpaceManager.getInstance() == null) {
                                synchronized(CoSpaceManager::class.java) {
                                    CoSpaceManager.setInstance(CoSpaceManager())
                                }
                            }
                            val coSpaceManager = CoSpaceManager.getInstance()!!
                            coSpaceManager.moveNotes(
                                coSpaceId, selectedNotes.values.toTypedArray(), coSpaceNotebookId,
                                CoSpaceMoveNotesCallback(this, selectedNotes, movedNotes)
                            )
                        } else if (mIsInCoSpace) {
                            val permittedNotes = HashMap<String, String>()
                            val deniedNotes = HashMap<String, String>()
                            NotePermissionChecker.create(selectedNotes)
                                .start(NotePermissionCallback(this, permittedNotes, deniedNotes, data))
                        } else {
                            handleNotebookIntent(data, selectedNotes)
                        }
                    } else {
                        LOG.debug("onActivityResult - result OK, but user picked same notebook)", null)
                    }
                    // Action mode ends right after the moves start, without waiting for their
                    // callbacks.
                    finishActionMode(true)
                } else {
                    LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
                }
            }
            7 -> if (resultCode == -1) {
                val notebookGuid = data!!.getStringExtra("EXTRA_NB_GUID")
                val permissions = data.getIntExtra("EXTRA_NB_PERMISSIONS", -1)
                // The default notebook changes only when both a guid and permissions (0 or more)
                // came back. A pick is still treated as not cancelled when these extras are
                // missing.
                if (!TextUtils.isEmpty(notebookGuid) && permissions > -1) {
                    mDefaultNotebookGuid = notebookGuid
                    mDefaultNotebookRestrictions = RestrictionsUtil.fromFlags(permissions)
                }
                mNotebookPickCancelled = false
            } else {
                mNotebookPickCancelled = true
            }
            8 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_DUPLICATE_NOTE branch with resultCode = " + resultCode, null)
                if (resultCode == -1 && data != null) {
                    val notebookGuid = data.getStringExtra("EXTRA_NB_GUID")
                    val isLinkedNotebook = data.getBooleanExtra("EXTRA_IS_LINKED_NB", false)
                    // Write permission is checked only for linked target notebooks.
                    if (isLinkedNotebook &&
                        !RestrictionsUtil.canCreateNotes(
                            NotebookLookup.fetchRestrictions(account, notebookGuid).get() as NotebookRestrictions
                        )
                    ) {
                        LOG.error("duplicateNotesAfterPickingNotebook - no write permission to target notebook; aborting", null)
                        ToastUtils.show(R.string.no_write_permission_notebook)
                    } else {
                        // Missing co-space extras pass null to the duplicate task.
                        val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                        val coSpaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")
                        DuplicateNotesAsyncTask(
                            this, account, getSelectedNoteGuids(), mIsLinked, notebookGuid,
                            isLinkedNotebook, coSpaceId, coSpaceNotebookId
                        ).executeMultiNoteTask()
                    }
                    // As with moving, action mode ends without waiting for the duplicate task.
                    finishActionMode(true)
                } else {
                    LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
                }
            }
            9 -> if (data != null && data.hasExtra("SELECT_INDEX_EXTRA")) {
                // Indexes 0 to 4 select a sort order. Any other index leaves the order unchanged.
                when (data.getIntExtra("SELECT_INDEX_EXTRA", 0)) {
                    0 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91)
                    1 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_DATE_CREATED_91)
                    2 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_TITLE_AZ)
                    3 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_NOTEBOOK_AZ)
                    4 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_NOTE_SIZE)
                }
            }
            10 -> {
                mReminderSkittlePending = false
                // A pending reminder tutorial step is completed whatever the result. The dialog
                // appears only when there is no step and the result is OK.
                val reminderStep = tutorialSteps.get(TutorialStepType.SKITTLE_CLICK_REMINDER)
                if (reminderStep != null) {
                    reminderStep.complete()
                } else if (resultCode == -1) {
                    betterShowDialog(2130)
                }
            }
            11 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_BEGIN_SHARE branch with resultCode = " + resultCode, null)
                if (resultCode == -1) {
                    finishActionMode(true)
                }
            }
            12 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_CHOOSE_WORKSPACE branch with resultCode = " + resultCode, null)
                if (resultCode == -1 && data != null) {
                    if (data.getBooleanExtra("EXTRA_DID_CHANGE", true)) {
                        // Removing a notebook from its workspace (empty guid) is refused with a
                        // dialog when the linked notebook count is already at or above the limit.
                        // Here a missing EXTRA_IS_LINKED_NB counts as linked, unlike the duplicate
                        // branch.
                        if (StringUtils2.isNullOrEmpty(data.getStringExtra("EXTRA_WORK_SPACE_GUID")) &&
                            data.getBooleanExtra("EXTRA_IS_LINKED_NB", true) &&
                            account.getStats().getLinkedNotebookCount() >= account.getInfo().getLinkedNotebookLimit()
                        ) {
                            LOG.debug("onActivityResult - result OK, exceeds number of allowed linked notebooks)", null)
                            betterShowDialog(2136)
                        } else {
                            val workspaceGuid = data.getStringExtra("EXTRA_WORK_SPACE_GUID")
                            val workspaceName = data.getStringExtra("EXTRA_WORK_SPACE_NAME")
                            val notebookInfo = createNotebookArgs()
                            // The save is queued to EvernoteService, so the snackbar below appears
                            // before the change is stored.
                            val intent = Intent("com.obnevio.action.SAVE_NOTEBOOK")
                            AppGlobals.accountManager().putAccountInfo(intent, account)
                            intent.putExtra("guid", notebookInfo.guid)
                            intent.putExtra("name", notebookInfo.name)
                            intent.putExtra(
                                "workspace",
                                if (StringUtils2.isNullOrEmpty(workspaceGuid)) null else workspaceGuid
                            )
                            intent.putExtra("stack", notebookInfo.stack)
                            intent.putExtra("is_linked", notebookInfo.isLinked)
                            intent.putExtra("is_business", notebookInfo.isBusiness)
                            EvernoteService.enqueueWork(intent)
                            // An empty workspace guid means removal from a workspace. Any other
                            // value is a move into one.
                            val message = if (StringUtils2.isNullOrEmpty(workspaceGuid)) {
                                getString(R.string.notebook_removed_from, workspaceName)
                            } else {
                                getString(R.string.notebook_moved_to, workspaceName)
                            }
                            SnackbarUtils.show(mRootView, message, null, null, 0)
                        }
                    } else {
                        LOG.debug("onActivityResult - result OK, but user picked same space)", null)
                    }
                } else {
                    LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
                }
            }
            13 -> if (resultCode == -1 && data != null) {
                if (data.getBooleanExtra("EXTRA_DID_CHANGE", true)) {
                    val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                    val coSpaceName = data.getStringExtra("EXTRA_CO_SPACE_NAME")
                    LOG.info(
                        "coop_space: \u5c06guid\u4e3a(" + createNotebookArgs().guid +
                            ")\u7684\u7b14\u8bb0\u79fb\u5165\u5230id : (" + coSpaceId +
                            ") \u540d\u79f0 : (" + coSpaceName + ")\u7684\u7a7a\u95f4",
                        null
                    )
                    // create the shared manager on first use
                    if (CoSpaceManager.getInstance() == null) {
                        synchronized(CoSpaceManager::class.java) {
                            CoSpaceManager.setInstance(CoSpaceManager())
                        }
                    }
                    val coSpaceManager = CoSpaceManager.getInstance()!!
                    coSpaceManager.moveNotebook(coSpaceId, createNotebookArgs().name, createNotebookArgs().guid, object : SimpleCallback {
                        override fun onSuccess() {
                            NoteListFragment.LOG.info("coop_space: \u7a7a\u95f4\u5916\u7b14\u8bb0\u672c\u79fb\u5165\u7a7a\u95f4\u6210\u529f", null)
                            EventTracker2.trackEvent("SPACE", "Move_Notebook", "move_in_success", null)
                            ToastUtils.show(R.string.move_notebook_successfully)
                            // On success MainActivity clears the space selection and posts a home
                            // intent over RxBus, while other hosts finish. The sync request runs
                            // even when the fragment has no activity.
                            val fragment = this@NoteListFragment
                            val activity = fragment.mActivity
                            if (activity != null) {
                                if (activity is MainActivity) {
                                    CurrentNotebook.setCurrentNotebook("")
                                    val bean = HomeRxBusBean()
                                    bean.intent = PhoneNoteActivityResolver.createHomeIntent(this@NoteListFragment.context)
                                    RxBus.getInstance().post(bean)
                                } else {
                                    fragment.finishActivity()
                                }
                            }
                            this@NoteListFragment.context
                            SyncService.requestSync("update notebooks")
                        }

                        override fun onFailure(error: ServiceError) {
                            NoteListFragment.LOG.info(
                                "coop_space: \u7a7a\u95f4\u5916\u7b14\u8bb0\u672c\u79fb\u5165\u7a7a\u95f4\u5931\u8d25 " + error.message,
                                null
                            )
                            // The toast is shown only for error codes that ErrorCodes does not
                            // report as handled.
                            if (!com.evernote.error.ErrorReporter.handle(error.code)) {
                                ToastUtils.show(R.string.failed_to_move_notebook)
                            }
                        }
                    })
                } else {
                    LOG.debug("onActivityResult - result OK, but user picked same space)", null)
                }
            } else {
                LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
            }
            else -> {
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var notebook: NotebookActionHelper? = null

    protected var reminderLabel: String? = null

    protected var skittleAdapter: SkittleHost? = null

    protected var isRefreshRequested: Boolean = false

    @JvmField protected var isCreateShortcut: Boolean = false

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // The action mode is rebuilt only on large screens with multi-window support, and only
        // while it is running.
        if (DensityUtils.isLargeScreen(this.mActivity) && DeviceUtil.isMultiWindowSupported() && isActionModeStarted()) {
            refreshActionMode()
        }
        // The toolbar controller is not told about the change during multi-select.
        if (this.skittleHelper != null && !isMultiSelectActive()) {
            this.skittleHelper!!.onConfigurationChanged(configuration)
        }
        // The offline notice needs both the empty container and the activity. The empty image is
        // updated unconditionally.
        if (this.emptyContainer != null &&
            this.mActivity != null
        ) {
            updateOfflineNotice()
        }
        updateEmptyImage()
    }

    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        try {
            // Maps the menu row to a data position. Any failure here, such as a missing or
            // non-adapter menuInfo, still reports the event as handled.
            val itemId = toDataPosition((menuItem.menuInfo as AdapterView.AdapterContextMenuInfo).position)
            if (itemId != -1) {
                this.selectedPosition2 = this.adapter!!.getNotePosition(itemId)
            }
        } catch (e: Exception) {
            return true
        }

        // A negative position means no note is under the menu, so the item is consumed without
        // acting.
        if (this.selectedPosition2 < 0) {
            return true
        }

        when (menuItem.itemId) {
            R.id.clear_reminder -> {
                EventTracker2.trackEvent("reminder", "reminder_action", "clear_reminder", 0L)
                val noteGuid = this.noteListHelper!!.getNoteGuid(this.selectedPosition2)
                // A linked notebook GUID is passed only for linked lists; otherwise null.
                removeReminder(
                    noteGuid,
                    if (this.isLinked) this.noteListHelper!!.getLinkedNotebookGuid(this.selectedPosition2) else null,
                    false,
                    R.string.reminder_removed
                )
                return true
            }

            R.id.create_task -> {
                EventTracker2.trackEvent("internal_android_context", "NoteListFragment", "createTask", 0L)
                try {
                    val str = if (this.isLinked)
                        this.noteListHelper!!.getLinkedNotebookGuid(
                            this.selectedPosition2
                        )
                    else
                        null
                    val intent =
                        DisplayUtils.createTaskIntent(this.account, this.noteListHelper, this.selectedPosition2, str)
                    // Launched with request code 2. A failure to resolve an activity is reported
                    // with a toast instead of crashing.
                    mActivity.handleFragmentAction(
                        this,
                        intent,
                        2,
                        null
                    )
                } catch (e: Exception) {
                    ToastUtils.show(R.string.no_activity_found, 0, 0)
                }

                return true
            }

            R.id.goto_source -> {
                EventTracker2.trackEvent("internal_android_context", "NoteListFragment", "goToSource", 0L)
                try {
                    var str = this.noteListHelper!!.getSourceUrl(this.selectedPosition2)
                    if (!str.startsWith("http")) {
                        str = "http://$str"
                    }
                    val startActivityIntent = Intent("android.intent.action.VIEW").setData(
                        Uri.parse(str)
                    )
                    mActivity.startActivity(startActivityIntent)
                } catch (e2: Exception) {
                    LOG.error("Got to source error:=$e2", e2)
                }

                return true
            }

            else -> return super.onContextItemSelected(menuItem)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Injection runs before super.onCreate, so injected members are already set for the
        // superclass and for the rest of this method.
        ComponentInjector.getComponent(this, NoteListFragmentComponent::class.java).inject(this)
        super.onCreate(bundle)
        RxBus.getInstance().register(this)
        StateSaver.restoreInstanceState(this, bundle)
        if (this.mActivity is SkittleHost) {
            this.skittleAdapter = this.mActivity as SkittleHost
        }
        // The reminder sort order is loaded under its own key, so it is stored apart from the main
        // list order loaded under "NoteListFragment".
        this.dragHelper = ReminderDisplayOptions(
            NoteHelper.ReminderSortOrder.load(
                "NoteListFragmentREMINDER",
                NoteHelper.ReminderSortOrder.BY_REMINDER_NOTEBOOK
            ), false, false
        )
        this.notebook = NotebookActionHelper(this, getAccount())
        this.filterHelper = null
        val intent = this.mActivity.intent
        val extras = intent!!.extras
        if (intent.hasExtra("NOTE_STOREURL")) {
            this.cachedKey = intent.getStringExtra("NOTE_STOREURL")
        }
        this.notebookName = intent.getStringExtra("NAME")
        // Runs every 30 seconds. The finally block below always calls schedule(null), so polling
        // continues after a failed run as well as after a successful one.
        this.helpTask = object : DebouncedWorker<Void>(30000L, true) {
            override fun doWork(v: Void?) {
                var notesToProcess: List<String>?
                val noteHelper = this@NoteListFragment.noteListHelper
                if (noteHelper == null) {
                    notesToProcess = null
                } else {
                    // Worked example: scrollPosition 3 and 5 notes collect indexes 3, 4, 2, 1, 0.
                    // A restored scrollPosition of -1 collects forward from 0 only.
                    var fetchNotes = this@NoteListFragment.scrollPosition
                    val collected = ArrayList<String>()
                    notesToProcess = collected
                    val noteGUIDs = intArrayOf(-1, -1)
                    val size = noteHelper.count
                    // Collects up to 50 note GUIDs around the list position, alternating before and after it
                    if (size > 0) {
                        var next = fetchNotes + 1
                        var added = 0
                        // The inner break at 50 leaves only the for loop. The added < 50 check
                        // here is what ends the walk, so at most 50 GUIDs are collected.
                        while ((fetchNotes >= 0 || next < size) && added < 50) {
                            noteGUIDs[0] = if (fetchNotes >= 0) fetchNotes else -1
                            noteGUIDs[1] = if (next < size) next else -1
                            for (loc in noteGUIDs) {
                                if (loc != -1) {
                                    val noteGuid = noteHelper.getNoteGuid(loc)
                                    collected.add(noteGuid)
                                    if (++added >= 50) {
                                        break
                                    }
                                }
                            }
                            fetchNotes--
                            next++
                        }
                    }
                    // Shared-note filtering applies only to non-linked lists. For linked lists
                    // every collected GUID is queried, and an empty list skips the query.
                    if (!this@NoteListFragment.isLinked && !collected.isEmpty()) {
                        notesToProcess =
                                this@NoteListFragment.account.notes().filterSharedNotes(collected)
                    }
                }
                var syncConnection: SyncConnection<*>? = null
                try {
                    if (notesToProcess != null) {
                        if (!notesToProcess.isEmpty()) {
                            if (this@NoteListFragment.account.info() != null) {
                                val context = Evernote.getAppContext()
                                val personalSession =
                                    EvernoteService.getSession2(
                                        context,
                                        this@NoteListFragment.account.info()
                                    )
                                var session: com.evernote.client.AuthSession = personalSession
                                // Business lists query viewers through the business session
                                // derived from the personal one, not the personal session itself.
                                if (this@NoteListFragment.isBusiness) {
                                    session = personalSession.getBusinessSession(context)
                                }
                                syncConnection = session.getSyncConnection()
                                val refreshedAvatarViewers =
                                    (syncConnection!!.client as com.evernote.api.store.NoteStoreClient).getNoteViewers(
                                        session.getAuthenticationToken(),
                                        notesToProcess
                                    )
                                // Every requested GUID is evicted first. Notes missing from the
                                // server reply, or whose avatar map comes back null, therefore
                                // keep no stale viewers.
                                for (guid in notesToProcess) {
                                    this@NoteListFragment.avatarCache.remove(guid)
                                }
                                for ((noteguid, viewers) in refreshedAvatarViewers) {
                                    val tmp = ConflictListener.toAvatarMap(viewers, this@NoteListFragment.account)
                                    if (tmp != null)
                                        this@NoteListFragment.avatarCache[noteguid] = tmp
                                }
                            }
                        }
                    }
                    // Posted even when nothing was queried (no helper, empty list or no account
                    // info), so the UI refresh always follows a successful run. An exception skips
                    // it.
                    uiHandler.post(AvatarsRefreshedRunnable(this@NoteListFragment))
                } catch (e: Exception) {
                    DebouncedWorker.LOGGER.error("Polling has failed, attempting reschedule", e)
                } finally {
                    // Closed in finally so the connection is released whether getNoteViewers
                    // succeeds or throws.
                    syncConnection?.close()
                    this.schedule(null)
                }
            }
        }
        var canonicalizeBidi = false
        // Cleanup happens only on a fresh start from a notification. It clears the stored upload
        // count and inbox lines.
        if (bundle == null && extras != null && extras.containsKey("notification_id")) {
            extras.remove("notification_id")
            val sharedPreferences = PreferenceUtil.getPreferences(this.mActivity.applicationContext)
            val edit = sharedPreferences.edit()
            if (sharedPreferences.contains("upload_count")) {
                edit.remove("upload_count")
                canonicalizeBidi = true
            }
            if (sharedPreferences.contains("notification_inbox_lines")) {
                edit.remove("notification_inbox_lines")
                canonicalizeBidi = true
            }
            // Preferences are written only if at least one key was actually removed.
            if (canonicalizeBidi) {
                edit.apply()
            }
        } else if (bundle != null && !bundle.isEmpty()) {
            this.isEmpty = bundle.getBoolean("SI_IS_EMPTY", this.isEmpty)
            this.askedToSetDefaultBizNb =
                    bundle.getBoolean("SI_ASKED_TO_SET_DEFAULT_BIZ_NB")
            this.businessNoteSetup =
                    bundle.getBoolean("SI_DISABLE_DEFAULT_BIZ_NB_PROMPT")
            this.hideHeader = bundle.getBoolean("SI_HIDE_HEADER")
            this.isPullToRefreshEnabled = bundle.getBoolean("SI_SHOW_GROUP_HEADERS", true)
            this.isEmptyResult = bundle.getBoolean("SI_SHOW_SELECTION", false)
            this.savedIntent = bundle.getParcelable("SI_INTENT")
            // The class loader is set so the restored intent's extras can unparcel this app's
            // classes.
            if (this.savedIntent != null) {
                val classLoader = javaClass.classLoader
                this.savedIntent!!.setExtrasClassLoader(classLoader)
            }
            this.selectedPosition = bundle.getInt("SI_SELECTED_POSITION", 0)
            this.currentQuery = bundle.getString("SI_SELECTED_GUID")
            this.contextMenuEnabled = bundle.getBoolean("SI_CONTEXT_MENU_ENABLED", true)
            this.scrollPosition = bundle.getInt("SI_LIST_POS", -1)
            this.reminderLabel = bundle.getString("SI_REMINDER_NOTE_GUID")
            this.notebookFilterName = bundle.getString("SI_REMINDER_NB_GUID")
        }
        // The business flag is recomputed only on a fresh start. After a restore, the saved flags
        // read above stay in effect.
        if (bundle == null) {
            updateBusinessFlag()
        }
        if (mActivity != null) {
            val filter = IntentFilter("com.obnevio.action.ACTION_SERVICE_LEVEL_CHANGED")
            this.syncReceiver = ServiceLevelChangedReceiver(this)
            mActivity.registerReceiver(this.syncReceiver, filter)
        }
        if (mActivity != null) {
            val filter2 =
                IntentFilter("com.obnevio.action.NOTEBOOK_RENAMED")
            this.broadcastReceiver = NotebookRenamedReceiver(this)
            mActivity.registerReceiver(this.broadcastReceiver, filter2)
        }
        DiscoveryEventHub().register(this)
    }

    override fun onCreateContextMenu(
        contextMenu: ContextMenu,
        receiver: View,
        contextMenuInfo: ContextMenu.ContextMenuInfo?
    ) {
        var hasStartedMultiSelectModeBecauseOfReminder = false

        // Each guard below aborts without building a menu or starting multi-select.
        if (isCreateShortcut) {
            LOG.warn("onCreateContextMenu - mbIsCreateShortcut is true; aborting", null)
        } else if (mActivity == null) {
            LOG.warn("onCreateContextMenu - mActivity is null; aborting", null)
        } else if (!account.isValid) {
            LOG.warn("onCreateContextMenu - invalid account; aborting", null)
        } else if (isRefreshRequested) {
            LOG.warn("onCreateContextMenu - mDoNotAllowMultiSelect is true; aborting", null)
        } else if (isActionModeStarted()) {
            LOG.warn("onCreateContextMenu - action mode is already started; aborting", null)
        } else {
            // Cleared first so an aborted long press leaves no stale note position.
            this.selectedPosition2 = -1
            val adapterContextMenuInfo = if (contextMenuInfo is AdapterView.AdapterContextMenuInfo) {
                contextMenuInfo
            } else {
                LOG.error(
                    "onCreateContextMenu - something is wrong with the context menu info that was passed " +
                            "menuInfo ="
                            + contextMenuInfo, null
                )
                return
            }
            // A value of -1 means the pressed row has no data position.
            val dataSelection = toDataPosition(adapterContextMenuInfo.position)
            if (dataSelection == -1) {
                LOG.warn("onCreateContextMenu - position is -1; aborting", null)
            } else {
                val sectionType = adapter!!.getSectionType(dataSelection)
                val isReminderGroup = adapter!!.isReminderGroup(sectionType)
                if (isReminderGroup) {
                    // Reminder action mode starts only when reminders are sorted by date sections.
                    val isReminderSortActive =
                        this.dragHelper!!.getSortOrder() == NoteHelper.ReminderSortOrder.BY_REMINDER_DATE_SECTIONS
                    if (isReminderSortActive) {
                        startReminderActionMode()
                    }

                    if (adapter != null) {
                        adapter!!.setSelectedReminders(HashSet(listOf(this.noteListHelper!!.getNoteGuid(this.selectedPosition2))))
                        itemCount
                    }

                    LOG.debug("onCreateContextMenu - isReminderGroup branch; returning", null)
                } else {
                    // For non-reminder rows, the note position is resolved before selection and
                    // multi-select start.
                    this.selectedPosition2 = adapter!!.getNotePosition(dataSelection)
                    if (this.selectedPosition2 < 0) {
                        LOG.warn("onCreateContextMenu - mLastLongPressPosition is negative; aborting", null)
                    } else {
                        if (adapter != null) {
                            adapter!!.setSelectedNotes(HashSet(listOf(this.noteListHelper!!.getNoteGuid(this.selectedPosition2))))
                            itemCount
                        }

                        LOG.debug("onCreateContextMenu - starting multi-select note mode", null)
                        startMultiSelectActionMode(isMultiSelectAllowed(), hasStartedMultiSelectModeBecauseOfReminder)
                        toggleMultiSelectPosition(this.selectedPosition2, receiver)
                    }
                }
            }
        }
    }

    var noteContainer: ViewGroup? = null

    protected var clipperManager: ClipperManager? = null

    /**
     * Guards destroyed and the teardown of adapter, helper and executor in onDestroy.
     */
    val lock = Any()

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
                spotlightDialog.addTarget(RectSpotlightView.RectTarget(mActivity, R.id.note_list_share))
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
            2134 -> return notebook!!.createDialog(false, currentNotebookGuid, null)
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
        val view = initView(inflater, group, bundle, DeviceUtil.isTablet())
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
        // Posted on contentContainer so it runs on the UI thread after this method returns; if the
        // view isn't attached yet, it waits until it is.
        if (!StartupState.isHandled() && Evernote.isInitialized()) {
            contentContainer!!.post(NoteListStartupRunnable(this))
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
                setAdapter(null)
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

    protected var isPaged = false

    @Volatile
    protected var pendingNoteList2: NotebookRestrictions? = null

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
                                for (i in 0 until count()) {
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
                updateScreenTitle2(mActivity.getString(R.string.all_notes))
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
                updateScreenTitle2(mActivity.getString(R.string.all_linked_notes))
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
                updateScreenTitle2(mActivity.getString(R.string.show_all_account_notes))
                refreshList()
                return true
            }
            R.id.note_list_share, R.id.share_settings -> {
                // Sharing requires a login. When logged out, a notebook-specific login prompt is
                // shown if a notebook guid is set, the general one otherwise.
                LoginChecker.checkLogin(loginContext, object : LoginChecker.Callback {
                    override fun onLoggedIn() {
                        startActivity(createShareNotebookIntent(this@NoteListFragment, filterHelper!!.guid, false))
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
                } else if (isSingleSelectMode()) {
                    EventTracker2.trackShortcut("notebook-shortcutted", "notebook_overflow", "remove_from_shortcuts", 0)
                }

                ShortcutDeletionTask(
                        mActivity,
                        account,
                        roomType,
                        nBHelper.guid,
                        nBHelper.linkedNotebookGuid,
                        false,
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
                showSortOptions(sortOrder, isLinked, isSingleSelectMode())
                return true
            }
            R.id.shortcuts -> {
                // The intent only carries shortcut data to ShortcutAdditionTask. Single-select
                // mode is checked before the filter type, so a notebook wins over a tag or stack
                // type.
                val intent = Intent(Evernote.getAppContext(), DrawerNoteListActivity::class.java)
                banner?.visibility = View.GONE
                val filter = filterHelper
                if (filter != null) {
                    val type = filter.getType()
                    when {
                        isSingleSelectMode() -> {
                            intent.putExtra("guid", filter.guid)
                            intent.putExtra("linked_notebook_guid", filter.linkedNotebookGuid)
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
                } else if (isSingleSelectMode()) {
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
                MindMapGenerator.start(requireActivity(), getTitleText(), null, "from_notebook_option")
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
            if (isSingleSelectMode()) {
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
        refreshSkittleVisibility(if (isCreateAllowed()) View.VISIBLE else View.GONE)

        // The flag is cleared before the dialog is shown, so the dialog appears at most once.
        if (AppSettings.SHOW_PENDING_DIALOG.isEnabled()) {
            AppSettings.SHOW_PENDING_DIALOG.setValue(false)
            betterShowDialog(2133)
        }

        // The empty state is refreshed here only for a single-selected notebook or filter type 5.
        if (isEmpty && listContainer != null && filterHelper != null) {
            if (isSingleSelectMode() || filterHelper?.getType() == 5) {
                updateEmptyState()
            }
        }

        updateEmptyImage()
        updateScreenTitle2(screenTitle)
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

    internal var noteListUiTest: ExperimentTest<*>? = null

    protected var notebookShareInfo: TextView? = null

    @JvmField protected var viewOptions = 0

    internal var noteListSortTest: ExperimentTest<*>? = null

    protected var accountNameView: TextView? = null

    internal var experimentProvider: FirebaseExperimentManager? = null

    protected var shareContainer: View? = null

    protected var shareIcon: ImageView? = null

    protected var offlineSwitchListener: CompoundButton.OnCheckedChangeListener? = null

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

    protected var reminderNotebookGuid: String? = null

    protected var headerContentVisible = false

    protected var selectedGuid: String? = null

    protected var emptyPickerView: TextView? = null

    protected var shortcutsStub: ViewStub? = null

    protected var cardHolders: MutableList<FrameLayout>? = null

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
    protected var pendingListState: ListStateHelper? = null

    var multiNoteSnackbarShown = false

    protected var reminderCreationInProgress = false

    protected var pendingQuery: String? = null

    protected var promptListener: PromptListener? = null

    protected var skittleTutorialPrompt: SkittleTutorialPrompt? = null

    protected var skittleTutorialStepTracked = false

    private var viewDestroyed = false

    protected var appBarLayout: AppBarLayout? = null

    private var toolbarTitle: TextView? = null

    protected var commEngineBannerView: CommEngineEmbeddedView? = null

    protected var parentContainer: ViewGroup? = null

    protected var notebookCoverHolder: RelativeLayout? = null

    protected var notebookCoverView: View? = null

    protected var selectionStates: HashMap<String, Boolean> = HashMap()

    protected var isNotebookOffline = false

    protected var listLoaded = false

    protected var gridMode = false

    protected var showGroupHeaders = true

    protected var listPosition = 0

    protected var showSelection = false

    protected var multiSelectNoteMap: HashMap<Int, String> = HashMap()

    protected var multiSelectRemindersMap: HashMap<Int, String>? = HashMap()

    override fun onStart() {
        super.onStart()
        // experimentProvider must be assigned before the fragment starts; the !! throws otherwise.
        experimentProvider!!.fetchExperiments(false).subscribe()
        MessageManager.getInstance().setActiveCardHolder(this, true)
        if (isAttachedToActivity) {
            noteListAdapter?.start()
        }
        // The worker is enabled on every start but scheduled only once noteListHelper exists.
        // onStop disables and cancels it, so no debounced work runs while stopped.
        val worker = debouncedWorker
        if (worker != null) {
            worker.setActive(true)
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
            messageCheck.subscribe()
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
                            NoteListFragment.showCommEngineBanner(this@NoteListFragment, messageKey)
                        } else if (Placement.CARD == placement) {
                            NoteListFragment.showCommEngineCard(this@NoteListFragment, messageKey)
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
            worker.setActive(false)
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
    fun getSelectionState(key: String): Boolean? {
        return selectionStates[key]
    }

    protected open fun disableMenuItems() {
        primaryMenuItem?.setVisible(false)
        secondaryMenuItem?.setVisible(false)
    }

    fun showNotebookCover(show: Boolean) {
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
        val makeSnackBar = taskResult.createSnackbar(mActivity, contentContainer)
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
                val margin = appContext!!.resources.getDimension(R.dimen.message_card_margin_sides).toInt()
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
                promptListener?.onPromptDismissed(null, false)
                skittlePrompt!!.dismiss(false, true)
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
                val header = HomeHeaderSelectBarView(requireContext())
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
        // the list's scroll listener shows or hides this header from the start
        footerContainer = content.findViewById<View>(R.id.scroll_hdr) as ViewGroup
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
        emptyStub = content.findViewById<View>(R.id.empty_view) as ViewStub?
        enableSsoViewStub = content.findViewById<View>(R.id.enable_sso_view) as ViewStub?
        emptyPickerView = content.findViewById<View>(R.id.empty_picker_view) as TextView?
        shortcutsStub = content.findViewById<View>(R.id.shortcuts_stub) as ViewStub?
        val prefs = PreferenceUtil.getPreferences(mActivity)
        val options = dragHelper!!
        // Missing preferences leave both upcoming and completed reminders visible, and the current
        // mode is kept.
        dragHelper = options.copy(
            options.getSortOrder(),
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
        headerView = headerContainer
        listHeaderTitle = headerContainer.findViewById<View>(R.id.list_header_title) as TextView?
        listView!!.visibility = View.VISIBLE
        // Subclass hook, called only after every view reference above is assigned.
        onViewInitialized()
        return contentContainer!!
    }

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

        val toolbar: ViewGroup? = this.toolbar
        if (toolbar == null) {
            LOG.warn("startMultiSelectNoteActionMode - getToolbar() returned null; aborting", null)
            return
        }

        // disable pull-to-refresh while notes are being selected
        if (swipeRefresh != null) {
            swipeRefresh!!.isEnabled = false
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
                        val menuView = HomeNoteListSelectMenuView(requireContext())
                        val lMind = menuView.findViewById<View>(R.id.generate_mindmap)
                        val accountManager = Global.accountManager().getAccount()
                        val accountType: AccountType
                        // Account type is derived in priority order: current account is business
                        // gives BUSINESS_BUSINESS, any business account among all accounts gives
                        // BUSINESS_PERSIONAL, a non-China-service current account gives EN,
                        // otherwise PERSIONAL.
                        accountType = if (accountManager.isBusiness) {
                            AccountType.BUSINESS_BUSINESS
                        } else {
                            var hasBiz = false
                            for (account in Global.accountManager().getAccounts()) {
                                if (account!!.isBusiness) hasBiz = true
                            }
                            if (hasBiz) {
                                AccountType.BUSINESS_PERSIONAL
                            } else if (!Global.accountManager().getAccount().info().isChinaMainland()) {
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
                                ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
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
                                ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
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
                                    ToastUtils.cancelToast()
                                    ToastUtils.show(R.string.select_at_least_one_note)
                                    return
                                } else if (NotePermissionsHelper.canShareNotes(mActivity.getAccount(), selectedNotes.values)) {
                                    shareNotes()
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
                            override val isShareable: Boolean get() {
                                // Sharing from the bottom menu is offered only for a single
                                // selected note.
                                return if (selectedNotes.size == 1) true else false
                            }

                            // True as soon as any selected note's content class starts with the
                            // READ_ONLY prefix. Any exception while looking notes up is also
                            // reported as read-only, so a failed lookup errs toward the restricted
                            // menu.
                            override val isReadOnly: Boolean get() {
                                return try {
                                    val guids = selectedNotes.values
                                    for (guid in guids) {
                                        val linkedGuid = getAccount().notes().getContentClass(guid, isLinked)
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
                            override val noteType: Int get() {
                                val shortcuts = getAccount().shortcuts().getShortcutKeys()
                                if (shortcuts != null || isMultiSelectValid()) {
                                    for (item in selectedNotes.entries) {
                                        val key: String = ShortcutType.NOTE.value + "_" + item.value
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
                    val info: com.evernote.edam.type.NoteRestrictions? = RestrictionsUtil.noteFromFlags(noteListHelper!!.getNoteRestrictions(position))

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
                mActivity.actionMode = mode
                hideShortcutMenuItems()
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
                    ToastUtils.cancelToast()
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
                            shareNotes()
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
            a.setMultiSelectMode(true)
            a.notifyDataSetChanged()
            itemCount
            if (context is MainActivity) {
                (context as MainActivity).getCustomBottomView()!!
            }
        }
    }

    protected var messageManager: MessageManager? = null

    protected var whiteMode = false

    var deleteNotebookEnabled: Boolean = false

    protected var optionFlag: Boolean = false

    protected var iconView: ImageView? = null

    protected fun updateBusinessFlag() {
        // True only for a business account whose business notebook guid is null or empty.
        businessNoteSetup = account.isBusinessAccount && TextUtils.isEmpty(account.info().getDefaultBusinessNotebookGuid())
    }

    private var isMoreAvailable: Boolean = false

    private var lastSelectedPosition = -1

    /**
     * Shows or hides a full-screen mask view on top of the window's decor view.
     */
    fun setMaskVisibility(visible: Boolean) {
        // Without a window or decor view there is nothing to cover, so no mask is created.
        if (mActivity.window == null || mActivity.window.decorView == null) {
            return
        }
        val decorView = mActivity.window.decorView as ViewGroup
        // The mask is looked up by id and reused, so repeated calls toggle a single view instead
        // of stacking new ones.
        var mask: View? = decorView.findViewById(R.id.mask)
        if (mask == null) {
            mask = View(mActivity)
            mask.setId(R.id.mask)
            ViewUtils.setBackgroundCompat(mask, mActivity.resources.getDrawable(R.drawable.fd_default_bg))
            // Added at full size on the decor view, so it covers the whole window, toolbar
            // included.
            decorView.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        mask.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @java.lang.Deprecated
    override fun shouldToolbarCastShadow(): Boolean {
        // A visible banner takes precedence over every other rule here.
        if (CommEngine.getInstance().isShowing(Placement.BANNER)) {
            return false
        }

        // A parent EvernoteFragment decides for the whole screen.
        val parentFragment = parentFragment
        if (parentFragment is EvernoteFragment) {
            return parentFragment.shouldToolbarCastShadow()
        }

        // The shadow is dropped only when the empty state and its container are both showing and
        // the list is not scrolled (scrollPosition 0 or less).
        return if (emptyStateView == null || emptyStateView!!.visibility == View.GONE
            || emptyContainer!!.visibility == View.GONE
            || this.scrollPosition > 0
        ) {
            true
        } else {
            false
        }
    }

    @RxBusSubscribe
    @Keep
    fun switchAccount(bean: MainRxBean) {
        // Only code 2 is handled: refresh the home fragment and jump back to the first row.
        if (bean.code == 2) {
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).refreshHomeFragment()
                listView!!.setSelection(0)
            }
        }
    }

    /**
     * Adds one header FrameLayout per page up to currentPage; with the initial currentPage of 1
     * this is a single header.
     */
    protected fun addHeaderLayouts() {
        cardContainers = ArrayList()
        for (i in 0 until currentPage) {
            val params = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val child = FrameLayout(mActivity)
            child.layoutParams = params
            cardContainers!!.add(child)
            listView!!.addHeaderView(child)
        }
    }

    protected fun hideSkittles() {
        if (skittleHelper != null) {
            skittleHelper!!.hide()
        }
    }

    fun updateOptionsMenu(menu: Menu) {
        // Share starts visible but disabled; only the branches below enable it. Without share
        // rights it stays visible and disabled.
        val shareItem = menu.findItem(R.id.note_list_share)
        if (shareItem != null) {
            shareItem.isVisible = true
            shareItem.isEnabled = false
            if (account.info().canShareNotes()) {
                if (isLinked && isSingleSelectMode() && currentGuid != null) {
                    if (!notebookRestrictions!!.isNoShareNotes && !notebookRestrictions!!.isNoCreateSharedNotebooks) {
                        shareItem.isEnabled = true
                    }
                } else if (isLinked) {
                    // Hide Share Note option for linked notebooks
                    shareItem.isVisible = false
                } else if (isSingleSelectMode()) {
                    shareItem.isEnabled = true
                } else {
                    shareItem.isVisible = false
                }
            }

            val shareSettingsItem = menu.findItem(R.id.share_settings)
            var enableItem = shareItem.isEnabled
            if (enableItem) {
                // This also writes isSearching, so once it becomes true here it stays true for
                // later menu passes.
                isSearching = isSearching || isBusiness && hasSharedNotebooks
                enableItem = isSearching || isBusiness && hasSharedNotebooks
            }

            // A notebook that forbids creating shared notebooks also hides share settings.
            if (notebookRestrictions != null && enableItem && notebookRestrictions!!.isNoCreateSharedNotebooks) {
                enableItem = false
            }

            shareSettingsItem?.isVisible = enableItem

            // Show icon + count for multiple shared notes
            if (lastCount > 1) {
                val layout = LayoutInflater.from(mActivity).inflate(R.layout.menu_share_count, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.CENTER_VERTICAL
                layout.layoutParams = params

                val badge = layout.findViewById<TextView>(R.id.count)
                if (lastCount > 99) {
                    badge.text = "99+"
                } else {
                    badge.text = Integer.toString(lastCount)
                }

                layout.setOnClickListener(ShareCountClickListener(this))
                shareItem.actionView = layout
                shareItem.isEnabled = true
            }

            // Share drawable color
            val drawable = shareItem.icon
            if (drawable != null) {
                val color: Int
                if (mActivity is MainActivity) {
                    color = R.color.redesign_home_bar_icon
                } else {
                    color = R.color.redesign_color_green
                }

                // mutate() keeps the color filter from tinting other users of the same drawable.
                drawable.mutate()
                drawable.setColorFilter(
                    mActivity.resources.getColor(color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        var shouldAddMessage = false
        if (!isSingleSelectMode()) {
            // Filter type 0 stands in when there is no filter. The badge is only considered for
            // types 0, 13, 8 and 7 while no refresh is pending.
            val root = if (filterHelper == null) 0 else filterHelper!!.getFilterType()
            shouldAddMessage = ((root == 0 || root == 13 || root == 8 || root == 7) && !isRefreshPending)
            if (shouldAddMessage && MessageCenterPref.isEnabled()) {
                // Created once and reused on later menu passes.
                if (messageBadge == null && mActivity != null) {
                    messageBadge = MessageNotificationBadge(mActivity)
                    messageBadge!!.setOnClickListener(fabClickListener)
                }
            }
        }

        val genMindMapItem = menu.findItem(R.id.generate_mindmap)
        if (genMindMapItem != null) {
            val accountType = AppGlobals.accountManager().account.isBusinessAccount
            if (accountType) {
                genMindMapItem.isVisible = (AccountType.BUSINESS_BUSINESS === AccountType.PERSIONAL) && getTitleText() != null
            } else {
                var isBusinessAccount = false
                // Scans every account; one business account is enough to take the next branch.
                val mAccountIterator = Global.accountManager().getAccounts().iterator()
                while (mAccountIterator.hasNext()) {
                    val account = mAccountIterator.next() as Account
                    if (account.isBusinessAccount) {
                        isBusinessAccount = true
                    }
                }
                if (isBusinessAccount) {
                    genMindMapItem.isVisible = (AccountType.BUSINESS_PERSIONAL === AccountType.PERSIONAL) && getTitleText() != null
                } else if (Global.accountManager().getAccount().info().isChinaMainland()) {
                    // Both sides are the same constant, so here the item shows whenever titleText
                    // is set.
                    genMindMapItem.isVisible = (AccountType.PERSIONAL === AccountType.PERSIONAL) && getTitleText() != null
                } else {
                    genMindMapItem.isVisible = (AccountType.PERSIONAL === AccountType.EN) && getTitleText() != null
                }
            }
        }
        val moveNotesItem = menu.findItem(R.id.move_to)
        if (moveNotesItem != null) {
            // Visible only in single-select mode when workspaces or co-spaces are available, then
            // hidden during a search in a linked notebook, outside single-select mode, or with no
            // notebook guid.
            var isVisible = isSingleSelectMode() && (AppGlobals.features().isEnabled(Features.Feature.WORKSPACES, account) || CooperationSpaceListFragment.isCoSpaceAvailable())
            if (isSearching && (isLinked || !isSingleSelectMode() || notebookGuid2 == null)) {
                isVisible = false
            }
            moveNotesItem.isVisible = isVisible
            val isNoCreateSharedNotebooksValue = notebookRestrictions != null && notebookRestrictions!!.isNoCreateSharedNotebooks
            val isDefaultNotebook = StringUtils2.isEqual(notebookGuid2, account.info().getDefaultNotebookGuid())
            // && binds tighter than ||: enabled when co-spaces are available and this is not the
            // default notebook, or whenever the restrictions allow moving.
            moveNotesItem.isEnabled =
                CooperationSpaceListFragment.isCoSpaceAvailable() && !isDefaultNotebook || isNoCreateSharedNotebooksValue
        }

        val deleteNbItem = menu.findItem(R.id.delete_notebook)
        if (deleteNbItem != null) {
            // Shown only for a non-linked notebook in single-select mode; it stays disabled unless
            // deleteNotebookEnabled is set.
            if (!isLinked && isSingleSelectMode() && notebookGuid2 != null) {
                deleteNbItem.isVisible = true
                deleteNbItem.isEnabled = false
                if (deleteNotebookEnabled) {
                    deleteNbItem.isEnabled = true
                }
            } else {
                deleteNbItem.isVisible = false
            }
        }

        // On prerelease builds these items keep the visibility the menu resource gives them.
        if (!Evernote.isPrerelease()) {
            val settingsItems = intArrayOf(R.id.test_settings, R.id.split_test_settings)
            for (i in settingsItems.indices) {
                val item = menu.findItem(settingsItems[i])
                if (item != null) {
                    item.isVisible = true
                }
            }
        }

        if (isLinked && isBusinessNotebook) {
            val androidShortCutItem = menu.findItem(R.id.create_android_shortcut)
            if (androidShortCutItem != null) {
                // Disable create android shortcut for linked business notebook
                androidShortCutItem.isEnabled = false
            }
        }
        val toggleReminder = menu.findItem(R.id.nb_reminder_notifications)
        if (toggleReminder != null) {
            // Only linked notebooks whose restrictions allow in-app reminder notifications get
            // this toggle.
            val visible = isLinked && currentGuid != null && notebookRestrictions != null && !notebookRestrictions!!.isNoSetReminderNotifyInApp
            toggleReminder.isVisible = visible
            // Any state other than NONE offers the disable action.
            toggleReminder.setTitle(if (reminderState == SubscriptionSettings.NONE) R.string.enable_reminder_notifications else R.string.disable_reminder_notifications)
        }
        val showAllNodesItem = menu.findItem(R.id.show_all_notes)
        val showAllLinkedNotesItem = menu.findItem(R.id.show_all_linked_notes)
        val showAllAccountNotesItem = menu.findItem(R.id.show_all_account_notes)
        // The three items are hidden only when all three exist in this menu.
        if (showAllNodesItem != null && showAllLinkedNotesItem != null && showAllAccountNotesItem != null) {
            showAllNodesItem.isVisible = false
            showAllLinkedNotesItem.isVisible = false
            showAllAccountNotesItem.isVisible = false
        }
        val shortcutItem = menu.findItem(R.id.shortcuts)
        val removeShortcutItem = menu.findItem(R.id.remove_shortcut)
        if (shortcutItem != null && removeShortcutItem != null) {
            val shortcuts = account.shortcutStore().getShortcuts()

            // With no filter, or a filter type that resolves to null, both shortcut items are
            // hidden.
            val type = if (filterHelper != null) resolveRoomType(filterHelper!!.getFilterType()) else null

            if (type != null) {
                // Shortcut key is "<type value>_<filter value>"; for example type value 3 with
                // filter value "abc" gives "3_abc".
                val key = "${type.value}_${filterHelper!!.getFilterValue()}"
                if (shortcuts.containsKey(key)) {
                    shortcutItem.isVisible = false
                    removeShortcutItem.isVisible = true
                } else {
                    shortcutItem.isVisible = true
                    removeShortcutItem.isVisible = false
                }
            } else {
                shortcutItem.isVisible = false
                removeShortcutItem.isVisible = false
            }
        }
        // Short-circuiting means filterHelper!! is evaluated only after a type of 1 was read,
        // which needs a non-null filterHelper.
        val tagOptionsVisible = ((if (filterHelper == null) 0 else filterHelper!!.getFilterType()) == 1 && !isLinked && filterHelper!!.getFilterValue() != null)
        val renameTagItem = menu.findItem(R.id.rename_tag)
        if (renameTagItem != null) {
            renameTagItem.isVisible = tagOptionsVisible
        }
        val deleteTagItem = menu.findItem(R.id.delete_tag)
        if (deleteTagItem != null) {
            deleteTagItem.isVisible = tagOptionsVisible
        }
        // In multi-select, shortcut creation and search are hidden. Empty trash is hidden only for
        // a linked notebook that forbids expunging.
        if (isMultiSelectActive()) {
            val optionsToHide = intArrayOf(R.id.create_android_shortcut, R.id.search)
            for (i in optionsToHide.indices) {
                val item = menu.findItem(optionsToHide[i])
                if (item != null) {
                    item.isVisible = false
                }
            }

            val emptyTrashItem = menu.findItem(R.id.empty_trash)
            if (emptyTrashItem != null) {
                val visible = !(isLinked && notebookRestrictions != null && notebookRestrictions!!.isNoExpungeNotes)
                emptyTrashItem.isVisible = visible
            }
        }

        val selectNoteItem = menu.findItem(R.id.select_notes)
        if (selectNoteItem != null) {
            // Hidden while a refresh is requested; otherwise visible but disabled for an empty
            // list.
            if (isRefreshRequested) {
                selectNoteItem.isVisible = false
            } else {
                selectNoteItem.isVisible = true
                selectNoteItem.isEnabled = itemCount > 0
            }
        }

        val renameNbItem = menu.findItem(R.id.rename_notebook)
        if (renameNbItem != null) {
            if (notebookRestrictions != null && notebookRestrictions!!.isNoRenameNotebook) {
                renameNbItem.isVisible = false
            } else {
                renameNbItem.isVisible = true
            }
        }
        // Returning here also skips the promotion item below, so it keeps its previous state when
        // search or its icon is missing.
        val searchItem = menu.findItem(R.id.search) ?: return
        val searchDrawable = searchItem.icon ?: return
        if (isSingleSelectMode()) {
            val visible = !TextUtils.isEmpty(notebookGuid2) || !TextUtils.isEmpty(currentGuid)
            if (getHostActivity() is MainActivity) {
                // On MainActivity the search item is left untouched while isAutoScrollEnabled is
                // true.
                if (!isAutoScrollEnabled) {
                    searchDrawable.mutate()
                    searchDrawable.setColorFilter(
                        mActivity.resources.getColor(R.color.icons_primary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    searchItem.isVisible = visible
                }
            } else {
                searchDrawable.mutate()
                searchDrawable.setColorFilter(
                    mActivity.resources.getColor(R.color.redesign_color_green),
                    PorterDuff.Mode.SRC_ATOP
                )
                searchItem.isVisible = visible
            }
        } else if (mActivity !is MainActivity) {
            searchDrawable.mutate()
            searchDrawable.setColorFilter(
                mActivity.resources.getColor(R.color.redesign_color_green),
                PorterDuff.Mode.SRC_ATOP
            )
            searchItem.isVisible = true
        }

        val promotionItem = menu.findItem(R.id.promotion_activity)
        if (promotionItem != null) {
            if (AppEnvironment.isPromotionAvailable() && PromotionPreferenceFragment.isTopPromotionEnabled()) {
                promotionItem.isEnabled = true
                // Malformed or absent JSON is caught. uri then stays null, or empty when the key
                // is missing, and the item is hidden below.
                val info = AppPreferenceStore.getInstance().getValue("promotion_entrance", "")
                var deeplike: String? = null
                var uri: String? = null
                try {
                    val jsonObject = JSONObject(info)
                    uri = jsonObject.optString("icon")
                    deeplike = jsonObject.optString("deeplink")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    deeplike = null
                }

                if (!TextUtils.isEmpty(uri) && !account.info().hidesPromotions() && account.info().showsPricingTier()
                    && AppPreferenceStore.getInstance().getValue("promotion_entrance_enable", false)
                ) {
                    promotionItem.isVisible = true

                    // Tracked on every menu update that shows the item.
                    EventTracker2.trackEvent("2020_double_11_promotion", "show_home_lottery_1", "", null)

                    val deeplinkUrl = deeplike
                    // The icon arrives asynchronously and is applied only if the item has an
                    // action view by then. getContext()!! throws when the fragment is detached.
                    Glide.with(getContext()!!)
                        .load(uri)
                        .into(object : com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                            override fun onLoadCleared(placeholder: Drawable?) {}

                            override fun onResourceReady(resource: Drawable, @Nullable transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                                val dr = resource
                                val actionView: View? = promotionItem.actionView
                                if (actionView != null) {
                                    val promotionIcon = actionView.findViewById<ImageView>(R.id.promotion_icon)
                                    promotionIcon.setImageDrawable(dr)

                                    actionView.setOnClickListener(PromotionIconClickListener(this@NoteListFragment, deeplinkUrl))
                                }
                            }
                        })
                } else {
                    promotionItem.isVisible = false
                }

            } else {
                promotionItem.isVisible = false
            }

        }
    }

    /**
     * The result comes back under REQUEST_CODE_SELECT_CO_SPACE (8).
     */
    protected fun openCoSpacePicker() {
        val intent = Intent(mActivity, NotebookPickerActivity::class.java)
        intent.putExtra("EXTRA_SHOW_CO_SPACE", true)
        intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false)
        intent.putExtra("EXTRA_SHOW_MANAGER_SPACE", true)
        startActivityForResultFrom(this, intent, REQUEST_CODE_SELECT_CO_SPACE, null)
    }

    fun removeSelectedItem(key: String) {
        reminderCheckedStates.remove(key)
    }

    /**
     * Preselects the notebook when every selected note shares one. It then looks up co-space info
     * and launches the picker with request code 6 once the lookup completes.
     */
    open fun openNotebookPickerForMove() {
        val intent = Intent(mActivity, NotebookPickerActivity::class.java)
        // 如果选中的 notebook 集合是同一个,打开后应该选中该 notebook
        var guid: String? = null
        // -1 means no restrictions extra is sent.
        var rest: Int = -1
        var mutiGuid = false
        // The first note fixes the notebook guid; the first differing guid stops the scan and no
        // notebook is preselected.
        for (key in selectedNotes!!.keys) {
            val nbGuid = noteListHelper!!.getNotebookGuid(key)
            if (guid == null) {
                guid = nbGuid
                rest = noteListHelper!!.getNotebookRestrictions(key)
            } else {
                if (guid != nbGuid) {
                    mutiGuid = true
                    break
                }
            }
        }
        if (!mutiGuid && guid != null) {
            intent.putExtra("EXTRA_SELECTED_NB_GUID", guid)
            if (rest != -1) {
                intent.putExtra("EXTRA_SELECTED_NB_RESTRICTIONS", rest)
            }
        }

        if (selectedNotes != null) {
            intent.putExtra(
                "EXTRA_NOTES_MOVE_COUNT",
                selectedNotes!!.size
            )
        }
        intent.putExtra("EXTRA_SHOW_CO_SPACE", true)
        if (selectedNotes != null) {
            // The second result (null read as false) is kept in isMoreAvailable and later sent
            // inverted as EXTRA_SWITCH_ACCOUNT_ENABLED.
            CoSpaceNoteRepository.querySpaceInfo(ArrayList(selectedNotes!!.values))
                .zipWith(CoSpaceNoteRepository.isSwitchAccountRestricted(ArrayList(selectedNotes!!.values))) { t1, t2 ->
                    isMoreAvailable = t2 ?: false
                    t1
                }
                .subscribe(object : ResultObserver<Pair<Boolean?, String?>>() {
                    // Launched only on completion, after onNext has filled in the co-space extras.
                    override fun onComplete() {
                        startActivityForResultFrom(
                            this@NoteListFragment,
                            intent,
                            6,
                            null
                        )
                    }

                    override fun onNext(t: Pair<Boolean?, String?>) {
                        if (t == null || t.first == null) {
                            awaitingSelection = false
                        } else {
                            awaitingSelection = t.first as Boolean
                            if (awaitingSelection) {
                                intent.putExtra("EXTRA_CURRENT_CO_SPACE_ID", t.second)
                            }
                        }
                        // Notes already in a co-space get a picker limited to that space, with
                        // spaces not disabled.
                        if (awaitingSelection) {
                            intent.putExtra("EXTRA_SPACE_DISABLE", !awaitingSelection)
                            intent.putExtra("EXTRA_ONLY_SHOW_CURRENT_CO_SPACE", true)
                        } else {
                            // No selection leaves spaces enabled and several notes disable them. A
                            // single note disables them only if it is in a co-space; a failed
                            // lookup leaves them enabled.
                            var disable = false
                            if (selectedNotes == null || selectedNotes!!.size == 0) {
                                disable = false
                            } else if (selectedNotes!!.size > 1) {
                                disable = true
                            } else {
                                for (guid in selectedNotes!!.values) {
                                    try {
                                        disable = CoSpaceNoteHelper().isInCoSpace(guid).blockingFirst(false)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                            intent.putExtra("EXTRA_SPACE_DISABLE", disable)
                        }
                        intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", !isMoreAvailable)
                    }
                })
        } else {
            // Without selected notes the picker opens with only the basic extras set above.
            awaitingSelection = false
            startActivityForResultFrom(
                this,
                intent,
                6,
                null
            )
        }
    }

    protected var currentPrompt: ReminderDragListener? = null

    /**
     * Title and sync state are updated on the calling thread. The list refresh runs on a new
     * background thread, so its results must come back through uiHandler.
     */
    override fun onRefresh() {
        updateSyncState()
        updateTitle()
        MessageManager.getInstance().checkMessages()
        Thread(NoteListRefreshTask(this)).start()
        checkClipperPrompt()
    }

    /**
     * False for any list that is not a DragSortListView.
     */
    val isDragging: Boolean
        get() {
            val lv = listView
            return lv != null && lv is DragSortListView && lv.isDragging()
        }

    fun startReminderActionMode() {
        // Does nothing while the filter reports a loading state (14 or 15) or when an action mode
        // is already showing.
        if (filterHelper != null && isLoadingState(filterHelper!!.getViewType()) || isActionModeVisible()) {
            return
        }

        swipeRefresh?.isEnabled = false

        hideSkittles()

        // Clears entries left from an earlier action mode so this one starts with no carried-over
        // rows.
        pendingNotebookNames.clear()

        hostActivity.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mActivity.actionMode = mode
                mode.menuInflater.inflate(R.menu.reminder_action, menu)
                // The title starts at a count of 1 because the mode opens with one row chosen.
                mode.title = mActivity.getString(R.string.selected_n, 1)
                tintMenuIcons(
                    this@NoteListFragment,
                    menu,
                    intArrayOf(R.id.set_date, R.id.clear_reminder)
                )
                return true
            }

            // Returns false because the menu never changes after creation.
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.clear_reminder -> {
                        // Keys are list positions and values are note guids. For linked lists the
                        // linked notebook guid is looked up per position; otherwise null is
                        // passed.
                        for ((pos, noteGuid) in pendingNotebookNames) {
                            var linkedNbGuid: String? = null
                            if (isLinked) {
                                linkedNbGuid = noteListHelper!!.getLinkedNotebookGuid(pos)
                            }
                            removeReminder(
                                noteGuid,
                                linkedNbGuid,
                                false,
                                R.string.reminder_removed
                            )
                        }
                        clearSelection()
                        true
                    }

                    R.id.set_date -> {
                        val intent = Intent(mActivity, DateTimePickerActivity::class.java)
                        EventTracker2.trackEvent("reminder", "reminder_action", "change_date", 0L)
                        // Uses request code 4, the same as showReminderDatePicker, so both results
                        // take the same path.
                        launchForResult(
                            this@NoteListFragment,
                            intent,
                            4,
                            null
                        )
                        true
                    }

                    else -> false
                }
            }

            // Runs however the mode closes, including back, so the selection never outlives the
            // action mode.
            override fun onDestroyActionMode(mode: ActionMode) {
                clearSelection()
            }
        })
        setActionModeStyle(true, true)
    }

    fun showReminderDatePicker(anchor: View, position: Int) {
        LOG.debug("handleReminderDateChange()::position=$position", null)
        val intent = Intent(mActivity, DateTimePickerActivity::class.java)
        // Column 20 holds the due time, and 0 means no date yet. For example, due=0 is tracked as
        // "set_date" and any other value as "change_date".
        val due =
            noteListHelper!!.getLong(position, 20)
        intent.putExtra("EXTRA_DATE", due)
        reminderLabel = noteListHelper!!.getString(position, 0)
        // Reset first so a linked guid from an earlier pick is not reused for a non-linked note.
        notebookFilterName = null
        if (isLinked) {
            notebookFilterName = noteListHelper!!.getLinkedNotebookGuid(position)
        }
        val tag =
            if (due == 0L) "set_date" else "change_date"
        EventTracker2.trackEvent("reminder", "reminder_action", tag, 0L)
        launchForResult(this, intent, 4, null)
    }

    fun refreshAfterResume() {
        updateSsoSignIn()
        refreshSkittles()
        refreshResume()
    }

    protected fun openTagEditor() {
        val intent = TagEditActivity.createIntent(
            mActivity,
            noteListHelper,
            selectedNotes.keys,
            isLinked
        )
        launchForResult(this, intent, 1, null)
    }

    fun shouldUseSwipeRefresh(): Boolean {
        return true
    }

    fun enableSwipeRefreshFeature(): Boolean {
        return true
    }

    fun onRefreshDone() {}

    fun onLoadFinished(isEmpty: Boolean) {}

    override fun onPreferenceChanged(prefs: SharedPreferences, key: String) {
        if ("SYNC_STATUSE" == key || "SYNC_STATUS_FLAGS" == key) {
            // The callback may arrive off the main thread, so the refresh is posted to uiHandler.
            uiHandler.post {
                refreshListState()
            }
        }
    }

    fun isSingleSelectMode(): Boolean {
        return filterHelper != null && filterHelper?.getViewType() == 2
    }

    fun isMultiSelectActive(): Boolean {
        return filterHelper != null && filterHelper?.isMultiSelect() == true
    }

    fun onActionModeToggled(enable: Boolean) {}

    private fun isSupportedViewType(viewType: Int): Boolean {
        return viewType == 8 || viewType == 18 || viewType == 7 || viewType == 0
    }

    protected fun isLoadingState(state: Int): Boolean {
        return state == 15 ||
                state == 14
    }

    fun getAnalyticsName(): String {
        return "NoteListFragment"
    }

    override fun onNextChunk2(helper: NoteHelper) {
        LOG.debug("onNextChunk()", null)
        // A chunk can arrive after the fragment has exited or detached. Nothing is touched then.
        if (mbIsExited || null == adapter || null == noteListHelper || null == helper || !isAttachedToActivity()) {
            return
        }
        // Keeps the selection inside the list when it shrinks. For example, count=10 and
        // selectedPosition=12 gives 9. A count of 0 gives -1.
        if (selectedPosition >= 0 && selectedPosition >= noteListHelper!!.count) {
            setSelectedPosition(noteListHelper!!.count - 1, currentQuery)
        }
        if (noteCount + pendingCount > 0) {
            noteListHelper!!.refresh()
        }
        // Message 100 with arg1=1 is handled on the main thread by uiHandler.
        val message = uiHandler.obtainMessage(100)
        message.arg1 = 1
        uiHandler.sendMessage(message)
    }

    fun setSkittleController(ctrl: ToolbarController) {
        skittleHelper = ctrl
        ctrl.setListener(skittleEventListener)
        refreshSkittles()
        // The tutorial restarts only when no prompt is showing, no edit is in progress, and the
        // current step is SKITTLE_CLICK_PLUS.
        if (activePrompt == null && TutorialManager.INSTANCE.isInTutorial() && !isEditing) {
            val tutorialStep = TutorialManager.INSTANCE.getCurrentTutorialStepImpl()
            if (tutorialStep != null && tutorialStep.getStepType() == TutorialStep.TutorialStepType.SKITTLE_CLICK_PLUS) {
                TutorialManager.INSTANCE.getCurrentTutorial().start(this)
            }
        }
    }

    fun sendTutorialMessage(message: TutorialMessages.Event, force: Boolean) {
        postTutorialMessage(this, message, force)
    }

    /** The intent the list was last set up from. */
    var lastIntent: Intent = Intent()

    val fragmentIntent: Intent
        get() = lastIntent

    val mIntent: Intent?
        get() = intent

    /** The intent kept over a re-creation. */
    var savedIntent: Intent? = null

    fun getLaunchIntent(): Intent? = intent ?: mActivity?.intent

    @JvmField var screenTitle: String? = null

    var shortcutTitle: String? = null

    /** A shortcut is being added or removed; its menu items wait. */
    private var shortcutBusy = false

    fun setShortcutBusy(busy: Boolean) {
        shortcutBusy = busy
        mActivity?.invalidateOptionsMenu()
    }

    /** The spinner of the pull-to-refresh shows while work runs. */
    fun showProgress(show: Boolean) {
        swipeRefresh?.isRefreshing = show
    }

    fun showProgressBar(show: Boolean) {
        showProgress(show)
    }

    /** Reads the list again. */
    fun reloadList() {
        scheduleRefreshFor(this, 0, 0L)
    }

    fun fetchNoteListHelper() {
        reloadList()
    }

    fun isActionModeStarted(): Boolean = actionModeEnabled

    fun isInActionMode(): Boolean = actionModeEnabled

    fun finishActionMode(handlerAlternative: Boolean) {
        endMultiSelectNoteActionMode(handlerAlternative)
    }

    fun updateNoteCount() {
        refreshCounts()
    }

    fun updateListState() {
        refreshListState()
    }

    /** The empty view shows when the list has no rows. */
    fun updateEmptyView(isEmpty: Boolean, animate: Boolean) {
        emptyContainer?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        listView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    fun updateEmptyView() {
        updateEmptyView(itemCount == 0, false)
    }

    fun refreshEmptyView() {
        updateEmptyView()
    }

    fun setScrollHeaderVisibility(visibility: Int) {
        headerContainer?.visibility = visibility
    }

    /** The guids of the selected notes. */
    fun getItemNames(): ArrayList<String> = ArrayList(selectedNotes.values)

    fun getSelectedNoteGuids(): ArrayList<String> = getItemNames()

    /** The rows and the menu follow a changed selection. */
    fun refreshMultiSelect() {
        adapter?.setSelectedNotes(selectedNotes.values)
        mActivity?.invalidateOptionsMenu()
    }

    /** The list's own broadcasts: the sync's progress and end. */
    fun addBaseIntentActions(filter: IntentFilter) {
        filter.addAction("com.obnevio.action.SYNC_STARTED")
        filter.addAction("com.obnevio.action.SYNC_DONE")
        filter.addAction("com.obnevio.action.SYNC_ERROR")
    }

    /** Sorts the list by [order] (message 2 rebuilds it). */
    fun applySortOrder(order: NoteHelper.ReminderSortOrder) {
        sortOrder = order
        uiHandler.sendEmptyMessage(2)
    }

    fun buildErrorDialog(title: String, message: String, button: String, cancelable: Boolean): Dialog =
        ENAlertDialogBuilder(mActivity).setTitle(title).setMessage(message).setPositiveButton(button, null)
            .setCancelable(cancelable).create()

    fun canSelectAll(): Boolean = itemCount > 0

    fun clearMultiSelect() {
        selectedNotes.clear()
        adapter?.setSelectedNotes(selectedNotes.values)
    }

    /** The intent kept in the saved state. */
    var currentIntent: Intent? = null

    fun getAdapterPosition(helperPosition: Int): Int = adapter?.toListPosition(helperPosition) ?: helperPosition

    /** The notebook the list shows: the shared one's guid, or the user's own. */
    fun getCurrentNotebookGuid(): String? = if (isLinked) currentGuid else notebookGuid2

    val listHeaderHeight: Int
        get() = headerView?.height ?: 0

    fun getNotesUri(): android.net.Uri =
        if (isLinked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI

    fun getVisibleCardCount(): Int = headerChildCount

    /** Scrolls the note at [helperPosition] into view. */
    fun highlightPosition(helperPosition: Int) {
        listView?.setSelection(getAdapterPosition(helperPosition))
    }

    fun isActionModeVisible(): Boolean = actionModeEnabled

    /** Cards wait while a tutorial runs. */
    fun isCardSuppressed(): Boolean = TutorialManager.INSTANCE.isInTutorial()

    /** The trash lists deleted notes (filter 15). */
    fun isDeletedNotesList(): Boolean = filterHelper?.getFilterType() == 15

    fun isHeaderMode(): Boolean = showHeader

    fun isMultiSelectAllowed(): Boolean = itemCount > 0

    fun isNotebookList(): Boolean = isSingleSelectMode()

    /** A notebook's list can take new notes once its name is known. */
    fun isNotebookReady(): Boolean = !isSingleSelectMode() || notebookName != null

    fun isPremiumAccountActive(): Boolean = account.info().hasPaidPlan()

    /** Deleted notes are not synced down again. */
    fun isSyncedList(): Boolean = !isDeletedNotesList()

    fun onAdapterReady() {
        updateEmptyView()
        scrollToSelectedNote()
    }

    fun onItemSelectionChanged(position: Int) {
        refreshMultiSelect()
    }

    fun onRemindersUpdated() {
        uiHandler.sendEmptyMessage(9)
    }

    fun refreshActionMode() {
        refreshMultiSelect()
    }

    fun refreshSelectionUi() {
        refreshMultiSelect()
    }

    fun refreshResume() {
        reloadList()
    }

    fun resetCounts() {
        noteCount = 0
        pendingCount = 0
        countView?.text = ""
    }

    /** Back to a fresh list: no selection, the first load again. */
    fun resetState() {
        selectedNotes.clear()
        selectedPosition = -1
        firstLoad = true
    }

    fun scrollToIntentPosition(intent: Intent) {
        listView?.setSelection(intent.getIntExtra("SCROLL_POSITION", 0))
    }

    fun scrollToSelectedNote() {
        if (selectedPosition >= 0) {
            listView?.setSelection(getAdapterPosition(selectedPosition))
        }
    }

    fun setContentShown(shown: Boolean) {
        contentContainer?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun setLoadingShown(shown: Boolean) {
        showProgress(shown)
    }

    fun setSelectionModeEnabled(enabled: Boolean) {
        adapter?.setMultiSelectMode(enabled)
    }

    fun shouldHideListView(): Boolean = itemCount == 0

    /** No messages over a running tutorial. */
    fun shouldSkipMessages(): Boolean = isInFirstLaunchSkittleTutorial()

    /** A tap in selection mode adds the note to the selection or takes it out. */
    fun handleMultiSelectClick(position: Int, view: View?) {
        val guid = noteListHelper?.getGuid(position) ?: return
        if (selectedNotes.remove(position) == null) {
            selectedNotes[position] = guid
        }
        refreshMultiSelect()
    }

    /** An empty list outside a notebook shows its help; true when it did. */
    fun showEmptyHelp(): Boolean {
        val show = itemCount == 0 && !isSingleSelectMode()
        if (show) updateEmptyView(true, false)
        return show
    }

    /** A search that found nothing shows the empty view; true when it did. */
    fun showEmptySearch(): Boolean {
        val show = itemCount == 0 && !TextUtils.isEmpty(filterHelper?.getSearchQuery())
        if (show) updateEmptyView(true, false)
        return show
    }

    fun showEmptyState(show: Boolean) {
        updateEmptyView(show, false)
    }

    fun updateTitle() {
        updateScreenTitle2(screenTitle ?: notebookName)
    }

    /** The sync finished or stopped: the refresh spinner goes. */
    fun updateSyncState() {
        showProgress(false)
    }

    fun updateHeaderVisibility(visible: Boolean) {
        setHeaderVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /** At the top of the list the sticky section header is not needed. */
    fun onFirstVisibleItemChanged(firstVisibleItem: Int) {
        if (firstVisibleItem == 0) setScrollHeaderVisibility(View.GONE)
    }

    fun isSyncDoneIntent(intent: Intent): Boolean = "com.obnevio.action.SYNC_DONE" == intent.action

    fun isSplitView(): Boolean = DeviceUtil.isTablet()

    /** The trash (filter 15) takes no new notes. */
    fun shouldHideSkittles(filterBy: Int): Boolean = filterBy == 15

    /** The home screen shows its own selection menu instead of an action mode. */
    fun shouldUseActionMode(): Boolean = mActivity !is MainActivity

    fun showSnackbar(result: MultiNoteAsyncTask.TaskResult) {
        result.createSnackbar(mActivity, contentContainer)?.show()
    }

    val loginContext: Activity?
        get() = mActivity

    var resultCode: Int = 0

    /** The tag the list shows, as the intent named it. */
    val currentTagName: String?
        get() = lastIntent.getStringExtra("NAME")

    fun isMultiSelectValid(): Boolean = selectedNotes.isNotEmpty()

    /** Sets the reminder of one note (of the shared notebook [notebookGuid], if any). */
    fun setReminder(date: Long, noteGuid: String?, notebookGuid: String?) {
        showProgress(true)
        ReminderAsyncTask(Evernote.getAppContext(), account, noteGuid, notebookGuid,
            ReminderCallback(this, date, false)).setReminder(date, true, true, false)
    }

    /** The list reports its scrolling (sticky header, pull-to-refresh offset). */
    fun setupViews() {
        listView?.setOnScrollListener(scrollListener)
    }

    /** The list's header shows unless the list runs without one. */
    fun initHeaderViews() {
        addHeaderLayouts()
        setHeaderVisibility(if (showHeader) View.VISIBLE else View.GONE)
    }

    /** Hook for lists built on this one, called once every view is bound. */
    open fun onViewInitialized() {
    }

    /** The sync button reads the list again and shows the spinner meanwhile. */
    fun syncNotes() {
        showProgress(true)
        Thread(NoteListRefreshTask(this)).start()
    }

    /** The row drop waiting for the list to come back, -1 when none. */
    var dropTarget = -1

    /** A reminders collapse/expand was asked for; the next refresh applies it. */
    var toggleRemindersRequested = false

    var hideReminders = false

    /** Notes changed while the list was being set up; the refresh waits a moment. */
    var isNotesChanged = false

    fun shouldHideReminders(): Boolean = hideReminders

    /** The user whose choices are kept, -1 without a valid account. */
    val accountUserId: Int
        get() = if (account.isValid) account.userId else -1

    /** Reminders in the list not done yet. */
    val activeReminderCount: Int
        get() = countReminders(false)

    /** Reminders in the list marked done. */
    val doneReminderCount: Int
        get() = countReminders(true)

    private fun countReminders(done: Boolean): Int {
        val helper = noteListHelper ?: return 0
        var count = 0
        for (group in helper.getGroups().orEmpty()) {
            if (!group.isReminder) continue
            for (i in group.startPosition until group.startPosition + group.childCount) {
                if ((helper.getTaskCompleteDate(i) != 0L) == done) count++
            }
        }
        return count
    }

    /** Asks for the reminders to be synced again (message 10). */
    fun reloadReminders() {
        uiHandler.sendEmptyMessage(10)
    }

    /** Shows the notebook's name above its notes. */
    fun showNotebookHeader(name: String, business: Boolean) {
        businessAccount = business
        titleView?.text = name
        headerContainer?.visibility = View.VISIBLE
    }

    /** Shows how many notes the list has. */
    fun refreshCounts() {
        noteCount = noteListHelper?.getCount() ?: 0
        countView?.text = noteCount.toString()
    }

    /** The footer shows while more rows are loading. */
    fun updateFooter() {
        isFooterShown = isLoadingFooter || noteListHelper?.hasMore() == true
        footerContainer?.visibility = if (isFooterShown) View.VISIBLE else View.GONE
    }

    /** In a notebook with notes, the hint on selecting several notes shows. */
    fun showMultiSelectHint() {
        hintView?.visibility = if (noteCount > 1 && selectedNotes.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Shows or hides the screen's menu items. */
    fun setOptionsVisible(visible: Boolean) {
        setMenuVisibility(visible)
    }

    /** After a refresh, a selection still in place shows again in the rows. */
    fun setActionMode(active: Boolean) {
        if (active && selectedNotes.isNotEmpty()) {
            adapter?.setMultiSelectMode(true)
            adapter?.setSelectedNotes(selectedNotes.values)
        }
    }

    protected fun logMultiselectAction(action: String?) {
        EventTracker2.logEvent("internal_android_multiselect_action", action, null, null)
    }

    /** The message badge opens the message threads (named, as that screen is built apart from the list). */
    private val fabClickListener = View.OnClickListener {
        startActivity(Intent().setClassName(mActivity, "com.evernote.messaging.MessagesHomeActivity"))
    }

    /** A partner message is ready for this screen: the cards are shown again. */
    private val oemEngineListener = object : OEMEngine.Listener {
        override fun onMessageReady(activity: android.app.Activity, tag: String) {
            uiHandler.post { refreshCardViews() }
        }
    }

    /** The cover's offline switch: keeping a notebook offline is for premium accounts, others see the offer. */
    internal fun onOfflineSwitchChanged(checked: Boolean) {
        if (checked && !account.info().isPremium()) {
            offlineSwitch?.setCheckedDontNotify(false)
            betterShowDialog(2131)
            return
        }
        isActionMode = checked
        updateOfflineHeader()
    }

    /** The sort choices of this list; the pick is applied and kept. */
    protected fun showSortOptions(current: NoteHelper.ReminderSortOrder, linked: Boolean, singleNotebook: Boolean) {
        val orders = ArrayList<NoteHelper.ReminderSortOrder>()
        val labels = ArrayList<String>()
        orders.add(NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91); labels.add(getString(R.string.date_updated))
        orders.add(NoteHelper.ReminderSortOrder.BY_DATE_CREATED_91); labels.add(getString(R.string.date_created))
        orders.add(NoteHelper.ReminderSortOrder.BY_TITLE_AZ); labels.add(getString(R.string.title))
        if (!singleNotebook) {
            orders.add(NoteHelper.ReminderSortOrder.BY_NOTEBOOK_AZ); labels.add(getString(R.string.notebook))
        }
        if (!linked) {
            orders.add(NoteHelper.ReminderSortOrder.BY_NOTE_SIZE); labels.add(getString(R.string.note_size))
        }
        ENAlertDialogBuilder(mActivity)
            .setSingleChoiceItems(labels.toTypedArray(), orders.indexOf(current)) { dialog, which ->
                dialog.dismiss()
                changeSortOrder(orders[which])
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** The cover names the account and shows the share row for shared notebooks. */
    protected fun updateNotebookCover() {
        accountNameView?.text = account.info().getUsername()
        shareContainer?.visibility = if (isSharedNotebook || isLinked) View.VISIBLE else View.GONE
    }

    /** The single sign-on prompt shows while the account may still turn it on. */
    protected fun updateSsoSignIn() {
        enableSsoViewStub?.visibility = if (shouldShowSsoBanner()) View.VISIBLE else View.GONE
    }

    override fun getFragmentName(): String = "NoteListFragment"

    override fun getDialogId(): Int = 2100

    /**
     * Supplies the target view for a tip prompt and reacts to the prompt ending by completing or
     * cancelling the tutorial step it was given.
     */
    protected inner class ReminderDragListener internal constructor(
        step: TutorialStep.TutorialStepHandle,
        handler: MessageHandler? = null
    ) :

        TipPrompt.TargetProvider,
        TipPrompt.PromptListener {
        private var fromPlusClick = false
        private var touched = false
        private var completed = false
        private val tutorialStep: TutorialStep.TutorialStepHandle = step
        override fun onSkittleTouched(event: MotionEvent, fromPlusClick: Boolean) {
            this.fromPlusClick = fromPlusClick
            touched = true
        }

        /**
         * Returns null when the activity or either view is missing. A zero screen position is only
         * logged and the view is still returned.
         */
        override val targetView: View?
            get() {
                if (mActivity == null) {
                    LOG.error("mActivity is null", null)
                    return null
                }
                val skittleContainer = (mActivity as EvernoteFragmentActivity)
                    .findViewById<View>(R.id.skittle_0) ?: run {
                    LOG.error("Click skittle target is null", null)
                    return null
                }
                val skittleView = skittleContainer.findViewById<View>(R.id.msl_icon)
                    ?: run {
                        LOG.error("Click skittle target is null", null)
                        return null
                    }
                val location = ViewUtils.getLocationOnScreen(skittleView)
                if (location[0] == 0 || location[1] == 0) {
                    LOG.warn("Click skittle target location is 0", null)
                }
                return skittleView
            }

        override fun onPromptComplete() {
            // Makes completion run once. Later calls only log.
            if (completed) {
                LOG.error("Prompt already complete", null)
                return
            }
            completed = true
            // Cleared only if no newer prompt has replaced this one.
            if (currentPrompt === this) {
                currentPrompt = null
            }
            // Nothing more to do unless the prompt was actually touched
            if (!touched) {
                return
            }

            isFooterShown = false
            // A tap on the plus expands the toolbar and completes the step. Any other touch
            // cancels the step and shows the list again.
            if (fromPlusClick) {
                skittleHelper!!.setExpanded(true)
                if (tutorialStep.getStepType() == TutorialStep.TutorialStepType.SKITTLE_CLICK_PLUS) {
                    EventTracker2.logEvent(
                        "nau",
                        "FLE",
                        "fab_tap",
                        null
                    )
                }
                tutorialStep.complete()
            } else {
                tutorialStep.cancel()
                val container = listContainer
                if (container != null) {
                    AnimatorCompat.visibility(container, View.VISIBLE)
                }
            }
            // Clearing activePrompt lets setSkittleController start a tutorial again.
            tutorialSteps.remove(tutorialStep.getStepType())
            activePrompt = null
        }
    }
}

/** Records one note's co-space delete; the last answer hands all results on. */
private class CoSpaceDeleteCallback(
    private val fragment: NoteListFragment,
    private val results: HashMap<Any?, Any?>,
    private val entry: Map.Entry<*, *>,
    private val map: Map<*, *>
) : ActionCallback {
    override fun onSuccess() = record(true)

    override fun onFailure(error: ServiceError?) = record(false)

    private fun record(deleted: Boolean) {
        synchronized(results) {
            results[entry.key] = deleted
            if (results.size == map.size) {
                NoteListFragment.observeCoSpaceResults(fragment, map, results, !results.containsValue(false))
            }
        }
    }
}

/** Once every space is answered, reports the deleted notes through the multi-note task. */
private class CoSpaceDeleteResultObserver(
    private val fragment: NoteListFragment,
    private val results: HashMap<*, *>,
    private val succeeded: Boolean
) : io.reactivex.Observer<Any?> {
    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}

    override fun onNext(t: Any) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {
        @Suppress("UNCHECKED_CAST")
        CoSpaceDeleteNoteAsyncTask(fragment, fragment.account, results as HashMap<String, Boolean>).executeMultiNoteTask()
        if (succeeded) {
            SyncService.requestSync(SyncService.SyncOptions(), "From delete note from space.")
        }
    }
}

/** Records one note's move out of its co-space; once all are moved they are synced in. */
private class CoSpaceMoveNoteCallback(
    private val fragment: NoteListFragment,
    private val movedNotes: HashMap<String, String>,
    private val entry: Map.Entry<String, String>,
    private val pendingNotes: HashMap<String, String>
) : ActionCallback {
    override fun onSuccess() = record(true)

    override fun onFailure(error: ServiceError?) = record(false)

    private fun record(moved: Boolean) {
        if (!moved) {
            return
        }
        synchronized(movedNotes) {
            movedNotes[entry.key] = entry.value
            if (movedNotes.size == pendingNotes.size) {
                SyncService.requestSync(SyncService.SyncOptions(), "From move note from space.")
                fragment.refreshList()
            }
        }
    }
}
