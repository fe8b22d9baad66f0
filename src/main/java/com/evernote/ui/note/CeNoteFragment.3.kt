package com.evernote.ui.note

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.layout.pad.PadLayoutUtil
import app.common.network.HttpClient
import app.common.space.data.SpaceNoteQuery
import com.balysv.materialmenu.MaterialMenuDrawable
import com.evernote.audio.PlaybackController
import com.evernote.client.EvernoteService
import com.evernote.client.tracker.EventTracker2
import com.evernote.clipper.ClipConfig
import com.evernote.clipper.ClipRequest
import com.evernote.clipper.ClipperLauncher
import com.evernote.clipper.ClipperUtils
import com.evernote.help.ThrottledAction
import logging.Logger
import com.evernote.note.composer.Attachment
import com.evernote.note.composer.NewNoteActivity
import com.evernote.note.composer.draft.callback.DraftLoadCallback
import com.evernote.note.composer.richtext.RichTextComposerCe
import com.evernote.note.composer.richtext.ce.AttachmentCe
import com.evernote.publicinterface.contract.NoteContext
import com.evernote.publicinterface.contract.NoteSource
import com.evernote.sharing.qzone.NoteContentListener
import com.evernote.sharing.qzone.QzoneShareCallback
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.ui.helper.NotePermissions
import com.evernote.ui.note.bean.NoteVersion
import com.evernote.ui.note.bean.RecoveryNoteRequest
import com.evernote.ui.phone.DrawerNoteViewActivity
import com.evernote.ui.skittles.SkittleManager
import com.evernote.util.DeviceUtil
import com.evernote.util.ErrorReporter
import com.evernote.util.Global
import com.evernote.util.KeyboardUtils
import com.evernote.util.async.Callback
import com.evernote.util.async.Outcome
import com.evernote.validation.ValidationResult
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.R
import com.google.gson.Gson
import logging.core.LogTree
import org.json.JSONObject
import java.io.IOException
import java.util.Collections

