/*
 * Holds the state of the open note screen. Opened notes sit on a stack whose top is currentNote.
 * Editable, permission, deleted and loading flags are StateFlows, while cover, tags and comment
 * threads are LiveData. Work that needs the editor is queued on eventChannel2 as a lambda or job
 * object and run with a CeCommandDispatcher; screen callbacks go on eventChannel. Repository calls
 * run in viewModelScope, mostly inside runCatching, so a failure turns into null and the step is
 * skipped.
 */
package com.obnevio.verse.editor.comment.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import attachment.model.Attachment
import com.google.gson.Gson
import com.obnevio.microservice.tag.ItemTag
import com.obnevio.microservice.verse.meta.ContentType
import com.obnevio.microservice.verse.meta.ListSharedResponse
import com.obnevio.microservice.tag.UserTag
import com.obnevio.verse.cover.CoverThumbnail
import com.obnevio.verse.cover.CoverType
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.GetPathNotesAsyncReq
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.editor.attachment.AttachmentManager
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.AddThreadInfo
import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.ce.beans.CommentQuoteStatus
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.ce.beans.EditCommentInfo
import com.obnevio.verse.editor.ce.beans.MentionUser
import com.obnevio.verse.editor.ce.beans.ReplyThreadInfo
import com.obnevio.verse.editor.ce.beans.UpdateCardInfo
import com.obnevio.verse.editor.ce.beans.YSelectionInfo
import com.obnevio.verse.editor.ce.event.FetchResourceStateEvent
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent
import com.obnevio.verse.editor.ce.event.NeedDuplicateEvent
import com.obnevio.verse.editor.comment.domain.MemberUseCase
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.tag.data.repository.VerseTagRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import com.obnevio.verse.main.TextEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * State of the open super note: the note stack, editing and permission state, cover, tags and the
 * comment threads. Work on the editor itself is queued on [eventChannel2] and run by the fragment
 * against its [CeCommandDispatcher]; UI callbacks are queued on [eventChannel].
 */
