package com.evernote.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.graphics.drawable.Drawable
import account.KeyboardUtils
import com.evernote.note.composer.richtext.EvernoteEncryptedTextSpan
import com.evernote.note.composer.richtext.Views.RichTextBlock
import com.evernote.shared.note.lock.result.status.LockStatus
import android.text.TextUtils
import com.balysv.materialmenu.MaterialMenuDrawable
import com.evernote.crypto.DecryptionRequest
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.phone.DrawerNoteViewActivity
import com.evernote.util.ToastUtils
import com.evernote.publicinterface.content.ContentClass
import ext.ui.note.create.NoteCreationParams
import java.io.IOException
import com.evernote.note.composer.richtext.RichTextComposer
import com.evernote.shared.util.RestrictionsUtil
import com.evernote.util.FileCopyUtil
import java.util.regex.Pattern
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.View
import android.widget.EditText
import com.evernote.Evernote
import com.evernote.note.composer.Attachment
import com.evernote.ui.helper.AttachmentHelper
import com.evernote.publicinterface.NotesContract
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NotePermissions
import com.evernote.ui.helper.NoteState
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.note.NoteIntentHelper
import com.evernote.client.Account
import com.evernote.note.composer.draft.DraftManager
import com.evernote.note.composer.draft.DraftResource
import com.evernote.note.composer.draft.DraftStateHelper
import com.evernote.note.composer.draft.DraftHelper
import com.evernote.note.DraftNoteContent
import com.evernote.note.composer.draft.Draft
import com.evernote.note.composer.draft.DraftCallback
import com.evernote.note.composer.draft.DraftNote
import com.evernote.note.composer.draft.NoteDraftManager
import com.evernote.note.composer.draft.NoteMetadata
import com.evernote.note.composer.draft.save.DraftSaveCallback
import com.evernote.note.composer.draft.save.DraftSaveTask
import com.evernote.publicinterface.contract.NoteContext
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.evernote.sync.UpsyncFailureDialogActivity
import com.evernote.ui.note.CeNoteFragment
import com.evernote.ui.note.CeNoteFragment.SuccessCallback
import com.evernote.util.ErrorReporter
import com.obnevio.verse.R
import java.util.Collections

open class NewNoteFragment<T : Any> : EvernoteFragment(), RichTextComposer.TextSetListener {
    /** The editor view the note is shown and edited in. */
    lateinit var composer: T
    var noteGuid: String? = null
    var notebookGuid: String? = null
    var initialNotebookGuid: String? = null
    var linkedNotebookGuid: String? = null
    var notebook: String? = null
    var isLinked = false
    var isReadOnly = false
    var isEditMode = false
    var isDraftLoading = false
    var isNewNote = false
    var isFindInNoteActive = false
    var editorGuid: String? = null
    var editorVersion: Int = 0
    var attachmentSize = 0L
    var perUserAttachmentMaxSize = 0L
    var totalAttachmentCount = 0L
    var noteState: NoteState = NoteState()
    var permissions: NotePermissions = NotePermissions()
    var currentAttachment: Attachment? = null
    protected var dirty = false
    val noteHelperLock = Any()
    lateinit var noteHelper: NoteHelper
    lateinit var titleView: EditText

    var currentNoteUri: Uri? = null
    var decryptionRequest: DecryptionRequest? = null
    var editModeRequested = false
    lateinit var editSkittleView: View
    lateinit var editToggle: View
    lateinit var optionsMenu: Menu
    var noteMenu: Menu? = null
    @JvmField var menuResId = 0
    var menuDrawable: MaterialMenuDrawable? = null
    val overflowItemIds: MutableSet<Int> = HashSet()
    var scrollView: StretchScrollView? = null
    var mRootView: View? = null
    var awaitingDirtyCheck = false
    var canShowSlideshow = false
    var isComplexRichText = false
    var isLocalOnly = false
    var isSaveBlocked = false
    var isSavingOrLoading = false
    var isSyncing = false
    var isToolbarHidden = false
    var isOpenedFromMenu = false
    var keepSkittleVisible = false
    var skipChunkUpdates = false
    var skipOnResume = false
    var lastInkOpenTime: String? = null
    var lockOwner: String? = null
    var lockType = 0
    protected var holdsLock = false
    protected var conflicted = false
    protected var rteNote = true
    var mCoSpaceId: String? = null
    var mCreatedInAnotherApp = false
    var mDefaultAccount = false
    var mIsBusinessNote = false
    var mIsSingleNoteShare = false
    var mIsSpaceNote = false
    var noteFlags = 0
    var noteKey: String? = null
    var noteSpaceId: String? = null
    var noteTitleText: String? = null
    var noteType = 0
    var noteUsn = 0
    var notebookPrivilege: Int? = null
    var workspaceName: String? = null
    var spaceGuid: String? = null
    var shareRole = 0
    var targetNotebook: String? = null
    var viewModeOnPause = false
    var saveCompleted = false
    var bottomSheetOpened = false
    var mEditModeListener: EditModeListener? = null
    var attachmentCallback: EncryptedSpanCallbacks<T>? = null
    var linkedNotebookRestrictions: NotebookRestrictions? = null
    var notebookRestrictions: NotebookRestrictions? = null
    /** Drawn in place of the checkmark icon while set. */
    protected var checkmarkOverride: Drawable? = null
    /** Edits are saved on their own after a pause, without the user saving. */
    protected var autoSaveEnabled = false
    val richTextReadyLatch = CountDownLatch(1)
    val refreshTimeoutRunnable = Runnable { setRefreshing(false) }
    @JvmField protected var refreshing = false

