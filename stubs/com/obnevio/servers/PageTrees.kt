/*
 * Stand-in for the data layer's sync service: the page tree of each space (its pages, the places where each shows,
 * who favourited which) and the session keys the data layer hands out. The data layer page's stand-in
 * (stubs/com/obnevio/pages/DataLayerPage.kt) sends it each command the app runs in that page, with the signed-in
 * user's token, as POST https://<service host>/verse/datalayer/<command> {"param": ...}, and waits for the changes of
 * the trees at GET .../verse/datalayer/changes?since=<seq> (answered at the next change, or empty after a while),
 * which it hands on to the app as the page's events. Other parts read the pages of a space with pages() and page().
 */
package com.obnevio.servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID

class PageTrees(private val servers: Servers) {
    /** A page of a space; [parent] is the page it was made in (null: the space's top level). */
    class Page(
        var guid: String = "", var title: String = "", var icon: String = "", var owner: Long = 0,
        var parent: String? = null, var isPrivate: Boolean = false, var enabled: Boolean = true,
        var auditStatus: Int = AUDIT_PASSED, var type: Int = 0,
    ) {
        /** Its cover as the editor sets it (type, resourceGuid, resourceType, size, color, mime); null: none. */
        var banner: JsonObject? = null
    }

    /** A place where a page shows: under [parent] (a page, or null for the top level); the page's first is its home. */
    class Link(var guid: String = "", var noteGuid: String = "", var parent: String? = null, var edge: Int = SOFT_LINK, var enabled: Boolean = true)

    class Tree {
        val pages = LinkedHashMap<String, Page>()
        val links = ArrayList<Link>()
        /** Each user's favourite pages, in the order they were added. */
        val favorites = LinkedHashMap<Long, ArrayList<String>>()
    }

    /** One change of a tree, as the page hands it on ([user]: only that user's page sees it). */
    class Change(var seq: Long = 0, var user: Long? = null, var event: String = "", var json: String = "")

    class SessionKey(var user: Long = 0, var space: String = "", var guid: String = "", var action: Int = 0)

    class State {
        val trees = LinkedHashMap<String, Tree>()
        val changes = ArrayList<Change>()
        var seq = 0L
        /** Names these trees' count of changes, which a page that counted another's starts again. */
        val history = UUID.randomUUID().toString()
        val sessionKeys = LinkedHashMap<String, SessionKey>()
    }

    private val stored = servers.Stored("pages", State::class.java) { State() }
    private val changed = Object()

    init {
        servers.route("/verse/datalayer/") { exchange ->
            val user = servers.userOf(exchange.requestHeaders.getFirst("auth"))
                ?: return@route exchange.reply(401, """{"message":"not signed in"}""")
            val command = exchange.requestURI.path.substringAfterLast('/')
            if (command == "changes") return@route exchange.reply(200, changes(user, exchange.form()["since"]?.toLongOrNull() ?: 0, exchange.form()["history"]).toString())
            val body = exchange.requestBody.readBytes().decodeToString()
            val param = JsonParser.parseString(body.ifBlank { "{}" }).asJsonObject.getAsJsonObject("param") ?: JsonObject()
            val answer = stored.use { state -> run(state, user, command, param) }
            synchronized(changed) { changed.notifyAll() }
            exchange.reply(200, answer.toString())
        }
    }

    /** The pages of [space] (none for a space nobody has opened yet), in the order they were made. */
    fun pages(space: String): List<Page> = stored.use { state -> state.trees[space]?.pages?.values?.toList().orEmpty() }

    fun page(space: String, guid: String): Page? = stored.use { it.trees[space]?.pages?.get(guid) }

    /** Whether [key] is a session key the data layer handed out. */
    fun sessionKeyValid(key: String?): Boolean = stored.use { key in it.sessionKeys }

    /** The session key [key] as the data layer handed it out (to whom, for which space and page); null for any other. */
    fun sessionKey(key: String?): SessionKey? = stored.use { it.sessionKeys[key] }

    /**
     * Gives a page a new title and icon (null: unchanged), as an editor saving it does; the data layer pages showing
     * the space hear of it.
     */
    fun rename(space: String, guid: String, title: String?, icon: String?): Boolean = stored.use { state ->
        val tree = state.trees[space] ?: return@use false
        val page = tree.pages[guid] ?: return@use false
        title?.let { page.title = it }
        icon?.let { page.icon = it }
        state.infoChange(space, page, obj("title" to title, "icon" to icon))
        true
    }.also { synchronized(changed) { changed.notifyAll() } }

