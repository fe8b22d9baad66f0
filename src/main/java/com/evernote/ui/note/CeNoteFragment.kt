package com.evernote.ui.note

import android.animation.Animator
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import app.common.analytics.RemoteConfigHelper
import com.evernote.util.DeviceUtil
import app.modules.pdf.PdfConverter
import app.modules.summary.SummaryCallback
import app.modules.summary.SummaryGenerator
import app.modules.summary.SummaryListener
import com.balysv.materialmenu.MaterialMenuDrawable
import com.evernote.analytics.EventAnalytics
import com.evernote.audio.PlaybackController
import com.evernote.client.tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import com.evernote.crypto.CryptoHelper
import com.evernote.errors.DisplayException
import com.evernote.help.DebouncedValue
import com.evernote.help.ThrottledAction
import com.evernote.note.composer.draft.DraftCallback
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.evernote.note.composer.richtext.ce.RightDrawerCeMenuActivity
import com.evernote.sharing.qzone.NoteContentListener
import com.evernote.sharing.qzone.QzoneShareCallback
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.animation.FadeAnimationListener
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.skittles.SkittleManager
import com.evernote.ui.tablet.TabletMainActivity
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceHelper
import com.evernote.util.LogUtil
import com.evernote.util.StringUtils2
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.evernote.util.dragdrop.DragDropHelper.DragItem
import com.evernote.util.dragdrop.DragListener
import com.obnevio.verse.main.MainActivity
import com.obnevio.supernote.note.SuperNoteFragment
import com.obnevio.supernote.note.handler.NoteHandler
import com.obnevio.supernote.note.handler.NoteHandlerImpl
import com.obnevio.verse.R
import java.io.File
import java.util.ArrayList
import org.json.JSONArray
import android.util.Log
import android.view.KeyEvent
import androidx.annotation.CheckResult
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import ext.cospace.data.helper.CoSpaceHelper
import app.modules.pdf.PdfUploader
import com.evernote.AppPrefs
import com.evernote.client.AccountComponent
import com.evernote.client.MessageSyncService
import com.evernote.edam.messagestore.MessageAttachment
import com.evernote.edam.messagestore.MessageAttachmentType
import com.evernote.note.DraftNoteContent
import com.evernote.note.composer.Attachment
import com.evernote.note.composer.draft.DraftResource
import com.evernote.note.composer.richtext.ce.AttachmentCe
import com.evernote.publicinterface.NoteUris
import com.evernote.shared.base.app.component.ComponentInjector as ComponentRegistry
import logging.Logger
import com.evernote.shared.client.template.TemplateConfig
import com.evernote.sharing.qzone.QzonePresenter
import com.evernote.sharing.qzone.QzoneView
import com.evernote.ui.helper.AttachmentHelper
import com.evernote.ui.helper.NoteHelper
import com.evernote.util.ErrorReporter
import com.evernote.util.MimeUtil
import account.ThreadUtils
import com.obnevio.cospace.bean.CoSpaceFinishRxBean
import com.obnevio.discoveryinxiang.PreviewNoteWebActivity
import com.obnevio.rxbus.RxBus
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.Callable
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe.RichTextListener
import com.google.android.material.color.MaterialColors
import com.google.gson.Gson
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import android.os.Message
import android.view.LayoutInflater
import app.common.layout.pad.PadLayoutUtil
import app.common.network.HttpClient
import app.common.space.data.SpaceNoteQuery
import com.evernote.client.EvernoteService
import com.evernote.clipper.ClipConfig
import com.evernote.clipper.ClipRequest
import com.evernote.clipper.ClipperLauncher
import com.evernote.clipper.ClipperUtils
import com.evernote.note.composer.NewNoteActivity
import com.evernote.note.composer.draft.callback.DraftLoadCallback
import com.evernote.publicinterface.contract.NoteContext
import com.evernote.publicinterface.contract.NoteSource
import com.evernote.ui.helper.NotePermissions
import com.evernote.ui.note.bean.NoteVersion
import com.evernote.ui.note.bean.RecoveryNoteRequest
import com.evernote.ui.phone.DrawerNoteViewActivity
import com.obnevio.login.AppGlobals as Global
import account.KeyboardUtils
import com.evernote.util.async.Callback
import com.evernote.util.async.Outcome
import com.evernote.validation.ValidationResult
import logging.Logger as LogTree
import org.json.JSONObject
import java.util.Collections
import android.app.Activity
import billing2.ServiceLevel
import com.evernote.android.ce.event.UserInfo
import com.evernote.eninkcontrol.ResourceUriBuilder
import com.evernote.note.composer.richtext.ce.CeCommandDialog
import com.evernote.note.composer.richtext.ce.TabletRightDrawerCeMenuActivity
import com.evernote.taskservice.util.ResultObserver
import com.evernote.save.SaveError
import com.evernote.android.ce.javascript.templategallery.TemplateType
import com.evernote.shared.metrics.tracking.LogParam
import com.evernote.shared.note.PrivilegeUtil
import com.evernote.shared.note.lock.result.LockResult
import com.evernote.shared.note.lock.result.status.LockStatus
import com.evernote.ui.NotebookPickerActivity
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.note.history.NoteHistoryDialog
import com.evernote.ui.note.noteversion.HistoryListActivity
import com.evernote.ui.templates.gallery.TemplateGalleryActivity
import com.evernote.util.MenuUtils
import com.obnevio.profile.join.JoinDialogs
import com.obnevio.supernote.note.publish.PaymentManager
import app.shared.prefs.PreferenceHelper
import shared.feature.home.account.AccountType
import app.shared.remote.config.abtest.RemoteConfig
import android.os.AsyncTask
import android.view.Gravity
import android.widget.EditText
import android.widget.Toast
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.DuplicateNoteAsyncTask
import com.evernote.asynctask.NoteLinkAsyncTask
import com.evernote.provider.NoteDataProvider.LinkedNotebookInfo
import com.evernote.crypto.DecryptionRequest
import com.evernote.publicinterface.Clipboard
import com.evernote.publicinterface.NoteUriBuilder
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.evernote.ui.helper.URIBrokerActivity
import com.evernote.util.NoteGuidResolver
import com.evernote.util.dragdrop.DragDropHelper
import com.obnevio.note.composer.richtext.ce.event.RteConversionResult
import android.content.res.Configuration
import android.util.Patterns
import android.view.Menu
import app.modules.layout.adapt.PadHelper
import app.modules.share.config.ShareConfig
import app.modules.space.data.SocialSearchError
import com.evernote.AppSettings
import com.evernote.android.ce.event.FormDialogResponse
import com.evernote.crypto.NoteCrypto
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.note.composer.draft.DraftResourceSwapper
import com.evernote.shared.edit.kit.lock.callback.LockCallback
import com.evernote.shared.model.keys.ParamKey
import com.evernote.ui.cooperation.CooperationSpaceDetailActivity
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.templates.gallery.beans.TemplateNoteApplyResult
import com.evernote.ui.templates.gallery.beans.TemplateSpaceApplyResult
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.MenuInflater
import android.view.MotionEvent
import androidx.annotation.Keep
import androidx.core.graphics.drawable.DrawableCompat
import com.evernote.audio.AudioPlayerUI
import com.evernote.note.composer.draft.save.DraftSaveCallback
import com.evernote.publicinterface.types.NoteKind
import com.evernote.shared.space.quota.SpaceQuotaState
import com.evernote.ui.helper.NoteState
import com.evernote.util.DialogBuilders
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.websocket.bean.WebSocketCoSpaceBean
import android.net.NetworkInfo
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.evernote.Evernote
import com.evernote.note.composer.draft.save.DraftSaveTask
import com.evernote.note.composer.richtext.FindInNoteSupport
import com.obnevio.everscan.bean.RealTimeEvent
import com.obnevio.everscan.bean.SyncEvent
import ext.cospace.data.helper.CoSpaceNoteHelper
import app.feature.export.ConfigCallbacks
import core.ServiceRegistry
import com.evernote.util.Features.Feature
import com.evernote.client.SyncService
import com.evernote.publicinterface.NotesContract
import com.obnevio.paywall.discount.PaywallDiscounts

/**
 * Note editor fragment for rich text notes: connectivity handling, drag-and-drop,
 * auto save, note summary and PDF export helpers.
 */
