package com.evernote.ui.note

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import billing2.ServiceLevel
import com.evernote.android.ce.event.UserInfo
import com.evernote.audio.PlaybackController
import com.evernote.client.tracker.EventTracker2
import com.evernote.eninkcontrol.ResourceUriBuilder
import com.evernote.note.composer.Attachment
import com.evernote.note.composer.richtext.RichTextComposerCe
import com.evernote.note.composer.richtext.ce.CeCommandDialog
import com.evernote.note.composer.richtext.ce.RightDrawerCeMenuActivity
import com.evernote.note.composer.richtext.ce.TabletRightDrawerCeMenuActivity
import com.evernote.reactive.observer.ResultObserver
import com.evernote.save.SaveError
import com.evernote.sharing.qzone.NoteContentListener
import logging.Logger
import com.evernote.shared.commerce.billing.pay.PayType
import com.evernote.shared.metrics.tracking.LogParam
import com.evernote.shared.note.PrivilegeUtil
import com.evernote.shared.note.lock.result.LockResult
import com.evernote.shared.note.lock.result.status.LockStatus
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.NotebookPickerActivity
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.help.ThrottledAction
import com.evernote.ui.helper.AttachmentUriUtil
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.note.history.NoteHistoryDialog
import com.evernote.ui.note.noteversion.HistoryListActivity
import com.evernote.ui.tablet.TabletMainActivity
import com.evernote.ui.templates.gallery.TemplateGalleryActivity
import com.evernote.util.AppGlobals
import com.evernote.util.DeviceUtil
import com.evernote.util.KeyboardUtils
import com.evernote.util.MenuUtils
import com.evernote.util.callback.Callback
import com.obnevio.profile.join.JoinDialogs
import com.obnevio.supernote.note.publish.NotePublishHandler
import com.obnevio.supernote.note.publish.PaymentManager
import com.obnevio.verse.R
import app.shared.cospace.helper.CoSpaceNoteHelper
import app.shared.prefs.PreferenceHelper
import app.shared.prefs.account.AccountType
import app.shared.remote.config.abtest.RemoteConfig
import app.shared.tracking.ConfigCallbacks
import app.shared.tracking.TrackingHelper2
import java.io.IOException

/**
 * Note screen on the rich-text composer: routes menu items, guards attachment viewing behind a
 * save, and keeps its own edit-mode flag that lock acquisition on resume depends on.
 */
