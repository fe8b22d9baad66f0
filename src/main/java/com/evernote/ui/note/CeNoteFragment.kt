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
import app.modules.flags.TrackingHelper2
import app.modules.layout.adaptive.DeviceUtil
import app.modules.pdf.PdfConverter
import app.modules.summary.SummaryCallback
import app.modules.summary.SummaryGenerator
import app.modules.summary.SummaryListener
import com.balysv.materialmenu.MaterialMenuDrawable
import com.evernote.analytics.EventAnalytics
import com.evernote.audio.PlaybackController
import com.evernote.client.Tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import com.evernote.crypto.CryptoHelper
import com.evernote.errors.DisplayException
import com.evernote.help.DebouncedValue
import com.evernote.help.ThrottledAction
import com.evernote.note.composer.draft.DraftCallback
import com.evernote.note.composer.richtext.RichTextComposerCe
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
import com.evernote.util.AppGlobals
import com.evernote.util.DeviceHelper
import com.evernote.util.LogUtil
import com.evernote.util.StringUtils2
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.evernote.util.dragdrop.DragDropHelper.DragItem
import com.evernote.util.dragdrop.DragListener
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.supernote.note.handler.NoteHandler
import com.obnevio.supernote.note.handler.NoteHandlerImpl
import com.obnevio.verse.R
import java.io.File
import java.util.ArrayList
import org.json.JSONArray

/**
 * Note editor fragment for rich text notes: connectivity handling, drag-and-drop,
 * auto save, note summary and PDF export helpers.
 */
