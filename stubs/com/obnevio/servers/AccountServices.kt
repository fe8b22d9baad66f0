/*
 * Stand-in for the REST services the account page and the home screen's other screens call on the account's service
 * URL (JSON, the sign-in token in the "auth" header): profile changes and binding a phone number (UserStore.kt keeps
 * the users and the one-time codes), the AI personalisation switch, the WeChat binding (none: no WeChat app can sign in
 * on this machine), the pictures users upload (kept under <state>/files, served at /files/public/), the promotions
 * shown to a user, a note's public link and the space data upgrade. Kept in account-services.json.
 */
package com.obnevio.servers

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.security.MessageDigest
import java.util.UUID

class AccountServices(private val servers: Servers, private val users: UserStore) {
    class Promotion {
        var shownCount = 0
        var timeLastShown = 0L
    }

    class Picture {
        var hash = ""
        var name = ""
        var mime = ""
        var size = 0L
    }

    class State {
        /** The phone number each user bound to their account. */
        val phones = LinkedHashMap<Long, String>()
        /** The pictures each user uploaded, newest last. */
        val pictures = LinkedHashMap<Long, ArrayList<Picture>>()
        /** Each user's AI personalisation switch ("true" or "false"). */
        val aiSwitch = LinkedHashMap<Long, String>()
        /** Each user's promotions shown (user id to promotion id to record). */
        val promotions = LinkedHashMap<Long, LinkedHashMap<String, Promotion>>()
        /** The public link keys of the notes shared ("user/note" to key). */
        val publicLinks = LinkedHashMap<String, String>()
        /** The spaces whose data was upgraded. */
        val upgraded = LinkedHashSet<String>()
    }

    val state = servers.Stored("account-services", State::class.java) { State() }
    private val files get() = File(servers.dir, "files")

    fun routes() {
        servers.route("/third/profile/public/restful/public-user-profile") { exchange ->
            val profile = json(exchange)
            val nickname = (profile["nickname"] as? String)?.trim()
            val user = servers.userOf(exchange.requestHeaders.getFirst("auth"))
                ?: return@route exchange.reply(401, """{"code":401,"message":"not signed in"}""")
            if (profile["isNicknameSet"] == true && (nickname.isNullOrEmpty() || nickname.length > NICKNAME_LENGTH))
                return@route exchange.reply(400, """{"code":400,"message":"nickname"}""")
            users.users.use { state ->
                val found = state.users.values.first { it.id.toLong() == user }
                if (profile["isNicknameSet"] == true) found.nickname = nickname!!
                if (profile["isAvatarUrlSet"] == true) found.avatarUrl = profile["avatarUrl"] as? String ?: ""
            }
            exchange.reply(200, """{"code":200,"message":"ok"}""")
        }
        // The web API prefix the sign-in hands out ends in "/", and the app puts another before the action.
        servers.route("/shard/s1//CheckUsernameJSON.action") { exchange ->
            val phone = exchange.form()["username"].orEmpty()
            exchange.reply(200, Servers.GSON.toJson(mapOf("count" to when {
                !UserStore.PHONE.matches(phone) -> 400
                phoneUser(phone) != null -> 409
                else -> 200
            })))
        }
        servers.route("/BindPhoneNumberJSON.action") { exchange ->
            val form = exchange.form()
            val phone = form["phoneNumber"].orEmpty()
            val user = servers.userOf(exchange.requestHeaders.getFirst("Cookie")?.substringAfter("auth=")?.substringBefore(';'))
            val error = when {
                user == null -> "authentication.required"
                form["otp"].isNullOrEmpty() -> "validation.required.valueNotPresent"
                users.codes.use { it.codes[phone] } != form["otp"] -> "phone.number.bind.invalid.otp"
                phoneUser(phone).let { it != null && it != user } -> "phone.number.bind.error.used"
                else -> null
            }
            if (error == null) {
                users.codes.use { it.codes.remove(phone) }
                state.use { it.phones[user!!] = phone }
            }
            exchange.reply(200, Servers.GSON.toJson(if (error == null) mapOf("success" to true, "phoneNumber" to phone)
                else mapOf("success" to false, "errors" to listOf(mapOf("code" to error)))))
        }
        servers.route("/third/ai-registration/v1/getAiSwitch") { exchange ->
            signedIn(exchange) { user -> aiSwitch(state.use { it.aiSwitch[user] } ?: "false") }
        }
        servers.route("/third/ai-registration/v1/syncAiSwitch") { exchange ->
            val switchOn = json(exchange)["switchOn"] as? String
            signedIn(exchange) { user ->
                if (switchOn != "true" && switchOn != "false") return@signedIn mapOf("status" to mapOf("code" to 400, "msg" to "switchOn $switchOn"))
                state.use { it.aiSwitch[user] = switchOn }
                aiSwitch(switchOn)
            }
        }
        servers.route("/third/auth/v1/checkBindStatusByAuthToken") { exchange ->
            // The token is in the body; no user of these servers has a WeChat account bound to theirs.
            val user = servers.userOf(json(exchange)["authToken"] as? String)
            exchange.reply(200, Servers.GSON.toJson(if (user == null) mapOf("code" to 401, "message" to "not signed in")
                else mapOf("code" to NOT_BOUND, "message" to "no WeChat account bound")))
        }
        servers.route("/files/common-services/uploaded/single") { exchange ->
            val user = servers.userOf(exchange.requestHeaders.getFirst("auth"))
                ?: return@route exchange.reply(401, """{"message":"not signed in"}""")
            val (name, type, bytes) = filePart(exchange) ?: return@route exchange.reply(400, """{"message":"no file"}""")
            val hash = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
            files.mkdirs()
            File(files, hash).writeBytes(bytes)
            state.use { state ->
                val mine = state.pictures.getOrPut(user) { ArrayList() }
                mine.removeAll { it.hash == hash }
                mine += Picture().also { it.hash = hash; it.name = name; it.mime = type; it.size = bytes.size.toLong() }
            }
            exchange.reply(200, Servers.GSON.toJson(mapOf("publicAccessUrl" to url(hash))))
        }
        servers.route(PUBLIC) { exchange ->
            val file = File(files, exchange.requestURI.path.removePrefix(PUBLIC).substringBefore('/'))
            val picture = state.use { state -> state.pictures.values.flatten().firstOrNull { it.hash == file.name } }
            if (picture == null || !file.isFile) exchange.reply(404, "") else exchange.reply(200, file.readBytes(), picture.mime)
        }
        servers.route("/third/marketing/promotions/status") { exchange ->
            val ids = exchange.form()["promotionIds"].orEmpty().split(',').filter { it.isNotEmpty() }
            signedIn(exchange) { user ->
                val shown = state.use { it.promotions[user].orEmpty() }
                mapOf("promotions" to ids.mapNotNull { id -> shown[id]?.let { mapOf("promotionId" to id,
                    "shownCount" to it.shownCount, "timeLastShown" to it.timeLastShown) } })
            }
        }
        servers.route("/third/marketing/promotions/shown") { exchange ->
            val ids = (json(exchange)["promotionIds"] as? List<*>).orEmpty().map { it.toString() }
            signedIn(exchange) { user ->
                state.use { state ->
                    val mine = state.promotions.getOrPut(user) { LinkedHashMap() }
                    ids.forEach { id -> mine.getOrPut(id) { Promotion() }.apply { shownCount++; timeLastShown = System.currentTimeMillis() } }
                }
                mapOf("code" to 200, "message" to "ok")
            }
        }
        servers.route("/third/profile/restful/note-sharing/get-public-link") { exchange ->
            val note = json(exchange)["noteGuid"] as? String
            signedIn(exchange) { user ->
                if (note.isNullOrEmpty()) return@signedIn mapOf("code" to 400, "ma" to "no note")
                val key = state.use { it.publicLinks.getOrPut("$user/$note") { UUID.randomUUID().toString().replace("-", "") } }
                mapOf("code" to 200, "publicLink" to "https://${Servers.SERVICE_HOST}/s/$key")
            }
        }
        servers.route("/verse/version/get/space/upgrade/") { exchange ->
            val (space, key) = exchange.requestURI.path.removePrefix("/verse/version/get/space/upgrade/").split('/') + listOf("", "")
            signedIn(exchange) { _ ->
                if (!servers.sessionKeyValid(key)) return@signedIn mapOf("code" to "403")
                state.use { it.upgraded += space }
                mapOf("code" to "200")
            }
        }
    }

