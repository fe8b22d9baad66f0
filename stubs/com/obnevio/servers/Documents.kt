/*
 * Part of the servers' stand-in (Servers.kt): the realtime service that keeps the documents of the editor page (the
 * notes' content: title, text, tags, link cards, attachments, comment threads), at the realtime address the editor's
 * setup names (/verse/ws), over HTTPS: GET /verse/ws/note?space=&note= gives a note's document as it was kept, PUT
 * keeps it. Its AI channel, POST /verse/ws/ai, answers the AI sheet's requests (Ai.kt).
 */
package com.obnevio.servers

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.google.gson.JsonParser

class Documents(private val servers: Servers) {
    class State {
        /** "space/note" to the note's document. */
        val notes = LinkedHashMap<String, JsonObject>()
    }

    val state = servers.Stored("documents", State::class.java) { State() }

    fun routes() {
        servers.route("/verse/ws/note") { exchange ->
            if (servers.userOf(exchange.requestHeaders.getFirst("auth")) == null) return@route exchange.reply(401, "{}")
            val body = exchange.requestBody.readBytes().decodeToString()
            val query = exchange.query()
            val key = "${query["space"]}/${query["note"]}"
            when (exchange.requestMethod) {
                "PUT" -> {
                    val document = JsonParser.parseString(body).asJsonObject
                    val before = state.use { it.notes.put(key, document) }
                    // A new title goes to the page's tree, whose data layer pages hear of it.
                    val title = document.get("title")?.asString
                    if (title != null && title != before?.get("title")?.asString)
                        servers.pages.rename(query["space"].orEmpty(), query["note"].orEmpty(), title, null)
                    exchange.reply(200, "{}")
                }
                else -> {
                    // The page's cover is the data layer's (PageTrees.kt): it comes with the document.
                    val document = state.use { it.notes[key]?.deepCopy() } ?: JsonObject()
                    document.remove("cover")
                    servers.pages.page(query["space"].orEmpty(), query["note"].orEmpty())?.banner?.let { document.add("cover", it) }
                    exchange.reply(200, document.toString())
                }
            }
        }
    }
}

/** The request's query fields alone (its body left unread). */
fun HttpExchange.query(): Map<String, String> = (requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
    val (k, v) = it.split('=', limit = 2)
    java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
}