    /** The note this screen has open and the draft its content is edited in, once loaded. */
    val draftManager = NoteDraftManager()

    var note: DraftNote?
        get() = draftManager.note
        set(value) {
            draftManager.note = value
        }

    var draft: Draft?
        get() = draftManager.draft
        set(value) {
            draftManager.draft = value
        }

    var noteContent: DraftNoteContent? = null
    var mNoteContext: NoteContext = NoteContext.DEFAULT
    var loadedNote: DraftNote? = null
    @JvmField protected var draftCallback: DraftCallback? = null

    fun setDraftCallback(callback: DraftCallback?) {
        draftCallback = callback
    }

    fun getNoteContext(): NoteContext = mNoteContext

    /** Reads the note's row; false when the account does not have the note. */
    fun createNoteObject(): Boolean {
        mNoteContext = NoteContext.fromIntent(activity?.intent)
        note = account.getNoteRepository().loadNote(noteGuid, isLinked)
        return note != null
    }

    /** Reads the note and makes the draft its content is edited in; false when that failed. */
    fun createDraftObject(readOnly: Boolean): Boolean {
        createDraft(readOnly)
        return draft != null
    }

    @Throws(IOException::class)
    fun createDraft(readOnly: Boolean) {
        val current = note?.takeIf { it.guid == noteGuid } ?: account.getNoteRepository().loadNote(noteGuid, isLinked)
            ?: throw IOException("note $noteGuid not found")
        note = current
        val newDraft = current.getDraft()
        draft = newDraft
        noteContent = DraftNoteContent(if (readOnly) NoteContext.VIEW_ONLY else mNoteContext, newDraft)
    }

    fun resetDraftState(metadata: NoteMetadata?) {
        dirty = false
        DraftStateHelper.updateState(account, noteGuid, false, false, metadata, true)
    }

    /** Makes the draft off the main thread, then hands over to [onDraftLoaded]. */
    fun loadDraftAsync(callback: DraftSaveTask?) {
        isDraftLoading = true
        Thread {
            val recover = dirty
            var error: Exception? = null
            try {
                createDraft(isReadOnly)
            } catch (e: Exception) {
                error = e
                LOG.error("loadDraftAsync()", e)
            }
            mHandler.post {
                isDraftLoading = false
                if (error == null) {
                    onDraftLoaded(recover, recover, callback)
                } else {
                    callback?.onSaveAborted(null)
                }
            }
        }.start()
    }

    /** A draft holding changes not yet saved is saved first (and synced when asked); then [callback] hears. */
    open fun onDraftLoaded(shouldRecover: Boolean, needSync: Boolean, callback: DraftSaveTask?) {
        if (shouldRecover) {
            saveNote(true, false, needSync, callback)
        } else {
            callback?.onSaveFinished()
        }
    }

    fun saveNote() {
        saveNote(false)
    }

    fun saveNote(sync: Boolean) {
        saveNote(false, sync, null as DraftSaveCallback?)
    }

    /** Saves the editor's content into the draft; [finish] closes the screen after, [sync] sends the note. */
    fun saveNote(finish: Boolean, sync: Boolean, callback: DraftSaveCallback?) {
        runSave(sync, { callback?.onSaved(); if (finish) finishActivity() }, null)
    }

    /** As above, reported to [task]; without [save] nothing is written and [task] hears it was skipped. */
    fun saveNote(save: Boolean, finish: Boolean, sync: Boolean, task: DraftSaveTask?) {
        if (!save) {
            task?.onSaveSkipped()
            return
        }
        runSave(sync, {
            task?.onSaveFinished()
            if (finish) {
                finishActivity()
            }
        }, task)
    }

    fun saveChanges(finish: Boolean, sync: Boolean) {
        saveNote(finish, sync, null as DraftSaveCallback?)
    }

    /** Saves, then reads the draft again from what was saved when [reload] is set. */
    fun saveAndReload(finish: Boolean, sync: Boolean, callback: DraftSaveCallback?, reload: Boolean) {
        saveNote(finish, sync, object : DraftSaveCallback {
            override fun onSaved() {
                if (reload) {
                    draft = null
                    loadDraftAsync(null)
                }
                callback?.onSaved()
            }
        })
    }

    /** Told by the composer once it shows the content [loader] read; the note is then ready for attachments. */
    inner class ExistingNoteLoadListener(private val loader: ExistingNoteLoader) : com.evernote.util.async.Callback<String> {
        override fun accept(result: String) {
            onContentLoaded(result)
            richTextReadyLatch.countDown()
        }
    }

