package com.evernote.ui.note

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.DuplicateNoteAsyncTask
import com.evernote.asynctask.NoteLinkAsyncTask
import com.evernote.audio.PlaybackController
import com.evernote.client.LinkedNotebookInfo
import com.evernote.client.tracking.EventTracker2
import com.evernote.crypto.CryptoHelper
import com.evernote.crypto.DecryptionRequest
import com.evernote.help.DebouncedValue
import com.evernote.note.composer.Attachment
import com.evernote.note.composer.richtext.RichTextComposerCe
import com.evernote.publicinterface.Clipboard
import com.evernote.publicinterface.NoteUriBuilder
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.sharing.qzone.NoteContentListener
import com.evernote.ui.BetterFragmentActivity
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.helper.URIBrokerActivity
import com.evernote.ui.note.bean.NoteVersion
import com.evernote.util.KeyboardUtils
import com.evernote.util.NoteGuidResolver
import com.evernote.util.ThreadUtils
import com.evernote.util.ToastUtils
import com.evernote.util.dragdrop.DragDropHelper
import com.obnevio.note.composer.richtext.ce.event.RteConversionResult
import com.obnevio.supernote.note.handler.NoteHandler
import com.obnevio.supernote.note.handler.PaymentManager
import com.obnevio.verse.R
import org.json.JSONObject
import java.io.File
import java.io.IOException

