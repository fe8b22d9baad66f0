package com.evernote.ui.note

import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.core.graphics.drawable.DrawableCompat
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.DuplicateNoteAsyncTask
import com.evernote.audio.AudioPlayerUI
import com.evernote.audio.PlaybackController
import com.evernote.crypto.NoteCrypto
import com.evernote.help.ThrottledAction
import com.evernote.note.composer.Attachment
import com.evernote.note.composer.draft.DraftChangeChecker
import com.evernote.note.composer.draft.save.DraftSaveCallback
import com.evernote.note.composer.richtext.RichTextComposerCe
import com.evernote.publicinterface.types.NoteKind
import com.evernote.sharing.qzone.NoteContentListener
import com.evernote.sharing.qzone.QzonePresenter
import com.evernote.sharing.qzone.QzoneShareCallback
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.space.quota.SpaceQuotaState
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.helper.NoteState
import com.evernote.util.AppGlobals
import com.evernote.util.DialogBuilders
import com.evernote.util.NoteGuidResolver
import com.evernote.util.ToastUtils
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.supernote.note.publish.PaymentManager
import com.obnevio.supernote.note.publish.PublishStateSource
import com.obnevio.verse.R
import com.obnevio.websocket.bean.WebSocketCoSpaceBean
import ext.app.registry.ServiceRegistry
import ext.app.space.query.SocialSearchError
import ext.app.summary.SummaryGenerator
import java.util.ArrayList

