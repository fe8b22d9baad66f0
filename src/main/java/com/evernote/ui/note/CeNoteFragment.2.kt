package com.evernote.ui.note

import android.app.AlertDialog
import android.app.ProgressDialog
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.annotation.CheckResult
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import app.modules.cospace.helper.CoSpaceHelper
import app.modules.pdf.PdfUploader
import app.modules.summary.SummaryCallback
import com.evernote.AppPrefs
import com.evernote.client.AccountComponent
import com.evernote.client.MessageSyncService
import com.evernote.client.analytics.EventTracker2
import com.evernote.edam.messagestore.MessageAttachment
import com.evernote.edam.messagestore.MessageAttachmentType
import com.evernote.note.DraftNoteContent
import com.evernote.note.composer.Attachment
import com.evernote.note.composer.draft.DraftResource
import com.evernote.note.composer.richtext.RichTextComposerCe
import com.evernote.note.composer.richtext.ce.AttachmentCe
import com.evernote.note.composer.richtext.ce.RightDrawerCeMenuActivity
import com.evernote.publicinterface.NoteUris
import com.evernote.shared.base.app.component.ComponentRegistry
import logging.Logger
import com.evernote.shared.client.template.TemplateConfig
import com.evernote.sharing.qzone.NoteContentListener
import com.evernote.sharing.qzone.QzonePresenter
import com.evernote.sharing.qzone.QzoneView
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.ui.helper.AttachmentHelper
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.tablet.TabletMainActivity
import com.evernote.util.AppGlobals
import com.evernote.util.DialogUtils
import com.evernote.util.ErrorReporter
import com.evernote.util.MimeUtils
import com.evernote.util.ThreadUtils
import com.evernote.util.ToastUtils
import com.obnevio.cospace.bean.CoSpaceFinishRxBean
import com.obnevio.discoveryinxiang.PreviewNoteWebActivity
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.Callable