open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(),
        StretchScrollView.ScrollChangedListener, NoteContentListener {
    protected var contentContainer: ViewGroup? = null
    var cryptoHelper: CryptoHelper = CryptoHelper()

    protected var noteHandler: NoteHandler = PaymentManager()

    private var audioPlayer: PlaybackController? = null
    private var connectivityReceiver: ConnectivityReceiver? = null

    private var isUserEditing = false
    private var inEditMode = false

    private var customSaveRequested = false


    /**
     * Set while an auto-save is scheduled, so that it is not scheduled again; cleared by onExpired()
     */
    private val idleTimer: DebouncedValue<Boolean> = object : DebouncedValue<Boolean>(3000L, null) {
        // Runs when the 3000 ms debounce window ends and sets the value back to false, so the next
        // scheduleAutoSave() call can arm a new auto-save.
        @Synchronized
        override fun onExpired() {
            update(false)
        }
    }

    private var isToolbarShown = false
    private var isMenuCreated = false
    private var isRefreshing = false

    /**
     * True when the conversion to the rich text editor was started by the user
     */
    protected var autoSaveEnabled = false

    @Throws(IOException::class)
    override fun setRichTextFromNote(map: Map<String, Attachment>?, editMode: Boolean): String? {
        // The edit state is refreshed before the composer loads the content, so the load sees the
        // requested mode.
        refreshEditState(editMode)
        LOG.debug("setRichTextFromNote(): $map", null)
        return super.setRichTextFromNote(map, editMode)
    }

    protected fun applyRichTextUpdate(message: String?, force: Boolean, silent: Boolean) {
        // The refresh touches the composer view, so it is posted to the UI thread whatever thread
        // the caller is on.
        mActivity.runOnUiThread {
            val composer = richTextComposer
            // Nothing happens when the composer is not a RichTextComposerCe or has no command
            // runner yet.
            if (composer is RichTextComposerCe) {
                val runner = composer.commandRunner
                if (runner != null) {
                    runner.refreshContent(message, true, force, silent)
                }
            }
        }
    }

    override fun isEditAllowed(): Boolean {
        return !isEditBlocked()
    }

    override fun setupDragAndDrop() {
        // add drag events
        scrollView?.also {
            DragDropHelper.attach(it, multiWindowDragListener, arrayOf("text/uri-list"))
        }

        DragDropHelper.attach(richTextComposer, editBoxDragListener, arrayOf("text/plain"))
    }

    protected fun restoreNoteVersion(json: JSONObject?, version: NoteVersion?) {
        try {
            richTextComposer.restoreVersion(json) { progress -> recoverNoteFromVersion(version, progress) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .l { e -> logRecoveryError(e) }.v { onRecoverySuccess() }
        } catch (e: Exception) {
        }
    }

    override fun isEditing(): Boolean {
        return isUserEditing
    }

    override fun onCancelDecryptDialog(view: EditText?) {
        if (!inEditMode) {
            LOG.debug("onCancelDecryptDialog(): hide Keyboard", null)
            KeyboardUtils.hideKeyboard(mActivity, view)
        }
        super.onCancelDecryptDialog(view)
    }

    override fun resetEditState(): Boolean {
        refreshEditState(false)
        return true
    }

    override fun shouldSkipViewMode(): Boolean {
        parentActivity?.intent?.let {
            // The intent extra is read again on every call, so the result follows the current
            // intent. It stays false when there is no parent activity or intent.
            customSaveRequested = it.getBooleanExtra("NEW_NOTE_SKIP_VIEW_MODE", false)
        }
        return customSaveRequested
    }

    protected fun clearRteCache() {
        try {
            val cacheDir = File(account.fileStore.getNotePath(currentNoteGuid, isLinked, false))
            if (cacheDir.exists() && cacheDir.isDirectory) {
                // If listFiles() returns null, the method returns before refreshing. An empty
                // directory still triggers the forced refresh.
                cacheDir.listFiles()?.onEach {
                    it.delete()
                } ?: return
                // The refresh is forced and not silent, so the editor reloads even though its
                // cached files are gone.
                applyRichTextUpdate("Force refresh rte note.", true, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNoteShareClicked() {
        EventTracker2.trackEvent("note_share", "click_note_share", "", null)
        // Taps are ignored while other actions are pending, so a share is never started twice.
        if (hasPendingActions()) {
            LOG.debug("onNoteShareClicked(): Pending actions exist, ignoring tap", null)
        } else if (noteState.isSaved() && isNoteLoaded() && !hasUnsavedChanges()) {
            if (shouldSkipSave()) {
                showConvertToRteDialog()
            } else {
                super.onNoteShareClicked()
            }
        } else {
            // The same choice is deferred until the save finishes, so sharing acts on the saved
            // content.
            val delayedAction = object : Runnable {
                override fun run() {
                    if (shouldSkipSave()) {
                        showConvertToRteDialog()
                    } else {
                        super@CeNoteFragment.onNoteShareClicked()
                    }
                }
            }
            val callback = ShareSaveCallback(this, delayedAction)
            runWithProgress(saveFirst = true,
                    action = delayedAction,
                    callback = callback,
                    messageRes = R.string.saving_note)
        }
    }

    override fun runAfterComposerReady(postAction: Runnable?) {
        richTextComposer.runWhenReady(postAction)
    }

    fun requestDecryption(json: JSONObject?, data: String?, hint: String?, title: String?) {
        cryptoHelper.setEncryptionInfo(json)
        // The request is stored before the dialog is shown, so the dialog can read the data, title
        // and hint.
        decryptionRequest = DecryptionRequest(data, title, hint)
        showDialog(3410)
    }

    fun scheduleAutoSave() {
        // While the debounced flag is true an auto-save is already armed, so repeated calls within
        // the debounce window do nothing instead of pushing the save further out.
        if (idleTimer.current()) {
            return
        }
        // Removes any earlier pending autoSaveRunnable so at most one delayed save is queued on
        // mHandler.
        cancelAutoSave()

        // Only unsaved notes that can be written are scheduled. A saved or read-only note leaves
        // the flag false and posts nothing.
        if (!noteState.isSaved() && !isReadOnly) {
            // The delay is 300000 ms, which is 5 minutes after the last scheduling call.
            mHandler.postDelayed(autoSaveRunnable, 300000L)
            idleTimer.update(true)
        }
    }

    override fun handleSyncEvent(context: Context, intent: Intent): Boolean {

        LOG.info("handleSyncEvent()::start::mbExited=$mbIsExited action=${intent.action}", null)
        // Events are dropped once the fragment is detached or exited, or before note info exists.
        if (!isAttachedToActivity || mbIsExited || noteInfo == null) {
            return false
        }

        val action = intent.action
        if ("com.obnevio.action.CHUNK_DONE" == action && !skipChunkUpdates) {
            val guid = linkedNotebookGuid
            val notebookGuid = intent.extras!!.getString("linked_notebook_guid")
            LOG.debug("handleSyncEvent(): Chunk Done: $guid / $notebookGuid", null)
            // A chunk applies when both guids are null (the note is not in a linked notebook) or
            // both name the same linked notebook.
            if (guid == null && notebookGuid == null || guid != null && guid == notebookGuid) {
                if (isResumed()) {
                    asyncRefreshNote2("Action Chunk Done containing this notebook, so update", true)
                } else {
                    // When the fragment is not resumed, no refresh runs now. Only this flag is
                    // set.
                    isMenuCreated = true
                }
                LOG.debug("handleSyncEvent(): Action Chunk Done containing this notebook, so update", null)
            } else {
                LOG.debug("handleSyncEvent(): Action Chunk Done NOT containing this notebook, so don't update", null)
            }
        }

        val noteGuid = intent.getStringExtra("guid")
        if ("com.obnevio.action.SAVE_NOTE_DONE" == action) {
            // Save events whose note_type is 3 are ignored and not passed to the superclass.
            if (3 == intent.getIntExtra("note_type", 0)) {
                return false
            }
            if (currentNoteGuid == null) {
                return false
            }

            // The old guid is checked too, because a save can replace the note's guid after a note
            // link was opened.
            if (isRefreshing && (TextUtils.equals(noteGuid, currentNoteGuid) || currentNoteGuid == intent.getStringExtra("old_guid"))) {
                LOG.debug("Note $currentNoteGuid was saved after opening a noteLink", null)
                isMenuCreated = true
            }
            // Covers a save of this note that arrived while the activity was not started.
            if (!mActivity.isActivityStarted && TextUtils.equals(noteGuid, currentNoteGuid)) {
                LOG.debug("Note $currentNoteGuid was saved outside (e.g.in widget), while activity was in pause", null)
                isMenuCreated = true
            }
        } else if ("com.obnevio.action.NOTE_UPLOADED" == action) {
            val newGuid = intent.getStringExtra("guid")
            val oldGuid = intent.getStringExtra("old_guid")

            val notebookGuid = intent.getStringExtra("notebook_guid")
            onNoteUploaded(oldGuid, newGuid)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .w(io.reactivex.functions.Consumer<Boolean> {
                        if (isDrawerMode()) {
                            refreshRightDrawer(this)
                        }
                        lastInkOpenTime = notebookGuid
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        } else if (TextUtils.equals(noteGuid, currentNoteGuid)) {
            when (action) {
                "com.obnevio.action.REMINDER_UPDATED" -> {
                    asyncRefreshNote2(action, false)
                }
                "com.obnevio.action.CONTENT_DONE" ->
                    if (TextUtils.equals(noteGuid, currentNoteGuid)) {
                        val usn = intent.getIntExtra("usn", 0)
                        // The note is refreshed only when the synced usn differs from the loaded
                        // one, so a repeat event for the same revision does not reload it.
                        if (usn != noteInfo.getUsn(0)) {
                            asyncRefreshNote2(action, false)
                        }
                    }
                "com.obnevio.action.NOTE_UPDATED_INTERNAL" -> {
                    if (TextUtils.equals(noteGuid, currentNoteGuid)) {
                        asyncRefreshNote2(action, false)
                    }
                }
            }
        }
        return super.handleSyncEvent(context, intent)
    }

    protected fun copyNoteLink() {
        try {
            EventTracker2.trackEventWithValue(
                    "internal_android_context",
                    "NewNoteFragment",
                    "copy_note_link",
                    0L)

            val noteGuid = noteInfo.getGuid(0)
            val businessUploadEnabled = account.userId
            val webApiPrefix = account.info.webPrefixUrl
            if (isLinked) {
                val linkedNBGuid = noteInfo.getLinkedNotebookGuid(0)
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
                            // Linked notes use the notebook owner's id and that server's web
                            // prefix. Notes that are not linked use the current account's values.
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
            ToastUtils.showToast(R.string.operation_failed, Toast.LENGTH_LONG, Gravity.NO_GRAVITY)
        }

    }

    fun onRteConversionResult(conversionResult: RteConversionResult) {
        // the first constant reports a successful conversion
        if (conversionResult.ordinal != 0) {
            dismissProgress()
            // autoSaveEnabled false means the conversion started automatically. The failure is
            // tracked under the auto event name and shown as a toast, not as a dialog.
            if (!autoSaveEnabled) {
                runSuperOnce()
                trackRteEvent("Autoturn_to_rte_fail")
                ToastUtils.showMessage(R.string.convert_rte_failed_other)
            } else {
                trackRteEvent("manuturn_to_rte_fail")
                showConvertErrorDialog(R.string.convert_rte_failed_other)
            }
        } else {
            // The note is reloaded only after it is marked converted, so the reload picks up the
            // converted state.
            account.noteConverter.markConverted(currentNoteGuid, isLinked, linkedNotebookGuid, noteKey, noteFlags) {
                reloadNote()
                dismissProgress()
                if (!autoSaveEnabled) {
                    runSuperOnce()
                    trackRteEvent("Autoturn_to_rte_success")
                    ToastUtils.showMessage(R.string.convert_success)
                } else {
                    trackRteEvent("manuturn_to_rte_success")
                    ToastUtils.showMessage(R.string.convert_success)
                }
            }
        }
    }

    fun showLinkedNote(noteUri: Uri?) {
        // These flags are set before the link opens so that save events and onResume can tell the
        // note was left through a note link.
        isRefreshing = true
        isMenuCreated = false
        skipOnResume = true
        val intent = Intent(Intent.ACTION_VIEW, noteUri, appContext, URIBrokerActivity::class.java)
        // Request code 120 identifies this result in onActivityResult.
        startActivityForResult(intent, 120)
    }

    fun runWithProgress(
            saveFirst: Boolean,
            action: Runnable?,
            callback: CeNoteFragment.ProgressCallback?,
            messageRes: Int) {
        // A default callback is used when none is given, so cancel and configure always have a
        // target.
        val progressCallback = callback ?: ProgressCallback()
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                // Any earlier dialog is cleared first, so only one progress dialog is tracked in
                // progressDialog.
                clearProgressDialog()
                val pd = ProgressDialog(mActivity)
                pd.setMessage(mActivity.getString(messageRes))
                pd.isIndeterminate = true
                pd.setCancelable(true)
                pd.setOnCancelListener { di ->
                    di.dismiss()
                    // Cancelling the dialog also cancels the callback, so the deferred action does
                    // not run after the user backs out.
                    progressCallback.cancel()
                }
                pd.show()
                progressDialog = pd
                // The callback gets the action and dialog before saveNote starts, so it can run
                // the action and dismiss the dialog when the save reports back.
                progressCallback.configure(action, saveFirst, pd)
                saveNote(saveFirst, false, saveFirst, progressCallback)
            }
        })
    }

    override fun exitEditMode() {
        super.exitEditMode()
        LOG.debug("exitEditMode()", null)
        inEditMode = false

        richTextComposer?.let { composer ->
            if (composer.hasFocus()) {
                val activity: BetterFragmentActivity? = mActivity
                // The keyboard is hidden only if the composer has focus and the keyboard is
                // showing. This cast assumes the host is an EvernoteFragmentActivity.
                if (activity != null && (activity as EvernoteFragmentActivity).isSoftKeyboardVisible) {
                    LOG.debug("exitEditMode(): hide Keyboard", null)
                    KeyboardUtils.hideKeyboard(mActivity, richTextComposer)
                }
            }
            // deselect any highlighted text
            composer.setSelection(null)
            // In view mode an Uno editor is never editable here. Other editors stay editable
            // unless editing is blocked.
            composer.setEditable(!composer.isUnoEditor && !isEditBlocked())
            // The Uno editor drops edit mode through requestEditable2(false). Other editors only
            // lose focus.
            if (composer.isUnoEditor) {
                composer.requestEditable2(false)
            } else {
                composer.requestBlur2()
            }
            composer.setShowKeyboardOnResume(false)
        }
        setIsUserEditing2(false, false, false)
        applyTrashTitle()
    }

    @Throws(Exception::class)
    override fun applyDecryption(content: String) {

        // Uno content needs its own decryption path. The decrypted result is loaded into the same
        // composer either way.
        if (richTextComposer.isUnoEditor) {
            richTextComposer.loadDecryptedContent(cryptoHelper.decryptForUno(content))
        } else {
            richTextComposer.loadDecryptedContent(cryptoHelper.decryptContent(content))
        }
    }

    protected fun duplicateNote(
            newNoteTitle: String?,
            isSameNotebook: Boolean,
            destinationName: String?,
            spaceGuid: String?,
            spaceNotebookGuid: String?) {
        val task = DuplicateNoteAsyncTask(this,
                NoteGuidResolver.getInstance().resolve(account, currentNoteGuid),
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
                        if (result != null) {
                            ToastUtils.showToast(R.string.create_error, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY)
                        } else if (destinationGuid == null) {
                        } else if (destinationName == null) {
                            ToastUtils.showToast(R.string.done, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY)
                        } else {
                            // A space guid or a space notebook guid marks the copy as going to a
                            // space. This decides both the tracking event and the wording of the
                            // toast.
                            val isChannel = !TextUtils.isEmpty(spaceGuid) || !TextUtils.isEmpty(spaceNotebookGuid)
                            if (isChannel) {
                                EventTracker2.trackEvent(
                                        "SPACE",
                                        "copy_note",
                                        "copy_note_success", null)
                            }
                            ToastUtils.showText(getString(R.string.note_duplicated, destinationName, getString(if (isChannel)
                                R.string.spaces
                            else R.string.notebook)), Toast.LENGTH_SHORT)
                        }
                    }
                })
        // The task runs on the shared thread pool, so it does not queue behind other AsyncTasks on
        // the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun enableEditing() {
        richTextComposer.setEditable(true, object : RichTextComposerCe.ActiveCallback {
            override fun onComplete() {
                // Focus is requested only after the composer confirms it became editable.
                richTextComposer.requestRteFocus()
            }
        })
    }

    fun getHostActivity(): Activity? {
        return super.getParentActivity()
    }

    companion object {
        protected val LOG = Logger2.create(CeNoteFragment::class.java)
    }

}
