/*
 * Turns calls from the host into editor commands and hands them to an EditorBridge, which must be
 * set through setBridge first; while the bridge is null nothing is sent, and the suspend queries
 * return null, false or 0 (getPlaceHolder only after its 2000 ms timeout). Fire-and-forget methods
 * build a CommandRequest, attach JSON or string data and pass it to execCommandFromBuilder, mostly
 * through the private dispatch, sendAction and sendFormat helpers. Queries go through
 * queryCommandValue with a callback, and the suspend queries wrap that callback in coroutine
 * objects, the nested ones of which wait, parse the reply and turn a parse failure into null.
 * Status commands go through exec and yield its Int, or null when anything throws. The busy flag
 * links openNote, resetBusy and cleanup: from openNote until resetBusy, cleanup does nothing.
 */
package com.obnevio.verse.editor.ce

import android.content.Context
import attachment.model.Attachment
import com.google.gson.Gson
import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.datalayer.model.note.LinkType
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import com.obnevio.verse.editor.ce.beans.AddThreadInfo
import com.obnevio.verse.editor.ce.beans.AiInsertContent
import com.obnevio.verse.editor.ce.beans.AllThreadInfo
import com.obnevio.verse.editor.ce.beans.CeTag
import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.ce.beans.CommentQuoteStatus
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.ce.beans.EditCommentInfo
import com.obnevio.verse.editor.ce.beans.FindNearDupResult
import com.obnevio.verse.editor.ce.beans.NotePlaceHolderInfo
import com.obnevio.verse.editor.ce.beans.ReplyThreadInfo
import com.obnevio.verse.editor.ce.beans.ShellCardModel
import com.obnevio.verse.editor.ce.beans.TypeBehindUrl
import com.obnevio.verse.editor.ce.beans.UpdateCardInfo
import com.obnevio.verse.editor.ce.beans.YSelectionInfo
import com.obnevio.verse.editor.ce.beans.YdocContent
import io.reactivex.functions.Consumer
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent
import com.obnevio.verse.editor.composer.richtext.CopyResource
import com.obnevio.verse.editor.utils.PreferenceTimestamps
import com.obnevio.verse.search.data.bean.SearchResultData
import heading.HeadingLevel
import account.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import tags.resolveTagName
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume

/**
 * Translates editor calls into CommonEditor commands sent through the bridge.
 */
class CeCommandDispatcher(private val context: Context) {
    /**
     * Shared Gson instance, also read by NotePlaceHolderConsumer and handed out by getGson;
     * several methods below create their own Gson instead.
     */
    private val gson = Gson()
    /**
     * Set to true by openNote and cleared only by resetBusy; while it is true, cleanup returns
     * without touching the bridge.
     */
    private var busy = false
    /**
     * Target of every command; null until setBridge is called, and every send below goes through a
     * null-safe call on it.
     */
    private var bridge: EditorBridge? = null

    /**
     * Passing null detaches the dispatcher, so later calls send nothing.
     */
    fun setBridge(bridge: EditorBridge?) {
        this.bridge = bridge
    }

    // ── Resource / Attachment ──────────────────────────────────────────────────

    fun updateAttachments(attachments: List<Attachment>) {
        // Each attachment becomes one JSON object with action "update", so a list of three
        // attachments yields a three-element array sent as a single RESOURCES command.
        val resources = JSONArray().apply {
            attachments.forEach {
                put(it.toRequestParams(it.hash).build().apply { put("action", "update") })
            }
        }
        // Unlike the default dispatch, this passes false as the immediate flag.
        dispatch(CeCommand.RESOURCES, resources, false)
    }

    /**
     * Sends a single attachment with action "update" and no image layout.
     */
    fun updateAttachment(attachment: Attachment) {
        sendAttachment(attachment, null, "update")
    }

    /**
     * The optional layout event is attached under "imglayout" by sendAttachment.
     */
    fun insertAttachment(attachment: Attachment, imgLayout: InsertAttachmentEvent?) {
        sendAttachment(attachment, imgLayout, "insert")
    }

    /**
     * Builds one resource entry whose "id" and "hash" are both the given hash, with action
     * "delete", and sends it as a one-element array.
     */
    fun deleteResource(hash: String?) {
        // A null hash sends nothing.
        if (hash == null) return
        val attachment = JsonBuilder.create().apply {
            put(hash, "id")
            put(hash, "hash")
            put("delete", "action")
        }
        // Sent with false as the immediate flag and an IntegerCallback, the same way
        // sendAttachment sends resources.
        bridge?.execCommandFromBuilder(
            EditorCommand.CommandRequest(CeCommand.RESOURCES)
                .setObjectData(JSONArray().put(attachment.build())), false, IntegerCallback()
        )
    }

    /**
     * The three fields go as a JSON string, not as an object.
     */
    fun renameAttachment(hash: String, reference: String, filename: String) {
        val attachment = JsonBuilder.create().apply {
            put(hash, "hash")
            put(reference, "reference")
            put(filename, "filename")
        }
        // The JSON object is converted to a string before dispatch, so the command carries text
        // data.
        dispatch(CeCommand.RENAME_ATTACHMENT, attachment.build().toString())
    }

    // ── Note Card ──────────────────────────────────────────────────────────────