open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.ScrollChangedListener, NoteContentListener {

    var fadeView: View? = null
    protected var searchListener: FindInNoteControl? = null
    private var qzonePresenter: QzoneView? = null
    // Additional UI for Edit Skittle mode
    protected var editSkittle: EditSkittle? = null
    protected var progressDialog: ProgressDialog? = null
    private var lockDialog: AlertDialog? = null
    protected var isNotebookNotSynced = false
    private var isUserEditing = false
    private var inEditMode = false
    private var isDraftLoading = false

    private fun setIsUserEditing2(isUserEditing: Boolean, initiatedBySoftKeyboardChange: Boolean, isOrientationChange: Boolean) {
        this.isUserEditing = isUserEditing
        LOG.debug("setIsUserEditing(): $isUserEditing/$initiatedBySoftKeyboardChange/$isOrientationChange", null)

        // The action bar is only updated once a root view exists. Off the main thread the update
        // is posted to the handler.
        if (mRootView != null) {
            if (DisplayUtils.isMainThread()) {
                updateActionBar()
            } else {
                mHandler.post { updateActionBar() }
            }
        }

        // Orientation changes are skipped here because the tablet layout is reapplied by the
        // rotation itself.
        if (!isOrientationChange && this.mActivity is TabletMainActivity) {
            if (DisplayUtils.isMainThread()) {
                (mActivity as TabletMainActivity).applyLayoutState((mActivity as TabletMainActivity).getLayoutState())
                setupToolbar(toolbar)
            } else {
                mHandler.post {
                    // The posted block can run after the fragment has exited, so it bails out
                    // before touching the activity or toolbar.
                    if (mbIsExited) return@post
                    (mActivity as TabletMainActivity).applyLayoutState((mActivity as TabletMainActivity).getLayoutState())
                    setupToolbar(toolbar)
                }
            }
        }

        // Soft-keyboard changes skip the skittle refresh. Other callers such as onEditorResume
        // refresh it directly.
        if (!initiatedBySoftKeyboardChange) {
            updateEditSkittleAppearance2()
        }
    }

    private fun bindKeyListeners() {

        View.OnKeyListener { _, keyCode, event ->
            if (isFindShortcut(keyCode, event)) {
                toggleFindInNote()
                return@OnKeyListener true
            }
            false
        }.let {
            mRichTextComposer!!.setOnKeyListener(it)
            mTitleView!!.setOnKeyListener(it)
        }
    }

    @StringRes
    private fun getReadOnlyMessageRes(): Int {

        val contentClass = getContentClass()
        account.getInfo().getServiceLevel()

        // Every editable state that can still block editing is checked in this order, so the first
        // match wins. A note needing permission reports that even if it is also locked or deleted.
        if (contentClass.isEditable() && !mCreatedInAnotherApp) {
            if (mNoteRestrictions!!.requiresPermission) {
                return R.string.note_readonly_ask_permission
            } else if (isLockedByAnotherUser()) {
                return R.string.note_readonly_another_user
            } else if (isNoteDeleted()) {
                return R.string.note_editor_cannot_modify_deleted_file
            } else if (isNoteRemoved()) {
                return R.string.note_editor_cannot_modify_deleted_file
            } else if (isDraftLoading) {
                return R.string.note_editor_text_size_over_limit
            } else if (isNotebookNotSynced) {
                return R.string.notebook_not_synced_error
            } else if (getCoSpaceRole() == SpaceRole.MEMBER_READ.role) {
                return R.string.co_space_note_readonly_ask_permission
            }
            // Reaching this point means none of the known read-only reasons applied. It is
            // reported as an error, and a generic message is shown instead of failing.
            ErrorReporter.reportError(IllegalStateException("The note can be edited"))
            return R.string.unknown_error
        }
        // Content that is not editable, or was created in another app, always gets this message.
        return R.string.note_readonly_created_in_another_app
    }

    private fun requestSummary(callback: SummaryCallback) {
        if (mNoteContent != null) {
            val noteHeaderView = mNoteHeaderView
            // Without note content or a header view no request is made and the failure toast is
            // shown at once.
            if (noteHeaderView != null) {
                // Co-space notes take their shard id from the co-space helper. Other notes fill a
                // note attachment from the message store and read its shard id.
                if (noteHeaderView.isCoSpace) {
                    CoSpaceHelper().getNoteShardId(mCoSpaceId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .n0("")
                        .subscribe(callback::onResult,
                            {
                                ToastUtils.show(R.string.toast_generate_summary_failed)
                                LOG.error(it, null)
                            },
                            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                            io.reactivex.internal.functions.Functions.emptyConsumer()
                        )
                } else {

                    io.reactivex.Single.create(object : io.reactivex.SingleOnSubscribe<String> {
                        override fun subscribe(emitter: io.reactivex.SingleEmitter<String>) {
                            val currentAccount = AppGlobals.accountManager().currentAccount()
                            val headerView = mNoteHeaderView
                            val noteGuid = getNoteGuid()
                            val title = getNoteTitle()
                            // The header may have gone away by the time this runs on the
                            // background scheduler. The exception is delivered to the error
                            // handler, which shows the failure toast.
                            if (headerView == null) {
                                throw NullPointerException()
                            }
                            val attachment: MessageAttachment = MessageSyncService.NoteAttachment()
                            attachment.setGuid(noteGuid)
                            attachment.setTitle(title)
                            attachment.setType(MessageAttachmentType.NOTE)
                            currentAccount.messageStore().fillAttachment(attachment, noteGuid)
                            emitter.onSuccess(attachment.getShardId())
                        }
                    })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .C(callback::onResult,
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
        if (mActivity != null) {
            (mActivity as EvernoteFragmentActivity).runOnUiThread {

                DialogUtils.createBuilder(context)
                    .setMessage(stringRsdid)
                    .setPositiveButton(R.string.convert_rte_failed_ok) { dialog1, _ -> dialog1.dismiss() }
                    .create()
                    .show()
            }
        }
    }

    private fun showNoAccessDialog() {
        // The dialog is built once and reused, so repeated no-access events show a single dialog.
        if (lockDialog == null) {

            val builder = AlertDialog.Builder(context)
            // Confirming posts the finish event before closing the host activity, so co-space
            // screens listening on the bus close too.
            builder.setPositiveButton(R.string.space_ok) { dialog, _ ->
                dialog.dismiss()
                RxBus.getInstance().post(CoSpaceFinishRxBean())
                getHostActivity()?.finish()
            }
            builder.setTitle(R.string.space_no_access)
            builder.setMessage(R.string.space_no_permission_or_deleted)
            lockDialog = builder.create()
        }
        // If the dialog is already visible it is not shown a second time.
        if (lockDialog?.isShowing == false) {
            lockDialog!!.show()
        }
    }

    @CheckResult
    @NonNull
    private fun onNoteUploaded(@Nullable oldGuid: String?, @Nullable uploadedGuid: String?): i.a.n_2<Boolean> {
        // The guid is checked before and again inside the callable because the callable runs later
        // on a background scheduler. If the editor moved to another note in between, the second
        // check leaves that note's state alone.
        if (!TextUtils.equals(oldGuid, getNoteGuid())) {
            return i.a.n_2.h()
        }
        return i.a.n_2.k(
            Callable<Boolean?> {
                val editorGuid = getNoteGuid()
                LOG.debug("onBgSyncFinished(): note has been uploaded. mNewNote = false. uploadedGuid = $uploadedGuid, oldGuid = $oldGuid, editorGuid = $editorGuid", null)
                if (TextUtils.equals(oldGuid, getNoteGuid())) {
                    // Only a changed guid counts as an upload result; an equal guid emits false
                    // and leaves the helper, draft and content as they are.
                    if (!TextUtils.equals(uploadedGuid, oldGuid)) {
                        setNewNote(false)
                        setNoteGuid(uploadedGuid)
                        val oldWatcher = mNoteHelper
                        val watcherNew = NoteHelper.forNote(account,
                            NoteUris.getNotesUri(isNoteDeleted(), mDefaultAccount), uploadedGuid)
                        // The swap is done under mNoteHelperLock so readers holding the lock never
                        // see a half-replaced helper. The old helper is released only after the
                        // new one is in place.
                        synchronized(mNoteHelperLock) { mNoteHelper = watcherNew }
                        oldWatcher?.release()
                        // The draft state is reset and the draft cleared before createDraft, so
                        // the new draft is built for the uploaded guid rather than reusing the old
                        // one.
                        resetDraftState(null)
                        mDraft = null
                        try {
                            // A failure here is only logged. mDraft may stay null, and then
                            // mNoteContent keeps its previous value.
                            createDraft(false)
                        } catch (e: Exception) {
                            LOG.error("saveAndSync::Create draft object", e)
                        }

                        if (mDraft != null) {
                            mNoteContent = DraftNoteContent(mNoteContext, mDraft)
                        }
                        return@Callable true
                    } else {
                        return@Callable false
                    }
                }
                // The note changed meanwhile: nothing is emitted
                return@Callable null
            }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    private fun updateTemplateMenuItem(item: MenuItem, config: TemplateConfig?, isTemplateCandidate: Boolean) {
        // If the restriction lookup fails, the notebook is treated as not restricted.
        val isRestrictedNotebook: Boolean = try {
            account.notebookHelper().isShareRestricted(getNotebookGuid())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (config != null) {
            val isSharedTemplate = getTemplateInfo().isSharedTemplate()
            val currentAccount = account
            Log.d("create_template menu", "account type is:" + currentAccount.getAccountType() + " and isSharedTemplate is:" + isSharedTemplate)
            // The template item is shown only when every condition holds. These are: a paid or
            // non-basic account, an unrestricted notebook, no default account, no unsaved changes,
            // a loaded composer, templates enabled, and a note that qualifies.
            if ((currentAccount.isPaidUser() || !currentAccount.isBasicUser()) && !isRestrictedNotebook && !mDefaultAccount &&
                !isDirty() && mRichTextComposer!!.isLoaded() && config.isEnabled() && isTemplateCandidate) {
                item.isVisible = true
                item.setTitle(R.string.save_as_template)
                return
            }
        }
        item.isVisible = false
    }

    internal fun openPublishPreview() {
        EventTracker2.trackEventWithExtras("discover", "click_publish", "", null)
        startActivity(PreviewNoteWebActivity.createIntent(context, getNoteGuid()))
    }

    internal fun updateSaveAsTemplateItem(item: MenuItem, isNoteReadable: Boolean) {

        if (account.isValid() && context != null) {
            val accountComponent = ComponentRegistry.get(context, AccountComponent::class.java)
            val templateConfig = accountComponent.templateConfig()
            val checkNoSnapshot: Boolean

            // For a readable note, any ink resource rules out the template option. If the resource
            // list cannot be read, the option is allowed.
            checkNoSnapshot = if (isNoteReadable) {
                var hasSnapshot = false
                try {

                    val noteContent = mNoteContent
                    if (noteContent != null) {
                        val inkResources: List<DraftResource>? = noteContent.getDraftResources()
                        if (inkResources != null && inkResources.size != 0) {

                            for (resource in inkResources) {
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

                // For an unreadable note the option is allowed only if there are no resources at
                // all, or media with no ink. Any error disallows it.
                var hasOnlyMediaWithoutInk = false
                try {
                    val noteContent = mNoteContent
                    if (noteContent != null) {

                        val inkResources: List<DraftResource>? = noteContent.getDraftResources()
                        if (inkResources == null || inkResources.size == 0) {
                            hasOnlyMediaWithoutInk = true
                        } else {
                            var hasInk = false
                            var hasOtherResources = false
                            for (resource in inkResources) {
                                if (TextUtils.equals(resource.mMime, "application/vnd.evernote.ink")) {
                                    hasInk = true
                                } else if (MimeUtils.isMediaType(resource.mMime)) {
                                    hasOtherResources = true
                                }
                            }

                            // Ink together with media disqualifies the note, and so does having
                            // only non-media resources.
                            if (!hasInk && hasOtherResources) {
                                hasOnlyMediaWithoutInk = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    hasOnlyMediaWithoutInk = false
                }

                hasOnlyMediaWithoutInk
            }

            // Business notes use the team title and also require the note to be editable. The
            // notebook and account checks in updateTemplateMenuItem are not applied to them.
            if (mIsBusinessNote) {
                if (isEditable() && !isDirty() && mRichTextComposer!!.isLoaded() && templateConfig.isEnabled() && checkNoSnapshot) {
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
        // The menu is refreshed only when the drawer activity is on top; otherwise this does
        // nothing.
        if (currentActivity is RightDrawerCeMenuActivity) {
            currentActivity.updateMenuItems(getRightDrawerMenuStates())
        }
    }

    private fun toggleFindInNote() {

        searchListener?.let {
            // While find is active, collapsing the remembered action view ends the search.
            // Otherwise find is started from that same item.
            if (mIsFindActive) {

                it.lastFindItem?.collapseActionView()
            } else {

                // The request flag is set even when no item is known yet. That lets the item start
                // find once it becomes available.
                it.startFindRequested = true
                val findItem = it.lastFindItem
                if (findItem != null) {
                    it.startFindInNote(findItem)
                } else {
                    LOG.warn("No last known find in note item, cannot start find in note", null)
                }
            }
        }
    }

    protected fun trackRteEvent(action: String) {
        EventTracker2.trackEventAsync("RTE", action, " ", RteTrackingCallback(this))
    }

    override fun onEditorResume() {
        updateEditSkittleAppearance2()
    }

    protected fun isFindShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        // The search key alone, or Ctrl+F from a hardware keyboard, opens find in note.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_F && event?.isCtrlPressed == true) {
            return true
        }
        return false
    }

    protected fun showEditSkittleHint(fadeIn: Boolean, fadeOut: Boolean) {

        if (fadeIn) {
            // Fading in cancels any running fade and its animation first, so the hint becomes
            // fully visible at once.
            fadeListener.cancel()

            fadeView!!.clearAnimation()
            fadeView!!.visibility = View.VISIBLE
        }

        // A pending fade-out is always removed. Without a new fadeOut request the hint stays
        // visible.
        mHandler.removeCallbacks(fadeOutRunnable)

        if (fadeOut) {
            mHandler.postDelayed(fadeOutRunnable, AppPrefs.EDIT_SKITTLE_HINT_DURATION.value().toLong())
        }
    }

    override fun dismissFind() {

        // While find is active with a known find item, dismissal is left to that item collapsing.
        // Otherwise the default dismissal runs.
        if (!mIsFindActive || searchListener?.lastFindItem == null) {
            super.dismissFind()
        }
    }

    protected fun isSaveAndContinueEnabled2(): Boolean {

        val can = mSaveContinueOption.isEnabled() && !isLockedByAnotherUser() && !isViewOnly() && !isConflicted()
        LOG.debug("isSaveAndContinueEnabled(): $can", null)
        return can
    }

    /**
     * Updates the edit skittle according to the read-only, lock and find state of the note.
     */
    fun updateEditSkittleAppearance2() {

        // A removed note has no skittle state to show.
        if (isNoteRemoved()) {
            return
        }

        // The skittle touches views, so off-thread calls are reposted to the main thread and this
        // call returns.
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

        if (!editable) {

            editSkittle!!.setInactive(true)
            // show lock relative view if current note is locked
            if (!isViewOnly() && isLockedByAnotherUser()) {
                LOG.debug("updateEditSkittleAppearance(): set lock click listener", null)
                editSkittle!!.setLockClickListener(Runnable { betterShowDialog(3378) })

            } else { // show readonly relative view
                // Some subclasses hide the read-only message, but the skittle is still shown
                // inactive.
                if (!hidesReadOnlyMessage()) {
                    editSkittle!!.setReadOnlyMessage(getReadOnlyMessageRes())
                }
                editSkittle!!.setHidden(false)
            }
        } else {
            LOG.debug("updateEditSkittleAppearance(): in edit mode$inEditMode", null)
            if (inEditMode) {
                editSkittle!!.setHidden(true)
            } else {
                editSkittle!!.setInactive(false)
            }
        }
        // hide edit skittle if find container is visible.
        if (mIsFindActive) {
            editSkittle!!.setHidden(true)
        }
        // Listeners are told the editing state after every refresh, even when it did not change.
        mEditModeListener.onEditModeChanged(isEditingActive())
    }

    override fun collectAttachments(@NonNull attachments: ArrayList<Attachment>, @NonNull attachmentsMetaData: ArrayList<AttachmentHelper.AttachmentMeta>) {
        super.collectAttachments(attachments, attachmentsMetaData)

        (mRichTextComposer as RichTextComposerCe).getUnsavedResources()?.let {
            for (mAttachment in it) {
                var found = false
                for (attachment in attachments) {
                    if (Arrays.equals(attachment.mResourceHash, mAttachment.mResourceHash)) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    LOG.debug("adding unsaved attachment to list: ${mAttachment.getDataUri()} of size ${mAttachment.mLength}", null)
                    attachments.add(mAttachment as AttachmentCe)
                    // The metadata entry is added in step with the attachment, so both lists stay
                    // index-aligned. The length is narrowed to Int.
                    attachmentsMetaData.add(AttachmentHelper.AttachmentMeta(mAttachment.getDataUri().toString(), mAttachment.mLength.toInt(), false))
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun shareToQzone() {
        // The presenter is created on first share and reused afterwards.
        if (qzonePresenter == null) {
            qzonePresenter = QzonePresenter(this)
        }
        val qzonePresenter1 = qzonePresenter as QzonePresenter
        qzonePresenter1.share()
    }

    override fun startWebViewStyleEditing(useIncompatStyles: Boolean) {
        // This editor type cannot edit in web-view style. The call is reported and tracked, the
        // user is told, and the note is closed.
        ErrorReporter.reportException(IllegalStateException("CE should never use WebViewStyle"))
        EventTracker2.trackEvent("internal_android_ce", "error", "startWebViewStyleEditing", 0L)
        ToastUtils.Builder(R.string.note_load_error, 1).also {
            it.applyDefaults()
            it.show()
        }
        closeNote()
    }

    protected fun saveAndThen(rightDrawerActivity: Boolean, savedReloadedDraftAlready: Boolean, callback: SuccessCallback) {
        if (rightDrawerActivity) {
            // The progress UI is shown only for the right-drawer flow, and always on the UI
            // thread.
            mActivity.runOnUiThread { showSavingProgress() }
        }
        // An unsaved, dirty note is saved. A reloaded draft is saved and reloaded unless the note
        // is view-only. Either way a sync follows, and the callback fires only when that sync
        // completes.
        if (!savedReloadedDraftAlready && isDirty()) {
            saveChanges(false, false)
        } else if (savedReloadedDraftAlready && !isViewOnly()) {
            saveAndReload(false, false, null, true)
        }
        account.noteSync().syncNote(getNoteGuid(), mDefaultAccount, mIsSingleNoteShare, mIsSpaceNote, mIsBusinessNote) {
            callback.onSuccess()
        }
    }

    interface SuccessCallback {
        fun onSuccess()
    }

    companion object {

        @JvmField
        protected val LOG: Logger = Logger.create(CeNoteFragment::class.java)

        @JvmStatic
        protected fun refreshRightDrawerMenu(ceNoteFragment: CeNoteFragment) {
            ceNoteFragment.updateRightDrawerMenu()
        }

        @JvmStatic
        @Throws(Exception::class)
        protected fun sendNoteFile(ceNoteFragment: CeNoteFragment, noteGuid: String, file: File) {
            PdfUploader().upload(noteGuid, "", ceNoteFragment.callSuperGetPdfTitle(), file, PdfUploadListener(ceNoteFragment))
        }

        @JvmStatic
        protected fun showPdfSuccessDialog(ceNoteFragment: CeNoteFragment, noteId: String) {
            LOG.debug("jdoe guid = $noteId", null)
            AlertDialog.Builder(ceNoteFragment.context)
                .setTitle(ceNoteFragment.resources.getString(R.string.note_to_pdf_success))
                .setMessage(ceNoteFragment.resources.getString(R.string.go_to_pdf_note))
                .setCancelable(false)
                .setNegativeButton(ceNoteFragment.resources.getString(R.string.no), DismissPdfDialogListener(ceNoteFragment))
                .setPositiveButton(ceNoteFragment.resources.getString(R.string.yes), OpenPdfNoteListener(ceNoteFragment, noteId))
                .create().show()
        }
    }
}