    private fun runSave(sync: Boolean, onSaved: () -> Unit, task: DraftSaveTask?) {
        isSavingOrLoading = true
        val title = titleView.text.toString()
        Thread {
            var error: Exception? = null
            try {
                if (draft == null) {
                    createDraft(false)
                }
                val current = draft!!
                (composer as? RichTextComposerCe)?.getContent()?.enml?.let { current.setContent(it) }
                current.save(title)
                resetDraftState(current.note.getMetadata())
            } catch (e: Exception) {
                error = e
                LOG.error("saveNote()", e)
            }
            mHandler.post {
                isSavingOrLoading = false
                if (error != null) {
                    task?.onSaveAborted(null)
                    return@post
                }
                notifyNoteSaved(appContext)
                onSaved()
                if (sync) {
                    account.noteSync().syncNote(noteGuid, mDefaultAccount, mIsSingleNoteShare, mIsSpaceNote, mIsBusinessNote) {
                        task?.onSyncFinished()
                    }
                }
            }
        }.start()
    }

    val fragmentContext: Context
        get() = requireContext()

    val toolbarContext: Context
        get() = toolbar?.context ?: requireContext()

    val parentActivity: Activity?
        get() = activity

    val appContext: Context
        get() = Evernote.getAppContext()

    val totalAttachmentSize: Long
        get() = attachmentSize

    fun isDirty(): Boolean = dirty

    fun isInTrash(): Boolean = noteState.isDeleted()

    fun isNoteDeleted(): Boolean = noteState.isDeleted()

    fun isNoteRemoved(): Boolean = noteState.isRemoved()

    fun isNoteSaved(): Boolean = noteState.isSaved()

    open fun isEditable(): Boolean = !isReadOnly && !permissions.readOnly && !isInTrash()

    fun addNoteAttachmentSize(mime: String?, length: Long) {
        attachmentSize += length
        totalAttachmentCount++
    }

    fun getAttachmentsTotalSize(): Long = attachmentSize

    fun isLockedByAnotherUser(): Boolean = !TextUtils.isEmpty(lockOwner) && !holdsLock

    fun hasNoteLock(): Boolean = holdsLock

    /** A fresh helper on this note's row (a linked note's row when the note is linked). */
    fun createNoteHelper(): NoteHelper? {
        val guid = noteGuid ?: return null
        val uri = if (isLinked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
        return NoteHelper.forNote(account, uri, guid)
    }

    /** The note changed on the server since it was loaded here. */
    fun hasNewerVersion(): Boolean = noteHelper.getUsn(0) > noteUsn

    fun isConflicted(): Boolean = conflicted

    fun isRteNote(): Boolean = rteNote

    fun isViewMode(): Boolean = !isEditMode

    fun isEditingDisabled(): Boolean = !isEditable()

    fun isLimitedAccessNote(): Boolean = permissions.editRestricted

    fun shouldLimitMenuActions(): Boolean = isReadOnly || isInTrash()

    fun isSendDisabled(): Boolean = isReadOnly

    open fun hidesReadOnlyMessage(): Boolean = false

    fun isTitleFocused(): Boolean = titleView.hasFocus()

    fun isPaused(): Boolean = !isResumed

    fun isDrawerMode(): Boolean = mActivity is DrawerNoteViewActivity

    fun getNoteIntent(): Intent = mActivity.intent

    fun getContentClass(): ContentClass = ContentClass.fromIntent(getNoteIntent())

    fun getResourceNotebookGuid(): String? = if (isLinked) linkedNotebookGuid else notebookGuid

    fun startActivityForResultSafely(intent: Intent?, requestCode: Int) {
        if (intent == null) return
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            LOG.error("no activity for " + intent, e)
        }
    }

    fun refreshOptionsMenu() {
        mActivity?.invalidateOptionsMenu()
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        if (refreshing) {
            mHandler.postDelayed(refreshTimeoutRunnable, 30000L)
        } else {
            mHandler.removeCallbacks(refreshTimeoutRunnable)
        }
    }

