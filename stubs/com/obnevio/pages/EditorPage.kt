/*
 * Stand-in for the editor page (file:///android_asset/ce/client-android.html), a JavaScript editor that is not in the
 * tree and that no WebView of this host could run. It takes the scripts the app's own bridge code runs in the page
 * (EN.setup, EN.execCommand, EN.queryCommandValue, ... wrapped in noteEditor.* callbacks, EditorScript.kt reads them)
 * and answers through the object the app registered as "noteEditor" (EditorBridge for a note, AiJsBridge for the AI
 * sheet), on the main looper, as the page would. For a note it keeps the note's state from the commands it runs
 * (title, text, tags, link cards, attachments, comment threads), answers the queries from that state, sends the events
 * the app acts on, and keeps the note at the servers (the realtime address in its setup, over HTTPS) so that the page
 * opens again as it was left. For the AI sheet it asks the servers' AI gateway for the answer to the request in its
 * setup. What a user does inside the page (typing, selecting text, tapping an attachment or a comment) comes in through
 * the methods under "What a user does in the page".
 */
package com.obnevio.pages

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class EditorPage(private val bridge: (String) -> Any?) : Page {
    private val main = Handler(Looper.getMainLooper())
    private var setup: JsonObject? = null
    /** The note as the page holds it; kept at the servers as this JSON. */
    var note = JsonObject()
        private set
    var editable = false
        private set
    /** A note is set up in the page. */
    var ready = false
        private set
    /** The text the user has selected, as start and end in the note's text. */
    private var selection: IntRange? = null
    private var changed = false

    init {
        main.post { callBridge("onWebViewLoaded") }
    }

    override fun run(script: String, reply: (String?) -> Unit) {
        main.post {
            val value = runCatching { EditorScript(script, ::call).run() }
                .onFailure { println("[editor page] ${it.message} in: ${script.take(200)}") }.getOrNull()
            reply(value?.toString())
        }
    }

    private fun call(name: String, args: List<JsonElement>): JsonElement = when (name) {
        "EN.setup" -> setup(args[0].asJsonObject)
        "EN.getVersion" -> JsonPrimitive(VERSION)
        "EN.execCommand" -> exec(args[0].asString, args.getOrNull(1))
        "EN.queryCommandValue" -> query(args[0].asString, args.getOrNull(1))?.let(::JsonPrimitive) ?: JsonNull.INSTANCE
        "EN.queryCommandState" -> JsonPrimitive(false)
        "EN.queryCommandEnabled" -> JsonPrimitive(editable)
        "EN.cleanup" -> { save(); ready = false; JsonNull.INSTANCE }
        else -> if (name.startsWith("noteEditor.")) {
            callBridge(name.removePrefix("noteEditor."), *args.toTypedArray())
            JsonNull.INSTANCE
        } else JsonNull.INSTANCE
    }

    /** Calls the app's method [name] on the object it registered, as the page's script calls it. */
    private fun callBridge(name: String, vararg args: Any?) {
        val target = bridge("noteEditor") ?: return
        // As in JavaScript, arguments past those the method takes are dropped.
        val method = target.javaClass.methods.filter {
            it.name == name && it.parameterCount <= args.size && it.isAnnotationPresent(JavascriptInterface::class.java)
        }.maxByOrNull { it.parameterCount } ?: return
        val values = method.parameterTypes.mapIndexed { i, type ->
            val arg = args[i]
            val json = arg as? JsonElement
            when {
                json == null -> arg
                json.isJsonNull -> null
                type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> json.asInt
                type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> json.asBoolean
                json.isJsonPrimitive -> json.asString
                else -> json.toString()
            }
        }
        method.invoke(target, *values.toTypedArray())
    }

    /** Sends the page's event [name] with its [data] (JSON). */
    private fun event(name: String, data: Any) =
        main.post { callBridge("handleJavascriptEvent", name, if (data is String) data else GSON.toJson(data)) }

    // region setup and saving

    private fun setup(config: JsonObject): JsonElement {
        setup = config
        val noteSettings = config.getAsJsonObject("note")
        if (noteSettings == null) {
            ask(config.getAsJsonObject("rte")?.getAsJsonObject("aiRequestInfo"))
            return JsonNull.INSTANCE
        }
        note = load() ?: JsonObject()
        editable = false
        changed = false
        ready = true
        event("setupDone", "{}")
        event("contentLoaded", mapOf("module" to MODULE, "version" to VERSION))
        for (resource in list("resources")) {
            val r = resource.asJsonObject
            event("fetchResourceState", mapOf("hash" to text(r, "hash"), "resource" to mapOf("filename" to text(r, "filename"),
                "filesize" to text(r, "filesize").toIntOrNull(), "hash" to text(r, "hash"), "mime" to text(r, "mime"),
                "url" to null)))
        }
        return JsonNull.INSTANCE
    }

    private val user get() = setup?.getAsJsonObject("user")
    private val userId get() = user?.get("userID")?.asLong ?: 0
    private val noteGuid get() = setup?.getAsJsonObject("note")?.get("noteGuid")?.asString.orEmpty()
    private val spaceGuid get() = setup?.getAsJsonObject("note")?.get("spaceGuid")?.asString.orEmpty()

    /** The realtime address the setup names (wss://host/verse/ws), reached here over HTTPS. */
    private fun server(path: String): String {
        val realtime = setup?.getAsJsonObject("realtime")?.get("url")?.asString ?: "wss://${user?.get("serviceHost")?.asString}/verse/ws"
        return realtime.replaceFirst("wss://", "https://") + path
    }

    private fun request(path: String) = Request.Builder().url(server(path)).header("auth", user?.get("authToken")?.asString.orEmpty())

    private fun load(): JsonObject? = runCatching {
        HTTP.newCall(request("/note?space=$spaceGuid&note=$noteGuid").build()).execute().use { response ->
            if (response.isSuccessful) JsonParser.parseString(response.body!!.string()).asJsonObject else null
        }
    }.onFailure { println("[editor page] loading $noteGuid: $it") }.getOrNull()

    /** Takes the note's cover, which the data layer sets, from the servers into the page. */
    private fun sync() {
        val kept = load() ?: return
        kept.get("cover")?.let { note.add("cover", it) } ?: note.remove("cover")
    }

    /** The note's cover as the app reads it: its type's name and the picture (a recommended one by its key). */
    private fun cover(): String {
        val cover = note.getAsJsonObject("cover") ?: return GSON.toJson(mapOf("type" to "empty"))
        val type = listOf("empty", "frontCover", "thumbnail").getOrElse(cover.get("type")?.asInt ?: 0) { "frontCover" }
        val key = text(cover, "resourceGuid")
        val url = if (cover.get("resourceType")?.asInt == RECOMMENDED) "https://${user?.get("serviceHost")?.asString}/verse/pictures/$key" else key
        return GSON.toJson(mapOf("type" to type, "banner" to mapOf("type" to type, "url" to url, "resourceGuid" to key,
            "resourceType" to cover.get("resourceType")?.asInt, "mime" to text(cover, "mime"),
            "size" to cover.get("size")?.takeIf { !it.isJsonNull }?.asLong, "color" to text(cover, "color").ifEmpty { null })))
    }

    private fun save() {
        if (setup?.getAsJsonObject("note") == null || !changed) return
        runCatching {
            HTTP.newCall(request("/note?space=$spaceGuid&note=$noteGuid")
                .put(note.toString().toRequestBody("application/json".toMediaType())).build()).execute().close()
        }.onFailure { println("[editor page] saving $noteGuid: $it") }
    }

    /** A change the app or the user made: the note is kept at the servers and the app hears of it. */
    private fun changed() {
        changed = true
        note.addProperty("version", (note.get("version")?.asInt ?: 0) + 1)
        save()
        event("yDocChanged", "{}")
        event("contentChanged", mapOf("module" to MODULE, "isEmpty" to text(note, "text").isEmpty(), "version" to VERSION))
    }

    // endregion

    // region commands and queries

    private fun param(value: JsonElement?): JsonElement? =
        if (value != null && value.isJsonPrimitive && value.asJsonPrimitive.isString) {
            val s = value.asString.trim()
            if (s.startsWith("{") || s.startsWith("[")) runCatching { JsonParser.parseString(s) }.getOrDefault(value) else value
        } else value

    private fun list(name: String): JsonArray = note.getAsJsonArray(name) ?: JsonArray().also { note.add(name, it) }

    private fun text(o: JsonObject?, name: String): String = o?.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun exec(command: String, raw: JsonElement?): JsonElement {
        val value = param(raw)
        val data = value as? JsonObject
        when (command) {
            "editable" -> editable = value?.asBoolean ?: false
            "title" -> if (editable) { note.addProperty("title", value?.asString.orEmpty()); changed() }
            "rte.inserttext" -> insert(value?.asString.orEmpty())
            "paste" -> insert(text(data, "value").replace(Regex("<[^>]*>"), ""))
            // The AI sheet's result: its blocks (JSON), each block's text a paragraph.
            "aiInsertResult" -> insert(text(data, "content").let { blocks ->
                runCatching { JsonParser.parseString(blocks).asJsonArray.joinToString("\n") { text(it.asJsonObject, "text") } }.getOrDefault(blocks)
            })
            "resources" -> for (item in (value as? JsonArray ?: JsonArray())) resource(item.asJsonObject)
            "renameattachment" -> find("resources", "hash", text(data, "hash"))?.let {
                it.addProperty("filename", text(data, "filename")); changed()
            }
            "noteTag" -> tag(text(data, "action"), text(data, "tag"))
            "updateTags" -> {
                note.add("tags", JsonArray().apply {
                    data?.getAsJsonArray("tags")?.forEach { add("${text(it.asJsonObject, "itemTagGuid")}:${text(it.asJsonObject, "tagName")}") }
                })
                changed()
            }
            "insertlinknote" -> if (editable && data != null) {
                list("links").add(data)
                changed()
                event("addLinkNote", mapOf("addList" to listOf(mapOf("linkType" to text(data, "linkType").toIntOrNull(),
                    "slotGuid" to text(data, "slotGuid"), "guid" to text(data, "guid"))), "noteGuid" to noteGuid,
                    "spaceGuid" to text(data, "spaceGuid").ifEmpty { spaceGuid }, "version" to VERSION))
            }
            "updatelinknotecard" -> find("links", "guid", text(data, "guid"))?.let { card ->
                data?.entrySet()?.filter { !it.value.isJsonNull && it.value.asString.isNotEmpty() }?.forEach { card.add(it.key, it.value) }
                changed()
            }
            "addThread" -> data?.let { addThread(it) }
            "replyThread" -> thread(text(data, "threadId"))?.let { comments(it).add(comment(data!!)); count(it); changed() }
            "editComment" -> thread(text(data, "threadId"))?.let { t ->
                comments(t).firstOrNull { text(it.asJsonObject, "guid") == text(data, "commentId") }?.asJsonObject?.apply {
                    addProperty("text", text(data, "text")); addProperty("status", 1); addProperty("updateTime", System.currentTimeMillis())
                }
                changed()
            }
            "deleteComment" -> thread(text(data, "threadId"))?.let { t ->
                comments(t).firstOrNull { text(it.asJsonObject, "guid") == text(data, "commentId") }?.asJsonObject?.addProperty("status", 2)
                count(t)
                changed()
            }
            "deleteThread" -> status(data, 2)
            "resolveThread" -> status(data, 1)
            "reOpenThread" -> status(data, 0)
            "aiRequest" -> ask(data)
        }
        return JsonNull.INSTANCE
    }

    private fun query(command: String, raw: JsonElement?): String? {
        val data = param(raw) as? JsonObject
        return when (command) {
            "rtecontent" -> GSON.toJson(mapOf("commentYDoc" to JsonObject(), "noteGuid" to noteGuid, "success" to true,
                "yDoc" to if (note.size() == 0) EMPTY_DOC else Base64.encodeToString(note.toString().toByteArray(), Base64.NO_WRAP)))
            "enml" -> "<en-note><div>${text(note, "text")}</div></en-note>"
            "changes" -> changed.toString()
            "count" -> text(note, "text").length.toString()
            "noteTag" -> list("tags").toString()
            "noteBanner" -> { sync(); cover() }
            "ySelection" -> selection?.let {
                GSON.toJson(mapOf("range" to mapOf("start" to it.first, "end" to it.last + 1),
                    "quote" to text(note, "text").substring(it)))
            }
            "getThreadList" -> {
                val all = list("threads").map { it.asJsonObject }
                GSON.toJson(mapOf("unresolved" to all.filter { it.get("status").asInt == 0 },
                    "undeleted" to all.filter { it.get("status").asInt != 2 }, "all" to all))
            }
            "getThread" -> {
                val ids = data?.getAsJsonArray("threads")?.map { it.asString }.orEmpty()
                GSON.toJson(ids.mapNotNull { thread(it) }.filter { it.get("status").asInt != 2 })
            }
            "threadCount" -> list("threads").count { it.asJsonObject.get("status").asInt != 2 }.toString()
            "threadState" -> GSON.toJson(mapOf("quoteInNote" to (thread(text(data, "threadId"))?.let {
                text(note, "text").contains(text(it, "quote"))
            } ?: false)))
            "codeblock" -> "false"
            // What the AI sheet's request is about: the note's text.
            "aiRequestParams" -> GSON.toJson(mapOf("scenarioName" to text(data, "scenarioName"), "noteGuid" to noteGuid,
                "content" to text(note, "text")))
            "aiWriteResult" -> aiAnswer?.let {
                GSON.toJson(listOf(mapOf("requestId" to aiRequest, "aiBlockId" to aiRequest, "blockType" to "paragraph",
                    "originText" to aiInput, "text" to it)))
            }
            else -> null
        }
    }

    private fun find(list: String, key: String, value: String): JsonObject? =
        list(list).map { it.asJsonObject }.firstOrNull { text(it, key) == value }

    private fun insert(text: String) {
        if (!editable || text.isEmpty()) return
        note.addProperty("text", text(note, "text") + text)
        changed()
    }

    /** An attachment the app inserts, updates (its upload and download state) or deletes. */
    private fun resource(item: JsonObject) {
        val hash = text(item, "hash")
        val known = find("resources", "hash", hash)
        when (text(item, "action")) {
            "delete" -> if (known != null) list("resources").remove(known)
            else -> {
                item.remove("action")
                item.remove("imglayout")
                if (known == null) list("resources").add(item) else item.entrySet().forEach { known.add(it.key, it.value) }
            }
        }
        changed()
    }

    /** A tag as "itemTagGuid:name": added, or deleted by its item tag guid. */
    private fun tag(action: String, tag: String) {
        val tags = list("tags")
        val id = tag.substringBefore(':')
        tags.removeAll { it.asString.substringBefore(':') == id }
        if (action == "add") tags.add(tag)
        changed()
    }

    // endregion

    // region comments

    private fun thread(guid: String): JsonObject? = find("threads", "guid", guid)

    private fun comments(thread: JsonObject) = thread.getAsJsonArray("comments")

    private fun count(thread: JsonObject) =
        thread.addProperty("commentCount", comments(thread).count { it.asJsonObject.get("status").asInt != 2 })

    private fun comment(data: JsonObject): JsonObject {
        val now = System.currentTimeMillis()
        return GSON.toJsonTree(mapOf("auditStatus" to 1, "author" to userId, "createTime" to now,
            "guid" to UUID.randomUUID().toString(), "mentions" to (data.get("atMentionUsers")?.takeIf { it.isJsonArray } ?: JsonArray()),
            "status" to 0, "text" to text(data, "text"), "updateTime" to now, "version" to 1)).asJsonObject
    }

    private fun addThread(data: JsonObject) {
        val guid = UUID.randomUUID().toString()
        val thread = GSON.toJsonTree(mapOf("auditStatus" to 1, "commentCount" to 1, "comments" to listOf(comment(data)),
            "guid" to guid, "quote" to (data.get("quote")?.asString ?: ""), "quoteType" to "text", "resolver" to 0,
            "status" to 0, "quoteStatus" to mapOf("quoteInNote" to true), "range" to data.get("range"))).asJsonObject
        list("threads").add(thread)
        selection = null
        changed()
        event("activateThread", mapOf("threads" to listOf(guid), "version" to VERSION))
    }

    private fun status(data: JsonObject?, status: Int) {
        val thread = thread(text(data, "threadId")) ?: return
        thread.addProperty("status", status)
        thread.addProperty("resolver", if (status == 1) userId else 0)
        changed()
    }

    // endregion

    // region the AI sheet

    private var aiAnswer: String? = null
    private var aiRequest: String = ""
    private var aiInput: String = ""

    /** The AI sheet's request: the servers' AI gateway answers it; its status and answer go to the sheet. */
    private fun ask(info: JsonObject?) {
        val request = info ?: return
        aiRequest = UUID.randomUUID().toString()
        aiInput = text(request, "input")
        event("aiStatus", mapOf("status" to "start", "requestId" to aiRequest))
        val reply = runCatching {
            HTTP.newCall(request("/ai?requestId=$aiRequest").post(request.toString().toRequestBody("application/json".toMediaType()))
                .build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        }.getOrElse { JsonObject().apply { addProperty("code", 500); addProperty("message", it.toString()) } }
        if (reply.get("code")?.asInt ?: 0 != 0) {
            event("aiError", mapOf("code" to reply.get("code").asInt, "message" to text(reply, "message")))
            return
        }
        aiAnswer = text(reply, "answer")
        event("aiStatus", mapOf("status" to "complete", "requestId" to aiRequest))
    }

    // endregion

    // region What a user does in the page

    /** The user types [text] at the end of the note (nothing happens while the page is read-only). */
    fun type(text: String) = main.post { insert(text) }

    /** The user selects the first place where [text] stands in the note: the page tells the app what it may do with it. */
    fun select(text: String) = main.post {
        val start = text(note, "text").indexOf(text)
        selection = if (start < 0) null else start until start + text.length
        event("styleChanged", mapOf("enabled" to mapOf("comment" to (selection != null && editable)),
            "textSelectedState" to mapOf("select" to (selection != null), "disableConvert" to false, "multiNodeSelected" to false)))
    }

    /** The user taps the attachment [hash]: its menu. */
    fun tapAttachment(hash: String) = main.post {
        val r = find("resources", "hash", hash) ?: return@post
        event("attachementMenu", mapOf("mime" to text(r, "mime"), "pos" to 0, "hash" to hash, "state" to text(r, "state"),
            "url" to "", "filename" to text(r, "filename"), "reference" to hash, "canAddThread" to editable,
            "threadList" to emptyList<String>(), "uploadstate" to text(r, "uploadstate"), "filesize" to text(r, "filesize").toLongOrNull()))
    }

    /** The user taps the page's AI writing button. */
    fun tapAiWrite() = event("aiWriteButtonClick", "{}")

    /** The user taps the commented text of [thread]. */
    fun tapComment(thread: String) = main.post { event("activateThread", mapOf("threads" to listOf(thread), "version" to VERSION)) }

    // endregion

    companion object {
        const val VERSION = "1.0"
        const val MODULE = "peso"
        /** The content of a document that holds nothing, as the app knows it. */
        const val EMPTY_DOC = "AAAAAAAAAQAAAAAAAA=="
        /** The resource type of a recommended picture (the app's PictureSource.RECOMMEND). */
        private const val RECOMMENDED = 4
        private val GSON = Gson()
        private val HTTP = OkHttpClient()
    }
}