open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.ScrollChangedListener, NoteContentListener {
    internal lateinit var fadeView: View

    internal lateinit var undoButton: View

    internal lateinit var redoButton: View

    internal lateinit var loadingStub: ViewStub

    private var qzonePresenter: QzoneShareCallback? = null

    private var audioPlayer: PlaybackController? = null

    private var connectivityReceiver: ConnectivityReceiver? = null

    protected var isPublished = false

    protected var progressDialog: ProgressDialog? = null

    private var isUserEditing = false
    private var inEditMode = false
    private var isDraftLoading = false
    private var isToolbarShown = false

    private var isMenuCreated = false

    /**
     * Repeated actions within 1000 ms of each other are throttled.
     */
    private val actionThrottle = ThrottledAction(1000L)

    protected var noteHandler: PublishStateSource = PaymentManager()

    protected var searchListener: FindInNoteControl? = null

    protected var autoSaveEnabled = false
    protected var isSuperStarted = false

    var cryptoHelper = NoteCrypto()

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts can arrive after the fragment is detached, and mActivity is only used
            // while it is added.
            if (!isAdded) {
                return
            }
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val connMgr = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connMgr.activeNetworkInfo
                // The summary menu item is refreshed on every connectivity change, whether or not
                // a network is available.
                updateSummaryMenuItem()
                networkInfo?.isAvailable
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        searchListener?.apply {
            this.attachToMenu(menu)
            // Re-entering find mode needs the menu item that was attached above. Without it find
            // cannot reopen, and only a warning is logged.
            if (isFindingInNote) {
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

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If we got some UI to restore editor focus for, do it
        composer?.restoreEditorFocusIfNeeded()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Edit and find state are restored before the base view is built, so the superclass sees
        // the restored editing flags while it inflates.
        if (savedInstanceState != null) {
            setIsUserEditing2(savedInstanceState.getBoolean(CE_USER_IS_EDITING, false),
                    true, false)
            inEditMode = savedInstanceState.getBoolean(CE_IN_EDIT_MODE, false)
            isFindingInNote = savedInstanceState.getBoolean("SI_IS_FINDING_IN_NOTE", false)
        }

        val baseView = super.onCreateView(inflater, container, savedInstanceState)

        // Built after the base view and given the saved bundle, so a find session's term and match
        // position can be restored. The state is written under the same keys in
        // onSaveInstanceState.
        searchListener = FindInNoteControl(savedInstanceState)

        val undoRedoClick = View.OnClickListener { v ->

            showEditSkittleHint(true, true)
            selectMenuItem(v.id)
        }

        // Returning false lets the touch continue, so the click listener still fires. Press and
        // hover show the hint; release, cancel and hover exit hide it.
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


        // This flag is set when a tablet landscape fragment was opened as an activity. It defaults
        // to false when the extra is absent.
        if (getHostActivity().intent != null) {
            isToolbarShown = getHostActivity().intent
                    .getBooleanExtra("intent_param_pad_land_fragment_to_activity_click", false)
        }

        val audioPlayerUI = baseView.findViewById<AudioPlayerUI>(R.id.audio_player)
        audioPlayer = PlaybackController(audioPlayerUI, true)


        fadeView = baseView.findViewById(R.id.undo_redo_container)
        undoButton = fadeView.findViewById(R.id.undo_btn)
        undoButton.setOnClickListener(undoRedoClick)
        undoButton.setOnTouchListener(undoRedoTouch)
        redoButton = fadeView.findViewById(R.id.redo_btn)
        redoButton.setOnClickListener(undoRedoClick)
        redoButton.setOnTouchListener(undoRedoTouch)

        loadingStub = baseView.findViewById(R.id.rte_toast)

        editSkittleView.setOnClickListener { updateEditSkittleAppearance2() }

        bindKeyListeners()

        val myAccount = AppGlobals.defaultAccount().getSpaceHelper()
        val isWorkspaceNoteBook = myAccount.isSpaceNotebook(getNotebookGuid())

        if (isWorkspaceNoteBook) {
            val role = SocialSearchError().queryRole(getNoteGuid()).c()
            if (role == SpaceRole.MANAGER_CONTENT.role) {
                val spacestate = myAccount.getSpaceState(getNotebookGuid(), false)
                // Runs only for a content manager of a space notebook whose space state is
                // nonzero. Each flag can set one of the limit messages, and the first one that
                // applies wins.
                if (SpaceQuotaState.hasAnyLimit(spacestate) || spacestate != 0) {
                    var isSpaceSizeLimited = SpaceQuotaState.isSizeLimited(spacestate)
                    val isSpaceSizeCommentLimited = SpaceQuotaState.isCommentSizeLimited(spacestate)
                    if (isSpaceSizeCommentLimited) {
                        // A comment-size limit is reported the same way as a storage-size limit,
                        // so it is folded into the size flag before the messages are chosen.
                        isSpaceSizeLimited = true
                    }
                    val isSpaceRefLimited = SpaceQuotaState.isRefLimited(spacestate)
                    var isSpaceQuoteLimited = SpaceQuotaState.isQuotaLimited(spacestate)
                    var c = ""
                    // A single limit picks its own message: quota alone, size alone (which
                    // includes the comment-size limit) or reference count alone. Any other mix
                    // leaves the text empty, and the general message below is used.
                    if (isSpaceQuoteLimited && isSpaceRefLimited == false && isSpaceSizeLimited == false) {
                        c = context!!.getString(R.string.space_paywall_note_ce_quota)
                    }

                    if (isSpaceQuoteLimited == false && isSpaceRefLimited == false && isSpaceSizeLimited) {
                        c = context!!.getString(R.string.space_paywall_note_ce_size)
                    }

                    if (isSpaceQuoteLimited == false && isSpaceRefLimited && isSpaceSizeLimited == false) {
                        c = context!!.getString(R.string.space_paywall_note_ce_num)
                    }

                    // This is reached when two or more limits hold at once, since none of the
                    // single-limit branches above matched.
                    if (TextUtils.isEmpty(c)) {
                        c = context!!.getString(R.string.space_paywall_note_ce_multi)
                    }
                    ToastUtils.showText(c, Toast.LENGTH_LONG)
                }
            }
        }

        return baseView
    }

    /**
     * Ids the superclass already handles are kept as they are. Only ids 3438 to 3441 are built
     * here, and any other unknown id returns null.
     */
    override fun onCreateDialog(id: Int): Dialog? {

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

                    dialog = ENAlertDialogBuilder(mActivity)
                            .setTitle(R.string.error)
                            .setMessage(R.string.render_error)
                            .setPositiveButton(R.string.ok,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface, which: Int) {
                                            di.dismiss()
                                            exitNote()

                                        }
                                    })
                            .create()
                }

                3440 -> {

                    // The presenter is cast to its concrete type here. This id is only valid once
                    // a QzonePresenter has been assigned.
                    dialog = (qzonePresenter as QzonePresenter).createDialog()
                }

                3441 -> {

                    // This dialog cannot be cancelled by touch. Back is intercepted and treated
                    // the same as Yes, so loading continues instead of the note closing. Only No
                    // exits the note.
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
                                            exitNote()
                                        }
                                    })
                            .setCancelable(false)
                            .setOnKeyListener(
                                    object : DialogInterface.OnKeyListener {
                                        override fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                                            // Only ACTION_DOWN is handled, so one back press acts
                                            // once and not again on key up.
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

        if (isViewMode()) {
            trackRteEvent("note_view")
        }

        captureOverflowButton2()

        refreshToolbar()

        // In edit mode on a non-linked notebook, the toolbar hides 2000 ms after resume. Earlier
        // pending hides are removed first so only one is queued.
        if (!isViewMode() && !isLinkedNotebook) {
            mHandler.removeCallbacks(hideRunnable)
            mHandler.postDelayed(hideRunnable, 2000L)
        }

        // A refresh that was put off until the fragment became visible runs here, once, and the
        // flag is then cleared.
        if (isMenuCreated) {
            LOG.info("onResume(): mReloadOnResume = true", null)
            isMenuCreated = false
            asyncRefreshNote2("onResume(): postponed note refresh", false)

        }
        (noteHandler as PaymentManager).queryPublishState(getNoteGuid()) {
                isPublished = it
                applyTrashTitle()
        }
    }

    /**
     * The pending toolbar hide and auto-save are cancelled before the superclass pauses, so
     * neither runs against a paused fragment.
     */
    override fun onPause() {
        mHandler.removeCallbacks(hideRunnable)

        cancelAutoSave()
        super.onPause()

    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)

        with(outState) {

            putBoolean(CE_USER_IS_EDITING, isUserEditing)
            putBoolean(CE_IN_EDIT_MODE, inEditMode)
            putBoolean("SI_IS_FINDING_IN_NOTE", isFindingInNote)

            searchListener?.apply {

                putString("SI_FIND_IN_NOTE_SEARCH", searchTerm)
                putInt("SI_CURRENT_WORD_INDEX", currentMatchIndex)
                putInt("SI_TOTAL_MATCHING_TERMS", totalMatches)
            }
        }
    }

    /**
     * The summary service and the connectivity receiver are unregistered before the superclass is
     * destroyed. The bus subscription and the audio player are released after it.
     */
    override fun onDestroy() {
        ServiceRegistry.getInstance()
                .unregister(SummaryGenerator::class.java)

        connectivityReceiver?.also {
            mActivity.unregisterReceiver(it)
        }

        super.onDestroy()

        RxBus.getDefault().unregister(this@CeNoteFragment)
        audioPlayer?.release()
    }

    @Keep
    @RxBusSubscribe
    fun onWebSocketCoSpace(bean: WebSocketCoSpaceBean) {
        // This only acts when the note belongs to a space and the event targets that same space.
        // Member removal, space deletion and stopped sharing all mean this user may lose access.
        if (!TextUtils.isEmpty(noteSpaceId) &&
                bean.spaceId.equals(noteSpaceId) && (bean.type == WebSocketCoSpaceBean.REMOVE_MEMBER ||
                        bean.type == WebSocketCoSpaceBean.DELETE_SPACE ||
                        bean.type == WebSocketCoSpaceBean.STOP_SHARE_SPACE)) {
            // Unsaved or in-progress edits are saved first. The note is then duplicated into the
            // user's default notebook so the work is kept before the no-access dialog appears.
            // With nothing to keep, the dialog is shown at once.
            if (isNoteDirty() || inEditMode || isUserEditing) {
                saveNote(false, true, object : DraftSaveCallback {
                    override fun onSaved() {
                        val fragment = this@CeNoteFragment
                        DuplicateNoteAsyncTask(
                                this@CeNoteFragment,
                                NoteGuidResolver.getInstance().resolve(account, getNoteGuid()),
                                targetNotebook,
                                fragment.isLinkedNotebook, fragment.account.info().getDefaultNotebookGuid(),
                                false, "", "",
                                object : AsyncTaskCallback {
                                    override fun onCancelled() {
                                        LOG.info("cancelled - called", null)
                                    }

                                    // The callback can arrive after the fragment has left its
                                    // activity, so any UI is only touched while it is still
                                    // attached. A null result with no exception shows nothing.
                                    override fun onFinished(exception: Exception?, result: Any?) {
                                        if (isAttachedToActivity) {
                                            if (exception != null) {
                                                ToastUtils.showResource(R.string.create_error, 0, 0)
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

    override fun applyMenuItemState(item: MenuItem, isShareAction: Boolean) {
        val note: NoteState? = noteState
        // An item is enabled when there is no note state yet. Otherwise the note must not be busy,
        // and share actions also need an unrestricted note.
        item.isEnabled = note == null || !note.isBusy && (!isShareAction || !note.isRestricted)

        // In edit mode every item handled here is hidden. Outside it, share items follow the
        // account's publish setting and other items keep their visibility.
        if (inEditMode) {
            item.isVisible = false
        } else if (isShareAction) {
            item.isVisible = account.info().isPublishEnabled()
        }
    }

    protected val hideRunnable = object : Runnable {
        override fun run() {
            // While the toolbar is locked this does nothing and does not reschedule itself, so the
            // toolbar stays visible until another hide is posted.
            if (!isToolbarLocked()) {
                mHandler.removeCallbacks(hideRunnable)
                setToolbarVisible(false)
            }
        }
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back during find collapses the find view and consumes the key. Without find
                // active it falls through to the composer and the superclass.
                if (isFindingInNote
                        && searchListener != null) {

                    val tmpItem = searchListener!!.findMenuItem
                    tmpItem?.collapseActionView()

                    return true
                }
            }

            // The menu key opens the right drawer and is never passed on to the composer.
            KeyEvent.KEYCODE_MENU -> {
                openRightDrawer()
                return true
            }

            else -> {
            }
        }

        // Handle find hotkey
        if (isFindShortcut(keyCode, event)) {
            startFindInNote()
            return true
        }

        // The composer gets the key before the superclass. A true result stops all further
        // handling.
        if (composer?.onKeyDown(keyCode, event) == true) {
            return true
        }

        return super.handleKeyDown(keyCode, event)
    }

    override fun createDraftChangeChecker(): DraftChangeChecker {
        return ContentChangeChecker(this)
    }


    protected fun getSendIcon(): Drawable {
        // The published icon is used untinted. The unpublished icon is wrapped so a tint can be
        // applied, gray when sending is disabled and green otherwise.
        if (isPublished) {
          return  resources.getDrawable(R.drawable.redesign_vd_note_send_published, null)
        }else {
            val drawable = DrawableCompat.wrap(appContext.resources.getDrawable(R.drawable.redesign_vd_note_send, null))
            DrawableCompat.setTint(drawable, if (isSendDisabled()) appContext.resources.getColor(R.color.icon_color_gray) else appContext.resources.getColor(R.color.icon_color_green))
           return drawable
        }
    }

    protected fun showConvertToRteDialog() {
        trackRteEvent("show_turn_to_rte_window")
        // Cleared before the dialog opens, so choosing Not now can call runSuperOnce from a known
        // starting state.
        isSuperStarted = false
        DialogBuilders.newBuilder(context).setTitle(R.string.rte_convert_dialog_title)
                .setMessage(R.string.rte_convert_dialog_message)
                .setPositiveButton(R.string.rte_convert_now) { di, _ ->
                    trackRteEvent("click_turn_now")
                    // Auto-save is switched off before converting, so a save does not run while
                    // editing starts.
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
        // The crypto helper sees the content before the superclass handles it.
        cryptoHelper.onContentLoaded(content)
        super.onContentLoaded(content)
    }

    override fun getNoteKind(): NoteKind {
        val currentNote = note
        return if (currentNote == null) NoteKind.DEFAULT else currentNote.getKind()
    }

    fun collectAttachments(): ArrayList<Attachment> {
        val list = ArrayList<Attachment>()
        // Only the first list is returned. The second list is a scratch argument and is discarded.
        addUnsavedAttachments(list, ArrayList())
        return list
    }

    protected fun showConvertingProgress() {
        // One progress dialog is created lazily and reused. It cannot be dismissed by the user, so
        // code must hide it when the conversion finishes.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mActivity)
            progressDialog!!.setIndeterminate(true)
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setMessage(appContext.getString(R.string.rte_converting))
        }
        progressDialog!!.show()
    }

    override fun getAttachmentsSize(): Long {
        val editor = composer
        // Once the editor is ready, its tracker is the source of the size, and a missing tracker
        // counts as 0. Before that, the stored total is used.
        if (editor != null && editor.isEditorReady()) {
            val tracker = editor.attachmentTracker
            LOG.info("USE*** richtextcomposer attachment size " + (tracker?.getTotalSize() ?: 0L), null)
            val currentTracker = editor.attachmentTracker
            return currentTracker?.getTotalSize() ?: 0L
        }
        LOG.info("USE*** newnotefragment attachment size " + totalAttachmentSize, null)
        return totalAttachmentSize
    }

    fun getNoteTitle(): String {
        return note.getInfo().getTitle()
    }

    override fun getAttachmentsCount(): Long {
        val editor = composer
        // This follows the same rule as the size: the editor's tracker once it is ready, otherwise
        // the stored count.
        if (editor != null && editor.isEditorReady()) {
            val tracker = editor.attachmentTracker
            return tracker?.getCount() ?: 0L
        }
        return totalAttachmentCount
    }

    companion object {

        protected val LOG = Logger2.forClass(CeNoteFragment::class.java)

        private val CE_USER_IS_EDITING = "CE_USER_IS_EDITING"
        private val CE_IN_EDIT_MODE = "CE_IN_EDIT_MODE"
    }
}