    /**
     * Tells the data layer page of [user] that their permission on a space (or on one of its pages: [noteGuid]) is now
     * [permission] (0 none, 0x4 comment, 0x8 view, 0x200 edit).
     */
    fun permissionChanged(user: Long, space: String, noteGuid: String?, permission: Int) {
        stored.use { state ->
            state.record(user, "permissionChange", obj("permission" to permission, "shareMode" to if (noteGuid == null) "space" else "note",
                "spaceGuid" to space, "noteGuid" to noteGuid.orEmpty()))
        }
        synchronized(changed) { changed.notifyAll() }
    }

    /**
     * The changes after [since] that [user]'s page sees, once there are some or after a while; all of them for a page
     * that counted them in another [history] (it saw trees kept elsewhere).
     */
    private fun changes(user: Long, since: Long, history: String?): JsonObject {
        val until = System.currentTimeMillis() + CHANGES_WAIT
        while (true) {
            val answer = stored.use { state ->
                val seen = state.changes.filter { it.seq > (if (history == state.history) since else 0) && (it.user == null || it.user == user) }
                obj("seq" to state.seq, "history" to state.history, "changes" to JsonArray().apply {
                    seen.forEach { add(obj("event" to it.event, "info" to JsonParser.parseString(it.json))) }
                }).takeIf { seen.isNotEmpty() || System.currentTimeMillis() >= until }
            }
            if (answer != null) return answer
            try {
                synchronized(changed) { changed.wait(1000) }
            } catch (e: InterruptedException) {
                return obj("seq" to since, "history" to history, "changes" to JsonArray())
            }
        }
    }