    /** The user who signs in with [phone] or bound it to their account. */
    private fun phoneUser(phone: String): Long? =
        users.users.use { it.users[phone]?.id?.toLong() } ?: state.use { state -> state.phones.entries.firstOrNull { it.value == phone }?.key }

    private fun aiSwitch(switchOn: String) = mapOf("data" to mapOf("switchOn" to switchOn), "status" to mapOf("code" to 200, "msg" to "ok"))

    private fun json(exchange: HttpExchange): Map<*, *> =
        runCatching { Servers.GSON.fromJson(exchange.requestBody.readBytes().decodeToString(), Map::class.java) }.getOrNull().orEmpty()

    /** Answers with [answer] for the user whose token the "auth" header holds, else with 401. */
    private fun signedIn(exchange: HttpExchange, answer: (Long) -> Map<String, Any?>) {
        val user = servers.userOf(exchange.requestHeaders.getFirst("auth"))
            ?: return exchange.reply(401, """{"code":401,"message":"not signed in"}""")
        exchange.reply(200, Servers.GSON.toJson(answer(user)))
    }

    /** Where a picture [hash] uploaded here is served. */
    fun url(hash: String) = "https://${Servers.SERVICE_HOST}$PUBLIC$hash"

    /** The "file" part of a multipart/form-data body: its file name, type and bytes. */
    private fun filePart(exchange: HttpExchange): Triple<String, String, ByteArray>? {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=").trim('"')
        val body = exchange.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        val part = text.indexOf("name=\"file\"").takeIf { it >= 0 } ?: return null
        val start = text.indexOf("\r\n\r\n", part) + 4
        val end = text.indexOf("\r\n$boundary", start)
        if (start < 4 || end < 0) return null
        val headers = text.substring(part, start)
        val name = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
        val type = Regex("Content-Type: *(\\S+)", RegexOption.IGNORE_CASE).find(headers)?.groupValues?.get(1) ?: "image/png"
        return Triple(String(name.toByteArray(Charsets.ISO_8859_1)), type, body.copyOfRange(start, end))
    }

    companion object {
        /** The longest nickname a profile takes. */
        const val NICKNAME_LENGTH = 50
        /** The answer code of a token no WeChat account is bound to. */
        const val NOT_BOUND = 404
        const val PUBLIC = "/files/public/"
    }
}
