/*
 * Stand-in for the accounts side of the app's servers: the user store and utility services (thrift over HTTPS, at the
 * service URL and the URLs a sign-in hands out), the phone sign-up pages (one-time password, registration URLs, submit)
 * and the REST calls the app makes once signed in (public user profiles, verse membership, wallet balance). Users,
 * their password hashes, the one-time codes and the profiles are kept in users.json and codes.json; sign-in tokens in
 * the servers' tokens. A one-time code goes to the servers' log, standing in for the text message to the phone.
 */
package com.obnevio.servers

import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

class UserStore(private val servers: Servers) {
    class User {
        var id = 0
        var username = ""
        var passwordHash = ""
        var created = 0L
        var nickname = ""
        var avatarUrl = ""
        var introduction = ""
    }

    /** The users by their sign-in name (the phone number they signed up with). */
    class Users {
        val users = LinkedHashMap<String, User>()
        var lastId = 0
    }

    /** The last one-time code sent to each phone number. */
    class Codes {
        val codes = LinkedHashMap<String, String>()
    }

    val users = servers.Stored("users", Users::class.java) { Users() }
    val codes = servers.Stored("codes", Codes::class.java) { Codes() }
    private val random = SecureRandom()

    fun start() {
        servers.route("/") { exchange ->
            val thrift = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-thrift")
            if (exchange.requestMethod != "POST" || !thrift) return@route exchange.reply(404, "")
            val call = Thrift.readCall(exchange.requestBody.readBytes())
            val result = answer(call, exchange.requestHeaders.getFirst("Host"))
            exchange.reply(200, Thrift.reply(call, result, "unknown method ${call.name}"), "application/x-thrift")
        }
        servers.route("/SendOneTimePasswordJSON.action") { it.reply(200, Servers.GSON.toJson(sendCode(it.form()))) }
        servers.route("/RegistrationUrlsJSON.action") {
            // Form version 1 is the one the app fills in itself; the one-time code stands for a captcha picture.
            it.reply(200, Servers.GSON.toJson(mapOf("version" to "1", "captcha" to "", "submit" to "/RegisterJSON.action")))
        }
        servers.route("/RegisterJSON.action") { it.reply(200, Servers.GSON.toJson(register(it.form()))) }
        servers.route("/third/profile/public/restful/public-user-profiles") { exchange ->
            val ids = Servers.GSON.fromJson(exchange.requestBody.readBytes().decodeToString(), Map::class.java)["userIds"] as List<*>
            // Public profiles: the app asks for them with no token.
            val found = users.use { state -> state.users.values.filter { it.id.toDouble() in ids } }
            exchange.reply(200, Servers.GSON.toJson(mapOf("code" to 200, "message" to "ok", "data" to found.map { profile(it) })))
        }
        servers.route("/third/member/verse/info") { exchange ->
            // Every member is a basic one who has bought nothing.
            signedIn(exchange, "auth") {
                mapOf("code" to 200, "message" to "ok", "data" to mapOf("verseMemberInfo" to
                    mapOf("serviceLevel" to "BASIC", "npd" to 0, "purchaseType" to "NO_PURCHASE")))
            }
        }
        servers.route("/third/wallet/balances/v1") { exchange ->
            // No one can pay in here, so every wallet holds nothing.
            signedIn(exchange, "auth-token") {
                val zero = mapOf("InCents" to 0, "ForDisplay" to "0.00")
                mapOf("message" to "ok", "balanceInfo" to listOf("iTunesBalance", "nonITunesBalance", "totalBalance")
                    .flatMap { kind -> zero.map { (suffix, value) -> kind + suffix to value } }.toMap() +
                    mapOf("purchaseAllowed" to false, "balanceUnit" to "CNY"))
            }
        }
    }

    /** Answers a REST call with [answer] when its [header] holds a token this store handed out, else with code 401. */
    private fun signedIn(exchange: HttpExchange, header: String, answer: (Long) -> Map<String, Any>) {
        val user = servers.userOf(exchange.requestHeaders.getFirst(header))
        exchange.reply(200, Servers.GSON.toJson(if (user != null) answer(user) else mapOf("code" to 401, "message" to "not signed in")))
    }