    private fun run(state: State, user: Long, command: String, p: JsonObject): JsonElement {
        if (command == "setup") return obj("userId" to user, "seq" to state.seq, "history" to state.history)
        if (command == "fetchSessionKey") {
            // A key lets its holder change the page: none for who may not edit the space. A key to change the space itself
            // goes to each of its members: the verse meta service checks their role in each change.
            val alter = p.get("actionType")?.asInt == SPACE_ALTER && servers.isMember(user, p.str("spaceGuid"))
            if (!alter && !servers.mayEdit(user, p.str("spaceGuid"))) return fail()
            val key = UUID.randomUUID().toString()
            state.sessionKeys[key] = SessionKey(user, p.str("spaceGuid"), p.str("guid"), p.get("actionType")?.asInt ?: 0)
            return ok(obj("sessionKey" to key))
        }
        val space = p.str("spaceGuid")
        val tree = state.trees.getOrPut(space) { Tree() }
        val guid = p.opt("guid")
        return when (command) {
            "setupSpace", "observeSpace", "unObserveSpace" -> ok(obj("spaceGuid" to space))
            "getDataUpgradeStatus" -> ok(obj("dataUpgradeStatus" to UPGRADED))
            "getChildren" -> {
                val parent = guid?.let { tree.find(it)?.noteGuid ?: return fail() }
                ok(obj("spaceGuid" to space, "childrenNotes" to notes(tree, tree.links.filter { it.parent == parent })))
            }
            "setBanner" -> {
                val page = tree.pages[p.str("noteGuid")] ?: return fail()
                page.banner = p.get("banner")?.takeIf { it.isJsonObject && it.asJsonObject.get("type")?.asInt != 0 }?.asJsonObject
                ok(obj())
            }
            "getNote" -> ok(obj("spaceGuid" to space, "note" to note(tree, tree.find(guid) ?: return fail())))
            "getPathNotes" -> {
                val path = ArrayList<Link>()
                var link = tree.find(guid)
                while (link != null) {
                    path.add(0, link)
                    link = if (link.noteGuid == p.opt("shareFromGuid")) null else link.parent?.let { tree.home(it) }
                }
                if (path.isEmpty()) fail() else ok(obj("notes" to notes(tree, path)))
            }
            "addNote" -> {
                val config = p.getAsJsonObject("config")
                val parent = config.opt("anchorSlotGuid")?.let { tree.find(it)?.noteGuid ?: return fail() }
                val asked = config.getAsJsonObject("note")
                val link = state.add(space, tree, asked.get("owner")?.takeIf { !it.isJsonNull }?.asLong ?: user, parent,
                    asked.get("isPrivate")?.takeIf { !it.isJsonNull }?.asBoolean ?: false, edge(asked.opt("linkType")))
                ok(obj("guid" to link.guid, "noteGuid" to link.noteGuid, "hasChildren" to false))
            }
            "setNoteStructure" -> {
                val config = p.getAsJsonObject("config")
                val parent = config.opt("anchorSlotGuid")?.let { tree.find(it)?.noteGuid ?: return fail() }
                val asked = config.getAsJsonObject("note")
                val noteGuid = asked.opt("noteGuid")?.takeIf { it in tree.pages } ?: return fail()
                val link = state.insert(space, tree, Link(asked.opt("guid") ?: UUID.randomUUID().toString(), noteGuid, parent, edge(asked.opt("linkType"))))
                ok(obj("spaceGuid" to space, "note" to obj("guid" to link.guid, "noteGuid" to noteGuid, "hasChildren" to tree.links.any { it.parent == noteGuid })))
            }
            "disableNote" -> {
                val parent = p.opt("parentGuid")?.let { tree.find(it)?.noteGuid }
                val link = tree.links.firstOrNull { it.parent == parent && parent != null && (it.noteGuid == guid || it.guid == guid) }
                    ?: tree.find(guid) ?: return fail()
                val page = tree.pages.getValue(link.noteGuid)
                if (link == tree.home(page.guid)) page.enabled = false else link.enabled = false
                state.infoChange(space, page, obj("enable" to false), link.parent)
                ok(obj("spaceGuid" to space))
            }
            "enableNote" -> {
                val link = tree.find(guid) ?: return fail()
                val page = tree.pages.getValue(link.noteGuid)
                val links = if (link.guid == guid) listOf(link) else tree.links.filter { it.noteGuid == page.guid }
                links.forEach { it.enabled = true }
                if (tree.home(page.guid) in links) page.enabled = true
                state.infoChange(space, page, obj("enable" to true), link.parent)
                ok(obj("spaceGuid" to space))
            }
            "deleteNote" -> {
                val page = tree.find(guid)?.let { tree.pages[it.noteGuid] } ?: return fail()
                val gone = HashSet<String>()
                fun expunge(guid: String) {
                    if (!gone.add(guid)) return
                    tree.pages.values.filter { it.parent == guid }.forEach { expunge(it.guid) }
                }
                expunge(page.guid)
                val links = tree.links.filter { it.noteGuid in gone || it.parent in gone }
                tree.links.removeAll(links.toSet())
                gone.forEach { tree.pages.remove(it) }
                tree.favorites.forEach { (who, list) -> if (list.removeAll(gone)) state.favoriteChange(space, who, gone, false) }
                state.structureChange(space, delete = links.filter { it.parent !in gone }.map {
                    obj("noteGuid" to it.noteGuid, "parentNoteGuid" to (it.parent ?: space))
                })
                ok(obj("spaceGuid" to space))
            }
            "favoriteNote", "unfavoriteNote" -> {
                val noteGuid = p.opt("noteGuid")?.takeIf { it in tree.pages } ?: return fail()
                val list = tree.favorites.getOrPut(user) { ArrayList() }
                val favorite = command == "favoriteNote"
                if (favorite && noteGuid !in list) list.add(noteGuid) else if (!favorite) list.remove(noteGuid)
                state.favoriteChange(space, user, listOf(noteGuid), favorite)
                ok(obj("noteGuid" to noteGuid))
            }
            "getFavoriteList" -> ok(obj("notes" to notes(tree, tree.favorites[user].orEmpty().mapNotNull { tree.home(it) })))
            "getFavoriteYDoc" -> ok(obj("yDoc" to Servers.GSON.toJson(tree.favorites[user].orEmpty())))
            "getSpaceYDoc" -> ok(obj("spaceGuid" to space, "yDoc" to Servers.GSON.toJson(tree)))
            "getNoteGroupByIsPrivate" -> {
                // Each private and public page, and each place of one, with its owner.
                fun owners(entries: List<Pair<String, Page?>>) =
                    obj(*entries.map { (guid, page) -> guid to JsonArray().apply { add(page?.owner?.toString()) } }.toTypedArray())
                val pages = tree.pages.values.map { it.guid to it }
                val links = tree.links.map { it.guid to tree.pages[it.noteGuid] }
                ok(obj("privateNoteList" to owners(pages.filter { it.second.isPrivate }),
                    "publicNoteList" to owners(pages.filter { !it.second.isPrivate }),
                    "privateLinkList" to owners(links.filter { it.second?.isPrivate == true }),
                    "publicLinkList" to owners(links.filter { it.second?.isPrivate == false })))
            }
            else -> fail()
        }
    }

    private fun notes(tree: Tree, links: List<Link>) = JsonArray().apply { links.forEach { add(note(tree, it)) } }

    /** A page at one of its places, as the app's Note reads it. */
    private fun note(tree: Tree, link: Link): JsonObject {
        val page = tree.pages.getValue(link.noteGuid)
        val children = tree.links.filter { it.parent == page.guid }
        return obj("slotGuid" to link.guid, "noteGuid" to page.guid, "title" to page.title, "icon" to page.icon,
            "enabled" to (page.enabled && link.enabled), "type" to page.type,
            "slotType" to obj("edge" to link.edge, "enabled" to link.enabled), "hasChildren" to children.isNotEmpty(),
            "children" to JsonArray().apply {
                children.forEach { child ->
                    val it = tree.pages.getValue(child.noteGuid)
                    add(obj("noteGuid" to it.guid, "enabled" to (it.enabled && child.enabled), "auditStatus" to it.auditStatus, "owner" to it.owner.toInt()))
                }
            },
            "owner" to page.owner.toInt(), "auditStatus" to page.auditStatus, "isPrivate" to page.isPrivate)
    }