open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.OnStretchListener, NoteContentListener {

    @JvmField
    var fadeView: View? = null
    @JvmField
    var undoButton: View? = null
    @JvmField
    var redoButton: View? = null
    protected var searchListener: CeNoteFragment.FindInNoteControl? = null
    private var audioPlayer: PlaybackController? = null
    protected var contentContainer: ViewGroup? = null
    protected var isPublished = false
    protected var progressDialog: ProgressDialog? = null
    protected var contentLoaded = false
    private var isUserEditing = false
    private var inEditMode = false

    private var isMenuCreated = false

    private var actionThrottle = ThrottledAction(1000)

    protected var noteHandler: NotePublishHandler = PaymentManager()

    override fun handleMenuItem2(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.ce_command -> {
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

                // For a linked notebook the current notebook is preselected only if the user can
                // write to it. The cached notebookPrivilege wins over the store's level 0 lookup.
                val preselectNotebook = !isLinkedNotebook || notebookStore.getPrivilegeLevel(0).let {
                    PrivilegeUtil.canWrite(notebookPrivilege ?: PrivilegeUtil.fromLevel(it))
                }
                if (preselectNotebook) {
                    intent.putExtra("EXTRA_SELECTED_NB_GUID", currentNotebookGuid)
                    intent.putExtra("EXTRA_FORCE_ITEM_SELECTION", true)
                }
                intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false)
                intent.putExtra("EXTRA_SHOW_CO_SPACE", true)
                // The picker opens only after co-space info arrives, so the extras can depend on
                // the role. On error the observer receives the default (0, ""), which still goes
                // through the role branch with an empty space ID.
                CoSpaceNoteHelper().fetchCoSpaceInfo(getNoteGuid())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .n0(0 to "")
                        .a(object : ResultObserver<Pair<Int, String>>() {
                            override fun onNext(result: Pair<Int, String>?) {
                                if (result != null) {
                                    val role = SpaceRole.valueOf(result.first)
                                    intent.putExtra("EXTRA_CURRENT_CO_SPACE_ID", result.second)
                                    // MANAGER_CONTENT sees only co-spaces. MANAGER and
                                    // MANAGER_CONTENT are also limited to the current co-space,
                                    // while ROLE_NONE and OWNER just get the manager-space view.
                                    if (role == SpaceRole.MANAGER_CONTENT) {
                                        intent.putExtra("EXTRA_SHOW_CO_SPACE_ONLY", true)
                                    }
                                    if (role == SpaceRole.ROLE_NONE || role == SpaceRole.OWNER || role == SpaceRole.MANAGER || role == SpaceRole.MANAGER_CONTENT) {
                                        intent.putExtra("EXTRA_SHOW_MANAGER_SPACE", true)
                                        if (role == SpaceRole.MANAGER || role == SpaceRole.MANAGER_CONTENT) {
                                            intent.putExtra("EXTRA_SHOW_MANAGER_SPACE", true)
                                            intent.putExtra("EXTRA_ONLY_SHOW_CURRENT_CO_SPACE", true)
                                        }
                                    }
                                    intent.putExtra("EXTRA_SPACE_DISABLE", false)
                                    // Request code 4 is the duplicate-note picker result.
                                    startActivityForResultSafely(intent, 4)
                                } else {
                                    startActivityForResultSafely(intent, 4)
                                }
                            }

                        })
                return true
            }
            R.id.delete -> {
                runWithProgress(false, null, SaveCallback(this), R.string.processing)
                return true
            }
            R.id.discard -> {
                checkDiscardAllowed(
                    object : Callback<Boolean> {
                        override fun accept(result: Boolean) {
                            // The discard check may call back after the fragment has detached, so
                            // the dialog is only shown while it is still attached.
                            if (result && isAttachedToActivity) {
                                showDialog(3384)
                            }
                        }
                    }
                )
                return true
            }
            R.id.search_in_note -> {
                searchListener?.apply {
                    isOpenedFromMenu = true
                    open(item)
                }
                return true
            }
            R.id.export_note_to_et -> {
                val module = if (mSharingManager.isSpaceNote) "space_note_menu" else "note_menu"
                TrackingHelper2.trackAction(module, "click_export_note")
                // The export target is 1 for a regular note and 2 for a space note, matching the
                // tracking module chosen above.
                ConfigCallbacks.exportNote(getHostActivity(), if (!mSharingManager.isSpaceNote) 1 else 2, getCurrentNoteGuid())
                return true
            }
            R.id.goto_note_version_list -> {
                val isSupportNoteVersionControl = account.info().isNoteVersionEnabled()
                LOG.debug("###### goto_note_version_list ==$isSupportNoteVersionControl", null)
                if (isSupportNoteVersionControl) {
                    // The single-item stream only moves the history-list launch onto the main
                    // thread after one hop through the background scheduler.
                    i.a.u.t<Boolean> { it.onNext(true) }
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .a(object : ResultObserver<Boolean>() {
                                override fun onNext(result: Boolean?) {
                                    HistoryListActivity.start(getHostActivity(), getNoteGuid())
                                }
                            })
                } else {
                    NoteHistoryDialog(context, getNoteGuid(), account).show()
                }
                EventTracker2.trackEventWithData("RTE", "click_noteversion", "from_more", "note_id=${getNoteGuid()}" + ",user_id=" + account.getUserId())
                return true
            }
            R.id.note_view_send -> {
                // For a published note the item confirms an unpublish. After unpublishing, the
                // publish state is fetched again and the title refreshed, so isPublished follows
                // the server result.
                if (isPublished) {
                    ENAlertDialogBuilder(context).setMessage(R.string.unpublish_confirm_dialog_title)
                            .setNegativeButton(R.string.confirm) { dialog, which ->
                                val userName: String = try {
                                    // If the username cannot be read, an empty string is passed on
                                    // rather than aborting the unpublish.
                                    AppGlobals.accountManager().account.info().getUsername()
                                } catch (e: Exception) {
                                    ""
                                }

                                (noteHandler as PaymentManager).unpublishNote(userName, getCurrentNoteGuid(), {
                                    (noteHandler as PaymentManager).fetchPublishState(getCurrentNoteGuid()) { success ->
                                        isPublished = success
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
                    io.reactivex.Observable.create(PublishNoteSource(this))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .a(PublishNoteObserver(this))
                }
                return true
            }
            R.id.undo_btn,
            R.id.redo_btn -> {
                // Undo and redo appear in the floating bar only when they are in the overflow or
                // multi-window is unsupported. Their enabled state is copied from the menu items,
                // and the bar fades in only if it is not already visible.
                if (overflowItemIds.contains(R.id.undo_btn) || !isMultiWindowSupported()) {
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
                // BASIC and PLUS accounts get an upgrade dialog instead of template creation. A
                // non-empty remote-config string replaces the default promo text.
                if (account.getServiceLevel() != ServiceLevel.BASIC && account.getServiceLevel() != ServiceLevel.PLUS) {
                    composer.createTemplate()
                } else {
                    EventTracker2.trackEventWithData("templates", "show_upsell_message", "create_custom_template", null)
                    val title: String = mActivity.getString(R.string.dialog_template_upgrade_title)
                    var promoText: String? = mActivity.getString(R.string.dialog_template_upgrade_msg)
                    val abTestString: String? = RemoteConfig.getString("paywall_discount_templates")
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
                    // The format bar is only forced open when the keyboard is hidden and the bar
                    // is not already showing. The item then also goes to the parent handler.
                    if (activity != null && !activity.isSoftKeyboardVisible && !composer.isFormatBarShowing()) {
                        composer.showFormatBar()
                        composer.requestEditorFocus()
                    }
                }
                return super.handleMenuItem2(item)
            }
            R.id.clip_again -> {
                // When no clip is pending, -424242 is passed instead of a string resource.
                betterShowDialog(3419, if (clipper.isClipPending()) R.string.clip_again_cancel else -424242)
                return true
            }
            R.id.full_screen -> {
                (mActivity as? TabletMainActivity)?.setFullScreen(true)
                return true
            }
            R.id.full_screen_off -> {
                (mActivity as? TabletMainActivity)?.let {
                    KeyboardUtils.hideKeyboard(it)
                    if (titleView.hasFocus()) {
                        titleView.clearFocus()
                    }

                    // Leaving full screen also ends user editing. Edit mode is exited without
                    // saving, or editing is finished, before the flags are cleared.
                    if (isUserEditing) {
                        LOG.debug("handleMenuItem(): Full screen off, Setting note back to view mode", null)
                        if (composer.isInEditMode()) {
                            composer.exitEditMode(false)
                        } else {
                            composer.finishEditing()
                        }

                        inEditMode = false
                        setIsUserEditing2(false, false, true)
                    }

                    composer?.let {
                        (it as RichTextComposerCe).setSelection(null)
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
                // An unsaved note has no link yet, so it is saved under a progress dialog and the
                // link is copied afterwards.
                if (!isNoteSaved()) {
                    runWithProgress(true, CopyNoteLinkAction(this), null, R.string.saving_note)
                } else {
                    copyNoteLink()
                }
                return true
            }
            R.id.note_stats -> {
                    composer.collectNoteStats(object : Runnable {
                        override fun run() {
                            betterShowDialog(3438)
                        }
                    })
                return true
            }
            R.id.fix_rte_note -> {
                clearRteCache()
                return true
            }
            R.id.fit_to_screen -> {
                val webView = (composer as RichTextComposerCe).webView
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
                draftManager.getDraft()?.let { note ->
                    infoMap["note_source_type"] = note.getNoteSourceType()
                }
                logParams[LogParam.NOTE_ID] = getCurrentNoteGuid()
                logParams[LogParam.USER_ID] = AppGlobals.accountManager().account.getUserId().toString()
                EventTracker2.trackEventWithParams("auto_summary", "notedetail_menu", "click_make_summary", logParams, infoMap)
                // A summary needs an editable composer. In view mode the composer is made editable
                // first, and the callback continues the work.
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
        // These key codes are consumed here in addition to whatever the parent class consumes.
        return keyCode == 118 || keyCode == 5 || keyCode == 4
                || super.shouldConsumeKey(keyCode)
    }

    override fun onEditModeChanged(newMode: Boolean) {
        super.onEditModeChanged(newMode)
        // Sticky OR: once edit mode has been requested, inEditMode stays true on later mode
        // changes; only the full-screen-off path clears it.
        inEditMode = inEditMode or editModeRequested
    }

    override fun viewAttachmentDefault(attachment: Attachment) {
        viewAttachment2(attachment, true, false)
    }

    interface SuccessCallback {
        fun onSuccess()
    }

    fun handleSaveResult(editing: Boolean, callback: SuccessCallback?, lockResult: LockResult?) {
        // No lock or a failed lock: save, then reload the note and convert it to rich text without
        // an edit lock. Only a successful lock hands the caller's callback to the save.
        if (lockResult == null || lockResult.status != LockStatus.SUCCESS) {
            saveAndThen(editing, false, object : SuccessCallback {
                override fun onSuccess() {
                    reloadNote(currentNoteUri, false, { convertToRte() }, false)
                }
            })
            trackRteEvent("manuturn_to_rte_noeditlock")
        } else {
            saveAndThen(editing, false, callback)
        }
    }

    override fun onPause3() {
        super.onPause3()
        (AppGlobals.visibility().getTopActivity() as? RightDrawerCeMenuActivity)?.enableSaveNContinueButton()
        // On pause the note drops back to view mode only when view-mode-on-pause is set and the
        // soft keyboard is hidden; otherwise the idle timer starts and editing stays open.
        if (viewModeOnPause.value() && !mActivity.isSoftKeyboardVisible) {
            super.setEditMode(false)
            cancelAutoSave()
        } else {
            startIdleTimer()
            startEditing2(null, false)
        }
    }

    override fun viewAttachmentWithFlag(attachment: Attachment, isStartedFromSelf: Boolean) {
        super.viewAttachment2(attachment, isStartedFromSelf, false)
    }

    fun onAwarenessChanged(list: MutableList<UserInfo>) {
        LOG.debug("###### awarenessChange portraits = ${list.size}", null)
        mSharingManager.updateAwareness(list, getNoteGuid())
    }

    override fun lockOnResume() {
        // The note lock is only re-acquired on resume if the user has been editing; a read-only
        // view never takes the lock.
        if (inEditMode) {
            LOG.debug("lock:onResume() in edit mode, lets try to lock", null)
            tryAcquireNoteLock(false)
        } else {
            LOG.debug("lock:onResume() no need to lock (yet)", null)
        }
    }

    override fun viewAttachment2(a: Attachment, b: Boolean, c: Boolean) {
        // Attachments without a saved resource URI must be saved first, so the resource has a GUID
        // and a server URI before the viewer opens it.
        if (!AttachmentUriUtil.isSavedResourceUri(a.getUri())) {
            LOG.debug("viewAttachment(): save first before viewing attachment", null)
            // A save is only started when none is running, so a second tap does not queue a second
            // save.
            if (saveTask == null) {
                try {
                    saveNote(false)
                } catch (ex: Exception) {
                    LOG.error("viewAttachment()", ex)
                }
            }
            // Run after the save finishes: it copies the synced GUID onto the attachment and, when
            // a GUID exists, swaps in a resource URI built from the service URL and the notebook
            // GUID.
            val h = object : Runnable {
                override fun run() {
                    syncAttachmentGuid(a)
                    if (a.mGuid != null) {
                        // get resource url
                        val uri: Uri = ResourceUriBuilder.build(account.info().getServiceUrl(),
                                getResourceNotebookGuid(), a.mGuid)
                        // set resource url
                        a.setUri(uri)
                    }
                    // Calls the parent class directly, so this override's save check is not run a
                    // second time.
                    super@CeNoteFragment.viewAttachment2(a, b, c)
                }
            }

            val callback = object : ProgressCallback() {
                override
                fun onSaveAborted(ex: SaveError?) {
                    LOG.debug("lock:handleNoteLockTimeout::onSaveAborted", null)
                    ex?.let {
                        // An empty or unchanged note aborts the save but still lets the attachment
                        // open, so these two reasons close the progress dialog and go on. Any
                        // other non-null reason does nothing here, and only a null error reaches
                        // the default abort handling.
                        if (ex.reason == SaveError.Reason.ERROR_EMPTY_NOTE ||
                                ex.reason == SaveError.Reason.ERROR_NOTE_NOT_CHANGED) {
                            dismissProgress()
                            h.run()
                        }
                    } ?: super.onSaveAborted(ex)
                }
            }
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
        isMenuCreated = true
        val account = AppGlobals.accountManager().account
        val accountType: AccountType
        if (account.isBusiness()) {
            accountType = AccountType.BUSINESS_BUSINESS
        } else {
            var hasPersonal = false
            // hasPersonal is set when any signed-in account is a business one. A non-business user
            // on a domestic account gets PERSIONAL, and any other gets EN.
            for (otherAccount in AppGlobals.accountManager().accounts) {
                if (otherAccount.isBusiness()) {
                    hasPersonal = true
                }
            }
            if (hasPersonal) {
                accountType = AccountType.BUSINESS_PERSIONAL
            } else {
                accountType = if (!AppGlobals.accountManager().account.info().isDomesticAccount()) AccountType.EN else AccountType.PERSIONAL
            }
        }
        // start template gallery
        if (accountType != AccountType.BUSINESS_BUSINESS && accountType != AccountType.BUSINESS_PERSIONAL && accountType != AccountType.EN) {
            TemplateGalleryActivity.launch(this,
                    getNoteGuid(), super.getNotebookGuid(),
                    linkedNotebookGuid, noteTitleText,
                    editModeRequested, true, isLinkedNotebook)
        } else {
            TemplateGalleryActivity.launchWithPayType(this, getNoteGuid(), super.getNotebookGuid(), getNotebookName(),
                    PayType.UNO, isLinkedNotebook)
        }
    }

    override fun onActivityResult2(a: Int, b: Intent?) {
        // When the notebook changed, editing restarts before the parent handles the result. A
        // non-null intent is required whenever the result is OK.
        if (a == Activity.RESULT_OK && b!!.getBooleanExtra("NB_CHANGED", false)) {
            startEditing2(object : Runnable {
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
        for (item in MenuUtils.getItems(optionsMenu)) {
            if (item.itemId == itemId) {
                onOptionsItemSelected(item)
                break
            }
        }
    }

    @Throws(IOException::class)
    override fun discardChangesAndExitEditMode2() {
        LOG.debug("discardChangesAndExitEditMode(): setRichTextFromNote" + 5, null)
        try {
            // The note view is refreshed even if restoring the text or leaving edit mode throws.
            setRichTextFromNote(true)
            exitEditMode()
        } finally {
            refreshNoteView()
        }
    }

    override fun handleNoteLockTimeout2() {
        LOG.debug("lock:handleNoteLockTimeout()", null)
        saveAndExitEditMode(true, false, LockTimeoutCallback(this))
    }

    protected fun saveContent(htmlContent: String, isRealSave: Boolean, isConvert: Boolean) {
        applyRichTextUpdate(htmlContent, isRealSave, isConvert)
    }

    @Throws(IOException::class)
    override fun getContentWithAttachments(hashMapHashes: Map<String, Attachment>?): String {
        return buildContentWithAttachments(hashMapHashes, false)
    }

    protected fun openRightDrawer() {
        // Ignored while the composer is busy, and at most once per 1000 ms through the throttle.
        if (composer.isBusy() || !actionThrottle.isReady()) {
            return
        }
        actionThrottle.start()
        val intent = Intent(appContext,
                if (DeviceUtil.isTablet()) TabletRightDrawerCeMenuActivity::class.java else RightDrawerCeMenuActivity::class.java)
        val itemStates = buildMenuItemStates()
        intent.putParcelableArrayListExtra("item_states", itemStates)
        if (isAttachedToActivity) {
            // Request code 118 is the drawer's result and matches a key code consumed in
            // shouldConsumeKey.
            startActivityForResult(intent, 118)
        } else {
            LOG.warn("onOverflowButtonClick - isAttachedToActivity returned false; skipping call to startActivityForResult", null)
        }
    }

    override fun buildDialog(id: Int, bundle: Int): Dialog? {
        when (id) {
            3428 -> {
                // While paused the lock dialog is not built, and null is returned instead.
                if (isPaused()) {
                    return null
                }
                return createNoteLockDialog(id)
            }
            else -> return super.buildDialog(id, bundle)
        }
    }

    override fun onContentReady() {
        contentLoaded = true
    }

    companion object {
        protected val LOG = Logger.getLogger(CeNoteFragment::class.java)
    }

}