    private fun profile(user: User) = mapOf("userId" to user.id, "nickname" to user.nickname, "avatarUrl" to user.avatarUrl,
        "introduction" to user.introduction, "backgroundImageUrl" to "", "registerTime" to user.created,
        "encryptedUserId" to hash(user.id.toString(), "profile").take(16))

    private fun hash(text: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$text".toByteArray()).joinToString("") { "%02x".format(it) }

    private fun isPhone(name: String) = PHONE.matches(name)

    private fun sendCode(form: Map<String, String>): Map<String, Any> {
        val phone = form["recipient"].orEmpty()
        if (!isPhone(phone)) return failure("recipient", "validation.mask.valueDoesNotMatch")
        val code = "%06d".format(random.nextInt(1_000_000))
        codes.use { it.codes[phone] = code }
        Servers.log("one-time code for $phone: $code")
        return mapOf("success" to true, "sessionId" to UUID.randomUUID().toString(), "phoneNumber" to phone)
    }

    private fun register(form: Map<String, String>): Map<String, Any> {
        val phone = form["phoneNumber"] ?: form["username"].orEmpty()
        val password = form["password"].orEmpty()
        if (codes.use { it.codes[phone] } != form["securityCode"] || !isPhone(phone)) {
            return failure("securityCode", "otp.intergrity.check")
        }
        if (password.length < 6) return failure("password", "validation.minlength.valueTooShort")
        return users.use { state ->
            if (phone in state.users) return@use failure("username", "registrationAction.username.conflict")
            state.users[phone] = User().apply {
                id = ++state.lastId
                username = phone
                passwordHash = hash(password, phone)
                created = System.currentTimeMillis()
                nickname = form["fullName"] ?: phone
            }
            codes.use { it.codes.remove(phone) }
            Servers.log("user ${state.lastId} signed up: $phone")
            mapOf("success" to true)
        }
    }

    private fun failure(field: String, code: String) =
        mapOf("success" to false, "errors" to listOf(mapOf("field-name" to field, "code" to code)))

    /** The reply struct of a user store or utility call, or null for a call this store does not answer. */
    private fun answer(call: ThriftCall, host: String): Struct? {
        val args = call.args
        val token = args[1] as? String
        val userId = servers.userOf(token)
        val user = users.use { state -> state.users.values.firstOrNull { it.id.toLong() == userId } }
        val badToken = mapOf(1 to userError(INVALID_AUTH, "authenticationToken"))
        return when (call.name) {
            "checkVersion" -> mapOf(0 to !token.isNullOrBlank())
            "getBootstrapInfo" -> mapOf(0 to mapOf(1 to listOf(mapOf(1 to PROFILE, 2 to mapOf(1 to host)))))
            "getLoginInfo" -> mapOf(0 to loginInfo(((args[1] as Struct?)?.get(1) as String?).orEmpty().trim()))
            "authenticateLongSessionV2" -> signIn(args[1] as Struct, host)
            // A new token beside the long session's, which stays good until it is revoked.
            "refreshAuthentication" -> if (user == null) badToken else mapOf(0 to session(user, host))
            "revokeLongSession" -> mapOf<Int, Any?>().also { servers.tokens.use { it.users.remove(token) } }
            "getUser" -> if (user == null) badToken else mapOf(0 to userStruct(user))
            "getUserUrls" -> if (user == null) badToken else mapOf(0 to urls(host))
            "checkActive" -> if (user == null) badToken else mapOf(0 to mapOf(1 to true))
            // No one subscribes here: not subscribed, nothing recurring, pending or being cancelled, no level to buy.
            "getSubscriptionInfo" -> if (user == null) badToken else mapOf(0 to mapOf(1 to System.currentTimeMillis(),
                2 to false, 3 to false, 5 to false, 6 to false, 7 to emptySet<Int>()))
            "getAccountLimits" -> (args[1] as? Int)?.let { mapOf(0 to limits(it)) } ?: mapOf(1 to userError(DATA_REQUIRED, "serviceLevel"))
            // Here the argument is a user name; no user has a confirmed email address.
            "getPublicUserInfo" -> users.use { it.users[token] }?.let { mapOf(0 to mapOf(1 to it.id, 2 to false)) }
                ?: mapOf(1 to mapOf(1 to "username", 2 to token))
            // This server holds no configuration values: none of the asked keys has one.
            "getConfigValues" -> if (user == null) badToken else mapOf(0 to "{}")
            else -> null
        }
    }

    private fun userError(code: Int, parameter: String) = mapOf(1 to code, 2 to parameter)

    /** How the name can sign in: with a password, or (a phone number nobody has) by signing up. */
    private fun loginInfo(name: String): Struct {
        val phone = isPhone(name)
        val type = if (phone) PHONE_NUMBER else USERNAME
        return when {
            name.isEmpty() -> mapOf(1 to LOGIN_INVALID_FORMAT)
            users.use { name in it.users } -> mapOf(1 to LOGIN_PASSWORD, 4 to mapOf(1 to mapOf(1 to type, 2 to name, 3 to if (phone) FOUND_PHONE else null)))
            else -> mapOf(1 to LOGIN_NOT_FOUND, 4 to mapOf(1 to mapOf(1 to type, 2 to name, 3 to if (phone) NOT_FOUND_PHONE else NOT_FOUND_USERNAME)))
        }
    }

    private fun signIn(request: Struct, host: String): Struct {
        val name = (request[1] as String?).orEmpty().trim()
        val user = users.use { it.users[name] } ?: return mapOf(1 to userError(INVALID_AUTH, "username"))
        if (hash(request[2] as String? ?: "", name) != user.passwordHash) return mapOf(1 to userError(INVALID_AUTH, "password"))
        Servers.log("user ${user.id} signed in")
        return mapOf(0 to session(user, host))
    }

    /** A new token for the user, with its lifetime and the user's service URLs. */
    private fun session(user: User, host: String): Struct {
        val token = "S=s1:U=${Integer.toHexString(user.id)}:" + UUID.randomUUID().toString().replace("-", "")
        servers.tokens.use { it.users[token] = user.id.toLong() }
        val now = System.currentTimeMillis()
        return mapOf(1 to token, 2 to now, 3 to now + TOKEN_LIFETIME, 4 to urls(host))
    }

    private fun urls(host: String) = mapOf(1 to "https://$host/shard/s1/notestore", 2 to "https://$host/edam/user",
        3 to "https://$host/edam/utility", 4 to "https://$host/shard/s1/")

    /**
     * The user as billing.User reads it: a basic member with normal privileges who has bought nothing and signs in with
     * the phone number and a password.
     */
    private fun userStruct(user: User): Struct = mapOf(1 to user.id, 2 to user.username, 4 to user.nickname,
        6 to NORMAL, 11 to mapOf<Int, Any>(), 12 to mapOf<Int, Any>(1 to NO_POINTS, 2 to user.created, 6 to NO_PURCHASE),
        13 to mapOf<Int, Any>(), 17 to limits(BASIC), 20 to listOf(PASSWORD_CHANNEL))

    /** The limits of a service level: the basic level's sizes are the app's basic plan's, the others' its paid plans'. */
    private fun limits(level: Int): Struct {
        val resourceSize = if (level <= BASIC) 8L shl 20 else 1L shl 30
        return mapOf(2 to resourceSize, 3 to resourceSize, 5 to resourceSize * 25)
    }

    companion object {
        val PHONE = Regex("1[3-9]\\d{9}")
        private const val PROFILE = "Evernote-China"
        private const val TOKEN_LIFETIME = 365L * 24 * 3600 * 1000
        private const val DATA_REQUIRED = 5
        private const val INVALID_AUTH = 8
        private const val BASIC = 1
        private const val NORMAL = 0
        private const val NO_POINTS = 0
        private const val NO_PURCHASE = 0
        private const val PASSWORD_CHANNEL = "PHONE_NUMBER"
        private const val USERNAME = 2
        private const val PHONE_NUMBER = 3
        private const val FOUND_PHONE = 1
        private const val NOT_FOUND_USERNAME = 3
        private const val NOT_FOUND_PHONE = 4
        private const val LOGIN_INVALID_FORMAT = 1
        private const val LOGIN_NOT_FOUND = 2
        private const val LOGIN_PASSWORD = 5
    }
}