@Suppress("MaxLineLength")
open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.ScrollChangedListener, NoteContentListener {

    /**
     * For receiving if the network connectivity is changed
     * so that the summary toolbar icon can be updated
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignore broadcasts if we've been detached.
            if (!isAdded) {
                // A receiver that outlives the fragment's attachment must not touch mActivity,
                // which the lookup below needs.
                return
            }

            val action = intent.action
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                val cm = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo

                // The summary item is refreshed on every connectivity change, whether or not a
                // network is currently active.
                updateSummaryMenuItem()

                if (networkInfo != null) {
                    val isAvailable = networkInfo.isAvailable
                }
            }
        }
    }

    lateinit var fadeView: View

    var headerView: View? = null

    var footerView: View? = null

    lateinit var loadingStub: ViewStub

    protected var searchListener: FindInNoteControl? = null

    private var qzonePresenter: QzoneShareCallback? = null

    private var audioPlayer: PlaybackController? = null

    private var pendingRunnable: Runnable? = null

    protected lateinit var editSkittle: EditSkittle

    private var skittleManager: SkittleManager? = null

    private var overflowLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    protected var contentContainer: ViewGroup? = null

    /**
     * Broadcast receiver for the connectivity change broadcasts.
     */
    private var connectivityReceiver: ConnectivityReceiver? = null

    protected var isPublished: Boolean = false

    protected var progressDialog: ProgressDialog? = null

    /**
     * Summary menu item, enabled once the note qualifies for a summary.
     */
    private var pendingMenuItem: MenuItem? = null

    private var lockDialog: AlertDialog? = null

    protected var contentLoaded: Boolean = false

    var cryptoHelper: CryptoHelper = CryptoHelper()

    private var isUserEditing: Boolean = false
    private var inEditMode: Boolean = false

    private var customSaveRequested: Boolean = false

    /**
     * After 3000 ms without a new value the idle state falls back to false; cancelAutoSave forces
     * the same value immediately.
     */
    private val idleTimer = object : DebouncedValue<Boolean>(3000L, null) {
        @Synchronized
        override fun onTimeout() {
            emit(false)
        }
    }

    private var isMenuCreated: Boolean = false

    private var isDraftLoading: Boolean = false

    private var isActionModeCreated: Boolean = false

    private var isToolbarShown: Boolean = false

    private val actionThrottle = ThrottledAction(1000L)

    protected var noteHandler: NoteHandler = NoteHandlerImpl()

    protected var isHandlingDrop: Boolean = false

    protected var autoSaveEnabled: Boolean = false

    protected var isSuperStarted: Boolean = false

    /**
     * Auto save runnable
     */
    private val autoSaveRunnable = object : Runnable {

        override fun run() {
            // Auto save is skipped once the activity is gone or has exited, and while saving is
            // blocked.
            val isActivityAlive = mActivity != null && !(mActivity as EvernoteFragmentActivity).isExited
            if (isActivityAlive &&
                    !isSaveBlocked) {
                LOG.debug("AUTO SAVE RUNNABLE STARTING ", null)
                // A save is only started while the menu icon shows the check state, meaning the
                // note is being edited; otherwise only the "done" event is logged.
                if (getMenuIconState() === MaterialMenuDrawable.IconState.CHECK) {
                    saveInProgress.emit(true)
                    if (isSaveAndContinueEnabled2()) {
                        EventAnalytics.track("AUTO SAVE IN PROGRESS")
                        LOG.debug("AUTO SAVE IN PROGRESS", null)
                        onPostSetup(false)
                    }
                }
                EventAnalytics.track("AUTO SAVE DONE")
                LOG.debug("AUTO SAVE DONE", null)
            }
        }
    }

    protected val fadeListener: FadeAnimationListener = object : FadeAnimationListener() {
        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onFadeOut(animation: Animation?) {
            fadeView.visibility = View.INVISIBLE
            contentContainer?.animate()
                    ?.setDuration(200L)
                    ?.translationY(fadeView.height.toFloat())
                    ?.setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // The container is shifted down by the fade view's height and then
                            // snapped back to zero, so the layout ends in its original position
                            // with the fade view removed.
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

    private val fadeOutRunnable = Runnable {
        if (fadeView.visibility == View.VISIBLE) {
            val fadeAnimation = AnimationUtils.loadAnimation(fragmentContext, R.anim.fade_out_slow)
            fadeAnimation.setAnimationListener(fadeListener)
            fadeView.startAnimation(fadeAnimation)
        }
    }

    protected val hideRunnable: Runnable = object : Runnable {
        override fun run() {
            // The toolbar stays visible while a save or load is running; the runnable does nothing
            // then and is not rescheduled here.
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
        override fun onDropEvent(list: List<DragItem>): Boolean {
            LOG.debug("mDragListener.onDropEvent():: $list", null)
            var result = false
            val dragItemIterator = list.iterator()

            while (dragItemIterator.hasNext()) {
                val dataItem = dragItemIterator.next()

                if (dataItem.uri != null) {
                    LOG.debug("mDragListener.onDropEvent():: URI found! attempting to attach " + dataItem.uri, null)
                    // Items without a label get the current time in milliseconds as their label,
                    // so every attachment has a non-empty name.
                    val label = dataItem.label?.toString() ?: System.currentTimeMillis().toString()
                    // Only the last item's outcome is returned, so an earlier success is lost if a
                    // later item fails.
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
        override fun onDropEvent(list: List<DragItem>): Boolean {
            LOG.debug("mEditBoxDragListener.onDropEvent():: $list", null)

            // We don't currently support drag and drop on complicated rich text.
            if (!isComplexRichText) {
                LOG.debug("mEditBoxDragListener.onDropEvent():: editing complex rich text, can't handle drop event.", null)
                return false
            }

            val uriList = ArrayList<Uri>()
            val nameList = ArrayList<String>()

            var text: String? = null

            val it = list.iterator()
            while (it.hasNext()) {
                val item = it.next()
                // Any item with a non-blank label is treated as text; if several carry text, the
                // last one wins, and text takes priority over all URIs.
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
            if (text != null) {
                result = (editor as RichTextComposerCe).onDragToNote(text)
                LOG.debug("mEditBoxDragListener.onDropEvent():: attaching text", null)
            } else if (uriList.isEmpty()) {
                LOG.debug("mEditBoxDragListener.onDropEvent():: nothing to attach", null)
            } else {
                // nameList and uriList are filled together, so their indices always match; as
                // above, result reflects only the last attachment.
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
        attachmentCallback = AttachmentCallback(this)
    }

    private fun canAccessNote(): Boolean {
        // Access is denied whenever tracking is disabled or the note is local only; business users
        // need the owner role, others need edit rights, and any error in that lookup counts as no
        // access.
        return if (!TrackingHelper2.isEnabled()) {
            false
        } else if (isLocalOnly) {
            false
        } else {
            if (appFlags.isBusinessUser) {
                shareRole == SpaceRole.OWNER.role
            } else {
                try {
                    AppGlobals.accountManager().current().business.canEdit(noteGuid)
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
            return if (DeviceHelper.isLargeScreen(mActivity)) {
                try {
                    // Large screens qualify from a width of 336 dp; a failed width lookup counts
                    // as unsupported.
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
        // Nothing to update until the menu item has been stored; a missing draft manager also
        // leaves the item untouched and skips the drawer update.
        val menuItem = pendingMenuItem ?: return

        val acct = AppGlobals.accountManager().current()

        val draftManager = draftManager ?: return

        if (acct.userInfo.isPremium && acct.isLoggedIn) {
            menuItem.isVisible = true
            // Tablet layouts, local-only notes, blocked edits and read-only mode keep the item
            // visible but disabled, and the drawer is still updated before returning.
            if (DisplayUtils.isTabletLayout(mActivity) || isLocalOnly || isEditBlocked() || isReadOnlyMode) {
                menuItem.isEnabled = false
                pushMenuStateToDrawer()
                return
            }
            val draftNote = draftManager.draftNote
            if (draftNote != null) {
                val source = draftNote.source
                val noteText = draftNote.text
                var support = false
                if (!TextUtils.isEmpty(source)) {
                    try {
                        // The supported source list is stored as a JSON array string; if the
                        // stored value does not parse, the exception is caught and support stays
                        // false, so only non-blank text can still qualify the note.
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
                // Either a supported clip source or non-blank text qualifies the note; a note with
                // a null draft skips straight to disabling the item.
                if (support || !StringUtils2.isBlank(noteText)) {
                    val minLimit = AppPreferenceStore.instance().get("note_summary_words_min", 500).toInt()
                    if (editor != null) {
                        (editor as RichTextComposerCe).updateCount2(Runnable {
                            // The enable is deferred until the composer finishes counting, so the
                            // shown item only turns on once the text reaches
                            // "note_summary_words_min" characters (500 when the key is unset).
                            // With the default, a 499 character note keeps the item disabled and a
                            // 500 character note enables it.
                            if ((editor as RichTextComposerCe).charCount >= minLimit) {
                                menuItem.isEnabled = true
                                refreshRightDrawerMenu(this@CeNoteFragment)
                            }
                        })
                    }
                }
            }
            // This runs before the deferred count callback, so the item always starts disabled
            // here and is only re-enabled later by that callback; moving this line after the
            // callback setup keeps that order, moving it into the callback would not.
            menuItem.isEnabled = false
        } else {
            menuItem.isVisible = false
            menuItem.isEnabled = false
        }
        pushMenuStateToDrawer()
    }

    private fun asyncRefreshNote2(reason: String, force: Boolean) {
        LOG.debug("asyncRefreshNote(): request to refresh note because of: $reason", null)
        Thread(object : Runnable {
            override fun run() {
                // The version check runs off the main thread; message 101 is posted to the handler
                // to refresh on the UI thread. With force set, the refresh is sent without
                // checking for a newer version or sync state.
                if (force || hasNewerVersion() && !isSyncing) {
                    if (!force) {
                        LOG.debug("Newer version downloaded, refreshing note", null)
                    }
                    mHandler.sendEmptyMessage(101)
                }
            }
        }).start()
    }

    private fun createNoteLockDialog(errorCode: Int): Dialog {
        LOG.debug("Showing NEW_NOTE_LOCK_USER_EDITING dialog", null)
        val builder = AlertDialog.Builder(mActivity)
                .setTitle(R.string.note_in_use)
                .setMessage(R.string.dlg_show_lock_desc_user).setCancelable(false)
        // The "edit anyway" choices are only offered when no lock owner is known and this is not a
        // SuperNoteFragment; every other case only offers leaving edit mode.
        if (TextUtils.isEmpty(lockOwner) && this !is SuperNoteFragment) {
            // For error 3428 the single OK button itself enables editing; other error codes get
            // both a "now" choice and a cancel that discards changes.
            if (errorCode == 3428) {
                builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        EventTracker2.trackEvent("note", "note_action", "edit_anyway", 0L)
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
        // The listener is only installed once; it clears itself after the overflow button is
        // hooked, so a later call can install it again.
        if (overflowLayoutListener == null) {
            val str = mActivity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description)
            val decorView = mActivity.window.decorView as ViewGroup
            overflowLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val views = ArrayList<View>()
                    decorView.findViewsWithText(views, str, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                    // Views are looked up before this check, but nothing is changed while the
                    // fragment is detached.
                    if (!isAttachedToActivity) return

                    val iter = views.iterator()
                    while (iter.hasNext()) {
                        // Menu item views share the overflow content description in some layouts,
                        // so they are removed to leave only the overflow button itself.
                        if (iter.next() is ActionMenuItemView) {
                            iter.remove()
                        }
                    }
                    if (views.isEmpty()) {
                        LOG.warn("captureOverflowButton(): Unable to attach listener to overflow menu because views is empty", null)
                        return
                    }

                    var index = 0
                    if (mActivity is TabletMainActivity || mActivity is MainActivity) {
                        // In the main activities a second match is taken to be the overflow
                        // button; three or more matches are ambiguous, so nothing is hooked.
                        when (views.size) {
                            1 -> index = 0
                            2 -> index = 1
                            else -> return
                        }
                    }
                    val overflowBtn = views[index]

                    if (DeviceUtil.isTabletDevice(mActivity) && mActivity is MainActivity && views.size == 1) {
                        return
                    }

                    // Overflow buttons inside a Toolbar are left untouched.
                    if (overflowBtn.parent != null && overflowBtn.parent is Toolbar) {
                        return
                    }

                    // Only buttons with a themed context are hooked; otherwise the listener stays
                    // registered and retries on the next layout pass.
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

    private fun cancelAutoSave() {
        mHandler.removeCallbacks(autoSaveRunnable)
        idleTimer.emit(false)
    }

    private fun runSuperOnce() {
        // Guards super.onSuperStart so repeated calls run it only once per fragment instance.
        if (!isSuperStarted) {
            isSuperStarted = true
            super.onSuperStart()
        }
    }

    private fun refreshMenuState() {
        val noteHelper = noteHelper
        if (noteHelper != null) {
            menuStates = noteHelper.getItemState(0)
            refreshOptionsMenu()
        }
        mActivity.invalidateOptionsMenu()
    }

    private fun exportToPdf() {
        val progressDialog = ProgressDialog(mActivity)
        progressDialog.setMessage(resources.getString(R.string.note_to_pdf_conversion))
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        // A null title falls back to the localized "untitled" string, and the PDF file name is
        // built from that title.
        val title = if (draftManager.getDraftNote()!!.getTitle() == null) requireContext().getString(R.string.untitled_note)
        else draftManager.getDraftNote()!!.getTitle()

        // An existing file with the same title in filesDir is overwritten.
        val file = File(requireContext().filesDir, title + ".pdf")
        val noteTitle = title

        PdfConverter().convert(requireContext(), (editor as RichTextComposerCe).webView, file,
                object : PdfConverter.PdfCallback {
                    override fun onSuccess() {
                        try {
                            progressDialog.dismiss()
                            // The progress dialog is dismissed before sharing, and any failure
                            // during sharing is caught so the callback never throws.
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

    internal fun generateSummary() {
        // Tablet layouts always report failure without requesting content.
        if (DisplayUtils.isTabletLayout(mActivity)) {
            ToastUtils.show(R.string.toast_generate_summary_failed)
            return
        }
        requestSummary(object : SummaryCallback {
            override fun onContentReady(content: String?) {
                // Null content is passed on as an empty string, and a missing record gives a null
                // record guid.
                val text = content ?: ""
                val record = getAccount().dataProvider().findRecord(getTitleText())
                val recordGuid = record?.guid
                SummaryGenerator.instance.generate(noteGuid, text, recordGuid, object : SummaryListener {
                    override fun onFailure() {
                        ToastUtils.show(R.string.toast_generate_summary_failed)
                    }

                    override fun onSuccess(summary: String) {
                        (editor as RichTextComposerCe).insertSummary(summary)
                    }
                })
            }
        })
    }

    companion object {
        protected val LOG = Logger2.getInstance(CeNoteFragment::class.java)

        internal fun clearDraftCallback(fragment: CeNoteFragment, callback: DraftCallback?) {
            // The given callback is ignored; the fragment's draft callback is always cleared.
            fragment.setDraftCallback(null)
        }

        internal fun logMessage(message: String): String {
            LogUtil.log(LOG, message)
            // Always returns an empty string after logging.
            return ""
        }

        internal fun logRecoveryError(error: Throwable) {
            LOG.debug("###### recoveryNoteWithSnapShot error = " + error.message, null)
        }

        internal fun refreshRightDrawer(noteFragment: CeNoteFragment) {
            // All drawer updates are skipped when no drawer is available; the menu states are only
            // pushed if the current activity is the drawer menu activity.
            if (noteFragment.isDrawerAvailable) {
                noteFragment.onEditModeChanged(false)
                noteFragment.mActivity.invalidateOptionsMenu()
                noteFragment.handleBack()

                val activity = AppGlobals.visibility().currentActivity()
                if (activity is RightDrawerCeMenuActivity) {
                    activity.applyMenuItemStates(noteFragment.buildMenuItemStates())
                }
            }
        }
    }
}