@Suppress("MaxLineLength")
open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.ScrollChangedListener, NoteContentListener {

    /** Emits true when an auto save starts. */
    val saveInProgress = DebouncedValue<Boolean>(0L, false)

    /** Emits true when the user asks to save. */
    val saveClickEvents = DebouncedValue<Boolean>(0L, false)

    /** Whether a save keeps the note open for editing. */
    val mSaveContinueOption = AppSettings.BooleanPref("save_and_continue", true)

    /** The note row's state flags, as last read for the menu. */
    var menuStates: Int = 0

    /** The right drawer exists only where the note is shown in the drawer screen. */
    val isDrawerAvailable: Boolean
        get() = isDrawerMode()

    /** What the note header shows of the loaded note; null before the note is loaded. */
    val noteHeaderView: NoteHeaderState?
        get() = if (note == null) null else NoteHeaderState(!TextUtils.isEmpty(mCoSpaceId))

    /** Told when the fragment moves to a new helper on its note, with the intent that now opens it. */
    fun interface NoteHelperListener {
        // Called from the handling of message 101 with the helper that was built on a worker
        // thread and a copy of the note intent that carries the PERMISSIONS and WORKSPACE_NAME
        // extras; that call site passes null for extras.
        fun onNoteHelperChanged(helper: NoteHelper, intent: Intent, extras: Bundle?)
    }

    /**
     * The default listener only replaces the host activity's intent with the refreshed copy, so
     * the activity's intent carries the new extras; the helper and extras arguments are ignored.
     * Assign another listener to react to helper changes.
     */
    var noteHelperListener: NoteHelperListener = NoteHelperListener { _, intent, _ -> mActivity?.intent = intent }

    /** Reads from the note's row whether it is in the trash or gone. */
    fun refreshNoteState() {
        // Returns at once when no helper can be created, which leaves the removed and deleted
        // flags as they were.
        val helper = createNoteHelper() ?: return
        try {
            // An empty cursor means the note's row is gone, so the note counts as removed; the
            // deleted flag is only rewritten when a row exists.
            val found = helper.getCount() > 0
            noteState.setRemoved(!found)
            if (found) {
                // Reads column 7 of the first row: a zero there sets the deleted flag and any
                // other value clears it.
                noteState.setDeleted(helper.getInt(0, 7) == 0)
            }
        } finally {
            // The helper is closed on every path, including when one of the getters throws.
            helper.close()
        }
    }

    /** Takes the editor version from the loaded note and refreshes the menu that shows it. */
    fun updateVersionInfo() {
        // When the note or its metadata is missing, the elvis keeps the previous editorGuid, so
        // this method does not clear the field.
        editorGuid = note?.getMetadata()?.getEditorGuid() ?: editorGuid
        refreshOptionsMenu()
    }

    /** Reads the note's content again and shows it with [attachments]. */
    @Throws(IOException::class)
    fun reloadNoteContent(attachments: Map<String, attachment.model.Attachment>?) {
        // Both fields are cleared before createDraft, so nothing from the previous load stays in
        // them; createDraft must set draft again, because the !! below throws otherwise.
        note = null
        draft = null
        createDraft(isReadOnly)
        composer.setRichText(draft!!.getContent(), attachments, null)
    }

    /**
     * VALID only when the whole title matches TITLE_PATTERN (matches, not find); every other
     * title, whatever the reason it fails the pattern, reports EMPTY_TITLE.
     */
    fun getValidationResult(): ValidationResult = ValidationResult(
        if (NewNoteFragment.TITLE_PATTERN.matcher(getTitleText()).matches()) ValidationResult.Status.VALID
        else ValidationResult.Status.EMPTY_TITLE)

    /** The note was opened as a template someone shared. */
    fun getTemplateInfo(): NoteTemplateInfo =
        NoteTemplateInfo(getNoteIntent().getBooleanExtra("URIBrokerActivity_IS_TEMPLATES", false))


    /**
     * For receiving if the network connectivity is changed
     * so that the summary toolbar icon can be updated
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {
        // Delivered for the receiver registered in onCreate; a fragment that is no longer added
        // ignores the broadcast.
        override fun onReceive(context: Context, intent: Intent) {
            // Ignore broadcasts if we've been detached.
            if (!isAdded) {
                return
            }

            val action = intent.action
            // On each connectivity change the summary menu item is evaluated again; the network
            // info is read, but it does not gate that call.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                val cm = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo

                updateSummaryMenuItem()

                if (networkInfo != null) {
                    val isAvailable = networkInfo.isAvailable
                }
            }
        }
    }

    /**
     * The undo/redo container, bound in onCreateView; the undo/redo buttons, fadeOutRunnable and
     * fadeListener fade it in and out.
     */
    lateinit var fadeView: View

    var headerView: View? = null

    var footerView: View? = null

    /**
     * Bound in onCreateView to the rte_toast stub.
     */
    lateinit var loadingStub: ViewStub

    /**
     * Created in onCreateView, so it is null before then; callers reach it with ?. or an explicit
     * null check.
     */
    protected var searchListener: FindInNoteControl? = null

    /**
     * Created lazily by shareToQzone; onCreateDialog casts it for dialog 3440, so that dialog
     * needs shareToQzone to have run first.
     */
    private var qzonePresenter: QzoneShareCallback? = null

    /**
     * Built in onCreateView around the audio_player view and released in onDestroy;
     * onMediaSelected uses it with !! for audio imports.
     */
    private var audioPlayer: PlaybackController? = null

    /**
     * One reused runnable for the delayed menu icon refresh in createMenuIcon; removing it before
     * each post means repeated calls replace the pending refresh rather than stacking posts.
     */
    private var pendingRunnable: Runnable? = null

    /**
     * Inflated in createView; updateEditSkittleAppearance2 sets its hidden, inactive, lock and
     * read-only states from the note's edit, lock, read-only and find state.
     */
    protected lateinit var editSkittle: EditSkittle

    /**
     * Created in createView; onScrolled asks it whether a scroll should change the skittle and
     * resets it after the change.
     */
    private var skittleManager: SkittleManager? = null

    /**
     * Non-null while captureOverflowButton2's layout hook is installed; the hook sets it back to
     * null when it captures the overflow button, which lets a later call install a new hook.
     */
    private var overflowLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The skittle_container view: the skittle is added to it, and it slides down by the fade
     * view's height while the undo/redo container fades out.
     */
    protected var contentContainer: ViewGroup? = null

    /**
     * Broadcast receiver for the connectivity change broadcasts.
     */
    private var connectivityReceiver: ConnectivityReceiver? = null

    /**
     * Refreshed in onResume from the publish state query and again after unpublishing; it picks
     * the send icon and whether the send action offers to unpublish.
     */
    protected var isPublished: Boolean = false

    /**
     * The progress dialog shared by runWithProgress, showSavingProgress and
     * showConvertingProgress; dismissProgress closes whichever one is stored. exportToPdf uses its
     * own local dialog instead.
     */
    protected var progressDialog: ProgressDialog? = null

    /**
     * Summary menu item, enabled once the note qualifies for a summary.
     */
    private var pendingMenuItem: MenuItem? = null

    /**
     * Built once by showNoAccessDialog and then reused, so repeated co-space removal events lead
     * to a single dialog.
     */
    private var lockDialog: AlertDialog? = null

    /**
     * Set by onContentReady; it gates applyTrashTitle, onScrolled, isRichTextToolbarEnabled and
     * the direct share path, and it is one of the conditions in isEditBlocked.
     */
    protected var contentLoaded: Boolean = false

    /**
     * Holds the encryption info from requestDecryption and sees loaded content in onContentLoaded;
     * applyDecryption uses it to decrypt.
     */
    var cryptoHelper: CryptoHelper = CryptoHelper()

    /**
     * Whether the user is actively editing; written through setIsUserEditing2, saved in
     * onSaveInstanceState and restored in onCreateView.
     */
    private var isUserEditing: Boolean = false

    /**
     * Edit mode flag kept apart from isUserEditing: startEditing with switchModes sets it,
     * onEditModeChanged can only turn it on, and exitEditMode, handleCustomSave2 and leaving full
     * screen clear it. It is saved and restored with the instance state.
     */
    private var inEditMode: Boolean = false

    /**
     * Set when a custom save arrives while the menu icon is not the check mark; shouldSkipViewMode
     * overwrites it from the launching intent.
     */
    private var customSaveRequested: Boolean = false

    /**
     * Constructed with 3000L and a null start value; its onTimeout emits false. scheduleAutoSave
     * returns early while it reports true, and cancelAutoSave emits false on it.
     */
    private val idleTimer = object : DebouncedValue<Boolean>(3000L, null) {
        @Synchronized
        override fun onTimeout() {
            emit(false)
        }
    }

    /**
     * Used as a pending-refresh flag: set when a note's chunk or save arrives while the fragment
     * is not resumed, when a save lands during an open note link, and by openTemplateGallery;
     * onResume and the result of request 120 consume and clear it.
     */
    private var isMenuCreated: Boolean = false


    private var isActionModeCreated: Boolean = false

    /**
     * Read in onCreateView from the pad-landscape extra of the launching intent; onActivityReady
     * then posts DelayedEditRunnable.
     */
    private var isToolbarShown: Boolean = false

    /**
     * Lets openRightDrawer open the drawer at most once per 1000 ms window.
     */
    private val actionThrottle = ThrottledAction(1000L)

    /**
     * The publish paths in onResume and the send action cast this to PaymentManager, so the
     * instance kept here must implement it for those paths to work.
     */
    protected var noteHandler: NoteHandler = NoteHandlerImpl()

    protected var isHandlingDrop: Boolean = false

    /**
     * Lets runSuperOnce call onSuperStart a single time; showConvertToRteDialog clears it so that
     * the user's later choice can run it again.
     */
    protected var isSuperStarted: Boolean = false

    /**
     * Posted LOCK_TIMEOUT_MS after a successful lock result; when it runs, handleNoteLockTimeout2
     * saves and leaves edit mode.
     */
    private val lockTimeoutRunnable = Runnable { handleNoteLockTimeout2() }

    /** Records the result of a lock request; a lock held here times out after LOCK_TIMEOUT_MS. */
    inner class LockResultHandler {
        /**
         * holdsLock follows only a SUCCESS status. Any pending timeout is removed first, so at
         * most one is queued, and a new one starts only when the lock is held. Example: two
         * successful results five minutes apart leave a single timer that fires ten minutes after
         * the second; a failed result cancels the timer.
         */
        fun handle(lockResult: LockResult) {
            holdsLock = lockResult.status == LockStatus.SUCCESS
            lockOwner = lockResult.owner
            mHandler.removeCallbacks(lockTimeoutRunnable)
            if (holdsLock) {
                mHandler.postDelayed(lockTimeoutRunnable, LOCK_TIMEOUT_MS)
            }
        }
    }

    val lockHandler = LockResultHandler()

    /**
     * The callback shared by tryAcquireNoteLock and startEditing; every result it receives goes to
     * lockHandler.
     */
    val lockCallback: LockCallback = object : LockCallback() {
        override fun onLockResult(lockResult: LockResult) {
            lockHandler.handle(lockResult)
        }
    }

    /**
     * force requests the lock even when one is held; without force the request is made only when
     * hasNoteLock returns false.
     */
    fun tryAcquireNoteLock(force: Boolean) {
        if (force || !hasNoteLock()) {
            getAccount().noteLockManager().acquire(noteGuid, noteType, notebookGuid, lockCallback)
        }
    }

    /**
     * force skips the newer-version check in asyncRefreshNote2 and reloads unconditionally.
     */
    fun refreshNoteView(force: Boolean = false) {
        asyncRefreshNote2("refreshNoteView", force)
    }

    fun cancelLockTimer() {
        mHandler.removeCallbacks(lockTimeoutRunnable)
    }

    /**
     * Marks the fragment as active on the idle timer; onPause3 calls this when the note stays in
     * edit mode.
     */
    fun startIdleTimer() {
        idleTimer.update(true)
    }

    /**
     * Auto save runnable
     */
    private val autoSaveRunnable = object : Runnable {

        // Queued 300000 ms after scheduleAutoSave; it does nothing when the activity is missing or
        // exited, or while saves are blocked.
        override fun run() {
            val isActivityAlive = mActivity != null && !(mActivity as EvernoteFragmentActivity).isExited
            if (isActivityAlive &&
                    !isSaveBlocked) {
                LOG.debug("AUTO SAVE RUNNABLE STARTING ", null)
                // Work is done only while the menu icon shows the check mark: saveInProgress emits
                // true, and onPostSetup(false) runs only when save-and-continue is allowed. The
                // override of onPostSetup ends with cancelAutoSave, which also emits false on the
                // idle timer.
                if (getMenuIconState() === MaterialMenuDrawable.IconState.CHECK) {
                    saveInProgress.emit(true)
                    if (isSaveAndContinueEnabled2()) {
                        EventAnalytics.track("AUTO SAVE IN PROGRESS")
                        LOG.debug("AUTO SAVE IN PROGRESS", null)
                        onPostSetup(false)
                    }
                }
                // The done event and log are recorded whenever the activity is alive and saves are
                // not blocked, even when the icon state meant nothing was saved.
                EventAnalytics.track("AUTO SAVE DONE")
                LOG.debug("AUTO SAVE DONE", null)
            }
        }
    }

    protected val fadeListener: FadeAnimationListener = object : FadeAnimationListener() {
        override fun onAnimationRepeat(animation: Animation) {
        }

        // After the fade animation the container turns invisible, then contentContainer slides
        // down by the fade view's height over 200 ms.
        override fun onFadeOut(animation: Animation?) {
            fadeView.visibility = View.INVISIBLE
            contentContainer?.animate()
                    ?.setDuration(200L)
                    ?.translationY(fadeView.height.toFloat())
                    ?.setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        // At the end of the slide the container snaps back to zero translation and
                        // the fade view is taken out of layout with GONE, so the next fade-in
                        // starts from a clean position.
                        override fun onAnimationEnd(animation: Animator) {
                            contentContainer!!.translationY = 0f
                            fadeView.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
                    ?.start()
        }

        override fun onFadeIn(animation: Animation?) {}

        override fun onFadeCancel(animation: Animation?) {}

    }

    /**
     * Posted by showEditSkittleHint after the hint duration; if the container is no longer visible
     * nothing is animated.
     */
    val fadeOutRunnable = Runnable {
        if (fadeView.visibility == View.VISIBLE) {
            val fadeAnimation = AnimationUtils.loadAnimation(fragmentContext, R.anim.fade_out_slow)
            fadeAnimation.setAnimationListener(fadeListener)
            fadeView.startAnimation(fadeAnimation)
        }
    }

    /**
     * Posted 2000 ms after onResume for editable, unlinked notes. While a save or load runs it
     * does nothing and is not posted again; otherwise it hides the toolbar.
     */
    protected val hideRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!isSavingOrLoading) {
                mHandler.removeCallbacks(hideRunnable)
                setToolbarVisibility(false)
            }
        }
    }

    /**
     * Drop listener for multi-window drag and drop.
     */
    private val multiWindowDragListener = object : DragListener {
        // Handles drops on the scroll view: every item with a URI is attached, items without one
        // are only logged. result is overwritten for each attached item, so the returned value is
        // that of the last item that had a URI.
        override fun onDropEvent(list: List<DragItem>): Boolean {
            LOG.debug("mDragListener.onDropEvent():: $list", null)
            var result = false
            val dragItemIterator = list.iterator()

            while (dragItemIterator.hasNext()) {
                val dataItem = dragItemIterator.next()

                if (dataItem.uri != null) {
                    LOG.debug("mDragListener.onDropEvent():: URI found! attempting to attach " + dataItem.uri, null)
                    // An item without a label gets the current time in milliseconds as its label.
                    val label = dataItem.label?.toString() ?: System.currentTimeMillis().toString()
                    result = handleDragAndDrop(dataItem.name, label, dataItem.uri)
                } else {
                    LOG.debug("mDragListener.onDropEvent():: URI is null, not attaching anything.", null)
                }
            }
            LOG.debug("mDragListener.onDropEvent():: returning $result", null)
            if (result) {
                EventTracker2.trackEvent("internal_android", "NewNoteFragment", "MultiWindowDragAndDrop", 0L)
            }
            return result

        }
    }

    /**
     * Drop listener for the note edit box.
     */
    private val editBoxDragListener = object : DragListener {
        // Handles drops on the editor box: an item with a non-blank label counts as text, an item
        // with only a URI is queued for attaching. When any text was found, only the last text is
        // inserted and every queued URI is ignored.
        override fun onDropEvent(list: List<DragItem>): Boolean {
            LOG.debug("mEditBoxDragListener.onDropEvent():: $list", null)

            // We don't currently support drag and drop on complicated rich text.
            if (isComplexRichText) {
                LOG.debug("mEditBoxDragListener.onDropEvent():: editing complex rich text, can't handle drop event.", null)
                return false
            }

            val uriList = ArrayList<Uri>()
            val nameList = ArrayList<String>()

            var text: String? = null

            val it = list.iterator()
            while (it.hasNext()) {
                val item = it.next()
                // The label takes precedence over the URI of the same item; a label that is blank
                // after trimming falls through to the URI branch.
                if (item.label != null && !item.label.toString().trim().isEmpty()) {
                    LOG.debug("mEditBoxDragListener.onDropEvent():: found text", null)
                    text = item.label.toString()
                } else {
                    if (item.uri != null) {
                        LOG.debug("mEditBoxDragListener.onDropEvent():: found URI.", null)
                        nameList.add(item.name)
                        uriList.add(item.uri)
                    }
                }
            }

            var result = false
            // Text wins over collected URIs; with neither, nothing is attached and the result
            // stays false.
            if (text != null) {
                result = composer.onDragToNote(text)
                LOG.debug("mEditBoxDragListener.onDropEvent():: attaching text", null)
            } else if (uriList.isEmpty()) {
                LOG.debug("mEditBoxDragListener.onDropEvent():: nothing to attach", null)
            } else {
                // nameList and uriList are appended together, so index i pairs each URI with its
                // drag name; every attachment gets the fixed label attachment, and the result is
                // that of the last URI.
                for (i in uriList.indices) {
                    result = handleDragAndDrop(nameList[i], "attachment", uriList[i])
                    LOG.debug("mEditBoxDragListener.onDropEvent():: attaching uri", null)
                }
            }
            if (result) {
                EventTracker2.trackEvent("internal_android", "NewNoteFragment", "MultiWindowDragAndDrop", 0L)
            }

            LOG.debug("mEditBoxDragListener.onDropEvent():: returning $result", null)

            return result
        }
    }

    init {
        // Runs at construction, before any lifecycle call, so attachmentCallback is set from the
        // start.
        attachmentCallback = AttachmentCallback(this)
    }

    /**
     * Gate for the export_note_to_et item: false when remote config is off or the note is local
     * only.
     */
    private fun canAccessNote(): Boolean {
        return if (!RemoteConfigHelper.isEnabled()) {
            false
        } else if (isLocalOnly) {
            false
        } else {
            // Business users need the OWNER role in the share; other users ask the business part
            // of the account whether it can edit this note, and any exception from that call
            // counts as no access.
            if (account.info().isBusinessUser()) {
                shareRole == SpaceRole.OWNER.role
            } else {
                try {
                    AppGlobals.accountManager().account.business.canEdit(noteGuid)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
    }

    /**
     * On large screens multi window is supported from a screen width of 336dp.
     */
    private val isMultiWindowSupported: Boolean
        get() {
            // On a large screen, a DisplayException while measuring gives false; other screens use
            // the multiWindowSupport preference. Example: a large screen at 320 dp gives false, at
            // 400 dp true.
            return if (DeviceHelper.isLargeScreen(mActivity)) {
                try {
                    DisplayUtils.getScreenWidthDp(mActivity) >= 336
                } catch (ex: DisplayException) {
                    false
                }

            } else {
                NewNoteFragment.multiWindowSupport.value()
            }
        }

    /**
     * For updating the summary toolbar icon if it's loaded
     */
    private fun updateSummaryMenuItem() {
        // Nothing happens until updateMenuByItem has stored the create_summary item here.
        val menuItem = pendingMenuItem ?: return

        val acct = AppGlobals.accountManager().account

        // Also returns when no draft manager exists yet, before the account checks.
        val draftManager = draftManager ?: return

        // Only a logged-in premium account sees the item; every other account gets it hidden and
        // disabled.
        if (acct.getUserInfo().isPremium() && acct.isLoggedIn()) {
            menuItem.isVisible = true
            // The item stays visible but disabled on tablet layouts and for local-only,
            // edit-blocked or read-only notes; the drawer copy is updated before returning.
            if (DisplayUtils.isTabletLayout(mActivity) || isLocalOnly || isEditBlocked() || isReadOnly) {
                menuItem.isEnabled = false
                updateRightDrawerMenu()
                return
            }
            val draftNote = draftManager.draftNote
            if (draftNote != null) {
                val source = draftNote.source
                val noteText = draftNote.text
                var support = false
                if (!TextUtils.isEmpty(source)) {
                    try {
                        // The supported sources come from a JSON array in preferences, with three
                        // clip sources as the default; a parse error leaves support false, and an
                        // empty list does not mark support.
                        val supportList = AppPreferenceStore.instance().get("note_summary_source_support_list", "[\"web.clip7\", \"web.clip\",\"widget.clip\"]")
                        val sourceList = ArrayList<String>()
                        val jsonArray = JSONArray(supportList)
                        if (jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                sourceList.add(jsonArray.getString(i))
                            }
                        }
                        if (!sourceList.isEmpty()) {
                            support = sourceList.contains(source)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Either a supported source or non-blank note text lets the length check run; a
                // note with neither keeps the item disabled.
                if (support || !StringUtils2.isBlank(noteText)) {
                    // The minimum length defaults to 500 and is compared with composer.charCount
                    // once updateCount2 has refreshed the count.
                    val minLimit = AppPreferenceStore.instance().get("note_summary_words_min", 500).toInt()
                    if (composer != null) {
                        // The item is enabled only inside this callback. Example: with the default
                        // minimum of 500, a note of 620 characters enables the item and refreshes
                        // the drawer, while 480 characters leaves it disabled.
                        composer.updateCount2(Runnable {
                            if (composer.charCount >= minLimit) {
                                menuItem.isEnabled = true
                                refreshRightDrawerMenu(this@CeNoteFragment)
                            }
                        })
                    }
                }
            }
            // Disables the item on every premium path that reaches here; enabling is left to the
            // count callback above.
            menuItem.isEnabled = false
        } else {
            menuItem.isVisible = false
            menuItem.isEnabled = false
        }
        // The right drawer copy is refreshed for the hidden case as well as the disabled one.
        updateRightDrawerMenu()
    }

    /**
     * The version check runs on a new plain thread; when it passes, message 101 goes to the
     * fragment's handler, and handleCustomMessage turns it into a helper and content reload.
     */
    private fun asyncRefreshNote2(reason: String, force: Boolean) {
        LOG.debug("asyncRefreshNote(): request to refresh note because of: $reason", null)
        Thread(object : Runnable {
            override fun run() {
                // && binds tighter than ||: force alone is enough, otherwise both a newer stored
                // version and no sync in progress are needed.
                if (force || hasNewerVersion() && !isSyncing) {
                    if (!force) {
                        LOG.debug("Newer version downloaded, refreshing note", null)
                    }
                    mHandler.sendEmptyMessage(101)
                }
            }
        }).start()
    }

    /**
     * Builds a non-cancelable dialog. With no known lock owner and outside SuperNoteFragment the
     * user may edit anyway: code 3428 gets a single OK that enables editing, any other code gets
     * an edit-now button plus a cancel that discards changes. A known owner, or a
     * SuperNoteFragment, gets one button that discards changes and leaves edit mode.
     */
    private fun createNoteLockDialog(errorCode: Int): Dialog {
        LOG.debug("Showing NEW_NOTE_LOCK_USER_EDITING dialog", null)
        val builder = AlertDialog.Builder(mActivity)
                .setTitle(R.string.note_in_use)
                .setMessage(R.string.dlg_show_lock_desc_user).setCancelable(false)
        if (TextUtils.isEmpty(lockOwner) && this !is SuperNoteFragment) {
            if (errorCode == 3428) {
                builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        EventTracker2.trackEvent("note", "note_action", "edit_anyway", 0L)
                        // The dialog is removed by the same code it was built for, then the
                        // composer is made editable and the edit state is refreshed.
                        betterRemoveDialog(errorCode)
                        enableEditing()
                        refreshEditState(false)
                    }
                })
            } else {
                builder.setNegativeButton(R.string.dlg_show_lock_action_now, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        EventTracker2.trackEvent("note", "note_action", "edit_anyway", 0L)
                        betterRemoveDialog(errorCode)
                        enableEditing()
                        refreshEditState(false)
                    }
                }).setPositiveButton(R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        try {
                            // Errors while discarding are only logged, so the click handler
                            // returns normally.
                            discardChangesAndExitEditMode2()
                        } catch (e: Throwable) {
                            LOG.error(e, e)
                        }

                    }
                })
            }
        } else {
            builder.setPositiveButton(R.string.scheme_dialog_ok, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    try {
                        discardChangesAndExitEditMode2()
                    } catch (e: Throwable) {
                        LOG.error(e, e)
                    }

                }
            })
        }
        return builder.create()
    }

    /**
     * Hooks the action bar overflow button, found by its content description,
     * so that clicking or long clicking it opens the right drawer.
     */
    private fun captureOverflowButton2() {
        // Installs a single global-layout hook; after each layout it searches the decor view for
        // the overflow button by the appcompat content description until it can take the button
        // over.
        if (overflowLayoutListener == null) {
            val str = mActivity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description)
            val decorView = mActivity.window.decorView as ViewGroup
            overflowLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val views = ArrayList<View>()
                    decorView.findViewsWithText(views, str, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                    // The search runs before the attached check; a detached fragment keeps the
                    // hook installed and tries again on the next layout.
                    if (!isAttachedToActivity) return

                    val iter = views.iterator()
                    while (iter.hasNext()) {
                        if (iter.next() is ActionMenuItemView) {
                            // Action menu item views may share that description, so they are
                            // dropped to keep only overflow button candidates.
                            iter.remove()
                        }
                    }
                    if (views.isEmpty()) {
                        LOG.warn("captureOverflowButton(): Unable to attach listener to overflow menu because views is empty", null)
                        return
                    }

                    var index = 0
                    // In the two main activities one match uses index 0, two matches use index 1,
                    // and three or more leave the hook installed to retry; other activities use
                    // the first match.
                    if (mActivity is TabletMainActivity || mActivity is MainActivity) {
                        when (views.size) {
                            1 -> index = 0
                            2 -> index = 1
                            else -> return
                        }
                    }
                    val overflowBtn = views[index]

                    // On tablets in MainActivity a single match is left alone.
                    if (DeviceUtil.isTablet() && mActivity is MainActivity && views.size == 1) {
                        return
                    }

                    // A button whose parent is a Toolbar keeps its own handlers.
                    if (overflowBtn.parent != null && overflowBtn.parent is Toolbar) {
                        return
                    }

                    // Only a button whose context is a theme wrapper is taken over; its click and
                    // long click then open the right drawer, and the hook removes itself.
                    if (overflowBtn.context is ContextThemeWrapper || overflowBtn.context is android.view.ContextThemeWrapper) {
                        overflowBtn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                openRightDrawer()
                            }
                        })
                        overflowBtn.setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(view: View): Boolean {
                                openRightDrawer()
                                return true
                            }
                        })
                        overflowLayoutListener = null
                        // Remove this observer hook once the overflow button is captured.
                        ViewUtils.removeGlobalLayoutListener(decorView.viewTreeObserver, this)
                    }
                }
            }
            decorView.viewTreeObserver.addOnGlobalLayoutListener(overflowLayoutListener)
        }
    }

    /**
     * Removes a queued auto save and emits false on the idle timer, so the next scheduleAutoSave
     * can queue again.
     */
    private fun cancelAutoSave() {
        mHandler.removeCallbacks(autoSaveRunnable)
        idleTimer.emit(false)
    }

    /**
     * Calls the base onSuperStart at most once until isSuperStarted is cleared.
     */
    private fun runSuperOnce() {
        if (!isSuperStarted) {
            isSuperStarted = true
            super.onSuperStart()
        }
    }

    /**
     * Reads the state flags of the helper's first row into menuStates when a helper exists; the
     * activity menu is invalidated either way.
     */
    private fun refreshMenuState() {
        val noteHelper = noteHelper
        if (noteHelper != null) {
            menuStates = noteHelper.getItemState(0)
            refreshOptionsMenu()
        }
        mActivity.invalidateOptionsMenu()
    }

    /**
     * The progress dialog can be cancelled by back; cancelling only hides it, nothing here stops
     * the converter.
     */
    private fun exportToPdf() {
        val progressDialog = ProgressDialog(mActivity)
        progressDialog.setMessage(resources.getString(R.string.note_to_pdf_conversion))
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        // A null draft title becomes the untitled string; draftNote!! requires a loaded draft.
        val title = if (draftManager.getDraftNote()!!.getTitle() == null) requireContext().getString(R.string.untitled_note)
        else draftManager.getDraftNote()!!.getTitle()

        // Slashes become underscores so the name stays a single file in filesDir. Example: the
        // title a/b gives a_b.pdf.
        val file = File(requireContext().filesDir, title.toString().replace('/', '_') + ".pdf")
        val noteTitle = title

        PdfConverter().convert(requireContext(), composer.webView, file,
                object : PdfConverter.PdfCallback {
                    override fun onSuccess() {
                        try {
                            progressDialog.dismiss()
                            // On success the upload gets the title with (PDF) appended as its
                            // first argument; exceptions from the upload are printed and the
                            // dialog is already closed.
                            sendNoteFile(this@CeNoteFragment, noteTitle + "(PDF)", file)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure() {
                        progressDialog.dismiss()
                    }
                })
    }

    /**
     * Tablet layouts get the failure toast at once. Otherwise requestSummary produces a string,
     * and the summary generator gets the note guid, that string, and the guid of a record found by
     * the title text; a successful summary is inserted into the editor.
     */
    internal fun generateSummary() {
        if (DisplayUtils.isTabletLayout(mActivity)) {
            ToastUtils.show(R.string.toast_generate_summary_failed)
            return
        }
        requestSummary(object : SummaryCallback {
            override fun onContentReady(content: String?) {
                // A null value is sent as an empty string.
                val text = content ?: ""
                val record = getAccount().dataProvider().findRecord(getTitleText())
                val recordGuid = record?.guid
                SummaryGenerator.instance.generate(noteGuid, text, recordGuid, object : SummaryListener {
                    override fun onFailure() {
                        ToastUtils.show(R.string.toast_generate_summary_failed)
                    }

                    override fun onSuccess(summary: String) {
                        composer.insertSummary(summary)
                    }
                })
            }
        })
    }

    companion object {

        val LOG = Logger2.getInstance(CeNoteFragment::class.java)

        /**
         * 10 * 60 * 1000 = 600000 ms, that is ten minutes from a successful lock result to the
         * timeout save.
         */
        private const val LOCK_TIMEOUT_MS = 10 * 60 * 1000L

        internal fun clearDraftCallback(fragment: CeNoteFragment, callback: DraftCallback?) {
            // Sets the fragment's draft callback to null.
            fragment.setDraftCallback(null)
        }

        internal fun logMessage(message: String): String {
            LogUtil.log(LOG, message)
            return ""
        }

        internal fun logRecoveryError(error: Throwable) {
            LOG.debug("###### recoveryNoteWithSnapShot error = " + error.message, null)
        }

        /**
         * Only in drawer mode: leaves edit mode, rebuilds the menu, runs back handling, and pushes
         * fresh item states to the right drawer when it is the top activity. Upload handling calls
         * this after a guid change.
         */
        internal fun refreshRightDrawer(noteFragment: CeNoteFragment) {
            if (noteFragment.isDrawerAvailable) {
                noteFragment.onEditModeChanged(false)
                noteFragment.mActivity.invalidateOptionsMenu()
                noteFragment.handleBack()

                val activity = AppGlobals.visibility().getTopActivity()
                if (activity is RightDrawerCeMenuActivity) {
                    activity.applyMenuItemStates(noteFragment.buildMenuItemStates())
                }
            }
        }
    
        @JvmStatic
        protected fun refreshRightDrawerMenu(ceNoteFragment: CeNoteFragment) {
            ceNoteFragment.updateRightDrawerMenu()
        }

        @JvmStatic
        @Throws(Exception::class)
        protected fun sendNoteFile(ceNoteFragment: CeNoteFragment, noteGuid: String, file: File) {
            // Uploads the file under the current title from callSuperGetPdfTitle; completion goes
            // to PdfUploadListener.
            PdfUploader().upload(noteGuid, "", ceNoteFragment.callSuperGetPdfTitle(), file, PdfUploadListener(ceNoteFragment))
        }

        @JvmStatic
        protected fun showPdfSuccessDialog(ceNoteFragment: CeNoteFragment, noteId: String) {
            LOG.debug("jdoe guid = $noteId", null)
            // Non-cancelable yes/no dialog: yes goes to OpenPdfNoteListener with noteId, no goes
            // to DismissPdfDialogListener.
            AlertDialog.Builder(ceNoteFragment.context)
                .setTitle(ceNoteFragment.resources.getString(R.string.note_to_pdf_success))
                .setMessage(ceNoteFragment.resources.getString(R.string.go_to_pdf_note))
                .setCancelable(false)
                .setNegativeButton(ceNoteFragment.resources.getString(R.string.no), DismissPdfDialogListener(ceNoteFragment))
                .setPositiveButton(ceNoteFragment.resources.getString(R.string.yes), OpenPdfNoteListener(ceNoteFragment, noteId))
                .create().show()
        }
    
        /**
         * Request code of the notebook picker started by the duplicate action, which passes the
         * literal 4; onActivityResult matches it here.
         */
        protected val REQUEST_DUPLICATE_NOTE = 4
        /**
         * 1000 ms window for clickThrottle.
         */
        private val CLICK_TIMEOUT = 1000L
    
        /**
         * Bundle keys for isUserEditing and inEditMode across recreation, written in
         * onSaveInstanceState and read in onCreateView.
         */
        private val CE_USER_IS_EDITING = "CE_USER_IS_EDITING"
        private val CE_IN_EDIT_MODE = "CE_IN_EDIT_MODE"
    }

    /**
     * When set, getReadOnlyMessageRes explains that the notebook is not synced, unless an earlier
     * reason matches first.
     */
    protected var isNotebookNotSynced = false

    /**
     * Stores the flag, then updates views on the main thread: the action bar once the root view
     * exists, and on TabletMainActivity the layout state and toolbar unless the change comes from
     * rotation.
     */
    private fun setIsUserEditing2(isUserEditing: Boolean, initiatedBySoftKeyboardChange: Boolean, isOrientationChange: Boolean) {
        this.isUserEditing = isUserEditing
        LOG.debug("setIsUserEditing(): $isUserEditing/$initiatedBySoftKeyboardChange/$isOrientationChange", null)

        if (mRootView != null) {
            if (DisplayUtils.isMainThread()) {
                updateActionBar()
            } else {
                // Off the main thread the update is posted, because views may only be touched
                // there.
                mHandler.post { updateActionBar() }
            }
        }

        if (!isOrientationChange && this.mActivity is TabletMainActivity) {
            if (DisplayUtils.isMainThread()) {
                (mActivity as TabletMainActivity).applyLayoutState((mActivity as TabletMainActivity).getLayoutState())
                setupToolbar(toolbar)
            } else {
                mHandler.post {
                    // Posted work is dropped when the fragment has exited by the time it runs.
                    if (mbIsExited) return@post
                    (mActivity as TabletMainActivity).applyLayoutState((mActivity as TabletMainActivity).getLayoutState())
                    setupToolbar(toolbar)
                }
            }
        }

        // Changes driven by the soft keyboard skip the skittle update; onCreateView restores state
        // through this path with true, so that restore does not touch the skittle.
        if (!initiatedBySoftKeyboardChange) {
            updateEditSkittleAppearance2()
        }
    }

    private fun bindKeyListeners() {

        // One listener is shared by the composer and the title: the find shortcut toggles find
        // mode and consumes the key, every other key is passed on.
        View.OnKeyListener { _, keyCode, event ->
            if (isFindShortcut(keyCode, event)) {
                toggleFindInNote()
                return@OnKeyListener true
            }
            false
        }.let {
            composer!!.setOnKeyListener(it)
            titleView!!.setOnKeyListener(it)
        }
    }

    /**
     * Editable content not created in another app takes the first reason that matches, in this
     * order: permission needed, lock by another user, deleted, removed, draft loading, notebook
     * not synced, read-only co-space member. Content that is not editable, or came from another
     * app, gets the another-app message.
     */
    @StringRes
    private fun getReadOnlyMessageRes(): Int {

        val contentClass = getContentClass()
        account.getInfo().serviceLevel

        if (contentClass.isEditable() && !mCreatedInAnotherApp) {
            if (permissions.requiresPermission) {
                return R.string.note_readonly_ask_permission
            } else if (isLockedByAnotherUser()) {
                return R.string.note_readonly_another_user
            } else if (isNoteDeleted()) {
                return R.string.note_editor_cannot_modify_deleted_file
            } else if (isNoteRemoved()) {
                return R.string.note_editor_cannot_modify_deleted_file
            } else if (isDraftLoading) {
                // isDraftLoading, which setReadOnly sets, maps to the text-size-over-limit
                // message.
                return R.string.note_editor_text_size_over_limit
            } else if (isNotebookNotSynced) {
                return R.string.notebook_not_synced_error
            } else if (shareRole == SpaceRole.MEMBER_READ.role) {
                return R.string.co_space_note_readonly_ask_permission
            }
            // Editable content with none of the listed reasons is reported as an error and gets
            // the unknown error text.
            ErrorReporter.reportError(IllegalStateException("The note can be edited"))
            return R.string.unknown_error
        }
        return R.string.note_readonly_created_in_another_app
    }

    /**
     * Needs loaded content and a loaded note (noteHeaderView non-null); otherwise only the failure
     * toast appears. Co-space notes take their shard id from CoSpaceHelper; other notes fill a
     * note message attachment on an io thread and take its shard id. The callback gets the id on
     * the main thread.
     */
    private fun requestSummary(callback: SummaryCallback) {
        if (noteContent != null) {
            val noteHeaderView = noteHeaderView
            if (noteHeaderView != null) {
                if (noteHeaderView.isCoSpace) {
                    // onErrorReturnItem replaces a lookup error with a default item, so the error
                    // consumer below only sees errors raised after that point.
                    CoSpaceHelper().getNoteShardId(mCoSpaceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturnItem("")
                        .subscribe(callback::onResult,
                            {
                                ToastUtils.show(R.string.toast_generate_summary_failed)
                                LOG.error(it, null)
                            },
                            Functions.EMPTY_ACTION,
                            Functions.emptyConsumer<Disposable>()
                        )
                } else {

                    // An exception thrown inside subscribe, such as the NullPointerException for a
                    // missing header, is routed by Single.create to the error consumer, which
                    // shows the failure toast.
                    Single.create(object : SingleOnSubscribe<String> {
                        override fun subscribe(emitter: SingleEmitter<String>) {
                            val currentAccount = AppGlobals.accountManager().currentAccount
                            val headerView = noteHeaderView
                            val noteGuid = noteGuid
                            val title = getNoteTitle()
                            if (headerView == null) {
                                throw NullPointerException()
                            }
                            val attachment: MessageAttachment = MessageSyncService.NoteAttachment()
                            attachment.setGuid(noteGuid)
                            attachment.setTitle(title)
                            attachment.setType(MessageAttachmentType.NOTE)
                            // fillAttachment completes the attachment for this guid, and its shard
                            // id is what the callback receives.
                            currentAccount.messageStore().fillAttachment(attachment, noteGuid)
                            emitter.onSuccess(attachment.getShardId())
                        }
                    })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback::onResult,
                            {
                                ToastUtils.show(R.string.toast_generate_summary_failed)
                                LOG.error(it, null)
                            }
                        )
                }
                return
            }
        }
        ToastUtils.show(R.string.toast_generate_summary_failed)
    }

    private fun showConvertErrorDialog(stringRsdid: Int) {
        // Skipped when there is no activity; the dialog is built on the UI thread so worker
        // callbacks may call this.
        if (mActivity != null) {
            (mActivity as EvernoteFragmentActivity).runOnUiThread {

                DialogBuilders.createBuilder(context)
                    .setMessage(stringRsdid)
                    .setPositiveButton(R.string.convert_rte_failed_ok) { dialog1, _ -> dialog1.dismiss() }
                    .create()
                    .show()
            }
        }
    }

    private fun showNoAccessDialog() {
        // The dialog is built once; its OK button posts CoSpaceFinishRxBean on RxBus and finishes
        // the host activity.
        if (lockDialog == null) {

            val builder = AlertDialog.Builder(context)
            builder.setPositiveButton(R.string.space_ok) { dialog, _ ->
                dialog.dismiss()
                RxBus.getInstance().post(CoSpaceFinishRxBean())
                getHostActivity()?.finish()
            }
            builder.setTitle(R.string.space_no_access)
            builder.setMessage(R.string.space_no_permission_or_deleted)
            lockDialog = builder.create()
        }
        // Shown only when not already showing, so a second event does not stack a second copy.
        if (lockDialog?.isShowing == false) {
            lockDialog!!.show()
        }
    }

    @CheckResult
    @NonNull
    private fun onNoteUploaded(@Nullable oldGuid: String?, @Nullable uploadedGuid: String?): Maybe<Boolean> {
        // Emits nothing when oldGuid is not the current note. Otherwise the callable, on an io
        // thread, moves the fragment to uploadedGuid and emits true, or emits false when the guid
        // did not change.
        if (!TextUtils.equals(oldGuid, noteGuid)) {
            return Maybe.empty()
        }
        return Maybe.fromCallable<Boolean>(
            Callable<Boolean?> {
                val editorGuid = noteGuid
                LOG.debug("onBgSyncFinished(): note has been uploaded. mNewNote = false. uploadedGuid = $uploadedGuid, oldGuid = $oldGuid, editorGuid = $editorGuid", null)
                // Checked again inside the callable because noteGuid may change between this call
                // and the io thread running it.
                if (TextUtils.equals(oldGuid, noteGuid)) {
                    if (!TextUtils.equals(uploadedGuid, oldGuid)) {
                        isNewNote = false
                        noteGuid = uploadedGuid
                        val oldWatcher = noteHelper
                        val watcherNew = NoteHelper.forNote(account,
                            NoteUris.getNotesUri(isNoteDeleted(), mDefaultAccount), uploadedGuid)
                        // The helper is swapped while holding noteHelperLock, and the old one is
                        // released only after the swap.
                        synchronized(noteHelperLock) { noteHelper = watcherNew }
                        oldWatcher?.release()
                        // Draft state is reset and draft cleared so createDraft(false) builds one
                        // for the new guid; a failure is logged and leaves draft null, in which
                        // case noteContent keeps its previous value.
                        resetDraftState(null)
                        draft = null
                        try {
                            createDraft(false)
                        } catch (e: Exception) {
                            LOG.error("saveAndSync::Create draft object", e)
                        }

                        if (draft != null) {
                            noteContent = DraftNoteContent(mNoteContext, draft!!)
                        }
                        return@Callable true
                    } else {
                        return@Callable false
                    }
                }
                // The note changed meanwhile: nothing is emitted
                return@Callable null
            }
        ).subscribeOn(Schedulers.io())
    }

    private fun updateTemplateMenuItem(item: MenuItem, config: TemplateConfig?, isTemplateCandidate: Boolean) {
        // A lookup error counts as an unrestricted notebook.
        val isRestrictedNotebook: Boolean = try {
            account.notebookHelper().isShareRestricted(notebookGuid)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (config != null) {
            val isSharedTemplate = getTemplateInfo().isSharedTemplate()
            val currentAccount = account
            Log.d("create_template menu", "account type is:" + currentAccount.accountType + " and isSharedTemplate is:" + isSharedTemplate)
            // All of these must hold: a paid or non-basic account, an unrestricted notebook, not
            // the default account, no unsaved changes, a loaded editor, the config enabled and the
            // caller's candidate check; any miss, or a null config, hides the item.
            if ((currentAccount.isPaidUser() || !currentAccount.isBasicUser()) && !isRestrictedNotebook && !mDefaultAccount &&
                !isDirty() && composer!!.isLoaded() && config.isEnabled() && isTemplateCandidate) {
                item.isVisible = true
                item.setTitle(R.string.save_as_template)
                return
            }
        }
        item.isVisible = false
    }

    internal fun openPublishPreview() {
        EventTracker2.trackEventWithExtras("discover", "click_publish", "", null)
        startActivity(PreviewNoteWebActivity.newIntent(context, noteGuid))
    }

    internal fun updateSaveAsTemplateItem(item: MenuItem, isNoteReadable: Boolean) {

        // Needs a valid account and a context; without them the item is left as it was.
        if (account.isValid && context != null) {
            val accountComponent = ComponentRegistry.get(context!!, AccountComponent::class.java)
            val templateConfig = accountComponent.templateConfig()
            val checkNoSnapshot: Boolean

            checkNoSnapshot = if (isNoteReadable) {
                var hasSnapshot = false
                try {

                    val noteContent = noteContent
                    if (noteContent != null) {
                        val inkResources: List<DraftResource>? = noteContent.getDraftResources()
                        if (inkResources != null && inkResources.size != 0) {

                            for (resource in inkResources) {
                                // Ink is recognised by its MIME type, and one ink resource is
                                // enough to fail the readable-note check. Example: two images and
                                // one ink drawing give false.
                                if (TextUtils.equals(resource.mMime, "application/vnd.evernote.ink")) {
                                    hasSnapshot = true
                                    break
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                !hasSnapshot
            } else {

                var hasOnlyMediaWithoutInk = false
                try {
                    val noteContent = noteContent
                    if (noteContent != null) {

                        val inkResources: List<DraftResource>? = noteContent.getDraftResources()
                        // In the non-readable branch, a note with no resources at all counts as a
                        // candidate.
                        if (inkResources == null || inkResources.size == 0) {
                            hasOnlyMediaWithoutInk = true
                        } else {
                            var hasInk = false
                            var hasOtherResources = false
                            for (resource in inkResources) {
                                if (TextUtils.equals(resource.mMime, "application/vnd.evernote.ink")) {
                                    hasInk = true
                                } else if (MimeUtil.isMediaType(resource.mMime)) {
                                    hasOtherResources = true
                                }
                            }

                            // Media without any ink counts as a candidate; a note whose resources
                            // include ink, or whose only resources are not media, does not.
                            if (!hasInk && hasOtherResources) {
                                hasOnlyMediaWithoutInk = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any error while reading resources counts as not a candidate.
                    hasOnlyMediaWithoutInk = false
                }

                hasOnlyMediaWithoutInk
            }

            // Business notes use isEditable in place of the account and notebook checks, and show
            // the team template title.
            if (mIsBusinessNote) {
                if (isEditable() && !isDirty() && composer!!.isLoaded() && templateConfig.isEnabled() && checkNoSnapshot) {
                    item.isVisible = true
                    item.setTitle(R.string.save_as_template_team)
                } else {
                    item.isVisible = false
                }
            } else {
                updateTemplateMenuItem(item, templateConfig, checkNoSnapshot)
            }
        }
    }

    private fun updateRightDrawerMenu() {
        val currentActivity = AppGlobals.visibility().getTopActivity()
        // States are pushed only when the right drawer activity is on top; otherwise nothing
        // happens here, and openRightDrawer builds states when it starts the drawer.
        if (currentActivity is RightDrawerCeMenuActivity) {
            currentActivity.applyMenuItemStates(buildMenuItemStates())
        }
    }

    private fun toggleFindInNote() {

        searchListener?.let {
            // Active find collapses its action view; otherwise a start is requested and find opens
            // on the last bound find item, with a warning when none has been bound yet. Nothing
            // happens before searchListener exists.
            if (isFindInNoteActive) {

                it.findMenuItem?.collapseActionView()
            } else {

                it.startFindRequested = true
                val findItem = it.findMenuItem
                if (findItem != null) {
                    it.openFindMode(findItem)
                } else {
                    LOG.warn("No last known find in note item, cannot start find in note", null)
                }
            }
        }
    }

    protected fun trackRteEvent(action: String) {
        EventTracker2.trackEventAsync("RTE", action, " ", RteTrackingCallback(this))
    }

    fun onEditorResume() {
        updateEditSkittleAppearance2()
    }

    protected fun isFindShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true
        }
        // The search key alone counts, or F with Ctrl held; F without Ctrl, or a null event, does
        // not.
        if (keyCode == KeyEvent.KEYCODE_F && event?.isCtrlPressed == true) {
            return true
        }
        return false
    }

    protected fun showEditSkittleHint(fadeIn: Boolean, fadeOut: Boolean) {

        // fadeIn cancels a running fade and shows the undo/redo container at once.
        if (fadeIn) {
            fadeListener.cancel()

            fadeView!!.clearAnimation()
            fadeView!!.visibility = View.VISIBLE
        }

        // Any queued fade-out is removed first; fadeOut then schedules a new one after
        // EDIT_SKITTLE_HINT_DURATION. Touch down calls this with (true, false) to keep the
        // container visible, release with (false, true).
        mHandler.removeCallbacks(fadeOutRunnable)

        if (fadeOut) {
            mHandler.postDelayed(fadeOutRunnable, AppPrefs.EDIT_SKITTLE_HINT_DURATION.value().toLong())
        }
    }

    override fun dismissFind() {

        // The base dismissal is skipped only while find is active and a find item is bound.
        if (!isFindInNoteActive || searchListener?.findMenuItem == null) {
            super.dismissFind()
        }
    }

    protected fun isSaveAndContinueEnabled2(): Boolean {

        // Requires the save-and-continue setting on and a note that is not locked by another user,
        // not read-only and not conflicted. Auto save, discard, export and the save-and-continue
        // item all read this.
        val can = mSaveContinueOption.isEnabled() && !isLockedByAnotherUser() && !isReadOnly && !isConflicted()
        LOG.debug("isSaveAndContinueEnabled(): $can", null)
        return can
    }

    /**
     * Updates the edit skittle according to the read-only, lock and find state of the note.
     */
    fun updateEditSkittleAppearance2() {

        // A removed note leaves the skittle unchanged.
        if (isNoteRemoved()) {
            return
        }

        // Off the main thread the method re-posts itself there and returns, so the body below only
        // runs on the main thread.
        if (!DisplayUtils.isMainThread()) {
            LOG.warn("updateEditSkittleAppearance - called but not on main thread, aborting and calling again on main thread", null)
            ThreadUtils.runOnMainThread(Runnable { updateEditSkittleAppearance2() })
            return
        }

        if (editSkittle == null) {
            LOG.warn("updateEditSkittleAppearance(): Edit Skittle is null", null)
            return
        }

        val editable = isEditable()
        LOG.debug("updateEditSkittleAppearance(): $editable", null)

        // Not editable: the skittle turns inactive. A lock by another user on a writable note
        // makes a tap open dialog 3378; every other case shows the read-only message, unless
        // hidesReadOnlyMessage, and unhides the skittle.
        if (!editable) {

            editSkittle!!.setInactive(true)
            // show lock relative view if current note is locked
            if (!isReadOnly && isLockedByAnotherUser()) {
                LOG.debug("updateEditSkittleAppearance(): set lock click listener", null)
                editSkittle!!.setLockClickListener(Runnable { betterShowDialog(3378) })

            } else { // show readonly relative view
                if (!hidesReadOnlyMessage()) {
                    editSkittle!!.setReadOnlyMessage(getReadOnlyMessageRes())
                }
                editSkittle!!.setHidden(false)
            }
        } else {
            LOG.debug("updateEditSkittleAppearance(): in edit mode$inEditMode", null)
            // Editable: hidden while in edit mode, otherwise shown as active.
            if (inEditMode) {
                editSkittle!!.setHidden(true)
            } else {
                editSkittle!!.setInactive(false)
            }
        }
        // hide edit skittle if find container is visible.
        if (isFindInNoteActive) {
            editSkittle!!.setHidden(true)
        }
        // The edit mode listener hears isEditMode after every update that got this far.
        mEditModeListener?.onEditModeChanged(isEditMode)
    }

    override fun collectAttachments(@NonNull attachments: ArrayList<Attachment>, @NonNull attachmentsMetaData: ArrayList<AttachmentHelper.AttachmentMeta>) {
        super.collectAttachments(attachments, attachmentsMetaData)

        // Adds unsaved composer resources whose hash matches none already listed; Arrays.equals
        // compares the hash bytes, so equal content counts as a duplicate.
        composer.getUnsavedResources()?.let {
            for (mAttachment in it) {
                var found = false
                for (attachment in attachments) {
                    if (Arrays.equals(attachment.mResourceHash, mAttachment.mResourceHash)) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    LOG.debug("adding unsaved attachment to list: ${mAttachment.getUri()} of size ${mAttachment.mLength}", null)
                    // The cast requires every unsaved resource to be an AttachmentCe.
                    attachments.add(mAttachment as AttachmentCe)
                    // The metadata records the URI, the length converted with toInt, which wraps
                    // for lengths above Int.MAX_VALUE, and false.
                    attachmentsMetaData.add(AttachmentHelper.AttachmentMeta(mAttachment.getUri().toString(), mAttachment.mLength.toInt(), false))
                }
            }
        }
    }

    @Throws(IOException::class)
    fun shareToQzone() {
        // The presenter is created on the first call and reused afterwards; each call starts
        // authorization again.
        if (qzonePresenter == null) {
            qzonePresenter = QzonePresenter(this)
        }
        val qzonePresenter1 = qzonePresenter as QzonePresenter
        qzonePresenter1.authorize()
    }

    fun startWebViewStyleEditing(useIncompatStyles: Boolean) {
        // This editor has no web-view style mode: the call reports an exception, tracks it, shows
        // the load error toast and finishes the activity.
        ErrorReporter.reportException(IllegalStateException("CE should never use WebViewStyle"))
        EventTracker2.trackEvent("internal_android_ce", "error", "startWebViewStyleEditing", 0L)
        ToastUtils.Builder(R.string.note_load_error, 1).also {
            it.post()
        }
        finishActivity()
    }

    protected fun saveAndThen(rightDrawerActivity: Boolean, savedReloadedDraftAlready: Boolean, callback: SuccessCallback?) {
        // The saving dialog is shown only for drawer-initiated calls.
        if (rightDrawerActivity) {
            mActivity.runOnUiThread { showSavingProgress() }
        }
        // A dirty note not yet saved gets a plain save; an already saved, writable note gets a
        // save-and-reload; otherwise nothing is saved.
        if (!savedReloadedDraftAlready && isDirty()) {
            saveChanges(false, false)
        } else if (savedReloadedDraftAlready && !isReadOnly) {
            saveAndReload(false, false, null, true)
        }
        // The note sync starts in every case, even when nothing was saved, and the callback runs
        // from the sync's completion.
        account.noteSync().syncNote(noteGuid, mDefaultAccount, mIsSingleNoteShare, mIsSpaceNote, mIsBusinessNote) {
            callback?.onSuccess()
        }
    }

    fun interface SuccessCallback {
        fun onSuccess()
    }

    /**
     * Updates the composer's editability and whether the title can take focus.
     */
    open fun refreshEditState(attachment: Boolean) {
        mHandler.post(Runnable {
            // The block is posted to the fragment's handler and waits there on two space queries
            // with blockingGet.
            val canEdit = isEditable()
            // attachment true lets the composer be editable whenever the note is; otherwise Uno
            // editors are kept non-editable.
            if (attachment) {
                composer.setEditable(canEdit)
            } else {
                composer.setEditable(!composer.isUnoEditor() && canEdit)
            }
            // The title can take focus only when permissions are not read-only.
            var bDisplayK = !permissions.readOnly
            if (bDisplayK) {
                // A role of 0 keeps the answer; any other role allows focus only for 1 or 3.
                // Example: role 2 makes the title unfocusable.
                val type = SpaceNoteQuery().queryNoteRole(noteGuid).blockingGet(0) as Int
                if (type != 0) {
                    bDisplayK = type == 1 || type == 3
                }
            }
            if (bDisplayK) {
                // An empty default list on error keeps focus allowed; a note listed as read-only
                // in its space loses it.
                val shareTags = SpaceNoteQuery().queryReadOnlyGuids(spaceGuid).blockingGet(Collections.emptyList<String>()) as List<String>
                if (shareTags != null) {
                    bDisplayK = !shareTags.contains(noteGuid)
                }
            }
            titleView.isFocusable = bDisplayK
            titleView.isFocusableInTouchMode = bDisplayK
            updateEditSkittleAppearance2()
        })
    }

    override fun applyTrashTitle() {
        // Once content is loaded into the composer, the base title logic is skipped; before that,
        // trashed notes get the trash title.
        if (composer != null && contentLoaded) {
            return
        }
        super.applyTrashTitle()
        if (isInTrash()) {
            toolbar?.setTitle(R.string.trash)
        }
    }

    fun buildLockedDialog(): Dialog? {
        return createNoteLockDialog(3378)
    }

    protected open fun syncAttachmentGuid(attachment: Attachment) {
        // Only a missing guid is filled: the first inline resource with the same CE reference and
        // a non-empty guid supplies it. Both sides must be AttachmentCe.
        if (attachment.mGuid == null) {
            LOG.debug("viewAttachment(): guid not found for resource hash " + attachment.getResourceHashString(), null)
            val resources = composer.getInlineResources()
            if (resources != null) {
                for (resource in resources) {
                    if (resource is AttachmentCe &&
                            attachment is AttachmentCe &&
                            TextUtils.equals(resource.mCeReference, attachment.mCeReference) &&
                            !TextUtils.isEmpty(resource.mGuid)) {
                        attachment.mGuid = resource.mGuid
                        LOG.debug("viewAttachment(): updating guid for resource hash " + attachment.getResourceHashString(), null)
                        break
                    }
                }
            }
        }
    }

    fun registerSyncActions(filter: IntentFilter) {
        // Adds the eleven sync actions this fragment listens for; handleSyncEvent checks five of
        // them and passes all of them to the base handler.
        filter.addAction("com.obnevio.action.MESSAGE_SYNC_DONE")
        filter.addAction("com.obnevio.action.NOTE_UPDATED_INTERNAL")
        filter.addAction("com.obnevio.action.THREAD_STATE_UPDATED")
        filter.addAction("com.obnevio.action.SYNC_ERROR")
        filter.addAction("com.obnevio.action.CHUNK_DONE")
        filter.addAction("com.obnevio.action.SAVE_NOTE_DONE")
        filter.addAction("com.obnevio.action.CONTENT_DONE")
        filter.addAction("com.obnevio.action.REMINDER_UPDATED")
        filter.addAction("com.obnevio.action.ACTION_RESOURCE_UPDATED")
        filter.addAction("com.obnevio.action.SYNC_DONE")
        filter.addAction("com.obnevio.action.NOTE_UPLOADED")
    }

    fun flushRichText() {
        composer.stopShowKeyboard2()
    }

    override fun onPrepareLoad() {
        // Rich-text notes skip the base preparation entirely.
        if (isRteNote()) {
            return
        }
        super.onPrepareLoad()
    }

    public override fun getTitleText(): String {
        return super.getTitleText()
    }

    override fun onPostSetup(skipLoadDraft: Boolean) {
        super.onPostSetup(skipLoadDraft)
        // Any queued auto save is dropped after setup; this is also how the auto save runnable
        // ends its own cycle.
        cancelAutoSave()
    }

    override fun onDraftLoaded(shouldRecover: Boolean, needSync: Boolean, callback: DraftSaveTask?) {
        // With no callback, a needed sync gets a ProgressCallback so its end is handled; no sync
        // means no callback.
        super.onDraftLoaded(shouldRecover, needSync, callback ?: if (needSync) ProgressCallback(this) else null)
    }

    override fun onPreClose() {
        // startEditing without a mode switch runs before closing: unless the user is already
        // editing with a draft, it may request a lock and load a draft.
        startEditing(null, false)
        super.onPreClose()
    }

    fun isReadOnlyFlag(): Boolean {
        // Returns inEditMode unchanged.
        return inEditMode
    }

    open fun convertToRte() {
        dismissProgress()
        // Already rich text: a forced, non-silent content refresh; otherwise the lock failure
        // dialog.
        if (isRteNote()) {
            applyRichTextUpdate("Already convert to rte.", true, false)
        } else {
            showConvertErrorDialog(R.string.convert_rte_failed_lock)
        }
    }

    fun handleAlreadyLocked2() {
        // The lock check runs on a new thread; a held lock shows dialog 3428, no lock shows 3378.
        object : Thread() {
            override fun run() {
                if (hasNoteLock()) {
                    LOG.debug("handleAlreadyLocked(): showing already locked dialog", null)
                    betterShowDialog(3428)
                } else {
                    LOG.debug("handleAlreadyLocked(): showing new user editing dialog", null)
                    betterShowDialog(3378)
                }
            }
        }.start()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewGroup {
        val view = super.createView(inflater, container, savedInstanceState)
        // The skittle is inflated against the root view without attaching, then added to
        // skittle_container; if that add throws, the error is reported and the skittle goes on the
        // root view.
        editSkittle = inflater.inflate(R.layout.skittle_edit, view, false) as EditSkittle
        contentContainer = view.findViewById<ViewGroup>(R.id.skittle_container)
        try {
            contentContainer!!.addView(editSkittle)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            view.addView(editSkittle)
        }
        skittleManager = SkittleManager()
        editSkittle.setEditClickListener(Runnable {
            EventTracker2.trackEvent("edit skittle", "CeNoteFragment", "edit", 0L)
            val activity = mActivity
            // In pad landscape inside MainActivity, the edit click reopens the note in its own
            // activity with both pad flags instead of enabling editing in place.
            if (activity is MainActivity && PadLayoutUtil.isPadLandscape(activity)) {
                val data = getNoteIntent()
                data.putExtra("intent_param_pad_land_edit_click", true)
                data.putExtra("intent_param_pad_land_fragment_to_activity_click", true)
                startActivityForResultSafely(data, -1)
            } else {
                enableEditing()
            }
        })
        composer.setiCeNoteRichTextListener(object : RichTextListener {
            // The result is true exactly when the note was handed to a new activity with the edit
            // flag.
            override fun interceptEdit(): Boolean {
                val activity = mActivity
                val isChildWindowNote = activity is MainActivity && PadLayoutUtil.isPadLandscape(activity)
                if (isChildWindowNote) {
                    val data = getNoteIntent()
                    data.putExtra("intent_param_pad_land_edit_click", true)
                    startActivityForResultSafely(data, -1)
                }
                return isChildWindowNote
            }
        })
        return view
    }

    open fun recoverNoteFromVersion(noteVersion: NoteVersion, version: Int?) {
        LOG.debug("###### recoveryNoteWithSnapShot", null)

        //以下代码的目的是得到uploaded
        try {
            // First step: the uploaded size from the sync state is stored on the account info; any
            // exception is logged and the recovery still goes on.
            val service = EvernoteService.getSession2(context, account.info())
            val connection = service.syncConnection
            val result = connection.getNoteStoreClient().getSyncState(service.authenticationToken)
            val uploaded = result.getUploaded()
            val homeAndroid = "###### changeUploadedSize uploaded："
            LOG.debug(homeAndroid + uploaded, null)
            account.info().setUploadedSize(uploaded)
        } catch (e: Exception) {
            LOG.error("###### changeUploadedSize error: " + e.message, null)
        }
        val snapshot = noteVersion.snapshot
        LOG.debug("####### saveHistoryNoteWithSnapShot", null)
        val guid = noteGuid
        val callback = NoteRecoveryCallback(this)
        // The log line is written only when level 3 is loggable.
        val logTree = LogTree.instance
        if (logTree.isLoggable(3, null)) {
            logTree.log(3, null, null, "##### recoveryNoteToServer")
        }
        val shard = Global.accountManager().account.info().getShardId()
        val uid = Global.accountManager().account.info().getUserId()
        // The request carries the version's snapshot, description and collaborators plus the note
        // guid, shard and user id, serialised by Gson into the JSON body.
        val request = RecoveryNoteRequest()
        request.snapshot = snapshot
        request.desc = noteVersion.desc
        request.guid = guid
        request.shard = shard
        request.uid = uid.toLong()
        request.collaboraters = noteVersion.uids
        val json = Gson().toJson(request)
        val builder = HttpClient.getInstance().newPostRequest()
        builder.jsonBody(JSONObject(json))
        builder.addParam("auth", Global.accountManager().account.info().authToken)
        // The endpoint is the account's service URL plus a fixed path; the auth token travels as a
        // request parameter.
        builder.url(Global.accountManager().account.info().serviceUrl + "/third/rte/version/create")
        // The response is handled by RecoveryResponseHandler, which gets NoteRecoveryCallback.
        builder.enqueue(RecoveryResponseHandler(callback))
    }

    fun handleIncomingIntent(intent: Intent): Boolean {
        // Only notes that are not rich text re-read their trash and removed state; the intent is
        // never consumed here, since the method returns false.
        if (!isRteNote()) {
            refreshNoteState()
        }
        return false
    }

    fun handleCustomSave2(): Boolean {
        LOG.debug("handleCustomSave()", null)
        // With the check icon: emits a save click, hides the keyboard, clears title focus, saves,
        // and returns to view mode if the user was editing; returns true. Otherwise only
        // customSaveRequested is set and false is returned.
        if (getMenuIconState() == MaterialMenuDrawable.IconState.CHECK) {
            saveClickEvents.emit(true)
            LOG.debug("handleCustomSave(): hideKeyboard", null)
            KeyboardUtils.hideKeyboard(mActivity)
            if (titleView.hasFocus()) {
                titleView.clearFocus()
            }

            saveNote()

            if (isUserEditing) {
                LOG.debug("handleCustomSave(): Setting note back to view mode", null)
                // Uno editors are made non-editable; other editors only lose focus.
                if (composer.isUnoEditor()) {
                    composer.requestEditable2(false)
                } else {
                    composer.requestBlur2()
                }
                inEditMode = false
                setIsUserEditing2(false, false, false)
            }
            return true
        } else {
            customSaveRequested = true
            return false
        }
    }

    override fun handleCustomMessage(whatWhat: Message): Boolean {
        when (whatWhat.what) {
            // Message 101 builds a fresh helper and loads the note on a new thread, then swaps
            // them in on the handler and sends message 102, which reloads the editor content.
            101 -> {
                LOG.debug("MSG_WRK_REFRESH_NOTE_HELPER", null)
                // Queued copies of 101 are removed, so a burst of refresh requests runs once.
                mHandler.removeMessages(101)
                setRefreshing(true)
                Thread(Runnable {
                    if (TextUtils.isEmpty(noteGuid)) {
                        LOG.error("MSG_WRK_REFRESH_NOTE_HELPER::getGuid() is null or empty", null)
                        return@Runnable
                    }

                    // get another note helper instance created on background thread
                    val nhTemp = createNoteHelper()
                    if (nhTemp == null) {
                        return@Runnable
                    }
                    // A load failure is logged and leaves loadedNote null.
                    loadedNote = null
                    try {
                        loadedNote = account.getNoteRepository().loadNote(noteGuid, isLinked)
                    } catch (e: Throwable) {
                        LOG.error(e, null)
                    }
                    mHandler.post(Runnable {

                        // was NewNoteFragment destroyed?
                        if (mbIsExited) {
                            return@Runnable
                        }

                        val data = getNoteIntent()
                        // Intent(data) copies the note intent, so extras added here do not change
                        // the original.
                        val newIntent = if (data != null) Intent(data) else Intent()

                        val newPermissions = permissions
                        newPermissions?.let {
                            newIntent.putExtra("PERMISSIONS", NotePermissions.toExtra(it))
                        }
                        newIntent.putExtra("WORKSPACE_NAME", workspaceName)
                        noteHelperListener.onNoteHelperChanged(nhTemp, newIntent, null)
                        // noteUsn takes the new helper's first-row usn before the helper swap.
                        noteUsn = nhTemp.getUsn(0)

                        updateVersionInfo()

                        val previousHelper = noteHelper
                        // The swap happens under noteHelperLock; the old helper is closed after
                        // the new one is in place, and 102 is sent from inside the lock.
                        synchronized(noteHelperLock) {
                            // update instance of the note helper
                            noteHelper = nhTemp

                            mActivity.invalidateOptionsMenu()

                            previousHelper?.close()

                            // trigger note loading
                            mHandler.sendEmptyMessage(102)
                        }
                    })
                }).start()
                return true
            }
            102 -> {
                LOG.debug("MSG_LOAD_NOTE", null)
                mHandler.removeMessages(102)
                try {
                    // While the user edits, the content is read again and the draft reloaded;
                    // otherwise changes are discarded and the editor leaves edit mode.
                    if (isUserEditing) {
                        reloadNoteContent(null)
                        loadDraftThen(null)
                    } else {
                        discardChangesAndExitEditMode2()
                    }
                } catch (e: IOException) {
                    LOG.error("error: ", e)
                }
                // Refreshing ends even when the reload throws an IOException; other exceptions
                // leave the refresh indicator on.
                setRefreshing(false)
            }
        }
        return super.handleCustomMessage(whatWhat)
    }

    fun scrollWebViewToTop() {
        composer?.let {
            it.webView?.scrollTo(0, 0)
        }
    }

    open fun onRecoverySuccess() {
        LOG.debug("###### recoveryNoteWithSnapShot success", null)
        LOG.debug("handleImmediateSave()", null)
        handleImmediateSave()
    }

    /** The clipper session of this note. */
    val clipper: ClipperLauncher.Session
        get() = ClipperLauncher.Session(mActivity, account).apply { setNoteGuid(noteGuid) }

    fun clipNote(clipperCaller: String) {
        // Starts a full-page clip for the guid, notebook and source URL of the helper's first row;
        // the linked notebook guid is sent only for linked notes.
        val args = ClipRequest(account, noteHelper.getGuid(0),
                noteHelper.getNotebookGuid(0),
                if (isLinked) noteHelper.getLinkedNotebookGuid(0) else null,
                ClipConfig.Mode.FULL_PAGE, noteHelper.getSourceUrl(0))
        ClipperUtils.startClip(account, args,
                NoteSource.CLIP)
        // On phones the activity's own intent is redirected to DrawerNoteViewActivity and started,
        // and the current activity finishes at the end.
        if (!DeviceUtil.isTablet()) {
            val intent = mActivity.intent
            NoteContext.DEFAULT.removeFrom(intent)
            if (DeviceUtil.isTablet()) {
            }
            intent.setClass(mActivity, DrawerNoteViewActivity::class.java)
            startActivity(intent)
        }
        // A second clipper session is configured with the note, notebook, linked flag, caller name
        // and source URL.
        val cli = ClipperLauncher.Session(
                mActivity, account)
        cli.setNoteGuid(noteHelper.getGuid(0))
        cli.setNotebook(noteHelper.getNotebookGuid(0),
                isLinked,
                clipperCaller
        )
        cli.setSourceUrl(noteHelper.getSourceUrl(0))
        if (!DeviceUtil.isTablet()) {
            finishActivity()
        }
    }

    override fun onTitleChanged(newTitle: String?) {
        // Title edits refresh the row state flags and the menu.
        super.onTitleChanged(newTitle)
        refreshMenuState()
    }

    fun saveWithCallback(callback: Callback<Boolean>, save: Boolean): Outcome<Boolean> {
        // A save with a valid title completes at once and passes true to the callback.
        if (save && getValidationResult().status == ValidationResult.Status.VALID) {
            callback.accept(save)
            return Outcome.completed(save)
        }
        // Otherwise awaitingDirtyCheck is set and the composer's dirty check answers later through
        // the callback, while a pending outcome is returned now.
        awaitingDirtyCheck = true
        composer.verifyDirtyState2(callback)
        return Outcome.pending()
    }

    override fun onActivityReady() {
        super.onActivityReady()
        refreshMenuState()
        // Only in NewNoteActivity on pad landscape and when launched with the pad flag: editing
        // starts 100 ms later through DelayedEditRunnable.
        if (getHostActivity() is NewNoteActivity && PadLayoutUtil.isPadLandscape(mActivity)) {
            if (isToolbarShown) {
                composer.postDelayed(DelayedEditRunnable(this), 100)
            }
        }
    }

    override fun waitForRichTextReady() {
        super.waitForRichTextReady()
        LOG.debug("&&&&&& isNoteReadyForAttachment(): await rich text countDown", null)
        // Blocks the calling thread until richTextReadyLatch reaches zero; there is no timeout.
        richTextReadyLatch.await()
        LOG.debug("&&&&&& isNoteReadyForAttachment(): rich text countDown success!", null)
    }

    fun isEditBlocked(): Boolean {
        val noteContext = getNoteContext()
        account.info().isTrackingEnabled()
        // True when any of these holds: no edit right in the note context, restricted permissions,
        // draft loading, content loaded, trash, a read-only co-space member, a lock by another
        // user, or read-only. Example: a trashed note returns true whatever its permissions.
        return (!noteContext.canEdit()
                || permissions.editRestricted
                || isDraftLoading
                || contentLoaded
                || isInTrash()
                || shareRole == SpaceRole.MEMBER_READ.role || isLockedByAnotherUser() || isReadOnly)
    }

    override fun onMediaSelected(mediaUri: Uri, mediaType: String) {
        // Only audio, with rich text supported, goes to the playback controller; every other type
        // uses the base handling.
        if (!mediaType.startsWith("audio") || !supportsRichText()) {
            super.onMediaSelected(mediaUri, mediaType)
            return
        }
        // The controller adds the attachment back through attachmentHost, using the current title
        // text as its name.
        audioPlayer!!.importAudio(attachmentHost, mediaUri, titleView.text.toString())
    }

    protected open fun updateMenuOption() {
        // Passes the current icon state to menuDrawable.o; createMenuIcon schedules this 200 ms
        // after its later calls.
        if (menuDrawable != null) {
            val iconState = getMenuIconState()
            menuDrawable!!.o(iconState)
        }
    }

    open fun convertNoteToRte() {
        applyRichTextUpdate("Convert note to rte.", true, true)
    }

    @JvmField
    var undoButton: View? = null

    @JvmField
    var redoButton: View? = null

    override fun handleMenuItem2(item: MenuItem): Boolean {
        // Handled ids mostly return true; format_btn and undo/redo also reach the base handler,
        // and ids not listed go straight to it.
        when (item.itemId) {
            R.id.ce_command -> {
                // With the feature off the item is reported as unhandled and the base handler is
                // not asked.
                if (AppGlobals.features().isCeCommandEnabled()) {
                    CeCommandDialog().apply {
                        setComposer(composer)
                    }.also {
                        it.show(mActivity.supportFragmentManager, "ce_command")
                    }
                    return true
                }
                return false
            }
            R.id.duplicate -> {
                EventTracker2.trackEvent("internal_android_context", "NewNoteFragment", "duplicateNote", 0)

                val intent = Intent()
                intent.setClass(mActivity, NotebookPickerActivity::class.java)

                // Unlinked notes always preselect their notebook; linked ones only when writable,
                // using notebookPrivilege or, when that is null, the level stored in the local
                // linked notebook row.
                val preselectNotebook = !isLinked || notebookStore.getPrivilegeLevel(0).let {
                    PrivilegeUtil.canWrite(notebookPrivilege ?: PrivilegeUtil.fromLevel(it))
                }
                if (preselectNotebook) {
                    intent.putExtra("EXTRA_SELECTED_NB_GUID", notebookGuid)
                    intent.putExtra("EXTRA_FORCE_ITEM_SELECTION", true)
                }
                intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false)
                intent.putExtra("EXTRA_SHOW_CO_SPACE", true)
                // Co-space info decides the picker's space options; an error becomes role 0 with
                // no space id, so the picker still opens.
                CoSpaceNoteHelper().fetchCoSpaceInfo(noteGuid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturnItem(0 to "")
                        .subscribe(object : ResultObserver<Pair<Int, String>>() {
                            override fun onNext(result: Pair<Int, String>) {
                                if (result != null) {
                                    val role = SpaceRole.valueOf(result.first)
                                    intent.putExtra("EXTRA_CURRENT_CO_SPACE_ID", result.second)
                                    // MANAGER_CONTENT restricts the picker to spaces.
                                    if (role == SpaceRole.MANAGER_CONTENT) {
                                        intent.putExtra("EXTRA_SHOW_CO_SPACE_ONLY", true)
                                    }
                                    // OWNER, MANAGER, MANAGER_CONTENT and ROLE_NONE see manager
                                    // spaces, and the two manager roles only the current space.
                                    if (role == SpaceRole.ROLE_NONE || role == SpaceRole.OWNER || role == SpaceRole.MANAGER || role == SpaceRole.MANAGER_CONTENT) {
                                        intent.putExtra("EXTRA_SHOW_MANAGER_SPACE", true)
                                        if (role == SpaceRole.MANAGER || role == SpaceRole.MANAGER_CONTENT) {
                                            intent.putExtra("EXTRA_SHOW_MANAGER_SPACE", true)
                                            intent.putExtra("EXTRA_ONLY_SHOW_CURRENT_CO_SPACE", true)
                                        }
                                    }
                                    intent.putExtra("EXTRA_SPACE_DISABLE", false)
                                    // Request 4 is REQUEST_DUPLICATE_NOTE, whose result
                                    // onActivityResult turns into the copy.
                                    startActivityForResultSafely(intent, 4)
                                } else {
                                    startActivityForResultSafely(intent, 4)
                                }
                            }

                        })
                return true
            }
            R.id.delete -> {
                // Delete runs through runWithProgress with no follow-up action; SaveCallback
                // handles the outcome.
                runWithProgress(false, null, SaveCallback(this), R.string.processing)
                return true
            }
            R.id.discard -> {
                // Dialog 3384 opens only when the composer reports changes and the fragment is
                // still attached.
                checkDiscardAllowed(
                    object : Callback<Boolean> {
                        override fun accept(result: Boolean) {
                            if (result && isAttachedToActivity) {
                                showDialog(3384)
                            }
                        }
                    }
                )
                return true
            }
            R.id.search_in_note -> {
                // Marks find as opened from the menu before expanding it; without searchListener
                // nothing opens, but the item is still consumed.
                searchListener?.apply {
                    isOpenedFromMenu = true
                    openFindMode(item)
                }
                return true
            }
            R.id.export_note_to_et -> {
                // Space notes use their own tracking module and export type 2, other notes type 1.
                val module = if (mSharingManager.isSpaceNote) "space_note_menu" else "note_menu"
                RemoteConfigHelper.trackAction(module, "click_export_note")
                ConfigCallbacks.exportNote(getHostActivity(), if (!mSharingManager.isSpaceNote) 1 else 2, noteGuid)
                return true
            }
            R.id.goto_note_version_list -> {
                // With version control the history list opens after an Observable that emits on io
                // and is observed on the main thread; without it the history dialog opens
                // directly. The click is tracked in both cases.
                val isSupportNoteVersionControl = account.info().isNoteVersionEnabled()
                LOG.debug("###### goto_note_version_list ==$isSupportNoteVersionControl", null)
                if (isSupportNoteVersionControl) {
                    Observable.create<Boolean> { it.onNext(true) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ResultObserver<Boolean>() {
                                override fun onNext(result: Boolean) {
                                    HistoryListActivity.start(getHostActivity(), noteGuid.orEmpty())
                                }
                            })
                } else {
                    NoteHistoryDialog(context, noteGuid, account).show()
                }
                EventTracker2.trackEventWithData("RTE", "click_noteversion", "from_more", "note_id=${noteGuid}" + ",user_id=" + account.userId)
                return true
            }
            R.id.note_view_send -> {
                // Published notes ask to unpublish; unpublished notes open the preview when the
                // attachment-file preference is set, otherwise the publish flow runs through
                // PublishNoteSource and PublishNoteObserver.
                if (isPublished) {
                    ENAlertDialogBuilder(context).setMessage(R.string.unpublish_confirm_dialog_title)
                            .setNegativeButton(R.string.confirm) { dialog, which ->
                                val userName: String? = try {
                                    // If reading the user name throws, the unpublish call gets an
                                    // empty name instead.
                                    AppGlobals.accountManager().account.info().getUsername()
                                } catch (e: Exception) {
                                    ""
                                }

                                (noteHandler as PaymentManager).unpublishNote(userName, noteGuid, {
                                    (noteHandler as PaymentManager).fetchPublishState(noteGuid) { success ->
                                        isPublished = success
                                        // After unpublishing, the publish state is fetched again,
                                        // isPublished takes it, and the title is reapplied.
                                        applyTrashTitle()
                                        ""
                                    }
                                    ""
                                }) { "" }
                            }
                            .setPositiveButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                            .create().show()
                } else if (PreferenceHelper.getBoolean(mActivity, "share_note_with_attachment_file", false)) {
                    openPublishPreview()
                } else {
                    Observable.create(PublishNoteSource(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PublishNoteObserver(this))
                }
                return true
            }
            R.id.undo_btn,
            R.id.redo_btn -> {
                // When undo/redo sit in the overflow, or multi-window is not supported, the
                // floating buttons copy the items' enabled state, the container fades in if
                // hidden, and a fade-out is scheduled. There is no return in this branch, so the
                // id also reaches the base handler.
                if (overflowItemIds.contains(R.id.undo_btn) || !isMultiWindowSupported) {
                    undoButton!!.isEnabled = optionsMenu.findItem(R.id.undo_btn).isEnabled
                    redoButton!!.isEnabled = optionsMenu.findItem(R.id.redo_btn).isEnabled
                    fadeView!!.let {
                        if (it.visibility != View.VISIBLE) {
                            val fadeIn = AnimationUtils.loadAnimation(appContext, R.anim.fade_in)
                            it.visibility = View.VISIBLE
                            it.startAnimation(fadeIn)
                        }
                    }
                    showEditSkittleHint(false, true)
                }
            }
            R.id.crash_web_view -> {
                val richTextComposer = composer!!
                // Only with debugging enabled does the web view load the renderer crash URL; the
                // item is consumed either way.
                if (AppGlobals.features().isDebugEnabled()) {
                    richTextComposer.webView.loadUrl("chrome://crash")
                }
                return true
            }
            R.id.slideshow -> {
                startSlideshow(null, 0)
                return true
            }
            R.id.create_template -> {
                // BASIC and PLUS accounts get the upgrade dialog; every other level creates the
                // template in the composer.
                if (account.info().serviceLevel != ServiceLevel.BASIC && account.info().serviceLevel != ServiceLevel.PLUS) {
                    composer.createTemplate()
                } else {
                    EventTracker2.trackEventWithData("templates", "show_upsell_message", "create_custom_template", null)
                    val title: String = mActivity.getString(R.string.dialog_template_upgrade_title)
                    var promoText: String? = mActivity.getString(R.string.dialog_template_upgrade_msg)
                    val abTestString: String? = RemoteConfig.getString("paywall_discount_templates")
                    // A non-empty remote config string replaces the promo text of the upgrade
                    // dialog.
                    if (!TextUtils.isEmpty(abTestString)) {
                        promoText = abTestString
                    }
                    JoinDialogs.createUpgradeDialog(mActivity, title, mActivity.getString(R.string.dialog_template_upgrade_msg), promoText,
                            mActivity.getString(R.string.dialog_template_upgrade_btn_cancel),
                            TemplateUpgradeCancelListener(this), TemplateUpgradeListener(this))
                            .show()
                }
                EventTracker2.trackEvent("templates", "convert_to_template", "option", 0)
                return true
            }
            R.id.format_btn -> {
                if (composer != null) {
                    val activity = mActivity
                    // The format bar opens only when the keyboard is hidden and the bar is not
                    // already showing; the id then also goes to the base handler.
                    if (activity != null && !activity.isSoftKeyboardVisible && !composer.isFormatBarShowing()) {
                        composer.showFormatBar()
                        composer.requestEditorFocus()
                    }
                }
                return super.handleMenuItem2(item)
            }
            R.id.clip_again -> {
                // The cancel label is passed only while a clip is pending.
                betterShowDialog(3419, if (clipper.isClipPending()) R.string.clip_again_cancel else -424242)
                return true
            }
            R.id.full_screen -> {
                (mActivity as? TabletMainActivity)?.setFullScreen(true)
                // Only TabletMainActivity can enter full screen; other activities consume the item
                // without effect.
                return true
            }
            R.id.full_screen_off -> {
                (mActivity as? TabletMainActivity)?.let {
                    // Leaving full screen hides the keyboard and clears title focus first.
                    KeyboardUtils.hideKeyboard(it)
                    if (titleView.hasFocus()) {
                        titleView.clearFocus()
                    }

                    // An editing user is returned to view mode; isOrientationChange true makes
                    // setIsUserEditing2 skip the tablet layout refresh.
                    if (isUserEditing) {
                        LOG.debug("handleMenuItem(): Full screen off, Setting note back to view mode", null)
                        if (composer.isInEditMode()) {
                            composer.exitEditMode(false)
                        } else {
                            composer.finishEditing()
                        }

                        inEditMode = false
                        // The composer's selection is cleared and the keyboard is kept from
                        // reappearing on resume before full screen is turned off.
                        setIsUserEditing2(false, false, true)
                    }

                    composer?.let {
                        it.setSelection(null)
                        it.setShowKeyboardOnResume(false)
                    }
                    it.setFullScreen(false)
                }
                return true
            }
            R.id.convert_note_to_pdf -> {
                exportToPdf()
                return true
            }
            R.id.copy_note_link -> {
                // An unsaved note is saved under a progress dialog first and CopyNoteLinkAction
                // runs afterwards; a saved note copies the link at once.
                if (!isNoteSaved()) {
                    runWithProgress(true, CopyNoteLinkAction(this), null, R.string.saving_note)
                } else {
                    copyNoteLink()
                }
                return true
            }
            R.id.note_stats -> {
                    // Stats are gathered first; dialog 3438, built in onCreateDialog from the
                    // stats HTML, opens when gathering completes.
                    composer.collectNoteStats(object : Runnable {
                        override fun run() {
                            betterShowDialog(3438)
                        }
                    })
                return true
            }
            R.id.fix_rte_note -> {
                // Deletes this note's cached files and forces a content refresh.
                clearRteCache()
                return true
            }
            R.id.fit_to_screen -> {
                val webView = composer.webView
                // In fit-to-screen mode the margins are refreshed, otherwise updated.
                if (webView != null && webView.isFitToScreen()) {
                    composer.scheduleMarginRefresh()
                } else {
                    composer.scheduleMarginUpdate()
                }
                return true
            }
            R.id.simplify_formatting -> {
                composer.simplifyFormatting()
                return true
            }
            R.id.create_summary -> {
                val logParams = hashMapOf<LogParam, String>()
                val infoMap = hashMapOf<String, String>()
                // The tracking info carries the draft's source type only when a draft exists.
                draftManager.getDraft()?.let { note ->
                    infoMap["note_source_type"] = note.getNoteSourceType()
                }
                logParams[LogParam.NOTE_ID] = noteGuid.orEmpty()
                logParams[LogParam.USER_ID] = AppGlobals.accountManager().account.userId.toString()
                EventTracker2.trackEvent("auto_summary", "notedetail_menu", "click_make_summary", logParams, infoMap)
                // In edit mode the summary starts now; otherwise the composer is made editable
                // first and SummaryEditableCallback continues.
                if (inEditMode) {
                    generateSummary()
                } else {
                    composer.setEditable(true, SummaryEditableCallback(this))
                }
                return true
            }

        }

        return super.handleMenuItem2(item)
    }

    override fun shouldConsumeKey(keyCode: Int): Boolean {
        // Key codes 118, 5 and 4 are consumed here in every state, besides whatever the base
        // consumes.
        return keyCode == 118 || keyCode == 5 || keyCode == 4
                || super.shouldConsumeKey(keyCode)
    }

    override fun onEditModeChanged(newMode: Boolean) {
        super.onEditModeChanged(newMode)
        // This only turns inEditMode on, when editModeRequested is set; clearing it is left to
        // other paths.
        inEditMode = inEditMode or editModeRequested
    }

    fun viewAttachmentDefault(attachment: Attachment) {
        viewAttachment2(attachment, true, false)
    }

    fun handleSaveResult(editing: Boolean, callback: SuccessCallback?, lockResult: LockResult?) {
        // Without a successful lock the note is saved and synced, then reloaded, and convertToRte
        // runs once the editor is ready; the no-lock case is tracked.
        if (lockResult == null || lockResult.status != LockStatus.SUCCESS) {
            saveAndThen(editing, false, object : SuccessCallback {
                override fun onSuccess() {
                    reloadNote(currentNoteUri, false, { convertToRte() }, false)
                }
            })
            trackRteEvent("manuturn_to_rte_noeditlock")
        } else {
            // With the lock, the caller's callback runs after save and sync.
            saveAndThen(editing, false, callback)
        }
    }

    override fun onPause3() {
        super.onPause3()
        (AppGlobals.visibility().getTopActivity() as? RightDrawerCeMenuActivity)?.enableSaveNContinueButton()
        // In view-on-pause mode with the keyboard hidden, edit mode ends and auto save stops;
        // otherwise the idle timer starts and editing continues without a mode switch.
        if (viewModeOnPause && !mActivity.isSoftKeyboardVisible) {
            super.isEditMode = false
            cancelAutoSave()
        } else {
            startIdleTimer()
            startEditing(null, false)
        }
    }

    fun viewAttachmentWithFlag(attachment: Attachment, isStartedFromSelf: Boolean) {
        super.viewAttachment2(attachment, isStartedFromSelf, false)
    }

    fun onAwarenessChanged(list: MutableList<UserInfo>) {
        LOG.debug("###### awarenessChange portraits = ${list.size}", null)
        mSharingManager.updateAwareness(list, noteGuid)
    }

    fun lockOnResume() {
        // The lock is requested only in edit mode, and then only when not already held.
        if (inEditMode) {
            LOG.debug("lock:onResume() in edit mode, lets try to lock", null)
            tryAcquireNoteLock(false)
        } else {
            LOG.debug("lock:onResume() no need to lock (yet)", null)
        }
    }

    override fun viewAttachment2(a: Attachment, b: Boolean, c: Boolean) {
        // Attachments not yet stored in the note are saved first; stored ones open directly in the
        // base viewer.
        if (!DisplayUtils.isNoteAttachmentUri(a.getUri())) {
            LOG.debug("viewAttachment(): save first before viewing attachment", null)
            // The extra save is skipped while a save or load runs; a failure is only logged, and
            // runWithProgress below still starts its own save.
            if (!isSavingOrLoading) {
                try {
                    saveNote(false)
                } catch (ex: Exception) {
                    LOG.error("viewAttachment()", ex)
                }
            }
            // After the save, the missing guid is filled from the inline resources and the URI is
            // rewritten to the server resource URI before the base viewer opens.
            val h = object : Runnable {
                override fun run() {
                    syncAttachmentGuid(a)
                    if (a.mGuid != null) {
                        // get resource url
                        val uri: Uri = ResourceUriBuilder.build(account.info().serviceUrl,
                                getResourceNotebookGuid(), a.mGuid)
                        // set resource url
                        a.setUri(uri)
                    }
                    super@CeNoteFragment.viewAttachment2(a, b, c)
                }
            }

            val callback = object : ProgressCallback(this@CeNoteFragment) {
                override
                fun onSaveAborted(ex: SaveError?) {
                    LOG.debug("lock:handleNoteLockTimeout::onSaveAborted", null)
                    // Only the empty-note and not-changed errors open the viewer anyway; a null
                    // error uses the default abort handling, and other errors end here.
                    ex?.let {
                        if (ex.errorType == SaveError.ErrorType.ERROR_EMPTY_NOTE ||
                                ex.errorType == SaveError.ErrorType.ERROR_NOTE_NOT_CHANGED) {
                            dismissProgress()
                            h.run()
                        }
                    } ?: super.onSaveAborted(ex)
                }
            }
            // saveFirst is false, so the viewer runs as soon as the save finishes or is skipped,
            // without waiting for sync.
            runWithProgress(false, h, callback, R.string.saving_note)
        } else {
            LOG.debug("viewAttachment()", null)
            super.viewAttachment2(a, b, c)
        }
    }

    /**
     * Starts the template gallery for the current note.
     */
    fun openTemplateGallery() {
        // Marks a refresh for the next resume, then picks an account type: the current business
        // account gives BUSINESS_BUSINESS.
        isMenuCreated = true
        val account = AppGlobals.accountManager().account
        val accountType: AccountType
        if (account.info().isBusiness()) {
            accountType = AccountType.BUSINESS_BUSINESS
        } else {
            var hasPersonal = false
            // For a non-business current account, any business account among all accounts gives
            // BUSINESS_PERSIONAL; otherwise accounts outside mainland China are EN and the rest
            // PERSIONAL.
            for (otherAccount in AppGlobals.accountManager().accounts) {
                if (otherAccount.info().isBusiness()) {
                    hasPersonal = true
                }
            }
            if (hasPersonal) {
                accountType = AccountType.BUSINESS_PERSIONAL
            } else {
                accountType = if (!AppGlobals.accountManager().account.info().isChinaMainland()) AccountType.EN else AccountType.PERSIONAL
            }
        }
        // start template gallery
        if (accountType != AccountType.BUSINESS_BUSINESS && accountType != AccountType.BUSINESS_PERSIONAL && accountType != AccountType.EN) {
            // Only PERSIONAL uses this launcher with the edit and linked flags; every other type
            // uses the paid launcher with the UNO template type.
            TemplateGalleryActivity.launch(this,
                    noteGuid, super.notebookGuid,
                    linkedNotebookGuid, noteTitleText,
                    editModeRequested, true, isLinked)
        } else {
            TemplateGalleryActivity.launchWithPayType(this, noteGuid, super.notebookGuid, notebook,
                    TemplateType.UNO, isLinked)
        }
    }

    override fun onActivityResult2(a: Int, b: Intent?) {
        // An OK result that reports a changed notebook delays the base handling until startEditing
        // is ready; b!! requires OK results to carry data.
        if (a == Activity.RESULT_OK && b!!.getBooleanExtra("NB_CHANGED", false)) {
            startEditing(object : Runnable {
                override fun run() {
                    super@CeNoteFragment.onActivityResult2(a, b)
                }
            }, false)
        } else {
            super.onActivityResult2(a, b)
        }
    }

    /**
     * to select menu item by item id
     */
    protected fun selectMenuItem(itemId: Int) {
        // The first item with the id runs through onOptionsItemSelected; drawer selections and the
        // floating undo/redo buttons go through here.
        for (item in MenuUtils.getItems(optionsMenu)) {
            if (item.itemId == itemId) {
                onOptionsItemSelected(item)
                break
            }
        }
    }

    @Throws(IOException::class)
    fun discardChangesAndExitEditMode2() {
        LOG.debug("discardChangesAndExitEditMode(): setRichTextFromNote" + 5, null)
        // The editor is reloaded from stored content and leaves edit mode; the finally block
        // refreshes the view even when reading throws.
        try {
            setRichTextFromNote(readNoteContent(mContentHolder?.get()), true)
            exitEditMode()
        } finally {
            refreshNoteView()
        }
    }

    fun handleNoteLockTimeout2() {
        LOG.debug("lock:handleNoteLockTimeout()", null)
        // Saves without syncing and hands the result to LockTimeoutCallback.
        saveAndExitEditMode(true, false, LockTimeoutCallback(this))
    }

    protected fun saveContent(htmlContent: String, isRealSave: Boolean, isConvert: Boolean) {
        // The HTML is passed on as the refresh message of applyRichTextUpdate.
        applyRichTextUpdate(htmlContent, isRealSave, isConvert)
    }

    @Throws(IOException::class)
    fun getContentWithAttachments(hashMapHashes: Map<String, Attachment>?): String {
        return buildContentWithAttachments(hashMapHashes, false)
    }

    protected fun openRightDrawer() {
        // Skipped while the composer is busy or within 1000 ms of the last open.
        if (composer.isBusy() || !actionThrottle.isReady()) {
            return
        }
        actionThrottle.start()
        val intent = Intent(appContext,
                if (DeviceUtil.isTablet()) TabletRightDrawerCeMenuActivity::class.java else RightDrawerCeMenuActivity::class.java)
        val itemStates = buildMenuItemStates()
        intent.putParcelableArrayListExtra("item_states", itemStates)
        // The drawer starts for request 118, whose result selects the chosen item; a detached
        // fragment only logs.
        if (isAttachedToActivity) {
            startActivityForResult(intent, 118)
        } else {
            LOG.warn("onOverflowButtonClick - isAttachedToActivity returned false; skipping call to startActivityForResult", null)
        }
    }

    override fun buildDialog(id: Int, bundle: Int): Dialog? {
        when (id) {
            3428 -> {
                // While paused, dialog 3428 is not built and null is returned.
                if (isPaused()) {
                    return null
                }
                return createNoteLockDialog(id)
            }
            else -> return super.buildDialog(id, bundle)
        }
    }

    fun onContentReady() {
        contentLoaded = true
    }

    private var isRefreshing = false

    @Throws(IOException::class)
    override fun setRichTextFromNote(map: Map<String, Attachment>?, editMode: Boolean): String? {
        // The edit state refresh is posted before the base loads the content.
        refreshEditState(editMode)
        LOG.debug("setRichTextFromNote(): $map", null)
        return super.setRichTextFromNote(map, editMode)
    }

    protected fun applyRichTextUpdate(message: String?, force: Boolean, silent: Boolean) {
        // Runs on the UI thread; without a command runner nothing is refreshed.
        mActivity.runOnUiThread {
            val composer = composer
            if (composer is RichTextComposerCe) {
                val runner = composer.commandRunner
                if (runner != null) {
                    runner.refreshContent(message, true, force, silent)
                }
            }
        }
    }

    fun isEditAllowed(): Boolean {
        return !isEditBlocked()
    }

    fun setupDragAndDrop() {
        // add drag events
        scrollView?.also {
            // The scroll view takes URI-list drops for attachments, the composer takes plain-text
            // drops.
            DragDropHelper.register(it, multiWindowDragListener, arrayOf("text/uri-list"))
        }

        DragDropHelper.register(composer, editBoxDragListener, arrayOf("text/plain"))
    }

    protected fun restoreNoteVersion(json: JSONObject?, version: NoteVersion?) {
        try {
            // The composer restores the version and calls recoverNoteFromVersion with its
            // progress; version!! requires a version. Success runs onRecoverySuccess on the main
            // thread, errors are logged, and an exception thrown while setting up is caught here.
            composer.restoreVersion(json) { progress -> recoverNoteFromVersion(version!!, progress) }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError { e -> logRecoveryError(e) }.subscribe({ onRecoverySuccess() }, { })
        } catch (e: Exception) {
        }
    }

    fun isEditing(): Boolean {
        return isUserEditing
    }

    override fun onCancelDecryptDialog(view: EditText?) {
        // Outside edit mode the keyboard is hidden; when the view is null in that case, the method
        // returns before the base call.
        if (!inEditMode) {
            LOG.debug("onCancelDecryptDialog(): hide Keyboard", null)
            KeyboardUtils.hideKeyboard(mActivity, view ?: return)
        }
        super.onCancelDecryptDialog(view)
    }

    fun resetEditState(): Boolean {
        refreshEditState(false)
        return true
    }

    fun shouldSkipViewMode(): Boolean {
        parentActivity?.intent?.let {
            // When an activity intent exists, its NEW_NOTE_SKIP_VIEW_MODE extra overwrites
            // customSaveRequested, default false.
            customSaveRequested = it.getBooleanExtra("NEW_NOTE_SKIP_VIEW_MODE", false)
        }
        return customSaveRequested
    }

    protected fun clearRteCache() {
        try {
            // Deletes each entry in the note's cache directory; when listing returns null the
            // method returns without a refresh.
            val cacheDir = File(account.fileStore.getNotePath(noteGuid, isLinked, false))
            if (cacheDir.exists() && cacheDir.isDirectory) {
                cacheDir.listFiles()?.onEach {
                    it.delete()
                } ?: return
                applyRichTextUpdate("Force refresh rte note.", true, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNoteShareClicked() {
        EventTracker2.trackEvent("note_share", "click_note_share", "", null)
        // Taps during a save or load are ignored.
        if (isSavingOrLoading) {
            LOG.debug("onNoteShareClicked(): Pending actions exist, ignoring tap", null)
        } else if (noteState.isSaved() && contentLoaded && !isDirty()) {
            if (shouldSkipSave()) {
                showConvertToRteDialog()
            } else {
                super.onNoteShareClicked()
            }
        } else {
            val delayedAction = object : Runnable {
                override fun run() {
                    if (shouldSkipSave()) {
                        showConvertToRteDialog()
                    } else {
                        super@CeNoteFragment.onNoteShareClicked()
                    }
                }
            }
            // Otherwise the note is saved under a progress dialog and sharing runs afterwards,
            // waiting for sync because saveFirst is true.
            val callback = ShareSaveCallback(this, delayedAction)
            runWithProgress(saveFirst = true,
                    action = delayedAction,
                    callback = callback,
                    messageRes = R.string.saving_note)
        }
    }

    fun runAfterComposerReady(postAction: Runnable?) {
        composer.runWhenReady(postAction)
    }

    fun requestDecryption(json: JSONObject?, data: String?, hint: String?, title: String?) {
        // Stores the encryption info and the decryption request, then opens dialog 3410.
        cryptoHelper.setEncryptionInfo(json)
        decryptionRequest = DecryptionRequest(data, title, hint)
        showDialog(3410)
    }

    fun scheduleAutoSave() {
        // Returns while the idle timer reports true, so a queued save is not replaced.
        if (idleTimer.current()) {
            return
        }
        cancelAutoSave()

        // Only unsaved, writable notes queue a save, 300000 ms (five minutes) out, and mark the
        // idle timer.
        if (!noteState.isSaved() && !isReadOnly) {
            mHandler.postDelayed(autoSaveRunnable, 300000L)
            idleTimer.update(true)
        }
    }

    override fun handleSyncEvent(context: Context, intent: Intent): Boolean {

        LOG.info("handleSyncEvent()::start::mbExited=$mbIsExited action=${intent.action}", null)
        // Ignored when detached, exited or without a helper; the base handler is then skipped too.
        if (!isAttachedToActivity || mbIsExited || noteHelper == null) {
            return false
        }

        val action = intent.action
        // Chunk updates are handled unless skipChunkUpdates is set.
        if ("com.obnevio.action.CHUNK_DONE" == action && !skipChunkUpdates) {
            val guid = linkedNotebookGuid
            val notebookGuid = intent.extras!!.getString("linked_notebook_guid")
            LOG.debug("handleSyncEvent(): Chunk Done: $guid / $notebookGuid", null)
            // Matches when both notebook guids are null or both are equal; null on only one side
            // does not match.
            if (guid == null && notebookGuid == null || guid != null && guid == notebookGuid) {
                // Resumed fragments refresh now, others mark a refresh for onResume.
                if (isResumed()) {
                    asyncRefreshNote2("Action Chunk Done containing this notebook, so update", true)
                } else {
                    isMenuCreated = true
                }
                LOG.debug("handleSyncEvent(): Action Chunk Done containing this notebook, so update", null)
            } else {
                LOG.debug("handleSyncEvent(): Action Chunk Done NOT containing this notebook, so don't update", null)
            }
        }

        val noteGuid = intent.getStringExtra("guid")
        if ("com.obnevio.action.SAVE_NOTE_DONE" == action) {
            // A save broadcast with note_type 3, or arriving while this fragment has no guid,
            // returns false without reaching the base.
            if (3 == intent.getIntExtra("note_type", 0)) {
                return false
            }
            if (this@CeNoteFragment.noteGuid == null) {
                return false
            }

            // A pending note link plus a save of this note, or of its old guid, marks a refresh
            // for the next resume.
            if (isRefreshing && (TextUtils.equals(noteGuid, this@CeNoteFragment.noteGuid) || this@CeNoteFragment.noteGuid == intent.getStringExtra("old_guid"))) {
                LOG.debug("Note ${this@CeNoteFragment.noteGuid} was saved after opening a noteLink", null)
                isMenuCreated = true
            }
            // A save of this note while the activity is not started also marks a refresh.
            if (!mActivity.isActivityStarted && TextUtils.equals(noteGuid, this@CeNoteFragment.noteGuid)) {
                LOG.debug("Note ${this@CeNoteFragment.noteGuid} was saved outside (e.g.in widget), while activity was in pause", null)
                isMenuCreated = true
            }
        } else if ("com.obnevio.action.NOTE_UPLOADED" == action) {
            val newGuid = intent.getStringExtra("guid")
            val oldGuid = intent.getStringExtra("old_guid")

            val notebookGuid = intent.getStringExtra("notebook_guid")
            // onNoteUploaded emits nothing when the old guid is not this note, and the consumer
            // then does not run.
            onNoteUploaded(oldGuid, newGuid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Boolean> {
                        if (isDrawerMode()) {
                            refreshRightDrawer(this)
                        }
                        lastInkOpenTime = notebookGuid
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        } else if (TextUtils.equals(noteGuid, this@CeNoteFragment.noteGuid)) {
            when (action) {
                "com.obnevio.action.REMINDER_UPDATED" -> {
                    asyncRefreshNote2(action, false)
                }
                "com.obnevio.action.CONTENT_DONE" ->
                    if (TextUtils.equals(noteGuid, this@CeNoteFragment.noteGuid)) {
                        val usn = intent.getIntExtra("usn", 0)
                        // Refreshes only when the broadcast usn differs from the helper's
                        // first-row usn; a missing extra reads as 0.
                        if (usn != noteHelper.getUsn(0)) {
                            asyncRefreshNote2(action, false)
                        }
                    }
                "com.obnevio.action.NOTE_UPDATED_INTERNAL" -> {
                    if (TextUtils.equals(noteGuid, this@CeNoteFragment.noteGuid)) {
                        asyncRefreshNote2(action, false)
                    }
                }
            }
        }
        return super.handleSyncEvent(context, intent)
    }

    fun copyNoteLink() {
        try {
            EventTracker2.trackEventWithValue(
                    "internal_android_context",
                    "NewNoteFragment",
                    "copy_note_link",
                    0L)

            val noteGuid = noteHelper.getGuid(0)
            // Holds the account's user id, used as the owner part of the link for notes that are
            // not linked.
            val businessUploadEnabled = account.userId
            val webApiPrefix = account.info().getAcctInfoWebPrefixUrl()
            // Linked notes first fetch the linked notebook's owner and server prefix in an async
            // task; results are dropped once detached.
            if (isLinked) {
                val linkedNBGuid = noteHelper.getLinkedNotebookGuid(0)
                val userInfoTask = NoteLinkAsyncTask(account, linkedNBGuid, object : AsyncTaskCallback {
                    override fun onResult(result: Exception?, userInfo: Any?) {
                        val notebookInfo = userInfo as LinkedNotebookInfo?
                        if (!isAttachedToActivity) {
                            return
                        }
                        try {
                            if (result != null) {
                                LOG.error("result", result)
                                ToastUtils.showToast(R.string.operation_failed, Toast.LENGTH_LONG, Gravity.NO_GRAVITY)
                                return
                            } else if (notebookInfo == null) {
                                LOG.error("notebook info is null noteguid= $noteGuid linkedNBGuid=$linkedNBGuid", null)
                                ToastUtils.showToast(R.string.operation_failed, Toast.LENGTH_LONG, Gravity.NO_GRAVITY)
                                return
                            } else if (notebookInfo.ownerUserId == 0) {
                                ToastUtils.showToast(R.string.operation_failed, Toast.LENGTH_LONG, Gravity.NO_GRAVITY)
                                LOG.error("could not get owner userid noteguid= $noteGuid linkedNBGuid=$linkedNBGuid", null)
                                return
                            }
                            // The link uses the owner id as a string and the server's web API
                            // prefix.
                            val uri = NoteUriBuilder.buildNoteUrl(noteGuid, "" + notebookInfo.ownerUserId,
                                    notebookInfo.serverInfo.getWebApiUrlPrefix())
                            Clipboard.copyToClipboard(uri, true)
                        } catch (e: Exception) {
                            LOG.error("result", e)
                            ToastUtils.showToast(R.string.operation_failed, Toast.LENGTH_LONG, Gravity.NO_GRAVITY)
                        }

                    }

                    override fun onCancelled() {

                    }
                })
                userInfoTask.execute2()
            } else {
                val uri = NoteUriBuilder.buildNoteUrl(noteGuid, businessUploadEnabled.toString() + "", webApiPrefix)
                Clipboard.copyToClipboard(uri, true)
            }
        } catch (e: Exception) {
            // Any exception while building or copying the link shows the failure toast.
            ToastUtils.showToast(R.string.operation_failed, Toast.LENGTH_LONG, Gravity.NO_GRAVITY)
        }

    }

    fun onRteConversionResult(conversionResult: RteConversionResult) {
        // the first constant reports a successful conversion
        if (conversionResult.ordinal != 0) {
            dismissProgress()
            // With autoSaveEnabled false, as the convert-now choice sets it, the deferred base
            // start runs and a toast reports the failure; otherwise an error dialog appears.
            if (!autoSaveEnabled) {
                runSuperOnce()
                trackRteEvent("Autoturn_to_rte_fail")
                ToastUtils.show(R.string.convert_rte_failed_other)
            } else {
                trackRteEvent("manuturn_to_rte_fail")
                showConvertErrorDialog(R.string.convert_rte_failed_other)
            }
        } else {
            // Success marks the note converted first; the reload, progress dismissal and success
            // report run in that completion.
            account.noteConverter.markConverted(this@CeNoteFragment.noteGuid, isLinked, linkedNotebookGuid, noteKey, noteFlags) {
                reloadNote()
                dismissProgress()
                if (!autoSaveEnabled) {
                    runSuperOnce()
                    trackRteEvent("Autoturn_to_rte_success")
                    ToastUtils.show(R.string.convert_success)
                } else {
                    trackRteEvent("manuturn_to_rte_success")
                    ToastUtils.show(R.string.convert_success)
                }
            }
        }
    }

    fun showLinkedNote(noteUri: Uri?) {
        // Marks a link as pending, clears the refresh flag and sets skipOnResume before opening
        // the link through URIBrokerActivity for request 120.
        isRefreshing = true
        isMenuCreated = false
        skipOnResume = true
        val intent = Intent(Intent.ACTION_VIEW, noteUri, appContext, URIBrokerActivity::class.java)
        startActivityForResult(intent, 120)
    }

    fun runWithProgress(
            saveFirst: Boolean,
            action: Runnable?,
            callback: CeNoteFragment.ProgressCallback?,
            messageRes: Int) {
        // Without a callback a plain ProgressCallback is used.
        val progressCallback = callback ?: ProgressCallback(this)
        ThreadUtils.runOnMainThread(object : Runnable {
            override fun run() {
                // On the main thread any previous progress dialog is closed before the new one is
                // shown.
                dismissProgress()
                val pd = ProgressDialog(mActivity)
                pd.setMessage(mActivity.getString(messageRes))
                pd.isIndeterminate = true
                pd.setCancelable(true)
                // Cancelling closes the dialog and stops the action from running; the save call
                // itself is not stopped from here.
                pd.setOnCancelListener { di ->
                    di.dismiss()
                    progressCallback.cancel()
                }
                pd.show()
                progressDialog = pd
                // The callback must be configured before saveNote so its dialog and action are set
                // when results arrive.
                progressCallback.configure(action, saveFirst, pd)
                // saveFirst is passed to the save and as the sync flag, so with true the action
                // waits for sync.
                saveNote(saveFirst, false, saveFirst, progressCallback)
            }
        })
    }

    override fun exitEditMode() {
        super.exitEditMode()
        LOG.debug("exitEditMode()", null)
        // Edit mode is cleared right after the base exit.
        inEditMode = false

        composer?.let { composer ->
            if (composer.hasFocus()) {
                val activity: BetterFragmentActivity? = mActivity
                // The keyboard is hidden only when the focused composer has it up.
                if (activity != null && (activity as EvernoteFragmentActivity).isSoftKeyboardVisible) {
                    LOG.debug("exitEditMode(): hide Keyboard", null)
                    KeyboardUtils.hideKeyboard(mActivity, composer)
                }
            }
            // deselect any highlighted text
            composer.setSelection(null)
            // Uno editors become non-editable; other editors stay editable unless isEditBlocked.
            composer.setEditable(!composer.isUnoEditor && !isEditBlocked())
            if (composer.isUnoEditor) {
                composer.requestEditable2(false)
            } else {
                composer.requestBlur2()
            }
            composer.setShowKeyboardOnResume(false)
        }
        // Marks the user as not editing and reapplies the trash title last.
        setIsUserEditing2(false, false, false)
        applyTrashTitle()
    }

    @Throws(Exception::class)
    fun applyDecryption(content: String) {

        // Uno editors get the Uno form of decryption, others the plain content form; decryption
        // errors propagate to the caller.
        if (composer.isUnoEditor) {
            composer.loadDecryptedContent(cryptoHelper.decryptForUno(content))
        } else {
            composer.loadDecryptedContent(cryptoHelper.decryptContent(content))
        }
    }

    fun duplicateNote(
            newNoteTitle: String?,
            isSameNotebook: Boolean,
            destinationName: String?,
            spaceGuid: String?,
            spaceNotebookGuid: String?) {
        // Runs the copy on the thread pool executor; results are shown only while attached.
        val task = DuplicateNoteAsyncTask(this,
                NoteGuidResolver.getInstance().resolve(account, noteGuid),
                lastInkOpenTime,
                isLinked,
                newNoteTitle,
                isSameNotebook,
                spaceGuid,
                spaceNotebookGuid,
                object : AsyncTaskCallback {
                    override fun onCancelled() {
                        LOG.debug("cancelled - called", null)
                    }

                    override fun onResult(result: Exception?, destinationGuid: Any?) {
                        if (!isAttachedToActivity) {
                            return
                        }
                        // An error shows the create error; a null destination guid shows nothing;
                        // a null destinationName shows a plain done toast.
                        if (result != null) {
                            ToastUtils.showToast(R.string.create_error, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY)
                        } else if (destinationGuid == null) {
                        } else if (destinationName == null) {
                            ToastUtils.showToast(R.string.done, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY)
                        } else {
                            // A space guid or space notebook guid marks a space copy, which is
                            // tracked and named as a space in the message.
                            val isChannel = !TextUtils.isEmpty(spaceGuid) || !TextUtils.isEmpty(spaceNotebookGuid)
                            if (isChannel) {
                                EventTracker2.trackEvent(
                                        "SPACE",
                                        "copy_note",
                                        "copy_note_success", null)
                            }
                            ToastUtils.showText(Toast.LENGTH_SHORT, getString(R.string.note_duplicated, destinationName, getString(if (isChannel)
                                R.string.spaces
                            else R.string.notebook)))
                        }
                    }
                })
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun enableEditing() {
        // Focus moves into the editor only after the composer reports that it became editable.
        composer.setEditable(true, object : RichTextComposerCe.ActiveCallback {
            override fun onComplete() {
                composer.requestRteFocus()
            }
        })
    }

    var encryptionHelper = NoteCrypto()

    private val clickThrottle = ThrottledAction(CLICK_TIMEOUT)

    protected var ceLoaded = false

    override fun updateMenuByItem(menu: Menu, menuItem: MenuItem) {
        // The source URL must be a full web URL match for the clip and source items to show.
        val isWebUrl = noteHelper != null
                && noteHelper.getSourceUrl(0) != null
                && Patterns.WEB_URL.matcher(noteHelper.getSourceUrl(0)).matches()
        // role of the current user in the note's co-space
        val pair = SocialSearchError().getSpaceRoleInfo(noteGuid).blockingGet(
            Pair(
                0,
                ""
            )
        )
        // Editable for no role, role 0, OWNER or MANAGER_CONTENT; the space role lookup blocks on
        // blockingGet for every item passed in.
        val isCanEdit = pair == null || pair.first == 0 || SpaceRole.valueOf(pair.first) == SpaceRole.OWNER
                || SpaceRole.valueOf(pair.first) == SpaceRole.MANAGER_CONTENT


        when (menuItem.itemId) {
            R.id.export_res -> {
                // Visible when the composer holds attachments and the feature flags do not hide
                // resource export.
                val enable = composer.attachmentStore.getCount() > 0 &&
                        !AppGlobals.features().isResourceExportHidden()

                menuItem.isVisible = enable
            }
            R.id.create_template -> {
                if (isInTrash()) {
                    menuItem.setVisible(false)
                } else {
                    val templateMenuItem = menuItem
                    // The rich-text check runs on io and sets visibility on the main thread later;
                    // an error hides the item.
                    Single.fromCallable { isRteNote() }
                        .subscribeOn(Schedulers.io())  // io thread
                        .observeOn(AndroidSchedulers.mainThread())  // main thread
                        .subscribe({ result: Boolean ->
                            templateMenuItem.setVisible(result)
                        }, { templateMenuItem.setVisible(false) })
                }
            }
            R.id.create_summary -> {
                // Stores the summary item so connectivity changes can evaluate it again.
                pendingMenuItem = menuItem
                updateSummaryMenuItem()
            }
            R.id.fix_rte_note -> menuItem.isVisible = isRteNote() && AppPreferenceStore.getInstance()
                .getBoolean("rte_show_repair_menu", true)
            R.id.crash_web_view -> menuItem.isVisible =
                AppSettings.TestPrefs.SHOW_CRASH_WEB_VIEW.value()
            R.id.expunge_note -> if (isInTrash()) {
                // In the trash, expunge follows the linked or own notebook restrictions; missing
                // restrictions allow it.
                if (isLinked) {
                    menuItem.isVisible = !(linkedNotebookRestrictions?.isNoExpungeNotes ?: false)
                } else {
                    menuItem.isVisible = !(notebookRestrictions?.isNoExpungeNotes ?: false)
                }
            } else {
                menuItem.isVisible = false
            }
            R.id.create_android_shortcut,
            R.id.note_permissions,
            R.id.hdr_btn_settings,
            R.id.share -> {
                // These items are hidden in the trash; outside it the base decides.
                menuItem.isVisible = !isInTrash()
                if (!isInTrash()) super.updateMenuByItem(menu, menuItem)
            }

            R.id.create_shortcut,
            R.id.remove_shortcut -> {
                // Outside the trash the shortcut items also refresh the drawer copy.
                menuItem.isVisible = !isInTrash()
                if(!isInTrash()) {
                    super.updateMenuByItem(menu, menuItem)
                    updateRightDrawerMenu()
                }
            }

            R.id.copy_note_link -> {
                menuItem.isVisible = !isInTrash() && isCanEdit
            }

            R.id.simplify_formatting -> menuItem.isVisible = !isEditBlocked() && !isReadOnly && !isInTrash()
            R.id.duplicate -> {
                menuItem.isEnabled = true
                menuItem.isVisible = !isInTrash() && isCanEdit
            }
            R.id.note_view_share -> {
                // Share is hidden when sharing is turned off.
                if (ShareConfig.getInstance().isShareEnabled()) {
                    menuItem.isVisible = !isInTrash()
                    if(!isInTrash()) super.updateMenuByItem(menu, menuItem)
                } else {
                    menuItem.setVisible(false)
                }
                // Enabled only for the owner role from the host intent, which defaults to OWNER.
                if (getHostActivity() != null) {
                    val spaceRole = getHostActivity()!!.intent.getIntExtra(
                        "CO_SPACE_ROLE",
                        SpaceRole.OWNER.role
                    )
                    menuItem.isEnabled = spaceRole == SpaceRole.OWNER.role
                }
                // Inside a co-space, any member role other than owner disables share; both lookups
                // block on blockingGet.
                if (SocialSearchError().isInCoSpace(noteGuid).blockingGet(false) as Boolean) {
                    val result = SocialSearchError().getMemberRoleInfo(
                        noteGuid,
                        account.userId.toString()
                    ).blockingGet() as Pair<Int?, String>
                    if (result.first != null && result.first != SpaceRole.OWNER.role) {
                        menuItem.isEnabled = false
                    }
                }
            }
            R.id.export_note_to_et -> {
                // Export is visible only when canAccessNote allows it.
                menuItem.isVisible = canAccessNote()
                if (menuItem.isVisible) {
                    // Shared notes, and notes where save-and-continue applies, keep export
                    // disabled.
                    val isEt = AppGlobals.accountManager().getAccount().getNoteHelper().isSharedNote(noteGuid, false)
                    menuItem.isEnabled = !isEt && !isSaveAndContinueEnabled2()
                }
            }
            R.id.note_view_send -> {
                menuItem.isEnabled = true
                // Send is hidden in edit mode and shows the published or tinted icon.
                menuItem.isVisible = !inEditMode
                menuItem.icon = getSendIcon()
            }
            R.id.full_screen_off -> {
                menuItem.isVisible = mActivity is TabletMainActivity && (mActivity as TabletMainActivity).isFullScreen()
            }
            R.id.full_screen -> {
                menuItem.isVisible = mActivity is TabletMainActivity && !(mActivity as TabletMainActivity).isFullScreen()
            }
            R.id.search_in_note -> {
                menuItem.isVisible =
                    AppGlobals.features().isEnabled(Feature.IN_NOTE_SEARCH,
                        getAccount()) && !isInTrash()
            }
            R.id.slideshow -> {
                var imgNum = 0

                // Counts images that are not ink snapshots; one is enough to show the slideshow,
                // and canShowSlideshow decides whether it is enabled.
                val iterator = composer
                    .attachmentStore.iterator()
                while (iterator.hasNext()) {
                    val draftResource = iterator.next() as DraftResource
                    if (MimeUtil.isImageMime(draftResource.mMime)) {
                        if (draftResource.mInkSignature != null) {
                            continue
                        }
                        imgNum++
                    }
                }
                menuItem.isVisible = imgNum > 0 && !isInTrash()
                menuItem.isEnabled = canShowSlideshow
            }
            R.id.btn_save_n_continue -> {
                // Save-and-continue follows isSaveAndContinueEnabled2 and is hidden in the trash.
                menuItem.isEnabled = isSaveAndContinueEnabled2()
                menuItem.isVisible = !isInTrash()
            }

            R.id.delete -> {
                menuItem.setVisible(!isInTrash() && isCanEdit)
                if (!isInTrash()) {
                    // New notes enable delete directly; saved notes leave it to the base.
                    if (isNewNote) {
                        menuItem.setEnabled(true)
                    } else {
                        super.updateMenuByItem(menu, menuItem)
                    }
                }
            }
            R.id.ce_command -> {
                menuItem.setVisible(AppGlobals.features().isCeCommandEnabled() && !isInTrash())
            }
            R.id.discard -> {
                menuItem.isEnabled = isSaveAndContinueEnabled2()
                menuItem.isVisible = !isInTrash()
            }

            R.id.clip_again -> {
                // Clip again is shown for web sources and enabled only for writable notes outside
                // the trash.
                menuItem.setVisible(isWebUrl)
                menuItem.setEnabled(!isEditBlocked() && !isReadOnly && !isInTrash())
            }
            R.id.goto_source -> {
                menuItem.setVisible(isWebUrl)
            }
            R.id.goto_note_version_list -> {
                if (noteGuid != null) {
                    var result = false
                    try {
                        // Only notes whose owner type is PERSONAL and that are rich text show the
                        // version list; a lookup error hides it.
                        result = account.getNoteHelper().getOwnerType(noteGuid) === NoteHelper.MessageItemResult.PERSONAL
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    LOG.debug("###### goto_note_version_list isNoteOwner = " + result + ",,,isRteNote = " + isRteNote(), null)
                    menuItem.setVisible(result && isRteNote())
                } else {
                    menuItem.setVisible(false)
                }
            }

            R.id.undo_btn, R.id.redo_btn -> {
                // The base sets undo/redo state first; the floating buttons then copy it.
                super.updateMenuByItem(menu, menuItem)

                if (menuItem.itemId == R.id.undo_btn) {
                    undoButton?.isEnabled = menuItem.isEnabled
                } else {
                    redoButton?.isEnabled = menuItem.isEnabled
                }

                // Visible only when the base made it visible and multi-window is supported.
                menuItem.isVisible = menuItem.isVisible && isMultiWindowSupported
            }

            R.id.convert_note_to_pdf -> {
                // PDF conversion is offered only in SuperNoteFragment.
                menuItem.isVisible = this is SuperNoteFragment
            }
            R.id.fit_to_screen -> {
                menuItem.isVisible = false
            }
            R.id.note_view_work_chat -> {
                menuItem.isVisible = !isInTrash() && isCanEdit
                if (!isInTrash()) super.updateMenuByItem(menu, menuItem)
            }
            R.id.restore_note -> {
                menuItem.isVisible = isInTrash()
            }
            else -> super.updateMenuByItem(menu, menuItem)
        }
    }

    @Throws(IOException::class)
    fun getExportPath(): String? {
        return draftManager.getExportPath()
    }

    fun onRefreshRequested() {
        refreshNoteFromServer()
    }

    fun getNoteIdParams(): Map<ParamKey, String?> {
        return NoteIdParams(this)
    }

    fun shareToQzone(result: String) {
        try {
            // Stores the result and the current time in milliseconds, joined by a comma, as an
            // extra; any error is printed and ignored.
            val draftResourceSwapper = DraftResourceSwapper(
                noteGuid, draftManager.getNote()
                    .getNotebookGuid(),
                isLinked,
                account.info()
            )
            draftResourceSwapper.saveExtra(mActivity, "QZONE_SHARE_FLAG",
                result + "," + System.currentTimeMillis())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun refreshNoteFromServer() {
        try {
            EventTracker2.trackEvent("note",
                "note_action",
                "refresh", 0L)
            // Dialog 3408 stays open until the refresh's lock result removes it.
            betterShowDialog(3408)
            mHandler.removeCallbacks(refreshTimeoutRunnable)
            // The refresh uses a manual, foreground sync; its lock result updates lock state
            // through lockHandler.
            account.noteSync().refresh(noteGuid,
                isLinked,
                notebookGuid,
                linkedNotebookRestrictions,
                syncOptions,
                object : LockCallback() {
                    override fun onLockResult(lockResult: LockResult) {
                        lockHandler.handle(lockResult)
                        betterRemoveDialog(3408)
                        dismissProgress()
                    }
                })
        } catch (e: Throwable) {
            // A throw closes progress, cancels the refresh timeout and shows the failure toast.
            dismissProgress()
            mHandler.removeCallbacks(refreshTimeoutRunnable)
            ToastUtils.showToast(R.string.operation_failed,
                1,
                0)
            LOG.error("refreshNoteFromServer() exception:", e)
        }

    }

    fun commitEditor() {
        composer!!.requestFocusFromTitle()
    }

    override fun getLayoutResId(): Int {
        return if (DeviceUtil.isTablet()) R.layout.ce_new_note_layout_tablet else R.layout.ce_new_note_layout
    }

    fun setReadOnly() {
        // Uses isDraftLoading as the read-only switch: isEditBlocked then returns true and the
        // read-only message picks the size-limit text.
        isDraftLoading = true
        refreshEditState(false)
    }

    override fun onEditorAction(event:String, value:Long) {
        super.onEditorAction(event, value)
    }

    fun checkEditState() {

        // Rich-text notes do nothing; an editing user runs the load preparation again; otherwise
        // the view refreshes with force.
        if (isRteNote()) {
            return
        }else if(isUserEditing) {
            onPrepareLoad()
        }else {
            refreshNoteView(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Editor focus is restored for every result except a drawer selection of full_screen_off.
        if (requestCode != 118 || data == null || data.getIntExtra("item_id", 0) != R.id.full_screen_off) {
            composer?.let {
                composer.restoreEditorFocusIfNeeded()
            }
        }

        // Dispatch by request code: 4 duplicate, 118 drawer selection, 120 return from a note
        // link, 928 form dialog, 1002 and 1003 template gallery; other codes go to the base.
        if (requestCode == REQUEST_DUPLICATE_NOTE) {
            // duplicate this note to a different notebook
            if (resultCode == Activity.RESULT_OK && data != null) {
                val nbGuid = data.getStringExtra("EXTRA_NB_GUID")
                val isLinkedNb = data
                    .getBooleanExtra("EXTRA_IS_LINKED_NB", false)
                val nbTitle = data.getStringExtra("EXTRA_NB_TITLE")
                // With no notebook title, the co-space name is shown as the destination.
                val title =
                    if (TextUtils.isEmpty(nbTitle)) data.getStringExtra("EXTRA_CO_SPACE_NAME") else nbTitle
                val spaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                val spaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")

                // No loaded note copies at once; otherwise the note is saved first and copied
                // afterwards, also when the save is aborted as unchanged.
                if (note == null) {
                    duplicateNote(nbGuid, isLinkedNb, title, spaceId, spaceNotebookId)
                } else { // save first, then duplicate
                    val duplicateTask = DeferredSaveRunnable(this, nbGuid, isLinkedNb, title, spaceId, spaceNotebookId)

                    runWithProgress(false, duplicateTask, object : ProgressCallback(this@CeNoteFragment) {
                        override fun onSaveAborted(error: SaveError?) {
                            if (error != null &&
                                SaveError.ErrorType.ERROR_NOTE_NOT_CHANGED == error.errorType) {
                                dismissDialog()
                                duplicateTask.run()
                            } else {
                                super.onSaveAborted(error)
                            }
                        }
                    }, R.string.saving_note)
                }
            }
        } else if (requestCode == 118) {
            if (data != null) {
                val id = data.getIntExtra("item_id", 0)
                selectMenuItem(id)
            }
        } else if (requestCode == 120) {
            // The link is cleared and refreshed only when a refresh was marked while away.
            if (isMenuCreated) {
                LOG.debug("#####\$\$\$\$\$\$\$ SET TO NULL: CE_NOTE_LINK", null)
                setCeNoteLink(null)
                refreshNoteLink()
                isMenuCreated = false
            }
        } else if (requestCode == 928) { // form dialog result
            // Request 928 requires data carrying the form response.
            val formDialogResponse = data!!.getParcelableExtra<FormDialogResponse>("EXTRA_FORM_DIALOG_RESPONSE")
            composer!!.postCeEvent(formDialogResponse)
        }else if ( requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val activateAppCeEvent = TemplateGalleryActivity.getActivateAppCeEvent(data)

                composer!!.postCeEvent(activateAppCeEvent)
            }
        } else if (requestCode == 1003) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                // A result without an apply result ends handling here.
                val applyResult = TemplateGalleryActivity.getTemplateApplyResult(data) ?: return

                if (applyResult is TemplateNoteApplyResult) {
                    val intent = Intent(context, PhoneNoteActivityResolver.getNoteActivityClass())
                    intent.putExtra("note_guid", applyResult.noteGuid)
                    // The two flags are distinct bits, so adding them equals combining them with
                    // or.
                    intent.flags =Intent.FLAG_ACTIVITY_CLEAR_TOP+Intent.FLAG_ACTIVITY_NEW_TASK
                    // 标识超级笔记
                    if (applyResult.isSuperNote) {
                        intent.putExtra("SOURCE", NoteSource.SUPER_NOTE)
                    }
                    startActivity(intent)
                    // The host activity finishes after the new note opens.
                    if (getHostActivity() != null) {
                        getHostActivity()!!.finish()
                    }
                }else if (applyResult is TemplateSpaceApplyResult) {
                    //模板应用到协作空间
                    CooperationSpaceDetailActivity.start(context, applyResult.spaceGuid, applyResult.spaceName, false)
                    if (getHostActivity() != null) {
                        getHostActivity()!!.finish()
                    }
                }

            }

        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }


    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Rotation and other configuration changes hook the overflow button again.
        captureOverflowButton2()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registers with RxBus and a connectivity receiver on the activity; onDestroy unregisters
        // both.
        RxBus.getDefault().register(this)

        connectivityReceiver = ConnectivityReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        mActivity.registerReceiver(connectivityReceiver, intentFilter)

        PaywallDiscounts.init()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Binds find to the new menu and reopens find when it was active, such as after
        // recreation.
        searchListener?.apply {
            this.attachToMenu(menu)
            if (isFindInNoteActive) {
                val tmpItem = this.findMenuItem
                if (tmpItem != null) {
                    this.openFindMode(tmpItem)
                } else {
                    LOG.warn("No last known find in note item, cannot start find in note", null)
                }
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            @NonNull permissions: Array<String>,
                                            @NonNull grantResults: IntArray) {

        // Editor focus is restored after the permission result is handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If we got some UI to restore editor focus for, do it
        composer?.restoreEditorFocusIfNeeded()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Editing and find flags are restored before the base view is built.
        if (savedInstanceState != null) {
            setIsUserEditing2(savedInstanceState.getBoolean(CE_USER_IS_EDITING, false),
                    true, false)
            inEditMode = savedInstanceState.getBoolean(CE_IN_EDIT_MODE, false)
            isFindInNoteActive = savedInstanceState.getBoolean("SI_IS_FINDING_IN_NOTE", false)
        }

        val baseView = super.onCreateView(inflater, container, savedInstanceState)!!

        // The find control needs the composer, which the base view build creates.
        searchListener = FindInNoteControl(savedInstanceState)

        // A click shows the hint with a scheduled fade, then runs the button's id as a menu
        // selection.
        val undoRedoClick = View.OnClickListener { v ->

            showEditSkittleHint(true, true)
            selectMenuItem(v.id)
        }

        // Press and hover enter keep the hint visible; release, cancel and hover exit schedule the
        // fade. Returning false lets the click still fire.
        val undoRedoTouch = View.OnTouchListener { _, event ->

            when (event.actionMasked) {

                MotionEvent.ACTION_DOWN,

                MotionEvent.ACTION_HOVER_ENTER -> {
                    showEditSkittleHint(true, false)
                }

                MotionEvent.ACTION_HOVER_EXIT -> {
                    showEditSkittleHint(false, true)
                }

                MotionEvent.ACTION_UP -> {
                    showEditSkittleHint(false, true)
                }

                MotionEvent.ACTION_CANCEL ->

                    showEditSkittleHint(false, true)
            }

            false
        }


        if (getHostActivity().intent != null) {
            isToolbarShown = getHostActivity().intent
                    .getBooleanExtra("intent_param_pad_land_fragment_to_activity_click", false)
        }

        val audioPlayerUI = baseView.findViewById<AudioPlayerUI>(R.id.audio_player)
        // The controller wraps the audio_player view with true as its second argument.
        audioPlayer = PlaybackController(audioPlayerUI, true)


        fadeView = baseView.findViewById(R.id.undo_redo_container)
        undoButton = fadeView.findViewById(R.id.undo_btn)
        undoButton?.setOnClickListener(undoRedoClick)
        undoButton?.setOnTouchListener(undoRedoTouch)
        redoButton = fadeView.findViewById(R.id.redo_btn)
        redoButton?.setOnClickListener(undoRedoClick)
        redoButton?.setOnTouchListener(undoRedoTouch)

        loadingStub = baseView.findViewById(R.id.rte_toast)

        // Tapping the skittle view recomputes its appearance.
        editSkittleView.setOnClickListener { updateEditSkittleAppearance2() }

        bindKeyListeners()

        val myAccount = AppGlobals.defaultAccount().getSpaceHelper()
        val isWorkspaceNoteBook = myAccount.isSpaceNotebook(notebookGuid)

        if (isWorkspaceNoteBook) {
            // Only content managers of a space notebook check quota; the role lookup blocks on
            // blockingGet.
            val role = SocialSearchError().queryRole(noteGuid).blockingGet()
            if (role == SpaceRole.MANAGER_CONTENT.role) {
                val spacestate = myAccount.getSpaceState(notebookGuid, false)
                // Comment-size limits count as size limits. Each of quota, size or count alone
                // gets its own message; any other combination gets the combined message. Example:
                // quota and size limited together show the multi message.
                if (SpaceQuotaState.hasAnyLimit(spacestate) || spacestate != 0) {
                    var isSpaceSizeLimited = SpaceQuotaState.isSizeLimited(spacestate)
                    val isSpaceSizeCommentLimited = SpaceQuotaState.isCommentSizeLimited(spacestate)
                    if (isSpaceSizeCommentLimited) {
                        isSpaceSizeLimited = true
                    }
                    val isSpaceRefLimited = SpaceQuotaState.isRefLimited(spacestate)
                    var isSpaceQuoteLimited = SpaceQuotaState.isQuotaLimited(spacestate)
                    var c = ""
                    if (isSpaceQuoteLimited && isSpaceRefLimited == false && isSpaceSizeLimited == false) {
                        c = context!!.getString(R.string.space_paywall_note_ce_quota)
                    }

                    if (isSpaceQuoteLimited == false && isSpaceRefLimited == false && isSpaceSizeLimited) {
                        c = context!!.getString(R.string.space_paywall_note_ce_size)
                    }

                    if (isSpaceQuoteLimited == false && isSpaceRefLimited && isSpaceSizeLimited == false) {
                        c = context!!.getString(R.string.space_paywall_note_ce_num)
                    }

                    if (TextUtils.isEmpty(c)) {
                        c = context!!.getString(R.string.space_paywall_note_ce_multi)
                    }
                    ToastUtils.showText(Toast.LENGTH_LONG, c)
                }
            }
        }

        return baseView
    }

    override fun onCreateDialog(id: Int): Dialog? {

        // Only ids the base does not build are handled here.
        var dialog: Dialog? = super.onCreateDialog(id)

        if (dialog == null) {

            when (id) {

                3438 -> {

                    var statsString: String = composer.getNoteStatsHtml()

                    dialog = ENAlertDialogBuilder(mActivity)
                            .setTitle(R.string.note_stats)
                            .setMessage(Html.fromHtml(statsString))
                            .setPositiveButton(R.string.ok,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface, which: Int) {
                                            di.dismiss()
                                        }
                                    })
                            .setOnCancelListener(
                                    object : DialogInterface.OnCancelListener {
                                        override fun onCancel(di: DialogInterface) {
                                            di.dismiss()
                                        }
                                    })
                            .create()
                }

                3439 -> {

                    // The render error dialog finishes the activity on OK.
                    dialog = ENAlertDialogBuilder(mActivity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.render_error)
                            .setPositiveButton(R.string.ok,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface, which: Int) {
                                            di.dismiss()
                                            finishActivity()

                                        }
                                    })
                            .create()
                }

                3440 -> {

                    // Needs the presenter created by shareToQzone; the cast fails when it is null.
                    dialog = (qzonePresenter as QzonePresenter).createDialog()
                }

                3441 -> {

                    // Non-cancelable: yes continues loading, no finishes the activity.
                    dialog = ENAlertDialogBuilder(mActivity)
                            .setTitle(R.string.note_still_loading_dlg_title)
                            .setMessage(R.string.note_still_loading_dlg_message)
                            .setPositiveButton(R.string.yes,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface, which: Int) {

                                            LOG.info("Dialog NEW_NOTE_CONTENT_STILL_LOADING: 'YES' button clicked ", null)

                                            di.dismiss()
                                            composer.setLoadingState(RichTextComposerCe.ContentLoadingState.CONTINUE_AFTER_INTEMEDIATE_DIALOG)
                                        }
                                    })
                            .setNegativeButton(R.string.no,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface, which: Int) {

                                            LOG.info("Dialog NEW_NOTE_CONTENT_STILL_LOADING: 'NO' button clicked ", null)

                                            di.dismiss()
                                            finishActivity()
                                        }
                                    })
                            .setCancelable(false)
                            .setOnKeyListener(
                                    object : DialogInterface.OnKeyListener {
                                        override fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                                            // Back acts like yes and continues loading; other keys
                                            // are not handled.
                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                                                LOG.info("Dialog NEW_NOTE_CONTENT_STILL_LOADING: 'BACK' button clicked ", null)
                                                di.dismiss()
                                                composer.setLoadingState(RichTextComposerCe.ContentLoadingState.CONTINUE_AFTER_INTEMEDIATE_DIALOG)
                                                return true
                                            }
                                            return false
                                        }
                                    })
                            .create()
                }

                else -> {

                }
            }

        }

        return dialog

    }

    override fun onResume() {
        super.onResume()

        // Views in view mode are tracked.
        if (isViewMode()) {
            trackRteEvent("note_view")
        }

        captureOverflowButton2()

        refreshOptionsMenu()

        // Editable, unlinked notes hide the toolbar 2000 ms after resuming.
        if (!isViewMode() && !isLinked) {
            mHandler.removeCallbacks(hideRunnable)
            mHandler.postDelayed(hideRunnable, 2000L)
        }

        // A refresh marked while away runs now, without force.
        if (isMenuCreated) {
            LOG.info("onResume(): mReloadOnResume = true", null)
            isMenuCreated = false
            asyncRefreshNote2("onResume(): postponed note refresh", false)

        }
        (noteHandler as PaymentManager).queryPublishState(noteGuid) {
                // The publish state query updates the flag and reapplies the title.
                isPublished = it
                applyTrashTitle()
        }
    }

    override fun onPause() {
        // The toolbar hide and auto save are dropped before the base pause.
        mHandler.removeCallbacks(hideRunnable)

        cancelAutoSave()
        super.onPause()

    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)

        with(outState) {

            // These values are read back by onCreateView and FindInNoteControl's init.
            putBoolean(CE_USER_IS_EDITING, isUserEditing)
            putBoolean(CE_IN_EDIT_MODE, inEditMode)
            putBoolean("SI_IS_FINDING_IN_NOTE", isFindInNoteActive)

            searchListener?.apply {

                putString("SI_FIND_IN_NOTE_SEARCH", searchTerm)
                putInt("SI_CURRENT_WORD_INDEX", currentMatchIndex)
                putInt("SI_TOTAL_MATCHING_TERMS", totalMatches)
            }
        }
    }

    override fun onDestroy() {
        // The summary generator service is unregistered before the receiver.
        ServiceRegistry.getInstance()
                .unregister(SummaryGenerator::class.java)

        connectivityReceiver?.also {
            mActivity.unregisterReceiver(it)
        }

        super.onDestroy()

        // RxBus is left after the base onDestroy, then the audio player is released.
        RxBus.getDefault().unregister(this@CeNoteFragment)
        audioPlayer?.release()
    }

    @Keep
    @RxBusSubscribe
    fun onWebSocketCoSpace(bean: WebSocketCoSpaceBean) {
        // Reacts to removal from, deletion of, or share stop of this note's space only.
        if (!TextUtils.isEmpty(noteSpaceId) &&
                bean.spaceId.equals(noteSpaceId) && (bean.type == WebSocketCoSpaceBean.REMOVE_MEMBER ||
                        bean.type == WebSocketCoSpaceBean.DELETE_SPACE ||
                        bean.type == WebSocketCoSpaceBean.STOP_SHARE_SPACE)) {
            // A note with changes or in editing is saved, then copied to the default notebook, and
            // the no-access dialog shows once the copy returns a result; otherwise the dialog
            // shows at once.
            if (isDirty() || inEditMode || isUserEditing) {
                saveNote(false, true, object : DraftSaveCallback {
                    override fun onSaved() {
                        val fragment = this@CeNoteFragment
                        DuplicateNoteAsyncTask(
                                this@CeNoteFragment,
                                NoteGuidResolver.getInstance().resolve(account, noteGuid),
                                targetNotebook,
                                fragment.isLinked, fragment.account.info().getDefaultNotebookGuid(),
                                false, "", "",
                                object : AsyncTaskCallback {
                                    override fun onCancelled() {
                                        LOG.info("cancelled - called", null)
                                    }

                                    override fun onResult(exception: Exception?, result: Any?) {
                                        if (isAttachedToActivity) {
                                            if (exception != null) {
                                                ToastUtils.showResource(R.string.create_error, 0)
                                            } else if (result != null) {
                                                showNoAccessDialog()
                                            }
                                        }
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }

                })
            }else{
                showNoAccessDialog()
            }

        }
    }

    fun applyMenuItemState(item: MenuItem, isShareAction: Boolean) {
        val note: NoteState? = noteState
        // A null state enables the item; otherwise it must not be busy, and share actions must not
        // be restricted.
        item.isEnabled = note == null || !note.isBusy && (!isShareAction || !note.isRestricted)

        // Hidden in edit mode; outside it, share actions follow the publish setting.
        if (inEditMode) {
            item.isVisible = false
        } else if (isShareAction) {
            item.isVisible = account.info().isPublishEnabled()
        }
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back collapses an active find and is consumed.
                if (isFindInNoteActive
                        && searchListener != null) {

                    val tmpItem = searchListener!!.findMenuItem
                    tmpItem?.collapseActionView()

                    return true
                }
            }

            KeyEvent.KEYCODE_MENU -> {
                // The menu key opens the right drawer.
                openRightDrawer()
                return true
            }

            else -> {
            }
        }

        // Handle find hotkey
        if (isFindShortcut(keyCode, event)) {
            toggleFindInNote()
            return true
        }

        // Keys not handled above go to the composer, then the base.
        if (composer?.onKeyDown(keyCode, event) == true) {
            return true
        }

        return super.handleKeyDown(keyCode, event)
    }

    fun createDraftChangeChecker(): NewNoteFragment.DraftStateHandler<RichTextComposerCe> {
        return ContentChangeChecker(this)
    }

    protected fun getSendIcon(): Drawable {
        if (isPublished) {
          return  resources.getDrawable(R.drawable.redesign_vd_note_send_published, null)
        }else {
            val drawable = DrawableCompat.wrap(appContext.resources.getDrawable(R.drawable.redesign_vd_note_send, null))
            // Not published: the send icon is wrapped and tinted gray when sending is disabled,
            // green otherwise.
            DrawableCompat.setTint(drawable, if (isSendDisabled()) appContext.resources.getColor(R.color.icon_color_gray) else appContext.resources.getColor(R.color.icon_color_green))
           return drawable
        }
    }

    protected fun showConvertToRteDialog() {
        trackRteEvent("show_turn_to_rte_window")
        // isSuperStarted is cleared so either choice can start the base once.
        isSuperStarted = false
        DialogBuilders.newBuilder(context).setTitle(R.string.rte_convert_dialog_title)
                .setMessage(R.string.rte_convert_dialog_message)
                .setPositiveButton(R.string.rte_convert_now) { di, _ ->
                    trackRteEvent("click_turn_now")
                    // Convert now disables auto save and starts editing with the lock and
                    // conversion.
                    autoSaveEnabled = false
                    startEditingIfOnline(true, false)
                    di.dismiss()
                }
                .setNegativeButton(R.string.rte_convert_not_now) { di, _ ->
                    trackRteEvent("click_turn_later")
                    runSuperOnce()
                    di.dismiss()
                }
                .create().show()
    }

    override fun onContentLoaded(content: String) {
        // The crypto helper sees the content before the base handles it.
        cryptoHelper.onContentLoaded(content)
        super.onContentLoaded(content)
    }

    fun getNoteKind(): NoteKind {
        val currentNote = note
        return if (currentNote == null) NoteKind.DEFAULT else currentNote.getKind()
    }

    fun collectAttachments(): ArrayList<Attachment> {
        val list = ArrayList<Attachment>()
        collectAttachments(list, ArrayList())
        return list
    }

    protected fun showConvertingProgress() {
        // A new non-cancelable dialog is made only when none is stored; an existing one is shown
        // again with its current message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mActivity)
            progressDialog!!.setIndeterminate(true)
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setMessage(appContext.getString(R.string.rte_converting))
        }
        progressDialog!!.show()
    }

    fun getAttachmentsSize(): Long {
        val editor = composer
        // A ready editor reports its tracker's size, or 0 without a tracker; otherwise the
        // fragment's total is used.
        if (editor != null && editor.isEditorReady()) {
            val tracker = editor.attachmentTracker
            LOG.info("USE*** richtextcomposer attachment size " + (tracker?.getTotalSize() ?: 0L), null)
            val currentTracker = editor.attachmentTracker
            return currentTracker?.getTotalSize() ?: 0L
        }
        LOG.info("USE*** newnotefragment attachment size " + totalAttachmentSize, null)
        return totalAttachmentSize
    }

    open fun getNoteTitle(): String {
        // note!! requires a loaded note.
        return note!!.getInfo().getTitle()
    }

    fun getAttachmentsCount(): Long {
        val editor = composer
        if (editor != null && editor.isEditorReady()) {
            val tracker = editor.attachmentTracker
            return tracker?.getCount() ?: 0L
        }
        return totalAttachmentCount
    }

    fun buildMenuItemStates(): ArrayList<RightDrawerCeMenuActivity.MenuItemState> {
        // Each item of noteMenu becomes a drawer state, in menu order.
        val menuItems: List<MenuItem> = MenuUtils.getItems(noteMenu)
        val itemStates: ArrayList<RightDrawerCeMenuActivity.MenuItemState> = ArrayList(menuItems.size)
        for (item in menuItems) {
            val state = RightDrawerCeMenuActivity.MenuItemState(item)
            when (item.itemId) {
                R.id.note_stats, R.id.export_res, R.id.convert_note_to_pdf, R.id.context, R.id.goto_note_version_list -> {
                    // Limited-access notes disable stats, export, PDF, context and version list
                    // when actions are limited.
                    if (shouldLimitMenuActions()) {
                        state.enabled = item.isEnabled && !isLimitedAccessNote()
                    } else {
                        state.enabled = item.isEnabled
                    }
                }
                R.id.create_shortcut, R.id.remove_shortcut -> {
                    state.labelOverride = item.title.toString()
                    state.enabled = item.isEnabled
                    state.visible = item.isVisible
                }
                R.id.fit_to_screen -> state.labelOverride = item.title.toString()
                // Undo and redo show in the drawer unless editing is blocked.
                R.id.redo_btn, R.id.undo_btn -> state.visible = !isEditBlocked()
                R.id.create_template, R.id.create_summary -> {
                    state.labelOverride = item.title.toString()
                    state.enabled = item.isEnabled
                    state.visible = item.isVisible
                }
                R.id.note_view_work_chat -> {
                    // Work chat is listed in the drawer when hidden in the bar but enabled;
                    // read-only co-space members get it disabled.
                    state.visible = !item.isVisible && item.isEnabled && !isLimitedAccessNote()
                    getHostActivity()?.let {
                        state.enabled = it.intent.getIntExtra("CO_SPACE_ROLE", SpaceRole.OWNER.role) != SpaceRole.MEMBER_READ.role
                    }
                }
                // Read-only co-space members cannot delete from the drawer.
                R.id.delete -> getHostActivity()?.let {
                    state.enabled = it.intent.getIntExtra("CO_SPACE_ROLE", SpaceRole.OWNER.role) != SpaceRole.MEMBER_READ.role
                }
            }
            itemStates.add(state)
        }
        return itemStates
    }

    protected fun beginEditMode() {
        // Turns auto save on, then starts editing with the lock and conversion.
        autoSaveEnabled = true
        startEditingIfOnline(true, true)
    }

    @Deprecated("")
    override fun shouldToolbarCastShadow(): Boolean {
        return isFindInNoteActive
    }

    @RxBusSubscribe(sticky = true)
    @Keep
    fun syncCeRealTimeNote(realTimeEvent: RealTimeEvent) {
        LOG.info("ceNoteFragment realTimeNote", null)
    }

    @RxBusSubscribe(sticky = true)
    @Keep
    fun tcpConnectState(syncEvent: SyncEvent) {
        Logger.log("ceNoteFragment tcpConnectState " + syncEvent.syncResult)
    }

    protected fun startEditingIfOnline(lock: Boolean, force: Boolean) {
        // Offline shows the network conversion error; otherwise editing starts and the note is
        // converted to rich text once saved.
        if (DisplayUtils.isNetworkUnavailable(context)) {
            showConversionError(R.string.convert_rte_failed_network)
            return
        }
        startEditingWithLock(lock, force) { convertNoteToRte() }
    }

    override fun prepareOptionsMenu(menu: Menu) {
        super.prepareOptionsMenu(menu)
        updateEditSkittleAppearance2()
        searchListener?.attachToMenu(menu)
    }

    protected fun handleDragAndDrop(mimeType: String?, label: String?, uri: Uri): Boolean {
        LOG.info("handleDragAndDropUri():: attempting to attach " + uri, null)
        var success = false
        // For URI-list drops the real type is asked from the content resolver.
        val type = if ("text/uri-list" == mimeType) mActivity.contentResolver.getType(uri) else mimeType
        // The composer prepares before the attach, and success adds the attachment with size -1.
        composer.prepareForAttachment()
        if (super.attachUri(uri, type)) {
            addAttachment(uri, 0, label, type, -1L)
            success = true
            LOG.info("mDragListener.onDropEvent():: attach success.", null)
        }
        return success
    }

    fun requestEditing() {
        // When editing is disabled the skittle is hidden and nothing else happens.
        if (isEditingDisabled()) {
            editSkittle?.hide()
            return
        }
        startEditing(null, true)
    }

    protected fun onUserEditChanged(edited: Boolean) {
        // Only a true value refreshes edit state, menu and skittle.
        if (edited) {
            refreshEditState(false)
            refreshOptionsMenu()
            updateEditSkittleAppearance2()
        }
    }

    fun handleImmediateSave() {
        LOG.info("handleImmediateSave()", null)
        // Saves without a callback.
        saveNote(false, true, null)
    }

    fun startEditing(onReady: Runnable?, switchModes: Boolean) {
        LOG.info("startEditing()", null)
        // A mode switch enters edit mode and runs back handling.
        if (switchModes && !inEditMode) {
            LOG.info("startEditing(): entering edit mode", null)
            inEditMode = true
            if (isUserEditing) {
                updateEditSkittleAppearance2()
            }
            handleBack()
        }
        // A user already editing with a draft only runs onReady; without a draft the full path
        // below runs again.
        if (isUserEditing) {
            LOG.info("startEditing(): mIsUserEditing is true, exiting method", null)
            if (draft != null) {
                onReady?.run()
                return
            }
            LOG.info("startEditing(): mIsUserEditing is true, but drafts is false, this is a really messed up state, lets redo this", null)
        }
        // Tablets request the keyboard instead of focusing the editor.
        if (mActivity is TabletMainActivity) {
            val r: Runnable = object : Runnable {
                override fun run() {
                    if (isAttachedToActivity() && !mActivity.isSoftKeyboardVisible()) {
                        composer.setEditorFocused(false)
                        (mActivity as TabletMainActivity).setKeyboardRequested(true)
                    }
                    editSkittle?.hide()
                }
            }
            if (DisplayUtils.isMainThread()) {
                r.run()
            } else {
                mHandler.post(r)
            }
        }
        // The lock is requested when locking is on and not held.
        if (NoteLockSettings.enabled && !hasNoteLock()) {
            LOG.info("startEditing(): Can acquire note lock. Acquiring note lock ...", null)
            getAccount().noteLockManager().acquire(noteGuid, noteType, notebookGuid, lockCallback)
        }
        // A missing draft is loaded and onReady runs after the load; otherwise onReady runs now.
        if (draft == null) {
            LOG.info("startEditing(): draft is null, loading draft", null)
            loadDraftThen(onReady)
        } else {
            onReady?.run()
        }
        updateEditState(true, false, false)
    }

    override fun onScrolled(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Only a reported scroll change, with the keyboard hidden and content loaded, can change
        // the skittle.
        val scrollChange = skittleManager!!.evaluateScroll(scrollY, oldScrollY)
        if (scrollChange.isPresent()) {
            val mActivity: BetterFragmentActivity? = this.mActivity
            if ((mActivity == null || !mActivity.isSoftKeyboardVisible()) && contentLoaded) {
                // The skittle expands while editing, when kept visible, when the scroll asks for
                // it, or during find, and the manager resets after each change.
                if ((isUserEditing || keepSkittleVisible || scrollChange.get()) != editSkittle!!.isExpanded()) {
                    editSkittle!!.setExpanded(isUserEditing || keepSkittleVisible || scrollChange.get() || isFindInNoteActive)
                    skittleManager!!.reset()
                }
            }
        }
    }

    fun isRichTextToolbarEnabled(): Boolean {
        if (!contentLoaded) {
            return false
        }
        val enabledMode = inEditMode
        val softKeyboardVisible: Boolean = mActivity.isSoftKeyboardVisible()
        val showingMenu = !composer.isEditorReady()
        LOG.info("isRichTextToolbarEnabled(): $enabledMode / $softKeyboardVisible / $showingMenu", null)
        // True only in edit mode with a ready editor and the toolbar not hidden.
        return enabledMode && !showingMenu && !isToolbarHidden
    }

    protected fun createMenuIcon(): Drawable? {
        // The first call creates the drawable with the current state; later calls refresh its
        // state 200 ms later, replacing any pending refresh.
        if (menuDrawable == null) {
            menuDrawable = MaterialMenuDrawable(toolbarContext, MaterialColors.getColor(mActivity, R.attr.checkboxCheck, Color.BLACK),
                    MaterialMenuDrawable.Stroke.THIN, 1, 800)
            val mode: MaterialMenuDrawable.IconState = getMenuIconState()
            menuDrawable!!.setIconState(mode)
        } else {
            if (pendingRunnable == null) {
                pendingRunnable = Runnable { updateMenuOption() }
            }
            mHandler.removeCallbacks(pendingRunnable!!)
            mHandler.postDelayed(pendingRunnable!!, 200L)
        }
        return menuDrawable
    }

    fun getMenuIconState(): MaterialMenuDrawable.IconState {
        var found = false
        val enabledNotAlt = mActivity.isSoftKeyboardVisible() || isUserEditing
        // Found is true when neither the format bar, title focus nor bottom sheet is active.
        if (!composer.isFormatBarShowing() && !isTitleFocused() && !bottomSheetOpened) {
            found = true
        }
        if (enabledNotAlt || found) {
            // Keyboard up, user editing, or found gives the check mark, except on the ink editor
            // menu.
            if (menuResId != R.menu.note_ink_editor) {
                return MaterialMenuDrawable.IconState.CHECK
            }
        }
        // Outside edit mode a focused title also gives the check mark; otherwise the arrow.
        if (!inEditMode) {
            val text: EditText? = titleView
            if (text != null && text.hasFocus()) {
                return MaterialMenuDrawable.IconState.CHECK
            }
        }
        return MaterialMenuDrawable.IconState.ARROW
    }

    override fun attachUri(sourceUri: Uri?, mimeType: String?): Boolean {
        // The composer prepares before the base attaches the URI.
        composer.prepareForAttachment()
        return super.attachUri(sourceUri, mimeType)
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
    }

    fun showSavingProgress() {
        dismissProgress()
        progressDialog = ProgressDialog(mActivity).apply {
            setMessage(appContext.getString(R.string.saving_note))
            isIndeterminate = true
            setCancelable(false)
            show()
        }
    }

    protected fun startEditingWithLock(lock: Boolean, force: Boolean, callback: SuccessCallback) {
        try {
            // force requests the lock and passes the result to handleSaveResult; without force the
            // note is saved and synced directly. Exceptions show the lock error.
            if (force) {
                getAccount().noteLockManager().acquire(noteGuid, noteType, notebookGuid) { result -> handleSaveResult(lock, callback, result) }
            } else {
                saveAndThen(lock, false, callback)
            }
        } catch (e: Exception) {
            showConversionError(R.string.convert_rte_failed_lock)
        }
    }

    override fun onContentUpdated(key: String?, value: Long) {
        super.onContentUpdated(key, value)
    }

    protected fun loadDraftThen(continuation: Runnable?) {
        loadDraftAsync(DraftLoadCallback(this, continuation))
    }

    protected fun shouldSkipSave(): Boolean {
        return false
    }

    protected fun isUserActionAllowed(item: Int): Boolean {
        return item != R.id.undo_btn && item != R.id.redo_btn && item != R.id.note_content
    }

    protected fun isRecognizedMode(mode: Int): Boolean {
        return mode == 2 || mode == 1
    }

    protected fun supportsRichText(): Boolean {
        return true
    }

    protected override fun getFragmentName(): String {
        return "CeNoteFragment"
    }

    protected fun hasFloatingToolbar(): Boolean {
        return false
    }

    override fun getMenuResource(): Int {
        return R.menu.task_note_menu
    }

    protected fun onEditorReady() {}

    /**
     * Audio imports come back here and are added with size -1.
     */
    private val attachmentHost = PlaybackController.Host { uri, title, mime -> addAttachment(uri, 0, title, mime, -1L) }

    private val mSharingManager = NoteSharingManager(this)

    /** A refresh asked by the user: a manual, foreground sync of the note. */
    private val syncOptions = SyncService.SyncOptions(true, SyncService.SyncType.FOREGROUND)

    /** The note's linked notebook as the local store has it. */
    private val notebookStore = LinkedNotebookRow()

    /**
     * Reads a linked notebook's stored permissions from the local provider by guid.
     */
    private inner class LinkedNotebookRow {
        /** The privilege level stored for the linked notebook (read-only when it is not there). */
        fun getPrivilegeLevel(row: Int): Int {
            // No linked notebook guid, or no row at that position, gives 0.
            val guid = linkedNotebookGuid ?: return 0
            account.provider().query(NotesContract.LinkedNotebooks.CONTENT_URI, arrayOf("permissions"), "guid=?", arrayOf(guid), null)?.use {
                if (it.moveToPosition(row)) {
                    return it.getInt(0)
                }
            }
            return 0
        }
    }

    /** Hands the caller whether there are changes to discard. */
    fun checkDiscardAllowed(callback: Callback<Boolean>) {
        composer.verifyDirtyState2(callback)
    }

    /** Shows the note's images (ink snapshots left out) from [attachment], else from the [position]th. */
    fun startSlideshow(attachment: Attachment?, position: Int) {
        // position indexes this filtered list, not the whole store.
        val images = composer.attachmentStore.filter { MimeUtil.isImageMime(it.mMime) && it.mInkSignature == null }
        // With no attachment and an out-of-range position the method returns without starting
        // anything.
        val uri = attachment?.getUri() ?: images.getOrNull(position)?.getUri() ?: return
        val mime = attachment?.mMime ?: images[position].mMime
        startActivityForResultSafely(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), 0)
    }

    /** Loads the note again; [onLoaded] runs once the editor is ready with it. */
    fun reloadNote(uri: Uri? = currentNoteUri, editMode: Boolean = isEditMode, onLoaded: (() -> Unit)? = null, force: Boolean = true) {
        // The refresh goes through asyncRefreshNote2 with force.
        LOG.debug("reloadNote(): $uri editMode=$editMode", null)
        asyncRefreshNote2("reloadNote", force)
        // onLoaded is handed to runAfterComposerReady at once.
        onLoaded?.let { runAfterComposerReady(Runnable { it() }) }
    }

    fun saveAndExitEditMode(save: Boolean, sync: Boolean, callback: ProgressCallback) {
        saveNote(save, false, sync, callback)
    }

    /** The note's content with its attachments as the editor holds it now; blocks, so off the main thread. */
    @Throws(IOException::class)
    fun buildContentWithAttachments(attachments: Map<String, Attachment>?, sync: Boolean): String {
        // A null ENML becomes an IOException.
        return composer.getContent().enml ?: throw IOException("editor gave no content")
    }

    /** Puts the file at [uri] into the note's attachments. */
    override fun addAttachment(uri: Uri, flags: Int, label: String?, mime: String?, size: Long) {
        // The new resource is dirty and named by the label; its size counts toward the note's
        // total and the note becomes dirty.
        val resource = DraftResource(uri, null, mime, size)
        resource.mFileName = label
        resource.mbDirty = true
        composer.attachmentStore.add(resource)
        addNoteAttachmentSize(mime, size)
        dirty = true
    }

    /** A note link is pending while the user is in the linked note. */
    fun setCeNoteLink(link: String?) {
        // A non-null link marks the link as pending.
        isRefreshing = link != null
    }

    fun refreshNoteLink() {
        asyncRefreshNote2("refreshNoteLink", true)
    }

    fun updateEditState(editing: Boolean, force: Boolean, silent: Boolean) {
        // Edit mode listeners run only on a change unless forced; silent skips the edit state
        // refresh.
        if (force || isEditMode != editing) {
            onEditModeChanged(editing)
        }
        if (!silent) {
            refreshEditState(false)
        }
    }

    /** The note is still being turned into a rich text note. */
    fun isNoteConverting(): Boolean = !isRteNote()

    fun callSuperGetPdfTitle(): String = getTitleText()

    /**
     * Save and sync listener that closes its progress dialog and runs one follow-up action unless
     * cancelled. With waitForSync the action waits for sync or a guid change; otherwise it runs
     * when the save finishes. Skipped saves also run it, and aborts only toast.
     */
    open class ProgressCallback(private val fragment: CeNoteFragment) : DraftSaveTask(Evernote.getAppContext(), fragment.noteGuid) {
        private var onSuccess: Runnable? = null
        private var waitForSync = false
        private var progressDialog: ProgressDialog? = null
        private var cancelled = false
        override fun onSaveFinished() {
            LOG.info("saveAndSync::onSaveFinished", null)
            fragment.saveCompleted = true
            if (!waitForSync) {
                finishAndRun()
            }
        }

        override fun onSaveAborted(error: SaveError?) {
            LOG.info("saveAndSync::onSaveAborted", null)
            dismissDialog()
            // A null error shows the generic not-saved toast; other errors show their message.
            if (error == null) {
                ToastUtils.show(R.string.not_saved_note_editor_message)
            } else {
                ToastUtils.show(error.message, 1)
            }
        }

        override fun onSaveSkipped() {
            LOG.info("saveAndSync::onSaveSkipped", null)
            finishAndRun()
        }

        override fun onSyncFinished() {
            LOG.info("saveAndSync::onSyncFinished", null)
            finishAndRun()
        }

        override fun onBgSyncAborted() {
            LOG.info("saveAndSync::onBgSyncAborted " + 5, null)
            dismissDialog()
        }

        override fun onGuidChanged(intent: Intent) {
            val newGuid: String? = intent.getStringExtra("guid")
            val oldGuid: String? = intent.getStringExtra("old_guid")
            // After the fragment moves to the new guid (nothing is emitted when this note was not
            // uploaded), a converting note leaves edit mode and the drawer refreshes before the
            // action runs.
            fragment.onNoteUploaded(oldGuid, newGuid).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> {
                if (fragment.isNoteConverting()) {
                    fragment.onEditModeChanged(false)
                    refreshRightDrawer(fragment)
                }
                this@ProgressCallback.finishAndRun()
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        }

        fun cancel() {
            cancelled = true
        }

        protected fun dismissDialog() {
            try {
                progressDialog?.dismiss()
            } catch (t: Throwable) {
                LOG.warn("Dismissing dialog", t)
            }
        }

        // The dialog closes even when cancelled; only the action is skipped.
        protected fun finishAndRun() {
            dismissDialog()
            if (!cancelled) {
                onSuccess?.run()
            }
        }

        fun configure(onSuccess: Runnable?, waitForSync: Boolean, progressDialog: ProgressDialog?) {
            this.onSuccess = onSuccess
            this.waitForSync = waitForSync
            this.progressDialog = progressDialog
        }
    }

    /**
     * Find bar behind the search_in_note action view: text changes search the composer, the
     * buttons step through matches, and expand or collapse toggles find mode.
     */
    protected inner class FindInNoteControl(savedInstanceState: Bundle?) : TextWatcher, View.OnClickListener, MenuItem.OnActionExpandListener {
        protected var optionsMenu: Menu? = null
        var findMenuItem: MenuItem? = null
        var startFindRequested = false
        protected var findCountView: TextView? = null
        protected var searchEditText: EditText? = null
        protected var actionView: View? = null
        protected var needsFocusSelect = false
        var searchTerm: String?
        var currentMatchIndex = 0
        var totalMatches = 0
        protected var findListener: FindInNoteSupport.FindResultListener? = null
        fun attachToMenu(menu: Menu) {
            optionsMenu = menu
            val searchItem: MenuItem? = menu.findItem(R.id.search_in_note)
            // Menus without the search item leave find unbound.
            if (searchItem == null) {
                return
            }
            bindActionView(searchItem)
            // Active find hides every other item in the new menu.
            if (isFindInNoteActive) {
                MenuUtils.hideAll(menu)
                searchItem.setVisible(true)
            }
        }

        public override fun afterTextChanged(text: Editable) {
            val s: String = text.toString()
            // Text equal to the last search does nothing.
            if (searchTerm == s) {
                return
            }
            performSearch(s)
        }

        public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        protected fun bindActionView(findMenuItem: MenuItem) {
            // Binding the same item again does nothing.
            if (this.findMenuItem === findMenuItem) {
                return
            }
            this.findMenuItem = findMenuItem
            actionView = findMenuItem.actionView
            findCountView = actionView!!.findViewById<TextView>(R.id.find_count)
            if (totalMatches > 0) {
                updateMatchCount(currentMatchIndex, totalMatches)
            }
            searchEditText = actionView!!.findViewById<EditText>(R.id.note_search_text_box)
            // The listener is removed while the saved term is set back, so restoring the text runs
            // no search.
            searchEditText!!.removeTextChangedListener(this)
            searchEditText!!.setText(searchTerm)
            searchEditText!!.addTextChangedListener(this)
            searchEditText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The keyboard's next action finds the next match.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        composer.findNext(true)
                        return true
                    }
                    return false
                }
            })
            val ids = intArrayOf(androidx.appcompat.R.id.up, R.id.down, R.id.x)
            for (id in ids) {
                actionView!!.findViewById<View>(id).setOnClickListener(this)
            }
            findMenuItem.setOnActionExpandListener(this)
        }

        protected fun performSearch(term: String) {
            searchTerm = term
            // An empty term clears highlights and the count.
            if (term.isEmpty()) {
                composer.clearFind()
                updateMatchCount(0, 0)
            } else {
                composer.find(searchTerm)
            }
        }

        fun openFindMode(findMenuItem: MenuItem) {
            DeviceHelper.logEvent("Find in note mode started in CE")
            bindActionView(findMenuItem)
            // An expanded item is only rebound.
            if (findMenuItem.isActionViewExpanded) {
                return
            }
            findMenuItem.expandActionView()
            MenuUtils.hideAll(optionsMenu)
            findMenuItem.setVisible(true)
        }

        fun updateMatchCount(index: Int, total: Int) {
            var index = index
            var total = total
            val term = searchTerm
            // An empty or null term forces 0 of 0.
            if (term == null || term.isEmpty()) {
                index = 0
                total = 0
            }
            totalMatches = total
            currentMatchIndex = index
            // Shown one-based: index 2 of 5 reads 3 / 5; a negative index or no matches blanks the
            // count.
            if (index >= 0 && total > 0) {
                findCountView!!.setText("" + (currentMatchIndex + 1) + " / " + totalMatches)
            } else {
                findCountView!!.setText("")
            }
        }

        public override fun onClick(v: View) {
            when (v.id) {
                androidx.appcompat.R.id.up -> {
                    KeyboardUtils.hideKeyboard(mActivity)
                    composer.findNext(false)
                }
                R.id.down -> {
                    KeyboardUtils.hideKeyboard(mActivity)
                    composer.findNext(true)
                }
                R.id.x -> {
                    // Clearing the text triggers afterTextChanged with an empty term, which clears
                    // the find.
                    searchEditText!!.setText("")
                    updateMatchCount(0, 0)
                }
            }
        }

        public override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            LOG.info("FindInNoteControl -- onMenuItemActionExpand", null)
            isFindInNoteActive = true
            updateEditSkittleAppearance2()
            MenuUtils.refreshOptionsMenu(mActivity, this@CeNoteFragment)
            // Expanding reruns a remembered term.
            if (!TextUtils.isEmpty(searchTerm)) {
                performSearch(searchTerm!!)
            }
            if (needsFocusSelect) {
                searchEditText!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    public override fun onViewAttachedToWindow(v: View) {
                        composer.releaseFocus()
                        mHandler.postDelayed(object : Runnable {
                            override fun run() {
                                DisplayUtils.showKeyboard(searchEditText)
                                Selection.selectAll(searchEditText!!.text)
                            }
                        }, 200L)
                    }

                    public override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                    }
                })
                needsFocusSelect = false
            }
            return true
        }

        public override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            LOG.info("FindInNoteControl -- onMenuItemActionCollapse", null)
            isFindInNoteActive = false
            composer.clearFind()
            // hide the find item once the action view has collapsed
            mHandler.post {
                findMenuItem?.setVisible(false)
            }
            // Collapsing clears the find, refreshes the skittle and menu, and hides the keyboard.
            updateEditSkittleAppearance2()
            MenuUtils.refreshOptionsMenu(mActivity, this@CeNoteFragment)
            KeyboardUtils.hideKeyboard(mActivity)
            return true
        }

        /**
         * Restores the term and counts from saved state, then registers the count listener with
         * the composer, which must exist by then.
         */
        init {
            if (savedInstanceState != null) {
                searchTerm = savedInstanceState.getString("SI_FIND_IN_NOTE_SEARCH", "")
                currentMatchIndex = savedInstanceState.getInt("SI_CURRENT_WORD_INDEX", 0)
                totalMatches = savedInstanceState.getInt("SI_TOTAL_MATCHING_TERMS", 0)
            } else {
                searchTerm = ""
                currentMatchIndex = 0
                totalMatches = 0
            }
            findListener = object : FindInNoteSupport.FindResultListener {
                override fun onFindResultReceived(current: Int, total: Int, fromExternalKbd: Boolean) {
                    updateMatchCount(current, total)
                }
            }
            composer.setFindListener(findListener)
        }
    }
}