    fun insertLinkNote(searchResultData: SearchResultData?, spaceGuid: String) {
        // Each put in this class passes the value first and the key name second.
        val data = JsonBuilder.create()
        // When searchResultData is null the whole block is skipped and no command is sent.
        searchResultData?.apply {
            data.put(noteGuid, "guid")
            data.put(slotGuid, "slotGuid")
            // The link type goes as the string form of the soft link's type value.
            data.put(LinkType.SOFT_LINK.type.toString(), "linkType")
            data.put(spaceGuid, "spaceGuid")
            // The command is sent from inside the apply block, so it only goes out when search
            // data is present.
            bridge?.execCommandFromBuilder(
                EditorCommand.CommandRequest(CeCommand.INSERTLINKNOTE).setObjectData(data.build()),
                false, IntegerCallback()
            )
        }
    }

    /**
     * Copies every card field from info into a JSON object keyed by the same names, passing nulls
     * on to JsonBuilder as they come.
     */
    fun updateLinkNoteCard(info: UpdateCardInfo) {
        val cardInfo = JsonBuilder.create().apply {
            put(info.guid, "guid")
            put(info.slotGuid, "slotGuid")
            put(info.title, "title")
            put(info.icon, "icon")
            put(info.status, "status")
            put(info.dupSourceGuid, "dupSourceGuid")
            put(info.description, "description")
            put(info.ownerImg, "ownerImg")
            put(info.imgs, "imgs")
        }
        // Passes the builder itself, not its built JSON, as object data.
        dispatch(CeCommand.UPDATELINKNOTECARD, cardInfo)
    }

    /**
     * Sends empty description, thumbnail and hash, with linkYX set to "1"; title may be null here.
     */
    fun insertSoftBookmark(url: String, icon: String, title: String?) {
        sendBookmark(CommandType.INSERT, url, icon, title, "", "", "", "1")
    }

    /**
     * Same command as insertSoftBookmark but with all fields supplied and an empty linkYX.
     */
    fun insertBookmark(url: String, icon: String, title: String,
                       description: String, thumbnail: String, hash: String) {
        sendBookmark(CommandType.INSERT, url, icon, title, description, thumbnail, hash, "")
    }

    /**
     * The start and end offsets come from the TypeBehindUrl and mark the text range that the note
     * link replaces.
     */
    fun replaceLinkWithNote(url: TypeBehindUrl, guid: String) {
        dispatch(CeCommand.REPLACE_LINKTO_LINKNOTE, JsonBuilder.create().apply {
            put(guid, "guid")
            put(url.start, "start")
            put(url.end, "end")
        })
    }

    /**
     * Shared by both bookmark inserts; type.value is written under "type", so the command type
     * chosen by the caller travels inside the data.
     */
    private fun sendBookmark(type: CommandType, url: String, icon: String,
                             title: String?, description: String, thumbnail: String,
                             hash: String, linkYX: String) {
        // Eight fields go in one JSON object on the BOOKMARK command.
        dispatch(CeCommand.BOOKMARK, JsonBuilder.create().apply {
            put(type.value, "type"); put(url, "url"); put(icon, "icon")
            put(title, "title"); put(description, "description")
            put(thumbnail, "thumbnail"); put(hash, "hash"); put(linkYX, "linkYX")
        })
    }

    // ── Block Style / Format ───────────────────────────────────────────────────

    fun setBlockStyle(blockId: String, type: String?, value: String?) {
        // Sends the block id with an optional style type and value as a JSON string; nulls are
        // passed through unchanged.
        dispatch(CeCommand.setBlockStyle, JsonBuilder.create().apply {
            put(blockId, "blockId"); put(type, "type"); put(value, "value")
        }.build().toString())
    }

    /**
     * The heading level's value is the whole payload.
     */
    fun setHeading(heading: HeadingLevel)     = dispatch(CeCommand.HEADING, heading.value)
    /**
     * Each inline format records a usage timestamp under its own key before sending.
     */
    fun bold()          = sendFormat(CeCommand.BOLD, "bold")
    fun italic()        = sendFormat(CeCommand.ITALIC, "italic")
    fun underline()     = sendFormat(CeCommand.UNDERLINE, "underline")
    /**
     * A null key makes sendFormat skip the timestamp, so strikethrough is never recorded.
     */
    fun strikethrough() = sendFormat(CeCommand.STRIKETHROUGH, null)
    fun insertOrderedList()    = sendFormat(CeCommand.INSERT_ORDERED_LIST, "fd_markup_list")
    fun insertUnorderedList()  = sendFormat(CeCommand.INSERT_UNORDERED_LIST, "fd_markup_list")
    fun insertTodo()           = sendFormat(CeCommand.INSERT_TODO, "fd_markup_list")
    /**
     * No timestamp key, so only the command is sent.
     */
    fun insertHorizontalRule() = sendFormat(CeCommand.INSERT_HORIZONTAL_RULE, null)
    /**
     * A null color is allowed; dispatch then sends the command without data.
     */
    fun setForeColor(color: String?) = dispatch(CeCommand.FORE_COLOR, color)
    /**
     * Sent directly rather than through dispatch, with the color as object data even when it is
     * null.
     */
    fun highlight(color: String?) {
        bridge?.execCommandFromBuilder(
            EditorCommand.CommandRequest(CeCommand.HIGHLIGHT).setObjectData(color), true, null
        )
    }

    // ── Code ───────────────────────────────────────────────────────────────────