    fun setToolbarVisibility(visible: Boolean) {
        isToolbarHidden = !visible
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateActionBar() {
        setAsSupportToolbar()
        refreshOptionsMenu()
    }

    fun showConversionError(messageId: Int) {
        ToastUtils.show(messageId)
    }

    fun handleBack() {
        mActivity?.onBackPressed()
    }

    open fun getLayoutResId(): Int = R.layout.ce_new_note_layout

    open fun collectAttachments(attachments: ArrayList<Attachment>, attachmentsMetaData: ArrayList<AttachmentHelper.AttachmentMeta>) {
    }

    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewGroup =
            inflater.inflate(getLayoutResId(), container, false) as ViewGroup

    open fun applyTrashTitle() {
        toolbar?.setTitle(R.string.trash)
    }

    open fun attachUri(sourceUri: Uri?, mimeType: String?): Boolean = false

    open fun buildDialog(id: Int, bundle: Int): Dialog? = buildDialog(id)

    open fun dismissFind() {
        isFindInNoteActive = false
    }

    open fun exitEditMode() {
        isEditMode = false
    }

    override fun getTitleText(): String = titleView.text.toString()

    open fun handleCustomMessage(msg: Message): Boolean = false

    override fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    open fun handleMenuItem2(item: MenuItem): Boolean = false

    override fun handleSyncEvent(context: Context, intent: Intent): Boolean = false

    open fun onActivityReady() {}

    open fun onActivityResult2(requestCode: Int, data: Intent?) {
        val uri = data?.data
        if (requestCode == REQUEST_ATTACH_FILE && uri != null) {
            val mime = appContext.contentResolver.getType(uri)
            if (canAttach(uri, mime)) {
                val length = try {
                    FileCopyUtil.getFileLength(appContext, uri)
                } catch (e: IOException) {
                    LOG.error("onActivityResult2(): can't read $uri", e)
                    return
                }
                addAttachment(uri, 0, uri.lastPathSegment, mime, length)
            }
        }
    }

    open fun onCancelDecryptDialog(view: EditText?) {}

    open fun onContentLoaded(content: String) {}

    open fun onContentUpdated(key: String?, value: Long) {}

    open fun onEditModeChanged(newMode: Boolean) {
        isEditMode = newMode
    }

    open fun onEditorAction(event: String, value: Long) {}

    open fun onMediaSelected(mediaUri: Uri, mediaType: String) {}

    open fun onNoteShareClicked() {}

    open fun onPause3() {}

    open fun onPostSetup(skipLoadDraft: Boolean) {}

    open fun onPreClose() {}

    open fun onPrepareLoad() {}

    open fun onSuperStart() {}

    open fun onTitleChanged(newTitle: String?) {
        dirty = true
    }

    override fun prepareOptionsMenu(menu: Menu) {}

    open fun setRichTextFromNote(map: Map<String, Attachment>?, editMode: Boolean): String? {
        isEditMode = editMode
        return null
    }

    open fun shouldConsumeKey(keyCode: Int): Boolean = false

    open fun updateMenuByItem(menu: Menu, menuItem: MenuItem) {}

    open fun viewAttachment2(a: Attachment, b: Boolean, c: Boolean) {
        currentAttachment = a
    }

    open fun waitForRichTextReady() {}

    fun isAutoSaveEnabled(): Boolean = autoSaveEnabled

    /** A note load or save is under way, so a new intent can't be taken in place: the screen starts anew. */
    fun requiresRestart(): Boolean = isDraftLoading || isSavingOrLoading

    /** The intent opens another note than the one shown here. */
    fun cannotHandleIntent(intent: Intent?): Boolean {
        val guid = NoteIntentHelper.fromIntent(intent)?.getGuid() ?: return false
        return guid != noteGuid
    }

    /** Takes the note's edit lock; when another user holds it, the lock dialog is shown if [showDialog]. */
    fun acquireNoteLock(showDialog: Boolean) {
        account.noteLockManager().acquire(noteGuid, noteType, notebookGuid) { result ->
            holdsLock = result.status == LockStatus.SUCCESS
            lockOwner = result.owner
            if (!holdsLock && showDialog) {
                mHandler.post {
                    if (isAttachedToActivity()) {
                        prepareForDialog()
                        betterShowDialog(3378)
                    }
                }
            }
        }
    }

    /** Puts the keyboard away before a dialog opens over the note. */
    fun prepareForDialog() {
        mActivity?.let { KeyboardUtils.hideKeyboard(it) }
    }

    /** Drops the edits not yet saved; the draft is read again from the saved note when next needed. */
    fun discardChanges() {
        draft = null
        resetDraftState(note?.getMetadata())
    }

    /** A file may be attached while the note can be edited and stays within 100 MB with it. */
    fun canAttach(uri: Uri, mime: String?): Boolean {
        if (!isEditable()) {
            return false
        }
        val length = try {
            FileCopyUtil.getFileLength(appContext, uri)
        } catch (e: IOException) {
            LOG.error("canAttach(): can't read $uri", e)
            return false
        }
        return getAttachmentsTotalSize() + length <= MAX_NOTE_SIZE
    }

    /** Puts the file at [uri] into the note and the editor. */
    open fun addAttachment(uri: Uri, flags: Int, label: String?, mime: String?, size: Long) {
        val resource = DraftResource(uri, null, mime, size)
        resource.mFileName = label
        resource.mbDirty = true
        (composer as? RichTextComposer<*>)?.insertAttachment(Attachment(appContext, attachmentType(mime), null, resource, false))
        addNoteAttachmentSize(mime, size)
        dirty = true
    }

    /** Lets the user pick a file to attach; the pick comes back to [onActivityResult2]. */
    open fun showAttachmentMenu() {
        startActivityForResultSafely(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
                REQUEST_ATTACH_FILE)
    }

    /** The editor's content was replaced from the saved note; the menus follow it. */
    open fun onRichTextUpdated() {
        refreshOptionsMenu()
    }

    override fun onResume() {
        super.onResume()
        acquireLockOnResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerDragListeners()
    }

    /** The view the note is edited in by default; a screen that edits its note in a view of its own hides it. */
    @JvmField protected var defaultEditorView: View? = null
    /** The result code the screen's activity gets when the editor closes; 0 for none. */
    var pendingResult = 0
    /** Whether the note can be saved now, as [refreshSaveState] last found. */
    var isSaveEnabled = false
    private var draftHelper: DraftHelper? = null

    /** The layout [createView] gives, its views taken up by [initContentViews] and, after a restart, the state [initFromBundle] reads. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = createView(inflater, container, savedInstanceState)
        initContentViews(view)
        if (savedInstanceState != null) {
            initFromBundle(savedInstanceState, !isHidden)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("SI_NOTE_GUID", noteGuid)
        outState.putBoolean("SI_IS_LINKED", isLinked)
        saveNoteState(outState)
    }

    /** In an editable note the home icon is the done checkmark. */
    override fun onHomeIconClicked() {
        if (isEditable()) {
            onDoneSelected()
        } else {
            super.onHomeIconClicked()
        }
    }

    /** Takes up the views of the screen's layout. */
    protected open fun initContentViews(v: ViewGroup) {
        mRootView = v
        defaultEditorView = v.findViewById(R.id.note_content)
    }

    /** Reads back what [onSaveInstanceState] kept; [noteVisible] tells whether the note is shown. */
    protected open fun initFromBundle(savedInstanceState: Bundle, noteVisible: Boolean) {
        noteGuid = savedInstanceState.getString("SI_NOTE_GUID", noteGuid)
        isLinked = savedInstanceState.getBoolean("SI_IS_LINKED", isLinked)
        dirty = savedInstanceState.getBoolean("SI_DIRTY", dirty)
        if (noteVisible) {
            refreshViews()
        }
    }

    /** Keeps the editor's unsaved state over a restart. */
    open fun saveNoteState(outState: Bundle) {
        outState.putBoolean("SI_DIRTY", dirty)
    }

    /** The note may be saved now. */
    protected open fun canSaveNote(): Boolean = isEditable() && !isSavingOrLoading && getDraftHelper().isValid()

    /** The done checkmark was chosen. */
    open fun onDoneSelected() {
        handleSave()
    }

    /** Saves the note and closes the editor; a note that can't be saved is closed as it is. */
    protected open fun handleSave() {
        finishEditing()
        if (canSaveNote()) {
            saveChanges(true, false)
        } else {
            closeEditor(false, false)
        }
    }

    /** Asks anew whether the note can be saved; the menu follows. */
    fun refreshSaveState() {
        isSaveEnabled = canSaveNote()
        refreshOptionsMenu()
    }

    /** Shows the screen's state again: the save state and the menu. */
    fun refreshViews() {
        refreshSaveState()
    }

    /** Ends editing: the editor gives up the focus and the keyboard goes away. */
    open fun finishEditing() {
        isEditMode = false
        getEditorView()?.clearFocus()
        prepareForDialog()
    }

    /** Closes the screen; [discard] drops unsaved edits, [deliverResult] hands the pending result to the activity. */
    fun closeEditor(discard: Boolean, deliverResult: Boolean) {
        if (discard) {
            discardChanges()
        }
        if (deliverResult && pendingResult != 0) {
            mActivity?.setResult(pendingResult)
        }
        finishActivity()
    }

    /** The editor shows the note's content now. */
    override fun onTextSet() {
        richTextReadyLatch.countDown()
        onRichTextUpdated()
    }

    /** The draft helper of this screen, made once. */
    fun getDraftHelper(): DraftHelper = draftHelper ?: createDraftHelper().also { draftHelper = it }

    protected open fun createDraftHelper(): DraftHelper = NoteDraftHelper()

    /** A link in the note was opened; true when the screen handled it. */
    protected open fun handleUri(uri: Uri, host: String?, guid: Long): Boolean = false

    /** Shows or hides the note's web view; true when the screen has one. */
    protected open fun updateWebViewVisibility(): Boolean = false

    /** The note's text can be formatted here. */
    protected open fun supportsFormatting(): Boolean = true

    /** The view the note is edited in. */
    protected open fun getEditorView(): View? = defaultEditorView

    /** The draft helper of a note edited as text: valid once the note is loaded, with the note's own attachments. */
    open inner class NoteDraftHelper : DraftHelper {
        override fun isValid(): Boolean = note != null

        override fun getDraftResources(): List<DraftResource>? = note?.getDraftResources(isReadOnly)
    }

    /** Takes the note's edit lock again when the screen comes back; nothing here. */
    protected open fun acquireLockOnResume() {}

    protected open fun discardChangesAndExit() {
        discardChanges()
        finishActivity()
    }

    /** Lets files and text be dropped on the editor; none here. */
    protected open fun registerDragListeners() {}

    /** Tells the user the note can't be edited; true when that was handled here. */
    protected open fun handleReadOnlyNote2(): Boolean = false

    /** Runs [upsell] when the web clipper should be offered for this note; never here. */
    protected open fun checkClipperUpsell(upsell: Runnable) {}

    /** Takes the intent that opened the note; false when it can't be. */
    protected open fun processIntent(intent: Intent): Boolean = true

    protected open fun supportsAttachments(): Boolean = false

    /** Called where only the older editor may go. */
    protected open fun rejectLegacyMode() {}

    /** Puts the text a decryption gave in place of the encrypted span. */
    @Throws(Exception::class)
    protected open fun applyDecryptedText(decryptedText: String) {}

    protected open fun isSpellCheckEnabled(): Boolean = true

    protected open fun getCheckmarkDrawable(): Drawable? = checkmarkOverride

    companion object {
        /** The request a file picked for attaching comes back with. */
        const val REQUEST_ATTACH_FILE = 4711

        /** The largest a note may grow with its attachments. */
        const val MAX_NOTE_SIZE = 100L * 1024 * 1024

        /** A title worth keeping: it has at least one visible character. */
        @JvmField
        val TITLE_PATTERN: Pattern = Pattern.compile("(?s).*\\S.*")

        /** Whether the note screen may run beside another app on small screens. */
        @JvmField
        val multiWindowSupport = com.evernote.AppSettings.BooleanPref("multi_window_support", true)

        /** The content a share intent's extras point at, if any. */
        @JvmStatic
        fun getSourceUriFromExtras(extras: Bundle?): Uri? = extras?.getParcelable(Intent.EXTRA_STREAM) as? Uri

        /** Tells open note screens that a note was saved elsewhere. */
        @JvmStatic
        fun notifyNoteSaved(context: Context) {
            context.sendBroadcast(Intent("com.obnevio.action.SAVE_NOTE_DONE").setPackage(context.packageName))
        }

        /** The editor fragment for a note the intent opens or creates. */
        @JvmStatic
        fun newInstance(account: Account, contentClass: ContentClass, params: NoteCreationParams?, intent: Intent): EvernoteFragment {
            val fragment = CeNoteFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("intent", intent)
                putString("content_class", contentClass.value())
                putInt("account_id", account.userId)
                params?.let { putBundle("creation_params", it.toBundle()) }
            }
            return fragment
        }
    }

