package com.evernote.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.app.Dialog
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
import androidx.appcompat.widget.Toolbar
import com.evernote.Evernote
import com.evernote.note.composer.Attachment
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NotePermissions
import com.evernote.ui.helper.NoteState
import com.evernote.android.permission.Permission
import com.evernote.android.permission.PermissionManager
import com.evernote.note.NoteIntentHelper
import com.evernote.note.composer.draft.DraftResource
import com.evernote.note.composer.draft.DraftStateHelper
import com.evernote.sync.UpsyncFailureDialogActivity
import com.evernote.ui.note.CeNoteFragment
import com.evernote.util.ErrorReporter
import com.obnevio.verse.R
import java.util.Collections

open class NewNoteFragment<T : Any> : EvernoteFragment() {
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
    var toolbar: Toolbar? = null

    val appContext: Context
        get() = Evernote.getAppContext()

    val totalAttachmentSize: Long
        get() = attachmentSize

    fun isDirty(): Boolean = dirty

    fun isInTrash(): Boolean = noteState.isDeleted()

    fun isNoteDeleted(): Boolean = noteState.isDeleted()

    fun isNoteRemoved(): Boolean = noteState.isRemoved()

    fun isNoteSaved(): Boolean = noteState.isSaved()

    fun isEditable(): Boolean = !isReadOnly && !permissions.readOnly && !isInTrash()

    fun addNoteAttachmentSize(mime: String?, length: Long) {
        attachmentSize += length
        totalAttachmentCount++
    }

    fun getAttachmentsTotalSize(): Long = attachmentSize

    open fun getLayoutResId(): Int = R.layout.ce_new_note_layout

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

    open fun getTitleText(): String = titleView.text.toString()

    open fun handleCustomMessage(msg: Message): Boolean = false

    open fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    open fun handleMenuItem2(item: MenuItem): Boolean = false

    open fun handleSyncEvent(context: Context, intent: Intent): Boolean = false

    open fun onActivityReady() {}

    open fun onActivityResult2(requestCode: Int, data: Intent?) {}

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

    open fun prepareOptionsMenu(menu: Menu) {}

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
                            mActivity as EvernoteFragmentActivity?, noteGuid, isLinked).run()
                }

                if (showDeferredDialog()) {
                    return false
                }
                if (checkStoragePermission(intent) && (PermissionManager.getInstance().getPermissionState(Permission.STORAGE)
                                == PermissionManager.State.DENIED)) {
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
                if (note == null) {
                    return false
                }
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
                // Set only once, so a reload keeps the notebook the note started in.
                if (initialNotebookGuid == null) {
                    initialNotebookGuid = notebookGuid
                }
                notebook = getSharedNotebookName(account)
                setLinkedNotebookGuid(if (isLinked) notebookGuid else null)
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
                val draft = note.getDraft()
                // load the content into the composer
                composer.loadContent(draft.getContent(), ExistingNoteLoadListener(this))
            } catch (e: Exception) {
                LOG.error("initExistingNote()", e)
                ErrorReporter.reportException(e)
            }
        }
    }


}