    /** 获取指定位置的代码块内容 */
    fun setCodeBlockContent(contentId: Int, id: String) {
        // Sends the block position as "pos" and the id as "id", and waits for the reply through
        // CopyCodeCallback.
        val builder = EditorCommand.CommandRequest(CeCommand.CODEBLOCKCONTENT)
        val data = JsonBuilder.create().apply {
            put(contentId, "pos")
            put(id, "id")
        }
        builder.setObjectData(data)
        // A query rather than a command, so the reply comes back through the callback.
        bridge?.queryCommandValue(builder, true, CopyCodeCallback())
    }

    /** 选择语言 */
    fun setCodeBlockLanguage(pos: Int, language: String) {
        // Position and language name are sent as a JSON object.
        val command = JsonBuilder.create().apply {
            put(pos, "pos")
            put(language, "language")
        }
        dispatch(CeCommand.CODE_BLOCK_LANGUAGE_SELECT, command)
    }

    // ── Block Op ───────────────────────────────────────────────────────────────

    fun insertCode()           = dispatch(CeCommand.CODE, null)
    /**
     * These block commands carry no data, so dispatch sends the bare command.
     */
    fun insertTodoList()       = dispatch(CeCommand.INSERT_TODOLIST, null)
    fun blockQuote()           = dispatch(CeCommand.BLOCK_QUOTE, null)
    fun callOut()              = dispatch(CeCommand.CALL_OUT, null)
    fun removeFormat()         = dispatch(CeCommand.REMOVE_FORMAT, null)
    /**
     * Both values go as a JSON string and are sent with sendAction, which sets string data rather
     * than object data.
     */
    fun convertBlock(blockId: String, blockType: String) {
        val data = JsonBuilder.create().apply {
            put(blockId, "blockId")
            put(blockType, "blockType")
        }.build().toString()
        sendAction(CeCommand.CONVERT_BLOCK, data)
    }

    /**
     * Sends the bare command with no data.
     */
    fun placeInsertBlock()     = dispatch(CeCommand.PLACE_INSERT_BLOCK, null)
    /**
     * The payload is sent as string data; the public dispatch(message) overload sends the same
     * command with object data instead.
     */
    fun activateApp(payload: String?)  = sendAction(CeCommand.ACTIVATE_APP, payload)

    /**
     * The index is sent under "pos".
     */
    fun deleteSuperNoteBlock(index: Int) {
        dispatch(CeCommand.SUPER_NOTE_BlOCK_DELETE, JsonBuilder.create().apply {
            put(index, "pos")
        })
    }

    /**
     * The wave samples are sent as a JSON array under "data", keyed by the attachment hash.
     */
    fun setAudioWaveData(hash: String, data: List<Double>) {
        val payload = JsonBuilder.create().apply {
            put(hash, "hash")
            // Builds a JSONArray from the list, so three samples become a three-element array.
            put(JSONArray(data), "data")
        }
        dispatch(CeCommand.AUDIO_WAVE_DATA, payload)
    }

    /**
     * The Boolean is sent as object data with the default immediate flag.
     */
    fun setActive(active: Boolean) {
        Logger.d("CeCommandDispatcher setActive $active")
        dispatch(CeCommand.ACTIVE, active)
    }

    // ── Tag ────────────────────────────────────────────────────────────────────

    suspend fun addTag(type: String, guid: String): Int? = sendToolCommand("add", "$type:$guid")
    /**
     * Both tag calls send a single "type:guid" string; for type "topic" and guid "g1" the tag is
     * "topic:g1".
     */
    suspend fun deleteTag(type: String, guid: String): Int? = sendToolCommand("delete", "$type:$guid")
    /**
     * Forwards itemTagGuid as the type part and tagName as the guid part, so the tag string
     * becomes "itemTagGuid:tagName".
     */
    suspend fun addTitleTag(itemTagGuid: String, tagName: String): Int? = addTag(itemTagGuid, tagName)

    /**
     * Thin wrapper so every status command reaches the bridge's exec the same way; exactly one of
     * paramsInitializer or data is used by each caller.
     */
    private suspend fun exec(
        b: EditorBridge,
        cmd: CeCommand,
        paramsInitializer: (MutableMap<String, Any>.() -> Unit)?,
        data: String?,
    ): Int = b.exec(cmd, paramsInitializer, data)

    /**
     * Sends {"action": ..., "tag": ...} under the GETNOTETAG command; linkedMapOf keeps that key
     * order in the JSON.
     */
    private suspend fun sendToolCommand(action: String, tag: String): Int? = try {
        // A missing bridge returns null before anything is serialized.
        val b = bridge ?: return null
        exec(b, CeCommand.GETNOTETAG, null,
            Gson().toJson(linkedMapOf("action" to action, "tag" to tag)))
    } catch (_: Throwable) { null }

    /** 更新笔记标签 */
    suspend fun updateTags(tags: List<ItemTag>): Int? = try {
        // Returns null without a bridge, and the catch below turns any failure into null as well.
        val b = bridge ?: return null
        // Each ItemTag becomes a map of its guid and the name given by resolveTagName.
        val tagList = tags.map { tag ->
            mapOf("itemTagGuid" to tag.itemTagGuid, "tagName" to resolveTagName(tag))
        }
        // The list is wrapped as {"tags": [...]} before sending.
        exec(b, CeCommand.UPGATETAGS, null, Gson().toJson(linkedMapOf("tags" to tagList)))
    } catch (_: Throwable) { null }

    // ── Busyness / Lifecycle ───────────────────────────────────────────────────

    fun resetBusy()  { busy = false }

    /**
     * The flag is sent as a JSON string under "clientEnabled".
     */
    fun setClientEnabled(enabled: Boolean) {
        dispatch(CeCommand.AI_CLIENT_ENABLE, JsonBuilder.create().apply {
            put(enabled, "clientEnabled")
        }.build().toString())
    }

