/*
 * Part of the servers' stand-in (Servers.kt): the AI gateway and the AI resource service on the account's service URL.
 * No language model runs here: an answer is built from the request itself (the scenario's name and the text sent, or
 * the sentences of a file that share words with the question). Each user has DAILY_LIMIT requests a day (an unpaid
 * account's allowance); past it a request is refused with code 1004.
 * - GET /third/ai-gateway/user-request-counter/v2: the requests made today and the limit.
 * - POST /verse/ws/ai (the editor's AI channel): the AI sheet's request ({scenarioName, input, ...}) and its answer.
 * - GET /third/ai-resource/ai-parse-resource?hash=: reads a kept file (Versemeta.kt; the text of a PDF's content
 *   streams, inflated where compressed) and opens a chat on it: its clientId and a summary.
 * - GET /third/ai-gateway/chat-file-stream?clientId=&description=: the answer to a question on that file, as
 *   server-sent events, a few words each, the last one marked DONE.
 */
package com.obnevio.servers

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.time.LocalDate
import java.util.UUID
import java.util.zip.Inflater

class Ai(private val servers: Servers, private val versemeta: Versemeta) {
    class State {
        /** "user/day" to the requests made. */
        val counts = LinkedHashMap<String, Int>()
        /** A chat's clientId to the text of its file. */
        val chats = LinkedHashMap<String, String>()
    }

    val state = servers.Stored("ai", State::class.java) { State() }

    private fun today(user: Long) = "$user/${LocalDate.now()}"

    /** Counts a request of [user]; false when the day's requests are used up. */
    private fun spend(user: Long): Boolean = state.use { state ->
        val used = state.counts[today(user)] ?: 0
        if (used >= DAILY_LIMIT) false else { state.counts[today(user)] = used + 1; true }
    }

    private fun status(code: Int, msg: String = "") = mapOf("code" to code, "msg" to msg)

    fun routes() {
        servers.route("/third/ai-gateway/user-request-counter/v2") { exchange ->
            val user = servers.userOf(exchange.requestHeaders.getFirst("auth")) ?: return@route exchange.reply(401, "{}")
            val used = state.use { it.counts[today(user)] ?: 0 }
            exchange.reply(200, Servers.GSON.toJson(mapOf("data" to mapOf("counter" to used, "limit" to DAILY_LIMIT),
                "status" to status(SUCCESS), "event" to "")))
        }
        servers.route("/verse/ws/ai") { exchange ->
            val request = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
            val user = servers.userOf(exchange.requestHeaders.getFirst("auth")) ?: return@route exchange.reply(401, "{}")
            if (!spend(user)) return@route exchange.reply(200, Servers.GSON.toJson(mapOf("code" to LIMIT, "message" to "limit")))
            val scenario = request.get("scenarioName")?.asString.orEmpty()
            val input = request.get("input")?.asString.orEmpty()
            exchange.reply(200, Servers.GSON.toJson(mapOf("code" to 0, "answer" to "$scenario: $input".trim())))
        }
        servers.route("/third/ai-resource/ai-parse-resource") { exchange ->
            val user = servers.userOf(exchange.requestHeaders.getFirst("auth")) ?: return@route exchange.reply(401, "{}")
            val hash = exchange.query()["hash"]
            val file = File(File(servers.dir, "files"), hash.orEmpty())
            val known = versemeta.state.use { it.resources[hash] }
            val answer = when {
                known == null || !file.exists() -> mapOf("status" to status(FILE_NOT_FOUND))
                !spend(user) -> mapOf("status" to status(LIMIT))
                else -> {
                    val text = pdfText(file.readBytes())
                    val clientId = UUID.randomUUID().toString()
                    state.use { it.chats[clientId] = text }
                    val summary = "${known.fileName}: ${sentences(text).take(2).joinToString(" ")}".trim()
                    mapOf("data" to mapOf("clientId" to clientId, "summary" to summary), "status" to status(SUCCESS))
                }
            }
            exchange.reply(200, Servers.GSON.toJson(answer))
        }
        servers.route("/third/ai-gateway/chat-file-stream") { exchange -> stream(exchange) }
    }

    private fun stream(exchange: HttpExchange) {
        val user = servers.userOf(exchange.requestHeaders.getFirst("auth")) ?: return exchange.reply(401, "{}")
        val query = exchange.query()
        val text = state.use { it.chats[query["clientId"]] }
        exchange.responseHeaders.set("Content-Type", "text/event-stream")
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.use { out ->
            fun send(event: String, data: Map<String, Any?>?, code: Int) {
                out.write("data: ${Servers.GSON.toJson(mapOf("data" to data, "event" to event, "status" to status(code)))}\n\n".toByteArray())
                out.flush()
            }
            when {
                text == null -> send("DONE", null, FILE_NOT_FOUND)
                !spend(user) -> send("DONE", null, LIMIT)
                else -> {
                    val words = query["description"].orEmpty().lowercase().split(Regex("\\W+")).filter { it.length > 2 }.toSet()
                    val found = sentences(text).filter { s -> s.lowercase().split(Regex("\\W+")).any { it in words } }
                    val answer = found.joinToString(" ").ifEmpty { "The file says nothing on this." }
                    val requestId = UUID.randomUUID().toString()
                    val parts = answer.split(" ").chunked(4).map { it.joinToString(" ") + " " }
                    parts.forEachIndexed { i, part ->
                        send(if (i == parts.size - 1) "DONE" else "", mapOf("text" to part, "request_id" to requestId,
                            "created" to System.currentTimeMillis(), "finish_reason" to if (i == parts.size - 1) "stop" else ""), SUCCESS)
                    }
                }
            }
        }
    }

    private fun sentences(text: String) = text.split(Regex("(?<=[.!?。！？])\\s+")).map { it.trim() }.filter { it.isNotEmpty() }

    /** The text a PDF shows: the strings its content streams draw (Tj, TJ), inflated where compressed. */
    private fun pdfText(pdf: ByteArray): String {
        val raw = String(pdf, Charsets.ISO_8859_1)
        val streams = Regex("stream\r?\n").findAll(raw).mapNotNull { start ->
            val from = start.range.last + 1
            val to = raw.indexOf("endstream", from).takeIf { it > 0 } ?: return@mapNotNull null
            val bytes = pdf.copyOfRange(from, to)
            runCatching {
                val inflater = Inflater().apply { setInput(bytes) }
                val out = java.io.ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                while (!inflater.finished()) {
                    val n = inflater.inflate(buffer)
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                    out.write(buffer, 0, n)
                }
                String(out.toByteArray(), Charsets.ISO_8859_1).takeIf { out.size() > 0 }
            }.getOrNull() ?: String(bytes, Charsets.ISO_8859_1)
        }
        return streams.flatMap { content ->
            Regex("\\[((?:[^\\]]|\\\\\\])*)]\\s*TJ|\\(((?:[^\\\\)]|\\\\.)*)\\)\\s*Tj").findAll(content).map { m ->
                val drawn = if (m.groupValues[1].isNotEmpty()) Regex("\\(((?:[^\\\\)]|\\\\.)*)\\)").findAll(m.groupValues[1])
                    .joinToString("") { it.groupValues[1] } else m.groupValues[2]
                drawn.replace(Regex("\\\\(.)"), "$1")
            }
        }.joinToString(" ").replace(Regex("\\s+"), " ").trim()
    }

    companion object {
        /** Requests a day for an unpaid account. */
        const val DAILY_LIMIT = 20
        const val SUCCESS = 8200
        const val LIMIT = 1004
        const val FILE_NOT_FOUND = 1101
    }
}