    /** Told whenever the note screen enters or leaves edit mode. */
    interface EditModeListener {
        fun onEditModeChanged(editMode: Boolean)
    }

    /** Editor events a composer reports to its fragment (attachment clicks, shortcuts, changes). */
    open class EncryptedSpanCallbacks<T : Any>(private val fragment: NewNoteFragment<T>) {
        open fun onAttachmentSelected(attachment: Attachment, encryptAttachment: Boolean): Boolean = false

        fun notifyChanged(save: Boolean, notify: Boolean) {
            fragment.dirty = true
        }

        fun flushChanges() {
            fragment.onPostSetup(false)
        }

        fun onSaveShortcut() {
            fragment.onPostSetup(false)
        }

        fun onCloseShortcut() {
            fragment.finishActivity()
        }

        fun openAttachment(attachment: Attachment, encrypt: Boolean) {
            fragment.openAttachment(attachment, encrypt)
        }

        fun onAttachmentLongClick(attachment: Attachment) {
            fragment.currentAttachment = attachment
        }

        fun onToDoAdded() {
            fragment.dirty = true
        }

        fun onToDoRemoved() {
            fragment.dirty = true
        }

        /** A tap on the encrypted span [span] (from [start] to [end] in [view]) asks to decrypt it. */
        open fun onDecryptRequest(view: RichTextBlock, span: EvernoteEncryptedTextSpan, start: Int, end: Int) {}
    }

