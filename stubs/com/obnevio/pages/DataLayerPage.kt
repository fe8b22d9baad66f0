/*
 * Stand-in for the app's data layer page (file:///android_asset/datalayer/index.html; its JavaScript is not in the
 * tree). Once loaded it says "ready"; it takes the commands the app runs in it (EN.execCommand(...)), has the data
 * layer's sync service at the service host that setup names (stubs/com/obnevio/servers/PageTrees.kt) do each one with
 * the user's token, and answers through the app's "Evernote" bridge object on the main looper as the page does:
 * "setupDone" after setup, a "response" with the request's id for each request, and, as the service reports changes
 * of the space trees, their events (spaceTransaction, spaceYDocChange, favoriteChange, permissionChange).
 */
package com.obnevio.pages

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import kotlin.concurrent.thread

class DataLayerPage(private val bridge: Any?) : Page {
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "data layer page").apply { isDaemon = true } }
    @Volatile private var host: String? = null
    @Volatile private var token: String? = null
    @Volatile private var closed = false
    private var listening = false

    init {
        worker.execute { send("ready", "{}") }
    }

    override fun run(script: String, reply: (String?) -> Unit) {
        val call = COMMAND.matchEntire(script.trim())
        worker.execute {
            if (call != null) {
                runCatching { command(call.groupValues[1], JsonParser.parseString(call.groupValues[2]).asJsonObject) }
                    .onFailure { println("[data layer page] $script: $it") }
            }
            // EN.execCommand gives no value.
            main.post { reply(null) }
        }
    }

    override fun close() {
        closed = true
        worker.shutdown()
    }

    private fun command(name: String, body: JsonObject) {
        when (name) {
            "setup" -> {
                val user = body.getAsJsonObject("user")
                host = user.get("serviceHost").asString
                token = user.get("authToken").asString
                val answer = service("setup", JsonObject()) ?: return
                if (!listening) listen(answer.get("seq").asLong)
                listening = true
                send("setupDone", """{"version":"$VERSION"}""")
            }
            "request" -> {
                val result = service(body.get("name").asString, body.getAsJsonObject("param") ?: JsonObject())
                send("response", JsonObject().apply {
                    add("id", body.get("id"))
                    add("result", result ?: JsonParser.parseString("""{"status":0}"""))
                }.toString())
            }
            // observePermission and unobservePermission: the service sends each user only their own permission changes.
        }
    }

    /** Hands the changes of the trees on as the page's events, as long as the page is open and the service answers. */
    private fun listen(from: Long) = thread(isDaemon = true, name = "data layer page changes") {
        var seen = from
        var failures = 0
        while (!closed && failures < 3) {
            val answer = request("changes?since=$seen", null)
            if (answer == null) {
                failures++
                Thread.sleep(1000)
                continue
            }
            failures = 0
            seen = answer.get("seq").asLong
            if (!closed) answer.getAsJsonArray("changes").forEach {
                send(it.asJsonObject.get("event").asString, it.asJsonObject.get("info").toString())
            }
        }
    }

    private fun service(command: String, param: JsonObject): JsonObject? =
        request(command, JsonObject().apply { add("param", param) }.toString())

    /** A call to the sync service (GET without a body), or null where it can't be reached or refuses. */
    private fun request(path: String, body: String?): JsonObject? = runCatching {
        val connection = URL("https://$host/verse/datalayer/$path").openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 60_000
        connection.setRequestProperty("auth", token)
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        if (connection.responseCode != 200) {
            println("[data layer page] $path: ${connection.responseCode}")
            null
        } else {
            JsonParser.parseString(connection.inputStream.use { it.readBytes().decodeToString() }).asJsonObject
        }
    }.onFailure { if (!closed) println("[data layer page] $path: $it") }.getOrNull()

    /** Calls the bridge as the page's script does: Evernote.handleJavascriptEvent(event, info). */
    private fun send(event: String, info: String) {
        main.post {
            if (!closed) bridge?.javaClass?.getMethod("handleJavascriptEvent", String::class.java, String::class.java)
                ?.invoke(bridge, event, info)
        }
    }

    companion object {
        const val URL = "file:///android_asset/datalayer/index.html"
        /** What setupDone reports as the page's version. */
        const val VERSION = "1"
        private val COMMAND = Regex("""EN\.execCommand\(\s*"([^"]*)"\s*,\s*(.*)\)\s*;?""", RegexOption.DOT_MATCHES_ALL)
    }
}