    /**
     * Opens a note through initialize2 and marks the dispatcher busy.
     */
    fun openNote(
        noteGuid: String,
        spaceGuid: String,
        spaceName: String?,
        needUpgrade: Boolean,
        intoChatPerm: Boolean,
    ) {
        // busy is only set when a bridge is present, so calling this without a bridge leaves
        // cleanup allowed.
        bridge?.let {
            // Set before initialize2, so a cleanup attempted during opening is skipped until
            // resetBusy runs.
            busy = true
            it.initialize2(noteGuid, needUpgrade, intoChatPerm, spaceGuid, spaceName)
        }
    }

    /**
     * Drops the bridge's queued work and submits the cleanup script straight to its executor,
     * bypassing execCommandFromBuilder.
     */
    fun cleanup() {
        // Skipped entirely while a note is being opened; resetBusy must run first.
        if (busy) return
        // clearQueues runs before the submit, so queued commands are cleared before the cleanup
        // script is handed to the executor.
        bridge?.let { executor ->
            executor.clearQueues()
            // Each submit takes a fresh id from the shared JsCommand.NEXT_ID counter.
            executor.executor.submit(
                StringCommand("EN.cleanup()", JsCommand.NEXT_ID.getAndIncrement())
            )
        }
    }

    /** 通知 CE WebView 聚焦编辑器 */
    fun focus() {
        // Sends the literal string "focus" as the data.
        dispatch(CeCommand.FOCUS, "focus")
    }

    /** 通知 CE WebView 按给定数据聚焦 */
    fun focusBlock(blockSelector: String?) {
        // Same command as focus, but with the caller's selector; a null selector sends the bare
        // command.
        dispatch(CeCommand.FOCUS, blockSelector)
    }
    /**
     * Sent with no data and no callback.
     */
    fun blur()            { bridge?.execCommandFromBuilder(EditorCommand.CommandRequest(CeCommand.BLUR_PESO), true, null) }

    /**
     * Sends the bare command; the caret target comes from the command itself.
     */
    fun selectAtEnd() {
        dispatch(CeCommand.SET_SELECTIONAT_END, null)
    }

    /**
     * The title string is object data, sent with true as the immediate flag.
     */
    fun setTitle(title: String) {
        bridge?.execCommandFromBuilder(
            EditorCommand.CommandRequest(CeCommand.TITLE).setObjectData(title), true, null
        )
    }

    // ── Clipboard ──────────────────────────────────────────────────────────────

    fun copy(requestId: String) {
        // The reply is handled by ClipboardCopyConsumer, tagged "Copy" and the caller's request
        // id.
        bridge?.queryCommandValue(
            EditorCommand.CommandRequest(CeCommand.COPY), true,
            ClipboardCopyConsumer("Copy", requestId)
        )
    }

    /**
     * Same as copy, but the consumer is tagged "Cut".
     */
    fun cut(requestId: String) {
        bridge?.queryCommandValue(
            EditorCommand.CommandRequest(CeCommand.CUT), true,
            ClipboardCopyConsumer("Cut", requestId)
        )
    }

    /**
     * Pastes HTML together with the resources it refers to.
     */
    fun pasteHtml(content: String?, attachments: List<CopyResource>?) {
        Logger.d("handlePasteHtml content $content attachments: $attachments")
        // The log above runs first; a null content then sends nothing.
        content ?: return
        // A null attachment list gives an empty resources array rather than a missing key.
        val resourceArray = JSONArray().apply {
            attachments?.forEach { put(it.toCommonEditorJson(it.hash).build()) }
        }
        // The payload holds the HTML under "value", the type "html" and the resources array.
        val data = JsonBuilder.create().apply {
            put(content, "value")
            put("html", "type")
            put(resourceArray, "resources")
        }
        // The whole payload is built JSON sent as object data.
        bridge?.execCommandFromBuilder(
            EditorCommand.CommandRequest(CeCommand.PASTE).setObjectData(data.build()), true, null
        )
    }

    /**
     * Unlike pasteHtml, a null content is still sent, with type "plain" and no resources key.
     */
    fun pastePlain(content: String?) {
        val data = JsonBuilder.create().apply {
            put(content, "value")
            put("plain", "type")
        }
        bridge?.execCommandFromBuilder(
            EditorCommand.CommandRequest(CeCommand.PASTE).setObjectData(data.build()), true, null
        )
    }

    // ── Link ───────────────────────────────────────────────────────────────────

    fun unlink() {
        // Sends the bare command.
        dispatch(CeCommand.UN_LINK, null)
    }

    // ── Query (suspend) ────────────────────────────────────────────────────────