    /** Tells whether the note's content changed since it was loaded or last saved. */
    open class DraftStateHandler<T : Any>(private val fragment: NewNoteFragment<T>) {
        open fun isContentChanged(): Boolean = fragment.isDirty()
    }

    protected var upsyncFailed = false
    protected var deferredDialogId = 0

    fun saveWithDraftLock(): Boolean {
        val guid = noteGuid ?: return false
        DraftManager.getInstance().lockNote(guid)
        return true
    }

    fun handleAccountChange(account: Account): Boolean = account.isLoggedIn()

    open fun shouldCheckIntent(): Boolean = false

    fun isValidIntent(intent: Intent?): Boolean = intent?.action != null

    fun hasUpsyncSucceeded(): Boolean = !upsyncFailed

    fun showDeferredDialog(): Boolean {
        val id = deferredDialogId
        if (id == 0) {
            return false
        }
        deferredDialogId = 0
        mHandler.post { betterShowDialog(id) }
        return true
    }

    fun checkStoragePermission(intent: Intent?): Boolean = intent?.hasExtra(Intent.EXTRA_STREAM) == true

    fun hasPendingWork(): Boolean = isDirty()

    /** The note's attachments by hash as last loaded, which a reload without the edits starts from. */
    var mContentHolder: AtomicReference<Map<String, Attachment>>? = null

    @Throws(IOException::class)
    fun readNoteContent(attachments: Map<String, Attachment>?): Map<String, Attachment>? {
        if (attachments == null) {
            return null
        }
        val result = HashMap<String, Attachment>()
        for ((hash, attachment) in attachments) {
            if (attachment.getUri() == null) {
                throw IOException("attachment $hash has no data")
            }
            result[hash] = attachment
        }
        return result
    }

    fun interceptAttachmentClick(): Boolean = isFindInNoteActive

    fun openAttachment(attachment: Attachment, encrypt: Boolean) {
        viewAttachment2(attachment, true, encrypt)
    }

