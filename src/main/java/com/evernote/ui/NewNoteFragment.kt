package com.evernote.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.note.NoteIntentHelper
import com.evernote.note.composer.draft.DraftResource
import com.evernote.note.composer.draft.DraftStateHelper
import com.evernote.sync.UpsyncFailureDialogActivity
import com.evernote.ui.note.CeNoteFragment
import com.evernote.util.ErrorReporter
import java.util.Collections

open class NewNoteFragment<T> : EvernoteFragment() {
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

                DraftStateHelper.updateState(account, noteGuid, isDirty, isDraftLoading, note.getMetadata(), false)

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