    /**
     * Adds a page that [owner] made elsewhere (another of their devices): last under [parent] (null: the space's top
     * level). Returns its guid.
     */
    fun add(space: String, owner: Long, title: String, parent: String? = null, isPrivate: Boolean = false): String = stored.use { state ->
        val tree = state.trees.getOrPut(space) { Tree() }
        state.add(space, tree, owner, parent, isPrivate, SOFT_LINK).noteGuid.also { tree.pages.getValue(it).title = title }
    }.also { synchronized(changed) { changed.notifyAll() } }

    private fun State.add(space: String, tree: Tree, owner: Long, parent: String?, isPrivate: Boolean, edge: Int): Link {
        val page = Page(UUID.randomUUID().toString(), owner = owner, parent = parent, isPrivate = isPrivate)
        tree.pages[page.guid] = page
        return insert(space, tree, Link(UUID.randomUUID().toString(), page.guid, parent, edge))
    }

    /** A place by its own guid, or a page's home by the page's guid. */
    private fun Tree.find(guid: String?): Link? = links.firstOrNull { it.guid == guid } ?: guid?.let { home(it) }

    private fun Tree.home(page: String): Link? = links.firstOrNull { it.noteGuid == page }

    /** Puts [link] last among its siblings. */
    private fun State.insert(space: String, tree: Tree, link: Link): Link {
        val left = tree.links.lastOrNull { it.parent == link.parent }
        tree.links.add(link)
        structureChange(space, insert = listOf(obj("noteGuid" to link.noteGuid, "leftNoteGuid" to left?.noteGuid,
            "parentNoteGuid" to (link.parent ?: space))))
        return link
    }

    private fun State.structureChange(space: String, insert: List<JsonObject> = emptyList(), delete: List<JsonObject> = emptyList()) {
        val change = obj("insert" to JsonArray().apply { insert.forEach(::add) }, "delete" to JsonArray().apply { delete.forEach(::add) })
        transaction(space, obj("name" to "structure", "nameStructure" to change))
    }

    private fun State.infoChange(space: String, page: Page, fields: JsonObject, parent: String? = page.parent) {
        fields.addProperty("noteGuid", page.guid)
        fields.addProperty("parentGuid", parent ?: space)
        transaction(space, obj("name" to "info", "nameInfo" to JsonArray().apply { add(fields) }))
    }

    private fun State.transaction(space: String, info: JsonObject) {
        record(null, "spaceTransaction", obj("param" to obj("spaceGuid" to space, "info" to JsonArray().apply { add(info) })))
        record(null, "spaceYDocChange", obj("param" to obj("spaceGuid" to space)))
    }

    private fun State.favoriteChange(space: String, user: Long, pages: Collection<String>, favorite: Boolean) =
        record(user, "favoriteChange", obj("param" to obj("spaceGuid" to space, "userId" to user.toInt(), "info" to JsonArray().apply {
            pages.forEach { add(obj("noteGuid" to it, "isFavorite" to favorite)) }
        })))

    private fun State.record(user: Long?, event: String, info: JsonObject) {
        changes.add(Change(++seq, user, event, info.toString()))
        if (changes.size > KEPT_CHANGES) changes.subList(0, changes.size - KEPT_CHANGES).clear()
    }

    companion object {
        /** NoteEdge's soft link; LinkType (0 soft, 1 hard, 2 and 3 their disabled forms) maps to NoteEdge 1 to 4. */
        const val SOFT_LINK = 1
        const val AUDIT_PASSED = 1
        /** GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.UPGRADED: the trees are kept at the current version. */
        const val UPGRADED = 2
        const val CHANGES_WAIT = 20_000L
        /** SessionType.SPACE_ALTER: a key to change a space (its name, avatar, members; leaving it). */
        const val SPACE_ALTER = 4
        const val KEPT_CHANGES = 1000

        private fun edge(linkType: String?) = (linkType?.toIntOrNull() ?: 0) + SOFT_LINK

        private fun ok(content: JsonObject) = obj("status" to 1, "content" to content)

        private fun fail() = obj("status" to 0)

        private fun JsonObject.opt(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

        private fun JsonObject.str(name: String): String = opt(name).orEmpty()

        fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
            fields.forEach { (name, value) ->
                when (value) {
                    null -> add(name, null)
                    is JsonElement -> add(name, value)
                    is Number -> addProperty(name, value)
                    is Boolean -> addProperty(name, value)
                    else -> addProperty(name, value.toString())
                }
            }
        }
    }
}