    /** 获取 Ydoc 数据 */
    suspend fun getYdoc(): YdocContent? {
        // The payload asks for base64 encoding and no comments, as set by QueryOptionsInitializer.
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.YDOC)
        val params = HashMap<String, Any>()
        // Fills params with encodeBase64 = true and comment = false.
        QueryOptionsInitializer.invoke(params)
        command.setStringData(Gson().toJson(params))
        // The query object is itself the suspend block for withContext, so the wait and parse run
        // on the IO dispatcher; a timeout or parse failure yields null.
        return withContext(Dispatchers.IO, QueryYdocContentTimeoutCoroutine(b, command, CeCommand.YDOC))
    }

    /** 获取用户选区 */
    suspend fun getYSelection(): YSelectionInfo? = try {
        // Any failure, including one thrown by the query, returns null.
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.YSELECTION)
        // Runs the selection query on the IO dispatcher through QueryTimeoutCoroutine.
        withContext(Dispatchers.IO, QueryTimeoutCoroutine(b, command, CeCommand.YSELECTION))
    } catch (e: Throwable) {
        null
    }

    /** 查询笔记卡片的近似重复 ID */
    suspend fun findLinkNoteNearDupId(source: String?): FindNearDupResult? = try {
        // Returns null without a bridge or on any exception.
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.findLinkNoteNearDupID)
        // Without a source the command goes with no data.
        if (source != null) command.setObjectData(source)
        // Waits on the IO dispatcher through ExecResultTimeoutCoroutine.
        withContext(Dispatchers.IO, ExecResultTimeoutCoroutine(b, command, CeCommand.findLinkNoteNearDupID))
    } catch (e: Throwable) {
        null
    }

    /** 检测占位符数据 */
    suspend fun getPlaceHolder(): NotePlaceHolderInfo? = withTimeoutOrNull(2000L) {
        // If the bridge is null nothing ever resumes the continuation, so the result is null after
        // the 2000 ms timeout.
        suspendCancellableCoroutine<NotePlaceHolderInfo?> { continuation ->
            bridge?.queryCommandValue(
                EditorCommand.CommandRequest(CeCommand.PLACE_HOLDER), false,
                NotePlaceHolderConsumer(continuation, this@CeCommandDispatcher)
            )
            // Makes the lambda return Unit whatever the null-safe call yields.
            Unit
        }
    }

    /**
     * Returns null without a bridge or on any exception.
     */
    suspend fun insertShellCard(): ShellCardModel? = try {
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.INSERTSHELLCARD)
        withContext(Dispatchers.IO, ExecResultWithTimeout(b, command, CeCommand.INSERTSHELLCARD))
    } catch (_: Throwable) { null }

    /**
     * Sends the shell card's note guid, slot guid and shell id; exceptions from exec are not
     * caught here.
     */
    suspend fun setShellCardId(model: ShellCardModel) {
        // Without a bridge nothing is sent.
        val b = bridge ?: return
        // linkedMapOf keeps guid, slotGuid, shellId in that order in the JSON.
        exec(b, CeCommand.SETIDFORSHELLCARD, null, Gson().toJson(linkedMapOf(
            "guid" to model.noteGuid,
            "slotGuid" to model.slotGuid,
            "shellId" to model.shellId,
        )))
    }

    /** 检测代码块 */
    suspend fun isInCode(): Boolean = try {
        // Without a bridge the answer is false.
        val b = bridge ?: return false
        val command = EditorCommand.CommandRequest(CeCommand.CODEBLOCK)
        // A null reply (timeout or parse failure) is taken as false, as is any exception.
        withContext(Dispatchers.IO, QueryBooleanTimeoutCoroutine(b, command, CeCommand.CODEBLOCK)) ?: false
    } catch (_: Throwable) { false }

    /** 获取文档评论 */
    suspend fun getThreads(threadIds: List<String>): Array<CommentThread>? = try {
        // Returns null without a bridge or on any exception.
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.GETTHREAD)
        // ThreadsQueryParams writes the requested ids into params, which are then sent as a JSON
        // string.
        val params = HashMap<String, Any?>()
        ThreadsQueryParams(threadIds).invoke(params)
        command.setStringData(Gson().toJson(params))

        // A null result (no reply or parse failure) is returned as null.
        val values = withContext(Dispatchers.IO, CommentThreadsQuery(b, command, CeCommand.GETTHREAD))
        // findMainComment is run on every returned thread before the array is handed back.
        values?.forEach { commentThread ->
            commentThread.findMainComment()
        }
        // The same array instance is returned after the loop.
        values

    } catch (_: Throwable) { null }

    /** 查询评论的划线状态 **/
    suspend fun getQuoteStatus(threadId: String): CommentQuoteStatus? = try {
        // Returns null without a bridge or on any exception.
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.THREADSTATE)
        val params = HashMap<String, Any>()
        // QueryThreadIdSetter puts the thread id into params before they are serialized.
        QueryThreadIdSetter(threadId).invoke(params)
        command.setStringData(Gson().toJson(params))
        // Parsed by CommentQuoteStatusQuery on the IO dispatcher.
        withContext(Dispatchers.IO, CommentQuoteStatusQuery(b, command, CeCommand.THREADSTATE))
    } catch (_: Throwable) { null }

    /** 获取全部 thread 评论 */
    suspend fun getThreadList(limit: Int?): AllThreadInfo? = try {
        // Returns null without a bridge or on any exception.
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.GETTHREADLIST)
        val params = HashMap<String, Any?>()
        // The limit may be null; CommentLimitQueryParams writes it into params.
        CommentLimitQueryParams(limit).invoke(params)
        command.setStringData(Gson().toJson(params))
        // When a result arrives, findMainComment runs on every thread from allThreads before it is
        // returned.
        withContext(Dispatchers.IO, QueryThreadInfoWithTimeout(b, command, CeCommand.GETTHREADLIST))?.also { threadInfo ->
            threadInfo.allThreads().forEach { thread -> thread.findMainComment() }
        }
    } catch (_: Throwable) { null }

    /** 获取评论数量 */
    suspend fun getThreadCount(): Int = try {
        // Without a bridge the count is 0.
        val b = bridge ?: return 0
        val command = EditorCommand.CommandRequest(CeCommand.THREADCOUNT)
        // A null reply also gives 0, so callers cannot tell a failure from a note with no threads.
        withContext(Dispatchers.IO, IntQuery(b, command, CeCommand.THREADCOUNT)) ?: 0
    } catch (_: Throwable) { 0 }

    //获取当前 noteTag
    suspend fun getNoteTags(): List<CeTag>? = try {
        // Returns null without a bridge, without a reply, or on any exception.
        val b = bridge ?: return null
        val command = EditorCommand.CommandRequest(CeCommand.GETNOTETAG)
        // The query yields an array of strings; a null result returns null from the method.
        val arrayString = withContext(
            Dispatchers.IO, QueryStringArrayTimeoutCoroutine(b, command, CeCommand.GETNOTETAG)
        ) ?: return null

        // Keeps only entries with exactly one colon: "topic:g1" becomes CeTag("topic", "g1"),
        // while "g1" and "a:b:c" are dropped.
        arrayString.asSequence()
            .filter { it.split(":").size == 2 }
            .map {
                // Splits again to build the tag from the two parts.
                it.split(":").let { pair -> CeTag(pair[0], pair[1]) }
            }
            .toList()
    } catch (_: Throwable) { null }

    /** 添加评论 */
    suspend fun addThread(addThreadInfo: AddThreadInfo): Int? = try {
        // The whole info object is serialized with the shared Gson and sent as string data.
        val b = bridge ?: return null
        exec(b, CeCommand.ADDTHREAD, null,
            gson.toJson(addThreadInfo))
    } catch (_: Throwable) { null }

    /** 回复评论 */
    suspend fun replyThread(replyThreadInfo: ReplyThreadInfo): Int? = try {
        // Same pattern as addThread, with the reply info serialized as the data.
        val b = bridge ?: return null
        exec(b, CeCommand.REPLYTHREAD, null,
            gson.toJson(replyThreadInfo) )
    } catch (_: Throwable) { null }

    /** 编辑评论 */
    suspend fun editComment(editCommentInfo: EditCommentInfo): Int? = try {
        // Same pattern as addThread, with the edit info serialized as the data.
        val b = bridge ?: return null
        exec(b, CeCommand.EDITCOMMENT, null,
            gson.toJson(editCommentInfo) )
    } catch (_: Throwable) { null }

    /** 删除评论 */
    suspend fun deleteComment(comment: Comment, commentThread: CommentThread): Int? = try {
        // Uses a params initializer instead of string data.
        val b = bridge ?: return null
        // CommentMapInitializer writes the thread's and comment's guids under "threadId" and
        // "commentId".
        exec(b, CeCommand.DELETECOMMENT, CommentMapInitializer(commentThread, comment), null)
    } catch (_: Throwable) { null }

    /** 删除评论线程 */
    suspend fun deleteThread(threadId: String): Int? = try {
        // The thread id reaches the bridge through ExecThreadIdSetter rather than through string
        // data.
        val b = bridge ?: return null
        exec(b, CeCommand.DELETETHERAD, ExecThreadIdSetter(threadId), null)
    } catch (_: Throwable) { null }

    /** 重新打开评论 */
    suspend fun reopenThread(threadId:String): Int? = try {
        // Uses ExecThreadIdSetterTwo for the id.
        val b = bridge ?: return null
        exec(b, CeCommand.REOPENTHREAD, ExecThreadIdSetterTwo(threadId), null)
    } catch (_: Throwable) { null }

    /** 标记评论已解决 */
    suspend fun resolveThread(threadId:String): Int? = try {
        // Uses ExecThreadIdSetterThree for the id.
        val b = bridge ?: return null
        exec(b, CeCommand.RESOLVETHREAD, ExecThreadIdSetterThree(threadId), null)
    } catch (_: Throwable) { null }

    /** 滚动到评论所在的 block */
    suspend fun scrollToThreadBlock(threadId: String): Int? = try {
        // Uses ExecThreadIdSetterFour for the id.
        val b = bridge ?: return null
        exec(b, CeCommand.SCROLLTOTHREADBLOCK, ExecThreadIdSetterFour(threadId), null)
    } catch (_: Throwable) { null }

    /**
     * The JSON text is sent unchanged as string data.
     */
    fun resolveFormDialog(json:String){
        sendAction(CeCommand.RESOLVE_FORM_DIALOG,json)
    }

    /**
     * The banner reply is delivered to onShow through NullableStringConsumer.
     */
    fun showNoteBanner(onShow: (String) -> Unit) {
        bridge?.queryCommandValue(
            EditorCommand.CommandRequest(CeCommand.NOTE_BANNER), true,
            NullableStringConsumer(onShow)
        )
    }

    /**
     * 显示 ai 菜单
     */
    fun showAiMenu(onResult: (String) -> Unit) {
        // The reply is delivered to onResult through StringResultConsumer.
        bridge?.queryCommandValue(
            EditorCommand.CommandRequest(CeCommand.AI_MENU), true,
            StringResultConsumer(onResult)
        )
    }

    /**
     * ai 框请求参数
     */
    fun requestAiParams(scenarioName: String, onResult: (String?) -> Unit) {
        // The scenario name goes as a JSON string under "scenarioName".
        val params = JsonBuilder.create().apply {
            put(scenarioName, "scenarioName")
        }
        // The raw reply is cast to String? before it reaches onResult.
        bridge?.queryCommandValue(
            EditorCommand.CommandRequest(CeCommand.AI_REQUEST_PARAMS).setObjectData(params.build().toString()), true,
            ResultConsumer({ onResult(it as String?) }, 0)
        )
    }

    /**
     * 插入ai 结果
     */
    fun insertAiContent(aiInsertContent:AiInsertContent) {
        // Serializes the content with a new Gson and sends it; any exception is logged and not
        // rethrown.
        try {
            bridge?.execCommandFromBuilder(
                EditorCommand.CommandRequest(CeCommand.AI_INSERT_RESULT).setObjectData(
                    Gson().toJson(aiInsertContent)
                ), true, null
            )
        }catch (t:Throwable){
            // Logs the failure; the caller gets no signal.
            Logger.e(t, "insert ai content error!")
        }
    }

    /**
     * Returns the shared instance, not a copy.
     */
    fun getGson(): Gson = gson

    // ── Private helpers ────────────────────────────────────────────────────────

    private fun sendAttachment(attachment: Attachment, imgLayout: InsertAttachmentEvent?, action: String) {
        // Builds one resource entry from the attachment, tags it with the action and sends it as a
        // one-element RESOURCES array.
        Logger.d("handleAttachment: $attachment, $action")
        // The request params are built from the attachment's own hash and then tagged with the
        // action string.
        val attachmentJson = attachment.toRequestParams(attachment.hash).apply {
            put(action, "action")
        }
        // Only inserts with a layout event carry "imglayout"; updates always pass null.
        if (imgLayout != null) {
            val imageLayout = JsonBuilder.create().apply {
                put(imgLayout.module, "module")
                put(imgLayout.b_id, "b_id")
                put(imgLayout.index, "index")
                put(imgLayout.version, "version")
            }
            // The layout goes in as a nested builder with module, b_id, index and version.
            attachmentJson.put(imageLayout, "imglayout")
        }

        // Resources always travel as an array, even for one attachment.
        val builder = EditorCommand.CommandRequest(CeCommand.RESOURCES)
            .setObjectData(JSONArray().put(attachmentJson.build()))

        // Sent with false as the immediate flag and an IntegerCallback for the reply.
        bridge?.execCommandFromBuilder(builder, false, IntegerCallback())
    }

    /**
     * Records a per-key usage timestamp, then sends the bare command.
     */
    private fun sendFormat(command: CeCommand, recentType: String?) {
        // Null or empty keys skip the timestamp, and the command is still sent.
        if (!recentType.isNullOrEmpty()){
            PreferenceTimestamps.recordTimestamp(context,recentType)
        }
        // The timestamp is recorded even when the bridge is null.
        bridge?.execCommandFromBuilder(EditorCommand.CommandRequest(command), true, null)
    }

    /**
     * Sets the value as string data, where dispatch uses object data.
     */
    private fun sendAction(command: CeCommand, value: String?) {
        bridge?.execCommandFromBuilder(
            EditorCommand.CommandRequest(command).setStringData(value), true, null
        )
    }

    /** Hands the message of an activated app on to the editor. */
    fun dispatch(message: String) = dispatch(CeCommand.ACTIVATE_APP, message)

    /**
     * Central sender: immediate defaults to true, and only updateAttachments passes false.
     */
    private fun dispatch(command: CeCommand, data: Any?, immediate: Boolean = true) {
        val builder = EditorCommand.CommandRequest(command)
        // Null data leaves the request without a payload instead of sending null.
        if (data != null) builder.setObjectData(data)
        // No callback, so any reply is ignored.
        bridge?.execCommandFromBuilder(builder, immediate, null)
    }


    // Queries a command value as Boolean, giving up after 2 seconds.
    class QueryBooleanTimeoutCoroutine(
        private val bridge: EditorBridge,
        private val builder: EditorCommand.CommandRequest,
        private val cmd: EditorCommand.CommandType,
    ) : suspend (CoroutineScope) -> Boolean? {
        /**
         * Waits for the query reply and turns it into a Boolean, or null on timeout, null reply or
         * parse failure.
         */
        override suspend fun invoke(scope: CoroutineScope): Boolean? {
            // After 2000 ms without a reply the block is cancelled and the result is null.
            return withTimeoutOrNull(2000L) {
                // Suspends until the bridge's Consumer delivers the reply string.
                val value = suspendCancellableCoroutine<String?> { continuation ->
                    bridge.queryCommandValue(builder, false, Consumer<String?> { result ->
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(3, "queryCommandValue $cmd - $result", null)
                        }
                        continuation.resume(result)
                    })
                }

                // Any exception in the parse becomes null through getOrNull.
                runCatching {
                    if (value == null) {
                        null
                    } else {
                        // Primitives and String are parsed directly, anything else goes through Gson
                        val parsed: Any? = when (Boolean::class.javaObjectType) {
                            // The subject is the boxed Boolean class, which matches none of these
                            // branches, so the reply is parsed by the Gson branch.
                            String::class.java -> value
                            Boolean::class.javaPrimitiveType -> value.toBoolean()
                            Int::class.javaPrimitiveType -> value.toInt()
                            Long::class.javaPrimitiveType -> value.toLong()
                            Float::class.javaPrimitiveType -> value.toFloatOrNull()
                            Double::class.javaPrimitiveType -> value.toDouble()
                            else -> Gson().fromJson<Boolean>(value, object : TypeToken<Boolean>() {}.type)
                        }
                        // A Gson result that is not a Boolean would throw here and be turned into
                        // null by runCatching.
                        parsed as Boolean
                    }
                }.getOrNull()
            }
        }
    }

    // Queries a command value as YdocContent, giving up after 2 seconds.
    class QueryYdocContentTimeoutCoroutine(
        private val bridge: EditorBridge,
        private val builder: EditorCommand.CommandRequest,
        private val cmd: EditorCommand.CommandType,
    ) : suspend (CoroutineScope) -> YdocContent? {
        /**
         * Same flow as the Boolean query, but the reply is parsed as YdocContent.
         */
        override suspend fun invoke(scope: CoroutineScope): YdocContent? {
            // A reply later than 2000 ms gives null.
            return withTimeoutOrNull(2000L) {
                // The callback logs at level 3 when enabled and resumes with the raw string.
                val value = suspendCancellableCoroutine<String?> { continuation ->
                    bridge.queryCommandValue(builder, false, Consumer<String?> { result ->
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(3, "queryCommandValue $cmd - $result", null)
                        }
                        continuation.resume(result)
                    })
                }

                // Parse failures become null.
                runCatching {
                    if (value == null) {
                        null
                    } else {
                        // Primitives and String are parsed directly, anything else goes through Gson
                        val parsed: Any? = when (YdocContent::class.java) {
                            // YdocContent matches none of these branches, so the reply always goes
                            // through Gson.
                            String::class.java -> value
                            Boolean::class.javaPrimitiveType -> value.toBoolean()
                            Int::class.javaPrimitiveType -> value.toInt()
                            Long::class.javaPrimitiveType -> value.toLong()
                            Float::class.javaPrimitiveType -> value.toFloatOrNull()
                            Double::class.javaPrimitiveType -> value.toDouble()
                            else -> Gson().fromJson<YdocContent>(value, object : TypeToken<YdocContent>() {}.type)
                        }
                        // A null Gson result fails this cast and is turned into null by
                        // runCatching.
                        parsed as YdocContent
                    }
                }.getOrNull()
            }
        }
    }

    // Queries a command value as YSelectionInfo.
    class QuerySelectionInfoCoroutine(
        private val bridge: EditorBridge,
        private val builder: EditorCommand.CommandRequest,
        private val cmd: EditorCommand.CommandType,
    ) : suspend (CoroutineScope) -> YSelectionInfo? {
        /**
         * Same parse as the other queries but with no timeout, so it waits until the bridge
         * replies.
         */
        override suspend fun invoke(scope: CoroutineScope): YSelectionInfo? {
            // Suspends until the Consumer resumes it with the reply.
            val value = suspendCancellableCoroutine<String?> { continuation ->
                bridge.queryCommandValue(builder, false, Consumer<String?> { result ->
                    if (Logger.isLoggable(3, null)) {
                        Logger.log(3, "queryCommandValue $cmd - $result", null)
                    }
                    continuation.resume(result)
                })
            }

            // A null reply or any parse failure returns null.
            return runCatching {
                if (value == null) {
                    null
                } else {
                    // Primitives and String are parsed directly, anything else goes through Gson
                    val parsed: Any? = when (YSelectionInfo::class.java) {
                        // YSelectionInfo matches none of these branches, so the Gson branch is
                        // used.
                        String::class.java -> value
                        Boolean::class.javaPrimitiveType -> value.toBoolean()
                        Int::class.javaPrimitiveType -> value.toInt()
                        Long::class.javaPrimitiveType -> value.toLong()
                        Float::class.javaPrimitiveType -> value.toFloatOrNull()
                        Double::class.javaPrimitiveType -> value.toDouble()
                        else -> Gson().fromJson<YSelectionInfo>(value, object : TypeToken<YSelectionInfo>() {}.type)
                    }
                    // The cast fails on a null Gson result, which runCatching turns into null.
                    parsed as YSelectionInfo
                }
            }.getOrNull()
        }
    }

    /**
     * Bridges the placeholder query callback to the continuation awaited in getPlaceHolder.
     */
    class NotePlaceHolderConsumer(
        private val continuation: CancellableContinuation<NotePlaceHolderInfo?>,
        private val dispatcher: CeCommandDispatcher
    ) : Consumer<String?> {
        /**
         * Parses the reply with the dispatcher's shared Gson.
         */
        override fun accept(data: String?) {
            // Skips the resume once the continuation is no longer active, for instance after
            // getPlaceHolder has timed out.
            if (continuation.isActive) {
                // A parse failure resumes with null instead of throwing inside the callback.
                runCatching {
                    // A null reply parses to null.
                    continuation.resume(dispatcher.gson.fromJson(data, NotePlaceHolderInfo::class.java))
                }.onFailure {
                    // Runs only when the parse above threw.
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Parameter initializer passed to exec by deleteComment.
     */
    class CommentMapInitializer(
        private val thread: CommentThread,
        private val comment: Comment
    ) : (MutableMap<String, Any>) -> Unit {
        /**
         * Writes the two guids under "threadId" and "commentId".
         */
        override fun invoke(builder: MutableMap<String, Any>) {
            builder["threadId"] = thread.guid
            builder["commentId"] = comment.guid
        }
    }

    /**
     * Shared initializer for the Ydoc query options.
     */
    object QueryOptionsInitializer: (MutableMap<String, Any>) -> Unit {
        /**
         * Sets encodeBase64 to true and comment to false; keys already in the map are overwritten.
         */
        override fun invoke(builder: MutableMap<String, Any>) {
            builder["encodeBase64"] = true
            builder["comment"] = false
        }
    }
}