open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.ScrollChangedListener, NoteContentListener {
    private var qzonePresenter: QzoneShareCallback? = null
    private var audioPlayer: PlaybackController? = null

    /**
     * The "EDIT" button to allow the user enable editing
     */
    protected lateinit var editSkittle: EditSkittle

    /**
     * Manager for the Skittles.
     */
    private var skittleManager: SkittleManager? = null

    /**
     * Container that holds the edit skittle
     */
    protected var contentContainer: ViewGroup? = null

    protected var contentLoaded = false

    /**
     * whether the user is editing the note or not
     */
    private var isUserEditing = false

    /**
     * whether the note is in edit mode or not
     */
    private var inEditMode = false

    /**
     * set when a custom save was requested while the menu was not in the CHECK state
     */
    private var customSaveRequested = false

    private var isDraftLoading = false
    private var isToolbarShown = false
    private var actionThrottle = ThrottledAction(1000L)

    /**
     * Updates the composer's editability and whether the title can take focus.
     */
    open fun refreshEditState(attachment: Boolean) {
        // Posted to the handler because it changes the composer and title views; the role and
        // read-only queries below block until they return.
        mHandler.post(Runnable {
            val canEdit = isNoteEditable()
            if (attachment) {
                (richTextComposer as RichTextComposerCe).setEditable(canEdit)
            } else {
                (richTextComposer as RichTextComposerCe).setEditable(!(richTextComposer as RichTextComposerCe).isUnoEditor() && canEdit)
            }
            // Title focus needs write permission, then, if the space reports a role (non-zero),
            // only roles 1 or 3, and finally the note must not be in the space's read-only list.
            var bDisplayK = !permissions.readOnly
            if (bDisplayK) {
                // A failed or empty query yields 0, which leaves the permission-based decision
                // unchanged.
                val type = SpaceNoteQuery().queryNoteRole(getGuid()).blockingGet(0) as Int
                if (type != 0) {
                    bDisplayK = type == 1 || type == 3
                }
            }
            if (bDisplayK) {
                val shareTags = SpaceNoteQuery().queryReadOnlyGuids(spaceGuid).blockingGet(Collections.emptyList<String>()) as List<String>
                if (shareTags != null) {
                    bDisplayK = !shareTags.contains(getGuid())
                }
            }
            titleEditText.isFocusable = bDisplayK
            titleEditText.isFocusableInTouchMode = bDisplayK
            updateEditSkittleAppearance2()
        })
    }

    override fun applyTrashTitle() {
        // Once the composer has loaded, the trash title is left as is and is not applied again.
        if (richTextComposer != null && isComposerLoaded) {
            return
        }
        super.applyTrashTitle()
        if (isInTrash()) {
            toolbar?.setTitle(R.string.trash)
        }
    }

    override fun buildLockedDialog(): Dialog? {
        return createNoteLockDialog(3378)
    }

    protected open fun syncAttachmentGuid(attachment: Attachment) {
        if (attachment.mGuid == null) {
            LOG.debug("viewAttachment(): guid not found for resource hash " + attachment.getResourceHashString(), null)
            val resources = (richTextComposer as RichTextComposerCe).getInlineResources()
            if (resources != null) {
                for (resource in resources) {
                    // Only Ce attachments with the same reference and a non-empty guid are
                    // matched; the first match wins.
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

    override fun registerSyncActions(filter: IntentFilter) {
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

    override fun flushRichText() {
        richTextComposer.stopShowKeyboard2()
    }

    override fun onPrepareLoad() {
        if (isRteNote()) {
            return
        }
        super.onPrepareLoad()
    }

    override fun getTitleText(): String {
        return super.getTitleText()
    }

    override fun onPostSetup(skipLoadDraft: Boolean) {
        super.onPostSetup(skipLoadDraft)
        cancelAutoSave()
    }

    override fun onDraftLoaded(shouldRecover: Boolean, needSync: Boolean, callback: DraftLoadCallback?) {
        // A missing callback is replaced by a progress callback only when a sync is needed;
        // otherwise null is passed on.
        super.onDraftLoaded(shouldRecover, needSync, callback ?: if (needSync) ProgressCallback() else null)
    }

    override fun onPreClose() {
        // Editing state is reset before the superclass closes the note.
        startEditing2(null, false)
        super.onPreClose()
    }

    override fun isReadOnlyFlag(): Boolean {
        return inEditMode
    }

    open fun convertToRte() {
        dismissProgress()
        if (isRteNote()) {
            applyRichTextUpdate("Already convert to rte.", true, false)
        } else {
            showConvertErrorDialog(R.string.convert_rte_failed_lock)
        }
    }

    override fun handleAlreadyLocked2() {
        // Runs off the main thread because isAlreadyLocked() may block; 3428 is the already-locked
        // dialog, 3378 the new-user-editing dialog.
        object : Thread() {
            override fun run() {
                if (isAlreadyLocked()) {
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
        editSkittle = inflater.inflate(R.layout.skittle_edit, view, false) as EditSkittle
        contentContainer = view.findViewById<ViewGroup>(R.id.skittle_container)
        // If the skittle container is missing or rejects the view, the skittle is added to the
        // root view instead, so it is always attached.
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
            // In pad landscape inside MainActivity, edit opens the note in a separate activity
            // instead of enabling editing in place.
            if (activity is MainActivity && PadLayoutUtil.isPadLandscape(activity)) {
                val data = getNoteIntent()
                data.putExtra("intent_param_pad_land_edit_click", true)
                data.putExtra("intent_param_pad_land_fragment_to_activity_click", true)
                launchActivity(data, -1)
            } else {
                enableEditing()
            }
        })
        richTextComposer.setiCeNoteRichTextListener(object : RichTextListener {
            override fun interceptEdit(): Boolean {
                val activity = mActivity
                val isChildWindowNote = activity is MainActivity && PadLayoutUtil.isPadLandscape(activity)
                if (isChildWindowNote) {
                    val data = getNoteIntent()
                    data.putExtra("intent_param_pad_land_edit_click", true)
                    launchActivity(data, -1)
                }
                // Returning true tells the composer the edit was handled by launching the
                // activity.
                return isChildWindowNote
            }
        })
        return view
    }

    open fun recoverNoteFromVersion(noteVersion: NoteVersion, version: Int?) {
        LOG.debug("###### recoveryNoteWithSnapShot", null)

        //以下代码的目的是得到uploaded
        try {
            val service = EvernoteService.getSession(context, account.info())
            val connection = service.syncConnection
            val result = connection.getNoteStoreClient().getSyncState(service.authenticationToken)
            val uploaded = result.getUploaded()
            val homeAndroid = "###### changeUploadedSize uploaded："
            LOG.debug(homeAndroid + uploaded, null)
            account.info().setUploadedSize(uploaded)
        } catch (e: Exception) {
            LOG.error("###### changeUploadedSize error: " + e.message, null)
        }
        val snapshot = noteVersion.getSnapshot()
        LOG.debug("####### saveHistoryNoteWithSnapShot", null)
        val guid = getGuid()
        val callback = NoteRecoveryCallback(this)
        val logTree = LogTree.instance
        if (logTree.isLoggable(3, null)) {
            logTree.log(3, null, null, "##### recoveryNoteToServer")
        }
        val shard = Global.accountManager().account.info().getShardId()
        val uid = Global.accountManager().account.info().getUserId()
        val request = RecoveryNoteRequest()
        request.setSnapshot(snapshot)
        request.setDesc(noteVersion.getDesc())
        request.setGuid(guid)
        request.setShard(shard)
        request.setUid(uid)
        request.setCollaboraters(noteVersion.getUids())
        // The request is serialized to JSON and posted with the auth token; the response is
        // handled asynchronously by NoteRecoveryCallback.
        val json = Gson().toJson(request)
        val builder = HttpClient.getInstance().newPostRequest()
        builder.jsonBody(JSONObject(json))
        builder.addParam("auth", Global.accountManager().account.getAuthToken())
        builder.url(Global.accountManager().account.info().getServiceUrl() + "/third/rte/version/create")
        builder.enqueue(RecoveryResponseHandler(callback))
    }

    override fun handleIncomingIntent(intent: Intent): Boolean {
        if (!isRteNote()) {
            refreshNoteState()
        }
        return false
    }

    override fun handleCustomSave2(): Boolean {
        LOG.debug("handleCustomSave()", null)
        // Saving only happens while the menu shows the CHECK icon; otherwise the request is
        // remembered in customSaveRequested and false is returned.
        if (getMenuIconState() == MaterialMenuDrawable.IconState.CHECK) {
            saveClickEvents.emit(true)
            LOG.debug("handleCustomSave(): hideKeyboard", null)
            KeyboardUtils.hideKeyboard(mActivity)
            // Focus is cleared from the title before saving so its pending text is committed.
            if (titleEditText.hasFocus()) {
                titleEditText.clearFocus()
            }

            saveNote()

            if (isUserEditing) {
                LOG.debug("handleCustomSave(): Setting note back to view mode", null)
                // The Uno editor leaves edit mode through requestEditable2; other editors just
                // lose focus.
                if (richTextComposer.isUnoEditor()) {
                    richTextComposer.requestEditable2(false)
                } else {
                    richTextComposer.requestBlur2()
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
            101 -> {
                LOG.debug("MSG_WRK_REFRESH_NOTE_HELPER", null)
                // Pending refresh requests are dropped so that repeated triggers collapse into one
                // background reload.
                mHandler.removeMessages(101)
                setRefreshing(true)
                Thread(Runnable {
                    if (TextUtils.isEmpty(getGuid())) {
                        LOG.error("MSG_WRK_REFRESH_NOTE_HELPER::getGuid() is null or empty", null)
                        return@Runnable
                    }

                    // get another note helper instance created on background thread
                    val nhTemp = createNoteHelper()
                    if (nhTemp == null) {
                        return@Runnable
                    }
                    // loadedNote is cleared first so that a failed load leaves it null rather than
                    // holding the previous note.
                    loadedNote = null
                    try {
                        loadedNote = account.getNoteRepository().loadNote(getGuid(), isLinked)
                    } catch (e: Throwable) {
                        LOG.error(e, null)
                    }
                    // The note is loaded on the worker thread, while intent rebuilding and helper
                    // swapping run back on the handler thread, which touches views and the options
                    // menu.
                    mHandler.post(Runnable {

                        // was NewNoteFragment destroyed?
                        if (mbIsExited) {
                            return@Runnable
                        }

                        val data = getNoteIntent()
                        val newIntent = if (data != null) Intent(data) else Intent()

                        val newPermissions = permissions
                        newPermissions?.let {
                            newIntent.putExtra("PERMISSIONS", NotePermissions.toExtra(it))
                        }
                        newIntent.putExtra("WORKSPACE_NAME", workspaceName)
                        noteHelperListener.onNoteHelperChanged(nhTemp, newIntent, null)
                        noteUsn = nhTemp.getUsn(0)

                        updateVersionInfo()

                        val previousHelper = noteHelper
                        // The old helper is closed and the load message is posted inside the lock,
                        // so a reader holding noteHelperLock never sees a closed helper still
                        // assigned.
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
            // Posted only after a new helper is installed. While the user is editing, content and
            // draft are reloaded in place; otherwise unsaved changes are discarded and view mode
            // is restored.
            102 -> {
                LOG.debug("MSG_LOAD_NOTE", null)
                mHandler.removeMessages(102)
                try {
                    if (isUserEditing) {
                        reloadNoteContent(null)
                        loadDraftThen(null)
                    } else {
                        discardChangesAndExitEditMode2()
                    }
                } catch (e: IOException) {
                    LOG.error("error: ", e)
                }
                // Runs even after an IOException, so the refresh indicator started by message 101
                // is always turned off.
                setRefreshing(false)
            }
        }
        // Both custom messages still fall through to the superclass handler after they are
        // processed here.
        return super.handleCustomMessage(whatWhat)
    }

    override fun scrollWebViewToTop() {
        richTextComposer?.let {
            (it as RichTextComposerCe).webView?.scrollTo(0, 0)
        }
    }

    open fun onRecoverySuccess() {
        LOG.debug("###### recoveryNoteWithSnapShot success", null)
        LOG.debug("handleImmediateSave()", null)
        handleImmediateSave(false, true, null)
    }

    override fun clipNote(clipperCaller: String) {
        val args = ClipRequest(account, noteHelper.getGuid(0),
                noteHelper.getNotebookGuid(0),
                if (isLinked) noteHelper.getLinkedNotebookGuid(0) else null,
                ClipConfig.Mode.FULL_PAGE, noteHelper.getSourceUrl(0))
        ClipperUtils.startClip(account, args,
                NoteSource.CLIP)
        // On phones the note view is replaced by DrawerNoteViewActivity and then closed; on
        // tablets the current view stays open.
        if (!DeviceUtil.isTablet()) {
            val intent = mActivity.intent
            NoteContext.DEFAULT.removeFrom(intent)
            if (DeviceUtil.isTablet()) {
            }
            intent.setClass(mActivity, DrawerNoteViewActivity::class.java)
            startActivity(intent)
        }
        val cli = ClipperLauncher.Session(
                mActivity, account)
        cli.setNoteGuid(noteHelper.getGuid(0))
        cli.setNotebook(noteHelper.getNotebookGuid(0),
                isLinked,
                clipperCaller
        )
        cli.setSourceUrl(noteHelper.getSourceUrl(0))
        if (!DeviceUtil.isTablet()) {
            closeNoteView()
        }
    }

    override fun onTitleChanged(newTitle: String?) {
        super.onTitleChanged(newTitle)
        refreshMenuState()
    }

    override fun saveWithCallback(callback: Callback<Boolean>, save: Boolean): Outcome<Boolean> {
        // A save request with a valid note completes at once; otherwise the composer checks dirty
        // state and the callback fires later.
        if (save && getValidationResult().status == ValidationResult.Status.VALID) {
            callback.accept(save)
            return Outcome.completed(save)
        }
        awaitingDirtyCheck = true
        (richTextComposer as RichTextComposerCe).verifyDirtyState2(callback)
        return Outcome.pending()
    }

    override fun onActivityReady() {
        super.onActivityReady()
        refreshMenuState()
        if (getHostActivity() is NewNoteActivity && PadLayoutUtil.isPadLandscape(mActivity)) {
            // In pad landscape within NewNoteActivity, editing is started 100 ms later when the
            // toolbar has been shown.
            if (isToolbarShown) {
                richTextComposer.postDelayed(DelayedEditRunnable(this), 100)
            }
        }
    }


    override fun waitForRichTextReady() {
        super.waitForRichTextReady()
        LOG.debug("&&&&&& isNoteReadyForAttachment(): await rich text countDown", null)
        // Blocks the calling thread until the rich text ready latch counts down, so this must not
        // run on the main thread.
        richTextReadyLatch.await()
        LOG.debug("&&&&&& isNoteReadyForAttachment(): rich text countDown success!", null)
    }

    override fun isEditBlocked(): Boolean {
        val noteContext = getNoteContext()
        account.info().isTrackingEnabled()
        // Any single condition blocks editing, including loaded content or a draft still loading.
        return (!noteContext.canEdit()
                || permissions.editRestricted
                || isDraftLoading
                || contentLoaded
                || isInTrash()
                || getUserRole() == SpaceRole.MEMBER_READ.role || isLockedForEditing() || isReadOnlyView())
    }

    override fun onMediaSelected(mediaUri: Uri, mediaType: String) {
        // Only audio media with rich text support goes to the audio player; everything else takes
        // the superclass path.
        if (!mediaType.startsWith("audio") || !supportsRichText()) {
            super.onMediaSelected(mediaUri, mediaType)
            return
        }
        audioPlayer!!.importAudio(attachmentHost, mediaUri, titleEditText.text.toString())
    }

    protected open fun updateMenuOption() {
        if (materialMenu != null) {
            val iconState = getMenuIconState()
            materialMenu.o(iconState)
        }
    }

    open fun convertNoteToRte() {
        applyRichTextUpdate("Convert note to rte.", true, true)
    }

    companion object {
        protected val LOG = Logger.forClass(CeNoteFragment::class.java)
    }
}
