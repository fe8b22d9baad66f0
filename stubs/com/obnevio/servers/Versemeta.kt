/*
 * Part of the servers' stand-in (Servers.kt): the attachment store of the notes (/third/versemeta on the account's
 * service URL). POST /third/versemeta/upload/ keeps a file (multipart "file", with sessionKey, hash and resourceType in
 * the query; the hash must be the MD5 of the bytes), GET /third/versemeta/download?data=<hash>&sessionKey= gives it
 * back, POST /third/versemeta/buildRelation?hashes=&fromNoteGuid=&sessionKey= lets a note use files another note keeps
 * (a copied block). The files are kept under <state>/files, named by their hash.
 */
package com.obnevio.servers

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.security.MessageDigest

class Versemeta(private val servers: Servers) {
    class Resource {
        var hash = ""
        var mime = ""
        var fileName = ""
        var size = 0L
        /** The notes ("space/note") that use the file. */
        val notes = mutableSetOf<String>()
    }

    class State {
        val resources = LinkedHashMap<String, Resource>()
    }

    val state = servers.Stored("versemeta", State::class.java) { State() }
    private val files get() = File(servers.dir, "files")

    fun routes() {
        servers.route("/third/versemeta/upload") { exchange ->
            val query = exchange.query()
            val note = servers.pages.sessionKey(query["sessionKey"])?.let { "${it.space}/${it.guid}" } ?: return@route exchange.refuse("no session")
            val part = multipart(exchange)
            val bytes = part.second
            val hash = md5(bytes)
            if (hash != query["hash"]) return@route exchange.refuse("hash $hash is not ${query["hash"]}")
            files.mkdirs()
            File(files, hash).writeBytes(bytes)
            val resource = state.use { state ->
                state.resources.getOrPut(hash) { Resource() }.apply {
                    this.hash = hash
                    mime = part.first["Content-Type"] ?: "application/octet-stream"
                    fileName = part.first["filename"].orEmpty()
                    size = bytes.size.toLong()
                    notes.add(note)
                }
            }
            exchange.reply(200, Servers.GSON.toJson(mapOf("code" to 0, "message" to "", "content" to mapOf(
                "attachment" to true, "fileName" to resource.fileName, "guid" to hash, "hash" to hash, "height" to null,
                "mime" to resource.mime, "size" to resource.size, "width" to null,
                "url" to "https://${Servers.SERVICE_HOST}/third/versemeta/download?data=$hash&resourceType=${query["resourceType"]}"))))
        }
        servers.route("/third/versemeta/download") { exchange ->
            val query = exchange.query()
            val note = servers.pages.sessionKey(query["sessionKey"])?.let { "${it.space}/${it.guid}" } ?: return@route exchange.reply(403, "{}")
            val resource = state.use { it.resources[query["data"]] }
            if (resource == null || note !in resource.notes) return@route exchange.reply(404, "{}")
            exchange.reply(200, File(files, resource.hash).readBytes(), resource.mime)
        }
        servers.route("/third/versemeta/buildRelation") { exchange ->
            val query = exchange.query()
            val note = servers.pages.sessionKey(query["sessionKey"])?.let { "${it.space}/${it.guid}" } ?: return@route exchange.refuse("no session")
            val from = query["fromNoteGuid"].orEmpty()
            val hashes = query["hashes"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            val related = state.use { state ->
                hashes.mapNotNull { state.resources[it] }.filter { r -> r.notes.any { it.endsWith("/$from") } }
                    .onEach { it.notes.add(note) }.size
            }
            if (related < hashes.size) return@route exchange.refuse("not all of $hashes are in $from")
            exchange.reply(200, Servers.GSON.toJson(mapOf("code" to 0, "message" to "", "content" to hashes)))
        }
    }

    private fun HttpExchange.refuse(why: String) =
        reply(200, Servers.GSON.toJson(mapOf("code" to 1, "content" to null, "message" to Servers.GSON.toJson(mapOf("msg" to why)))))

    /** The one part of a multipart/form-data body: its headers (and the file name) and its bytes. */
    private fun multipart(exchange: HttpExchange): Pair<Map<String, String>, ByteArray> {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val body = exchange.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf(boundary) + boundary.length + 2
        val headersEnd = text.indexOf("\r\n\r\n", start)
        val end = text.indexOf("\r\n$boundary", headersEnd)
        val headers = text.substring(start, headersEnd).split("\r\n").associate {
            it.substringBefore(':').trim() to it.substringAfter(':').trim()
        }.toMutableMap()
        Regex("filename=\"([^\"]*)\"").find(headers["Content-Disposition"].orEmpty())?.let {
            headers["filename"] = String(it.groupValues[1].toByteArray(Charsets.ISO_8859_1))
        }
        return headers to body.copyOfRange(headersEnd + 4, end)
    }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}