class SuperNoteViewModel(
    private val memberUseCase: MemberUseCase,
    internal val attachmentRepository: AttachmentManager,
    private val application: Application,
    private val gson: Gson,
    internal val mainRepository: VerseNoteRepository,
    internal val dataLayerCommand: IDataLayerCommandInterface,
    internal val tagRepository: VerseTagRepository,
    internal val spaceRepository: VerseSpaceRepository,
) : ViewModel() {

    /** Callbacks the note screen gives the model. */
    interface PageCommand {
        fun onDismiss()
        fun onError()
        fun onComplete()

        /**
         * By default a missing quote reports through onError and a thread that is not ready
         * through onComplete; an implementer overrides these to show something more specific.
         */
        fun quoteNotFoundError() = onError()
        fun showThreadNotPrepareError() = onComplete()
    }

    interface NoteActionListener : PageCommand {
        fun onBack()
        fun onClose()
        fun onEditableChanged(editable: Boolean)
        fun onRefresh()
        fun onIntent(intent: Intent)

        /**
         * By default these errors fall back to navigation: the comment limit calls onBack, an
         * unsupported version calls onClose, and the thread limit calls onRefresh.
         */
        fun showCommentLimitError() = onBack()
        fun showVersionNotSupportError() = onClose()
        fun showThreadLimitError() = onRefresh()
    }

    /**
     * Screen callbacks, each run with the NoteActionListener that collects them; pageCommandEvent
     * returns this same channel. Unlimited capacity means a send never waits for the screen.
     */
    val eventChannel = Channel<(NoteActionListener) -> Unit>(Channel.UNLIMITED)
    /**
     * Editor work, each job run with the fragment's CeCommandDispatcher; state changes made inside
     * a job happen only when the job is taken and run.
     */
    val eventChannel2 = Channel<suspend (CeCommandDispatcher) -> Unit>(Channel.UNLIMITED)

    // region note
    private val noteStack = ArrayList<NoteStackItem>()
    /**
     * Top of noteStack, or null once the stack has been emptied by saveYdocAndExit or
     * exitSharedNote.
     */
    private val noteStackItemFlow = MutableStateFlow<NoteStackItem?>(null)
    /**
     * Kept equal to editPermission and not readOnly by setEditable, updateNoteEditableState and
     * setReadOnly.
     */
    private val noteEditableFlow = MutableStateFlow(false)
    private val titleFocusSkippedFlow = MutableStateFlow(false)
    /**
     * Starts true; checkSpacePermission sets it from whether a session key could be fetched.
     */
    private val editPermission = MutableStateFlow(true)
    private val noteDeleted = MutableStateFlow(false)
    private val editorLoading = MutableStateFlow(true)
    /**
     * Null until the first openNote, then whether the open note is shared; exitSharedNote sets it
     * to false.
     */
    private val sharedNoteState = MutableStateFlow<Boolean?>(null)
    /**
     * False when a note opens, true once saveYdocAndExit has saved, and false again after
     * exitSharedNote.
     */
    private val exitRequestState = MutableStateFlow<Boolean?>(null)
    /**
     * There is no replay, so an event emitted while nobody collects is lost; tryEmit also fails,
     * silently here, once 8 events wait on a slow collector.
     */
    private val noteEvents = MutableSharedFlow<NoteStackItem>(extraBufferCapacity = 8)
    private val commentEvents = MutableSharedFlow<List<String>>(extraBufferCapacity = 8)
    private val titleData = MutableLiveData<String?>()
    private var spaceGuid: String? = null
    private var readOnly = false
    private var bannerReady = false
    private var structureChanged = false
    private var memberListExitCode = 2
    private var subTitle: Any? = null
    private val noteText = MutableStateFlow<String?>(null)

    /**
     * False only while saveYdocAndExit waits for the editor's save, so observers can tell a save
     * is in progress.
     */
    val savingState = MutableStateFlow(true)
    val enabledState = MutableStateFlow(false)
    /**
     * Read by the open-note job when the dispatcher runs it, not when loadNote is called.
     */
    val cleanUpFlag = MutableStateFlow(false)
    val progressFlow = MutableStateFlow(false)
    val commentFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val toastFlow = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val textEvents = MutableSharedFlow<TextEvent>(extraBufferCapacity = 1)
    /** The guid of the note left when the editor's last note was saved and closed. */
    val exitEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val titleLive = MutableLiveData<String>()
    val noteTitle: LiveData<String> get() = titleLive
    var treeHelper: Any? = null
    var isHeaderCover = false

    /**
     * The getter is renamed on the JVM because its default name would clash with the
     * getCurrentNote() function below.
     */
    var currentNote: NoteStackItem?
        @JvmName("currentStackItem") get() = noteStackItemFlow.value
        set(value) {
            noteStackItemFlow.value = value
        }

    fun currentNoteItem(): NoteStackItem? = currentNote

    fun getCurrentNote(): NoteStackItem? = currentNote

    /**
     * A null guid never matches, even when no note is open.
     */
    fun isCurrentNote(guid: String?): Boolean = guid != null && currentNote?.noteGuid == guid

    fun getNoteStackItemFlow(): StateFlow<NoteStackItem?> = noteStackItemFlow

    fun observeCurrentNote(): Flow<NoteStackItem> = noteStackItemFlow.filterNotNull()

    fun getNoteEditableFlow(): StateFlow<Boolean> = noteEditableFlow

    fun getTitleFocusSkippedFlow(): StateFlow<Boolean> = titleFocusSkippedFlow

    fun editableState(): StateFlow<Boolean> = noteEditableFlow

    fun hasEditPermission(): StateFlow<Boolean> = editPermission

    fun isNoteDeleted(): StateFlow<Boolean> = noteDeleted

    fun loadingState(): MutableStateFlow<Boolean> = editorLoading

    fun isLoading(): Boolean = editorLoading.value

    fun getSharedNoteState(): StateFlow<Boolean?> = sharedNoteState

    fun getExitRequestState(): StateFlow<Boolean?> = exitRequestState

    fun noteEventFlow(): Flow<NoteStackItem> = noteEvents.asSharedFlow()

    fun commentEventFlow(): Flow<List<String>> = commentEvents.asSharedFlow()

    fun titleData(): LiveData<String?> = titleData

    /**
     * True only for a shared note without edit permission; with no note open it is false.
     */
    fun isLimitedAccess(): Boolean = currentNote?.isSharedNote() == true && !editPermission.value

    fun isHeaderCoverMode(): Boolean = isHeaderCover

    /**
     * More than one entry is needed, so that popping still leaves a note open.
     */
    fun canPop(): Boolean = noteStack.size > 1

    fun setSpaceGuid(guid: String?) {
        spaceGuid = guid
    }

    fun setEditable(editable: Boolean) {
        editPermission.value = editable
        updateNoteEditableState(editable)
    }

    /**
     * Permission alone is not enough: editable true with readOnly true still gives false. The
     * listener is told on every call, even when the value did not change.
     */
    fun updateNoteEditableState(editable: Boolean) {
        noteEditableFlow.value = editable && !readOnly
        sendEvent(eventChannel) { it.onEditableChanged(noteEditableFlow.value) }
    }

    /**
     * Unlike updateNoteEditableState, this recomputes the flag without notifying the listener.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        noteEditableFlow.value = !readOnly && editPermission.value
    }

    /**
     * The note is pushed and made current, its flags are reset, and then the editor open is queued
     * and a new permission observation is launched. Each call starts another observation.
     */
    fun openNote(item: NoteStackItem) {
        noteStack.add(item)
        currentNote = item
        sharedNoteState.value = item.isSharedNote()
        exitRequestState.value = false
        noteDeleted.value = false
        editorLoading.value = true
        titleData.value = item.title
        loadNote(item)
        observeNotePermission(item)
    }

    fun newPage() {
        currentNote?.let { noteEvents.tryEmit(it) }
    }

    fun loadNote(item: NoteStackItem) {
        // A note whose title already has text skips title focus.
        titleFocusSkippedFlow.value = !item.isTitleEmpty()
        sendEvent(eventChannel2) { dispatcher ->
            dispatcher.openNote(item.noteGuid, item.spaceGuid, item.shareFromGuidOrNull(), cleanUpFlag.value, false)
        }
        // Emitted right away, before the queued job has opened the note in the editor.
        noteEvents.tryEmit(item)
    }

    fun syncNoteState() {
        currentNote?.let { fetchNoteStatus(it) }
    }

    fun fetchNoteStatus(item: NoteStackItem) {
        viewModelScope.launch {
            // A lookup that throws counts as not found, so the note is marked deleted.
            val note = runCatching { mainRepository.getNoteByGuid(item.spaceGuid, item.noteGuid) }.getOrNull()
            // Deleted: gone, or it or a page above it is disabled.
            noteDeleted.value = note == null || findFirstDisabledInPath(item) != null
        }
    }

    /** The first disabled page on [item]'s path in its space, from the top down to it; null when there is none. */
    suspend fun findFirstDisabledInPath(item: NoteStackItem): NoteStackItem? {
        // A failed call, a non-SUCCESS status or a missing list of notes all give null, which
        // means nothing is treated as disabled.
        val path = runCatching { mainRepository.getPathNotes(GetPathNotesAsyncReq.Param(item.spaceGuid, item.noteGuid, item.shareFromGuid)).result }
            .getOrNull()?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }?.content?.notes ?: return null
        // A page whose enabled is null counts as disabled, the same as false.
        val disabled = path.firstOrNull { it.enabled != true } ?: return null
        // Returns a copy and leaves item unchanged; the copy carries the disabled page's guid, or
        // item's own guid when that page has none.
        return item.copy(noteGuid = disabled.noteGuid ?: item.noteGuid, enabled = false)
    }

    /**
     * A linked note's card status, as fetchNoteStatus judges the open note: "deleted" once the note
     * is no longer found in the space, else "loaded".
     */
    suspend fun checkNoteStatus(note: com.obnevio.verse.datalayer.model.note.Note, spaceGuid: String): String {
        // A note without a guid cannot be looked up and is reported deleted; a lookup that throws
        // does the same.
        val noteGuid = note.noteGuid ?: return "deleted"
        val found = runCatching { mainRepository.getNoteByGuid(spaceGuid, noteGuid) }.getOrNull()
        return if (found == null) "deleted" else "loaded"
    }

    /**
     * Writes the title only when it differs, so titleData observers are not woken for the same
     * value.
     */
    fun checkNoteStatus(item: NoteStackItem, title: String) {
        if (item.title != title) {
            item.title = title
            titleData.value = title
        }
    }

    fun syncTitle(title: String) {
        // Updates titleLive, the noteTitle source, and the current item's title, but not
        // titleData, which openNote and updateTitle feed.
        titleLive.value = title
        currentNote?.title = title
    }

    fun updateTitle(noteTitle: String, source: String?, callback: ((Boolean) -> Unit)?) {
        val note = currentNote
        // With no open note the callback gets false and the editor is not touched.
        if (note == null) {
            callback?.invoke(false)
            return
        }
        note.title = noteTitle
        titleData.value = noteTitle
        sendEvent(eventChannel2) { dispatcher ->
            dispatcher.setTitle(noteTitle)
            // True is reported only after the editor's setTitle has returned inside the queued
            // job; the local title had already changed before the job ran.
            callback?.invoke(true)
        }
    }

    fun updateSubTitleCache(value: Any?) {
        subTitle = value
    }

    fun updateText(text: String?) {
        noteText.value = text
    }

    fun markNoteStructureChanged() {
        structureChanged = true
    }

    fun updateLinkNote(spaceGuid: String, noteGuid: String?) {
        if (noteGuid == null) return
        viewModelScope.launch {
            // If the note is not found or the lookup throws, the card is left as it is.
            val note = runCatching { mainRepository.getNoteByGuid(spaceGuid, noteGuid) }.getOrNull() ?: return@launch
            updateCard(UpdateCardInfo(guid = noteGuid, title = note.title))
        }
    }

    fun handleLinkNoteUpdate(json: JSONObject) {
        // optString gives an empty string for a missing key, so an absent or empty guid is
        // ignored, as is a call with no open note.
        val guid = json.optString("guid").takeIf { it.isNotEmpty() } ?: return
        val spaceGuid = currentNote?.spaceGuid ?: return
        updateLinkNote(spaceGuid, guid)
    }

    fun updateCard(info: UpdateCardInfo) {
        sendEvent(eventChannel2) { dispatcher -> dispatcher.updateLinkNoteCard(info) }
    }

    fun duplicateBlock(event: NeedDuplicateEvent) {
        val topNote = currentNote ?: return
        viewModelScope.launch {
            // Duplicating needs a resource-read session key; without one nothing is queued. The
            // job starts with two empty AtomicReferences.
            val sessionKey = fetchSessionKey(topNote, SessionKeyParameterAsyncReq.SessionType.RESOURCE_READ) ?: return@launch
            sendEvent(
                eventChannel2,
                DuplicateFindNearDup(event, AtomicReference(null), AtomicReference(null), this@SuperNoteViewModel, topNote, sessionKey)
            )
        }
    }

    fun pasteHtml(html: String?) {
        // An open note and non-null html are both required, otherwise the paste is dropped.
        val topNote = currentNote ?: return
        if (html == null) return
        sendEvent(eventChannel2, PasteHtmlJob(html, this, topNote))
    }

    /**
     * Returns html unchanged.
     */
    suspend fun buildNoteUrl(html: String, topNote: NoteStackItem): String = html

    fun saveAndExit(popToRoot: Boolean) {
        viewModelScope.launch {
            saveYdocAndExit(popToRoot)
        }
    }

    suspend fun saveYdocAndExit(popToRoot: Boolean) {
        val note = currentNote ?: return
        // Order matters: the permission observation is stopped first, then savingState stays false
        // for as long as the editor save takes, and only then is the exit marked and the stack
        // popped.
        disposeObserveNotePermissionChanged(note)
        savingState.value = false
        saveYdocOrNot(note)
        savingState.value = true
        exitRequestState.value = true
        // With [A, B] and popToRoot false, B is removed and A becomes current; with popToRoot
        // true, the stack empties and currentNote becomes null.
        if (popToRoot) {
            noteStack.clear()
        } else if (noteStack.isNotEmpty()) {
            noteStack.removeAt(noteStack.size - 1)
        }
        currentNote = noteStack.lastOrNull()
        sendEvent(eventChannel2, PopNoteSync())
        // exitEvents carries the guid of the note just closed, and only when no note is left open.
        if (currentNote == null) exitEvents.emit(note.noteGuid)
    }

    /**
     * The caller stays suspended until the queued job resumes the continuation with its result, or
     * until the caller's coroutine is cancelled.
     */
    suspend fun saveYdocOrNot(item: NoteStackItem): Boolean = suspendCancellableCoroutine { continuation ->
        sendEvent(eventChannel2, SaveYdocOrNotCoroutine(continuation, Ref.BooleanRef(), this, item))
    }

    fun writeYdocFile(file: File, yDoc: String) {
        // Missing parent directories are created first, and any earlier file is overwritten with
        // UTF-8 text.
        file.parentFile?.mkdirs()
        file.writeText(yDoc)
    }

    /** Whether the note's document was saved on the phone; [name] is the tree item's, its space's guid. */
    fun hasYdoc(noteGuid: String, name: String?): Boolean = (name ?: spaceGuid)?.let {
        // Without a name the space guid from setSpaceGuid is used; if both are null the answer is
        // false.
        File(com.obnevio.verse.editor.attachment.AttachmentFiles.getNoteYdocPath(noteGuid, it)).exists()
    } ?: false

    /**
     * The stack is emptied directly, without saving and without stopping the permission
     * observation.
     */
    fun exitSharedNote() {
        sharedNoteState.value = false
        exitRequestState.value = false
        noteStack.clear()
        currentNote = null
    }

    fun updateMemberListExitCode(code: Int) {
        memberListExitCode = code
    }

    suspend fun handleIntent(intent: Intent) {
        // The intent is handed to the screen through eventChannel.
        sendEvent(eventChannel, ShareIntentAction(intent, this))
    }

    fun setBannerReady(ready: Boolean) {
        bannerReady = ready
    }

    suspend fun fetchSessionKey(note: NoteStackItem, type: SessionKeyParameterAsyncReq.SessionType): String? =
        runCatching {
            dataLayerCommand.getSessionKeyRsp(
                SessionKeyParameterAsyncReq(
                    SessionKeyParameterAsyncReq.SessionKeyReq(
                        note.spaceGuid, note.noteGuid, type, false, shareFromGuid = note.shareFromGuid
                    )
                )
            ).result?.content?.sessionKey
        }.getOrNull()

    suspend fun fetchSharedNotes(): ListSharedResponse? =
        runCatching { spaceRepository.listShared(ContentType.NOTE) }.getOrNull()

    suspend fun checkSpacePermission(spaceGuid: String, shareFromGuid: String? = null) {
        val note = currentNote ?: return
        val sessionKey = fetchSessionKey(note, SessionKeyParameterAsyncReq.SessionType.RESOURCE_READ)
        // The note counts as editable exactly when a resource-read key could be fetched; with no
        // note open nothing changes.
        setEditable(sessionKey != null)
    }

    fun observeNotePermission(item: NoteStackItem) {
        // The job object is the coroutine's body and receives the model, the item and its guid.
        viewModelScope.launch(block = PermissionObserveJob(this, item, item.noteGuid))
    }

    fun isUpdating(): Boolean = updating

    fun setUpdating(updating: Boolean) {
        this.updating = updating
    }

    private var updating = false

    /** The running note-permission observation (PermissionObserveJob's); reset cancels it. */
    internal val utilsHelper = ObservationHolder()

    internal class ObservationHolder {
        var job: kotlinx.coroutines.Job? = null

        // Cancels whatever observation is stored and clears the slot, so calling it twice does
        // nothing more.
        fun reset() {
            job?.cancel()
            job = null
        }
    }
    // endregion

    // region attachment / cover
    private val coverThumbnail = MutableLiveData<CoverThumbnail?>()

    fun coverThumbnail(): LiveData<CoverThumbnail?> = coverThumbnail

    fun applyCoverThumbnail(thumbnail: CoverThumbnail) {
        // Header mode needs both a banner and a type that parses to FRONT_COVER; an empty cover
        // clears it.
        isHeaderCover = thumbnail.banner != null && CoverType.fromString(thumbnail.type) == CoverType.FRONT_COVER
        // postValue allows calls off the main thread; observers see only the latest of several
        // quick posts.
        coverThumbnail.postValue(thumbnail)
    }

    /**
     * The cover as just set (setBanner answered SUCCESS), shown before the editor reports it back:
     * the picture's type, its link, resource type, mime, colour and size. EMPTY carries no banner.
     */
    fun postCoverThumbnail(
        figureType: CoverType,
        preServiceThumbnailUrl: String?,
        resourceType: Int,
        mimeType: String?,
        metaColor: String?,
        metaThumbnailSize: Long?,
    ) {
        // The when is an expression with no else, so a new CoverType will not compile until it is
        // mapped here.
        val type = when (figureType) {
            CoverType.EMPTY -> "empty"
            CoverType.FRONT_COVER -> "frontCover"
            CoverType.THUMBNAIL -> "thumbnail"
        }
        val banner = if (figureType == CoverType.EMPTY) {
            null
        } else {
            com.obnevio.verse.cover.Banner(
                url = preServiceThumbnailUrl,
                resourceType = resourceType,
                mime = mimeType,
                size = metaThumbnailSize,
                color = metaColor,
            )
        }
        applyCoverThumbnail(CoverThumbnail(type, banner))
    }

    fun refreshCover() {
        sendEvent(eventChannel2) { dispatcher -> dispatcher.showNoteBanner(CoverThumbnailCallback(this)) }
    }

    fun handleBannerUpdate(json: JSONObject) {
        // Malformed JSON, or JSON that does not map to CoverThumbnail, is ignored and the cover
        // stays as it was.
        runCatching { gson.fromJson(json.toString(), CoverThumbnail::class.java) }
            .getOrNull()?.let { applyCoverThumbnail(it) }
    }

    fun insertPicture(
        source: Int?,
        type: CoverType,
        size: Long? = null,
        key: String? = null,
        color: String? = null,
        mimeType: String? = null,
    ) {
        // Set right away, before setBanner has answered.
        isHeaderCover = type == CoverType.FRONT_COVER
        viewModelScope.launch {
            // A null source is sent as 0. refreshCover runs after setBanner returns, so the editor
            // shows the new banner.
            setBanner(type, key, source ?: 0, size, color, mimeType)
            refreshCover()
        }
    }

    fun saveUriAndUpload(uri: Uri, event: InsertAttachmentEvent?) {
        val note = currentNote ?: return
        viewModelScope.launch {
            // Uploads the file and gets its hash, then loads the stored attachment and runs
            // uploadOrNot; a null at any step stops the flow.
            val hash = attachmentRepository.uploadFile(uri, note.noteGuid, note.spaceGuid) ?: return@launch
            val attachment = attachmentRepository.querySingleAttachmentSuspend(hash, note.noteGuid, note.spaceGuid)
                ?.let { attachmentRepository.uploadOrNot(it) } ?: return@launch
            // With an event, the attachment is inserted where that editor request asked; without
            // one, a separate save job is queued.
            if (event != null) {
                sendEvent(eventChannel2) { dispatcher -> insertAttachmentToCe(dispatcher, attachment, event) }
            } else {
                sendEvent(eventChannel2, AttachmentSaveCoroutine(attachment))
            }
        }
    }

    suspend fun findAttachmentByHash(note: NoteStackItem, hash: String): Attachment? =
        attachmentRepository.loadAttachmentByHash(note.noteGuid, note.spaceGuid, hash)

    suspend fun findAttachment(eventData: JSONObject): Attachment? {
        val note = currentNote ?: return null
        // A missing or empty hash gives null, as does having no open note.
        val hash = eventData.optString("hash").takeIf { it.isNotEmpty() } ?: return null
        return findAttachmentByHash(note, hash)
    }

    fun updateResourceState(event: FetchResourceStateEvent) {
        val note = currentNote ?: return
        viewModelScope.launch {
            // On the IO dispatcher the requested resource is fetched first, then every attachment
            // of the note is listed, and the whole list goes to the editor.
            val attachments = withContext(Dispatchers.IO) {
                attachmentRepository.getOrDownloadAttachment(event.resource, note.noteGuid, note.spaceGuid)
                attachmentRepository.queryNoteAttachments(note.noteGuid, note.spaceGuid).values.toList()
            }
            sendEvent(eventChannel2) { dispatcher -> dispatcher.updateAttachments(attachments) }
        }
    }
    // endregion

    // region tags
    val tags = MutableLiveData<MutableList<ItemTag>?>()
    val itemTags = MutableLiveData<List<ItemTag>>()
    val loadingState = MutableLiveData<com.obnevio.verse.tag.view.dialog.LoadingState>()
    val loading = MutableLiveData<Boolean>()
    private val autoTags = MutableLiveData<List<ItemTag>?>()
    @JvmField var pendingFlag = false
    private var pendingTitleOnlyAddTag = false

    fun noteTags(): LiveData<MutableList<ItemTag>?> = tags

    fun autoTags(): LiveData<List<ItemTag>?> = autoTags

    /** Asks for tags that fit the note's title and text; they arrive in autoTags, a failure is logged. */
    fun generateAutoTags(title: String, content: String, isAuto: Boolean) {
        val note = currentNote ?: return
        viewModelScope.launch {
            // Errors are logged with the isAuto flag, and autoTags is left unchanged.
            val rsp = runCatching {
                withContext(Dispatchers.IO) { FetchAutoTagsCoroutine(this@SuperNoteViewModel, note.noteGuid, title, content).invoke(this) }
            }.onFailure { Logger.e("generateAutoTags failed, isAuto=$isAuto", it) }.getOrNull() ?: return@launch
            // Each suggestion becomes an ItemTag holding one level-1 UserTag named after its
            // content.
            autoTags.value = rsp.autoTagsList.map {
                ItemTag.newBuilder().addTags(UserTag.newBuilder().setTagName(it.content).setLevel(1)).build()
            }
        }
    }

    fun setPendingFlag(flag: Boolean) {
        pendingFlag = flag
    }

    fun setPendingTitleOnlyAddTagFlag(flag: Boolean) {
        pendingTitleOnlyAddTag = flag
    }

    fun clearItemTags() {
        itemTags.value = emptyList()
    }

    fun postCommentThreads(list: List<ItemTag>) {
        itemTags.postValue(list)
    }

    fun loadTags() {
        viewModelScope.launch {
            LoadTagsBlock(false)
        }
    }

    fun addTag(tagName: String, itemTagGuid: String) {
        // The reload starts at once and does not wait for the queued editor job to add the title
        // tag.
        sendEvent(eventChannel2) { dispatcher -> addTitleTagToCe(dispatcher, itemTagGuid, tagName) }
        loadTags()
    }

    /** A tag just put on the note (its name, its item tag guid), for the tag sheet to hand to the editor. */
    val tagResults = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 8)

    fun createTag(tagName: String) {
        val note = currentNote ?: return
        // loading stays true until the add call returns. A null response gets no emit and no
        // reload.
        loading.value = true
        viewModelScope.launch {
            val tag = UserTag.newBuilder().setTagName(tagName).setLevel(1).build()
            val rsp = withContext(Dispatchers.IO) { AddItemTagRunner(this@SuperNoteViewModel, note, "", listOf(tag)).invoke(this) }
            loading.value = false
            if (rsp != null) {
                // Takes the last selected item tag that contains the new name and emits the name
                // with its item tag guid; emit waits if 8 results are already buffered for a slow
                // collector.
                withContext(Dispatchers.IO) { FetchTagsBlock() }?.data?.selectedTagsList
                    ?.lastOrNull { item -> item.tagsList.any { it.tagName == tagName } }
                    ?.let { tagResults.emit(tagName to it.itemTagGuid) }
                loadTags()
            }
        }
    }

    fun applyColorTag(item: ItemTag) {
        val note = currentNote ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) { AddItemTagRunner(this@SuperNoteViewModel, note, item.itemTagGuid, item.tagsList).invoke(this) }
            // The add result is ignored, so the reload happens whether or not it worked.
            loadTags()
        }
    }

    /** A tag the tag sheet took off the note at the servers: the page drops it too. */
    fun deleteTag(itemTagGuid: String) {
        sendEvent(eventChannel2, DeleteTagFromCeRunner(itemTagGuid, null, this))
        loadTags()
    }
    // endregion

    // region comments
    val threadList = MutableLiveData<List<CommentThread>>()
    /**
     * Exposed as read-only LiveData; inside the model it is cast back to MutableLiveData to set
     * it.
     */
    val currentThread: LiveData<CommentThread?> = MutableLiveData()
    val pendingThreads = MutableLiveData<List<CommentThread>>()
    val commentLiveData = MutableLiveData<Comment?>()
    val selectedGuid = MutableLiveData<String?>()
    val attentionMembers = MutableLiveData<List<AttentionNoteMember>>()
    val replyMembers = MutableLiveData<List<AttentionNoteMember>>()
    private val threadData = MutableLiveData<List<CommentThread>>()
    private val threadIndexText = MutableLiveData<String>()
    private val commentPanelState = MutableLiveData<Boolean>()
    private val commentSheetState = MutableLiveData<Boolean>()
    /**
     * Zero-based position in threadData; showThreadAt clamps it to the list.
     */
    private var threadIndex = 0
    private var pendingSelection: YSelectionInfo? = null
    private var commentText: String? = null
    /**
     * Members chosen for the comment being written, without duplicates. It feeds attentionMembers,
     * replyMembers and the mentions sent to the editor.
     */
    private val mentionUsers = ArrayList<AttentionNoteMember>()

    fun threadData(): LiveData<List<CommentThread>> = threadData

    fun threadIndexText(): LiveData<String> = threadIndexText

    fun commentPanelState(): LiveData<Boolean> = commentPanelState

    fun commentSheetState(): LiveData<Boolean> = commentSheetState

    fun pageCommandEvent(): Channel<(NoteActionListener) -> Unit> = eventChannel

    fun <T> sendEvent(channel: Channel<T>, event: T) {
        // The send is launched so callers never suspend; once viewModelScope is cancelled, the
        // launch does not run and the event is lost.
        viewModelScope.launch { channel.send(event) }
    }

    fun logEvent(action: String) {
        Logger.d("superNote event $action")
    }

    fun loadComments() {
        // The return leaves loadComments itself, so with no open note refreshComments is skipped
        // too. Member preload errors are swallowed.
        memberUseCase.let { useCase ->
            val note = currentNote ?: return
            viewModelScope.launch {
                runCatching { useCase.preloadCoMembersAndCache(note.spaceGuid, note.noteGuid) }
            }
        }
        refreshComments()
    }

    fun refreshComments() {
        sendEvent(eventChannel2) { dispatcher ->
            val threads = dispatcher.getThreadList(null)?.undeleted.orEmpty()
            threadData.value = threads
            // The previous index is kept and clamped to the new length.
            showThreadAt(threadIndex)
        }
    }

    fun loadAllThreads() {
        sendEvent(eventChannel2) { dispatcher ->
            pendingThreads.value = dispatcher.getThreadList(null)?.undeleted.orEmpty()
        }
    }

    /** Threads the page activated (their text tapped): the comment sheet opens on them. */
    fun sendThreads(threadIds: List<String>) {
        // The sheet is opened before the queued job has loaded the threads.
        commentSheetState.postValue(true)
        sendEvent(eventChannel2, ActiveThreadsLoader(threadIds, this))
    }

    fun removeCommentThreads(threads: List<String>) {
        // Drops the given guids locally without asking the editor, then shows the thread at the
        // kept index.
        threadData.value = threadData.value.orEmpty().filter { it.guid !in threads }
        showThreadAt(threadIndex)
    }

    private fun showThreadAt(index: Int) {
        val list = threadData.value.orEmpty()
        if (list.isEmpty()) {
            (currentThread as MutableLiveData).value = null
            threadIndexText.value = ""
            return
        }
        // With 3 threads, index 3 is clamped to 2 and shows "3/3"; there is no wrap-around, so
        // going back from 0 stays at 0.
        threadIndex = index.coerceIn(0, list.size - 1)
        (currentThread as MutableLiveData).value = list[threadIndex]
        threadIndexText.value = "${threadIndex + 1}/${list.size}"
    }

    fun showPreviousThread() = showThreadAt(threadIndex - 1)

    fun showNextThread() = showThreadAt(threadIndex + 1)

    fun selectThread(threadGuid: String, quoteFoundBlock: () -> Unit) {
        sendEvent(eventChannel2, SelectSingleThreadCoroutine(threadGuid, this, quoteFoundBlock, true))
    }

    fun resolveThread() {
        currentThread.value?.guid?.let { sendEvent(eventChannel2, ResolveCurrentThreadCoroutine(it, this)) }
    }

    fun resolveThread(threadId: String) {
        sendEvent(eventChannel2, ResolveThreadCoroutine(threadId, this))
    }

    fun reopenThread() {
        currentThread.value?.guid?.let { sendEvent(eventChannel2, ReOpenCurrentThreadCoroutine(it, this)) }
    }

    fun reopenThread(threadId: String) {
        sendEvent(eventChannel2, ReOpenThreadCoroutine(threadId, this))
    }

    fun deleteThread(threadId: String) {
        sendEvent(eventChannel2) { dispatcher ->
            dispatcher.deleteThread(threadId)
            // The pending list is filtered only after the editor's delete has returned.
            pendingThreads.value = pendingThreads.value.orEmpty().filter { it.guid != threadId }
        }
    }

    fun removeComment(comment: Comment) {
        val thread = currentThread.value ?: return
        sendEvent(eventChannel2) { dispatcher ->
            dispatcher.deleteComment(comment, thread)
            reloadCurrentThread(dispatcher)
        }
    }

    fun setThreadQuoteStatus(status: CommentQuoteStatus?, threadId: String) {
        // Changes the thread object in place; pendingThreads observers are not notified.
        pendingThreads.value?.find { it.guid == threadId }?.quoteStatus = status
    }

    suspend fun refreshCurrentThread(dispatcher: CeCommandDispatcher) {
        reloadCurrentThread(dispatcher)
    }

    suspend fun reloadCurrentThread(dispatcher: CeCommandDispatcher?) {
        val guid = currentThread.value?.guid ?: return
        // With no dispatcher or no answer the thread stays as it is; an empty answer sets it to
        // null.
        val threads = dispatcher?.getThreads(listOf(guid)) ?: return
        (currentThread as MutableLiveData).value = threads.firstOrNull()
    }

    fun clearEditState() {
        // Only the edited comment and its text are cleared; chosen members stay.
        commentLiveData.value = null
        commentText = null
    }

    /**
     * Also clears the mention list and attentionMembers; replyMembers keeps its last value.
     */
    fun clearPendingState() {
        pendingSelection = null
        commentText = null
        selectedGuid.value = null
        mentionUsers.clear()
        attentionMembers.value = emptyList()
    }

    fun setTitleText(text: String?) {
        commentText = text
    }

    fun setSearchText(text: String?) {
        commentText = text
    }

    fun showComment(comment: Comment) {
        commentLiveData.value = comment
    }

    fun applyComment(comment: Comment?) {
        commentLiveData.value = comment
    }

    fun cancelComment() {
        clearEditState()
    }

    fun forwardComment(comment: Comment) {
        commentText = comment.text
    }

    fun selectMember(member: AttentionNoteMember) = addToMemberList(member)

    fun addEditMember(member: AttentionNoteMember) = addToMemberList(member)

    fun addToMemberList(member: AttentionNoteMember) {
        // A member already present, by equality, is not added twice; both LiveData get their own
        // copy of the list.
        if (mentionUsers.none { it == member }) mentionUsers.add(member)
        attentionMembers.value = mentionUsers.toList()
        replyMembers.value = mentionUsers.toList()
    }

    /**
     * Removes the member from the shared list but republishes only replyMembers;
     * removeFromAttentionMembers republishes only attentionMembers.
     */
    fun removeFromMemberList(member: AttentionNoteMember) {
        mentionUsers.remove(member)
        replyMembers.value = mentionUsers.toList()
    }

    fun removeFromAttentionMembers(member: AttentionNoteMember) {
        mentionUsers.remove(member)
        attentionMembers.value = mentionUsers.toList()
    }

    private fun mentions(): List<MentionUser> = mentionUsers.map { MentionUser(it.userId) }

    /**
     * Uses commentText and the chosen members as they are when called, as do the two builders
     * below.
     */
    fun buildAddThreadInfo(selection: YSelectionInfo): AddThreadInfo =
        AddThreadInfo(commentText, selection.range, selection.quote, mentions())

    fun buildReplyThreadInfo(thread: CommentThread): ReplyThreadInfo =
        ReplyThreadInfo(thread.guid, commentText, mentions())

    fun buildEditCommentInfo(thread: CommentThread, comment: Comment): EditCommentInfo =
        EditCommentInfo(thread.guid, comment.guid, commentText, mentions())

    suspend fun sendSelectionInfo() {
        sendEvent(eventChannel2) { dispatcher ->
            val selection = pendingSelection ?: dispatcher.getYSelection()
            if (selection == null) {
                // Without a selection no thread is created, and the screen is told that the thread
                // is not ready.
                sendEvent(eventChannel, ShowThreadNotPrepareErrorFunction)
            } else {
                commitNewThread(dispatcher, selection)
            }
        }
    }

    suspend fun addComment(doneBlock: () -> Unit) {
        val thread = currentThread.value ?: return
        sendEvent(eventChannel2) { dispatcher ->
            val comment = commentLiveData.value
            // No edited comment means a reply; an edited comment is sent only if its version is
            // supported, otherwise the screen gets the version error.
            if (comment == null) {
                dispatcher.replyThread(buildReplyThreadInfo(thread))
            } else if (comment.versionSupport) {
                dispatcher.editComment(buildEditCommentInfo(thread, comment))
            } else {
                sendEvent(eventChannel, VersionNotSupportErrorReference)
            }
            // These run on every branch, the error one included, so doneBlock is always called
            // after the thread reloads.
            clearEditState()
            reloadCurrentThread(dispatcher)
            doneBlock.invoke()
        }
    }
    // endregion
}