    /** Points [noteHelper] at the current note's row; false when the note has none here. */
    fun ensureCurrentHelper(): Boolean {
        synchronized(noteHelperLock) {
            if (::noteHelper.isInitialized && noteHelper.getCount() > 0 && noteHelper.getGuid(0) == noteGuid) {
                return true
            }
            val helper = createNoteHelper() ?: return false
            noteHelper = helper
            return helper.getCount() > 0
        }
    }

    /** What the user may do with the note, from its notebook's restrictions; false when the note has no row here. */
    fun fetchPermissions(refresh: Boolean): Boolean {
        if ((refresh || !::noteHelper.isInitialized) && !ensureCurrentHelper()) {
            return false
        }
        val restrictions = RestrictionsUtil.fromFlags(
                if (isLinked) noteHelper.getLinkedNotebookRestrictions(0) else noteHelper.getNotebookRestrictions(0))
        notebookRestrictions = restrictions
        if (isLinked) {
            linkedNotebookRestrictions = restrictions
        }
        permissions = NotePermissions().apply {
            cannotEditNote = restrictions.isNoUpdateNotes
            readOnly = cannotEditNote
            editRestricted = cannotEditNote
            cannotEditTags = restrictions.isNoUpdateNotes
            cannotMoveNote = restrictions.isNoUpdateNotes || restrictions.isNoExpungeNotes
            expungeRestricted = restrictions.isNoExpungeNotes
        }
        return true
    }

    /** The name of the notebook the loaded note is in. */
    fun getSharedNotebookName(account: Account): String? =
            account.notebookHelper().getNotebookName(note?.getNotebookGuid(), isLinked)

    /** The files a share intent's extras carry (one stream or a list of them), as resources of the note. */
    @Throws(IOException::class)
    fun getSharedDraftResources(extras: Bundle?): List<DraftResource> {
        val uris = ArrayList<Uri>()
        when (val stream = extras?.get(Intent.EXTRA_STREAM)) {
            is Uri -> uris.add(stream)
            is ArrayList<*> -> stream.filterIsInstanceTo(uris)
        }
        val context = appContext
        return uris.map {
            DraftResource(it, FileCopyUtil.computeHash(context, it), context.contentResolver.getType(it), FileCopyUtil.getFileLength(context, it))
        }
    }

    /** The note's attachments by resource hash, typed by their mime type. */
    @Throws(IOException::class)
    fun buildAttachmentMap(resources: List<DraftResource>, fanOutInk: Boolean): Map<String, Attachment> {
        val map = HashMap<String, Attachment>()
        for (resource in resources) {
            map[resource.getResourceHashString()] = Attachment(appContext, attachmentType(resource.mMime), null, resource, fanOutInk)
        }
        return map
    }

    /** The attachment type a file of [mime] type is shown as. */
    private fun attachmentType(mime: String?): Int {
        val type = mime.orEmpty()
        return when {
            type.startsWith("image/") -> Attachment.TYPE_IMAGE
            type.startsWith("video/") -> Attachment.TYPE_VIDEO
            type.startsWith("audio/") -> Attachment.TYPE_AUDIO
            else -> Attachment.TYPE_FILE
        }
    }

    /** Shows the loaded note's title in the header. */
    open fun populateNoteHeader() {
        val title = note?.getTitle()
        noteTitleText = title
        titleView.setText(title)
    }

    /** Shows [content] in the editor, then tells [listener]. */
    fun T.loadContent(content: String?, listener: com.evernote.util.async.Callback<String>) {
        when (this) {
            is RichTextComposer<*> -> loadText(content)
            is com.obnevio.verse.editor.composer.richtext.RichTextComposer<*> -> setRichText(content, null, null)
        }
        listener.accept(content.orEmpty())
    }

    /**
     * The title worked out for a note that has none: the text, whether it was generated, and what
     * it came from (0: the default title, 1: the note's content, 2: a calendar event).
     */
    class TitleResult {
        @JvmField var title: String? = null
        @JvmField var generated: Boolean = false
        @JvmField var source: Int = 0
    }

    /** Work that loads the note off the main thread; [onInitialized] runs once it succeeded. */
    abstract inner class BackgroundTask {
        abstract fun doInBackground(): Any?

        open fun onInitialized() {}
    }

    inner class ExistingNoteLoader internal constructor(intent: Intent?,
                                                        driveCheckEnabled: Boolean,
                                                        successCallback: SuccessCallback?,
                                                        controlNoteEncryptionPrecondition: Boolean) : BackgroundTask() {

        private var successCallback: SuccessCallback? = successCallback

        private var attachmentFlag = false
        private var controlNoteEncryptionPrecondition = false
        private var intent: Intent?
        internal var resourceMap: Map<*, *>? = null
        internal var noteIntentHelper: NoteIntentHelper? = null

        init {
            this.intent = intent
            attachmentFlag = driveCheckEnabled
            this.controlNoteEncryptionPrecondition = controlNoteEncryptionPrecondition
        }

        @SuppressLint("CheckResult")
        override fun doInBackground(): Any? {
            // Captured before any loading so the error log can show whether the GUID changed
            // during initialization.
            val refinedNoteGuid2 = noteGuid
            // These two flags exist only for the error log, which reports how far creation got.
            var noteCreated = false
            var draftNoteCreated = false

            try {

                // acquire the draft lock for this note
                if (!saveWithDraftLock()) {
                    // Thrown rather than returned so the catch block logs the GUIDs before
                    // rethrowing.
                    throw Exception(
                            "Failed to acquire draft lock on guid:" + noteGuid)
                }

                if (!handleAccountChange(account)) {
                    return false
                }

                if (shouldCheckIntent() && isValidIntent(intent)) {
                    return false
                }

                // report a failed upsync of this note
                if (!hasUpsyncSucceeded()) {
                    UpsyncFailureDialogActivity.buildCheckRunnable(
                            mActivity, noteGuid, isLinked).run()
                }

                if (showDeferredDialog()) {
                    return false
                }
                if (checkStoragePermission(intent) && !PermissionManager.getInstance().isGranted(Permission.STORAGE)
                                && !PermissionManager.getInstance().shouldShowRationale(Permission.STORAGE)) {
                    LOG.error("storage permission denied", null)
                    return false
                }

                // read the note parameters from the intent
                noteIntentHelper = NoteIntentHelper.fromIntent(intent)
                // Throws if fromIntent yields no helper; the catch block logs and rethrows it.
                isEditMode = noteIntentHelper?.isEditIntent()!!
                // Edit intents and pending work load a draft; otherwise a new note object is
                // built.
                if (hasPendingWork() || isEditMode) {
                    draftNoteCreated = createDraftObject(false)
                } else {
                    noteCreated = createNoteObject()
                }
                val note = note ?: return false
                if (!fetchPermissions(true)) {
                    return false
                }
                // The notebook is resolved in order: the intent's target, the note's own metadata,
                // then a lookup by note GUID.
                var notebookGuid: String? = noteIntentHelper!!.getTargetNotebookGuid()
                if (notebookGuid == null) {
                    notebookGuid = note.getNotebookGuid()
                }
                if (notebookGuid == null) {
                    notebookGuid = account.getNotesHelper().findNotebookGuid(noteGuid, isLinked)
                    if (notebookGuid != null) {
                        // The looked-up GUID is written back so later reads of the metadata agree
                        // with it.
                        note.getMetadata().setNotebookGuid(notebookGuid, isLinked)
                    }
                }
                this@NewNoteFragment.notebookGuid = notebookGuid
                // Set only once, so a reload keeps the notebook the note started in.
                if (initialNotebookGuid == null) {
                    initialNotebookGuid = notebookGuid
                }
                notebook = getSharedNotebookName(account)
                linkedNotebookGuid = if (isLinked) notebookGuid else null
                // Reset before summing, so a repeated load does not add sizes on top of earlier
                // totals.
                attachmentSize = 0L
                perUserAttachmentMaxSize = 0L
                if (note.hasResources()) {
                    // Shared stream extras take precedence over the resources already stored on
                    // the note.
                    val draftResources: List<DraftResource> = if ((intent?.hasExtra(Intent.EXTRA_STREAM) == true)) {
                        getSharedDraftResources(intent?.extras)
                    } else {
                        note.getDraftResources(isReadOnly)
                    }
                    for (draftResource in draftResources) {
                        addNoteAttachmentSize(draftResource.mMime, draftResource.mLength)
                    }

                    // notes over 100 MB are refused outside the CE editor
                    if (this@NewNoteFragment !is CeNoteFragment && (getAttachmentsTotalSize() > 100 * 1024 * 1024)) {
                        betterShowDialog(3417)
                        return false
                    }

                    resourceMap = buildAttachmentMap(draftResources, attachmentFlag)
                } else {
                    // An empty map keeps resourceMap non-null on every successful path.
                    resourceMap = Collections.emptyMap<Any, Any>()
                }

                editorGuid = note.getMetadata().getEditorGuid()
                editorVersion = account.getNotesHelper().findEditorVersion(editorGuid, isLinked)

                DraftStateHelper.updateState(account, noteGuid, isDirty(), isDraftLoading, note.getMetadata(), false)

                return ensureCurrentHelper()
            } catch (e: Exception) {
                val currentGuid = noteGuid
                LOG.error(
                        "Couldn't init note, start GUID " + refinedNoteGuid2
                                + ", current GUID " + currentGuid
                                + ", noteCreated:" + noteCreated
                                + ", draftNoteCreated:" + draftNoteCreated,
                        e)
                // Rethrown after logging so the failure still reaches the caller of the task.
                throw e
            }
        }

        /**
         * Failures here are logged and reported but not rethrown.
         */
        override fun onInitialized() {
            try {
                successCallback?.onSuccess()
                if (isReadOnly) {
                    editToggle.setVisibility(View.GONE)
                }
                populateNoteHeader()
                val draft = note!!.getDraft()
                // load the content into the composer
                composer.loadContent(draft.getContent(), ExistingNoteLoadListener(this))
            } catch (e: Exception) {
                LOG.error("initExistingNote()", e)
                ErrorReporter.reportException(e)
            }
        }
    }


}
